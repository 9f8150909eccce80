/*
 * Posts an employee's sign-in with site and coordinates as a JSON body and reports to the caller's
 * Handler with arg1 1 for success or 2 for failure, passing the raw response text as obj in both
 * cases.
 */
package com.velbevan.shhb.api;

import android.app.Activity;
import android.os.Handler;

import com.google.gson.Gson;
import com.velbevan.shhb.interfaces.IResultService;
import com.velbevan.shhb.utils.HttpMethod;
import com.velbevan.shhb.utils.Urls;

import java.util.HashMap;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;

public class SignService {

    /**
     * longitude and latitude are taken as Strings, so they appear in the JSON as quoted strings,
     * not numbers.
     */
    public static void signService(Activity mContext, final int TASK, String employeeId,
                                       String employeeName, String signSite,String longitude,
                                       String latitude,
            final Handler mHandler) {
        RequestParams params = new RequestParams(Urls.sign);
        HashMap<String, Object> map = new HashMap<>();
        map.put("employeeId", employeeId);
        map.put("employeeName", employeeName);
        map.put("signSite", signSite);
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        LogUtil.e(new Gson().toJson(map));
        // The body part name is residentAppeal even though this is a sign-in. A single typed body
        // item goes as the raw JSON body, so the name is not sent.
        params.addBodyParameter("residentAppeal", new Gson().toJson(map), "application/json;charset=utf-8");
        BaseService bse = new BaseService();
        bse.BaseAPISERVICE(mContext, HttpMethod.POST, params);
        bse.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String data) {
                // The response is not parsed: the handler gets the raw text.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1,
                        TASK, data));

            }

            @Override
            public void OnFail(String data) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2,
                        TASK, data));
            }
        });
    }
}
