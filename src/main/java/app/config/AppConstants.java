/*
 * Keeps account and menu state in public static fields and persists those named in STORED as one
 * JSON string under the APP_CONSTANTS preference. save() reads each named field by reflection and
 * serialises it with Gson; load() writes each entry back into its field according to the field's
 * type. The instance also holds a trade dictionary keyed two ways, three untyped cache slots and
 * three lists that live only in memory. The reset methods null groups of fields and then save, so
 * the cleared values also replace what is stored.
 */
package app.config;

import android.database.Cursor;
import android.database.MatrixCursor;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.ui.screen.LookFace;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.PrefsHelper;

/**
 * The signed-in trade and phone accounts, the menus the user arranged and the small tables the
 * trade server sends at login, kept in static fields while the app runs. save(record) and its
 * synonyms store them; the first getInstance() of a run reads them back.
 */
public class AppConstants {
    public static final String CLIENT_ID = "dzh_android";
    public static final String CLIENT_TAG = "android";
    public static final String APP_NAME = "dazhihui";
    public static final String SERVER_ADDRESS_KEY = "SERVER_ADDRESS";

    public static String appCode = "";
    public static String appKey = "";
    public static String appFlag = "";
    public static String channelId = "";
    public static String deviceInfo = "";
    public static String userId = "";
    public static String userAcct = "";
    public static String fundAccount = "";
    public static String urlParam = "";
    public static String tradeAccount = "";
    public static String entrustName = "";
    public static String accountTypeData;
    public static String riskPromptRecords;
    public static int loginState;
    public static int loginStatus;
    public static int timeoutMinutes;
    public static int savedOnlineMinutes;
    public static LookFace themeName;
    /** Trade accounts: rows of [mode, account, name, ...]; tradeAccounts is the same rows, as its readers name them. */
    public static String[][] accountRows;
    public static String[][] tradeAccounts;
    public static String[][] departTable;
    public static String[][] branchInfo;
    public static String[] phoneNumbers;
    public static String[] mobileInfo;
    public static String[] mobileAccount;
    public static String[] mobileAccounts;
    public static String[] mobileLoginInfo;
    public static String[] mobileAccountInfo;
    public static String[] MOBILE_ACCOUNT;
    public static String[] accountInfo;
    public static String[] savedAccount;
    public static String[] pendingAccount;
    public static String[] loginInfo;
    public static String[] sessionKeys;
    public static String[] userInfo;
    public static String[] userTags;
    public static String[] functionOrder;
    public static String[] marginMenuOrder;
    public static String[] tradeMainFunctions;
    public static String[] marginMainFunctions;

    /**
     * Each name must match a public static field exactly, because save and load look it up with
     * getField; a name with no such field is skipped without notice. Fields not listed here, such
     * as loginState or sessionKeys, last only for the current run.
     */
    private static final String[] STORED = {"accountRows", "tradeAccounts", "departTable", "branchInfo", "phoneNumbers",
            "mobileInfo", "mobileAccount", "mobileAccounts", "mobileLoginInfo", "mobileAccountInfo", "accountInfo",
            "savedAccount", "userInfo", "userTags", "marginMenuOrder", "tradeMainFunctions", "marginMainFunctions",
            "riskPromptRecords", "timeoutMinutes", "savedOnlineMinutes", "fundAccount", "userAcct", "tradeAccount"};
    /**
     * These are the column names of queryDict's cursor and also the minimum row length saveDict
     * accepts.
     */
    private static final String[] DICT_COLUMNS = {"dict_type", "dict_key", "dict_extra", "dict_names", "dict_values"};
    private static AppConstants instance;

    public Object cachedA;
    public Object cachedB;
    public Object cachedC;
    private final Gson gson = new Gson();
    /**
     * Each accepted row is stored under two keys: its type alone, and name/type/extra for lookup.
     */
    private final Map<String, String[]> dicts = new HashMap<>();
    private final List<Object> watchItems = new ArrayList<>();
    private final List<Object> entries = new ArrayList<>();
    private final List<Object> alertItems = new ArrayList<>();
    /**
     * This is the type queryDict falls back to when given null, and the middle part of every
     * lookup key.
     */
    private String dictType = "";
    /**
     * This is the record of the latest save, restored by load and reused by persistConfig, close
     * and the resets.
     */
    private int lastAction;
    private int lastEvent;

    public static synchronized AppConstants getInstance() {
        // Because getInstance is synchronized, concurrent first calls create and load only one
        // instance.
        if (instance == null) {
            instance = new AppConstants();
            instance.load();
        }
        return instance;
    }

    public static AppConstants getConfig() {
        return getInstance();
    }

    public static AppConstants getConfigManager() {
        return getInstance();
    }

    private static PrefsHelper prefs() {
        return PrefsHelper.getInstance(DzhApplication.getApplicationInstance());
    }

    // ---------------------------------------------------------------- storing the accounts

    /** Stores the account fields; record names what changed, for the login flow to read back. */
    public void save(int record) {
        // Makes tradeAccounts the same array as accountRows before writing; both are then stored
        // as two equal JSON copies and come back from load as two separate arrays.
        tradeAccounts = accountRows;
        JsonObject json = new JsonObject();
        for (String name : STORED) {
            try {
                // A null field becomes JsonNull, which load skips, so on reload that field keeps
                // its initial value.
                json.add(name, gson.toJsonTree(AppConstants.class.getField(name).get(null)));
            } catch (ReflectiveOperationException ignored) {
            }
        }
        // The whole set is rewritten on each save; no field is stored on its own.
        prefs().putString("APP_CONSTANTS", json.toString());
        lastAction = record;
        prefs().putInt("APP_CONSTANTS_LAST", record);
    }

