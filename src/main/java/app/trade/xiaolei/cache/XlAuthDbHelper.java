/*
 * Keeps saved authentication accounts in one SQLite table, with the PIN stored as Base64 plus a
 * separate digest column and several flag columns. Each public operation brackets its work between
 * beginOperation, which raises a shared open counter, and releaseResources, which lowers it and
 * closes any cursor. When the counter reaches zero, a close is queued on a main-thread Handler
 * three seconds later, and it only runs if no operation has started in between. Update methods
 * insert a fresh row when nothing matched, except updateShaPin and updateDefaultPin. The database
 * and cursor fields are shared by all methods, so each call overwrites them.
 */
package app.trade.xiaolei.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.dazhihui.DzhApplication;
import com.torvetor.trade.xiaolei.bean.XlAuthAccount;

import app.util.Level2Checker;
import app.trade.common.log.LogUtil;
import app.sm.support.LoginStateManager;

import org.apache.commons.codec.binary.Base64;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class XlAuthDbHelper extends SQLiteOpenHelper {
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built helper to
     * other threads.
     */
    public static volatile XlAuthDbHelper instance;
    /**
     * Reassigned by every operation and read by releaseResources and the delayed close to decide
     * whether anything is still open.
     */
    public SQLiteDatabase database;
    public final Handler handler;
    /**
     * Holds only the cursor of the latest query; releaseResources closes it and resets it to null.
     */
    public Cursor cursor;
    public final String tableName = "xlauth_account";
    public final String idColumn = "_id";
    public final String qsIdColumn = "qs_id";
    public final String modeColumn = "mode";
    public final String accountColumn = "account";
    public final String accountTypeColumn = "account_type";
    public final String accountNameColumn = "account_name";
    public final String accountPinColumn = "account_pin";
    public final String shaAccountPinColumn = "sha_account_pin";
    public final String defaultPinColumn = "is_default_pin";
    public final String showDefaultPinDialogColumn = "key_is_show_default_pin_dialog";
    public final String showNoDefaultPinDialogColumn = "key_is_show_no_default_pin_dialog";

    /**
     * The account PIN and digest columns are the only nullable text columns; the flag columns
     * default to 0, meaning false.
     */
    public final String createTableSql = "create table if not exists " + tableName + " (" +
            idColumn + " integer primary key autoincrement, " +
            qsIdColumn + " integer not null," +
            modeColumn + " integer not null," +
            accountColumn + " text not null," +
            accountTypeColumn + " text not null," +
            accountNameColumn + " text not null," +
            accountPinColumn + " text," +
            defaultPinColumn + " integer default 0," +
            showDefaultPinDialogColumn + " integer default 0," +
            showNoDefaultPinDialogColumn + " integer default 0," +
            shaAccountPinColumn + " text" +
            ");";

    /**
     * Counts operations begun but not yet released; the delayed close only proceeds while it is
     * zero or below.
     */
    public final AtomicInteger openCount = new AtomicInteger(0);

    /**
     * Schema version 5 is what makes SQLiteOpenHelper call onUpgrade for databases created with
     * versions 1 to 4.
     */
    public XlAuthDbHelper(Context context) {
        super(context, "TORVETOR_XLAUTH", null, 5);
        // Runs on the main looper, so the close happens on the main thread, under the same lock as
        // the synchronized methods.
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                synchronized (XlAuthDbHelper.this) {
                    // Rechecks the counter because an operation may have started after the close
                    // was scheduled; returning false leaves the message unconsumed for other
                    // handling.
                    if (database != null && database.isOpen() && openCount.get() <= 0) {
                        openCount.set(0);
                        database.close();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Uses the application context, so the singleton does not hold on to any Activity.
     */
    public static XlAuthDbHelper getInstance () {
        if (instance != null) {
            return instance;
        }
        synchronized (XlAuthDbHelper.class) {
            if (instance == null) {
                instance = new XlAuthDbHelper(DzhApplication.getApplicationInstance().getApplicationContext());
            }
        }
        return instance;
    }

    /**
     * Only the two dialog flags are written, matched on account type, account and mode; update
     * returns the affected row count, stored here as id.
     */
    public void updateAccount(XlAuthAccount xlAuthAccount) {
        beginOperation();
        database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(showDefaultPinDialogColumn, xlAuthAccount.isShowDefaultPinDialog() ? 1 : 0);
        values.put(showNoDefaultPinDialogColumn, xlAuthAccount.isShowNoDefaultPinDialog() ? 1 : 0);
        int id = database.update(tableName, values,
                accountTypeColumn + " = ? and " + accountColumn + " = ? and " + modeColumn + " = ?",
                new String[]{
                        xlAuthAccount.getAccountType(),
                        xlAuthAccount.getAccount(),
                        String.valueOf(xlAuthAccount.getMode())});
        values.clear();
        releaseResources();
        // Release comes first because insertAccount runs its own begin and release pair. With no
        // match the caller's object has its PIN cleared, so the new row stores an empty PIN, and
        // insertAccount writes both dialog flags as 0.
        if (id == 0) {
            xlAuthAccount.setPin("");
            insertAccount(xlAuthAccount);
        }
    }

    /**
     * Matches rows by qs id and account name, a different key from updateAccount, and inserts the
     * whole account when none matched.
     */
    public void updateAccountPin(XlAuthAccount xlAuthAccount) {
        beginOperation();
        database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The PIN must be non-null here, because getBytes is called directly; listAccounts and
        // findAccount decode this Base64 back to text.
        values.put(accountPinColumn, Base64.encodeBase64String(xlAuthAccount.getPin().getBytes()));
        int id = database.update(tableName, values,
                qsIdColumn + " = ? and " + accountNameColumn + " = ?",
                new String[]{
                        String.valueOf(xlAuthAccount.getQsId()),
                        xlAuthAccount.getAccountName()});
        values.clear();
        releaseResources();
        if (id == 0) {
            insertAccount(xlAuthAccount);
        }
    }

    /**
     * Writes only the digest of the given PIN to rows matching qs id and account name; when
     * nothing matches, no row is added.
     */
    public void updateShaPin(XlAuthAccount xlAuthAccount, String pin) {
        beginOperation();
        database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(shaAccountPinColumn, LoginStateManager.shaDigest(pin));
        database.update(tableName, values,
                qsIdColumn + " = ? and " + accountNameColumn + " = ?",
                new String[]{
                        String.valueOf(xlAuthAccount.getQsId()),
                        xlAuthAccount.getAccountName()});
        values.clear();
        releaseResources();
    }

    /**
     * Returns true when at least one row changed and logs the outcome with the account and the new
     * flag value.
     */
    public boolean updateDefaultPin(XlAuthAccount xlAuthAccount) {
        beginOperation();
        database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(defaultPinColumn, xlAuthAccount.isDefaultPin() ? 1 : 0);
        int id = 0;
        // When Level2Checker is enabled the match ignores account type, so every row with this
        // account, of any type or mode, gets the flag.
        if (Level2Checker.isEnabled()) {
            id = database.update(tableName, values,
                    accountColumn + " = ?",
                    new String[]{
                            xlAuthAccount.getAccount(),});
        } else {
            id = database.update(tableName, values,
                    accountTypeColumn + " = ? and " + accountColumn + " = ?",
                    new String[]{
                            xlAuthAccount.getAccountType(),
                            xlAuthAccount.getAccount()});
        }
        values.clear();
        releaseResources();
        LogUtil.log("默认PIN码设置变化，设置( " + xlAuthAccount.getAccount() + ") " + xlAuthAccount.isDefaultPin() + "：" + (id > 0 ? "成功" : "失败"));
        return id > 0;
    }

    /**
     * The row always starts with both dialog flags cleared, whatever the passed object holds.
     */
    public void insertAccount(XlAuthAccount xlAuthAccount) {
        beginOperation();
        database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(qsIdColumn, xlAuthAccount.getQsId());
        values.put(modeColumn, xlAuthAccount.getMode());
        values.put(accountColumn, xlAuthAccount.getAccount());
        values.put(accountTypeColumn, xlAuthAccount.getAccountType());
        values.put(accountNameColumn, xlAuthAccount.getAccountName());
        // An empty or null PIN is stored as an empty string rather than encoded.
        values.put(accountPinColumn, (TextUtils.isEmpty(xlAuthAccount.getPin())) ? "" : Base64.encodeBase64String(xlAuthAccount.getPin().getBytes()));
        values.put(defaultPinColumn, xlAuthAccount.isDefaultPin() ? 1 : 0);
        values.put(showDefaultPinDialogColumn, 0);
        values.put(showNoDefaultPinDialogColumn, 0);

        // A digest already on the object wins; otherwise it is derived from the PIN. For example,
        // with no digest and PIN "1234" the stored digest is shaDigest("1234"); with neither, an
        // empty string is stored.
        String shaPin = "";
        if (TextUtils.isEmpty(xlAuthAccount.getShaPin())) {
            if (!TextUtils.isEmpty(xlAuthAccount.getPin())) {
                shaPin = LoginStateManager.shaDigest(xlAuthAccount.getPin());
            }
        } else {
            shaPin = xlAuthAccount.getShaPin();
        }
        values.put(shaAccountPinColumn, shaPin);
        database.insert(tableName, null, values);
        values.clear();
        releaseResources();
    }

    /**
     * Reads every row into a new list, empty if the table is empty; constructor arguments three
     * and four are always empty strings here.
     */
    public synchronized ArrayList<XlAuthAccount> listAccounts() {
        beginOperation();
        ArrayList<XlAuthAccount> xlAuthAccountList = new ArrayList<>();
        database = getReadableDatabase();
        this.cursor = database.query(tableName, null, null, null, null, null, null);
        if (this.cursor != null) {
            while (this.cursor.moveToNext()) {
                // A null or empty stored PIN is passed through unchanged, and any other value is
                // Base64-decoded before it reaches the account.
                XlAuthAccount xlAuthAccount = new XlAuthAccount(
                        this.cursor.getInt(this.cursor.getColumnIndex(qsIdColumn)),
                        this.cursor.getInt(this.cursor.getColumnIndex(modeColumn)),
                        "",
                        "",
                        this.cursor.getString(this.cursor.getColumnIndex(accountColumn)),
                        this.cursor.getString(this.cursor.getColumnIndex(accountTypeColumn)),
                        this.cursor.getString(this.cursor.getColumnIndex(accountNameColumn)),
                        TextUtils.isEmpty(this.cursor.getString(this.cursor.getColumnIndex(accountPinColumn))) ?
                                this.cursor.getString(this.cursor.getColumnIndex(accountPinColumn)) :
                                new String(Base64.decodeBase64(this.cursor.getString(this.cursor.getColumnIndex(accountPinColumn)))),
                        this.cursor.getInt(this.cursor.getColumnIndex(defaultPinColumn)) == 1);
                xlAuthAccount.setShowDefaultPinDialog(this.cursor.getInt(this.cursor.getColumnIndex(showDefaultPinDialogColumn)) == 1);
                xlAuthAccount.setShowNoDefaultPinDialog(this.cursor.getInt(this.cursor.getColumnIndex(showNoDefaultPinDialogColumn)) == 1);
                xlAuthAccount.setShaPin(this.cursor.getString(this.cursor.getColumnIndex(shaAccountPinColumn)));
                xlAuthAccountList.add(xlAuthAccount);
            }
        }
        releaseResources();
        return xlAuthAccountList;
    }


    /**
     * Returns null when no row matches mode, account and account type. With several matches the
     * loop overwrites the result, so the last row read is returned.
     */
    public synchronized XlAuthAccount findAccount(int mode, String account, String accountType) {
        beginOperation();
        XlAuthAccount xlAuthAccount = null;
        database = getReadableDatabase();
        this.cursor = database.query(tableName, null,
                modeColumn + " = ? and " + accountColumn + " = ? and " + accountTypeColumn + " = ?",
                new String[]{String.valueOf(mode), account, accountType},
                null, null, null);
        if (this.cursor != null) {
            while (this.cursor.moveToNext()) {
                int qsId = this.cursor.getInt(this.cursor.getColumnIndex(qsIdColumn));
                String accountName = this.cursor.getString(this.cursor.getColumnIndex(accountNameColumn));
                String pin = this.cursor.getString(this.cursor.getColumnIndex(accountPinColumn));
                pin = TextUtils.isEmpty(pin) ? pin : new String(Base64.decodeBase64(pin));
                String shaPin = this.cursor.getString(this.cursor.getColumnIndex(shaAccountPinColumn));
                boolean isDefaultPin = this.cursor.getInt(this.cursor.getColumnIndex(defaultPinColumn)) == 1;
                boolean isShowDefaultPinDialog = this.cursor.getInt(this.cursor.getColumnIndex(showDefaultPinDialogColumn)) == 1;
                boolean isShowNoDefaultPinDialog = this.cursor.getInt(this.cursor.getColumnIndex(showNoDefaultPinDialogColumn)) == 1;
                xlAuthAccount = new XlAuthAccount(qsId, mode, "", "", account, accountType, accountName, pin, isDefaultPin);
                xlAuthAccount.setShowDefaultPinDialog(isShowDefaultPinDialog);
                xlAuthAccount.setShowNoDefaultPinDialog(isShowNoDefaultPinDialog);
                xlAuthAccount.setShaPin(shaPin);
            }
        }
        releaseResources();
        return xlAuthAccount;
    }

    /**
     * Decrements only while the database is open; once the count reaches zero or below, it is
     * reset to 0 so later increments start from a clean count.
     */
    public final synchronized void releaseResources() {
        if (this.database != null && this.database.isOpen()) {
            if (openCount.decrementAndGet() <= 0) {
                openCount.set(0);
                scheduleClose();
            }
        }
        // Close failures are ignored, and in that case the field is not reset to null.
        if (this.cursor != null) {
            try {
                this.cursor.close();
                this.cursor = null;
            } catch (Exception e) {
            }
        }
    }

    // 延迟关闭数据库
    public final void scheduleClose() {
        // Removing the pending message first means a burst of operations delays the close. Two
        // releases one second apart close three seconds after the second one, not the first.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 3 * 1000);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTableSql);
    }

    /**
     * Each version case adds the columns that version lacked and then breaks to the shared digest
     * column step. For example, from version 2 it adds the default-PIN and two dialog columns,
     * then the digest column. An unrecognized old version returns without any change.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (oldVersion) {
            case 1:
                db.execSQL("alter table " + tableName + " add column " + accountPinColumn + " text ");
                db.execSQL("alter table " + tableName + " add column " + defaultPinColumn + " integer default 0 ");
                db.execSQL("alter table " + tableName + " add column " + showDefaultPinDialogColumn + " integer default 0 ");
                db.execSQL("alter table " + tableName + " add column " + showNoDefaultPinDialogColumn + " integer default 0 ");
                break;
            case 2:
                db.execSQL("alter table " + tableName + " add column " + defaultPinColumn + " integer default 0 ");
                db.execSQL("alter table " + tableName + " add column " + showDefaultPinDialogColumn + " integer default 0 ");
                db.execSQL("alter table " + tableName + " add column " + showNoDefaultPinDialogColumn + " integer default 0 ");
                break;
            case 3:
                db.execSQL("alter table " + tableName + " add column " + showDefaultPinDialogColumn + " integer default 0 ");
                db.execSQL("alter table " + tableName + " add column " + showNoDefaultPinDialogColumn + " integer default 0 ");
                break;
            case 4:
                break;
            default:
                return;
        }
        // Reached by versions 1 to 4; version 4 only needs this digest column.
        db.execSQL("alter table " + tableName + " add column " + shaAccountPinColumn + " text ");
    }

    /**
     * Must precede the database access in every operation and be paired with exactly one
     * releaseResources, or the counter stays off and the delayed close is skipped or comes too
     * early.
     */
    public final synchronized void beginOperation() {
        openCount.incrementAndGet();
    }
}
