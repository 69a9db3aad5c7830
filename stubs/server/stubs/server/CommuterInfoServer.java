package stubs.server;

import static stubs.server.BackendStub.empty;
import static stubs.server.BackendStub.intParam;
import static stubs.server.BackendStub.map;
import static stubs.server.CommuterServer.done;
import static stubs.server.CommuterServer.fail;
import static stubs.server.CommuterServer.page;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The commuter-bus module's passenger part: line demands with their stops and voters (a demand's
 * line answers Route/getAppLineByRid), evaluations of rides, the message centre, personal details and the change of
 * the mobile number after both numbers' SMS codes; the rides to rate are the ticket part's orders. Seeded from
 * commuter-info.json; envelope, session and accounts are CommuterServer's: the user is the one of the request's token.
 */
final class CommuterInfoServer implements BackendStub.Server {
    /** Commuter buses' average speed, metres a minute, for a line's trip time. */
    private static final double SPEED = 25000 / 60.0;

    static final class Stop { String sname; double mlat, mlng; }

    static final class Demand {
        String id, rid, rname, remark, ticketTypeName, stime;
        int ticketType, status;
        double mprice, aprice;
        long ctime;
        List<Stop> stations;
        List<String> voters;
    }

    static final class Message { String uid, msgTitle, msgContent; long createTime; }

    static final class Evaluation {
        String passengerMobile, lineNumber, evaluateObject, evaluateType, evaluateContent, nickName;
        int evaluateStar;
        long evaluateTime;
    }

    static final class Seed { List<Demand> demands; List<Message> messages; }

    private final State state;
    private final CommuterServer commuter;
    private final Seed seed;
    private final List<Evaluation> evaluations = new ArrayList<Evaluation>();
    /** Users whose present number passed User/checkVCode, so that User/changeMobile may move them. */
    private final Set<String> checkedOld = new HashSet<String>();
    private int nextDemand;

    /** servers: those registered before it, among them the CommuterServer whose sessions and accounts it uses. */
    CommuterInfoServer(State state, List<BackendStub.Server> servers) {
        this.state = state;
        CommuterServer found = null;
        for (BackendStub.Server s : servers) if (s instanceof CommuterServer) found = (CommuterServer) s;
        commuter = found;
        seed = State.seed("commuter-info.json", Seed.class);
        nextDemand = seed.demands.size() + 1;
    }

    public Object answer(String endpoint, BackendStub.Request r) {
        String name = CommuterServer.name(r.path);
        // without a session CommuterServer has answered already (553)
        CommuterServer.Session session = name == null ? null : commuter.session(r, CommuterServer.TOKEN_LIFE);
        if (session == null) return null;
        CommuterServer.Account me = session.user;
        switch (name) {
            case "Demand/getAppDemandList": {
                List<Demand> all = new ArrayList<Demand>(seed.demands);
                all.sort(Comparator.comparingLong((Demand d) -> d.ctime).reversed());
                List<Object> page = new ArrayList<Object>();
                for (Demand d : page(all, r)) page.add(demandJson(d));
                return done(page);
            }
            case "Demand/commitDemand": return commitDemand(r, me);
            case "Demand/votedDemand": {
                Demand d = demand(r.param("did"), null);
                if (d == null) return fail(CommuterServer.REFUSED, "需求不存在");
                if (!me.uid.equals(r.param("userid"))) return fail(CommuterServer.REFUSED, "用户不符");
                if (d.voters.contains(me.uid)) return fail(CommuterServer.DUPLICATE, "您已经报过名了");
                d.voters.add(me.uid);
                return done("报名成功");
            }
            case "Route/getAppLineByRid": {
                Demand d = demand(null, r.param("rid"));
                if (d == null) return fail(CommuterServer.REFUSED, "线路不存在");
                double metres = 0;
                for (int i = 1; i < d.stations.size(); i++) {
                    Stop a = d.stations.get(i - 1), b = d.stations.get(i);
                    metres += CityServer.metres(a.mlat, a.mlng, b.mlat, b.mlng);
                }
                return done(map("startStation", d.stations.get(0).sname,
                        "endStation", d.stations.get(d.stations.size() - 1).sname,
                        "routeTotalDistance", Math.round(metres), "elapsedTime", String.valueOf(Math.round(metres / SPEED))));
            }
            case "Evaluteing/getEvaluateList": {
                List<Evaluation> found = new ArrayList<Evaluation>();
                for (Evaluation e : evaluations)
                    if (same(r, "passengerMobile", e.passengerMobile) && same(r, "lineNumber", e.lineNumber)
                            && same(r, "evaluateObject", e.evaluateObject) && same(r, "evaluateType", e.evaluateType))
                        found.add(e);
                int size = Math.max(1, intParam(r, "PageSize", 10));
                return done(map("totalPages", (found.size() + size - 1) / size, "dataList", page(found, r)));
            }
            case "Evaluteing/add": return addEvaluation(r, me);
            case "User/getMessageList": {
                if (!me.mobile.equals(r.param("mbl"))) return fail(CommuterServer.REFUSED, "用户不符");
                List<Message> mine = new ArrayList<Message>();
                for (Message m : seed.messages) if (m.uid.equals(me.uid)) mine.add(m);
                mine.sort(Comparator.comparingLong((Message m) -> m.createTime).reversed());
                List<Object> page = new ArrayList<Object>();
                for (Message m : page(mine, r))
                    page.add(map("msgTitle", m.msgTitle, "msgContent", m.msgContent, "createTime", m.createTime));
                return done(page);
            }
            case "User/perfectDetails": {
                if (!me.uid.equals(r.param("uid"))) return fail(CommuterServer.NO_ACCOUNT, "用户不存在");
                if (empty(r.param("nickname"))) return fail(CommuterServer.REFUSED, "昵称不能为空");
                me.nickName = r.param("nickname");
                me.sex = r.param("sex") == null ? "" : r.param("sex");
                me.birthday = r.param("birthday") == null ? "" : r.param("birthday");
                return done("修改成功");
            }
            case "User/checkVCode": // the present number first: its code lets the user choose a new one
                if (!me.mobile.equals(r.param("mobile")) || !commuter.smsCode(me.mobile, r.param("vcode")))
                    return fail(CommuterServer.REFUSED, "验证码错误或已失效");
                checkedOld.add(me.uid);
                return done("验证成功");
            case "User/changeMobile": {
                String mobile = r.param("mobile");
                if (!checkedOld.contains(me.uid)) return fail(CommuterServer.REFUSED, "请先验证原手机号");
                if (mobile == null || !mobile.matches("1\\d{10}")) return fail(CommuterServer.REFUSED, "手机号格式不正确");
                if (commuter.accounts.containsKey(mobile)) return fail(CommuterServer.DUPLICATE, "该手机号已注册");
                if (!commuter.smsCode(mobile, r.param("vcode"))) return fail(CommuterServer.REFUSED, "验证码错误或已失效");
                checkedOld.remove(me.uid);
                commuter.accounts.remove(me.mobile);
                me.mobile = mobile;
                commuter.accounts.put(mobile, me);
                return done("手机号更换成功");
            }
            default: return null;
        }
    }

