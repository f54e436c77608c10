/*
 * Wraps one entry under "configs" and reads its switches, platform account, placement and style
 * with defaults for absent keys. toJson writes the same values back out in a fixed shape.
 */
package unnamed;

import com.common.enum2.Style;

import org.json.JSONObject;

/**
 * 配置中的一项（"configs" 下）：开关、平台账号、广告位和样式
 */
public class AdConfig extends JsonWriterBase {
    private final JSONObject entry;

    public AdConfig(JSONObject entry) {
        this.entry = entry;
    }

    public boolean isEnabled() {
        return entry.optBoolean("enabled");
    }

    public boolean isForced() {
        return entry.optBoolean("forced");
    }

    public String getAppId() {
        return entry.optString("app_id");
    }

    public String getAppKey() {
        return entry.optString("app_key");
    }

    public String getPosId() {
        return entry.optString("pos_id");
    }

    /**
     * valueOf is exact and case-sensitive, so a missing style or one such as "Banner" with a
     * capital B throws and becomes unknown.
     */
    public Style getStyle() {
        try {
            return Style.valueOf(entry.optString("style"));
        } catch (IllegalArgumentException e) {
            return Style.unknown;
        }
    }

    /**
     * Always writes all seven keys, with absent values replaced by their defaults: an entry with
     * no "id" is written with id -1, and one with no style gets "unknown".
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        putNumber(json, "id", entry.optInt("id", -1));
        putBoolean(json, "enabled", isEnabled());
        putBoolean(json, "forced", isForced());
        putString(json, "app_id", getAppId());
        putString(json, "app_key", getAppKey());
        putString(json, "pos_id", getPosId());
        putString(json, "style", getStyle().name());
        return json;
    }
}
