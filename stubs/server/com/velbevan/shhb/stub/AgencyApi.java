// Part of the backend stand-in (see README).
package com.velbevan.shhb.stub;

import com.google.gson.JsonObject;

import java.util.List;

import static com.velbevan.shhb.stub.Store.str;

/**
 * Part of the backend stand-in: the employee's to-dos (the "event" table; eventState 0 unread,
 * 1 read, 2 solved) and the facility a device inspection to-do names.
 */
class AgencyApi {

    static void register(BackendServer server) {
        final Store store = server.store;

        server.post(StartApi.API + "/event", request -> {
            JsonObject query = request.json();
            List<JsonObject> rows = store.where("event", e -> str(e, "employeeId").equals(str(query, "employeeId"))
                    && str(e, "eventState").equals(str(query, "eventState")));
            return Store.pageOf(rows, query);
        });

        server.post(StartApi.API + "/event/updateEventStatus", request -> {
            JsonObject event = store.get("event", "id", request.param("id"), "该待办不存在");
            event.addProperty("eventState", Integer.parseInt(request.param("eventStatus")));
            return "修改成功";
        });

        server.get(StartApi.API + "/amenityinfo/{id}", request -> {
            JsonObject amenity = store.get("amenity", "id", request.var(0), "该设施不存在");
            JsonObject site = store.get("amenityarea", "id", str(amenity, "amenityareaId"), "该点位不存在");
            JsonObject data = new JsonObject();
            data.addProperty("amenityNum", str(amenity, "num"));
            data.addProperty("amenityareaId", str(site, "id"));
            data.addProperty("amenityCode", str(amenity, "code"));
            data.addProperty("amenityareaName", str(site, "name"));
            return data;
        });
    }
}
