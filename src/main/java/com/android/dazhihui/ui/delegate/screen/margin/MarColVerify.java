/*
 * Gate for the credit account's second password. If needVerify is false, it passes straight
 * through. Otherwise init builds a title, a password field and a confirm button in code, and
 * verify sends an 11100 login packet for the current login with the typed password. handleResponse
 * accepts only that request's valid, successful reply, and passed sets the static flags and opens
 * the next screen with the incoming extras before finishing.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.view.Gravity;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.torvetor.trade.entrust.margin.TransferCollateralActivity;
import com.torvetor.trade.login.bean.TradeLoginDataVo;

import app.trade.TradeHelper;

/**
 * Asks once per session for the credit account's trade password before the collateral transfer /
 * credit change pages ("str1738" 24 is the second login). The password is checked with a login
 * request (11100) for the current account; when it passes, verified stays set and
 * MarginCreditChangeMain (asked with "str1738") or the collateral transfer opens with the same extras. needVerify is false for accounts the login
 * found exempt.
 */
public class MarColVerify extends DelegateBaseActivity {
    /**
     * Static, so once set they hold for the process; this class only ever sets them to true.
     */
    public static boolean verified;
    public static boolean colVerifyPassed;
    public static boolean needVerify = true;

    private EditText passwordEdit;
    private TradeRequest verifyRequest;

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        // str1738 is read as a String: "24" gives the second-login title, and any other value or
        // none gives the collateral transfer title.
        String title = extras != null && "24".equals(extras.getString("str1738")) ? "二次登录" : "担保品划转";
        setTitle(title);
        // Exempt accounts skip the form: passed opens the next screen and finishes at once.
        if (!needVerify) {
            passed();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16dp turned into pixels by screen density, e.g. 48 px at density 3.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        // the title over the field: the window shows no title bar of its own
        TextView head = new TextView(this);
        head.setText(title);
        head.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        head.setGravity(Gravity.CENTER);
        head.setPadding(0, 0, 0, pad);
        root.addView(head);
        passwordEdit = new EditText(this);
        passwordEdit.setHint("请输入信用账户交易密码");
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        root.addView(passwordEdit);
        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> verify());
        root.addView(confirm);
        setContentView(root);
    }

    private void verify() {
        String password = passwordEdit.getText().toString();
        TradeLoginDataVo login = DelegateLoginManager.getInstance().currentLogin;
        // An empty password and a missing current login both stop here with the same prompt, and
        // nothing is sent.
        if (TextUtils.isEmpty(password) || login == null) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The account fills both 1016 and 1019, and a null department is sent as an empty string.
        TradePacket packet = TradeHelper.newPacket("11100").put("1016", login.getAccount())
                .put("1019", login.getAccount()).put("1005", login.getDepart() == null ? "" : login.getDepart())
                .put("1030", password).put("1021", login.getAccountType()).put("1552", "1");
        verifyRequest = new TradeRequest(new RequestPacket(packet.toBytes()));
        registRequestListener(verifyRequest);
        sendRequest(verifyRequest, true);
    }

    @Override
    public void handleResponse(Request request, Response response) {
        // Replies to other requests are ignored; since each tap replaces verifyRequest, only the
        // latest verify request counts.
        if (request != verifyRequest) {
            return;
        }
        RequestPacket rp = ((TradeResponse) response).getPacket();
        // An invalid packet ends handling here without any message from this method.
        if (!RequestPacket.isValid(rp, this)) {
            return;
        }
        TradePacket reply = TradePacket.parse(rp.getData());
        // A failed check shows the server's message and leaves the form open for another try.
        if (!reply.isSuccess()) {
            Toast.makeText(this, reply.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        passed();
    }

    private void passed() {
        // The chained assignment sets all three flags to true, including the transfer fragment's
        // static one.
        verified = colVerifyPassed = com.torvetor.trade.entrust.margin.TransferCollateralVerifyFragment.verified = true;
        Bundle extras = getIntent().getExtras();
        // The presence of str1738, whatever its value, picks MarginCreditChangeMain, and otherwise
        // the collateral transfer opens; the extras passed on may be null.
        openScreenWithBundle(extras != null && extras.containsKey("str1738") ? MarginCreditChangeMain.class : TransferCollateralActivity.class, extras);
        // Finished so that going back from the next screen does not return to the password form.
        finish();
    }
}
