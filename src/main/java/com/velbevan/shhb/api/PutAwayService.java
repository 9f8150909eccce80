/*
 * Wraps the put-away, clearing and replacement HTTP calls of a terminal. Each static method packs
 * its arguments into a map, serializes it with Gson into one named JSON body parameter, and posts
 * it to a fixed Urls endpoint through a new BaseService. The result comes back through an
 * IResultService callback, which turns it into a Handler message. That message's what and arg2 are
 * both the caller's TASK, and arg1 is 1 on success and 2 on failure. On success obj holds a
 * fastjson-parsed entity, a parsed list or the raw response string; on failure obj is always the
 * raw string.
 */
package com.velbevan.shhb.api;

import android.app.Activity;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.velbevan.shhb.bean.GoodsShipmentTierAndPathwayEntity;
import com.velbevan.shhb.bean.Shipment2Entity;
import com.velbevan.shhb.bean.ShipmentEntity;
import com.velbevan.shhb.bean.ShopShipmentEntity;
import com.velbevan.shhb.interfaces.IResultService;
import com.velbevan.shhb.utils.HttpMethod;
import com.velbevan.shhb.utils.Urls;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;

/**
 * Holds only static methods and no fields, so calls share no state; the TASK code lets one Handler
 * tell apart replies to several requests that are pending at once.
 */
public class PutAwayService {


    /**
     * Sends only the terminal number, for example {"terminalNo":"T1"} under getPutAwayMsgAppeal,
     * and on success delivers a List<ShipmentEntity> parsed from the response as a JSON array.
     */
    public static void getPutAwayMsgService(Activity where, int TASK, String terminalNo, Handler mHandler) {
        RequestParams requestParams = new RequestParams(Urls.getPutawayMsg);
        Map<String, String> BodyMap = new HashMap<>();

        BodyMap.put("terminalNo", terminalNo);
        // The map is serialized twice, once for the log and once for the body; both give the same
        // text, so the log shows exactly what is posted.
        LogUtil.e(new Gson().toJson(BodyMap));
        // The whole map travels as the value of a single body parameter tagged with a UTF-8 JSON
        // content type, so the server receives one JSON string rather than one field per map
        // entry.
        requestParams.addBodyParameter("getPutAwayMsgAppeal", new Gson().toJson(BodyMap), "application/json;charset=utf-8");

        BaseService bs = new BaseService();

        // bs is local to this call; the anonymous listener set next, which captures mHandler and
        // TASK, is the only path by which the result reaches the caller.
        bs.BaseAPISERVICE(where, HttpMethod.POST, requestParams);
        bs.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String res) {
                // fastjson maps each element of the response array to a ShipmentEntity, and the
                // resulting list becomes obj of the message.
                List<ShipmentEntity> shipmentEntityList = JSON.parseArray(res, ShipmentEntity.class);
                // sendMessage queues the message, so the receiver's handleMessage runs on the
                // Handler's own Looper thread, whichever thread invoked OnSuccess.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, shipmentEntityList));
            }

