// Stand-in for teamgravity checkinternet: off the main thread, tries a TCP connect to -Dcheckinternet.host:port (default localhost:53) and posts the result to the main thread.
package xyz.teamgravity.checkinternet;

import android.os.Handler;
import android.os.Looper;
import java.net.InetSocketAddress;
import java.net.Socket;

public class CheckInternet {
    public interface Callback {
        void onResult(boolean connected);
    }

    public void check(Callback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean ok;
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress(System.getProperty("checkinternet.host", "localhost"),
                        Integer.getInteger("checkinternet.port", 53)), 1500);
                ok = true;
            } catch (Exception e) {
                ok = false;
            }
            boolean connected = ok;
            main.post(() -> callback.onResult(connected));
        }, "CheckInternet").start();
    }
}
