/*
 * Requests MainNumEntity data for one employee: the employee number is appended to the MainNum
 * path and a POST goes through a new BaseService. The Handler then gets a message whose what and
 * arg2 are TASK, with arg1 = 1 and a list of MainNumEntity, or arg1 = 2 and the error text.
 */
package com.velbevan.shhb.api;

import android.app.Activity;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velbevan.shhb.bean.MainNumEntity;
import com.velbevan.shhb.interfaces.IResultService;
import com.velbevan.shhb.utils.HttpMethod;
import com.velbevan.shhb.utils.Urls;

import java.util.ArrayList;

import org.xutils.http.RequestParams;

public class MainService {

    /**
     * 首页接口
     * @param mContext
     * @param TASK
     * @param employeeNo
     * @param mHandler
     */
    public static void mainNumService(Activity mContext, final int TASK, String employeeNo, final Handler mHandler) {
        final BaseService service = new BaseService();
        RequestParams params = new RequestParams(Urls.MainNum + "/" + employeeNo);
        service.BaseAPISERVICE(mContext,HttpMethod.POST,params);
        service.setIResultService(new IResultService() {

            @Override
            public void OnSuccess(String result) {
                // The TypeToken keeps the element type, so obj is an ArrayList of MainNumEntity
                // rather than a list of generic maps.
                mHandler.sendMessage(mHandler.obtainMessage(TASK,1,TASK, new Gson().fromJson(result, new TypeToken<ArrayList<MainNumEntity>>(){}.getType())));
            }

            @Override
            public void OnFail(String error) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK,2,TASK, error));
            }
        });
    }
}
