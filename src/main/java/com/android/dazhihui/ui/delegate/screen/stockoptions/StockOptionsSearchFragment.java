/*
 * Lets the user pick a contract. It lists results for the selected market tab and an optional
 * six-digit code, then returns the chosen contract to the calling activity. Tapping a tab switches
 * market between 1 and 2 and reloads, and typing exactly six characters stores code and reloads.
 * preprocessResponse stamps both values onto the outgoing packet. A row click puts the row's
 * "2285" value under "code" in the result intent and finishes the activity.
 */
package com.android.dazhihui.ui.delegate.screen.stockoptions;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.R;

/**
 * 合约查询界面
 */
public class StockOptionsSearchFragment extends TradeTableBaseFragment implements OnClickListener {
	
	private LinearLayout szTab;
	private LinearLayout shTab;
	private TextView szLabel;
	private TextView shLabel;
	private View szIndicator;
	private View shIndicator;
	private EditText codeEdit;
	
	/**
	 * market starts at 1 for the lay_sh tab and is 2 for lay_sz. code stays null until six
	 * characters are typed.
	 */
	private int market = 1;
	private String code;

	@Override
	public void setupLayout() {
		LinearLayout layout = (LinearLayout)this.layoutInflater.inflate(R.layout.stockoptions_searchfragment, null);
		this.addContentViewFull(layout);
		this.bindViews(layout);
		this.findViews();
	}
	
	private void bindViews(LinearLayout layout) {
		codeEdit = (EditText)layout.findViewById(R.id.edit);
		shTab = (LinearLayout)layout.findViewById(R.id.lay_sh);
		szTab = (LinearLayout)layout.findViewById(R.id.lay_sz);
		shIndicator = (View)layout.findViewById(R.id.v_sh);
		szIndicator = (View)layout.findViewById(R.id.v_sz);
		shLabel = (TextView)layout.findViewById(R.id.tv_sh);
		szLabel = (TextView)layout.findViewById(R.id.tv_sz);
	}	

	private void findViews() {
		shTab.setOnClickListener(this);
		szTab.setOnClickListener(this);
		
		codeEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		codeEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Shorter input clears code without reloading, so the current list stays until the
				// next reload, which then sends a blank code.
				if(s.length() == 6) {
					code = s.toString();
					reload();
					InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(codeEdit.getWindowToken(),0);
				} else {
					code = null;
				}
			}
		});
	}
	
    @Override
    public TradePacket preprocessResponse(TradePacket response) {
		response
			.put("2285", "")
			.put("2287", this.code==null?"":this.code)
			.put("2288", market);  // 市场代码
		return response;
    }
 
	@Override
	public void onRowClick(TableLayoutGroup.RowData row, int index, String[] titles,	String[] fields) {
		// Clicks outside the data model's range are ignored.
		if(index < 0 || index >= tableLayout.getDataModel().size()) return;
		String contract = getRowData(index).get("2285");
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("code", contract);
		intent.putExtras(bundle);
		// The activity finishes with result code 0 and an intent holding the contract under
		// "code".
		this.getActivity().setResult(0, intent);
		this.getActivity().finish();
	}

	@Override
	public void setupStockOptions() {
		this.requestData(false);
	}
	
	@Override
	public void initFooterViews() {
		isStockOptions = true;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_sh: {
			// Tapping the tab that is already active returns early and skips the reload.
			if(this.market == 1) return;
			shIndicator.setVisibility(View.VISIBLE);
			szIndicator.setVisibility(View.GONE);
			szLabel.setTextColor(Color.parseColor("#ff999999"));
			shLabel.setTextColor(Color.parseColor("#ff508cee"));
			this.market = 1;
			break;
		}
		case R.id.lay_sz: {
			if(this.market == 2) return;
			shIndicator.setVisibility(View.GONE);
			szIndicator.setVisibility(View.VISIBLE);
			shLabel.setTextColor(Color.parseColor("#ff999999"));
			szLabel.setTextColor(Color.parseColor("#ff508cee"));
			this.market = 2;
			break;
		}
		default:
			break;
		}
		// The reload is reached after a tab switch, or for any other view id through the default
		// branch.
		this.reload();
	}	
}
