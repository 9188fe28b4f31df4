/*
 * Lets the user edit the three integer parameters of the bias K-line indicator, each through a
 * seek bar and a text field kept in step. Values come from the KChartParamManager singleton into
 * the shared params array. Seek bar moves write into that array and into the field. Each field's
 * text watcher then parses the text, clamps it to 1..300, moves the matching bar and saves the
 * whole array. Progress is always the value minus one, so a value of 20 sits at progress 19.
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

public class SettingBias extends BaseActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener{
	public KChartParamManager paramManager = null;
	/**
	 * Shared by the seek bar callbacks and all three watchers and saved as a whole. Indexes 0 to 2
	 * belong to fields one to three.
	 */
	public int[] params = null;
	private View header, headMenuLeft, resetButton;
	private SeekBar seekBar1, seekBar2, seekBar3;
	private EditText value1Field, value2Field, value3Field;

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
		setContentView(R.layout.setting_bias_activity);
		header = findViewById(R.id.header);
		headMenuLeft = findViewById(R.id.head_menu_left);
		resetButton = findViewById(R.id.reset);
		headMenuLeft.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		seekBar1 = (SeekBar) findViewById(R.id.seekBar1);
		seekBar2 = (SeekBar) findViewById(R.id.seekBar2);
		seekBar3 = (SeekBar) findViewById(R.id.seekBar3);
		this.value1Field = (EditText) findViewById(R.id.value1);
		this.value2Field = (EditText) findViewById(R.id.value2);
		this.value3Field = (EditText) findViewById(R.id.value3);
		// The last argument is a one-based index: watcher 1 writes params[0], watcher 2 writes
		// params[1] and watcher 3 writes params[2].
		this.value1Field.addTextChangedListener(new BiasValueWatcher(value1Field, 1, 300, 1));
		this.value2Field.addTextChangedListener(new BiasValueWatcher(value2Field, 1, 300, 2));
		this.value3Field.addTextChangedListener(new BiasValueWatcher(value3Field, 1, 300, 3));
		seekBar1.setOnSeekBarChangeListener(this);
		seekBar2.setOnSeekBarChangeListener(this);
		seekBar3.setOnSeekBarChangeListener(this);
		// Runs after the watchers are attached, so the setText calls in updateViews go through
		// them and save the loaded values back.
		updateViews();
	}
    
	private void updateViews() {
		this.paramManager = KChartParamManager.getInstance();
		if(this.paramManager == null) {
			return;
		}
		// params must be set before the setText calls below, because each setText fires a watcher
		// that writes into params. A result of any length other than three leaves the views
		// untouched.
		this.params = this.paramManager.getBiasParams();
		if(this.params != null && this.params.length == 3) {
			this.value1Field.setText(this.params[0] + "");
			this.value2Field.setText(this.params[1] + "");
			this.value3Field.setText(this.params[2] + "");
			this.seekBar1.setProgress(this.params[0] - 1);
			this.seekBar2.setProgress(this.params[1] - 1);
			this.seekBar3.setProgress(this.params[2] - 1);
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
		this.paramManager.resetBiasParams();
		// Re-reading refreshes the fields and bars with the reset values, and their watchers save
		// those values again.
		updateViews();
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		int id = seekBar.getId();
		if (id == R.id.seekBar1) {
			this.params[0] = (progress + 1);
			this.value1Field.setText(params[0] + "");
			// Puts the cursor after the new digits so further typing appends.
			this.value1Field.setSelection(this.value1Field.getText().length());
		} else if (id == R.id.seekBar2) {
			this.params[1] = (progress + 1);
			this.value2Field.setText(params[1] + "");
			this.value2Field.setSelection(this.value2Field.getText().length());
		} else if (id == R.id.seekBar3) {
			this.params[2] = (progress + 1);
			this.value3Field.setText(params[2] + "");
			this.value3Field.setSelection(this.value3Field.getText().length());
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Saves the array once a drag ends. Field updates made during the drag have already passed
		// through the watcher.
		this.paramManager = KChartParamManager.getInstance();
		if(this.paramManager == null) {
			return;
		}
		this.paramManager.saveBiasParams(this.params);
	}
	
	// Clamps the typed value into [minValue, maxValue] and syncs it to the matching seek bar.
	class BiasValueWatcher implements TextWatcher
    {
        private int value;
        private EditText editText;
        int minValue = 0;
        int maxValue = 0;
        int paramIndex = 0;

        public BiasValueWatcher(EditText editText, int min, int max, int paramIndex){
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
        		// Empty or non-numeric text throws here. The catch below swallows it, so params
        		// keep their last value and nothing is saved.
        		value = Integer.valueOf(s.toString());
        		// A value below the minimum is stored as the minimum and written back to the field.
        		if(minValue > value) {
        			value = minValue;
        			editText.setText(minValue + "");
        		}
        		if(maxValue < value) {
        			value = maxValue;
        			// Rewriting the field fires this watcher again with the clamped text. For
        			// example, typing 350 re-enters with 300, which passes both checks and moves
        			// the bar to progress 299.
        			editText.setText(maxValue + "");
        		}
        		editText.setSelection(editText.getText().length());
        		if(paramIndex == 1) {
        			params[0] = value;
        			seekBar1.setProgress(params[0] - 1);
        		} else if(paramIndex == 2) {
        			params[1] = value;
        			seekBar2.setProgress(params[1] - 1);
        		} else if(paramIndex == 3) {
        			params[2] = value;
        			seekBar3.setProgress(params[2] - 1);
        		}
        		// Saves all three values, not just the one that was edited.
        		paramManager.saveBiasParams(params);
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
