/*
 * Verification listener whose onDataReady ignores the message it receives.
 */
package com.torvetor.trade.trade3x.home.vmodel

import app.appropriateness.EmptyVerifyListener

class RiskWarnCallback : EmptyVerifyListener() {
    override fun onDataReady(errMsg: String) {
    }
}
