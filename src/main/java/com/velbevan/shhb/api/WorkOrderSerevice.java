/*
 * Sends work-order requests to the server and reports each outcome back to the caller through an
 * Android Handler. Every method builds xUtils RequestParams for one endpoint from Urls and, for
 * POST calls, packs its arguments into a HashMap that Gson turns into a single JSON body part. It
 * then hands the request to a fresh BaseService and registers an IResultService callback. Each
 * callback posts exactly one Message whose what and arg2 both carry the caller's TASK code, whose
 * arg1 is 1 on success or 2 on failure, and whose obj is either a parsed entity or the raw
 * response string. No state is kept between calls.
 */
package com.velbevan.shhb.api;

import android.app.Activity;
import android.os.Handler;

import com.google.gson.Gson;
import com.velbevan.shhb.bean.WorkEntity;
import com.velbevan.shhb.bean.WorkOrderEntity;
import com.velbevan.shhb.bean.WorkOrderRenEntity;
import com.velbevan.shhb.interfaces.IResultService;
import com.velbevan.shhb.utils.HttpMethod;
import com.velbevan.shhb.utils.Urls;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;

/**
 * 工单业务
 */
public class WorkOrderSerevice {

    /**
     * Fetches one page of work orders for an employee, filtered by orderState; pageNum is passed
     * through unchanged while the page size is fixed at 20 whatever the caller needs.
     */
    public static void workorderList(final Activity activity, final int TASK, final String employeeId, final int orderState, final int pageNum, final Handler mHandler){
        RequestParams params = new RequestParams(Urls.workorder);
        Map<String,Object> m =new HashMap<>();
        m.put("employeeId",employeeId);
        m.put("orderState",orderState);
        m.put("pageNum",pageNum);
        m.put("pageSize",20);
        // The map is serialized twice, once for the debug log and once for the body; both strings
        // match because the map is not changed in between.
        LogUtil.d(new Gson().toJson(m));
        // The JSON goes out as one named body part with an explicit UTF-8 JSON content type, so
        // non-ASCII values such as Chinese text keep their encoding.
        params.addBodyParameter("WORKORDER",new Gson().toJson(m),"application/json;charset=utf-8");
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity,HttpMethod.POST,params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                // The response is parsed into WorkOrderEntity here, so the handler receives a
                // typed object in obj; malformed JSON makes Gson throw, and then no message is
                // sent.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, new Gson().fromJson(result, WorkOrderEntity.class)));
            }

            @Override
            public void OnFail(String result) {
                // On failure obj is the raw result string, so a receiver must check arg1 before
                // casting obj, since the same TASK code arrives for both outcomes.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, result));
            }
        });
    }


    public static void workorderDetail(final Activity activity, final int TASK, String id, final Handler mHandler){
        // The id becomes the last path segment rather than a body field; Java string concatenation
        // turns a null id into the text null in the URL.
        RequestParams params = new RequestParams(Urls.workorderDetail+"/"+id);
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity,HttpMethod.GET,params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                // Detail responses are parsed as WorkEntity, a different type from the
                // WorkOrderEntity used by the list calls.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, new Gson().fromJson(result, WorkEntity.class)));

            }

            @Override
            public void OnFail(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, result));

            }
        });
    }

    public static void workorderupdate(final Activity activity, final int TASK,String id,String distributionId,String employeeId,String eventId, final Handler mHandler){
        RequestParams params = new RequestParams(Urls.workorderupdate);
        Map<String,Object> m =new HashMap<>();
        // Under Gson's default settings a null argument is left out of the JSON object entirely
        // rather than sent as null.
        m.put("id",id);
        m.put("distributionId",distributionId);
        m.put("employeeId",employeeId);
        m.put("eventId",eventId);

        LogUtil.d(new Gson().toJson(m));
        params.addBodyParameter("changePasswordDTO",new Gson().toJson(m),"application/json;charset=utf-8");
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity,HttpMethod.POST,params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                // Success passes the unparsed response string, unlike the list calls, so receivers
                // of this TASK cast obj to String in both outcomes.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, result));

            }

            @Override
            public void OnFail(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, result));

            }
        });
    }

    /**
     * Uses the same fixed page size of 20 and the same WorkOrderEntity parsing as workorderList,
     * but has no state filter.
     */
    public static void workorderRecordList(final Activity activity, final int TASK,String employeeId,int pageNum, final Handler mHandler){
        RequestParams params = new RequestParams(Urls.workorderrecordList);
        Map<String,Object> m =new HashMap<>();
        m.put("employeeId",employeeId);
        m.put("pageNum",pageNum);
        m.put("pageSize",20);
        LogUtil.d(new Gson().toJson(m));
        params.addBodyParameter("WORKRECORDDTO",new Gson().toJson(m),"application/json;charset=utf-8");
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity,HttpMethod.POST,params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, new Gson().fromJson(result, WorkOrderEntity.class)));
            }

            @Override
            public void OnFail(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, result));
            }
        });
    }



    public static void workorderZhiPaiRen(final Activity activity, final int TASK, String id, int pageNum, final Handler mHandler){
        RequestParams params = new RequestParams(Urls.workorderZhiPaiRenList);
        Map<String,Object> m =new HashMap<>();
        m.put("id",id);
        m.put("pageNum",pageNum);
        // Page size 500 is much larger than the 20 used by the other lists, so one page can hold
        // up to 500 entries.
        m.put("pageSize",500);
        LogUtil.d(new Gson().toJson(m));
        params.addBodyParameter("workorderZhiPaiRen",new Gson().toJson(m),"application/json;charset=utf-8");
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity,HttpMethod.POST,params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                // The assignee list is parsed into WorkOrderRenEntity before being posted.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, new Gson().fromJson(result, WorkOrderRenEntity.class)));
            }

            @Override
            public void OnFail(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, result));
            }
        });
    }

    public static void workorderFeedback(final Activity activity, final int TASK,String id,String updateBy,String userId,String dealFeedback,String eventId, final Handler mHandler){
        RequestParams params = new RequestParams(Urls.workorderfeedback);
        Map<String,Object> m =new HashMap<>();
        // As with the other map-based bodies, any null argument here is dropped from the JSON
        // under Gson's default settings.
        m.put("id",id);
        m.put("updateBy",updateBy);
        m.put("userId",userId);
        m.put("dealFeedback",dealFeedback);
        m.put("eventId",eventId);


        LogUtil.d(new Gson().toJson(m));
        params.addBodyParameter("changePasswordDTO",new Gson().toJson(m),"application/json;charset=utf-8");
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity,HttpMethod.POST,params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                // Like workorderupdate, success forwards the raw string, leaving the caller to
                // read the server's reply.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, result));

            }

            @Override
            public void OnFail(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, result));

            }
        });
    }

}
