package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Server replacement for the VAT web services and web sites the app talks to, which can't be had here
 * (contract: ../shared/STUB.md). One server answers every host the app names: http on port 80, https on
 * 443 with the key store given by -Dstub.keystore. A hosts file given to Java (stubs/hosts) points the
 * host names at this machine. Its state lives in memory, seeded from stubs/seed.json; pages and images
 * come from stubs/pages/HOST/PATH. Codes "sent by SMS" go to the outbox: printed on the console and read
 * with lastCode(phone).
 */
public final class StubServer {

    static final String[] MONTHS = {"january", "february", "march", "april", "may", "june", "july",
            "august", "september", "october", "november", "december"};

    static class User {
        String phone, name, gender, password;
        boolean verified;
    }

    static class Taxpayer {
        String bin, name, phone, password;
        Map<String, String> months;
    }

    static class Officer {
        String id, email, password;
    }

    static class Seed {
        List<User> users;
        List<Taxpayer> taxpayers;
        List<Officer> officers;
        Map<String, Map<String, String>> newBins, oldBins;
        List<Map<String, String>> officerList;
    }

    private static StubServer running;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> outbox = new HashMap<>();
    private final Path dir;
    private Seed seed;
    private HttpServer http;
    private HttpsServer https;

    private StubServer(Path dir) {
        this.dir = dir;
    }

    /** Starts the server once for this class loader (ports 80 and 443) and returns it. */
    public static synchronized StubServer start() throws Exception {
        if (running == null) {
            StubServer server = new StubServer(Paths.get(System.getProperty("stub.data", "stubs")));
            server.reset();
            server.listen();
            running = server;
        }
        return running;
    }

    /** The last code sent to this phone number, or null. */
    public static synchronized String lastCode(String phone) {
        return running.outbox.get(phone);
    }

