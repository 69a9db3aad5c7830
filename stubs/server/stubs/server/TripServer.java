package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static stubs.server.BackendStub.envelope;
import static stubs.server.BackendStub.envelopeWithResult;
import static stubs.server.BackendStub.empty;
import static stubs.server.BackendStub.map;
import static stubs.server.BackendStub.no;
import static stubs.server.BackendStub.ok;

/**
 * Trip planning on the city server (/busQInterfaceHEB/v1.0/): the plan's bus lines matched to the city's lines
 * (getBdRouteList, getBdRouteDetail), trip reminders (remind/*) and frequent places (getLocation, addLocation,
 * delLocation) kept per user, and the taxi fare (h5/calcTaxiFee) from distance and time by the rule in trip.json.
 */
final class TripServer implements BackendStub.Server {
    /** The fare rule: start price for the first startKm km, then perKm a km, plus perMinute of the ride; a called taxi adds callFee. */
    static final class Fare { double start, startKm, perKm, perMinute, callFee; }
    static final class Seed { Fare fare; }

    private final State state;
    private final Fare fare = State.seed("trip.json", Seed.class).fare;
    private final List<Map<String, Object>> reminders = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> places = new ArrayList<Map<String, Object>>();
    private int nextId = 1;

    TripServer(State state) { this.state = state; }

    public Object answer(String endpoint, BackendStub.Request r) throws Exception {
        switch (endpoint) {
            case "h5/calcTaxiFee": return taxiFee(r);
            case "getBdRouteList": return routeList(r);
            case "getBdRouteDetail": return routeDetail(r);
            case "remind/saveLineRemind": return saveRemind(r);
            case "remind/getLineRemindList": return remindList(r);
            case "remind/delLineRemind": return delRemind(r);
            case "addLocation": return addPlace(r);
            case "getLocation": return placeList(r);
            case "delLocation": return delPlace(r);
            default: return null;
        }
    }

    // ---- taxi fare ----

    private String taxiFee(BackendStub.Request r) {
        double km, minutes;
        try {
            km = Double.parseDouble(r.param("distance"));
            minutes = Double.parseDouble(r.param("time"));
        } catch (RuntimeException e) {
            return envelope("01", "缺少参数 distance/time", map("data", map("result", "0")));
        }
        long taxi = Math.round(fare.start + fare.perKm * Math.max(0, km - fare.startKm) + fare.perMinute * minutes);
        return envelope("00", "成功", map("data", map("result", "1", "taxi", String.valueOf(taxi),
                "phone_taxi", String.valueOf(Math.round(taxi + fare.callFee)))));
    }

    // ---- a plan's bus lines and the city's lines ----

    /** The city's line named by a map line name such as "13路(哈尔滨站--防洪纪念塔站)", or null. */
    private State.Line line(String bdName) {
        if (empty(bdName)) return null;
        String name = bdName.replaceAll("\\(.*$", "").trim();
        for (State.Line l : state.lines) if (l.name.equals(name)) return l;
        return null;
    }

    /** A line's route id as the city server numbers lines (its place in the seed, from 1). */
    private int routeId(State.Line l) { return state.lines.indexOf(l) + 1; }

    private String routeList(BackendStub.Request r) {
        String names = r.param("bdNames");
        if (empty(names)) return envelope("01", "缺少参数 bdNames", map("data", map("result", "0")));
        List<Object> list = new ArrayList<Object>();
        for (JsonElement e : JsonParser.parseString(names).getAsJsonArray()) {
            State.Line l = line(e.getAsString());
            list.add(map("result", l == null ? "0" : "1", "id", l == null ? 0 : routeId(l), "bdName", e.getAsString(),
                    "name", l == null ? "" : l.name));
        }
        return envelope("00", "成功", map("data", map("result", "1", "list", list)));
    }

    /** The direction the map line name says: "13路(防洪纪念塔站--哈尔滨站)" runs from its first stop to its last. */
    private String routeDetail(BackendStub.Request r) {
        State.Line l = line(r.param("bdName"));
        if (l == null || routeId(l) <= 0) return envelope("00", "成功", map("data", map("result", "0")));
        String[] ends = r.param("bdName").replaceAll("^[^(]*\\(|\\)$", "").split("--");
        String direction = stop(l, ends[ends.length - 1]) < stop(l, ends[0]) ? "1" : "0";
        return envelope("00", "成功", map("data", map("result", "1", "routeId", routeId(l), "direction", direction, "routeName", l.name)));
    }

