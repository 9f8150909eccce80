/*
 * Three static calls for bag distribution: look up a scanned bag barcode, commit a handout, and
 * page the handout records. Each serializes a HashMap as a named JSON body, sends it as a POST
 * through a fresh BaseService, and posts a Message to the caller's Handler. In that Message, what
 * and arg2 are TASK and arg1 is 1 for success or 2 for failure, with the raw failure text as obj.
 */
package com.velbevan.shhb.api;

import android.app.Activity;
import android.os.Handler;

import com.google.gson.Gson;
import com.velbevan.shhb.bean.SendBagDetailEntity;
import com.velbevan.shhb.bean.SendBagMessageEntity;
import com.velbevan.shhb.interfaces.IResultService;
import com.velbevan.shhb.utils.HttpMethod;
import com.velbevan.shhb.utils.Urls;

import java.util.HashMap;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;

/**
 * Holds no state. The methods are independent and may be called in any order.
 */
public class SendBagService {

    public static void scanBagCodeGetMessage(Activity mContext, final int TASK, String areaCode,
                                             String areaName, String barcode, final Handler mHandler) {
        RequestParams params = new RequestParams(Urls.scanBagCode);
        HashMap<String, Object> map = new HashMap<>();
        map.put("areaCode",areaCode);
        map.put("areaName",areaName);
        map.put("barcode",barcode);
        // Logged at error level, unlike the debug logging in the recovery calls; the logged JSON
        // includes the scanned barcode.
        LogUtil.e(new Gson().toJson(map));
        params.addBodyParameter("scanBagCodeDTO", new Gson().toJson(map), "application/json;charset=utf-8");
        BaseService bse = new BaseService();
        bse.BaseAPISERVICE(mContext, HttpMethod.POST, params);
        bse.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String data) {
                // A successful scan is parsed into a SendBagMessageEntity.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1,
                        TASK, new Gson().fromJson(data, SendBagMessageEntity.class)));

            }

            @Override
            public void OnFail(String data) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2,
                        TASK, data));
            }
        });
    }

    /**
     * Commits a handout covering the bag numbers from startNo to endNo for one resident.
     * residentId, bagType and sendNum are boxed types, so null can be passed, and with Gson's
     * default settings a null drops that key from the body.
     */
    public static void sendBagCommint(Activity mContext, final int TASK, String startNo,
                                       String endNo, Long residentId,String areaCode,String areaName,
                                      String terminalNo,String employeeId,
                                      Integer bagType,Integer sendNum,final Handler mHandler) {
        RequestParams params = new RequestParams(Urls.scanBagCommint);
        HashMap<String, Object> map = new HashMap<>();
        map.put("startNo",startNo);
        map.put("endNo",endNo);
        map.put("residentId",residentId);
        map.put("areaCode", areaCode);
        map.put("areaName",areaName);
        map.put("terminalNo",terminalNo);
        map.put("employeeId",employeeId);
        map.put("bagType",bagType);
        map.put("sendNum",sendNum);
        LogUtil.e(new Gson().toJson(map));
        params.addBodyParameter("sendBagCommintDTO", new Gson().toJson(map), "application/json;charset=utf-8");
        BaseService bse = new BaseService();
        bse.BaseAPISERVICE(mContext, HttpMethod.POST, params);
        bse.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String data) {
                // On success the handler receives the raw response text.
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

    /**
     * Pages the handout records for an area and dateTime filtered by provideType. The page size is
     * fixed at 20, so callers advance only pageNum.
     */
    public static void getSendBagDetails(Activity mContext, final int TASK,
                                         String areaCode,String dateTime,int provideType,int pageNum,
                                      final Handler mHandler) {
        RequestParams params = new RequestParams(Urls.sendBagDetails);
        HashMap<String, Object> map = new HashMap<>();
        map.put("areaCode",areaCode);
        map.put("dateTime",dateTime);
        map.put("provideType", provideType);
        map.put("pageNum",pageNum);
        map.put("pageSize",20);
        LogUtil.e(new Gson().toJson(map));
        params.addBodyParameter("sendBagDetailsDTO", new Gson().toJson(map), "application/json;charset=utf-8");
        BaseService bse = new BaseService();
        bse.BaseAPISERVICE(mContext, HttpMethod.POST, params);
        bse.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String data) {
                // Each page is parsed into a SendBagDetailEntity.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1,
                        TASK, new Gson().fromJson(data, SendBagDetailEntity.class)));

            }

            @Override
            public void OnFail(String data) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2,
                        TASK, data));
            }
        });
    }
}
