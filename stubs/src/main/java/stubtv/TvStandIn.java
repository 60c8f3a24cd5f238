// Stand-in for the TV that receives casts (no real TV here): answers the cast search on a UDP port
// and takes play / seek / stop over HTTP on loopback, keeping what it was told to show.
package stubtv;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class TvStandIn {
    private HttpServer server;
    private DatagramSocket searchSocket;
    private Thread searchThread;

    private String url;
    private String title;
    private int position;
    private boolean playing;

    /**
     * Starts answering searches on searchPort (UDP) and commands on a free loopback HTTP port.
     */
    public void start(int searchPort) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        String location = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        searchSocket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), searchPort));
        searchThread = new Thread(() -> answerSearches(location), "tv-search");
        searchThread.setDaemon(true);
        searchThread.start();
    }

    public void stop() {
        if (searchSocket != null) searchSocket.close();
        if (server != null) server.stop(0);
    }

    public synchronized String getUrl() {
        return url;
    }

    public synchronized String getTitle() {
        return title;
    }

    public synchronized int getPosition() {
        return position;
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    private void answerSearches(String location) {
        byte[] buffer = new byte[256];
        byte[] answer = ("CAST-TV " + location).getBytes(StandardCharsets.UTF_8);
        while (!searchSocket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                searchSocket.receive(packet);
                String request = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).trim();
                if ("CAST-SEARCH".equals(request)) {
                    searchSocket.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String command = exchange.getRequestURI().getPath().replace("/", "");
        Map<String, String> form = readForm(exchange.getRequestBody());
        int status = 200;
        String reply;
        synchronized (this) {
            switch (command) {
                case "info":
                    break;
                case "play":
                    if (form.getOrDefault("url", "").isEmpty()) {
                        status = 400;
                    } else {
                        url = form.get("url");
                        title = form.get("title");
                        position = 0;
                        playing = true;
                    }
                    break;
                case "seek":
                    if (!playing) {
                        status = 409;
                    } else {
                        try {
                            position = Integer.parseInt(form.getOrDefault("position", ""));
                        } catch (NumberFormatException e) {
                            status = 400;
                        }
                    }
                    break;
                case "stop":
                    playing = false;
                    break;
                default:
                    status = 404;
            }
            reply = "{\"playing\":" + playing + ",\"position\":" + position + "}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                    URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }
}
