// Part of the backend stand-in (see README).
package com.velbevan.shhb.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.velbevan.shhb.stub.Store.json;
import static com.velbevan.shhb.stub.Store.str;

/**
 * Part of the backend stand-in: home counts, login, the employee's account and areas, the web
 * pages, and the image store that photos are uploaded to.
 */
class StartApi {

    static final String API = "/api/1.0";

    static void register(final BackendServer server) {
        final Store store = server.store;

        server.post(API + "/event/count/{employeeId}", request -> {
            // Every to-do type (0-6) is counted, so a badge whose count fell to 0 is hidden.
            Map<Integer, Integer> counts = new TreeMap<>();
            for (int type = 0; type <= 6; type++) counts.put(type, 0);
            for (JsonObject event : store.where("event", e -> str(e, "employeeId").equals(request.var(0)) && Store.num(e, "eventState") == 0)) {
                counts.merge(Store.num(event, "type"), 1, Integer::sum);
            }
            JsonArray array = new JsonArray();
            for (Map.Entry<Integer, Integer> count : counts.entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("type", count.getKey());
                row.addProperty("num", count.getValue());
                array.add(row);
            }
            return array;
        });

        server.get(API + "/employee/{id}", request -> employee(store, request.var(0)));

        server.post(API + "/employee/login", request -> {
            JsonObject body = request.json();
            JsonObject employee = store.find("employee", "mobile", str(body, "mobile"));
            if (employee == null || !str(employee, "pwd").equals(str(body, "pwd"))) {
                throw new BackendServer.ApiError("手机号或密码错误");
            }
            return withoutPassword(employee);
        });

        server.post(API + "/verifycodeinfo/sendCode", request -> {
            String mobile = str(request.json(), "mtel");
            if (!mobile.matches("1\\d{10}")) throw new BackendServer.ApiError("手机号格式不正确");
            String code = String.valueOf(100000 + store.newId() * 7919 % 900000);
            store.insert("sms", json("mobile", mobile, "code", code));
            return "已发送";
        });
        server.post(API + "/verifycodeinfo/getCodeInfo", request -> {
            JsonObject body = request.json();
            checkCode(store, str(body, "mtel"), str(body, "captcha"));
            return "验证成功";
        });
        server.post(API + "/employee/changepwd", request -> {
            JsonObject body = request.json();
            checkCode(store, str(body, "mobile"), str(body, "verificationCode"));
            store.get("employee", "mobile", str(body, "mobile"), "该手机号未注册").addProperty("pwd", str(body, "pwd"));
            return "修改成功";
        });
        server.post(API + "/employee/update", request -> {
            JsonObject body = request.json();
            JsonObject employee = store.get("employee", "id", str(body, "id"), "该员工不存在");
            if (body.has("pwd")) {
                if (!str(employee, "pwd").equals(str(body, "oldPwd"))) throw new BackendServer.ApiError("原密码错误");
                employee.addProperty("pwd", str(body, "pwd"));
            } else {
                for (String field : new String[]{"headImg", "birthday", "gender"}) {
                    if (body.has(field)) employee.add(field, body.get(field));
                }
            }
            return "修改成功";
        });
        server.post(API + "/employee/lastLoginArea", request -> {
            JsonObject body = request.json();
            JsonObject employee = store.get("employee", "id", str(body, "id"), "该员工不存在");
            employee.addProperty("lastLoginArea", str(body, "lastLoginArea"));
            employee.addProperty("lastAreaName", str(body, "lastAreaName"));
            return "切换成功";
        });

        server.get(API + "/system/area/employeeArea/{employeeId}", request -> {
            JsonArray areas = new JsonArray();
            for (com.google.gson.JsonElement code : employee(store, request.var(0)).getAsJsonArray("areaCodes")) {
                areas.add(store.get("area", "code", code.getAsString(), "区域不存在"));
            }
            if (areas.size() == 0) throw new BackendServer.ApiError("员工没有相关区域信息");
            return areas;
        });
        server.post(API + "/system/area/code", request ->
                Store.array(store.where("area", a -> str(a, "parentCode").equals(request.param("code")))));

        server.post(API + "/resident/scanCode/{code}", request -> {
            String code = request.var(0);
            List<JsonObject> found = store.where("resident", r -> str(r, "mobile").equals(code) || str(r, "qrCode").equals(code));
            if (found.isEmpty()) throw new BackendServer.ApiError("查无此住户");
            return scanUser(found.get(0));
        });

        // The image store (upload.example:9097, Qiniu's form upload): a multipart post of token, key
        // and file keeps the file under its key; a get of /key serves it back.
        server.post("/", request -> {
            Map<String, byte[]> form = parts(request);
            String error = form.containsKey("token") ? checkToken(new String(form.get("token"), StandardCharsets.UTF_8)) : "bad token";
            if (error == null && form.get("file") == null) error = "file is empty";
            if (error != null) return qiniu(error.endsWith("token") ? 401 : 400, json("error", error));
            byte[] file = form.get("file");
            // The hash is the file's SHA-1 as 40 lowercase hex digits in this stub, unlike Qiniu,
            // whose returned hash is its etag: URL-safe base64 of a prefixed SHA-1 digest. The
            // default key, which is taken from this hash, differs from Qiniu's in the same way.
            String hash = String.format("%040x", new BigInteger(1, sha1(file)));
            String key = form.containsKey("key") ? new String(form.get("key"), StandardCharsets.UTF_8) : hash;
            store.files.put(key, file);
            return qiniu(200, json("key", key, "hash", hash));
        });
        server.get("/{key}", request -> {
            byte[] file = store.files.get(request.var(0));
            return file != null ? file : new BackendServer.Raw(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        });

        server.get("/project/aboutUs.html", request -> new BackendServer.Page("<html><head><title>关于我们</title></head><body><h3>关于我们</h3><p>智慧分类回收系统 1.1.2</p></body></html>"));
        server.get("/project/project.html", request -> {
            JsonObject employee = employee(store, request.param("userId"));
            return new BackendServer.Page("<html><head><title>项目介绍</title></head><body><h3>项目介绍</h3><p>" + str(employee, "organName") + "</p></body></html>");
        });
    }

    /** A resident as a scan finds it (ScanOrInputUserEntity). */
    static JsonObject scanUser(JsonObject resident) {
        JsonObject user = new JsonObject();
        user.add("id", resident.get("id"));
        user.addProperty("userId", str(resident, "customerId"));
        user.addProperty("userName", str(resident, "name"));
        user.addProperty("userPhone", str(resident, "mobile"));
        user.addProperty("fullName", str(resident, "fullName"));
        user.addProperty("villageCode", str(resident, "areaCode"));
        user.addProperty("areaCode", str(resident, "areaCode"));
        user.addProperty("residentNumber", Store.num(resident, "residentNumber"));
        user.addProperty("qrCode", str(resident, "qrCode"));
        return user;
    }

    static JsonObject employee(Store store, String id) {
        return withoutPassword(store.get("employee", "id", id, "该员工不存在"));
    }

    private static JsonObject withoutPassword(JsonObject employee) {
        JsonObject copy = employee.deepCopy();
        copy.remove("pwd");
        return copy;
    }

    /** The code must be the last one sent to mobile. */
    private static void checkCode(Store store, String mobile, String code) {
        List<JsonObject> sent = store.where("sms", s -> str(s, "mobile").equals(mobile));
        if (sent.isEmpty() || !str(sent.get(sent.size() - 1), "code").equals(code)) throw new BackendServer.ApiError("验证码错误");
    }

    /** The fields of a multipart/form-data body by name. */
    private static Map<String, byte[]> parts(BackendServer.Request request) {
        Map<String, byte[]> parts = new HashMap<>();
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(request.contentType);
        if (!boundary.find()) return parts;
        // ISO-8859-1 keeps every byte as one char, so the file's bytes come back unchanged.
        String body = "\r\n" + new String(request.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("\r\n--" + boundary.group(1)))) {
            int start = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(start < 0 ? "" : part.substring(0, start));
            if (name.find()) parts.put(name.group(1), part.substring(start + 4).getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    /** Why an upload token (access key:sign:base64 policy) is refused, or null: bucket shhb, not expired. */
    private static String checkToken(String token) {
        String[] fields = token.split(":");
        try {
            JsonObject policy = new JsonParser().parse(new String(Base64.getUrlDecoder().decode(fields[2]), StandardCharsets.UTF_8)).getAsJsonObject();
            // The second field, the sign, is never checked here, unlike Qiniu, which refuses a
            // token whose HMAC-SHA1 sign of the encoded policy does not match the secret key of
            // the access key.
            if (!fields[0].equals("shhb") || !str(policy, "scope").split(":")[0].equals("shhb")) return "bad token";
            if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) return "expired token";
            return null;
        } catch (RuntimeException e) {
            return "bad token";
        }
    }

    /** A reply as the image store sends it: JSON with its request id. */
    private static BackendServer.Raw qiniu(int code, JsonObject body) {
        return new BackendServer.Raw(code, "application/json", body.toString().getBytes(StandardCharsets.UTF_8))
                .header("X-Reqid", Long.toHexString(System.nanoTime()));
    }

    private static byte[] sha1(byte[] bytes) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }


}
