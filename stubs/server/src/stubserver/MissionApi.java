package stubserver;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static stubserver.StubServer.ApiException;
import static stubserver.StubServer.TIME;
import static stubserver.StubServer.array;
import static stubserver.StubServer.find;
import static stubserver.StubServer.page;
import static stubserver.StubServer.str;
import static stubserver.StubServer.where;

/**
 * Part of the stub server: the nurse's scheduled nursing tasks.
 */
class MissionApi {

    static void register(StubServer s) {
        s.route("GET", "/api/schedule/list", req -> page(tasks(s, req.nurse), req, 20));
        // The soonest open task after this second; none: an answer without data.
        s.route("GET", "/api/schedule/next", req -> {
            String now = TIME.format(new Date());
            for (JsonObject task : tasks(s, req.nurse)) {
                if (task.get("status").getAsInt() == 0 && task.get("scheduleTime").getAsString().compareTo(now) > 0) {
                    return task;
                }
            }
            return null;
        });
        // The elder's tasks of the next 24 hours.
        s.route("GET", "/api/schedule/{elderlyId}", req -> {
            String from = TIME.format(new Date());
            String to = TIME.format(new Date(System.currentTimeMillis() + 24 * 3600 * 1000L));
            ResidentApi.elder(s, req.path(0));
            List<JsonObject> list = where(s.table("schedules"), t -> t.get("elderlyId").getAsString().equals(req.path(0))
                    && t.get("scheduleTime").getAsString().compareTo(from) >= 0 && t.get("scheduleTime").getAsString().compareTo(to) <= 0);
            list.sort(Comparator.comparing(t -> t.get("scheduleTime").getAsString()));
            list.replaceAll(t -> view(s, t));
            return array(list);
        });
        s.route("POST", "/api/schedule", req -> {
            JsonObject elder = ResidentApi.elder(s, str(req.json, "elderlyId"));
            find(s.table("nurseItems"), "id", str(req.json, "nurseItemId"), "护理项目");
            try {
                TIME.parse(str(req.json, "scheduleTime"));
            } catch (Exception e) {
                throw new ApiException(500, "请选择护理时间");
            }
            JsonObject task = new JsonObject();
            task.addProperty("id", s.newId());
            task.add("nurseId", req.nurse.get("id"));
            task.add("elderlyId", elder.get("elderlyId"));
            task.add("nurseItemId", req.json.get("nurseItemId"));
            task.add("scheduleTime", req.json.get("scheduleTime"));
            task.addProperty("status", 0);
            s.table("schedules").add(task);
            return null;
        });
    }

    /** The nurse's tasks by time, as the rows read them. */
    static List<JsonObject> tasks(StubServer s, JsonObject nurse) {
        List<JsonObject> list = where(s.table("schedules"), t -> t.get("nurseId").equals(nurse.get("id")));
        list.sort(Comparator.comparing(t -> t.get("scheduleTime").getAsString()));
        list.replaceAll(t -> view(s, t));
        return list;
    }

    static JsonObject view(StubServer s, JsonObject task) {
        JsonObject elder = ResidentApi.elder(s, task.get("elderlyId").getAsString());
        JsonObject item = find(s.table("nurseItems"), "id", task.get("nurseItemId").getAsString(), "护理项目");
        JsonObject row = ResidentApi.located(elder);
        row.add("id", task.get("id"));
        row.add("img", elder.get("elderlyImgPath"));
        row.add("nurseItem", item.get("name"));
        row.add("nurseType", item.get("type"));
        row.add("scheduleTime", task.get("scheduleTime"));
        row.add("status", task.get("status"));
        return row;
    }
}
