// Part of the backend stand-in (see README).
package com.velbevan.shhb.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import static com.velbevan.shhb.stub.Store.now;
import static com.velbevan.shhb.stub.Store.num;
import static com.velbevan.shhb.stub.Store.str;

/**
 * Part of the backend stand-in: the events ("activity", their gifts "activityGift" and the gift
 * releases "activityGiftRecord") and the work orders ("workorder").
 */
class ActiveApi {

    static void register(BackendServer server) {
        final Store store = server.store;
        final String api = StartApi.API;

        // The employee's events in one state (1 ongoing, 2 ended), newest first.
        server.post(api + "/activity/employee", request -> {
            JsonObject query = request.json();
            List<JsonObject> rows = Store.newestFirst(store.where("activity", a -> str(a, "activityStatus").equals(str(query, "activityStatus"))
                    && a.getAsJsonArray("employeeIds").contains(new JsonPrimitive(str(query, "employeeId")))), "createDate");
            return Store.pageOf(rows, query);
        });

        server.post(api + "/activity/activityDetail/{id}", request -> {
            JsonObject activity = store.get("activity", "id", request.var(0), "活动不存在").deepCopy();
            List<String> names = new ArrayList<>();
            for (JsonElement id : activity.getAsJsonArray("employeeIds")) {
                names.add(str(store.find("employee", "id", id.getAsString()), "name"));
            }
            activity.addProperty("activityEmployees", String.join(",", names));
            addGiftCounts(store, activity, request.var(0));
            return activity;
        });

        // The record of an ongoing event: its comment and photos; the event ends.
        server.post(api + "/activity/complete", request -> {
            JsonObject body = request.json();
            JsonObject activity = store.get("activity", "id", str(body, "id"), "活动不存在");
            if (num(activity, "activityStatus") != 1) throw new BackendServer.ApiError("活动已结束");
            activity.addProperty("remarks", str(body, "evaluate"));
            activity.addProperty("images", str(body, "images"));
            activity.addProperty("activityStatus", 2);
            return "录入成功";
        });

        server.post(api + "/activity/activityGiftDitribution/{id}", request -> {
            store.get("activity", "id", request.var(0), "活动不存在");
            JsonObject data = new JsonObject();
            addGiftCounts(store, data, request.var(0));
            data.add("giftResidueCount", Store.array(store.where("activityGift", g -> str(g, "activityId").equals(request.var(0)))));
            return data;
        });

        // A release lowers the gift's remaining count.
        server.post(api + "/activitygiftgetrecord/add", request -> {
            JsonObject body = request.json();
            JsonObject gift = store.get("activityGift", "id", str(body, "giftId"), "礼品不存在");
            if (!str(gift, "activityId").equals(str(body, "activityId"))) throw new BackendServer.ApiError("礼品不属于该活动");
            if (!str(body, "getCount").matches("[1-9]\\d{0,5}")) throw new BackendServer.ApiError("请输入正确的发放数量");
            int count = Integer.parseInt(str(body, "getCount"));
            if (count > num(gift, "giftCount")) throw new BackendServer.ApiError("礼品剩余数量不足");
            gift.addProperty("giftCount", num(gift, "giftCount") - count);
            JsonObject record = body.deepCopy();
            record.addProperty("getCount", count);
            store.insert("activityGiftRecord", record);
            return "发放成功";
        });

        server.post(api + "/activitygiftgetrecord/list", request -> {
            JsonObject query = request.json();
            List<JsonObject> rows = store.where("activityGiftRecord", r -> str(r, "activityId").equals(str(query, "activityId")));
            return Store.pageOf(Store.newestFirst(rows, "getDate"), query);
        });

        // The orders assigned to the employee in one state (1 pending, 2 finished).
        server.post(api + "/workorder", request -> {
            JsonObject query = request.json();
            return orders(store, query, store.where("workorder", o -> str(o, "employeeId").equals(str(query, "employeeId"))
                    && str(o, "orderState").equals(str(query, "orderState"))));
        });

        // The orders the employee assigned to someone.
        server.post(api + "/workorder/participate", request -> {
            JsonObject query = request.json();
            return orders(store, query, store.where("workorder", o -> str(o, "distributionId").equals(str(query, "employeeId"))));
        });

        server.get(api + "/workorder/{id}", request -> order(store, store.get("workorder", "id", request.var(0), "工单不存在")));

        // The assignee's handling: the order is finished, and so is its to-do.
        server.post(api + "/workorder/feedback/employee", request -> {
            JsonObject body = request.json();
            JsonObject order = store.get("workorder", "id", str(body, "id"), "工单不存在");
            if (num(order, "orderState") != 1) throw new BackendServer.ApiError("工单已处理");
            if (!str(order, "employeeId").equals(str(body, "updateBy"))) throw new BackendServer.ApiError("工单未指派给您");
            if (str(body, "dealFeedback").trim().isEmpty()) throw new BackendServer.ApiError("请填写处理反馈");
            order.addProperty("dealFeedback", str(body, "dealFeedback"));
            order.addProperty("dealTime", now());
            order.addProperty("orderState", 2);
            JsonObject event = store.find("event", "id", str(body, "eventId"));
            if (event != null) event.addProperty("eventState", 1);
            return "反馈成功";
        });

        // The order, and its to-do, go to another employee.
        server.post(api + "/workorder/redistribution", request -> {
            JsonObject body = request.json();
            JsonObject order = store.get("workorder", "id", str(body, "id"), "工单不存在");
            if (num(order, "orderState") != 1) throw new BackendServer.ApiError("工单已处理");
            store.get("employee", "id", str(body, "employeeId"), "该员工不存在");
            order.addProperty("employeeId", str(body, "employeeId"));
            order.addProperty("distributionId", str(body, "distributionId"));
            order.addProperty("distributionTime", now());
            JsonObject event = store.find("event", "id", str(body, "eventId"));
            if (event != null) event.addProperty("employeeId", str(body, "employeeId"));
            return "分配成功";
        });

        // The employees an order can go to: all but its assignee.
        server.post(api + "/employee/byorderid", request -> {
            JsonObject query = request.json();
            JsonObject order = store.get("workorder", "id", str(query, "id"), "工单不存在");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject employee : store.where("employee", e -> !str(e, "id").equals(str(order, "employeeId")))) {
                list.add(Store.json("id", str(employee, "id"), "name", str(employee, "name")));
            }
            return Store.pageOf(list, query);
        });
    }

    private static void addGiftCounts(Store store, JsonObject to, String activityId) {
        int total = 0, residue = 0;
        for (JsonObject gift : store.where("activityGift", g -> str(g, "activityId").equals(activityId))) {
            total += num(gift, "totalCount");
            residue += num(gift, "giftCount");
        }
        to.addProperty("totalGift", total);
        to.addProperty("residueGift", residue);
    }

    /** A page of orders, each with its assignee's name. */
    private static JsonObject orders(Store store, JsonObject query, List<JsonObject> rows) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : Store.newestFirst(rows, "distributionTime")) list.add(order(store, row));
        return Store.pageOf(list, query);
    }

    private static JsonObject order(Store store, JsonObject row) {
        JsonObject order = row.deepCopy();
        order.addProperty("empolyeeName", str(store.find("employee", "id", str(row, "employeeId")), "name"));
        order.addProperty("distributionName", str(store.find("employee", "id", str(row, "distributionId")), "name"));
        return order;
    }
}
