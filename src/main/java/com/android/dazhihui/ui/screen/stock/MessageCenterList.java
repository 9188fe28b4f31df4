package com.android.dazhihui.ui.screen.stock;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

/**
 * 消息中心列表（旧版入口）：the older screens' message list opens the message list of the current
 * message center with the same extras; extra "type" 2 (notices) asks for its "系统公告" list, and type 1 (the
 * drawer's 预警设置) opens the price-warning list instead.
 */
public class MessageCenterList extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent().setClassName(this, "com.torvetor.message.message3x.MessageListActivity3x");
        if (getIntent().getByteExtra("type", (byte) -1) == 1) {
            intent.setClass(this, MessageWarnScreenActivity.class);
        }
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        if (getIntent().getByteExtra("type", (byte) -1) == 2) {
            intent.putExtra("msgTypeKey", "系统公告");
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "暂无消息", Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
