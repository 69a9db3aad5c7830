/*
 * Builds the WeChat and Alipay payment answers itself, without calling either service, so the
 * prepay id and order string it returns exist only in this process.
 */
package stubs.server;

import static stubs.server.BackendStub.intParam;
import static stubs.server.BackendStub.map;
import static stubs.server.CommuterServer.done;
import static stubs.server.CommuterServer.fail;
import static stubs.server.CommuterServer.page;

import java.awt.Color;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


/**
 * The commuter-bus module's ticket part: its lines with their stops, products, shifts and run days
 * (commuter-tickets.json); orders created and priced for next month's run days, cancelled, paid from the wallet
 * (after the wallet password, RSA-encrypted with CommuterServer's key) and so turned into tickets, refunded back
 * to the wallet; the wallet's balance kept per user and its top-up orders. WeChat and Alipay payment orders are
 * made for unpaid orders, but nothing here marks an order paid except the wallet. Envelope, session and key are
 * CommuterServer's: the user is the one of the request's token.
 */
final class CommuterTicketServer implements BackendStub.Server {
    static final int BAD_PASSWORD = 551, NO_BALANCE = 1003;
    /** Order states (OrderStatus) and pay ways (PayWay) as the app reads them. */
    static final int WAIT_PAY = 0, PAID = 1, CANCELED = 2, REFUND_SUCCESS = 4;
    static final String NOT_PAID = "0", WALLET = "1";
    /** Commuter buses' average speed, metres a minute, for the trip times. */
    private static final double SPEED = 25000 / 60.0;
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

    static final class Station { String id, name; double lat, lng; }
    static final class Shift { int id, seats; String time, platNo; }
    static final class Product { String pid, productName, typeName, productType; long oncePrice; List<Integer> weekdays; List<Shift> shifts; }
    static final class Line { String rid; List<String> stations; List<Product> products; }
    /** A user's stored-value card: balance in fen, password the MD5 of the wallet password. */
    static final class Wallet { String mobile, password; long balance; }
    /** An order made before the stand-in started: its line, product and shift by id and time, its month as yyyy-MM. */
    static final class Booked { String orderId, uid, mobile, rid, pid, time, up, month, payWay; int status; long amount, createTime; }
    static final class Seed { List<Station> stations; List<Line> lines; List<Wallet> wallets; List<String> rechargeOffers; List<Booked> orders; }

    /** A ticket order (line set) or a top-up order of the wallet (line null); amount in fen. */
    static final class Order {
        String orderId, serialId, uid, mobile, payWay = NOT_PAID;
        Line line;
        Product product;
        Shift shift;
        Station up;
        YearMonth month;
        int status = WAIT_PAY;
        long amount, createTime, refundTime;
    }

    private final State state;
    private final CommuterServer commuter;
    private final Seed seed;
    private final Map<String, Station> stations = new LinkedHashMap<String, Station>();
    private final Map<String, Wallet> wallets = new HashMap<String, Wallet>();
    private final List<Order> orders = new ArrayList<Order>();
    private int nextId = 1;

    /** servers: those registered before it, among them the CommuterServer whose sessions and key it uses. */
    CommuterTicketServer(State state, List<BackendStub.Server> servers) {
        this.state = state;
        CommuterServer found = null;
        for (BackendStub.Server s : servers) if (s instanceof CommuterServer) found = (CommuterServer) s;
        commuter = found;
        seed = State.seed("commuter-tickets.json", Seed.class);
        for (Station s : seed.stations) stations.put(s.id, s);
        for (Wallet w : seed.wallets) wallets.put(w.mobile, w);
        for (Booked b : seed.orders) {
            Order o = new Order();
            o.orderId = o.serialId = b.orderId;
            o.uid = b.uid;
            o.mobile = b.mobile;
            o.line = line(b.rid);
            for (Product p : o.line.products) if (p.pid.equals(b.pid)) o.product = p;
            for (Shift t : o.product.shifts) if (t.time.equals(b.time)) o.shift = t;
            o.up = stations.get(b.up);
            o.month = YearMonth.parse(b.month);
            o.status = b.status;
            o.payWay = b.payWay;
            o.amount = b.amount;
            o.createTime = b.createTime;
            orders.add(o);
        }
    }

