/*
 * Shows a switch image for a per-user on/off preference and lets the user toggle it. The value is
 * kept in AdvertPrefs under "keyboard_ten_speed_name" and the current user name. Construction
 * inflates the layout, binds the child views, then reads the preference to pick the switch image
 * and which description is visible, and applies the current theme colors. A click on the switch
 * flips the stored value and redraws the matching state. If a MinChartContainer has been set and
 * its holder chain is non-null, the innermost holder is told that the feature was opened or
 * closed. refresh re-reads the preference.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.ui.screen.LookFace;

import app.AdvertPrefs;
import app.ThemeManager;

public class TenSpeedControlView extends RelativeLayout implements View.OnClickListener {
	
	public Context context;

	// 头部
	public View headView;
	public TextView titleTv;
	public ImageView switchIv;
	public TextView openDes;
	public TextView closeDes;
	
	
	public MinChartContainer holder;

	public TenSpeedControlView(Context context) {
		this(context, null);
	}

	public TenSpeedControlView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TenSpeedControlView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// init runs from the three-argument constructor, which the other two delegate to, so every
		// construction path inflates and binds the views.
		init(context);
	}
	
	public void refresh(){
		updateSwitchState();
	}

	public final void init(Context context) {
		this.context = context;

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		View view = LayoutInflater.from(this.context).inflate(R.layout.ten_speed_control_view, null);
		addView(view,params);
		// findViews must come after addView, because findViewById searches the children just
		// added, and updateSwitchState and applyLookFace below dereference the fields it fills.
		findViews();

		updateSwitchState();
		applyLookFace(ThemeManager.getInstance().getLookFace());
	}
	
	public void applyLookFace(LookFace face) {
		// Only the non-white branch sets the title color; with LookFace.WHITE the title keeps
		// whatever color it already had.
		if (face == LookFace.WHITE) {
			headView.setBackgroundColor(0xfff8f8f8);
			closeDes.setTextColor(0xff999999);
			openDes.setTextColor(0xff222222);
		}else{
			headView.setBackgroundColor(0xff1e2024);
			titleTv.setTextColor(0xffef3939);
			closeDes.setTextColor(0xff656b6e);
			openDes.setTextColor(0xffedf2f6);
		}
		postInvalidate();
	}
	
	public final void updateSwitchState(){
		// The value is read per user name and defaults to false when nothing is stored, so a user
		// with no saved value sees the closed image and description.
		boolean switchState = AdvertPrefs.getInstance().getBoolean("keyboard_ten_speed_name", UserManager.getInstance().getUserName(), false);
		if(switchState){
			switchIv.setImageResource(R.drawable.ten_speed_open);
			openDes.setVisibility(View.VISIBLE);
			closeDes.setVisibility(View.GONE);
		}else{
			switchIv.setImageResource(R.drawable.ten_speed_close);
			openDes.setVisibility(View.GONE);
			closeDes.setVisibility(View.VISIBLE);
		}
	}

	public final void findViews() {
		headView = findViewById(R.id.head);
		titleTv = (TextView) findViewById(R.id.title_tv);
		closeDes = (TextView)findViewById(R.id.close_des);
		openDes = (TextView)findViewById(R.id.open_des);
		switchIv = (ImageView) findViewById(R.id.switch_iv);

		switchIv.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.switch_iv) {
			// The UI is set to the opposite of the stored value before the new value is written,
			// so the views and the preference end up agreeing.
			boolean switchState = AdvertPrefs.getInstance().getBoolean("keyboard_ten_speed_name", UserManager.getInstance().getUserName(), false);
			if(switchState){
				switchIv.setImageResource(R.drawable.ten_speed_close);
				openDes.setVisibility(View.GONE);
				closeDes.setVisibility(View.VISIBLE);
			}else{
				switchIv.setImageResource(R.drawable.ten_speed_open);
				openDes.setVisibility(View.VISIBLE);
				closeDes.setVisibility(View.GONE);
			}
			AdvertPrefs.getInstance().putBoolean("keyboard_ten_speed_name", UserManager.getInstance().getUserName(), !switchState);
			// Each link of the holder chain is null-checked; if any is missing the preference and
			// UI still change, but no one is notified.
			if(this.holder != null && this.holder.getHolder() != null && this.holder.getHolder().getHolder() != null){
				// !switchState is the new value, so false before the click means the feature was
				// just opened.
				if(!switchState){
					this.holder.getHolder().getHolder().onTenSpeedOpened();
				}else{
					this.holder.getHolder().getHolder().onTenSpeedClosed();
				}
			}
		}
	}
	
	public void setHolder(MinChartContainer holder){
		this.holder = holder;
	}
}
