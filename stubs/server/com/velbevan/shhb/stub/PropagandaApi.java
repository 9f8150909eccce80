// Part of the backend stand-in (see README).
package com.velbevan.shhb.stub;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static com.velbevan.shhb.stub.Store.num;
import static com.velbevan.shhb.stub.Store.str;

/**
 * Part of the backend stand-in: the paths of the propaganda screens. Publicity visits
 * ("residentpublicity"), exams ("exam", questions "examquestion", attempts "examrecord") and
 * attendance sign-ins ("employeesign").
 */
class PropagandaApi {

    static void register(BackendServer server) {
        final Store store = server.store;
        final String api = StartApi.API;

        // ---- publicity visits: publicityStatus 0 not yet visited, 1 visited

        // An area code takes in its sub-areas (codes start with it); "" is no filter.
        server.post(api + "/residentpublicity/list", request -> {
            JsonObject query = request.json();
            List<JsonObject> rows = store.where("residentpublicity", p -> str(p, "areaCode").startsWith(str(query, "areaCode"))
                    && (str(query, "publicityType").isEmpty() || str(p, "publicityType").equals(str(query, "publicityType")))
                    && (str(query, "publicityStatus").isEmpty() || str(p, "publicityStatus").equals(str(query, "publicityStatus")))
                    && (!query.has("residentId") || str(p, "residentId").equals(str(query, "residentId"))));
            return Store.pageOf(rows, query);
        });

        server.get(api + "/residentpublicity/{id}", request -> store.get("residentpublicity", "id", request.var(0), "查询不到该宣传信息"));

        // The visit's feedback: the owner's details as found, and the to-do it came from is done.
        server.post(api + "/residentpublicity/update", request -> {
            JsonObject body = request.json();
            JsonObject visit = store.get("residentpublicity", "id", str(body, "id"), "查询不到该宣传信息");
            store.get("employee", "id", str(body, "updateBy"), "该员工不存在");
            for (String field : new String[]{"residentMasterName", "phone", "address", "publicityFeedback", "feedbackImg", "updateBy"}) {
                visit.addProperty(field, str(body, field));
            }
            visit.addProperty("publicityStatus", 1);
            visit.addProperty("publicityDate", now(0));
            store.closeEvent(str(body, "eventId"));
            return "宣传成功";
        });

        // ---- exams

        server.post(api + "/exam/examlist", request -> {
            JsonObject query = request.json();
            store.get("employee", "id", str(query, "employeeId"), "该员工不存在");
            List<JsonObject> rows = store.table("exam");
            return Store.pageOf(rows, query);
        });

        // subjectCount questions of the type, drawn at random.
        server.post(api + "/examquestionbank/questionbank", request -> {
            JsonObject query = request.json();
            List<JsonObject> questions = new ArrayList<>(store.where("examquestion", q -> str(q, "typeId").equals(str(query, "typeId"))));
            Collections.shuffle(questions);
            return Store.array(questions.subList(0, Math.min(questions.size(), num(query, "subjectCount"))));
        });

        // examMin holds the seconds spent; remark is the to-do the exam came from.
        server.post(api + "/examrecord/add", request -> {
            JsonObject body = request.json();
            store.get("employee", "id", str(body, "employeeId"), "该员工不存在");
            store.get("exam", "id", str(body, "examId"), "考试不存在");
            JsonObject record = new JsonObject();
            for (String field : new String[]{"employeeId", "examId", "examScore", "examMin", "remark"}) {
                if (body.has(field)) record.add(field, body.get(field));
            }
            record.addProperty("examStartTime", now(num(body, "examMin")));
            store.insert("examrecord", record);
            store.closeEvent(str(body, "remark"));
            return "提交成功";
        });

        // Newest first, with the exam's title and pass mark.
        server.post(api + "/examrecord/records", request -> {
            JsonObject query = request.json();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject record : store.where("examrecord", r -> str(r, "employeeId").equals(str(query, "employeeId")))) {
                JsonObject row = record.deepCopy();
                JsonObject exam = store.find("exam", "id", str(record, "examId"));
                row.addProperty("examTitle", str(exam, "examTitle"));
                row.addProperty("standardScore", num(exam, "standardScore"));
                rows.add(row);
            }
            rows.sort((a, b) -> str(b, "examStartTime").compareTo(str(a, "examStartTime")));
            return Store.pageOf(rows, query);
        });

        // ---- attendance: a sign-in at the server's time

        server.post(api + "/employeesign/add", request -> {
            JsonObject body = request.json();
            store.get("employee", "id", str(body, "employeeId"), "该员工不存在");
            JsonObject sign = body.deepCopy();
            sign.addProperty("signTime", now(0));
            store.insert("employeesign", sign);
            return "签到成功";
        });

        server.get("/employee/attendance.html", request -> {
            StringBuilder html = new StringBuilder("<html><head><title>考勤记录</title></head><body><table>");
            List<JsonObject> signs = store.where("employeesign", s -> str(s, "employeeId").equals(request.param("employeeId")));
            for (int i = signs.size() - 1; i >= 0; i--) {
                html.append("<tr><td>").append(str(signs.get(i), "signTime")).append("</td><td>")
                        .append(str(signs.get(i), "signSite").replace("<", "&lt;")).append("</td></tr>");
            }
            if (signs.isEmpty()) html.append("<tr><td>暂无考勤记录</td></tr>");
            return new BackendServer.Page(html.append("</table></body></html>").toString());
        });
    }


    /** The server time, less seconds. */
    private static String now(int secondsAgo) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - secondsAgo * 1000L));
    }
}
