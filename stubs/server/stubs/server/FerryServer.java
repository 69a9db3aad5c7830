package stubs.server;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the city server's ferry search (h5/searchFerry, JSON {from, to}): the day's sailings of the seeded
 * Songhua river crossings (ferry.json) whose piers contain the two keywords, in either direction.
 */
final class FerryServer implements BackendStub.Server {
    static final class Route { String from, to, first, last; int every, minutes; }
    static final class Seed { List<Route> routes; }

    private final List<Route> routes = State.seed("ferry.json", Seed.class).routes;

    public Object answer(String endpoint, BackendStub.Request r) {
        if (!endpoint.equals("h5/searchFerry")) return null;
        String from = r.param("from"), to = r.param("to");
        if (BackendStub.empty(from) || BackendStub.empty(to)) return BackendStub.envelope("01", "缺少参数 from/to", null);
        List<Map<String, Object>> sailings = new ArrayList<Map<String, Object>>();
        for (Route route : routes) {
            if (route.from.contains(from) && route.to.contains(to)) sail(route.from, route.to, route, sailings);
            else if (route.to.contains(from) && route.from.contains(to)) sail(route.to, route.from, route, sailings);
        }
        return BackendStub.envelope("00", "成功", BackendStub.map("data",
                BackendStub.map("result", sailings.isEmpty() ? "0" : "1", "data", sailings)));
    }

    private static void sail(String start, String end, Route route, List<Map<String, Object>> into) {
        LocalTime last = LocalTime.parse(route.last);
        for (LocalTime t = LocalTime.parse(route.first); !t.isAfter(last); t = t.plusMinutes(route.every)) {
            into.add(BackendStub.map("startName", start, "endName", end, "startTime", t.toString(),
                    "endTime", t.plusMinutes(route.minutes).toString()));
            if (t.plusMinutes(route.every).isBefore(t)) break;
        }
    }
}
