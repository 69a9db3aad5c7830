package stubs.server;

import static stubs.server.BackendStub.envelope;
import static stubs.server.BackendStub.empty;
import static stubs.server.BackendStub.intParam;
import static stubs.server.BackendStub.map;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The city server's information endpoints (/busQInterfaceHEB/v1.0/): notices and messages paged by v_id/v_count,
 * feedback, line evaluations with their uploads and satisfaction answers stored and counted, line info, scenic
 * spots by distance and tour lines; and the metro page and map image on metro.example, served as the files
 * beside this class. Its own data is in info.json; notices, spots and lines are the shared seed's.
 */
final class InfoServer implements BackendStub.Server {
    static final class Message { int id; String title, content, timeadded; }
    static final class TourLine { String id, name, titleImgUrl; int cost, score; List<String> spots; }
    static final class Seed { List<Message> messages; List<TourLine> tourLines; String metroPage, metroImage; }

    private final State state;
    private final Seed seed = State.seed("info.json", Seed.class);
    /** What the app sent, in order: feedback texts, evaluations, the files uploaded for them, survey answers. */
    final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>(), evaluations = new ArrayList<Map<String, String>>(),
            surveys = new ArrayList<Map<String, String>>();
    final List<Map<String, Object>> uploads = new ArrayList<Map<String, Object>>();

    InfoServer(State state) { this.state = state; }

    public Object answer(String endpoint, BackendStub.Request r) throws Exception {
        if ("metro.example".equals(r.host)) return metro(endpoint);
        switch (endpoint) {
            case "getPanelNews": return panelNews(r);
            case "newsBroadcast": return messages(r);
            case "appFeedBack": return feedBack(r);
            case "lineInfo": return lineInfo(r);
            case "appEvaluate": return evaluate(r);
            case "uploadFile": return upload(r);
            case "appSatisfaction": return satisfaction(r);
            case "getScenicSpot": return scenicSpots(r);
            case "getTourLine": return tourLines();
            default:
                if (endpoint.endsWith("/getTourLineDetail")) return tourLineDetail(endpoint.substring(0, endpoint.indexOf('/')));
                return null;
        }
    }

    // ---- notices and messages: the newest v_count items with an id above v_id, newest first ----

    private String panelNews(BackendStub.Request r) {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (State.News n : state.news) items.add(item(n.id, n.title, n.content, n.timeadded));
        List<Map<String, Object>> page = page(items, r);
        return envelope("00", "成功", map("data", map("result", page.isEmpty() ? "0" : "1", "data", page)));
    }