    private String commitDemand(BackendStub.Request r, CommuterServer.Account me) {
        if (!me.uid.equals(r.param("creator"))) return fail(CommuterServer.REFUSED, "用户不符");
        if (empty(r.param("staname")) || empty(r.param("etaname")) || empty(r.param("mslat")) || empty(r.param("melat")))
            return fail(CommuterServer.REFUSED, "请选择出发地点和目的地点");
        if (empty(r.param("starttime")) || empty(r.param("endtime"))) return fail(CommuterServer.REFUSED, "请选择时间");
        Demand d = new Demand();
        d.id = "D" + nextDemand++;
        d.rid = d.id; // the line proposed: from the start straight to the end until one is planned
        d.ticketType = intParam(r, "dtype", 1);
        d.ticketTypeName = d.ticketType == 2 ? "往返" : "单程";
        d.stime = r.param("starttime");
        d.remark = "返程 " + r.param("endtime");
        d.ctime = Instant.now(state.clock).toEpochMilli();
        d.stations = new ArrayList<Stop>();
        d.stations.add(stop(r.param("staname"), r.param("mslat"), r.param("mslng")));
        d.stations.add(stop(r.param("etaname"), r.param("melat"), r.param("melng")));
        d.voters = new ArrayList<String>();
        d.voters.add(me.uid); // who asks for a line rides it
        seed.demands.add(d);
        return done("发布成功");
    }

    private String addEvaluation(BackendStub.Request r, CommuterServer.Account me) {
        if (!me.mobile.equals(r.param("passengerMobile"))) return fail(CommuterServer.REFUSED, "用户不符");
        int star = intParam(r, "evaluateStar", 0);
        if (star < 1 || star > 5 || empty(r.param("evaluateContent"))) return fail(CommuterServer.REFUSED, "请选择星级并填写评价");
        for (Evaluation e : evaluations)
            if (e.passengerMobile.equals(me.mobile) && same(r, "lineNumber", e.lineNumber)
                    && same(r, "evaluateObject", e.evaluateObject) && same(r, "evaluateType", e.evaluateType))
                return fail(CommuterServer.DUPLICATE, "该行程已评价");
        Evaluation e = new Evaluation();
        e.passengerMobile = me.mobile;
        e.lineNumber = r.param("lineNumber");
        e.evaluateObject = r.param("evaluateObject");
        e.evaluateType = r.param("evaluateType");
        e.evaluateStar = star;
        e.evaluateContent = r.param("evaluateContent");
        e.nickName = r.param("nickName");
        e.evaluateTime = Long.parseLong(r.param("evaluateTime"));
        evaluations.add(e);
        return done("评价成功");
    }

    /** The demand with this id, or whose line is rid. */
    private Demand demand(String id, String rid) {
        for (Demand d : seed.demands) if (d.id.equals(id) || d.rid.equals(rid)) return d;
        return null;
    }

    private static Stop stop(String name, String lat, String lng) {
        Stop s = new Stop();
        s.sname = name;
        s.mlat = Double.parseDouble(lat);
        s.mlng = Double.parseDouble(lng);
        return s;
    }

    private static Map<String, Object> demandJson(Demand d) {
        List<Object> stops = new ArrayList<Object>();
        for (int i = 0; i < d.stations.size(); i++) {
            Stop s = d.stations.get(i);
            stops.add(map("id", d.rid + "-" + i, "rid", d.rid, "sid", d.rid + "-" + i, "sname", s.sname, "mlat", s.mlat,
                    "mlng", s.mlng, "staindex", i, "isUpStation", i < d.stations.size() - 1 ? 1 : 0, "ctime", d.ctime));
        }
        return map("id", d.id, "rid", d.rid, "remark", d.remark, "rname", d.rname, "startStation", d.stations.get(0).sname,
                "endStation", d.stations.get(d.stations.size() - 1).sname, "votedCount", d.voters.size(), "ctime", d.ctime,
                "ticketType", d.ticketType, "ticketTypeName", d.ticketTypeName, "status", d.status, "mprice", d.mprice,
                "stime", d.stime, "aprice", d.aprice, "routeDescArry", stops);
    }

    /** True when the request leaves the field out or gives this value. */
    private static boolean same(BackendStub.Request r, String field, String value) {
        return empty(r.param(field)) || r.param(field).equals(value);
    }
}
