/*
 * Lets the user edit three KDJ parameters, each through a text field paired with a seek bar, and
 * stores them through KChartParamManager. init wires the listeners and then loadSettings fills
 * both kinds of control from the manager's array, which is kept in paramValues and edited in place
 * by both sides. Any text change, typed or set in code, runs ParamTextWatcher, which clamps the
 * value, moves the matching seek bar and saves the whole array. A user drag writes the field's
 * text and so reaches the same save path; it saves once more when the touch ends.
 */
package com.android.dazhihui.ui.screen.stock.klineindicator;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;

public class SettingKdj extends BaseActivity implements SeekBar.OnSeekBarChangeListener,
		View.OnClickListener {
	public KChartParamManager paramManager = null;
	public EditText firstValueEdit;
	public EditText secondValueEdit;
	public EditText thirdValueEdit;
	public SeekBar firstSeekBar;
	public SeekBar secondSeekBar;
	public SeekBar thirdSeekBar;
	public int[] paramValues = null;
	public View headerView;
	public View leftMenuView;
	public View resetView;

	@Override
	public void init(Bundle bundle) {
		setContentView(R.layout.setting_kdj_activity);
		headerView = findViewById(R.id.header);
		leftMenuView = findViewById(R.id.head_menu_left);
		resetView = findViewById(R.id.reset);
		leftMenuView.setOnClickListener(this);
		resetView.setOnClickListener(this);
		firstSeekBar = (SeekBar) findViewById(R.id.seekBar1);
		secondSeekBar = (SeekBar) findViewById(R.id.seekBar2);
		thirdSeekBar = (SeekBar) findViewById(R.id.seekBar3);
		firstValueEdit = (EditText) findViewById(R.id.value1);
		secondValueEdit = (EditText) findViewById(R.id.value2);
		thirdValueEdit = (EditText) findViewById(R.id.value3);
		// Allowed ranges are 1 to 100 for the first parameter and 2 to 40 for the other two; the
		// last argument picks the array slot, index minus one.
		firstValueEdit.addTextChangedListener(new ParamTextWatcher(
				firstValueEdit, 1, 100, 1));
		secondValueEdit.addTextChangedListener(new ParamTextWatcher(
				secondValueEdit, 2, 40, 2));
		thirdValueEdit.addTextChangedListener(new ParamTextWatcher(
				thirdValueEdit, 2, 40, 3));
		firstSeekBar.setOnSeekBarChangeListener(this);
		secondSeekBar.setOnSeekBarChangeListener(this);
		thirdSeekBar.setOnSeekBarChangeListener(this);
		loadSettings();
	}

	public final void loadSettings() {
		paramManager = KChartParamManager.getInstance();
		if (paramManager == null) {
			return;
		}
		paramValues = paramManager.getKdjParams();
		// If the array is null or not three long, the controls keep their layout values.
		if ((paramValues != null) && paramValues.length == 3) {
			firstValueEdit.setText(paramValues[0] + "");
			secondValueEdit.setText(paramValues[1] + "");
			thirdValueEdit.setText(paramValues[2] + "");

			// Progress is the value minus that parameter's minimum, so a first value of 9 gives
			// progress 8.
			firstSeekBar.setProgress(paramValues[0] - 1);
			secondSeekBar.setProgress(paramValues[1] - 2);
			thirdSeekBar.setProgress(paramValues[2] - 2);
		}
	}

	/**
	 * Loading after the reset sets each field's text, which runs the watchers and saves the reset
	 * values again.
	 */
	public final void resetSettings() {
		paramManager = KChartParamManager.getInstance();
		if (paramManager == null) {
			return;
		}
		paramManager.resetKdjParams();
		loadSettings();
	}

	public class ParamTextWatcher implements TextWatcher {
		public EditText editText;
		public int minValue = 0;
		public int maxValue = 0;
		public int paramIndex = 0;
		public int value;

		public ParamTextWatcher(EditText editText, int minValue, int maxValue,
				int paramIndex) {
			this.editText = editText;
			this.minValue = minValue;
			this.maxValue = maxValue;
			this.paramIndex = paramIndex;
		}

		public void afterTextChanged(Editable s) {
			try {

				System.out.println("s = " + s);
				if (editText == null) {
					return;
				}

				// Empty or non-numeric text throws here, and the empty catch below leaves the
				// array and the stored values unchanged.
				value = Integer.valueOf(s.toString());

				// A value below the minimum is clamped but the field keeps what was typed. A value
				// above the maximum also rewrites the field, which runs this watcher again: typing
				// 150 in the first field stores 100.
				if (minValue > value) {
					value = minValue;
				}
				if (maxValue < value) {
					value = maxValue;
					editText.setText(maxValue + "");
				}

				// Keeps the cursor at the end after text is set in code.
				editText.setSelection(editText.getText().length());

				if (paramIndex == 1) {
					paramValues[0] = value;
					// This fires onProgressChanged, which leaves the text alone: the change is not
					// from the user.
					getFirstSeekBar(SettingKdj.this).setProgress(paramValues[0] - 1);
				} else if (paramIndex == 2) {
					paramValues[1] = value;
					getSecondSeekBar(SettingKdj.this).setProgress(paramValues[1] - 2);
				} else if (paramIndex == 3) {
					paramValues[2] = value;
					getThirdSeekBar(SettingKdj.this).setProgress(paramValues[2] - 2);
				}

				paramManager.setKdjParams(paramValues);

			} catch (Exception e) {

			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Ignoring non-user changes stops the watcher's setProgress from writing the text again.
		if (!fromUser) {
			return;
		}

		// Seek bar progress 0 maps to each parameter's minimum value
		int id = seekBar.getId();
		if (id == R.id.seekBar1) {
			// A seekBar2 progress of 7 becomes 9 in the next branch, for example. Each setText
			// here runs the field's watcher, which saves the array.
			progress++;
			paramValues[0] = progress;
			firstValueEdit.setText(progress + "");
			firstValueEdit.setSelection(firstValueEdit.getText().length());
		} else if (id == R.id.seekBar2) {
			progress += 2;
			paramValues[1] = progress;
			secondValueEdit.setText(progress + "");
			secondValueEdit.setSelection(secondValueEdit.getText().length());
		} else if (id == R.id.seekBar3) {
			progress += 2;
			paramValues[2] = progress;
			thirdValueEdit.setText(progress + "");
			thirdValueEdit.setSelection(thirdValueEdit.getText().length());
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Saves the whole array again once the drag ends.
	 */
	public void onStopTrackingTouch(SeekBar seekBar) {
		paramManager = KChartParamManager.getInstance();
		if (paramManager == null) {
			return;
		}
		paramManager.setKdjParams(paramValues);
	}

	@Override
	public void onClick(View v) {
		// The back view and the reset view share this listener.
		int id = v.getId();
		if (id == R.id.head_menu_left) {
			finish();
		} else if (id == R.id.reset) {
			resetSettings();

		}
	}

	@Override
	public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
		if (lookFace != null) {
			switch (lookFace) {
			case BLACK:
				break;
			case WHITE:
				break;
			default:
				break;
			}
		}
	}

	/**
	 * These accessors let the inner watcher reach the seek bars of the given activity.
	 */
	public static SeekBar getFirstSeekBar(SettingKdj kdj) {
		return kdj.firstSeekBar;
	}

	public static SeekBar getSecondSeekBar(SettingKdj kdj) {
		return kdj.secondSeekBar;
	}

	public static SeekBar getThirdSeekBar(SettingKdj kdj) {
		return kdj.thirdSeekBar;
	}
}
