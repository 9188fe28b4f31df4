/*
 * Edits the two Boll indicator parameters, the first in 5..300 and the second in 1..10, each
 * through a seek bar and a text field kept in step. Values are loaded from KChartParamManager into
 * the shared params array. User drags write into the array and the field. Each field's watcher
 * then parses the text, clamps it, moves the bar and stores the array with setBollParams. Progress
 * is the value minus the field's minimum, so a first value of 20 sits at progress 15.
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

public class SettingBoll extends BaseActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener{
	public KChartParamManager paramManager = null;
	public int[] params = null;
	private View header, headMenuLeft, resetButton;
	private SeekBar seekBar1, seekBar2;
	private EditText value1Field, value2Field;

	@Override
	public void changeLookFace(LookFace viewType) {
		super.changeLookFace(viewType);
		if(viewType != null) {
			switch (viewType) {
			case BLACK:
				break;
			case WHITE:
				break;
			}
		}
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(R.layout.setting_boll_activity);
		header = findViewById(R.id.header);
		headMenuLeft = findViewById(R.id.head_menu_left);
		resetButton = findViewById(R.id.reset);
		headMenuLeft.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		seekBar1 = (SeekBar) findViewById(R.id.seekBar1);
		seekBar2 = (SeekBar) findViewById(R.id.seekBar2);
		this.value1Field = (EditText) findViewById(R.id.value1);
		this.value2Field = (EditText) findViewById(R.id.value2);
		// The arguments are minimum, maximum and a one-based index into params. The seek bar
		// offsets in updateViews, onProgressChanged and the watcher must match these minimums.
		this.value1Field.addTextChangedListener(new BollValueWatcher(value1Field, 5, 300, 1));
		this.value2Field.addTextChangedListener(new BollValueWatcher(value2Field, 1, 10, 2));
		seekBar1.setOnSeekBarChangeListener(this);
		seekBar2.setOnSeekBarChangeListener(this);
		updateViews();
	}
	
	private void updateViews() {
		this.paramManager = KChartParamManager.getInstance();
		if(this.paramManager == null) {
			return;
		}
		// Assigned before the setText calls, which fire the watchers that write into params and
		// save. Anything but a two-element array leaves the views as they are.
		this.params = this.paramManager.getBollParams();
		if(this.params != null && this.params.length == 2) {
			this.value1Field.setText(this.params[0] + "");
			this.value2Field.setText(this.params[1] + "");
			this.seekBar1.setProgress(this.params[0] - 5);
			this.seekBar2.setProgress(this.params[1] - 1);
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.head_menu_left) {
			finish();
		} else if (id == R.id.reset) {
			resetParams();
		}
	}
	
	private void resetParams() {
		this.paramManager = KChartParamManager.getInstance();
		if(this.paramManager == null) {
			return;
		}
		this.paramManager.resetBollParams();
		updateViews();
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Skipping programmatic changes keeps the watcher's own setProgress calls from writing
		// params and the field again.
		if (!fromUser) {
			return;
		}
		int id = seekBar.getId();
		if (id == R.id.seekBar1) {
			// Progress 0 maps to the minimum of 5, so progress 15 gives 20.
			this.params[0] = (progress + 5);
			this.value1Field.setText(params[0] + "");
			this.value1Field.setSelection(this.value1Field.getText().length());
		} else if (id == R.id.seekBar2) {
			this.params[1] = (progress + 1);
			this.value2Field.setText(params[1] + "");
			this.value2Field.setSelection(this.value2Field.getText().length());
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		this.paramManager = KChartParamManager.getInstance();
		if(this.paramManager == null) {
			return;
		}
		// Stores the array once a drag ends.
		this.paramManager.setBollParams(this.params);
	}
	
	// Clamps the typed value into [minValue, maxValue] and syncs it to the matching seek bar.
	class BollValueWatcher implements TextWatcher
    {
        private int value;
        private EditText editText;
        int minValue = 0;
        int maxValue = 0;
        int paramIndex = 0;

        public BollValueWatcher(EditText editText, int min, int max, int paramIndex){
            this.editText = editText;
            this.minValue = min;
            this.maxValue = max;
            this.paramIndex = paramIndex;
        }

        @Override
        public void afterTextChanged(Editable s)
        {
        	try {
        		System.out.println("s = " + s);
        		if(editText == null) {
        			return;
        		}
        		// Empty or non-numeric text throws, and the empty catch drops it, leaving params
        		// and the stored values unchanged.
        		value = Integer.valueOf(s.toString());
        		if(minValue > value) {
        			// Typing 3 into the first field stores 5 and sets its bar to progress 0.
        			value = minValue;
        		}
        		if(maxValue < value) {
        			value = maxValue;
        			// Writing the clamped text re-enters this watcher. For example, typing 12 in
        			// the second field re-runs with 10 and leaves progress at 9.
        			editText.setText(maxValue + "");
        		}
        		editText.setSelection(editText.getText().length());
        		if(paramIndex == 1) {
        			params[0] = value;
        			seekBar1.setProgress(params[0] - 5);
        		} else if(paramIndex == 2) {
        			params[1] = value;
        			seekBar2.setProgress(params[1] - 1);
        		}
        		paramManager.setBollParams(params);
			} catch (Exception e) {
			}
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }
    }
}