    /** Puts every account, password and monthly return back as the data file has them. */
    public synchronized void reset() throws IOException {
        try (Reader reader = Files.newBufferedReader(dir.resolve("seed.json"), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(reader, Seed.class);
        }
        outbox.clear();
    }

    private void listen() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        char[] password = "changeit".toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        http = HttpServer.create(new InetSocketAddress(80), 0);
        https = HttpsServer.create(new InetSocketAddress(443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        http.createContext("/", this::handle);
        https.createContext("/", this::handle);
        http.start();
        https.start();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
        int status = 200;
        String type = "application/json";
        byte[] body;
        Object reply = host.equals("bin-lookup.example") ? lookUpBin(path, params.get("bin")) : answer(path, params);
        if (reply instanceof byte[]) {
            type = "text/plain";
            body = (byte[]) reply;
        } else if (reply != null) {
            body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        } else {
            Path file = page(host, path);
            if (file == null) {
                status = 404;
                type = "text/plain";
                body = "Not found".getBytes(StandardCharsets.UTF_8);
            } else {
                type = file.toString().endsWith(".png") ? "image/png" : "text/html; charset=utf-8";
                body = Files.readAllBytes(file);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The reply to one of the services' paths: a JSON value, plain text as bytes, or null for a page. */
    private Object answer(String path, Map<String, String> f) {
        String[] part = path.substring(1).split("/", -1);
        String arg = part.length > 1 ? part[1] : "";
        User user;
        Taxpayer taxpayer;
        Officer officer;
        switch (part[0]) {
            case "user-singup":
                if (user(f.get("phone")) != null) {
                    return response("no");
                }
                user = new User();
                user.phone = f.get("phone");
                user.name = f.get("user_name");
                user.gender = f.get("gender");
                user.password = f.get("cpass");
                seed.users.add(user);
                sendCode(user.phone);
                return response("Yes");
            case "user-varification":
                user = user(f.get("phone"));
                if (user == null || !codeMatches(user.phone, f.get("varification_cod"))) {
                    return response("no");
                }
                user.verified = true;
                return response("yes");
            case "user-login":
                user = user(f.get("phone"));
                if (user == null) {
                    return response("nno");
                } else if (!user.password.equals(f.get("pass"))) {
                    return response("no");
                } else if (!user.verified) {
                    sendCode(user.phone);
                    return response("yess");
                }
                return response("yes");
            case "check-varification-code":
                return response(codeMatches(f.get("phoneno"), f.get("varification_code")) ? "yes" : "no");
            case "set-password":
                user = user(f.get("phoneno"));
                if (user == null) {
                    return response("no");
                }
                user.password = f.get("cpass");
                return response("yes");
            case "resend-sms":
                if (user(arg) == null) {
                    return response("no");
                }
                sendCode(arg);
                return ("SMS ACCEPTED: 1 message queued for " + arg).getBytes(StandardCharsets.UTF_8);
            case "profile":
                List<Map<String, String>> profile = new ArrayList<>();
                user = user(arg);
                if (user != null) {
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("USERNAME", user.name);
                    row.put("GENDER", user.gender);
                    profile.add(row);
                }
                return profile;
            case "profile-update":
                user = user(arg);
                if (user == null) {
                    return response("no");
                }
                user.name = f.get("user_name");
                user.gender = f.getOrDefault("gender", user.gender);
                return response("yes");
            case "officer_list":
                return seed.officerList;
            case "one-to-fifteen-notice":
            case "sixteen-to-thirty-notice":
                taxpayer = taxpayer(arg);
                String lastMonth = MONTHS[LocalDate.now().minusMonths(1).getMonthValue() - 1];
                return response(taxpayer != null && !"0".equals(taxpayer.months.get(lastMonth)) ? "yes" : "no");
            case "all-month-report":
                List<Map<String, String>> report = new ArrayList<>();
                taxpayer = taxpayer(arg);
                if (taxpayer != null) {
                    Map<String, String> months = new LinkedHashMap<>();
                    for (String month : MONTHS) {
                        months.put(month, taxpayer.months.get(month));
                    }
                    report.add(months);
                }
                return report;
            case "taxpayer-profile":
                taxpayer = taxpayer(arg);
                Map<String, String> name = new HashMap<>();
                if (taxpayer != null) {
                    name.put("taxpayer_name", taxpayer.name);
                }
                return name;
            case "check-old-pass":
                taxpayer = taxpayer(arg);
                return response(taxpayer != null && taxpayer.password.equals(f.get("old_pass")) ? "yes" : "no");
            case "new-password-set":
                taxpayer = taxpayer(f.get("bin_no"));
                if (taxpayer == null) {
                    return response("no");
                }
                taxpayer.password = f.get("cpass");
                return response("yes");
            case "all-officer-report":
                Map<String, String> counts = new LinkedHashMap<>();
                for (String month : MONTHS) {
                    int count = 0;
                    for (Taxpayer each : seed.taxpayers) {
                        count += "0".equals(each.months.get(month)) ? 0 : 1;
                    }
                    counts.put(month, String.valueOf(count));
                }
                return List.of(counts);
            case "check-officer-old-pass":
                officer = officer(f.get("email"));
                return response(officer != null && officer.password.equals(f.get("old_offecer_pass")) ? "yes" : "no");
            case "officer-new-password-set":
                officer = officer(f.get("email_address"));
                if (officer == null) {
                    return response("no");
                }
                officer.password = f.get("cpass");
                return response("yes");
            case "taxpayer-login":
                taxpayer = null;
                for (Taxpayer each : seed.taxpayers) {
                    if (each.phone.equals(f.get("username")) && each.password.equals(f.get("pass"))) {
                        taxpayer = each;
                    }
                }
                if (taxpayer == null) {
                    return response("no");
                }
                sendCode(taxpayer.phone);
                return response(taxpayer.bin);
            case "taxpayer-active":
                for (Taxpayer each : seed.taxpayers) {
                    if (each.phone.equals(f.get("phoneno")) && codeMatches(each.phone, f.get("varification_code"))) {
                        return response(each.bin);
                    }
                }
                return response("no");
            case "office-login-chack":
                officer = officer(f.get("Uemail"));
                if (officer == null || !officer.password.equals(f.get("Upass"))) {
                    return response("no");
                }
                Map<String, String> uid = new HashMap<>();
                uid.put("uid", officer.id);
                return uid;
            default:
                return null;
        }
    }

    /**
     * BIN lookups: /new/... and /old/... answer under "new_info_info" and "old_info_info"; the "east"
     * paths answer both under "new_info_info". An unknown BIN gets an empty object.
     */
    private Object lookUpBin(String path, String bin) {
        boolean old = path.contains("/old/");
        Map<String, String> record = (old ? seed.oldBins : seed.newBins).get(bin);
        Map<String, Object> reply = new HashMap<>();
        if (record != null) {
            Map<String, String> info = new LinkedHashMap<>(record);
            info.put(old ? "BinNumber" : "BIN", bin);
            reply.put(old && !path.startsWith("/east/") ? "old_info_info" : "new_info_info", info);
        }
        return reply;
    }

    private Path page(String host, String path) {
        for (String name : new String[]{path, path + ".html", path + "index.html"}) {
            Path file = dir.resolve("pages").resolve(host + name).normalize();
            if (file.startsWith(dir.resolve("pages")) && Files.isRegularFile(file)) {
                return file;
            }
        }
        return null;
    }

    private void sendCode(String phone) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        outbox.put(phone, code);
        System.out.println("[SMS to " + phone + "] Your VAT Online verification code is " + code);
    }

    private boolean codeMatches(String phone, String code) {
        return code != null && code.equals(outbox.get(phone));
    }

    private User user(String phone) {
        for (User each : seed.users) {
            if (each.phone.equals(phone)) {
                return each;
            }
        }
        return null;
    }

    private Taxpayer taxpayer(String bin) {
        for (Taxpayer each : seed.taxpayers) {
            if (each.bin.equals(bin)) {
                return each;
            }
        }
        return null;
    }

    private Officer officer(String email) {
        for (Officer each : seed.officers) {
            if (each.email.equals(email)) {
                return each;
            }
        }
        return null;
    }

    private static Map<String, String> response(String value) {
        Map<String, String> reply = new HashMap<>();
        reply.put("response", value);
        return reply;
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> fields = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=", 2);
                fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return fields;
    }
}
