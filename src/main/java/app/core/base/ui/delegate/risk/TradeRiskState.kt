package app.core.base.ui.delegate.risk

/**
 * Where the risk-warning letter of the trade home stands: 0 its info is not fetched yet,
 * 2 it is due to be shown.
 */
object TradeRiskState {
    var riskWarnState = 0
}
