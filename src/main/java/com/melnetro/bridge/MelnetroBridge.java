/*
 * Acts as the single IBridge implementation that game code calls into, and forwards each call to
 * the ad, SDK, language, NTP, A/B, loading and event-tracking helpers. Ad calls all follow one
 * path: fetch the AdInstance for the id from AdManager, attach the current UnityPlayer activity
 * and a cached callback wrapper, then load or show it. The load calls and some show calls are
 * posted to the UI thread. ShowAd, ShowOpenAd and ShowRewardAd instead run on the caller's thread
 * and return the show result. Open and banner ads also need container views, which initAdViews
 * inflates once and lays over the activity content. The context is taken lazily from the current
 * activity, so the first context-based call needs a live activity.
 */
package com.melnetro.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.etools.multilan.LanguageConfig;
import com.melnetro.bridge.interf.IAbCallback;
import com.melnetro.bridge.interf.IAdCallback;
import com.melnetro.bridge.interf.IBridge;
import com.melnetro.bridge.interf.INtpCallback;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AbCallbackWrapper;
import unnamed.ActionUtil;
import unnamed.AdCallbackWrapper;
import unnamed.AdCounter;
import unnamed.AdInstance;
import unnamed.AdManager;
import unnamed.AppInfoUtil;
import unnamed.DebugConfig;
import unnamed.EmailInterceptManager;
import unnamed.EmptyChecker;
import unnamed.EventBuilder;
import unnamed.EventTracker;
import unnamed.JsonUtil;
import unnamed.LanguageManager;
import unnamed.LoadingManager;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.NotchUtils;
import unnamed.NtpListenerWrapper;
import unnamed.SdkManager;
import unnamed.StringUtil;
import unnamed.ThreadUtil;

public class MelnetroBridge implements IBridge {
    /**
     * Computed once during class initialization and shared by every log call in this class.
     */
    public static final String TAG = BridgeStrings.text("");

    /**
     * Created eagerly. Because the constructor is private, this is the only instance.
     */
    public static MelnetroBridge sInstance = new MelnetroBridge();

    /**
     * Application context cached by getContext on first use. It stays null until then.
     */
    private Context context;
    /**
     * These four views are assigned only by initAdViews and stay null until it runs. Any of them
     * can also stay null if inflation fails partway.
     */
    private ViewGroup adLayout;
    private ViewGroup openAdContainer;
    private ViewGroup bannerParent;
    private ViewGroup bannerContainer;
    /**
     * Set to true only after the layout has been added to the activity, so a failed attempt is
     * retried on the next call to initAdViews.
     */
    private boolean initialized;
    /**
     * Keyed by the caller's callback object, so repeated calls with the same callback and ad id
     * get the same wrapper instead of a new one each time.
     */
    private HashMap<IAdCallback, AdCallbackWrapper> callbackCache = new HashMap<>();

    private MelnetroBridge() {
    }

    //region ************************************************广告展示逻辑************************************************
    @Override
    public void OnGameEnter() {
        Logger.i(TAG, BridgeStrings.text(""));
    }

    @Override
    public void LoadAd(int adId) {
        // Posted to the UI thread, so this returns before loading starts, and any failure is never
        // reported to the caller.
        ThreadUtil.runOnUiThread(() -> {
            preloadAd(adId);
        });
    }

