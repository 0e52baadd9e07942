package com.velvetro.bjhtipsheet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.Signature;
import android.os.Looper;

import com.velvetro.acframework.asset.ACAssetUtil;
import com.velvetro.standin.ApiServer;

import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.net.ServerSocket;
import java.security.KeyStore;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Does the host's part before each test (a device gives every package a signing certificate),
 * starts HostActivity as the launcher would, and holds the app's background work until a test
 * runs it, so each test decides when the network is used.
 */
public abstract class AppTestBase {

    static final File KEYSTORE = new File("target/test.p12");
    /** The stand-in's data file. */
    protected static final File SERVER_DATA = new File("stubs/data/server.json");

    protected Application app;
    protected ApiServer server;
    private final List<Runnable> background = new ArrayList<>();

    /** The certificate of the keystore the build makes stands in for the app's signing certificate. */
    static byte[] certificate() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(KEYSTORE)) {
            ks.load(in, "changeit".toCharArray());
        }
        return ks.getCertificate("localhost").getEncoded();
    }

    @Before
    public void setUpHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(certificate())};
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        pointAppAt(closedPort());
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    protected HostActivity launch() {
        HostActivity a = Robolectric.buildActivity(HostActivity.class).setup().get();
        idle();
        return a;
    }

    /** Lets the app start behind its unlock, as HostActivity.unlock() leaves it. */
    protected void storeUnlocked() {
        app.getSharedPreferences("HostActivity", Context.MODE_PRIVATE).edit().putBoolean("Unlock", false).commit();
    }

    /** Starts the stand-in on a free port with the given data file and points the app at it. */
    protected void startServer(File data) throws Exception {
        server = standIn(0, data);
        pointAppAt(server.getPort());
    }

    /** The stand-in on the given port, serving HTTPS with the keystore the build makes. */
    protected static ApiServer standIn(int port, File data) throws Exception {
        return new ApiServer(port, data, KEYSTORE, "changeit");
    }

    /** An HTTPS server on a free port that answers every request with 404 and no body. */
    protected static HttpsServer notFoundServer() throws Exception {
        HttpsServer s = ApiServer.httpsServer(0, KEYSTORE, "changeit");
        s.createContext("/", ex -> {
            ex.getRequestBody().readAllBytes();
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        s.start();
        return s;
    }

    protected void pointAppAt(int port) {
        String base = "https://localhost:" + port;
        ACAssetUtil.putFileString(app, "config", "ac_env.json",
                "{\"authServerBase\": \"" + base + "\", \"apiServerBase\": \"" + base + "\"}");
    }

    protected static int closedPort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** Runs the background work the app has started, then what it posts back. */
    protected void runBackgroundWork() {
        while (!background.isEmpty()) {
            background.remove(0).run();
            idle();
        }
    }

    protected boolean hasBackgroundWork() {
        return !background.isEmpty();
    }

    /** Runs what is due on the main looper, animations included. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