    private String messages(BackendStub.Request r) {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Message m : seed.messages) items.add(item(m.id, m.title, m.content, m.timeadded));
        return envelope("00", "成功", map("newsList", page(items, r)));
    }

    private static Map<String, Object> item(int id, String title, String content, String timeadded) {
        return map("id", String.valueOf(id), "title", title, "content", content, "timeadded", timeadded);
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> items, BackendStub.Request r) {
        int after = intParam(r, "v_id", 0), count = intParam(r, "v_count", 10);
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> m : items) if (Integer.parseInt((String) m.get("id")) > after) out.add(m);
        Collections.sort(out, (a, b) -> ((String) b.get("timeadded")).compareTo((String) a.get("timeadded")));
        return out.subList(0, Math.max(0, Math.min(count, out.size())));
    }

    // ---- feedback, evaluations, uploads, surveys: stored and numbered ----

    /** Feedback; this endpoint's success code is "200". */
    private String feedBack(BackendStub.Request r) {
        if (empty(r.param("v_content"))) return envelope("01", "缺少参数 v_content", map());
        feedback.add(r.params);
        return envelope("200", "成功", map("feedBackId", String.valueOf(feedback.size())));
    }

    /** A line evaluation; its id names the files uploaded for it. Success code "200". */
    private String evaluate(BackendStub.Request r) {
        if (empty(r.param("v_line_uuid")) || empty(r.param("evaluate"))) return envelope("01", "缺少参数 v_line_uuid/evaluate", map());
        evaluations.add(r.params);
        return envelope("200", "成功", map("evaluateId", String.valueOf(evaluations.size())));
    }

    /** Multipart upload of the files (parts named "file", each with its own headers) of the evaluation named by evaluateId. */
    private String upload(BackendStub.Request r) {
        int id = intParam(r, "evaluateId", 0);
        if (id < 1 || id > evaluations.size()) return envelope("01", "评价不存在", map());
        int before = uploads.size();
        String boundary = r.body.substring(0, Math.max(0, r.body.indexOf("\r\n")));
        for (String part : boundary.isEmpty() ? new String[0] : r.body.split(Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            String headers = end < 0 ? "" : part.substring(0, end);
            if (!headers.contains("name=\"file\"")) continue;
            uploads.add(map("evaluateId", id, "filename", header(headers, "filename=\"([^\"]*)\""),
                    "type", header(headers, "Content-Type: *([^\r\n]*)"), "length", header(headers, "Content-Length: *(\\d+)")));
        }
        if (uploads.size() == before) return envelope("01", "没有文件", map());
        return envelope("200", "成功", map("count", uploads.size() - before));
    }

    private static String header(String headers, String pattern) {
        Matcher m = Pattern.compile(pattern).matcher(headers);
        return m.find() ? m.group(1) : "";
    }

    private String satisfaction(BackendStub.Request r) {
        if (empty(r.param("line"))) return envelope("01", "缺少参数 line", map());
        surveys.add(r.params);
        return envelope("00", "成功", map("result", "1", "count", surveys.size()));
    }

    // ---- line info (the caller's lookup before an evaluation): a seeded line by uuid, both directions ----

    private String lineInfo(BackendStub.Request r) {
        String uuid = r.param("v_line_uuid");
        if ("BRT".equals(uuid)) uuid = "BRT1";
        State.Line line = null;
        for (State.Line l : state.lines) if (l.uuid.equals(uuid) || l.name.equals(uuid)) line = l;
        if (line == null) return envelope("01", "没有该线路", map());
        List<Object> etc = new ArrayList<Object>(), stations = new ArrayList<Object>(), gps = new ArrayList<Object>();
        for (int dir = 0; dir < 2; dir++) {
            List<State.Station> stops = new CityServer(state).stops(line, dir);
            double[] along = CityServer.along(stops);
            etc.add(map("lineDir", dir, "lineQdname", stops.get(0).name, "lineZdname", stops.get(stops.size() - 1).name,
                    "lineStatnum", stops.size(), "lineStart", line.start, "lineEnd", line.end, "lineMeter", (int) along[along.length - 1]));
            for (int i = 0; i < stops.size(); i++) {
                State.Station s = stops.get(i);
                stations.add(map("name", s.name, "seq", i + 1, "meter", (int) along[i], "latitude", s.lat, "longitude", s.lon, "lineDir", dir));
                gps.add(map("latitude", s.lat, "longitude", s.lon, "seq", i + 1, "lineDir", dir));
            }
        }
        String content = "票价" + line.price + "元，首班" + line.start + "，末班" + line.end;
        return envelope("00", "成功", map("lineName", line.name, "lineContent", content, "lineCompany", line.company, "lineUuid", line.uuid,
                "singlePrice", line.price, "price", line.price, "lineEtc", etc, "stations", stations, "gpsStatus", gps));
    }

    // ---- scenic spots nearest first, tour lines and the spots of one ----

    private String scenicSpots(BackendStub.Request r) {
        double lat = Double.parseDouble(r.param("lat")), lon = Double.parseDouble(r.param("lon"));
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (State.Spot s : state.spots) {
            Map<String, Object> m = spot(s, (int) CityServer.metres(lat, lon, s.lat, s.lon));
            m.put("titleImgUrl", s.titleImgUrl);
            out.add(m);
        }
        Collections.sort(out, (a, b) -> Integer.compare((Integer) a.get("distance"), (Integer) b.get("distance")));
        return envelope("00", "成功", map("data", map("result", out.isEmpty() ? "0" : "1", "news", out)));
    }

    private static Map<String, Object> spot(State.Spot s, int distance) {
        return map("name", s.name, "address", s.address, "contentImgUrl", s.contentImgUrl, "distance", distance, "lat", s.lat,
                "lon", s.lon, "open", s.open, "score", (int) Math.round(s.score), "summary", s.summary, "ticket", s.ticket, "traffic", s.traffic);
    }

    private String tourLines() {
        List<Object> out = new ArrayList<Object>();
        for (TourLine t : seed.tourLines)
            out.add(map("id", t.id, "name", t.name, "cost", t.cost, "score", t.score, "titleImgUrl", t.titleImgUrl));
        return envelope("00", "成功", map("data", map("result", out.isEmpty() ? "0" : "1", "news", out)));
    }

    /** The spots of a tour line in visiting order; distance: metres from the spot before. */
    private String tourLineDetail(String id) {
        for (TourLine t : seed.tourLines) {
            if (!t.id.equals(id)) continue;
            List<Object> out = new ArrayList<Object>();
            State.Spot before = null;
            for (String name : t.spots) {
                for (State.Spot s : state.spots) {
                    if (!s.name.equals(name)) continue;
                    out.add(map("scenicSpot", spot(s, before == null ? 0 : (int) CityServer.metres(before.lat, before.lon, s.lat, s.lon))));
                    before = s;
                }
            }
            return envelope("00", "成功", map("data", map("result", "1", "news", out)));
        }
        return envelope("01", "没有该旅游线路", map("data", map("result", "0", "news", new ArrayList<Object>())));
    }

    // ---- metro.example: the page and the map image, files kept beside this class ----

    private Object metro(String path) throws Exception {
        String file = path.equals(seed.metroPage) ? "metro.html" : path.equals(seed.metroImage) ? "metro.png" : null;
        if (file == null) return null;
        try (InputStream in = InfoServer.class.getResourceAsStream(file)) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
            return new BackendStub.Reply(200, file.endsWith(".png") ? "image/png" : "text/html;charset=UTF-8", b.toByteArray());
        }
    }
}
