/*
 * Builds a progress dialog whose theme and content layout depend on a ProgressStyle, then centres
 * it and makes it cancelable; dismiss tolerates failures from the platform.
 */
package com.android.dazhihui.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.android.dazhihui.R;

import app.util.FeatureConfig;

public class CustomCircleProgress extends Dialog{

	public CustomCircleProgress(Context context) {
		super(context);
	}

	public CustomCircleProgress(Context context, int theme) {
		super(context, theme);
	}

	/** 提供静态方法返回CustomCircleProgress对象 */
	public static CustomCircleProgress create(Context context, ProgressStyle style) {
		CustomCircleProgress dialog = null;

		// DEFAULT uses the plain constructor; LOTTERY_COMMON, COMMON and DZH_STYLE share
		// CommProgressDialog, and only LOTTERY_OVERLAY uses CustomProgressDialog.
		switch (style){
			case DEFAULT:
			default:
				dialog = new CustomCircleProgress(context);
				break;
			case LOTTERY_COMMON:
				dialog = new CustomCircleProgress(context, R.style.CommProgressDialog);
				break;
			case COMMON:
				dialog = new CustomCircleProgress(context, R.style.CommProgressDialog);
				break;
			case LOTTERY_OVERLAY:
				dialog = new CustomCircleProgress(context, R.style.CustomProgressDialog);
				break;
			case DZH_STYLE:
				dialog = new CustomCircleProgress(context, R.style.CommProgressDialog);

				// Only this style sets its content inside the switch; the check below skips it so
				// this layout is not replaced.
				dialog.setContentView(R.layout.ui_dzh_circular_progress_dialog);
				break;
		}
		
		// Every style except DZH_STYLE gets this content, picked by the new-style flag. The dialog is always
		// centred and can be cancelled.
		if (style != ProgressStyle.DZH_STYLE) {
			dialog.setContentView(FeatureConfig.isMarketNewStyleSupported() ? R.layout.ui_custom_progress_3x : R.layout.ui_custom_progress);
		}
		//设置进度条出现位置,这里居中
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		//设置进度条能否被取消
		dialog.setCancelable(true);
		
		return dialog;
	}

	@Override
	public void dismiss() {
		// Exceptions from the platform dismiss, such as a window no longer attached, are caught
		// and dropped, so callers may dismiss late without crashing.
		try {
			super.dismiss();
		}catch (Exception exception){
		}
	}

	public enum ProgressStyle{
		DEFAULT,
		LOTTERY_COMMON,
		COMMON,
		LOTTERY_OVERLAY,
		DZH_STYLE
	}
}
