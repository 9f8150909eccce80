/*
 * Static helpers that each send one POST request to the recycling-order back end through a fresh
 * BaseService and report the outcome to the caller's Handler. Most methods build a HashMap and
 * serialize it twice: once for the debug log and once as a single JSON body item. The detail
 * lookups instead add an id to a base URL and send no body. Every callback posts a Message whose
 * what and arg2 both hold the caller's TASK code and whose arg1 is 1 for success or 2 for failure,
 * so one Handler can tell many calls apart. On success obj holds a Gson-parsed entity, a list, the
 * raw response or a fixed string, depending on the method; on failure it is the raw failure text,
 * and no state is shared between calls.
 */
package com.velbevan.shhb.api;

import android.app.Activity;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velbevan.shhb.bean.ElectronicConfirmEntity;
import com.velbevan.shhb.bean.ElectronicRecoveryEntity;
import com.velbevan.shhb.bean.ElectronicRecoveryYQEntity;
import com.velbevan.shhb.bean.ElectronicRecoveryYQListEntity;
import com.velbevan.shhb.bean.RecoveryDetailEntity;
import com.velbevan.shhb.bean.RecoveryEntity;
import com.velbevan.shhb.bean.ShoppingEntity;
import com.velbevan.shhb.bean.StateEntity;
import com.velbevan.shhb.interfaces.IResultService;
import com.velbevan.shhb.utils.HttpMethod;
import com.velbevan.shhb.utils.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;

/**
 * Has no fields and only static methods, so the calls are independent and may be made in any order
 * or at the same time.
 */
public class RecoverySerivce {

