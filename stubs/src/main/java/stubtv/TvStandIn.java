// Stand-in for the TV that receives casts: answers the cast search on a UDP port and takes play / seek / stop over HTTP.
package stubtv;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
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
    private String url;
    private int position;
    private boolean playing;

    // Answers searches on searchPort (UDP) with its control URL on a free loopback HTTP port.
    public void start(int searchPort) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        byte[] answer = ("CAST-TV http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/").getBytes(StandardCharsets.UTF_8);
        searchSocket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), searchPort));
        Thread thread = new Thread(() -> {
            while (true) {
                try {
                    DatagramPacket packet = new DatagramPacket(new byte[256], 256);
                    searchSocket.receive(packet);
                    if (new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).equals("CAST-SEARCH")) {
                        searchSocket.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
                    }
                } catch (IOException e) {
                    return;
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        searchSocket.close();
        server.stop(0);
    }

    public synchronized String getUrl() {
        return url;
    }

    public synchronized int getPosition() {
        return position;
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        int status = 200;
        switch (exchange.getRequestURI().getPath()) {
            case "/info":
                break;
            case "/play":
                url = form.get("url");
                position = 0;
                playing = url != null && !url.isEmpty();
                status = playing ? 200 : 400;
                break;
            case "/seek":
                if (playing && form.containsKey("position")) {
                    position = Integer.parseInt(form.get("position"));
                } else {
                    status = 409;
                }
                break;
            case "/stop":
                playing = false;
                break;
            default:
                status = 404;
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }
}
