package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Intent;
import android.os.Bundle;

import com.android.dazhihui.ui.delegate.screen.cashbao.CashBaoElectronSign;

/**
 * 板块权限开通: the client signs the risk disclosure of the board that "Protocol" names (0 the
 * delisting board, 1 the risk-alert board) as an electronic agreement; signing opens the board.
 */
public class SignProtocol extends CashBaoElectronSign {
    private static final String[] TITLES = {"退市整理板块风险揭示书", "风险警示板块风险揭示书"};
    private static final String[] NOTES = {
            "退市整理期股票可能被终止上市，投资者可能面临较大损失。请确认已了解退市整理板块的交易规则及风险。",
            "风险警示板块股票存在较大的退市风险及价格波动风险。请确认已了解风险警示板块的交易规则及风险。"};

    @Override
    public void init(Bundle savedInstanceState) {
        int kind = getIntent().getIntExtra("Protocol", 0) == 1 ? 1 : 0;
        putDocument(getIntent(), String.valueOf(kind), TITLES[kind], NOTES[kind], "");
        super.init(savedInstanceState);
        setTitle(TITLES[kind]);
    }

    /** Hands one agreement (code, title, text) to the electronic-sign screen's extras. */
    public static void putDocument(Intent intent, String code, String title, String text, String callArg) {
        char sep = (char) 2;
        intent.putExtra("id_protocol", code);
        intent.putExtra("id_callARG", callArg);
        intent.putExtra("id_document", title + sep + code + sep + "0" + sep + text);
    }
}
