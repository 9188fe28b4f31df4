package core.common.app.ui.trade.screen.margin;

import app.trade.margin.entrust.MarginExtensionFragment;

/**
 * 合约展期 tab of the contract extension screen: the extendable contracts and their extension.
 */
public class MarginContractExtensionFragment extends MarginExtensionFragment {
}