            @Override
            public void OnFail(String res) {
                // The failure text is passed unparsed, so a receiver must check arg1 before
                // casting obj: 2 means obj is a String, 1 means it is whatever this method parsed.
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, res));
            }
        });
    }


    /**
     * Posts a scanned barCode for grooveId on terminalNo, with the operator's name, phone and
     * company, all as strings; the reply is parsed into the same ShipmentEntity array shape that
     * getPutAwayMsgService delivers.
     */
    public static void goPutAwayService(Activity where, int TASK, String barCode, String createBy, String grooveId, String terminalNo,
                                        String operatorName, String operatorMtel, String operatorCompany, Handler mHandler) {
        RequestParams requestParams = new RequestParams(Urls.goPutaway);
        Map<String, String> BodyMap = new HashMap<>();
        BodyMap.put("barCode", barCode);
        BodyMap.put("createBy", createBy);
        BodyMap.put("grooveId", grooveId);
        BodyMap.put("terminalNo", terminalNo);
        BodyMap.put("operatorName", operatorName);
        BodyMap.put("operatorMtel", operatorMtel);
        BodyMap.put("operatorCompany", operatorCompany);

        LogUtil.e(new Gson().toJson(BodyMap));
        requestParams.addBodyParameter("goPutAwayAppeal", new Gson().toJson(BodyMap), "application/json;charset=utf-8");
        BaseService bs = new BaseService();

        bs.BaseAPISERVICE(where, HttpMethod.POST, requestParams);
        bs.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String res) {
                List<ShipmentEntity> shipmentEntityList = JSON.parseArray(res, ShipmentEntity.class);
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, shipmentEntityList));
            }

            @Override
            public void OnFail(String res) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, res));
            }
        });
    }


    /**
     * Posts floorNum and terminalNo to goClear; floorNum is a String here, so "3" is sent quoted
     * as {"floorNum":"3",...}, and the success reply is forwarded as the raw string.
     */
    public static void goClear(Activity where, int TASK, String floorNum, String terminalNo, Handler mHandler) {
        RequestParams requestParams = new RequestParams(Urls.goClear);
        Map<String, String> BodyMap = new HashMap<>();
        BodyMap.put("floorNum", floorNum);
        BodyMap.put("terminalNo", terminalNo);
        LogUtil.e(new Gson().toJson(BodyMap));
        requestParams.addBodyParameter("goClearAppeal", new Gson().toJson(BodyMap), "application/json;charset=utf-8");
        BaseService bs = new BaseService();
        bs.BaseAPISERVICE(where, HttpMethod.POST, requestParams);
        bs.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String res) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, res));
            }

            @Override
            public void OnFail(String res) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, res));
            }
        });
    }

    /**
     * Sends an id with a startNo and endNo pair and no terminal number; both outcomes hand the raw
     * response string to the Handler.
     */
    public static void goReplaceOne(Activity where, int TASK, String id, String startNo, String endNo, Handler mHandler) {
        RequestParams requestParams = new RequestParams(Urls.goReplaceOne);
        Map<String, String> BodyMap = new HashMap<>();
        BodyMap.put("id", id);
        BodyMap.put("startNo", startNo);
        BodyMap.put("endNo", endNo);

        LogUtil.e(new Gson().toJson(BodyMap));
        requestParams.addBodyParameter("goReplaceOneAppeal", new Gson().toJson(BodyMap), "application/json;charset=utf-8");
        BaseService bs = new BaseService();

        bs.BaseAPISERVICE(where, HttpMethod.POST, requestParams);
        bs.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String res) {

                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, res));
            }

            @Override
            public void OnFail(String res) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, res));
            }
        });
    }

    /**
     * The body map is typed Map<String, Object>, so the int arguments flag, floorNum and
     * isWholeType serialize as JSON numbers: flag 1 and floorNum 2 give "flag":1,"floorNum":2
     * rather than quoted strings as in goClear.
     */
    public static void upDateBatchGoodsDataService(Activity where, int TASK, String barCode, int flag, String grooveId, String terminalNo,
                                                   int floorNum, int isWholeType, String operatorName, String operatorMtel, String operatorCompany,
                                                   Handler mHandler) {
        RequestParams requestParams = new RequestParams(Urls.upDateBatchGoodsData);
        // 120000 ms is two minutes, applied to this request only; no other method here sets a
        // timeout of its own.
        requestParams.setReadTimeout(120000);//设置读取超时时间
        Map<String, Object> BodyMap = new HashMap<>();
        BodyMap.put("barCode", barCode);
        BodyMap.put("flag", flag);
        BodyMap.put("grooveId", grooveId);
        BodyMap.put("terminalNo", terminalNo);
        BodyMap.put("floorNum", floorNum);
        BodyMap.put("isWholeType", isWholeType);
        BodyMap.put("operatorName", operatorName);
        BodyMap.put("operatorMtel", operatorMtel);
        BodyMap.put("operatorCompany", operatorCompany);
        LogUtil.e(new Gson().toJson(BodyMap));
        requestParams.addBodyParameter("upDateGoodsDataService", new Gson().toJson(BodyMap), "application/json;charset=utf-8");
        BaseService bs = new BaseService();
        bs.BaseAPISERVICE(where, HttpMethod.POST, requestParams);

        bs.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String res) {

                // The reply is parsed as an array of GoodsShipmentTierAndPathwayEntity, an element
                // type different from the put-away calls, so the receiver must choose its cast of
                // obj by TASK.
                List<GoodsShipmentTierAndPathwayEntity> theShipmentEntity = JSON.parseArray(res, GoodsShipmentTierAndPathwayEntity.class);
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, theShipmentEntity));
            }

            @Override
            public void OnFail(String res) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, res));
            }
        });
    }


    /**
     * Nests the area code one level down: lastAreaCode "A01" yields
     * {"user":{"lastAreaCode":"A01"}}, which is why the outer map holds Object values.
     */
    public static void getShopMsgService(Activity where, int TASK, String lastAreaCode, Handler mHandler) {
        RequestParams requestParams = new RequestParams(Urls.getShopMsg);
        Map<String, Object> BodyMap = new HashMap<>();
        Map<String, String> userMap = new HashMap<>();
        userMap.put("lastAreaCode", lastAreaCode);
        BodyMap.put("user", userMap);
        LogUtil.e(new Gson().toJson(BodyMap));
        requestParams.addBodyParameter("getShopMsgAppeal", new Gson().toJson(BodyMap), "application/json;charset=utf-8");
        BaseService bs = new BaseService();

        bs.BaseAPISERVICE(where, HttpMethod.POST, requestParams);
        bs.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String res) {

                // This reply is read as one JSON object with parseObject, giving a single
                // ShopShipmentEntity rather than a list.
                ShopShipmentEntity theShipmentEntity = JSON.parseObject(res, ShopShipmentEntity.class);

                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, theShipmentEntity));

            }

            @Override
            public void OnFail(String res) {

                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, res));
            }
        });
    }


    /**
     * Same request shape as getPutAwayMsgService, carrying only terminalNo, but posted to
     * getCommodityPutawayMsg and parsed into Shipment2Entity elements.
     */
    public static void getCommodityPutAwayMsgService(Activity where, int TASK, String terminalNo, Handler mHandler) {
        RequestParams requestParams = new RequestParams(Urls.getCommodityPutawayMsg);
        Map<String, String> BodyMap = new HashMap<>();

        BodyMap.put("terminalNo", terminalNo);
        LogUtil.e(new Gson().toJson(BodyMap));
        requestParams.addBodyParameter("getCommodityPutAwayMsgAppeal", new Gson().toJson(BodyMap), "application/json;charset=utf-8");

        BaseService bs = new BaseService();

        bs.BaseAPISERVICE(where, HttpMethod.POST, requestParams);
        bs.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String res) {
                List<Shipment2Entity> shipmentEntityList = JSON.parseArray(res, Shipment2Entity.class);
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, shipmentEntityList));
            }

            @Override
            public void OnFail(String res) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, res));
            }
        });
    }


    /**
     * Sends commodityId, commodityType, terminalGrooveId, terminalNo, quantity and the operator
     * fields, all as strings, so a quantity of "5" stays the quoted "5" in the JSON; the reply is
     * forwarded unparsed.
     */
    public static void updateBagTypeService(Activity where, int TASK, String commodityId, String commodityType, String terminalGrooveId, String terminalNo,
                                         String quantity, String operatorName, String operatorMtel, String operatorCompany, Handler mHandler) {
        RequestParams requestParams = new RequestParams(Urls.updateBagType);
        Map<String, String> BodyMap = new HashMap<>();
        BodyMap.put("commodityId", commodityId);
        BodyMap.put("commodityType", commodityType);
        BodyMap.put("terminalGrooveId", terminalGrooveId);
        BodyMap.put("terminalNo", terminalNo);
        BodyMap.put("quantity", quantity);
        BodyMap.put("operatorMtel", operatorMtel);
        BodyMap.put("operatorName", operatorName);
        BodyMap.put("operatorCompany", operatorCompany);
        LogUtil.e(new Gson().toJson(BodyMap));
        // This body parameter key must match what the updateBagType endpoint reads, so check the
        // endpoint before renaming it.
        requestParams.addBodyParameter("getCommodityPutAwayMsgAppeal", new Gson().toJson(BodyMap), "application/json;charset=utf-8");
        BaseService bs = new BaseService();
        bs.BaseAPISERVICE(where, HttpMethod.POST, requestParams);
        bs.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String res) {

                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, res));
            }

            @Override
            public void OnFail(String res) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, res));
            }
        });
    }

    //添加上架
    public static void updateBagTypeQuantityService(Activity where, int TASK, String commodityId, String commodityType, String quantity,
                                         String terminalGrooveId, String terminalNo, String operatorName, String operatorMtel,
                                         String operatorCompany, Handler mHandler) {
        // Posts quantity, terminalGrooveId, terminalNo and the operator fields under
        // getAddPutAwayMsgAppeal, then forwards the raw reply string on both success and failure.
        RequestParams requestParams = new RequestParams(Urls.updateBagTypeQuantity);
        Map<String, String> BodyMap = new HashMap<>();
        BodyMap.put("quantity", quantity);
        BodyMap.put("terminalGrooveId", terminalGrooveId);
        BodyMap.put("terminalNo", terminalNo);
        BodyMap.put("operatorMtel", operatorMtel);
        BodyMap.put("operatorName", operatorName);
        BodyMap.put("operatorCompany", operatorCompany);
        LogUtil.e(new Gson().toJson(BodyMap));
        requestParams.addBodyParameter("getAddPutAwayMsgAppeal", new Gson().toJson(BodyMap), "application/json;charset=utf-8");
        BaseService bs = new BaseService();
        bs.BaseAPISERVICE(where, HttpMethod.POST, requestParams);
        bs.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String res) {

                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, res));
            }

            @Override
            public void OnFail(String res) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, res));
            }
        });
    }

    //退至清空一个
    public static void goClearOne(Activity where, int TASK, String id, String terminalNo, Handler mHandler) {
        // Targets one record by id on terminalNo and posts to Urls.goClearOne, though its body
        // part name goClearAppeal is the same one goClear uses; the reply string is passed on as
        // is.
        RequestParams requestParams = new RequestParams(Urls.goClearOne);
        Map<String, String> BodyMap = new HashMap<>();
        BodyMap.put("id", id);
        BodyMap.put("terminalNo", terminalNo);

        LogUtil.e(new Gson().toJson(BodyMap));
        requestParams.addBodyParameter("goClearAppeal", new Gson().toJson(BodyMap), "application/json;charset=utf-8");
        BaseService bs = new BaseService();

        bs.BaseAPISERVICE(where, HttpMethod.POST, requestParams);
        bs.setIResultService(new IResultService() {
            @Override
            public void OnSuccess(String res) {

                mHandler.sendMessage(mHandler.obtainMessage(TASK, 1, TASK, res));
            }

            @Override
            public void OnFail(String res) {
                mHandler.sendMessage(mHandler.obtainMessage(TASK, 2, TASK, res));
            }
        });
    }


}
