package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The city bus query server (/busQInterfaceHEB/v1.0/): lines, stations and the buses running on them, computed
 * from the seeded lines and stations and the stand-in's clock ({@link State#clock}).
 */
final class CityServer implements BackendStub.Server {
    private final State state;

    CityServer(State state) { this.state = state; }

    public Object answer(String endpoint, BackendStub.Request r) throws Exception {
        Object out = lines(endpoint, r);
        return out != null ? out : stations(endpoint, r);
    }

    // ---- lines ----

    private Object lines(String endpoint, BackendStub.Request r) throws Exception {
        switch (endpoint) {
            case "findRoute": return findRoute(r);
            case "getRouteDirection": {
                State.Line line = line(BackendStub.intParam(r, "routeId", 0));
                if (line == null) return noLine();
                return BackendStub.envelope("00", "成功", BackendStub.map("data", BackendStub.map("result", "1",
                        "data", route(line, BackendStub.intParam(r, "direction", 0), r))));
            }
            case "getRouteDetail": {
                State.Line line = line(BackendStub.intParam(r, "routeId", 0));
                if (line == null) return noLine();
                return BackendStub.envelope("00", "成功", BackendStub.map("data", BackendStub.map("result", "1",
                        "data0", detail(line, 0, r), "data1", detail(line, 1, r))));
            }
            case "getBusRealTime": {
                State.Line line = null;
                for (State.Line l : state.lines) if (l.name.equals(r.param("routeName"))) line = l;
                if (line == null) return noLine();
                int direction = BackendStub.intParam(r, "direction", 0);
                double[] d = along(stops(line, direction));
                List<Bus> buses = buses(line, direction);
                List<Object> data = new ArrayList<Object>();
                for (Bus b : buses)
                    data.add(BackendStub.map("stationNo", b.nextNo - 1, "distance", (int) Math.round(b.metres - d[b.nextNo - 2]),
                            "congestion", String.valueOf(1 + traffic(buses, b.nextNo - 1)), "lat", b.lat, "lon", b.lon));
                return BackendStub.envelope("00", "成功", BackendStub.map("data", BackendStub.map("result", "1", "data", data)));
            }
            case "getLineEta": {
                State.Line line = line(BackendStub.intParam(r, "lineId", 0));
                if (line == null) return noLine();
                int direction = BackendStub.intParam(r, "direction", 0);
                List<Bus> buses = buses(line, direction);
                List<Object> data = new ArrayList<Object>();
                for (int no = 1; no < line.stations.size(); no++) data.add(BackendStub.map("status", traffic(buses, no)));
                return BackendStub.envelope("00", "成功", BackendStub.map("data", BackendStub.map("result", "1", "data", data)));
            }
            case "findStationRouteByName": {
                List<Object> found = new ArrayList<Object>();
                for (State.Line line : state.lines) if (line.stations.contains(r.param("stationName"))) found.add(route(line, 0, r));
                return BackendStub.envelope("00", "成功", BackendStub.map("data", BackendStub.map("result", found.isEmpty() ? "0" : "1",
                        "stationName", r.param("stationName"), "data", found)));
            }
            default: return null;
        }
    }

    /**
     * Lines whose name holds the keyword (any letter case; an empty one matches all), each in the direction already
     * shown; with tourLine=1 only the tour lines.
     */
    private Object findRoute(BackendStub.Request r) {
        String key = r.param("condition") == null ? "" : r.param("condition").trim().toUpperCase();
        Map<Integer, Integer> shown = new HashMap<Integer, Integer>();
        if (!BackendStub.empty(r.param("detail")))
            for (JsonElement e : JsonParser.parseString(r.param("detail")).getAsJsonArray())
                shown.put(e.getAsJsonObject().get("routeId").getAsInt(), e.getAsJsonObject().get("direction").getAsInt());
        List<Object> found = new ArrayList<Object>();
        for (State.Line line : state.lines)
            if (line.name.toUpperCase().contains(key) && (line.tour || !"1".equals(r.param("tourLine"))))
                found.add(route(line, shown.getOrDefault(routeId(line), 0), r));
        return BackendStub.envelope("00", "成功", BackendStub.map("data", BackendStub.map("result", found.isEmpty() ? "0" : "1",
                "routeExist", found.isEmpty() ? "0" : "1", "data", found)));
    }

