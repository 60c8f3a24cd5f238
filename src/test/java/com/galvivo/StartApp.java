/*
 * Starts the app as a launcher would, idles it for a few seconds and saves a PNG of what the
 * splash window and any showing dialog draw. The server port goes into the api.host system
 * property once per class. The test itself installs package info, runs SplashActivity through
 * setup, loops the main looper and then renders.
 */
package com.galvivo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.ApiServer;

/**
 * The start command (README): the API server stand-in, then the app as a phone starts it (MaxApplication, the
 * launcher SplashActivity), run for a few seconds; the screen it shows is written to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("api.host", "http://localhost:" + ApiServer.start(0) + "/");
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        // Installs the package with one fixed signature, so that looking up this package's
        // signatures finds an entry.
        info.signatures = new Signature[]{new Signature("30820122300d06092a864886f70d01010105000382010f00")};
        shadowOf(app.getPackageManager()).installPackage(info);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 120 rounds of idling plus a 25 ms sleep give threads and posted work about three seconds
        // of wall time.
        for (int i = 0; i < 120; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        View screen = splash.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            // Centers the dialog: a 1080-wide screen and an 800-wide dialog give a 140 px shift.
            canvas.translate((screen.getWidth() - top.getWidth()) / 2f, (screen.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The server is stopped here because there is no @AfterClass.
        ApiServer.stop();
    }
}
