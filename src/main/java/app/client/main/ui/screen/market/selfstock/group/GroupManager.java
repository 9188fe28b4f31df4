/*
 * Keeps the ordered list of stock groups in memory, loads it lazily from the preferences as JSON,
 * and writes it back after each change. Group 0 keeps no codes of its own: each read through all()
 * copies the self-selected codes into it. So adding to group 0 or removing from it goes through
 * SelfSelectedStockManager, while the other groups hold their own code lists. Every callback is
 * called at once on the caller's thread.
 */
package app.client.main.ui.screen.market.selfstock.group;

import android.content.Context;
import android.text.TextUtils;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import app.util.FeatureConfig;
import app.util.PrefsHelper;

/**
 * The groups of the self-selected stocks. The first group, "自选股", is the self-selected list of
 * {@link SelfSelectedStockManager}; every stock of another group is in it too. The groups are kept
 * in the preferences; with no cloud service in reach a sync stores them and counts as done. The
 * selected group id is the preference SELF_GROUP_SELECTED_ID_TAG; the holdings have their own id.
 */
public class GroupManager {

    /**
     * createGroup checks MAX_GROUPS, counting the default group. addTo and the full checks use
     * MAX_STOCKS, which limits the codes in each group.
     */
    public static final int MAX_GROUPS = 8;
    public static final int MAX_STOCKS = 100;
    public static final String CAPITAL_ID = "SELF_GROUP_SELECTED_ID_CAPITAL";
    private static final String KEY_GROUPS = "SELF_GROUP_LIST", KEY_SYNCED = "SELF_GROUP_SYNCED";
    private static final String KEY_SELECTED = "SELF_GROUP_SELECTED_ID_TAG";

    private static GroupManager instance;
    private List<SelfGroupData.OptionGroup> groups;
    private boolean synced;
    private GroupOperationCallback<Object, Object> callback;

    public static synchronized GroupManager getInstance() {
        if (instance == null) {
            instance = new GroupManager();
        }
        return instance;
    }

    private static PrefsHelper prefs() {
        Context context = DzhApplication.getApplicationInstance();
        return PrefsHelper.getInstance(context);
    }

    private static SelfSelectedStockManager stocks() {
        return SelfSelectedStockManager.getInstance();
    }

    // ---------------------------------------------------------------- the list of groups

    private List<SelfGroupData.OptionGroup> all() {
        // The list loads only when the cache is empty, and synced is read only at that moment.
        // Stored text that yields no groups, as after clear(), gives a list holding just the
        // default group with id 0.
        if (groups == null) {
            groups = new Gson().fromJson(prefs().getString(KEY_GROUPS),
                    new TypeToken<List<SelfGroupData.OptionGroup>>() { }.getType());
            synced = prefs().getBoolean(KEY_SYNCED);
            if (groups == null || groups.isEmpty()) {
                groups = new ArrayList<>();
                groups.add(new SelfGroupData.OptionGroup(0, "自选股"));
            }
        }
        // This runs on every call, so group 0 always reflects the current self-selected list, and
        // each save writes it too.
        groups.get(0).setCodes(stocks().getSelfStockCodeVector());
        return groups;
    }

    private void save() {
        prefs().putString(KEY_GROUPS, new Gson().toJson(all()));
        prefs().putBoolean(KEY_SYNCED, synced);
    }

    public List<SelfGroupData.OptionGroup> getLocalGroupList() {
        return all();
    }

    public List<SelfGroupData.OptionGroup> getGroupList() {
        return all();
    }

    /** The groups as last synced; empty before the first sync. */
    public List<SelfGroupData.OptionGroup> getGroups() {
        // Before the first sync this returns a fresh empty list. After the sync it returns the
        // cached list itself.
        List<SelfGroupData.OptionGroup> list = all();
        return synced ? list : new ArrayList<SelfGroupData.OptionGroup>();
    }

    public List<SelfGroupData.OptionGroup> getSyncedGroups() {
        return getGroups();
    }

    public List<SelfGroupData.OptionGroup> getCloudGroupList() {
        return getGroups();
    }

    public void syncGroups(GroupOperationCallback<Object, Object> cb) {
        // No remote call is made. Marking the groups synced and storing them is the whole sync,
        // and the callback is then told of success with null.
        synced = true;
        save();
        if (cb != null) {
            cb.onSuccess(null);
        }
    }

