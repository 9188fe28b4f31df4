/*
 * Data class carrying one TimeOut value, compared and copied by that value.
 */
package app.trade.hint

import com.torvetor.trade.entrust.utils.TimeOut

data class TimeOutEvent(
        val timeOut: TimeOut
)
