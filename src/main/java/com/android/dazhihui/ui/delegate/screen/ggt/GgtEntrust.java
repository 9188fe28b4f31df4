package com.android.dazhihui.ui.delegate.screen.ggt;

import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock2;

/**
 * 港股通委托（旧版入口）：the same pages as TradeCommonStock2; the caller passes the stock code
 * under "codes" instead of "scode".
 */
public class GgtEntrust extends TradeCommonStock2 {

    @Override
    public String codeKey() {
        return "codes";
    }
}
