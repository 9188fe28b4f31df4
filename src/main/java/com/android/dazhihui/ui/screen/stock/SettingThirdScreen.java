/*
 * Builds one of three settings pages in code under a centered title. The "screenType" extra picks
 * the page, and 3 is used when the extra is missing. The refresh page stores the chosen seconds
 * under "REFRESH_INTERVAL" as soon as a button is checked. The cache page clears CacheManager on a
 * tap, and the disclaimer page shows the text readTip finds.
 */
package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.util.Functions;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Iterator;

import app.util.PrefsHelper;
import core.client.main.CacheManager;

/**
 * 设置三级页面, by extra "screenType": 1 the quote refresh interval, 2 clearing the cache, 3 the
 * disclaimer (the "mzsm1" text of TIP_JSON).
 */
public class SettingThirdScreen extends BaseActivity {
    /**
     * Each value is also its RadioButton's id, so the checked id is the interval in seconds and is
     * stored as it is.
     */
    private static final int[] REFRESH_SECONDS = {3, 5, 10, 15, 30, 60};

    @Override
    public void init(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = Functions.dip2px(this, 16);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        // Any value other than 1 or 2, including the default 3, shows the disclaimer.
        int type = getIntent().getIntExtra("screenType", 3);
        if (type == 1) {
            title.setText("刷新设置");
            RadioGroup group = new RadioGroup(this);
            int current = PrefsHelper.getInstance(this).getInt("REFRESH_INTERVAL", 5);
            for (int seconds : REFRESH_SECONDS) {
                RadioButton b = new RadioButton(this);
                // Because the id is the number of seconds, group.check(current) can select the
                // stored interval directly: a stored 10 checks the 10秒 button, and a stored value
                // not in REFRESH_SECONDS matches no button.
                b.setId(seconds);
                b.setText(seconds + "秒");
                group.addView(b);
            }
            // check runs before the listener is set, so selecting the stored value does not write
            // it back.
            group.check(current);
            group.setOnCheckedChangeListener((g, id) -> PrefsHelper.getInstance(this).putInt("REFRESH_INTERVAL", id));
            root.addView(group);
        } else if (type == 2) {
            title.setText("清除缓存");
            Button clear = new Button(this);
            clear.setText("清除缓存");
            clear.setOnClickListener(v -> {
                CacheManager.getInstance().clear();
                Toast.makeText(this, "缓存已清除", Toast.LENGTH_SHORT).show();
            });
            root.addView(clear);
        } else {
            title.setText(getString(R.string.DrawerSettingMenu_Disclaimer));
            TextView text = new TextView(this);
            text.setText(readTip("mzsm1"));
            ScrollView scroll = new ScrollView(this);
            scroll.addView(text);
            root.addView(scroll);
        }
        setContentView(root);
    }

    /** The info of the TIP_JSON entry with this flag or under this key: the stored copy, else the asset. */
    private String readTip(String flag) {
        // The stored copy wins; the asset is read only when the pref is null or empty.
        String json = PrefsHelper.getInstance(this).getString("TIP_JSON");
        try {
            if (TextUtils.isEmpty(json)) {
                try (InputStream in = getAssets().open("TIP_JSON.txt")) {
                    json = Functions.readStream(in);
                }
            }
            // The expected shape is an array whose first element holds a "data" object, which maps
            // keys to arrays of entries with "flag" and "info".
            JSONObject data = new JSONArray(json).getJSONObject(0).getJSONObject("data");
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                JSONArray entries = data.optJSONArray(key);
                for (int i = 0; entries != null && i < entries.length(); i++) {
                    JSONObject entry = entries.getJSONObject(i);
                    // A match on the key returns that key's first entry; otherwise the first entry
                    // whose flag equals the argument wins, in JSONObject key order.
                    if (flag.equals(key) || flag.equals(entry.optString("flag"))) {
                        return entry.optString("info");
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // A failed read or parse, or no match at all, ends here with an empty string.
        return "";
    }
}
