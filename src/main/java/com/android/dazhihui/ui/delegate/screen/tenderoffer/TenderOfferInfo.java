/*
 * A trading-screen fragment that, when the user is logged in, sends one trade request, turns the
 * successful reply into a list of tender-offer rows and lets the user narrow that list with a
 * search box. handleResponse accepts only the reply to the request stored in the request field,
 * builds one TenderOfferItem per kept row, and hands the list to a single TenderOfferAdapter that
 * is created once and reused. Each row shows two main values plus labelled detail lines; the first
 * five detail lines are always visible and the rest sit in a layout the arrow expands. Typing in
 * the search box runs the adapter's filter against each item's text field, and the clear button
 * empties the box, which brings back the full list.
 */
package com.android.dazhihui.ui.delegate.screen.tenderoffer;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.config.ColumnConfig;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 要约信息页
 *
 */
public class TenderOfferInfo extends DelegateBaseFragment {

	/** 主布局文件的 View对象 */
	private View rootView;
	
	/** 列表 */
	private ListView listView;
	
	/** 搜索布局 */
	private RelativeLayout searchLayout;
	
	/** 输入框 */
	private EditText searchEdit;
	
	/** 清空按钮 */
	private ImageView clearButton;
	
	/** 请求数据 */
	private TradeRequest request = null;
	
