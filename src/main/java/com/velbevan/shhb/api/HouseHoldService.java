/*
 * Handles the resident and household requests: paged resident lists, resident details in two
 * forms, detail edits, the areas assigned to an employee, appeals, co-resident lookup, lookup by
 * scanned or typed code, and score or coin changes. Most calls serialize a field map with Gson
 * into one JSON body part. Some instead put an id straight into the URL path, areacode sends a
 * plain named parameter, and residentappeal builds its JSON by hand. Each call gets a new
 * BaseService and reports to the caller's Handler with what and arg2 set to TASK and arg1 set to 1
 * for success or 2 for failure. On failure obj is the text handed to OnFail, except in
 * getQuearters, which substitutes a fixed message.
 */
package com.velbevan.shhb.api;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velbevan.shhb.bean.AddressEntity;
import com.velbevan.shhb.bean.AppealEntity;
import com.velbevan.shhb.bean.HouseHoldDetailEntity;
import com.velbevan.shhb.bean.HouseHoldEntity;
import com.velbevan.shhb.bean.OtherEntity;
import com.velbevan.shhb.bean.ScanOrInputUserEntity;
import com.velbevan.shhb.bean.ScoreCoinEntity;
import com.velbevan.shhb.bean.YQHouseHoldDetailEntity;
import com.velbevan.shhb.interfaces.IResultService;
import com.velbevan.shhb.utils.HttpMethod;
import com.velbevan.shhb.utils.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;

public class HouseHoldService {
    /**
     * 分页获取住户列表
     */
    public static void getHouseHoldList(Activity activity, final int TASK, String code, int querterState, String param, int pageNum, final Handler mHandler) {
        // Pages through residents that match code, querterState and the free-text param, at 20 per
        // page. Before sending, it logs the JSON under the YIQU tag and the code on its own
        // through LogUtil.
        RequestParams params = new RequestParams(Urls.getHouseHoldList);
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        // The key sent is spelled querterState; renaming the Java parameter does not change what
        // the server receives.
        map.put("querterState", querterState);
        map.put("param", param);
        map.put("pageNum", pageNum);
        map.put("pageSize", 20);
        Log.d("YIQU", new Gson().toJson(map));
        LogUtil.e("   ====   " + code);
        params.addBodyParameter("residentByCodeQueryDTO", new Gson().toJson(map), "application/json;charset=utf-8");
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity, HttpMethod.POST, params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                // The reply is parsed into HouseHoldEntity inside the callback, so malformed JSON
                // throws here instead of producing an arg1 = 2 message.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, new Gson().fromJson(result, HouseHoldEntity.class)));
            }

