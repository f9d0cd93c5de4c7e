package com.icbc.dcc.issp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.util.concurrent.Callable;

import server.IsspServer;

/**
 * Starts the server stand-in on a free port for one test and points the app's requests at it.
 */
public class StandInServer extends ExternalResource {
    public IsspServer server;

    @Override
    protected void before() throws Throwable {
        server = IsspServer.start(0);
        System.setProperty("issp.server", server.baseUrl());
    }

    @Override
    protected void after() {
        System.clearProperty("issp.server");
        server.stop();
    }

    /** Runs the main looper until done says so: Volley answers there. */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
