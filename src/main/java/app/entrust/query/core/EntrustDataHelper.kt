package app.entrust.query.core

import app.market.quotation.model.FuzzyMatchItem

object EntrustDataHelper {

    /**
     * Does nothing with either argument, so the callback is never invoked from here.
     */
    fun requireData(
        callback: EntrustQueryCallback, data: List<FuzzyMatchItem>
    ) {
        // No default handling for the loaded data.
    }
}
