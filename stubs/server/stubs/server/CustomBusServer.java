package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * The city server's custom bus part (/busQInterfaceHEB/v1.0/customBus/*, getDemandList, saveDemand): custom lines
 * with their stops and trips (plans) from custombus.json, trips found by nearness of their stops to the places
 * asked for, bookings kept per user with the seats of a trip counted down and up again, travel demands kept and
 * listed per user. Answers use envelopeWithResult throughout.
 */
final class CustomBusServer implements BackendStub.Server {
    /** A stop is taken when it lies this near the place asked for. */
    private static final double NEAR_METRES = 1000;

    static final class Stop { String name; double lat, lon; }
    static final class Plan { String planId, planNo, sendTime; int maxNum, bookNum; }
    static final class Line { String lineId, lineNo; double price; List<Stop> stops; List<Plan> plans; }
    static final class Booking { String id, userId, userPhone, planId, startStation, endStation; int bookNum, status; }
    static final class Demand {
        String userId, startPoint, endPoint, startTime, endTime, remark;
        double startLat, startLon, endLat, endLon;
        long createTime;
        int status;
    }
    static final class Seed { List<Line> lines; List<Booking> bookings; }

    private final State state;
    private final List<Line> lines;
    private final List<Booking> bookings;
    private final List<Demand> demands = new ArrayList<Demand>();
    private int nextBookingId;

    CustomBusServer(State state) {
        this.state = state;
        Seed seed = State.seed("custombus.json", Seed.class);
        lines = seed.lines;
        bookings = seed.bookings;
        for (Booking b : bookings) nextBookingId = Math.max(nextBookingId, Integer.parseInt(b.id));
    }

    public Object answer(String endpoint, BackendStub.Request r) throws Exception {
        switch (endpoint) {
            case "customBus/getCustomBusList": return customBusList(r);
            case "customBus/getCustomBusSite": return site(r);
            case "customBus/saveBusBook": return saveBook(r);
            case "customBus/getBusBookList": return bookList(r);
            case "customBus/delBusBook": return delBook(r);
            case "getDemandList": return demandList(r);
            case "saveDemand": return saveDemand(r);
            default: return null;
        }
    }