            @Override
            public void OnFail(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, result));
            }
        });
    }

    /**
     * 查看住户详情
     */
    public static void getHouseHoldDETAIL(Activity activity, final int TASK, String customerId, int month, String residentId, final Handler mHandler) {
        // The detail query sends month as a JSON number next to the two string ids, all inside the
        // residentDetailDTO part.
        RequestParams params = new RequestParams(Urls.HouseHoldDetail);
        Map<String, Object> map = new HashMap<>();
        map.put("customerId", customerId);
        map.put("month", month);
        map.put("residentId", residentId);
        LogUtil.e(new Gson().toJson(map));
        params.addBodyParameter("residentDetailDTO", new Gson().toJson(map), "application/json;charset=utf-8");
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity, HttpMethod.POST, params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, new Gson().fromJson(result, HouseHoldDetailEntity.class)));
            }

            @Override
            public void OnFail(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, result));
            }
        });
    }


    /**
     * 查看住户详情
     */
    public static void getYQHouseHoldDETAIL(Activity activity, final int TASK, String id, final Handler mHandler) {
        // id is joined after a slash without encoding, so id "42" targets Urls.YQHouseHoldDetail +
        // "/42". No body is attached to this POST.
        RequestParams params = new RequestParams(Urls.YQHouseHoldDetail + "/" + id);
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity, HttpMethod.POST, params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, new Gson().fromJson(result, YQHouseHoldDetailEntity.class)));
            }

            @Override
            public void OnFail(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, result));
            }
        });
    }

    /**
     * 修改住户信息
     */
    public static void CommitHouseHoldInfo(Activity activity, final int TASK, String id, String detailCode, String icCode, String evaluation, String remarks, final Handler mHandler) {
        // Sends the edited fields for one household under quartersDTO. The reply reaches the
        // Handler as raw text for both outcomes.
        RequestParams params = new RequestParams(Urls.HouseHoldDetailUpdate);
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("icCode", icCode);
        map.put("detailCode", detailCode);
        map.put("evaluation", evaluation);
        map.put("remarks", remarks);
        LogUtil.e(new Gson().toJson(map));
        params.addBodyParameter("quartersDTO", new Gson().toJson(map), "application/json;charset=utf-8");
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
     * 查看员工所负责小区编码
     */
    public static void getQuearters(Activity activity, final int TASK, String employeeId, final Handler mHandler) {
        // employeeId becomes the last path segment. This is the only call in the class that uses
        // GET.
        RequestParams params = new RequestParams(Urls.employeeArea + "/" + employeeId);
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity, HttpMethod.GET, params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                // The TypeToken keeps the AddressEntity element type, so obj is an ArrayList of
                // AddressEntity objects.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, new Gson().fromJson(result, new TypeToken<ArrayList<AddressEntity>>() {
                }.getType())));
            }

            @Override
            public void OnFail(String result) {
                // The failure text is dropped and replaced by a fixed message saying the employee
                // has no related area information, so receivers cannot tell one failure cause from
                // another.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, "员工没有相关区域信息"));
            }
        });
    }


    /**
     * 查看员工所负责小区
     */
    public static void areacode(Activity activity, final int TASK, String code, final Handler mHandler) {
        RequestParams params = new RequestParams(Urls.areacode);
        // code is added as a named request parameter rather than a JSON body part, unlike most
        // calls in this class.
        params.addParameter("code", code);
        LogUtil.d("小区编码：" + code);
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity, HttpMethod.POST, params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                // The parsed list is held in a local variable before it is posted; the message has
                // the same shape as in getQuearters.
                ArrayList<AddressEntity> list = new Gson().fromJson(result, new TypeToken<ArrayList<AddressEntity>>() {
                }.getType());
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, list));
            }

            @Override
            public void OnFail(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, result));
            }
        });
    }

    /**
     * 查看申诉信息（驳回信息等）
     */
    public static void residentappeal(Activity activity, final int TASK, String residentId, final Handler mHandler) {
        RequestParams params = new RequestParams(Urls.residentappeal);
        // The JSON is built by concatenation with residentId left unquoted, so residentId "15"
        // yields {"residentId":15}. The value must be numeric text for the body to be valid JSON.
        params.addBodyParameter("residentAppeal", "{\"residentId\":" + residentId + "}", "application/json;charset=utf-8");
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity, HttpMethod.POST, params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                // The reply is parsed into AppealEntity, which holds the appeal or rejection
                // details for that resident.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, new Gson().fromJson(result, AppealEntity.class)));
            }

            @Override
            public void OnFail(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, result));
            }
        });
    }


    /**
     * 提交申诉
     */
    public static void AppealCommit(Activity activity, final int TASK, String id, String appealRemarks, String appealStatus, final Handler mHandler) {
        // Posts a verdict on one appeal to the verify endpoint, with id, appealRemarks and
        // appealStatus in the residentAppeal part. All three are Strings and are sent quoted.
        RequestParams params = new RequestParams(Urls.residentappealverify);
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("appealRemarks", appealRemarks);
        map.put("appealStatus", appealStatus);
        LogUtil.e(new Gson().toJson(map));
        params.addBodyParameter("residentAppeal", new Gson().toJson(map), "application/json;charset=utf-8");
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity, HttpMethod.POST, params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                // On success the server reply is ignored and replaced by a fixed string meaning
                // the appeal succeeded.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, "申诉成功"));
            }

            @Override
            public void OnFail(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, result));
            }
        });
    }

    /**
     * 查看同户人员信息
     */
    public static void otherPerson(Activity activity, final int TASK, String residentId, final Handler mHandler) {
        // Looks up the people registered in the same household as residentId and parses the reply
        // into OtherEntity.
        RequestParams params = new RequestParams(Urls.otherperson);
        Map<String, Object> map = new HashMap<>();
        map.put("residentId", residentId);
        LogUtil.e(new Gson().toJson(map));
        params.addBodyParameter("getOtherPeopleDTO", new Gson().toJson(map), "application/json;charset=utf-8");
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity, HttpMethod.POST, params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, new Gson().fromJson(result, OtherEntity.class)));
            }

            @Override
            public void OnFail(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, result));
            }
        });
    }

    /**
     * 获取居民信息
     */
    public static void scanOrInputGetUserMsg(Activity activity, final int TASK, String code, final Handler mHandler) {
        // The scanned or typed code becomes the last URL segment as it is, for example code "A1"
        // gives Urls.scanOrInputGetUserMsg + "/A1". No body is sent.
        RequestParams params = new RequestParams(Urls.scanOrInputGetUserMsg + "/" + code);
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity, HttpMethod.POST, params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                ScanOrInputUserEntity entity = new Gson().fromJson(result, ScanOrInputUserEntity.class);
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, entity));
            }

            @Override
            public void OnFail(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, result));
            }
        });
    }

    /**
     * 获取居民信息
     */
    public static void scanOrInputGetYQUserMsg(Activity activity, final int TASK, String code, final Handler mHandler) {
        // Does the same lookup against the YQ endpoint. Both methods parse into
        // ScanOrInputUserEntity, so one receiver branch can handle either result.
        RequestParams params = new RequestParams(Urls.scanOrInputGetYQUserMsg + "/" + code);
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity, HttpMethod.POST, params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                ScanOrInputUserEntity entity = new Gson().fromJson(result, ScanOrInputUserEntity.class);
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, entity));
            }

            @Override
            public void OnFail(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, result));
            }
        });
    }

    /**
     * type 为3时领取福袋，其他为修改积分
     */
    public static void getScoreOrYicoin(Activity activity, final int TASK, String account, int amount, String changeType, String operator, int type, String userId, long usercompareId, final Handler mHandler) {
        // Chooses the endpoint from type: 3 goes to Urls.getFuDai, and any other value, for
        // example 1, goes to Urls.getScoreOrYicoin. The body is the same in both cases.
        String url = type != 3 ? Urls.getScoreOrYicoin : Urls.getFuDai;
        RequestParams params = new RequestParams(url);
        Map<String, Object> map = new HashMap<>();
        map.put("account", account);
        map.put("amount", amount);
        map.put("changeType", changeType);
        map.put("operator", operator);
        // souceType is always 30. type is also written into the body, so the server gets the same
        // value that picked the URL.
        map.put("souceType", 30);
        map.put("type", type);
        map.put("userId", userId);
        // usercompareId is a primitive long, so it always appears in the JSON, while the String
        // fields are omitted when null under Gson's default settings.
        map.put("usercompareId", usercompareId);
        LogUtil.e(new Gson().toJson(map));
        params.addBodyParameter("residentDetailDTO", new Gson().toJson(map), "application/json;charset=utf-8");
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity, HttpMethod.POST, params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                // Logs the raw reply before it is parsed into ScoreCoinEntity, so the text is
                // still logged if parsing then throws.
                LogUtil.e(result);
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, new Gson().fromJson(result, ScoreCoinEntity.class)));
            }

            @Override
            public void OnFail(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, result));
            }
        });
    }


}
