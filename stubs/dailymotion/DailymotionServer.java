// Stand-in for the Dailymotion videos API (https://api.dailymotion.com/videos), which can't be
// reached from here. It answers GET /videos?channel=…&limit=…[&search=…] as
// {"list":[{"id":…,"title":…}]} from its own data file (videos.tsv beside this file: channel, id
// and title, tab-separated): the videos of that channel whose titles hold every search word, in
// file order, at most limit of them. Only the JDK is used, so it runs as a single-file program:
//   java stubs/dailymotion/DailymotionServer.java [port] [data file]
// (port 0 or none: a free port; the address is printed). The app reads its address from the
// "dailymotion_api_url" setting. Tests call start(0) and read the port from getAddress().
package dailymotion;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class DailymotionServer {

    private static final Pattern WORD_BREAK = Pattern.compile("[^\\p{L}\\p{N}]+");

    /** One line of the data file. */
    static final class Video {
        final String channel;
        final String id;
        final String title;
        final Set<String> words;

        Video(String channel, String id, String title) {
            this.channel = channel;
            this.id = id;
            this.title = title;
            this.words = new HashSet<>(words(title));
        }
    }

    /** Starts on 127.0.0.1 with the default data file; port 0 takes a free port. */
    public static HttpServer start(int port) throws IOException {
        return start(port, defaultDataFile());
    }

    public static HttpServer start(int port, Path dataFile) throws IOException {
        final List<Video> videos = read(dataFile);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/videos", exchange -> {
            try {
                answer(exchange, videos);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        HttpServer server = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        System.out.println("Dailymotion videos API stand-in: http://127.0.0.1:"
                + server.getAddress().getPort() + "/videos");
    }

    /** The "dailymotion.videos" property, else videos.tsv beside this source file. */
    static Path defaultDataFile() {
        String property = System.getProperty("dailymotion.videos");
        if (property != null) {
            return Paths.get(property);
        }
        String sourceFile = System.getProperty("jdk.launcher.sourcefile");
        if (sourceFile != null) {
            // Run as a single-file program: the launcher names this source file.
            return Paths.get(sourceFile).resolveSibling("videos.tsv");
        }
        // Compiled with the project's tests, which run in the project's folder.
        return Paths.get("stubs", "dailymotion", "videos.tsv");
    }

    static List<Video> read(Path dataFile) throws IOException {
        List<Video> videos = new ArrayList<>();
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] fields = line.split("\t", 3);
            if (fields.length < 3) {
                throw new IOException("Expected channel, id and title in " + dataFile + ": " + line);
            }
            videos.add(new Video(fields[0], fields[1], fields[2]));
        }
        return videos;
    }

    static void answer(HttpExchange exchange, List<Video> videos) throws IOException {
        if (!exchange.getRequestMethod().equals("GET")) {
            send(exchange, 405, "{\"error\":\"GET only\"}");
            return;
        }
        if (!exchange.getRequestURI().getPath().equals("/videos")) {
            send(exchange, 404, "{\"error\":\"no such path\"}");
            return;
        }
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        int limit;
        try {
            // Any limit is taken as given: 0 or a negative value gives an empty list, and large
            // values are not capped, whereas the Dailymotion API allows limits of 1 to 100 only.
            limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 10;
        } catch (NumberFormatException e) {
            send(exchange, 400, "{\"error\":\"limit must be a number\"}");
            return;
        }
        String channel = query.get("channel");
        String search = query.get("search");
        List<String> searchWords = search == null ? new ArrayList<>() : words(search);

        // The reply holds only list, while the Dailymotion videos endpoint also returns paging
        // fields such as page, limit and has_more alongside it.
        StringBuilder json = new StringBuilder("{\"list\":[");
        int count = 0;
        for (Video video : videos) {
            if (count >= limit) {
                break;
            }
            if ((channel == null || channel.equals(video.channel)) && video.words.containsAll(searchWords)) {
                json.append(count == 0 ? "" : ",").append("{\"id\":").append(quote(video.id))
                        .append(",\"title\":").append(quote(video.title)).append('}');
                count++;
            }
        }
        send(exchange, 200, json.append("]}").toString());
    }

    static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    /** Lower-case words of a title or search, split at anything but letters and digits. */
    static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        for (String word : WORD_BREAK.split(text.toLowerCase(Locale.ROOT))) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        return words;
    }

    /** A JSON string; everything outside printable ASCII is written as \\uXXXX. */
    static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                quoted.append('\\').append(c);
            } else if (c < 0x20 || c > 0x7e) {
                quoted.append(String.format("\\u%04x", (int) c));
            } else {
                quoted.append(c);
            }
        }
        return quoted.append('"').toString();
    }

    static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
