/*
 * Adapts a game INtpCallback so NtpManager can hand it corrected times through onNtpTime.
 */
package unnamed;

import com.melnetro.bridge.interf.INtpCallback;

/**
 * 把游戏的 NTP 回调接到 {@link NtpManager}
 */
public class NtpListenerWrapper {
    private final INtpCallback callback;

    private NtpListenerWrapper(INtpCallback callback) {
        this.callback = callback;
    }

    public static NtpListenerWrapper create(INtpCallback callback) {
        return new NtpListenerWrapper(callback);
    }

    public void onNtpTime(long time) {
        // There is no null check, so a null callback fails only when a time is delivered.
        callback.OnNtpTime(time);
    }
}
