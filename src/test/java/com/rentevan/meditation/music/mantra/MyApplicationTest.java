/*
 * Robolectric tests of MyApplication's shared Volley queue and of its network check. The first
 * test sends a real request to a throwaway HTTP server on a loopback port, then uses requests to
 * port 9, which it cancels, to check the default tag and cancelling by tag. The second test sets
 * the active network's capabilities through Robolectric's connectivity shadow and checks the
 * answer with internet, without it, and with the default network inactive.
 */
package com.rentevan.meditation.music.mantra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void requestQueueSendsTagsAndCancels() throws Exception {
        MyApplication app = MyApplication.getInstance();
        // Cancels anything still pending under the default tag before this test adds its own
        // requests.
        app.cancelPendingRequests(MyApplication.TAG);

        // Port 0 lets the system pick a free port, read back below; a backlog of 0 means the
        // system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "Om".getBytes(StandardCharsets.UTF_8);
            // The length is sent up front, so the client knows where the body ends.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            String[] answer = {null};
            // Both listeners fill answer, so the wait ends either way; an error text then fails
            // the equality with its reason shown.
            StringRequest request = new StringRequest(Request.Method.GET, url, response -> answer[0] = response, error -> answer[0] = "error " + error);
            app.addToRequestQueue(request);
            // A request added without a tag is given MyApplication.TAG.
            assertEquals(MyApplication.TAG, request.getTag());
            // Volley delivers on the main thread, so the looper has to be run for the response to
            // arrive.
            MainScreenTest.idleUntil(() -> answer[0] != null);
            assertEquals("Om", answer[0]);
        } finally {
            server.stop(0);
        }

        StringRequest untagged = new StringRequest(Request.Method.GET, "http://127.0.0.1:9/", response -> { }, error -> { });
        // An empty tag counts as none and falls back to MyApplication.TAG.
        app.addToRequestQueue(untagged, "");
        assertEquals(MyApplication.TAG, untagged.getTag());
        StringRequest tagged = new StringRequest(Request.Method.GET, "http://127.0.0.1:9/", response -> { }, error -> { });
        app.addToRequestQueue(tagged, "mantras");
        assertEquals("mantras", tagged.getTag());
        // Cancelling by one tag must leave requests under any other tag alone, as the next two
        // checks show.
        app.cancelPendingRequests("mantras");
        assertTrue(tagged.isCanceled());
        assertFalse(untagged.isCanceled());
        app.cancelPendingRequests(MyApplication.TAG);
        assertTrue(untagged.isCanceled());
    }

    @Test
    public void networkIsAvailableOnlyWithInternetOnTheActiveNetwork() throws Exception {
        MainActivity activity = MainScreenTest.launch().get();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A capabilities object carrying only the internet capability.
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        assertTrue(MyApplication.getInstance().isNetworkAvailable(activity));

        // Empty capabilities, so the check must answer false.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        assertFalse(MyApplication.getInstance().isNetworkAvailable(activity));

        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        // Internet is back, but an inactive default network must still make the answer false.
        shadowOf(connectivity).setDefaultNetworkActive(false);
        assertFalse(MyApplication.getInstance().isNetworkAvailable(activity));
    }
}
