/*
 * Callback that receives the price text of a tapped FifthGearAdapter row.
 */
package trade.entrust.card

interface FifthGearListener {

    fun setFifthGearValue(gea: String?)

}
