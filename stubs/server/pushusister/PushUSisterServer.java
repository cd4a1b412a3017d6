// Stand-in for the pushusister server, which can't be had here: its API
// (http://203.0.113.10/v1_1/pushusister/...) kept in memory and served on 127.0.0.1.
// The app reaches it through the JVM's proxy setting, http.proxyHost=127.0.0.1 and
// http.proxyPort=getPort(), so the requests come in absolute form.
package pushusister;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PushUSisterServer {
    private static final String ROOT = "/v1_1/pushusister/";

    public static class Comment {
        public int index;
        public String name, comment, user;
    }

    public static class Push {
        public long id;
        public String content, user;
        public int year, month, day, like_num, hate_num, like_type;
        public List<Comment> comments;
        public transient String contact, poster;
        transient Map<String, Integer> votes = new HashMap<>();
        public transient List<Comment> allComments = new ArrayList<>();
    }

    private final Gson gson = new Gson();
    private final List<Push> pushes = new ArrayList<>(); // newest first
    private final HttpServer server;
    private int names;

    public PushUSisterServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(ROOT, this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized long publish(String content, String author, String contact, String user) {
        Push push = new Push();
        push.id = pushes.isEmpty() ? 1 : pushes.get(0).id + 1;
        push.content = content;
        push.user = author;
        push.contact = contact;
        push.poster = user;
        LocalDate today = LocalDate.now();
        push.year = today.getYear();
        push.month = today.getMonthValue();
        push.day = today.getDayOfMonth();
        pushes.add(0, push);
        return push.id;
    }

    public synchronized void comment(long id, String name, String text, String user) {
        Push push = find(id);
        Comment comment = new Comment();
        comment.index = push.allComments.size() + 1;
        comment.name = name;
        comment.comment = text;
        comment.user = user;
        push.allComments.add(comment);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(ROOT.length()).split("/");
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        Map<String, String> body = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        boolean post = exchange.getRequestMethod().equals("POST");
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("ret", true);
        if (path[0].equals("getlist") && post) {
            List<Push> page = new ArrayList<>();
            for (Push push : page(pushes, query, answer)) {
                page.add(view(push, body.get("user"), null));
            }
            answer.put("data", page);
        } else if (path[0].equals("publish") && post) {
            publish(body.get("content"), body.get("author"), body.get("contact"), body.get("user"));
        } else {
            Push push = find(Long.parseLong(path[0]));
            String action = path.length > 1 ? path[1] : "";
            if (action.equals("comment") && !post) {
                answer.put("name", "噗友" + (++names));
            } else if (push == null) {
                answer.put("ret", false);
            } else if (action.equals("detail") && post) {
                answer.put("data", view(push, body.get("user"), page(push.allComments, query, answer)));
            } else if (action.equals("like") && post && !push.votes.containsKey(body.get("user"))) {
                int type = Integer.parseInt(body.get("type"));
                push.votes.put(body.get("user"), type);
                if (type == 1) {
                    push.like_num++;
                } else {
                    push.hate_num++;
                }
            } else if (action.equals("comment") && post) {
                comment(push.id, body.get("name"), body.get("comment"), body.get("user"));
            } else {
                answer.put("ret", false);
            }
        }
        byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    public synchronized Push find(long id) {
        for (Push push : pushes) {
            if (push.id == id) {
                return push;
            }
        }
        return null;
    }

    // the push as this user sees it: his vote in like_type, and the given page of comments
    private Push view(Push push, String user, List<Comment> comments) {
        Push view = gson.fromJson(gson.toJson(push), Push.class);
        view.like_type = push.votes.getOrDefault(user, 0);
        view.comments = comments;
        return view;
    }

    private static <T> List<T> page(List<T> list, Map<String, String> query, Map<String, Object> answer) {
        int start = Math.min(Integer.parseInt(query.getOrDefault("start", "0")), list.size());
        int end = Math.min(start + Integer.parseInt(query.getOrDefault("limit", "20")), list.size());
        answer.put("has_more", end < list.size());
        return new ArrayList<>(list.subList(start, end));
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return map;
    }
}
