/*
 * Keeps four watch lists as in-memory vectors backed by rows of one table, each list told apart by
 * a self_type number. The first getter call loads all four from the database; after that, callers
 * read and change the vectors in memory, and each changing method writes its whole list back by
 * deleting that list's rows and inserting them again. Adding or removing a self-selected stock
 * also sets the static pending flag and broadcasts an intent. The sync methods write the list,
 * stamp a version time and clear that flag, and some of them first reorder or merge the list.
 */
package com.android.dazhihui.ui.model.stock;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.android.dazhihui.DzhApplication;

import java.util.Vector;

import app.config.AppDatabase2;

/**
 * The watch lists of the user: the self-selected stocks, the browse history, the holdings and the
 * index bar. They live in memory and in the self_stock table of {@link AppDatabase2} (self_type
 * 0, 1, 4 and 3). No cloud copy is reachable from here, so the sync calls keep the local table as
 * the one copy and clear the pending-sync state.
 */
public class SelfSelectedStockManager {

    /**
     * Cap on the self-selected list, checked by addSelfStock and by the merge in
     * syncSelfStockByProtocol_3003_110.
     */
    public static final int MAX_SELF_STOCKS = 100;
    public static final String ACTION_ADD_OR_DEL = "com.android.dazhihui.action.SELF_STOCK_ADD_OR_DEL";
    /**
     * self_type values under which each list's rows are stored; save also writes them into each
     * stock's selfType.
     */
    private static final int SELF = 0, BROWSE = 1, INDEX = 3, CAPITAL = 4;

    /** 1 while a changed list waits for its upload. */
    public static int mSelfActionFlag;

    /**
     * Created lazily in getInstance, which is synchronized on the class so concurrent first calls
     * share one manager.
     */
    private static SelfSelectedStockManager instance;

    /**
     * The four vectors are final and are only cleared and refilled, so a vector handed out by a
     * getter stays the live list even after a reload.
     */
    private final Vector<SelfStock> selfStocks = new Vector<>();
    private final Vector<SelfStock> browseStocks = new Vector<>();
    private final Vector<SelfStock> capitalStocks = new Vector<>();
    private final Vector<SelfStock> indexStocks = new Vector<>();
    /**
     * Set from outside by setSelfStockVersion and stamped with System.currentTimeMillis() on each
     * sync.
     */
    private long selfStockVersion;
    /**
     * False until the first load; ensureLoaded uses it so the table is read once, unless a caller
     * reloads by calling loadDataFromLocal directly.
     */
    private boolean loaded;

    public static synchronized SelfSelectedStockManager getInstance() {
        if (instance == null) {
            instance = new SelfSelectedStockManager();
        }
        return instance;
    }

    // ---------------------------------------------------------------- loading and saving

    /** Reads the lists from the database once. */
    public synchronized void loadDataFromLocal() {
        // Each list is cleared before it is refilled, so a second call replaces memory with the
        // stored rows instead of appending, and any change not yet saved is dropped.
        AppDatabase2 db = AppDatabase2.getInstance();
        selfStocks.clear();
        selfStocks.addAll(db.getSelfStocks(String.valueOf(SELF)));
        browseStocks.clear();
        browseStocks.addAll(db.getSelfStocks(String.valueOf(BROWSE)));
        capitalStocks.clear();
        capitalStocks.addAll(db.getSelfStocks(String.valueOf(CAPITAL)));
        indexStocks.clear();
        indexStocks.addAll(db.getSelfStocks(String.valueOf(INDEX)));
        loaded = true;
    }

    /**
     * Called first by each list getter, so any public method works before an explicit load.
     */
    private void ensureLoaded() {
        if (!loaded) {
            loadDataFromLocal();
        }
    }

