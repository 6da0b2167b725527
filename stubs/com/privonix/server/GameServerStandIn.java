// Stand-in for the game's own server (a plain stand-in): a loopback HTTP server on 127.0.0.1.
// The three GameEvent "/add" paths keep each posted JSON and answer {"code":200}, or {"code":500}
// keeping nothing while `refuse` is set. The TranslationMgr paths read the multipart form:
// addGameChinese keeps the upload (URL-decoded fields) by before_translation and echoes it;
// isExistBeforeTranslation says whether that text was uploaded and gives its after_translation.
package com.privonix.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okio.Okio;

public class GameServerStandIn {
    public static final String AD_EVENT_PATH = "/jeecg-boot/gameevent/gameEvents/add";
    public static final String AD_PAID_PATH = "/jeecg-boot/gameadpaidevent/gameAdPaidEvent/add";
    public static final String WATCH_AD_PATH = "/jeecg-boot//watchadpayitem/watchAdPayItem/add";
    public static final String CHECK_PATH = "/api/game_chinese/isExistBeforeTranslation";
    public static final String UPLOAD_PATH = "/api/game_chinese/addGameChinese";
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    /** Posted JSON bodies by event path (the three /add paths). */
    public final Map<String, List<String>> events = new ConcurrentHashMap<>();
    /** Uploaded translations: before_translation -> all URL-decoded form fields. */
    public final Map<String, Map<String, String>> translations = new ConcurrentHashMap<>();
    /** When set, the event paths answer {"code":500} and keep nothing. */
    public volatile boolean refuse;
    private HttpServer server;

    public static GameServerStandIn start(int port) throws IOException {
        GameServerStandIn s = new GameServerStandIn();
        for (String path : new String[] {AD_EVENT_PATH, AD_PAID_PATH, WATCH_AD_PATH}) {
            s.events.put(path, new CopyOnWriteArrayList<String>());
        }
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            JsonObject out = new JsonObject();
            List<String> kept = events.get(path);
            if (kept != null) {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                if (!refuse) {
                    kept.add(body);
                }
                out.addProperty("code", refuse ? 500 : 200);
            } else if (path.equals(CHECK_PATH) || path.equals(UPLOAD_PATH)) {
                Map<String, String> form = readForm(ex);
                JsonObject data = new JsonObject();
                String before = form.get("before_translation");
                if (path.equals(UPLOAD_PATH)) {
                    if (before != null) {
                        translations.put(before, form);
                    }
                    for (Map.Entry<String, String> e : form.entrySet()) {
                        data.addProperty(e.getKey(), e.getValue());
                    }
                } else {
                    Map<String, String> up = before == null ? null : translations.get(before);
                    data.addProperty("isExistBeforeTranslation", up != null);
                    String after = up == null ? null : up.get("after_translation");
                    if (after != null && !after.isEmpty()) {
                        data.addProperty("translation_json", after);
                    }
                }
                out.addProperty("code", 1);
                out.add("data", data);
            } else {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> readForm(HttpExchange ex) throws IOException {
        Map<String, String> form = new ConcurrentHashMap<>();
        MediaType type = MediaType.parse(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
        String boundary = type == null ? null : type.parameter("boundary");
        if (boundary == null) {
            return form;
        }
        try (MultipartReader reader = new MultipartReader(Okio.buffer(Okio.source(ex.getRequestBody())), boundary)) {
            MultipartReader.Part part;
            while ((part = reader.nextPart()) != null) {
                Matcher m = NAME.matcher(String.valueOf(part.headers().get("Content-Disposition")));
                String value = part.body().readUtf8();
                if (m.find()) {
                    form.put(m.group(1), decode(value));
                }
            }
        }
        return form;
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return value;
        }
    }
}
