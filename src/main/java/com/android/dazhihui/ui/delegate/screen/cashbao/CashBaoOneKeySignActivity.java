/*
 * Signs the 现金宝 steps that the passed SignInfo marks as not done, one request at a time, then
 * opens CashBaoMenu. init turns the four flags into an ordered queue of open steps and shows the
 * state of every flag. Once the box is ticked, the button starts signNext. Each successful 12378
 * reply drops the head of the queue and signNext sends the next, so steps are signed in the order
 * 开户协议, 电子合同, 电子签名, 现金宝协议.
 */
package com.android.dazhihui.ui.delegate.screen.cashbao;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;

import java.util.ArrayList;

/**
 * 一键开通现金宝: the steps of the SignInfo ("SignInfo" extra) that CashBaoSigner found not done;
 * after the client agrees, each open step is signed with request 12378 (1868 = the step's field),
 * and with all done CashBaoMenu opens.
 */
public class CashBaoOneKeySignActivity extends DelegateBaseActivity {

    /**
     * Each entry is {the field sent as 1868, the name shown on failure}; the head is the step
     * being signed.
     */
    private final ArrayList<String[]> steps = new ArrayList<String[]>();
    private SignInfo signInfo;
    private CheckBox agreeBox;
    private TradeRequest signRequest;

    @Override
    public void init(Bundle savedInstanceState) {
        setTitle("一键开通现金宝");
        signInfo = (SignInfo) getIntent().getSerializableExtra("SignInfo");
        // Without the extra there is nothing to sign, so the screen closes before building any
        // view.
        if (signInfo == null) {
            finish();
            return;
        }
        // The order of these calls fixes the signing order, and a done step is never queued, e.g.
        // with only 电子签名 done the queue holds 1863, 6040, 6154.
        addStep(signInfo.isHTA, "1863", "开户协议");
        addStep(signInfo.isElecContract, "6040", "电子合同");
        addStep(signInfo.isElecSign, "6041", "电子签名");
        addStep(signInfo.isCashBaoRegister, "6154", "现金宝协议");

        // 16dp converted to pixels, used as padding and, halved, as the gap below each status
        // line.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        addText(layout, (signInfo.productName + " " + signInfo.productCode).trim(), pad);
        addText(layout, signInfo.isHTA ? "开户协议（已开通）" : "开户协议（未开通）", pad / 2);
        addText(layout, signInfo.isElecContract ? "电子合同（已签署）" : "电子合同（未签署）", pad / 2);
        addText(layout, signInfo.isElecSign ? "电子签名（已签署）" : "电子签名（未签署）", pad / 2);
        addText(layout, signInfo.isCashBaoRegister ? "现金宝协议（已签署）" : "现金宝协议（未签署）", pad);
        agreeBox = new CheckBox(this);
        agreeBox.setText("本人已阅读并同意签署上述协议");
        layout.addView(agreeBox);
        Button signButton = new Button(this);
        signButton.setText("一键开通");
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signing starts only with the box ticked; pressing again after a failure resends
                // the same head step.
                if (!agreeBox.isChecked()) {
                    Toast.makeText(CashBaoOneKeySignActivity.this, "请先阅读并同意协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                signNext();
            }
        });
        layout.addView(signButton);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(layout);
        setContentView(scrollView);
    }

    /**
     * Only steps that are not done are queued.
     */
    private void addStep(boolean done, String field, String name) {
        if (!done) {
            steps.add(new String[]{field, name});
        }
    }

    private void addText(LinearLayout layout, String text, int bottom) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setPadding(0, 0, 0, bottom);
        layout.addView(view);
    }

    /** Signs the first open step; with none left 现金宝 opens. */
    private void signNext() {
        // With no open step, whether all were done on entry or the last reply just succeeded,
        // CashBaoMenu opens and this screen closes.
        if (steps.isEmpty()) {
            startActivity(CashBaoMenu.class, null);
            finish();
            return;
        }
        TradePacket packet = TradeManager.createPacket("12378");
        packet.put("1090", signInfo.productCode);
        packet.put("1868", steps.get(0)[0]);
        packet.put("1800", signInfo.callArg);
        // Kept so that handleResponse accepts only the reply to the latest request.
        signRequest = new TradeRequest(new RequestPacket[]{new RequestPacket(packet.toBytes())});
        registRequestListener(signRequest);
        sendRequest(signRequest, true);
    }

    @Override
    public void handleResponse(Request request, Response response) {
        // Also drops a late reply that arrives once the queue is empty.
        if (request != signRequest || steps.isEmpty()) {
            return;
        }
        RequestPacket rp = ((TradeResponse) response).getPacket();
        if (!RequestPacket.isValid(rp, this)) {
            return;
        }
        TradePacket tp = TradePacket.parse(rp.getData());
        if (!tp.isSuccess()) {
            // On failure the head step stays queued and the message names it, e.g. "电子合同："
            // followed by the server's text.
            showMessage(steps.get(0)[1] + "：" + tp.getMessage());
            return;
        }
        // Removing the head before signNext is what moves the queue on; without it the same step
        // would be signed again.
        steps.remove(0);
        signNext();
    }
}