    public void syncGroups(GroupOperationCallback<Object, Object> cb, int action) {
        syncGroups(cb);
    }

    public void syncCloudGroups(GroupOperationCallback<Object, Object> cb) {
        syncGroups(cb);
    }

    public void createGroup(GroupOperationCallback<String, String> cb, String name) {
        // The current time in milliseconds becomes the new group's id.
        createGroup(cb, System.currentTimeMillis(), name);
    }

    public void createGroup(GroupOperationCallback<String, String> cb, long id, String name) {
        // The checks run in this order: an empty name, the limit of 8 groups, then a name already
        // in use. Only the first failure is reported, and cb is called without a null check.
        String error = TextUtils.isEmpty(name) ? "请输入组名！" : all().size() >= MAX_GROUPS ? "超分组上限！" : null;
        for (SelfGroupData.OptionGroup g : all()) {
            if (error == null && g.name.equals(name)) {
                error = "分组名称已存在！";
            }
        }
        if (error != null) {
            cb.onFailure(error);
            return;
        }
        SelfGroupData.OptionGroup group = new SelfGroupData.OptionGroup(id, name);
        // sort is the index the group takes at the end of the list, so with 3 groups it gets 3.
        group.sort = all().size();
        groups.add(group);
        save();
        cb.onSuccess("添加自选股分组成功！");
    }

    public void addGroup(GroupOperationCallback<String, String> cb, String name) {
        createGroup(cb, name);
    }

    public void deleteGroup(GroupOperationCallback<String, String> cb, SelfGroupData.OptionGroup group) {
        // indexOf gives 0 for the default group and -1 for a group not in the list. Both, and a
        // null group, are refused with the same message.
        if (group == null || all().indexOf(find(group.id)) <= 0) {
            cb.onFailure("默认分组不能删除！");
            return;
        }
        groups.remove(find(group.id));
        save();
        cb.onSuccess("删除分组成功！");
    }

    /** Puts the groups in the order given; the default group stays first. */
    public void sortGroups(GroupOperationCallback<String, String> cb, List<SelfGroupData.OptionGroup> order) {
        // The new list holds the default group first, then the groups of order matched by id, in
        // that order, skipping unknown ids and repeats, then any groups order left out, in their
        // old order. With [D, A, B, C] and order [C, A], the result is [D, C, A, B].
        List<SelfGroupData.OptionGroup> sorted = new ArrayList<>();
        sorted.add(all().get(0));
        for (SelfGroupData.OptionGroup g : order) {
            SelfGroupData.OptionGroup own = find(g.id);
            if (own != null && !sorted.contains(own)) {
                sorted.add(own);
            }
        }
        for (SelfGroupData.OptionGroup g : groups) {
            if (!sorted.contains(g)) {
                sorted.add(g);
            }
        }
        groups = sorted;
        save();
        cb.onSuccess("分组排序成功！");
    }

    /**
     * Searches the loaded list by id in order, returning null when no group has that id.
     */
    private SelfGroupData.OptionGroup find(long id) {
        for (SelfGroupData.OptionGroup g : all()) {
            if (g.id == id) {
                return g;
            }
        }
        return null;
    }

    public void clear() {
        // Drops both the cache and the stored values, including the selected group, so the next
        // read rebuilds the default group alone.
        groups = null;
        synced = false;
        prefs().putString(KEY_GROUPS, "");
        prefs().putBoolean(KEY_SYNCED, false);
        prefs().putString(KEY_SELECTED, "");
    }

    // ---------------------------------------------------------------- the selected group

    public boolean isCapitalGroupSelected() {
        // The holdings count as selected when the stored value is CAPITAL_ID rather than a group
        // id.
        return CAPITAL_ID.equals(prefs().getString(KEY_SELECTED));
    }

    public boolean isHoldingGroupSelected() {
        return isCapitalGroupSelected();
    }

    /** The holdings are filled by the trade side; nothing is added to them here. */
    public boolean isLocked() {
        return isCapitalGroupSelected();
    }

    public SelfGroupData.OptionGroup getCurrentGroup() {
        String id = prefs().getString(KEY_SELECTED);
        for (SelfGroupData.OptionGroup g : all()) {
            // Ids are stored as text, so they are compared as decimal strings. No match, as with
            // the holdings id or an empty value, falls back to the default group.
            if (String.valueOf(g.id).equals(id)) {
                return g;
            }
        }
        return all().get(0);
    }

