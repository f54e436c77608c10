/*
 * Receives a config switch id and whether that entry is enabled, from SdkManager.
 */
package unnamed;

public interface StatusListener {
    void onStatusChanged(int id, boolean value);
}