    private static String noLine() {
        return BackendStub.envelope("01", "线路不存在", BackendStub.map("data", BackendStub.map("result", "0")));
    }

    /** A line's id in the app's requests: its place in the seed, from 1. */
    int routeId(State.Line line) { return state.lines.indexOf(line) + 1; }

    State.Line line(int routeId) { return routeId < 1 || routeId > state.lines.size() ? null : state.lines.get(routeId - 1); }

    /**
     * A line in one direction as the lists show it: at the stop named in the request when the line has it, else at
     * the one nearest the request's lon/lat.
     */
    private Map<String, Object> route(State.Line line, int direction, BackendStub.Request r) {
        List<State.Station> stops = stops(line, direction);
        double[] d = along(stops);
        double lat = number(r.param("lat")), lon = number(r.param("lon"));
        int near = 0;
        for (int i = 0; i < stops.size(); i++) {
            if (stops.get(i).name.equals(r.param("stationName"))) { near = i; break; }
            if (metres(lat, lon, stops.get(i).lat, stops.get(i).lon) < metres(lat, lon, stops.get(near).lat, stops.get(near).lon)) near = i;
        }
        return routeAt(line, direction, stops.get(near), lat, lon);
    }

    /** One direction of a line with its times, stations (distance to the next one, no alarm set) and track. */
    private Map<String, Object> detail(State.Line line, int direction, BackendStub.Request r) {
        Map<String, Object> m = route(line, direction, r);
        List<State.Station> stops = stops(line, direction);
        double[] d = along(stops);
        List<Object> stations = new ArrayList<Object>(), tracks = new ArrayList<Object>();
        for (int i = 0; i < stops.size(); i++) {
            State.Station s = stops.get(i);
            stations.add(BackendStub.map("no", i + 1, "name", s.name, "lat", s.lat, "lon", s.lon, "direction", direction,
                    "disNext", i + 1 < d.length ? Math.round(d[i + 1] - d[i]) : 0, "alarm", 0));
            tracks.add(BackendStub.map("lat", s.lat, "lon", s.lon));
        }
        m.put("distance", Math.round(d[d.length - 1]));
        m.put("startTime", line.start);
        m.put("endTime", line.end);
        m.put("stations", stations);
        m.put("tracks", tracks);
        return m;
    }

    /** Traffic between stop no and the next (0 green, 1 yellow, 2 red): buses bunched there mean slow going. */
    private static int traffic(List<Bus> buses, int no) {
        int n = 0;
        for (Bus b : buses) if (b.nextNo - 1 == no) n++;
        return Math.max(0, Math.min(2, n - 1));
    }

    private static double number(String s) {
        try { return Double.parseDouble(s); } catch (RuntimeException e) { return 0; }
    }

    // ---- stations ----

    private Object stations(String endpoint, BackendStub.Request r) throws Exception {
        switch (endpoint) {
            case "findStation": return findStation(r);
            case "findStationRoute": return findStationRoute(r);
            case "h5/scanZpbh": return scanZpbh(r);
            default: return null;
        }
    }

    /** How near a station must be to count as nearby (findStation with an empty keyword). */
    static final double NEARBY_METRES = 2000;

    /** A stop sign: the code printed on it (its QR code holds {zpbh, type}) and the station it stands at. */
    static final class Sign { String zpbh, station; }

    private final List<Sign> signs = Arrays.asList(State.seed("signs.json", Sign[].class));

