package com.android.dazhihui.ui.screen.stock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.dazhihui.R;

import app.config.AppDatabase2;
import app.util.StockNavigator;

/**
 * 公告消息弹窗：opened from a public-message notification. The push (extra BUNDLE_PUSH_ID, -1 for none) is marked
 * read as PushNotifier's dialog does; a message with "nexturl" opens that page, one with "message" is shown in a
 * dialog titled "names". With "isToMain" the main screen follows.
 */
public class PublicMessageDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        int pushId = extras.getInt("BUNDLE_PUSH_ID", -1);
        if (pushId != -1) {
            AppDatabase2.getInstance().updateAllRead(pushId, 0);
        }
        String url = extras.getString("nexturl");
        String title = extras.getString("names");
        if (TextUtils.isEmpty(title)) {
            title = "公告消息";
        }
        if (!TextUtils.isEmpty(url)) {
            StockNavigator.openUrl(this, url, title);
            close(extras);
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(extras.getString("message", ""))
                .setPositiveButton(R.string.confirm, (dialog, which) -> dialog.dismiss())
                .setOnDismissListener(dialog -> close(extras))
                .show();
    }

    private void close(Bundle extras) {
        if (extras.getBoolean("isToMain", false)) {
            startActivity(new Intent(this, MainScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        finish();
    }
}
