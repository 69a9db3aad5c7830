package stubs.server;

import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The "dida" taxi server (http://203.0.113.10:18057/api/..., envelope {code, msg, success, data}): drivers seeded
 * with their places in taxi.json, orders created by passengers and moved through their states by the stand-in's
 * clock ({@link State#clock}): waiting (1) until a driver takes it, then the driver drives to the pick-up (2),
 * waits there (3), drives to the destination (4), has arrived (5) and is paid on the spot, outside the app (7).
 * Cancelled orders are 8. Evaluations, invoices and emergency contacts are kept per passenger.
 */
final class TaxiServer implements BackendStub.Server {
    static class Fare { int startFen, startMetres, fenPerKm; double roadFactor; }
    static class Times { int grabSeconds, boardSeconds, payOfflineSeconds; double kmh; }
    static class Driver { String openId, nickname, phone, carPlate, taxiCompany, reviewScore; double lat, lon; }
    static class Seed { Fare fare; Times times; double nearbyMetres; List<Driver> drivers; }

    static final class Order {
        String uuid, orderNo, phone, originAddress, destAddress, evaluate, evaluateTime, invoiceTime;
        double originLat, originLng, destLat, destLng, metres;
        int fen;
        Instant created, cancelled;
        Driver driver;
    }

    static final class Contact { String uuid, securityName, securityPhone; int isDefault; }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final State state;
    private final Seed seed = State.seed("taxi.json", Seed.class);
    /** Orders in the order they were made. */
    final List<Order> orders = new ArrayList<Order>();
    /** Emergency contacts by passenger phone. */
    final Map<String, List<Contact>> contacts = new LinkedHashMap<String, List<Contact>>();
    /** Texts sent to emergency contacts: "phone: text". */
    final List<String> texts = new ArrayList<String>();
    final List<Map<String, String>> invoices = new ArrayList<Map<String, String>>();
    private int next = 1;

    TaxiServer(State state) { this.state = state; }

    public Object answer(String endpoint, BackendStub.Request r) {
        if (!endpoint.startsWith("/api/")) return null;
        switch (endpoint.substring(5)) {
            case "getNearbyDrivers": return nearbyDrivers(r);
            case "getOrderPrice": return price(r);
            case "addOrder": return addOrder(r);
            case "order/getOrderByID": return details(order(r.param("orderId")));
            case "getOrderDetails": return details(order(r.param("orderId")));
            case "getOrderStatus": return ride(order(r.param("orderUuid")));
            case "cancelOrder": return cancel(order(r.param("orderId")));
            case "order/getOrderList": return orderList(r.param("passengerPhone"));
            case "order/getUnCompletedOrder": return unCompleted(r.param("passengerPhone"));
            case "order/saveEvaluate": return evaluate(r);
            case "order/saveInvoice": return invoice(r);
            case "order/sendSecuritySms": return securitySms(r);
            case "passenger/getPassengerSecurityList": return ok(contacts(r.param("passengerPhone")));
            case "passenger/savePassengerSecurity": return saveContact(r);
            case "passenger/deletePassengerSecurity": return deleteContact(r);
            case "passenger/updatePassengerSecurity": return defaultContact(r);
            default: return null;
        }
    }

    // ---- drivers and price ----

    /** Free drivers within reach of the point, nearest first, each with its place as a one-point track. */
    private String nearbyDrivers(BackendStub.Request r) {
        Double lat = number(r.param("lat")), lon = number(r.param("lon"));
        if (lat == null || lon == null) return no("缺少位置");
        List<Object> out = new ArrayList<Object>();
        for (Driver d : free(lat, lon))
            out.add(BackendStub.map("openId", d.openId, "track", Collections.singletonList(BackendStub.map("lat", d.lat, "lon", d.lon))));
        return ok(out);
    }

    private List<Driver> free(final double lat, final double lon) {
        List<Driver> out = new ArrayList<Driver>();
        for (Driver d : seed.drivers) if (!busy(d) && CityServer.metres(lat, lon, d.lat, d.lon) <= seed.nearbyMetres) out.add(d);
        out.sort(Comparator.comparingDouble(d -> CityServer.metres(lat, lon, d.lat, d.lon)));
        return out;
    }

    private boolean busy(Driver d) {
        for (Order o : orders) if (o.driver == d && status(o) < 6) return true;
        return false;
    }

    /** Road metres (straight line times the road factor) and the fare in fen: a start fee, then per km. */
    private String price(BackendStub.Request r) {
        double[] trip = trip(r);
        if (trip == null) return no("请选择起点和终点");
        return ok(BackendStub.map("price", fen(trip[4]), "distance", Math.round(trip[4])));
    }

    /** {start lat, start lon, end lat, end lon, road metres} from the form, or null when a point is missing. */
    private double[] trip(BackendStub.Request r) {
        Double sLat = number(r.param("start_lat")), sLon = number(r.param("start_lon"));
        Double eLat = number(r.param("end_lat")), eLon = number(r.param("end_lon"));
        if (sLat == null || sLon == null || eLat == null || eLon == null) return null;
        return new double[] {sLat, sLon, eLat, eLon, CityServer.metres(sLat, sLon, eLat, eLon) * seed.fare.roadFactor};
    }

    private int fen(double metres) {
        double extraKm = Math.max(0, metres - seed.fare.startMetres) / 1000;
        return (int) Math.round(seed.fare.startFen + extraKm * seed.fare.fenPerKm);
    }

    // ---- orders ----

    /** Answers {code, message, uuid}: code 0 with the new order, else the reason. The nearest free driver takes it. */
    private String addOrder(BackendStub.Request r) {
        String phone = r.param("phone");
        if (BackendStub.empty(phone)) return ok(BackendStub.map("code", 1, "message", "请先登录", "uuid", ""));
        double[] trip = trip(r);
        if (trip == null) return ok(BackendStub.map("code", 2, "message", "请选择终点", "uuid", ""));
        for (Order o : orders)
            if (o.phone.equals(phone) && status(o) < 6) return ok(BackendStub.map("code", 3, "message", "您有未完成的订单", "uuid", o.uuid));
        Order o = new Order();
        o.uuid = "TX" + String.format("%06d", next);
        o.orderNo = "DD" + String.format("%08d", next++);
        o.phone = phone;
        o.originLat = trip[0];
        o.originLng = trip[1];
        o.destLat = trip[2];
        o.destLng = trip[3];
        o.metres = trip[4];
        o.fen = fen(trip[4]);
        o.originAddress = r.param("start_long_addr");
        o.destAddress = r.param("end_long_addr");
        o.created = state.clock.instant();
        List<Driver> free = free(o.originLat, o.originLng);
        o.driver = free.isEmpty() ? null : free.get(0);
        orders.add(o);
        return ok(BackendStub.map("code", 0, "message", "呼叫成功", "uuid", o.uuid));
    }

    private Order order(String id) {
        for (Order o : orders) if (o.uuid.equals(id) || o.orderNo.equals(id)) return o;
        return null;
    }

    /** Seconds after creation at which the driver takes the order, reaches the pick-up, the passenger boards, arrives, pays. */
    private double[] marks(Order o) {
        Times t = seed.times;
        double mps = t.kmh / 3.6;
        double grab = t.grabSeconds;
        double pickup = grab + CityServer.metres(o.driver.lat, o.driver.lon, o.originLat, o.originLng) * seed.fare.roadFactor / mps;
        double board = pickup + t.boardSeconds;
        double arrive = board + o.metres / mps;
        return new double[] {grab, pickup, board, arrive, arrive + t.payOfflineSeconds};
    }

    int status(Order o) {
        if (o.cancelled != null) return 8;
        if (o.driver == null) return 1;
        double s = (state.clock.millis() - o.created.toEpochMilli()) / 1000.0;
        double[] m = marks(o);
        for (int i = 0; i < m.length; i++) if (s < m[i]) return i + 1;
        return 7;
    }

    /** The driver's place now: driving to the pick-up, waiting there, driving to the destination, then there. */
    private double[] driverAt(Order o, int status) {
        double s = (state.clock.millis() - o.created.toEpochMilli()) / 1000.0;
        double[] m = marks(o);
        if (status == 2) return between(o.driver.lat, o.driver.lon, o.originLat, o.originLng, (s - m[0]) / (m[1] - m[0]));
        if (status == 4) return between(o.originLat, o.originLng, o.destLat, o.destLng, (s - m[2]) / (m[3] - m[2]));
        return status == 3 ? new double[] {o.originLat, o.originLng} : new double[] {o.destLat, o.destLng};
    }

    private static double[] between(double lat1, double lon1, double lat2, double lon2, double f) {
        f = Math.max(0, Math.min(1, f));
        return new double[] {lat1 + f * (lat2 - lat1), lon1 + f * (lon2 - lon1)};
    }

    private String details(Order o) {
        if (o == null) return no("订单不存在");
        int st = status(o);
        boolean taken = o.driver != null && (o.cancelled == null ? st >= 2 : o.cancelled.toEpochMilli() - o.created.toEpochMilli() >= marks(o)[0] * 1000);
        Driver d = taken ? o.driver : null;
        return ok(BackendStub.map("uuid", o.uuid, "mainStatus", st, "orderNo", o.orderNo, "passengerMobile", o.phone,
                "carPlate", d == null ? "" : d.carPlate, "driverName", d == null ? "" : d.nickname,
                "driverPhone", d == null ? "" : d.phone, "driverCompanyName", d == null ? "" : d.taxiCompany,
                "price", o.fen / 100.0, "distance", Math.round(o.metres / 10) / 100.0,
                "originAddress", o.originAddress, "destAddress", o.destAddress, "originLat", o.originLat, "originLng", o.originLng,
                "destLat", o.destLat, "destLng", o.destLng, "createTime", time(o.created),
                "evaluateTime", o.evaluateTime == null ? "" : o.evaluateTime, "invoiceTime", o.invoiceTime == null ? "" : o.invoiceTime));
    }

    private String ride(Order o) {
        if (o == null) return no("订单不存在");
        int st = status(o);
        Map<String, Object> ride = BackendStub.map("orderId", o.orderNo, "status", st, "updateTime", time(state.clock.instant()));
        if (st >= 2 && st <= 7) {
            double[] at = driverAt(o, st);
            ride.put("driverInfo", BackendStub.map("openId", o.driver.openId, "nickname", o.driver.nickname, "phone", o.driver.phone,
                    "carPlate", o.driver.carPlate, "taxiCompany", o.driver.taxiCompany, "reviewScore", o.driver.reviewScore));
            ride.put("driverLocation", BackendStub.map("lat", String.valueOf(at[0]), "lon", String.valueOf(at[1]), "ts", state.clock.millis()));
        }
        return ok(BackendStub.map("taxiRide", ride));
    }

    /** Cancels an order until the passenger is on board. */
    private String cancel(Order o) {
        if (o == null) return no("订单不存在");
        int st = status(o);
        if (st == 8) return no("订单已取消");
        if (st >= 4) return no("行程已开始，不能取消");
        o.cancelled = state.clock.instant();
        return ok("");
    }

    private String orderList(String phone) {
        List<Object> out = new ArrayList<Object>();
        for (Order o : orders)
            if (o.phone.equals(phone))
                out.add(0, BackendStub.map("uuid", o.uuid, "createTime", time(o.created), "originAddress", o.originAddress,
                        "destAddress", o.destAddress, "mainStatus", status(o)));
        return ok(out);
    }

    /** The passenger's order that is neither finished nor cancelled, or an empty data. */
    private String unCompleted(String phone) {
        for (Order o : orders) if (o.phone.equals(phone) && status(o) < 6) return details(o);
        return ok("");
    }

    private String evaluate(BackendStub.Request r) {
        Order o = order(r.param("orderId"));
        if (o == null || !o.phone.equals(r.param("userAccount"))) return no("订单不存在");
        if (status(o) != 7 || o.evaluateTime != null || BackendStub.empty(r.param("evaluate"))) return no("不能评价");
        o.evaluate = r.param("evaluate");
        o.evaluateTime = time(state.clock.instant());
        return ok("");
    }

    private String invoice(BackendStub.Request r) {
        Order o = order(r.param("orderUuid"));
        if (o == null || !o.phone.equals(r.param("userAccount"))) return no("订单不存在");
        if (status(o) != 7 || o.invoiceTime != null) return no("不能开具发票");
        if (BackendStub.empty(r.param("invoiceTitle")) || BackendStub.empty(r.param("mail"))) return no("缺少发票抬头或邮箱");
        o.invoiceTime = time(state.clock.instant());
        Map<String, String> inv = new LinkedHashMap<String, String>(r.params);
        inv.put("invoiceTime", o.invoiceTime);
        invoices.add(inv);
        return ok("");
    }

    /** Texts the trip to each emergency contact: "0", or "-1" when the passenger has none. */
    private String securitySms(BackendStub.Request r) {
        List<Contact> list = contacts(r.param("phone"));
        if (list.isEmpty()) return ok("-1");
        for (Contact c : list)
            texts.add(c.securityPhone + ": " + r.param("phone") + "乘坐出租车" + r.param("plateNo") + "，从" + r.param("originAddress")
                    + "前往" + r.param("destAddress"));
        return ok("0");
    }

    // ---- emergency contacts ----

    private List<Contact> contacts(String phone) {
        if (BackendStub.empty(phone)) return new ArrayList<Contact>();
        List<Contact> list = contacts.get(phone);
        if (list == null) contacts.put(phone, list = new ArrayList<Contact>());
        return list;
    }

    private String saveContact(BackendStub.Request r) {
        String name = r.param("securityName"), phone = r.param("securityPhone");
        if (BackendStub.empty(r.param("passengerPhone")) || BackendStub.empty(phone)) return no("缺少联系人");
        Contact c = new Contact();
        c.uuid = "SC" + String.format("%06d", next++);
        c.securityName = name;
        c.securityPhone = phone;
        contacts(r.param("passengerPhone")).add(c);
        return ok("");
    }

    private String deleteContact(BackendStub.Request r) {
        Contact c = contact(r);
        if (c == null) return no("联系人不存在");
        contacts(r.param("passengerPhone")).remove(c);
        return ok("");
    }

    /** Makes the contact the passenger's default one. */
    private String defaultContact(BackendStub.Request r) {
        Contact c = contact(r);
        if (c == null) return no("联系人不存在");
        for (Contact x : contacts(r.param("passengerPhone"))) x.isDefault = x == c ? 1 : 0;
        return ok("");
    }

    private Contact contact(BackendStub.Request r) {
        for (Contact c : contacts(r.param("passengerPhone"))) if (c.uuid.equals(r.param("uuid"))) return c;
        return null;
    }

    // ---- envelope ----

    private static String ok(Object data) {
        return BackendStub.json(BackendStub.map("code", 0, "msg", "成功", "success", true, "data", data));
    }

    private static String no(String msg) {
        return BackendStub.json(BackendStub.map("code", 1, "msg", msg, "success", false, "data", ""));
    }

    private String time(Instant t) { return TIME.format(t.atZone(state.clock.getZone())); }

    private static Double number(String s) {
        try { return Double.valueOf(s); } catch (Exception e) { return null; }
    }
}
