/*
 * Singleton that decides, once an activity is attached, whether to show the email intercept
 * dialog. attach stores the activity, registers a status listener when a positive config id is
 * found, and registers a result listener in every case; each callback re-runs evaluate. evaluate
 * reads an AdConfig: a forced entry shows the dialog directly, while otherwise network access (or
 * offline permission) and the enabled flag are both required. tryShowDialog posts the dialog to
 * the main thread.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public class EmailInterceptManager implements StatusListener, ResultListener {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile EmailInterceptManager instance;
    public Context context;
    /**
     * Stays -1 until attach runs; only positive ids get a status listener.
     */
    public int configId = -1;
    public String logTag = StringDecoder.decode("");

    public static EmailInterceptManager getInstance() {
        if (instance == null) {
            synchronized (EmailInterceptManager.class) {
                if (instance == null) {
                    instance = new EmailInterceptManager();
                }
            }
        }
        return instance;
    }

    public void attach(Activity activity) {
        this.context = activity;
        configId = SdkManager.getInstance().getConfigId(StringDecoder.decode(""));
        Logger.log(logTag, StringDecoder.decode("") + configId);
        if (configId > 0) {
            SdkManager.getInstance().addStatusListener(configId, this, true);
        }
        SdkManager.getInstance().addResultListener(this::onResultReceived);
    }

    private void showEmailDialog() {
        EmailInterceptDialog dialog = new EmailInterceptDialog(context);
        dialog.show();
    }

    public final void evaluate() {
        AdConfig configEntry = SdkManager.getInstance().getConfig(StringDecoder.decode(""), AdConfig.class);
        if (configEntry != null) {
            if (Logger.isEnabled()) {
                Logger.log(logTag, configEntry.toJson().toString());
            }

            if (configEntry.isForced()) {
                if (Logger.isEnabled()) {
                    Logger.log(logTag, StringDecoder.decode(""));
                }
            } else {
                if (!NetworkUtil.isNetworkAvailable(context.getApplicationContext()) && !NetworkUtil.isOfflineAllowed()) {
                    return;
                }
                if (Logger.isEnabled()) {
                    Logger.log(logTag, StringDecoder.decode(""));
                }
                if (configEntry.isEnabled()) {
                    if (Logger.isEnabled()) {
                        Logger.log(logTag, StringDecoder.decode(""));
                    }
                } else {
                    return;
                }
            }
            tryShowDialog();
        } else {
            Logger.log(logTag, StringDecoder.decode(""));
        }
    }

    public final void tryShowDialog() {
        if (EmptyChecker.isEmpty(StringDecoder.decode(""))) {
            Logger.log(logTag, StringDecoder.decode(""));
            return;
        }
        if (context == null) {
            Logger.log(logTag, StringDecoder.decode(""));
            return;
        }
        // Posted because dialogs must be created and shown on the UI thread. Each passing
        // evaluation creates a new dialog, since nothing here tracks one already on screen.
        MainThreadUtil.post(this::showEmailDialog);
    }

    @Override
    public void onStatusChanged(int id, boolean value) {
        if (context == null) {
            Logger.log(logTag, StringDecoder.decode(""));
            return;
        }
        evaluate();
    }

    /**
     * There is no context check on this path, so it expects attach to have run before results
     * arrive.
     */
    @Override
    public void onResultReceived(boolean success, String id) {
        this.evaluate();
    }

}
