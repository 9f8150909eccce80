// Part of the backend stand-in (see README).
package com.velbevan.shhb.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import static com.velbevan.shhb.stub.Store.now;
import static com.velbevan.shhb.stub.Store.num;
import static com.velbevan.shhb.stub.Store.str;

/**
 * Part of the backend stand-in: the paths of the inspection screens. Tables: the sites
 * ("amenityarea"), their facilities ("amenity"), the check items ("amenityclassgist", checkType 1
 * facility, 2 collection) and the scores ("inspectionfacilities", "inspectionpickup",
 * "inspectiongarbageclassification"). A site or facility counts as scored once it has a score of
 * today. Scores start at 100 and lose each checked item's score times its count.
 */
class InspectionApi {

    static final String CLASS = StartApi.API + "/inspectiongarbageclassification";

    static void register(BackendServer server) {
        final Store store = server.store;
        final String api = StartApi.API;

        // A code is a household's code or phone, or a device's number.
        server.post(CLASS + "/scanCodeQuery", request -> {
            String code = String.valueOf(request.param("barcode"));
            JsonObject bean = new JsonObject();
            bean.addProperty("barcode", code);
            bean.addProperty("createDate", now());
            JsonObject resident = resident(store, "", code);
            JsonObject terminal = store.find("terminal", "terminalNo", code);
            if (resident != null) {
                bean.addProperty("residentId", str(resident, "id"));
                bean.addProperty("fullName", str(resident, "fullName"));
                bean.addProperty("areaCode", str(resident, "areaCode"));
                bean.addProperty("areaName", str(resident, "areaName"));
            } else if (terminal != null) {
                bean.addProperty("terminalNo", code);
                bean.addProperty("fullName", str(terminal, "address"));
                bean.addProperty("areaCode", str(terminal, "areaCode"));
                bean.addProperty("areaName", str(store.find("area", "code", str(terminal, "areaCode")), "name"));
            } else {
                throw new BackendServer.ApiError("无法识别此编码");
            }
            return bean;
        });

        // A household's grade, found by residentId or by its code; a to-do it came from is solved.
        server.post(CLASS + "/scoreInsert", request -> {
            JsonObject body = request.json();
            JsonObject resident = resident(store, str(body, "residentId"), str(body, "barcode"));
            if (resident == null) throw new BackendServer.ApiError("住户不存在");
            store.closeEvent(str(body, "eventId"));
            return grade(store, body, resident);
        });

        server.post(CLASS + "/garbageBucket", request -> {
            JsonObject body = request.json();
            store.get("terminal", "terminalNo", str(body, "terminalNo"), "设施不存在");
            store.insert("inspectiongarbageclassification", record(body)).addProperty("barcode", str(body, "terminalNo"));
            return "评分成功";
        });

        // A household's grade with what the scale weighed (27 kitchen, 28 other waste), which is
        // also a scale record of the recycler, with the photos and the score.
        server.post(CLASS + "/scoreInsertElectronicScale", request -> {
            JsonObject body = request.json();
            JsonObject resident = resident(store, str(body, "residentId"), "");
            if (resident == null) throw new BackendServer.ApiError("住户不存在");
            JsonObject order = RecoveryApi.scaleOrder(resident, body, str(body, "garbageType").equals("27") ? "厨余垃圾" : "其他垃圾",
                    new BigDecimal(str(body, "garbageWeightBefore")), BigDecimal.ZERO);
            order.addProperty("image", str(body, "image"));
            order.addProperty("score", str(body, "score"));
            store.insert("recycleorder", order);
            return grade(store, body, resident);
        });

        // The day's grades of one inspector, newest first.
        server.get(CLASS + "/list", request -> {
            List<JsonObject> rows = newestFirst(store.where("inspectiongarbageclassification", r ->
                    str(r, "employeeId").equals(request.param("employeeId")) && str(r, "createDate").startsWith(request.param("date"))));
            JsonObject data = new JsonObject();
            data.addProperty("total", rows.size());
            data.add("list", Store.array(rows));
            return data;
        });

        server.post(CLASS + "/daysOfInspect", request -> {
            TreeSet<Integer> days = new TreeSet<>();
            for (JsonObject r : store.where("inspectiongarbageclassification", r -> str(r, "employeeId").equals(request.param("employeeId"))
                    && str(r, "createDate").startsWith(request.param("month") + "-"))) {
                days.add(Integer.parseInt(str(r, "createDate").substring(8, 10)));
            }
            JsonArray array = new JsonArray();
            for (Integer day : days) array.add(day);
            return array;
        });

        server.get(CLASS + "/{id}", request -> store.get("inspectiongarbageclassification", "id", request.var(0), "记录不存在"));

        // The sites of a community: for facilities (inspectType 0) with their facilities, for
        // collection (1) each site once.
        server.post(api + "/amenityinfo/inspect", request -> {
            JsonObject query = request.json();
            boolean facility = num(query, "inspectType") == 0;
            JsonArray sites = new JsonArray();
            for (JsonObject site : store.where("amenityarea", s -> str(s, "areaCode").startsWith(str(query, "areaCode")))) {
                JsonArray checks = new JsonArray();
                boolean done = true;
                if (facility) {
                    for (JsonObject amenity : store.where("amenity", a -> str(a, "amenityareaId").equals(str(site, "id")))) {
                        JsonObject check = check(store, site, "inspectionfacilities", "amenityId", str(amenity, "id"));
                        check.addProperty("amenityId", str(amenity, "id"));
                        check.addProperty("amenityCode", str(amenity, "code"));
                        check.addProperty("amenityName", str(amenity, "name"));
                        check.addProperty("amenityNum", num(amenity, "num"));
                        check.addProperty("amenitytypeId", str(amenity, "typeId"));
                        done &= check.get("inspectStatus").getAsBoolean();
                        checks.add(check);
                    }
                } else {
                    JsonObject check = check(store, site, "inspectionpickup", "amenityareaId", str(site, "id"));
                    check.addProperty("amenityCode", str(site, "code"));
                    check.addProperty("amenityName", str(site, "name"));
                    done = check.get("inspectStatus").getAsBoolean();
                    checks.add(check);
                }
                JsonObject row = new JsonObject();
                row.addProperty("amenityName", str(site, "name"));
                row.addProperty("inspectStatus", done);
                row.add("inspectCheckEntities", checks);
                sites.add(row);
            }
            return sites;
        });

        // A facility to inspect, as a to-do names it.
        server.get(api + "/amenityinfo/{id}", request -> {
            JsonObject amenity = store.get("amenity", "id", request.var(0), "设施不存在");
            JsonObject site = store.find("amenityarea", "id", str(amenity, "amenityareaId"));
            JsonObject data = new JsonObject();
            data.addProperty("amenityNum", str(amenity, "num"));
            data.addProperty("amenityareaId", str(site, "id"));
            data.addProperty("amenityCode", str(site, "code"));
            data.addProperty("amenityareaName", str(site, "name"));
            return data;
        });

        server.get(api + "/amenityclassgist", request -> {
            JsonArray items = new JsonArray();
            for (JsonObject item : store.where("amenityclassgist", c -> str(c, "checkType").equals(request.param("checkType")))) {
                JsonObject copy = item.deepCopy();
                copy.addProperty("count", 0);
                items.add(copy);
            }
            JsonObject data = new JsonObject();
            data.add("list", items);
            return data;
        });

        // A facility's score; from a to-do the facility is the to-do's eventId, and the to-do is solved.
        server.post(api + "/inspectionfacilities/add", request -> {
            JsonObject body = request.json();
            JsonObject amenity = store.find("amenity", "id", str(body, "amenityId").isEmpty() ? str(body, "eventId") : str(body, "amenityId"));
            if (amenity == null) throw new BackendServer.ApiError("设施不存在");
            JsonObject site = store.find("amenityarea", "id", str(amenity, "amenityareaId"));
            for (JsonObject event : store.where("event", e -> !str(body, "eventId").isEmpty() && str(e, "eventId").equals(str(body, "eventId")))) {
                event.addProperty("eventState", 2);
            }
            JsonObject record = store.insert("inspectionfacilities", deduct(body, "inspeScore"));
            record.addProperty("amenityId", str(amenity, "id"));
            record.addProperty("amenityName", str(amenity, "name"));
            record.addProperty("amenityAreaName", str(site, "name"));
            record.addProperty("areaName", str(store.find("area", "code", str(site, "areaCode")), "name"));
            return "评分成功";
        });
        server.get(api + "/inspectionfacilities/list", request -> list(store, "inspectionfacilities", request));
        server.get(api + "/inspectionfacilities/{id}", request -> store.get("inspectionfacilities", "id", request.var(0), "记录不存在"));

        server.post(api + "/inspectionpickup/add", request -> {
            JsonObject body = request.json();
            JsonObject site = store.get("amenityarea", "id", str(body, "amenityareaId"), "设施点不存在");
            JsonObject record = store.insert("inspectionpickup", deduct(body, "cleanupScore"));
            record.addProperty("amenityareaName", str(site, "name"));
            record.addProperty("areaName", str(store.find("area", "code", str(site, "areaCode")), "name"));
            return "评分成功";
        });
        server.get(api + "/inspectionpickup/list", request -> list(store, "inspectionpickup", request));
        server.get(api + "/inspectionpickup/{id}", request -> store.get("inspectionpickup", "id", request.var(0), "记录不存在"));

        partner(server);
    }

