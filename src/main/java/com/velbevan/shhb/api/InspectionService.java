/*
 * Wraps the inspection, facility, pickup and garbage-classification HTTP calls as static methods.
 * Each method builds xUtils RequestParams for one Urls endpoint, hands them to a new BaseService,
 * and turns the callback into a message on the caller's Handler. Every message has the same shape:
 * what and arg2 both carry the caller's TASK, and arg1 is 1 on success or 2 on failure. obj holds
 * a Gson-parsed bean, the raw result text, a fixed success text, or the error string. Lookups send
 * plain parameters or append an id to the path, while submissions serialize a HashMap to JSON and
 * attach it as one body parameter. No state is kept between calls, because each method creates its
 * own BaseService and listener.
 */
package com.velbevan.shhb.api;

import android.app.Activity;
import android.os.Handler;

import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velbevan.shhb.bean.ClassRecordDetailEntity;
import com.velbevan.shhb.bean.ClassRecordListEntity;
import com.velbevan.shhb.bean.FacilityDetailEntity;
import com.velbevan.shhb.bean.FacilityPointEntity;
import com.velbevan.shhb.bean.InspectionBean;
import com.velbevan.shhb.bean.InspectionQinyunEntity;
import com.velbevan.shhb.bean.InspectionRecordBean;
import com.velbevan.shhb.bean.QinyunEntity;
import com.velbevan.shhb.bean.SheshiBean;
import com.velbevan.shhb.bean.WaitDeviceEntity;
import com.velbevan.shhb.interfaces.IResultService;
import com.velbevan.shhb.utils.HttpMethod;
import com.velbevan.shhb.utils.Urls;

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;

/**
 * Holds no fields, so callers use the static methods directly, passing an Activity, a task code
 * and the Handler that should receive the outcome.
 */
public class InspectionService {

    /**
     * 二维码条码查询
     * @param mContext
     * @param barcode
     */
    public static void scanCodeQueary(Activity mContext,final int TASK, String barcode, final Handler mHandler){
        // A new BaseService per call means the listener set below belongs to this request alone,
        // so requests running at the same time with different TASK codes do not share a callback.
        final BaseService service = new BaseService();
        RequestParams params = new RequestParams(Urls.scanCodeQueary);
        params.addParameter("barcode",barcode);
        LogUtil.d("barCode" + barcode);
        // The barcode goes out as a plain parameter on a POST. The listener registered right after
        // this is the only path by which the outcome reaches mHandler.
        service.BaseAPISERVICE(mContext,HttpMethod.POST,params);
        service.setIResultService(new IResultService() {

            @Override
            public void OnSuccess(String result) {
                // arg1 = 1 marks success and obj is one InspectionBean parsed from the body. If
                // Gson throws on a malformed body, the exception leaves OnSuccess before any
                // message is posted.
                mHandler.sendMessage(mHandler.obtainMessage(TASK,1,TASK, new Gson().fromJson(result, InspectionBean.class)));
            }

            @Override
            public void OnFail(String error) {
                // arg1 = 2 marks failure and obj is the error text, so a handler must check arg1
                // before casting obj to a bean.
                mHandler.sendMessage(mHandler.obtainMessage(TASK,2,TASK, error));
            }
        });
    }

