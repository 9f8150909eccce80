package com.velbevan.shhb.stub;

import com.google.gson.JsonObject;

import java.util.List;

import static com.velbevan.shhb.stub.Store.str;

/**
 * Part of the backend stand-in: the devices (the "terminal" table) and the vending machines'
 * put-away.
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
    }

    private static boolean matches(JsonObject row, JsonObject query, String field) {
        String wanted = str(query, field);
        return wanted.isEmpty() || wanted.equals(str(row, field));
    }
}
