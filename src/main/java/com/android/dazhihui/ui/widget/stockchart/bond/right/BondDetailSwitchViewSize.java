/*
 * Converts a fixed set of dp and sp sizes into whole pixels once, from the display metrics of the
 * given context, and exposes the menu sizes through TitleMenuDrawer.MenuSize. Most fields are
 * final; the type box size and the text sizes are not, so other code may overwrite them after
 * construction.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.right;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class BondDetailSwitchViewSize implements TitleMenuDrawer.MenuSize {
	
	public final int menuTextSpace;
	public final int menuLeftPadding;
	public final int menuRightPadding;
	public final int menuHeight;
	
	public final int rangeDividerLineStroke;
	
	public final int rangeTextHorizontalPadding;
	public final int rangeTextSpace;
	
	public final int titleHeight;
	/**
	 * Not final, unlike the other box and padding sizes, so these two can be changed after
	 * construction.
	 */
	public int typeRectWidth;
	public int typeRectHeight;
	public final int typeRectCorner;
	public final int typeRectLeft;
	public final int typeRectRight;
	public final int viewRightPadding;
	public final int textSpace;
	
	public final int itemVerticalPadding;
	public final int itemTextVerticalPadding;
	public final int latestItemVerticalPadding;
	public final int latestItemTextVerticalPadding;
	
	public final int volumeColumnLineStrokeWidth;
	
	public final int stateRectWidth;
	public final int stateRectHeight;
	public final int stateTextPadding;
	public final int latestPriceLeft;
	public final int stateRight;
	
	public final int latestPriceRight;
	
	/**
	 * Text sizes are also not final; the menu getters below return their current values, so a
	 * change here reaches the menu drawer.
	 */
	public int menuSelectedTextSize;
	public int menuNormalTextSize;
	public int rangeTextSize;
	public int titleTextSize;
	public int detailTextSize;
	public int typeTextSize;
	public int latestPriceTextSize;
	public int stateTextSize;
	
	public BondDetailSwitchViewSize(Context context) {
		Resources r = context.getResources();
        // Every value comes from these metrics, so an instance made before a density or font scale
        // change keeps the old pixel values.
        DisplayMetrics metrics = r.getDisplayMetrics();
		// Each value is truncated by the int cast: 5 dp at density 1.5 gives 7.5, stored as 7.
		menuTextSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, metrics);
		menuLeftPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, metrics);
		menuRightPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, metrics);
		menuHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, metrics);
		
		// A half-dp stroke becomes 0 pixels at any density below 2.0, for example 0.5 × 1.5 = 0.75
		// truncated to 0; at 2.0 it becomes 1.
		rangeDividerLineStroke = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, metrics);
		rangeTextHorizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, metrics);
		rangeTextSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, metrics);
		
		titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18.0f, metrics);
		
		typeRectWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, metrics);
		typeRectHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11.0f, metrics);
		typeRectCorner = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, metrics);
		// Truncated the same way as the divider stroke, so this left inset is 0 on low-density
		// screens.
		typeRectLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, metrics);
		typeRectRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, metrics);
		viewRightPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0f, metrics);
		textSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, metrics);
		
		itemVerticalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0f, metrics);
		itemTextVerticalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f, metrics);
		latestItemVerticalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0f, metrics);
		latestItemTextVerticalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0f, metrics);
		
		// 2.5 dp at density 3.0 gives 7.5, stored as 7 pixels.
		volumeColumnLineStrokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, metrics);
		
		stateRectWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, metrics);
		stateRectHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13f, metrics);
		stateTextPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, metrics);
		latestPriceLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, metrics);
		stateRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, metrics);
		
		latestPriceRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, metrics);
		
		// Sp units use the scaled density, so text sizes follow the user's font size setting, then
		// truncate like the rest: 13 sp at scaled density 2.625 gives 34.125, stored as 34.
		menuSelectedTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, metrics);
		menuNormalTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, metrics);
		rangeTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, metrics);
		titleTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, metrics);
		detailTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, metrics);
		typeTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9, metrics);
		latestPriceTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, metrics);
		stateTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, metrics);
	}
	
	/**
	 * These five overrides hand the menu drawer its spacing, paddings and text sizes from the
	 * fields above.
	 */
	@Override
	public int getMenuTextSpace() {
		return menuTextSpace;
	}
	
	@Override
	public int getMenuLeftPadding() {
		return menuLeftPadding;
	}
	
	@Override
	public int getMenuRightPadding() {
		return menuRightPadding;
	}
	
	@Override
	public int getMenuSelectedTextSize() {
		return menuSelectedTextSize;
	}
	
	@Override
	public int getMenuNormalTextSize() {
		return menuNormalTextSize;
	}
	
}
