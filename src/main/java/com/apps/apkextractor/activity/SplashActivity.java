/*
 * Shows the splash layout and, after a 5-second delay, decides whether to show a terms dialog. The
 * decision rests on the int "terminos" in the "MainActivity" preferences file: 1 opens
 * MainActivity directly, and anything else shows a dialog built from content_politicas. Its accept
 * button stores 1 and opens MainActivity, while its omitir button closes the activity with a
 * toast. onDestroy clears the pending delayed callback.
 */
package com.apps.apkextractor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.apps.apkextractor.R;

public class SplashActivity extends AppCompatActivity {

    AlertDialog.Builder builder;
    AlertDialog alertDialog;
    /**
     * Created on the thread that builds the activity (the main thread), so the delayed Runnable
     * runs on the UI thread.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        // The delay is 5000 ms, so the dialog logic starts 5 seconds after onCreate.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This method will be executed once the timer is over
                onShowdialog();
            }
        }, 5000);

    }

    public void onShowdialog()
    {
        LayoutInflater layoutInflater  =  (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewAlert = null;
        builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);

        if (layoutInflater != null)
            viewAlert = layoutInflater.inflate(R.layout.content_politicas, null, false);

        builder.setCancelable(true);

        alertDialog = builder.create();

        // Same file name and key that politicas() reads, so the value written here decides the
        // next launch.
        SharedPreferences prefs = getSharedPreferences("MainActivity",
                Context.MODE_PRIVATE);

        final SharedPreferences.Editor editor = prefs.edit();

        Button btn_aceptar = viewAlert.findViewById(R.id.aceptar);
        btn_aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putInt("terminos", 1);
                // commit writes synchronously, so the flag is on disk before MainActivity starts,
                // and later launches skip the dialog.
                editor.commit();

                Intent open = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(open);
                finish();
                alertDialog.dismiss();

            }
        });

        Button omitir = viewAlert.findViewById(R.id.omitir);
        omitir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Toast.makeText(SplashActivity.this, "Se recomienda aceptar los terminos para poder ingresar", Toast.LENGTH_SHORT).show();
                // Nothing is stored on this path, so the dialog appears again on the next launch.
                finish();

            }
        });


        alertDialog.setView(viewAlert);
        // The dialog is built in both branches but only shown when the stored flag is not 1.
        if (politicas()==1){
            alertDialog.dismiss();
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }else { alertDialog.show();}


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, so onShowdialog never runs
        // after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns 0 when the key has never been written, as on a first launch.
     */
    public int politicas() {
        SharedPreferences prefs = getSharedPreferences("MainActivity",
                Context.MODE_PRIVATE);

        return prefs.getInt("terminos", 0);
    }



}
