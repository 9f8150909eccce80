// Part of the backend stand-in (see README).
package com.velbevan.shhb.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.velbevan.shhb.stub.Store.num;
import static com.velbevan.shhb.stub.Store.str;

/**
 * Part of the backend stand-in: the paths of the household screens. A household is a row of
 * "resident" (state residentQuartersState 1 frozen, 2 normal, 3 to review, 4 appealing; balances
 * point, amount, freefedNums; labelIds its tags), with its appeals ("residentappeal"), cars
 * ("residentcar"), members ("residentmember", also with labelIds), the tags ("label") and the
 * answers to the menus of "residentmenu" (one row per resident in "residenthouse", "residentpet",
 * "residentmusical": a single choice is its 1-based number, "0" none; a multiple one "1,3,").
 */
class HouseholdApi {

    static void register(BackendServer server) {
        final Store store = server.store;
        final String api = StartApi.API;

        // The households of an area (a code takes in the areas under it), in one state (0 all),
        // matching param by name, phone or address.
        server.post(api + "/resident/bycode", request -> {
            JsonObject query = request.json();
            int state = num(query, "querterState");
            String param = str(query, "param");
            List<JsonObject> rows = store.where("resident", r -> !str(query, "code").isEmpty() && str(r, "areaCode").startsWith(str(query, "code"))
                    && (state == 0 || num(r, "residentQuartersState") == state)
                    && (str(r, "name") + str(r, "mobile") + str(r, "fullName")).contains(param));
            int size = num(query, "pageSize");
            JsonArray list = new JsonArray();
            for (JsonObject r : Store.page(rows, num(query, "pageNum"), size)) {
                JsonObject bean = new JsonObject();
                bean.addProperty("residentId", num(r, "id"));
                bean.addProperty("customerId", str(r, "customerId"));
                bean.addProperty("customerName", str(r, "name"));
                bean.addProperty("customerMobile", str(r, "mobile"));
                for (String field : new String[]{"fullName", "residentQuartersState", "classificationLevel", "areaCode", "areaName"}) {
                    bean.add(field, r.get(field));
                }
                list.add(bean);
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", rows.size());
            data.addProperty("pages", size <= 0 ? 1 : (rows.size() + size - 1) / size);
            data.add("list", list);
            return data;
        });

        server.post(api + "/resident/residentDetail", request -> {
            JsonObject query = request.json();
            JsonObject r = resident(store, str(query, "residentId"));
            if (!str(r, "customerId").equals(str(query, "customerId"))) throw new BackendServer.ApiError("住户不存在");
            JsonObject detail = new JsonObject();
            detail.addProperty("residentId", str(r, "id"));
            detail.addProperty("points", num(r, "point"));
            detail.addProperty("amounts", num(r, "amount"));
            detail.addProperty("freefedNums", String.valueOf(num(r, "freefedNums")));
            for (String field : new String[]{"residentQuartersState", "classificationLevel", "detailCode", "icCode", "evaluation", "remarks", "areaCode", "areaName"}) {
                detail.add(field, r.get(field));
            }
            detail.addProperty("appealStatus", !store.where("residentappeal", a -> str(a, "residentId").equals(str(r, "id"))
                    && str(a, "appealStatus").equals("0")).isEmpty());
            return detail;
        });

        server.post(api + "/resident/update", request -> {
            JsonObject body = request.json();
            JsonObject r = resident(store, str(body, "id"));
            for (String field : new String[]{"icCode", "detailCode", "evaluation", "remarks"}) {
                r.addProperty(field, str(body, field));
            }
            return "修改成功";
        });

        // Coins (type 1) and points (type 2) on one path, free bags on the other.
        for (String path : new String[]{"/pointtransaction", "/pointtransaction/freeFedTransation"}) {
            server.post(api + path, request -> {
                JsonObject body = request.json();
                JsonObject r = resident(store, str(body, "usercompareId"));
                if (!str(r, "customerId").equals(str(body, "userId"))) throw new BackendServer.ApiError("住户不存在");
                String field = path.endsWith("Transation") ? "freefedNums" : num(body, "type") == 1 ? "amount" : "point";
                r.addProperty(field, num(r, field) + num(body, "amount"));
                return store.insert("pointtransaction", body.deepCopy());
            });
        }

        // The resident's appeals, newest first; the screen shows the first.
        server.post(api + "/residentappeal/list", request -> {
            String residentId = str(request.json(), "residentId");
            List<JsonObject> rows = store.where("residentappeal", a -> str(a, "residentId").equals(residentId));
            if (rows.isEmpty()) throw new BackendServer.ApiError("暂无申诉信息");
            rows.sort((a, b) -> str(b, "createDate").compareTo(str(a, "createDate")));
            JsonObject data = new JsonObject();
            data.add("list", Store.array(rows));
            return data;
        });

        // Status 1 the appeal is true, 2 untrue.
        server.post(api + "/residentappeal/verify", request -> {
            JsonObject body = request.json();
            JsonObject appeal = store.get("residentappeal", "id", str(body, "id"), "申诉不存在");
            appeal.addProperty("appealStatus", str(body, "appealStatus"));
            appeal.addProperty("appealRemarks", str(body, "appealRemarks"));
            return "处理成功";
        });

        // The people of the household: its members.
        server.post(api + "/platformresidentquarters", request -> {
            JsonArray list = new JsonArray();
            for (JsonObject m : members(store, str(request.json(), "residentId"))) {
                JsonObject person = new JsonObject();
                person.addProperty("customerName", str(m, "userName"));
                person.addProperty("customerMobile", str(m, "userPhone"));
                person.addProperty("customerType", str(m, "customerType"));
                list.add(person);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });

        // The menus of a category, display "1" on the resident's answers.
        server.post(api + "/residentmenu/get", request -> {
            JsonObject query = request.json();
            String parentCode = str(query, "parentCode");
            JsonObject answers = answers(store, parentCode, str(query, "residentId"));
            JsonArray groups = new JsonArray();
            for (JsonObject menu : store.where("residentmenu", m -> str(m, "parentCode").equals(parentCode))) {
                List<String> chosen = Arrays.asList(str(answers, str(menu, "field")).split(","));
                JsonObject group = new JsonObject();
                group.add("id", answers == null ? null : answers.get("id"));
                group.addProperty("name", str(menu, "name"));
                group.addProperty("remarks", str(answers, "remarks"));
                JsonArray items = new JsonArray();
                JsonArray keys = menu.getAsJsonArray("keys");
                for (int i = 0; i < keys.size(); i++) {
                    JsonObject item = new JsonObject();
                    item.addProperty("keyName", keys.get(i).getAsString());
                    item.addProperty("display", chosen.contains(String.valueOf(i + 1)) ? "1" : "0");
                    items.add(item);
                }
                group.add("menuList", items);
                groups.add(group);
            }
            return groups;
        });
        String[][] saves = {{"/residenthouse/insertResidentHouse", "HOUSING_SITUATION"}, {"/residentpet/insertPet", "PETSITUATION"},
                {"/residentmusical/insertMusical", "MUSICAL_INSTRUMENTS"}};
        for (String[] save : saves) {
            server.post(api + save[0], request -> {
                JsonObject body = request.json();
                household(store, body);
                JsonObject answers = answers(store, save[1], str(body, "residentId"));
                if (answers == null) answers = store.insert(TABLES.get(save[1]), new JsonObject());
                for (Map.Entry<String, JsonElement> field : body.entrySet()) {
                    if (!field.getKey().equals("id")) answers.addProperty(field.getKey(), str(body, field.getKey()));
                }
                return "保存成功";
            });
        }

        server.post(api + "/residentcar/getAll", request -> {
            String residentId = str(request.json(), "residentId");
            return Store.array(store.where("residentcar", c -> str(c, "residentId").equals(residentId)));
        });
        server.post(api + "/residentcar/insertCar", request -> {
            JsonObject body = request.json();
            household(store, body);
            return store.insert("residentcar", body.deepCopy());
        });
        server.post(api + "/residentcar/update", request -> {
            JsonObject body = request.json();
            JsonObject car = store.get("residentcar", "id", str(body, "id"), "车辆不存在");
            for (String field : new String[]{"name", "type", "licensePlate", "serviceLife"}) {
                car.addProperty(field, str(body, field));
            }
            return "修改成功";
        });

        // Tags of a household (by residentId) and of a member (by id): sign 1 those it has, 2
        // the others to choose from.
        server.post(api + "/residenthouse/getPertain", request ->
                labels(store, resident(store, str(request.json(), "residentId")), num(request.json(), "sign")));
        server.post(api + "/residenthouse/addLabel", request -> addLabels(store, household(store, request.json()), request.json()));
        server.post(api + "/residenthouse/delLabel", request -> delLabels(household(store, request.json()), request.json()));
        server.post(api + "/residentmember/getMemberLabel", request ->
                labels(store, member(store, str(request.json(), "id")), num(request.json(), "sign")));
        server.post(api + "/residentmember/addLabel", request -> addLabels(store, member(store, str(request.json(), "id")), request.json()));
        server.post(api + "/residentmember/delLabel", request -> delLabels(member(store, str(request.json(), "id")), request.json()));

        server.post(api + "/residentmember/getMember", request -> Store.array(members(store, str(request.json(), "residentId"))));
        server.post(api + "/residentmember/add", request -> {
            JsonObject body = request.json();
            resident(store, str(body, "residentId"));
            return store.insert("residentmember", body.deepCopy());
        });
        server.post(api + "/residentmember/update", request -> {
            JsonObject body = request.json();
            JsonObject member = member(store, str(body, "id"));
            for (Map.Entry<String, JsonElement> field : body.entrySet()) {
                if (!field.getKey().equals("id")) member.add(field.getKey(), field.getValue());
            }
            return "修改成功";
        });
    }

    private static final Map<String, String> TABLES = new java.util.HashMap<>();

    static {
        TABLES.put("HOUSING_SITUATION", "residenthouse");
        TABLES.put("PETSITUATION", "residentpet");
        TABLES.put("MUSICAL_INSTRUMENTS", "residentmusical");
    }

    static JsonObject resident(Store store, String id) {
        return store.get("resident", "id", id, "住户不存在");
    }

    /** The household a change names by residentId and residentCode (its detailCode). */
    private static JsonObject household(Store store, JsonObject body) {
        JsonObject r = resident(store, str(body, "residentId"));
        if (!str(r, "detailCode").equals(str(body, "residentCode"))) throw new BackendServer.ApiError("住户编码不符");
        return r;
    }

    private static JsonObject member(Store store, String id) {
        return store.get("residentmember", "id", id, "成员不存在");
    }

    /** The resident's answers to the menus of parentCode, or null. */
    private static JsonObject answers(Store store, String parentCode, String residentId) {
        String table = TABLES.get(parentCode);
        if (table == null) throw new BackendServer.ApiError("未知的类别");
        return store.find(table, "residentId", residentId);
    }

    /** The members of a household, its head (customerType 1) first. */
    private static List<JsonObject> members(Store store, String residentId) {
        List<JsonObject> rows = store.where("residentmember", m -> str(m, "residentId").equals(residentId));
        rows.sort((a, b) -> num(a, "customerType") - num(b, "customerType"));
        return rows;
    }

    private static List<String> labelIds(JsonObject owner) {
        List<String> ids = new ArrayList<>();
        if (owner.has("labelIds")) for (JsonElement id : owner.getAsJsonArray("labelIds")) ids.add(id.getAsString());
        return ids;
    }

    private static JsonArray labels(Store store, JsonObject owner, int sign) {
        List<String> ids = labelIds(owner);
        return Store.array(store.where("label", l -> ids.contains(str(l, "id")) == (sign == 1)));
    }

    /** usedLabel "id,id," the tags to give; addLabel "text,text," new tags to make and give. */
    private static String addLabels(Store store, JsonObject owner, JsonObject body) {
        List<String> ids = labelIds(owner);
        for (String id : str(body, "usedLabel").split(",")) {
            if (!id.isEmpty()) {
                store.get("label", "id", id, "标签不存在");
                if (!ids.contains(id)) ids.add(id);
            }
        }
        for (String text : str(body, "addLabel").split(",")) {
            if (!text.trim().isEmpty()) {
                JsonObject label = Store.json("label", text.trim(), "color", "#9a9cf8");
                ids.add(str(store.insert("label", label), "id"));
            }
        }
        setLabelIds(owner, ids);
        return "添加成功";
    }

    private static String delLabels(JsonObject owner, JsonObject body) {
        List<String> ids = labelIds(owner);
        ids.removeAll(Arrays.asList(str(body, "usedLabel").split(",")));
        setLabelIds(owner, ids);
        return "删除成功";
    }

    private static void setLabelIds(JsonObject owner, List<String> ids) {
        JsonArray array = new JsonArray();
        for (String id : ids) array.add(id);
        owner.add("labelIds", array);
    }
}
