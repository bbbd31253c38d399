/*
 * Builds and sends shopping-cart list, add, update and delete requests through the shared
 * HttpTool. Each method sends nothing when the session is empty. Add names a goods item, while
 * update and delete name existing cart rows.
 */
package com.xp.api.http.tool;

import com.xp.api.http.api.CardCloudApi;
import com.xp.core.common.http.okhttp.HttpTool;
import com.xp.core.common.http.okhttp.ResultListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Shopping cart requests; the first getInstance call fixes the HttpTool.
 */
public class ShoppingCardHttpTool extends BaseHttpTool {

    private static ShoppingCardHttpTool shoppingCardHttpTool = null;

    private ShoppingCardHttpTool(HttpTool httpTool) {
        super(httpTool);
    }

    /**
     * The first call fixes the HttpTool. Later calls ignore their argument.
     */
    public static ShoppingCardHttpTool getInstance(HttpTool httpTool) {
        if (shoppingCardHttpTool == null) {
            shoppingCardHttpTool = new ShoppingCardHttpTool(httpTool);
        }
        return shoppingCardHttpTool;
    }

    /**
     * Page numbers are ints and are sent as decimal strings.
     */
    public void httpShoppingCardList(String sessionId, int pageNumber, int pageSize, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            params.put("pageNumber", String.valueOf(pageNumber));
            params.put("pageSize", String.valueOf(pageSize));
            httpTool.httpLoad(CardCloudApi.SHOPPING_CARD_LIST, params, resultListener);
        }
    }

    /**
     * Adding refers to goodsId, not to a cart row. num goes out as a string; for example, 2
     * becomes "2".
     */
    public void httpShoppingCardAdd(String sessionId, int goodsId, int num, ResultListener resultListener) {
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            params.put("goodsId", String.valueOf(goodsId));
            params.put("num", String.valueOf(num));
            httpTool.httpLoad(CardCloudApi.SHOPPING_CARD_ADD, params, resultListener);
        }
    }

    /**
     * num is the new quantity of the cart row, not a difference.
     */
    public void httpShoppingCardUpdate(String sessionId, int cardId, int num, ResultListener resultListener) {
        // The row id is sent under the key cardId, and num is the new absolute value; for example,
        // a row going from 3 to 5 sends num "5".
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            params.put("cardId", String.valueOf(cardId));
            params.put("num", String.valueOf(num));
            httpTool.httpLoad(CardCloudApi.SHOPPING_CARD_UPDATE, params, resultListener);
        }
    }

    /**
     * ids are cart row ids joined by commas, e.g. "3,7".
     */
    public void httpShoppingCardDelete(String sessionId, String ids, ResultListener resultListener) {
        // The ids string is passed through unchanged, so the caller does the comma joining.
        if (!checkSessionIdNull(sessionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            params.put("ids", ids);
            httpTool.httpLoad(CardCloudApi.SHOPPING_CARD_DELETE, params, resultListener);
        }
    }
}
