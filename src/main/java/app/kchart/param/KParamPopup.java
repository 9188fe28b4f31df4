/*
 * Drives the indicator picker panel for one chart row of a StockChartFragment, shown either as a
 * pick list or as a drag-to-sort editor. The panel sits in the fragment's view, either already
 * inflated as extra_param_root_layout or behind popup_sort_extra_stub. Views are looked up and
 * wired in initViews once a root exists, and the theme, text and mode methods assume initViews has
 * run. Pick mode uses ParamSelectAdapter, with scrollRunnable bringing the row's current indicator
 * into view. Edit mode swaps in ParamSortAdapter with an ItemTouchHelper. Cancel, the backdrop and
 * finish all hide the panel through dismiss.
 */
package app.kchart.param;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;

import app.ThemeManager;
import app.click.FontScale;

public class KParamPopup implements PopupPanel {
    public StockChartFragment fragment;
    /**
     * Row whose indicator is being picked, 0 to 3; initViews throws for any other value, main page
     * included.
     */
    public int paramIndex;
    /**
     * True when picking the main indicator: it replaces the row title and hides the edit button.
     */
    public boolean isMainPage;
    /**
     * Opens straight into edit mode when initViews runs.
     */
    public boolean showExtra;
    /**
     * Inflated panel root; null until the stub is inflated, and while it is null visibility is
     * read from extraStub.
     */
    public View extraRoot;
    public ViewStub extraStub;
    public View dividerTop;
    public View dividerBottom;
    public View dividerTop2;
    public RecyclerView recyclerView;
    public View sortContent;
    public View sortHeader;
    public TextView titleMain;
    public TextView title1;
    public TextView title2;
    public TextView title3;
    public TextView title4;
    public TextView finishButton;
    public TextView editButton;
    public TextView cancelButton;
    /**
     * Pending scroll to the current selection. It is set to null once the selection is visible,
     * which stops the layout listener from posting it again.
     */
    public Runnable scrollRunnable;

    public KParamPopup(StockChartFragment fragment, int paramIndex, boolean isMainPage) {
        this(fragment, paramIndex, isMainPage, false);
    }

    /**
     * Static accessors used from inside scrollRunnable.
     */
    public static int getParamIndex(KParamPopup popup) {
        return popup.paramIndex;
    }

    public static RecyclerView getRecycler(KParamPopup popup) {
        return popup.recyclerView;
    }

    public static Runnable setScrollRunnable(KParamPopup popup, Runnable runnable) {
        popup.scrollRunnable = runnable;
        return runnable;
    }

    public KParamPopup(StockChartFragment fragment, int paramIndex, boolean isMainPage, boolean showExtra) {
        this.scrollRunnable = new Runnable() {
            @Override
            public void run() {
                // Position of the row's current indicator in the row's list from KParamModel. A -1
                // for an absent indicator is clamped to 0, so the list top becomes the target.
                int indexInList = KParamModel.getInstance().getParamList(getParamIndex(KParamPopup.this)).indexOf(KParamModel.getInstance().getParamByIndex(getParamIndex(KParamPopup.this)));
                indexInList = Math.max(indexInList, 0);
                LinearLayoutManager layoutManager = (LinearLayoutManager)getRecycler(KParamPopup.this).getLayoutManager();
                int firstVisible = layoutManager.findFirstVisibleItemPosition();
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                // Once the target is on screen the job is done, and clearing the field ends the
                // repost loop set up in setupSortMode.
                if (indexInList >= firstVisible && indexInList <= lastVisible) {
                    setScrollRunnable(KParamPopup.this, null);
                } else {
                    // Scrolls past the target by half the visible span so the target sits inside
                    // the view rather than at its edge. For example, with items 0 to 5 visible and
                    // target 12, the offset is 2 and the scroll goes to 14, capped at the last
                    // item. The next layout posts this check again.
                    int offset = (lastVisible - firstVisible) / 2;
                    getRecycler(KParamPopup.this).scrollToPosition(Math.min(indexInList + offset, layoutManager.getItemCount() - 1));
                }
            }
        };
        this.fragment = fragment;
        this.paramIndex = paramIndex;
        this.showExtra = showExtra;
        this.isMainPage = isMainPage;
        // An uninflated stub gets a listener, so initViews runs as soon as show inflates it.
        this.extraStub = (ViewStub)fragment.getView().findViewById(R.id.popup_sort_extra_stub);
        if (this.extraStub != null) {
            this.extraStub.bringToFront();
            this.extraStub.setOnInflateListener((stub, view) -> {
                this.extraRoot = view;
                this.initViews();
            });
        }

        // If the layout already holds the inflated panel, views are wired now. Either the stub or
        // the root must exist, because isShowing, dismiss and show read whichever is there.
        this.extraRoot = fragment.getView().findViewById(R.id.extra_param_root_layout);
        if (this.extraRoot != null) {
            this.extraRoot.bringToFront();
            this.initViews();
        }

    }

