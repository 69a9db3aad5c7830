package stubs.server;

import com.google.gson.Gson;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * In-memory data of the backend stand-in: seeded from seed.json (next to this class on the class
 * path), then changed by the requests (users, captchas, SMS codes, counters).
 */
public class State {
    public static class Station { public String name; public double lat, lon; }
    public static class Line {
        public String uuid, name, company, start, end;
        public int price, headway;
        public double speed;
        /** A tour line (旅游公交). */
        public boolean tour;
        public List<String> stations = new ArrayList<String>();
    }
    public static class Spot {
        public String name, address, open, ticket, summary, traffic, titleImgUrl, contentImgUrl;
        public double lat, lon, score;
    }
    public static class News { public int id; public String title, content, timeadded; public boolean top; }
    public static class Version { public String plateform, version_no, download_url, description, release_date; }
    /** An account; password is the MD5 hex the app sends. */
    public static class User {
        public String user_id, user_account, password, nick_name = "", user_sex = "", birthday = "", profession = "",
                byte_face = "", user_type = "1", wx_open_id = "", alipay_id = "", tool = "", trip = "", work = "", special = "";
    }
    static class Seed { List<Station> stations; List<Line> lines; List<Spot> spots; List<News> news; Version version; List<User> users; }

    public final Map<String, Station> stations = new LinkedHashMap<String, Station>();
    public final List<Line> lines;
    public final List<Spot> spots;
    public final List<News> news;
    public Version version;
    /** Accounts by phone number (user_account). */
    public final Map<String, User> users = new LinkedHashMap<String, User>();
    final Map<String, String> captchas = new HashMap<String, String>(), smsCodes = new HashMap<String, String>(),
            alipayCodes = new HashMap<String, String>();
    final Map<String, Integer> accessCounts = new HashMap<String, Integer>(), menuClicks = new HashMap<String, Integer>();
    /** The servers' clock (Harbin time); a run may set it to a fixed or shifted clock. */
    public volatile Clock clock = Clock.system(ZoneId.of("Asia/Shanghai"));
    String lastCaptchaUuid;
    private int nextUserId = 10001;
    private final SecureRandom random = new SecureRandom();

    State() {
        Seed seed = seed("seed.json", Seed.class);
        for (Station s : seed.stations) stations.put(s.name, s);
        lines = seed.lines;
        spots = seed.spots;
        news = seed.news;
        version = seed.version;
        for (User u : seed.users) {
            users.put(u.user_account, u);
            nextUserId = Math.max(nextUserId, Integer.parseInt(u.user_id) + 1);
        }
    }

    /** Reads a seed file that lies beside this class (each area's server keeps its own). */
    static <T> T seed(String file, Class<T> type) {
        try (Reader in = new InputStreamReader(State.class.getResourceAsStream(file), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, type);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read stubs/server/" + file, e);
        }
    }

    public User user(String phone) { return phone == null ? null : users.get(phone); }

    /** The account bound to a WeChat openid, an Alipay user id, or with this user_id. */
    public User userByAuthId(String id) {
        if (id == null || id.isEmpty()) return null;
        for (User u : users.values())
            if (id.equals(u.wx_open_id) || id.equals(u.alipay_id) || id.equals(u.user_id)) return u;
        return null;
    }

    public User addUser(String phone, String passwordMd5) {
        User u = new User();
        u.user_id = String.valueOf(nextUserId++);
        u.user_account = phone;
        u.password = passwordMd5;
        u.nick_name = "用户" + phone.substring(phone.length() - 4);
        users.put(phone, u);
        return u;
    }

    /** The SMS code last sent to this phone, or null. */
    public String smsCode(String phone) { return smsCodes.get(phone); }

    String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    /** The text of a captcha still waiting to be used, or null. */
    public String captchaCode(String uuid) { return captchas.get(uuid); }

    public String lastCaptchaUuid() { return lastCaptchaUuid; }

    /** Makes a captcha: returns {uuid, base64 PNG}; its text stays until it is checked once. */
    String[] newCaptcha() throws Exception {
        String alphabet = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) code.append(alphabet.charAt(random.nextInt(alphabet.length())));
        String uuid = UUID.randomUUID().toString().replace("-", "");
        captchas.put(uuid, code.toString());
        lastCaptchaUuid = uuid;
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(new Color(235, 240, 245));
        g.fillRect(0, 0, 120, 40);
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            g.drawLine(random.nextInt(120), random.nextInt(40), random.nextInt(120), random.nextInt(40));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
        for (int i = 0; i < 4; i++) {
            g.setColor(new Color(random.nextInt(120), random.nextInt(120), random.nextInt(120)));
            double angle = (random.nextInt(31) - 15) * Math.PI / 180, x = 10 + i * 27, y = 30;
            g.rotate(angle, x, y);
            g.drawString(String.valueOf(code.charAt(i)), (float) x, (float) y);
            g.rotate(-angle, x, y);
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return new String[] {uuid, Base64.getEncoder().encodeToString(png.toByteArray())};
    }

    /**
     * Checks a captcha answer sent as MD5 of the typed text (either letter case typed), and uses it up.
     */
    boolean checkCaptcha(String uuid, String codeMd5) {
        String code = uuid == null ? null : captchas.remove(uuid);
        return code != null && codeMd5 != null
                && (codeMd5.equalsIgnoreCase(md5(code)) || codeMd5.equalsIgnoreCase(md5(code.toLowerCase())));
    }

    /** The Alipay user id behind an auth_code; an unknown code stands for a new Alipay user. */
    String alipayIdFor(String authCode) {
        String id = alipayCodes.get(authCode);
        if (id == null) {
            id = "2088" + md5(authCode).replaceAll("[a-f]", "").concat("000000000000").substring(0, 12);
            alipayCodes.put(authCode, id);
        }
        return id;
    }

    int count(Map<String, Integer> counts, String key) {
        Integer n = counts.get(key);
        counts.put(key, n == null ? 1 : n + 1);
        return counts.get(key);
    }

    public int menuClicks(String menuId) { Integer n = menuClicks.get(menuId); return n == null ? 0 : n; }

    public static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