    /** Replaces the stored rows of one list; rows go in last first because the reader reverses them. */
    private synchronized void save(Vector<SelfStock> stocks, int selfType) {
        AppDatabase2 db = AppDatabase2.getInstance();
        // The writable database is used between acquire and release; release sits in finally so a
        // failing delete or insert still frees it.
        db.acquire();
        try {
            SQLiteDatabase sql = db.getWritableDb();
            // Deleting every row of this type first makes the save a full replace: a list emptied
            // in memory leaves no rows behind.
            sql.delete("self_stock", "self_type = ?", new String[]{String.valueOf(selfType)});
            // Example: for a list [A, B, C] the inserts go C, then B, then A.
            for (int i = stocks.size() - 1; i >= 0; i--) {
                SelfStock s = stocks.get(i);
                // The stock's selfType is overwritten with the list it is saved in, so a stock
                // object moved between lists is stored under its new type.
                s.selfType = selfType;
                ContentValues v = new ContentValues();
                v.put("name", s.name);
                v.put("code", s.code);
                v.put("type", s.type);
                v.put("decf_len", s.decLen);
                v.put("close_price", s.closePrice);
                v.put("latest_price", s.latestPrice);
                v.put("loan", s.loan ? 1 : 0);
                v.put("bulletin", s.bulletin);
                v.put("self_type", selfType);
                // The trade_volumn column holds cje; the table constructor of SelfStock reads it
                // back into cje.
                v.put("trade_volumn", s.cje);
                v.put("trade_numbers", s.tradeNumbers);
                v.put("ping_top", s.pingTop ? 1 : 0);
                sql.insert("self_stock", null, v);
            }
        } finally {
            db.release();
        }
    }

    /**
     * Writes the self-selected and holdings lists only; the browse and index lists are written by
     * their own methods.
     */
    public void synchronizeSelfStockToDB() {
        save(selfStocks, SELF);
        save(capitalStocks, CAPITAL);
    }

    public void saveIndexStockToDB() {
        save(indexStocks, INDEX);
    }

    /**
     * The flag set here is what getIsNeedSynSelfStock reports until syncSelectedStks3003 or
     * requestDownloadSelfStock clears it.
     */
    private void selfChanged() {
        save(selfStocks, SELF);
        mSelfActionFlag = 1;
    }

    public void sendSelfStockAddOrDelBroadCast() {
        DzhApplication.getApplicationInstance().sendBroadcast(new Intent(ACTION_ADD_OR_DEL));
    }

    // ---------------------------------------------------------------- the self-selected list

    public Vector<SelfStock> getSelfStockVector() {
        ensureLoaded();
        return selfStocks;
    }

    public Vector<SelfStock> getSelfStockVec() {
        return getSelfStockVector();
    }

    /**
     * A new Vector over the same SelfStock objects: a caller can reorder or shrink it without
     * touching the live list, but field changes on its stocks are shared.
     */
    public Vector<SelfStock> getSelfStockVectorByShallowCopy() {
        return new Vector<>(getSelfStockVector());
    }

    public Vector<SelfStock> getRealSelfStockVecByShallowCopy() {
        return getSelfStockVectorByShallowCopy();
    }

    public int getSelfStockVectorSize() {
        return getSelfStockVector().size();
    }

    public Vector<String> getSelfStockCodeVector() {
        // Integer.MAX_VALUE as the end lets codes stop at the list size.
        return codes(getSelfStockVector(), 0, Integer.MAX_VALUE);
    }

    /** The codes from position {@code from} to {@code to}, both included. */
    public Vector<String> getSelfStockCodeVector(int from, int to) {
        return codes(getSelfStockVector(), from, to);
    }

    private static Vector<String> codes(Vector<SelfStock> stocks, int from, int to) {
        Vector<String> codes = new Vector<>();
        // A negative from starts at 0 and a to past the end stops at the size; from greater than
        // to gives an empty result. Example: a list of 5 with from -2 and to 9 gives positions 0
        // to 4.
        for (int i = Math.max(0, from); i <= to && i < stocks.size(); i++) {
            codes.add(stocks.get(i).code);
        }
        return codes;
    }