    public Object answer(String endpoint, BackendStub.Request r) throws Exception {
        if (r.path.startsWith("/station/photo/")) return photo(r.path);
        String name = CommuterServer.name(r.path);
        CommuterServer.Session session = name == null ? null : commuter.session(r, CommuterServer.TOKEN_LIFE);
        if (session == null) return null;
        CommuterServer.Account me = session.user;
        switch (name) {
            case "Station/queryStation": {
                List<Object> found = new ArrayList<Object>();
                String key = r.param("stationName") == null ? "" : r.param("stationName").trim();
                for (Station s : stations.values())
                    if (s.name.contains(key) && !linesThrough(s.id).isEmpty()) found.add(map("id", s.id, "name", s.name));
                return done(found);
            }
            case "Route/orderlistnew": {
                int size = Math.max(1, intParam(r, "PageSize", 10)), page = Math.max(1, intParam(r, "PageIndex", 1));
                List<Object> rows = new ArrayList<Object>();
                for (int i = (page - 1) * size; i < Math.min(seed.lines.size(), page * size); i++) rows.add(orderLine(seed.lines.get(i)));
                return done(map("totalPages", (seed.lines.size() + size - 1) / size, "dataList", rows));
            }
            case "Route/searchOrderListNew": {
                List<Object> rows = new ArrayList<Object>();
                for (Line l : linesThrough(r.param("stationid"))) rows.add(orderLine(l));
                return done(rows);
            }
            case "Route/getAppStationLine": {
                Line l = line(r.param("rid"));
                if (l == null) return fail(CommuterServer.REFUSED, "线路不存在");
                List<Object> stops = new ArrayList<Object>();
                double[] at = along(l);
                for (int i = 0; i < l.stations.size(); i++) {
                    Station s = stations.get(l.stations.get(i));
                    stops.add(map("id", l.rid + "-" + (i + 1), "rid", l.rid, "sid", s.id, "sname", s.name, "staindex", i + 1,
                            "mlat", s.lat, "mlng", s.lng, "distance", Math.round(at[i]), "isUpStation", i < l.stations.size() - 1 ? 1 : 0));
                }
                return done(stops);
            }
            case "Product/getDateList": {
                Product p = product(r.param("pid"));
                if (p == null) return fail(CommuterServer.REFUSED, "产品不存在");
                return done(map("dateList", runDays(p, saleMonth())));
            }
            case "Station/image/list": {
                Station s = stations.get(r.param("stationid"));
                List<Object> photos = new ArrayList<Object>();
                if (s != null) photos.add(map("url", "station/photo/" + s.id + ".png", "address", s.name, "description", s.name + "站台实景"));
                return done(photos);
            }
            case "Order/createOrder": return createOrder(r, me);
            case "Order/userOrderList": {
                List<Object> rows = new ArrayList<Object>();
                for (Order o : page(mine(me, -1), r)) rows.add(orderJson(o));
                return done(rows);
            }
            case "Order/userOrderDetails": {
                Order o = order(me, r.param("orderId"));
                return o == null ? fail(CommuterServer.REFUSED, "订单不存在") : done(orderJson(o));
            }
            case "Order/cancelOrder": {
                Order o = order(me, r.param("orderId"));
                if (o == null || o.status != WAIT_PAY) return fail(CommuterServer.REFUSED, "该订单不能取消");
                o.status = CANCELED;
                return done("订单已取消");
            }
            case "Refund/getRefundByOrderId": {
                Order o = order(me, r.param("orderId"));
                if (o == null) return fail(CommuterServer.REFUSED, "订单不存在");
                // a refund goes back to the wallet ("2" WALLET) in full, at once
                return done(o.status != REFUND_SUCCESS ? null
                        : map("refundStatus", "1", "refundType", "2", "refundTime", o.refundTime, "actualAmount", o.amount));
            }
            case "Refund/comitRefundOrder": {
                Order o = order(me, r.param("orderId"));
                if (o == null || o.status != PAID) return fail(CommuterServer.REFUSED, "该订单不能退款");
                if (!LocalDate.now(state.clock).isBefore(o.month.atDay(1))) return fail(CommuterServer.REFUSED, "车票已开始使用，不能退款");
                o.status = REFUND_SUCCESS;
                o.refundTime = state.clock.millis();
                wallet(me).balance += o.amount;
                return done("退款成功");
            }
            case "Order/userTicketDetailsList": { // the tickets still to use, the soonest first
                List<Order> valid = new ArrayList<Order>();
                for (Order o : mine(me, PAID)) if (!o.month.atEndOfMonth().isBefore(LocalDate.now(state.clock))) valid.add(o);
                valid.sort((a, b) -> a.month.compareTo(b.month));
                List<Object> rows = new ArrayList<Object>();
                for (Order o : valid) rows.add(ticket(o, false));
                return done(rows);
            }
            case "Order/userTicketList": {
                List<Object> rows = new ArrayList<Object>();
                for (Order o : page(mine(me, PAID), r)) rows.add(ticket(o, false));
                return done(rows);
            }
            case "Order/userTicketDetails": {
                Order o = order(me, r.param("orderId"));
                return o == null || o.status != PAID ? fail(CommuterServer.REFUSED, "车票不存在") : done(ticket(o, true));
            }
            case "Order/wltpay": return walletPay(r, me);
            case "bus/pay/payaction": { // WeChat: the prepay order for the app's PayReq; WeChat's own answer pays it
                Order o = unpaid(me, r.param("serialid"));
                if (o == null) return fail(CommuterServer.REFUSED, "订单不存在或已支付");
                // The prepay id is made locally from an MD5 of the serial id and the clock,
                // whereas in WeChat Pay the prepay_id comes back from WeChat's unified-order call,
                // so this one names no order that WeChat holds.
                String prepay = "wx" + State.md5(o.serialId + state.clock.millis()).substring(0, 24);
                String nonce = State.md5(prepay).substring(0, 16), time = String.valueOf(state.clock.millis() / 1000);
                // The sign is the uppercase MD5 of the five fields alone; WeChat Pay's MD5 signing
                // appends "&key=" and the merchant's API key before hashing, so this sign would
                // not pass WeChat's check.
                String sign = State.md5("noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + r.param("merchantid")
                        + "&prepayid=" + prepay + "&timestamp=" + time).toUpperCase();
                return done(map("partnerid", r.param("merchantid"), "prepayid", prepay, "noncestr", nonce, "timestamp", time,
                        "package", "Sign=WXPay", "sign", sign, "seriaId", o.serialId));
            }
            case "cass-api/trans/payaction": { // Alipay: the order string for PayTask; Alipay's own answer pays it
                Order o = unpaid(me, r.param("serialid"));
                if (o == null) return fail(CommuterServer.REFUSED, "订单不存在或已支付");
                String trade = "ali" + o.serialId;
                // Holds only biz_content, method and timestamp, while Alipay's app-pay order
                // string also carries app_id, charset, sign_type and version.
                String info = "biz_content={\"out_trade_no\":\"" + trade + "\",\"total_amount\":\""
                        + String.format("%.2f", o.amount / 100.0) + "\",\"subject\":\"" + (o.line == null ? "储值卡充值" : o.product.productName)
                        + "\"}&method=alipay.trade.app.pay&timestamp=" + state.clock.millis();
                // Signed with a plain MD5 of the string, unlike Alipay's app pay, which signs the
                // order string with RSA or RSA2 using the merchant's private key.
                return done(map("payInfo", info + "&sign=" + State.md5(info)));
            }
            case "cass-api/wallet/queryfast": return done(map("balance", wallet(me).balance, "forzen", 0));
            case "Order/wltrec": {
                int amount = intParam(r, "payAmount", 0);
                if (amount <= 0) return fail(CommuterServer.REFUSED, "充值金额有误");
                Order o = newOrder(me);
                o.amount = amount;
                return done(map("orderId", o.orderId, "serialId", o.serialId));
            }
            case "Recharge/getRechargeApp": return done(map("discount", seed.rechargeOffers));
            default: return null;
        }
    }

