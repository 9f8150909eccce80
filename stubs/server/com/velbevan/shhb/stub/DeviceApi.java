// Part of the backend stand-in (see README).
package com.velbevan.shhb.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import static com.velbevan.shhb.stub.Store.num;
import static com.velbevan.shhb.stub.Store.str;

/**
 * Part of the backend stand-in: the devices (the "terminal" table) and the vending machines'
 * put-away. A machine's pathways (bag machines) or grooves (goods machines) are the
 * "terminalgroove" rows, one floor each; the bag rolls put away in a pathway are its
 * "terminalshelf" rows; the goods a goods machine can hold are the area's "machinegoods".
 */
class DeviceApi {

    static void register(BackendServer server) {
        final Store store = server.store;

        // An empty filter matches all, an area matches the areas within it; the page size is 20 (the app sends it empty).
        server.post(StartApi.API + "/terminal/list", request -> {
            JsonObject query = request.json();
            List<JsonObject> rows = store.where("terminal", t -> str(t, "areaCode").startsWith(str(query, "areaCode"))
                    && matches(t, query, "terminalType") && matches(t, query, "terminalState"));
            JsonObject data = new JsonObject();
            data.addProperty("total", String.valueOf(rows.size()));
            int pageNum = Store.num(query, "pageNum");
            data.add("list", Store.array(pageNum > 0 ? Store.page(rows, pageNum, 20) : rows));
            return data;
        });
        server.post(StartApi.API + "/terminal/update", request -> {
            JsonObject body = request.json();
            JsonObject terminal = store.get("terminal", "terminalNo", str(body, "terminalNo"), "设备不存在");
            terminal.addProperty("terminalState", num(body, "terminalState"));
            terminal.addProperty("goodsNums", num(body, "goodsNum"));
            terminal.addProperty("remarks", str(body, "remarks"));
            return "修改成功";
        });
        server.post(StartApi.API + "/terminal/{id}", request -> store.get("terminal", "id", request.var(0), "设备不存在"));

        // Bag machines: the tiers, a roll into the next empty cell, a roll replaced, a batch into every empty cell.
        server.post(StartApi.API + "/terminalgroove/getDetailList", request -> tiers(store, terminalNo(store, request.json())));
        server.post(StartApi.API + "/terminalshelf/addTerminalShelf", request -> {
            JsonObject body = request.json();
            String terminalNo = terminalNo(store, body);
            JsonObject groove = groove(store, str(body, "grooveId"), terminalNo);
            if (shelves(store, groove).size() >= num(groove, "gridNum")) throw new BackendServer.ApiError("该轨道已满");
            shelve(store, groove, str(body, "barCode"), str(body, "createBy"));
            return tiers(store, terminalNo);
        });
        server.post(StartApi.API + "/terminalshelf/update", request -> {
            JsonObject body = request.json();
            JsonObject shelf = store.get("terminalshelf", "id", str(body, "id"), "格子不存在");
            shelf.addProperty("startNo", str(body, "startNo"));
            shelf.addProperty("endNo", str(body, "endNo"));
            return "替换成功";
        });
        // flag 3: every pathway of bag type isWholeType; 2: those of floor floorNum; 1: pathway grooveId.
        server.post(StartApi.API + "/terminalshelf/addBachTerminalShelf", request -> {
            JsonObject body = request.json();
            String terminalNo = terminalNo(store, body);
            int flag = num(body, "flag");
            String barCode = str(body, "barCode");
            int count = 0;
            for (JsonObject groove : store.where("terminalgroove", g -> str(g, "terminalNo").equals(terminalNo))) {
                boolean chosen = flag == 1 ? str(groove, "id").equals(str(body, "grooveId"))
                        : flag == 2 ? num(groove, "floorNum") == num(body, "floorNum") : num(groove, "bagType") == num(body, "isWholeType");
                for (int i = shelves(store, groove).size(); chosen && i < num(groove, "gridNum"); i++) {
                    shelve(store, groove, count++ == 0 ? barCode : followingCode(barCode, count - 1), "");
                }
            }
            if (count == 0) throw new BackendServer.ApiError("没有可上架的格子");
            return tiers(store, terminalNo);
        });
        // A floor emptied: the rolls of a bag machine, the goods of a goods machine.
        server.post(StartApi.API + "/terminalshelf/clearData", request -> {
            JsonObject body = request.json();
            String terminalNo = terminalNo(store, body);
            for (JsonObject groove : store.where("terminalgroove", g -> str(g, "terminalNo").equals(terminalNo)
                    && num(g, "floorNum") == num(body, "floorNum"))) {
                store.table("terminalshelf").removeAll(shelves(store, groove));
                empty(groove);
            }
            return "清空成功";
        });

        // Goods machines: the floors, goods stocked into grooves, a groove restocked or unloaded.
        server.post(StartApi.API + "/terminalgroove/getDetailListCommodityName", request -> {
            String terminalNo = terminalNo(store, request.json());
            JsonArray floors = new JsonArray();
            for (List<JsonObject> grooves : floors(store, terminalNo).values()) {
                JsonObject floor = new JsonObject();
                floor.add("floorNum", grooves.get(0).get("floorNum"));
                floor.addProperty("terminalNo", terminalNo);
                floor.add("list", Store.array(grooves));
                floors.add(floor);
            }
            return floors;
        });
        server.post(StartApi.API + "/terminalgroove/updateBagType", request -> {
            JsonObject body = request.json();
            String terminalNo = terminalNo(store, body);
            JsonObject good = store.get("machinegoods", "id", str(body, "commodityId"), "商品不存在");
            int quantity = quantity(body);
            List<JsonObject> grooves = new ArrayList<>();
            for (String id : str(body, "terminalGrooveId").split(",")) {
                if (!id.isEmpty()) grooves.add(groove(store, id, terminalNo));
            }
            if (grooves.isEmpty()) throw new BackendServer.ApiError("请选择货道");
            for (JsonObject groove : grooves) {
                groove.addProperty("commodityId", str(good, "id"));
                groove.addProperty("commodityName", str(good, "goodName"));
                groove.addProperty("bagType", str(body, "commodityType"));
                groove.addProperty("hadNum", quantity);
            }
            return "上架成功";
        });
        server.post(StartApi.API + "/terminalgroove/updateBagTypeQuantity", request -> {
            JsonObject body = request.json();
            JsonObject groove = groove(store, str(body, "terminalGrooveId"), terminalNo(store, body));
            groove.addProperty("hadNum", num(groove, "hadNum") + quantity(body));
            return "补货成功";
        });
        server.post(StartApi.API + "/terminalshelf/deleteGroove", request -> {
            JsonObject body = request.json();
            empty(groove(store, str(body, "id"), terminalNo(store, body)));
            return "下架成功";
        });
        server.post(StartApi.API + "/machinegoods/getByAreaCode", request -> {
            String areaCode = str(request.json().getAsJsonObject("user"), "lastAreaCode");
            JsonObject data = new JsonObject();
            data.add("list", Store.array(store.where("machinegoods", g -> str(g, "areaCode").equals(areaCode))));
            return data;
        });
    }

