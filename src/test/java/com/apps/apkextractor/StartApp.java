/*
 * Takes a screenshot of app start: it advances the main looper's clock past the splash delay,
 * draws the activity window, draws any open dialog centred over it, and writes the result as a
 * PNG.
 */
package com.apps.apkextractor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.apps.apkextractor.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

/** The app's start (mvn test -Dtest=StartApp): launches SplashActivity and saves the screen after 5 s to target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moving the fake clock forward five seconds runs callbacks posted with a delay of up to
        // that long; the idle() after it runs anything those callbacks posted in turn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        // The bitmap is sized to the decor view, and the view must already be laid out or the
        // width and height would be zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        // A dialog has its own window outside the activity's decor view, so it is drawn separately
        // onto the same canvas.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            View dialogView = dialog.getWindow().getDecorView();
            // Centres the dialog; for example, a 320-wide screen and a 280-wide dialog give an x
            // offset of (320 − 280) / 2 = 20.
            canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f, (screen.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        // FileOutputStream throws if the target directory does not exist; try-with-resources
        // closes the stream even when compress fails.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
