package passport;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.time.LocalDate;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the SDK's account server: HTTPS on 127.0.0.1:443 with the certificate in stubs/passport.p12
 * (the javax.net.ssl.trustStore the tests run with). POST /user/sdk_passport.php takes the form fields of
 * LoginService and SystemService; accounts, sessions, text codes and notices live in memory, and every answer
 * is computed from the requests. A text code is "sent" by printing it; codeSentTo(phone) reads it back.
 * The uuid field is decrypted with the public half of the app's RSA key (stubs/app_public.key).
 */
public class PassportServer {
    private static final int NAME_TAKEN = 1001, WRONG_PASSWORD = 1002, NO_ACCOUNT = 1003, PHONE_TAKEN = 1004,
            WRONG_CODE = 1005, NOT_LOGGED_IN = 1006, PHONE_MISMATCH = 1007, NOT_CHECKED = 1008;

    private static HttpsServer server;
    private static PublicKey appKey;
    private static final Map<String, Account> accounts = new HashMap<>();
    private static final Map<String, LinkedList<String>> deviceAccounts = new HashMap<>();
    private static final Map<String, Session> sessions = new HashMap<>();
    private static final Map<String, String> sentCodes = new HashMap<>();
    private static final Set<String> noticesShown = new HashSet<>();
    private static final Random random = new Random();

    private static class Account {
        String uid, uname, pwd, email, phone;
    }

    private static class Session {
        String id, uname, phone, code;
        boolean checked;
    }

