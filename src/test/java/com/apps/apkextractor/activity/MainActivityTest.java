/*
 * Drives MainActivity under Robolectric against fake packages. instalar registers a package whose
 * source path points to a real temporary file of a chosen size, so listed sizes and extracted
 * copies come from real bytes. abrir starts the activity and drains the main looper, and fila
 * finds a list row by its title. Each scenario has to install its packages before calling abrir,
 * because the list is built when the activity opens.
 */
package com.apps.apkextractor.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.apkextractor.R;
import com.apps.apkextractor.fragmentos.ContentFragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * assertArrayEquals checks order, so this order must match the order in which the app requests
     * the permissions.
     */
    private static final String[] ALMACENAMIENTO = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Fixed epoch milliseconds let the detail test format the expected dates from the same values.
     */
    private static final long INSTALADA = 1500000000000L;
    private static final long ACTUALIZADA = 1600000000000L;

    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    private File apk;

    /**
     * Each call overwrites the apk field, so apk always refers to the most recently installed
     * package.
     */
    private void instalar(String paquete, String nombre, int flags, int bytes) throws Exception {
        apk = carpeta.newFile(paquete + ".apk");
        // The file is zero-filled; only its length matters, for example 5 * 1024 bytes gives the
        // "5 Kb" label.
        Files.write(apk.toPath(), new byte[bytes]);
        PackageInfo info = new PackageInfo();
        info.packageName = paquete;
        info.versionCode = 7;
        info.versionName = "1.7";
        info.firstInstallTime = INSTALADA;
        info.lastUpdateTime = ACTUALIZADA;
        info.requestedPermissions = new String[]{"android.permission.CAMERA", "android.permission.INTERNET"};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = paquete;
        info.applicationInfo.nonLocalizedLabel = nombre;
        info.applicationInfo.flags = flags;
        info.applicationInfo.targetSdkVersion = 28;
        // sourceDir and publicSourceDir both point at the temp file, so the detail path and the
        // extracted copy can be checked against it.
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * setup() runs the create, start and resume steps; idle() then runs work posted to the main
     * looper so the screen is settled before assertions.
     */
    private MainActivity abrir() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String texto(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Only scans children the RecyclerView has attached, so a row outside the laid-out area is
     * treated as absent; returns null when no title matches exactly.
     */
    private static View fila(MainActivity activity, String nombre) {
        RecyclerView lista = activity.findViewById(R.id.recycler);
        for (int i = 0; i < lista.getChildCount(); i++) {
            View fila = lista.getChildAt(i);
            if (((TextView) fila.findViewById(R.id.titulo_item)).getText().toString().equals(nombre)) {
                return fila;
            }
        }
        return null;
    }

    private MainActivity abrirDetalles() throws Exception {
        instalar("com.ejemplo.notas", "Mis Notas", 0, 5 * 1024);
        MainActivity activity = abrir();
        fila(activity, "Mis Notas").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void grantAlmacenamiento() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ALMACENAMIENTO);
    }

    /**
     * The place where extracted APKs are expected: an ApkExtractor folder under external storage.
     */
    private static File extraida(String nombre) {
        return new File(Environment.getExternalStorageDirectory(), "ApkExtractor/" + nombre);
    }

    /**
     * Takes the next started activity and expects a chooser wrapping ACTION_SEND, with the file's
     * Uri as EXTRA_STREAM.
     */
    private static void assertCompartido(MainActivity activity, File archivo) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent envio = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        assertEquals(Uri.fromFile(archivo), envio.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void pidePermisosDeAlmacenamientoSoloSinConcederlos() {
        // Without a grant, the first launch must ask for both storage permissions.
        PermissionsRequest pedido = shadowOf(abrir()).getLastRequestedPermission();
        assertArrayEquals(ALMACENAMIENTO, pedido.requestedPermissions);

        grantAlmacenamiento();
        // getLastRequestedPermission belongs to each activity, so null means the second launch,
        // made after the grant, asked for nothing.
        assertNull(shadowOf(abrir()).getLastRequestedPermission());
    }

    @Test
    public void listaSoloAppsDeUsuarioConSuTamano() throws Exception {
        instalar("com.ejemplo.notas", "Mis Notas", 0, 5 * 1024);
        // FLAG_SYSTEM marks the second package as a system app, and the list must leave it out.
        instalar("com.android.sistema", "Sistema", ApplicationInfo.FLAG_SYSTEM, 1024);

        MainActivity activity = abrir();

        View fila = fila(activity, "Mis Notas");
        assertEquals("5 Kb", ((TextView) fila.findViewById(R.id.size_item)).getText().toString());
        assertNull(fila(activity, "Sistema"));
    }

    @Test
    public void tamanoEnKbHastaUnMbYSumaLasCarpetas() throws Exception {
        File pequeno = carpeta.newFile("pequeno.apk");
        // 1023 * 1024 bytes is 1023 Kb, still below the 1 MB threshold, so the label stays in Kb.
        Files.write(pequeno.toPath(), new byte[1023 * 1024]);
        assertEquals("1023 Kb", ContentFragment.getFolderSizeLabel(pequeno));

        File dir = carpeta.newFolder("dir");
        // The folder holds 1000 Kb + 24 Kb = 1024 Kb, so the folder label sums its files and
        // switches to "1 Mb" exactly at 1024 Kb.
        Files.write(new File(dir, "a").toPath(), new byte[1000 * 1024]);
        Files.write(new File(dir, "b").toPath(), new byte[24 * 1024]);
        assertEquals("1 Mb", ContentFragment.getFolderSizeLabel(dir));
    }

    @Test
    public void filaAbreDetallesYAtrasVuelveALaLista() throws Exception {
        MainActivity activity = abrirDetalles();

        // The pattern uses the default locale and time zone, and the dates shown in the detail
        // screen are expected to match this formatting.
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        assertEquals("Mis Notas", texto(activity, R.id.appname));
        assertEquals("com.ejemplo.notas", texto(activity, R.id.package_name));
        assertEquals("7", texto(activity, R.id.version_Code));
        assertEquals("1.7", texto(activity, R.id.version_name));
        assertEquals("28", texto(activity, R.id.andversion));
        assertEquals(apk.getPath(), texto(activity, R.id.path));
        assertEquals(formato.format(new Date(INSTALADA)), texto(activity, R.id.installedName));
        assertEquals(formato.format(new Date(ACTUALIZADA)), texto(activity, R.id.last_modify));
        // Each permission is followed by a newline, the last one included.
        assertEquals("android.permission.CAMERA\nandroid.permission.INTERNET\n", texto(activity, R.id.req_permission));

        // Back pops the detail transaction, and ContentFragment in the container shows the list
        // came back.
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.contenedor) instanceof ContentFragment);
    }

    @Test
    public void botonExtraerSinPermisoLoPideYNoCopia() throws Exception {
        MainActivity activity = abrirDetalles();

        activity.findViewById(R.id.app_share).performClick();

        PermissionsRequest pedido = shadowOf(activity).getLastRequestedPermission();
        // With no grant, the extract button must request permission with request code 0 and copy
        // nothing.
        assertEquals(0, pedido.requestCode);
        // "misnotas.apk" is the copy name expected for the app labelled "Mis Notas".
        assertFalse(extraida("misnotas.apk").exists());
    }

    @Test
    public void botonExtraerCopiaElApkYLoComparte() throws Exception {
        // The grant has to come before abrir, because the button checks permission at click time.
        grantAlmacenamiento();
        MainActivity activity = abrirDetalles();

        activity.findViewById(R.id.app_share).performClick();

        File copia = extraida("misnotas.apk");
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(copia.toPath()));
        // The toast text must end with the folder the copy was written to.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(copia.getParent()));
        assertCompartido(activity, copia);
    }

    @Test
    public void menuCompartirCopiaEstaApp() throws Exception {
        MainActivity activity = abrir();
        NavigationView menu = activity.findViewById(R.id.nav_view);

        menu.getMenu().performIdentifierAction(R.id.compartir, 0);

        // The drawer's share item must copy the running app's own APK as "apkextractor.apk", byte
        // for byte.
        File copia = extraida("apkextractor.apk");
        File propia = new File(activity.getApplicationInfo().sourceDir);
        assertArrayEquals(Files.readAllBytes(propia.toPath()), Files.readAllBytes(copia.toPath()));
        assertCompartido(activity, copia);
    }

    @Test
    public void temaRojoColoreaYSeGuarda() {
        MainActivity activity = abrir();
        int principal = activity.getResources().getColor(R.color.colorPrimary);
        assertEquals(principal, colorBarra(activity));

        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.tema, 0);
        Dialog dialogo = ShadowDialog.getLatestDialog();
        ListView temas = ((AlertDialog) dialogo).getListView();
        // Clicks the item at position 1 with id 1 in the theme list, which the assertions below
        // expect to be red.
        temas.performItemClick(temas, 1, 1);

        assertEquals(Color.RED, colorBarra(activity));
        assertEquals(Color.RED, colorCabecera(activity));
        // The colour must be saved under "theme1" in the "MainActivity" preferences, the same key
        // onCreate reads.
        assertEquals(Color.RED, activity.getSharedPreferences("MainActivity", Context.MODE_PRIVATE).getInt("theme1", 0));

        // A second activity in the same test shares those preferences, so it must apply red as
        // soon as it is created.
        MainActivity nueva = abrir();
        assertEquals(Color.RED, colorBarra(nueva));
        assertEquals(Color.RED, colorCabecera(nueva));
    }

    /**
     * Relies on the toolbar background being a ColorDrawable, which setBackgroundColor provides.
     */
    private static int colorBarra(MainActivity activity) {
        return ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor();
    }

    private static int colorCabecera(MainActivity activity) {
        View cabecera = ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0);
        return ((ColorDrawable) cabecera.findViewById(R.id.color_header).getBackground()).getColor();
    }
}
