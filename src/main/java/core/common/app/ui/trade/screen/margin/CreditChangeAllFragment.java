package core.common.app.ui.trade.screen.margin;

import app.trade.margin.entrust.CreditQuotaAdjustFragment;

/**
 * 授信变更-全部 (the 8661 house form): the whole credit quota adjusted at once.
 */
public class CreditChangeAllFragment extends CreditQuotaAdjustFragment {
}
