/*
 * Phone-number step of the login. init reuses the mobile login layout, hides its password and
 * send-code views and prefills the last saved account. The button checks the number and the
 * agreement toggle, then starts MobileVerifyJz for a result, and a result of 1 closes this screen.
 */
package com.android.dazhihui.ui.delegate.screen.jzlogin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;

import app.util.PrefsHelper;

/**
 * 手机号登录: takes the phone number and hands it to {@link MobileVerifyJz}, which sends the SMS
 * code and logs in. The extras this screen was opened with travel on to the verify screen.
 */
public class MobileLoginJz extends BaseActivity implements View.OnClickListener {

    /**
     * The request code that onActivityResult checks to tell the verify screen's answer apart from
     * others.
     */
    private static final int REQUEST_VERIFY = 1;

    public EditText etPhone;
    public ImageView imgProtocolCheck;
    public boolean protocolChecked;

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.mobilelogin_layout);
        etPhone = findViewById(R.id.ml_phone);
        imgProtocolCheck = findViewById(R.id.img_protocol_check);
        // The password and send-password controls belong to the verify step, so they are hidden
        // here.
        findViewById(R.id.ml_password).setVisibility(View.GONE);
        findViewById(R.id.ml_sendpassword).setVisibility(View.GONE);
        findViewById(R.id.ml_btn).setOnClickListener(this);
        imgProtocolCheck.setOnClickListener(this);
        etPhone.setHint("请输入手机号");
        etPhone.setText(PrefsHelper.getInstance(this).getString("LAST_ACCOUNT"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_protocol_check) {
            // The toggle starts unchecked, and the image's selected state mirrors it so the image
            // can draw either state.
            protocolChecked = !protocolChecked;
            imgProtocolCheck.setSelected(protocolChecked);
        } else if (id == R.id.ml_btn) {
            String phone = etPhone.getText().toString().trim();
            // Takes exactly 11 digits after trimming the ends; "13800000000" passes, but "138 0000
            // 0000" has inner spaces, so it is not all digits and is refused.
            if (phone.length() != 11 || !TextUtils.isDigitsOnly(phone)) {
                Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            } else if (!protocolChecked) {
                Toast.makeText(this, "请先阅读并同意相关协议", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this, MobileVerifyJz.class);
                // The incoming extras are copied before "phone" is put, so a phone key already in
                // them is overwritten by the typed number.
                if (getIntent().getExtras() != null) {
                    intent.putExtras(getIntent().getExtras());
                }
                intent.putExtra("phone", phone);
                startActivityForResult(intent, REQUEST_VERIFY);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // MobileVerifyJz answers 1 after logging in or when closed: either way this screen is done.
        if (requestCode == REQUEST_VERIFY && resultCode == 1) {
            finish();
        }
    }
}