    /**
     * The trips of every line that passes near from and, later on, near to (an empty place: the line's end);
     * each with the stops nearest the two places. A place is known by the name of a stop, station or spot; an
     * unknown one is said.
     */
    private String customBusList(BackendStub.Request r) {
        String from = r.param("from"), to = r.param("to");
        double[] a = place(from), b = place(to);
        String unknown = a == null && !BackendStub.empty(from) ? from : b == null && !BackendStub.empty(to) ? to : null;
        if (unknown != null) return BackendStub.envelopeWithResult("00", "成功", none("未找到地点：" + unknown, "customBusLineList"));
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Line line : lines) {
            int board = a == null ? 0 : nearest(line, a, 0), last = line.stops.size() - 1;
            int alight = board < 0 ? -1 : b == null ? last : nearest(line, b, board + 1);
            if (board < 0 || alight < 0) continue;
            for (Plan p : line.plans) {
                out.add(BackendStub.map("stauts", 0, "id", p.planId, "planId", p.planId, "sendTime", p.sendTime,
                        "lineName", line.stops.get(0).name + " -> " + line.stops.get(last).name,
                        "startStation", line.stops.get(board).name, "endStation", line.stops.get(alight).name,
                        "lineId", line.lineId, "busPrice", line.price, "maxNum", p.maxNum, "bookNum", p.bookNum,
                        "lineNo", line.lineNo, "planNo", p.planNo));
            }
        }
        if (out.isEmpty()) return BackendStub.envelopeWithResult("00", "成功", none("暂无符合条件的定制线路，可发布需求", "customBusLineList"));
        return BackendStub.envelopeWithResult("00", "成功", BackendStub.ok("查询成功", "customBusLineList", out));
    }

    /** A "0" answer that still holds the list its screen reads, empty: the screens read the list before the code. */
    private static Map<String, Object> none(String msg, String key) {
        Map<String, Object> m = BackendStub.no(msg);
        m.put(key, new ArrayList<Object>());
        return m;
    }

    /** Where a named place lies: a custom stop, a city station or a spot whose name it holds or that holds it. */
    private double[] place(String name) {
        if (BackendStub.empty(name)) return null;
        for (Line line : lines) for (Stop s : line.stops) if (s.name.equals(name)) return new double[] {s.lat, s.lon};
        for (Line line : lines) for (Stop s : line.stops) if (name.contains(s.name) || s.name.contains(name)) return new double[] {s.lat, s.lon};
        for (State.Station s : state.stations.values()) if (name.contains(s.name) || s.name.contains(name)) return new double[] {s.lat, s.lon};
        for (State.Spot s : state.spots) if (name.contains(s.name) || s.name.contains(name)) return new double[] {s.lat, s.lon};
        return null;
    }

    /** The index of the line's stop nearest the point from index first on, if within NEAR_METRES; else -1. */
    private static int nearest(Line line, double[] point, int first) {
        int best = -1;
        double bestMetres = NEAR_METRES;
        for (int i = first; i < line.stops.size(); i++) {
            double m = CityServer.metres(point[0], point[1], line.stops.get(i).lat, line.stops.get(i).lon);
            if (m <= bestMetres) { best = i; bestMetres = m; }
        }
        return best;
    }

    private String site(BackendStub.Request r) {
        Line line = line(r.param("lineId"));
        if (line == null) return BackendStub.envelopeWithResult("01", "线路不存在", BackendStub.no("线路不存在"));
        List<Map<String, Object>> sites = new ArrayList<Map<String, Object>>();
        for (Stop s : line.stops) sites.add(BackendStub.map("siteNo", sites.size() + 1, "siteName", s.name, "lat", s.lat, "lon", s.lon));
        return BackendStub.envelopeWithResult("00", "成功", BackendStub.ok("查询成功", "siteList", sites));
    }

    /** Books bookNum seats on a trip for userId when that many are left; the price is the line's. */
    private String saveBook(BackendStub.Request r) {
        String userId = r.param("userId");
        Plan plan = plan(r.param("planId"));
        int n = BackendStub.intParam(r, "bookNum", 0);
        if (state.userByAuthId(userId) == null) return BackendStub.envelopeWithResult("01", "请先登录", BackendStub.no("请先登录"));
        if (plan == null) return BackendStub.envelopeWithResult("01", "班次不存在", BackendStub.no("班次不存在"));
        if (n < 1) return BackendStub.envelopeWithResult("01", "预定人数不正确", BackendStub.no("预定人数不正确"));
        int left = plan.maxNum - plan.bookNum;
        if (n > left) return BackendStub.envelopeWithResult("01", "余座不足，该班次仅剩" + left + "个座位", BackendStub.no("余座不足"));
        Booking b = new Booking();
        b.id = String.valueOf(++nextBookingId);
        b.userId = userId;
        b.userPhone = r.param("userPhone");
        b.planId = plan.planId;
        b.startStation = r.param("startStation");
        b.endStation = r.param("endStation");
        b.bookNum = n;
        plan.bookNum += n;
        bookings.add(b);
        return BackendStub.envelopeWithResult("00", "成功", BackendStub.ok("预定成功", "bookId", b.id));
    }

    /** The user's bookings, newest first; tripPrice is the line's price times the seats. */
    private String bookList(BackendStub.Request r) {
        return mine(r, bookings, b -> b.userId, "busBookList", b -> {
            Plan p = plan(b.planId);
            return BackendStub.map("id", b.id, "status", b.status, "startStation", b.startStation, "endStation", b.endStation,
                    "sendTime", p.sendTime, "tripPrice", lineOf(p).price * b.bookNum, "bookNum", b.bookNum, "planNo", p.planNo, "msg", "");
        });
    }

    /** Removes one of the user's bookings and gives its seats back to the trip. */
    private String delBook(BackendStub.Request r) {
        for (Booking b : bookings) {
            if (b.id.equals(r.param("bookId")) && b.userId.equals(r.param("user_id"))) {
                bookings.remove(b);
                plan(b.planId).bookNum -= b.bookNum;
                return BackendStub.envelopeWithResult("00", "成功", BackendStub.ok("删除成功"));
            }
        }
        return BackendStub.envelopeWithResult("01", "预定不存在", BackendStub.no("预定不存在"));
    }

    /** The user's demands, newest first. */
    private String demandList(BackendStub.Request r) {
        return mine(r, demands, d -> d.userId, "demandList", d -> BackendStub.map("startPoint", d.startPoint,
                "endPoint", d.endPoint, "startTime", d.startTime, "endTime", d.endTime, "createTime", d.createTime, "status", d.status));
    }

    /** The records of the user named by user_id, newest first, under key as the caller reads them. */
    private static <T> String mine(BackendStub.Request r, List<T> all, Function<T, String> owner, String key,
                                   Function<T, Map<String, Object>> row) {
        String userId = r.param("user_id");
        if (BackendStub.empty(userId)) return BackendStub.envelopeWithResult("00", "成功", none("请先登录", key));
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (int i = all.size() - 1; i >= 0; i--) if (owner.apply(all.get(i)).equals(userId)) out.add(row.apply(all.get(i)));
        return BackendStub.envelopeWithResult("00", "成功", BackendStub.ok("查询成功", key, out));
    }

    /**
     * Keeps a demand. This endpoint's success is "200", and its caller (DemandEditActivity) takes resultCode "0"
     * with the message as the saved answer and closes; a refusal goes in the envelope, which the caller shows.
     */
    private String saveDemand(BackendStub.Request r) {
        Demand d = new Demand();
        d.userId = r.param("user_id");
        d.startPoint = r.param("startPoint");
        d.endPoint = r.param("endPoint");
        d.startTime = r.param("startTime");
        d.endTime = r.param("endTime");
        d.remark = r.param("remark");
        for (String k : new String[] {"user_id", "startPoint", "endPoint", "startTime", "endTime"})
            if (BackendStub.empty(r.param(k))) return BackendStub.envelopeWithResult("01", "缺少参数 " + k, BackendStub.no("缺少参数 " + k));
        try {
            d.startLat = Double.parseDouble(r.param("startPointLat"));
            d.startLon = Double.parseDouble(r.param("startPointLon"));
            d.endLat = Double.parseDouble(r.param("endPointLat"));
            d.endLon = Double.parseDouble(r.param("endPointLon"));
        } catch (RuntimeException e) {
            return BackendStub.envelopeWithResult("01", "起终点坐标不正确", BackendStub.no("起终点坐标不正确"));
        }
        d.createTime = state.clock.millis();
        demands.add(d);
        return BackendStub.envelopeWithResult("200", "成功", BackendStub.map("resultCode", "0", "resultMsg", "需求发布成功"));
    }

    private Line line(String lineId) {
        for (Line line : lines) if (line.lineId.equals(lineId)) return line;
        return null;
    }

    private Plan plan(String planId) {
        for (Line line : lines) for (Plan p : line.plans) if (p.planId.equals(planId)) return p;
        return null;
    }

    private Line lineOf(Plan plan) {
        for (Line line : lines) if (line.plans.contains(plan)) return line;
        return null;
    }
}
