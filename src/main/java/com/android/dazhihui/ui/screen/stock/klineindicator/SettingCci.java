/*
 * Edits the single CCI parameter, an integer from 2 to 100, through a seek bar and a text field
 * kept in step. The value is loaded from KChartParamManager into the one-element params array.
 * User drags write into that array and the field. The field's watcher then parses the text, clamps
 * it, moves the bar and stores the array with setCciParams. Progress is the value minus two, so 14
 * sits at progress 12.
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

public class SettingCci extends BaseActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener{
	public KChartParamManager paramManager = null;
	/**
	 * Holds the single value at index 0. The seek bar listener and the watcher both write it.
	 */
	public int[] params = null;
	private View header, headMenuLeft, resetButton;
	private SeekBar seekBar1;
	private EditText value1Field;
	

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
		setContentView(R.layout.setting_cci_activity);
		header = findViewById(R.id.header);
		headMenuLeft = findViewById(R.id.head_menu_left);
		resetButton = findViewById(R.id.reset);
		headMenuLeft.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		seekBar1 = (SeekBar) findViewById(R.id.seekBar1);
		this.value1Field = (EditText) findViewById(R.id.value1);
		// The bounds 2 and 100 must match the offset of 2 used wherever progress and value are
		// converted.
		this.value1Field.addTextChangedListener(new CciValueWatcher(value1Field, 2, 100, 1));
		seekBar1.setOnSeekBarChangeListener(this);
		updateViews();
	}
    
	private void updateViews() {
		this.paramManager = KChartParamManager.getInstance();
		if(this.paramManager == null) {
			return;
		}
		this.params = this.paramManager.getCciParams();
		// An array that is null or not of length one leaves the field and bar untouched. The
		// setText here fires the watcher, which saves the loaded value again.
		if(this.params != null && this.params.length == 1) {
			this.value1Field.setText(this.params[0] + "");
			this.seekBar1.setProgress(this.params[0] - 2);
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
		this.paramManager.resetCciParams();
		// Re-reading shows the reset value, and the watcher stores it again.
		updateViews();
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Ignores progress set by code, such as by the watcher, so only drags change params here.
		if (!fromUser) {
			return;
		}
		int id = seekBar.getId();
		if (id == R.id.seekBar1) {
			this.params[0] = (progress + 2);
			this.value1Field.setText(params[0] + "");
			this.value1Field.setSelection(this.value1Field.getText().length());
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
		// Stores the value once a drag ends.
		this.paramManager.setCciParams(this.params);
	}
	
	// Clamps the typed value into [minValue, maxValue] and syncs it to the seek bar.
	class CciValueWatcher implements TextWatcher
    {
        private int value;
        private EditText editText;
        int minValue = 0;
        int maxValue = 0;
        int paramIndex = 0;

        public CciValueWatcher(EditText editText, int min, int max, int paramIndex){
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
        		// Blank or non-numeric input throws and is swallowed, so params keeps its previous
        		// value and nothing is stored.
        		value = Integer.valueOf(s.toString());
        		if(minValue > value) {
        			value = minValue;
        		}
        		if(maxValue < value) {
        			value = maxValue;
        			// Typing 150 rewrites the field to 100, which re-enters this watcher, and the
        			// bar ends at progress 98.
        			editText.setText(maxValue + "");
        		}
        		editText.setSelection(editText.getText().length());
        		if(paramIndex == 1) {
        			params[0] = value;
        			seekBar1.setProgress(params[0] - 2);
        		}
        		paramManager.setCciParams(params);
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
