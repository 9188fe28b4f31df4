package app.ui.trade.screen.risk;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.PrefsHelper;

/**
 * The risk tips of the trade pages: the "fxts" group of the tip config (TIP_JSON, kept by the home
 * page from the server or the bundled asset), one entry per flag, e.g. "ZJHK" for 直接还款.
 */
public class RiskInfoLoader {

    /** The text of the tip with this flag; "" when the config has none. */
    public static String getTip(String flag) {
        String json = PrefsHelper.getInstance().getString("TIP_JSON");
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            JSONArray items = new JSONArray(json).getJSONObject(0).getJSONObject("data").optJSONArray("fxts");
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                if (TextUtils.equals(flag, item.optString("flag"))) {
                    return item.optString("info");
                }
            }
        } catch (Exception e) {
            // a malformed config shows no tip
        }
        return "";
    }
}
