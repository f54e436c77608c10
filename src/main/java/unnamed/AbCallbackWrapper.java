/*
 * Binds a game IAbCallback to one AB test name, so the JSON result delivered later reaches the
 * game as a name plus text.
 */
package unnamed;

import com.melnetro.bridge.interf.IAbCallback;

import org.json.JSONObject;

/**
 * 把游戏的 AB 回调接到 {@link SdkManager}
 */
public class AbCallbackWrapper {
    private final IAbCallback callback;
    private final String name;

    private AbCallbackWrapper(IAbCallback callback, String name) {
        this.callback = callback;
        this.name = name;
    }

    public static AbCallbackWrapper create(IAbCallback callback, String name) {
        return new AbCallbackWrapper(callback, name);
    }

    /**
     * A null content object reaches the game as an empty string, never as null.
     */
    public void onAbResult(JSONObject content) {
        callback.OnAbResult(name, content == null ? "" : content.toString());
    }
}
