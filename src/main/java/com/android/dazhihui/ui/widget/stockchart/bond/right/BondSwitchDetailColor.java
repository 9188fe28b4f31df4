/*
 * Holds the colors for the bond detail switch view, loaded from the application's resources as
 * either the white set or, for every other LookFace value, the black set, and exposes the menu
 * colors through TitleMenuDrawer.MenuSkin. changeLookFace overwrites every field in place, so any
 * holder of this object sees the new colors the next time it reads the fields, without a new
 * instance.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.right;

import android.content.res.Resources;

import androidx.core.content.res.ResourcesCompat;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;

public class BondSwitchDetailColor implements TitleMenuDrawer.MenuSkin {
	
	/**
	 * Public fields each hold a packed ARGB color int as returned by ResourcesCompat.getColor.
	 */
	public int selectedTextColor;
	public int normalTextColor;
	public int backgroundColor;
	public int typeRectBackground;
	public int typeText;
	public int titleText;
	public int buyColor;
	public int sellColor;
	public int loadingText;
	public int stateTextColor;
	public int stateClosedBackground;
	public int stateTradingBackground;
	public int stateFusingBackground;
	public int timeText;
	public int dividerColor;
	public int rangeItemStrokeColor;
	
	/**
	 * Volume bar and center line colors, replaced in the same call as the others.
	 */
	public int buyVolumeColumnColor;
	public int sellVolumeColumnColor;
	public int buyCenterLineColor;
	public int sellCenterLineColor;
	public int emptyCenterLineColor;
	
	/**
	 * Delegates to changeLookFace, so construction and a later theme switch fill the fields the
	 * same way.
	 */
	public BondSwitchDetailColor(LookFace lookFace) {
		changeLookFace(lookFace);
	}
	
	public void changeLookFace(LookFace lookFace) {
		// Resources come from the application instance rather than a passed context, so no view or
		// activity is needed here.
		Resources r = DzhApplication.getApplicationInstance().getResources();
		// Only LookFace.WHITE takes this branch; any other value, null included, falls through to
		// the black set.
		if (lookFace == LookFace.WHITE) {
			// A null theme is passed, so each color is resolved without any theme.
			selectedTextColor = ResourcesCompat.getColor(r, R.color.bond_switch_detail_menu_text_selected_white, null);
			normalTextColor = ResourcesCompat.getColor(r, R.color.bond_switch_detail_menu_text_normal_white, null);
			backgroundColor = ResourcesCompat.getColor(r, R.color.bond_switch_detail_menu_background_white, null);
			typeRectBackground = ResourcesCompat.getColor(r, R.color.bond_deal_type_background_white, null);
			typeText = ResourcesCompat.getColor(r, R.color.bond_deal_type_text_white, null);
			titleText = ResourcesCompat.getColor(r, R.color.bond_switch_detail_title_text_white, null);
			loadingText = ResourcesCompat.getColor(r, R.color.bond_switch_detail_loading_text_white, null);
			buyColor = ResourcesCompat.getColor(r, R.color.bond_detail_buy_white, null);
			sellColor = ResourcesCompat.getColor(r, R.color.bond_detail_sell_white, null);
			stateTextColor = ResourcesCompat.getColor(r, R.color.bond_deal_state_text_white, null);
			stateTradingBackground = ResourcesCompat.getColor(r, R.color.bond_deal_state_trading_background_white, null);
			stateClosedBackground = ResourcesCompat.getColor(r, R.color.bond_deal_state_trading_closed_white, null);
			stateFusingBackground = ResourcesCompat.getColor(r, R.color.bond_deal_state_fusing_background_white, null);
			timeText = ResourcesCompat.getColor(r, R.color.bond_switch_detail_time_text_white, null);
			dividerColor = ResourcesCompat.getColor(r, R.color.bond_switch_detail_divider_white, null);
			rangeItemStrokeColor = ResourcesCompat.getColor(r, R.color.bond_switch_detail_range_item_stroke_white, null);
			
			buyVolumeColumnColor = ResourcesCompat.getColor(r, R.color.buy_volume_column_color_white, null);
			sellVolumeColumnColor = ResourcesCompat.getColor(r, R.color.sell_volume_column_color_white, null);
			buyCenterLineColor = ResourcesCompat.getColor(r, R.color.buy_center_line_color_white, null);
			sellCenterLineColor = ResourcesCompat.getColor(r, R.color.sell_center_line_white, null);
			emptyCenterLineColor = ResourcesCompat.getColor(r, R.color.empty_volume_column_color_white, null);
		} else {
			// Mirrors the white branch field for field with the black resource of each color; a
			// new color needs an entry in both branches, or it keeps its old value after a switch.
			selectedTextColor = ResourcesCompat.getColor(r, R.color.bond_switch_detail_menu_text_selected_black, null);
			normalTextColor = ResourcesCompat.getColor(r, R.color.bond_switch_detail_menu_text_normal_black, null);
			backgroundColor = ResourcesCompat.getColor(r, R.color.bond_switch_detail_menu_background_black, null);
			typeRectBackground = ResourcesCompat.getColor(r, R.color.bond_deal_type_background_black, null);
			typeText = ResourcesCompat.getColor(r, R.color.bond_deal_type_text_black, null);
			titleText = ResourcesCompat.getColor(r, R.color.bond_switch_detail_title_text_black, null);
			loadingText = ResourcesCompat.getColor(r, R.color.bond_switch_detail_loading_text_black, null);
			buyColor = ResourcesCompat.getColor(r, R.color.bond_detail_buy_black, null);
			sellColor = ResourcesCompat.getColor(r, R.color.bond_detail_sell_black, null);
			stateTextColor = ResourcesCompat.getColor(r, R.color.bond_deal_state_text_black, null);
			stateTradingBackground = ResourcesCompat.getColor(r, R.color.bond_deal_state_trading_background_black, null);
			stateClosedBackground = ResourcesCompat.getColor(r, R.color.bond_deal_state_trading_closed_black, null);
			stateFusingBackground = ResourcesCompat.getColor(r, R.color.bond_deal_state_fusing_background_black, null);
			timeText = ResourcesCompat.getColor(r, R.color.bond_switch_detail_time_text_black, null);
			dividerColor = ResourcesCompat.getColor(r, R.color.bond_switch_detail_divider_black, null);
			rangeItemStrokeColor = ResourcesCompat.getColor(r, R.color.bond_switch_detail_range_item_stroke_black, null);
			
			buyVolumeColumnColor = ResourcesCompat.getColor(r, R.color.buy_volume_column_color_black, null);
			sellVolumeColumnColor = ResourcesCompat.getColor(r, R.color.sell_volume_column_color_black, null);
			buyCenterLineColor = ResourcesCompat.getColor(r, R.color.buy_center_line_color_black, null);
			sellCenterLineColor = ResourcesCompat.getColor(r, R.color.sell_center_line_black, null);
			emptyCenterLineColor = ResourcesCompat.getColor(r, R.color.empty_volume_column_color_black, null);
		}
	}
	
	/**
	 * These three overrides give the menu drawer its selected text, normal text and background
	 * colors, and they follow changeLookFace because they return the current field values.
	 */
	@Override
	public int getMenuSelectedTextColor() {
		return selectedTextColor;
	}
	
	@Override
	public int getMenuNormalTextColor() {
		return normalTextColor;
	}
	
	@Override
	public int getMenuBackgroundColor() {
		return backgroundColor;
	}
	
}
