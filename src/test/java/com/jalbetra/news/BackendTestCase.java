package com.jalbetra.news;

import com.jalbetra.news.backend.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Base of the test classes that run the app against the backend stand-in: one server per class on
 * a free port, the app pointed at it (the setting news.backend) before it starts.
 */
public abstract class BackendTestCase {

    public static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = BackendServer.start();
        System.setProperty("news.backend", server.url());
    }

    @AfterClass
    public static void stopBackend() {
        System.clearProperty("news.backend");
        server.stop();
    }
}