    /** Stations whose name holds the keyword, or with none those within NEARBY_METRES; nearest first, with their lines. */
    private String findStation(BackendStub.Request r) {
        String keyword = r.param("condition") == null ? "" : r.param("condition").trim();
        double lat = coordinate(r, "lat"), lon = coordinate(r, "lon");
        List<State.Station> hits = new ArrayList<State.Station>();
        for (State.Station s : state.stations.values())
            if (keyword.isEmpty() ? metres(lat, lon, s.lat, s.lon) <= NEARBY_METRES : s.name.contains(keyword)) hits.add(s);
        hits.sort(Comparator.comparingDouble(s -> metres(lat, lon, s.lat, s.lon)));
        List<Object> found = new ArrayList<Object>();
        for (State.Station s : hits) {
            List<Object> busList = new ArrayList<Object>();
            for (State.Line line : state.lines)
                if (line.stations.contains(s.name))
                    busList.add(BackendStub.map("id", routeId(line), "name", line.name, "distance", Math.round(metres(lat, lon, s.lat, s.lon))));
            found.add(BackendStub.map("name", s.name, "lat", s.lat, "lon", s.lon, "busList", busList));
        }
        return BackendStub.envelope("00", "成功", BackendStub.map("data", BackendStub.map("result", found.isEmpty() ? "0" : "1", "data", found)));
    }

    /** The asked lines at the named station, each in the direction the app last showed (detail[]) or else 0. */
    private String findStationRoute(BackendStub.Request r) {
        State.Station at = state.stations.get(r.param("stationName"));
        if (at == null) return BackendStub.envelope("01", "站点不存在", BackendStub.map("data", BackendStub.map("result", "0")));
        Map<Integer, Integer> directions = new HashMap<Integer, Integer>();
        if (!BackendStub.empty(r.param("detail")))
            for (JsonElement e : JsonParser.parseString(r.param("detail")).getAsJsonArray())
                directions.put(e.getAsJsonObject().get("routeId").getAsInt(), e.getAsJsonObject().get("direction").getAsInt());
        List<Object> rows = new ArrayList<Object>();
        if (!BackendStub.empty(r.param("routeIds")))
            for (JsonElement e : JsonParser.parseString(r.param("routeIds")).getAsJsonArray()) {
                State.Line line = line(e.getAsString());
                if (line != null && line.stations.contains(at.name))
                    rows.add(routeAt(line, directions.getOrDefault(routeId(line), 0), at, coordinate(r, "lat"), coordinate(r, "lon")));
            }
        return BackendStub.envelope("00", "成功", BackendStub.map("data", BackendStub.map("result", rows.isEmpty() ? "0" : "1", "stationName", at.name, "data", rows)));
    }

    /** The lines at the station whose stop sign carries the scanned code (direction 0); none for an unknown code. */
    private String scanZpbh(BackendStub.Request r) {
        State.Station at = null;
        for (Sign sign : signs) if (sign.zpbh.equals(r.param("zpbh"))) at = state.stations.get(sign.station);
        List<Object> rows = new ArrayList<Object>();
        if (at != null)
            for (State.Line line : state.lines)
                if (line.stations.contains(at.name)) rows.add(routeAt(line, 0, at, coordinate(r, "lat"), coordinate(r, "lon")));
        return BackendStub.envelope("00", "成功", BackendStub.map("data", BackendStub.map("result", rows.isEmpty() ? "0" : "1",
                "stationName", at == null ? "" : at.name, "data", rows)));
    }

