/*
 * Receives a success flag and an id string, as SdkManager.requestAb reports them.
 */
package unnamed;

public interface ResultListener {
    void onResultReceived(boolean success, String id);
}
