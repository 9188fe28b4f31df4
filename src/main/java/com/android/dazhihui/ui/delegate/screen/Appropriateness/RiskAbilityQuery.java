package com.android.dazhihui.ui.delegate.screen.Appropriateness;

import android.os.Bundle;
import android.widget.TextView;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;

/**
 * Shows the client's risk-bearing ability as request 12282 answers it: type, level, result and
 * the date the evaluation expires. The answer is kept in AppropriatenessMenu for the prompts.
 */
public class RiskAbilityQuery extends DelegateBaseActivity {
    protected TextView infoView;
    private TradeRequest riskRequest;

    @Override
    public void init(Bundle savedInstanceState) {
        setTitle("风险承受能力查询");
        infoView = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        infoView.setPadding(pad, pad, pad, pad);
        setContentView(infoView);
        TradePacket tp = TradeManager.createPacket("12282");
        riskRequest = new TradeRequest(new RequestPacket(tp.getData()));
        registRequestListener(riskRequest);
        sendRequest(riskRequest, true);
    }

    @Override
    public void handleResponse(Request request, Response response) {
        if (request != riskRequest) {
            return;
        }
        RequestPacket rp = ((TradeResponse) response).getPacket();
        if (!RequestPacket.isValid(rp, this)) {
            return;
        }
        TradePacket tp = TradePacket.parse(rp.getData());
        if (!tp.isSuccess()) {
            infoView.setText(tp.getMessage());
            return;
        }
        AppropriatenessMenu.riskType = tp.getString(0, "1393");
        AppropriatenessMenu.riskLevelName = tp.getString(0, "1336");
        AppropriatenessMenu.riskLevel = tp.getString(0, "1322");
        AppropriatenessMenu.riskResult = tp.getString(0, "1351");
        AppropriatenessMenu.expireDate = tp.getString(0, "1337");
        StringBuilder text = new StringBuilder();
        text.append("风险类型：").append(nonNull(AppropriatenessMenu.riskType)).append('\n');
        text.append("风险等级：").append(nonNull(AppropriatenessMenu.riskLevelName))
                .append(' ').append(nonNull(AppropriatenessMenu.riskLevel)).append('\n');
        text.append("测评结果：").append(nonNull(AppropriatenessMenu.riskResult)).append('\n');
        text.append("到期日：").append(nonNull(AppropriatenessMenu.expireDate));
        infoView.setText(text);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
