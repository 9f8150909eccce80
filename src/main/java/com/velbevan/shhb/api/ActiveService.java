/*
 * Wraps the activity-related endpoints. Each static method builds a request for one URL from Urls,
 * hands it to a new BaseService and turns the reply into a Handler message. Every message uses
 * what = TASK and arg2 = TASK, with arg1 = 1 for success and 2 for failure. On success obj is the
 * data parsed by Gson into the matching entity, or the raw data string for the two commit calls;
 * on failure obj is BaseService's message string. The listener is registered after the request
 * starts, so the code relies on the reply arriving only after the method returns.
 */
package com.velbevan.shhb.api;

import android.app.Activity;
import android.os.Handler;

import com.google.gson.Gson;
import com.velbevan.shhb.bean.ActiveDetailEntity;
import com.velbevan.shhb.bean.ActiveGiftListEntity;
import com.velbevan.shhb.bean.ActiveGiftSendListEntity;
import com.velbevan.shhb.bean.ActiveListEntity;
import com.velbevan.shhb.interfaces.IResultService;
import com.velbevan.shhb.utils.HttpMethod;
import com.velbevan.shhb.utils.Urls;

import java.util.HashMap;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;

public class ActiveService {

    /**
     * pageNum is passed through unchanged, so the caller decides where counting starts; the page
     * size is fixed at 20.
     */
    public static void getActiveList(final Activity activity, final int TASK, String activityStatus, String employeeId, final int pageNum, final Handler mHandler) {

        RequestParams params = new RequestParams(Urls.activeList);

        HashMap<String, Object> map = new HashMap<>();
        map.put("activityStatus", activityStatus);
        map.put("employeeId", employeeId);
        map.put("pageNum", pageNum);
        map.put("pageSize", 20);
        LogUtil.e(new Gson().toJson(map));
        // The whole map goes as one body part named getActiveListDTO with a JSON content type, not
        // as separate form fields.
        params.addBodyParameter("getActiveListDTO", new Gson().toJson(map), "application/json;charset=utf-8");

        BaseService baseService = new BaseService();
        baseService.BaseAPISERVICE(activity, HttpMethod.POST, params);
        baseService.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                // obj is an entity here but a String in OnFail, so a receiver must check arg1
                // before casting obj.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, new Gson().fromJson(result, ActiveListEntity.class)));
            }

            @Override
            public void OnFail(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, result));
            }
        });

    }


    public static void getActiveDetail(final Activity activity, final int TASK, long id, final Handler mHandler) {

        // The id is appended as a path segment, so id 42 gives activeDetails followed by "/42";
        // the request is a POST with no body.
        RequestParams params = new RequestParams(Urls.activeDetails + "/" + id);
        BaseService baseService = new BaseService();
        baseService.BaseAPISERVICE(activity, HttpMethod.POST, params);
        baseService.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, new Gson().fromJson(result, ActiveDetailEntity.class)));
            }

            @Override
            public void OnFail(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, result));
            }
        });

    }


    /**
     * Sends id, evaluate and images as JSON in a part named activeGiftCommitDTO, the same part
     * name activeGiftCommit uses; on success obj is the raw data string, not a parsed entity.
     */
    public static void activeEnteringCommit(final Activity activity, final int TASK, String id, String evaluate, String images, final Handler mHandler) {

        RequestParams params = new RequestParams(Urls.activeEnteringCommit);
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("evaluate", evaluate);
        map.put("images", images);
        LogUtil.e(new Gson().toJson(map));
        params.addBodyParameter("activeGiftCommitDTO", new Gson().toJson(map), "application/json;charset=utf-8");
        BaseService baseService = new BaseService();
        baseService.BaseAPISERVICE(activity, HttpMethod.POST, params);
        baseService.setIResultService(new IResultService() {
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

    public static void getActiveGiftList(final Activity activity, final int TASK, long activeId, final Handler mHandler) {

        // Same path-id POST pattern as getActiveDetail, keyed by activeId.
        RequestParams params = new RequestParams(Urls.activeGiftList + "/" + activeId);
        BaseService baseService = new BaseService();
        baseService.BaseAPISERVICE(activity, HttpMethod.POST, params);
        baseService.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, new Gson().fromJson(result, ActiveGiftListEntity.class)));
            }

            @Override
            public void OnFail(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, result));
            }
        });

    }


    /**
     * Several JSON keys differ from the parameter names: issuser is sent as issuer, activeId as
     * activityId, receiver as receiverName, userPhone as userMobile and giftCount as getCount.
     * Every value is a String, so a count of 3 is sent as the text "3" and not as a number.
     */
    public static void activeGiftCommit(final Activity activity, final int TASK, String issuser, String giftName, String activeId, String receiver, String userPhone, String giftId, String giftCount, String getDate, final Handler mHandler) {

        RequestParams params = new RequestParams(Urls.activeGiftCommit);

        HashMap<String, Object> map = new HashMap<>();
        map.put("issuer", issuser);
        map.put("giftName", giftName);
        map.put("activityId", activeId);
        map.put("receiverName", receiver);
        map.put("userMobile", userPhone);
        map.put("giftId", giftId);
        map.put("getCount", giftCount);
        map.put("getDate", getDate);


        LogUtil.e(new Gson().toJson(map));
        params.addBodyParameter("activeGiftCommitDTO", new Gson().toJson(map), "application/json;charset=utf-8");
        BaseService baseService = new BaseService();
        baseService.BaseAPISERVICE(activity, HttpMethod.POST, params);
        baseService.setIResultService(new IResultService() {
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
     * activeId is a String here, although getActiveGiftList takes a long; it goes into the JSON as
     * text under activityId, with the fixed page size of 20.
     */
    public static void activeGiftSendList(final Activity activity, final int TASK, String activeId, final int pageNum, final Handler mHandler) {

        RequestParams params = new RequestParams(Urls.activeGiftSendList);
        HashMap<String, Object> map = new HashMap<>();
        map.put("activityId", activeId);
        map.put("pageNum", pageNum);
        map.put("pageSize", 20);
        LogUtil.e(new Gson().toJson(map));
        params.addBodyParameter("activeGiftSendListDTO", new Gson().toJson(map), "application/json;charset=utf-8");
        BaseService baseService = new BaseService();
        baseService.BaseAPISERVICE(activity, HttpMethod.POST, params);
        baseService.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, new Gson().fromJson(result, ActiveGiftSendListEntity.class)));
            }

            @Override
            public void OnFail(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, result));
            }
        });

    }
}
