/*
 * Shows one held repurchase contract from the launching intent's extras as read-only rows. After a
 * confirm dialog it sends request 12404 built from the same extras. handleResponse answers only
 * that request, with a success note or the server's message. Missing extras act as an empty bundle
 * and missing keys as empty strings, so the screen and the request are still built when nothing is
 * passed.
 */
package com.android.dazhihui.ui.delegate.screen.offerrepurchase.n;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.ConfirmDialog;

/**
 * 续做: a held repurchase contract (the extras OfferRepurchaseHoldFragment passes) is shown and,
 * confirmed, carried on into the next period with request 12404 (12406 lists such requests, 12408
 * cancels one; the contract is named by its 1800).
 */
public class OfferrepurchaseContinueActivity extends DelegateBaseActivity {

    /**
     * Intent extras, or an empty bundle; the rows, the dialog text and the request all read from
     * here.
     */
    private Bundle extras;
    /**
     * Last request sent; replies are matched against it by identity.
     */
    private TradeRequest continueRequest;

    @Override
    public void init(Bundle savedInstanceState) {
        extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        // The title falls back to 续做 when there is no "title" extra.
        setTitle(extras.getString("title", "续做"));
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        addRow(layout, "产品名称", "name_Mark");
        addRow(layout, "产品代码", "code_mark");
        addRow(layout, "股东账号", "account");
        addRow(layout, "数量", "num");
        addRow(layout, "年收益率", "mark_rate");
        addRow(layout, "起始日期", "mark_start_date");
        addRow(layout, "到期日期", "mark_end_date");
        addRow(layout, "到期金额", "repurchase_amount");
        Button button = new Button(this);
        button.setText("续做");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog dialog = new ConfirmDialog();
                dialog.setTitle("续做确认");
                // Only the product name goes into the confirmation; with no name the message
                // starts straight with 到期后.
                dialog.setMessage("　　" + nonNull(extras.getString("name_Mark")) + "到期后是否续做？");
                dialog.setConfirm("确定", new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onListener() {
                        sendContinue();
                    }
                });
                dialog.setCancel("取消", null);
                dialog.show(OfferrepurchaseContinueActivity.this);
            }
        });
        layout.addView(button);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(layout);
        setContentView(scrollView);
    }

    private void addRow(LinearLayout layout, String label, String key) {
        TextView view = new TextView(this);
        view.setText(label + "：" + nonNull(extras.getString(key)));
        layout.addView(view);
    }

    private void sendContinue() {
        // When not logged in, the method returns without sending or showing anything.
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        // Field mapping: code_mark→1036, account→1019, account_type→1021, num→1221, callback→1800.
        // account_type and callback are not shown on screen but are still sent, as "" when absent.
        TradePacket packet = TradeManager.createPacket("12404").put("1036", nonNull(extras.getString("code_mark")))
                .put("1019", nonNull(extras.getString("account"))).put("1021", nonNull(extras.getString("account_type")))
                .put("1221", nonNull(extras.getString("num"))).put("1800", nonNull(extras.getString("callback")));
        continueRequest = new TradeRequest(new RequestPacket[]{new RequestPacket(packet.toBytes())});
        registRequestListener(continueRequest);
        sendRequest(continueRequest, true);
    }

    @Override
    public void handleResponse(Request request, Response response) {
        // Replies to other requests are ignored.
        if (request != continueRequest) {
            return;
        }
        RequestPacket rp = ((TradeResponse) response).getPacket();
        if (!RequestPacket.isValid(rp, this)) {
            return;
        }
        TradePacket tp = TradePacket.parse(rp.getData());
        // Success and failure both go through showMessage with the same second argument, true.
        showMessage(tp.isSuccess() ? "　　续做申请提交成功。" : tp.getMessage(), true);
    }

    /**
     * Turns null into "" for both the displayed rows and the packet fields.
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
