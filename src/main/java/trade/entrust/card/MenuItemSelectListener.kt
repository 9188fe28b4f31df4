/*
 * Callback that receives a menu position; PositionMenuAdapter reports it 1-based.
 */
package trade.entrust.card

interface MenuItemSelectListener {

    fun onItemSelected(index: Int)

}
