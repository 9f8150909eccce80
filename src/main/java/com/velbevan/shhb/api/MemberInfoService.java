/*
 * Static request helpers for a resident's housing, pet and instrument details, vehicles, household
 * tags, member messages and member labels. Each method builds a JSON object from its arguments
 * with Gson and attaches it as one named body part with a JSON content type. It then sends a POST
 * through a fresh BaseService and registers an IResultService on that same instance. Results reach
 * the caller only as Handler messages. In those messages, what is normally the caller's task code,
 * arg1 is 1 for success or 2 for failure, and arg2 repeats the task. obj carries parsed data, the
 * raw response string, null or the failure message. Only constants are held at class level, so
 * nothing is shared between calls.
 */
package com.velbevan.shhb.api;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velbevan.shhb.bean.HouseInfoEntity;
import com.velbevan.shhb.interfaces.IResultService;
import com.velbevan.shhb.utils.HttpMethod;
import com.velbevan.shhb.utils.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;

public class MemberInfoService {
    /**
     * Category codes: getHouseInfo maps them to a parentCode string, updateInfo maps them to an
     * endpoint, and getHouseInfo also reuses the code as Message.what.
     */
    public final static int HOUSING_SITUATION = 1;
    public final static int PETSITUATION = 2;
    public final static int MUSICAL_INSTRUMENTS = 3;
    /**
     * Message.what values posted only by updateInfo; they differ from the category codes 1 to 3,
     * so one Handler can tell an update result from a fetch result.
     */
    public final static int UPDATE_SUCCESS = 4;
    public final static int UPDATE_FAIL = 5;

    //获取住房、宠物、乐器信息
    public static void getHouseInfo(final Activity activity, final int task, String residentId, final Handler mHandler) {
        // Fetches the details list for one category: task 1, 2 or 3 picks the parentCode that is
        // sent with residentId, and for any other task parentCode stays null.
        String parentCode = null;
        if (task == HOUSING_SITUATION) {
            parentCode = "HOUSING_SITUATION";
        } else if (task == PETSITUATION) {
            parentCode = "PETSITUATION";
        } else if (task == MUSICAL_INSTRUMENTS) {
            parentCode = "MUSICAL_INSTRUMENTS";
        }
        RequestParams params = new RequestParams(Urls.getHouseInfo);
        Map<Object, Object> param = new HashMap<Object, Object>();
        param.put("parentCode", parentCode);
        param.put("residentId", residentId);
        // The map becomes one JSON string and is sent as the body part named houseInfoDTO, rather
        // than as separate form fields.
        String jsonData = new Gson().toJson(param);
        params.addBodyParameter("houseInfoDTO", jsonData, "application/json;charset=utf-8");
        // A new BaseService is used for each call, and the result listener is set on this same
        // instance after BaseAPISERVICE has been given the params.
        BaseService baseService = new BaseService();
        baseService.BaseAPISERVICE(activity, HttpMethod.POST, params);
        baseService.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                // A null response posts no message, so a caller waiting on this task gets nothing.
                // Otherwise the JSON is parsed as a list of HouseInfoEntity; for example, an array
                // of two objects becomes an ArrayList of size 2 in Message.obj.
                if (result != null) {
                    // The message has what=task, arg1=1 and arg2=task; a response that is not a
                    // JSON array makes Gson throw here instead of reaching OnFail.
                    mHandler.sendMessage(mHandler.obtainMessage(task, 1, task, new Gson().fromJson(result, new TypeToken<ArrayList<HouseInfoEntity>>() {
                    }.getType())));
                }
            }