    /** The place of a stop, named with or without 站, on a line; -1 when not on it. */
    private static int stop(State.Line l, String name) {
        return Math.max(l.stations.indexOf(name), l.stations.indexOf(name.replaceFirst("站$", "")));
    }

    private static double parse(String s) {
        try { return Double.parseDouble(s); } catch (RuntimeException e) { return 0; }
    }

    // ---- trip reminders (envelopeWithResult, success "200") ----

    private String saveRemind(BackendStub.Request r) {
        String user = r.param("userId"), time = r.param("remindTime");
        if (state.userByAuthId(user) == null) return envelopeWithResult("01", "用户不存在", no("用户不存在"));
        if (time == null || !time.matches("([01]\\d|2[0-3]):[0-5]\\d")) return envelopeWithResult("01", "提醒时间格式不正确", no("提醒时间格式不正确"));
        reminders.add(map("id", String.valueOf(nextId++), "userId", user, "type", r.param("type"), "name", r.param("name"),
                "desc", r.param("desc"), "descDetail", r.param("descDetail"), "lineIndex", (int) parse(r.param("lineIndex")),
                "price", (int) parse(r.param("price")), "remindTime", time, "routeLineJson", r.param("routeLineJson")));
        return envelopeWithResult("200", "成功", ok("保存成功"));
    }

    private String remindList(BackendStub.Request r) {
        if (state.userByAuthId(r.param("userId")) == null) return envelopeWithResult("01", "用户不存在", no("用户不存在"));
        return envelopeWithResult("200", "成功", ok("查询成功", "lineRemindList", mine(reminders, "userId", r.param("userId"))));
    }

    private String delRemind(BackendStub.Request r) {
        if (!remove(reminders, "userId", r.param("userId"), r.param("id"))) return envelopeWithResult("01", "提醒不存在", no("提醒不存在"));
        return envelopeWithResult("200", "成功", ok("删除成功"));
    }

    // ---- frequent places (envelopeWithResult, success "00") ----

    private String addPlace(BackendStub.Request r) {
        String user = r.param("user_id");
        if (state.userByAuthId(user) == null) return envelopeWithResult("00", "成功", no("请先登录"));
        if (empty(r.param("location_name")) || empty(r.param("lat")) || empty(r.param("lon")))
            return envelopeWithResult("00", "成功", no("缺少位置信息"));
        places.add(map("location_id", String.valueOf(nextId++), "user_id", user, "locationName", r.param("location_name"),
                "locationAddress", r.param("location_address"), "latitude", r.param("lat"), "longitude", r.param("lon")));
        return envelopeWithResult("00", "成功", ok("添加成功"));
    }

    private String placeList(BackendStub.Request r) {
        if (state.userByAuthId(r.param("user_id")) == null) return envelopeWithResult("00", "成功", no("请先登录"));
        return envelopeWithResult("00", "成功", ok("查询成功", "locations", mine(places, "user_id", r.param("user_id"))));
    }

    private String delPlace(BackendStub.Request r) {
        if (!remove(places, null, null, r.param("location_id"))) return envelopeWithResult("00", "成功", no("位置不存在"));
        return envelopeWithResult("00", "成功", ok("删除成功"));
    }

    private static List<Map<String, Object>> mine(List<Map<String, Object>> all, String key, String user) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> m : all) if (m.get(key).equals(user)) out.add(m);
        return out;
    }

    /** Removes the entry with this id (its "id" or "location_id"), owned by user when a key is given. */
    private static boolean remove(List<Map<String, Object>> all, String key, String user, String id) {
        for (Iterator<Map<String, Object>> it = all.iterator(); it.hasNext(); ) {
            Map<String, Object> m = it.next();
            if ((m.containsKey("id") ? m.get("id") : m.get("location_id")).equals(id) && (key == null || m.get(key).equals(user))) {
                it.remove();
                return true;
            }
        }
        return false;
    }
}
