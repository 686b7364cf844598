// Stands in for the download backend (WebServiceMain: GET video?url=PAGE) and the video host
// (VimeoService: GET {id}/config), which can't be reached here, and serves the host's video files.
// Run: java standin.StandInServer PORT VIDEO_FOLDER, then start the app with
// -Dbackend.url=http://127.0.0.1:PORT/ -Dvimeo.url=http://127.0.0.1:PORT/
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public final class StandInServer {
    private static final String VIDEO = "(?i).+\\.(mp4|webm|mkv|mov|m4v|3gp)";
    private static final String IMAGE = "(?i).+\\.(jpe?g|png)";

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Serving on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /**
     * Listens on 127.0.0.1 (port 0 picks a free one: read it from getAddress()); stop with stop(0).
     * folder holds one subfolder per video id.
     */
    public static HttpServer start(int port, File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, folder);
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, File folder) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring(1).split("/");
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        if (parts.length == 1 && parts[0].equals("video")) {
            backend(exchange, query(exchange.getRequestURI(), "url"));
        } else if (parts.length == 2 && parts[1].equals("config")) {
            config(exchange, new File(folder, parts[0]), parts[0], base);
        } else if (parts.length == 2 && inside(folder, new File(folder, parts[0] + "/" + parts[1]))) {
            file(exchange, new File(folder, parts[0] + "/" + parts[1]));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /** The backend: the page's title and thumbnail and one format per video the page names. */
    private static void backend(HttpExchange exchange, String page) throws IOException {
        Document doc;
        try {
            doc = Jsoup.connect(page).get();
        } catch (IOException | IllegalArgumentException e) {
            send(exchange, 504, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Set<String> videos = new LinkedHashSet<>();
        for (Element e : doc.select("meta[property=og:video], meta[property=og:video:url], meta[property=og:video:secure_url]")) {
            videos.add(e.absUrl("content"));
        }
        for (Element e : doc.select("video[src], source[src]")) {
            videos.add(e.absUrl("src"));
        }
        videos.remove("");
        if (videos.isEmpty()) {
            send(exchange, 400, "text/plain", "no video on this page".getBytes(StandardCharsets.UTF_8));
            return;
        }
        List<Map<String, Object>> formats = new ArrayList<>();
        for (String video : videos) {
            long length = -1;
            String type = null;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(video).openConnection();
                c.setRequestMethod("HEAD");
                length = c.getContentLengthLong();
                type = c.getContentType();
                c.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            String name = video.replaceAll("[?#].*", "").replaceAll(".*/", "");
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase()
                    : type != null && type.contains("/") ? type.substring(type.indexOf('/') + 1).replaceAll(";.*", "") : "mp4";
            Map<String, Object> format = new LinkedHashMap<>();
            format.put("url", video);
            format.put("ext", ext);
            format.put("format", URLDecoder.decode(name, StandardCharsets.UTF_8));
            format.put("filesize", length);
            formats.add(format);
        }
        String thumbnail = doc.select("meta[property=og:image]").attr("abs:content");
        if (thumbnail.isEmpty()) thumbnail = doc.select("video[poster]").attr("abs:poster");
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("title", doc.title());
        info.put("thumbnail", thumbnail);
        info.put("formats", formats);
        json(exchange, Map.of("All_Video_Data", info));
    }

    /** The video host's config: title, thumbnail and one progressive entry per video file. */
    private static void config(HttpExchange exchange, File dir, String id, String base) throws IOException {
        if (!dir.isDirectory() || id.startsWith(".")) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        File titleFile = new File(dir, "title.txt");
        String title = titleFile.isFile() ? Files.readString(titleFile.toPath()).trim() : id;
        String thumb = null;
        List<Map<String, String>> progressive = new ArrayList<>();
        String[] names = dir.list();
        Arrays.sort(names);
        for (String name : names) {
            String url = base + URLEncoder.encode(id, StandardCharsets.UTF_8) + "/"
                    + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
            if (name.matches(IMAGE) && thumb == null) {
                thumb = url;
            } else if (name.matches(VIDEO)) {
                // Each entry here has only url and quality, the quality being the file name
                // without its extension; Vimeo's config also gives fields such as width, height,
                // fps and mime for each progressive file.
                progressive.add(Map.of("url", url, "quality", name.substring(0, name.lastIndexOf('.'))));
            }
        }
        Map<String, Object> thumbs = new LinkedHashMap<>();
        thumbs.put("base", thumb);
        json(exchange, Map.of(
                "vimeo_url", base + id,
                "video", Map.of("title", title, "thumbs", thumbs),
                "request", Map.of("files", Map.of("progressive", progressive))));
    }

    private static void file(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        if (type == null) {
            type = file.getName().matches(VIDEO)
                    ? "video/" + file.getName().substring(file.getName().lastIndexOf('.') + 1).toLowerCase()
                    : "application/octet-stream";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        if (exchange.getRequestMethod().equals("HEAD")) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(file.length()));
            exchange.sendResponseHeaders(200, -1);
        } else {
            // A Range header is ignored and the whole file comes back with 200, so a resumed Fetch
            // download starts its file over; a video host answers range requests with 206 and the
            // remaining bytes.
            exchange.sendResponseHeaders(200, file.length());
            try (OutputStream out = exchange.getResponseBody()) {
                Files.copy(file.toPath(), out);
            }
        }
    }

    private static boolean inside(File folder, File file) throws IOException {
        return file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
    }

    private static String query(URI uri, String key) {
        String raw = uri.getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.startsWith(key + "=")) {
                    return URLDecoder.decode(pair.substring(key.length() + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    private static void json(HttpExchange exchange, Object body) throws IOException {
        send(exchange, 200, "application/json", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
    }
}
