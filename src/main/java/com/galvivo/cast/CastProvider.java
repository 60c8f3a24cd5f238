package com.galvivo.cast;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.galvivo.plugin.event.DLNAEvent;
import com.galvivo.plugin.provider.ICastProvider;

import org.greenrobot.eventbus.EventBus;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The cast plug-in (registered by class name in MaxApplication).
 * <p>
 * TVs are found by a UDP search: the datagram {@code CAST-SEARCH} is sent to the search port
 * (setPort) on loopback and the local broadcast address; a TV answers {@code CAST-TV <control url>}.
 * The TV is then driven over HTTP at its control URL: {@code GET info}, {@code POST play}
 * (url, title), {@code POST seek} (position in ms), {@code POST stop}.
 * Casting start and end are posted as DLNAEvent (0 and 2). Callbacks run on the main thread.
 */
public class CastProvider implements ICastProvider {
    private static final String TAG = "CastProvider";
    static final String SEARCH = "CAST-SEARCH";
    static final String ANSWER = "CAST-TV ";
    private static final int SEARCH_TIMEOUT_MS = 2000;

    public interface SearchListener {
        /**
         * @param location the control URL of the first TV that answered, or null
         */
        void onFound(String location);
    }

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(3, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .build();
    private volatile int port = 9001;
    private volatile String tvLocation;

    @Override
    public void setPort(int port) {
        this.port = port;
    }

    public boolean isConnected() {
        return tvLocation != null;
    }

    /**
     * Looks for a TV on the search port; reports the first answer, or null after the timeout.
     */
    public void search(SearchListener listener) {
        executor.execute(() -> {
            String location = searchNow();
            mainHandler.post(() -> listener.onFound(location));
        });
    }

    private String searchNow() {
        byte[] request = SEARCH.getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setBroadcast(true);
            socket.setSoTimeout(SEARCH_TIMEOUT_MS);
            for (String host : new String[]{"127.0.0.1", "255.255.255.255"}) {
                try {
                    socket.send(new DatagramPacket(request, request.length, InetAddress.getByName(host), port));
                } catch (Exception e) {
                    Log.w(TAG, "search to " + host + " failed: " + e);
                }
            }
            byte[] buffer = new byte[1024];
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            socket.receive(packet);
            String answer = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).trim();
            if (answer.startsWith(ANSWER)) {
                String location = answer.substring(ANSWER.length()).trim();
                return location.endsWith("/") ? location : location + "/";
            }
        } catch (SocketTimeoutException e) {
            Log.d(TAG, "no TV answered");
        } catch (Exception e) {
            Log.w(TAG, "search failed: " + e);
        }
        return null;
    }

    /**
     * Finds a TV, connects to it (DLNAEvent 0), and plays url from position on it.
     */
    public void startCast(String url, String title, int position, Callback callback) {
        search(location -> {
            if (location == null) {
                deliver(callback, false);
                return;
            }
            executor.execute(() -> {
                boolean ok = call(location, "info", null);
                if (ok) {
                    tvLocation = location;
                    mainHandler.post(() -> EventBus.getDefault().post(new DLNAEvent(0)));
                }
                mainHandler.post(() -> {
                    if (!ok) {
                        deliver(callback, false);
                        return;
                    }
                    play(url, title, played -> {
                        if (!played) {
                            deliver(callback, false);
                            return;
                        }
                        seek(position, callback);
                    });
                });
            });
        });
    }

    /**
     * Stops the TV and ends casting (DLNAEvent 2).
     */
    public void stopCast(Callback callback) {
        String location = tvLocation;
        tvLocation = null;
        executor.execute(() -> {
            boolean ok = location != null && call(location, "stop", new FormBody.Builder().build());
            mainHandler.post(() -> {
                EventBus.getDefault().post(new DLNAEvent(2));
                deliver(callback, ok);
            });
        });
    }

    @Override
    public void play(String url, String title, Callback callback) {
        send("play", new FormBody.Builder()
                .add("url", url == null ? "" : url)
                .add("title", title == null ? "" : title)
                .build(), callback);
    }

    @Override
    public void seek(int position, Callback callback) {
        send("seek", new FormBody.Builder().add("position", String.valueOf(position)).build(), callback);
    }

    private void send(String command, RequestBody body, Callback callback) {
        String location = tvLocation;
        if (location == null) {
            deliver(callback, false);
            return;
        }
        executor.execute(() -> {
            boolean ok = call(location, command, body);
            mainHandler.post(() -> deliver(callback, ok));
        });
    }

    /** One request to the TV: GET without a body, POST with one. */
    private boolean call(String location, String command, RequestBody body) {
        Request.Builder builder = new Request.Builder().url(location + command);
        if (body != null) builder.post(body);
        try (Response response = client.newCall(builder.build()).execute()) {
            return response.isSuccessful();
        } catch (Exception e) {
            Log.w(TAG, command + " failed: " + e);
            return false;
        }
    }

    private static void deliver(Callback callback, boolean success) {
        if (callback != null) callback.onResult(success);
    }
}
