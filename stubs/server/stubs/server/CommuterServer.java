package stubs.server;

import static stubs.server.BackendStub.empty;
import static stubs.server.BackendStub.intParam;
import static stubs.server.BackendStub.json;
import static stubs.server.BackendStub.map;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;

/**
 * The commuter-bus module's servers (com.xw.changba.bus): the API under ia.bus.api/, user-api/
 * and cass-api/ on 203.0.113.10:49718, and User/autoReg, User/autoLogin (and bus/pay/) on :18057. Every answer
 * is the module's envelope {code, message, data} (ApiResponse; code 200 is success). Calls other than the
 * sign-in ones need a session: the TokenId header of a login that has not expired, else code 553.
 * Its own data (accounts and the module's further data) comes from commuter.json.
 */
final class CommuterServer implements BackendStub.Server {
    static final int OK = 200, TOKEN_EXPIRED = 553, DUPLICATE = 1000, NO_ACCOUNT = 1001, REFUSED = 1002;
    /** A login lasts this long; an expired token may still be renewed (User/tokenRenewal) until RENEWABLE. */
    static final Duration TOKEN_LIFE = Duration.ofHours(2), RENEWABLE = Duration.ofDays(7);

    /** A module account; password is the MD5 (lower-case hex) of the plain password, as the app hashes it. */
    static final class Account {
        String uid, mobile, password, nickName = "", sex = "", birthday = "";
        int appId;
    }

    static final class Session {
        final Account user;
        final Instant issued;
        Session(Account user, Instant issued) { this.user = user; this.issued = issued; }
    }

    static final class Seed { List<Account> users; }

    private final State state;
    final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    final Map<String, Session> sessions = new HashMap<String, Session>();
    private int nextUid = 20001;
    /** The key pair user-api/secret/regkey hands out (public part) and the password fields are decrypted with. */
    private final KeyPair key;
    private final String keyId = UUID.randomUUID().toString().replace("-", "").substring(0, 8);
    /** Calls answered without a session. */
    private static final Set<String> OPEN = new HashSet<String>(Arrays.asList("user-api/secret/regkey",
            "User/loginUser", "User/loginUserVCode", "User/autoLogin", "User/autoReg", "User/getVerificationCode",
            "User/regUser", "User/updatePwd", "User/tokenRenewal"));