    private static int indexOf(Vector<SelfStock> stocks, String code) {
        // A null code fails the loop condition at once and gives -1, so callers need no null
        // check; matching is by exact code only.
        for (int i = 0; code != null && i < stocks.size(); i++) {
            if (code.equals(stocks.get(i).code)) {
                return i;
            }
        }
        return -1;
    }

    public boolean exitSelfStock(String code) {
        return indexOf(getSelfStockVector(), code) >= 0;
    }

    public boolean isSelfStock(String code) {
        return exitSelfStock(code);
    }

    public boolean exist(String code) {
        return exitSelfStock(code);
    }

    /** Adds the stock at the head of the list after the pinned ones; false when it is there or the list is full. */
    public boolean addSelfStock(String code, String name) {
        Vector<SelfStock> stocks = getSelfStockVector();
        // Checks run in this order: null code, duplicate, then the cap, so a list of 100 refuses
        // even a new code.
        if (code == null || exitSelfStock(code) || stocks.size() >= MAX_SELF_STOCKS) {
            return false;
        }
        SelfStock stock = new SelfStock();
        stock.code = code;
        stock.name = name;
        // Skips the pinned stocks at the head; the scan stops at the first unpinned one. Example:
        // for [P1, P2, A] with P1 and P2 pinned, the new stock goes to position 2, just before A.
        int at = 0;
        while (at < stocks.size() && stocks.get(at).pingTop) {
            at++;
        }
        stocks.add(at, stock);
        selfChanged();
        sendSelfStockAddOrDelBroadCast();
        return true;
    }

    public void removeSelfStock(String code) {
        int index = indexOf(getSelfStockVector(), code);
        if (index >= 0) {
            removeSelfStockByIndex(index);
        }
    }

    public void removeSelfStockByIndex(int index) {
        // Out-of-range indexes, including -1 from a failed lookup, are ignored without a save or a
        // broadcast.
        if (index >= 0 && index < getSelfStockVector().size()) {
            selfStocks.remove(index);
            selfChanged();
            sendSelfStockAddOrDelBroadCast();
        }
    }

    /** The list in the order the user arranged it. */
    public void setLocalSelfStockVector(Vector<SelfStock> stocks) {
        ensureLoaded();
        // Passing the live list itself skips the clear, which would otherwise empty the source
        // before addAll could copy it.
        if (stocks != selfStocks) {
            selfStocks.clear();
            selfStocks.addAll(stocks);
        }
        // The list is saved and flagged for upload, but no broadcast is sent.
        selfChanged();
    }

    public void clearLocalSelfStockVector() {
        ensureLoaded();
        selfStocks.clear();
        // Saved without setting the pending flag, unlike the add, remove and set paths of this
        // list.
        save(selfStocks, SELF);
    }

    /** Copies a quote into the self-selected stock with the same code; false when there is none. */
    public boolean updateSelfStock(SelfStock quote) {
        return update(getSelfStockVector(), quote);
    }

    public boolean updateSelfStock(String code, int type, int status, int decLen, int p4, int p3, int p2, int latest,
                                   int p5, int close, long volume, long amount) {
        return update(getSelfStockVector(), code, type, latest, close);
    }

    private static boolean update(Vector<SelfStock> stocks, SelfStock quote) {
        int index = indexOf(stocks, quote.code);
        if (index < 0) {
            return false;
        }
        // The stock in the list is changed in place, so shallow copies that hold it see the new
        // quote; nothing is saved.
        stocks.get(index).update(quote);
        return true;
    }

    /**
     * A close of 0 keeps the stored close. The latest price always goes through setZxData, so the
     * previous price is kept for the row flash. The database is not written.
     */
    private static boolean update(Vector<SelfStock> stocks, String code, int type, int latest, int close) {
        int index = indexOf(stocks, code);
        if (index < 0) {
            return false;
        }
        SelfStock s = stocks.get(index);
        s.type = type;
        if (close != 0) {
            s.closePrice = close;
        }
        s.setZxData(latest);
        return true;
    }

