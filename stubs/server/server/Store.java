// Part of the replacement server for the app's backend (a stand-in): its in-memory data, seeded from data.txt.
package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {
    /** The seed file, relative to the repository root (the working directory of mvn and of tests). */
    public static final Path DATA = Path.of("stubs/server/data.txt");

    private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private int imageCount;

    /** The seed data of the repository. */
    public static Store repo() throws IOException { return load(DATA); }

    /** Sections: a line [table], a tab-separated header line, then tab-separated rows; # comments and blank lines skipped. */
    public static Store load(Path file) throws IOException {
        Store s = new Store();
        List<Map<String, String>> rows = null;
        String[] cols = null;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            if (line.startsWith("[") && line.trim().endsWith("]")) {
                rows = s.table(line.trim().substring(1, line.trim().length() - 1));
                cols = null;
            } else if (cols == null) cols = line.split("\t", -1);
            else {
                String[] v = line.split("\t", -1);
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < cols.length; i++) row.put(cols[i], i < v.length ? v[i] : "");
                rows.add(row);
            }
        }
        return s;
    }

    public static Map<String, String> row(String... keyValues) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) m.put(keyValues[i], keyValues[i + 1]);
        return m;
    }

    /** The live rows of a table, created empty on first use. */
    public synchronized List<Map<String, String>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public synchronized Map<String, String> find(String table, String col, String val) {
        for (Map<String, String> r : table(table)) if (val != null && val.equals(r.get(col))) return r;
        return null;
    }

    public synchronized List<Map<String, String>> where(String table, String col, String val) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : table(table)) if (val != null && val.equals(r.get(col))) out.add(r);
        return out;
    }

    /** Largest numeric value in idCol plus one. */
    public synchronized String nextId(String table, String idCol) {
        long max = 0;
        for (Map<String, String> r : table(table)) {
            try { max = Math.max(max, Long.parseLong(r.getOrDefault(idCol, "0"))); } catch (NumberFormatException ignored) { }
        }
        return String.valueOf(max + 1);
    }

    /** Adds the row; when idCol is given and empty in the row, it gets nextId. */
    public synchronized Map<String, String> insert(String table, String idCol, Map<String, String> row) {
        Map<String, String> r = new LinkedHashMap<>(row);
        if (idCol != null && r.getOrDefault(idCol, "").isEmpty()) r.put(idCol, nextId(table, idCol));
        table(table).add(r);
        return r;
    }

    /** Removes the rows whose col equals val; returns how many. */
    public synchronized int delete(String table, String col, String val) {
        List<Map<String, String>> rows = table(table);
        int n = rows.size();
        rows.removeIf(r -> val != null && val.equals(r.get(col)));
        return n - rows.size();
    }

    /** A value of the [settings] table (Key, Value), "" when absent. */
    public synchronized String setting(String key) {
        Map<String, String> r = find("settings", "Key", key);
        return r == null ? "" : r.getOrDefault("Value", "");
    }

    /** Stores an image and returns its path relative to /images/ (unique, e.g. "profile/3_photo.jpg"). */
    public synchronized String saveImage(String folder, String fileName, byte[] data) {
        String name = (fileName == null || fileName.isEmpty() ? "image.jpg" : fileName).replaceAll("[^A-Za-z0-9._-]", "_");
        String path = folder + "/" + (++imageCount) + "_" + name;
        images.put(path, data);
        return path;
    }

    /** Bytes of a stored image; extra slashes in the path are tolerated. */
    public synchronized byte[] image(String path) {
        return images.get(path.replaceAll("/+", "/").replaceAll("^/", ""));
    }

    public synchronized boolean deleteImage(String path) {
        return images.remove(path.replaceAll("/+", "/").replaceAll("^/", "")) != null;
    }
}