    private void preloadAd(int adId) {
        Log.d(TAG, BridgeStrings.text("") + adId);
        // Every exception, including one from getAd, is printed and swallowed.
        try {
            AdInstance ad = AdManager.getInstance().getAd(adId);
            ad.setActivity(getActivity());
            ad.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void LoadRewardAd(int adId) {
        Logger.d(TAG, BridgeStrings.text("") + adId);

        // Logs on the caller's thread, then loads on the UI thread.
        ThreadUtil.runOnUiThread(() -> {
            preloadRewardAd(adId);
        });
    }

    private void preloadRewardAd(int adId) {
        try {
            AdInstance ad = AdManager.getInstance().getAd(adId);
            ad.setActivity(getActivity());
            ad.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean HadCache(int adId) {
        // There is no try block here, so an exception from getAd or hasCache reaches the caller,
        // unlike in the show methods.
        AdInstance ad = AdManager.getInstance().getAd(adId);
        boolean has = ad.hasCache();
        Logger.i(TAG, BridgeStrings.text("") + adId + " " + has);
        return has;
    }

    @Override
    public boolean ShowAd(int adId, String paramJson, IAdCallback callback) {
        Logger.d(TAG, BridgeStrings.text("") + adId);
        try {
            AdInstance ad = AdManager.getInstance().getAd(adId);
            ad.setActivity(getActivity());
            ad.setCallback(wrapCallback(callback, adId));
            // Returns whatever showForResult reports. Any exception gives false.
            return ad.showForResult(JsonUtil.parseMap(paramJson));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean ShowOpenAd(int adId, String paramJson, IAdCallback callback) {
        Logger.d(TAG, BridgeStrings.text("") + adId);
        try {
            // Creates the shared ad views on first use. Later calls return at once.
            initAdViews();
            // If inflation failed, there is no container to show the ad in, so this returns false
            // without touching the ad.
            if (openAdContainer == null) {
                Logger.d(TAG, BridgeStrings.text(""));
                return false;
            }
            AdInstance ad = AdManager.getInstance().getAd(adId);
            ad.setActivity(getActivity());
            ad.setContainer(openAdContainer, 0);
            ad.setCallback(wrapCallback(callback, adId));
            return ad.showForResult(JsonUtil.parseMap(paramJson));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean ShowRewardAd(int adId, String paramJson, IAdCallback callback) {
        Logger.d(TAG, BridgeStrings.text("") + adId);

        try {
            AdInstance ad = AdManager.getInstance().getAd(adId);
            ad.setActivity(getActivity());
            ad.setCallback(wrapCallback(callback, adId));
            return ad.showForResult(JsonUtil.parseMap(paramJson));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void SetBannerVisible(boolean visible) {
        Logger.d(TAG, BridgeStrings.text("") + visible);
        try {
            // The visibility change runs on the UI thread. If the banner views have not been
            // created yet, the change does nothing and is not remembered for later.
            ThreadUtil.runOnUiThread(() -> {
                if (bannerParent != null) {
                    bannerParent.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void Load2ShowBanner(int adId, String paramJson) {
        Logger.d(TAG, BridgeStrings.text("") + adId);
        // Does nothing if there is no current activity or it is finishing.
        if (!isActivityAlive()) {
            return;
        }
        // The banner is shown 2000 ms later. Activity liveness is not checked again when the
        // delayed task runs.
        ThreadUtil.runDelayed(() -> showBannerAd(adId, paramJson), 2000L);
    }

    @Override
    public void Load2ShowRewardAd(int adId, String paramJson, IAdCallback callback) {
        Logger.d(TAG, BridgeStrings.text("") + adId);
        // Unlike ShowRewardAd, this runs asynchronously and calls show rather than showForResult,
        // so there is no result to return.
        ThreadUtil.runOnUiThread(() -> {
            showRewardWithCallback(adId, callback, paramJson);
        });
    }

    private void showRewardWithCallback(int adId, IAdCallback callback, String paramJson) {
        try {
            AdInstance ad = AdManager.getInstance().getAd(adId);
            ad.setActivity(getActivity());
            ad.setCallback(wrapCallback(callback, adId));
            ad.show(JsonUtil.parseMap(paramJson));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean Load2ShowAd(int adId, String paramJson, IAdCallback callback) {
        Logger.d(TAG, BridgeStrings.text("") + adId);
        // ShowAd runs on this thread. When it returns false, for example because nothing is cached
        // for the id, a reload is queued so a later call can succeed.
        boolean ret = ShowAd(adId, paramJson, callback);
        if(!ret) {
            //再次预加载
            LoadAd(adId);
        }
        return ret;
    }

    private void showBannerAd(int adId, String paramJson) {
        try {
            initAdViews();
            // Both the banner parent and its inner container are needed. The parent is what
            // SetBannerVisible toggles.
            if (bannerParent == null || bannerContainer == null) {
                Logger.d(TAG, BridgeStrings.text(""));
                return;
            }
            AdInstance ad = AdManager.getInstance().getAd(adId);
            ad.setActivity(getActivity());
            // The banner is shown inside the inner container using the small refresh layout.
            ad.setContainer(bannerContainer, R.layout.ads_refresh_small_layout);
            ad.show(JsonUtil.parseMap(paramJson));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void AddAdListener(int adId, IAdCallback callback) {
        // callback.hashCode() is evaluated before the try block, so a null callback throws to the
        // caller here.
        Logger.d(TAG, BridgeStrings.text("") + adId + BridgeStrings.text("") + callback.hashCode());
        try {
            AdInstance ad = AdManager.getInstance().getAd(adId);
            // Only the callback is replaced. Unlike the show paths, no activity is attached.
            ad.setCallback(wrapCallback(callback, adId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized because it is reached both from caller threads (ShowAd) and from UI-thread
     * tasks. A cached wrapper is reused only while its ad id matches. For example, callback C used
     * for ad 3 and then ad 5 gets a new wrapper for 5 that replaces the cached one, and going back
     * to 3 creates yet another wrapper.
     */
    private synchronized AdCallbackWrapper wrapCallback(IAdCallback callback, int adId) {
        AdCallbackWrapper wrapper = callbackCache.get(callback);
        if (wrapper == null || wrapper.getAdId() != adId) {
            wrapper = AdCallbackWrapper.create(callback, adId);
            callbackCache.put(callback, wrapper);
        }
        Logger.d(TAG, BridgeStrings.text("") + adId + BridgeStrings.text("") + wrapper.hashCode());
        return wrapper;
    }

    @Override
    public void AdPageShow(int adId, String paramJson) {
        Logger.i(TAG, BridgeStrings.text("") + adId);
        AdInstance ad = AdManager.getInstance().getAd(adId);
        // Only stores the parsed parameters on the ad. Nothing is shown or loaded.
        ad.setParams(JsonUtil.parseMap(paramJson));
    }

    @Override
    public void AdPageClick(int adId, String paramJson) {
        // The click is handled on the UI thread.
        ThreadUtil.runOnUiThread(() -> {
            clickAdPage(adId, paramJson);
        });
    }

    private static void clickAdPage(int adId, String paramJson) {
        Logger.i(TAG, BridgeStrings.text("") + adId);
        AdInstance ad = AdManager.getInstance().getAd(adId);
        ad.clickPage(JsonUtil.parseMap(paramJson));
    }

    @Override
    public int GetAdTimes() {
        // Both counters come from the AdCounter tied to the application context.
        int times = AdCounter.getInstance(getContext()).getAdTimes();
        Logger.i(TAG, BridgeStrings.text("") + times);
        return times;
    }

    @Override
    public int GetFullAdTimes() {
        int times = AdCounter.getInstance(getContext()).getFullAdTimes();
        Logger.i(TAG, BridgeStrings.text("") + times);
        return times;
    }
    //endregion

    //region ************************************************接口1************************************************
    @Override
    public void OnGameInit() {
        ThreadUtil.runOnUiThread(() -> {
            initSdk();
        });
    }

    @Override
    public int GetNotchScreen() {
        // Measured on the current activity, so the result depends on that activity's window.
        int height = NotchUtils.getNotchHeight(getActivity());
        Logger.i(TAG, BridgeStrings.text("") + height);
        return height;
    }

    @Override
    public String GetAppName() {
        // Stays empty if any step fails. For example, an app whose label is a literal string has
        // labelRes 0, so getString throws and this returns "".
        String appName = "";
        try {
            PackageManager packageManager = getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getContext().getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName = getContext().getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    @Override
    public void SetLogState(boolean logState) {
        Logger.i(TAG, BridgeStrings.text("") + logState);
        // Applies to DebugConfig globally, not just to this bridge.
        DebugConfig.setLogEnabled(logState);
    }

    @Override
    public void SetAbTest(boolean abTest) {
        Logger.i(TAG, BridgeStrings.text("") + abTest);
        DebugConfig.setAbTest(abTest);
    }

    @Override
    public String GetBuglyId() {
        return ActionUtil.getBuglyId(getContext());
    }

    @Override
    public boolean IsNetworkOk() {
        return NetworkUtil.isNetworkOk(getContext());
    }
    //endregion

    //region ************************************************接口2************************************************
    @Override
    public boolean IsUpdateUser() {
        boolean isUpdate = AppInfoUtil.isUserUpdated(getContext());
        Logger.i(TAG, BridgeStrings.text("") + isUpdate);
        return isUpdate;
    }

    @Override
    public long GetCurrentNtpTime() {
        long ret;
        // Uses the device clock when the decoded text is empty. Otherwise it asks the NTP manager,
        // whose value may differ from System.currentTimeMillis().
        if (EmptyChecker.isEmpty(BridgeStrings.text(""))) {
            Logger.i(TAG, BridgeStrings.text(""));
            ret = System.currentTimeMillis();
        } else {
            Logger.i(TAG, BridgeStrings.text(""));
            ret = SdkManager.getInstance().getNtpManager().getCurrentTime();
        }
        return ret;
    }

    @Override
    public boolean HadInitNtpTime() {
        return SdkManager.getInstance().getNtpManager().isInitialized();
    }

    @Override
    public void AddNtpListener(INtpCallback callback) {
        // A fresh wrapper is made on each call, so adding the same callback twice registers two
        // listeners.
        NtpListenerWrapper listener = NtpListenerWrapper.create(callback);
        SdkManager.getInstance().getNtpManager().addListener(listener);
    }

    @Override
    public void RemoveNtpListener(INtpCallback callback) {

    }

    @Override
    public String GetNetCountryCode() {
        String code = "";
        try {
            // Throwable is caught, so even errors from the SDK manager yield "".
            code = SdkManager.getInstance().getNetCountryCode();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Logger.i(TAG, BridgeStrings.text("") + code);
        return code;
    }

    @Override
    public String GetSysCountryCode() {
        String code = "";
        try {
            Resources res = getContext().getResources();
            // Configuration.getLocales exists only from API 24 (N). Older devices fall back to
            // Locale.getDefault(). getCountry returns "" when the locale has no region.
            Locale locale = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Locale.getDefault() :
                    res.getConfiguration().getLocales().get(0);
            code = locale.getCountry();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.i(TAG, BridgeStrings.text("") + code);
        return code;
    }

    @Override
    public String GetSysLanguageCode() {
        String code = "";
        try {
            LanguageConfig languageConfig = LanguageManager.getInstance().getLanguageConfig();
            // An app-chosen language takes precedence. The system locale is read only when the
            // config follows the system.
            if (!languageConfig.isFollowSystem()) {
                code = languageConfig.getLanguageCode();
            } else {
                code = LanguageManager.getLocaleLanguage(getContext());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Logger.i(TAG, BridgeStrings.text("") + code);
        return code;
    }

    @Override
    public void SetAppLanguageCode(String code) {
        // Null or empty codes are ignored, although they are still logged below.
        if (!StringUtil.isEmpty(code)) {
            try {
                LanguageManager.getInstance().setLanguage(getContext(), code);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        Logger.i(TAG, BridgeStrings.text("") + code);
    }

    @Override
    public String GetEmail() {
        return ActionUtil.getEmail(getContext());
    }

    @Override
    public void AddAbListener(String name, IAbCallback callback) {
        AbCallbackWrapper wrapper = AbCallbackWrapper.create(callback, name);
        // Each call registers a new wrapper under the given name.
        SdkManager.getInstance().addAbListener(name, wrapper, true);
    }

    @Override
    public void RemoveAbListener(String name, IAbCallback callback) {

    }

    @Override
    public String GetAbContent(String abKey) {
        Logger.i(TAG, BridgeStrings.text("") + abKey);
        JSONObject ab = SdkManager.getInstance().getAbContent(abKey);
        // Missing content becomes an empty string rather than "null".
        return ab == null ? "" : ab.toString();
    }

    @Override
    public void SetAppCurrency(String currencyCode, float rate, int shift) {

    }

    @Override
    public String GetTestConfig() {
        JSONObject json = new JSONObject();
        try {
            // Copies every test-config entry into JSON. Values accepted by isTrue or isFalse
            // become JSON booleans, and all others stay strings. Null keys give "{}".
            EmptyChecker.TestConfig testConfig = EmptyChecker.getTestConfig();
            Set<String> keys = testConfig.getKeys();
            if (keys != null) {
                for (String key : keys) {
                    String value = testConfig.getValue(key);
                    if (EmptyChecker.isTrue(value)) {
                        json.put(key, true);
                    } else if (EmptyChecker.isFalse(value)) {
                        json.put(key, false);
                    } else {
                        json.put(key, value);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public boolean IsLoadingReady() {
        // Reports the readiness state held by LoadingManager, which initSdk attaches to the
        // activity.
        return LoadingManager.getInstance().isReady();
    }
    //endregion

    //region ************************************************接口3************************************************
    @Override
    public void Jump2Email(String email) {
        Logger.i(TAG, BridgeStrings.text("") + email);
        // Each Jump2 call logs on the caller's thread and then opens its target on the UI thread.
        ThreadUtil.runOnUiThread(() -> {
            openEmail(email);
        });
    }

    @Override
    public void Jump2PrivacyCenter(String privacyUrl) {
        Logger.i(TAG, BridgeStrings.text("") + privacyUrl);
        ThreadUtil.runOnUiThread(() -> {
            openPrivacy(privacyUrl);
        });
    }

    @Override
    public void Jump2TermsUseCenter(String termsUrl) {
        Logger.i(TAG, BridgeStrings.text("") + termsUrl);
        ThreadUtil.runOnUiThread(() -> {
            openTermsUse(termsUrl);
        });
    }

    @Override
    public void Jump2GpMark() {
        Logger.i(TAG, BridgeStrings.text(""));
        ThreadUtil.runOnUiThread(() -> {
            openGpMark();
        });
    }

    @Override
    public void Jump2FbPage(String pageUrl) {
        Logger.i(TAG, BridgeStrings.text(""));
        ThreadUtil.runOnUiThread(() -> {
            openFbPage(pageUrl);
        });
    }

    @Override
    public void Track(int trackType, String eventName, String params) {
        // Only track types 512 and 513 are sent. Any other type is dropped silently, before
        // logging.
        if (trackType != 512 && trackType != 513) {
            return;
        }
        Logger.i(TAG, BridgeStrings.text("") + eventName + BridgeStrings.text("") + params);
        EventBuilder builder = EventTracker.getInstance().createEvent(trackType, eventName);
        Map<String, String> paramMap = JsonUtil.parseMap(params);
        // A null or empty parameter map still sends the event, just with no extra fields.
        if (paramMap != null && !paramMap.isEmpty()) {
            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                builder.put(entry.getKey(), entry.getValue());
            }
        }
        builder.send();
    }

    //endregion

    //region *************************************初始化相关******************************************
    private void initSdk() {
        Logger.i(TAG, BridgeStrings.text(""));
        // Both managers are attached to whatever activity is current when OnGameInit's task runs.
        Activity activity = getActivity();
        LoadingManager.getInstance().attach(activity);
        EmailInterceptManager.getInstance().attach(activity);
    }

    private synchronized void initAdViews() {
        // Synchronized so that concurrent open-ad and banner calls cannot inflate and add the
        // layout twice.
        if (initialized) {
            return;
        }
        Logger.d(TAG,BridgeStrings.text(""));
        try {
            // Inflated with no parent, so the layout params are supplied separately when the view
            // is added.
            adLayout = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.main_ad_layout, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            openAdContainer = adLayout.findViewById(R.id.ad_open_container);
            bannerParent = adLayout.findViewById(R.id.ad_banner_parent);
            // Looked up inside the banner parent. If the parent is missing, this throws, the
            // exception is caught, and initialized stays false.
            bannerContainer = bannerParent.findViewById(R.id.ad_container);
            // The overlay is added full-screen on top of the activity's existing content.
            UnityPlayer.currentActivity.addContentView(adLayout, params);
            initialized = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not inflation threw, and logs which of the expected views are
            // missing.
            if (adLayout == null) {
                Logger.w(TAG, BridgeStrings.text(""));
            } else {
                if (openAdContainer == null) {
                    Logger.w(TAG,BridgeStrings.text(""));
                }
                if (bannerParent == null) {
                    Logger.w(TAG,BridgeStrings.text(""));
                }
                if (bannerContainer == null) {
                    Logger.w(TAG,BridgeStrings.text(""));
                }
            }
        }
    }
    //endregion

    //region *************************************上下文相关******************************************
    public Context getContext() {
        if (context != null) {
            return context;
        }
        // Uses the application context rather than the activity so the cached value does not hold
        // the activity. This throws if there is no current activity on the first call.
        context = getActivity().getApplicationContext();
        return context;
    }

    private Activity getActivity() {
        return UnityPlayer.currentActivity;
    }

    private boolean isActivityAlive() {
        Activity activity = getActivity();
        // A finishing activity counts as not alive, so banners are not scheduled onto it.
        return activity != null && !activity.isFinishing();
    }
    //endregion

    //region *************************************打开不同网页******************************************
    private void openFbPage(String url) {
        // Every open call uses the application context, not the activity.
        ActionUtil.openFbPage(getContext(), url);
    }

    private void openPrivacy(String url) {
        ActionUtil.openPrivacy(getContext(), url);
    }

    private void openTermsUse(String url) {
        ActionUtil.openTermsUse(getContext(), url);
    }

    private void openGpMark() {
        ActionUtil.openGooglePlay(getContext());
    }

    private void openEmail(String email) {
        ActionUtil.openEmail(getContext(), email);
    }
    //endregion

    //region *************************************其他接口******************************************
    @Override
    public void PostAbRequest(String abName) {
        // The request runs on the UI thread. An id is first obtained for the name, then the
        // request is made with that id.
        ThreadUtil.runOnUiThread(() -> requestAb(abName));
    }

    private static void requestAb(String abName) {
        int bid = SdkManager.getInstance().requestAbId(abName);
        SdkManager.getInstance().requestAb(bid);
    }
    //endregion

}