    CommuterServer(State state) {
        this.state = state;
        Seed seed = State.seed("commuter.json", Seed.class);
        for (Account a : seed.users) {
            accounts.put(a.mobile, a);
            nextUid = Math.max(nextUid, Integer.parseInt(a.uid) + 1);
        }
        try {
            KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
            kpg.initialize(1024);
            key = kpg.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public Object answer(String endpoint, BackendStub.Request r) throws Exception {
        String name = name(r.path);
        if (name == null) return null;
        Account me = null;
        if (!OPEN.contains(name)) {
            Session s = session(r, TOKEN_LIFE);
            if (s == null) return fail(TOKEN_EXPIRED, "登录已过期，请重新登录");
            me = s.user;
        }
        // each section of the module's API answers its own calls (null for the rest), given the signed-in account
        Object out = users(name, r, me);
        // the module's further sections follow here in turn: if (out == null) out = section(name, r, me);
        return out;
    }

    /** The call's name: the path without ia.bus.api/ and leading slashes; null for paths of other servers. */
    static String name(String path) {
        String p = path.replaceFirst("^/+", "");
        if (p.startsWith("ia.bus.api/")) return p.substring("ia.bus.api/".length());
        for (String prefix : new String[] {"user-api/", "cass-api/", "User/", "bus/pay/"})
            if (p.startsWith(prefix)) return p;
        return null;
    }

    // ---- envelope and session ----

    static String done(Object data) { return json(map("code", OK, "message", "成功", "data", data)); }

    static String fail(int code, String message) { return json(map("code", code, "message", message)); }

    /** The session of the request's TokenId header if it began less than `within` ago; null when unknown or older. */
    Session session(BackendStub.Request r, Duration within) {
        String token = r.header("TokenId");
        Session s = token == null ? null : sessions.get(token);
        return s != null && Instant.now(state.clock).isBefore(s.issued.plus(within)) ? s : null;
    }

    /** Starts a session for the account: the ResponseLogin the app reads. */
    private String login(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(a, Instant.now(state.clock)));
        return done(map("Mobile", a.mobile, "Uid", a.uid, "DefaultAppId", a.appId, "TokenId", token));
    }

    // ---- users: keys, sign-in, codes, register, password, profile ----

    private Object users(String name, BackendStub.Request r, Account me) throws Exception {
        String mobile = r.param("mobile");
        Account a = mobile == null ? null : accounts.get(mobile);
        switch (name) {
            case "user-api/secret/regkey": {
                RSAPublicKey pub = (RSAPublicKey) key.getPublic();
                // the order AppModel reads it in: the part before the dash is the exponent, after it the modulus
                return done(map("id", keyId, "secret", hex(pub.getPublicExponent()) + "-" + hex(pub.getModulus())));
            }
            case "User/loginUser": {
                if (a == null) return fail(NO_ACCOUNT, "账号不存在");
                String[] plain = decrypt(r.param("password"));
                if (plain == null || !mobile.equals(plain[1])) return fail(REFUSED, "密码解析失败，请重试");
                if (!a.password.equalsIgnoreCase(plain[0])) return fail(REFUSED, "密码错误");
                return login(a);
            }
            case "User/loginUserVCode": {
                if (a == null) return fail(NO_ACCOUNT, "账号不存在");
                if (!smsCode(mobile, r.param("password"))) return fail(REFUSED, "验证码错误或已失效");
                return login(a);
            }
            case "User/autoLogin": // the city app's hand-over with the module's user id it keeps
                if (a == null || !a.uid.equals(r.param("password"))) return fail(NO_ACCOUNT, "账号不存在");
                return login(a);
            case "User/autoReg": {
                // the city app's hand-over without one: its signed-in phone gets an account here (or its own again)
                String[] plain = decrypt(r.param("password"));
                if (empty(mobile)) return fail(REFUSED, "手机号不能为空");
                if (plain == null || !mobile.equals(plain[1]) || empty(r.param("vcode"))
                        || !State.md5(r.param("vcode")).equalsIgnoreCase(plain[0])) return fail(REFUSED, "自动注册校验失败");
                if (a == null) accounts.put(mobile, a = newAccount(mobile, plain[0]));
                return login(a);
            }
            case "User/getVerificationCode":
                if (mobile == null || !mobile.matches("1\\d{10}")) return fail(REFUSED, "手机号格式不正确");
                state.newSmsCode(mobile);
                return done("验证码已发送");
            case "User/regUser": {
                if (mobile == null || !mobile.matches("1\\d{10}")) return fail(REFUSED, "手机号格式不正确");
                if (a != null) return fail(DUPLICATE, "该手机号已注册");
                String[] plain = decrypt(r.param("password"));
                if (plain == null || !mobile.equals(plain[1])) return fail(REFUSED, "密码解析失败，请重试");
                if (!smsCode(mobile, r.param("vcode"))) return fail(REFUSED, "验证码错误或已失效");
                accounts.put(mobile, newAccount(mobile, plain[0]));
                return done("注册成功");
            }
            case "User/updatePwd": {
                if (a == null) return fail(NO_ACCOUNT, "账号不存在");
                String[] plain = decrypt(r.param("password"));
                if (plain == null || !mobile.equals(plain[1])) return fail(REFUSED, "密码解析失败，请重试");
                if (!smsCode(mobile, r.param("vcode"))) return fail(REFUSED, "验证码错误或已失效");
                a.password = plain[0];
                return done("密码修改成功");
            }
            case "User/tokenRenewal": {
                Session s = session(r, RENEWABLE);
                if (s == null) return fail(TOKEN_EXPIRED, "登录已过期，请重新登录");
                sessions.remove(r.header("TokenId"));
                String token = UUID.randomUUID().toString().replace("-", "");
                sessions.put(token, new Session(s.user, Instant.now(state.clock)));
                return done(token);
            }
            case "User/getUserInfo": {
                if (!me.uid.equals(r.param("id"))) return fail(NO_ACCOUNT, "用户不存在");
                return done(map("userId", me.uid, "mobile", me.mobile, "nickName", me.nickName,
                        "sex", empty(me.sex) ? null : me.sex, "birthday", me.birthday));
            }
            default: return null;
        }
    }

    private Account newAccount(String mobile, String passwordMd5) {
        Account a = new Account();
        a.mobile = mobile;
        a.password = passwordMd5;
        a.nickName = "乘客" + mobile.substring(mobile.length() - 4);
        a.sex = "1"; // 男 until changed in 个人信息: every account answers a sex, as the seeded ones do
        a.uid = String.valueOf(nextUid++);
        return a;
    }

    /** True when code is the SMS code last sent to the phone; a right code is used up. */
    boolean smsCode(String mobile, String code) {
        if (empty(code) || !code.equals(state.smsCode(mobile))) return false;
        state.smsCodes.remove(mobile);
        return true;
    }

    /** Key hex as SecurityRSA writes it: upper-case hex of BigInteger.toByteArray(). */
    private static String hex(BigInteger n) {
        StringBuilder b = new StringBuilder();
        for (byte x : n.toByteArray()) b.append(String.format("%02X", x));
        return b.toString();
    }

    /**
     * A password field "hex@keyId": the hex is 128-byte RSA blocks (PKCS#1) of "md5@phone@millis" (or "md5@millis");
     * answers the plain text split at "@", or null when it is not of this key or does not decrypt.
     */
    String[] decrypt(String field) {
        if (field == null || !field.endsWith("@" + keyId)) return null;
        try {
            String hex = field.substring(0, field.length() - keyId.length() - 1);
            byte[] in = new byte[hex.length() / 2];
            for (int i = 0; i < in.length; i++) in[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key.getPrivate());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < in.length; i += 128) out.write(cipher.doFinal(in, i, Math.min(128, in.length - i)));
            return out.toString("UTF-8").split("@");
        } catch (Exception e) {
            return null;
        }
    }

    /** The page of a list that PageIndex (from 1) and PageSize (10 when not given) ask for. */
    static <T> List<T> page(List<T> all, BackendStub.Request r) {
        int size = Math.max(1, intParam(r, "PageSize", 10)), first = (Math.max(1, intParam(r, "PageIndex", 1)) - 1) * size;
        return new ArrayList<T>(all.subList(Math.min(first, all.size()), Math.min(first + size, all.size())));
    }
}