    private static boolean matches(JsonObject row, JsonObject query, String field) {
        String wanted = str(query, field);
        return wanted.isEmpty() || wanted.equals(str(row, field));
    }

    private static String terminalNo(Store store, JsonObject body) {
        return str(store.get("terminal", "terminalNo", str(body, "terminalNo"), "设备不存在"), "terminalNo");
    }

    private static JsonObject groove(Store store, String id, String terminalNo) {
        JsonObject groove = store.find("terminalgroove", "id", id);
        if (groove == null || !str(groove, "terminalNo").equals(terminalNo)) throw new BackendServer.ApiError("货道不存在");
        return groove;
    }

    /** The machine's grooves by floor, in floor order. */
    private static TreeMap<Integer, List<JsonObject>> floors(Store store, String terminalNo) {
        TreeMap<Integer, List<JsonObject>> floors = new TreeMap<>();
        for (JsonObject groove : store.where("terminalgroove", g -> str(g, "terminalNo").equals(terminalNo))) {
            floors.computeIfAbsent(num(groove, "floorNum"), f -> new ArrayList<>()).add(groove);
        }
        return floors;
    }

    private static List<JsonObject> shelves(Store store, JsonObject groove) {
        return store.where("terminalshelf", s -> str(s, "grooveId").equals(str(groove, "id")));
    }

