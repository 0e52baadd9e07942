package com.velvetro.bjhtipsheet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.os.Looper;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.time.Duration;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Does the host's part before each test (a device gives every package a signing certificate) and
 * starts HostActivity as the launcher would.
 */
public abstract class AppTestBase {

    /** The certificate of the keystore the build makes stands in for the app's signing certificate. */
    static byte[] certificate() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("target/test.p12")) {
            ks.load(in, "changeit".toCharArray());
        }
        return ks.getCertificate("localhost").getEncoded();
    }

    protected Application app;

    @Before
    public void registerSignature() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(certificate())};
    }

    protected HostActivity launch() {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        idle();
        return controller.get();
    }

    /** Runs what is due on the main looper, animations included. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
