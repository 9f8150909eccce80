// Part of the backend stand-in (see README).
package com.velbevan.shhb.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Part of the backend stand-in: the in-memory store, tables of JSON rows read from a seed file
 * (stubs/seed.json, or the file the system property shhb.seed names).
 */
public class Store {

    private final String seedPath;
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    /** Uploaded files by key. */
    public final Map<String, byte[]> files = new HashMap<>();
    private long nextId;

    private Store(String seedPath) {
        this.seedPath = seedPath;
    }

    public static Store load(String path) throws IOException {
        Store store = new Store(path != null ? path : System.getProperty("shhb.seed", "stubs/seed.json"));
        store.reset();
        return store;
    }

    /** Back to the seed: every change is dropped. */
    public synchronized void reset() throws IOException {
        tables.clear();
        files.clear();
        nextId = 1000;
        String text = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
        for (Map.Entry<String, JsonElement> entry : new JsonParser().parse(text).getAsJsonObject().entrySet()) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement row : entry.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
            tables.put(entry.getKey(), rows);
        }
    }

    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) tables.put(name, rows = new ArrayList<>());
        return rows;
    }

    public synchronized List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : table(table)) if (test.test(row)) rows.add(row);
        return rows;
    }

    /** The first row whose field has this value (compared as text), or null. */
    public synchronized JsonObject find(String table, String field, Object value) {
        for (JsonObject row : table(table)) if (String.valueOf(value).equals(str(row, field))) return row;
        return null;
    }

    /** Like find, but a missing row fails the call with message. */
    public JsonObject get(String table, String field, Object value, String message) {
        JsonObject row = find(table, field, value);
        if (row == null) throw new BackendServer.ApiError(message);
        return row;
    }

    /** Adds row, giving it a new numeric id when it has none. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) row.addProperty("id", newId());
        table(table).add(row);
        return row;
    }

    public synchronized long newId() {
        return ++nextId;
    }

    /** A field as text, "" when missing or null. */
    public static String str(JsonObject row, String field) {
        JsonElement e = row == null ? null : row.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static int num(JsonObject row, String field) {
        String s = str(row, field);
        return s.isEmpty() ? 0 : (int) Double.parseDouble(s);
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) array.add(row);
        return array;
    }

    /** The to-do with this id, if there is one, is done. */
    public synchronized void closeEvent(String id) {
        JsonObject event = find("event", "id", id);
        if (event != null) event.addProperty("eventState", 2);
    }

    /** A row of the given field-value pairs (numbers stay numbers). */
    public static JsonObject json(Object... pairs) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] instanceof Number) row.addProperty((String) pairs[i], (Number) pairs[i + 1]);
            else row.addProperty((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return row;
    }

    public static String now() {
        return now("yyyy-MM-dd HH:mm:ss");
    }

    public static String now(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }

    /** Newest (by dateField, then stored last) first. */
    public static List<JsonObject> newestFirst(List<JsonObject> rows, String dateField) {
        List<JsonObject> newest = new ArrayList<>(rows);
        Collections.reverse(newest);
        newest.sort((a, b) -> str(b, dateField).compareTo(str(a, dateField)));
        return newest;
    }

    /** {total, list} with the page the query's pageNum and pageSize ask for. */
    public static JsonObject pageOf(List<JsonObject> rows, JsonObject query) {
        JsonObject data = new JsonObject();
        data.addProperty("total", rows.size());
        data.add("list", array(page(rows, num(query, "pageNum"), num(query, "pageSize"))));
        return data;
    }

    /** Rows of page pageNum (from 1) of pageSize; a size of 0 or less means all. */
    public static List<JsonObject> page(List<JsonObject> rows, int pageNum, int pageSize) {
        if (pageSize <= 0) return rows;
        int from = Math.max(0, (pageNum - 1) * pageSize);
        return from >= rows.size() ? new ArrayList<JsonObject>() : rows.subList(from, Math.min(rows.size(), from + pageSize));
    }
}
