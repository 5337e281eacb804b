// Stand-in for the app's servers (AppConst.URL_SEVER, URL_SEVER2, URL_SEVER3): builds every answer from the files in a data folder; start with `java standin.StandInServer <dataFolder> [port, default 8080]`.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Files under /public_html/android_ads/ plus the .php lists, rebuilt from the folder on every request. */
public class StandInServer {

    public static final String PREFIX = "/public_html/android_ads/";

    private File dataFolder;
    private HttpServer server;
    private ExecutorService executor;

    /** Binds 127.0.0.1 only; port 0 picks a free port. Worker threads are daemons; call stop(). */
    public static StandInServer start(File dataFolder, int port) throws IOException {
        final StandInServer s = new StandInServer();
        s.dataFolder = dataFolder.getCanonicalFile();
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "standin-http");
                t.setDaemon(true);
                return t;
            }
        });
        s.server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    s.handle(ex);
                } finally {
                    ex.close();
                }
            }
        });
        s.server.setExecutor(s.executor);
        s.server.start();
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            throw new IllegalArgumentException("usage: java standin.StandInServer <dataFolder> [port]");
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        System.out.println(start(new File(args[0]), port).getUrl());
        Thread.currentThread().join(); // serve until killed
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(); // percent-decoded, not normalised
        String rel = path != null && path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : null;
        if (!"GET".equals(ex.getRequestMethod())) {
            send(ex, 405, "text/plain", "Only GET");
        } else if (rel != null && rel.endsWith(".php")) {
            String json = endpoint(rel);
            send(ex, json == null ? 404 : 200, json == null ? "text/plain" : "application/json",
                    json == null ? "Not found" : json);
        } else if (fileInside(rel) == null) {
            send(ex, 404, "text/plain", "Not found");
        } else {
            sendFile(ex, fileInside(rel));
        }
    }

    private static void sendFile(HttpExchange ex, File f) throws IOException {
        long len = f.length();
        ex.getResponseHeaders().set("Content-Type", contentType(f.getName()));
        ex.sendResponseHeaders(200, len == 0 ? -1 : len); // -1 sends Content-Length 0; 0 would mean chunked
        if (len > 0) {
            OutputStream out = ex.getResponseBody();
            Files.copy(f.toPath(), out);
            out.close();
        }
    }

    /** The regular file at rel inside the data folder, or null (missing, a folder, or outside). */
    private File fileInside(String rel) {
        if (rel == null) return null;
        try {
            File f = new File(dataFolder, rel).getCanonicalFile();
            return f.getPath().startsWith(dataFolder.getPath() + File.separator) && f.isFile() ? f : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** Returns the JSON for a known endpoint, or null when the endpoint is unknown. */
    private String endpoint(String name) throws IOException {
        ArrayList<String[]> rows = new ArrayList<String[]>();
        String table;
        String sameRows = null; // a second table name answered with the same rows
        if (name.equals("get_all_theme_birthday.php")) {
            table = "table_theme_birthday";
            for (File f : list(new File(dataFolder, "BIRTHDAY_THEME"))) {
                String n = f.getName();
                if (f.isFile() && isImage(n) && !n.startsWith("icon_")) {
                    rows.add(new String[] {"id", id(rows), "icon", "icon_" + n, "link", n});
                }
            }
        } else if (name.equals("get_all_theme_ani_creativesong.php")) {
            table = "table_theme_creativesong_ani";
            for (File dir : list(new File(dataFolder, "CREATIVE_SONG"))) {
                if (dir.isDirectory() && new File(dir, dir.getName() + ".ip").isFile()) {
                    String icon = "";
                    for (File f : list(dir)) {
                        if (icon.isEmpty() && f.isFile() && isImage(f.getName())) {
                            icon = f.getName();
                        }
                    }
                    rows.add(new String[] {"id", id(rows), "icon", icon, "link", dir.getName()});
                }
            }
        } else if (name.equals("get_style_frame_editor_golbal.php")) {
            table = "table_style_frame";
            String link = getUrl() + PREFIX + "get_all_video_maker_2018.php";
            for (File f : list(new File(dataFolder, "STYLE_FRAME_EDITOR"))) {
                String n = f.getName();
                if (f.isFile() && n.endsWith("_icon.jpg") && n.length() > 9) {
                    rows.add(new String[] {"style", n.substring(0, n.length() - 9), "link", link, "icon", n});
                }
            }
        } else if (name.equals("get_all_video_maker_2018.php")) {
            table = "table_theme_music_editor_pip_2";
            sameRows = "table_theme_music_editor_pip"; // what the root LoadFrameThread reads
            File dir = new File(dataFolder, "MUSIC_EDITOR");
            for (File f : list(dir)) {
                String n = f.getName();
                if (f.isFile() && isImage(n) && !n.startsWith("icon_")) {
                    String style = n.indexOf('_') >= 0 ? n.substring(0, n.indexOf('_')) : baseName(n);
                    String[] sp = readLayout(new File(dir, baseName(n) + ".txt"));
                    rows.add(new String[] {"id", id(rows), "icon", "icon_" + n, "link", n, "size_w", sp[0],
                            "size_h", sp[1], "pad_x", sp[2], "pad_y", sp[3], "style", style});
                }
            }
        } else if (name.equals("get_all_group_sticker.php")) {
            table = "table_group_sticker";
            for (File f : list(new File(dataFolder, "GROUP_STICKER"))) {
                String n = f.getName();
                if (f.isFile() && n.endsWith(".zip") && n.length() > 4) {
                    String style = n.substring(0, n.length() - 4);
                    rows.add(new String[] {"id", id(rows), "icon", style + ".png", "style", style,
                            "name", style, "link", n});
                }
            }
        } else if (name.equals("get_all_music.php")) {
            table = "table_music";
            for (File f : list(new File(dataFolder, "sound"))) {
                if (f.isFile()) {
                    rows.add(new String[] {"id", id(rows), "name", baseName(f.getName()), "link", f.getName()});
                }
            }
        } else {
            return null;
        }
        if (rows.isEmpty()) return "{\"success\":0}";
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < rows.size(); i++) {
            String[] kv = rows.get(i);
            sb.append(i == 0 ? "{" : ",{");
            for (int k = 0; k < kv.length; k += 2) {
                sb.append(k == 0 ? "" : ",").append(quote(kv[k])).append(':').append(quote(kv[k + 1]));
            }
            sb.append('}');
        }
        String array = sb.append("]").toString();
        return "{\"success\":1," + quote(table) + ":" + array
                + (sameRows == null ? "" : "," + quote(sameRows) + ":" + array) + "}";
    }

    /** "w:h:x:y" from the side file; "0" for all four when it is missing or not four numbers. */
    private static String[] readLayout(File side) throws IOException {
        String[] zero = new String[] {"0", "0", "0", "0"};
        if (!side.isFile()) return zero;
        String[] parts = new String(Files.readAllBytes(side.toPath()), StandardCharsets.UTF_8).trim().split(":");
        try {
            for (int i = 0; i < parts.length; i++) { // the app runs Float.parseFloat on each value
                parts[i] = parts[i].trim();
                if (parts.length != 4 || Float.isNaN(Float.parseFloat(parts[i]))) {
                    throw new NumberFormatException(parts[i]);
                }
            }
            return parts;
        } catch (NumberFormatException e) {
            System.err.println("StandInServer: ignoring " + side + " (expected four numbers w:h:x:y)");
            return zero;
        }
    }

    /** Entries of a folder sorted by name; empty when the folder is missing. */
    private static File[] list(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return new File[0];
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return a.getName().compareTo(b.getName());
            }
        });
        return files;
    }

    private static String id(ArrayList<String[]> rows) {
        return String.valueOf(rows.size() + 1);
    }

    private static boolean isImage(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".png") || n.endsWith(".jpg");
    }

    private static String baseName(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** JSON string literal; anything outside printable ASCII becomes a \\u escape, so the body is ASCII. */
    static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c > 0x7e) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") ? "image/jpeg"
                : n.endsWith(".mp3") ? "audio/mpeg" : n.endsWith(".zip") ? "application/zip"
                : n.endsWith(".txt") ? "text/plain" : "application/octet-stream";
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        OutputStream out = ex.getResponseBody();
        out.write(b);
        out.close();
    }
}
