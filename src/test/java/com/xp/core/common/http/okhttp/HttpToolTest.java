/*
 * Tests HttpTool.httpLoad against a fresh in-process HTTP server for each test. The server decodes
 * the form body into received and answers with code 1 when fail is "1", otherwise with code 0,
 * echoing name back. load fires one request and pumps the main looper until the listener records a
 * Reply, failing after 10 seconds. The cases cover a success with form encoding, a server error
 * code and a refused connection, and each checks that the callback ran on the main thread.
 */
package com.xp.core.common.http.okhttp;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpToolTest {

    private HttpServer server;
    private String base;
    /**
     * Holds the fields of the latest request; JUnit's fresh instance per test keeps them apart.
     */
    private final Map<String, String> received = new HashMap<>();

    /** What reached the listener, and whether on the main thread. */
    private static class Reply {
        final String kind;
        final int id;
        final JSONObject obj;
        final boolean onMain;

        Reply(String kind, int id, JSONObject obj) {
            this.kind = kind;
            this.id = id;
            this.obj = obj;
            // Taken at construction, which happens inside the callback, so it records which thread
            // ran the callback.
            this.onMain = Looper.myLooper() == Looper.getMainLooper();
        }
    }

    private Reply reply;
    private final ResultListener listener = new ResultListener() {
        @Override
        public void normal(int id, JSONObject obj, Object data) {
            reply = new Reply("normal", id, obj);
        }

        @Override
        public void error(int id, JSONObject obj, Object data) {
            reply = new Reply("error", id, obj);
        }
    };

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port for each test; base reads it back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                // Both key and value are decoded, so "a%26b" arrives as "a&b".
                received.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
            String json = "1".equals(received.get("fail"))
                    ? "{\"code\":1,\"desc\":\"余额不足\",\"data\":null}"
                    : "{\"code\":0,\"desc\":\"ok\",\"data\":{\"name\":\"" + received.get("name") + "\"}}";
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void load(String url, Map<String, String> params) throws InterruptedException {
        new HttpTool(RuntimeEnvironment.getApplication()).httpLoad(url, params, listener);
        long end = System.currentTimeMillis() + 10000;
        // Short sleeps let the network thread answer while idle() runs any callbacks posted to the
        // main looper.
        while (reply == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no callback", reply);
    }

    @Test
    public void successReplyReachesNormalOnMainThreadWithFormFields() throws Exception {
        Map<String, String> params = new HashMap<>();
        // A space and an ampersand must survive form encoding; an unescaped & would split the
        // value into two fields.
        params.put("name", "张 三&1");
        params.put("sessionId", "s1");
        load(base + "/haiyitong/api/user/info", params);
        assertEquals("张 三&1", received.get("name"));
        assertEquals("s1", received.get("sessionId"));
        assertEquals("normal", reply.kind);
        assertTrue(reply.onMain);
        // The server echoes name back, so this also checks that the reply body is read as UTF-8.
        assertEquals("张 三&1", reply.obj.optJSONObject("data").optString("name"));
    }

    @Test
    public void errorReplyReachesErrorWithDesc() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("fail", "1");
        load(base + "/haiyitong/api/order/pay", params);
        assertEquals("error", reply.kind);
        // The id passed to error matches the reply's code, which is 1 here.
        assertEquals(1, reply.id);
        assertTrue(reply.onMain);
        assertEquals("余额不足", listener.getDesc(reply.obj));
    }

    @Test
    public void refusedConnectionReachesErrorWithDesc() throws Exception {
        int port;
        // The port is free once the socket closes, so the request most likely finds nothing
        // listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        load("http://127.0.0.1:" + port + "/haiyitong/api/user/info", new HashMap<String, String>());
        assertEquals("error", reply.kind);
        // A failed connection reports id -1 and a locally built body with a desc and no data.
        assertEquals(-1, reply.id);
        assertTrue(reply.onMain);
        assertEquals("网络连接失败", reply.obj.optString("desc"));
        assertNull(reply.obj.opt("data"));
    }
}
