/*
 * Configures a generic trade query screen by its category. loadArguments takes the category and a
 * flag from the fragment bundle. resolveQueryArgs then picks the query type, plus a date window
 * for one category, and appendQueryFields adds request fields for each category. A row click
 * either shows a confirmation that leads to another XWR screen, or copies row values into static
 * fields of XwrEntrustBczy and closes the activity. loadArguments must run before the other
 * overrides, because every switch reads category and resolveQueryArgs also reads gotoFlag.
 */
package com.android.dazhihui.ui.delegate.screen.xwr;

import android.os.Bundle;

import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.model.screen.TradeNormalQueryFragment;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.R;

import java.util.Hashtable;

/**
 * XWR 查询类界面，按 category 决定查询参数和请求字段.
 */
public class XwrQueryFragment extends TradeNormalQueryFragment {

    /**
     * Set only from the bundle; when true, categories 12730 and 12738 use query type 3 instead of
     * 2 in resolveQueryArgs.
     */
    private boolean gotoFlag = false;

    @Override
    public void loadArguments() {
        // Without arguments, category keeps the value the superclass already holds and gotoFlag
        // stays false.
        Bundle data = getArguments();
        if (data != null) {
            category = data.getInt("category", 0);
            gotoFlag = data.getBoolean("gotoFlag", false);
        }
    }

    @Override
    public void onShow() {
        super.onShow();

        // reload runs only once tableLayout exists; an earlier onShow does only the superclass
        // work.
        if (tableLayout == null) {
            return;
        }

        reload();
    }

    @Override
    public TradeNormalQueryFragment.QueryArgs resolveQueryArgs(TradeNormalQueryFragment.QueryArgs queryArgs) {
        // Categories not listed fall to the default type 2, the same type that 12734 and 12740
        // use.
        switch (category) {

            case 12730:
            case 12738:
                if (gotoFlag) {
                    queryArgs.queryType = 3;
                } else {
                    queryArgs.queryType = 2;
                }
                break;

            case 12732:
                queryArgs.queryType = 4;
                break;
            case 12734:
            case 12740:
                queryArgs.queryType = 2;
                break;

            // Besides type 8, this case alone sets startDateValue to -6 and endDateValue to 0, a
            // window that ends at offset 0.
            case 12736:
                queryArgs.queryType = 8;
                queryArgs.startDateValue = -6;
                queryArgs.endDateValue = 0;
                break;

            default:
                queryArgs.queryType = 2;
                break;
        }
        return queryArgs;

    }

    @Override
    public TradePacket appendQueryFields(TradePacket tradePacket) {
        // Most fields are put with an empty value; only 12738 and 12736 also send field 1955 with
        // a value, "1" and "3" respectively. Categories not listed return the packet unchanged.
        switch (category) {
            case 12740:
                tradePacket
                        .put("1021", "")
                        .put("1036", "")
                        .put("1771", "")
                        .put("1022", "")
                        .put("1023", "");
                break;
            case 12730:
                tradePacket.put("1878", "");
                break;
            case 12732:
                tradePacket.put("1021", "")
                        .put("2427", "")
                        .put("2428", "");
                break;
            case 12738:
                tradePacket
                        .put("1021", "")
                        .put("1036", "")
                        .put("1382", "")
                        .put("1966", "")
                        .put("1022", "")
                        .put("1023", "")
                        .put("1955", "1");
                break;
            case 12734:
                tradePacket.put("1021", "")
                        .put("1036", "")
                        .put("1878", "");
                break;
            case 12736:
                tradePacket.put("1021", "")
                        .put("1036", "")
                        .put("1382", "")
                        .put("1966", "")
                        .put("1955", "3");
                break;
            default:
                break;
        }
        return tradePacket;
    }

    @Override
    public void onRowClick(TableLayoutGroup.RowData rowData, int column, String[] jsonKeys, String[] titles) {
        // The superclass handling always runs first; then only 12730 and 12738 add behaviour, and
        // other categories do nothing more.
        super.onRowClick(rowData, column, jsonKeys, titles);
        switch (category) {
            case 12730:
                showFinancingConfirm(column, jsonKeys, titles);
                break;
            case 12738:
                passResultAndFinish(column, jsonKeys, titles);
                break;
        }
    }

    /**
     * Looks up the row by the index it is given and shows its product fields, plus an expire date
     * that XwrHelper.calcExpireDate computes from the apply date and the day count. On confirm it
     * launches XwrFragmentActivity with the product code and fixed id_Mark and mark_type values.
     * Row values are concatenated as they are, so a missing key prints as null in the message.
     */
    private void showFinancingConfirm(int rowIndex, String[] jsonKeys, String[] titles) {
        Hashtable<String, String> item = getRowData(rowIndex);
        // marketCode is final because the confirm listener's anonymous class captures it.
        final String marketCode = item.get("1878");//产品代码
        String marketName = item.get("1879");//产品名称
        String day = item.get("1880");//产品天数
        String applyDate = item.get("2432");
        String marketExpire = item.get("1683");//到期购回利率
        String marketTermination = item.get("1684");//提前购回利率


        showConfirmDialog("委托确认",
                new StringBuffer()
                        .append("产品代码：" + marketCode + "\n")
                        .append("产品名称：" + marketName + "\n")
                        .append("产品天数：" + day + "\n")
                        .append("到期日期：" + XwrHelper.calcExpireDate(applyDate, day) + "\n")
                        .append("到期购回利率：" + marketExpire + "\n")
                        .append("提前购回利率：" + marketTermination + "\n")
                        .append("\t\t是否融资？").toString(),
                "进行融资", "取消",
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onListener() {
                        Bundle bundle = new Bundle();
                        bundle.putString("code", marketCode);
                        bundle.putInt("id_Mark", 12770);
                        bundle.putInt("mark_type", 4001);
                        bundle.putString("name_Mark", getResources().getString(R.string.XWRMenu_ZYRZ));
                        launchActivity(XwrFragmentActivity.class, bundle);
                    }
                }, null, null
        );
    }

    /**
     * Copies four row values into XwrEntrustBczy's static preset fields and then finishes the host
     * activity; a missing key stores null in its field.
     */
    private void passResultAndFinish(int rowIndex, String[] jsonKeys, String[] titles) {
        Hashtable<String, String> item = getRowData(rowIndex);
        XwrEntrustBczy.presetAgreementNo = item.get("1771");
        XwrEntrustBczy.presetMarketCode = item.get("1878");
        XwrEntrustBczy.presetStockCode = item.get("1021");
        XwrEntrustBczy.presetBranchCode = item.get("1800");
        getActivity().finish();
    }

    @Override
    public int mapCategory(int sub) {
        // Category 12736 always maps to 12738, whatever sub is; every other category defers to the
        // superclass.
        if (category == 12736) {
            return 12738;
        }
        return super.mapCategory(sub);
    }
}
