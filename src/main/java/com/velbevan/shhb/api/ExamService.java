/*
 * Sends the exam-related POST requests and returns each outcome to the caller's Handler as a
 * Message. Every method follows the same steps: it puts the request fields in a map, serializes
 * the map with Gson into one JSON body part, starts the call through a new BaseService, and
 * attaches an IResultService listener. The listener posts a message whose what and arg2 both hold
 * the caller's TASK code, with arg1 set to 1 on success and 2 on failure. obj holds the parsed
 * entity, or the raw response string for failures and for the score submission, so receivers
 * switch on what and then branch on arg1.
 */
package com.velbevan.shhb.api;

import android.app.Activity;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velbevan.shhb.bean.ExamEntity;
import com.velbevan.shhb.bean.ExamListEntity;
import com.velbevan.shhb.bean.ExamRecordEntity;
import com.velbevan.shhb.interfaces.IResultService;
import com.velbevan.shhb.utils.HttpMethod;
import com.velbevan.shhb.utils.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;

public class ExamService {

    /**
     * Requests one page of exam types for an employee. Page size is fixed at 20, so callers change
     * only pageNum; pageNum 2 asks for the second page of that size.
     */
    public static void getExamTypeList(Activity activity, final int TASK, String employeeId, int pageNum, final Handler mHandler) {
        RequestParams params = new RequestParams(Urls.examTypeList);
        Map<String, Object> map = new HashMap<>();
        map.put("employeeId", employeeId);
        map.put("pageNum", pageNum);
        map.put("pageSize", 20);
        // The whole map goes out as a single JSON part named ExamTypeList, for example
        // {"employeeId":"7","pageNum":1,"pageSize":20}, though HashMap does not fix the key order.
        params.addBodyParameter("ExamTypeList", new Gson().toJson(map), "application/json;charset=utf-8");
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity, HttpMethod.POST, params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                // Gson parses inside the success callback, so a body that is not valid JSON throws
                // here instead of producing an arg1 = 2 message.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, new Gson().fromJson(result, ExamListEntity.class)));
            }

            @Override
            public void OnFail(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, result));
            }
        });
    }

    /**
     * Makes the same paged request as the type list, against the record endpoint, and parses the
     * reply into ExamRecordEntity. It uses the same ExamTypeList part name for its body.
     */
    public static void getExamRecord(Activity activity, final int TASK, String employeeId, int pageNum, final Handler mHandler) {
        RequestParams params = new RequestParams(Urls.examRecordList);
        Map<String, Object> map = new HashMap<>();
        map.put("employeeId", employeeId);
        map.put("pageNum", pageNum);
        map.put("pageSize", 20);
        params.addBodyParameter("ExamTypeList", new Gson().toJson(map), "application/json;charset=utf-8");
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity, HttpMethod.POST, params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, new Gson().fromJson(result, ExamRecordEntity.class)));
            }

            @Override
            public void OnFail(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, result));
            }
        });
    }

    /**
     * Requests the questions for one exam type. typeId is serialized as a JSON number, while
     * subjectCount is a String and so goes out quoted, for example "10".
     */
    public static void getExamSubject(Activity activity, final int TASK, int typeId,String subjectCount, final Handler mHandler) {
        RequestParams params = new RequestParams(Urls.questionbank);
        Map<String, Object> map = new HashMap<>();
        map.put("typeId", typeId);
        map.put("subjectCount", subjectCount);
        BaseService service = new BaseService();
        params.addBodyParameter("ExamTypeList", new Gson().toJson(map), "application/json;charset=utf-8");
        service.BaseAPISERVICE(activity, HttpMethod.POST, params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                // The anonymous TypeToken subclass keeps the ArrayList<ExamEntity> element type,
                // so Gson builds ExamEntity objects rather than generic maps.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, new Gson().fromJson(result, new TypeToken<ArrayList<ExamEntity>>() {
                }.getType())));
            }

            @Override
            public void OnFail(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, result));
            }
        });
    }

    /**
     * Posts one finished exam result under the examRecord part. examId is a boxed Long; with
     * Gson's default settings a null value drops the examId key from the JSON instead of sending
     * null.
     */
    public static void submintScore(Activity activity, final int TASK, String employeeId, Long examId,int examScore,int examMin,String remark, final Handler mHandler) {
        RequestParams params = new RequestParams(Urls.examrecord);
        Map<String, Object> map = new HashMap<>();
        map.put("employeeId", employeeId);
        map.put("examId", examId);
        map.put("examScore", examScore);
        map.put("examMin", examMin);
        map.put("remark", remark);
        LogUtil.d(new Gson().toJson(map));
        params.addBodyParameter("examRecord", new Gson().toJson(map), "application/json;charset=utf-8");
        BaseService service = new BaseService();
        service.BaseAPISERVICE(activity, HttpMethod.POST, params);
        service.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                // On success the reply is passed on unparsed, so obj is a raw string for both
                // outcomes of this call.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, result));
            }

            @Override
            public void OnFail(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, result));
            }
        });
    }


}
