/*
 * Shows a settings screen built from the setting_gap_activity layout, with no settings logic of
 * its own; tapping the header's left menu view finishes the activity and returns to the previous
 * screen.
 */
package com.android.dazhihui.ui.screen.stock.klineindicator;

import android.os.Bundle;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;

public class SettingGap extends BaseActivity {
	public View headerView;
	@Override
	public void init(Bundle bundle) {
		setContentView(R.layout.setting_gap_activity);
		headerView = findViewById(R.id.header);
		View leftMenuView = findViewById(R.id.head_menu_left);
		leftMenuView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SettingGap.this.finish();
			}
		});
	}

}
