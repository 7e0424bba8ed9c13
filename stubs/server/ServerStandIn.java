// Stand-in for the app's servers (the cards, branches and api hosts of Network/Api.kt, Urls.kt and
// APIClient.java): one small HTTP server on a free loopback port that answers every path Api.kt names
// from the data it holds (seeded from data.json beside this file) and serves the files it hands out.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class ServerStandIn {
    /** Rows are string maps with the JSON keys the app reads. Values starting with "/" are paths on this
     *  server and go out prefixed with baseUrl(). Batch dates (startdate, enddate) are yyyy-MM-dd;
     *  an account's batchid may list several batches, comma separated. */
    public final List<Map<String, String>> accounts = new CopyOnWriteArrayList<>(), batches = new CopyOnWriteArrayList<>(),
            cards = new CopyOnWriteArrayList<>(), content = new CopyOnWriteArrayList<>(), maps = new CopyOnWriteArrayList<>(),
            testimonials = new CopyOnWriteArrayList<>(), gallery = new CopyOnWriteArrayList<>(),
            branches = new CopyOnWriteArrayList<>(), pincodes = new CopyOnWriteArrayList<>(), appVersions = new CopyOnWriteArrayList<>();
    /** The OTP issued to each mobile number, with the device that asked for it. */
    public final Map<String, Map<String, String>> otps = new ConcurrentHashMap<>();
    /** Files served under their path (/files/..., /uploads/...): made content images and PDFs, uploads. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Requests served and SMS "sent". */
    public final List<String> log = new CopyOnWriteArrayList<>();
    /** The batch a newly registered account joins. */
    public volatile String registrationBatchid = "";

    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy"),
            END = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.US);
    private static final String[] DATA_KEYS = {"participent_id", "name", "mobile", "emailid", "batchid", "imeino", "model",
            "brand", "android", "otp", "otp_ganratetime", "otp_endtime", "otpactive", "efrom", "isactive", "edate", "auth_key",
            "end_date", "batchid1", "batchname", "location", "startdate", "enddate", "efrom1", "edate1", "isactive1", "batchtype",
            "profilepicture", "subcategoryid", "callme", "whatsapp", "direction", "linkedin", "designation", "emailid1"};
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private HttpServer http;

    public static ServerStandIn start() throws IOException {
        ServerStandIn s = new ServerStandIn();
        s.load();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        for (List<Map<String, String>> rows : s.all()) for (Map<String, String> row : rows) for (String v : row.values()) s.file(v);
        s.log("started at " + s.baseUrl());
        return s;
    }

    public String baseUrl() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** data.json: the file stubs/server/data.json under the working (project) directory, else the classpath resource server/data.json. */
    private void load() throws IOException {
        File f = new File("stubs/server/data.json");
        InputStream in = f.isFile() ? Files.newInputStream(f.toPath()) : ServerStandIn.class.getResourceAsStream("/server/data.json");
        if (in == null) throw new IOException("data.json not found: " + f.getAbsolutePath());
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(r).getAsJsonObject();
            Type rows = new TypeToken<List<LinkedHashMap<String, String>>>() {}.getType();
            String[] names = {"accounts", "batches", "cards", "content", "maps", "testimonials", "gallery", "branches", "pincodes", "appVersions"};
            for (int i = 0; i < names.length; i++) if (root.has(names[i])) all().get(i).addAll(gson.<List<Map<String, String>>>fromJson(root.get(names[i]), rows));
            registrationBatchid = root.get("registrationBatchid").getAsString();
        }
    }

    private List<List<Map<String, String>>> all() {
        return Arrays.asList(accounts, batches, cards, content, maps, testimonials, gallery, branches, pincodes, appVersions);
    }

    private void log(String line) {
        log.add(line);
        System.out.println("[server] " + line);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            log(method + " " + ex.getRequestURI());
            Object reply;
            if (path.equals("/api/digitelcard/") && method.equals("GET")) reply = checkMobile(q);
            else if (path.equals("/api/digitelcard/") && q.containsKey("otp")) reply = verifyOtp(q);
            else if (path.equals("/api/digitelcard/")) reply = sendOtp(q);
            else if (path.equals("/api/CheckBranch/checkbranch")) reply = lookup(branches, "branchcode", q.get("licbranchcode"));
            else if (path.equals("/api/CheckPincode/CheckPincode")) reply = lookup(pincodes, "pincode", q.get("pincode"));
            else if (path.equals("/api/RegisteredAuto")) reply = register(q);
            else if (path.equals("/api/AutoCustomerProfile")) reply = upload(parts(body, ex.getRequestHeaders().getFirst("Content-Type")));
            else if (path.equals("/api/digi_contentlist")) reply = list(q);
            else if (path.equals("/api/AutoCustomerProfile/deletecontent")) reply = delete(q);
            else if (path.equals("/api/chkappver")) reply = reply("Success", true, "Data", find(appVersions, "productid", q.get("productid")));
            else if (path.startsWith("/card/")) {
                send(ex, 200, "text/html; charset=utf-8", card(path.substring(6)));
                return;
            } else {
                byte[] data = file(path);
                if (data != null) send(ex, 200, Objects.requireNonNullElse(URLConnection.guessContentTypeFromName(path), "application/octet-stream"), data);
                else send(ex, 404, "application/json", gson.toJson(reply("Message", "Not Found")).getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- checkMobile, OTP, registration

    private Map<String, Object> checkMobile(Map<String, String> q) {
        Map<String, String> acc = first(accounts, "mobile", q.get("personalcontact"));
        if (acc == null) return reply("Message", "New User");
        if (!"1".equals(acc.get("isactive"))) return reply("Message", "User Not Found");
        List<Map<String, String>> own = batchesOf(acc);
        if (!Objects.equals(acc.get("imeino"), q.get("imeino"))) return reply("Message", "Device Not Match", "Data", dataRows(acc, own));
        LocalDate today = LocalDate.now();
        if (own.stream().noneMatch(b -> !today.isBefore(date(b, "startdate")) && !today.isAfter(date(b, "enddate")))) {
            boolean waiting = own.isEmpty() || own.stream().anyMatch(b -> today.isBefore(date(b, "startdate")));
            return reply("Message", waiting ? "Please Wait For Batch Start" : "Your Application Expire");
        }
        List<String> ids = own.stream().map(b -> b.get("batchid")).collect(Collectors.toList());
        List<Map<String, String>> visible = content.stream()
                .filter(c -> ids.contains(c.get("batchid")) || "509".equals(c.get("eventid")) || "510".equals(c.get("eventid")))
                .collect(Collectors.toList());
        LocalDate since = parse(q.get("edate"));
        List<String> visibleIds = visible.stream().map(c -> c.get("content_id")).collect(Collectors.toList());
        Map<String, String> device = new LinkedHashMap<>();
        for (String k : new String[]{"imeino", "brand", "model", "android"}) device.put(k, acc.get(k));
        return reply("Message", "Success", "Data", dataRows(acc, own),
                "Data1", abs(find(cards, "customerid", acc.get("participent_id"))),
                "Data2", abs(visible.stream().filter(c -> since == null || parse(c.get("edate")) == null || !parse(c.get("edate")).isBefore(since)).collect(Collectors.toList())),
                "Data3", abs(maps.stream().filter(m -> visibleIds.contains(m.get("contentid"))).collect(Collectors.toList())),
                "Data4", List.of(device));
    }

    private List<Map<String, String>> dataRows(Map<String, String> acc, List<Map<String, String>> own) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> b : own.isEmpty() ? List.of(Map.of("batchid", "")) : own) {
            Map<String, String> row = new LinkedHashMap<>(acc);
            row.put("batchid", b.get("batchid"));
            row.put("batchid1", b.get("batchid"));
            for (String k : new String[]{"batchname", "location", "startdate", "enddate", "batchtype", "subcategoryid"}) row.put(k, b.getOrDefault(k, ""));
            row.put("isactive1", b.getOrDefault("isactive", ""));
            row.put("end_date", b.containsKey("enddate") ? date(b, "enddate").format(END) : "");
            row.put("emailid1", acc.get("emailid"));
            for (String k : DATA_KEYS) row.putIfAbsent(k, "");
            rows.add(row);
        }
        return abs(rows);
    }

    private Map<String, Object> sendOtp(Map<String, String> q) {
        String mobile = q.getOrDefault("personalcontact", "");
        if (mobile.isEmpty()) return reply("Message", "Mobile Number Required");
        Map<String, String> otp = new HashMap<>(q);
        otp.put("otp", String.format("%04d", random.nextInt(10000)));
        otps.put(mobile, otp);
        log("SMS to " + mobile + ": " + otp.get("otp") + " is your OTP to log in.");
        return reply("Message", "OTP Sent");
    }

    private Map<String, Object> verifyOtp(Map<String, String> q) {
        Map<String, String> issued = otps.get(q.get("personalcontact"));
        if (issued == null) return reply("Success", false, "Message", "Not Found");
        if (!issued.get("otp").equals(q.get("otp"))) return reply("Success", false, "Message", "Otp Not Match");
        otps.remove(q.get("personalcontact"));
        Map<String, String> acc = first(accounts, "mobile", q.get("personalcontact"));
        if (acc != null && !Objects.equals(acc.get("imeino"), q.get("imeino"))) {
            acc.put("imeino", q.getOrDefault("imeino", ""));
            for (String[] k : new String[][]{{"brand", "bg_device_brand"}, {"model", "bg_device_model"}, {"android", "android_ver"}})
                acc.put(k[0], issued.getOrDefault(k[1], ""));
            log("account " + acc.get("participent_id") + " moved to device " + acc.get("imeino"));
        }
        return reply("Success", true, "Message", "Sucess");
    }

    private Map<String, Object> register(Map<String, String> q) {
        if (first(accounts, "mobile", q.get("personalcontact")) != null) return reply("Success", "false", "Message", "Mobile Already Registered");
        Map<String, String> acc = new LinkedHashMap<>();
        acc.put("participent_id", next(accounts, "participent_id"));
        String[][] keys = {{"name", "customername"}, {"mobile", "personalcontact"}, {"emailid", "emailid"}, {"pincode", "pincode"},
                {"birthdate", "birthdate"}, {"licbranchcode", "licbranchcode"}, {"designation", "designation"}, {"stateid", "stateid"},
                {"cityid", "cityid"}, {"branchid", "branchid"}, {"divisionid", "divisionid"}, {"imeino", "imeino"},
                {"brand", "bg_device_brand"}, {"model", "bg_device_model"}, {"android", "android_ver"}, {"product_code", "product_code"}};
        for (String[] k : keys) acc.put(k[0], q.getOrDefault(k[1], ""));
        acc.put("batchid", registrationBatchid);
        acc.put("isactive", "1");
        acc.put("auth_key", UUID.randomUUID().toString().replace("-", ""));
        acc.put("efrom", LocalDate.now().format(DMY));
        acc.put("profilepicture", "");
        accounts.add(acc);
        log("registered account " + acc.get("participent_id") + " for " + acc.get("mobile"));
        return reply("Success", "true", "Message", "Registered", "Data", dataRows(acc, batchesOf(acc)),
                "Data1", abs(find(cards, "customerid", acc.get("participent_id"))));
    }

    // ---- uploads, testimonials and gallery

    private Map<String, Object> upload(Map<String, Object[]> parts) {
        Object[] file = parts.get("imagefile");
        String path = null;
        if (file != null) {
            path = "/uploads/" + (files.size() + 1) + "-" + String.valueOf(file[0]).replaceAll("[^A-Za-z0-9._-]", "_");
            files.put(path, (byte[]) file[1]);
        }
        boolean profile = parts.containsKey("Content");
        Object[] text = parts.get(profile ? "Content" : "Content1");
        if (text == null) return reply("Success", "false", "Message", "Content Required");
        JsonObject c = JsonParser.parseString(new String((byte[]) text[1], StandardCharsets.UTF_8)).getAsJsonObject();
        Map<String, String> acc = first(accounts, "participent_id", str(c, "customerid"));
        if (acc == null) return reply("Success", "false", "Message", "Customer Not Found");
        if (profile) {
            if (path == null) return reply("Success", "false", "Message", "Image Required");
            acc.put("profilepicture", path);
            return reply("Success", "true", "Message", "Profile Updated");
        }
        boolean testimonial = !"2".equals(str(c, "type"));
        List<Map<String, String>> rows = testimonial ? testimonials : gallery;
        String idKey = testimonial ? "testimonialid" : "galleryid", id = str(c, "id");
        Map<String, String> row;
        if (id.isEmpty() || id.equals("0")) {
            if (path == null) return reply("Success", "false", "Message", "Image Required");
            row = new LinkedHashMap<>();
            row.put(idKey, next(rows, idKey));
            row.put("customerid", acc.get("participent_id"));
            row.put("isdelete", "0");
            rows.add(row);
        } else {
            row = rows.stream().filter(r -> id.equals(r.get(idKey)) && acc.get("participent_id").equals(r.get("customerid"))).findFirst().orElse(null);
            if (row == null) return reply("Success", "false", "Message", "Not Found");
        }
        if (path != null) row.put("imageurl", path);
        if (testimonial) {
            row.put("name", str(c, "heading").trim());
            row.put("testimonialdes", str(c, "description").trim());
        } else {
            row.put("imagedesc", str(c, "description").trim());
            row.putIfAbsent("gender", "");
            row.put("edate", LocalDate.now().format(DMY));
        }
        return reply("Success", "true", "Message", "Uploaded Successfully");
    }

    private Map<String, Object> list(Map<String, String> q) {
        Map<String, String> acc = first(accounts, "auth_key", q.get("auth_key"));
        if (acc == null) return reply("Success", "false", "Message", "Invalid Key", "Data", List.of());
        return reply("Success", "true", "Message", "Success", "Data",
                abs(find("2".equals(q.get("type")) ? gallery : testimonials, "customerid", acc.get("participent_id"))));
    }

    private Map<String, Object> delete(Map<String, String> q) {
        Map<String, String> acc = first(accounts, "auth_key", q.get("auth_key"));
        boolean g = "2".equals(q.get("type"));
        boolean removed = acc != null && (g ? gallery : testimonials).removeIf(r ->
                r.get(g ? "galleryid" : "testimonialid").equals(q.get("id")) && r.get("customerid").equals(acc.get("participent_id")));
        return removed ? reply("Status", "1", "Message", "Deleted Successfully") : reply("Status", "0", "Message", "Not Found");
    }

    private byte[] card(String urlid) {
        Map<String, String> card = first(cards, "urlid", urlid);
        Map<String, String> acc = card == null ? null : first(accounts, "participent_id", card.get("customerid"));
        String html = acc == null ? "<html><body>Card not found</body></html>"
                : "<html><body><h1>" + acc.get("name") + "</h1><p>" + acc.get("designation") + "</p><p>" + acc.get("mobile")
                + "</p><p>" + acc.get("emailid") + "</p></body></html>";
        return html.getBytes(StandardCharsets.UTF_8);
    }

    // ---- files: content images as PNG in the row's colour, PDFs with the row's heading

    private byte[] file(String path) {
        if (path == null || !path.startsWith("/")) return null;
        byte[] have = files.get(path);
        if (have != null || !path.startsWith("/files/")) return have;
        for (List<Map<String, String>> rows : all())
            for (Map<String, String> row : rows)
                if (row.containsValue(path)) {
                    byte[] made = path.endsWith(".pdf") ? pdf(row.getOrDefault("heading_name", path)) : png(row.get("color"), rows == content);
                    files.put(path, made);
                    return made;
                }
        return null;
    }

    /** A content template is 1200 px, the size the app's card drawing is laid out for, with the slot where it
     *  draws the agent's photo beneath the template (320x310 at 15,785) left clear; other images are 600 px. */
    private static byte[] png(String color, boolean template) {
        int size = template ? 1200 : 600;
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color != null && color.matches("#[0-9A-Fa-f]{6}") ? Color.decode(color) : Color.GRAY);
        g.fillRect(0, 0, size, size);
        if (template) {
            g.setBackground(new Color(0, true));
            g.clearRect(15, 785, 320, 310);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static byte[] pdf(String title) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Document doc = new Document();
            PdfWriter.getInstance(doc, out);
            doc.open();
            doc.add(new Paragraph(title));
            doc.close();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- helpers

    private List<Map<String, String>> batchesOf(Map<String, String> acc) {
        List<String> ids = Arrays.asList(acc.getOrDefault("batchid", "").split(","));
        return batches.stream().filter(b -> ids.contains(b.get("batchid"))).collect(Collectors.toList());
    }

    private static LocalDate date(Map<String, String> row, String key) {
        return LocalDate.parse(row.get(key));
    }

    private static LocalDate parse(String dmy) {
        try {
            return LocalDate.parse(dmy, DMY);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Map<String, String> first(List<Map<String, String>> rows, String key, String value) {
        return rows.stream().filter(r -> value != null && value.equals(r.get(key))).findFirst().orElse(null);
    }

    private static List<Map<String, String>> find(List<Map<String, String>> rows, String key, String value) {
        return rows.stream().filter(r -> value != null && value.equals(r.get(key))).collect(Collectors.toList());
    }

    private static String next(List<Map<String, String>> rows, String key) {
        return String.valueOf(rows.stream().mapToInt(r -> Integer.parseInt(r.get(key))).max().orElse(0) + 1);
    }

    private Map<String, Object> lookup(List<Map<String, String>> rows, String key, String value) {
        List<Map<String, String>> found = find(rows, key, value);
        return found.isEmpty() ? reply("Success", false, "Message", "Not Found", "Data", found) : reply("Success", true, "Message", "Success", "Data", found);
    }

    /** Copies of the rows with this server's paths made absolute. */
    private List<Map<String, String>> abs(List<Map<String, String>> rows) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : rows) {
            Map<String, String> copy = new LinkedHashMap<>(r);
            copy.replaceAll((k, v) -> v != null && v.startsWith("/") ? baseUrl() + v : v);
            out.add(copy);
        }
        return out;
    }

    private Map<String, Object> reply(Object... pairs) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("Status", 1);
        r.put("Currentdate", LocalDate.now().format(DMY));
        for (int i = 0; i < pairs.length; i += 2) r.put((String) pairs[i], pairs[i + 1]);
        return r;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            q.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    /** multipart/form-data: part name -> {file name or null, bytes}. */
    private static Map<String, Object[]> parts(byte[] body, String contentType) {
        Map<String, Object[]> parts = new HashMap<>();
        if (contentType == null || !contentType.contains("boundary=")) return parts;
        byte[] delim = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length + 2, end = indexOf(body, delim, start);
            if (end < 0) break;
            int split = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (split < 0 || split > end) break;
            String headers = new String(body, start, split - start, StandardCharsets.UTF_8);
            String name = attr(headers, "name");
            if (name != null) parts.put(name, new Object[]{attr(headers, "filename"), Arrays.copyOfRange(body, split + 4, end - 2)});
            at = end;
        }
        return parts;
    }

    private static String attr(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        return i < 0 ? null : headers.substring(i + key.length() + 3, headers.indexOf('"', i + key.length() + 3));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
