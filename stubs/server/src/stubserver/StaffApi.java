package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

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
 * Part of the stub server: the staff directory, the organs and the nurse's own profile.
 */
class StaffApi {

    static void register(StubServer s) {
        // deptId 0 or none: all staff; content: the names that hold it.
        s.route("GET", "/api/employee", req -> {
            int deptId = req.intParam("deptId", 0);
            String content = req.param("content", "");
            List<JsonObject> list = where(s.table("employees"), e -> true);
            list.replaceAll(e -> person(s, e));
            list.removeIf(e -> deptId != 0 && !String.valueOf(deptId).equals(str(e, "deptId"))
                    || !e.get("name").getAsString().contains(content));
            return page(list, req, 100);
        });
        s.route("GET", "/api/organ", req -> s.table("organs"));
        s.route("GET", "/api/dept/{organId}", req -> array(where(s.table("depts"), d -> d.get("organId").getAsString().equals(req.path(0)))));
        s.route("GET", "/api/nurseLevel/{organId}", req -> array(where(s.table("nurseLevels"), d -> d.get("organId").getAsString().equals(req.path(0)))));
        s.route("PUT", "/api/nurse/info", req -> {
            JsonObject nurse = req.nurse;
            // Ids sent as 0 were never chosen: they leave the profile without one.
            for (String key : new String[]{"organId", "deptId", "nurseLevelId"}) {
                if (req.json.has(key) && req.json.get(key).getAsInt() == 0) {
                    req.json.add(key, null);
                }
            }
            String[] keys = {"organId", "deptId", "nurseLevelId", "nurseName", "sex", "telephone", "address",
                    "workHistory", "skill", "education", "honor", "certificate"};
            JsonObject changed = nurse.deepCopy();
            copy(req.json, changed, keys);
            // Throws, changing nothing, when an id names no organ, department or level.
            CoreApi.info(s, changed);
            copy(req.json, nurse, keys);
            return null;
        });
        s.route("PUT", "/api/nurse/telephone", req -> {
            String telephone = str(req.json, "telephone");
            if (telephone == null || !telephone.matches("1\\d{10}")) {
                throw new ApiException(500, "手机号格式不正确");
            }
            req.nurse.addProperty("telephone", telephone);
            return null;
        });
        s.route("PUT", "/api/nurse/password", req -> {
            if (!req.nurse.get("password").getAsString().equals(str(req.json, "oldPassword"))) {
                throw new ApiException(500, "原密码错误");
            }
            req.nurse.addProperty("password", str(req.json, "newPassword"));
            return null;
        });
        s.route("POST", "/api/upload", req -> {
            if (req.files.isEmpty()) {
                throw new ApiException(500, "请选择图片");
            }
            Map.Entry<String, byte[]> file = req.files.entrySet().iterator().next();
            return new JsonPrimitive(s.storeImage(file.getKey(), file.getValue()));
        });
    }

    /** A nurse's row of the directory, the employee of her id, shows her profile as it is now. */
    static JsonObject person(StubServer s, JsonObject employee) {
        for (JsonObject nurse : where(s.table("nurses"), n -> n.get("id").equals(employee.get("id")))) {
            JsonObject info = CoreApi.info(s, nurse);
            JsonObject row = employee.deepCopy();
            row.add("name", info.get("nurseName"));
            copy(info, row, "telephone", "deptId", "deptName");
            return row;
        }
        return employee;
    }
}
