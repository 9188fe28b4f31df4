/*
 * Shows a table of repurchase products above a menu whose five entries open the holding,
 * early-repurchase, cancel, continuation and query screens. setupLayout inflates the menu, binds
 * the entries and gives them one shared MenuClickListener that branches on the clicked view's id.
 * Broker codes 8635 and 8661 change the columns, footer, number format, variant flag and cancel
 * entry. Data is requested in setupStockOptions and reloaded on every resume. Each parse rebuilds
 * the static productMap for getProduct, and a row click hands that row's values to the entrust
 * screen.
 */
package com.android.dazhihui.ui.delegate.screen.offerrepurchase.n;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.util.NumberUtils;
import com.android.dazhihui.R;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class OfferRepurchaseMainFragment extends TradeTableBaseFragment {
    // Row values of each listed product, keyed by the product code (field 1036)
    private static Map<String, Hashtable<String, String>> productMap = new HashMap<>();
    private LinearLayout layoutAdvance;
    private LinearLayout layoutCancel;
    private LinearLayout layoutHolding;
    private LinearLayout layoutSearch;
    private LinearLayout layoutSequel;
    private TextView sequelTextView;

    /**
     * One listener serves all five entries; each branch either returns or ends the if-chain, so a
     * click launches at most one screen.
     */
    class MenuClickListener implements View.OnClickListener {
        MenuClickListener() {
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            Bundle bundle = new Bundle();
            if (id == R.id.ll_holding) {
                // The holding screen gets its label under "name_Mark", not under "title" like the
                // other entries.
                bundle.putString("name_Mark", OfferRepurchaseMainFragment.this.getResources().getString(R.string.OfferRepurchaseMenu_CC));
                OfferRepurchaseMainFragment.this.launchWithBundle(OfferRepurchaseFragmentActivity.class, bundle);
                return;
            }
            if (id == R.id.ll_advance) {
                bundle.putString("title", OfferRepurchaseMainFragment.this.getResources().getString(R.string.OfferRepurchaseMenu_TQGH));
                OfferRepurchaseMainFragment.this.launchWithBundle(OfferRepurchaseAdvanceActivity.class, bundle);
                return;
            }
            if (id == R.id.ll_cancel) {
                OfferRepurchaseMainFragment.this.launch(OfferRepurchaseCancelActivity.class);
                return;
            }
            if (id == R.id.ll_sequel) {
                // The continuation screen takes its title from the label shown on screen rather
                // than from a string resource.
                bundle.putString("title", OfferRepurchaseMainFragment.this.sequelTextView.getText().toString());
                OfferRepurchaseMainFragment.this.launchWithBundle(OfferrepurchaseContinueActivity.class, bundle);
            } else if (id == R.id.ll_search) {
                bundle.putString("title", OfferRepurchaseMainFragment.this.getResources().getString(R.string.OfferRepurchaseMenu_CX));
                OfferRepurchaseMainFragment.this.launchWithBundle(OfferRepurchaseQueryMenu.class, bundle);
            }
        }
    }

    @Override
    public void setupLayout() {
        View inflate = this.layoutInflater.inflate(R.layout.offerrepurchase_main_layout, null);
        addContentViewFull((LinearLayout) inflate);
        // bindViews must run before findViews, because findViews dereferences the layouts that
        // bindViews assigns.
        bindViews(inflate);
        findViews();
        // Broker 8635 passes fields 6002 and 1037 and the header "产品/代码" to setExtraColumns, and
        // gets a tip footer below the table.
        if (AppConfig.getBrokerCode() == 8635) {
            setExtraColumns("6002", "1037", "产品/代码");
            addParentBottomView(this.layoutInflater.inflate(R.layout.offerrepurchase_main_tip_layout, null));
        }
    }

    private void bindViews(View view) {
        // With a null view no field is assigned.
        if (view == null) {
            return;
        }
        this.layoutHolding = (LinearLayout) view.findViewById(R.id.ll_holding);
        this.layoutAdvance = (LinearLayout) view.findViewById(R.id.ll_advance);
        this.layoutCancel = (LinearLayout) view.findViewById(R.id.ll_cancel);
        this.layoutSequel = (LinearLayout) view.findViewById(R.id.ll_sequel);
        this.layoutSearch = (LinearLayout) view.findViewById(R.id.ll_search);
        this.sequelTextView = (TextView) view.findViewById(R.id.tv_sequel);
    }

    private void findViews() {
        MenuClickListener menuClickListener = new MenuClickListener();
        this.layoutHolding.setOnClickListener(menuClickListener);
        this.layoutAdvance.setOnClickListener(menuClickListener);
        this.layoutCancel.setOnClickListener(menuClickListener);
        this.layoutSequel.setOnClickListener(menuClickListener);
        this.layoutSearch.setOnClickListener(menuClickListener);
        if (AppConfig.getBrokerCode() == 8661) {
            // For broker code 8661 the cancel entry is hidden and takes no space.
            this.layoutCancel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTableLayoutCreated(TableLayoutGroup tableLayoutGroup) {
        this.tableLayout.setStockCodeColor(getResources().getColor(R.color.list_time));
        this.tableLayout.setFirstColumnColorDifferent(false);
        this.tableLayout.setHeaderBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onRowClick(TableLayoutGroup.RowData rowData, int i, String[] headers, String[] keys) {
        // The row's values are looked up by row index; Hashtable is Serializable, so the whole row
        // fits in the bundle.
        Hashtable<String, String> rowAt = getRowValues(i);
        Bundle bundle = new Bundle();
        bundle.putString("title", getResources().getString(R.string.OfferRepurchaseMenu_HGSB));
        bundle.putSerializable("product", rowAt);
        launchWithBundle(OfferRepurchaseEntrustActivity.class, bundle);
    }

    @Override
    public void setupStockOptions() {
        requestData(true);
    }

    @Override
    public void initHeaderViews() {
        boolean variant;
        // isVariantC ends up true for every broker except 8635.
        if (AppConfig.getBrokerCode() == 8635) {
            variant = false;
        } else {
            variant = true;
        }
        this.isVariantC = variant;
    }

    @Override
    public int getCellColor(TradePacket tradePacket, int row, int column) {
        // Only field 1683 cells that hold a value get the highlight colour. All other cells are
        // black.
        return ("1683".equals(this.columnCodes[column]) && tradePacket.get(row, "1683") != null) ? getResources().getColor(R.color.color_fd8e67) : Color.BLACK;
    }

    @Override
    public String formatCellValue(String key, String value) {
        // Fields 1683 and 1684 are formatted specially; every other key returns null.
        if (key.equals("1683") || key.equals("1684")) {
            // For 8635 the raw value is formatted and "%" is appended; other brokers run
            // convertValue first and add no sign.
            if (8635 == AppConfig.getBrokerCode()) {
                return NumberUtils.formatValue(value) + "%";
            }
            return NumberUtils.formatValue(NumberUtils.convertValue(value));
        }
        return null;
    }

    @Override
    public void onRowsParsed(TradePacket tradePacket, String[] keys, int rowCount) {
        // Clearing first keeps codes from an earlier load out of the map when a product drops off
        // the list.
        productMap.clear();
        // Each row becomes its own table of key to value, with "" for missing fields.
        for (int i2 = 0; i2 < rowCount; i2++) {
            Hashtable<String, String> hashtable = new Hashtable<>();
            for (int i3 = 0; i3 < keys.length; i3++) {
                String value = tradePacket.getString(i2, keys[i3], "");
                hashtable.put(keys[i3], value);
            }
            // Rows are keyed by code 1036. If two rows share a code, the later one overwrites the
            // earlier, and rows with no 1036 land under "".
            productMap.put(tradePacket.getString(i2, "1036", ""), hashtable);
        }
    }

    /**
     * Returns null for a code missing from the latest parse.
     */
    public static Hashtable<String, String> getProduct(String code) {
        return productMap.get(code);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes, including when a screen launched from here
        // closes.
        reload();
    }
}
