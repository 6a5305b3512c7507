/*
 * Copies the installed APK of this app, taken from its sourceDir, into an ApkExtractor folder on
 * external storage. It then offers the copy through a share chooser. The file name comes from
 * app_name, lowercased with spaces removed. Permiso asks for both storage permissions on Android
 * 6.0 and later when either one is denied. It then returns the PermissionRequest field without
 * waiting for the user's answer.
 */
package com.apps.apkextractor.apk;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.ActivityCompat;

import com.apps.apkextractor.R;
import com.apps.apkextractor.activity.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LocalApk {

    private static final String[] PERMISOS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private  boolean PermissionRequest;
    private static final int REQUEST_CODE = 1;

    public void localApk(final Context context) {

        // Path of the running application's own APK, not of an app picked in the list.
        final String strAppFileName = context.getApplicationContext().getApplicationInfo().sourceDir;

        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        // NEW_TASK lets startActivity work when the context is not an Activity.
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share.setType("*/*");

        InputStream in = null;
        OutputStream out = null;

        File file = new File(strAppFileName);

        try {
            // create output directory if it doesn't exist
            File dir = new File(Environment.getExternalStorageDirectory().toString() +  "/ApkExtractor");

            // If the folder cannot be created, the method returns silently and shows no chooser.
            if (!dir.isDirectory()) {
                if (!dir.mkdirs()) {
                    return;
                }
            }

            // For example, an app_name of "My App" gives ApkExtractor/myapp.apk.
            File fileDes = new File(dir.getPath() + "/" + context.getString(R.string.app_name).replace(" ","").toLowerCase() + ".apk");

            // An existing file is reused; FileOutputStream truncates it, so each call overwrites
            // the previous copy.
            if(!fileDes.exists()) {
                if (!fileDes.createNewFile()) {
                    return;
                }
            }

                in = new FileInputStream(file);
                out = new FileOutputStream(fileDes);

                byte[] buffer = new byte[1024];
                int read;
                // read returns -1 at end of file, ending the loop; each pass copies at most 1024
                // bytes.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                in.close();
                in = null;

                out.close();
                out = null;

                System.out.println("File copied.");

                // The shared stream is a file URI pointing at the copied APK.
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileDes));

                context.startActivity(Intent.createChooser(share, "Share app via"));
            }

         catch (IOException e ){
                // On any IOException during creation or copying, the trace is printed and no
                // chooser is shown.
                e.printStackTrace();
            }
    }


    public boolean Permiso(MainActivity activity){

        // Before API 23 these permissions are granted at install time, so no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED ||
                    ActivityCompat.checkSelfPermission(activity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {

                // Permission is not granted
                ActivityCompat.requestPermissions(activity,
                        PERMISOS, REQUEST_CODE);
            }
        }

        return PermissionRequest;

    }
}