    /**
     * Requests one page of recycling orders filtered by publishStatue and recycleId. On success
     * the handler receives a RecoveryEntity parsed from the response.
     */
    public static void getRecoveryList(Activity mContext, final int TASK,int publishStatue,
                                       String recycleId, int pageNum,
                                       final Handler mHandler) {
        RequestParams params = new RequestParams(Urls.recoveryList);
        HashMap<String, Object> map = new HashMap<>();
        map.put("publishStatue", publishStatue);
        map.put("recycleId", recycleId);
        map.put("pageNum", pageNum);

        // The page size is fixed at 20, so callers move through results only by changing pageNum.
        map.put("pageSize", 20);
        // The map is not changed between the two toJson calls, so the logged text is exactly the
        // body that is sent.
        LogUtil.d(new Gson().toJson(map));
        // The whole query goes as one body item typed application/json, named orderCommonQueryDTO,
        // rather than as form fields.
        params.addBodyParameter("orderCommonQueryDTO", new Gson().toJson(map), "application/json;charset=utf-8");
        BaseService bse = new BaseService();
        bse.BaseAPISERVICE(mContext, HttpMethod.POST, params);
        bse.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String data) {
                // obtainMessage(what, arg1, arg2, obj): arg1 1 marks success and TASK fills both
                // what and arg2. Parsing runs inside the callback, so malformed JSON makes Gson
                // throw there instead of producing an arg1 2 message.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1,
                        TASK, new Gson().fromJson(data, RecoveryEntity.class)));

            }

            @Override
            public void OnFail(String data) {
                // The failure path passes BaseService's failure text through unparsed, so obj is a
                // String here while on success it is an entity.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2,
                        TASK, data));
            }
        });
    }

    /**
     * Pages the electronic-scale recycling records filtered by recycleName and rangeDate, 20 per
     * page, and delivers an ElectronicRecoveryEntity on success.
     */
    public static void getElectronicRecoveryList(Activity mContext, final int TASK,String recycleName,
                                                 String rangeDate, int pageNum,
                                       final Handler mHandler) {
        RequestParams params = new RequestParams(Urls.electronicRecoveryList);
        HashMap<String, Object> map = new HashMap<>();
        map.put("recycleName", recycleName);
        map.put("rangeDate", rangeDate);
        map.put("pageNum", pageNum);
        map.put("pageSize", 20);
        LogUtil.d(new Gson().toJson(map));
        params.addBodyParameter("", new Gson().toJson(map), "application/json;charset=utf-8");
        BaseService bse = new BaseService();
        bse.BaseAPISERVICE(mContext, HttpMethod.POST, params);
        bse.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String data) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1,
                        TASK, new Gson().fromJson(data, ElectronicRecoveryEntity.class)));

            }

            @Override
            public void OnFail(String data) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2,
                        TASK, data));
            }
        });
    }

    /**
     * Pages the scale-recycling orders for one recycleId, 20 per page, and delivers an
     * ElectronicRecoveryYQListEntity; the status filter is not a parameter.
     */
    public static void getElectronicRecoveryYQList(Activity mContext, final int TASK,String recycleId, int pageNum,
                                                 final Handler mHandler) {
        RequestParams params = new RequestParams(Urls.electronicRecoveryYQList);
        HashMap<String, Object> map = new HashMap<>();
        map.put("recycleId", recycleId);
        // The status is fixed and put in as the String "4", so the JSON carries
        // "publishStatue":"4". getRecoveryList puts in an int, which is written as a JSON number.
        map.put("publishStatue", "4");
        map.put("pageNum", pageNum);
        map.put("pageSize", 20);
        LogUtil.d(new Gson().toJson(map));
        params.addBodyParameter("", new Gson().toJson(map), "application/json;charset=utf-8");
        BaseService bse = new BaseService();
        bse.BaseAPISERVICE(mContext, HttpMethod.POST, params);
        bse.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String data) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1,
                        TASK, new Gson().fromJson(data, ElectronicRecoveryYQListEntity.class)));

            }

            @Override
            public void OnFail(String data) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2,
                        TASK, data));
            }
        });
    }

    /**
     * Builds the detail URL by adding the id to the order-list URL, e.g. id "57" gives
     * recoveryList + "/57". A null id becomes the text "null" through string concatenation, and no
     * body is sent.
     */
    public static void getRecoveryDetail(Activity mContext, final int TASK, String id,
            final Handler mHandler) {
        RequestParams params = new RequestParams(Urls.recoveryList+"/"+id);
        BaseService bse = new BaseService();
        bse.BaseAPISERVICE(mContext, HttpMethod.POST, params);
        bse.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String data) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1,
                        TASK, new Gson().fromJson(data, RecoveryDetailEntity.class)));

            }

            @Override
            public void OnFail(String data) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2,
                        TASK, data));
            }
        });
    }

    /**
     * Sends orderId, recycleId and userId to accept an order.
     */
    public static void snatchorder(Activity mContext, final int TASK,
                                         String orderId,String recycleId,String userId,
                                         final Handler mHandler) {
        RequestParams params = new RequestParams(Urls.recoveryCommit);
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("recycleId", recycleId);
        map.put("userId", userId);
        LogUtil.d(new Gson().toJson(map));
        params.addBodyParameter("localeRecycleDTO", new Gson().toJson(map), "application/json;charset=utf-8");
        BaseService bse = new BaseService();
        bse.BaseAPISERVICE(mContext, HttpMethod.POST, params);
        bse.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String data) {
                // On success the server's response is dropped and obj is a fixed confirmation
                // string, so callers cannot read any returned data.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1,
                        TASK, "接单成功"));

            }

            @Override
            public void OnFail(String data) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2,
                        TASK, data));
            }
        });
    }

    /**
     * Sends the same three-field DTO as snatchorder, but to the cancel URL. On success it also
     * replaces the response with a fixed confirmation string.
     */
    public static void recoveryCancell(Activity mContext, final int TASK,
                                         String orderId,String recycleId,String userId,

                                         final Handler mHandler) {
        RequestParams params = new RequestParams(Urls.recoveryCancell);
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("recycleId", recycleId);
        map.put("userId", userId);
        LogUtil.d(new Gson().toJson(map));
        params.addBodyParameter("localeRecycleDTO", new Gson().toJson(map), "application/json;charset=utf-8");
        BaseService bse = new BaseService();
        bse.BaseAPISERVICE(mContext, HttpMethod.POST, params);
        bse.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String data) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1,
                        TASK, "取消订单成功"));

            }

            @Override
            public void OnFail(String data) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2,
                        TASK, data));
            }
        });
    }

    /**
     * Submits an on-site recycling record made of twelve String fields. recycleDetails is taken as
     * an already-serialized String, and on success the handler gets the raw response text rather
     * than a parsed entity.
     */
    public static void localerecycle(Activity mContext, final int TASK,
                                         String address,String cash,String mobile,
                                         String userId, String orderId,String point,
                                         String publisher,String recycleDetails,
                                         String recycleId,String recycleMode,
                                     String commcode,String eventId,
                                         final Handler mHandler) {
        RequestParams params = new RequestParams(Urls.localerecycle);
        HashMap<String, Object> map = new HashMap<>();
        // With Gson's default settings, a null argument leaves its key out of the JSON instead of
        // writing null.
        map.put("address", address);
        map.put("cash", cash);
        map.put("mobile", mobile);
        map.put("userId", userId);
        map.put("orderId", orderId);
        map.put("point", point);
        map.put("publisher", publisher);
        map.put("recycleDetails", recycleDetails);
        map.put("recycleId", recycleId);
        map.put("recycleMode", recycleMode);
        map.put("commcode", commcode);
        map.put("eventId", eventId);

        LogUtil.d(new Gson().toJson(map));
        params.addBodyParameter("localeRecycleDTO", new Gson().toJson(map), "application/json;charset=utf-8");
        BaseService bse = new BaseService();
        bse.BaseAPISERVICE(mContext, HttpMethod.POST, params);
        bse.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String data) {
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
     * Updates an existing on-site record with only orderId, point, recycleDetails and recycleId
     * under the same localeRecycleDTO body name. On success it returns the raw response.
     */
    public static void updatalocalerecycle(Activity mContext, final int TASK,
                                         String orderId,String point,
                                         String recycleDetails,String recycleId,
                                         final Handler mHandler) {
        RequestParams params = new RequestParams(Urls.updatalocalerecycle);
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("point", point);
        map.put("recycleDetails", recycleDetails);
        map.put("recycleId", recycleId);
        LogUtil.d(new Gson().toJson(map));
        params.addBodyParameter("localeRecycleDTO", new Gson().toJson(map), "application/json;charset=utf-8");
        BaseService bse = new BaseService();
        bse.BaseAPISERVICE(mContext, HttpMethod.POST, params);
        bse.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String data) {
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
     * Submits a weighed item (garbage, type, weight before, resident code, recycler) and parses
     * the reply into an ElectronicConfirmEntity for the handler.
     */
    public static void electronicRecycle(Activity mContext, final int TASK,
                                        String garbage,String garbageType,String garbageWeightBefore,
                                         String residentDetailCode, String recycleName, String recycleId,
                                         final Handler mHandler) {
        RequestParams params = new RequestParams(Urls.electronicrecycle);
        HashMap<String, Object> map = new HashMap<>();
        map.put("garbage", garbage);
        map.put("garbageType", garbageType);
        map.put("garbageWeightBefore", garbageWeightBefore);
        map.put("residentDetailCode", residentDetailCode);
        map.put("recycleName", recycleName);
        map.put("recycleId", recycleId);
        LogUtil.d(new Gson().toJson(map));
        params.addBodyParameter("electronicRecycleDTO", new Gson().toJson(map), "application/json;charset=utf-8");
        BaseService bse = new BaseService();
        bse.BaseAPISERVICE(mContext, HttpMethod.POST, params);
        bse.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String data) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1,
                        TASK, new Gson().fromJson(data,ElectronicConfirmEntity.class)));

            }

            @Override
            public void OnFail(String data) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2,
                        TASK, data));
            }
        });
    }

    //电子秤
    public static void electronicYQRecycle(Activity mContext, final int TASK,
                                           String address,String commcode,String mobile,String point,
                                           String publisher,String recycleId,String sendType,String userId,String quantity,
                                           ShoppingEntity.RecycleGarbageListBean bean,
                                         final Handler mHandler) {
        // Builds a scale-recycling order from one ShoppingEntity item: the item becomes a single
        // recycleDetails entry and the order-level fields wrap it. A null bean throws
        // NullPointerException before any request is made.
        RequestParams params = new RequestParams(Urls.electronicyqrecycle);
        //recycleDetails
        HashMap<String, Object> recycleDetail = new HashMap<>();
        recycleDetail.put("garbage", bean.getGarbage());
        recycleDetail.put("garbageId",bean.getGarbageId());
        // oldPoint and point both come from bean.getPoint(), so the entry always sends the two
        // with the same value.
        recycleDetail.put("oldPoint",bean.getPoint());
        recycleDetail.put("pic",bean.getPic());
        recycleDetail.put("point",bean.getPoint());
        // The same quantity string fills both quantity and weight in the entry.
        recycleDetail.put("quantity",quantity);
        recycleDetail.put("totalPoint",bean.getTotalPoint());
        recycleDetail.put("unit",bean.getUnit());
        recycleDetail.put("weight",quantity);
        // sendType is written both into the detail entry and into the outer map.
        recycleDetail.put("sendType",sendType);

        // The list always holds exactly one entry, so recycleDetails serializes as a one-element
        // JSON array.
        List<HashMap<String, Object>> list=new ArrayList<>();
        list.add(recycleDetail);

        HashMap<String, Object> map = new HashMap<>();
        map.put("address", address);
        map.put("commcode", commcode);
        map.put("mobile", mobile);
        map.put("point", point);
        map.put("publisher", publisher);
        map.put("recycleId", recycleId);
        map.put("sendType", sendType);
        map.put("userId", userId);
        // recycleDetails is stored as a String made by toJson(list), so the outer toJson writes it
        // as an escaped string, e.g. "recycleDetails":"[{\"garbage\":...}]", not as a nested
        // array.
        map.put("recycleDetails", new Gson().toJson(list));

        LogUtil.d(new Gson().toJson(map));
        params.addBodyParameter("electronicRecycleDTO", new Gson().toJson(map), "application/json;charset=utf-8");
        BaseService bse = new BaseService();
        bse.BaseAPISERVICE(mContext, HttpMethod.POST, params);
        bse.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String data) {
                // On success the raw response string is passed on unparsed.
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
     * Fetches one scale-recycling record by adding the id to its base URL, with no body. The reply
     * is parsed into an ElectronicRecoveryYQEntity.
     */
    public static void electronicYQRecycleRecord(Activity mContext, final int TASK,
                                              String id,
                                             final Handler mHandler) {
        RequestParams params = new RequestParams(Urls.electronicyqrecyclerecord+"/"+id);
        BaseService bse = new BaseService();
        bse.BaseAPISERVICE(mContext, HttpMethod.POST, params);
        bse.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String data) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1,
                        TASK, new Gson().fromJson(data,ElectronicRecoveryYQEntity.class)));

            }

            @Override
            public void OnFail(String data) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2,
                        TASK, data));
            }
        });
    }

    /**
     * Fetches the goods list for an id. A TypeToken is needed because a generic
     * ArrayList<ShoppingEntity> cannot be expressed as a plain Class. obj is therefore that list,
     * and the handler must cast it.
     */
    public static void getGoodsInfo(Activity mContext, final int TASK,
                                    String id, final Handler mHandler) {
        RequestParams params = new RequestParams(Urls.recoveryGoods+"/"+id);
        BaseService bse = new BaseService();
        bse.BaseAPISERVICE(mContext, HttpMethod.POST, params);
        bse.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String data) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1,
                        TASK, new Gson().fromJson(data, new TypeToken<ArrayList<ShoppingEntity>>(){}.getType())));

            }

            @Override
            public void OnFail(String data) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2,
                        TASK, data));
            }
        });
    }

    /**
     * Same as getGoodsInfo but against the recoveryYQGoods URL, and it also yields an
     * ArrayList<ShoppingEntity>.
     */
    public static void getYQGoodsInfo(Activity mContext, final int TASK,
                                    String id, final Handler mHandler) {
        RequestParams params = new RequestParams(Urls.recoveryYQGoods+"/"+id);
        BaseService bse = new BaseService();
        bse.BaseAPISERVICE(mContext, HttpMethod.POST, params);
        bse.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String data) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1,
                        TASK, new Gson().fromJson(data, new TypeToken<ArrayList<ShoppingEntity>>(){}.getType())));

            }

            @Override
            public void OnFail(String data) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2,
                        TASK, data));
            }
        });
    }

    /**
     * Fetches the order counts for an id added to the ordercount URL and parses the reply into a
     * StateEntity.
     */
    public static void getOrderCount(Activity mContext, final int TASK,String id,
                                    final Handler mHandler) {
        RequestParams params = new RequestParams(Urls.ordercount + "/" + id);
        BaseService bse = new BaseService();
        bse.BaseAPISERVICE(mContext, HttpMethod.POST, params);
        bse.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String data) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1,
                        TASK, new Gson().fromJson(data, StateEntity.class)));
            }

            @Override
            public void OnFail(String data) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2,
                        TASK, data));
            }
        });
    }
}
