/*
 * Copies an installed app's APK file to a folder on external storage and then offers the copy
 * through the Android share chooser. appExtrator copies a given source path into the
 * "ApkExtractor" folder, naming the file after the name it is passed. localApk copies this app's
 * own APK into "ExtractedApk", naming it after the app_name string resource. Both methods create
 * the folder and target file if missing and return silently if that fails. They copy in 1024-byte
 * chunks and start the chooser only after the copy finishes; any IOException is printed and
 * swallowed.
 */
package com.apps.apkextractor.editor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.apps.apkextractor.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ApkExtractor {

    /**
     * The file name is the passed name lowercased with spaces removed, so "My App" becomes
     * "myapp.apk"; an existing file of that name is truncated and overwritten by the copy.
     */
    public void appExtrator(Context context, String sourcePath, String packageName){
        context.getApplicationContext().getApplicationInfo();
        Intent it = new Intent(Intent.ACTION_SEND);
        it.setType("*/*");

        File file = new File(sourcePath);

        try {
            File file1 = new File(Environment.getExternalStorageDirectory().toString()+"/"+"ApkExtractor");


            // The toast is shown before the folder is checked, so it appears even when the method
            // then returns early.
            Toast.makeText(context, "Se ha extraido el archivo apk en la ruta :\n"+file1.getPath(), Toast.LENGTH_LONG).show();
            // An existing directory is used as is; otherwise mkdirs must succeed, or the method
            // returns without copying or sharing.
            if (file1.isDirectory()) {

            }else if (file1.mkdirs()){
            }else {
                return;
            }

            File f = new File(file1.getPath() + "/" +packageName.replace(" ","").toLowerCase()+".apk");
            if (f.exists()) {

            }else if (f.createNewFile()) {

            }else {
                return;
            }
            InputStream in = new FileInputStream(file);
            OutputStream out = new FileOutputStream(f);

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of file, which ends the loop; only len bytes of each chunk
            // are written, so the last partial chunk is not padded.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
            System.out.println("File copied.");

            it.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
            context.startActivity(Intent.createChooser(it, "Share app via"));

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void localApk(Context context){
        String sourceDir = context.getApplicationContext().getApplicationInfo().sourceDir;

        Intent it = new Intent(Intent.ACTION_SEND);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.setType("*/*");

        File file = new File(sourceDir);

        try {
            // The folder differs from the one appExtrator uses, so the two methods never write
            // into the same directory.
            File file1 = new File(Environment.getExternalStorageDirectory().toString()+"/"+"ExtractedApk");

            if (file1.isDirectory()) {

            }else if (file1.mkdirs()){
            }else {
                return;
            }

            // The name comes from the app_name resource with spaces removed and lowercased, so the
            // same path is overwritten on each call.
            File f = new File(file1.getPath() + "/" + context.getString(R.string.app_name).replace(" ","").toLowerCase()+".apk");
            if (f.exists()) {

            }else if (f.createNewFile()) {

            }else {
                return;
            }
            InputStream in = new FileInputStream(file);
            OutputStream out = new FileOutputStream(f);

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
            System.out.println("File copied.");

            it.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
            context.startActivity(Intent.createChooser(it, "Share app via"));

        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
