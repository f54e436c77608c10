/*
 * One loaded ad, identified by source and id, that takes one-way stop and finish states and shows
 * itself through the adapter of the controller it is bound to.
 */
package unnamed;

import android.view.ViewGroup;

/**
 * 一条已加载的广告
 */
public class AdItem {
    public final String source;
    private final String id;
    private AdController controller;
    private boolean stopped;
    private boolean finished;

    public AdItem(String source, String id) {
        this.source = source;
        this.id = id;
    }

    public void bind(AdController controller) {
        this.controller = controller;
    }

    /**
     * Only finish() makes the ad invalid; a merely stopped ad is not ready, but it is still not
     * invalid.
     */
    public boolean isInvalid() {
        return finished;
    }

    public boolean isReady() {
        return !stopped && !finished;
    }

    public void stop() {
        stopped = true;
    }

    public void finish() {
        finished = true;
    }

    public String getId() {
        return id;
    }

    /**
     * bind() must have run first, since the adapter is reached through the controller. The count
     * passed in is only written to the log.
     */
    public void showIn(ViewGroup adContainer, int totalDisplayCount) {
        DebugLog.print("show " + id + " #" + totalDisplayCount + (adContainer == null ? "" : " in container"));
        controller.getAdapter().show();
    }
}