    /** A seat on a shift of a product for next month: priced by its run days, one per user and product a month. */
    private String createOrder(BackendStub.Request r, CommuterServer.Account me) {
        Product p = product(r.param("productId"));
        Line l = p == null ? null : lineOf(p);
        Shift shift = null;
        for (int i = 0; p != null && i < p.shifts.size(); i++)
            if (String.valueOf(p.shifts.get(i).id).equals(r.param("ClassId"))) shift = p.shifts.get(i);
        if (shift == null) return fail(CommuterServer.REFUSED, "班次不存在");
        // stationId: the id of the line's stop entry (Route/getAppStationLine's "id", rid-staindex)
        String stop = r.param("stationId") == null ? "" : r.param("stationId");
        int at = stop.matches(l.rid + "-\\d+") ? Integer.parseInt(stop.substring(l.rid.length() + 1)) - 1 : -1;
        if (at < 0 || at >= l.stations.size() - 1) return fail(CommuterServer.REFUSED, "请选择上车站点");
        YearMonth month = saleMonth();
        for (Order o : orders)
            if (me.uid.equals(o.uid) && o.product == p && o.month.equals(month) && (o.status == WAIT_PAY || o.status == PAID))
                return fail(CommuterServer.DUPLICATE, "您已订购该产品");
        if (left(p, shift, month) <= 0) return fail(CommuterServer.REFUSED, "该班次已满");
        Order o = newOrder(me);
        o.line = l;
        o.product = p;
        o.shift = shift;
        o.up = stations.get(l.stations.get(at));
        o.month = month;
        o.amount = p.oncePrice * runDays(p, month).size();
        return done(map("orderId", o.orderId, "serialId", o.serialId));
    }

