/*
 * Starts a local HTTP server when the class loads and points the api.url system property at it, so
 * Config's endpoints reach it as long as Backend loads before Config. A test calls answer to set
 * the reply and clear the log, drives the app, then calls waitFor to run the Robolectric main
 * looper until Volley's callbacks have run. Every POST is logged; any other request gets the bytes
 * of stubs/profile.png.
 */
package com.elvalio.store;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The backend in the tests: keeps each POST as "path body" and answers it as set last.
 */
public class Backend {

    public static final List<String> requests = new CopyOnWriteArrayList<>();
    public static String url;
    /**
     * Volatile because the server thread reads these values while the test thread writes them.
     */
    private static volatile int status;
    private static volatile String answer;

    static {
        try {
            // Port 0 lets the system choose a free port, which is read back below to build url.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                boolean post = exchange.getRequestMethod().equals("POST");
                if (post) {
                    requests.add(exchange.getRequestURI() + " " + new String(exchange.getRequestBody().readAllBytes()));
                }
                // answer must be set before the first POST arrives.
                byte[] out = post ? answer.getBytes() : Files.readAllBytes(Paths.get("stubs/profile.png"));
                exchange.sendResponseHeaders(status, out.length);
                exchange.getResponseBody().write(out);
                exchange.close();
            });
            server.start();
            url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            System.setProperty("api.url", url);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void answer(int status, String answer) {
        Backend.status = status;
        Backend.answer = answer;
        // Clearing the log means each test only sees the requests made after its own answer call.
        requests.clear();
    }

    /** Runs the main looper, where Volley answers, until the condition holds, 5 s at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 250 tries with a 20 ms sleep each give the 5 s limit; the final assert fails the test if
        // the condition never held.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

}