    public String getCurrentGroupName() {
        // The holdings are not a group in the list, so their name is supplied here.
        return isCapitalGroupSelected() ? "持仓" : getCurrentGroup().name;
    }

    public String getGroupName() {
        return getCurrentGroupName();
    }

    public String getSelectedGroupName() {
        return getCurrentGroupName();
    }

    public String getSelfGroupName() {
        return getCurrentGroupName();
    }

    /** After a login the default group is shown. */
    public void selectGroup(GroupOperationCallback<Object, Object> cb, int type) {
        prefs().putString(KEY_SELECTED, String.valueOf(all().get(0).id));
        if (cb != null) {
            cb.onSuccess(type);
        }
    }

    public boolean hasSingleGroup() {
        return all().size() == 1;
    }

    public boolean isSingleGroup() {
        return hasSingleGroup();
    }

    /** With one group a stock goes straight into it; with more the user picks. */
    public boolean canAddToGroup() {
        return hasSingleGroup();
    }

    public boolean isSelfGroupingMode() {
        return hasSingleGroup();
    }

    public boolean isEnabled() {
        return FeatureConfig.isSelfGroupingEnabled();
    }

    public boolean isGroupEnabled() {
        return isEnabled();
    }

    public boolean isEmptyGroup() {
        return getCurrentGroup().codes.isEmpty();
    }

    public boolean isLogin(GroupOperationCallback<Object, Object> cb) {
        return UserManager.getInstance().isLogin();
    }

    public void setCallback(GroupOperationCallback<Object, Object> cb) {
        callback = cb;
    }