	/** 适配器 */
	private TenderOfferAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		// Views must exist before initViews looks them up and before setListeners attaches to
		// them.
		rootView = inflater.inflate(R.layout.trade_tender_offer_info_layout,container, false);
		initViews();
		// The request is sent before the listeners are set, but its reply comes back later through
		// handleResponse, so the listeners are already in place when the list fills.
		requestData();
		setListeners();
		return rootView;
	}

	/**
	 * 设置监听器
	 */
	private void setListeners() {
		//下拉列表滑动监听
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Both a touch scroll and a fling hide the soft keyboard, so the search box's
				// keyboard does not cover the list while it moves; other scroll states do nothing.
				switch (scrollState) {
				//即将拖动的时候触发位置1
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					//隐藏输入法
					if (getActivity().getCurrentFocus() != null) {
						((InputMethodManager)getActivity().getSystemService(
								Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity()
										.getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
					break;
				//拖动结束的时候触发位置2
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					//隐藏输入法
					if (getActivity().getCurrentFocus() != null) {
						((InputMethodManager)getActivity().getSystemService(
								Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity()
										.getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
					break;
				default:
					break;
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//根据edit添加过滤
				if (adapter != null) {
					// Until the first successful reply creates the adapter there is nothing to
					// filter, so typed text has no effect on the list then.
					adapter.getFilter().filter(s);
				}
				//添加/隐藏清空按钮
				if (s.length() > 0) {
					// The clear button shows only while the box holds text.
					clearButton.setVisibility(View.VISIBLE);
				}
				else {
					clearButton.setVisibility(View.GONE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		//清空按钮功能监听
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting empty text fires onTextChanged again, which filters with an empty prefix
				// (restoring every item) and hides the clear button.
				searchEdit.setText("");
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		listView = (ListView )rootView.findViewById(R.id.lv);
		searchLayout = (RelativeLayout) rootView.findViewById(R.id.rl_search);
		searchEdit = (EditText) rootView.findViewById(R.id.et_search);
		clearButton = (ImageView) rootView.findViewById(R.id.img_clear);
	}

	/**
	 * 请求数据
	 */
	private void requestData() {
		// With no login nothing is sent, request stays null, and no reply can pass the identity
		// check in handleResponse.
		if (!TradeManager.isLoggedIn()) {
			return;
		}
		TradePacket tp = TradeManager.createPacket("").put("", "");
		RequestPacket[] mRPS = new RequestPacket[] { new RequestPacket(tp.getBytes()) };
		// The packet's bytes are wrapped as the single RequestPacket, and the TradePacket itself
		// is also attached to the request.
		request = new TradeRequest(mRPS);
		request.setPacket(tp);
		// The listener is registered before sending so that the reply, network error or timeout
		// reaches this fragment's callbacks.
		registRequestListener(request);
		sendRequest(request, true);
	}

	@Override
	public void handleResponse(Request request, Response response) {
		// The base class handles the response first; this method only adds the list handling.
		super.handleResponse(request, response);
		if (response == null) {
			return;
		}
		RequestPacket requestPacket = ((TradeResponse) response).getRequestPacket();
		boolean valid = RequestPacket.isValid(requestPacket, getActivity());
		TradePacket tradePacket = TradePacket.parse(requestPacket.getData());
		// Only a valid packet that answers the request this fragment last sent is used; replies to
		// any other request are ignored.
		if (valid && request == this.request) {
			if (tradePacket.isSuccess()) {
				// A successful reply with zero rows shows a message instead of a list, and the
				// search box stays in whatever state it had.
				if (tradePacket.getRowCount() > 0) {
					//填充ListView
					searchLayout.setVisibility(View.VISIBLE);
					// Row zero of the column table holds the header labels and row one holds the
					// field names that are read from each data row.
					String[][] columns = ColumnConfig.getColumns("");  
					String[] headers = columns[0];  
					String[] fieldNames = columns[1];
					// The search layout has already been made visible, so a missing header or
					// field-name row leaves the box shown with no list filled.
					if (headers == null || fieldNames == null) {
						return;
					}
					List<TenderOfferItem> items = new ArrayList<TenderOfferItem>();
					for (int i = 0; i < tradePacket.getRowCount(); i++) {
					    String sCode = Functions.nonNull(tradePacket.getValue(i, ""));
					    // A row is dropped when the app type is 3 and
					    // MarketCodes.isHiddenForTypeThree accepts its code, or when the type is 2
					    // and isHiddenForTypeTwo accepts it; rows under other app types are always
					    // kept.
					    if (AppConfig.getAppType().intValue()==3&&MarketCodes.isHiddenForTypeThree(sCode)) {
					    	continue;
					    }
					    
					    if (AppConfig.getAppType().intValue()==2&&MarketCodes.isHiddenForTypeTwo(sCode)) {
					    	continue;
					    }
						// Each value is made non-null and then formatted according to its field
						// name, so values line up index for index with fieldNames.
						String[] values = new String[fieldNames.length];
						for (int j = 0; j < fieldNames.length; j++) {
							values[j] = Functions.nonNull(tradePacket.getValue(i, fieldNames[j]));
							values[j] = TradeManager.formatValue(fieldNames[j], values[j]);
						}
						// This text is what ItemFilter matches the search input against.
						String text = Functions.nonNull(tradePacket.getValue(i, ""));
						TenderOfferItem tenderOfferItem = new TenderOfferItem(values);
						tenderOfferItem.text = text;
						items.add(tenderOfferItem);
					}
					// The adapter keeps the headers from the first successful reply, and later
					// replies only replace its item list.
					if (adapter == null) {
						adapter = new TenderOfferAdapter(headers);
					}
					// Setting the adapter before setItems means the change notification goes to a
					// list that is already attached.
					listView.setAdapter(adapter);
					adapter.setItems(items);
				} else {
					showMessage("");
				}
			} else {
				showMessage(tradePacket.getMessage());
			}
		}
	}
	
	@Override
	public void netException(Request request, Exception e) {
		super.netException(request, e);
		// Network errors and timeouts both end by showing a message after the base class has run
		// its own handling.
		showMessage("");
	}

	@Override
	public void handleTimeout(Request request) {
		super.handleTimeout(request);
		showMessage("");
	}
	
	/**
	 * 列表条目数据
	 *
	 */
	class TenderOfferItem {
		
		/** 是否扩展 */
		boolean expanded;
		
		/** 值 */
		String[] values;
		
		/** 文本 */
		String text;
		
		public TenderOfferItem(String[] values) {
			this.values = values;
			// Rows start collapsed, so only the first five detail lines appear until the arrow is
			// tapped.
			this.expanded = false;
		}
	}
	
	/**
	 * 适配器
	 *
	 */
	class TenderOfferAdapter extends BaseAdapter implements Filterable {
        
		/** 字段列表数据 */
		final String [] headers;
		
		private LayoutInflater inflater;
		
		/**
		 * The item and holder fields are scratch values that each getView call overwrites; they do
		 * not belong to any particular row.
		 */
		TenderOfferItem item;
		
		ViewHolder holder;
		
		ArrowClickListener clickListener;
		
        /** 数据列表 */
        private List<TenderOfferItem> items = new ArrayList<TenderOfferItem>();

        /**
         * originalItems is the full list captured the first time the filter runs; each later
         * filtering starts from this copy, not from the current filtered items.
         */
        private List<TenderOfferItem> originalItems = null;
        private ItemFilter filter;
        /**
         * Guards copying originalItems, because Filter runs performFiltering on a worker thread
         * while the list is read on the UI thread.
         */
        private final Object lock = new Object();

        public TenderOfferAdapter(String [] headers) {
        	this.headers = headers;
        	inflater = LayoutInflater.from(getActivity());
        }

        public void setItems(List<TenderOfferItem> items) {
            // The list is used as passed in and not copied, so later changes to it show up in the
            // adapter.
            this.items = items;
            notifyDataSetChanged();  
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        /**
         * 得到条目ID
         */
        @Override
        public long getItemId(int position) {
            return position;
        }
        
        /**
         * 得到条目View
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A new row builds headers.length minus 2 detail views, one per header after the
				// first two, which feed the title and value lines; headers must have at least two
				// entries.
				convertView = inflater.inflate(R.layout.trade_tender_offer_info_item_layout, null);
				holder = new ViewHolder();
				holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_1);
				holder.tvValue = (TextView) convertView.findViewById(R.id.tv_2);
				holder.arrowView = (ImageView) convertView.findViewById(R.id.iv);
				clickListener = new ArrowClickListener();
				holder.arrowView.setOnClickListener(clickListener);
				// The click listener is stored as a tag keyed by the arrow's id so a recycled row
				// can get it back and point it at its new position.
				convertView.setTag(holder.arrowView.getId(), clickListener);
				holder.showLayout = (LinearLayout) convertView.findViewById(R.id.ll_show);
				holder.hiddenLayout = (LinearLayout) convertView.findViewById(R.id.ll_gone);
				View view[] = new View[headers.length-2];
				holder.nameViews = new TextView[headers.length-2];
				holder.sourceViews = new TextView[headers.length-2];
				for (int j = 0; j < view.length; j++) {
					view[j] = inflater.inflate(R.layout.trade_tender_offer_info_text_layout, null);
					holder.nameViews[j] = (TextView) view[j].findViewById(R.id.tv_name);
					holder.sourceViews[j] = (TextView) view[j].findViewById(R.id.tv_source);
					// Indexes 0 to 4 go into the always-visible layout and the rest into the
					// collapsible one. For example, 9 headers give 7 detail views: 5 shown and 2
					// hidden.
					if (j <= 4) {
						holder.showLayout.addView(view[j]);
					}
					else {
						holder.hiddenLayout.addView(view[j]);
					}
				}
				// The arrow is shown only when there are more than five detail lines, that is,
				// when headers.length is above 7, so that something is hidden.
				if (headers.length <= 7) {
					holder.arrowView.setVisibility(View.GONE);
				} else {
					holder.arrowView.setVisibility(View.VISIBLE);
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				clickListener = (ArrowClickListener) convertView.getTag(holder.arrowView.getId());
			}
			item = items.get(position);
			// A recycled row takes on the expanded state of the item it now shows, not that of the
			// item it showed before.
			if (item.expanded) {
				holder.arrowView.setImageResource(R.drawable.list_arrow_up_selector);
				holder.hiddenLayout.setVisibility(View.VISIBLE);
			} else {
				holder.arrowView.setImageResource(R.drawable.list_arrow_down_selector);
				holder.hiddenLayout.setVisibility(View.GONE);
			}
			holder.tvTitle.setText(item.values[0]);
			holder.tvValue.setText(item.values[1]);
			// Detail line k shows header k+2 and value k+2, so each item's values must have at
			// least as many entries as headers.
			for (int k = 0; k < headers.length-2; k++) {
				holder.nameViews[k].setText(headers[k+2]);
				holder.sourceViews[k].setText(item.values[k+2]);
			}
			// Rebinding the shared listener to this position and holder makes a tap on the arrow
			// toggle the item currently in the row.
			clickListener.position = position;
			clickListener.holder = holder;
			return convertView;
        }
        
        /**
         * 箭头点击事件侦听器
         *
         */
        class ArrowClickListener implements View.OnClickListener {
			int position;
			ViewHolder holder;
			@Override
			public void onClick(View v) {
				// Flipping the item's expanded flag as well as the views lets getView restore the
				// same state when the row is redrawn later.
				if (items.get(position).expanded) {
					holder.hiddenLayout.setVisibility(View.GONE);
					holder.arrowView.setImageResource(R.drawable.list_arrow_down_selector);
					items.get(position).expanded = false;
				} else {
					holder.hiddenLayout.setVisibility(View.VISIBLE);
					holder.arrowView.setImageResource(R.drawable.list_arrow_up_selector);
					items.get(position).expanded = true;
				}
			}
        }

		@Override
        public Filter getFilter() {
            // One ItemFilter is created lazily and reused, so every search runs through the same
            // originalItems snapshot.
            if (filter == null) {
                filter = new ItemFilter();
            }
            return filter;
        }
        
        private class ItemFilter extends Filter {
            
            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();
                if (originalItems == null) {
                    synchronized (lock) {
                        originalItems = new ArrayList<TenderOfferItem>(items);
                    }
                }
                // A null or empty prefix returns a copy of the full snapshot, which is how
                // clearing the box restores the list.
                if (prefix == null || prefix.length() == 0) {
                    List<TenderOfferItem> list;
                    synchronized (lock) {
                        list = new ArrayList<TenderOfferItem>(originalItems);
                    }
                    results.values = list;
                    results.count = list.size();
                } else {
                    // Matching ignores case, because both the prefix and each item's text are
                    // lowercased first.
                    String prefixString = prefix.toString().toLowerCase();
                    List<TenderOfferItem> values;
                    synchronized (lock) {
                        values = new ArrayList<TenderOfferItem>(originalItems);
                    }
                    int count = values.size();
                    List<TenderOfferItem> newValues = new ArrayList<TenderOfferItem>();
                    for (int i = 0; i < count; i++) {
                        TenderOfferItem item = values.get(i);
                        String itemName = item.text.toLowerCase();
                        // First match against the whole, non-splitted value
                        if (itemName.startsWith(prefixString) || itemName.indexOf(prefixString) != -1) {
                            // An item matches when its text contains the prefix anywhere. For
                            // example, "ab" matches "xabc" here, so the word check below runs only
                            // for texts that do not contain the prefix.
                            newValues.add(item);
                        } else {
                            // The text is split on single spaces, and an item matches if any word
                            // starts with the prefix; the loop stops at the first such word so the
                            // item is added only once.
                            final String[] words = itemName.split(" ");
                            for (String word : words) {
                                if (word.startsWith(prefixString)) {
                                    newValues.add(item);
                                    break;
                                }
                            }
                        }
                    }
                    results.values = newValues;
                    results.count = newValues.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
            	// The filtered list replaces items, so getCount, getView and the arrow listener
            	// all work on the filtered rows; originalItems is left unchanged.
            	items = (List<TenderOfferItem>) results.values;
                // A non-empty result refreshes the list, and an empty one marks the data set as
                // invalid.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }
	
	/**
	 * List Item View 的临时缓冲类
	 *
	 */
	static class ViewHolder {
		/**主标题*/
		TextView tvTitle;
		/**主文本 */
		TextView tvValue;
		LinearLayout showLayout;
		LinearLayout hiddenLayout;
		
		/**
		 * nameViews and sourceViews run in parallel, one entry per detail line: the header label
		 * and the row's value for that column.
		 */
		TextView[] nameViews;
		TextView[] sourceViews;
		/**箭头*/
		ImageView arrowView;
	}
}
