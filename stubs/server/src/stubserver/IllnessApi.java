package stubserver;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

import static stubserver.StubServer.ApiException;
import static stubserver.StubServer.copy;
import static stubserver.StubServer.find;
import static stubserver.StubServer.page;

/**
 * Part of the stub server: the elders' medical history records.
 */
class IllnessApi {

    static void register(StubServer s) {
        // diseaseType 0 stands for the named diseases, types 0 to 12; 13, 14, 15 for themselves.
        s.route("GET", "/api/medicalHistory", req -> {
            int type = req.intParam("diseaseType", 0);
            List<JsonObject> list = ResidentApi.of(s, "medicalHistory", req.param("elderlyId", ""));
            list.removeIf(o -> {
                int t = o.get("diseaseType").getAsInt();
                return type == 0 ? t > 12 : t != type;
            });
            list.sort(Comparator.comparing((JsonObject o) -> o.get("confirmedTime").getAsString()).reversed());
            return page(list, req, 10);
        });
        // With an id: that record changed; without: a new record of the elder.
        s.route("POST", "/api/medicalHistory", req -> {
            if (!req.json.has("diseaseType")) {
                throw new ApiException(500, "缺少疾病类型");
            }
            JsonObject record = ResidentApi.savedRow(s, "medicalHistory", req.json, "病史");
            copy(req.json, record, "diseaseType", "diseaseContent", "confirmedTime");
            return null;
        });
        s.route("DELETE", "/api/medicalHistory/{id}", req -> {
            s.table("medicalHistory").remove(find(s.table("medicalHistory"), "id", req.path(0), "病史"));
            return null;
        });
    }
}
