/*
 * A JUnit rule around IsspServer. Before each test it starts a server and publishes its base url
 * in the issp.server system property; after the test it clears the property and stops the server.
 * Its helpers sign a user in over HTTP and store the session the way the login screen does. Others
 * step through Robolectric activities: next builds whichever activity was started last, while
 * await and settle drive the main looper so Volley replies get handled. The server field is set
 * only while the rule is active.
 */
package com.icbc.dcc.issp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.Intent;
import android.os.Looper;

import com.icbc.dcc.issp.http.RequestManager;
import com.icbc.dcc.issp.util.RsaCrypto;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.interfaces.RSAPublicKey;
import java.util.Scanner;
import java.util.concurrent.Callable;

import server.IsspServer;

/**
 * Starts the server stand-in on a free port for one test and points the app's requests at it.
 */
public class StandInServer extends ExternalResource {
    public IsspServer server;

    @Override
    protected void before() throws Throwable {
        // Port 0 leaves the choice of a free port to the system; baseUrl reports the one chosen.
        server = IsspServer.start(0);
        // Set before initQueue, so the queue is built while the property already names this
        // server.
        System.setProperty("issp.server", server.baseUrl());
        // The request queue as the app's start (LaunchActivity) sets it up.
        RequestManager.getInstance().initQueue();
    }

    @Override
    protected void after() {
        // Cleared before stopping, so nothing run later can pick up the url of a stopped server.
        System.clearProperty("issp.server");
        server.stop();
    }

    /**
     * Logs the user in on the stand-in and stores the session as LoginActivity does, as after an
     * earlier run of the app.
     */
    public void signIn(String userId) throws Exception {
        // Encrypted with the public key bundled in the app's assets and URL-encoded for the form
        // field.
        String password = encrypt("123456");
        String reply = post("/app/AppLoginControllerServlet", "type=login&tokenId=0&userId=" + userId + "&password=" + password);
        // Takes the tokenId value out of the JSON reply; if the reply has no tokenId, replaceAll
        // finds no match and the whole reply is stored as the token.
        String token = reply.replaceAll(".*\"tokenId\":\"([^\"]+)\".*", "$1");
        // The role becomes "300" whenever the reply contains "300" anywhere, and "0" otherwise.
        // commit writes at once, so a screen built next reads the new session.
        RuntimeEnvironment.getApplication().getSharedPreferences("userData", 0).edit()
                .putString("userId", userId).putString("password", password).putString("token", token)
                .putString("roleId", reply.contains("\"300\"") ? "300" : "0").commit();
    }

    /** Posts form fields to the stand-in, as the app would, and returns its reply. */
    public String post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes("utf-8"));
        InputStream in = connection.getInputStream();
        // The \A delimiter makes next() return the whole stream as one token; an empty reply makes
        // next throw NoSuchElementException.
        return new Scanner(in, "utf-8").useDelimiter("\\A").next();
    }

    /** The signed-in user's own profile as the stand-in holds it. */
    public String myProfile() throws Exception {
        SharedPreferences userData = RuntimeEnvironment.getApplication().getSharedPreferences("userData", 0);
        // Uses the session last stored by signIn or by the login screen, so the profile belongs to
        // whoever is signed in now.
        return post("/app/servlet?flowActionName=issp_query_people", "type=user_mine&tokenId="
                + userData.getString("token", "0") + "&userId=" + userData.getString("userId", ""));
    }

    public static String encrypt(String password) throws Exception {
        RSAPublicKey key = (RSAPublicKey) RsaCrypto.parsePublicKey(RsaCrypto.readKeyFromStream(
                RuntimeEnvironment.getApplication().getAssets().open("rsa_public_key.pem")));
        return URLEncoder.encode(RsaCrypto.encryptRsa(password, key), "utf-8");
    }

    /** Builds the screen that the activity started last, as the host would; null when none. */
    public static Activity next(Activity from) {
        // getNextStartedActivity takes the intent off the list, so a second call returns the
        // activity started before it, or null.
        Intent next = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the activity through create, start, postCreate, resume and visible,
            // bringing the screen up as the host would.
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            // An intent naming an unknown class fails the test instead of returning null.
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until done says so: Volley answers there. */
    public static void await(Callable<Boolean> done) throws Exception {
        // After ten seconds the assertion below fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs queued main-thread work; the sleep gives the server and Volley's network
            // threads time between rounds.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle runs whatever the callback that made done true has queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for half a second, for replies that change nothing on screen. */
    public static void settle() throws Exception {
        // A fixed wait with no condition, for checks that something did not happen.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
