/*
 * Drives a TV through a single background thread. startCast finds the TV by a UDP exchange and
 * checks it with an "info" request, then on the main thread stores its control URL and chains play
 * and seek. Every later command goes through send, which reads the stored URL on the calling
 * thread and runs the HTTP call on the same executor, so requests reach the TV in the order they
 * were issued. The volatile fields carry values between the threads that write them and the
 * executor that reads them.
 */
package com.galvivo.cast;

import com.galvivo.plugin.event.DLNAEvent;
import com.galvivo.plugin.provider.ICastProvider;
import com.galvivo.utils.BaseConfig;
import com.galvivo.utils.thread.UIHandlerUtils;

import org.greenrobot.eventbus.EventBus;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The cast plug-in. A TV is found by sending "CAST-SEARCH" over UDP to the search port (setPort) on
 * the host BaseConfig.castHost names; it answers "CAST-TV <control url>" and is driven over HTTP there:
 * info, play (url, title), seek (position in ms), stop. Casting start/end are posted as DLNAEvent 0/2;
 * callbacks run on the main thread.
 */
public class CastProvider implements ICastProvider {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final OkHttpClient client = new OkHttpClient();
    private volatile int port;
    private volatile String tvLocation;

    @Override
    public void setPort(int port) {
        this.port = port;
    }

    // Finds a TV, connects (DLNAEvent 0) and plays url from position on it.
    public void startCast(String url, String title, int position, Callback callback) {
        executor.execute(() -> {
            String location = search();
            boolean ok = location != null && call(location, "info", null);
            UIHandlerUtils.getInstance().post(() -> {
                if (!ok) {
                    callback.onResult(false);
                    return;
                }
                tvLocation = location;
                EventBus.getDefault().post(new DLNAEvent(0));
                // The result of play is ignored: seek always follows, and the caller's callback
                // receives the outcome of seek.
                play(url, title, played -> seek(position, callback));
            });
        });
    }

    // Stops the TV and ends casting (DLNAEvent 2).
    public void stopCast(Callback callback) {
        // The location is cleared and DLNAEvent 2 is posted even when the stop request fails;
        // callback may be null.
        send("stop", new FormBody.Builder().build(), ok -> {
            tvLocation = null;
            EventBus.getDefault().post(new DLNAEvent(2));
            if (callback != null) callback.onResult(ok);
        });
    }

    @Override
    public void play(String url, String title, Callback callback) {
        send("play", new FormBody.Builder().add("url", url).add("title", title).build(), callback);
    }

    @Override
    public void seek(int position, Callback callback) {
        send("seek", new FormBody.Builder().add("position", String.valueOf(position)).build(), callback);
    }

    private String search() {
        byte[] request = "CAST-SEARCH".getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket socket = new DatagramSocket()) {
            // Waits at most two seconds for an answer; a timeout, like any other failure, becomes
            // null.
            socket.setSoTimeout(2000);
            socket.send(new DatagramPacket(request, request.length, InetAddress.getByName(BaseConfig.castHost), port));
            DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
            socket.receive(packet);
            String answer = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
            // substring(8) drops the eight-character prefix; an answer longer than the buffer is
            // cut to 1024 bytes.
            return answer.startsWith("CAST-TV ") ? answer.substring(8).trim() : null;
        } catch (Exception e) {
            return null;
        }
    }

    private void send(String command, RequestBody body, Callback callback) {
        // Read before queuing, so a command issued before stopCast clears the field still uses the
        // old TV; a null location fails the command without any request.
        String location = tvLocation;
        executor.execute(() -> {
            boolean ok = location != null && call(location, command, body);
            UIHandlerUtils.getInstance().post(() -> {
                if (callback != null) callback.onResult(ok);
            });
        });
    }

    private boolean call(String location, String command, RequestBody body) {
        // The command name is appended directly to the control URL, so that URL must end with
        // whatever separator the TV's paths need; a null body makes a GET and any other body a
        // POST.
        Request.Builder builder = new Request.Builder().url(location + command);
        if (body != null) builder.post(body);
        try (Response response = client.newCall(builder.build()).execute()) {
            return response.isSuccessful();
        } catch (Exception e) {
            return false;
        }
    }
}
