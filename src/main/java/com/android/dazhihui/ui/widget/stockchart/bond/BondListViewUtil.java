/*
 * Click handlers and row formatters that connect bond list views to screens and dialogs. Title
 * listeners read the bond shown by the view's container, log a user-action statistic and open a
 * history or list screen for that bond's code; item listeners look up the tapped row in their
 * drawer's list data and open a detail screen or dialog for it. The three formatters reset a row's
 * tips and colors to defaults and then hand the filling to BondFormatKt with the bond's cp and
 * decimal length. Every handler returns quietly, or returns false, when the container, bond, code
 * or row is missing.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.BondBiddingItem;
import com.android.dazhihui.ui.model.stock.bond.BondDealItem;
import com.android.dazhihui.ui.model.stock.bond.BondQuoteItem;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.screen.stock.BondBiddingDetailScreen;
import com.android.dazhihui.ui.screen.stock.BondHistoryListScreen;
import com.android.dazhihui.ui.screen.stock.BondListScreen;
import com.android.dazhihui.ui.widget.stockchart.bond.BondListView.BondListViewColor;
import com.android.dazhihui.util.Functions;

import app.bond.dialog.BondDialogKt;
import app.util.BondFormatKt;

import java.util.Arrays;

public class BondListViewUtil {
	/**
	 * Opens the history list screen at the tab whose title matches the one passed to indexOfTitle.
	 */
	public static class ClickDealTitleListener<C extends ViewGroup & IBondContainer<C>>
            implements View.OnClickListener {
		private final BondListView<C> bondListView;

		public ClickDealTitleListener(BondListView<C> bondListView) {
			this.bondListView = bondListView;
		}

		@Override
		public void onClick(View v) {
			// The container is cast to BondContainer because getDealType is read from it; a
			// container of another type throws ClassCastException here.
			BondContainer container = (BondContainer) bondListView.getContainer();
			if(container != null) {
				BondVo bondVo = container.getBondData();
				StockVo stockVo = bondVo != null ? bondVo.stockVo : null;
				String code = stockVo != null ? stockVo.getCode() : null;
				// A null or empty code stops the click, which covers a missing bond, stock or code
				// alike.
				if(TextUtils.isEmpty(code)) {
					return;
				}
                // A negative index means no tab has this title, and nothing is opened or logged.
                int index = BondHistoryListScreen.indexOfTitle("成交信息");
				if(index >= 0) {
					Functions.statisticsUserAction("", 0x5f18);
					// The stock is placed in the screen's static field before start is called.
					BondHistoryListScreen.shownStock = stockVo;

					Context context = container.getContext();
					// The screen receives the code, the tab index, the container's deal type code
					// and the stock's cp and decimal length.
					BondHistoryListScreen.start(context, code, index, container.getDealType().dealType, stockVo.getCp(), stockVo.getmDecimalLen());
				}
			}
		}
	}
	/**
	 * Same flow as the deal title listener, but for the other history tab and with its own
	 * statistic code.
	 */
	public static class ClickQuoteTitleListener<C extends ViewGroup & IBondContainer<C>>
            implements View.OnClickListener {
		private final BondListView<C> bondListView;

		public ClickQuoteTitleListener(BondListView<C> bondListView) {
			this.bondListView = bondListView;
		}

		@Override
		public void onClick(View v) {
			BondContainer container = (BondContainer) bondListView.getContainer();
			if(container != null) {
				BondVo bondVo = container.getBondData();
				StockVo stockVo = bondVo != null ? bondVo.stockVo : null;
				String code = stockVo != null ? stockVo.getCode() : null;
				if(TextUtils.isEmpty(code)) {
					return;
				}
                int index = BondHistoryListScreen.indexOfTitle("申报信息");
				if(index >= 0) {
					Functions.statisticsUserAction("", 0x5f17);
					BondHistoryListScreen.shownStock = stockVo;

					Context context = container.getContext();
					BondHistoryListScreen.start(context, code, index, container.getDealType().dealType, stockVo.getCp(), stockVo.getmDecimalLen());
				}
			}
		}
	}
	/**
	 * Unlike the history title listeners, this works on any IBondContainer without a cast and
	 * checks only the container and bond before opening the deals list for the bond's code, cp and
	 * decimal length.
	 */
	public static class ClickBiddingDealTitleListener<C extends ViewGroup & IBondContainer<C>>
            implements View.OnClickListener {
		private final BondListView<C> bondListView;

		public ClickBiddingDealTitleListener(BondListView<C> bondListView) {
			this.bondListView = bondListView;
		}

		@Override
		public void onClick(View v) {
			C container = bondListView.getContainer();
			if(container == null) {
				return;
			}
			BondVo bondVo = container.getBondData();
			if(bondVo == null) {
				return;
			}
			Functions.statisticsUserAction("", 0x5f1b);
			BondListScreen.startDeals(bondListView.getContext(), bondVo.stockVo.getCode(),
					bondVo.stockVo.getCp(), bondVo.stockVo.getmDecimalLen());
		}
	}
	/**
	 * Same checks as the bidding deal title listener, but opens the answers list with its own
	 * statistic code.
	 */
	public static class ClickBiddingAnswerTitleListener<C extends ViewGroup & IBondContainer<C>>
            implements View.OnClickListener {
		private final BondListView<C> bondListView;

		public ClickBiddingAnswerTitleListener(BondListView<C> bondListView) {
			this.bondListView = bondListView;
		}

		@Override
		public void onClick(View v) {
			C container = bondListView.getContainer();
			if(container == null) {
				return;
			}
			BondVo bondVo = container.getBondData();
			if(bondVo == null) {
				return;
			}
			Functions.statisticsUserAction("", 0x5f1a);
			BondListScreen.startAnswers(bondListView.getContext(), bondVo.stockVo.getCode(),
					bondVo.stockVo.getCp(), bondVo.stockVo.getmDecimalLen());
		}
	}
	/**
	 * Same checks as the bidding deal title listener, but opens the sells list with its own
	 * statistic code.
	 */
	public static class ClickBiddingSellTitleListener<C extends ViewGroup & IBondContainer<C>>
            implements View.OnClickListener {
		private final BondListView<C> bondListView;

		public ClickBiddingSellTitleListener(BondListView<C> bondListView) {
			this.bondListView = bondListView;
		}

		@Override
		public void onClick(View v) {
			C container = bondListView.getContainer();
			if(container == null) {
				return;
			}
			BondVo bondVo = container.getBondData();
			if(bondVo == null) {
				return;
			}
			Functions.statisticsUserAction("", 0x5f19);
			BondListScreen.startSells(bondListView.getContext(), bondVo.stockVo.getCode(),
					bondVo.stockVo.getCp(), bondVo.stockVo.getmDecimalLen());
		}
	}

    /**
     * Each format call resets every tip to "--" and, when an array is given, every color to
     * skin.text. For a null item it stops there and leaves texts as they were; otherwise
     * BondFormatKt fills the arrays from the item.
     */
    public static class BondBiddingFormatter extends BondListDataFormatter<BondBiddingItem> {
        private final BondListViewColor skin;

        public BondBiddingFormatter(BondListViewColor skin) {
            this.skin = skin;
        }

        @Override
        public void format(BondBiddingItem item, String[] texts, String[] tips, int[] colors) {
            int textColor = skin.text;
            Arrays.fill(tips, "--");
            if(colors != null) {
                Arrays.fill(colors, textColor);
            }
            if(item == null) {
                return;
            }
            BondVo bondVo = getBondVo();
            StockVo stock = bondVo != null ? bondVo.stockVo : null;

            // When getBondVo or its stock is null, cp and decimal length are passed as 0.
            BondFormatKt.fillBiddingDetails(item, texts, tips, colors, stock != null ? stock.getCp() : 0,
                    stock != null ? stock.getmDecimalLen() : 0);
        }
    }
    /**
     * Same reset-then-delegate flow as the bidding formatter, for quote rows.
     */
    public static class BondQuoteFormatter extends BondListDataFormatter<BondQuoteItem> {
        private final BondListViewColor skin;

        public BondQuoteFormatter(BondListViewColor skin) {
            this.skin = skin;
        }

        @Override
        public void format(BondQuoteItem item, String[] texts, String[] tips, int[] colors) {
            int textColor = skin.text;
            Arrays.fill(tips, "--");
            if(colors != null) {
                Arrays.fill(colors, textColor);
            }
            if(item == null) {
                return;
            }
            BondVo bondVo = getBondVo();
            StockVo stock = bondVo != null ? bondVo.stockVo : null;

            BondFormatKt.fillQuoteDetails(item, texts, tips, colors, stock != null ? stock.getCp() : 0,
                    stock != null ? stock.getmDecimalLen() : 0);
        }

    }
    /**
     * Same reset-then-delegate flow as the bidding formatter, for deal rows.
     */
    public static class BondDealFormatter extends BondListDataFormatter<BondDealItem> {

        private final BondListViewColor skin;

        public BondDealFormatter(BondListViewColor skin) {
            this.skin = skin;
        }

        @Override
        public void format(BondDealItem item, String[] texts, String[] tips, int[] colors) {
            int textColor = skin.text;
            Arrays.fill(tips, "--");
            if(colors != null) {
                Arrays.fill(colors, textColor);
            }
            if(item == null) {
                return;
            }
            BondVo bondVo = getBondVo();
            StockVo stock = bondVo != null ? bondVo.stockVo : null;

            BondFormatKt.fillDealValues(item, texts, tips, colors, stock != null ? stock.getCp() : 0,
                    stock != null ? stock.getmDecimalLen() : 0);
        }
    }

	/**
	 * A tap on a deal row opens the bidding detail screen keyed by the row's key and returns true;
	 * it returns false without acting when the container, bond, list data or row is missing.
	 */
	public static class ClickBiddingDealItemListener<C extends ViewGroup & IBondContainer<C>>
            implements BaseBondListDrawer.ListItemClickListener {
		private final BondListViewItemDrawer<BondDealItem> drawer;
		private final BondListView<C> bondListView;

		public ClickBiddingDealItemListener(BondListViewItemDrawer<BondDealItem> drawer,
                                            BondListView<C> bondListView) {
			this.drawer = drawer;
			this.bondListView = bondListView;
		}

		@Override
		public boolean onItemClick(View view, int index) {
			C container = bondListView.getContainer();
			if(container == null) {
				return false;
			}
			BondVo bondVo = container.getBondData();
			if(bondVo == null) {
				return false;
			}
			IListData<BondDealItem> list = drawer.getListData();
			if(list == null) {
				return false;
			}
			StockVo stock = bondVo.stockVo;
			// The tapped index is passed to getItemData as given; a null result ends the click
			// with false.
			BondDealItem item = list.getItemData(index);
			if(item == null) {
				return false;
			}
			BondBiddingDetailScreen.launch(bondListView.getViewAttachedActivity(),
					stock.getCode(), item.key, stock.getCp(), stock.getmDecimalLen());
			return true;
		}
	}
	/**
	 * Same flow as the bidding deal item listener, for bidding rows, taking the key from getKey.
	 */
	public static class ClickBiddingItemListener<C extends ViewGroup & IBondContainer<C>>
            implements BaseBondListDrawer.ListItemClickListener {
		private final BondListViewItemDrawer<BondBiddingItem> drawer;
		private final BondListView<C> bondListView;

		public ClickBiddingItemListener(BondListViewItemDrawer<BondBiddingItem> drawer,
                                        BondListView<C> bondListView) {
			this.drawer = drawer;
			this.bondListView = bondListView;
		}

		@Override
		public boolean onItemClick(View view, int index) {
			C container = bondListView.getContainer();
			if(container == null) {
				return false;
			}
			BondVo bondVo = container.getBondData();
			if(bondVo == null) {
				return false;
			}
			IListData<BondBiddingItem> list = drawer.getListData();
			if(list == null) {
				return false;
			}
			StockVo stock = bondVo.stockVo;
			BondBiddingItem item = list.getItemData(index);
			if(item == null) {
				return false;
			}
			BondBiddingDetailScreen.launch(bondListView.getViewAttachedActivity(),
					stock.getCode(), item.getKey(), stock.getCp(), stock.getmDecimalLen());
			return true;
		}

	}
	/**
	 * Shows the trade detail dialog for a tapped deal row, using the view's display look face and
	 * the bond's stock.
	 */
	public static class ClickDealItemListener<C extends ViewGroup & IBondContainer<C>>
            implements BaseBondListDrawer.ListItemClickListener {

		private final BondListViewItemDrawer<BondDealItem> drawer;
		private final BondListView<C> bondListView;

		public ClickDealItemListener(BondListViewItemDrawer<BondDealItem> drawer,
                                     BondListView<C> bondListView) {
			this.drawer = drawer;
			this.bondListView = bondListView;
		}

		@Override
		public boolean onItemClick(View view, int index) {
			// List data is checked first; the row, container, bond and stock are then resolved
			// together and a missing row or stock returns false.
			IListData<BondDealItem> listData = drawer.getListData();
			if(listData == null) {
				return false;
			}
			BondDealItem dataItem = listData.getItemData(index);
			C container = bondListView.getContainer();
			BondVo bondVo = container != null ? container.getBondData() : null;
			StockVo stockVo = bondVo != null ? bondVo.stockVo : null;
			if(dataItem == null || stockVo == null) {
				return false;
			}
			BondDialogKt.showTradeDetail(bondListView.getViewAttachedActivity(), dataItem, bondListView.getDisplayLookFace(), stockVo);
			return true;
		}
	}
	/**
	 * Shows the quote detail dialog for a tapped quote row; isLatestQuote only chooses which
	 * statistic code is logged.
	 */
	public static class ClickQuoteItemListener<C extends ViewGroup & IBondContainer<C>>
            implements BaseBondListDrawer.ListItemClickListener {

		private final BondListViewItemDrawer<BondQuoteItem> drawer;
		private final BondListView<C> bondListView;
		private final boolean isLatestQuote;

		public ClickQuoteItemListener(BondListViewItemDrawer<BondQuoteItem> drawer,
                                      BondListView<C> bondListView, boolean isLatestQuote) {
			this.drawer = drawer;
			this.bondListView = bondListView;
			this.isLatestQuote = isLatestQuote;
		}

		@Override
		public boolean onItemClick(View view, int index) {
			IListData<BondQuoteItem> listData = drawer.getListData();
			if(listData == null) {
				return false;
			}
			BondQuoteItem dataItem = listData.getItemData(index);
			C container = bondListView.getContainer();
			BondVo bondVo = container != null ? container.getBondData() : null;
			StockVo stockVo = bondVo != null ? bondVo.stockVo : null;

			if(dataItem == null || stockVo == null) {
				// 若没有对应数据，则该次点击操作不处理
				return false;
			}
			// The statistic is logged only after the row and stock are found, so ignored taps are
			// not counted.
			Functions.statisticsUserAction("", isLatestQuote ? 0x5f14 : 0x5f16);

			BondDialogKt.showQuoteDetail(bondListView.getViewAttachedActivity(), dataItem,
					bondListView.getDisplayLookFace(), stockVo.getCp(), stockVo.getmDecimalLen());
			return true;
		}
	}
}
