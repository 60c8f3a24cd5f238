/*
 * Base class for network tests. Before each test it starts ApiServer on a free port, points
 * BaseConfig.apiHost at it and gives the app's package one signing certificate; after each test it
 * stops the server. Subclasses poll conditions with waitFor, let pending answers arrive with
 * settle, and fetch the global config list with loadConfig before reading it.
 */
package com.galvivo.net;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.os.Looper;

import com.galvivo.global.GlobalConfig;
import com.galvivo.utils.BaseConfig;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/** Points the app at a fresh API server stand-in; the package gets a signing certificate. */
@Config(application = Application.class)
public abstract class NetTestBase {
    /**
     * Set in startServer; subclasses read system services through it.
     */
    Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets ApiServer choose a free port, and the returned port forms the host URL.
        BaseConfig.apiHost = "http://localhost:" + ApiServer.start(0) + "/";
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .signatures = new Signature[]{new Signature(new byte[64])};
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    /**
     * Up to 300 rounds of a 10 ms sleep plus 50 ms of main-looper time, then an assert: about 3 s
     * of real time at most.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Lets pending answers arrive. */
    static void settle() throws InterruptedException {
        // A fixed 300 ms lets background threads answer, then the main looper runs what they
        // posted. Unlike waitFor, it checks nothing.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fetches and saves the config list, as the splash screen does. */
    static void loadConfig() throws InterruptedException {
        AtomicBoolean loaded = new AtomicBoolean();
        // The flag flips when the config listener is called, and waitFor fails the test if that
        // never happens within its limit.
        GlobalConfig.getInstance().setConfigListener(model -> loaded.set(true));
        waitFor(loaded::get);
    }
}