    /** Reads the groups again and tells the callback set by {@link #setCallback}. */
    public void refresh() {
        // Drops the cache so that both the list and synced are read again from the preferences.
        groups = null;
        all();
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    /**
     * The callback from setCallback is told first, with null, and then cb, with the action.
     */
    public void refresh(GroupOperationCallback<Object, Object> cb, int action) {
        refresh();
        if (cb != null) {
            cb.onSuccess(action);
        }
    }

    public void refreshGroups() {
        groups = null;
        all();
    }

    public void loadCapitalStocks() {
        stocks().getCapitalStockVec();
    }

    public void refreshHold() {
        loadCapitalStocks();
    }

    // ---------------------------------------------------------------- stocks in groups

    public boolean isGroupFull() {
        return getCurrentGroup().codes.size() >= MAX_STOCKS;
    }

    public boolean isFull() {
        return isGroupFull();
    }

    public boolean isFirstGroupFull() {
        return all().get(0).codes.size() >= MAX_STOCKS;
    }

    public boolean isDefaultGroupFull() {
        return isFirstGroupFull();
    }

    public boolean contains(String code) {
        return getCurrentGroup().codes.contains(code);
    }

    public boolean isInDefaultGroup(String code) {
        return all().get(0).codes.contains(code);
    }

    public boolean isInAnyGroup(String code) {
        for (SelfGroupData.OptionGroup g : all()) {
            if (g.codes.contains(code)) {
                return true;
            }
        }
        return false;
    }

    /** Adds the stock to the group; every stock of a group is a self-selected stock too. */
    private boolean addTo(SelfGroupData.OptionGroup group, String code, String name) {
        // Returns false for a null code or for a group already holding 100 codes. A code already
        // in the group counts as added.
        if (code == null || group.codes.size() >= MAX_STOCKS) {
            return false;
        }
        // The code goes into the self-selected list first. Group 0's codes come only from that
        // list, so this method never adds to them directly.
        stocks().addSelfStock(code, name);
        if (group != groups.get(0) && !group.codes.contains(code)) {
            group.codes.add(0, code);
        }
        return true;
    }

    public void addStockToGroup(String code, String name) {
        addTo(getCurrentGroup(), code, name);
        save();
    }

    public void add(String code, String name) {
        addStockToGroup(code, name);
    }

    public void addStock(String code, String name) {
        addToDefaultGroup(code, name);
    }

    public void addToDefaultGroup(String code, String name) {
        addTo(all().get(0), code, name);
        save();
    }

    public void addSelfGroupStocks(List<String> codes, List<String> names) {
        for (int i = 0; i < codes.size(); i++) {
            addTo(all().get(0), codes.get(i), i < names.size() ? names.get(i) : null);
        }
        save();
    }

    public void addStocksToGroup(int action, List<String> codes, List<String> names,
                                 GroupOperationCallback<Integer, String> cb, SelfGroupData.OptionGroup group) {
        // With no group given, the current one is used. A given group is looked up by id, and an
        // unknown id leaves own null, so nothing is added.
        SelfGroupData.OptionGroup own = group != null ? find(group.id) : getCurrentGroup();
        int added = 0;
        for (int i = 0; own != null && i < codes.size(); i++) {
            added += addTo(own, codes.get(i), i < names.size() ? names.get(i) : null) ? 1 : 0;
        }
        save();
        if (cb == null) {
            return;
        }
        // Success needs every code to be added. A group with 99 codes that is given 3 codes not
        // yet in it takes the first, refuses the other two and reports the limit. The added codes
        // are saved either way.
        if (own != null && added == codes.size()) {
            cb.onSuccess(added);
        } else {
            cb.onFailure(own == null ? "分组不存在" : "超出分组股票上限");
        }
    }

    /** Takes the stock out of the group; out of the default group means out of every group. */
    private void removeFrom(SelfGroupData.OptionGroup group, String code) {
        // Leaving group 0 means leaving the self-selected list, so the code is also taken out of
        // every other group to keep them inside that list.
        if (group == all().get(0)) {
            stocks().removeSelfStock(code);
            for (SelfGroupData.OptionGroup g : groups) {
                g.codes.remove(code);
            }
        } else {
            group.codes.remove(code);
        }
        save();
    }

    public void removeStockFromGroup(String code) {
        removeFrom(getCurrentGroup(), code);
    }

    public void removeStockFromGroup(int action, String code, String name, GroupOperationCallback<Object, Object> cb,
                                     SelfGroupData.OptionGroup group) {
        // Only a group found by id is changed, yet cb still gets onSuccess with the action when
        // nothing was removed.
        SelfGroupData.OptionGroup own = group != null ? find(group.id) : null;
        if (own != null) {
            removeFrom(own, code);
        }
        if (cb != null) {
            cb.onSuccess(action);
        }
    }

    public void removeStock(String code) {
        removeFrom(all().get(0), code);
    }

    public void removeFromDefaultGroup(String code) {
        removeStock(code);
    }

    /** Stores the new order of a group's stocks; the default group orders the self-selected list. */
    public void saveGroup(GroupOperationCallback<Object, Object> cb, List<String> origin, SelfGroupData.OptionGroup group) {
        SelfGroupData.OptionGroup own = group != null ? find(group.id) : null;
        // For group 0, the self-selected vector is rebuilt in the order of group.codes. A
        // self-selected stock whose code is not listed drops out, and a listed code with no stock
        // adds nothing. A null or unknown group changes nothing, but the list is still saved and
        // cb is told of success.
        if (own == all().get(0)) {
            Vector<SelfStock> ordered = new Vector<>();
            for (String code : group.codes) {
                for (SelfStock s : stocks().getSelfStockVector()) {
                    if (s.code.equals(code)) {
                        ordered.add(s);
                    }
                }
            }
            stocks().setLocalSelfStockVector(ordered);
        } else if (own != null) {
            // Any other group takes the caller's code list as its own.
            own.setCodes(group.codes);
        }
        save();
        if (cb != null) {
            cb.onSuccess(null);
        }
    }

    public void updateGroup(GroupOperationCallback<Object, Object> cb, List<String> origin, SelfGroupData.OptionGroup group) {
        saveGroup(cb, origin, group);
    }

    public void saveGroupStocks(GroupOperationCallback<Object, Object> cb, List<String> origin, SelfGroupData.OptionGroup group) {
        saveGroup(cb, origin, group);
    }

    /** The stocks of a group, with the quotes the self-selected list holds. */
    public Vector<SelfStock> getSelfStockListByGroupId(long id) {
        // Keeps the group's order and takes the matching entries from the self-selected list.
        // Codes not found there are skipped, and an unknown id gives an empty vector.
        Vector<SelfStock> list = new Vector<>();
        SelfGroupData.OptionGroup group = find(id);
        for (int i = 0; group != null && i < group.codes.size(); i++) {
            for (SelfStock s : stocks().getSelfStockVector()) {
                if (s.code.equals(group.codes.get(i))) {
                    list.add(s);
                }
            }
        }
        return list;
    }
}
