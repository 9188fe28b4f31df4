/*
 * Image view that shows an on or off switch drawable, chosen from its checked flag, the look face
 * and a style feature flag.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;

import app.util.FeatureConfig;

public class CustomImgview extends ImageView {

	/**
	 * Only setChecked changes it; setLookFace reads it, so either call order ends with a matching
	 * image.
	 */
	public boolean checked = false;
	public LookFace lookFace;

	public CustomImgview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomImgview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomImgview(Context context) {
		super(context);
	}

	public void setLookFace(LookFace lookFace) {
		this.lookFace = lookFace;
		// Always uses the 3x drawables whatever the feature flag says; a null look face counts as
		// light.
		if (lookFace==LookFace.BLACK){
			if (this.checked){
				setImageResource(R.drawable.torvetor_3x_open_dark);
			}
			else {
				setImageResource(R.drawable.torvetor_3x_close_dark);
			}
		}
		else {
			if (this.checked){
				setImageResource(R.drawable.torvetor_3x_open);
			}
			else {
				setImageResource(R.drawable.torvetor_3x_close);
			}
		}
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		// With the flag off the look face is ignored and the older switch drawables are used; with
		// it on the choice matches setLookFace.
		if (FeatureConfig.isMarketNewStyleSupported()) {
			if (lookFace==LookFace.BLACK){
				if (checked){
					setImageResource(R.drawable.torvetor_3x_open_dark);
				}
				else {
					setImageResource(R.drawable.torvetor_3x_close_dark);
				}
			}
			else {
				if (checked){
					setImageResource(R.drawable.torvetor_3x_open);
				}
				else {
					setImageResource(R.drawable.torvetor_3x_close);
				}
			}
		}else if (checked) {
			setImageResource(R.drawable.setting_switch_on);
		} else {
			setImageResource(R.drawable.setting_switch_off);
		}
	}

}
