/*
 * Stand-in for the app's news server, which can't be had here: a small HTTP server on the JDK's
 * com.sun.net.httpserver that answers the calls the app makes (api.php, version.php and the
 * article images) from the data in stubs/server/news-data.xml. It listens on 127.0.0.1:80;
 * stubs/hosts points the app's fixed server name at this machine.
 */
package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class NewsServer {
    private static NewsServer running;

    private final File dataDir;
    private final HttpServer http;
    private final int versionCode;
    private final int pageSize;
    private final Map<String, List<Map<String, String>>> menus = new HashMap<>();
    private final Map<String, String> listTitles = new HashMap<>();
    private final Map<String, List<Map<String, String>>> lists = new HashMap<>();
    private final Map<String, Map<String, String>> articles = new HashMap<>();
    /** Every register call's form fields, in order. */
    public final List<Map<String, String>> registrations = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** Every contact form the server received. */
    public final List<Map<String, String>> messages = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private NewsServer(File data, int port) throws Exception {
        dataDir = data.getParentFile();
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(data).getDocumentElement();
        versionCode = Integer.parseInt(root.getAttribute("versionCode"));
        pageSize = Integer.parseInt(root.getAttribute("pageSize"));
        for (Element menu : children(root, "menu")) {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Element item : children(menu, "item")) {
                rows.add(attributes(item));
            }
            menus.put(menu.getAttribute("id"), rows);
        }
        for (Element list : children(root, "list")) {
            listTitles.put(list.getAttribute("id"), list.getAttribute("title"));
            lists.put(list.getAttribute("id"), new ArrayList<Map<String, String>>());
        }
        for (Element news : children(root, "news")) {
            Map<String, String> item = attributes(news);
            item.put("body", news.getElementsByTagName("body").item(0).getTextContent());
            publish(item.remove("lists").split(" "), item);
        }
        for (Element ad : children(root, "ad")) {
            Map<String, String> item = attributes(ad);
            item.put("type", "ads");
            publish(new String[] {"ads"}, item);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/app/api.php", this::api);
        http.createContext("/app/version.php", exchange -> reply(exchange, 200, versionCode + "\n"));
        http.createContext("/app/images/", this::image);
        http.start();
    }

    /** Starts the server once for this class loader, or returns the one already running. */
    public static synchronized NewsServer start() throws Exception {
        if (running == null) {
            running = new NewsServer(new File(System.getProperty("newsserver.data", "stubs/server/news-data.xml")),
                    Integer.getInteger("newsserver.port", 80));
        }
        return running;
    }

    /** Stops the server; the next start() begins again from the data file. */
    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("News server stand-in listening on http://127.0.0.1:" + running.http.getAddress().getPort());
        Thread.currentThread().join();
    }

    /** Adds an item to the named lists, which keep their items newest first. */
    public synchronized void publish(String[] listIds, Map<String, String> item) {
        articles.put(item.get("id"), item);
        for (String id : listIds) {
            List<Map<String, String>> items = lists.get(id);
            int at = 0;
            while (at < items.size() && Long.parseLong(items.get(at).get("time")) > Long.parseLong(item.get("time"))) {
                at++;
            }
            items.add(at, item);
        }
    }

    private void api(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(exchange);
        String page = form.containsKey("page") ? form.get("page") : "latest";
        String id = String.valueOf(form.get("id"));
        if (id.equals("register")) {
            registrations.add(form);
            reply(exchange, 200, "OK");
        } else if (page.equals("list") && menus.containsKey(id) && !form.containsKey("type")) {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<items>\n");
            for (Map<String, String> row : menus.get(id)) {
                xml.append(element("item", row)).append('\n');
            }
            reply(exchange, 200, xml.append("</items>\n").toString());
        } else if (page.equals("list")) {
            reply(exchange, 200, list(id, form));
        } else if (page.equals("detail") && articles.containsKey(id)) {
            reply(exchange, 200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<news>" + element("item", articles.get(id)) + "</news>\n");
        } else if (page.equals("form") && id.equals("contact")) {
            messages.add(form);
            reply(exchange, 200, "پیام شما دریافت شد، " + form.get("name") + " عزیز. سپاس از همراهی شما.");
        } else if ((page.equals("mavashoma") || page.equals("ads")) && id.equals("nids")) {
            StringBuilder nids = new StringBuilder();
            for (Map<String, String> item : lists.get(page.equals("ads") ? "ads" : "ma_va_shoma")) {
                nids.append(nids.length() == 0 ? "" : ",").append(item.get("id"));
            }
            reply(exchange, 200, nids.toString());
        } else {
            reply(exchange, 404, "");
        }
    }

    /**
     * One page of a list, newest first: loadNew gives the items newer than first_time, other
     * loads the page that current_page names (1 when absent).
     */
    private synchronized String list(String id, Map<String, String> form) {
        List<Map<String, String>> items = lists.getOrDefault(id, Collections.<Map<String, String>>emptyList());
        List<Map<String, String>> page = new ArrayList<>();
        if ("loadNew".equals(form.get("type"))) {
            long firstTime = Long.parseLong(form.get("first_time"));
            for (Map<String, String> item : items) {
                if (Long.parseLong(item.get("time")) > firstTime && page.size() < pageSize) {
                    page.add(item);
                }
            }
        } else {
            int number = form.containsKey("current_page") ? Integer.parseInt(form.get("current_page")) : 1;
            int from = Math.min(items.size(), (number - 1) * pageSize);
            page.addAll(items.subList(from, Math.min(items.size(), from + pageSize)));
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<news>\n");
        xml.append("<pageTitle>").append(escape(listTitles.getOrDefault(id, ""))).append("</pageTitle>\n");
        xml.append("<pageCreated>").append(System.currentTimeMillis() / 1000).append("</pageCreated>\n<items>\n");
        for (Map<String, String> item : page) {
            Map<String, String> row = new LinkedHashMap<>(item);
            row.remove("body");
            xml.append(element("item", row)).append('\n');
        }
        return xml.append("</items>\n</news>\n").toString();
    }

    private void image(HttpExchange exchange) throws IOException {
        String name = new File(exchange.getRequestURI().getPath()).getName();
        File file = new File(dataDir, name);
        if (!name.endsWith(".png") || !file.isFile()) {
            reply(exchange, 404, "");
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        send(exchange, 200, Files.readAllBytes(file.toPath()));
    }

    private static Map<String, String> parseForm(HttpExchange exchange) throws IOException {
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : (body + "&" + (query == null ? "" : query)).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        send(exchange, status, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] data) throws IOException {
        String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        if (accept != null && accept.contains("gzip")) {
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(packed)) {
                gzip.write(data);
            }
            data = packed.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String element(String name, Map<String, String> fields) {
        StringBuilder xml = new StringBuilder("<").append(name).append('>');
        for (Map.Entry<String, String> field : fields.entrySet()) {
            String value = field.getKey().equals("body")
                    ? "<![CDATA[" + field.getValue().replace("]]>", "]]]]><![CDATA[>") + "]]>"
                    : escape(field.getValue());
            xml.append('<').append(field.getKey()).append('>').append(value).append("</").append(field.getKey()).append('>');
        }
        return xml.append("</").append(name).append('>').toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static List<Element> children(Element parent, String tag) {
        List<Element> found = new ArrayList<>();
        NodeList nodes = parent.getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++) {
            found.add((Element) nodes.item(i));
        }
        return found;
    }

    private static Map<String, String> attributes(Element element) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < element.getAttributes().getLength(); i++) {
            map.put(element.getAttributes().item(i).getNodeName(), element.getAttributes().item(i).getNodeValue());
        }
        return map;
    }
}