    // ---------------------------------------------------------------- browse history

    public Vector<SelfStock> getBrowseStockVector() {
        ensureLoaded();
        return browseStocks;
    }

    /** The browse stocks from {@code from} to {@code to}, both included. */
    public Vector<SelfStock> getBrowseStockVector(int from, int to) {
        Vector<SelfStock> part = new Vector<>();
        // Clipped like codes(): a negative from starts at 0 and the loop stops at the list size.
        for (int i = Math.max(0, from); i <= to && i < getBrowseStockVector().size(); i++) {
            part.add(browseStocks.get(i));
        }
        return part;
    }

    public Vector<SelfStock> getBrowserStockVectorByShallowCopy() {
        return new Vector<>(getBrowseStockVector());
    }

    public Vector<String> getBrowseStockCodeVector() {
        return codes(getBrowseStockVector(), 0, Integer.MAX_VALUE);
    }

    public Vector<String> getBrowseStockCodeVector(int from, int to) {
        return codes(getBrowseStockVector(), from, to);
    }

    public void setBrowseStockVector(Vector<SelfStock> stocks) {
        ensureLoaded();
        if (stocks != browseStocks) {
            browseStocks.clear();
            browseStocks.addAll(stocks);
        }
        save(browseStocks, BROWSE);
    }

    public void removeBrowseStockByIndex(int index) {
        if (index >= 0 && index < getBrowseStockVector().size()) {
            browseStocks.remove(index);
            save(browseStocks, BROWSE);
        }
    }

    /** Puts a shown stock at the head of the history; a code already there moves up, so each code is listed once. */
    public void addBrowseStock(SelfStock stock) {
        // Example: history [X, Y, Z] with Y shown again becomes [Y, X, Z].
        int index = indexOf(getBrowseStockVector(), stock.code);
        if (index >= 0) {
            browseStocks.remove(index);
        }
        browseStocks.add(0, stock);
        save(browseStocks, BROWSE);
    }

    public void removeBrowseStock(String code) {
        // A missing code gives -1, which removeBrowseStockByIndex ignores.
        removeBrowseStockByIndex(indexOf(getBrowseStockVector(), code));
    }

    public void clearBrowseStockVector() {
        ensureLoaded();
        browseStocks.clear();
        save(browseStocks, BROWSE);
    }

    public boolean updateBrowseStock(SelfStock quote) {
        return update(getBrowseStockVector(), quote);
    }

    public boolean updateBrowseStock(String code, int type, int status, int decLen, int p4, int p3, int p2, int latest,
                                     int p5, int close, long volume, long amount) {
        return update(getBrowseStockVector(), code, type, latest, close);
    }

