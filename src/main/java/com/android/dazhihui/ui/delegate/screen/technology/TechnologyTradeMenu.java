/*
 * Shows a technology-board trade screen with a four-column grid of trade actions above a vertical
 * list of query actions, both built from resource string arrays. init sets the layout, then loads
 * the inflater and arrays, then builds the header, grid and list; the builders read those fields,
 * so this order matters. Each tap is routed by matching the tapped item's trimmed label against
 * resource strings, and the matching branch fills a Bundle and starts another screen. If
 * TradeHelper reports no account, the tap shows a dialog instead, and both the header's tag-0 item
 * and the back key close the activity.
 */
package com.android.dazhihui.ui.delegate.screen.technology;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.trade.TradeQuery;
import com.android.dazhihui.ui.delegate.screen.trade.TradeQueryActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.torvetor.trade.entrust.common.TradeCommonStock;

import app.trade.TradeHelper;
import app.ui.dialog.BaseDialog;
import app.util.DeviceConfig;

public class TechnologyTradeMenu extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.ChildClickListener {
	public DzhHeader dzhHeader;
	public TableLayout tab_trade_menu = null;
	public LinearLayout ll_trade_menu = null;
	public LayoutInflater mInflater = null;
	/**
	 * Labels for the grid cells; loadMenuArrays fills this only while it is still null.
	 */
	public String[] ban_menus;
	public String[] query_menus;
	/**
	 * Handles grid taps; v is the whole cell, since buildTradeTable attaches this listener to the
	 * cell itself.
	 */
	public View.OnClickListener goTo_ItemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The account check runs before anything is read from the view, so a refused tap
			// builds no bundle and starts nothing.
			if (!TradeHelper.hasAccount()) {
				final BaseDialog dialog = new BaseDialog();
				dialog.setTitle(getString(R.string.warn));
				dialog.setContent("\u6ca1\u6709\u80a1\u4e1c\u8d26\u53f7\u4e0d\u80fd\u4ea4\u6613\u3002");
				dialog.setConfirmButton(getString(R.string.confirm), new BaseDialog.ActionListener() {
					@Override
					public void onListener() {
						dialog.dismiss();
					}
				});
				dialog.showFrom(TechnologyTradeMenu.this);
				return;
			}
			TextView tv_text = (TextView) v.findViewById(R.id.tv_text);
			String title = tv_text.getText().toString().trim();
			Resources res = getResources();
			Bundle bundle = new Bundle();
			bundle.putString("name", title);