    public static synchronized void start() throws Exception {
        if (server != null) return;
        appKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(
                Base64.getDecoder().decode(Files.readString(Paths.get("stubs/app_public.key")).trim())));
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/user/sdk_passport.php", PassportServer::passport);
        server.createContext("/user/notice.png", exchange -> send(exchange, 200, "image/png",
                Files.readAllBytes(Paths.get("stubs/notice.png"))));
        server.start();
    }

    public static synchronized String codeSentTo(String phone) {
        return sentCodes.get(phone);
    }

    private static void passport(HttpExchange exchange) throws java.io.IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(body);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(pair.substring(0, eq),
                    URLDecoder.decode(pair.substring(eq + 1).replaceAll("%(?![0-9A-Fa-f]{2})", "%25"), "UTF-8"));
        }
        String answer;
        synchronized (PassportServer.class) {
            try {
                answer = answer(form, exchange.getRequestHeaders().getFirst("Host"));
            } catch (Exception e) {
                send(exchange, 400, "text/plain", ("bad request: " + e).getBytes("UTF-8"));
                return;
            }
        }
        if (answer == null) {
            send(exchange, 400, "text/plain", ("unknown do=" + form.get("do")).getBytes("UTF-8"));
        } else {
            send(exchange, 200, "application/json; charset=utf-8", answer.getBytes("UTF-8"));
        }
    }

    private static String answer(Map<String, String> form, String host) throws Exception {
        String uname = form.get("uname");
        Account account = uname == null ? null : accounts.get(uname);
        Session session = form.get("phpsessid") == null ? null : sessions.get(form.get("phpsessid"));
        String device = form.containsKey("uuid") ? decryptUdid(form.get("uuid")) : null;
        switch (String.valueOf(form.get("do"))) {
            case "reg":
                if (account != null) return fail(NAME_TAKEN, "用户名已存在");
                return loggedIn(createAccount(uname, md5(form.get("pwd"))), device);
            case "login":
                if (account == null) return fail(NO_ACCOUNT, "账号不存在");
                String pwd = "2".equals(form.get("type")) ? form.get("pwd") : md5(form.get("pwd"));
                if (!account.pwd.equals(pwd)) return fail(WRONG_PASSWORD, "密码错误");
                return loggedIn(account, device);
            case "getuuid":
                JSONArray data = new JSONArray();
                for (String name : deviceAccounts.getOrDefault(device, new LinkedList<>())) {
                    data.put(new JSONObject().put("uname", name).put("pwd", accounts.get(name).pwd));
                }
                return ok().put("data", data).toString();
            case "bindemail":
                if (account == null || !account.pwd.equals(md5(form.get("pwd")))) return "0";
                account.email = form.get("email");
                return "1";
            case "get_reg_phone_code":
                if (phoneOwner(form.get("phone")) != null) return fail(PHONE_TAKEN, "手机号已注册");
                return sendCode(newSession(null), form.get("phone"));
            case "reg_phone":
                if (session == null || session.uname != null || !form.get("code").equals(session.code)) {
                    return fail(WRONG_CODE, "验证码错误");
                }
                Account byPhone = createAccount(session.phone, md5(form.get("pwd")));
                byPhone.phone = session.phone;
                sessions.remove(session.id);
                return loggedIn(byPhone, device);
            case "bind_phone_code":
                if (session == null || !uname.equals(session.uname)) return fail(NOT_LOGGED_IN, "未登录");
                if (phoneOwner(form.get("phone")) != null) return fail(PHONE_TAKEN, "手机号已绑定");
                return sendCode(session, form.get("phone"));
            case "bind_phone":
                if (session == null || session.uname == null) return fail(NOT_LOGGED_IN, "未登录");
                if (!form.get("code").equals(session.code)) return fail(WRONG_CODE, "验证码错误");
                accounts.get(session.uname).phone = session.phone;
                session.code = null;
                return ok().toString();
            case "getpwd_mobile_code":
                if (account == null || !form.get("phone").equals(account.phone)) {
                    return fail(PHONE_MISMATCH, "手机号与账号不符");
                }
                return sendCode(newSession(uname), account.phone);
            case "getpwd_mobile_check":
                if (session == null || !uname.equals(session.uname) || !form.get("code").equals(session.code)) {
                    return fail(WRONG_CODE, "验证码错误");
                }
                session.checked = true;
                return ok().toString();
            case "getpwd_mobile_reset":
                if (session == null || !session.checked || !uname.equals(session.uname)) {
                    return fail(NOT_CHECKED, "请先验证手机");
                }
                account.pwd = md5(form.get("newpwd"));
                sessions.remove(session.id);
                return ok().toString();
            case "password":
                if (session == null || !uname.equals(session.uname)) return fail(NOT_LOGGED_IN, "未登录");
                if (!account.pwd.equals(md5(form.get("pwd")))) return fail(WRONG_PASSWORD, "密码错误");
                account.pwd = md5(form.get("newpwd"));
                return ok().toString();
            case "unlogin":
                return ok().put("msg", "已退出").toString();
            case "notice":
                if (!noticesShown.add(form.get("device") + "/" + LocalDate.now())) {
                    return new JSONObject().put("show", 0).toString();
                }
                return new JSONObject().put("show", 1).put("img", "https://" + host + "/user/notice.png").toString();
            default:
                return null;
        }
    }

    private static String decryptUdid(String uuid) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, appKey);
        return new String(cipher.doFinal(Base64.getUrlDecoder().decode(uuid)), "UTF-8");
    }

    private static Account createAccount(String uname, String pwd) {
        Account account = new Account();
        account.uid = String.valueOf(10000 + accounts.size());
        account.uname = uname;
        account.pwd = pwd;
        accounts.put(uname, account);
        return account;
    }

    private static String phoneOwner(String phone) {
        for (Account account : accounts.values()) {
            if (phone.equals(account.phone)) return account.uname;
        }
        return null;
    }

    private static Session newSession(String uname) {
        Session session = new Session();
        session.id = UUID.randomUUID().toString().replace("-", "");
        session.uname = uname;
        sessions.put(session.id, session);
        return session;
    }

    private static String loggedIn(Account account, String device) throws Exception {
        LinkedList<String> seen = deviceAccounts.computeIfAbsent(device, d -> new LinkedList<>());
        seen.remove(account.uname);
        seen.addFirst(account.uname);
        return ok().put("uid", account.uid).put("uname", account.uname)
                .put("phpsessid", newSession(account.uname).id).toString();
    }

    private static String sendCode(Session session, String phone) throws Exception {
        session.phone = phone;
        session.code = String.format("%06d", random.nextInt(1000000));
        sentCodes.put(phone, session.code);
        System.out.println("[passport] text to " + phone + ": code " + session.code);
        return ok().put("msg", "验证码已发送").put("phpsessid", session.id).toString();
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("ret", 1);
    }

    private static String fail(int error, String msg) throws Exception {
        return new JSONObject().put("ret", 0).put("error", error).put("msg", msg).toString();
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws java.io.IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
