package com.android.dazhihui.ui.screen.stock;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A notice over whatever screen is showing, opened from the push channel and the appropriateness
 * check: the "information" extra (or, for type 10, the notice that the account was logged in on
 * another device) in a dialog; the activity ends with the dialog. Nothing to show ends it at once.
 */
public class TipActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra("type", -1);
        String message = getIntent().getStringExtra("information");
        if (TextUtils.isEmpty(message) && type == 10) {
            message = "您的账号已在其他设备登录，如非本人操作，请及时修改密码。";
        }
        if (TextUtils.isEmpty(message)) {
            finish();
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", null)
                .create();
        dialog.setOnDismissListener(d -> finish());
        dialog.show();
    }
}
