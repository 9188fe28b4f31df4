package com.android.dazhihui.ui.model.stock.bond;

/**
 * 3374: the bidding deals of one bond, in the 3373 layout; the bond's minute chart draws them in
 * bidding mode.
 */
public class Bond3374 extends Bond3373 {
}
