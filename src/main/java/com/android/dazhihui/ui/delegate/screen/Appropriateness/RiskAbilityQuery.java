/*
 * Sends request 12282 when the screen opens and shows the reply as four text lines. The reply
 * fills five AppropriatenessMenu statics before they are shown, so the trade prompts read what
 * this screen last loaded. A failed reply shows the server's message instead and leaves the
 * statics as they were.
 */
package com.android.dazhihui.ui.delegate.screen.Appropriateness;

import android.content.Context;
import android.os.Bundle;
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
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * Shows the client's risk-bearing ability as request 12282 answers it: type, level, result and
 * the date the evaluation expires. The answer is kept in AppropriatenessMenu for the prompts.
 */
public class RiskAbilityQuery extends DelegateBaseActivity implements DzhHeader.HeaderCallback {
    protected TextView infoView;
    private TradeRequest riskRequest;
    private DzhHeader header;

    @Override
    public void init(Bundle savedInstanceState) {
        setTitle("风险承受能力查询");
        setContentView(R.layout.trade_risk_ability_query);
        header = findViewById(R.id.header);
        header.setup(this, this);
        infoView = findViewById(R.id.tv_info);
        TradePacket tp = TradeManager.createPacket("12282");
        riskRequest = new TradeRequest(new RequestPacket(tp.getData()));
        // Registered before sending, so handleResponse receives the reply.
        registRequestListener(riskRequest);
        sendRequest(riskRequest, true);
    }

    @Override
    public void handleResponse(Request request, Response response) {
        // Replies to other requests of this screen are ignored.
        if (request != riskRequest) {
            return;
        }
        RequestPacket rp = ((TradeResponse) response).getPacket();
        // An invalid packet ends handling with the text unchanged.
        if (!RequestPacket.isValid(rp, this)) {
            return;
        }
        TradePacket tp = TradePacket.parse(rp.getData());
        // On failure only the message is shown; the statics keep their earlier values.
        if (!tp.isSuccess()) {
            infoView.setText(tp.getMessage());
            return;
        }
        // All five values are read at index 0 of the reply.
        AppropriatenessMenu.riskType = tp.getString(0, "1393");
        AppropriatenessMenu.riskLevelName = tp.getString(0, "1336");
        AppropriatenessMenu.riskLevel = tp.getString(0, "1322");
        AppropriatenessMenu.riskResult = tp.getString(0, "1351");
        AppropriatenessMenu.expireDate = tp.getString(0, "1337");
        StringBuilder text = new StringBuilder();
        // nonNull turns a missing field into an empty string, so a line shows its label with
        // nothing after it rather than the word null.
        text.append("风险类型：").append(nonNull(AppropriatenessMenu.riskType)).append('\n');
        // The level name and the level code share one line, joined by a single space.
        text.append("风险等级：").append(nonNull(AppropriatenessMenu.riskLevelName))
                .append(' ').append(nonNull(AppropriatenessMenu.riskLevel)).append('\n');
        text.append("测评结果：").append(nonNull(AppropriatenessMenu.riskResult)).append('\n');
        text.append("到期日：").append(nonNull(AppropriatenessMenu.expireDate));
        infoView.setText(text);
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo info) {
        info.style = 40;
        // The header shows the title set in init.
        info.title = getTitle().toString();
    }

    /** 风险测评 (RiskEvaluationNew) names itself after init: the header takes the new title. */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (header != null) {
            header.refresh();
        }
    }

    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        // Redraws the header after the base class changes the look.
        header.refreshLookFace();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
