package com.melnetro.bridge.interf;

/**
 * Callback that receives one long time value once NTP time is known.
 */
public interface INtpCallback {
    void OnNtpTime(long time);
}
