// Part of the backend stand-in (see README).
package com.velbevan.shhb.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.velbevan.shhb.stub.Store.json;
import static com.velbevan.shhb.stub.Store.now;
import static com.velbevan.shhb.stub.Store.num;
import static com.velbevan.shhb.stub.Store.str;

/**
 * Part of the backend stand-in: the paths of the recovery screens. Recycling orders and on-site
 * records ("recycleorder", goods "garbage"), gifts ("present", offline exchanges "presentrecord",
 * online-mall orders "shopsorder") and bags (rolls "bag", hand-outs "bagsend").
 */
class RecoveryApi {

    static void register(BackendServer server) {
        final Store store = server.store;
        final String api = StartApi.API;

        // ---- recycling orders: 1 waiting, 2 accepted, 3 waiting for the resident, 4 wrong, 5 cancelled, 6 done, 7 expired

        // Tab state 1 is every unaccepted order; 2 to 4 are the recycler's own orders.
        server.post(api + "/ordercommon", request -> {
            JsonObject query = request.json();
            List<JsonObject> rows = ordersInTab(store, num(query, "publishStatue"), str(query, "recycleId"));
            return Store.pageOf(rows, query);
        });

        server.post(api + "/recyclegarbage/ordercount/{recycleId}", request -> {
            JsonObject counts = new JsonObject();
            String[] names = {"initial", "verified", "recycle", "completed"};
            for (int i = 0; i < names.length; i++) counts.addProperty(names[i], ordersInTab(store, i + 1, request.var(0)).size());
            return counts;
        });

        server.post(api + "/recyclegarbage/snatchorder", request -> {
            JsonObject body = request.json();
            JsonObject order = order(store, str(body, "orderId"));
            if (!str(order, "publishStatue").equals("1")) throw new BackendServer.ApiError("该订单已被接单");
            order.addProperty("recycleId", str(body, "recycleId"));
            order.addProperty("publishStatue", "2");
            return "接单成功";
        });

        server.post(api + "/recyclegarbage/cancelordercommon", request -> {
            JsonObject body = request.json();
            JsonObject order = ownOrder(store, body, "2");
            order.addProperty("publishStatue", "5");
            return "取消成功";
        });

        // An accepted order is completed, any other orderId ("0", "null") starts a new record;
        // either way the resident is credited and waits to confirm it.
        server.post(api + "/recyclegarbage/localerecycle", request -> {
            JsonObject body = request.json();
            JsonObject order = store.find("recycleorder", "id", str(body, "orderId"));
            if (order == null) {
                order = new JsonObject();
                for (String field : new String[]{"userId", "publisher", "mobile", "address", "commcode", "recycleId"}) {
                    order.addProperty(field, str(body, field));
                }
                order.addProperty("recycleName", str(body, "publisher"));
                order.addProperty("recycleMode", str(body, "recycleMode"));
                setDetails(store, order, body);
                store.insert("recycleorder", order);
            } else if (!str(order, "publishStatue").equals("2") || !str(order, "recycleId").equals(str(body, "recycleId"))) {
                throw new BackendServer.ApiError("该订单不能回收");
            } else {
                setDetails(store, order, body);
            }
            order.addProperty("recycleTime", now());
            order.addProperty("publishStatue", "3");
            store.closeEvent(str(body, "eventId"));
            return order.get("id");
        });

        // The record the resident found wrong gets new goods and waits for the resident again.
        server.post(api + "/recyclegarbage/updateordercommon", request -> {
            JsonObject body = request.json();
            JsonObject order = ownOrder(store, body, "4");
            setDetails(store, order, body);
            order.addProperty("publishStatue", "3");
            return "修改成功";
        });

        // The goods of a community by category, in stored order.
        server.post(api + "/recyclegarbage/garbageinfo/{areaCode}", request -> {
            Map<String, JsonArray> types = new LinkedHashMap<>();
            for (JsonObject goods : store.where("garbage", g -> str(g, "areaCode").equals(request.var(0)))) {
                types.computeIfAbsent(str(goods, "typeName"), t -> new JsonArray()).add(goods);
            }
            if (types.isEmpty()) throw new BackendServer.ApiError("该小区暂无回收物品");
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonArray> type : types.entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("typeName", type.getKey());
                row.add("recycleGarbageList", type.getValue());
                list.add(row);
            }
            return list;
        });

