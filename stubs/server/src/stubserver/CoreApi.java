package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import static stubserver.StubServer.ApiException;
import static stubserver.StubServer.find;
import static stubserver.StubServer.str;

/**
 * Part of the stub server: login, the nurse's profile and the version check.
 */
class CoreApi {

    static void register(StubServer s) {
        s.openRoute("POST", "/api/login", req -> {
            String telephone = str(req.json, "telephone");
            for (JsonElement e : s.table("nurses")) {
                JsonObject nurse = e.getAsJsonObject();
                if (nurse.get("telephone").getAsString().equals(telephone)
                        && nurse.get("password").getAsString().equals(str(req.json, "password"))) {
                    JsonObject data = new JsonObject();
                    data.addProperty("token", s.login(nurse.get("id").getAsInt()));
                    data.addProperty("secretKey", str(nurse, "secretKey"));
                    data.addProperty("clientId", str(nurse, "clientId"));
                    return data;
                }
            }
            throw new ApiException(500, "手机号或密码错误");
        });
        s.route("GET", "/api/nurse/info", req -> info(s, req.nurse));
    }

    /** The profile as INFO sends it: the nurse with the names of its organ, department, level. */
    static JsonObject info(StubServer s, JsonObject nurse) {
        JsonObject info = nurse.deepCopy();
        info.remove("password");
        info.remove("id");
        String organId = str(nurse, "organId");
        String deptId = str(nurse, "deptId");
        String levelId = str(nurse, "nurseLevelId");
        info.addProperty("organName", organId == null ? null : str(find(s.table("organs"), "organId", organId, "机构"), "organName"));
        info.addProperty("deptName", deptId == null ? null : str(find(s.table("depts"), "deptId", deptId, "部门"), "deptName"));
        info.addProperty("nurseLevel", levelId == null ? null : str(find(s.table("nurseLevels"), "id", levelId, "护理等级"), "nurseLevel"));
        return info;
    }

    /** VERSION: its own envelope, {"status":200,"message":…,"data":{"version":…,"apkUrl":…}}. */
    static String version(StubServer s, HttpExchange exchange) {
        JsonObject data;
        synchronized (s) {
            data = s.db().getAsJsonObject("version").deepCopy();
        }
        data.addProperty("apkUrl", "http://" + exchange.getRequestHeaders().getFirst("Host") + data.get("apkUrl").getAsString());
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 200);
        answer.addProperty("message", "查询成功");
        answer.add("data", data);
        return new Gson().toJson(answer);
    }
}
