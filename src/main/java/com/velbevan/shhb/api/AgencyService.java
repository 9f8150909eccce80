/*
 * Calls the to-do and resident endpoints through BaseService and reports each reply to the
 * Handler: what and arg2 carry TASK, arg1 is 1 on success and 2 on failure, and obj holds a
 * Gson-parsed entity or the raw string. The list call sends a JSON body part, the status update
 * sends plain parameters, and the resident lookup is a GET with the id in the path.
 */
package com.velbevan.shhb.api;

import android.app.Activity;
import android.os.Handler;

import com.google.gson.Gson;
import com.velbevan.shhb.bean.AgencyEntity;
import com.velbevan.shhb.bean.ResidentEntity;
import com.velbevan.shhb.interfaces.IResultService;
import com.velbevan.shhb.utils.HttpMethod;
import com.velbevan.shhb.utils.Urls;

import java.util.HashMap;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;

public class AgencyService {

    /**
     * eventState filters the list and pageSize is fixed at 20; the map is sent as JSON in a part
     * named changePasswordDTO, so the server reads it under that name.
     */
    public static void getAgencyList(final Activity activity, final int TASK, String employeeId, int pageNum, int eventState, final Handler mHandler) {

        RequestParams params = new RequestParams(Urls.Agency);
        HashMap<String, Object> map = new HashMap<>();
        map.put("employeeId", employeeId);
        map.put("pageNum", pageNum);
        map.put("pageSize", 20);
        map.put("eventState", eventState);
        LogUtil.e(new Gson().toJson(map));
        params.addBodyParameter("changePasswordDTO", new Gson().toJson(map), "application/json;charset=utf-8");

        BaseService baseService = new BaseService();
        baseService.BaseAPISERVICE(activity, HttpMethod.POST, params);
        baseService.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, new Gson().fromJson(result, AgencyEntity.class)));

            }

            @Override
            public void OnFail(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, result));

            }
        });


    }

    /**
     * 需要更新待办事项状态
     *
     * @param activity
     * @param TASK
     * @param id
     * @param eventStatus
     * @param mHandler
     */

    public static void updatastatus(final Activity activity, final int TASK, String id, String eventStatus, final Handler mHandler) {

        RequestParams params = new RequestParams(Urls.updatastatus);

        // id and eventStatus go as separate plain request parameters, not as a JSON part as in
        // getAgencyList.
        params.addParameter("id", id);
        params.addParameter("eventStatus", eventStatus);
        BaseService baseService = new BaseService();
        baseService.BaseAPISERVICE(activity, HttpMethod.POST, params);
        baseService.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                // On success obj is the raw data or message string; nothing is parsed.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, result));
            }

            @Override
            public void OnFail(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, result));

            }
        });


    }


    public static void resident(final Activity activity, final int TASK, String id, final Handler mHandler) {

        // The only GET among these calls: the id is a path segment, so "7" gives resident followed
        // by "/7".
        RequestParams params = new RequestParams(Urls.resident + "/" + id);
        BaseService baseService = new BaseService();
        baseService.BaseAPISERVICE(activity, HttpMethod.GET, params);
        baseService.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {

                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, new Gson().fromJson(result, ResidentEntity.class)));
            }

            @Override
            public void OnFail(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, result));
            }
        });


    }
}
