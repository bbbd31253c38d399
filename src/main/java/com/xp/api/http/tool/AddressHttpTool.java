/*
 * Builds form parameter maps for delivery-address requests (list, add, detail, edit, delete,
 * sign-in address), a region lookup and the return address, and sends each through the shared
 * HttpTool. The methods that need a session first check sessionId and send nothing when it is
 * empty. Add and edit share putAddress, so both send the same field keys to the server.
 */
package com.xp.api.http.tool;

import com.xp.api.http.api.AddressCloudApi;
import com.xp.core.common.http.okhttp.HttpTool;
import com.xp.core.common.http.okhttp.ResultListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Delivery address and region requests; the first getInstance call fixes the HttpTool.
 */
public class AddressHttpTool extends BaseHttpTool {

    private static AddressHttpTool addressHttpTool = null;

    private AddressHttpTool(HttpTool httpTool) {
        super(httpTool);
    }

    /**
     * Lazily creates the single instance. A later call with a different HttpTool still returns the
     * tool bound to the first one.
     */
    public static AddressHttpTool getInstance(HttpTool httpTool) {
        if (addressHttpTool == null) {
            addressHttpTool = new AddressHttpTool(httpTool);
        }
        return addressHttpTool;
    }

    /**
     * pageNumber and pageSize are strings and are put into the map unchanged, so the caller
     * formats them, for example "1" and "20".
     */
    public void httpAddressList(String sessionId, String pageNumber, String pageSize, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            params.put("pageNumber", pageNumber);
            params.put("pageSize", pageSize);
            httpTool.httpLoad(AddressCloudApi.MY_ADDRESS_LIST, params, resultListener);
        }
    }

    /**
     * province, city and area are region names; isDefault 1 makes it the default address.
     */
    public void httpAddressAdd(String sessionId, String name, String phone, String code, String province, String city,
                               String area, String address, int isDefault, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            // Adding a new address sends no addressId, only the session and the shared address
            // fields.
            putAddress(params, name, phone, code, province, city, area, address, isDefault);
            httpTool.httpLoad(AddressCloudApi.ADD_ADDRESS, params, resultListener);
        }
    }

    public void httpAddressDetail(String sessionId, int id, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            // The int id goes to the server under the key addressId, as a decimal string; for
            // example, 42 becomes "42".
            params.put("addressId", String.valueOf(id));
            httpTool.httpLoad(AddressCloudApi.ADDRESS_DETAIL, params, resultListener);
        }
    }

    public void httpAddressUpdate(String sessionId, int addressId, String name, String phone, String code, String province,
                                  String city, String area, String address, int isDefault, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            // Editing sends the same fields as adding plus addressId, so the server sees the whole
            // address again, not only the changed parts.
            params.put("addressId", String.valueOf(addressId));
            putAddress(params, name, phone, code, province, city, area, address, isDefault);
            httpTool.httpLoad(AddressCloudApi.EDIT_ADDRESS, params, resultListener);
        }
    }

    public void httpAddressDelete(String sessionId, int id, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            params.put("addressId", String.valueOf(id));
            httpTool.httpLoad(AddressCloudApi.DELETE_ADDRESS, params, resultListener);
        }
    }

    /**
     * Children of a region; "" or "-1" gives the provinces. Needs no session.
     */
    public void httpRegion(String parentCode, ResultListener resultListener) {
        // Sent even with no one logged in. The caller's parentCode goes out under the key
        // parentId.
        Map<String, String> params = new HashMap<>();
        params.put("parentId", parentCode);
        httpTool.httpLoad(AddressCloudApi.REGION, params, resultListener);
    }

    public void httpAddressSign(String sessionId, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            httpTool.httpLoad(AddressCloudApi.SIGN_ADDRESS, params, resultListener);
        }
    }

    /**
     * The return address is the configuration entry of type 1.
     */
    public void httpRefundAddress(ResultListener resultListener) {
        Map<String, String> params = new HashMap<>();
        // The type is fixed at "1" here, so callers cannot choose another configuration entry
        // through this method.
        params.put("type", "1");
        httpTool.httpLoad(AddressCloudApi.REFUND_ADDRESS, params, resultListener);
    }

    /**
     * Maps the Java parameter names to the server's keys: phone to mobile, province to sheng, city
     * to shi, area to qu, and isDefault to isChoice. Renaming a key here changes what both add and
     * edit send. For example, isDefault 0 is sent as isChoice "0".
     */
    private void putAddress(Map<String, String> params, String name, String phone, String code, String province,
                            String city, String area, String address, int isDefault) {
        params.put("name", name);
        params.put("mobile", phone);
        params.put("code", code);
        params.put("sheng", province);
        params.put("shi", city);
        params.put("qu", area);
        params.put("address", address);
        params.put("isChoice", String.valueOf(isDefault));
    }
}