    @Override
    public boolean isShowing() {
        return this.extraRoot != null ? this.extraRoot.getVisibility() == View.VISIBLE : this.extraStub.getVisibility() == View.VISIBLE;
    }

    @Override
    public void dismiss() {
        if (this.extraRoot != null) {
            this.extraRoot.setVisibility(View.GONE);
        } else {
            this.extraStub.setVisibility(View.GONE);
        }

    }

    public void updateTextSize() {
        FontScale fontScale = FontScale.getInstance();
        // Title1 to title4 are in sp, the rest in dip, so title1 to title4 follow the system font
        // scale as well as FontScale.
        this.titleMain.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontScale.scaleBase(16.0F));
        this.finishButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontScale.scaleBase(15.0F));
        this.editButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontScale.scaleBase(15.0F));
        this.title1.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontScale.scaleBase(13.0F));
        this.title2.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontScale.scaleBase(13.0F));
        this.title3.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontScale.scaleBase(13.0F));
        this.title4.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontScale.scaleBase(13.0F));
        this.cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontScale.scaleBase(16.0F));
        // Rebinds every row so the list is redrawn after the size change.
        RecyclerView.Adapter adapter = this.recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    public final void applyTheme(LookFace look) {
        Resources resources = this.fragment.getResources();
        int sortHeaderColor;
        int dividerColor;
        Drawable drawable;
        // Any look other than BLACK gets the white palette. Text colors are resolved values, while
        // backgrounds are set from resource ids.
        if (look == LookFace.BLACK) {
            this.sortContent.setBackgroundResource(R.color.black_style_black1);
            this.titleMain.setTextColor(resources.getColor(R.color.black_style_text_white));
            sortHeaderColor = resources.getColor(R.color.black_style_text_gray1);
            this.title1.setTextColor(sortHeaderColor);
            this.title2.setTextColor(sortHeaderColor);
            this.title3.setTextColor(sortHeaderColor);
            this.title4.setTextColor(sortHeaderColor);
            sortHeaderColor = resources.getColor(R.color.black_style_blue);
            this.editButton.setTextColor(sortHeaderColor);
            this.finishButton.setTextColor(sortHeaderColor);
            this.cancelButton.setTextColor(sortHeaderColor);
            dividerColor = R.color.black_style_black5;
            this.dividerTop.setBackgroundResource(dividerColor);
            this.dividerBottom.setBackgroundResource(dividerColor);
            this.dividerTop2.setBackgroundResource(dividerColor);
            drawable = this.getContext().getResources().getDrawable(R.drawable.ic_kline_param_edit_black);
            this.editButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            this.sortContent.setBackgroundResource(R.color.white);
            this.titleMain.setTextColor(resources.getColor(R.color.white_style_text_black));
            sortHeaderColor = resources.getColor(R.color.white_style_text_black2);
            this.title1.setTextColor(sortHeaderColor);
            this.title2.setTextColor(sortHeaderColor);
            this.title3.setTextColor(sortHeaderColor);
            this.title4.setTextColor(sortHeaderColor);
            sortHeaderColor = resources.getColor(R.color.white_style_blue);
            this.editButton.setTextColor(sortHeaderColor);
            this.finishButton.setTextColor(sortHeaderColor);
            this.cancelButton.setTextColor(sortHeaderColor);
            dividerColor = R.color.white_style_gray1;
            this.dividerTop.setBackgroundResource(dividerColor);
            this.dividerBottom.setBackgroundResource(dividerColor);
            this.dividerTop2.setBackgroundResource(dividerColor);
            drawable = this.getContext().getResources().getDrawable(R.drawable.ic_kline_param_edit_white);
            this.editButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

    }

    public final Context getContext() {
        return this.fragment.getContext();
    }

    public final void initViews() {
        FragmentActivity activity = this.fragment.getActivity();
        // Every lookup comes from extraRoot, so this runs only after the root is known, either
        // from the constructor or from the inflate listener.
        this.dividerTop = this.extraRoot.findViewById(R.id.top_divider_line);
        this.dividerTop2 = this.extraRoot.findViewById(R.id.top_divider_line2);
        this.dividerBottom = this.extraRoot.findViewById(R.id.bottom_divider_line);
        this.recyclerView = (RecyclerView)this.extraRoot.findViewById(R.id.recycler_view);
        this.sortContent = this.extraRoot.findViewById(R.id.sort_content);
        this.titleMain = (TextView)this.extraRoot.findViewById(R.id.title);
        this.title1 = (TextView)this.extraRoot.findViewById(R.id.title1);
        this.title2 = (TextView)this.extraRoot.findViewById(R.id.title2);
        this.title3 = (TextView)this.extraRoot.findViewById(R.id.title3);
        this.title4 = (TextView)this.extraRoot.findViewById(R.id.title4);
        this.finishButton = (TextView)this.extraRoot.findViewById(R.id.finish);
        this.editButton = (TextView)this.extraRoot.findViewById(R.id.edit);
        this.cancelButton = (TextView)this.extraRoot.findViewById(R.id.cancel);
        this.sortHeader = this.extraRoot.findViewById(R.id.sort_header);
        String str;
        // The row title is picked even on the main page, so a paramIndex outside 0 to 3 throws
        // before the main-page title can replace it.
        switch(this.paramIndex) {
            case 0:
                str = "第一副图指标";
                break;
            case 1:
                str = "第二副图指标";
                break;
            case 2:
                str = "第三副图指标";
                break;
            case 3:
                str = "第四副图指标";
                break;
            default:
                throw new RuntimeException("not implement");
        }

        if (this.isMainPage) {
            str = "主图指标";
        }

        this.titleMain.setText(str);
        this.title1.setText("主图指标");
        this.title2.setText("隐藏");
        this.title3.setText("设置");
        this.title3.setVisibility(View.VISIBLE);
        this.title4.setText("拖动排序");
        // Pick mode is set up first; showExtra switches to edit mode further down.
        this.setupSortMode();
        LookFace look = ThemeManager.getInstance().getLookFace();
        this.applyTheme(look);
        Resources resources = this.fragment.getResources();
        // Orientation 1 is vertical. The row divider drawable follows the look: gray for WHITE,
        // black for every other look.
        DividerItemDecoration divider = new DividerItemDecoration(activity, 1);
        Drawable drawable;
        if (look == LookFace.WHITE) {
            drawable = resources.getDrawable(R.drawable.line_gray);
            divider.setDrawable(drawable);
        } else {
            drawable = resources.getDrawable(R.drawable.line_black);
            divider.setDrawable(drawable);
        }

        this.recyclerView.addItemDecoration(divider);
        // Taps that reach the root itself close the panel.
        this.extraRoot.setOnClickListener((v) -> {
            if (this.isShowing()) {
                this.dismiss();
            }

        });
        this.cancelButton.setOnClickListener((v) -> {
            if (this.isShowing()) {
                this.dismiss();
            }

        });
        this.editButton.setOnClickListener((v) -> {
            this.setupEditMode();
        });
        // Finish only hides the panel; the list stays in edit mode until setupSortMode runs again.
        this.finishButton.setOnClickListener((v) -> {
            this.dismiss();
        });
        if (this.showExtra) {
            this.setupEditMode();
        }

        // Runs last, after the final adapter is set, so its notifyDataSetChanged reaches that
        // adapter.
        this.updateTextSize();
    }

    public final void setupSortMode() {
        // Pick mode shows the second top divider, the bottom divider and cancel, and hides the
        // sort header and finish. Edit is only offered outside the main page.
        this.dividerTop.setVisibility(View.GONE);
        this.dividerTop2.setVisibility(View.VISIBLE);
        this.recyclerView.setPadding(0, 0, 0, 0);
        this.sortHeader.setVisibility(View.GONE);
        if (this.isMainPage) {
            this.editButton.setVisibility(View.GONE);
        } else {
            this.editButton.setVisibility(View.VISIBLE);
        }

        this.finishButton.setVisibility(View.GONE);
        this.dividerBottom.setVisibility(View.VISIBLE);
        this.cancelButton.setVisibility(View.VISIBLE);
        FragmentActivity activity = this.fragment.getActivity();
        // A fresh vertical layout manager and adapter replace whatever edit mode installed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, 1, false);
        this.recyclerView.setLayoutManager(layoutManager);
        ParamSelectAdapter adapter = new ParamSelectAdapter(this.paramIndex, this, ThemeManager.getInstance().getLookFace(), this.fragment.getActivity(), this.fragment, this.isMainPage);
        this.recyclerView.setAdapter(adapter);
        // The first attempt comes after 50 ms, giving the list time to lay out. Every later layout
        // change posts it again until scrollRunnable is cleared.
        this.recyclerView.postDelayed(this.scrollRunnable, 50L);
        this.recyclerView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (this.scrollRunnable != null) {
                this.recyclerView.postDelayed(this.scrollRunnable, 50L);
            }

        });
    }

    /**
     * Each call attaches a new ItemTouchHelper, whose drag events reach the ParamSortAdapter
     * through ItemMoveCallback's listener. The adapter gets the fragment's K chart container and,
     * through attach, this panel and row.
     */
    public final void setupEditMode() {
        this.dividerTop.setVisibility(View.VISIBLE);
        this.dividerTop2.setVisibility(View.GONE);
        // A left padding of dip10 indents the sortable rows; pick mode resets it to zero.
        this.recyclerView.setPadding(
                this.getContext().getResources().getDimensionPixelOffset(R.dimen.dip10),
                0,
                0,
                0);
        this.dividerBottom.setVisibility(View.GONE);
        this.cancelButton.setVisibility(View.GONE);
        this.sortHeader.setVisibility(View.VISIBLE);
        this.editButton.setVisibility(View.GONE);
        this.finishButton.setVisibility(View.VISIBLE);
        FragmentActivity activity = this.fragment.getActivity();
        LookFace look = ThemeManager.getInstance().getLookFace();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, 1, false);
        this.recyclerView.setLayoutManager(layoutManager);
        ItemMoveCallback callback = new ItemMoveCallback();
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(this.recyclerView);
        KChartContainer container = this.fragment.getStockChartContainer().kChartContainer;
        ParamSortAdapter adapter = new ParamSortAdapter(this.fragment.getActivity(), container, itemTouchHelper, look, this.isMainPage);
        adapter.attach(this, this.paramIndex);
        callback.setListener(adapter);
        this.recyclerView.setAdapter(adapter);
    }

    public void show() {
        // Setting a ViewStub visible inflates it, which fires the inflate listener and runs
        // initViews, including updateTextSize. An existing root skips initViews, so the size is
        // refreshed here on each show.
        if (this.extraRoot != null) {
            this.extraRoot.setVisibility(View.VISIBLE);
            this.updateTextSize();
        } else {
            this.extraStub.setVisibility(View.VISIBLE);
        }

    }
}
