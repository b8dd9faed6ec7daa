package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.ApiException;
import static stubserver.StubServer.array;
import static stubserver.StubServer.copy;
import static stubserver.StubServer.find;
import static stubserver.StubServer.page;
import static stubserver.StubServer.str;
import static stubserver.StubServer.where;

/**
 * Part of the stub server: the elders and their archives.
 */
class ResidentApi {

    static void register(StubServer s) {
        s.route("GET", "/api/member/summary", req -> {
            JsonObject data = new JsonObject();
            data.addProperty("totalMember", members(s, req.nurse, 0, "").size());
            data.addProperty("myMember", members(s, req.nurse, 1, "").size());
            return data;
        });
        s.route("GET", "/api/member", req -> {
            List<JsonObject> list = members(s, req.nurse, req.intParam("type", 0), req.param("content", ""));
            list.replaceAll(ResidentApi::member);
            return page(list, req, 20);
        });
        s.route("GET", "/api/elderly/{id}", req -> elder(s, req.path(0)));
        s.route("PUT", "/api/elderly", req -> {
            JsonObject elder = elder(s, str(req.json, "elderlyId"));
            for (Map.Entry<String, JsonElement> e : req.json.entrySet()) {
                if (elder.has(e.getKey()) && !e.getKey().equals("elderlyId")) {
                    elder.add(e.getKey(), e.getValue());
                }
            }
            return null;
        });
        s.route("GET", "/api/ability/{id}", req -> {
            List<JsonObject> list = of(s, "abilities", req.path(0));
            list.sort(Comparator.comparing((JsonObject o) -> o.get("evaTime").getAsString()).reversed());
            return array(list);
        });
        s.route("GET", "/api/medication/{id}", req -> array(of(s, "medications", req.path(0))));
        s.route("POST", "/api/medication", req -> {
            JsonObject medication = savedRow(s, "medications", req.json, "用药记录");
            medication.add("medicines", req.json.get("medicines"));
            medication.add("day_dose", req.json.get("dayDose"));
            medication.add("each_dose", req.json.get("eachDose"));
            medication.add("medication_time", req.json.get("medicationTime"));
            medication.add("medication_compliance", req.json.get("medicationCompliance"));
            return null;
        });
        s.route("DELETE", "/api/medication/{id}", req -> {
            s.table("medications").remove(find(s.table("medications"), "id", req.path(0), "用药记录"));
            return null;
        });
        s.route("GET", "/api/dosage/time", req -> s.table("dosageTimes"));
        s.route("GET", "/api/dosage/pills", req -> page(where(s.table("takePills"), o -> true), req, 100));
        s.route("GET", "/api/grant", req -> s.table("grants"));
        s.route("GET", "/api/nurseItem", req -> s.table("nurseItems"));
        s.route("GET", "/api/nursing", req -> {
            List<JsonObject> list = of(s, "nursing", req.param("elderlyId", ""));
            list.sort(Comparator.comparing((JsonObject o) -> o.get("nurseTime").getAsString()).reversed());
            list.replaceAll(record -> {
                JsonObject elder = elder(s, record.get("elderlyId").getAsString());
                JsonObject row = located(elder);
                row.addProperty("sex", elder.get("sex").getAsString());
                row.addProperty("img", str(elder, "elderlyImgPath"));
                row.addProperty("nurseItemName", str(find(s.table("nurseItems"), "id", record.get("nurseItemId").getAsString(), "护理项目"), "name"));
                row.addProperty("createTime", str(record, "nurseTime"));
                row.addProperty("remark", str(record, "remark"));
                return row;
            });
            return page(list, req, 20);
        });
        s.route("POST", "/api/nursing", req -> {
            JsonObject elder = find(s.table("elders"), "bedId", str(req.json, "bedId"), "床位");
            find(s.table("nurseItems"), "id", str(req.json, "nurseItemId"), "护理项目");
            String time = str(req.json, "nurseTime");
            try {
                StubServer.TIME.parse(time);
            } catch (Exception e) {
                throw new ApiException(500, "请选择护理时间");
            }
            JsonObject record = new JsonObject();
            record.addProperty("id", s.newId());
            record.add("elderlyId", elder.get("elderlyId"));
            copy(req.json, record, "nurseItemId", "nurseTime", "remark");
            s.table("nursing").add(record);
            return null;
        });
        s.route("GET", "/api/cure/{id}", req -> array(of(s, "cures", req.path(0))));
        s.route("GET", "/api/family/{id}", req -> array(of(s, "families", req.path(0))));
        s.route("GET", "/api/holiday/{id}", req -> array(of(s, "holidays", req.path(0))));
        s.route("GET", "/api/ssk/{id}", req -> {
            List<JsonObject> list = of(s, "ssk", req.path(0));
            list.replaceAll(reading -> {
                JsonObject elder = elder(s, reading.get("elderlyId").getAsString());
                JsonObject row = reading.deepCopy();
                row.add("elderlyName", elder.get("elderlyName"));
                row.add("elderlyImg", elder.get("elderlyImgPath"));
                copy(elder, row, "sex", "age", "buildName", "floor");
                row.add("bedNo", elder.get("bed"));
                return row;
            });
            return array(list);
        });
    }

    static JsonObject elder(StubServer s, String elderlyId) {
        return find(s.table("elders"), "elderlyId", String.valueOf(elderlyId), "老人");
    }

    /** The row of the body's "id"; without one, a new row of the body's elder in the table. */
    static JsonObject savedRow(StubServer s, String table, JsonObject body, String what) {
        if (body.has("id")) {
            return find(s.table(table), "id", body.get("id").getAsString(), what);
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", s.newId());
        row.add("elderlyId", elder(s, str(body, "elderlyId")).get("elderlyId"));
        s.table(table).add(row);
        return row;
    }

    /** The rows of a table that belong to the elder. */
    static List<JsonObject> of(StubServer s, String table, String elderlyId) {
        return where(s.table(table), o -> o.get("elderlyId").getAsString().equals(elderlyId));
    }

    /** Type 0: the elders of the nurse's organ; 1: those in the nurse's own care. */
    static List<JsonObject> members(StubServer s, JsonObject nurse, int type, String content) {
        return where(s.table("elders"), e -> (type == 1 ? mine(e, nurse) : e.get("organId").equals(nurse.get("organId")))
                && e.get("elderlyName").getAsString().contains(content));
    }

    static boolean mine(JsonObject elder, JsonObject nurse) {
        return elder.getAsJsonArray("nurseIds").contains(nurse.get("id"));
    }

    /** Name, sex, age and place of an elder, as the list rows read them. */
    static JsonObject located(JsonObject elder) {
        JsonObject row = new JsonObject();
        row.add("elderlyId", elder.get("elderlyId"));
        row.add("name", elder.get("elderlyName"));
        copy(elder, row, "sex", "age", "buildName", "floor", "room", "bed", "bedId");
        return row;
    }

    /** An elder as the member list sends it. */
    static JsonObject member(JsonObject elder) {
        JsonObject row = located(elder);
        row.add("headImg", elder.get("elderlyImgPath"));
        copy(elder, row, "nurseLevel", "evaContent");
        return row;
    }
}
