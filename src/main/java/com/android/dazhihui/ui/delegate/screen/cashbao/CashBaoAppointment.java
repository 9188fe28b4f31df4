/*
 * Shows the cash that can be withdrawn and books a 现金宝 withdrawal within it. init sends 11104 for
 * the balance. confirm checks the amount against the shown balance and, once the dialog is
 * accepted, sends 12312. handleResponse tells the two replies apart by request identity, and after
 * a booking succeeds it asks 11104 again so the shown limit stays current.
 */
package com.android.dazhihui.ui.delegate.screen.cashbao;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.util.Functions;

/**
 * 现金宝 预约取款: the cash that can be withdrawn (11104's 1079); an amount within it books a
 * withdrawal (12312, 1040 the amount), whose number and date the reply gives (1042, 1022).
 */
public class CashBaoAppointment extends DelegateBaseActivity {
    private TextView available;
    private EditText amount;
    /**
     * Each field holds the latest request of its kind, and handleResponse matches replies against
     * these by identity.
     */
    private TradeRequest balanceRequest, bookRequest;

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.cashbao_appointment);
        available = findViewById(R.id.tv_available);
        amount = findViewById(R.id.et_amount);
        findViewById(R.id.btn_confirm).setOnClickListener(v -> confirm());
        balanceRequest = send(TradeManager.createPacket("11104").put("1028", "0"));
    }

    /**
     * Registers the request before sending it so that its reply reaches handleResponse.
     */
    private TradeRequest send(TradePacket packet) {
        TradeRequest request = new TradeRequest(new RequestPacket[]{new RequestPacket(packet.encode())});
        registRequestListener(request);
        sendRequest(request, true);
        return request;
    }

    private void confirm() {
        String text = amount.getText().toString().trim();
        float value = Functions.toFloat(text);
        // The limit is the number parsed from the balance view, e.g. with 500.00 shown, 600 is
        // refused, and so are 0 and any negative amount.
        if (value <= 0 || value > Functions.toFloat(available.getText().toString())) {
            promptTrade("预约取款金额须大于0且不超过可取金额。");
            return;
        }
        // The trimmed text captured here, not what the field holds later, is the amount 12312
        // sends.
        showDialog("预约取款", "预约取款金额：" + text + "\n是否确定预约？", "确定", "取消",
                () -> bookRequest = send(TradeManager.createPacket("12312").put("1040", text)), null, null);
    }

    @Override
    public void handleResponse(Request request, Response response) {
        super.handleResponse(request, response);
        RequestPacket packet = ((TradeResponse) response).getPacket();
        // && binds tighter than ||, so this returns on a null packet or on a request that is
        // neither of the two.
        if (packet == null || request != balanceRequest && request != bookRequest) {
            return;
        }
        TradePacket reply = TradePacket.decode(packet.getData());
        if (!reply.isOk()) {
            promptTrade(reply.getMessage());
        } else if (request == balanceRequest) {
            available.setText(Functions.nonNull(reply.getString(0, "1079")));
        } else {
            amount.setText("");
            promptTrade("预约成功，预约编号：" + reply.getString(0, "1042") + "，取款日期：" + reply.getString(0, "1022"));
            // Resending replaces balanceRequest, so the reply to the fresh query is the one that
            // updates the balance.
            balanceRequest = send(TradeManager.createPacket("11104").put("1028", "0"));
        }
    }
}
