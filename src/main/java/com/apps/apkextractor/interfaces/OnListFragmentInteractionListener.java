/*
 * Callback contract through which a list hands back a selected app's name, package, version, path,
 * SDK, timestamps, permissions and size.
 */
package com.apps.apkextractor.interfaces;

public interface OnListFragmentInteractionListener {
    void onListFragmentInteraction(String appName, String packageName, int versionCode, String versionName, String pathName,
                                   int sdk, long installedname, long last_modifyname, String[] permission_name, String size);
}
