/*
 * Keeps the K-line chart's indicator choices: one main indicator, one sub indicator for each of
 * getParamCount rows, and the lists a user may pick from. mainParam and cachedCount are static, so
 * every instance shares the main indicator and row count. Selections and lists belong to each
 * instance. Lists come from KChartParamManager and are filtered for the bound stock through
 * isParamAvailable. Selections are restored from AppDatabase2 and written back under key-row
 * names. initState and refreshOnBind run the loaders in a fixed order, and bind sets the stock
 * before refreshing so filtering sees it.
 */
package app.kchart.param;

import android.text.TextUtils;
import android.util.SparseArray;

import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.kchart.KParam;
import com.android.dazhihui.ui.widget.kchart.KParamType;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;

import app.config.AppDatabase2;
import app.util.KChartUtil;
import app.util.StockPredicates;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class KParamModel2 implements KParamSource {
    public static KParam mainParam;
    public static int cachedCount;
    public final String key;
    public final int defaultCount;
    public final Set<KParam> mainParams;
    /**
     * Per row, the sub indicators flagged on in KChartParamManager, refilled in place by
     * loadSubParams. The list is unfiltered; getSubParams filters it by stock.
     */
    public final SparseArray<List<KParam>> subParamLists;
    /**
     * Per row, the indicator actually shown. resolveParam returns its input, so this mirrors
     * selectedParams except where getCurrentParam swapped an unavailable param for the row
     * default.
     */
    public final SparseArray<KParam> resolvedParams;
    /**
     * Per row, the user's chosen indicator, which saveParams and saveSubParam persist.
     */
    public final SparseArray<KParam> selectedParams;
    public final SparseArray<KParam> defaultParams;
    public StockVo stock;
    public KChartContainer chartContainer;
    /**
     * Main indicator in force before the last change, kept by selectParam; starts as KParam.NONE.
     */
    public KParam lastMainParam;

    public void onInit() {
    }

    public KParamModel2(String key, int defaultCount) {
        this.mainParams = new LinkedHashSet<>();
        this.subParamLists = new SparseArray<>(4);
        this.resolvedParams = new SparseArray<>(4);
        this.selectedParams = new SparseArray<>(4);
        this.defaultParams = new SparseArray<>(4);
        this.lastMainParam = KParam.NONE;
        this.key = key;
        this.defaultCount = defaultCount;

        // Runs after the collections and key above are set, so an override sees them. Fields
        // declared in a subclass itself are not yet assigned at this point.
        onInit();

        initState();
    }

    public final void initState() {
        // The saved main indicator is read first, so ensureMainParam only uses the default when
        // nothing valid was stored. loadMainParams comes next because it passes the chosen
        // mainParam to the manager. resetSelections runs last and fills every row, replacing empty
        // rows, and rows unavailable for the stock, with defaultParams.
        this.loadMainSaved();
        this.ensureMainParam();
        this.loadMainParams();
        this.reloadSubParams();
        this.loadSavedParams();
        this.resetSelections();
    }

    public final void refreshOnBind() {
        // Unlike initState, the stored main indicator is not read again; the main list is rebuilt
        // from the static mainParam as it stands.
        this.loadMainParams();
        this.ensureMainParam();
        this.reloadSubParams();
        this.loadSavedParams();
        this.resetSelections();
    }

    public final void ensureMainParam() {
        // getDefaultParam runs even when mainParam is already set, so KParamResolver's side effect
        // (ensureMaDefault on the MA branch) can happen on every call.
        KParam defaultParam = this.getDefaultParam(null);
        if (mainParam == null) {
            mainParam = defaultParam;
        }
    }

    public final void reloadSubParams() {
        for (int i = 0; i < this.getParamCount(); ++i) {
            this.loadSubParams(this.key, i);
        }
    }

    public final void resetSelections() {
        for (int i = 0; i < this.getParamCount(); ++i) {
            // Both calls are made for their side effect: each writes its result back into its
            // array for row i.
            this.getCurrentParam(i);
            this.getSelectedParam(i, false);
        }
    }

    public void loadMainParams() {
        // The manager receives the static mainParam. Names that do not parse as MAIN_INDEX are
        // skipped, and the LinkedHashSet drops repeats while keeping order.
        List<ParamItem> items = KChartParamManager.getInstance().getMainParamItems(KParamModel2.mainParam);
        this.mainParams.clear();

        for (int i = 0; i < items.size(); ++i) {
            KParam kParam = KParam.getKParam(items.get(i).paramName, KParamType.MAIN_INDEX);
            if (kParam != null) {
                this.mainParams.add(kParam);
            }
        }
    }

    /**
     * If param is not yet offered for the row, sets flag one on the manager item with the same
     * name, saves the items and reloads the row. When no item matches, the list is saved unchanged
     * and param stays absent.
     */
    public final void setSubParamEnabled(int row, KParam param) {
        if (!this.getSubParams(row).contains(param)) {
            List<ParamItem> items = KChartParamManager.getInstance().getSubParamItems(this.key, row);

            for (ParamItem item : items) {
                if (param.name.equals(item.paramName)) {
                    item.setFlagOne(true);
                    break;
                }
            }

            KChartParamManager.getInstance().saveSubParamItems(items, this.key, row);
            this.loadSubParams(this.key, row);
        }
    }

    public void saveParams() {
        // Nothing is written until a stock is bound.
        if (this.stock == null) {
            return;
        }

        KParam mainParam = this.getMainParam();
        AppDatabase2 db = AppDatabase2.getInstance();
        db.putString("ParamModel-main", mainParam.name);

        // Each row goes under getIndexKey; for example, key "K" and row 1 are stored as "K-1".
        for (int i = 0; i < this.getParamCount(); ++i) {
            KParam selectedParam = this.getSelectedParam(i, false);
            db.putString(this.getIndexKey(i), selectedParam.name);
        }

        db.noop();
    }

    public void saveSubParam(int row) {
        KParam param = this.getSelectedParam(row, false);
        AppDatabase2 db = AppDatabase2.getInstance();
        db.putString(this.getIndexKey(row), param.name);
        db.noop();
    }

    /**
     * Returns true when the choice took effect: a new main indicator, or a sub indicator found in
     * the row's offered list after putParam. Main-type params ignore row, and re-picking the
     * current param returns false.
     */
    public boolean selectParam(KParam param, int row) {
        if (param.type == KParamType.MAIN_INDEX) {
            if (param != mainParam) {
                // QKX is never remembered as the previous main indicator; switching away from it
                // keeps the older lastMainParam.
                if (mainParam != KParam.QKX) {
                    this.lastMainParam = mainParam;
                }

                mainParam = param;
                return true;
            }
        } else {
            if (this.getCurrentParam(row) == param) {
                return false;
            }

            this.putParam(param, row);
            // putParam has already tried to enable param. If it is still absent (no matching item,
            // or unavailable for this stock), only this row's choice is persisted and false is
            // returned.
            if (!this.getSubParams(row).contains(param)) {
                this.saveSubParam(row);
                return false;
            }

            return true;
        }

        return false;
    }

    public void setParamCount(int count) {
        // Only 2 to 4 are accepted; 1 or 5 is ignored, as is the current value, so the database is
        // written only on a real change.
        if (count != cachedCount && count >= 2 && count <= 4) {
            AppDatabase2.getInstance().putInt("klineParamModel-count", count);
            cachedCount = count;
        }
    }

    public boolean isParamAvailable(StockVo stockVo, KParam param) {
        // JJVOL passes for stocks matching isType1Or16WithSub19 before any type check. Otherwise a
        // self index stock may show only VOL and CJE among SECOND_INDEX params; a null stock skips
        // that rule.
        if (param == KParam.JJVOL && stockVo != null && StockPredicates.isType1Or16WithSub19(stockVo.getType(), stockVo.getMarketType())) {
            return true;
        } else if (!this.isTypeAvailable(stockVo, param.type)) {
            return false;
        } else {
            return stockVo != null && stockVo.isSelfIndex() && param.type == KParamType.SECOND_INDEX && param != KParam.VOL
                && param != KParam.CJE ? false : true;
        }
    }

    public boolean isTypeAvailable(StockVo stockVo, KParamType type) {
        // Only THIRD_INDEX is restricted: it needs isEnabled and a stock that KChartUtil does not
        // reject. Every other type passes.
        return type != KParamType.THIRD_INDEX || this.isEnabled() && !KChartUtil.isUnsupportedStock(stockVo);
    }

    public boolean putParam(KParam param, int row) {
        // Stores the pick and its resolved form, then makes sure the resolved param is enabled in
        // the row's list; returns true in every case.
        this.selectedParams.put(row, param);
        KParam resolvedParam = this.resolveParam(param, row);
        this.resolvedParams.put(row, resolvedParam);
        this.setSubParamEnabled(row, resolvedParam);
        return true;
    }

    public void addAvailableParams(StockVo stockVo, Collection<KParam> target, Collection<KParam> source) {
        if (source == null) {
            return;
        }

        for (KParam param : source) {
            // Keeps source order, and skips nulls, params unavailable for stockVo and params
            // target already holds.
            if (param != null && this.isParamAvailable(stockVo, param) && !target.contains(param)) {
                target.add(param);
            }
        }
    }

    public void bind(KChartContainer container, StockVo stockVo) {
        this.stock = stockVo;
        this.chartContainer = container;
        this.refreshOnBind();
    }

    public List<ParamItem> filterAvailableItems(List<ParamItem> items) {
        List<ParamItem> result = new ArrayList<>();

        for (ParamItem item : items) {
            KParam param = KParam.getKParam(item.paramName);
            if (param != null && this.isParamAvailable(this.getStock(), param)) {
                result.add(item);
            }
        }

        return result;
    }

    public List<KParam> getSubParams(int row) {
        ArrayList<KParam> result = new ArrayList<>();
        List<KParam> source = this.subParamLists.get(row);
        // A row never loaded is filled on demand. The returned copy is filtered for the bound
        // stock, so callers can change it without touching subParamLists.
        if (source == null) {
            this.loadSubParams(this.getKey(), row);
            source = this.subParamLists.get(row);
        }

        this.addAvailableParams(this.stock, result, source);
        return result;
    }

    public List<KParam> getMainParams() {
        ArrayList<KParam> result = new ArrayList<>();
        this.addAvailableParams(this.stock, result, this.mainParams);
        return result;
    }

    public List<KParam> getSelectedParams() {
        List<KParam> result = new ArrayList<>();

        for (int i = 0; i < this.getParamCount(); ++i) {
            result.add(this.getCurrentParam(i));
        }

        return result;
    }

    public int getParamCount() {
        // Zero means not yet read. Because the field is static, the first instance to ask fixes
        // the count for all; a later instance's defaultCount only matters while the count is still
        // zero.
        if (cachedCount == 0) {
            cachedCount = AppDatabase2.getInstance().getIntOrDefault(
                "klineParamModel-count", this.defaultCount
            );
        }

        return cachedCount;
    }

    public final KParam getSelectedParam(int row, boolean defaultAlias) {
        KParam param = this.selectedParams.get(row);
        // Falls back to defaultParams and writes the result back, even when that result is null.
        if (param == null) {
            param = this.defaultParams.get(row);
        }

        this.selectedParams.put(row, param);
        return param;
    }

    public KParam getMainParam() {
        return mainParam;
    }

    @Override
    public KParam getDefaultParam(KChartContainer chartContainer) {
        return KParamResolver.resolveDefaultParam(this, chartContainer);
    }

    @Override
    public boolean isEnabled() {
        return KParamResolver.isEnabledDefault(this);
    }

    public KParam nextParam(KParam current, int row) {
        List<KParam> subParams = this.getSubParams(row);
        // Cycles through the filtered list: for [A, B, C], B gives C, C wraps to A, and a current
        // param not in the list also gives A. The row needs at least one available param, since
        // get(0) on an empty list throws IndexOutOfBoundsException.
        int index = subParams.indexOf(current);
        return index >= 0 && index < subParams.size() - 1 ? subParams.get(index + 1) : subParams.get(0);
    }

    public String getKey() {
        return this.key;
    }

    public String getIndexKey(int row) {
        return this.key + "-" + row;
    }

    public KParam getCurrentParam(int row) {
        KParam param = this.resolvedParams.get(row);
        // With a stock bound, a stored param it cannot show is swapped for the row default. With
        // no stock, the stored param is kept unchecked.
        if (this.stock != null && param != null && !this.isParamAvailable(this.stock, param)) {
            param = null;
        }

        if (param == null) {
            param = this.defaultParams.get(row);
        }

        this.resolvedParams.put(row, param);
        return param;
    }

    public final KParam resolveParam(KParam param, int row) {
        return param;
    }

    public StockVo getStock() {
        return this.stock;
    }

    public boolean isSelected(KParam kParam, int row) {
        return this.getCurrentParam(row) == kParam;
    }

    public final void loadSavedParams() {
        AppDatabase2 db = AppDatabase2.getInstance();

        for (int i = 0; i < this.getParamCount(); ++i) {
            // Rows with no saved name, or with a name KParam does not know, keep whatever
            // selectedParams and resolvedParams already held.
            String savedName = db.getString(this.getIndexKey(i));
            if (!TextUtils.isEmpty(savedName)) {
                KParam parsedParam = KParam.getKParam(savedName);
                if (parsedParam != null) {
                    this.selectedParams.put(i, parsedParam);
                    KParam resolvedParam = this.resolveParam(parsedParam, i);
                    this.resolvedParams.put(i, resolvedParam);
                }
            }
        }
    }

    public final void loadMainSaved() {
        AppDatabase2 db = AppDatabase2.getInstance();
        String savedName = db.getString("ParamModel-main");
        if (!TextUtils.isEmpty(savedName)) {
            // Parsed as MAIN_INDEX only; a name that is not a main indicator leaves the static
            // mainParam unchanged.
            KParam parsedParam = KParam.getKParam(savedName, KParamType.MAIN_INDEX);
            if (parsedParam != null) {
                mainParam = parsedParam;
            }
        }
    }

    public void reloadOnExRights() {
        // Reloads all saved state before the container is given the current ex-rights setting.
        // Without a bound container only the state is refreshed.
        this.initState();

        KChartContainer container = this.chartContainer;
        if (container != null) {
            container.applyExRights(StockVo.getExRights());
        }
    }

    public void loadSubParams(String key, int row) {
        List<ParamItem> items = KChartParamManager.getInstance().getSubParamItems(this.key, row);
        // The existing list object is cleared and refilled rather than replaced, so any holder of
        // it sees the new contents.
        List<KParam> subParams = this.subParamLists.get(row);
        if (subParams == null) {
            subParams = new ArrayList<>();
            this.subParamLists.put(row, subParams);
        }

        Set<KParam> paramsToKeep = new LinkedHashSet<>();

        for (int i = 0; i < items.size(); ++i) {
            ParamItem item = items.get(i);
            // Only items with flag one set are offered, in manager order; unparsable names and
            // repeats are dropped.
            if (item.hasFlagOne()) {
                KParam parsedParam = KParam.getKParam(item.paramName);
                if (parsedParam != null) {
                    paramsToKeep.add(parsedParam);
                }
            }
        }

        subParams.clear();
        subParams.addAll(paramsToKeep);
    }
}
