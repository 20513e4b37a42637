// Part of the replacement server for the app's backend (a stand-in): one request as the app sent it.
package server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Req {
    public final String method, path;
    public final Map<String, String> form = new LinkedHashMap<>();
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final Map<String, String> fileNames = new LinkedHashMap<>();

    Req(String method, String path) { this.method = method; this.path = path; }

    public String p(String name) { String v = form.get(name); return v == null ? "" : v; }
    public boolean has(String name) { return form.containsKey(name) || files.containsKey(name); }
    public byte[] file(String name) { return files.get(name); }
    public String fileName(String name) { return fileNames.get(name); }
    public String action() { return p("Action"); }
    /** The app sends the device id as DeviceId or Deviceid, by Action. */
    public String device() { return has("DeviceId") ? p("DeviceId") : p("Deviceid"); }

    @Override public String toString() { return method + " " + path + " " + form + (files.isEmpty() ? "" : " files=" + fileNames); }

    void parseUrlEncoded(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            form.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
        }
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); }
        catch (IllegalArgumentException e) { return s; } // a value the app did not encode
    }

    /** multipart/form-data: parts with Content-Disposition name and optional filename. */
    void parseMultipart(byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1), sep = "--" + boundary;
        int at = all.indexOf(sep);
        while (at >= 0) {
            int start = at + sep.length();
            if (all.startsWith("--", start)) break;
            int next = all.indexOf("\r\n" + sep, start);
            if (next < 0) break;
            String part = all.substring(start, next);
            int h = part.indexOf("\r\n\r\n");
            if (h >= 0) {
                String headers = part.substring(0, h), content = part.substring(h + 4);
                String name = attr(headers, "name"), file = attr(headers, "filename");
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (name != null && file != null) { files.put(name, bytes); fileNames.put(name, file); }
                else if (name != null) form.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
            at = next + 2;
        }
    }

    private static String attr(String headers, String key) {
        for (String piece : headers.split(";|\r\n")) {
            piece = piece.trim();
            if (piece.startsWith(key + "=")) {
                String v = piece.substring(key.length() + 1);
                return v.startsWith("\"") && v.endsWith("\"") && v.length() > 1 ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }
}
