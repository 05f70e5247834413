package re.touchwa.connectIn.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stands in for the connectIn event backend (REST server) on http://localhost:8089: login, full
 * event, event update since a time, news, poll details and vote (Volley, with the API token), beacon
 * impressions start/stop (Ion), the tweet search and user timeline asked by the Twitter stand-in,
 * and the placeholder images and PDFs under /files/. Data: stubs/server/sample-event.json, read
 * relative to the working directory (the project root). Item types for put/delete/get are the list
 * keys of that file: courses, speakers, locations, venues, exhibitors, posters, sponsors, polls,
 * categories, press_releases.
 */
public class EventServer {

    private static final int PORT = 8089;
    private static final String TOKEN = "Token token=\"YOUR_API_TOKEN\"";
    private static final String JSON = "application/json; charset=utf-8";
    private static EventServer instance;

    private final HttpServer server;
    private final EventState state;

    private EventServer() throws IOException, JSONException {
        byte[] data = Files.readAllBytes(Paths.get("stubs/server/sample-event.json"));
        state = new EventState(new JSONObject(new String(data, StandardCharsets.UTF_8)));
        server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server with fresh sample data, or returns the one already running. */
    public static synchronized EventServer start() {
        if (instance == null) {
            try {
                instance = new EventServer();
            } catch (IOException | JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public static synchronized void stop() {
        if (instance != null) instance.server.stop(0);
        instance = null;
    }

    /** Adds or replaces an item (by its "id") and marks it changed; a poll holds start/end in seconds. */
    public void put(String type, JSONObject item) throws JSONException {
        state.put(type, item);
    }

    /** Removes an item and records its tombstone (news have none). */
    public void delete(String type, String id) throws JSONException {
        state.delete(type, id);
    }

    /** A copy of the stored item, or null. */
    public JSONObject get(String type, String id) throws JSONException {
        return state.get(type, id);
    }

    /** The impressions received, each with its id and, once stopped, ending_time. */
    public JSONArray impressions() {
        return state.impressions();
    }

    private void handle(HttpExchange ex) throws IOException {
        // Routing uses the method and the path only, so the query string never changes which
        // branch runs.
        String route = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher m;
        try {
            JSONObject answer;
            if (route.startsWith("GET /files/")) {
                boolean pdf = route.endsWith(".pdf");
                // Any name ending in .pdf or .png gets the same generated file; the rest of the
                // path is not looked at.
                if (pdf || route.endsWith(".png")) send(ex, 200, pdf ? "application/pdf" : "image/png", pdf ? pdf() : png());
                else send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            } else if (route.equals("POST /api/v1/impressions/start")) {
                answer = state.startImpression(new JSONObject(body));
            } else if (route.equals("POST /api/v1/impressions/stop")) {
                answer = state.stopImpression(new JSONObject(body));
            } else if (route.equals("GET /api/v1/tweets/search")) {
                answer = state.tweets(query.getOrDefault("q", ""), null);
            } else if (route.equals("GET /api/v1/tweets/user_timeline")) {
                answer = state.tweets(null, query.get("screen_name"));
            } else if (!TOKEN.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                answer = new JSONObject().put("meta", new JSONObject().put("code", 401)).put("message", "Non autorizzato.");
                send(ex, 401, JSON, answer.toString().getBytes(StandardCharsets.UTF_8));
                return;
            } else if ((m = match("POST /api/v1/events/([^/]+)/login", route)) != null && state.isEvent(m.group(1))) {
                answer = state.login(new JSONObject(body));
            } else if ((m = match("GET /api/v1/events/([^/]+)", route)) != null && state.isEvent(m.group(1))) {
                answer = new JSONObject().put("event", state.event(-1));
            } else if ((m = match("GET /api/v1/events/([^/]+)/updates/(\\d+)", route)) != null && state.isEvent(m.group(1))) {
                answer = state.update(Long.parseLong(m.group(2)));
            } else if (route.equals("GET /api/v1/press_releases") && state.isEvent(query.get("event_id"))) {
                answer = state.news();
            } else if ((m = match("GET /api/v1/polls/([^/]+)/([^/]+)", route)) != null && state.isEvent(m.group(1))) {
                answer = state.poll(m.group(2));
            } else if ((m = match("POST /api/v1/polls/([^/]+)/([^/]+)", route)) != null && state.isEvent(m.group(1))) {
                answer = state.vote(m.group(2), new JSONObject(body));
            } else {
                answer = EventState.error("Risorsa non trovata.");
            }
            send(ex, 200, JSON, answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            send(ex, 200, JSON, ("{\"meta\":{\"code\":400},\"message\":\"Richiesta non valida.\"}").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Matcher match(String regex, String route) {
        Matcher m = Pattern.compile(regex).matcher(route);
        return m.matches() ? m : null;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // The length given is the byte count, so the whole body must be built before the headers
        // are sent.
        ex.sendResponseHeaders(code, data.length);
        ex.getResponseBody().write(data);
        ex.close();
    }

    /** A 16x16 one-colour PNG. */
    private static byte[] png() throws IOException {
        int size = 16;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < size; y++) {
                z.write(0);
                for (int x = 0; x < size; x++) z.write(new byte[]{0x1e, (byte) 0x88, (byte) 0xe5});
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(name);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A one-page PDF showing the event name. */
    private static byte[] pdf() {
        String text = "BT /F1 24 Tf 72 760 Td (connectIn 2026) Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1)
                .append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
