/*
 * Posts form-encoded queries to a courier tracking endpoint. It returns the reply text, or parses
 * a carrier-recognition reply down to its first match. Both public calls build a small JSON body
 * and pass it, with a request type code, to post. post signs the body with sign, sends it and
 * reads back the whole response.
 */
package com.xp.hyt;

import com.xp.api.http.api.BaseCloudApi;
import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.hyt.bean.ShipperBean;
import com.xp.hyt.bean.ShipperRoot;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Base64;

/**
 * Courier tracking client (blocking; call it off the main thread): carrier recognition
 * (RequestType 2002) and real-time traces (RequestType 1002). The URL comes from the system
 * property "hyt.kdniao" and defaults to the app's own server.
 */
public class KdniaoTrackQueryAPI {

    private static final String EBUSINESS_ID = "YOUR_EBUSINESS_ID";
    private static final String APP_KEY = "YOUR_APP_KEY";
    /**
     * Read once, when the class loads, so changing the property afterwards has no effect.
     */
    private static final String REQ_URL = System.getProperty("hyt.kdniao",
            "http://" + BaseCloudApi.IP + "/Ebusiness/EbusinessOrderHandle.aspx");

    public KdniaoTrackQueryAPI() {
    }

    /**
     * The first carrier that matches the number, or null.
     */
    public ShipperBean getShipperCodeByJson(String logisticCode) throws Exception {
        String requestData = "{\"LogisticCode\":\"" + logisticCode + "\"}";
        ShipperRoot root = GsonUtil.gsonToBean(post(requestData, "2002"), ShipperRoot.class);
        // A missing reply, a missing list and an empty list all give null, so callers must handle
        // the no-match case.
        if (root == null || root.getShippers() == null || root.getShippers().isEmpty()) {
            return null;
        }
        return root.getShippers().get(0);
    }

    /**
     * The raw trace JSON (State, Traces oldest first).
     */
    public String getOrderTracesByJson(String shipperCode, String logisticCode) throws Exception {
        String requestData = "{\"LogisticCode\":\"" + logisticCode + "\",\"ShipperCode\":\"" + shipperCode + "\"}";
        return post(requestData, "1002");
    }

    private String post(String requestData, String requestType) throws Exception {
        // The JSON body and its signature are URL-encoded because JSON quotes and braces and the
        // Base64 characters '+', '/' and '=' would otherwise break the form encoding.
        String params = "RequestData=" + URLEncoder.encode(requestData, "UTF-8")
                + "&EBusinessID=" + EBUSINESS_ID
                + "&RequestType=" + requestType
                + "&DataSign=" + URLEncoder.encode(sign(requestData), "UTF-8")
                + "&DataType=2";
        HttpURLConnection conn = (HttpURLConnection) new URL(REQ_URL).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // Connecting and each read give up after 15000 ms, that is 15 seconds, and then throw
            // to the caller.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(params.getBytes("UTF-8"));
            out.close();
            // readLine drops line breaks, so a multi-line reply is joined into one string. An HTTP
            // error status makes getInputStream throw, and the exception reaches the caller after
            // disconnect runs in finally.
            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder result = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                result.append(line);
            }
            in.close();
            return result.toString();
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Base64 of the lower-case hex MD5 of requestData + AppKey.
     */
    private String sign(String requestData) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest((requestData + APP_KEY).getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // Masking and zero padding give two digits per byte, e.g. 10 becomes "0a". The 16-byte
            // MD5 therefore yields 32 hex characters, which Base64 turns into 44.
            hex.append(String.format("%02x", b & 0xff));
        }
        return Base64.getEncoder().encodeToString(hex.toString().getBytes("UTF-8"));
    }
}
