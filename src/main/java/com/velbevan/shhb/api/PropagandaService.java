/*
 * Requests for publicity items: a paged list, one item's detail, and the submission of a publicity
 * visit with its feedback. The list and submit calls post a Gson-built JSON body as the
 * TerminalQueryDTO part, while the detail call is a GET with the id in the path. Each call uses
 * its own BaseService and reports through the Handler with what=task, arg1 of 1 or 2, and
 * arg2=task. obj holds the parsed entity, a fixed text or the failure message.
 */
package com.velbevan.shhb.api;

import android.app.Activity;
import android.os.Handler;

import com.google.gson.Gson;
import com.velbevan.shhb.bean.PropagandaDetailEntity;
import com.velbevan.shhb.bean.PropagandaEntity;
import com.velbevan.shhb.interfaces.IResultService;
import com.velbevan.shhb.utils.HttpMethod;
import com.velbevan.shhb.utils.Urls;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;

public class PropagandaService {

    /**
     * Fetches one page of publicity items, filtered by area code, publicity type and status.
     */
    public static void getProList(final Activity activity, final int task, String areaCode, String publicityType, String publicityStatus, long residentId, int pageNum, final Handler mHandler) {
        RequestParams params = new RequestParams(Urls.proList);
        Map<Object, Object> param = new HashMap<Object, Object>();
        param.put("areaCode", areaCode);
        param.put("publicityType", publicityType);
        param.put("publicityStatus", publicityStatus);
        // A residentId of -1 means no resident filter and leaves the key out of the JSON. For
        // example, -1 sends only the filter and paging fields, while 57 adds "residentId":57.
        if (residentId != -1) {
            param.put("residentId", residentId);
        }
        param.put("pageNum", pageNum);
        // Page size is fixed at 20 for each request; only pageNum comes from the caller.
        param.put("pageSize", 20);
        LogUtil.d(new Gson().toJson(param));
        String jsonData = new Gson().toJson(param);
        params.addBodyParameter("TerminalQueryDTO", jsonData, "application/json;charset=utf-8");
        BaseService baseService = new BaseService();
        baseService.BaseAPISERVICE(activity, HttpMethod.POST, params);
        baseService.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                // The body is parsed into one PropagandaEntity; a response that Gson cannot map
                // throws here rather than reaching OnFail.
                mHandler.sendMessage(mHandler.obtainMessage(task, 1, task, new Gson().fromJson(result, PropagandaEntity.class)));
            }

            @Override
            public void OnFail(String msg) {
                mHandler.sendMessage(mHandler.obtainMessage(task, 2, task, msg));
            }
        });
    }

    public static void getProDetail(final Activity activity, final int task, String id, final Handler mHandler) {
        // The id is appended as a path segment, so id "42" gives Urls.proDetail + "/42"; no body
        // part is added to this GET.
        RequestParams params = new RequestParams(Urls.proDetail + "/" + id);
        BaseService baseService = new BaseService();
        baseService.BaseAPISERVICE(activity, HttpMethod.GET, params);
        baseService.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(task, 1, task, new Gson().fromJson(result, PropagandaDetailEntity.class)));
            }

            @Override
            public void OnFail(String msg) {
                mHandler.sendMessage(mHandler.obtainMessage(task, 2, task, msg));
            }
        });
    }

    /**
     * Submits a publicity result; all nine string fields are sent as given, with no checks here.
     */
    public static void getProCommit(final Activity activity, final int task, String id, String residentMasterName, String phone, String address, String publicityType, String publicityFeedback,String feedbackImg,String eventId , String updateBy, final Handler mHandler) {
        RequestParams params = new RequestParams(Urls.proCommit);
        Map<Object, Object> param = new HashMap<Object, Object>();
        param.put("id", id);
        param.put("residentMasterName", residentMasterName);
        param.put("phone", phone);
        param.put("address", address);
        param.put("publicityType", publicityType);
        param.put("publicityFeedback", publicityFeedback);
        param.put("feedbackImg",feedbackImg);
        param.put("eventId",eventId);
        param.put("updateBy",updateBy);
        // Logs the outgoing JSON at debug level before it is sent.
        LogUtil.d(new Gson().toJson(param));
        String jsonData = new Gson().toJson(param);
        params.addBodyParameter("TerminalQueryDTO", jsonData, "application/json;charset=utf-8");
        BaseService baseService = new BaseService();
        baseService.BaseAPISERVICE(activity, HttpMethod.POST, params);
        baseService.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                // The response body is ignored, and obj is always this fixed success text, so the
                // receiver can show it directly.
                mHandler.sendMessage(mHandler.obtainMessage(task, 1, task, "宣传成功"));
            }

            @Override
            public void OnFail(String msg) {
                mHandler.sendMessage(mHandler.obtainMessage(task, 2, task, msg));
            }
        });
    }

}