    /**
     * The partner platform's paths for its scale (the "YQ" login): the same households and goods,
     * its own records ("yqorder", publishStatue 4 done) of the recycler whose id is the
     * employee's remarks.
     */
    private static void partner(BackendServer server) {
        final Store store = server.store;
        final String api = StartApi.API;

        server.partner("POST", api + "/resident/scanCode/{code}", request -> {
            JsonObject resident = resident(store, "", request.var(0));
            if (resident == null) throw new BackendServer.ApiError("查无此住户");
            JsonObject user = StartApi.scanUser(resident);
            user.addProperty("detailCode", str(resident, "detailCode"));
            user.addProperty("detailAddress", str(resident, "fullName"));
            return user;
        });

        server.partner("POST", api + "/customeraccount/getCustomerAccount/{userId}", request -> {
            JsonObject resident = store.get("resident", "customerId", request.var(0), "查无此住户");
            JsonObject account = new JsonObject();
            account.addProperty("points", num(resident, "point"));
            account.addProperty("amount", num(resident, "amount"));
            account.addProperty("freefedNums", String.valueOf(num(resident, "freefedNums")));
            return account;
        });

        server.partner("POST", api + "/recyclegarbage/garbageinfo/{villageCode}", request -> {
            JsonArray types = new JsonArray();
            for (JsonObject goods : store.where("garbage", g -> str(g, "areaCode").equals(request.var(0)))) {
                JsonObject type = null;
                for (JsonElement t : types) if (str(t.getAsJsonObject(), "typeName").equals(str(goods, "typeName"))) type = t.getAsJsonObject();
                if (type == null) {
                    type = new JsonObject();
                    type.addProperty("typeName", str(goods, "typeName"));
                    type.add("recycleGarbageList", new JsonArray());
                    types.add(type);
                }
                JsonObject item = goods.deepCopy();
                item.add("garbageId", goods.get("id"));
                type.getAsJsonArray("recycleGarbageList").add(item);
            }
            if (types.size() == 0) throw new BackendServer.ApiError("该小区暂无回收物品");
            return types;
        });

        // The weighed goods arrive as a JSON text; the household gets the coins.
        server.partner("POST", api + "/recyclegarbage/localerecycle", request -> {
            JsonObject body = request.json();
            JsonObject resident = store.get("resident", "customerId", str(body, "userId"), "查无此住户");
            JsonObject order = body.deepCopy();
            order.remove("recycleDetails");
            order.add("recycleDetailList", new JsonParser().parse(str(body, "recycleDetails")));
            order.addProperty("recycleName", str(store.find("employee", "remarks", str(body, "recycleId")), "name"));
            order.addProperty("publishStatue", "4");
            order.addProperty("publishTime", now());
            order.addProperty("recycleTime", now());
            resident.addProperty("amount", num(resident, "amount") + num(body, "point"));
            return new JsonPrimitive(str(store.insert("yqorder", order), "id"));
        });

        server.partner("POST", api + "/ordercommon//{id}", request -> store.get("yqorder", "id", request.var(0), "订单不存在"));

        server.partner("POST", api + "/ordercommon", request -> {
            JsonObject query = request.json();
            List<JsonObject> rows = newestFirst(store.where("yqorder", o -> str(o, "recycleId").equals(str(query, "recycleId"))
                    && str(o, "publishStatue").equals(str(query, "publishStatue"))));
            JsonObject data = new JsonObject();
            data.addProperty("total", String.valueOf(rows.size()));
            data.add("list", Store.array(Store.page(rows, num(query, "pageNum"), num(query, "pageSize"))));
            return data;
        });
    }

