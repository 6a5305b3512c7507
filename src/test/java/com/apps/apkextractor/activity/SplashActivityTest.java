/*
 * Checks the splash flow. After about five seconds it either shows the terms dialog or, when
 * "terminos" is already 1, opens MainActivity with no dialog. Accepting stores 1 and opens
 * MainActivity, skipping shows a toast and closes, and leaving early shows nothing. lanzar pins
 * the timing: no dialog at four seconds, then the delayed step after one more.
 */
package com.apps.apkextractor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.apps.apkextractor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The same "MainActivity" preference file the theme uses; Robolectric clears it between tests,
     * so each test starts with no "terminos" value.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("MainActivity", Context.MODE_PRIVATE);

    private SplashActivity lanzar() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Proves nothing shows before the delay runs out; the next second of idling passes the
        // five-second mark.
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private void assertAbreMain(SplashActivity activity) {
        Intent abierta = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), abierta.getComponent().getClassName());
        // MainActivity has to be started and the splash must be finishing, so Back cannot return
        // to it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aceptarGuardaTerminosYAbreMain() {
        SplashActivity activity = lanzar();
        Dialog dialogo = ShadowDialog.getLatestDialog();
        assertTrue(dialogo.isShowing());

        dialogo.findViewById(R.id.aceptar).performClick();

        assertEquals(1, prefs.getInt("terminos", 0));
        assertAbreMain(activity);
        assertFalse(dialogo.isShowing());
    }

    @Test
    public void omitirAvisaYCierraSinAbrirMain() {
        SplashActivity activity = lanzar();

        ShadowDialog.getLatestDialog().findViewById(R.id.omitir).performClick();

        assertEquals("Se recomienda aceptar los terminos para poder ingresar", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
        // The default 0 coming back means skipping stored nothing.
        assertEquals(0, prefs.getInt("terminos", 0));
    }

    @Test
    public void terminosAceptadosAbrenMainSinDialogo() {
        // commit() writes synchronously, so the value is there before the splash reads it.
        prefs.edit().putInt("terminos", 1).commit();

        SplashActivity activity = lanzar();

        assertNull(ShadowDialog.getLatestDialog());
        assertAbreMain(activity);
    }

    @Test
    public void salirAntesDeCincoSegundosNoMuestraDialogo() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // At two seconds the delayed step has not run yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        controller.get().finish();
        controller.pause().stop().destroy();
        // Idling four more seconds moves past the five-second point; a finished, destroyed splash
        // must still show no dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertNull(ShadowDialog.getLatestDialog());
    }
}