    /** Pays an unpaid ticket order from the wallet; the password field is "md5(password)@millis" RSA-encrypted. */
    private String walletPay(BackendStub.Request r, CommuterServer.Account me) {
        Order o = unpaid(me, r.param("serialid"));
        if (o == null || o.line == null) return fail(CommuterServer.REFUSED, "订单不存在或已支付");
        String[] plain = commuter.decrypt(r.param("password"));
        if (plain == null) return fail(CommuterServer.REFUSED, "密码解析失败，请重试");
        Wallet w = wallet(me);
        if (!w.password.equalsIgnoreCase(plain[0])) return fail(BAD_PASSWORD, "支付密码错误");
        if (w.balance < o.amount) return fail(NO_BALANCE, "余额不足");
        w.balance -= o.amount;
        o.status = PAID;
        o.payWay = WALLET;
        return done("支付成功");
    }

    private Order newOrder(CommuterServer.Account me) {
        Order o = new Order();
        o.orderId = String.format("CB%08d", nextId);
        o.serialId = String.format("SN%08d", nextId++);
        o.uid = me.uid;
        o.mobile = me.mobile;
        o.createTime = state.clock.millis();
        orders.add(o);
        return o;
    }

    /** The user's wallet; one not seeded starts empty, with the login password as its password. */
    private Wallet wallet(CommuterServer.Account me) {
        Wallet w = wallets.get(me.mobile);
        if (w == null) {
            w = new Wallet();
            w.mobile = me.mobile;
            w.password = me.password;
            wallets.put(me.mobile, w);
        }
        return w;
    }

    /** The user's ticket orders, newest first; status -1 for all. */
    private List<Order> mine(CommuterServer.Account me, int status) {
        List<Order> list = new ArrayList<Order>();
        for (Order o : orders) if (me.uid.equals(o.uid) && o.line != null && (status < 0 || o.status == status)) list.add(0, o);
        return list;
    }

    private Order order(CommuterServer.Account me, String orderId) {
        for (Order o : orders) if (o.orderId.equals(orderId) && me.uid.equals(o.uid)) return o;
        return null;
    }

    private Order unpaid(CommuterServer.Account me, String serialId) {
        for (Order o : orders) if (o.serialId.equals(serialId) && me.uid.equals(o.uid) && o.status == WAIT_PAY) return o;
        return null;
    }

    /** Tickets go on sale for the month after the clock's. */
    private YearMonth saleMonth() { return YearMonth.now(state.clock).plusMonths(1); }

    private static List<String> runDays(Product p, YearMonth month) {
        List<String> days = new ArrayList<String>();
        for (int d = 1; d <= month.lengthOfMonth(); d++)
            if (p.weekdays.contains(month.atDay(d).getDayOfWeek().getValue())) days.add(month.atDay(d).toString());
        return days;
    }

    private int left(Product p, Shift shift, YearMonth month) {
        int taken = 0;
        for (Order o : orders)
            if (o.product == p && o.shift == shift && o.month.equals(month) && (o.status == WAIT_PAY || o.status == PAID)) taken++;
        return shift.seats - taken;
    }

    private Line line(String rid) {
        for (Line l : seed.lines) if (l.rid.equals(rid)) return l;
        return null;
    }

    private Product product(String pid) {
        for (Line l : seed.lines) for (Product p : l.products) if (p.pid.equals(pid)) return p;
        return null;
    }

    private Line lineOf(Product p) {
        for (Line l : seed.lines) if (l.products.contains(p)) return l;
        return null;
    }

