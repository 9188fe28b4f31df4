/*
 * Groups static helpers for K-chart indicator parameters. applyIndicator maps a parameter name to
 * a MainIndexSwitcher call on a chart container. selectParam enables a parameter in the shared
 * KParamModel, applies it to the chart and, for main-index parameters, copies the model's
 * resulting main parameter into KChartParamManager as an index. sortDistinct orders parameters by
 * ordinal and drops duplicates, treating ZLLC and ZLJME as one entry.
 */
package com.android.dazhihui.ui.widget.kchart;

import android.app.Activity;
import android.text.TextUtils;

import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;

import app.kchart.textsize.MainIndexSwitcher;
import app.kchart.param.KParamModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

public class KParamUtil {
    /**
     * Orders parameters by ordinal, treating ZLLC like ZLJME so that the two
     * collapse into a single entry in a sorted set.
     */
    public static class ParamOrderComparator implements Comparator<KParam> {
        public ParamOrderComparator() {
        }

        /**
         * ZLLC borrows ZLJME's ordinal, so compare returns 0 for that pair and a TreeSet keeps
         * only one of them.
         */
        public final int orderOf(KParam kParam) {
            return kParam == KParam.ZLLC ? KParam.ZLJME.ordinal() : kParam.ordinal();
        }

        @Override
        public int compare(KParam kParam, KParam kParam2) {
            // Subtracting ordinals cannot overflow, because enum ordinals are small non-negative
            // ints.
            return orderOf(kParam) - orderOf(kParam2);
        }
    }

    public enum Source {
        VipDecision,
        CoverImage,
        RightSignalWarn,
        SwitchIndicator,
        SettingDialog,
        QuestionMark,
        ExpirationRemind,
        AutoSelfGroup
    }

    /**
     * Only acts when z is true; an empty or unrecognised name does nothing. Besides the three
     * Latin names, the two escaped labels select the BS-decision view and the no-indicator view.
     */
    public static void applyIndicator(KChartContainer kChartContainer, String paramName, boolean z) {
        if (TextUtils.isEmpty(paramName)) {
            return;
        }
        switch (paramName) {
            case "MA":
                if (z) {
                    MainIndexSwitcher.showMa(kChartContainer);
                }
                break;
            case "BBI":
                if (z) {
                    MainIndexSwitcher.showBbi(kChartContainer);
                }
                break;
            case "BOLL":
                if (z) {
                    MainIndexSwitcher.showBoll(kChartContainer);
                }
                break;
            case "BS\u51b3\u7b56":
                if (z) {
                    MainIndexSwitcher.showBsDecision(kChartContainer);
                }
                break;
            case "\u65e0\u6307\u6807":
                if (z) {
                    MainIndexSwitcher.showNone(kChartContainer);
                }
                break;
            default:
                break;
        }
    }

    public static boolean isMainIndex(String str) {
        // Looks the name up only among main-index parameters, so a name that exists only under
        // another type returns false here.
        KParam kParam = KParam.getKParam(str, KParamType.MAIN_INDEX);
        if (kParam == null) {
            return false;
        }
        return KParamModel.getInstance().getMainParam() == kParam;
    }

    public static void applyParam(KParam kParam, KChartContainer kChartContainer) {
        applyIndicator(kChartContainer, kParam.name, true);
    }

    public static boolean selectParam(KParam kParam, KChartContainer kChartContainer, Activity activity, Source source) {
        // The chart is changed only when the model accepts the parameter, and the return value
        // reports that result to the caller.
        boolean enableParam = KParamModel.getInstance().enableParam(kParam, 0);
        if (enableParam) {
            applyParam(kParam, kChartContainer);
        }
        // The model may settle on a different main parameter than the one passed in. The manager's
        // index is therefore taken from model.getMainParam() and not from kParam.
        if (enableParam && kParam.type == KParamType.MAIN_INDEX) {
            KParamModel model = KParamModel.getInstance();
            KParam mainParam = model.getMainParam();
            KChartParamManager manager = KChartParamManager.getInstance();
            final int index = manager.getParamIndex(mainParam);
            manager.setMainParamIndex(index);
        }
        return enableParam;
    }

    /**
     * Elements that compare equal are dropped, and TreeSet keeps the one added first. For example,
     * [ZLLC, ZLJME, ZLLC] yields [ZLLC]. A null element throws a NullPointerException in orderOf.
     */
    public static List<KParam> sortDistinct(KParam[] kParams) {
        TreeSet<KParam> treeSet = new TreeSet<>(new ParamOrderComparator());
        treeSet.addAll(Arrays.asList(kParams));
        return new ArrayList<>(treeSet);
    }

    /**
     * Same ordering and duplicate rule as the array overload, applied to the list in iteration
     * order.
     */
    public static List<KParam> sortDistinct(List<KParam> list) {
        TreeSet<KParam> treeSet = new TreeSet<>(new ParamOrderComparator());
        treeSet.addAll(list);
        return new ArrayList<>(treeSet);
    }
}
