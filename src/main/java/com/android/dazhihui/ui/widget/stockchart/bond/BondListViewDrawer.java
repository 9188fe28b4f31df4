/*
 * Draws the lower bond panel as three stacked sections, each a title bar above an item list,
 * separated by horizontal dividers. The constructor picks the section set from the deal type:
 * bidding deals get buyer, responder and deal sections, and other deals get a best/latest quote
 * section with two tabs, a declaration section and a deal section. updateDate must be called to
 * feed each title and list its data object before onDraw has anything to lay out. onDraw places
 * every part top to bottom and records the total height, and handleClick uses those placed
 * rectangles to route taps.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.android.dazhihui.ui.model.stock.bond.BondBiddingItem;
import com.android.dazhihui.ui.model.stock.bond.BondDealItem;
import com.android.dazhihui.ui.model.stock.bond.BondQuoteItem;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.model.stock.bond.BottomAnswerData;
import com.android.dazhihui.ui.model.stock.bond.BottomBiddingData;
import com.android.dazhihui.ui.model.stock.bond.BottomDealData;
import com.android.dazhihui.ui.model.stock.bond.BottomLatestData;
import com.android.dazhihui.ui.model.stock.bond.BottomOptimalData;
import com.android.dazhihui.ui.model.stock.bond.BottomQuoteData;
import com.android.dazhihui.ui.widget.stockchart.bond.BondListView.BondListViewColor;
import com.android.dazhihui.ui.widget.stockchart.bond.BondListView.BondListViewSize;
import com.android.dazhihui.ui.widget.stockchart.bond.BondListViewUtil.BondBiddingFormatter;
import com.android.dazhihui.ui.widget.stockchart.bond.BondListViewUtil.BondDealFormatter;
import com.android.dazhihui.ui.widget.stockchart.bond.BondListViewUtil.BondQuoteFormatter;
import com.android.dazhihui.ui.widget.stockchart.bond.BondListViewUtil.ClickBiddingAnswerTitleListener;
import com.android.dazhihui.ui.widget.stockchart.bond.BondListViewUtil.ClickBiddingDealTitleListener;
import com.android.dazhihui.ui.widget.stockchart.bond.BondListViewUtil.ClickBiddingItemListener;
import com.android.dazhihui.ui.widget.stockchart.bond.BondListViewUtil.ClickBiddingSellTitleListener;
import com.android.dazhihui.ui.widget.stockchart.bond.BondListViewUtil.ClickDealItemListener;
import com.android.dazhihui.ui.widget.stockchart.bond.BondListViewUtil.ClickDealTitleListener;
import com.android.dazhihui.ui.widget.stockchart.bond.BondListViewUtil.ClickQuoteItemListener;
import com.android.dazhihui.ui.widget.stockchart.bond.BondListViewUtil.ClickQuoteTitleListener;
import com.android.dazhihui.util.BondConst;

public class BondListViewDrawer<C extends ViewGroup & IBondContainer<C>> extends BaseBondDrawer {

    /**
     * Tab labels of the first title in non-bidding mode; tab 0 shows the optimal quotes and tab 1
     * the latest ones.
     */
    private static final String[] TOP_LABELS = {"最优报价", "最新报价"};
    /**
     * Selected tab index of the first title that makes the first list show latest quotes instead
     * of optimal quotes.
     */
    private static final int INDEX_LATEST = 1;

    /**
     * Set only at the end of onDraw, so it stays 0 until the first draw and then reflects the
     * layout of the last draw.
     */
    private int mHeight;
    private final BondConst.BondDeal dealType;

    private BondListViewTitleDrawer biddingTitle;
    private BondListViewItemDrawer<BondBiddingItem> biddingList;
    private BondListViewTitleDrawer answerTitle;
    private BondListViewItemDrawer<BondBiddingItem> answerList;
    private BondListViewTitleDrawer latestTitle;
    private BondListViewItemDrawer<BondQuoteItem> latestList;
    private BondListViewTitleDrawer quoteTitle;
    private BondListViewItemDrawer<BondQuoteItem> quoteList;
    private BondListViewTitleDrawer dealTitle;
    private BondListViewItemDrawer<BondDealItem> dealList;

    /**
     * Parallel to lists: slot i holds the title drawn directly above list i, in top-to-bottom
     * order, and both branches of createItems fill all three slots.
     */
    private final BondListViewTitleDrawer[] titles = new BondListViewTitleDrawer[3];
    private final BaseBondListDrawer[] lists = new BaseBondListDrawer[titles.length];

    private final BondListViewColor skin;
    private final BondListViewSize size;

    /**
     * Data objects are created lazily on the first updateDate and then reused, so each title and
     * its list keep pointing at the same object across updates.
     */
    private BottomBiddingData biddingData;
    private BottomAnswerData answerData;
    private BottomLatestData latestData;
    private BottomQuoteData quoteData;
    private BottomDealData dealData;
    private BottomOptimalData optimalData;

    /**
     * Skin and size are read from the container once and reused by drawDivider and onDraw.
     */
    public BondListViewDrawer(BondListView<C> container, BondConst.BondDeal dealType) {
        this.dealType = dealType;
        skin = container.getSkin();
        size = container.getSize();
        createItems(container);
    }

    /**
     * Builds a title drawer and list drawer per section and stores them both in the named fields
     * and in titles/lists, so that updateDate can use the typed fields while onDraw and
     * handleClick walk the arrays.
     */
    private void createItems(BondListView<C> container) {
        BondListViewColor skin = container.getSkin();
        BondListViewSize size = container.getSize();
        Drawable drawable = container.getDrawable();
        if (dealType == BondConst.BondDeal.BIDDING) {
            // One formatter instance is shared by the buyer and responder lists.
            BondBiddingFormatter biddingFormatter = new BondBiddingFormatter(skin);
            BondBottomItemDrawerData itemDrawerData = BondBottomDataKt.createBondBiddingBuyItemDrawerData();
            // 竞买方
            biddingTitle = new BondListViewTitleDrawer(drawable, "竞买方", size, skin);
            biddingTitle.setClickListener(new ClickBiddingSellTitleListener<C>(container));
            titles[0] = biddingTitle;
            biddingList = new BondListViewItemDrawer<BondBiddingItem>(
                    itemDrawerData, skin, size, biddingFormatter);
            biddingList.setItemClickListener(new ClickBiddingItemListener<C>(biddingList, container));
            lists[0] = biddingList;
            // 应价方
            itemDrawerData = BondBottomDataKt.createBondBiddingSellItemDrawerData();
            answerTitle = new BondListViewTitleDrawer(drawable, "应价方", size, skin);
            answerTitle.setClickListener(new ClickBiddingAnswerTitleListener<C>(container));
            titles[1] = answerTitle;
            answerList = new BondListViewItemDrawer<BondBiddingItem>(
                    itemDrawerData, skin, size, biddingFormatter);
            lists[1] = answerList;
            // 成交信息
            BondDealFormatter dealFormatter = new BondDealFormatter(skin);
            itemDrawerData = BondBottomDataKt.createBondBiddingDealItemDrawerData();
            dealTitle = new BondListViewTitleDrawer(drawable, "成交信息", size, skin);
            dealTitle.setClickListener(new ClickBiddingDealTitleListener<C>(container));
            titles[2] = dealTitle;
            dealList = new BondListViewItemDrawer<BondDealItem>(
                    itemDrawerData, skin, size, dealFormatter);
        } else {
            // 最优报价 & 最新报价
            BondQuoteFormatter qFormatter = new BondQuoteFormatter(skin);
            // Item layouts here come from size-aware factories, and the lists are built in
            // two-line row mode.
            BondBottomItemDrawerData itemDrawerData = BondBottomDataKt.createBondLatestQuoteItemDrawerData(size);
            // Built with the label array instead of a single caption, so this title shows the two
            // tabs.
            latestTitle = new BondListViewTitleDrawer(drawable, TOP_LABELS, size, skin);
            titles[0] = latestTitle;
            latestList = new BondListViewItemDrawer<BondQuoteItem>(
                    itemDrawerData, skin, size, qFormatter, true);
            // The boolean flag passed to the click listener is true for this list and false for
            // the declaration list below.
            latestList.setItemClickListener(new ClickQuoteItemListener<C>(latestList, container, true));
            lists[0] = latestList;
            // 申报信息
            itemDrawerData = BondBottomDataKt.createBondQuoteItemDrawerData(size);
            quoteTitle = new BondListViewTitleDrawer(drawable, "申报信息", size, skin);
            quoteTitle.setClickListener(new ClickQuoteTitleListener<C>(container));
            titles[1] = quoteTitle;
            quoteList = new BondListViewItemDrawer<BondQuoteItem>(
                    itemDrawerData, skin, size, qFormatter, true);
            quoteList.setItemClickListener(new ClickQuoteItemListener<C>(quoteList, container, false));
            lists[1] = quoteList;
            // 成交信息
            BondDealFormatter dealFormatter = new BondDealFormatter(skin);
            itemDrawerData = BondBottomDataKt.createBondDealItemDrawerData(size);
            dealTitle = new BondListViewTitleDrawer(drawable, "成交信息", size, skin);
            dealTitle.setClickListener(new ClickDealTitleListener<C>(container));
            titles[2] = dealTitle;
            dealList = new BondListViewItemDrawer<BondDealItem>(
                    itemDrawerData, skin, size, dealFormatter);
            dealList.setItemClickListener(new ClickDealItemListener<C>(dealList, container));
        }
        // Done after the branch because both branches assign dealList.
        lists[2] = dealList;
    }

    @Override
    public void clear() {
        // Relies on createItems having filled every slot; a null entry would throw here.
        for (int i = 0; i < titles.length; ++i) {
            titles[i].clear();
            lists[i].clear();
        }
    }

    public BondConst.BondDeal getDealType() {
        return dealType;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    @Override
    public boolean handleClick(View v, int x, int y) {
        // Sections are checked in draw order, the title before its list; the first part that both
        // contains the point and consumes the click wins.
        for (int i = 0; i < titles.length; ++i) {
            BondListViewTitleDrawer title = titles[i];
            if (title.contains(x, y)) {
                if (title.handleClick(v, x, y)) {
                    return true;
                }
            }
            BaseBondDrawer list = lists[i];
            if (list.contains(x, y)) {
                if (list.handleClick(v, x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        // Running offset below area.top. Example: dividerHeight 1, titleHeight 30 and list heights
        // 0, 100, 50 give 1+30+0 + 1+30+100 + 1+30+50 + 1 = 244.
        int top = 0;
        drawDivider(canvas, paint, area.top + top);
        top += size.dividerHeight;
        BondListViewTitleDrawer title = titles[0];
        title.set(area.left, area.top + top, area.right, area.top + top + size.titleHeight);
        title.onDraw(canvas, paint);
        top += size.titleHeight;
        BaseBondDrawer list = lists[0];
        int listHeight = list.getHeight();
        // List height is 0 when it has no data or no rows, so the next divider follows the title
        // directly.
        if (listHeight > 0) {
            list.set(area.left, area.top + top, area.right, area.top + top + listHeight);
            list.onDraw(canvas, paint);
            top += listHeight;
        } else {
            // Clears the list's rectangle so a stale area from an earlier draw cannot match taps
            // in handleClick.
            list.setEmpty();
        }
        drawDivider(canvas, paint, area.top + top);
        top += size.dividerHeight;
        title = titles[1];
        title.set(area.left, area.top + top, area.right, area.top + top + size.titleHeight);
        title.onDraw(canvas, paint);
        top += size.titleHeight;
        list = lists[1];
        listHeight = list.getHeight();
        if (listHeight > 0) {
            list.set(area.left, area.top + top, area.right, area.top + top + listHeight);
            list.onDraw(canvas, paint);
            top += listHeight;
        } else {
            list.setEmpty();
        }
        drawDivider(canvas, paint, area.top + top);
        top += size.dividerHeight;
        title = titles[2];
        title.set(area.left, area.top + top, area.right, area.top + top + size.titleHeight);
        title.onDraw(canvas, paint);
        top += size.titleHeight;
        list = lists[2];
        listHeight = list.getHeight();
        if (listHeight > 0) {
            list.set(area.left, area.top + top, area.right, area.top + top + listHeight);
            list.onDraw(canvas, paint);
            top += listHeight;
        } else {
            list.setEmpty();
        }
        drawDivider(canvas, paint, area.top + top);
        top += size.dividerHeight;

        // Stored for getHeight, so the container can size itself only after a draw pass.
        mHeight = top;
    }

    private void drawDivider(Canvas canvas, Paint paint, int top) {
        // Uses the caller's shared paint, so the style and colour set here remain on it for the
        // next drawer.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(skin.dividerColor);
        canvas.drawRect(area.left, top, area.right, top + size.dividerHeight, paint);
    }

    @Override
    public void updateDate(BondVo data) {
        // The branch must match the one in createItems, since only that branch's title and list
        // fields are non-null.
        if (dealType == BondConst.BondDeal.BIDDING) {
            if (biddingData == null) {
                biddingData = new BottomBiddingData();
            }
            biddingData.update(data);
            biddingTitle.setTitleData(biddingData);
            biddingList.setListData(biddingData);
            if (answerData == null) {
                answerData = new BottomAnswerData();
            }
            answerData.update(data);
            answerTitle.setTitleData(answerData);
            answerList.setListData(answerData);
        } else {
            if (latestData == null) {
                latestData = new BottomLatestData();
            }
            latestData.update(data);
            if (optimalData == null) {
                optimalData = new BottomOptimalData();
            }
            optimalData.update(data);
            latestTitle.setTitleData(latestData);
            // Reads the current tab, so switching tabs only shows other data once the next
            // updateDate runs.
            if (titles[0].getSelectedIndex() == INDEX_LATEST) {
                latestList.setListData(latestData);
            } else {
                latestList.setListData(optimalData);
            }
            if (quoteData == null) {
                quoteData = new BottomQuoteData();
            }
            quoteData.update(data);
            quoteTitle.setTitleData(quoteData);
            quoteList.setListData(quoteData);
        }
        if (dealData == null) {
            dealData = new BottomDealData();
        }
        dealData.update(data);
        dealTitle.setTitleData(dealData);
        dealList.setListData(dealData);
        // Passes the raw BondVo on to each list drawer, which in turn hands it to its formatter.
        for (BaseBondListDrawer list : lists) {
            list.updateDate(data);
        }
    }

    /**
     * One object serves as both a title's data and its list's source, as updateDate shows by
     * passing the same instance to setTitleData and setListData.
     */
    public interface BondListViewData<Source>
            extends IListData<Source>, IViewData<BondVo>, BondListViewTitleDrawer.BondTitleData {
        int MAX_DISPLAY_COUNT = 5;
    }
}
