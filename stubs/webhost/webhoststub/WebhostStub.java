/*
 * Working stand-in for the diabControl web host (actionZip.php and news.php), which can't be had:
 * an in-process HTTP server on 127.0.0.1 that speaks the protocol util.WebHandler uses. It keeps
 * the uploaded rows in memory under the transfer codes it hands out.
 */
package webhoststub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class WebhostStub {
    private static final String CODE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    private final HttpServer server;
    private final Map<String, List<String>> transfers = new ConcurrentHashMap<>();
    private final List<String> news;
    private final SecureRandom random = new SecureRandom();

    public WebhostStub(String... news) throws IOException {
        this.news = Arrays.asList(news);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/actionZip.php", this::action);
        server.createContext("/news.php", this::news);
        server.start();
    }

    /** The address to hand to WebHandler.setWebhostUrl. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void news(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        JSONObject answer = new JSONObject();
        JSONArray items = new JSONArray();
        items.addAll(news);
        answer.put("news", items);
        sendJson(exchange, answer);
    }

    private void action(HttpExchange exchange) throws IOException {
        Map<String, byte[]> parts = parseMultipart(exchange);
        String action = text(parts, "ACTION");
        JSONObject answer = new JSONObject();
        answer.put("action", action);
        answer.put("errorMsg", "");
        if ("post_data".equals(action) && parts.containsKey("zipFile")) {
            List<String> rows = unzipRows(parts.get("zipFile"));
            String code = newCode();
            transfers.put(code, rows);
            answer.put("transfer_code", code);
            answer.put("ctInserted", rows.size());
            sendJson(exchange, answer);
        } else if ("restore_data".equals(action) && transfers.containsKey(text(parts, "restore_code"))) {
            send(exchange, "application/zip", zipRows(transfers.get(text(parts, "restore_code"))));
        } else if ("kill_data".equals(action) && transfers.remove(text(parts, "kill_code")) != null) {
            sendJson(exchange, answer);
        } else if ("restore_data".equals(action) || "kill_data".equals(action)) {
            sendText(exchange, "Transfer-Code unbekannt.");
        } else {
            sendText(exchange, "Unbekannte Aktion.");
        }
    }

    private String newCode() {
        StringBuilder code = new StringBuilder();
        do {
            code.setLength(0);
            for (int i = 0; i < 8; i++) {
                code.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
            }
        } while (transfers.containsKey(code.toString()));
        return code.toString();
    }

    private static String text(Map<String, byte[]> parts, String name) {
        byte[] value = parts.get(name);
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }

    /** Splits a multipart/form-data body into its named parts, byte for byte. */
    private static Map<String, byte[]> parseMultipart(HttpExchange exchange) throws IOException {
        Map<String, byte[]> parts = new HashMap<>();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();
        Matcher boundaryMatch = contentType == null ? null : Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (boundaryMatch == null || !boundaryMatch.find()) {
            return parts;
        }
        // ISO-8859-1 maps every byte to one char, so offsets in the text are offsets in the body.
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundaryMatch.group(1);
        Pattern namePattern = Pattern.compile("name=\"([^\"]*)\"");
        int pos = raw.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            int next = raw.indexOf(delimiter, start);
            if (next < 0 || raw.startsWith("--", start)) {
                break;
            }
            String part = raw.substring(start, next);
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd >= 0) {
                Matcher name = namePattern.matcher(part.substring(0, headerEnd));
                if (name.find()) {
                    String content = part.substring(headerEnd + 4, part.length() - 2);
                    parts.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
                }
            }
            pos = next;
        }
        return parts;
    }

    private static List<String> unzipRows(byte[] zip) throws IOException {
        List<String> rows = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                if ("data".equals(entry.getName())) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                    for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                        if (!line.trim().isEmpty()) {
                            rows.add(line);
                        }
                    }
                }
            }
        }
        return rows;
    }

    private static byte[] zipRows(List<String> rows) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry("data"));
            for (String row : rows) {
                out.write((row + "\n").getBytes(StandardCharsets.UTF_8));
            }
            out.closeEntry();
        }
        return bytes.toByteArray();
    }

    private static void sendJson(HttpExchange exchange, JSONObject answer) throws IOException {
        send(exchange, "application/json", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void sendText(HttpExchange exchange, String message) throws IOException {
        send(exchange, "text/plain; charset=UTF-8", message.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
