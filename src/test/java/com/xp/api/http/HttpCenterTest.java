/*
 * Checks HttpCenter's request tools end to end against an in-process HTTP server on a free local
 * port; its address goes into hyt.server before BaseCloudApi reads it. The server records each
 * request path and decoded form body and always answers with code 0 and id 41. One test checks
 * that an address add reaches the right path with every form field and that its reply reaches
 * normal. The other checks that calls without a session id send nothing and never reach the
 * listener.
 */
package com.xp.api.http;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.xp.api.bean.UserData;
import com.xp.api.http.api.BaseCloudApi;
import com.xp.core.common.http.okhttp.ResultListener;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// instrumentedPackages gives this class its own sandbox, so BaseCloudApi loads here with this test's server address.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.xp.api.http")
public class HttpCenterTest {

    /**
     * Declared before the static block so PORT already holds its value when the block runs; static
     * initializers run in textual order.
     */
    private static final int PORT = freePort();

    static {
        System.setProperty("hyt.server", "127.0.0.1:" + PORT);
    }

    private static HttpServer server;
    /**
     * The server's thread writes these lists and the test thread reads them, hence the
     * copy-on-write lists.
     */
    private static final List<String> paths = new CopyOnWriteArrayList<>();
    private static final List<Map<String, String>> forms = new CopyOnWriteArrayList<>();

    private JSONObject normalObj;
    /**
     * Counts callbacks of either kind; idleFor stops as soon as it turns non-zero.
     */
    private int calls;
    private final ResultListener listener = new ResultListener() {
        @Override
        public void normal(int id, JSONObject obj, Object data) {
            calls++;
            normalObj = obj;
        }

        @Override
        public void error(int id, JSONObject obj, Object data) {
            calls++;
        }
    };

    private static int freePort() {
        // Binding port 0 lets the system choose a free port, which is released for the server to
        // take.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @BeforeClass
    public static void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", exchange -> {
            // The \A delimiter makes next() return the whole body as one token.
            Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            Map<String, String> form = new HashMap<>();
            // An empty body splits into one empty pair, which the length check skips, leaving an
            // empty form.
            for (String pair : (scanner.hasNext() ? scanner.next() : "").split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                }
            }
            forms.add(form);
            paths.add(exchange.getRequestURI().getPath());
            byte[] bytes = "{\"code\":0,\"desc\":\"添加成功\",\"data\":{\"id\":41}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void clear() {
        paths.clear();
        forms.clear();
    }

    private void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // The sleep gives the network thread time to answer, and idle() runs the replies posted to
        // the main looper; the loop ends at the first callback or at the deadline.
        while (calls == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void addressAddPostsTheFormAndTheListenerGetsTheReply() throws Exception {
        // Confirms the sandbox picked up this test's address before any request goes out.
        assertEquals("127.0.0.1:" + PORT, BaseCloudApi.IP);
        UserData.getInstance().setSessionId("s1");
        HttpCenter.getInstance(RuntimeEnvironment.getApplication()).getAddressHttpTool().httpAddressAdd(
                UserData.getInstance().getSessionId(), "张三", "13800000001", "000000",
                "广东省", "深圳市", "南山区", "科技园 1 号", 1, listener);
        idleFor(10000);

        assertEquals(1, calls);
        assertNotNull(normalObj);
        assertEquals("添加成功", listener.getDesc(normalObj));
        assertEquals(41, normalObj.optJSONObject("data").optInt("id"));
        assertEquals("/haiyitong/api/address/add", paths.get(0));
        Map<String, String> form = forms.get(0);
        assertEquals("s1", form.get("sessionId"));
        assertEquals("张三", form.get("name"));
        assertEquals("13800000001", form.get("mobile"));
        assertEquals("000000", form.get("code"));
        assertEquals("广东省", form.get("sheng"));
        assertEquals("深圳市", form.get("shi"));
        assertEquals("南山区", form.get("qu"));
        assertEquals("科技园 1 号", form.get("address"));
        assertEquals("1", form.get("isChoice"));
        // The nine arguments arrive each under its own name, and nothing else is added.
        assertEquals(9, form.size());
    }

    @Test
    public void withoutASessionNothingIsSent() throws Exception {
        HttpCenter center = HttpCenter.getInstance(RuntimeEnvironment.getApplication());
        // Each call gets an empty or null session id, and each is expected to stop before sending
        // a request.
        center.getOrderHttpTool().httpOrderList("", -1, 1, 10, listener);
        center.getUserHttpTool().httpUserInfo(null, listener);
        center.getShoppingCardHttpTool().httpShoppingCardAdd("", 3, 1, listener);
        // With no callback, the wait runs the full 500 ms, which gives a stray request time to
        // arrive.
        idleFor(500);

        assertEquals(0, calls);
        assertTrue(paths.isEmpty());
    }
}
