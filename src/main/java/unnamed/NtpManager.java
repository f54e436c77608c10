/*
 * Queries an NTP server once on a background thread and keeps the measured clock offset, so
 * getCurrentTime returns the local clock corrected by it. Listeners added before the sync hear the
 * time when it completes, and those added after hear it at once. A failed query only logs a
 * warning, which leaves initialized false and offset 0.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

/**
 * NTP 时间：后台同步一次，之后按测得的偏移校正本机时钟
 */
public class NtpManager {
    private static final String TAG = "NtpManager";

    private final List<NtpListenerWrapper> listeners = new ArrayList<>();
    private boolean initialized;
    private long offset;

    void sync(String host, int port) {
        ThreadUtil.execute(() -> {
            NTPUDPClient client = new NTPUDPClient();
            client.setDefaultTimeout(Duration.ofSeconds(5));
            try {
                client.open();
                TimeInfo info = client.getTime(InetAddress.getByName(host), port);
                info.computeDetails();
                // A null offset from computeDetails is stored as 0 but still marks the time as
                // initialized. With an offset of 250 ms, getCurrentTime returns local millis +
                // 250.
                onSynced(info.getOffset() == null ? 0 : info.getOffset());
            } catch (IOException e) {
                Logger.w(TAG, "ntp sync failed: " + e.getMessage());
            } finally {
                client.close();
            }
        });
    }

    /**
     * Runs on an executor thread, so listeners are called there. The lock keeps offset and
     * initialized consistent with readers on other threads.
     */
    private synchronized void onSynced(long offset) {
        this.offset = offset;
        initialized = true;
        for (NtpListenerWrapper listener : listeners) {
            listener.onNtpTime(getCurrentTime());
        }
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    public synchronized long getCurrentTime() {
        return System.currentTimeMillis() + offset;
    }

    public synchronized void addListener(NtpListenerWrapper listener) {
        listeners.add(listener);
        // Late listeners are answered at once, so each listener hears the time exactly once.
        if (initialized) {
            listener.onNtpTime(getCurrentTime());
        }
    }
}
