/*
 * Shows the details of one installed app and lets the user extract and share its APK from a
 * floating action button. getInstance packs the values into the arguments bundle, and onCreate
 * copies them into fields. onViewCreated binds the TextViews and starts loading an interstitial
 * ad; onStart then writes each value into its TextView, preferring the arguments over the fields,
 * and wires the button through Apk. A tap reaches Permisos, which checks both storage permissions
 * and then extracts either after the interstitial closes or at once. The setters depend on
 * updatefindview having run first, since they write into the bound views.
 */
package com.apps.apkextractor.fragmentos;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.apps.apkextractor.R;
import com.apps.apkextractor.activity.MainActivity;
import com.apps.apkextractor.editor.ApkExtractor;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BasicFragment extends Fragment {

    private ImageView icon;
    private String app_name;
    private String package_name;
    private int version_code;
    private String version_name;
    private int andversion_name;
    private long installedname;
    private long last_modifyname;
    private String path_name;
    private String[] permission_name;
    /**
     * Read from ARG_ICON in onCreate, but getInstance never stores that key, so getInt returns its
     * default 0.
     */
    private int ic_app;

    /**
     * Created in onViewCreated; Permisos dereferences it, so a tap before the view exists would
     * fail.
     */
    private InterstitialAd interstitialAd;

    /**
     * These keys serve both the arguments bundle and the saved state; onCreateView reads the saved
     * state with string literals that must stay equal to these values.
     */
    private static final String ARG_ICON = "icon";
    private static final String ARG_APPNAME = "appname";
    private static final String ARG_PACKAGENAME = "packagename";
    private static final String ARG_VERSION = "version";
    private static final String ARG_VERSIONNAME = "versionname";
    private static final String PATHNAME = "pathName";
    private static final String ANDVERSIONNAME = "andversionName";
    private static final String INSTALLEDNAME = "installedName";
    private static final String ARG_LAST_MODIFYNAME = "last_modifyName";
    private static final String ARG_PERMISSION = "permission";

    /**
     * All of these stay null until updatefindview runs; calling a setter before that throws a
     * NullPointerException.
     */
    public TextView appNameText;
    public TextView packageNameText;
    public TextView versionNameText;
    public TextView versionCodeText;
    public TextView req_PermissionNameText;
    public TextView andversionNameText;
    public TextView pathNameText;
    public TextView last_modifyNameText;
    public TextView installedNameText;



    public BasicFragment() {
    }

    /**
     * The icon is not stored here, so the fragment never receives one through its arguments.
     */
    public static BasicFragment getInstance(String appName, String packageName, int version, String versionName
            , String pathName, int andVersionName, long installedName, long last_modifyName, String[] permission){
        BasicFragment fragmento = new BasicFragment();
        Bundle bunble = new Bundle();

        bunble.putString(ARG_APPNAME,appName);
        bunble.putString(ARG_PACKAGENAME,packageName);
        bunble.putInt(ARG_VERSION,version);
        bunble.putString(ARG_VERSIONNAME,versionName);
        bunble.putInt(ANDVERSIONNAME,andVersionName);
        bunble.putString(PATHNAME,pathName);
        bunble.putLong(INSTALLEDNAME,installedName);
        bunble.putLong(ARG_LAST_MODIFYNAME,last_modifyName);
        bunble.putStringArray(ARG_PERMISSION,permission);

        fragmento.setArguments(bunble);
        return fragmento;
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // onCreate runs before onCreateView, so when a saved state exists these reads replace the
        // values taken from the arguments. version_name is not read back here and keeps its
        // argument value.
        if(savedInstanceState!= null){
            app_name = savedInstanceState.getString("appname");
        }else {

        }

        if(savedInstanceState!= null){
            package_name = savedInstanceState.getString("packagename");
        }else {

        }

        if(savedInstanceState!= null){
            version_code = savedInstanceState.getInt("version");
        }else {

        }

        if(savedInstanceState!= null){
            package_name = savedInstanceState.getString("packagename");
        }else {

        }

        if(savedInstanceState!= null){
            path_name = savedInstanceState.getString("pathName");
        }else {

        }

        if(savedInstanceState!= null){
            andversion_name = savedInstanceState.getInt("andversionName");
        }else {

        }

        if(savedInstanceState!= null){
            installedname = savedInstanceState.getLong("installedName");
        }else {

        }

        if(savedInstanceState!= null){
            last_modifyname = savedInstanceState.getLong("last_modifyName");
        }else {

        }

        if(savedInstanceState!= null){
            permission_name = savedInstanceState.getStringArray("permission");
        }else {

        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_basic,container,false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each value goes under the same key used when it is read back, so a recreated fragment
        // restores the same fields.
        outState.putString(ARG_APPNAME,app_name);
        outState.putString(ARG_PACKAGENAME,package_name);
        outState.putInt(ARG_VERSION,version_code);
        outState.putString(ARG_VERSIONNAME,version_name);
        outState.putString(PATHNAME,path_name);
        outState.putInt(ANDVERSIONNAME,andversion_name);
        outState.putLong(INSTALLEDNAME,installedname);
        outState.putLong(ARG_LAST_MODIFYNAME,last_modifyname);
        outState.putStringArray(ARG_PERMISSION,permission_name);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding must happen here, because onStart, which runs after view creation, calls the
        // setters that write into these views.
        updatefindview(view);

        // The helper already assigns the field, so this assignment stores the same object again.
        interstitialAd = IntanceInterstitia();
    }

    /**
     * loadAd is asynchronous, so isLoaded may still be false when the user first taps the share
     * button.
     */
    private InterstitialAd IntanceInterstitia() {
        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getString(R.string.interstitialsAd));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        return interstitialAd;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are null only when the fragment was built with the bare constructor; the
        // fields then keep their defaults of null or 0.
        Bundle bundle = getArguments();
        if (bundle!= null){
            app_name = bundle.getString(ARG_APPNAME);
            package_name = bundle.getString(ARG_PACKAGENAME);
            version_code = bundle.getInt(ARG_VERSION);
            version_name = bundle.getString(ARG_VERSIONNAME);
            path_name = bundle.getString(PATHNAME);
            andversion_name = bundle.getInt(ANDVERSIONNAME);
            installedname = bundle.getLong(INSTALLEDNAME);
            last_modifyname = bundle.getLong(ARG_LAST_MODIFYNAME);
            permission_name = bundle.getStringArray(ARG_PERMISSION);
            ic_app = bundle.getInt(ARG_ICON);}
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs on every start, so the views are refilled and the button listener is set
        // again each time the fragment becomes visible.
        Bundle bundle = getArguments();

        if (bundle!= null){
            setAppName(bundle.getString(ARG_APPNAME));
        }else {
           setAppName(app_name);
        }

        if (bundle!= null){
            setpackageName(bundle.getString(ARG_PACKAGENAME));
        }else {
            setpackageName(package_name);
        }

        if (bundle!= null){
            setVersionCode(bundle.getInt(ARG_VERSION));
        }else {
            setVersionCode(version_code);
        }

        if (bundle!= null){
            setVersionName(bundle.getString(ARG_VERSIONNAME));
        }else {
            setVersionName(version_name);
        }

        if (bundle!= null){
            setAndversionName(bundle.getInt(ANDVERSIONNAME));
        }else {
            setAndversionName(andversion_name);
        }

        if (bundle!= null){
            setpathName(bundle.getString(PATHNAME));
        }else {
            setpathName(path_name);
        }

        if (bundle!= null){
            setInstalledName(bundle.getLong(INSTALLEDNAME));
        }else {
            setInstalledName(installedname);
        }

        if (bundle!= null){
            setLast_modifyName(bundle.getLong(ARG_LAST_MODIFYNAME));
        }else {
            setLast_modifyName(last_modifyname);
        }

        if (bundle!= null){
            setReq_PermissionName(bundle.getStringArray(ARG_PERMISSION));
        }else {
            setReq_PermissionName(permission_name);
        }

        // Uses the same source as the other fields: the arguments when present, otherwise the
        // saved fields.
        if (bundle!= null){
            Apk(
                    bundle.getString(PATHNAME),
                    bundle.getString(ARG_APPNAME));
        }else {
            Apk(path_name,app_name);
        }

    }

    public void setAppName(String text){
        appNameText.setText(text);
    }

    public void setpackageName(String text){
        packageNameText.setText(text);
    }

    public void setVersionCode(int value){
        versionCodeText.setText(String.valueOf(value));
    }

    public void setVersionName(String text){
        versionNameText.setText(text);
    }

    public void setAndversionName(int value){
        andversionNameText.setText(String.valueOf(value));
    }

    /**
     * PackageInfo.requestedPermissions is null for apps that request none; in that case the view
     * keeps its layout text.
     */
    public void setReq_PermissionName(String[] permissions){
        if (permissions != null){
            req_PermissionNameText.setText(getPermissions(permissions));
        }
    }

    public void setpathName(String text){
        pathNameText.setText(text);
    }

    /**
     * Treats the value as epoch milliseconds; formatDate renders it in the device's default time
     * zone.
     */
    public void setInstalledName(long millis){
        installedNameText.setText(formatDate(millis));
    }

    public void setLast_modifyName(long millis){
        last_modifyNameText.setText(formatDate(millis));
    }

    public void updatefindview(View view) {
        appNameText = view.findViewById(R.id.appname);
        packageNameText = view.findViewById(R.id.package_name);
        versionCodeText = view.findViewById(R.id.version_Code);
        versionNameText = view.findViewById(R.id.version_name);
        andversionNameText = view.findViewById(R.id.andversion);
        req_PermissionNameText = view.findViewById(R.id.req_permission);
        pathNameText = view.findViewById(R.id.path);
        installedNameText = view.findViewById(R.id.installedName);
        last_modifyNameText = view.findViewById(R.id.last_modify);
    }

    /**
     * Pattern "yyyy-MM-dd HH:mm" drops seconds, so 0 shows as "1970-01-01 00:00" on a UTC device.
     */
    private String formatDate(long milli){
        Date date = new Date(milli);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return formatter.format(date);
    }

    /**
     * Each permission is followed by a newline, so {"a","b"} gives "a\nb\n" with a trailing
     * newline, and an empty array gives "".
     */
    private String getPermissions(String[] permission) {
        String s = "";
        for (int i = 0; i < permission.length; i++){
            s = s + permission[i].concat("\n");
        }
        return s;
    }

    /**
     * SourcePath and NameApp return their input unchanged, so the button is wired only when both
     * path and name are non-null. The button is looked up in the host activity, not in this
     * fragment's view.
     */
    public void Apk(final String pathName, final String appName){
        String sourcePath = SourcePath(pathName);
        String namaApp = NameApp(appName);

        if (sourcePath != null){
            if (namaApp != null){
                FloatingActionButton fab = getActivity().findViewById(R.id.app_share);
                fab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the path is captured here; the name used for the copy is read from
                        // the app_name field when the tap runs.
                        Permisos(pathName);
                    }
                });
            }
        }
    }

    public String SourcePath(String path){

        return path;
    }

    public String NameApp(String name){

        return name;
    }

    /**
     * getContext is cast to MainActivity, so hosting this fragment in another activity throws
     * ClassCastException on tap.
     */
    private void Permisos(final String pathName){
        final ApkExtractor apkExtractor = new ApkExtractor();
        String[] permission = new String[]{
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"
        };

        MainActivity context = (MainActivity) getContext();

        if (context != null){
            int permsion1 = ActivityCompat.checkSelfPermission(context,
                    "android.permission.WRITE_EXTERNAL_STORAGE");

            int permsion2 = ActivityCompat.checkSelfPermission(getContext(),
                    "android.permission.READ_EXTERNAL_STORAGE");

            // Extraction needs both storage permissions; if either is missing, nothing is copied
            // in this call.
            if (permsion1 == PackageManager.PERMISSION_GRANTED && permsion2 == PackageManager.PERMISSION_GRANTED){
                // The listener is set before show, so closing the ad triggers the extraction using
                // the current path and the app_name field.
                interstitialAd.setAdListener(new AdListener(){
                    @Override
                    public void onAdClosed() {
                        apkExtractor.appExtrator(getContext(), SourcePath(pathName), NameApp(app_name));
                    }
                });
                if (interstitialAd != null && interstitialAd.isLoaded()){
                    interstitialAd.show();
                }else {
                    apkExtractor.appExtrator(getContext(), SourcePath(pathName), NameApp(app_name));
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            }else {
                // Both permissions are requested together with request code 0; the extraction does
                // not run as part of this call.
                ActivityCompat.requestPermissions(context,permission,0);
            }

        }
    }


}
