package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Stand-in for the app's backend servers: a JDK HTTP server on 127.0.0.1 that the app reaches as
 * its HTTP proxy (http.proxyHost/http.proxyPort), so requests arrive with their original absolute
 * URL. It dispatches on the path and computes every answer from {@link State} and the request.
 * For https (https.proxyHost/https.proxyPort) a second listener answers the client's CONNECT, ends
 * the tunnel's TLS with the stand-in's own certificate (backend.p12 beside this class, self-signed
 * for the app's https host) and serves the requests inside the same way; the run trusts that
 * certificate through javax.net.ssl.trustStore, as a device trusts an installed certificate.
 */
public class BackendStub {
    static final String CITY_API_PREFIX = "/busQInterfaceHEB/v1.0/";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One received request: the original host and path, the raw body, query + form/JSON fields, and headers. */
    public static final class Request {
        public final String method, host, path, body;
        public final Map<String, String> params;
        /** First value of each header, by lower-case name. */
        final Map<String, String> headers;
        Request(String method, String host, String path, String body, Map<String, String> params, Map<String, String> headers) {
            this.method = method; this.host = host; this.path = path; this.body = body; this.params = params;
            this.headers = headers;
        }
        public String param(String name) { return params.get(name); }
        public String header(String name) { return headers.get(name.toLowerCase()); }
    }

    /** One server behind the stand-in, in a file of its own: answers the requests it knows, null for the rest. */
    interface Server {
        /**
         * endpoint: the path after the city server's prefix /busQInterfaceHEB/v1.0/, or the whole path for other
         * hosts. Answers JSON text, or a {@link Reply} for files.
         */
        Object answer(String endpoint, Request r) throws Exception;
    }

    /** An answer with its status and content type. */
    public static final class Reply {
        final int status;
        final String type;
        final byte[] bytes;
        public Reply(int status, String type, byte[] bytes) { this.status = status; this.type = type; this.bytes = bytes; }
    }

    private static final char[] STORE_PASSWORD = "changeit".toCharArray();
    private final HttpServer server;
    private final ServerSocket tunnels;
    private final SSLContext tls;
    private final ExecutorService pool;
    private final State state = new State();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    /** The servers of each area, asked in turn after the account endpoints below. */
    private final List<Server> servers = new ArrayList<Server>();

    private BackendStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) { Thread t = new Thread(r, "backend-stub"); t.setDaemon(true); return t; }
        });
        server.setExecutor(pool);
        // each area's server registers here
        servers.add(new CityServer(state));
        servers.add(new AppServer(state));
        servers.add(new CustomBusServer(state));
        servers.add(new TaxiServer(state));
        servers.add(new CommuterServer(state));
        servers.add(new FerryServer());
        servers.add(new ShelterServer());
        servers.add(new InfoServer(state));
        servers.add(new TripServer(state));
        servers.add(new CommuterInfoServer(state, servers));
        servers.add(new CommuterTicketServer(state, servers));
        server.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            public void handle(HttpExchange ex) throws IOException { serve(ex); }
        });
        tls = tls();
        tunnels = new ServerSocket(Integer.getInteger("backend.httpsPort", 0), 50, InetAddress.getByName("127.0.0.1"));
        server.start();
        pool.execute(() -> {
            while (!tunnels.isClosed()) {
                try {
                    Socket s = tunnels.accept();
                    pool.execute(() -> tunnel(s));
                } catch (IOException | RuntimeException e) {
                    // closed by stop()
                }
            }
        });
    }

    /** TLS with the stand-in's key; the run trusts its certificate through a trust store named by the standard properties. */
    private static SSLContext tls() throws IOException {
        try (InputStream in = BackendStub.class.getResourceAsStream("backend.p12")) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, STORE_PASSWORD);
            KeyStore trusted = KeyStore.getInstance("PKCS12");
            trusted.load(null, null);
            trusted.setCertificateEntry("backend", keys.getCertificate("backend"));
            File file = File.createTempFile("backend-trust", ".p12");
            file.deleteOnExit();
            try (OutputStream out = new FileOutputStream(file)) {
                trusted.store(out, STORE_PASSWORD);
            }
            System.setProperty("javax.net.ssl.trustStore", file.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", new String(STORE_PASSWORD));
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            // after the properties: the first TLS context made fixes the default trust for the run
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, STORE_PASSWORD);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            return tls;
        } catch (Exception e) {
            throw new IOException("cannot set up TLS from stubs/server/backend.p12", e);
        }
    }

    /** One https connection through the proxy: CONNECT, then TLS as the named host, then HTTP/1.1 requests with Content-Length bodies. */
    private void tunnel(Socket raw) {
        try (Socket s = raw) {
            s.setSoTimeout(30000);
            InputStream in = s.getInputStream();
            String[] connect = line(in).split(" ");
            while (!line(in).isEmpty()) { /* proxy headers */ }
            if (!"CONNECT".equals(connect[0]) || connect.length < 2) {
                s.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            s.getOutputStream().write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            // Unlike a real HTTPS proxy, which relays the CONNECT tunnel's bytes to the named
            // host, this listener ends the TLS itself with its own key and answers the requests
            // inside. Only the host part of the CONNECT target is kept: its port is dropped, and
            // the client's own port is passed as the peer port.
            SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(s, connect[1].split(":")[0], s.getPort(), true);
            ssl.setUseClientMode(false);
            InputStream sin = new BufferedInputStream(ssl.getInputStream());
            OutputStream sout = ssl.getOutputStream();
            for (String[] start; (start = line(sin).split(" ")).length >= 2; ) {
                Map<String, String> headers = new LinkedHashMap<String, String>();
                for (String h; !(h = line(sin)).isEmpty(); )
                    if (h.indexOf(':') > 0) headers.put(h.substring(0, h.indexOf(':')).trim().toLowerCase(), h.substring(h.indexOf(':') + 1).trim());
                // Request bodies inside the tunnel are read only by Content-Length. HTTP/1.1 also
                // allows bodies sent with chunked Transfer-Encoding, which this loop does not
                // read, so such a body counts as empty here.
                byte[] body = new byte[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
                new DataInputStream(sin).readFully(body);
                Reply answer = answer(start[0], URI.create(start[1]), headers, body);
                // The reason phrase is "OK" for 200 and "Error" for every other status, where HTTP
                // names each status (for example "Not Found" for 404). The status line is followed
                // only by Content-Type and Content-Length, with no other response headers.
                sout.write(("HTTP/1.1 " + answer.status + (answer.status == 200 ? " OK" : " Error")
                        + "\r\nContent-Type: " + answer.type + "\r\nContent-Length: " + answer.bytes.length + "\r\n\r\n")
                        .getBytes(StandardCharsets.US_ASCII));
                sout.write(answer.bytes);
                sout.flush();
            }
        } catch (IOException | RuntimeException e) {
            // the client closed or dropped the connection
        }
    }

    /** One header line without its CR LF; "" at the end of the stream. */
    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) >= 0 && c != '\n'; ) if (c != '\r') b.write(c);
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Starts on the port in system property backend.port (0 = any) and makes it the HTTP(S) proxy. */
    public static BackendStub start() { return start(Integer.getInteger("backend.port", 0)); }

    public static BackendStub start(int port) {
        try {
            BackendStub stub = new BackendStub(port);
            String p = String.valueOf(stub.port());
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", p);
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(stub.httpsPort()));
            return stub;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot listen on port " + port, e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    /** The port of the https proxy listener (CONNECT tunnels). */
    public int httpsPort() { return tunnels.getLocalPort(); }

    /** Stops the server and clears the proxy properties that still point at it. */
    public void stop() {
        for (String k : new String[] {"http", "https"}) {
            if (String.valueOf(k.equals("http") ? port() : httpsPort()).equals(System.getProperty(k + ".proxyPort"))) {
                System.clearProperty(k + ".proxyHost");
                System.clearProperty(k + ".proxyPort");
            }
        }
        server.stop(0);
        try { tunnels.close(); } catch (IOException e) { /* already closed */ }
        pool.shutdownNow();
    }

    public State state() { return state; }

    public List<Request> requests() { synchronized (requests) { return new ArrayList<Request>(requests); } }

    /** The newest request whose path ends with pathSuffix, or null. */
    public Request last(String pathSuffix) {
        List<Request> all = requests();
        for (int i = all.size() - 1; i >= 0; i--) if (all.get(i).path.endsWith(pathSuffix)) return all.get(i);
        return null;
    }

    public void clearRequests() { requests.clear(); }

    public String smsCode(String phone) { synchronized (state) { return state.smsCode(phone); } }

    /** Text of the newest captcha image handed out (null once it was checked). */
    public String captchaCode() { synchronized (state) { return state.captchaCode(state.lastCaptchaUuid()); } }

    private void serve(HttpExchange ex) throws IOException {
        Map<String, String> headers = new LinkedHashMap<String, String>();
        for (String h : ex.getRequestHeaders().keySet()) headers.put(h.toLowerCase(), ex.getRequestHeaders().getFirst(h));
        Reply answer = answer(ex.getRequestMethod(), ex.getRequestURI(), headers, read(ex.getRequestBody()));
        ex.getResponseHeaders().set("Content-Type", answer.type);
        ex.sendResponseHeaders(answer.status, answer.bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(answer.bytes);
        os.close();
    }

    /** Reads one request's query and form/JSON fields, records it and dispatches it. */
    private Reply answer(String method, URI uri, Map<String, String> headers, byte[] raw) {
        String hostHeader = headers.get("host"), type = headers.get("content-type");
        int status = 200;
        Object out;
        try {
            String body = new String(raw, StandardCharsets.UTF_8);
            Map<String, String> params = new LinkedHashMap<String, String>();
            parseForm(uri.getRawQuery(), params);
            if (body.trim().startsWith("{") && (type == null || type.contains("json"))) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet())
                    params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            } else if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(body, params);
            }
            String host = uri.getHost() != null ? uri.getHost() : hostHeader;
            Request r = new Request(method, host, uri.getPath(), body, params, headers);
            requests.add(r);
            int at = r.path.indexOf(CITY_API_PREFIX);
            String endpoint = at < 0 ? r.path : r.path.substring(at + CITY_API_PREFIX.length());
            synchronized (state) {
                out = dispatch(endpoint, r);
                for (int i = 0; out == null && i < servers.size(); i++) out = servers.get(i).answer(endpoint, r);
            }
            if (out instanceof Reply) return (Reply) out;
            // Any path that no endpoint and no server answers gets 404 with a JSON error body
            // naming the path.
            if (out == null) { status = 404; out = "{\"error\":\"no such path: " + r.path + "\"}"; }
        } catch (Exception e) {
            status = 500;
            out = "{\"error\":" + GSON.toJson(String.valueOf(e)) + "}";
        }
        return new Reply(status, "application/json;charset=UTF-8", ((String) out).getBytes(StandardCharsets.UTF_8));
    }

    private String dispatch(String endpoint, Request r) throws Exception {
        switch (endpoint) {
            case "statAppAccess": return stat(r, "id", state.accessCounts);
            case "statMenuClick": return stat(r, "menuId", state.menuClicks);
            case "getCheckVersion": return checkVersion(r);
            case "getTopNews": return topNews(r);
            case "captchaImage": {
                String[] c = state.newCaptcha();
                return json(map("code", 200, "msg", "操作成功", "uuid", c[0], "img", c[1]));
            }
            case "sms": return sms(r);
            case "loginUser": return loginUser(r);
            case "authLogin": return authLogin(r, true, r.param("wxOpenId"));
            case "alipayUserInfoAuth":
                return authLogin(r, false, empty(r.param("authCode")) ? null : state.alipayIdFor(r.param("authCode")));
            case "authReg": return authReg(r);
            case "addUser": return addUser(r);
            case "updatePassword": return updatePassword(r);
            case "getUser": return getUser(r);
            case "saveUser": return saveUser(r);
            case "saveAccountSetting": return saveAccountSetting(r);
            case "modifyUser": return modifyUser(r);
            case "cancelUser": return cancelUser(r);
            default: return null;
        }
    }

    // ---- start of the app: statistics, update check, top news (envelope) ----

    private String stat(Request r, String key, Map<String, Integer> counts) {
        if (empty(r.param(key))) return envelope("01", "缺少参数 " + key, map("data", map("result", "0")));
        return envelope("00", "成功", map("data", map("result", "1", "count", state.count(counts, r.param(key)))));
    }

    private String checkVersion(Request r) {
        String no = r.param("version_no");
        if (empty(no)) return envelope("01", "缺少参数 version_no", map("result", map("resultCode", "0", "resultMsg", "缺少版本号")));
        State.Version v = state.version;
        if (v == null || !v.plateform.equalsIgnoreCase(r.param("plateform")) || compareVersions(v.version_no, no) <= 0)
            return envelope("00", "成功", map("result", map("resultCode", "0", "resultMsg", "已经是最新版本")));
        return envelope("00", "成功", map("result", map("resultCode", "1", "resultMsg", "发现新版本 " + v.version_no,
                "versionData", map("plateform", v.plateform, "version_no", v.version_no, "download_url", v.download_url,
                        "description", v.description, "release_date", v.release_date))));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int num(String s) {
        String d = s.replaceAll("\\D.*", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }

    /** The newest news item marked top with an id above v_id, among the newest v_count. */
    private String topNews(Request r) {
        int count = intParam(r, "v_count", 10), after = intParam(r, "v_id", 0);
        List<State.News> top = new ArrayList<State.News>();
        for (State.News n : state.news) if (n.top && n.id > after) top.add(n);
        Collections.sort(top, (a, b) -> b.timeadded.compareTo(a.timeadded));
        if (top.isEmpty() || count <= 0) return envelope("00", "成功", map("data", map("result", "0")));
        State.News n = top.get(0);
        return envelope("00", "成功", map("data", map("result", "1",
                "data", map("id", String.valueOf(n.id), "title", n.title, "content", n.content, "timeadded", n.timeadded))));
    }

    // ---- accounts ----

    /** Sends a 6-digit code to phoneNo after checking the captcha (when one is named); answers its MD5. */
    private String sms(Request r) {
        String phone = r.param("phoneNo"), codeMd5 = r.param("code"), uuid = r.param("uuid");
        String fail = null;
        if (phone == null || !phone.matches("1\\d{10}")) fail = "手机号格式不正确";
        else if ((!empty(uuid) || !empty(codeMd5)) && !state.checkCaptcha(uuid, codeMd5)) fail = "图形验证码错误或已失效";
        if (fail != null) return envelope("00", "成功", map("data", map("result", "0", "code", 500, "msg", fail, "codeMD5", "")));
        String hash = State.md5(state.newSmsCode(phone));
        if (codeMd5 != null && codeMd5.matches(".*[A-F].*")) hash = hash.toUpperCase();
        return envelope("00", "成功", map("data", map("result", "1", "code", 200, "msg", "验证码已发送", "codeMD5", hash)));
    }

    private String loginUser(Request r) {
        State.User u;
        if (empty(r.param("user_account"))) {
            if (empty(r.param("user_auth_id"))) return missing("user_account");
            u = state.userByAuthId(r.param("user_auth_id"));
            if (u == null) return envelopeWithResult("00", "成功", no("该账号未绑定手机号"));
        } else {
            u = state.user(r.param("user_account"));
            if (u == null) return envelopeWithResult("00", "成功", no("该手机号未注册"));
            if (!u.password.equalsIgnoreCase(r.param("password"))) return envelopeWithResult("00", "成功", no("密码错误"));
        }
        return envelopeWithResult("00", "成功", ok("登录成功", "user", userJson(u)));
    }

    /** Login by WeChat openid or Alipay user id; an unbound id answers "-1" (WeChat) or "-2" with the id. */
    private String authLogin(Request r, boolean wx, String authId) {
        if (empty(authId)) return missing(wx ? "wxOpenId" : "authCode");
        State.User u = null;
        for (State.User x : state.users.values()) if (authId.equals(wx ? x.wx_open_id : x.alipay_id)) u = x;
        if (u == null) return envelopeWithResult(wx ? "-1" : "-2", "该账号未绑定手机号", authId);
        return envelopeWithResult("00", "成功", ok("登录成功", "user", userJson(u)));
    }

    /** Binds a WeChat/Alipay id to a phone account, creating the account when the phone is new. */
    private String authReg(Request r) {
        boolean wx = "1".equals(r.param("authType"));
        String authId = wx ? r.param("wxOpenId") : r.param("alipayId"), phone = r.param("userAccount"), pwd = r.param("password");
        if (empty(authId)) return missing(wx ? "wxOpenId" : "alipayId");
        if (empty(phone) || empty(pwd)) return missing("userAccount/password");
        State.User bound = state.userByAuthId(authId);
        if (bound != null && !bound.user_account.equals(phone)) return envelopeWithResult("00", "成功", no("该授权账号已绑定其他手机号"));
        State.User u = state.user(phone);
        if (u != null && !u.password.equalsIgnoreCase(pwd)) return envelopeWithResult("00", "成功", no("密码错误"));
        if (u == null) {
            u = state.addUser(phone, pwd);
            if (!empty(r.param("nickname"))) u.nick_name = r.param("nickname");
            if (r.param("sex") != null) u.user_sex = r.param("sex");
        }
        if (wx) u.wx_open_id = authId; else u.alipay_id = authId;
        return envelopeWithResult("00", "成功", ok("绑定成功"));
    }

    private String addUser(Request r) {
        String phone = r.param("user_account");
        if (empty(phone) || empty(r.param("password"))) return missing("user_account/password");
        if (!phone.matches("1\\d{10}")) return envelopeWithResult("00", "成功", no("手机号格式不正确"));
        if (state.user(phone) != null) return envelopeWithResult("00", "成功", no("该手机号已注册"));
        State.User u = state.addUser(phone, r.param("password"));
        if (!empty(r.param("user_type"))) u.user_type = r.param("user_type");
        return envelopeWithResult("00", "成功", ok("注册成功"));
    }

    private String updatePassword(Request r) {
        if (empty(r.param("user_account")) || empty(r.param("password"))) return missing("user_account/password");
        State.User u = state.user(r.param("user_account"));
        if (u == null) return envelopeWithResult("00", "成功", no("该手机号未注册"));
        u.password = r.param("password");
        return envelopeWithResult("00", "成功", ok("密码重置成功"));
    }

    private String getUser(Request r) {
        if (empty(r.param("user_account")) && empty(r.param("user_auth_id"))) return missing("user_account/user_auth_id");
        State.User u = !empty(r.param("user_account")) ? state.user(r.param("user_account")) : state.userByAuthId(r.param("user_auth_id"));
        if (u == null) return envelopeWithResult("00", "成功", no("用户不存在，请重新登录"));
        return envelopeWithResult("00", "成功", ok("查询成功", "user", userJson(u)));
    }

    /** Saves the profile of the account named by user_account (or by user id in user_auth_id). */
    private String saveUser(Request r) {
        if (empty(r.param("user_account")) && empty(r.param("user_auth_id"))) return missing("user_account");
        State.User u = state.user(r.param("user_account"));
        if (u == null) u = state.userByAuthId(r.param("user_auth_id"));
        if (u == null) return envelopeWithResult("00", "成功", no("用户不存在"));
        String id = r.param("user_auth_id");
        if (!empty(id) && !id.equals(u.user_id) && !id.equals(u.wx_open_id) && !id.equals(u.alipay_id))
            return envelopeWithResult("00", "成功", no("用户信息不匹配"));
        String birthday = r.param("birthday");
        if (!empty(birthday) && !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) return envelopeWithResult("00", "成功", no("生日格式不正确"));
        if (r.param("nick_name") != null) u.nick_name = r.param("nick_name");
        if (r.param("user_sex") != null) u.user_sex = r.param("user_sex");
        if (birthday != null) u.birthday = birthday;
        if (r.param("profession") != null) u.profession = r.param("profession");
        if (r.param("user_face") != null) u.byte_face = r.param("user_face");
        return envelopeWithResult("00", "成功", ok("保存成功"));
    }

    /** Travel preferences; this endpoint's success code is "200". Empty values keep the stored ones. */
    private String saveAccountSetting(Request r) {
        if (empty(r.param("user_id"))) return missing("user_id");
        State.User u = null;
        for (State.User x : state.users.values()) if (x.user_id.equals(r.param("user_id"))) u = x;
        if (u == null) return envelopeWithResult("01", "用户不存在", no("用户不存在"));
        if (!empty(r.param("tool"))) u.tool = r.param("tool");
        if (!empty(r.param("work"))) u.work = r.param("work");
        if (!empty(r.param("trip"))) u.trip = r.param("trip");
        if (!empty(r.param("special"))) u.special = r.param("special");
        return envelopeWithResult("200", "成功", ok("保存成功"));
    }

    /** Moves an account to a new phone number after checking its password. */
    private String modifyUser(Request r) {
        String old = r.param("user_account"), phone = r.param("modify_account");
        if (empty(old) || empty(phone) || empty(r.param("password"))) return missing("user_account/password/modify_account");
        State.User u = state.user(old);
        if (u == null) return envelopeWithResult("00", "成功", no("原手机号未注册"));
        if (!u.password.equalsIgnoreCase(r.param("password"))) return envelopeWithResult("00", "成功", no("密码错误"));
        if (!phone.matches("1\\d{10}")) return envelopeWithResult("00", "成功", no("新手机号格式不正确"));
        if (state.user(phone) != null) return envelopeWithResult("00", "成功", no("该手机号已被使用"));
        state.users.remove(old);
        u.user_account = phone;
        state.users.put(phone, u);
        return envelopeWithResult("00", "成功", ok("更换成功"));
    }

    /** Removes an account: form user_account + password (MD5). */
    private String cancelUser(Request r) {
        if (empty(r.param("user_account")) || empty(r.param("password"))) return missing("user_account/password");
        State.User u = state.user(r.param("user_account"));
        if (u == null) return envelopeWithResult("00", "成功", no("该手机号未注册"));
        if (!u.password.equalsIgnoreCase(r.param("password"))) return envelopeWithResult("00", "成功", no("密码错误"));
        state.users.remove(u.user_account);
        return envelopeWithResult("00", "成功", ok("注销成功"));
    }

    private static Map<String, Object> userJson(State.User u) {
        return map("user_id", u.user_id, "user_account", u.user_account, "nick_name", u.nick_name, "user_sex", u.user_sex,
                "birthday", u.birthday, "profession", u.profession, "byte_face", u.byte_face, "user_type", u.user_type,
                "user_auth_id", !empty(u.wx_open_id) ? u.wx_open_id : u.alipay_id,
                "tool", u.tool, "trip", u.trip, "work", u.work, "special", u.special);
    }

    // ---- envelopes and helpers ----

    /** Envelope: {result, rcontent, responseBody}. */
    static String envelope(String result, String rcontent, Object responseBody) {
        return json(map("result", result, "rcontent", rcontent, "responseBody", responseBody));
    }

    /** Envelope: the caller reads responseBody.result (here a JSON object or a string). */
    static String envelopeWithResult(String result, String rcontent, Object inner) { return envelope(result, rcontent, map("result", inner)); }

    static Map<String, Object> ok(String msg, Object... kv) {
        Map<String, Object> m = map("resultCode", "1", "resultMsg", msg);
        m.putAll(map(kv));
        return m;
    }

    static Map<String, Object> no(String msg) { return map("resultCode", "0", "resultMsg", msg); }

    private static String missing(String what) { return envelopeWithResult("01", "缺少参数 " + what, no("缺少参数 " + what)); }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String json(Object o) { return GSON.toJson(o); }

    /** A plain PNG of one colour (the stand-in's photos). */
    static Reply png(int width, int height, Color colour) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(colour);
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    static boolean empty(String s) { return s == null || s.isEmpty(); }

    static int intParam(Request r, String name, int dflt) {
        try { return Integer.parseInt(r.param(name)); } catch (Exception e) { return dflt; }
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (empty(s)) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }
}
