/*
 * Edits the three DMA indicator parameters, with ranges 2..500, 10..500 and 1..500, each through a
 * seek bar and a text field kept in step. Values come from KChartParamManager into the shared
 * params array. User drags write into the array and the field. Each field's watcher then parses
 * the text, clamps it, moves its bar and stores the whole array with saveDmaParams. Each bar's
 * progress is its value minus that field's minimum, so a second value of 30 sits at progress 20.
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

public class SettingDma extends BaseActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener{
	public KChartParamManager paramManager = null;
	/**
	 * Shared by the seek bar listener and the three watchers. Indexes 0 to 2 belong to fields one
	 * to three.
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
		setContentView(R.layout.setting_dma_activity);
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
		// The arguments are minimum, maximum and a one-based params index. The minimums 2, 10 and
		// 1 are the offsets used in updateViews, onProgressChanged and the watcher.
		this.value1Field.addTextChangedListener(new DmaValueWatcher(value1Field, 2, 500, 1));
		this.value2Field.addTextChangedListener(new DmaValueWatcher(value2Field, 10, 500, 2));
		this.value3Field.addTextChangedListener(new DmaValueWatcher(value3Field, 1, 500, 3));
		seekBar1.setOnSeekBarChangeListener(this);
		seekBar2.setOnSeekBarChangeListener(this);
		seekBar3.setOnSeekBarChangeListener(this);
		// Called after the watchers are attached, so loading the fields also runs them and saves
		// the loaded values.
		updateViews();
	}
    
	private void updateViews() {
		this.paramManager = KChartParamManager.getInstance();
		if(this.paramManager == null) {
			return;
		}
		// Must be set before the setText calls, which fire watchers that write into params. A
		// result that is not a three-element array leaves the views untouched.
		this.params = this.paramManager.getDmaParams();
		if(this.params != null && this.params.length == 3) {
			this.value1Field.setText(this.params[0] + "");
			this.value2Field.setText(this.params[1] + "");
			this.value3Field.setText(this.params[2] + "");
			this.seekBar1.setProgress(this.params[0] - 2);
			this.seekBar2.setProgress(this.params[1] - 10);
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
		this.paramManager.resetDmaParams();
		// Refreshes fields and bars from the reset values.
		updateViews();
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Programmatic progress, such as the watcher's setProgress, is skipped so it does not
		// rewrite params and the field.
		if (!fromUser) {
			return;
		}
		int id = seekBar.getId();
		if (id == R.id.seekBar1) {
			this.params[0] = (progress + 2);
			this.value1Field.setText(params[0] + "");
			this.value1Field.setSelection(this.value1Field.getText().length());
		} else if (id == R.id.seekBar2) {
			// Progress 20 on the second bar gives 30.
			this.params[1] = (progress + 10);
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
		this.paramManager = KChartParamManager.getInstance();
		if(this.paramManager == null) {
			return;
		}
		// Stores the array once a drag ends.
		this.paramManager.saveDmaParams(this.params);
	}
	
	// Clamps the typed value into [minValue, maxValue] and syncs it to the matching seek bar.
	class DmaValueWatcher implements TextWatcher
    {
        private int value;
        private EditText editText;
        int minValue = 0;
        int maxValue = 0;
        int paramIndex = 0;

        public DmaValueWatcher(EditText editText, int min, int max, int paramIndex){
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
        		// Empty or non-numeric text throws here, and the empty catch swallows it, so
        		// params and the stored values stay as they were.
        		value = Integer.valueOf(s.toString());
        		if(minValue > value) {
        			value = minValue;
        		}
        		if(maxValue < value) {
        			value = maxValue;
        			// Typing 600 rewrites the field to 500, which re-enters this watcher. That
        			// pass clears both checks and sets progress to 498, 490 or 499, depending on
        			// the field.
        			editText.setText(maxValue + "");
        		}
        		editText.setSelection(editText.getText().length());
        		if(paramIndex == 1) {
        			params[0] = value;
        			seekBar1.setProgress(params[0] - 2);
        		} else if(paramIndex == 2) {
        			params[1] = value;
        			seekBar2.setProgress(params[1] - 10);
        		} else if(paramIndex == 3) {
        			params[2] = value;
        			seekBar3.setProgress(params[2] - 1);
        		}
        		// The whole array is saved on every accepted edit, whichever field changed.
        		paramManager.saveDmaParams(params);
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