    /** The household with this id, else the one whose code or phone is code, or null. */
    static JsonObject resident(Store store, String id, String code) {
        if (!id.isEmpty()) return store.find("resident", "id", id);
        List<JsonObject> found = store.where("resident", r -> !code.isEmpty() && (str(r, "qrCode").equals(code) || str(r, "mobile").equals(code)));
        return found.isEmpty() ? null : found.get(0);
    }

    private static String grade(Store store, JsonObject body, JsonObject resident) {
        JsonObject record = store.insert("inspectiongarbageclassification", record(body));
        record.addProperty("residentId", str(resident, "id"));
        record.addProperty("barcode", str(resident, "qrCode"));
        record.addProperty("areaCode", str(resident, "areaCode"));
        record.addProperty("areaName", str(resident, "areaName"));
        return "评分成功";
    }

    /** body as a new row of today. */
    private static JsonObject record(JsonObject body) {
        JsonObject record = body.deepCopy();
        record.remove("id");
        record.addProperty("createDate", now());
        return record;
    }

    /** body as a new row of today keeping only the checked items (count above 0), which set scoreField. */
    private static JsonObject deduct(JsonObject body, String scoreField) {
        JsonObject record = record(body);
        JsonArray checked = new JsonArray();
        int score = 100;
        if (body.has("classgistDTOS") && body.get("classgistDTOS").isJsonArray()) {
            for (JsonElement item : body.getAsJsonArray("classgistDTOS")) {
                if (num(item.getAsJsonObject(), "count") <= 0) continue;
                score -= num(item.getAsJsonObject(), "score") * num(item.getAsJsonObject(), "count");
                checked.add(item);
            }
        }
        record.add("classgistDTOS", checked);
        record.addProperty(scoreField, Math.max(0, score));
        return record;
    }