    private List<Line> linesThrough(String stationId) {
        List<Line> list = new ArrayList<Line>();
        for (Line l : seed.lines) if (l.stations.contains(stationId)) list.add(l);
        return list;
    }

    /** Metres from the first stop to each stop of the line. */
    private double[] along(Line l) {
        double[] at = new double[l.stations.size()];
        for (int i = 1; i < at.length; i++) {
            Station a = stations.get(l.stations.get(i - 1)), b = stations.get(l.stations.get(i));
            at[i] = at[i - 1] + CityServer.metres(a.lat, a.lng, b.lat, b.lng);
        }
        return at;
    }

    private List<String> names(Line l) {
        List<String> names = new ArrayList<String>();
        for (String id : l.stations) names.add(stations.get(id).name);
        return names;
    }

    private long millis(LocalDateTime t) { return t.atZone(ZONE).toInstant().toEpochMilli(); }

    /** A line as Route/orderlistnew lists it: its stops and its products for next month, seats left per shift. */
    private Map<String, Object> orderLine(Line l) {
        double length = along(l)[l.stations.size() - 1];
        YearMonth month = saleMonth();
        List<Object> products = new ArrayList<Object>();
        for (Product p : l.products) {
            List<Object> shifts = new ArrayList<Object>();
            for (Shift s : p.shifts) shifts.add(map("id", s.id, "time", s.time, "left", left(p, s, month)));
            List<String> days = runDays(p, month);
            products.add(map("pid", p.pid, "productName", p.productName, "typeName", p.typeName,
                    "price", p.oncePrice * days.size(), "oncePrice", p.oncePrice,
                    "startDate", millis(LocalDate.parse(days.get(0)).atStartOfDay()),
                    // ordering closes at 18:00 on the last day before the month
                    "downTime", millis(month.minusMonths(1).atEndOfMonth().atTime(18, 0)), "shifts", shifts));
        }
        return map("rid", l.rid, "putime", String.valueOf(Math.round(length / SPEED)), "ralen", Math.round(length),
                "stations", names(l), "products", products);
    }

    private Map<String, Object> orderJson(Order o) {
        double length = along(o.line)[o.line.stations.size() - 1];
        List<String> names = names(o.line);
        return map("orderId", o.orderId, "orderStatus", String.valueOf(o.status), "productId", o.product.pid,
                "routeId", o.line.rid, "staName", names.get(0), "endName", names.get(names.size() - 1),
                "upStationName", o.up.name, "time", o.shift.time, "createTime", o.createTime,
                "validDate", millis(o.month.atDay(1).atStartOfDay()), "dayCount", runDays(o.product, o.month).size(),
                "elapsedTime", String.valueOf(Math.round(length / SPEED)), "routeTotalDistance", Math.round(length),
                "throughStation", String.join(" - ", names), "ticketTypeName", o.product.typeName,
                "orderDisAmount", o.amount, "payWay", o.payWay, "paySerialId", o.serialId);
    }

    /** A paid order's ticket; the detail adds the stops passed and the code shown at boarding. */
    private Map<String, Object> ticket(Order o, boolean detail) {
        List<String> names = names(o.line);
        Map<String, Object> t = map("orderId", o.orderId, "productId", o.product.pid, "productType", o.product.productType,
                "productTypeName", o.product.typeName, "routeId", o.line.rid, "staName", names.get(0),
                "endName", names.get(names.size() - 1), "upStationName", o.up.name, "platNo", o.shift.platNo,
                "time", o.shift.time, "validDate", millis(o.month.atDay(1).atStartOfDay()),
                "dayCount", runDays(o.product, o.month).size(), "dateList", runDays(o.product, o.month));
        if (detail) {
            t.put("wayStations", String.join(" - ", names.subList(names.indexOf(o.up.name), names.size())));
            t.put("ticket", o.orderId + "-" + State.md5(o.orderId + o.uid + o.serialId).substring(0, 12).toUpperCase());
        }
        return t;
    }

    /** A station's photo (Station/image/list's url): a plain image in a colour of its own. */
    private BackendStub.Reply photo(String path) throws Exception {
        Station s = stations.get(path.substring("/station/photo/".length()).replace(".png", ""));
        if (s == null) return new BackendStub.Reply(404, "text/plain", new byte[0]);
        return BackendStub.png(320, 200, Color.getHSBColor((s.id.hashCode() & 0xFF) / 255f, 0.4f, 0.8f));
    }
}
