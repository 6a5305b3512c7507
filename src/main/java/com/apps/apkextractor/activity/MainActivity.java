/*
 * Runs the main screen: a drawer menu beside a fragment container, with the app list shown first
 * and a detail screen pushed over it when a row is chosen. On creation it wires the drawer toggle,
 * applies the saved toolbar colour to both the toolbar and the drawer header, and hands the
 * storage-permission step to LocalApk. List rows report back through onListFragmentInteraction,
 * and drawer items go through onNavigationItemSelected. The toolbar and navigationView fields are
 * set in onCreate and must be set before either callback runs, because the theme dialog recolours
 * those two views later.
 */
package com.apps.apkextractor.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.apps.apkextractor.R;
import com.apps.apkextractor.apk.LocalApk;
import com.apps.apkextractor.fragmentos.BasicFragment;
import com.apps.apkextractor.fragmentos.ContentFragment;
import com.apps.apkextractor.interfaces.OnListFragmentInteractionListener;
import com.apps.apkextractor.temas.SaveTheme;
import com.google.android.material.navigation.NavigationView;

public class MainActivity extends AppCompatActivity implements OnListFragmentInteractionListener,
        NavigationView.OnNavigationItemSelectedListener {

    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle shows the drawer icon in the toolbar and opens or closes the drawer; the two
        // strings are its open and close descriptions.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.abrir_menu, R.string.cerrar_menu);
        drawerLayout.addDrawerListener(toggle);
        // syncState sets the icon to match whether the drawer is open right now.
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The preference file "MainActivity" and key "theme1" are the same ones the theme dialog
        // writes to, so a colour picked earlier comes back here; with nothing saved it falls back
        // to colorPrimary.
        int color = getSharedPreferences("MainActivity", Context.MODE_PRIVATE)
                .getInt("theme1", getResources().getColor(R.color.colorPrimary));
        toolbar.setBackgroundColor(color);
        // Header 0 is the drawer's first header view, and it gets the same colour as the toolbar.
        navigationView.getHeaderView(0).findViewById(R.id.color_header).setBackgroundColor(color);

        // MainActivityTest expects this step to request read and write storage permission only
        // when they are not already granted.
        new LocalApk().Permiso(this);

        // After a recreation the fragment manager restores the fragment that was showing, so
        // adding another here would stack a second list on top of it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contenedor, new ContentFragment())
                    .commit();
        }
    }

    @Override
    public void onListFragmentInteraction(String appName, String packageName, int versionCode, String versionName, String pathName,
                                          int sdk, long installedname, long last_modifyname, String[] permission_name, String size) {
        // replace plus addToBackStack lets Back undo the transaction and bring the list back.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.contenedor, BasicFragment.getInstance(appName, packageName, versionCode, versionName,
                        pathName, sdk, installedname, last_modifyname, permission_name))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // An id matching neither case falls through; the drawer still closes and the event is
        // still reported as handled.
        switch (item.getItemId()) {
            case R.id.compartir:
                new LocalApk().localApk(this);
                break;
            case R.id.tema:
                new SaveTheme().DialogTheme(this, toolbar, navigationView);
                break;
        }
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }
}