    /**
     * 查询巡检
     * @param mContext
     * @param TASK
     * @param areaCode
     * @param mHandler
     */
    public static void inspect(final Activity mContext, final int TASK, String areaCode, int inspectType, final Handler mHandler) {
        final BaseService service = new BaseService();
        RequestParams params = new RequestParams(Urls.inspect);
        // Gson serializes this HashMap as a JSON object and writes the boxed inspectType as a
        // number, for example {"areaCode":"A01","inspectType":1}. Key order is not fixed, because
        // HashMap keeps none.
        HashMap<Object, Object> map = new HashMap<>();
        map.put("areaCode",areaCode);
        map.put("inspectType",inspectType);
        LogUtil.d("" + new Gson().toJson(map));
        // The whole JSON text travels as the single body parameter inspectTDO with a JSON content
        // type, not as separate form fields.
        params.addBodyParameter("inspectTDO",new Gson().toJson(map),"application/json;charset=utf-8");
        service.BaseAPISERVICE(mContext,HttpMethod.POST,params);
        service.setIResultService(new IResultService() {

            @Override
            public void OnSuccess(String result) {
                // The TypeToken keeps the generic element type, so obj is an ArrayList of
                // SheshiBean. Parsing with a raw ArrayList class would fill the list with generic
                // maps instead.
                mHandler.sendMessage(mHandler.obtainMessage(TASK,1,TASK, new Gson().fromJson(result, new TypeToken<ArrayList<SheshiBean>>(){}.getType())));
            }

            @Override
            public void OnFail(String error) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK,2,TASK, error));
            }
        });
    }

    /**
     * 提交设施设备
     * @param mContext
     * @param TASK
     * @param amenityAreaCode
     * @param amenityId
     * @param list
     * @param employeeId
     * @param inspeImg
     * @param inspeScore
     * @param scoreRemak
     * @param eventId
     * @param mHandler
     */
    public static void inspectionfacilities(final Activity mContext, final int TASK, String amenityAreaCode, String amenityId, ArrayList<FacilityPointEntity.ListBean> list, String employeeId, String inspeImg, int inspeScore, String scoreRemak, String eventId, final Handler mHandler) {
        final BaseService service = new BaseService();
        RequestParams params = new RequestParams(Urls.inspectionfacilities);
        // With Gson's default settings, any argument passed as null is dropped from the JSON
        // object rather than written as null.
        HashMap<Object, Object> map = new HashMap<>();
        map.put("amenityAreaCode",amenityAreaCode);
        map.put("amenityId",amenityId);
        // The list is turned into JSON by Gson and parsed back with fastjson, so the outer Gson
        // call writes classgistDTOS as a nested array of objects. Putting the JSON string in
        // directly would embed it as one quoted string. A null list becomes JSON null, parses back
        // to null, and the key is then left out.
        map.put("classgistDTOS", JSONArray.parse(new Gson().toJson(list)));
        map.put("employeeId",employeeId);
        map.put("inspeImg",inspeImg);
        map.put("inspeScore",inspeScore);
        map.put("scoreRemak",scoreRemak);
        map.put("eventId",eventId);
        LogUtil.d("" + new Gson().toJson(map));
        // This uses the same body parameter name, inspectTDO, as inspect, although the endpoint
        // differs.
        params.addBodyParameter("inspectTDO",new Gson().toJson(map),"application/json;charset=utf-8");
        service.BaseAPISERVICE(mContext,HttpMethod.POST,params);
        service.setIResultService(new IResultService() {

            @Override
            public void OnSuccess(String result) {
                // The body is not parsed here: obj is the raw response text, and the handler must
                // interpret it.
                mHandler.sendMessage(mHandler.obtainMessage(TASK,1,TASK, result));
            }

            @Override
            public void OnFail(String error) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK,2,TASK, error));
            }
        });
    }

    /**
     * 设施设备的检查项和标准
     * @param mContext
     * @param TASK
     * @param checkType
     * @param mHandler
     */
    public static void facilityPoint(final Activity mContext, final int TASK, int checkType, final Handler mHandler) {
        final BaseService service = new BaseService();
        RequestParams params = new RequestParams(Urls.amenityclassgist);
        // checkType is the only input, sent on a GET. The parsed FacilityPointEntity's ListBean is
        // the element type that inspectionfacilities and qingyunCommit accept for classgistDTOS.
        params.addParameter("checkType",checkType);
        service.BaseAPISERVICE(mContext,HttpMethod.GET,params);
        service.setIResultService(new IResultService() {

            @Override
            public void OnSuccess(String result) {
                // The body is parsed into one FacilityPointEntity object rather than a list.
                mHandler.sendMessage(mHandler.obtainMessage(TASK,1,TASK, new Gson().fromJson(result, FacilityPointEntity.class)));
            }

            @Override
            public void OnFail(String error) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK,2,TASK, error));
            }
        });
    }

    /**
     * 设施设备评分列表
     * @param mContext
     * @param TASK
     * @param employeeId
     * @param pageNum
     * @param mHandler
     */
    public static void shishiPinfen(Activity mContext,final int TASK, String employeeId,int pageNum, final Handler mHandler) {
        final BaseService service = new BaseService();
        RequestParams params = new RequestParams(Urls.inspectionfacilitieslist);
        params.addParameter("employeeId",employeeId);
        params.addParameter("pageNum",pageNum);
        // The page size is fixed at 20 and callers choose only pageNum, so moving through the list
        // means repeating the call with the same employeeId and the next pageNum.
        params.addParameter("pageSize",20);
        service.BaseAPISERVICE(mContext,HttpMethod.GET,params);
        service.setIResultService(new IResultService() {

            @Override
            public void OnSuccess(String result) {
                // obj is the whole InspectionRecordBean for the requested page.
                mHandler.sendMessage(mHandler.obtainMessage(TASK,1,TASK, new Gson().fromJson(result, InspectionRecordBean.class)));
            }

            @Override
            public void OnFail(String error) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK,2,TASK, error));
            }
        });
    }

    /**
     * 清运提取评分列表
     * @param mContext
     * @param TASK
     * @param employeeId
     * @param pageNum
     * @param mHandler
     */
    public static void QingyunPinfen(Activity mContext,final int TASK, String employeeId,int pageNum, final Handler mHandler) {
        final BaseService service = new BaseService();
        RequestParams params = new RequestParams(Urls.inspectionpickup);
        params.addParameter("employeeId",employeeId);
        params.addParameter("pageNum",pageNum);
        // This follows the same paging rule as shishiPinfen, 20 records per page with only pageNum
        // varying, but it uses the pickup endpoint and QinyunEntity.
        params.addParameter("pageSize",20);
        service.BaseAPISERVICE(mContext,HttpMethod.GET,params);
        service.setIResultService(new IResultService() {

            @Override
            public void OnSuccess(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK,1,TASK, new Gson().fromJson(result, QinyunEntity.class)));
            }

            @Override
            public void OnFail(String error) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK,2,TASK, error));
            }
        });
    }

    //清运提取列表详情
    public static void iinspectionpickupfacilitiesDetail(Activity mContext,final int TASK, String id,final Handler mHandler) {
        final BaseService service = new BaseService();
        // The id is appended as a path segment. String concatenation turns a null id into the
        // literal segment null, so the request goes to the base path followed by /null.
        RequestParams params = new RequestParams(Urls.iinspectionpickupfacilitiesDetail + "/" + id);
        service.BaseAPISERVICE(mContext,HttpMethod.GET,params);
        service.setIResultService(new IResultService() {

            @Override
            public void OnSuccess(String result) {
                // obj is one InspectionQinyunEntity describing the single pickup record named by
                // id.
                mHandler.sendMessage(mHandler.obtainMessage(TASK,1,TASK, new Gson().fromJson(result, InspectionQinyunEntity.class)));
            }

            @Override
            public void OnFail(String error) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK,2,TASK, error));
            }
        });
    }

    //清运提取提交
    public static void qingyunCommit(Activity mContext,final int TASK, String amenityareaId, String amenityCode,ArrayList<FacilityPointEntity.ListBean> list, String employeeId, String checkImg, String remarks,final Handler mHandler) {
        final BaseService service = new BaseService();
        RequestParams params = new RequestParams(Urls.qingyunCommit);
        HashMap<Object, Object> map = new HashMap<>();
        map.put("amenityareaId",amenityareaId);
        map.put("amenityCode",amenityCode);
        // This is the same Gson-to-fastjson round trip as in inspectionfacilities, so
        // classgistDTOS is sent as an array of objects built from the ListBean fields.
        map.put("classgistDTOS", JSONArray.parse(new Gson().toJson(list)));
        map.put("employeeId",employeeId);
        map.put("checkImg",checkImg);
        map.put("remarks",remarks);
        LogUtil.d("" + new Gson().toJson(map));
        // The body parameter here is named qingyunCommit, unlike the inspectTDO name used by the
        // facility submission.
        params.addBodyParameter("qingyunCommit",new Gson().toJson(map),"application/json;charset=utf-8");
        service.BaseAPISERVICE(mContext,HttpMethod.POST,params);
        service.setIResultService(new IResultService() {

            @Override
            public void OnSuccess(String result) {
                // As with the facility submission, obj is the raw response text, left for the
                // handler to read.
                mHandler.sendMessage(mHandler.obtainMessage(TASK,1,TASK, result));
            }

            @Override
            public void OnFail(String error) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK,2,TASK, error));
            }
        });
    }

    /**
     * 设施设备列表详情
     * @param mContext
     * @param TASK
     * @param id
     * @param mHandler
     */
    public static void inspectionfacilitiesDetail(Activity mContext,final int TASK, String id,final Handler mHandler) {
        final BaseService service = new BaseService();
        // The id becomes a path segment, as in the pickup detail lookup, with no escaping of
        // characters such as a slash inside id.
        RequestParams params = new RequestParams(Urls.inspectionfacilitiesDetail + "/" + id);
        service.BaseAPISERVICE(mContext,HttpMethod.GET,params);
        service.setIResultService(new IResultService() {

            @Override
            public void OnSuccess(String result) {
                // obj is one FacilityDetailEntity for the record named by id.
                mHandler.sendMessage(mHandler.obtainMessage(TASK,1,TASK, new Gson().fromJson(result, FacilityDetailEntity.class)));
            }

            @Override
            public void OnFail(String error) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK,2,TASK, error));
            }
        });
    }



    /**
     * 待办事件详情
     * @param mContext
     * @param TASK
     * @param id
     * @param mHandler
     */
    public static void daibanDetail(Activity mContext,final int TASK, String id,final Handler mHandler) {
        final BaseService service = new BaseService();
        // The id is appended to the daibanDetail path, and a GET with no other parameters fetches
        // the one entry.
        RequestParams params = new RequestParams(Urls.daibanDetail + "/" + id);
        service.BaseAPISERVICE(mContext,HttpMethod.GET,params);
        service.setIResultService(new IResultService() {

            @Override
            public void OnSuccess(String result) {
                // The body is parsed as a single WaitDeviceEntity.
                mHandler.sendMessage(mHandler.obtainMessage(TASK,1,TASK, new Gson().fromJson(result, WaitDeviceEntity.class)));
            }

            @Override
            public void OnFail(String error) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK,2,TASK, error));
            }
        });
    }

    /**
     * 人员评分列表
     * @param mContext
     * @param TASK
     * @param employeeId
     * @param date
     * @param mHandler
     */
    public static void classTypeRecordList(Activity mContext,final int TASK, String employeeId,String date,final Handler mHandler) {
        final BaseService service = new BaseService();
        RequestParams params = new RequestParams(Urls.inspectiongarbageclassificationRecordList);
        params.addParameter("employeeId",employeeId);
        // date is sent exactly as given, since no format is checked or converted here. Any format
        // rule belongs to the server.
        params.addParameter("date",date);
        service.BaseAPISERVICE(mContext,HttpMethod.GET,params);
        service.setIResultService(new IResultService() {

            @Override
            public void OnSuccess(String result) {
                // obj is the whole ClassRecordListEntity. This list call takes no page parameters,
                // unlike the scoring lists above.
                mHandler.sendMessage(mHandler.obtainMessage(TASK,1,TASK, new Gson().fromJson(result, ClassRecordListEntity.class)));
            }

            @Override
            public void OnFail(String error) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK,2,TASK, error));
            }
        });
    }

    /**
     * 评分详情
     * @param mContext
     * @param TASK
     * @param id
     * @param mHandler
     */
    public static void inspectiongarbageclassification(Activity mContext,final int TASK, Long id,final Handler mHandler) {
        final BaseService service = new BaseService();
        // id is a Long, so a null id becomes the text null in the path through concatenation
        // instead of throwing here.
        RequestParams params = new RequestParams(Urls.inspectiongarbageclassification + "/" + id);
        service.BaseAPISERVICE(mContext,HttpMethod.GET,params);
        service.setIResultService(new IResultService() {

            @Override
            public void OnSuccess(String result) {
                // obj is one ClassRecordDetailEntity for that record.
                mHandler.sendMessage(mHandler.obtainMessage(TASK,1,TASK, new Gson().fromJson(result, ClassRecordDetailEntity.class)));
            }

            @Override
            public void OnFail(String error) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK,2,TASK, error));
            }
        });
    }

    /**
     * 分类提交
     * @param mContext
     * @param TASK
     * @param residentId
     * @param employeeId
     * @param employeeName
     * @param employeePhone
     * @param barcode
     * @param image
     * @param score
     * @param remarks
     * @param tags
     * @param mHandler
     */
    public static void typeRecordCommit(Activity mContext,final int TASK, String residentId, String employeeId, String employeeName, String employeePhone, String barcode, String image, int score, String remarks, String tags,String eventId, final Handler mHandler) {
        final BaseService service = new BaseService();
        RequestParams params = new RequestParams(Urls.typeRecordCommit);
        HashMap<Object, Object> map = new HashMap<>();
        map.put("residentId",residentId);
        map.put("employeeId",employeeId);
        map.put("employeeName",employeeName);
        map.put("employeePhone",employeePhone);
        map.put("barcode",barcode);
        map.put("image",image);
        map.put("score",score);
        map.put("remarks",remarks);
        map.put("tags",tags);
        // eventId is the only key here that typeBucketCommit does not send, and a null eventId is
        // omitted from the JSON by Gson's defaults.
        map.put("eventId",eventId);
        LogUtil.d(new Gson().toJson(map));
        // The JSON is attached under the name inspectiongarbageclassificationRecordList, the same
        // name typeBucketCommit and gradeCommit use for their bodies.
        params.addBodyParameter("inspectiongarbageclassificationRecordList",new Gson().toJson(map),"application/json;charset=utf-8");
        service.BaseAPISERVICE(mContext,HttpMethod.POST,params);
        service.setIResultService(new IResultService() {

            @Override
            public void OnSuccess(String result) {
                // Success posts a fixed text instead of the server reply, so the handler receives
                // nothing the server returned, only the fact that the call succeeded.
                mHandler.sendMessage(mHandler.obtainMessage(TASK,1,TASK, "评分成功"));
            }

            @Override
            public void OnFail(String error) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK,2,TASK, error));
            }
        });
    }

    /**
     * 分类桶提交
     * @param mContext
     * @param TASK
     * @param terminalNo
     * @param employeeId
     * @param employeeName
     * @param employeePhone
     * @param image
     * @param score
     * @param remarks
     * @param areaCode
     * @param areaName
     * @param tags
     * @param mHandler
     */
    public static void typeBucketCommit(Activity mContext,final int TASK, String terminalNo, String employeeId, String employeeName, String employeePhone, String image, int score, String remarks, String areaCode, String areaName, String tags, final Handler mHandler) {
        final BaseService service = new BaseService();
        RequestParams params = new RequestParams(Urls.typeBucketCommit);
        HashMap<Object, Object> map = new HashMap<>();
        map.put("terminalNo",terminalNo);
        map.put("employeeId",employeeId);
        map.put("employeeName",employeeName);
        map.put("employeePhone",employeePhone);
        map.put("image",image);
        map.put("score",score);
        map.put("remarks",remarks);
        // areaCode and areaName are sent together with terminalNo, which replaces the residentId
        // and barcode used by typeRecordCommit.
        map.put("areaCode",areaCode);
        map.put("areaName",areaName);
        map.put("tags",tags);
        LogUtil.d(new Gson().toJson(map));
        // This uses the same body parameter name as the other classification submissions; only the
        // endpoint distinguishes the bucket score.
        params.addBodyParameter("inspectiongarbageclassificationRecordList",new Gson().toJson(map),"application/json;charset=utf-8");
        service.BaseAPISERVICE(mContext,HttpMethod.POST,params);
        service.setIResultService(new IResultService() {

            @Override
            public void OnSuccess(String result) {
                // As in typeRecordCommit, success yields the fixed text and drops the server
                // reply.
                mHandler.sendMessage(mHandler.obtainMessage(TASK,1,TASK, "评分成功"));
            }

            @Override
            public void OnFail(String error) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK,2,TASK, error));
            }
        });
    }

    //巡检，获取已评分的日期
    public static void getDay(Activity mContext,final int TASK, String employeeId, String date,final Handler mHandler) {
        final BaseService service = new BaseService();
        RequestParams params = new RequestParams(Urls.daysOfInspect);
        params.addParameter("employeeId",employeeId);
        // The date argument goes out under the key month, so callers pass the month whose scored
        // days they want.
        params.addParameter("month",date);
        // POST with plain parameters rather than a JSON body, unlike the submission methods.
        service.BaseAPISERVICE(mContext,HttpMethod.POST,params);
        service.setIResultService(new IResultService() {

            @Override
            public void OnSuccess(String result) {
                // obj is the raw result text. Turning it into a set of days is left to the
                // handler.
                mHandler.sendMessage(mHandler.obtainMessage(TASK,1,TASK, result));
            }

            @Override
            public void OnFail(String error) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK,2,TASK, error));
            }
        });
    }


    /**
     * 进行评分的提交
     * @param mContext
     * @param TASK
     * @param residentId
     * @param employeeId
     * @param employeeName
     * @param employeePhone
     * @param image
     * @param score
     * @param terminalNo
     * @param residentDetailCode
     * @param garbageType
     * @param garbageWeightBefore
     * @param remarks
     * @param tags
     * @param mHandler
     */
    public static void gradeCommit(Activity mContext,final int TASK, String residentId, String employeeId, String employeeName, String employeePhone, String image,int score,
                                   String terminalNo, String residentDetailCode, String garbageType, String garbageWeightBefore,String remarks, String tags,final Handler mHandler) {
        final BaseService service = new BaseService();
        RequestParams params = new RequestParams(Urls.gradeCommit);
        HashMap<Object, Object> map = new HashMap<>();
        map.put("residentId",residentId);
        map.put("employeeId",employeeId);
        map.put("employeeName",employeeName);
        map.put("employeePhone",employeePhone);
        map.put("image",image);
        map.put("score",score);
        map.put("terminalNo",terminalNo);
        map.put("residentDetailCode",residentDetailCode);
        map.put("garbageType",garbageType);
        map.put("garbageWeightBefore",garbageWeightBefore);
        // recycleId and recycleName repeat employeeId and employeeName, so the scoring employee is
        // also sent as the recycler.
        map.put("recycleId",employeeId);
        map.put("recycleName",employeeName);
        map.put("remarks",remarks);
        map.put("tags",tags);
        LogUtil.d(new Gson().toJson(map));
        // The body parameter name matches typeRecordCommit and typeBucketCommit, while the
        // gradeCommit URL tells the server which kind of submission this is.
        params.addBodyParameter("inspectiongarbageclassificationRecordList",new Gson().toJson(map),"application/json;charset=utf-8");
        service.BaseAPISERVICE(mContext,HttpMethod.POST,params);
        service.setIResultService(new IResultService() {

            @Override
            public void OnSuccess(String result) {
                // Success again posts the fixed text, so garbageWeightBefore and the other
                // submitted values are not echoed back to the handler.
                mHandler.sendMessage(mHandler.obtainMessage(TASK,1,TASK, "评分成功"));
            }

            @Override
            public void OnFail(String error) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK,2,TASK, error));
            }
        });
    }
}