            @Override
            public void OnFail(String msg) {
                // Failure uses arg1=2 and puts the message text in obj, the same shape used by
                // every other method in this file except updateInfo.
                mHandler.sendMessage(mHandler.obtainMessage(task, 2, task, msg));
            }
        });
    }

    //修改住房、宠物、乐器信息
    public static void updateInfo(final Activity activity, int task, HashMap param, final Handler mHandler) {
        // Picks the save endpoint from the same category codes that getHouseInfo uses, although
        // the branches are checked in a different order; any other task leaves url null.
        String url = null;
        if (task == PETSITUATION) {
            url = Urls.addPetInfo;
        } else if (task == HOUSING_SITUATION) {
            url = Urls.addHouseInfo;
        } else if (task == MUSICAL_INSTRUMENTS) {
            url = Urls.addMusicalInfo;
        }
        RequestParams params = new RequestParams(url);
        // The caller's map is serialized whole, so the caller decides every field name sent under
        // houseInfoDTO.
        String jsonData =  new Gson().toJson(param);
        params.addBodyParameter("houseInfoDTO", jsonData, "application/json;charset=utf-8");
        BaseService baseService = new BaseService();
        baseService.BaseAPISERVICE(activity, HttpMethod.POST, params);
        baseService.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                // Success posts only what=UPDATE_SUCCESS, with arg1 and arg2 at zero and no obj.
                // The category task is not passed back, so the handler cannot tell which of the
                // three was saved.
                mHandler.sendMessage(mHandler.obtainMessage(UPDATE_SUCCESS));
            }

            @Override
            public void OnFail(String msg) {
                // Failure has the same shape as in the other methods, but UPDATE_FAIL replaces the
                // task in both what and arg2.
                mHandler.sendMessage(mHandler.obtainMessage(UPDATE_FAIL, 2, UPDATE_FAIL, msg));
            }
        });
    }

    //添加车辆信息
    public static void addCarInfo(final Activity activity, final int task, String createBy, String residentId, String residentCode, String name, String type, String licensePlate, String serviceLife, final Handler mHandler) {
        // Adds a vehicle: the seven string arguments go into the addCarInfoDTO body unchanged, and
        // no field is checked or trimmed here.
        RequestParams params = new RequestParams(Urls.addCarInfo);
        Map<Object, Object> param = new HashMap<Object, Object>();
        param.put("createBy", createBy);
        param.put("residentId", residentId);
        param.put("residentCode", residentCode);
        param.put("name", name);
        param.put("type", type);
        param.put("licensePlate", licensePlate);
        param.put("serviceLife", serviceLife);
        String jsonData = new Gson().toJson(param);
        params.addBodyParameter("addCarInfoDTO", jsonData, "application/json;charset=utf-8");
        BaseService baseService = new BaseService();
        baseService.BaseAPISERVICE(activity, HttpMethod.POST, params);
        baseService.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                // Success carries obj=null; the response body is dropped, so callers only learn
                // that the add went through.
                mHandler.sendMessage(mHandler.obtainMessage(task, 1, task, null));
            }

            @Override
            public void OnFail(String msg) {
                mHandler.sendMessage(mHandler.obtainMessage(task, 2, task, msg));
            }
        });
    }

    //更新车辆信息
    public static void updataCarInfo(final Activity activity, final int task, String id, String createBy, String name, String type, String licensePlate, String serviceLife, final Handler mHandler) {
        // Updates a vehicle identified by id; unlike addCarInfo, it sends no residentId or
        // residentCode.
        RequestParams params = new RequestParams(Urls.updataCarInfo);
        Map<Object, Object> param = new HashMap<Object, Object>();
        param.put("id", id);
        param.put("createBy", createBy);
        param.put("name", name);
        param.put("type", type);
        param.put("licensePlate", licensePlate);
        param.put("serviceLife", serviceLife);
        String jsonData = new Gson().toJson(param);
        params.addBodyParameter("updataCarInfoDTO", jsonData, "application/json;charset=utf-8");
        BaseService baseService = new BaseService();
        baseService.BaseAPISERVICE(activity, HttpMethod.POST, params);
        baseService.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                // The response body is dropped here as well, and the message only signals success.
                mHandler.sendMessage(mHandler.obtainMessage(task, 1, task, null));
            }

            @Override
            public void OnFail(String msg) {
                mHandler.sendMessage(mHandler.obtainMessage(task, 2, task, msg));
            }
        });
    }

    //获取车辆列表信息
    public static void getCarsMsgList(final Activity activity, final int task, String residentId, final Handler mHandler) {
        // Lists vehicles for one resident; residentId is the only field sent.
        RequestParams params = new RequestParams(Urls.getCarsMsgList);
        Map<Object, Object> param = new HashMap<Object, Object>();
        param.put("residentId", residentId);
        String jsonData = new Gson().toJson(param);
        params.addBodyParameter("updataCarInfoDTO", jsonData, "application/json;charset=utf-8");
        BaseService baseService = new BaseService();
        baseService.BaseAPISERVICE(activity, HttpMethod.POST, params);
        baseService.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                // Unlike getHouseInfo, the raw response string is handed over unparsed, so the
                // receiver must decode it.
                mHandler.sendMessage(mHandler.obtainMessage(task, 1, task, result));
            }

            @Override
            public void OnFail(String msg) {
                mHandler.sendMessage(mHandler.obtainMessage(task, 2, task, msg));
            }
        });
    }

    //获取住户标签
    public static void getHouseHouldTags(final Activity activity, final int task, String residentId, int sign, final Handler mHandler) {
        // Reads household tags; sign is an int and becomes a JSON number, while residentId stays a
        // JSON string.
        RequestParams params = new RequestParams(Urls.getHouseHouldTags);
        Map<Object, Object> param = new HashMap<Object, Object>();
        param.put("residentId", residentId);
        param.put("sign", sign);
        String jsonData = new Gson().toJson(param);
        params.addBodyParameter("getHouseHouldTagsDTO", jsonData, "application/json;charset=utf-8");
        BaseService baseService = new BaseService();
        baseService.BaseAPISERVICE(activity, HttpMethod.POST, params);
        baseService.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                // The raw response string goes in obj and is left for the receiver to parse.
                mHandler.sendMessage(mHandler.obtainMessage(task, 1, task, result));
            }

            @Override
            public void OnFail(String msg) {
                mHandler.sendMessage(mHandler.obtainMessage(task, 2, task, msg));
            }
        });
    }

    /**
     * Saves tags for a household. usedLabel and addLabel are each passed as a single string, so
     * any list encoding inside them is up to the caller.
     */
    public static void addHouseHouldTags(final Activity activity, final int task, String createBy, String residentId, String residentCode, String usedLabel, String addLabel, final Handler mHandler) {
        RequestParams params = new RequestParams(Urls.addHouseHouldTags);
        Map<Object, Object> param = new HashMap<Object, Object>();
        param.put("createBy", createBy);
        param.put("residentId", residentId);
        param.put("residentCode", residentCode);
        param.put("usedLabel", usedLabel);
        param.put("addLabel", addLabel);
        // Logs the request JSON at error level before sending; every logging method in this file
        // uses this same fixed tag.
        Log.e("updateHouseHouldTags", new Gson().toJson(param));
        String jsonData = new Gson().toJson(param);
        params.addBodyParameter("addHouseHouldTagsDTO", jsonData, "application/json;charset=utf-8");
        BaseService baseService = new BaseService();
        baseService.BaseAPISERVICE(activity, HttpMethod.POST, params);
        baseService.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                // Success sends obj=null, so the receiver must reload tags itself if it needs the
                // new state.
                mHandler.sendMessage(mHandler.obtainMessage(task, 1, task, null));
            }

            @Override
            public void OnFail(String msg) {
                mHandler.sendMessage(mHandler.obtainMessage(task, 2, task, msg));
            }
        });
    }

    /**
     * Removes household tags; the body is the same as in addHouseHouldTags without addLabel, and
     * it is posted under delHouseHouldTagsDTO.
     */
    public static void delHouseHouldTags(final Activity activity, final int task, String createBy, String residentId, String residentCode, String usedLabel, final Handler mHandler) {
        RequestParams params = new RequestParams(Urls.delHouseHouldTags);
        Map<Object, Object> param = new HashMap<Object, Object>();
        param.put("createBy", createBy);
        param.put("residentId", residentId);
        param.put("residentCode", residentCode);
        param.put("usedLabel", usedLabel);
        Log.e("updateHouseHouldTags", new Gson().toJson(param));
        String jsonData = new Gson().toJson(param);
        params.addBodyParameter("delHouseHouldTagsDTO", jsonData, "application/json;charset=utf-8");
        BaseService baseService = new BaseService();
        baseService.BaseAPISERVICE(activity, HttpMethod.POST, params);
        baseService.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(task, 1, task, null));
            }

            @Override
            public void OnFail(String msg) {
                mHandler.sendMessage(mHandler.obtainMessage(task, 2, task, msg));
            }
        });
    }

    /**
     * Lists member messages for a resident; createBy is sent alongside residentId, and the raw
     * response goes back in obj.
     */
    public static void getMemberMessageList(final Activity activity, final int task, String residentId, String createBy, final Handler mHandler) {
        RequestParams params = new RequestParams(Urls.getMemberMessageList);
        Map<Object, Object> param = new HashMap<Object, Object>();
        param.put("residentId", residentId);
        param.put("createBy", createBy);
        String jsonData = new Gson().toJson(param);
        params.addBodyParameter("getMemberMessageListDTO", jsonData, "application/json;charset=utf-8");
        BaseService baseService = new BaseService();
        baseService.BaseAPISERVICE(activity, HttpMethod.POST, params);
        baseService.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(task, 1, task, result));
            }

            @Override
            public void OnFail(String msg) {
                mHandler.sendMessage(mHandler.obtainMessage(task, 2, task, msg));
            }
        });
    }

    /**
     * Adds a member message from a map the caller builds, so the field names and values are
     * entirely up to the caller.
     */
    public static void addMemberMessage(final Activity activity, final int task, HashMap<Object, Object> param, final Handler mHandler) {
        RequestParams params = new RequestParams(Urls.addMemberMessage);
        Log.e("updateHouseHouldTags", new Gson().toJson(param));
        String jsonData = new Gson().toJson(param);
        params.addBodyParameter("addMemberMessageDTO", jsonData, "application/json;charset=utf-8");
        BaseService baseService = new BaseService();
        baseService.BaseAPISERVICE(activity, HttpMethod.POST, params);
        baseService.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(task, 1, task, null));
            }

            @Override
            public void OnFail(String msg) {
                mHandler.sendMessage(mHandler.obtainMessage(task, 2, task, msg));
            }
        });
    }

    /**
     * Works like addMemberMessage but posts to the update endpoint, using the
     * updateMemberMessageDTO part.
     */
    public static void updateMemberMessage(final Activity activity, final int task, HashMap<Object, Object> param, final Handler mHandler) {
        RequestParams params = new RequestParams(Urls.updateMemberMessage);
        Log.e("updateHouseHouldTags", new Gson().toJson(param));
        String jsonData = new Gson().toJson(param);
        params.addBodyParameter("updateMemberMessageDTO", jsonData, "application/json;charset=utf-8");
        BaseService baseService = new BaseService();
        baseService.BaseAPISERVICE(activity, HttpMethod.POST, params);
        baseService.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(task, 1, task, null));
            }

            @Override
            public void OnFail(String msg) {
                mHandler.sendMessage(mHandler.obtainMessage(task, 2, task, msg));
            }
        });
    }

    /**
     * Reads labels for one member keyed by id rather than residentId; as in getHouseHouldTags,
     * sign is sent as a JSON number.
     */
    public static void getMemberLabels(final Activity activity, final int task, String id, int sign, final Handler mHandler) {
        RequestParams params = new RequestParams(Urls.getMemberLabels);
        Map<Object, Object> param = new HashMap<Object, Object>();
        param.put("id", id);
        param.put("sign", sign);
        String jsonData = new Gson().toJson(param);
        params.addBodyParameter("getMemberLabelsDTO", jsonData, "application/json;charset=utf-8");
        BaseService baseService = new BaseService();
        baseService.BaseAPISERVICE(activity, HttpMethod.POST, params);
        baseService.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(task, 1, task, result));
            }

            @Override
            public void OnFail(String msg) {
                mHandler.sendMessage(mHandler.obtainMessage(task, 2, task, msg));
            }
        });
    }

    /**
     * Member-level counterpart of addHouseHouldTags: id replaces both residentId and residentCode.
     */
    public static void addMemberLabel(final Activity activity, final int task, String createBy, String id, String usedLabel, String addLabel, final Handler mHandler) {
        RequestParams params = new RequestParams(Urls.addMemberLabel);
        Map<Object, Object> param = new HashMap<Object, Object>();
        param.put("createBy", createBy);
        param.put("id", id);
        param.put("usedLabel", usedLabel);
        param.put("addLabel", addLabel);
        Log.e("updateHouseHouldTags", new Gson().toJson(param));
        String jsonData = new Gson().toJson(param);
        params.addBodyParameter("addMemberLabelDTO", jsonData, "application/json;charset=utf-8");
        BaseService baseService = new BaseService();
        baseService.BaseAPISERVICE(activity, HttpMethod.POST, params);
        baseService.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                mHandler.sendMessage(mHandler.obtainMessage(task, 1, task, null));
            }

            @Override
            public void OnFail(String msg) {
                mHandler.sendMessage(mHandler.obtainMessage(task, 2, task, msg));
            }
        });
    }

    /**
     * Member-level counterpart of delHouseHouldTags, keyed by id and sending no addLabel.
     */
    public static void delMemberLabel(final Activity activity, final int task, String createBy, String id, String usedLabel, final Handler mHandler) {
        RequestParams params = new RequestParams(Urls.delMemberLabel);
        Map<Object, Object> param = new HashMap<Object, Object>();
        param.put("createBy", createBy);
        param.put("id", id);
        param.put("usedLabel", usedLabel);
        Log.e("updateHouseHouldTags", new Gson().toJson(param));
        String jsonData = new Gson().toJson(param);
        params.addBodyParameter("delMemberLabelDTO", jsonData, "application/json;charset=utf-8");
        BaseService baseService = new BaseService();
        baseService.BaseAPISERVICE(activity, HttpMethod.POST, params);
        baseService.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String result) {
                // As with every write in this file, success sends obj=null and the response body
                // is not passed on.
                mHandler.sendMessage(mHandler.obtainMessage(task, 1, task, null));
            }

            @Override
            public void OnFail(String msg) {
                mHandler.sendMessage(mHandler.obtainMessage(task, 2, task, msg));
            }
        });
    }
}