			// Dispatch is by visible text, so an array label must equal one of these strings
			// exactly after trimming; a label matching no branch is silently ignored.
			if (title.equals(res.getString(R.string.TechnologyBoardTradeMenu_PTMR))) {
				if (DeviceConfig.isMarketNewStyleSupported()) {
					// Plain buy sends type 0 and plain sell sends type 1, and both set
					// isFromTechnologyMenu.
					bundle.putInt("type", 0);
					bundle.putBoolean("isFromTechnologyMenu", true);
					startActivity(TradeCommonStock.class, bundle);
				} else {
					bundle.putInt("type", 0);
					bundle.putBoolean("isFromTechnologyMenu", true);
					startActivity(com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock.class, bundle);
				}
			} else if (title.equals(res.getString(R.string.TechnologyBoardTradeMenu_PTMC))) {
				if (DeviceConfig.isMarketNewStyleSupported()) {
					bundle.putInt("type", 1);
					bundle.putBoolean("isFromTechnologyMenu", true);
					startActivity(TradeCommonStock.class, bundle);
				} else {
					bundle.putInt("type", 1);
					bundle.putBoolean("isFromTechnologyMenu", true);
					startActivity(com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock.class, bundle);
				}
			} else if (title.equals(res.getString(R.string.TechnologyBoardTradeMenu_BUY))) {
				// BUY and SELL start the same screen, and their bundles differ only in the "name"
				// value.
				startActivity(TechnologyCommonStock.class, bundle);
			} else if (title.equals(res.getString(R.string.TechnologyBoardTradeMenu_SELL))) {
				startActivity(TechnologyCommonStock.class, bundle);
			}

		}
	};
	/**
	 * Handles list taps; v is the row's inner R.id.ll view, so tv_text must be a descendant of it
	 * or the lookup below returns null.
	 */
	public View.OnClickListener goQuery_ItemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!TradeHelper.hasAccount()) {
				final BaseDialog dialog = new BaseDialog();
				dialog.setTitle(getString(R.string.warn));
				dialog.setContent("\u6ca1\u6709\u80a1\u4e1c\u53f7\u4e0d\u80fd\u67e5\u8be2\u3002");
				dialog.setConfirmButton(getString(R.string.confirm), new BaseDialog.ActionListener() {
					@Override
					public void onListener() {
						dialog.dismiss();
					}
				});
				dialog.showFrom(TechnologyTradeMenu.this);
				return;
			}
			TextView tv_text = (TextView) v.findViewById(R.id.tv_text);
			String title = tv_text.getText().toString().trim();
			Resources res = getResources();
			Bundle bundle = new Bundle();
			bundle.putString("name", title);

			if (title.equals(res.getString(R.string.TechnologyBoardSearchMenu_DRWT))) {

				// List show mode 0 opens TradeQueryActivity with an id_Mark, mark_type 1 and
				// name_Mark; any other mode opens TradeQuery with a category number instead.
				if (DeviceConfig.getListShowMode() == 0) {
					// Each query entry keeps its own id_Mark and category pair; changing one
					// entry's target means editing both branches.
					bundle.putInt("id_Mark", 0x2B7E);
					bundle.putInt("mark_type", 1);
					bundle.putString("name_Mark", title);
					startActivity(TradeQueryActivity.class, bundle);
				} else {
					bundle.putInt("category", 11134);
					startActivity(TradeQuery.class, bundle);
				}
			} else if (title.equals(res.getString(R.string.TechnologyBoardSearchMenu_DRCJ))) {

				if (DeviceConfig.getListShowMode() == 0) {
					bundle.putInt("id_Mark", 0x2B84);
					bundle.putInt("mark_type", 1);
					bundle.putString("name_Mark", title);
					startActivity(TradeQueryActivity.class, bundle);
				} else {
					bundle.putInt("category", 11140);
					startActivity(TradeQuery.class, bundle);
				}
			} else if (title.equals(res.getString(R.string.TechnologyBoardSearchMenu_LSWT))) {

				if (DeviceConfig.getListShowMode() == 0) {
					bundle.putInt("id_Mark", 0x2B80);
					bundle.putInt("mark_type", 1);
					bundle.putString("name_Mark", title);
					startActivity(TradeQueryActivity.class, bundle);
				} else {
					bundle.putInt("category", 11136);
					startActivity(TradeQuery.class, bundle);
				}
			} else if (title.equals(res.getString(R.string.TechnologyBoardSearchMenu_LSCJ))) {

				if (DeviceConfig.getListShowMode() == 0) {
					bundle.putInt("id_Mark", 0x2B86);
					bundle.putInt("mark_type", 1);
					bundle.putString("name_Mark", title);
					startActivity(TradeQueryActivity.class, bundle);
				} else {
					bundle.putInt("category", 11142);
					startActivity(TradeQuery.class, bundle);
				}
			} else if (title.equals(res.getString(R.string.TradeQueryMenu_DRCX))) {
				// DRCX and LSCX open the same tabbed screen and are told apart only by their name
				// and name_Mark values.
				bundle.putString("name_Mark", title);
				startActivity(TradeTabFragmentActivity.class, bundle);
			} else if (title.equals(res.getString(R.string.TradeQueryMenu_LSCX))) {
				bundle.putString("name_Mark", title);
				startActivity(TradeTabFragmentActivity.class, bundle);
			} else if (title.equals(res.getString(R.string.TechnologyBoardSearchMenu_CHICANG))) {
				if (DeviceConfig.isMarketNewStyleSupported()) {
					// Holdings send type 3 and cancel-order sends type 2, and both go to the trade
					// package's TradeCommonStock.
					bundle.putInt("type", 3);
					startActivity(com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock.class, bundle);
				} else {
					bundle.putInt("type", 3);
					startActivity(com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock.class, bundle);
				}
			} else if (title.equals(res.getString(R.string.TechnologyBoardSearchMenu_CHEDAN))) {
				if (DeviceConfig.isMarketNewStyleSupported()) {
					bundle.putInt("type", 2);
					startActivity(com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock.class, bundle);
				} else {
					bundle.putInt("type", 2);
					startActivity(com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock.class, bundle);
				}
			}
		}
	};

	@Override
	public void init(Bundle bundle) {
		super.init(bundle);
		// The layout must provide mainmenu_upbar, tl_menu and ll_menu, because initViews casts
		// each lookup without a null check.
		setContentView(R.layout.trade_three_ban_menu);
		initData();
		initViews();
	}

	public final void initData() {
		mInflater = LayoutInflater.from(this);
		loadMenuArrays();
	}

	/**
	 * Fetches the header and both containers, then fills the grid before the list.
	 */
	public final void initViews() {

		dzhHeader = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		dzhHeader.setup(this, this);

		tab_trade_menu = (TableLayout) findViewById(R.id.tl_menu);
		ll_trade_menu = (LinearLayout) findViewById(R.id.ll_menu);
		buildTradeTable();
		buildSearchList();
	}

	public final void buildSearchList() {
		// Clearing first lets a repeat call rebuild the list without duplicating rows; an empty
		// query array leaves the list empty.
		ll_trade_menu.removeAllViews();
		for (int i = 0; i < query_menus.length; i++) {
			LinearLayout upLl_item = (LinearLayout) mInflater.inflate(R.layout.trade_three_ban_menu_ll_item, null);
			ll_trade_menu.addView(upLl_item);
			((TextView) upLl_item.findViewById(R.id.tv_text)).setText(query_menus[i]);
			((ImageView) upLl_item.findViewById(R.id.iv_icon)).setImageResource(getIconResId(query_menus[i]));
			// The click target is the inner ll rather than the inflated row, which is why the
			// query listener searches from that view.
			upLl_item.findViewById(R.id.ll).setOnClickListener(goQuery_ItemClickListener);
			// Only the final row hides its iv view, so a single-entry list hides it on that one
			// row.
			if (i == query_menus.length - 1) {
				upLl_item.findViewById(R.id.iv).setVisibility(View.GONE);
			}
		}
	}

	public final void buildTradeTable() {
		tab_trade_menu.removeAllViews();
		// Row count rounds up, so 6 labels give ceil(1.5) = 2 rows and 8 cells, of which positions
		// 6 and 7 are blank; an empty array gives no rows.
		int lines = (int) Math.ceil(ban_menus.length / 4.0f);

		for (int i = 0; i < lines; i++) {

			TableRow t = new TableRow(this);
			t.setOrientation(TableRow.HORIZONTAL);
			tab_trade_menu.addView(t);// 添加到表格中

			for (int j = 0; j < 4; j++) {
				int currentPosition = i * 4 + j;
				LinearLayout down_ll_item = (LinearLayout) mInflater.inflate(R.layout.trade_three_ban_menu_table_item,
						null);
				// Zero width with weight 1 splits each row into four equal columns.
				down_ll_item.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1.0f));
				t.addView(down_ll_item);
				if (currentPosition >= ban_menus.length) {
					// INVISIBLE keeps the blank cell's width so a short last row stays aligned
					// with the full rows above it, and blank cells get no click listener.
					down_ll_item.setVisibility(View.INVISIBLE);
				} else {
					TextView tv = (TextView) down_ll_item.findViewById(R.id.tv_text);
					ImageView iv = (ImageView) down_ll_item.findViewById(R.id.iv_icon);
					tv.setText(ban_menus[currentPosition]);
					// Grid icons are set as the background, while list icons use setImageResource;
					// unmatched labels get 0 from getIconResId.
					iv.setBackgroundResource(getIconResId(ban_menus[currentPosition]));
					down_ll_item.setOnClickListener(goTo_ItemClickListener);
				}
			}
		}
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo info) {
		info.title = getResources().getString(R.string.TradeMenu_TechnologyBoard);
		// Setting the listener to this sends header item clicks to OnChildClick.
		info.flags = 40;
		info.listener = this;
	}

	@Override
	public void getTitle(DzhHeader arg0) {
		// Keeps the header instance the header itself supplies, replacing any earlier reference.
		dzhHeader = arg0;
	}

	@Override
	public boolean OnChildClick(View v) {

		// The tag is unboxed directly, so a clicked view without an Integer tag throws here; only
		// tag 0 does anything, closing the screen.
		int id = (Integer) v.getTag();
		switch (id) {
		case 0:
			finish();
			break;
		}

		return false;
	}

	public final void loadMenuArrays() {
		// The null checks keep arrays that were set before initData, so loading happens at most
		// once per instance.
		if (ban_menus == null) {
			ban_menus = getResources().getStringArray(R.array.TechnologyBoardTradeMenu);
		}

		if (query_menus == null) {
			query_menus = getResources().getStringArray(R.array.TechnologyBoardSearchMenu);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and false is returned for every key, including back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	@Override
	public void changeLookFace(LookFace face) {
		super.changeLookFace(face);
		// Relies on dzhHeader having been set by initViews or getTitle.
		dzhHeader.applyLookFace();
	}

	/**
	 * Maps a label to an icon using the same resource strings the grid listener compares against,
	 * so the four trade labels get icons.
	 */
	public final int getIconResId(String title) {
		Resources res = getResources();
		if (title.equals(res.getString(R.string.TechnologyBoardTradeMenu_PTMR))) {

			return R.drawable.kc_mairu;
		} else if (title.equals(res.getString(R.string.TechnologyBoardTradeMenu_PTMC))) {
			return R.drawable.kc_maichu;
		} else if (title.equals(res.getString(R.string.TechnologyBoardTradeMenu_BUY))) {

			return R.drawable.dingjiamai;
		} else if (title.equals(res.getString(R.string.TechnologyBoardTradeMenu_SELL))) {
			return R.drawable.dingjiasale;
		}

		// Any other label, including every query-list entry unless it repeats a trade label, maps
		// to 0.
		return 0;
	}

}
