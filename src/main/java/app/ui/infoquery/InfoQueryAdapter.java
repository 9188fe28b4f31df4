/*
 * Shows rows of trade query records in a list and builds each row's title, side label, icon and a
 * grid of field cells from one record and the configured field keys. addItemsFromPacket turns each
 * packet row into an InfoModel, merging any pending extraRows overrides, and stores it in items.
 * getView then reuses or builds a ViewHolder, and bindHolder fills the right-hand label and icons
 * according to listType. The rest of getView picks the primary and secondary keys and lays out the
 * remaining fields. setTitlesAndKeys must run before the first getView, because the cell arrays
 * are sized from titles. Expanding a row, and the detail popup reached from the expand view, both
 * read the same items list and popTitles/popKeys arrays.
 */
package app.ui.infoquery;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.SelfPopwindow;
import com.android.dazhihui.util.Functions;

import app.util.FeatureConfig;
import app.ui.callback.ItemCallback;
import app.ui.data.FieldSelector;
import app.client.main.ui.trade.data.InfoModel;
import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import app.util.DensityUtil2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class InfoQueryAdapter extends BaseAdapter implements ItemCallback {

	// 买入的状态码
	public final String[] buyCodeList_source = {"0", "37", "38", "39", "40", "52", "53", "54", "55", "56", "57", "64", "66",
			"68", "81", "83", "85", "87", "89", "91", "93", "95", "97"};
	// 卖出的状态码
	public final String[] sellCodeList_source = {"1", "58", "59", "60", "61", "62", "63", "65", "67", "69", "82", "84", "86",
			"88", "90", "92", "94", "96", "98"};
	/**
	 * Fixed-size list views over the two code arrays, built in the constructor so bindHolder can
	 * use contains() to choose the buy or sell icon for a type code.
	 */
	private List<String> buyCodeList;
	private List<String> sellCodeList;

	/**
	 * -1 means no action icon: bindHolder shows actionView only when this is above zero. The value
	 * is shared by all rows, and bindHolder may overwrite it while binding a row when
	 * showChangeColor is on.
	 */
	private int iconResId = -1;
	/**
	 * Written by addItemsFromPacket with the header column of field "1065" for listTypes 1, 3 and
	 * 11.
	 */
	private int codeColumnIndex;

	/**
	 * Field whose value is returned as the "code" extra when a row title is tapped; while it is
	 * null, title taps do nothing.
	 */
	private String codeKey;

	/*
	 * 列表类型：决定标题字段、右侧日期/按钮控件的显示方式
	 */
	private int listType = 0;

	/** 存放InfoModel对象的集合 */
	ArrayList<InfoModel> items = new ArrayList<InfoModel>();
	/** 存放附加项文本的集合 */
	ArrayList<String> extraTexts = new ArrayList<String>();

	/**
	 * Used for inflating, for resources, as the popup's context, and as the target of
	 * setResult/finish when a title is tapped.
	 */
	private BaseActivity activity;
	/** 布局填充器 */
	private LayoutInflater inflater;
	private Resources resources;

	/** 展开视图的布局ID */
	private int expandLayoutId = 0;

	/**
	 * Layout inflated into the title layout of each newly created row when listType is 16.
	 */
	private int extraLayoutId;

	/** 当前列表项对象 */
	private InfoModel currentItem;

	/** 可点击展开视图的ID数组 */
	private int[] clickableIds;

	/** 当前列表项的ViewHolder对象 */
	private ViewHolder viewHolder;

	/** 子视图回调接口 */
	private ItemCallback callback;

	/** 详情窗口 */
	private SelfPopwindow popWindow;

	/** 详情窗弹出值标签数组 */
	private CustomTextView[] popValueViews;

	/**
	 * Per-row override maps used by the next addItemsFromPacket call and then reset to null. They
	 * are indexed by packet row, so there must be at least as many entries as packet rows.
	 */
	private ArrayList<Map<String, String>> extraRows;

	/**
	 * 字段选择器
	 */
	private FieldSelector fieldSelector;

	/**
	 * Recomputed for every bound row; its value is shown in nameView and its column is left out of
	 * the field grid.
	 */
	private String primaryKey;

	/**
	 * Shown in codeView; an empty string leaves codeView blank and skips nothing in the grid.
	 */
	private String secondaryKey;

	/**
	 * 字段名字--用于显示
	 */
	private String titles[];

	/**
	 * 字段名字key
	 */
	private String columnKeys[];

	/**
	 * After setTitlesAndKeys this is the same array as titles, and popKeys is the same as
	 * columnKeys.
	 */
	private String[] popTitles;

	private String[] popKeys;

	/**
	 * When non-empty, addItemsFromPacket copies this packet field into each model's extra value.
	 */
	private String extraKey;

	/**
	 * Receives taps on the right-hand date/button label of any row.
	 */
	private TextClickListener textClickListener;

	/**
	 * Text for the button-style label used by listType 15.
	 */
	private String buttonText;

	/**
	 * When true, bindHolder puts a type-code icon at the left of nameView.
	 */
	private boolean showIcons;

	/**
	 * bindHolder can replace this value while binding rows if showChangeColor is on.
	 */
	public void setIconResId(int icon) {
		iconResId = icon;
	}

	public void setIconClickListener(IconClickListener listener) {
		iconClickListener = listener;
	}

	private IconClickListener iconClickListener;

	public void setExtraKey(String extraKey) {
		this.extraKey = extraKey;
	}

	public void setTextClickListener(TextClickListener listener) {
		this.textClickListener = listener;
	}

	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}

	public void setShowIcons(boolean show) {
		showIcons = show;
	}

	private boolean showRowColors;

	private boolean showChangeColor;

	/**
	 * Registers the adapter itself as the expand-view callback with item_detail and its tv_detail
	 * view. A tap on tv_detail therefore reaches onDetailClick and opens the detail popup.
	 */
	public InfoQueryAdapter(BaseActivity activity) {
		super();
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		resources = activity.getResources();
		listType = 0;
		buyCodeList = Arrays.asList(buyCodeList_source);
		sellCodeList = Arrays.asList(sellCodeList_source);

		// Can be replaced later by setExpandLayout; a layoutId of 0 turns the expand view off.
		setExpandLayout(R.layout.item_detail, this, R.id.tv_detail);
	}

	public void setFieldSelector(FieldSelector fieldSelector) {
		this.fieldSelector = fieldSelector;
	}

	public void setShowRowColors(boolean show) {
		this.showRowColors = show;
	}

	public void setShowChangeColor(boolean show) {
		this.showChangeColor = show;
	}

	/**
	 * Set this before rows are first drawn: getView adds the listType 16 extra layout only when it
	 * inflates a new row view, and recycled views keep the layout they were built with.
	 */
	public void setListType(int type) {
		listType = type;
	}

	public void setViewClickListener(ItemActionListener listener) {
		itemActionListener = listener;
	}

	private ItemActionListener itemActionListener;

	public void setExtraLayoutId(int layoutId) {
		this.extraLayoutId = layoutId;
	}

	/**
	 * Called with the row's model and popTitles/popKeys when the row's action icon is tapped.
	 */
	public interface IconClickListener {
		public void onIconClick(InfoModel model, String[] titles, String[] keys);
	}

	/**
	 * For listType 16, called with the tapped child of the extra layout, the row's model, titles
	 * and columnKeys.
	 */
	public interface ItemActionListener {
		public void onItemAction(View view, InfoModel model, String[] titles, String[] keys);
	}

	/**
	 * Called with popTitles/popKeys when a row's date/button label is tapped.
	 */
	public interface TextClickListener {
		public void onTextClick(InfoModel model, String[] titles, String[] keys);
	}

	/**
	 * Indexed by list position; the first colour of each entry becomes the text colour of that
	 * row's date label.
	 */
	private int[][] rowColors;

	/**
	 * Used for a position only when rowColors gives no colour there.
	 */
	private Vector<Integer> rowColorList;

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The first matching branch sets up the right-hand dateView: change value, extra text, an
	 * icon-only button, a fixed or configurable button, extra-layout listeners, a formatted date,
	 * or hidden. The method then sets the dateView and actionView listeners and the name icon, and
	 * shows actionView only when iconResId is above zero.
	 */
	private void bindHolder(final int position, ViewHolder holder, final InfoModel model) {
		if (listType == 1 && showChangeColor && TextUtils.isEmpty(model.getChangeValue())) {
			iconResId = -1;
		}
		if (showChangeColor && !TextUtils.isEmpty(model.getChangeValue())) {
			// iconResId belongs to the whole adapter. For listType 1 each row sets it here from the
			// sign of its change, and a row without a change clears it above, so no row keeps the
			// icon of the row bound before it.
			if (listType == 1) {
				// A change of "1.5" selects profit, "-0.3" selects loss, and "0" selects fair.
				if (Functions.parseFloatValue(model.getChangeValue()) > 0) {
					iconResId = R.drawable.profit;
				} else if (Functions.parseFloatValue(model.getChangeValue()) < 0) {
					iconResId = R.drawable.loss;
				} else {
					iconResId = R.drawable.fair;
				}
				((LinearLayout.LayoutParams) holder.actionView.getLayoutParams()).rightMargin = 5;
			}
			// The change value has priority over extraTexts and every listType-specific layout.
			holder.dateView.setBackgroundColor(Color.WHITE);
			holder.dateView.setVisibility(View.VISIBLE);
			holder.dateView.setText(model.getChangeValue());
			if (textColor != 0) {
				holder.dateView.setTextColor(textColor);
			}
		} else if (extraTexts.size() > 0 && extraTexts.size() > position && !TextUtils.isEmpty(extraTexts.get(position))) {
			// extraTexts is matched by position. A list shorter than items, or an empty string at
			// that position, falls through to the listType branches.
			holder.dateView.setBackgroundColor(Color.WHITE);
			holder.dateView.setVisibility(View.VISIBLE);
			// Unlike the change branch, this applies textColor even when it is 0.
			holder.dateView.setTextColor(textColor);
			holder.dateView.setText(extraTexts.get(position));
		} else if (listType == 3 || listType == 5 || listType == 11 || listType == 13) {

			// The label becomes an icon-only button: the text is cleared, and iconResId is used as
			// background when set, otherwise the default drawable.
			if (iconResId > 0) {
				holder.dateView.setBackgroundResource(iconResId);
			} else {
				holder.dateView.setBackgroundResource(R.drawable.fund_chedan);
			}

			holder.dateView.setVisibility(View.VISIBLE);
			holder.dateView.setText("");
		} else if (listType == 14) {
			// A fixed-text action button on the cancel-order selector background.
			holder.dateView.setBackgroundResource(R.drawable.selector_cancel_order);
			holder.dateView.setVisibility(View.VISIBLE);
			holder.dateView.setTextColor(Color.WHITE);
			holder.dateView.setTextSize(14);
			holder.dateView.setText("了结");
		} else if (listType == 15) {
			holder.dateView.setBackgroundResource(R.drawable.btn_green_selector);
			holder.dateView.setVisibility(View.VISIBLE);
			holder.dateView.setTextColor(Color.parseColor("#1688fd"));
			holder.dateView.setTextSize(14);
			// dipToPx converts the 6dp and 2dp padding for the screen density.
			holder.dateView.setPadding(DensityUtil2.dipToPx(6), DensityUtil2.dipToPx(2),
					DensityUtil2.dipToPx(6), DensityUtil2.dipToPx(2));
			holder.dateView.setText(buttonText);
		} else if (listType == 16) {
			// 附加布局为标题布局的最后一个子视图，为其各子控件设置点击监听
			LinearLayout titleLayout = viewHolder.titleLayout;
			// The extra layout is the last child because getView appends it after inflating the
			// title layout. This reads the adapter's viewHolder field, which getView sets to this
			// row's holder just before the call.
			ViewGroup extraLayout = (ViewGroup) titleLayout.getChildAt(titleLayout.getChildCount() - 1);
			for (int i = 0; i < extraLayout.getChildCount(); i++) {
				extraLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (itemActionListener != null) {
							itemActionListener.onItemAction(v, model, titles, columnKeys);
						}
					}
				});
			}
		} else if (listType == 8) {
			holder.dateView.setVisibility(View.VISIBLE);
			// Fields are tried in the order 1045, 1038, 3126. The first non-empty one is shown
			// through formatDate, and the label is hidden when all three are empty.
			if (!TextUtils.isEmpty(model.getFields().get("1045"))) {
				holder.dateView.setText(formatDate(model.getFields().get("1045")));
			} else if (!TextUtils.isEmpty(model.getFields().get("1038"))) {
				holder.dateView.setText(formatDate(model.getFields().get("1038")));
			} else if (!TextUtils.isEmpty(model.getFields().get("3126"))) {
				holder.dateView.setText(formatDate(model.getFields().get("3126")));
			} else {
				holder.dateView.setVisibility(View.GONE);
			}
		} else if (listType == 0 || listType == 2) {

			// Same date fallback as listType 8.
			holder.dateView.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(model.getFields().get("1045"))) {
				holder.dateView.setText(formatDate(model.getFields().get("1045")));
			} else if (!TextUtils.isEmpty(model.getFields().get("1038"))) {
				holder.dateView.setText(formatDate(model.getFields().get("1038")));
			} else if (!TextUtils.isEmpty(model.getFields().get("3126"))) {
				holder.dateView.setText(formatDate(model.getFields().get("3126")));
			} else {
				holder.dateView.setVisibility(View.GONE);
			}

		} else {
			// Any other listType hides the label.
			holder.dateView.setVisibility(View.GONE);
		}

		// Set in every case, even when the label is hidden, so a recycled view never keeps the
		// previous row's model.
		holder.dateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (textClickListener != null) {
					textClickListener.onTextClick(model, popTitles, popKeys);
				}
			}
		});

		// With showIcons off, the left drawable is not touched, so it stays as the view last had
		// it.
		if (showIcons) {
			Drawable defaultDrawable = null;
			if (!TextUtils.isEmpty(model.getTypeCode())) {
				// Buy and sell lists are checked before the single-code cases. An empty or
				// unmatched code leaves the drawable null.
				if (buyCodeList.contains(model.getTypeCode())) {
					defaultDrawable = resources.getDrawable(R.drawable.icon_buy);
				} else if (sellCodeList.contains(model.getTypeCode())) {
					defaultDrawable = resources.getDrawable(R.drawable.icon_sell);
				} else if (model.getTypeCode().equals("5")) {
					defaultDrawable = resources.getDrawable(R.drawable.icon_ren);
				} else if (model.getTypeCode().equals("10")) {
					defaultDrawable = resources.getDrawable(R.drawable.icon_shen);
				} else if (model.getTypeCode().equals("11")) {
					defaultDrawable = resources.getDrawable(R.drawable.icon_shu);
				} else if (model.getTypeCode().equals("4") || model.getTypeCode().equals("6") || model.getTypeCode().equals("18")) {
					defaultDrawable = resources.getDrawable(R.drawable.icon_che);
				} else if (model.getTypeCode().equals("16")) {
					defaultDrawable = resources.getDrawable(R.drawable.icon_fen);
				} else if (model.getTypeCode().equals("17")) {
					defaultDrawable = resources.getDrawable(R.drawable.icon_zhuan);
				}
			}
			// Passing null for an unmatched code clears an icon left on a recycled view.
			holder.nameView.setCompoundDrawablesWithIntrinsicBounds(defaultDrawable, null, null, null);
			holder.nameView.setCompoundDrawablePadding(20);
		}

		// iconResId is read after the change-value branch may have set it for this row.
		if (iconResId > 0) {
			if (showChangeColor) {
				((LinearLayout.LayoutParams) holder.actionView.getLayoutParams()).rightMargin = 5;
			}
			holder.actionView.setVisibility(View.VISIBLE);
			holder.actionView.setImageResource(iconResId);
			holder.actionView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (iconClickListener != null) {
						iconClickListener.onIconClick(model, popTitles, popKeys);
					}
				}
			});
		} else {
			holder.actionView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDetailClick(InfoModel model, int childViewId) {
		showDetailPopup(model);
	}

	@Override
	public void onExpandViewReady(View expandView, InfoModel item) {

	}

	@Override
	public int getCount() {
		// The row count comes from items only; extraTexts and row colours are looked up by
		// position and may be shorter.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ExpandClickListener expandClickListener;
		if (convertView == null) {
			// Inflated without a parent, so the root layout params from the XML are not applied.
			convertView = inflater.inflate(R.layout.info_query_layout, null);

			viewHolder = new ViewHolder();

			viewHolder.titleLayout = (LinearLayout) convertView.findViewById(R.id.ll_title);
			// Only fresh views get the extra layout, which is why listType must be fixed before
			// the first row is drawn.
			if (listType == 16) {
				View child = inflater.inflate(getExtraLayoutId(), null);
				viewHolder.titleLayout.addView(child);
			}

			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.codeView = (TextView) convertView.findViewById(R.id.tv_code);
			viewHolder.actionView = (ImageView) convertView.findViewById(R.id.img_action);
			viewHolder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
			viewHolder.showLayout = (LinearLayout) convertView.findViewById(R.id.ll_show);
			viewHolder.showLayout1 = (LinearLayout) convertView.findViewById(R.id.ll_show1);
			viewHolder.showLayout2 = (LinearLayout) convertView.findViewById(R.id.ll_show2);
			viewHolder.goneLayout = (LinearLayout) convertView.findViewById(R.id.ll_gone);
			viewHolder.goneLayout1 = (LinearLayout) convertView.findViewById(R.id.ll_gone1);
			viewHolder.goneLayout2 = (LinearLayout) convertView.findViewById(R.id.ll_gone2);

			viewHolder.contentLayout = (FrameLayout) convertView.findViewById(R.id.content_fl);
			viewHolder.arrowView = (ImageView) convertView.findViewById(R.id.iv);

			// The views are sized by titles, so setTitlesAndKeys must have been called before the
			// first row is built.
			final View[] itemViews = new View[titles.length];

			viewHolder.nameViews = new TextView[titles.length];
			viewHolder.sourceViews = new TextView[titles.length];
			for (int i = 0; i < itemViews.length; i++) {
				itemViews[i] = inflater.inflate(R.layout.info_query_item, null);
				viewHolder.nameViews[i] = (TextView) itemViews[i].findViewById(R.id.tv_name);
				viewHolder.sourceViews[i] = (TextView) itemViews[i].findViewById(R.id.tv_source);

				// The first four cells go to the always-visible area and the rest to the
				// collapsible area, with even indices in the left column and odd in the right.
				// With six titles, cells 0 and 2 go left, 1 and 3 go right, 4 goes to goneLayout1
				// and 5 to goneLayout2.
				if (i < 4) {
					if (i % 2 == 0) {
						viewHolder.showLayout1.addView(itemViews[i]);
					} else {
						viewHolder.showLayout2.addView(itemViews[i]);
					}
				} else {
					if (i % 2 == 0) {
						viewHolder.goneLayout1.addView(itemViews[i]);

					} else {
						viewHolder.goneLayout2.addView(itemViews[i]);
					}
				}
			}

			// 添加展开/折叠监听
			expandClickListener = new ExpandClickListener();

			// 为展开视图控件设置监听
			viewHolder.arrowView.setOnClickListener(expandClickListener);
			viewHolder.showLayout.setOnClickListener(expandClickListener);
			viewHolder.goneLayout.setOnClickListener(expandClickListener);
			// Stored under a resource-id key, as the keyed setTag requires, so a recycled view
			// gives back the same listener and only its position and holder are updated.
			convertView.setTag(viewHolder.arrowView.getId(), expandClickListener);
			convertView.setTag(viewHolder);

		} else {
			// Recycled views keep the cell count of the titles they were built with.
			viewHolder = (ViewHolder) convertView.getTag();
			expandClickListener = (ExpandClickListener) convertView.getTag(viewHolder.arrowView.getId());
		}

		// Replaced on every bind so that it reads this position. Except for listTypes 3 and 11 or
		// a null codeKey, it returns result code 2 with the row's code and closes the activity.
		viewHolder.titleLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listType != 3 && listType != 11 && codeKey != null) {
					final String secCode = items.get(position).getFields().get(codeKey);
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("code", secCode);
					intent.putExtras(bundle);
					activity.setResult(2, intent);
					activity.finish();
				}
			}
		});

		// Kept in a field as well, so bindHolder and the key selection below read the same model.
		currentItem = items.get(position);

		bindHolder(position, viewHolder, currentItem);

		// Hidden first, then shown again below only if the model is expanded.
		viewHolder.contentLayout.setVisibility(View.GONE);
		// 如果具有展开视图，则显示该视图
		if (expandLayoutId > 0) {
			// The expand view is rebuilt on every bind, so its listeners point at the current
			// model.
			showExpandView(viewHolder.contentLayout, currentItem);
		}

		// 是否显示展开部分
		if (currentItem.isExpanded()) {
			// The expanded state lives in the model, so it survives view recycling.
			viewHolder.arrowView.setImageResource(R.drawable.list_arrow_up_selector);
			viewHolder.goneLayout.setVisibility(View.VISIBLE);

			viewHolder.contentLayout.setVisibility(View.VISIBLE);

		} else {
			viewHolder.arrowView.setImageResource(R.drawable.list_arrow_down_selector);
			viewHolder.goneLayout.setVisibility(View.GONE);
			viewHolder.contentLayout.setVisibility(View.GONE);
		}

		/**
		 * 字段设置
		 */
		if (fieldSelector != null) {
			// Candidate key pairs are read from the selector until one pair has a non-empty value
			// in this record.
			ArrayList<?> selectionList = fieldSelector.getSelectionList();
			// 依次取候选字段，直到该项中有一个字段有值
			while (selectionList.size() > 0) {
				String[] selectionKeys = fieldSelector.getSelectionKeys();
				if ((!TextUtils.isEmpty(selectionKeys[0]) && !TextUtils.isEmpty(currentItem.getFields().get(selectionKeys[0])))
						|| (!TextUtils.isEmpty(selectionKeys[1]) && !TextUtils.isEmpty(currentItem.getFields().get(selectionKeys[1])))) {
					// The matching pair becomes the name and code keys for this row.
					primaryKey = selectionKeys[0];
					secondaryKey = selectionKeys[1];
					break;
				}
			}
		} else {
			// Without a selector, 1037/1036 is the default pair, and listType picks a replacement
			// pair or a fallback when the record lacks the default fields.
			primaryKey = "1037";
			secondaryKey = "1036";
			if (listType == 4 || listType == 5) {
				primaryKey = "1091";
				secondaryKey = "1090";
			} else if (listType == 6) {
				primaryKey = "1042";
				secondaryKey = "";
			} else if (listType == 2) {
				if (TextUtils.isEmpty(currentItem.getFields().get("1037")) && TextUtils.isEmpty(currentItem.getFields().get("1036"))) {
					primaryKey = "1083";
					secondaryKey = "";
				}
			} else if (listType == 9) {
				if (TextUtils.isEmpty(currentItem.getFields().get("1037")) && TextUtils.isEmpty(currentItem.getFields().get("1036"))) {
					primaryKey = "1738";
					secondaryKey = "";
				}
			} else if (listType == 10 || listType == 11) {
				if (TextUtils.isEmpty(currentItem.getFields().get("1037")) && TextUtils.isEmpty(currentItem.getFields().get("1036"))) {
					primaryKey = "2533";
					secondaryKey = "";
				}
			} else if (listType == 8 || listType == 13) {
				primaryKey = "2363";
				secondaryKey = "6002";
			} else if (listType == 12) {
				// The key pair depends on the configured flag value.
				if (FeatureConfig.getFlag() == 8661) {
					primaryKey = "1045";
					secondaryKey = "1046";
				} else {
					primaryKey = "1195";
					secondaryKey = "1196";
				}
			} else {
				// When 1037 is empty, nameView first gets the model's name, and the text is
				// overwritten below if field 1083 has a value.
				if (TextUtils.isEmpty(currentItem.getFields().get("1037"))) {
					primaryKey = "1083";
					viewHolder.nameView.setText(currentItem.getName());
					if (TextUtils.isEmpty(currentItem.getFields().get("1036"))) {
						secondaryKey = "";
					}
				} else if (TextUtils.isEmpty(currentItem.getFields().get("1036"))) {
					primaryKey = "1037";
					secondaryKey = "";
				}
			}
		}

		// If neither chosen key has a value, the first column becomes the name and no code is
		// shown.
		if (TextUtils.isEmpty(currentItem.getFields().get(primaryKey))
				&& TextUtils.isEmpty(currentItem.getFields().get(secondaryKey))) {
			primaryKey = columnKeys[0];
			secondaryKey = "";
		}

		// With an empty primary key, nameView keeps whatever text it already had.
		if (!TextUtils.isEmpty(primaryKey)) {
			viewHolder.nameView.setText(currentItem.getFields().get(primaryKey));
		}

		// 证券代码
		if (!TextUtils.isEmpty(secondaryKey)) {
			viewHolder.codeView.setText(currentItem.getFields().get(secondaryKey));
		} else {
			viewHolder.codeView.setText("");
		}

		// rowColors takes precedence; rowColorList is used only when rowColors has no entry for
		// this position.
		if (showRowColors) {
			if (rowColors != null && rowColors[position] != null && rowColors[position].length > 0) {
				viewHolder.dateView.setTextColor(rowColors[position][0]);
			} else if (rowColorList != null && rowColorList.size() > position) {
				viewHolder.dateView.setTextColor(rowColorList.get(position));
			}
		}

		// Grid cells are filled in order while the primary and secondary columns are skipped, so
		// later fields move up. With keys A, B, C, D and primary key B, the cells show A, C and D,
		// and cell 3 stays hidden.
		int index = 0;
		for (int i = 0; i < titles.length; i++) {
			viewHolder.nameViews[i].setVisibility(View.GONE);
			viewHolder.sourceViews[i].setVisibility(View.GONE);

			if (!TextUtils.isEmpty(primaryKey) && primaryKey.equals(columnKeys[i])) {
				continue;
			}
			if (!TextUtils.isEmpty(secondaryKey) && secondaryKey.equals(columnKeys[i])) {
				continue;
			}

			if (index < titles.length) {
				viewHolder.nameViews[index].setVisibility(View.VISIBLE);
				viewHolder.sourceViews[index].setVisibility(View.VISIBLE);

				viewHolder.nameViews[index].setText(titles[i]);
				String content = Functions.formatText(TradeHelper.formatValue(columnKeys[i], currentItem.getFields().get(columnKeys[i])));
				// A blank formatted value is shown as "--".
				if (content.trim().equals("")) {
					content = "--";
				}
				viewHolder.sourceViews[index].setText(content);
			}
			index++;
		}

		//为可展开视图的点击小箭头设置当前项位置
		expandClickListener.position = position;
		expandClickListener.holder = viewHolder;

		return convertView;
	}

	/**
	 * 向列表中添加来自交易数据包的数据
	 * 
	 * @param packet
	 *            需要添加的数据包对象
	 * @param addIndex
	 *            开始写入的位置
	 */
	public void addItemsFromPacket(TradePacket packet, int addIndex) {
		// A null packet or one with no rows leaves the items and any pending extraRows unchanged.
		if (packet == null) {
			return;
		}

		int num = packet.getRowCount();

		if (num == 0) {
			return;
		}

		// When addIndex is past the end, no rows are added, but extraRows is still cleared and the
		// list is refreshed.
		if (items.size() >= addIndex) {
			// The field names of row 0 are used as the columns for every row.
			String[] headers = packet.getFieldNames(0);
			for (int row = 0; row < num; row++) {
				InfoModel model = new InfoModel();
				//自定义一个HashTable
				Hashtable<String, String> fields = new Hashtable<String, String>();
				Map<String, String> data = null;
				if (extraRows != null) {
					data = extraRows.get(row);
				}
				for (int headerCol = 0; headerCol < headers.length; headerCol++) {
					// Missing values become empty strings, and values are trimmed.
					String value = packet.getStringOrDefault(row, headers[headerCol], "").trim();
					// 附加数据中有该字段时以附加数据为准
					if (data != null && data.get(headers[headerCol]) != null) {
						value = data.get(headers[headerCol]);
					}
					fields.put(headers[headerCol], value);
					// For listTypes 1, 3 and 11, field 1065 also becomes the model's name value.
					if ((listType == 1 || listType == 3 || listType == 11) && headers[headerCol].equals("1065")) {
						codeColumnIndex = headerCol;
						model.setNameValue(value);
					}

					// The column positions of 1036 and 1037 are recorded on each model.
					if (headers[headerCol].equals("1036")) {
						model.setPrimaryIndex(headerCol);
					} else if (headers[headerCol].equals("1037")) {
						model.setSecondaryIndex(headerCol);
					}
				}

				// Field 1021 is always stored, even when it is not among the headers, so it may be
				// an empty string.
				fields.put("1021", packet.getStringOrDefault(row, "1021", ""));

				if (listType == 2) {
					model.setTimeValue(Functions.formatText(packet.getString(row, "1083")));
				}
				if (!TextUtils.isEmpty(extraKey)) {
					model.setExtraValue(packet.getStringOrDefault(row, extraKey, ""));
				}
				model.setFields(fields);
				model.setDateText(packet.getString(row, "1026"));
				model.setTime1800(packet.getString(row, "1800"));

				// Rows overwrite existing items from addIndex and append past the end. With 5
				// items, addIndex 3 and 4 rows, rows 0 and 1 replace items 3 and 4, and rows 2 and
				// 3 are added as items 5 and 6.
				if (addIndex + row < items.size()) {
					items.set(addIndex + row, model);
				} else {
					items.add(model);
				}
			}
		}
		// The overrides apply to one packet only.
		extraRows = null;
		notifyDataSetChanged();
	}

	/**
	 * 清空列表项
	 */
	public void clearItems() {
		// extraTexts is cleared together with items because it is matched by position.
		items.clear();
		extraTexts.clear();
		notifyDataSetChanged();
	}

	/**
	 * Only eight-character values are parsed as yyyyMMdd and reformatted with dashes. Other
	 * strings, and values that fail to parse, are returned unchanged.
	 */
	private String formatDate(String source) {
		String result = source;
		if (!TextUtils.isEmpty(source) && source.length() == 8) {
			try {
				Date date = compactDateFormat.parse(source);
				result = dateFormat.format(date);
			} catch (ParseException e) {

			}
		}
		return result;
	}

	public ArrayList<String> getExtraTexts() {
		return extraTexts;
	}

	/**
	 * 获取附加层
	 */
	public int getExtraLayoutId() {
		return extraLayoutId;
	}

	/**
	 * One instance per row view, reused on recycling; getView updates position and holder on each
	 * bind.
	 */
	public class ExpandClickListener implements android.view.View.OnClickListener {

		public ViewHolder holder;
		public int position;

		@Override
		public void onClick(View view) {
			// 如果是展开的，则收起
			if (items.get(position).isExpanded()) {
				// Collapsing hides the extra grid cells and the expand view together and records
				// the state in the model.
				holder.goneLayout.setVisibility(View.GONE);
				holder.contentLayout.setVisibility(View.GONE);
				holder.arrowView.setImageResource(R.drawable.list_arrow_down_selector);
				items.get(position).setExpanded(false);
			} else {// 展开
				holder.goneLayout.setVisibility(View.VISIBLE);
				holder.contentLayout.setVisibility(View.VISIBLE);
				holder.arrowView.setImageResource(R.drawable.list_arrow_up_selector);
				items.get(position).setExpanded(true);
			}
		}
	}

	// 显示展开部分
	private final void showExpandView(FrameLayout contentLayout, final InfoModel model) {
		// Builds a new expand view for this model. Every id in clickableIds must exist in the
		// layout, because each one is looked up and given a listener.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Removing old content stops recycled rows from collecting one expand view per bind.
		contentLayout.removeAllViews();
		View expandView = inflater.inflate(expandLayoutId, null);
		for (int id : clickableIds) {
			View paramView = expandView.findViewById(id);
			paramView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (callback != null) {
						callback.onDetailClick(model, v.getId());
					}
				}
			});
		}
		contentLayout.addView(expandView, params);
		// The callback is told once the view is attached, with the model it belongs to.
		if (callback != null) {
			callback.onExpandViewReady(expandView, model);
		}
	}

	/**
	 * 缓存控件
	 */
	private static class ViewHolder {
		/** 列表项标题父布局 */
		private LinearLayout titleLayout;
		/** 证券名称控件 */
		private TextView nameView;
		/** 证券代码控件 */
		private TextView codeView;
		/** 图标控件 */
		private ImageView actionView;
		/** 时间控件 */
		private TextView dateView;
		/** 显示区布局 */
		private LinearLayout showLayout;
		/** 显示区左列 */
		private LinearLayout showLayout1;

		/**
		 * Right column of the always-visible cells.
		 */
		private LinearLayout showLayout2;

		/** 隐藏的布局 */
		private LinearLayout goneLayout;

		/**
		 * Left column of the collapsible cells; goneLayout2 is the right column.
		 */
		private LinearLayout goneLayout1;

		private LinearLayout goneLayout2;

		/** 显示各个信息的标签控件数组 */
		private TextView[] nameViews;
		/** 显示各个信息的内容控件数组 */
		private TextView[] sourceViews;
		/** 展开视图容器 */
		private FrameLayout contentLayout;
		/** 展开列表的图标 */
		private ImageView arrowView;

	}

	/**
	 * formatDate parses with this one and writes with dateFormat.
	 */
	SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * 0 means no colour in the change-value branch, which then leaves the label's colour as it is.
	 */
	private int textColor;

	private Comparator<InfoModel> priceComparator = new Comparator<InfoModel>() {

		@Override
		public int compare(InfoModel data1, InfoModel data2) {
			if (data1 == null || TextUtils.isEmpty(data1.getSortValue())) {
				return data2 == null || TextUtils.isEmpty(data2.getSortValue()) ? 0 : -1;
			}
			if (data2 == null || TextUtils.isEmpty(data2.getSortValue())) {
				return 1;
			}
			// Double.valueOf throws NumberFormatException for a non-numeric sort value.
			double d1 = Double.valueOf(data1.getSortValue());
			double d2 = Double.valueOf(data2.getSortValue());
			// The order is descending, and empty sort values come first. For 2.9 and 2.5, 2.9
			// comes first.
			return Double.compare(d2, d1);
		}
	};

	/**
	 * 数值型数据的排序
	 */
	public Comparator<InfoModel> valueComparator = new Comparator<InfoModel>() {
		// Public so callers can sort items with it before refreshing.
		@Override
		public int compare(InfoModel data1, InfoModel data2) {
			if (data1 == null || TextUtils.isEmpty(data1.getSortValue())) {
				return data2 == null || TextUtils.isEmpty(data2.getSortValue()) ? 0 : -1;
			}
			if (data2 == null || TextUtils.isEmpty(data2.getSortValue())) {
				return 1;
			}

			double d1 = Double.valueOf(data1.getSortValue());
			double d2 = Double.valueOf(data2.getSortValue());
			// This has the same ordering as priceComparator: descending, with empty values first.
			return Double.compare(d2, d1);
		}
	};

	/**
	 * Does not refresh the list; new colours appear on the next bind.
	 */
	public void setRowColors(int rowColors[][]) {
		this.rowColors = rowColors;
	}

	/**
	 * Unlike setRowColors, this refreshes the list right away.
	 */
	public void setRowColorList(Vector<Integer> rowColors) {
		this.rowColorList = rowColors;
		notifyDataSetChanged();
	}

	/**
	 * 设置标题
	 * 
	 * @param popTitles
	 *            显示的字段标题
	 * @param popKeys
	 *            显示的字段KEY
	 */
	public void setTitlesAndKeys(String[] popTitles, String[] popKeys) {
		// 弹框
		this.popTitles = popTitles;
		// The popup and the list share the same arrays.
		this.popKeys = popKeys;
		// 列表
		titles = popTitles;
		columnKeys = popKeys;
	}

	/**
	 * 设置可展开视图以及相关事件
	 * 
	 * @param layoutId
	 *            展开视图布局
	 * @param callback
	 *            子视图回调
	 * @param clickableIds
	 *            可点击控件的ID
	 */
	public void setExpandLayout(int layoutId, ItemCallback callback, int... clickableIds) {
		// A layoutId of 0 or less stops getView from showing an expand view.
		expandLayoutId = layoutId;
		this.callback = callback;
		this.clickableIds = clickableIds;
	}

	/**
	 * Must be set before the addItemsFromPacket call it applies to.
	 */
	public void setExtraRows(ArrayList<Map<String, String>> extraRows) {
		this.extraRows = extraRows;
	}

	/**
	 * 设置证券代码字段
	 * 
	 * @param codeKey
	 *            证券代码的字段key
	 */
	public void setCodeKey(String codeKey) {
		// A null key stops title taps from returning a result.
		this.codeKey = codeKey;
	}

	/**
	 * Does nothing for a model without fields. The table is built once, on the first call, with
	 * one row per popTitles entry; later calls only refill the values.
	 */
	private void showDetailPopup(InfoModel model) {
		Hashtable<String, String> fields = model.getFields();
		if (fields != null && fields.size() > 0) {
			int length = popTitles.length;
			if (popWindow == null) {
				LinearLayout topLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.fund_detail_popwin, null);
				TableLayout autoTable = (TableLayout) topLayout.findViewById(R.id.auto_table);
				TableRow[] tableRows = new TableRow[length];
				CustomTextView[] popNameViews = new CustomTextView[length];
				popValueViews = new CustomTextView[length];
				for (int i = 0; i < popTitles.length; i++) {
					tableRows[i] = new TableRow(activity);
					tableRows[i].setGravity(Gravity.CENTER);
					popNameViews[i] = new CustomTextView(activity);

					// Zero width with weights 1 and 2 splits each row so names take one third and
					// values two thirds.
					popNameViews[i].setWidth(0);
					// 列宽按比例显示
					popNameViews[i].setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
					popNameViews[i].setTextColor(0xff6478b5);
					popNameViews[i].setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
					popNameViews[i].setMaxSize(16);// 字体大小
					popNameViews[i].setPadding(50, 3, 10, 3);
					tableRows[i].addView(popNameViews[i]);
					popNameViews[i].setText(popTitles[i]);

					popValueViews[i] = new CustomTextView(activity);

					popValueViews[i].setWidth(0);

					popValueViews[i].setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
					popValueViews[i].setTextColor(activity.getResources().getColor(R.color.black));
					popValueViews[i].setGravity(Gravity.LEFT);
					popValueViews[i].setMaxSize(16);// 字体大小
					popValueViews[i].setPadding(50, 3, 50, 3);
					tableRows[i].addView(popValueViews[i]);
					popValueViews[i].setText("--");
					autoTable.addView(tableRows[i]);
				}

				popWindow = new SelfPopwindow(activity);
				popWindow.setContentView(topLayout);
				popWindow.setTitle("详情");
			}

			for (int i = 0; i < length; i++) {
				// Values that are blank after formatText and trim show "--"; the rest go through
				// TradeHelper.formatValue.
				if (!TextUtils.isEmpty(Functions.formatText(fields.get(popKeys[i])).trim())) {
					popValueViews[i].setText(TradeHelper.formatValue(popKeys[i], fields.get(popKeys[i])));
				} else {
					popValueViews[i].setText("--");
				}
			}
			// The popup is shown over the activity's decor view.
			popWindow.show(activity.getWindow().getDecorView());
		}
	}

	/**
	 * Used for the date label text in the change-value and extraTexts branches of bindHolder.
	 */
	public void setTextColor2(int textColor) {
		this.textColor = textColor;
	}

}