        // The recycler's bonus: remarks holds the employee's coins.
        server.post(api + "/employee/updateNwe", request -> {
            JsonObject body = request.json();
            JsonObject employee = store.get("employee", "id", str(body, "id"), "该员工不存在");
            employee.addProperty("remarks", String.valueOf(num(employee, "remarks") + num(body, "remarks")));
            return "奖励成功";
        });

        // ---- gifts

        server.post(api + "/presentconvert/listpresent", request -> {
            JsonObject query = request.json();
            List<JsonObject> rows = store.where("present", p -> num(p, "stock") > 0);
            return Store.pageOf(rows, query);
        });

        // The resident pays the gift's coins and the stock goes down by one.
        server.post(api + "/presentconvert/convert", request -> {
            JsonObject body = request.json();
            JsonObject resident = store.get("resident", "customerId", str(body, "userId"), "查无此住户");
            JsonObject present = store.get("present", "id", str(body, "presentId"), "礼品不存在");
            if (num(present, "stock") <= 0) throw new BackendServer.ApiError("礼品库存不足");
            if (num(resident, "amount") < num(present, "amount")) throw new BackendServer.ApiError("环保币不足");
            resident.addProperty("amount", num(resident, "amount") - num(present, "amount"));
            present.addProperty("stock", num(present, "stock") - 1);
            JsonObject record = new JsonObject();
            record.addProperty("operator", str(body, "employeeId"));
            record.addProperty("presentId", str(present, "id"));
            record.addProperty("presentName", str(present, "presentName"));
            record.addProperty("content", str(resident, "name") + " " + str(body, "account"));
            record.addProperty("amount", num(present, "amount"));
            record.addProperty("villageCode", str(body, "villageCode"));
            record.addProperty("inputTime", now());
            store.insert("presentrecord", record);
            return "兑换成功";
        });

        server.post(api + "/presentrecord", request -> {
            JsonObject query = request.json();
            return pages(Store.newestFirst(store.where("presentrecord", r -> str(r, "operator").equals(str(query, "operator"))), "inputTime"), query);
        });