    /** Adds the browse codes to a page address as the {@code browse} parameter. */
    public String appendSpecialBrowseStockVector(String url) {
        Vector<String> codes = getBrowseStockCodeVector();
        // A null address or an empty history returns the address unchanged.
        if (url == null || codes.isEmpty()) {
            return url;
        }
        // Uses & when the address already holds a ?. Example: "a?x=1" with codes 600000 and 000001
        // gives "a?x=1&browse=600000,000001".
        StringBuilder sb = new StringBuilder(url).append(url.contains("?") ? "&browse=" : "?browse=");
        for (int i = 0; i < codes.size(); i++) {
            sb.append(i > 0 ? "," : "").append(codes.get(i));
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- holdings and index bar

    public Vector<SelfStock> getCapitalStockVec() {
        ensureLoaded();
        return capitalStocks;
    }

    public void setLocalCapitalStockVector(Vector<SelfStock> stocks) {
        ensureLoaded();
        if (stocks != capitalStocks) {
            capitalStocks.clear();
            capitalStocks.addAll(stocks);
        }
        save(capitalStocks, CAPITAL);
    }

    public void removeCapitalStock(String code) {
        int index = indexOf(getCapitalStockVec(), code);
        if (index >= 0) {
            capitalStocks.remove(index);
            save(capitalStocks, CAPITAL);
        }
    }

    public void clearCapitalSelfStockVector() {
        ensureLoaded();
        capitalStocks.clear();
        save(capitalStocks, CAPITAL);
    }

    public boolean updateCapitalStock(SelfStock quote) {
        return update(getCapitalStockVec(), quote);
    }

    public boolean updateCapital(String code, int type, int status, int decLen, int p4, int p3, int p2, int latest,
                                 int p5, int close, long volume, long amount) {
        return update(getCapitalStockVec(), code, type, latest, close);
    }

    public Vector<SelfStock> getIndexStockVector() {
        ensureLoaded();
        return indexStocks;
    }

    /** Keeps the latest quote of an index of the index bar. */
    public void updateIndexStock(SelfStock stock) {
        // Matches by code and replaces the whole object, or appends a new index at the end; only
        // memory changes here, and saveIndexStockToDB writes the list.
        int index = indexOf(getIndexStockVector(), stock.code);
        stock.selfType = INDEX;
        if (index >= 0) {
            indexStocks.set(index, stock);
        } else {
            indexStocks.add(stock);
        }
    }

    // ---------------------------------------------------------------- sync

    public boolean getIsNeedSynSelfStock() {
        return mSelfActionFlag == 1;
    }

    public void setSelfStockVersion(long version) {
        selfStockVersion = version;
    }

    /** Stores the list and marks it synced. */
    public void syncSelectedStks3003(int action, boolean notify) {
        // Order: write both lists, stamp the version, clear the flag, then optionally broadcast.
        synchronizeSelfStockToDB();
        selfStockVersion = System.currentTimeMillis();
        mSelfActionFlag = 0;
        if (notify) {
            sendSelfStockAddOrDelBroadCast();
        }
    }

    /** Stores the given order of codes as the list. */
    public void syncSelectedStks_3003_Upload(int action, Vector<String> codes) {
        // Codes not in the list are skipped, and stocks whose codes are missing from the given
        // order are removed. Example: list [A, B, C] with codes [C, A, D] becomes [C, A].
        Vector<SelfStock> ordered = new Vector<>();
        for (String code : codes) {
            int index = indexOf(getSelfStockVector(), code);
            if (index >= 0) {
                ordered.add(selfStocks.get(index));
            }
        }
        selfStocks.clear();
        selfStocks.addAll(ordered);
        syncSelectedStks3003(action, true);
    }

    public void autoSyncSelectedStks_3003_Union() {
        syncSelfStockByProtocol_3003_110();
    }

    /** Takes the stored list in place of the one in memory. */
    public void requestDownloadSelfStock() {
        // Reloading discards unsaved changes in memory; the flag is cleared because memory now
        // equals the table.
        loadDataFromLocal();
        mSelfActionFlag = 0;
        sendSelfStockAddOrDelBroadCast();
    }

    public void requestUploadSelfStock() {
        syncSelectedStks3003(2, true);
    }

    /** Joins the stored list and the one in memory. */
    public void syncSelfStockByProtocol_3003_110() {
        // The copy is taken first because loadDataFromLocal clears the live vector this would
        // otherwise point to.
        Vector<SelfStock> memory = new Vector<>(getSelfStockVector());
        loadDataFromLocal();
        for (SelfStock s : memory) {
            // Stored order wins, and in-memory stocks missing from the table go after it while the
            // list stays under 100. Example: stored [A, B] and memory [B, C] give [A, B, C].
            if (indexOf(selfStocks, s.code) < 0 && selfStocks.size() < MAX_SELF_STOCKS) {
                selfStocks.add(s);
            }
        }
        syncSelectedStks3003(3, true);
    }
}
