/*
 * Holds one installed app's details, all set once through the constructor, with size as the only
 * value that can be replaced later.
 */
package com.apps.apkextractor.modelo;

import android.graphics.drawable.Drawable;

public class AppList {
    private String appName;
    private String packageName;
    private String versionName;
    private String pathName;
    private Drawable icon;
    private int sdk;
    private int versionCode;
    private long installedname;
    private long  last_modifyname;
    /**
     * The getter returns this same array reference, so a caller that edits its elements changes
     * the data stored here.
     */
    private String[] permission_name;
    private String size;


    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPathName() {
        return pathName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getSdk() {
        return sdk;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public long getInstalledname() {
        return installedname;
    }

    public long getLast_modifyname() {
        return last_modifyname;
    }

    public String[] getPermission_name() {
        return permission_name;
    }

    public String getSize() {
        return size;
    }

    /**
     * The only setter, which lets size be filled in or updated after the object is built.
     */
    public void setSize(String size) {
        this.size = size;
    }

    /**
     * The parameter order differs from the listener callback: here versionName comes before
     * pathName, icon and sdk, and versionCode comes after them, so callers must match this order.
     */
    public AppList(String appName, String packageName, String versionName, String pathName, Drawable icon, int sdk, int versionCode, long installedname, long last_modifyname, String[] permission_name, String size) {
        this.appName = appName;
        this.packageName = packageName;
        this.versionName = versionName;
        this.pathName = pathName;
        this.icon = icon;
        this.sdk = sdk;
        this.versionCode = versionCode;
        this.installedname = installedname;
        this.last_modifyname = last_modifyname;
        this.permission_name = permission_name;
        this.size = size;
    }

}
