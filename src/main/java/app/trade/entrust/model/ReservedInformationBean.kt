package app.trade.entrust.model

/** One row of the reserved-information screen: a last-login label and its value. */
data class ReservedInformationBean(val tips: String, val value: String)
