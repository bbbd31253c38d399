/*
 * Wraps the IntegralCloudApi endpoints: coin transfers, stock-coin configuration and applications,
 * B address management, pay-password handling, history lists and payment submissions with an
 * image. Most methods follow one pattern. If checkSessionIdNull returns false for the session id,
 * they fill a string map and pass it with the endpoint to httpTool.httpLoad, and the outcome
 * reaches the caller only through the ResultListener. httpGetConfig and httpUpShowGoodsList skip
 * the session check and send an empty map. The three image submissions use httpTool.HttpLoadFiles
 * with a second map holding the file. The class is a lazily created singleton.
 */
package com.xp.api.http.tool;

import com.xp.api.http.api.IntegralCloudApi;
import com.xp.core.common.http.okhttp.HttpTool;
import com.xp.core.common.http.okhttp.ResultListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class IntegralHttpTool extends BaseHttpTool {

    /**
     * Holds the single instance; it is set on the first getInstance call and is not replaced
     * afterwards.
     */
    private static IntegralHttpTool integralHttpTool = null;

    private IntegralHttpTool(HttpTool httpTool) {
        super(httpTool);
    }

    /**
     * After creation, the instance keeps the first HttpTool it was given; later arguments are
     * ignored.
     */
    public static IntegralHttpTool getInstance(HttpTool httpTool){
        if(integralHttpTool == null){
            integralHttpTool = new IntegralHttpTool(httpTool);
        }
        return integralHttpTool;
    }

    /**
     * 锁仓流通币-》流通币
     * @param sessionId
     * @param param
     * @param jb
     * @param payPassword
     * @param resultListener
     */
    public void httpShareJB(String sessionId,String param,String jb,String payPassword,ResultListener resultListener){
        if(!checkSessionIdNull(sessionId)){
            Map<String,String> params = new HashMap<>();
            params.put("sessionId",sessionId);
            params.put("param",param);
            params.put("jb",jb);
            // The pay password is placed in the map as given, next to the amount jb; this method
            // does no formatting or validation of either value.
            params.put("payPassword",payPassword);
            httpTool.httpLoad(IntegralCloudApi.SHARE_JB,params,resultListener);
        }
    }
    /**
     * 锁仓流通币-》库存币
     * @param resultListener
     */
    public void httpShareKC(String sessionId,String param,String count,String pex,String payPassword,ResultListener resultListener){
        if(!checkSessionIdNull(sessionId)){
            Map<String,String> params = new HashMap<>();
            params.put("sessionId",sessionId);
            params.put("param",param);
            params.put("count",count);
            // pex is forwarded unchanged next to count; like every value in this map, it must
            // already be a string.
            params.put("pex",pex);
            params.put("payPassword",payPassword);
            httpTool.httpLoad(IntegralCloudApi.SHARE_KC,params,resultListener);
        }
    }
    /**
     * @param resultListener
     */
    public void httpShareHB(String sessionId,String param,String count,String payPassword,ResultListener resultListener){
        // Sends the same fields as httpShareKC except pex, and targets SHARE_HB.
        if(!checkSessionIdNull(sessionId)){
            Map<String,String> params = new HashMap<>();
            params.put("sessionId",sessionId);
            params.put("param",param);
            params.put("count",count);
            params.put("payPassword",payPassword);
            httpTool.httpLoad(IntegralCloudApi.SHARE_HB,params,resultListener);
        }
    }
    /**
     * 获取库存币配置
     * @param resultListener
     */

    public void httpGetConfig(ResultListener resultListener){
        Map<String,String> params = new HashMap<>();
        // The map stays empty, so this request carries no session id and needs no logged-in user.
        httpTool.httpLoad(IntegralCloudApi.GET_CONFIG,params,resultListener);
    }
    /**
     * 线下申请
     * @param resultListener
     */
    public void httpCreateApply(String sessionId,String kcIntegral,int payType,ResultListener resultListener){
        if(!checkSessionIdNull(sessionId)){
            Map<String,String> params = new HashMap<>();
            params.put("sessionId",sessionId);
            params.put("kcIntegral",kcIntegral);
            // payType is sent as its decimal string, for example 2 becomes "2".
            params.put("payType",String.valueOf(payType));
            httpTool.httpLoad(IntegralCloudApi.CREATE_APPLY,params,resultListener);
        }
    }
    /**
     * 线上兑换库存币
     * @param resultListener
     */
    public void httpApplyKcIntegral(String sessionId,String kcIntegral,int payType ,ResultListener resultListener){
        // Takes the same arguments and builds the same map as httpCreateApply; only the endpoint,
        // APPLY_KC_INTEGRAL, differs.
        if(!checkSessionIdNull(sessionId)){
            Map<String,String> params = new HashMap<>();
            params.put("sessionId",sessionId);
            params.put("kcIntegral",kcIntegral);
            params.put("payType",String.valueOf(payType));
            httpTool.httpLoad(IntegralCloudApi.APPLY_KC_INTEGRAL,params,resultListener);
        }
    }
    /**
     * B地址列表
     * @param resultListener
     */
    public void httpBAddressList(String sessionId,ResultListener resultListener){
        if(!checkSessionIdNull(sessionId)){
            Map<String,String> params = new HashMap<>();
            params.put("sessionId",sessionId);
            httpTool.httpLoad(IntegralCloudApi.B_ADDRESS_LIST,params,resultListener);
        }
    }
    /**
     * B地址保存
     * @param resultListener
     */
    public void httpBAddressSave(String sessionId,String address,int state,ResultListener resultListener){
        if(!checkSessionIdNull(sessionId)){
            Map<String,String> params = new HashMap<>();
            params.put("sessionId",sessionId);
            params.put("address",address);
            // state is an int here and is converted with String.valueOf, so 1 becomes "1";
            // httpUpdateAddress instead takes state as a String and sends it unchanged.
            params.put("state",String.valueOf(state));
            httpTool.httpLoad(IntegralCloudApi.B_ADDRESS_SAVE,params,resultListener);
        }
    }

    /**
     * 设置默认B地址
     * @param resultListener
     */
    public void httpChangeState(String sessionId,String userBaddressId,ResultListener resultListener){
        if(!checkSessionIdNull(sessionId)){
            Map<String,String> params = new HashMap<>();
            params.put("sessionId",sessionId);
            // userBaddressId is a String, not an int as the bank-card ids are, and is sent exactly
            // as given.
            params.put("userBaddressId",userBaddressId);
            httpTool.httpLoad(IntegralCloudApi.CHANGE_STATE,params,resultListener);
        }
    }

    /**
     * 删除b地址
     * @param resultListener
     */
    public void httpBadAddressDel(String sessionId,String userBaddressId,ResultListener resultListener){
        if(!checkSessionIdNull(sessionId)){
            Map<String,String> params = new HashMap<>();
            params.put("sessionId",sessionId);
            params.put("userBaddressId",userBaddressId);
            // Uses the same two fields as httpChangeState; only the DEL_ADDRESS endpoint tells the
            // two calls apart.
            httpTool.httpLoad(IntegralCloudApi.DEL_ADDRESS,params,resultListener);
        }
    }

    /**
     * 地址修改
     * @param resultListener
     */
    public void httpUpdateAddress(String sessionId,String userBaddressId,String address,String state,ResultListener resultListener){
        if(!checkSessionIdNull(sessionId)){
            Map<String,String> params = new HashMap<>();
            params.put("sessionId",sessionId);
            params.put("userBaddressId",userBaddressId);
            params.put("address",address);
            // state is sent as whatever string the caller passes, so callers must format it the
            // way httpBAddressSave does with its int, for example "1".
            params.put("state",state);

            httpTool.httpLoad(IntegralCloudApi.B_ADDRESS_UPDATE,params,resultListener);
        }
    }

    /**
     * 是否存在支付密码
     * @param resultListener
     */
    public void httpIsHavePassword(String sessionId, ResultListener resultListener) {
        if(!checkSessionIdNull(sessionId)){
            Map<String,String> params = new HashMap<>();
            params.put("sessionId",sessionId);
            // Only the session identifies whose pay password is checked; the answer comes back
            // through the listener.
            httpTool.httpLoad(IntegralCloudApi.IS_HAVE_PASSWORD,params,resultListener);
        }
    }
    /**
     * 设置支付密码
     * @param resultListener
     */
    public void httpSetPayPassword(String sessionId,String payPassword, ResultListener resultListener) {
        if(!checkSessionIdNull(sessionId)){
            Map<String,String> params = new HashMap<>();
            params.put("sessionId",sessionId);
            params.put("payPassword",payPassword);
            httpTool.httpLoad(IntegralCloudApi.SET_PAY_PASSWORD,params,resultListener);
        }

    }
    /**
     *提现
     * @param resultListener
     */
    public void httpExchangeJB(String sessionId, String userBaddressId, String jb,ResultListener resultListener) {
        if(!checkSessionIdNull(sessionId)){
            Map<String,String> params = new HashMap<>();
            params.put("sessionId",sessionId);
            params.put("userBaddressId",userBaddressId);
            // jb is the amount as a string, and the target B address is chosen by userBaddressId.
            params.put("jb",jb);
            httpTool.httpLoad(IntegralCloudApi.EXCHANGE_JB,params,resultListener);
        }
    }

    /**
     * 验证支付密码
     * @param resultListener
     */
    public void httpExchangeValidPayPassword(String sessionId, String orderPoundageId, String payPassword, ResultListener
            resultListener) {
        if(!checkSessionIdNull(sessionId)){
            Map<String,String> params = new HashMap<>();
            params.put("sessionId",sessionId);
            // orderPoundageId ties this password check to one poundage record and is sent as
            // given.
            params.put("orderPoundageId",orderPoundageId);
            params.put("payPassword",payPassword);
            httpTool.httpLoad(IntegralCloudApi.EXCHANGE_VALID_PAY_PASSWORD,params,resultListener);
        }
    }

    /**
     *
     * @param sessionId
     * @param mType
     * @param pageNumber
     * @param pageSize
     * @param startTime
     * @param endTime
     * @param resultListener
     */
    public void httpPoundageList(String sessionId, String mType, String pageNumber, String pageSize, String startTime, String
            endTime, ResultListener resultListener) {
        if(!checkSessionIdNull(sessionId)){
            Map<String,String> params = new HashMap<>();
            params.put("sessionId",sessionId);
            // Paging and the time range go in as strings; startTime and endTime keep whatever
            // format the caller supplies.
            params.put("pageNumber",pageNumber);
            params.put("pageSize",pageSize);
            params.put("startTime",startTime);
            params.put("endTime",endTime);
            httpTool.httpLoad(IntegralCloudApi.POUNDAGE,params,resultListener);
        }
    }
    /**
     * 库存币申请列表
     *
     * @param sessionId
     * @param pageNumber
     * @param pageSize
     * @param startTime
     * @param endTime
     * @param resultListener
     */
    public void httpApplyKcIntegralList(String sessionId, String mType, String pageNumber, String pageSize, String startTime, String endTime, ResultListener resultListener) {
        if(!checkSessionIdNull(sessionId)){
            Map<String,String> params = new HashMap<>();
            params.put("sessionId",sessionId);
            params.put("pageNumber",pageNumber);
            params.put("pageSize",pageSize);
            params.put("startTime",startTime);
            params.put("endTime",endTime);
            httpTool.httpLoad(IntegralCloudApi.APPLY_KC_INTEGRAL_LIST,params,resultListener);
        }
    }

    /**
     * 交易记录列表
     * @param sessionId
     * @param pageNumber
     * @param pageSize
     * @param startTime
     * @param endTime
     * @param resultListener
     */
    public void httpTransaction(String sessionId, String mType, String pageNumber, String pageSize, String startTime, String endTime, ResultListener resultListener) {
        if(!checkSessionIdNull(sessionId)){
            Map<String,String> params = new HashMap<>();
            params.put("sessionId",sessionId);
            // The time-range and paging keys match the other list calls, so the same caller-side
            // formatting applies here.
            params.put("mType",mType);
            params.put("pageNumber",pageNumber);
            params.put("pageSize",pageSize);
            params.put("startTime",startTime);
            params.put("endTime",endTime);
            httpTool.httpLoad(IntegralCloudApi.TRANSACTION,params,resultListener);
        }
    }
    /**
     *升级指定商品清单
     */
    public void httpUpShowGoodsList(ResultListener resultListener) {
            // There is no session check and the map is empty, so the goods list is requested
            // anonymously.
            Map<String,String> params = new HashMap<>();
            httpTool.httpLoad(IntegralCloudApi.UP_SHOP_GOODS_LIST,params,resultListener);
    }

    /***
     *申请成为商户
     */
    public void httpUserUpShopKeeperOrderCreate(String sessionId,ResultListener resultListener) {
        if(!checkSessionIdNull(sessionId)){
            Map<String,String> params = new HashMap<>();
            params.put("sessionId",sessionId);
            httpTool.httpLoad(IntegralCloudApi.USER_UP_SHOP_KEEPER_ORDER_CREATE,params,resultListener);
        }
    }
    /**
     * 提交库存币线下兑换申请信息
     */
    public void httpApplyKcIntegralInfo(String sessionId, File cardImg, String orderNo, String mType, String cardBankName, String cardUserName,String cardPrice, String cardDescType,String bankNum, ResultListener resultListener) {
        if(!checkSessionIdNull(sessionId)){
            // Text fields go in params and the image goes in a separate map; the bankNum argument
            // is sent under the key cardBankNum.
            Map<String,String> params = new HashMap<>();
            params.put("sessionId",sessionId);
            params.put("orderNo",orderNo);
            params.put("mType",mType);
            params.put("cardBankName",cardBankName);
            params.put("cardBankNum",bankNum);
            params.put("cardUserName",cardUserName);
            params.put("cardPrice",cardPrice);
            params.put("cardDescType",cardDescType);
            Map<String, File> fileMap = new HashMap<>();
            // The file map has one entry keyed "card", and both maps are passed to the one
            // HttpLoadFiles call.
            fileMap.put("card", cardImg);



            httpTool.HttpLoadFiles(IntegralCloudApi.APPLY_KC_INTEGRAL_INFO,params, fileMap
                    ,resultListener);
        }
    }
    /***
     *提交B地址本期收益申请信息
     */
    public void httpPayInfo(String sessionId, File cardImg, String orderNo, String mType, String cardBankName, String cardUserName,String cardPrice, String cardDescType,String bankNum, ResultListener resultListener) {
        // Builds exactly the same text fields and file map as httpApplyKcIntegralInfo; only the
        // PAY_INFO endpoint differs.
        if(!checkSessionIdNull(sessionId)){
            Map<String,String> params = new HashMap<>();
            params.put("sessionId",sessionId);
            params.put("orderNo",orderNo);
            params.put("mType",mType);
            params.put("cardBankName",cardBankName);
            params.put("cardBankNum",bankNum);
            params.put("cardUserName",cardUserName);
            params.put("cardPrice",cardPrice);
            params.put("cardDescType",cardDescType);
            Map<String, File> fileMap = new HashMap<>();
            fileMap.put("card", cardImg);
            httpTool.HttpLoadFiles(IntegralCloudApi.PAY_INFO,params, fileMap
                    ,resultListener);
        }
    }
    /**
     * 提交升级指定商品线下兑换信息
     */
    public void httpUserUpShopkeeperOrderInfoAdd(String sessionId, File cardImg, String orderNo, String mType, String cardBankName, String cardUserName,String cardPrice, String cardDescType,String bankNum, ResultListener resultListener) {
        // Uses the same submission layout as the two methods above and sends it to
        // USER_UP_SHOP_KEEPER_ORDER_INFO_ADD; a change to the field set needs matching edits in
        // all three to keep them aligned.
        if(!checkSessionIdNull(sessionId)){
            Map<String,String> params = new HashMap<>();
            params.put("sessionId",sessionId);
            params.put("orderNo",orderNo);
            params.put("mType",mType);
            params.put("cardBankName",cardBankName);
            params.put("cardBankNum",bankNum);
            params.put("cardUserName",cardUserName);
            params.put("cardPrice",cardPrice);
            params.put("cardDescType",cardDescType);
            Map<String, File> fileMap = new HashMap<>();
            fileMap.put("card", cardImg);
            httpTool.HttpLoadFiles(IntegralCloudApi.USER_UP_SHOP_KEEPER_ORDER_INFO_ADD,params, fileMap
                    ,resultListener);
        }
    }
}
