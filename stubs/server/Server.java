// Stand-in for the hotel's server (which can't be had): a small working replacement on this machine.
// HTTP on 127.0.0.1:8765 answers every endpoint the app calls (path "/" + the UrlUtils constant's name
// in lower case, the lock service's /dms/app/... paths and /wx_prepay) from the records in Hotel,
// serves uploaded files (/files/...), the pictures (/img/<name>.png, generated) and pages (/pages/...)
// it hands out; the front-desk chat is a WebSocket on 127.0.0.1:8766 (Chat). /desk/... are the front
// desk's own calls, used by the static hooks below, so tests in any class loader reach one server.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class Server {

    public static final int HTTP_PORT = 8765, WS_PORT = 8766;
    public static final String BASE = "http://127.0.0.1:" + HTTP_PORT + "/";
    private static final Charset UTF8 = Charset.forName("UTF-8"), LATIN1 = Charset.forName("ISO-8859-1");

    private static boolean started;
    private static Hotel hotel;
    private static Chat chat;
    private static Path files;
    private static int uploads;
    private static final Set<String> failing = ConcurrentHashMap.newKeySet();

    private Server() {
    }

    /**
     * Starts the HTTP and WebSocket servers once; a later call (or one from another class loader) finds them running,
     * or starts them here when the other test run that held them has ended.
     */
    public static synchronized void start() {
        if (hotel != null || started && "1".equals(desk("ping").getString("code"))) return;
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", HTTP_PORT), 0);
            hotel = new Hotel(new String(read(Server.class.getResourceAsStream("/server/seed.json")), UTF8), BASE);
            files = Files.createTempDirectory("hotel-files");
            http.createContext("/", Server::handle);
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
            chat = new Chat(hotel, WS_PORT);
            chat.start();
        } catch (BindException e) {
            if (!"1".equals(desk("ping").getString("code"))) throw new IllegalStateException("port " + HTTP_PORT + " is taken", e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        started = true;
    }

    public static void main(String[] args) {
        start();
        System.out.println("hotel server stand-in: " + BASE + " and ws://127.0.0.1:" + WS_PORT);
    }

    // ---- static hooks for tests (the front desk's side) -----------------------------------------

    /** The last SMS code SENDCK issued for {@code mobile} (as the app sent it), or null. */
    public static String lastCode(String mobile) {
        return desk("code", "mobile", mobile).getString("data");
    }

    /** The front desk checks the guest of paid room order {@code orderSn} in to room {@code roomCode}. */
    public static boolean checkIn(String orderSn, String roomCode) {
        return "1".equals(desk("check_in", "order_sn", orderSn, "room_code", roomCode).getString("code"));
    }

    /** The hotel posts paper invoice {@code invoiceId}: the invoice history then shows it sent. */
    public static boolean sendInvoice(String invoiceId) {
        return "1".equals(desk("send_invoice", "invoice_id", invoiceId).getString("code"));
    }

    /** The front desk says {@code content} to guest {@code userId} over the chat. */
    public static void say(String userId, String content) {
        desk("say", "user_id", userId, "content", content);
    }

    /** A picture URL for the chat: served here, with "https" in its query so the app shows it as a picture. */
    public static String picture(String name) {
        return BASE + "img/" + name + ".png?https";
    }

    /** What guest {@code userId} said in the chat, oldest first. */
    public static List<String> heard(String userId) {
        JSONArray a = desk("heard", "user_id", userId).getJSONArray("data");
        return a == null ? new ArrayList<String>() : a.toJavaList(String.class);
    }

    /** The feedback guest {@code userId} sent (ADD_MESSAGE), oldest first. */
    public static List<String> feedback(String userId) {
        JSONArray a = desk("feedback", "user_id", userId).getJSONArray("data");
        return a == null ? new ArrayList<String>() : a.toJavaList(String.class);
    }

    /** The next call of endpoint {@code path} fails (HTTP 500), as when the network drops it. */
    public static void failNext(String path) {
        desk("fail", "path", path);
    }

    /** A room order (by order_sn or order_id) or a mall order (by order_id or goods_sn), or null. */
    public static JSONObject order(String id) {
        return desk("order", "id", id).getJSONObject("data");
    }

    private static JSONObject desk(String op, String... kv) {
        try {
            StringBuilder form = new StringBuilder();
            for (int k = 0; k < kv.length; k += 2) {
                form.append(k == 0 ? "" : "&").append(kv[k]).append('=').append(URLEncoder.encode(kv[k + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(BASE + "desk/" + op).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = c.getOutputStream();
            out.write(form.toString().getBytes(UTF8));
            out.close();
            return JSON.parseObject(new String(read(c.getInputStream()), UTF8));
        } catch (IOException e) {
            return Hotel.fail(String.valueOf(e));
        }
    }

    // ---- HTTP -----------------------------------------------------------------------------------

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = read(ex.getRequestBody());
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path.substring(5)));
                return;
            }
            if (path.startsWith("/files/")) {
                File f = files.resolve(new File(path).getName()).toFile();
                if (f.isFile()) send(ex, 200, Files.probeContentType(f.toPath()), Files.readAllBytes(f.toPath()));
                else send(ex, 404, "text/plain", "not found".getBytes(UTF8));
                return;
            }
            if (path.startsWith("/pages/")) {
                String[] p = path.split("/");
                String html = p.length > 3 ? hotel.page(p[2], p[3]) : null;
                if (html == null) send(ex, 404, "text/plain", "not found".getBytes(UTF8));
                else send(ex, 200, "text/html; charset=utf-8", html.getBytes(UTF8));
                return;
            }
            Map<String, String> form = new HashMap<String, String>();
            List<String> uploaded = new ArrayList<String>();
            parse(ex.getRequestURI().getRawQuery(), form);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), form, uploaded);
            } else {
                parse(new String(body, UTF8), form);
            }
            JSONObject r;
            String name = path.substring(1);
            if (failing.remove(name)) {
                send(ex, 500, "application/json; charset=utf-8", json(Hotel.fail("服务器错误")).getBytes(UTF8));
                return;
            }
            if (name.startsWith("desk/")) {
                r = frontDesk(name.substring(5), form);
            } else if (name.startsWith("address_list/address_id/")) {
                form.put("address_id", name.substring(name.lastIndexOf('/') + 1));
                r = hotel.call("address_id", form, uploaded);
            } else {
                r = hotel.call(name, form, uploaded);
            }
            if (r == null) send(ex, 404, "application/json; charset=utf-8", json(Hotel.fail("接口不存在")).getBytes(UTF8));
            else send(ex, 200, "application/json; charset=utf-8", json(r).getBytes(UTF8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", json(Hotel.fail("服务器错误")).getBytes(UTF8));
        }
    }

    /** Plain JSON: a record that appears twice in one answer is written out twice, never as a "$ref". */
    static String json(Object o) {
        return JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect);
    }

    private static JSONObject frontDesk(String op, Map<String, String> f) {
        if ("ping".equals(op)) return Hotel.ok("running");
        if ("code".equals(op)) return Hotel.ok("成功", hotel.code(f.get("mobile")));
        if ("check_in".equals(op)) return hotel.checkIn(f.get("order_sn"), f.get("room_code"));
        if ("heard".equals(op)) return Hotel.ok("成功", hotel.heard(f.get("user_id")));
        if ("feedback".equals(op)) return Hotel.ok("成功", hotel.feedback(f.get("user_id")));
        if ("order".equals(op)) return hotel.order(f.get("id"));
        if ("send_invoice".equals(op)) return hotel.sendInvoice(f.get("invoice_id"));
        if ("fail".equals(op)) {
            failing.add(f.get("path"));
            return Hotel.ok("成功");
        }
        if ("say".equals(op)) {
            chat.say(f.get("user_id"), f.get("content"));
            return Hotel.ok("成功");
        }
        return null;
    }

    private static void parse(String text, Map<String, String> form) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Fields go into {@code form}; every file part (whatever its name) is kept and its URL added to {@code uploaded}. */
    private static void multipart(byte[] body, String boundary, Map<String, String> form, List<String> uploaded) throws IOException {
        String all = new String(body, LATIN1);
        for (String part : all.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split), content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attribute(head, "name"), file = attribute(head, "filename");
            if (file == null) {
                if (name != null) form.put(name, new String(content.getBytes(LATIN1), UTF8));
                continue;
            }
            String ext = file.lastIndexOf('.') >= 0 ? file.substring(file.lastIndexOf('.')) : ".jpg";
            String stored;
            synchronized (Server.class) {
                stored = "up" + (++uploads) + ext.replaceAll("[^.A-Za-z0-9]", "");
            }
            Files.write(files.resolve(stored), content.getBytes(LATIN1));
            uploaded.add(BASE + "files/" + stored);
        }
    }

    private static String attribute(String head, String key) {
        int at = head.indexOf(" " + key + "=\"");
        if (at < 0) at = head.indexOf(";" + key + "=\"");
        if (at < 0) return null;
        int from = at + key.length() + 3;
        return new String(head.substring(from, head.indexOf('"', from)).getBytes(LATIN1), UTF8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    /** A small solid-colour PNG whose colour follows from its name. */
    private static byte[] png(String name) throws IOException {
        int w = 64, h = 48, rgb = name.hashCode() & 0x7f7f7f | 0x404040;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16 & 0xff);
                raw.write(rgb >> 8 & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(idat);
        z.write(raw.toByteArray());
        z.close();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(LATIN1);
        int n = data.length;
        png.write(new byte[]{(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n});
        png.write(t);
        png.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        png.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }
}
