/*
 * Extends BaseDialog so that, under the BLACK look face, its frame, texts and dividers use the
 * black-skin resources, and so that style2 dialogs colour their list rows. The two flags are read
 * only inside the overridden hooks, so they take effect only if set before binding.
 */
package app.ui.dialog;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;

import app.ThemeManager;

public class SkinnedDialog extends BaseDialog {
	/**
	 * Set through setBlackStyle; style2 is changed only by assigning the public field.
	 */
	public boolean blackStyle = false;
	public boolean style2 = false;

	public void setBlackStyle(boolean flag) {
		blackStyle = flag;
	}
	/**
	 * The view must contain the title, content, cancel, confirm, bottomDivider and divider ids; a
	 * missing one makes findViewById return null and the cast call throw.
	 */
	public final void applyBlackSkin(View v) {
		v.setBackgroundResource(R.drawable.base_dialog_frame_black);
		((TextView)v.findViewById(R.id.title)).setTextColor(getResources().getColor(R.color.skin_color_text_dark2_black));
		((TextView)v.findViewById(R.id.content)).setTextColor(getResources().getColor(R.color.skin_color_text_dark2_black));
        ((Button)v.findViewById(R.id.cancel)).setTextColor(getResources().getColor(R.color.skin_color_text_dark2_black));
        ((Button)v.findViewById(R.id.cancel)).setBackgroundResource(R.drawable.base_dialog_frame_black);
        ((Button)v.findViewById(R.id.confirm)).setBackgroundResource(R.drawable.base_dialog_frame_black);
        v.findViewById(R.id.bottomDivider).setBackgroundResource(R.color.skin_color_divider4_black);
        v.findViewById(R.id.divider).setBackgroundResource(R.color.skin_color_divider4_black);
	}
	@Override
	public void onBindViews(View v) {
		super.onBindViews(v);
		// Outside BLACK nothing is recoloured. blackStyle wins when both flags are set; style2
		// also recolours its own two dividers and the cancel_style2 text.
		if(ThemeManager.getInstance().getLookFace() == LookFace.BLACK){
			if(blackStyle){
				applyBlackSkin(v);
			}else if(style2){
				applyBlackSkin(v);
				v.findViewById(R.id.divider1_style2).setBackgroundResource(R.color.skin_color_divider4_black);
				v.findViewById(R.id.divider2_style2).setBackgroundResource(R.color.skin_color_divider4_black);
				// “取消”按钮
				((TextView)v.findViewById(R.id.cancel_style2)).setTextColor(getResources().getColor(R.color.skin_color_text_dark2_black));
			}
		}
	}
	@Override
	public void onBindRow(View v, TextView nameView, TextView stockView) {
		// Rows change only for style2 with all three views present. WHITE gets a light background
		// and black text; every other look face gets the dark colours.
		if (v != null && nameView != null && stockView != null) {
			if (style2) {
				if (ThemeManager.getInstance().getLookFace() == LookFace.WHITE) {
					v.setBackgroundColor(getResources().getColor(R.color.skin_color_white_bg));
		            nameView.setTextColor(getResources().getColor(R.color.black));
		            stockView.setTextColor(getResources().getColor(R.color.black));
				} else {
					v.setBackgroundColor(getResources().getColor(R.color.skin_color_white_bg_black));
		            nameView.setTextColor(getResources().getColor(R.color.skin_color_c9cbdc));
		            stockView.setTextColor(getResources().getColor(R.color.skin_color_c9cbdc));
				}
			}
		}
	}
}
