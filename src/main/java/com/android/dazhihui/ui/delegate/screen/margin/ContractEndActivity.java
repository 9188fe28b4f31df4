/*
 * Shows one contract's number, name, start date and end date, taken from string extras on the
 * launching intent, beside an end-quantity field and a confirm button.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.R;

/**
 * 融资融券——合约结束信息Activity
 */
public class ContractEndActivity extends DelegateBaseActivity {

	private DzhHeader header;

	private TextView contractNumberView;
	private TextView nameView;
	private TextView startDateView;
	private TextView endDateView;
	private EditText endNumEdit;
	private Button confirmButton;

	/**
	 * Views must be bound before fillFromIntent writes to them.
	 */
	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.contract_end_activity);
		bindViews();
		fillFromIntent();
	}

	private void bindViews() {
		header = (DzhHeader) findViewById(R.id.dzhHeader);
		contractNumberView = (TextView) findViewById(R.id.tv_contract_number);
		nameView = (TextView) findViewById(R.id.tv_name);
		startDateView = (TextView) findViewById(R.id.tv_start_date);
		endDateView = (TextView) findViewById(R.id.tv_end_date);
		endNumEdit = (EditText) findViewById(R.id.et_end_num);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	private void fillFromIntent() {
		Bundle extras = getIntent().getExtras();
		// Without extras, every view keeps its layout default.
		if (null == extras) {
			return;
		}
		// Any missing key gives a null string, which is passed to setText unchanged.
		String contractNumber = extras.getString("contractnumber");
		contractNumberView.setText(contractNumber);

		String name = extras.getString("name");
		nameView.setText(name);

		String startDate = extras.getString("startdate");
		startDateView.setText(startDate);

		String endDate = extras.getString("enddate");
		endDateView.setText(endDate);
	}

}
