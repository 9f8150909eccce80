/*
 * Sends the gift and goods-exchange requests: listing gifts, listing exchange records, submitting
 * an exchange, confirming a user order, and fetching online goods records and one order's details.
 * Each method serializes its fields into one JSON body part, using a part name specific to that
 * call, logs that JSON at error level, and starts a POST through its own BaseService instance.
 * Results reach the caller's Handler as a Message whose what and arg2 are the TASK code and whose
 * arg1 is 1 for success or 2 for failure. List and detail calls put a Gson-parsed entity in obj,
 * while the submit and confirm calls pass the raw response string through.
 */
package com.velbevan.shhb.api;

import android.app.Activity;
import android.os.Handler;

import com.google.gson.Gson;
import com.velbevan.shhb.bean.DownLineExchangeRecordEntity;
import com.velbevan.shhb.bean.GiftExchangeRecordEntity;
import com.velbevan.shhb.bean.GiftListEntity;
import com.velbevan.shhb.bean.OnLineOrderDetailsEntity;
import com.velbevan.shhb.interfaces.IResultService;
import com.velbevan.shhb.utils.HttpMethod;
import com.velbevan.shhb.utils.Urls;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;

public class GiftService {

    /**
     * 获取礼品列表
     */
    public static void getGiftList(Activity activity, final int TASK, String employeeId, int pageNum, final Handler mHandler) {
        // Page size is fixed at 20, so only pageNum changes between calls; pageNum 3 asks for the
        // third page of that size.
        RequestParams params = new RequestParams(Urls.giftList);
        Map<String, Object> map = new HashMap<>();
        map.put("employeeId", employeeId);
        map.put("pageNum", pageNum);
        map.put("pageSize", 20);
        LogUtil.e(new Gson().toJson(map));
        params.addBodyParameter("giftListDTO", new Gson().toJson(map), "application/json;charset=utf-8");
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity, HttpMethod.POST, params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                // A malformed body makes Gson throw inside this callback rather than send an arg1
                // = 2 message.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, new Gson().fromJson(result, GiftListEntity.class)));
            }

            @Override
            public void OnFail(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, result));
            }
        });
    }

    /**
     * 获取礼品兑换记录
     */
    public static void getGiftExchangeRecord(Activity activity, final int TASK, String operator, int pageNum, final Handler mHandler) {
        // Exchange records are requested by operator, not by employeeId, so the JSON carries an
        // operator key together with the usual paging fields.
        RequestParams params = new RequestParams(Urls.giftRecordList);
        Map<String, Object> map = new HashMap<>();
        map.put("operator", operator);
        map.put("pageNum", pageNum);
        map.put("pageSize", 20);
        LogUtil.e(new Gson().toJson(map));
        params.addBodyParameter("giftExchangeListDTO", new Gson().toJson(map), "application/json;charset=utf-8");
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity, HttpMethod.POST, params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, new Gson().fromJson(result, GiftExchangeRecordEntity.class)));
            }

            @Override
            public void OnFail(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, result));
            }
        });
    }

    /**
     * 提交物品兑换申请
     */
    public static void CommitGiftExchange(Activity activity, final int TASK, String account, String employeeId, String userId, String presentId, String villageCode, String villageName, String houseCode, final Handler mHandler) {
        // All seven fields are Strings and go into the JSON as quoted values even when they hold
        // digits, so presentId "12" is sent as "12", not 12. Under Gson's default settings a null
        // argument leaves its key out of the JSON.
        RequestParams params = new RequestParams(Urls.commitGiftExchange);
        Map<String, Object> map = new HashMap<>();
        map.put("account", account);
        map.put("employeeId", employeeId);
        map.put("userId", userId);
        map.put("presentId", presentId);
        map.put("villageCode", villageCode);
        map.put("villageName", villageName);
        map.put("houseCode", houseCode);
        LogUtil.e(new Gson().toJson(map));
        params.addBodyParameter("commitGiftExchangeDTO", new Gson().toJson(map), "application/json;charset=utf-8");
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity, HttpMethod.POST, params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                // Success forwards the server text unparsed, so the receiver has to interpret the
                // reply itself.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, result));
            }

            @Override
            public void OnFail(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, result));
            }
        });
    }

    /**
     * 确认用户订单
     */
    public static void affirmUserOrder(Activity activity, final int TASK, String employeeId, String orderCode, final Handler mHandler) {
        // Sends only employeeId and orderCode under affirmUserOrderDTO. As with the exchange
        // submission, the reply reaches the Handler as a raw string.
        RequestParams params = new RequestParams(Urls.affirmUserOrder);
        Map<String, Object> map = new HashMap<>();
        map.put("employeeId", employeeId);
        map.put("orderCode", orderCode);
        LogUtil.e(new Gson().toJson(map));
        params.addBodyParameter("affirmUserOrderDTO", new Gson().toJson(map), "application/json;charset=utf-8");
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity, HttpMethod.POST, params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, result));
            }

            @Override
            public void OnFail(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, result));
            }
        });
    }


    /**
     * Pages through online goods records at 20 per page and parses each reply into
     * DownLineExchangeRecordEntity.
     */
    public static void getOnLineGoodsRecordList(Activity activity, final int TASK, String employeeId, int pageNum, final Handler mHandler) {
        RequestParams params = new RequestParams(Urls.onLineGoodsRecordList);
        Map<String, Object> map = new HashMap<>();
        map.put("employeeId", employeeId);
        map.put("pageNum", pageNum);
        map.put("pageSize", 20);
        LogUtil.e(new Gson().toJson(map));
        params.addBodyParameter("onLineGoodsRecordListDTO", new Gson().toJson(map), "application/json;charset=utf-8");
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity, HttpMethod.POST, params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, new Gson().fromJson(result, DownLineExchangeRecordEntity.class)));
            }

            @Override
            public void OnFail(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, result));
            }
        });
    }


    /**
     * Fetches a single order by orderCode and parses it into OnLineOrderDetailsEntity. This call
     * has no paging fields.
     */
    public static void getOnLineGoodsOrder(Activity activity, final int TASK, String orderCode, final Handler mHandler) {
        RequestParams params = new RequestParams(Urls.getOnLineGoodsOrder);
        Map<String, Object> map = new HashMap<>();
        map.put("orderCode", orderCode);
        LogUtil.e(new Gson().toJson(map));
        params.addBodyParameter("getOnLineGoodsOrderDTO", new Gson().toJson(map), "application/json;charset=utf-8");
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity, HttpMethod.POST, params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, new Gson().fromJson(result, OnLineOrderDetailsEntity.class)));
            }

            @Override
            public void OnFail(String result) {
                // A failure carries the text handed to OnFail unchanged in obj.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, result));
            }
        });
    }

}
