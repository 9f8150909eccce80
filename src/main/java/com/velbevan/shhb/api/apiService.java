/*
 * Wraps the account endpoints: login, profile lookup and update, password change and reset, SMS
 * verification codes, and area switching. Each method follows one pattern: build xUtils
 * RequestParams for a URL from Urls, serialize the arguments with Gson into one JSON body part for
 * POST calls, run the request through a new BaseService, and turn the IResultService callback into
 * a Handler Message. That message uses TASK as both what and arg2, arg1 1 for success and 2 for
 * failure, and obj holds either a parsed UserEntity or the raw response string. Login writes the
 * returned user through PreferencesHelper, and updataUserInfo reads the phone number from
 * UserHelper; the other calls depend only on their arguments.
 */
package com.velbevan.shhb.api;

import android.app.Activity;
import android.os.Handler;

import com.google.gson.Gson;
import com.velbevan.shhb.bean.UserEntity;
import com.velbevan.shhb.interfaces.IResultService;
import com.velbevan.shhb.utils.HttpMethod;
import com.velbevan.shhb.utils.Urls;
import com.velbevan.shhb.utils.appdata.UserHelper;
import com.velbevan.shhb.utils.sp.PreferencesHelper;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;

/**
 * api请求接口
 */
public class apiService {

    /**
     * Posts the mobile number and password as the employeeLoginDTO part; unlike most calls in this
     * class, the body is not logged.
     */
    public static void Login(final Activity activity, final int TASK, String mobile, String pwd,final Handler mHandler){
        RequestParams params = new RequestParams(Urls.login);
        Map<String,Object> m =new HashMap<>();
        m.put("mobile",mobile);
        m.put("pwd",pwd);
        params.addBodyParameter("employeeLoginDTO",new Gson().toJson(m),"application/json;charset=utf-8");
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity,HttpMethod.POST,params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                UserEntity entity = new Gson().fromJson(result, UserEntity.class);
                // The user is stored before the message is posted, so code handling the success
                // message can already read the saved user back.
                PreferencesHelper.saveData(entity);
                // obj carries the same UserEntity instance that was just saved.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, entity));

            }

            @Override
            public void OnFail(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, result));
            }
        });
    }

    public static void getUserInfo(final Activity activity, final int TASK, String id, final Handler mHandler){
        // The id is appended as a path segment for a GET with no body; a null id becomes the text
        // null in the URL.
        RequestParams params = new RequestParams(Urls.getUserInfo+"/"+id);
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity,HttpMethod.GET,params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                // The profile is parsed into UserEntity but, unlike Login, not stored, so the
                // receiver must save it if the stored copy should change.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, new Gson().fromJson(result, UserEntity.class)));
            }

            @Override
            public void OnFail(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, result));

            }
        });
    }

    /**
     * Changes the password for the account identified by mobile, authorised by a verificationCode
     * rather than the old password; updatepwd sends id and oldPwd instead.
     */
    public static void changePwd(final Activity activity, final int TASK, String mobile, String pwd, String verificationCode, final Handler mHandler){
        RequestParams params = new RequestParams(Urls.changePwd);
        Map<String,Object> m =new HashMap<>();
        m.put("mobile",mobile);
        m.put("pwd",pwd);
        m.put("verificationCode",verificationCode);
        params.addBodyParameter("changePasswordDTO",new Gson().toJson(m),"application/json;charset=utf-8");
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity,HttpMethod.POST,params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                // Success forwards the raw reply string, so obj is a String for both outcomes of
                // this TASK.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, result));

            }

            @Override
            public void OnFail(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, result));

            }
        });
    }

    /**
     * Changes the password for a known account id, which requires the current password as oldPwd
     * alongside the new pwd.
     */
    public static void updatepwd(final Activity activity,final int TASK,String id,String oldPwd,String pwd,final Handler mHandler){
        RequestParams params = new RequestParams(Urls.updatepwd);
        Map<String,Object> m =new HashMap<>();
        m.put("id",id);
        m.put("oldPwd",oldPwd);
        m.put("pwd",pwd);
        params.addBodyParameter("changePasswordDTO",new Gson().toJson(m),"application/json;charset=utf-8");
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity,HttpMethod.POST,params);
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
     * Asks the server to send a verification code to mtel; success only reports the server's reply
     * string.
     */
    public static void sendCode(final Activity activity,final int TASK,String mtel,final Handler mHandler){
        RequestParams params = new RequestParams(Urls.sendCode);
        Map<String,Object> m =new HashMap<>();
        m.put("mtel",mtel);
        LogUtil.e(new Gson().toJson(m));
        params.addBodyParameter("verifyCodeInfo",new Gson().toJson(m),"application/json;charset=utf-8");
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity,HttpMethod.POST,params);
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
     * Submits the code the user entered under the same mtel key and the same verifyCodeInfo part
     * as sendCode, so the two requests share one shape with captcha added.
     */
    public static void verCode(final Activity activity,final int TASK,String mtel,String captcha,final Handler mHandler){
        RequestParams params = new RequestParams(Urls.verCode);
        Map<String,Object> m =new HashMap<>();
        m.put("mtel",mtel);
        m.put("captcha",captcha);
        LogUtil.e(new Gson().toJson(m));
        params.addBodyParameter("verifyCodeInfo",new Gson().toJson(m),"application/json;charset=utf-8");
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity,HttpMethod.POST,params);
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
     * gender is an int, so it is always present in the JSON, while null strings such as headImg or
     * birthday are dropped under Gson's default settings.
     */
    public static void updataUserInfo(final Activity activity, final int TASK,String id,String headImg,int gender,String birthday,final Handler mHandler){
        RequestParams params = new RequestParams(Urls.updataUserInfo);
        Map<String,Object> m =new HashMap<>();
        m.put("id",id);
        m.put("headImg",headImg);
        m.put("birthday",birthday);
        m.put("gender",gender);
        // The mobile field comes from UserHelper rather than from the arguments, so it reflects
        // whatever phone number is stored for the current user when the call is made.
        m.put("mobile", UserHelper.getPhone());
        LogUtil.e(new Gson().toJson(m));
        params.addBodyParameter("employee",new Gson().toJson(m),"application/json;charset=utf-8");
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity,HttpMethod.POST,params);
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

    //切换区域
    public static void exchangeAreaMsg(final Activity activity, final int TASK, String id, String lastAreaName, String lastLoginArea, final Handler mHandler){
        RequestParams params = new RequestParams(Urls.exchangeAreaMsg);
        // A Map of String values is enough here because all three fields are strings; Gson
        // produces the same JSON object shape as the Object maps elsewhere.
        Map<String,String> m =new HashMap<>();
        m.put("id",id);
        m.put("lastAreaName",lastAreaName);
        m.put("lastLoginArea",lastLoginArea);
        LogUtil.e(new Gson().toJson(m));
        params.addBodyParameter("exchangeAreaMsg",new Gson().toJson(m),"application/json;charset=utf-8");
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity,HttpMethod.POST,params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                // Success only forwards the server's reply; nothing here records the new area
                // locally, so any local update is up to the receiver of this TASK.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, result));

            }

            @Override
            public void OnFail(String result) {
                // Failure follows the same convention as every other call: arg1 is 2 and obj is
                // the raw result string.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, result));

            }
        });
    }
}