    /** The check of a site or facility: scored today or not, with that score's id. */
    private static JsonObject check(Store store, JsonObject site, String table, String field, String id) {
        String today = now().substring(0, 10);
        List<JsonObject> scores = newestFirst(store.where(table, r -> str(r, field).equals(id) && str(r, "createDate").startsWith(today)));
        JsonObject check = new JsonObject();
        check.addProperty("secondId", scores.isEmpty() ? 0 : num(scores.get(0), "id"));
        check.addProperty("inspectStatus", !scores.isEmpty());
        check.addProperty("inspectTime", scores.isEmpty() ? "" : str(scores.get(0), "createDate"));
        check.addProperty("amenityareaId", str(site, "id"));
        check.addProperty("amenityareaCode", str(site, "code"));
        check.addProperty("amenityareaName", str(site, "name"));
        return check;
    }

    /** One inspector's scores, newest first, a page of pageSize. */
    private static JsonObject list(Store store, String table, BackendServer.Request request) {
        List<JsonObject> rows = newestFirst(store.where(table, r -> str(r, "employeeId").equals(request.param("employeeId"))));
        JsonObject data = new JsonObject();
        data.addProperty("total", rows.size());
        data.add("list", Store.array(Store.page(rows, Integer.parseInt(request.param("pageNum")), Integer.parseInt(request.param("pageSize")))));
        return data;
    }

    static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        Collections.sort(sorted, (a, b) -> str(b, "createDate").equals(str(a, "createDate"))
                ? Long.compare(Long.parseLong(str(b, "id")), Long.parseLong(str(a, "id"))) : str(b, "createDate").compareTo(str(a, "createDate")));
        return sorted;
    }

}