    /** A roll of bags barCode+"01" to barCode+"30" into the groove's next cell. */
    private static void shelve(Store store, JsonObject groove, String barCode, String createBy) {
        JsonObject shelf = new JsonObject();
        shelf.addProperty("grooveId", str(groove, "id"));
        shelf.addProperty("startNo", barCode + "01");
        shelf.addProperty("endNo", barCode + "30");
        shelf.addProperty("createBy", createBy);
        store.insert("terminalshelf", shelf);
    }

    /** The code n rolls after code: its trailing number counted on, e.g. FD0009 + 2 = FD0011. */
    private static String followingCode(String code, int n) {
        int digits = code.length();
        while (digits > 0 && Character.isDigit(code.charAt(digits - 1))) digits--;
        String number = code.substring(digits);
        String next = String.valueOf(new java.math.BigInteger(number.isEmpty() ? "0" : number).add(java.math.BigInteger.valueOf(n)));
        return code.substring(0, digits) + String.format("%" + Math.max(1, number.length()) + "s", next).replace(' ', '0');
    }

    private static void empty(JsonObject groove) {
        groove.addProperty("hadNum", 0);
        groove.add("commodityId", JsonNull.INSTANCE);
        groove.add("commodityName", JsonNull.INSTANCE);
    }

    private static int quantity(JsonObject body) {
        String quantity = str(body, "quantity");
        if (!quantity.matches("\\d{1,6}") || Integer.parseInt(quantity) == 0) throw new BackendServer.ApiError("请输入正确的数量");
        return Integer.parseInt(quantity);
    }

    /** A bag machine's tiers: each pathway with all its cells, the filled first, then the empty ones. */
    private static JsonArray tiers(Store store, String terminalNo) {
        JsonArray tiers = new JsonArray();
        for (List<JsonObject> grooves : floors(store, terminalNo).values()) {
            JsonObject tier = new JsonObject();
            tier.add("floorNum", grooves.get(0).get("floorNum"));
            tier.addProperty("terminalNo", terminalNo);
            tier.add("bagType", grooves.get(0).get("bagType"));
            JsonArray pathways = new JsonArray();
            int layerNum = 0;
            for (JsonObject groove : grooves) {
                JsonObject pathway = new JsonObject();
                for (String field : new String[]{"id", "channelNum", "bagType", "gridNum", "goodsNum"}) pathway.add(field, groove.get(field));
                JsonArray cells = new JsonArray();
                List<JsonObject> shelves = shelves(store, groove);
                for (int i = 0; i < Math.max(num(groove, "gridNum"), shelves.size()); i++) {
                    JsonObject cell = new JsonObject();
                    if (i < shelves.size()) {
                        cell.add("id", shelves.get(i).get("id"));
                        cell.add("endNo", shelves.get(i).get("endNo"));
                        cell.add("bagType", groove.get("bagType"));
                    }
                    cell.add("grooveId", groove.get("id"));
                    cells.add(cell);
                }
                pathway.addProperty("hadNum", shelves.size());
                pathway.add("shelfList", cells);
                pathways.add(pathway);
                layerNum += shelves.size();
            }
            tier.addProperty("layerNum", layerNum);
            tier.add("list", pathways);
            tiers.add(tier);
        }
        return tiers;
    }
}
