/*
 * Recolors the toolbar and the drawer header, and saves the chosen color int in the private
 * "MainActivity" preferences under the key "theme1". DialogTheme shows a non-cancelable list, and
 * the picked index calls theme1, theme2 or themeDefault. Each of these resolves its color, applies
 * it to both views and commits the preference. The three methods differ only in their color, and
 * they share the sharedPreferences field.
 */
package com.apps.apkextractor.temas;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.apps.apkextractor.R;
import com.apps.apkextractor.activity.MainActivity;
import com.google.android.material.navigation.NavigationView;

public class SaveTheme {

    /**
     * Null until a theme method runs, and each call overwrites it with the same named preferences
     * file.
     */
    SharedPreferences sharedPreferences = null;


    public void theme1(Context context, Toolbar toolbar, NavigationView navigationView) {

        // Precondition: context must be a MainActivity, or this cast throws ClassCastException
        // before any view or preference changes.
        MainActivity activity = (MainActivity) context;
        // color_header is looked up in the drawer's first header view, so that header must exist
        // and contain it.
        View header = navigationView.getHeaderView(0);
        LinearLayout linearLayout = header.findViewById(R.id.color_header);
        int ligth = context.getResources().getColor(R.color.blue_ligth);
        if (activity != null) {
            sharedPreferences = activity.getSharedPreferences("MainActivity",
                    Context.MODE_PRIVATE);
            if (sharedPreferences != null) {

                SharedPreferences.Editor editor = sharedPreferences.edit();
                // All three methods write under this one key, so only the last chosen color is
                // kept.
                editor.putInt("theme1", ligth);
                toolbar.setBackgroundColor(ligth);
                linearLayout.setBackgroundColor(ligth);

                // commit writes synchronously and blocks the calling thread until the write
                // finishes, and its returned success flag is ignored.
                editor.commit();
            }
        }
    }

    public void theme2(Context context, Toolbar toolbar, NavigationView navigationView) {

        MainActivity activity = (MainActivity) context;
        View header = navigationView.getHeaderView(0);
        LinearLayout linearLayout = header.findViewById(R.id.color_header);
        int red = Color.RED;
        if (activity != null) {
            sharedPreferences = activity.getSharedPreferences("MainActivity",
                    Context.MODE_PRIVATE);
            if (sharedPreferences != null) {

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("theme1", red);
                toolbar.setBackgroundColor(red);
                linearLayout.setBackgroundColor(red);

                editor.commit();
            }
        }
    }


    public void themeDefault(Context context, Toolbar toolbar, NavigationView navigationView) {

        MainActivity activity = (MainActivity) context;
        View header = navigationView.getHeaderView(0);
        LinearLayout linearLayout = header.findViewById(R.id.color_header);
        // The project's primary color is written back explicitly rather than by removing the key,
        // so the stored value is never absent after this call.
        int colorPrimary = context.getResources().getColor(R.color.colorPrimary);
        if (activity != null) {
            sharedPreferences = activity.getSharedPreferences("MainActivity",
                    Context.MODE_PRIVATE);
            if (sharedPreferences != null) {

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("theme1", colorPrimary);
                toolbar.setBackgroundColor(colorPrimary);
                linearLayout.setBackgroundColor(colorPrimary);

                editor.commit();

            }
        }
    }

    public void DialogTheme(final Context context, final Toolbar toolbar, final NavigationView navigationView) {
        new AlertDialog.Builder(context)
                .setTitle("Seleciona tema")
                .setCancelable(false)
                .setItems(new String[]{"BLUE_LIGTH", "RED", "PRINCIPAL"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped entry's position in the array: 0 for BLUE_LIGTH, 1
                        // for RED and 2 for PRINCIPAL.
                        switch (which) {
                            case 0:
                                theme1(context, toolbar, navigationView);
                                break;
                            case 1:
                                theme2(context, toolbar, navigationView);
                                break;

                            case 2:
                                themeDefault(context, toolbar, navigationView);

                                break;
                        }

                    }
                }).show();
    }
}