        // The online-mall orders this employee handed over.
        server.post(api + "/postexchange", request -> {
            JsonObject query = request.json();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject order : store.where("shopsorder", o -> num(o, "state") == 1 && str(o, "employeeId").equals(str(query, "employeeId")))) {
                JsonObject row = order.deepCopy();
                row.add("goodName", order.get("name"));
                rows.add(row);
            }
            return pages(Store.newestFirst(rows, "inputTime"), query);
        });

        server.post(api + "/shopsorders/orderCode", request -> shopsOrder(store, str(request.json(), "orderCode")));

        server.post(api + "/shopsorders/exchange", request -> {
            JsonObject body = request.json();
            JsonObject order = shopsOrder(store, str(body, "orderCode"));
            order.addProperty("state", 1);
            order.addProperty("employeeId", str(body, "employeeId"));
            order.addProperty("inputTime", now());
            return "兑换成功";
        });

        // ---- bags: a code "start" or "start-end" lies in a stored roll and was not handed out yet

        server.post(api + "/manual/bags/receive", request -> {
            JsonObject body = request.json();
            String[] codes = str(body, "barcode").trim().split("-", 2);
            JsonObject roll = roll(store, codes);
            JsonObject bag = new JsonObject();
            bag.addProperty("areaCode", str(body, "areaCode"));
            bag.addProperty("areaName", str(body, "areaName"));
            bag.addProperty("startNo", codes[0]);
            if (codes.length > 1) bag.addProperty("endNo", codes[1]);
            bag.addProperty("terminalNo", "");
            bag.addProperty("receiveNum", codes.length > 1 ? number(codes[1]) - number(codes[0]) + 1 : 1);
            JsonObject type = new JsonObject();
            type.addProperty("code", num(roll, "bagType"));
            type.addProperty("value", str(roll, "bagTypeName"));
            bag.add("bagType", type);
            return bag;
        });

        server.post(api + "/manual/bags/send", request -> {
            JsonObject body = request.json();
            String[] codes = str(body, "endNo").isEmpty() ? new String[]{str(body, "startNo")} : new String[]{str(body, "startNo"), str(body, "endNo")};
            roll(store, codes);
            JsonObject resident = store.get("resident", "id", str(body, "residentId"), "请选择发袋住户");
            JsonObject send = body.deepCopy();
            send.addProperty("residentId", num(resident, "id"));
            send.addProperty("barcode", String.join("-", codes));
            send.addProperty("month", now("yyyy-M"));
            send.addProperty("sendTime", now());
            store.insert("bagsend", send);
            return "发袋成功";
        });

        // The households of a community (or its building/unit) with and without bags in a month.
        server.post(api + "/project/bags/provide", request -> {
            JsonObject query = request.json();
            String code = str(query, "areaCode");
            List<JsonObject> residents = store.where("resident", r -> !code.isEmpty() && str(r, "areaCode").startsWith(code));
            List<JsonObject> sends = store.where("bagsend", s -> str(s, "month").equals(str(query, "dateTime"))
                    && residents.contains(store.find("resident", "id", str(s, "residentId"))));
            int[] bags = new int[3];
            List<String> sent = new ArrayList<>();
            for (JsonObject send : sends) {
                bags[num(send, "bagType") == 1 ? 1 : 2] += num(send, "sendNum");
                if (!sent.contains(str(send, "residentId"))) sent.add(str(send, "residentId"));
            }
            List<JsonObject> rows = new ArrayList<>();
            if (num(query, "provideType") == 1) {
                for (JsonObject send : Store.newestFirst(sends, "sendTime")) {
                    JsonObject row = household(store.find("resident", "id", str(send, "residentId")));
                    row.addProperty("sendNum", num(send, "sendNum"));
                    row.add("bagType", json("value", num(send, "bagType") == 1 ? "厨余垃圾" : "其他垃圾"));
                    row.addProperty("barcode", str(send, "barcode"));
                    rows.add(row);
                }
            } else {
                for (JsonObject resident : residents) if (!sent.contains(str(resident, "id"))) rows.add(household(resident));
            }
            JsonObject data = new JsonObject();
            data.add("countBagVOS", array(json("count", bags[1], "value", "厨余垃圾"), json("count", bags[2], "value", "其他垃圾")));
            data.add("countResidentVOS", array(json("count", sent.size(), "value", "已发户数"),
                    json("count", residents.size() - sent.size(), "value", "未发户数")));
            data.add("pageInfo", pages(rows, query));
            return data;
        });

        // ---- the electronic scale (added by the inspection area): a weighing is a done record of
        // the household whose detailCode was sent, its goods found by name and type in its community.
        server.post(api + "/recyclegarbage/dzcRecycle1", request -> {
            JsonObject body = request.json();
            JsonObject resident = store.get("resident", "detailCode", str(body, "residentDetailCode"), "查无此住户");
            JsonObject goods = store.where("garbage", g -> str(g, "areaCode").equals(str(resident, "areaCode"))
                    && str(g, "garbage").equals(str(body, "garbage")) && str(g, "type").equals(str(body, "garbageType")))
                    .stream().findFirst().orElseThrow(() -> new BackendServer.ApiError("回收物品不存在"));
            BigDecimal weight = new BigDecimal(str(body, "garbageWeightBefore"));
            BigDecimal points = plain(weight.multiply(new BigDecimal(num(goods, "point"))));
            JsonObject order = scaleOrder(resident, body, str(goods, "garbage"), weight, points);
            order.add("recycleDetailList", array(json("garbage", str(goods, "garbage"), "garbageId", num(goods, "id"), "point", num(goods, "point"),
                    "unit", str(goods, "unit"), "weight", weight, "quantity", weight.toPlainString(), "totalPoint", points)));
            resident.addProperty("amount", plain(new BigDecimal(str(resident, "amount")).add(points)));
            store.insert("recycleorder", order);
            return json("publisher", str(order, "publisher"), "mobile", str(order, "mobile"), "recycleTime", str(order, "recycleTime"));
        });

        // The scale records one recycler made in a mode (rangeDate), newest first; total as text.
        server.post(api + "/ordercommon/listScale", request -> {
            JsonObject query = request.json();
            List<JsonObject> rows = new ArrayList<>(store.where("recycleorder", o -> str(o, "rangeDate").equals(str(query, "rangeDate"))
                    && str(o, "recycleName").equals(str(query, "recycleName"))));
            Collections.reverse(rows);
            JsonObject page = new JsonObject();
            page.addProperty("total", String.valueOf(rows.size()));
            page.add("list", Store.array(Store.page(rows, num(query, "pageNum"), num(query, "pageSize"))));
            return page;
        });

        // After the paths above: "/ordercommon/{id}" would also match them.
        server.post(api + "/ordercommon/{id}", request -> order(store, request.var(0)));
    }

    /** A done record of the scale ("现场电子秤回收") for resident, made by the recycler in body. */
    static JsonObject scaleOrder(JsonObject resident, JsonObject body, String garbage, BigDecimal weight, BigDecimal points) {
        JsonObject order = json("userId", str(resident, "customerId"), "publisher", str(resident, "name"), "mobile", str(resident, "mobile"),
                "address", str(resident, "fullName"), "commcode", str(resident, "areaCode"), "recycleId", str(body, "recycleId"),
                "recycleName", str(body, "recycleName"), "rangeDate", "现场电子秤回收", "publishStatue", "6", "point", points,
                "publishTime", now(), "recycleTime", now());
        order.add("recycleDetailList", array(json("garbage", garbage, "weight", weight, "quantity", weight.toPlainString())));
        return order;
    }

    private static List<JsonObject> ordersInTab(Store store, int tab, String recycleId) {
        String[] states = {"", "1", "2", "34", "567"};
        return store.where("recycleorder", o -> tab >= 1 && tab <= 4 && states[tab].contains(str(o, "publishStatue"))
                && !str(o, "publishStatue").isEmpty() && str(o, "recycleId").equals(tab == 1 ? "" : recycleId));
    }

    private static JsonObject order(Store store, String id) {
        return store.get("recycleorder", "id", id, "订单不存在");
    }

    /** The recycler's own order in state. */
    private static JsonObject ownOrder(Store store, JsonObject body, String state) {
        JsonObject order = order(store, str(body, "orderId"));
        if (!str(order, "recycleId").equals(str(body, "recycleId"))) throw new BackendServer.ApiError("不是您的订单");
        if (!str(order, "publishStatue").equals(state)) throw new BackendServer.ApiError("订单状态已改变");
        return order;
    }

    /**
     * The picked goods (a JSON text of items with id and quantity) become the order's rows; the
     * resident's coins change by the difference to the old total.
     */
    private static void setDetails(Store store, JsonObject order, JsonObject body) {
        JsonArray details = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement item : new JsonParser().parse(str(body, "recycleDetails").isEmpty() ? "[]" : str(body, "recycleDetails")).getAsJsonArray()) {
            JsonObject goods = store.get("garbage", "id", str(item.getAsJsonObject(), "id"), "回收物品不存在");
            BigDecimal quantity = new BigDecimal(str(item.getAsJsonObject(), "quantity")).setScale(2, BigDecimal.ROUND_HALF_UP);
            BigDecimal points = quantity.multiply(new BigDecimal(num(goods, "point")));
            JsonObject row = new JsonObject();
            row.add("garbage", goods.get("garbage"));
            row.add("garbageId", goods.get("id"));
            row.add("point", goods.get("point"));
            row.add("unit", goods.get("unit"));
            row.addProperty("quantity", quantity.toPlainString());
            row.addProperty("totalPoint", plain(points));
            details.add(row);
            total = total.add(points);
        }
        if (details.size() == 0) throw new BackendServer.ApiError("回收明细不能为空");
        JsonObject resident = store.find("resident", "customerId", str(order, "userId"));
        if (resident != null) {
            BigDecimal old = new BigDecimal(str(order, "point").isEmpty() ? "0" : str(order, "point"));
            resident.addProperty("amount", plain(new BigDecimal(str(resident, "amount")).add(total).subtract(old)));
        }
        order.add("recycleDetailList", details);
        order.addProperty("point", plain(total).toString());
    }

    /** Without trailing zeros, never in exponent form: 30.00 is 30. */
    private static BigDecimal plain(BigDecimal number) {
        return new BigDecimal(number.stripTrailingZeros().toPlainString());
    }

    private static JsonObject shopsOrder(Store store, String orderCode) {
        JsonObject order = store.get("shopsorder", "orderCode", orderCode, "订单不存在");
        if (num(order, "state") != 0) throw new BackendServer.ApiError("该订单已兑换");
        return order;
    }

    /** The roll that holds the codes, which must be unsent. */
    private static JsonObject roll(Store store, String[] codes) {
        for (String code : codes) {
            if (!code.matches("[A-Z]+\\d+")) throw new BackendServer.ApiError("无效的垃圾袋编码");
        }
        if (codes.length > 1 && number(codes[1]) <= number(codes[0])) throw new BackendServer.ApiError("结束编码应大于起始编码");
        String last = codes[codes.length - 1];
        for (JsonObject roll : store.table("bag")) {
            if (inRoll(roll, codes[0]) && inRoll(roll, last)) {
                for (JsonObject send : store.table("bagsend")) {
                    String[] sent = str(send, "barcode").split("-");
                    if (inRoll(roll, sent[0]) && number(sent[0]) <= number(last) && number(codes[0]) <= number(sent[sent.length - 1])) {
                        throw new BackendServer.ApiError("该垃圾袋已发放");
                    }
                }
                return roll;
            }
        }
        throw new BackendServer.ApiError("无效的垃圾袋编码");
    }

    private static boolean inRoll(JsonObject roll, String code) {
        String start = str(roll, "startNo");
        return code.length() == start.length() && code.replaceAll("\\d", "").equals(start.replaceAll("\\d", ""))
                && number(start) <= number(code) && number(code) <= number(str(roll, "endNo"));
    }

    private static long number(String code) {
        return Long.parseLong(code.replaceAll("\\D", ""));
    }

    private static JsonObject household(JsonObject resident) {
        JsonObject row = new JsonObject();
        row.add("residentId", resident.get("id"));
        row.add("residentName", resident.get("name"));
        row.add("residentMtel", resident.get("mobile"));
        row.add("fullName", resident.get("fullName"));
        return row;
    }


    /** Page pageNum of pageSize, with the page counters. */
    private static JsonObject pages(List<JsonObject> newest, JsonObject query) {
        int size = num(query, "pageSize");
        JsonObject page = new JsonObject();
        page.addProperty("pageNum", num(query, "pageNum"));
        page.addProperty("pages", size <= 0 ? 1 : (newest.size() + size - 1) / size);
        page.addProperty("total", newest.size());
        page.add("list", Store.array(Store.page(newest, num(query, "pageNum"), size)));
        return page;
    }


    private static JsonArray array(JsonObject... rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) array.add(row);
        return array;
    }

}
