/*
 * Queries and updates terminal devices through BaseService. Each reply reaches the Handler as a
 * message with what and arg2 set to TASK, arg1 set to 1 for success or 2 for failure, and obj
 * holding either a Gson-parsed entity or the raw string. The list and update calls send their
 * fields as a JSON body part, while the detail call puts the device id in the URL path and sends
 * no body.
 */
package com.velbevan.shhb.api;

import android.app.Activity;
import android.os.Handler;

import com.google.gson.Gson;
import com.velbevan.shhb.bean.DeviceDetailEntity;
import com.velbevan.shhb.bean.DeviceListEntity;
import com.velbevan.shhb.interfaces.IResultService;
import com.velbevan.shhb.utils.HttpMethod;
import com.velbevan.shhb.utils.Urls;

import java.util.HashMap;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;

public class DeviceService {

    /**
     * The three filters are Strings and go into the JSON as text; pageNum is written as a number.
     */
    public static void getDeviceList(final Activity activity, final int TASK, String areaCode, String terminalType, String terminalState, final int pageNum, final Handler mHandler) {
        RequestParams params = new RequestParams(Urls.DeviceList);

        HashMap<String, Object> map = new HashMap<>();
        map.put("areaCode", areaCode);
        map.put("terminalType", terminalType);
        map.put("terminalState", terminalState);
        map.put("pageNum", pageNum);
        // pageSize is sent as an empty string rather than the 20 the other list calls use, so the
        // server decides how many rows come back.
        map.put("pageSize", "");
        LogUtil.d(new Gson().toJson(map));
        // The JSON goes in a part named TerminalQueryDTO; this class logs it at debug level, where
        // the other services log at error level.
        params.addBodyParameter("TerminalQueryDTO", new Gson().toJson(map), "application/json;charset=utf-8");
        BaseService baseService = new BaseService();
        baseService.BaseAPISERVICE(activity, HttpMethod.POST, params);
        baseService.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, new Gson().fromJson(result, DeviceListEntity.class)));
            }

            @Override
            public void OnFail(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, result));
            }
        });


    }

    public static void getDeviceDeatail(final Activity activity, final int TASK, long deviceId, final Handler mHandler) {

        // deviceId is appended as a path segment, so 15 gives DeviceDetail followed by "/15"; the
        // request is a POST with no body.
        RequestParams params = new RequestParams(Urls.DeviceDetail + "/" + deviceId);

        BaseService baseService = new BaseService();
        baseService.BaseAPISERVICE(activity, HttpMethod.POST, params);
        baseService.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, new Gson().fromJson(result, DeviceDetailEntity.class)));
            }

            @Override
            public void OnFail(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, result));
            }
        });

    }


    /**
     * terminalState and goodsNum are ints, so Gson writes them as JSON numbers (goodsNum 5 becomes
     * 5, not "5"); the map goes in a part named terminalDTO.
     */
    public static void deviceUpdata(final Activity activity, final int TASK, String terminalNo, int terminalState, int goodsNum,
                                    String remarks, final Handler mHandler) {

        RequestParams params = new RequestParams(Urls.DeviceUpdata);

        HashMap<String, Object> map = new HashMap<>();
        map.put("terminalNo", terminalNo);
        map.put("terminalState", terminalState);
        map.put("goodsNum", goodsNum);
        map.put("remarks", remarks);
        LogUtil.d(new Gson().toJson(map));
        params.addBodyParameter("terminalDTO", new Gson().toJson(map), "application/json;charset=utf-8");

        BaseService baseService = new BaseService();
        baseService.BaseAPISERVICE(activity, HttpMethod.POST, params);
        baseService.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                // Success carries the raw data or message string; no entity is parsed for an
                // update.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, result));
            }

            @Override
            public void OnFail(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, result));
            }
        });

    }


}
