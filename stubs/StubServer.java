/*
 * Stand-ins for the servers the SDK talks to, for the tests and the example only:
 * - the channel's server, under /ssc (init, report, login, phone code and binding, real name, red point);
 * - the payment service, /ssc/pay: every order answers "unpaid" unless a test called setPaid(true);
 * - the SDK's server, under /gr (and /gr2, its backup), /tj and /msdk.
 * Each answer is made from the request. All that is kept is, per account name, the phone and
 * age it was told about, the phone codes sent, and the paid flag.
 * Run alone: java stubs/StubServer.java [port]   (8600 by default)
 */
package com.gr.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    private static final Map<String, String> phones = new ConcurrentHashMap<>();
    private static final Map<String, Integer> areas = new ConcurrentHashMap<>();
    private static final Map<String, Integer> ages = new ConcurrentHashMap<>();
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, String>> lastRequests = new ConcurrentHashMap<>();
    private static volatile boolean paid;
    private static volatile String initError = "";
    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8600);
        System.out.println("stand-in servers on http://127.0.0.1:" + server.getAddress().getPort());
    }

    public static synchronized void start(int port) throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** The payment service's answer: only a test's own call makes it "paid". */
    public static void setPaid(boolean value) {
        paid = value;
    }

    /** The channel server's init errorCode ("" = success), as it answers for an emulator. */
    public static void setInitError(String errorCode) {
        initError = errorCode;
    }

    /** The code last sent to a phone, as the user would read it from the SMS. */
    public static String phoneCode(String phone) {
        return codes.get(phone);
    }

    /** The parameters of the last request to a path, e.g. "/ssc/pay". */
    public static Map<String, String> lastRequest(String path) {
        return lastRequests.get(path);
    }

    private static void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        String path = ex.getRequestURI().getPath();
        lastRequests.put(path, p);
        String answer = path.startsWith("/ssc/") ? channel(path.substring(5), p, ex) : sdk(path, p);
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String channel(String path, Map<String, String> p, HttpExchange ex) {
        String uname = p.getOrDefault("uname", "");
        switch (path) {
            case "init":
                return json("errorCode", initError, "msg", initError, "customerQQ", "800012345",
                        "customerTEL", "400-000-0000", "wxOfficeNo", "ssc_service", "areaCode", new int[]{86});
            case "login":
                if (uname.isEmpty() || p.getOrDefault("pwd", "").isEmpty()) return error("1002", "账号或密码不能为空");
                return json("errorCode", "", "uid", uid(uname), "uname", uname, "token", uname + ":" + Long.toHexString(System.nanoTime()),
                        "phone", phones.getOrDefault(uname, ""), "phoneArea", areas.getOrDefault(uname, 0),
                        "age", ages.getOrDefault(uname, 0),
                        "firstDialogUrl", "http://" + ex.getRequestHeaders().getFirst("Host") + "/ssc/notice");
            case "phonecode":
                String phone = p.getOrDefault("phone", "");
                if (!phone.matches("\\d{6,15}")) return error("1003", "手机号格式错误");
                String code = String.format("%04d", new Random().nextInt(10000));
                codes.put(phone, code);
                System.out.println("SMS to " + phone + ": " + code);
                return json("errorCode", "");
            case "bindphone":
                phone = p.getOrDefault("phone", "");
                if (!p.getOrDefault("code", "").equals(codes.get(phone))) return error("1004", "验证码错误");
                int area = Integer.parseInt(p.getOrDefault("phoneArea", "86"));
                phones.put(uname, phone);
                areas.put(uname, area);
                return json("errorCode", "", "phone", phone, "phoneArea", area);
            case "realname":
                int age = age(p.getOrDefault("idCard", ""));
                if (age < 0) return error("1005", "身份证号码格式错误");
                ages.put(uname, age);
                return json("errorCode", "", "age", age);
            case "redpoint":
                return json("errorCode", "", "redPoint", phones.getOrDefault(uname, "").isEmpty() || ages.getOrDefault(uname, 0) == 0);
            case "pay":
                return json("errorCode", "", "orderId", p.getOrDefault("orderId", ""), "status", paid ? "paid" : "unpaid");
            default:
                return json("errorCode", "", "data", p);
        }
    }

    private static String sdk(String path, Map<String, String> p) {
        if (!path.endsWith("/user/sdk_passport.php")) return json("ret", 1, "msg", "ok", "data", p);
        String uname = p.getOrDefault("uname", "");
        switch (p.getOrDefault("do", "")) {
            case "tokenlogin":
                // the channel's token is "uname:…"; YxSDK wraps it in JSON as "token"
                Matcher m = Pattern.compile("\"token\":\"([^\":]+):").matcher(p.getOrDefault("token", ""));
                if (!m.find()) return json("ret", 0, "msg", "token error");
                uname = m.group(1);
                return json("ret", 1, "msg", "ok", "uid", uid(uname), "uname", uname, "sessionid", Long.toHexString(System.nanoTime()));
            case "login":
                if (uname.isEmpty() || p.getOrDefault("pwd", "").isEmpty()) return json("ret", 0, "msg", "账号或密码不能为空");
                return json("ret", 1, "msg", "ok", "uid", uid(uname), "uname", uname, "sessionid", Long.toHexString(System.nanoTime()));
            case "setFcm":
                int age = age(p.getOrDefault("idcard", ""));
                if (age < 0) return json("ret", -100, "msg", "身份证号码格式错误");
                return json("ret", 1, "msg", "ok", "status", age >= 18 ? 1 : 2);
            case "getRegisterProtocolState":
                return json("ret", 1, "msg", "ok", "data", Map.of("state", 1, "mobile_reg_state", 1));
            case "getGameBindPhoneGiftRule":
                return json("ret", 1, "msg", "ok", "data", Map.of("state", 1));
            default:
                return json("ret", 1, "msg", "ok", "data", p);
        }
    }

    private static String uid(String uname) {
        return "" + (uname.hashCode() & 0x7fffffff);
    }

    /** Age from the 18-digit id card's birth date, -1 when malformed. */
    private static int age(String idCard) {
        if (!idCard.matches("\\d{17}[\\dXx]")) return -1;
        try {
            LocalDate birth = LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return Period.between(birth, LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String error(String code, String msg) {
        return json("errorCode", code, "msg", msg);
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** A JSON object from key, value pairs: strings quoted, maps as objects, the rest as they print. */
    private static String json(Object... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            if (i > 0) sb.append(',');
            sb.append(quote(kv[i])).append(':').append(value(kv[i + 1]));
        }
        return sb.append('}').toString();
    }

    private static String value(Object v) {
        if (v instanceof Map) {
            StringBuilder sb = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (sb.length() > 1) sb.append(',');
                sb.append(quote(e.getKey())).append(':').append(value(e.getValue()));
            }
            return sb.append('}').toString();
        }
        if (v instanceof int[]) return java.util.Arrays.toString((int[]) v).replace(" ", "");
        return v instanceof String ? quote(v) : String.valueOf(v);
    }

    private static String quote(Object s) {
        return "\"" + String.valueOf(s).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