    /**
     * A line at a stop as the app's FindRouteData: how far the user is from the stop, and the nearest bus before it
     * (previousBus: the number of the stop it last passed, -1 for none; previousBusDistance: metres left to the stop).
     */
    private Map<String, Object> routeAt(State.Line line, int direction, State.Station at, double lat, double lon) {
        List<State.Station> stops = stops(line, direction);
        double[] d = along(stops);
        int i = stops.indexOf(at);
        Bus before = null;
        for (Bus b : buses(line, direction)) if (b.metres <= d[i] && (before == null || b.metres > before.metres)) before = b;
        LocalTime now = ZonedDateTime.now(state.clock).toLocalTime();
        return BackendStub.map("id", routeId(line), "name", line.name, "direction", direction,
                "distance", Math.round(metres(lat, lon, at.lat, at.lon)),
                "startStationName", stops.get(0).name, "endStationName", stops.get(stops.size() - 1).name,
                "nearestStationId", new ArrayList<String>(state.stations.keySet()).indexOf(at.name) + 1,
                "nearestStationName", at.name, "nearestStationNo", i + 1,
                "previousBus", before == null ? -1 : before.nextNo - 1,
                "previousBusDistance", before == null ? 0 : Math.round(d[i] - before.metres),
                "loopLine", "0", "open", now.isBefore(LocalTime.parse(line.start)) ? "0" : "1",
                "afterLast", now.isAfter(LocalTime.parse(line.end)));
    }

    /** The line with this route id, or null. */
    State.Line line(String routeId) { return line(routeId.matches("\\d{1,9}") ? Integer.parseInt(routeId) : 0); }

    private static double coordinate(BackendStub.Request r, String name) { return Double.parseDouble(r.param(name)); }

    // ---- geometry and live buses, shared by the endpoints above ----

    /** The stations of a line in travel order: direction 0 as seeded, 1 reversed. */
    List<State.Station> stops(State.Line line, int direction) {
        List<State.Station> out = new ArrayList<State.Station>();
        for (String name : line.stations) out.add(state.stations.get(name));
        if (direction == 1) Collections.reverse(out);
        return out;
    }

    /** Metres between two points on the earth. */
    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Distance from the first stop to each stop of the list, in metres. */
    static double[] along(List<State.Station> stops) {
        double[] d = new double[stops.size()];
        for (int i = 1; i < d.length; i++)
            d[i] = d[i - 1] + metres(stops.get(i - 1).lat, stops.get(i - 1).lon, stops.get(i).lat, stops.get(i).lon);
        return d;
    }

    /** A bus on the road: metres run from the first stop, the number (1-based) of the stop it heads for, and where it is. */
    static final class Bus {
        double metres, lat, lon;
        int nextNo;
    }

    /**
     * The buses running on a line in one direction at the stand-in's clock: one leaves the first stop every
     * headway minutes from the line's start time to its end time and runs at its speed (km/h) to the last stop.
     * The newest bus (nearest the first stop) first.
     */
    List<Bus> buses(State.Line line, int direction) {
        List<State.Station> stops = stops(line, direction);
        double[] d = along(stops);
        double metresPerMinute = line.speed * 1000 / 60;
        ZonedDateTime now = ZonedDateTime.now(state.clock);
        double minute = now.getHour() * 60 + now.getMinute() + now.getSecond() / 60.0;
        int first = LocalTime.parse(line.start).toSecondOfDay() / 60, last = LocalTime.parse(line.end).toSecondOfDay() / 60;
        List<Bus> out = new ArrayList<Bus>();
        for (int leave = first; leave <= last && leave <= minute; leave += line.headway) {
            double run = (minute - leave) * metresPerMinute;
            if (run > d[d.length - 1]) continue;
            Bus b = new Bus();
            b.metres = run;
            int i = 1;
            while (i < d.length - 1 && d[i] <= run) i++;
            b.nextNo = i + 1;
            double f = d[i] == d[i - 1] ? 0 : (run - d[i - 1]) / (d[i] - d[i - 1]);
            b.lat = stops.get(i - 1).lat + f * (stops.get(i).lat - stops.get(i - 1).lat);
            b.lon = stops.get(i - 1).lon + f * (stops.get(i).lon - stops.get(i - 1).lon);
            out.add(0, b);
        }
        return out;
    }
}