    private void load() {
        String text = prefs().getString("APP_CONSTANTS");
        // An empty string means nothing was saved yet or clearAll wiped it, and the fields keep
        // their initial values.
        if (text.isEmpty()) {
            return;
        }
        JsonObject json = gson.fromJson(text, JsonObject.class);
        for (String name : STORED) {
            // A bad or mistyped entry loses only its own field; the loop goes on with the rest.
            try {
                Field f = AppConstants.class.getField(name);
                if (json.has(name) && !json.get(name).isJsonNull()) {
                    // The field's declared type guides Gson, for example String[][] for
                    // accountRows and int for timeoutMinutes.
                    f.set(null, gson.fromJson(json.get(name), f.getType()));
                }
            } catch (ReflectiveOperationException | RuntimeException ignored) {
            }
        }
        lastAction = prefs().getInt("APP_CONSTANTS_LAST", 0);
    }

    /**
     * Each of these calls save with the given record, while persistConfig and close re-save with
     * the last record.
     */
    public void dispatch(int record) { save(record); }
    public void saveConfig(int record) { save(record); }
    public void saveData(int record) { save(record); }
    public void saveState(int record) { save(record); }
    public void writeFlag(int record) { save(record); }
    public void persistConfig() { save(lastAction); }
    public void sendRequest(int record) { save(record); }
    public void setLastAction(int record) { save(record); }
    public void setLoginPage(int record) { save(record); }

    /** Events of the account flow, the last one kept. */
    public void notifyEvent(int event) { lastEvent = event; }

    public void close() { save(lastAction); }

    /** Forgets the phone user. */
    public void resetUser() {
        phoneNumbers = null;
        mobileInfo = null;
        mobileAccount = null;
        mobileLoginInfo = null;
        mobileAccountInfo = null;
        userInfo = null;
        userTags = null;
        userAcct = "";
        userId = "";
        save(lastAction);
    }

    /** Forgets the trade accounts and what came with the login. */
    public void resetRights() {
        accountRows = null;
        tradeAccounts = null;
        accountInfo = null;
        sessionKeys = null;
        loginInfo = null;
        pendingAccount = null;
        // Neither state field is in STORED, so zeroing them only affects the current run.
        loginState = 0;
        loginStatus = 0;
        save(lastAction);
    }

    public void clearUserData() {
        // Each reset saves, so this writes the stored JSON twice.
        resetUser();
        resetRights();
    }

    public void resetFlags() { clearUserData(); }

    public void clearAll() {
        clearUserData();
        clearCache();
        // This runs after the saves inside clearUserData, leaving the stored string empty so the
        // next run's load restores nothing; in this run the static fields keep any values the
        // resets did not clear.
        prefs().putString("APP_CONSTANTS", "");
    }

    public void clearCache() {
        cachedA = null;
        cachedB = null;
        cachedC = null;
        // Dictionary rows go too, so queryDict returns an empty cursor and lookup returns null
        // until saveDict is called again.
        dicts.clear();
    }

    // ---------------------------------------------------------------- the trade dictionary

    public void setDictType(String type) { dictType = type == null ? "" : type; }

    /** A dictionary row: type, key, extra, item names and item values (comma lists). */
    public void saveDict(String name, String[] dict) {
        // Rows shorter than five entries are ignored, and a row with a repeated type replaces the
        // earlier one under the type key.
        if (dict != null && dict.length >= DICT_COLUMNS.length) {
            dicts.put(dict[0], dict);
            // For example, saveDict("bank", {"B", "K", "X", "n1,n2", "v1,v2"}) stores the row
            // under "B" and a copy under "bank/B/X".
            dicts.put(name + '/' + dict[0] + '/' + dict[2], dict.clone());
        }
    }

    /** The stored row of the type, as a cursor over DICT_COLUMNS; empty when none. */
    public Cursor queryDict(String type) {
        MatrixCursor cursor = new MatrixCursor(DICT_COLUMNS);
        // A null type falls back to the type set by setDictType.
        String[] row = dicts.get(type == null ? dictType : type);
        if (row != null) {
            // copyOf trims longer rows to the five cursor columns.
            cursor.addRow(java.util.Arrays.copyOf(row, DICT_COLUMNS.length));
        }
        // The cursor is positioned on the row so callers can read columns at once; on an empty
        // cursor this returns false and nothing is read.
        cursor.moveToFirst();
        return cursor;
    }

    /** The item names and values of the table's row, or null. */
    public String[] lookup(String table, String data) {
        // The key uses the current dictType, so with the row stored in saveDict's example,
        // lookup("bank", "X") finds it only after setDictType("B") and returns {"n1,n2", "v1,v2"}.
        String[] row = dicts.get(table + '/' + dictType + '/' + data);
        return row == null ? null : new String[]{row[3], row[4]};
    }

    // ---------------------------------------------------------------- price alert lists

    @SuppressWarnings("unchecked")
    public <T> List<T> getWatchItems() { return (List<T>) watchItems; }
    /**
     * This appends to what is already held, as saveEntries and saveAlertItems do; clear the list
     * first to replace it.
     */
    public void saveWatchItems(List<?> items) { watchItems.addAll(items); }
    public void clearWatchItems() { watchItems.clear(); }

    /**
     * As with the other two getters, the cast is unchecked: a wrong T fails only when an element
     * is read as T.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getEntries() { return (List<T>) entries; }
    public void saveEntries(List<?> items) { entries.addAll(items); }
    public void clearEntries() { entries.clear(); }

    @SuppressWarnings("unchecked")
    public <T> List<T> getAlertItems() { return (List<T>) alertItems; }
    public void saveAlertItems(List<?> items) { alertItems.addAll(items); }
    public void clearAlertItems() { alertItems.clear(); }
}
