/*
 * Initializes the MBridge SDK once per process on a background thread, provided the platform
 * config supplies both an app id and an app key. It also probes by reflection whether the SDK
 * class is present.
 */
package unnamed;

import android.text.TextUtils;

import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.support.ads.AdStringDecoder;

public abstract class MintegralAdapter extends AdapterBase {
    /**
     * Static, so it is shared by all subclasses. It is set only after init finishes on the worker
     * thread, so a second initialize before then starts another init.
     */
    private static boolean initialized;

    @Override
    protected void initialize() {
        if (initialized) return;

        final String appId = platformConfig.getAppId();
        final String appKey = platformConfig.getAppKey();

        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
            ThreadUtil.execute(() -> initSdk(appId, appKey));
        } else {
            log(AdStringDecoder.decode(""));
        }
    }

    @Override
    protected boolean isSdkAvailable() {
        try {
            Class.forName(AdStringDecoder.decode(""));
            return true;
        } catch (Throwable ex) {
            log(AdStringDecoder.decode("") + ex.getMessage());
            return false;
        }
    }

    private void initSdk(String appId, String appKey) {
        MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        sdk.init(sdk.getMBConfigurationMap(appId, appKey), super.getAppContext());
        log(AdStringDecoder.decode(""));
        initialized = true;
    }
}
