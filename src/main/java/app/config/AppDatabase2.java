/*
 * Keeps the app's key/value settings, push messages, read marks and self-stock rows in one SQLite
 * file. Values are written and read through dzh_table, and each push kind goes to its own table.
 * Each insert method removes one row before adding when its table, or in the template case the
 * rows of one type, already holds 100 or more. The data methods bracket their work with acquire
 * and release: acquire raises openCount, and release lowers it, closes the shared cursor and, once
 * the count reaches zero, queues a close of the file on the main looper 3 seconds later. The
 * nested DatabaseHelper builds the schema for a new file and migrates older files in onUpgrade.
 * Callers normally reach the one shared object through getInstance.
 */
package app.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.ui.model.stock.SelfStock;

import app.event.NewsReadEvent;
import app.net.EventBus;
import app.push.model.MessageItem;
import app.push.model.PublicPushMessage;
import app.push.model.SelfStockMessage;
import app.push.model.WarnMessage;
import app.trade.TradeHelper;
import app.util.NetworkMonitor;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One object wraps a single SQLite file opened through its DatabaseHelper. The connection, the
 * current cursor and the open counter are instance fields shared by every caller, which is why the
 * methods that use the cursor field are synchronized on this object. The constructor is public, so
 * getInstance is what makes the object shared; a separately built object has its own counter,
 * cursor and handler but opens the same file through its own helper.
 */
public class AppDatabase2 {
   /**
    * Created lazily by getInstance under the class lock and not cleared anywhere in this class, so
    * after the first call each getInstance caller receives this same object.
    */
   public static AppDatabase2 instance = null;
   /**
    * Reassigned from the helper at the start of the data methods and read by release and by the
    * close handler. While the file is open, SQLiteOpenHelper hands back the same connection
    * object, and after a close it opens a new one on the next request. That is why the methods
    * fetch and reassign this field each time instead of keeping a connection from an earlier call.
    */
   public SQLiteDatabase db;
   /**
    * One cursor field is shared by every method and every thread, and release closes whatever it
    * holds. The methods that use it are synchronized, as release is, so one thread's cursor is read
    * and closed before another thread's query starts. isRead keeps its cursor in a local variable
    * instead and closes it itself.
    */
   public Cursor cursor = null;
   /**
    * Only handed on to DatabaseHelper; getInstance passes the application context, so the object
    * does not keep any screen alive for as long as it lives.
    */
   public Context context;
   /**
    * Opens the file lazily: the first getReadableDatabase or getWritableDatabase call creates the
    * schema through onCreate or migrates it through onUpgrade, and later calls return the cached
    * connection until it is closed.
    */
   public DatabaseHelper helper;
   /**
    * Set to the thread that first called getInstance; getInstance compares later callers against
    * it but takes no action when they differ.
    */
   public static Thread ownerThread;
   /**
    * Counts callers between acquire and release. Calls nest: markRead takes the count to 1, its
    * call to trimReadMarks takes it to 2, the inner release brings it back to 1 without queueing a
    * close, and markRead's own release reaches 0 and queues the delayed close. It is atomic
    * because acquire is not synchronized and several unsynchronized methods call it from any
    * thread.
    */
   public final AtomicInteger openCount = new AtomicInteger(0);
   // closes the database once no caller holds it any more
   public final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
      // Runs on the main looper when the delayed message 0 arrives. The file is closed only if it
      // is still open and the counter is still zero or below, so an acquire made during the delay
      // keeps it open. The counter is then reset to 0. Returning false lets the handler's own
      // handleMessage run as well, and for a plain Handler that does nothing.
      public boolean handleMessage(Message msg) {
         if(AppDatabase2.this.db != null && AppDatabase2.this.db.isOpen() && AppDatabase2.this.openCount.get() <= 0) {
            AppDatabase2.this.openCount.set(0);
            AppDatabase2.this.db.close();
         }

         return false;
      }
   });

   /**
    * Builds the helper only; no file is opened or created until a method first asks the helper for
    * a connection.
    */
   public AppDatabase2(Context context) {
      this.context = context;
      this.helper = new DatabaseHelper(this.context);
   }

   /**
    * Raises the count before a method fetches its connection, so a close already queued by an
    * earlier release finds a count above zero when it fires and leaves the file open. Each call is
    * meant to be matched by exactly one release at the end of the same method; the count is what
    * lets nested and concurrent callers share one open connection.
    */
   public final void acquire() {
      this.openCount.incrementAndGet();
   }

   /**
    * Returns the shared object, creating it on first use with the application-level context. The
    * static lock means two threads racing on the very first call still end up with a single object
    * and a single helper.
    */
   public static synchronized AppDatabase2 getInstance() {
      if(instance == null) {
         ownerThread = Thread.currentThread();
         instance = new AppDatabase2(DzhApplication.getApplicationInstance().getApplicationContext());
      }

      if(ownerThread != Thread.currentThread()) {
         ;
      }

      return instance;
   }

   /**
    * Upserts a blob under key in dzh_table: it updates first and inserts only when the update
    * reports that no row matched. Although data is declared text, SQLite keeps a blob bound to a
    * text-affinity column as a blob, so getBytes reads back the same bytes. If several rows
    * already share the key, the update rewrites all of them, because key carries no unique
    * constraint.
    */
   public void putBytes(String key, byte[] data) {
      this.acquire();
      this.db = this.helper.getWritableDatabase();
      ContentValues values = new ContentValues();
      String[] args = new String[]{key};
      values.put("key", key);
      values.put("data", data);
      // update returns the number of changed rows. First call for key "k": 0 rows change, so the
      // row is inserted; second call: 1 row changes and no insert follows, so the key keeps a
      // single row.
      if(this.db.update("dzh_table", values, "key = ?", args) == 0) {
         this.db.insert("dzh_table", (String)null, values);
      }

      this.release();
   }

   /**
    * Same update-then-insert as putBytes. Because data has text affinity, SQLite stores the
    * integer as its decimal text, so 7 is kept as "7", and getIntOrDefault turns it back into 7
    * when it reads with getInt. Any exception from opening the file or writing is swallowed here,
    * so release still runs and the counter goes back down.
    */
   public void putInt(String key, int data) {
      try {
         this.acquire();
         this.db = this.helper.getWritableDatabase();
         ContentValues values = new ContentValues();
         String[] args = new String[]{key};
         values.put("key", key);
         values.put("data", Integer.valueOf(data));
         if(this.db.update("dzh_table", values, "key = ?", args) == 0) {
            this.db.insert("dzh_table", (String)null, values);
         }
      } catch (Exception e) {
         ;
      }

      this.release();
   }

   /**
    * Same update-then-insert pattern; the long is converted to decimal text by the column's text
    * affinity, so 1700 is kept as "1700" and getString returns that text.
    */
   public void putLong(String key, long data) {
      this.acquire();
      this.db = this.helper.getWritableDatabase();
      ContentValues values = new ContentValues();
      String[] args = new String[]{key};
      values.put("key", key);
      values.put("data", Long.valueOf(data));
      if(this.db.update("dzh_table", values, "key = ?", args) == 0) {
         this.db.insert("dzh_table", (String)null, values);
      }

      this.release();
   }

   /**
    * Stores the text under key with the same update-then-insert pattern; getString returns it
    * unchanged and getStringArray expects it in the putStrings format.
    */
   public void putString(String key, String data) {
      this.acquire();
      this.db = this.helper.getWritableDatabase();
      ContentValues values = new ContentValues();
      String[] args = new String[]{key};
      values.put("key", key);
      values.put("data", data);
      if(this.db.update("dzh_table", values, "key = ?", args) == 0) {
         this.db.insert("dzh_table", (String)null, values);
      }

      this.release();
   }

   // stored as "item|item|...|item$"
   public void putStrings(String key, String[] items) {
      this.acquire();
      this.db = this.helper.getWritableDatabase();
      ContentValues values = new ContentValues();
      // The joined text is built before the row is touched. For {"a", "b", "c"} the loop appends
      // a| and b| and then c$, giving "a|b|c$". Items must not contain '|' or '$', because
      // getStringArray splits at each '|' and stops at the first '$'. An empty array leaves the
      // buffer empty, and getStringArray returns null for that stored empty string because its
      // scan finds no '$'.
      StringBuffer buffer = new StringBuffer();

      int index;
      for(index = 0; index < items.length; ++index) {
         buffer.append(items[index]);
         // Only the last item gets the '$' terminator instead of a separator, so the stored text
         // ends with exactly one '$'.
         if(index == items.length - 1) {
            buffer.append('$');
         } else {
            buffer.append('|');
         }
      }

      String[] args = new String[]{key};
      values.put("key", key);
      values.put("data", buffer.toString());
      if(this.db.update("dzh_table", values, "key = ?", args) == 0) {
         this.db.insert("dzh_table", (String)null, values);
      }

      this.release();
   }

   /**
    * Returns the newest public push, or null when the table is empty. public_push_time holds text,
    * so DESC sorts by string comparison, which agrees with numeric order while all stored times
    * have the same number of digits. Only the first row of the result is read. There is no catch,
    * so a failing query reaches the caller after release runs.
    */
   public synchronized PublicPushMessage getLatestPublicPush() {
      this.acquire();
      this.db = this.getReadableDb();

      PublicPushMessage result;
      try {
         this.cursor = this.db.query("push_public_table", (String[])null, (String)null, (String[])null, (String)null, (String)null, "public_push_time DESC");
         if(this.cursor != null && this.cursor.moveToFirst()) {
            PublicPushMessage message = new PublicPushMessage();
            // Positions follow the create statement: public_message_id, public_name, public_code,
            // public_type, public_param, pubic_message and public_push_time sit at 1 to 7, with
            // public_id at 0. Reordering the schema columns would shift every read here and in the
            // other public-push readers.
            message.messageId = this.cursor.getInt(1);
            message.name = this.cursor.getString(2);
            message.code = this.cursor.getString(3);
            // The type was written from a byte, so casting the stored int back to byte returns the
            // original value, negative values included.
            message.type = (byte)this.cursor.getInt(4);
            message.param = this.cursor.getString(5);
            message.message = this.cursor.getString(6);

            try {
               // Long.parseLong throws NumberFormatException for null or non-numeric text; the
               // catch leaves pushTime at the value the new object starts with.
               message.pushTime = Long.parseLong(this.cursor.getString(7));
            } catch (NumberFormatException e) {
               ;
            }

            try {
               // phone is found by name. getColumnIndex returns -1 when the column is absent,
               // reading index -1 throws, and the catch stores an empty string instead of letting
               // the lookup fail the whole call.
               message.phone = this.cursor.getString(this.cursor.getColumnIndex("phone"));
            } catch (Exception e) {
               message.phone = "";
            }

            // Returning from inside try still runs finally, so release closes the cursor only
            // after every value was copied into the message.
            return message;
         }

         result = null;
      } finally {
         this.release();
      }

      return result;
   }

   /**
    * Newest template push of one messageType, or null when there is none. messageType is bound as
    * its decimal text and compared with the INTEGER column template_message_type; SQLite gives the
    * bound text numeric affinity for that comparison, so "3" matches a stored 3. template_time is
    * text, so the ordering is a string comparison like the other time columns.
    */
   public synchronized SelfStockMessage getLatestTemplate(int messageType) {
      this.acquire();
      this.db = this.getReadableDb();
      String[] args = new String[]{String.valueOf(messageType)};

      SelfStockMessage result;
      try {
         this.cursor = this.db.query("push_template_table", (String[])null, "template_message_type = ?", args, (String)null, (String)null, "template_time DESC");
         if(this.cursor != null && this.cursor.moveToFirst()) {
            result = new SelfStockMessage();
            // Positions 1 to 8 are template_message_id, template_redirect, template_type,
            // template_url, template_code, template_message, template_message_type and
            // template_time. template_type is declared TEXT but is read with getInt, which
            // converts numeric text.
            result.messageId = this.cursor.getInt(1);
            result.redirect = this.cursor.getString(2);
            result.type = this.cursor.getInt(3);
            result.url = this.cursor.getString(4);
            result.code = this.cursor.getString(5);
            result.message = this.cursor.getString(6);
            result.messageType = this.cursor.getInt(7);

            try {
               // A NULL or non-numeric template_time leaves time at the new object's starting
               // value instead of failing the lookup.
               result.time = Long.parseLong(this.cursor.getString(8));
            } catch (NumberFormatException e) {
               ;
            }

            try {
               result.phone = this.cursor.getString(this.cursor.getColumnIndex("phone"));
            } catch (Exception e) {
               result.phone = "";
            }

            return result;
         }

         result = null;
      } finally {
         this.release();
      }

      return result;
   }

   /**
    * Newest warning, or null for an empty table. Columns 1 to 5 hold warn_message_id, warn_name,
    * warn_code, warn_message and warn_time, and the time ordering is textual.
    */
   public synchronized WarnMessage getLatestWarn() {
      this.acquire();
      this.db = this.getReadableDb();

      WarnMessage result;
      try {
         this.cursor = this.db.query("push_warn_table", (String[])null, (String)null, (String[])null, (String)null, (String)null, "warn_time DESC");
         if(this.cursor != null && this.cursor.moveToFirst()) {
            WarnMessage warn = new WarnMessage();
            warn.messageId = this.cursor.getInt(1);
            warn.name = this.cursor.getString(2);
            warn.code = this.cursor.getString(3);
            warn.message = this.cursor.getString(4);

            try {
               warn.time = Long.parseLong(this.cursor.getString(5));
            } catch (NumberFormatException e) {
               ;
            }

            try {
               warn.phone = this.cursor.getString(this.cursor.getColumnIndex("phone"));
            } catch (Exception e) {
               warn.phone = "";
            }

            return warn;
         }

         result = null;
      } finally {
         this.release();
      }

      return result;
   }

   /**
    * Removes every row whose key equals key, so duplicate rows for one key disappear together; a
    * key with no row deletes nothing and raises no error.
    */
   public void deleteData(String key) {
      this.acquire();
      this.db = this.getWritableDb();
      if(this.db != null) {
         this.db.delete("dzh_table", "key = ?", new String[]{key});
      }

      this.release();
   }

   public void noop() {
   }

   /**
    * Reads the data of the first row for key as bytes, returning null when no row matches or any
    * step throws. moveToFirst runs before the count check; on an empty cursor it returns false,
    * and the count of 0 then skips the read.
    */
   public synchronized byte[] getBytes(String key) {
      try {
         this.acquire();
         this.db = this.helper.getReadableDatabase();
         this.cursor = this.db.query("dzh_table", new String[]{"_id", "key", "data"}, "key=?", new String[]{key}, (String)null, (String)null, (String)null);
         // Found by name: data is the third of the three requested columns, so this is 2.
         int columnIndex = this.cursor.getColumnIndex("data");
         this.cursor.moveToFirst();
         if(this.cursor.getCount() != 0) {
            // The blob is read while the cursor is still open; finally calls release, which closes
            // the cursor only after this value has been produced.
            return this.cursor.getBlob(columnIndex);
         }
      } catch (Exception e) {
         e.toString();
      } finally {
         this.release();
      }

      return null;
   }

   /**
    * Uses 0 as the default, so a missing key and a stored 0 look the same to callers; use
    * getIntOrDefault when the two must be told apart.
    */
   public int getInt(String key) {
      return this.getIntOrDefault(key, 0);
   }

   /**
    * Returns the first row's data for key read as an int, or defaultValue when no row matches or a
    * step throws. Values written by putInt are stored as text and the cursor converts them back,
    * so "7" reads as 7.
    */
   public synchronized int getIntOrDefault(String key, int defaultValue) {
      try {
         this.acquire();
         this.db = this.helper.getReadableDatabase();
         this.cursor = this.db.query("dzh_table", new String[]{"_id", "key", "data"}, "key=?", new String[]{key}, (String)null, (String)null, (String)null);
         int columnIndex = this.cursor.getColumnIndex("data");
         this.cursor.moveToFirst();
         if(this.cursor.getCount() != 0) {
            return this.cursor.getInt(columnIndex);
         }
      } catch (Exception e) {
         e.toString();
      } finally {
         this.release();
      }

      return defaultValue;
   }

   /**
    * Under the SQLiteOpenHelper contract this normally returns the same read-write connection as
    * getWritableDb; a read-only connection is opened only when the file cannot be opened for
    * writing.
    */
   public SQLiteDatabase getReadableDb() {
      return this.helper.getReadableDatabase();
   }

   /**
    * Text of the first row for key, or null when the key is absent or any step throws. Values
    * written by putInt or putLong come back as decimal text because of the column's text affinity.
    */
   public synchronized String getString(String key) {
      try {
         this.acquire();
         this.db = this.helper.getReadableDatabase();
         this.cursor = this.db.query("dzh_table", new String[]{"_id", "key", "data"}, "key=?", new String[]{key}, (String)null, (String)null, (String)null);
         int columnIndex = this.cursor.getColumnIndex("data");
         this.cursor.moveToFirst();
         if(this.cursor.getCount() != 0) {
            return this.cursor.getString(columnIndex);
         }
      } catch (Exception e) {
         e.toString();
      } finally {
         this.release();
      }

      return null;
   }

   /**
    * Rebuilds the array written by putStrings. Tracing "a|b$": 'a' goes into the buffer, '|' moves
    * "a" into parts and starts a new buffer, 'b' is buffered, and '$' ends the loop, after which
    * "b" is added, giving {"a", "b"}. Characters after the first '$' are ignored.
    */
   public synchronized String[] getStringArray(String key) {
      try {
         this.acquire();
         this.db = this.helper.getReadableDatabase();
         this.cursor = this.db.query("dzh_table", new String[]{"_id", "key", "data"}, "key=?", new String[]{key}, (String)null, (String)null, (String)null);
         int columnIndex = this.cursor.getColumnIndex("data");
         this.cursor.moveToFirst();
         if(this.cursor.getCount() != 0) {
            String stored = this.cursor.getString(columnIndex);
            Vector<String> parts = new Vector<>();
            StringBuffer buffer = new StringBuffer();

            int index;
            // Stops at the first '$'. Stored text without one makes charAt run past the end; the
            // StringIndexOutOfBoundsException is caught below and the method returns null, just as
            // it does for an absent key.
            for(index = 0; stored.charAt(index) != '$'; ++index) {
               if(stored.charAt(index) == '|') {
                  parts.addElement(buffer.toString());
                  buffer = new StringBuffer();
               } else {
                  buffer.append(stored.charAt(index));
               }
            }

            // The last piece has no trailing '|', so it is added once the loop ends; "x$" yields
            // {"x"} and "$" yields {""}.
            parts.addElement(buffer.toString());
            String[] result = new String[parts.size()];
            parts.toArray(result);
            return result;
         }
      } catch (Exception e) {
         e.toString();
      } finally {
         this.release();
      }

      return null;
   }

   /**
    * Opens the file for writing through the helper, creating or upgrading the schema on first use.
    */
   public SQLiteDatabase getWritableDb() {
      return this.helper.getWritableDatabase();
   }

   /**
    * Appends one row to push_all_table, first removing one row when 100 or more are present. Only
    * a single row goes per call, so a table at exactly 100 stays at 100 after the insert, while
    * one already above 100 does not shrink. The row removed is whichever the unordered query
    * returns first, identified by all_id in column 0.
    */
   public synchronized void insertAllPush(MessageItem item) {
      try {
         this.acquire();
         this.db = this.getWritableDb();
         this.cursor = this.db.query("push_all_table", (String[])null, (String)null, (String[])null, (String)null, (String)null, (String)null, (String)null);
         // The counting and deleting sit inside a try whose catch ignores failures, so a failed
         // trim still lets the insert below run.
         if(this.cursor != null && this.cursor.getCount() >= 100 && this.cursor.moveToFirst()) {
            this.db.delete("push_all_table", "all_id = ?", new String[]{this.cursor.getString(0)});
         }
      } catch (Exception e) {
         ;
      }

      // Names follow the schema spelling, including all_mesage_type and all_mesage_son_type.
      // SQLiteDatabase.insert catches SQL errors and returns -1, so a name that matches no column
      // drops the row without any exception.
      ContentValues values = new ContentValues();
      values.put("all_message_id", Integer.valueOf(item.messageId));
      values.put("all_mesage_type", Integer.valueOf(item.messageType));
      values.put("all_mesage_son_type", Integer.valueOf(item.subType));
      values.put("all_res", item.res);
      values.put("all_ct", item.ct);
      values.put("all_push_time", Long.valueOf(item.pushTime));
      values.put("all_des", item.des);
      values.put("all_exp", item.exp);
      values.put("all_isread", Integer.valueOf(item.isRead));
      values.put("all_title", item.title);
      values.put("phone", item.phone);
      // The cursor from the trim query is still open here; release below closes it while lowering
      // the count.
      this.db.insert("push_all_table", (String)null, values);
      this.release();
   }

   /**
    * Routes one message to the table for its type, trims one row when that table already holds 100
    * or more, then inserts. Types 11, 12, 13 and 14 map to the four category tables; any other
    * type leaves the table name empty. The same mapping appears in getMessagesByType and
    * updateMessageRead, and all three must change together.
    */
   public synchronized void insertMessage(MessageItem item) {
      this.acquire();
      this.db = this.getWritableDb();
      String table;
      switch(item.messageType) {
      case 11:
         table = "push_investment_secretary_table";
         break;
      case 12:
         table = "push_trading_assistant_table";
         break;
      case 13:
         table = "push_new_tips_table";
         break;
      case 14:
         table = "push_system_news_table";
         break;
      default:
         table = "";
         break;
      }

      this.cursor = this.db.query(table, (String[])null, (String)null, (String[])null, (String)null, (String)null, (String)null, (String)null);
      if(this.cursor != null && this.cursor.getCount() >= 100 && this.cursor.moveToFirst()) {
         // mesage_id is column 0 and the primary key of these tables, so this deletes exactly the
         // first row the unordered query returned.
         this.db.delete(table, "mesage_id = ?", new String[]{this.cursor.getString(0)});
      }

      ContentValues values = new ContentValues();
      // message_id, message_type and message_son_type are spelled with "message" and the rest with
      // "mesage", matching the create statements exactly.
      values.put("message_id", Integer.valueOf(item.messageId));
      values.put("message_type", Integer.valueOf(item.messageType));
      values.put("message_son_type", Integer.valueOf(item.subType));
      values.put("mesage_res", item.res);
      values.put("mesage_ct", item.ct);
      values.put("mesage_push_time", Long.valueOf(item.pushTime));
      values.put("mesage_des", item.des);
      values.put("mesage_exp", item.exp);
      values.put("mesage_isread", Integer.valueOf(item.isRead));
      values.put("mesage_title", item.title);
      values.put("phone", item.phone);
      this.db.insert(table, (String)null, values);
      this.release();
   }

   /**
    * Bounds push_public_table like the other insert methods, removing one row by public_id when
    * 100 or more exist, then inserts the message.
    */
   public synchronized void insertPublicPush(PublicPushMessage message) {
      this.acquire();
      this.db = this.getWritableDb();
      this.cursor = this.db.query("push_public_table", (String[])null, (String)null, (String[])null, (String)null, (String)null, (String)null, (String)null);
      if(this.cursor != null && this.cursor.getCount() >= 100) {
         if(this.cursor.moveToFirst()) {
            this.db.delete("push_public_table", "public_id = ?", new String[]{this.cursor.getString(0)});
         }

         // Closing and clearing the field right after the trim means the cursor is not held during
         // the insert, and release later finds null and has nothing left to close.
         this.cursor.close();
         this.cursor = null;
      }

      ContentValues values = new ContentValues();
      values.put("public_message_id", Integer.valueOf(message.messageId));
      values.put("public_name", message.name);
      values.put("public_code", message.code);
      // The byte type is stored as an INTEGER and comes back through a byte cast in the readers.
      values.put("public_type", Byte.valueOf(message.type));
      values.put("public_param", message.param);
      // pubic_message is the column name as the schema creates it.
      values.put("pubic_message", message.message);
      values.put("public_push_time", Long.valueOf(message.pushTime));
      values.put("phone", message.phone);
      this.db.insert("push_public_table", (String)null, values);
      this.release();
   }

   /**
    * The count covers only rows of the same template_message_type, so the cap applies per type:
    * with 100 rows of type 3 and 2 of type 5, inserting a type 5 message deletes nothing, while
    * inserting a type 3 message first removes one type 3 row.
    */
   public synchronized void insertTemplatePush(SelfStockMessage message) {
      this.acquire();
      this.db = this.getWritableDb();
      String[] args = new String[]{String.valueOf(message.messageType)};
      this.cursor = this.db.query("push_template_table", (String[])null, "template_message_type = ?", args, (String)null, (String)null, (String)null);
      if(this.cursor != null && this.cursor.getCount() >= 100 && this.cursor.moveToFirst()) {
         this.db.delete("push_template_table", "template_id = ?", new String[]{this.cursor.getString(0)});
      }

      ContentValues values = new ContentValues();
      values.put("template_message_id", Integer.valueOf(message.messageId));
      values.put("template_redirect", message.redirect);
      values.put("template_type", Integer.valueOf(message.type));
      values.put("template_url", message.url);
      values.put("template_code", message.code);
      values.put("template_message", message.message);
      values.put("template_message_type", Integer.valueOf(message.messageType));
      // The time goes in as a long and is kept as text because template_time is declared TEXT;
      // readers parse it back with Long.parseLong.
      values.put("template_time", Long.valueOf(message.time));
      values.put("phone", message.phone);
      this.db.insert("push_template_table", (String)null, values);
      this.release();
   }

   /**
    * Same trim-then-insert over push_warn_table, removing one row by warn_id from column 0 when
    * 100 or more rows exist.
    */
   public synchronized void insertWarn(WarnMessage warn) {
      this.acquire();
      this.db = this.getWritableDb();
      this.cursor = this.db.query("push_warn_table", (String[])null, (String)null, (String[])null, (String)null, (String)null, (String)null);
      if(this.cursor != null && this.cursor.getCount() >= 100 && this.cursor.moveToFirst()) {
         this.db.delete("push_warn_table", "warn_id = ?", new String[]{this.cursor.getString(0)});
      }

      ContentValues values = new ContentValues();
      values.put("warn_message_id", Integer.valueOf(warn.messageId));
      values.put("warn_name", warn.name);
      values.put("warn_code", warn.code);
      values.put("warn_message", warn.message);
      values.put("warn_time", Long.valueOf(warn.time));
      values.put("phone", warn.phone);
      this.db.insert("push_warn_table", (String)null, values);
      this.release();
   }

   /**
    * True only when the YSXY key holds exactly 1. A missing key reads as 0, so the default is
    * false. It goes through getInstance rather than this, which is the same object whenever this
    * is the shared instance.
    */
   public boolean isFlagSet() {
      return getInstance().getIntOrDefault("YSXY", 0) == 1;
   }

   /**
    * Records that itemId was read, trims that news type to its newest 300 marks and then announces
    * the change. The upsert matches on item_id alone, so marking an id that already has a row
    * under another news type moves that row to newsType with the new time instead of adding a
    * second row.
    */
   public void markRead(int newsType, String itemId, int time) {
      this.acquire();
      ContentValues values = new ContentValues();
      values.put("news_type", Integer.valueOf(newsType));
      values.put("item_id", itemId);
      values.put("time", Integer.valueOf(time));
      this.db = this.helper.getWritableDatabase();
      // update changes every row with this item_id; insert runs only when none existed.
      if(this.db.update("read_marks", values, "item_id=?", new String[]{itemId}) == 0) {
         this.db.insert("read_marks", (String)null, values);
      }

      // trimReadMarks acquires and releases on its own; because this method still holds its count,
      // that inner release only lowers the count and does not queue the close.
      this.trimReadMarks(this.db, newsType);
      this.release();
      // The event is posted after the write and the release, so a listener that reacts by calling
      // isRead finds the new row.
      EventBus.post(new NewsReadEvent(itemId));
   }

   /**
    * True when at least one mark matches both newsType and itemId. markRead matches on item_id
    * alone, but this check also needs the type to agree. Any exception, such as a failure to open
    * the file, yields false. The count is taken before the local cursor is closed, and the shared
    * cursor field is left untouched.
    */
   public boolean isRead(int newsType, String itemId) {
      try {
         this.acquire();
         String[] args = new String[]{String.valueOf(newsType), itemId};
         this.db = this.helper.getReadableDatabase();
         Cursor marks = this.db.query("read_marks", (String[])null, "news_type = ? and item_id = ?", args, (String)null, (String)null, (String)null, (String)null);
         if(marks != null) {
            marks.moveToFirst();
            int count = marks.getCount();
            marks.close();
            return count > 0;
         }
      } catch (Exception e) {
         ;
      } finally {
         this.release();
      }

      return false;
   }

   // keeps only the newest 300 read marks of the given type
   public synchronized void trimReadMarks(SQLiteDatabase database, int newsType) {
      // Takes its own count even when called from markRead, so it can also be called alone with a
      // connection from elsewhere; it adopts that connection as db so that release tests the same
      // object.
      this.acquire();
      this.db = database;
      // The number of marks of this type is learned by loading them into a cursor and reading
      // getCount.
      this.cursor = database.query("read_marks", (String[])null, "news_type =?", new String[]{String.valueOf(newsType)}, (String)null, (String)null, (String)null);
      if(this.cursor != null) {
         int count = this.cursor.getCount();
         // Example: with 305 marks of type 2, the subquery selects the 300 _id values with the
         // largest time and the DELETE removes the other 5. Among marks with equal time, SQLite
         // decides which fall inside the 300. newsType is an int, so concatenating it puts only
         // digits and an optional minus sign into the statement.
         if(count > 300) {
            String statement = "DELETE FROM read_marks WHERE news_type = " + newsType + " and _id NOT IN  (SELECT _id FROM read_marks where news_type = " + newsType;
            // LIMIT belongs to the inner SELECT: it limits which ids are kept, not how many rows
            // are deleted.
            String fullStatement = statement + " ORDER BY time DESC LIMIT 300)";
            this.db.execSQL(fullStatement);
         } else {
            String message = ">>> RmsAdapter type " + newsType + " items number: " + count;
         }
      }

      this.release();
   }

   /**
    * Lists every row of push_all_table whatever its phone, newest all_push_time first by text
    * order. There is no catch, so an exception from the query or a read reaches the caller after
    * release runs in finally, instead of yielding a partial list.
    */
   public synchronized List<MessageItem> getAllPushes() {
      this.acquire();
      this.db = this.getReadableDb();
      List<MessageItem> list = new ArrayList<>();

      try {
         this.cursor = this.db.query("push_all_table", (String[])null, (String)null, (String[])null, (String)null, (String)null, "all_push_time DESC");
         if(this.cursor != null) {
            for(boolean hasRow = this.cursor.moveToFirst(); hasRow; hasRow = this.cursor.moveToNext()) {
               MessageItem item = new MessageItem();
               // Positions 1 to 8 are all_message_id, all_mesage_type, all_mesage_son_type,
               // all_res, all_ct, all_push_time, all_des and all_exp; the remaining fields are
               // read by name.
               item.messageId = this.cursor.getInt(1);
               item.messageType = this.cursor.getInt(2);
               item.subType = this.cursor.getInt(3);
               item.res = this.cursor.getString(4);
               item.ct = this.cursor.getString(5);

               try {
                  item.pushTime = Long.parseLong(this.cursor.getString(6));
               } catch (NumberFormatException e) {
                  ;
               }

               item.des = this.cursor.getString(7);
               item.exp = this.cursor.getString(8);

               try {
                  // all_isread, all_title and phone are looked up by name, so their position in
                  // the table does not matter. An unreadable all_isread falls back to 1, a missing
                  // title to an empty string.
                  item.isRead = this.cursor.getInt(this.cursor.getColumnIndex("all_isread"));
               } catch (Exception e) {
                  item.isRead = 1;
               }

               try {
                  item.title = this.cursor.getString(this.cursor.getColumnIndex("all_title"));
               } catch (Exception e) {
                  item.title = "";
               }

               try {
                  item.phone = this.cursor.getString(this.cursor.getColumnIndex("phone"));
               } catch (Exception e) {
                  item.phone = "";
               }

               list.add(item);
            }
         }
      } finally {
         this.release();
      }

      return list;
   }

   /**
    * Same row mapping as getAllPushes, limited to rows whose phone equals the argument; rows with
    * a NULL phone never match '= ?'. Exceptions are swallowed here, so a failure partway returns
    * the items read before it. A null phone is rejected by Android as a null bind argument, which
    * the catch turns into an empty list.
    */
   public synchronized List<MessageItem> getAllPushesByPhone(String phone) {
      this.acquire();
      this.db = this.getReadableDb();
      List<MessageItem> list = new ArrayList<>();
      String[] args = new String[]{phone};

      try {
         this.cursor = this.db.query("push_all_table", (String[])null, "phone = ?", args, (String)null, (String)null, "all_push_time DESC");
         if(this.cursor != null) {
            for(boolean hasRow = this.cursor.moveToFirst(); hasRow; hasRow = this.cursor.moveToNext()) {
               MessageItem item = new MessageItem();
               item.messageId = this.cursor.getInt(1);
               item.messageType = this.cursor.getInt(2);
               item.subType = this.cursor.getInt(3);
               item.res = this.cursor.getString(4);
               item.ct = this.cursor.getString(5);

               try {
                  item.pushTime = Long.parseLong(this.cursor.getString(6));
               } catch (NumberFormatException e) {
                  ;
               }

               item.des = this.cursor.getString(7);
               item.exp = this.cursor.getString(8);

               try {
                  item.isRead = this.cursor.getInt(this.cursor.getColumnIndex("all_isread"));
               } catch (Exception e) {
                  item.isRead = 1;
               }

               try {
                  item.title = this.cursor.getString(this.cursor.getColumnIndex("all_title"));
               } catch (Exception e) {
                  item.title = "";
               }

               try {
                  item.phone = this.cursor.getString(this.cursor.getColumnIndex("phone"));
               } catch (Exception e) {
                  item.phone = "";
               }

               list.add(item);
            }
         }
      } catch (Exception e) {
         ;
      } finally {
         this.release();
      }

      return list;
   }

   /**
    * Synchronized, like the other readers. Selects rows of this phone whose all_isread equals 1,
    * newest first. 1 is also the value a row gets in the list when its column cannot be read.
    */
   public synchronized List<MessageItem> getUnreadPushes(String phone) {
      this.acquire();
      this.db = this.getReadableDb();
      List<MessageItem> list = new ArrayList<>();
      // The phone comes first to match the order of the two placeholders. "1" is bound as text;
      // against the INTEGER column all_isread SQLite converts it to the number 1 before comparing.
      String[] args = new String[]{phone, "1"};

      try {
         // As in getAllPushes, no catch is present, so an exception reaches the caller after
         // release.
         this.cursor = this.db.query("push_all_table", (String[])null, "phone = ? and all_isread = ?", args, (String)null, (String)null, "all_push_time DESC");
         if(this.cursor != null) {
            for(boolean hasRow = this.cursor.moveToFirst(); hasRow; hasRow = this.cursor.moveToNext()) {
               MessageItem item = new MessageItem();
               item.messageId = this.cursor.getInt(1);
               item.messageType = this.cursor.getInt(2);
               item.subType = this.cursor.getInt(3);
               item.res = this.cursor.getString(4);
               item.ct = this.cursor.getString(5);

               try {
                  item.pushTime = Long.parseLong(this.cursor.getString(6));
               } catch (NumberFormatException e) {
                  ;
               }

               item.des = this.cursor.getString(7);
               item.exp = this.cursor.getString(8);

               try {
                  item.isRead = this.cursor.getInt(this.cursor.getColumnIndex("all_isread"));
               } catch (Exception e) {
                  item.isRead = 1;
               }

               try {
                  item.title = this.cursor.getString(this.cursor.getColumnIndex("all_title"));
               } catch (Exception e) {
                  item.title = "";
               }

               try {
                  item.phone = this.cursor.getString(this.cursor.getColumnIndex("phone"));
               } catch (Exception e) {
                  item.phone = "";
               }

               list.add(item);
            }
         }
      } finally {
         this.release();
      }

      return list;
   }

   /**
    * Pages through one category table, newest mesage_push_time first. offset and count both 0
    * means no LIMIT; otherwise the limit string "offset,count" uses SQLite's LIMIT skip,take form,
    * so offset 20 with count 10 gives rows 21 to 30 of the ordering. Offset 5 with count 0 gives
    * "5,0" and therefore no rows. Exceptions reach the caller after release.
    */
   public synchronized List<MessageItem> getMessagesByType(int messageType, int offset, int count) {
      this.acquire();
      this.db = this.getReadableDb();
      String table;
      switch(messageType) {
      case 11:
         table = "push_investment_secretary_table";
         break;
      case 12:
         table = "push_trading_assistant_table";
         break;
      case 13:
         table = "push_new_tips_table";
         break;
      case 14:
         table = "push_system_news_table";
         break;
      default:
         table = "";
         break;
      }

      List<MessageItem> list = new ArrayList<>();

      try {
         // Only the pair 0 and 0 means "all rows"; offset 0 with count 10 still goes through the
         // limit form as "0,10" and returns the first ten.
         if(offset == 0 && count == 0) {
            this.cursor = this.db.query(table, (String[])null, (String)null, (String[])null, (String)null, (String)null, "mesage_push_time DESC");
         } else {
            this.cursor = this.db.query(table, (String[])null, (String)null, (String[])null, (String)null, (String)null, "mesage_push_time DESC", offset + "," + count);
         }

         if(this.cursor != null) {
            for(boolean hasRow = this.cursor.moveToFirst(); hasRow; hasRow = this.cursor.moveToNext()) {
               MessageItem item = new MessageItem();
               item.messageId = this.cursor.getInt(1);
               item.messageType = this.cursor.getInt(2);
               item.subType = this.cursor.getInt(3);
               item.res = this.cursor.getString(4);
               item.ct = this.cursor.getString(5);

               try {
                  item.pushTime = Long.parseLong(this.cursor.getString(6));
               } catch (NumberFormatException e) {
                  ;
               }

               item.des = this.cursor.getString(7);
               item.exp = this.cursor.getString(8);

               try {
                  // The category tables use mesage_isread and mesage_title rather than the all_
                  // names of push_all_table; unreadable columns fall back to 1 and an empty title.
                  item.isRead = this.cursor.getInt(this.cursor.getColumnIndex("mesage_isread"));
               } catch (Exception e) {
                  item.isRead = 1;
               }

               try {
                  item.title = this.cursor.getString(this.cursor.getColumnIndex("mesage_title"));
               } catch (Exception e) {
                  item.title = "";
               }

               try {
                  item.phone = this.cursor.getString(this.cursor.getColumnIndex("phone"));
               } catch (Exception e) {
                  item.phone = "";
               }

               list.add(item);
            }
         }
      } finally {
         this.release();
      }

      return list;
   }

   /**
    * Every public push, newest first. Exceptions are swallowed, so the caller receives whatever
    * was read before the failure, possibly an empty list.
    */
   public synchronized List<PublicPushMessage> getPublicPushes() {
      this.acquire();
      this.db = this.getReadableDb();
      List<PublicPushMessage> list = new ArrayList<>();

      try {
         this.cursor = this.db.query("push_public_table", (String[])null, (String)null, (String[])null, (String)null, (String)null, "public_push_time DESC");
         if(this.cursor != null) {
            for(boolean hasRow = this.cursor.moveToFirst(); hasRow; hasRow = this.cursor.moveToNext()) {
               PublicPushMessage message = new PublicPushMessage();
               message.messageId = this.cursor.getInt(1);
               message.name = this.cursor.getString(2);
               message.code = this.cursor.getString(3);
               message.type = (byte)this.cursor.getInt(4);
               message.param = this.cursor.getString(5);
               message.message = this.cursor.getString(6);

               try {
                  message.pushTime = Long.parseLong(this.cursor.getString(7));
               } catch (NumberFormatException e) {
                  ;
               }

               try {
                  message.phone = this.cursor.getString(this.cursor.getColumnIndex("phone"));
               } catch (Exception e) {
                  message.phone = "";
               }

               list.add(message);
            }
         }
      } catch (Exception e) {
         ;
      } finally {
         this.release();
      }

      return list;
   }

   /**
    * Public pushes whose public_type equals type. The byte is bound as its decimal text, so -1
    * goes in as "-1" and is compared numerically against the INTEGER column.
    */
   public synchronized List<PublicPushMessage> getPublicPushesByType(byte type) {
      this.acquire();
      this.db = this.getReadableDb();
      List<PublicPushMessage> list = new ArrayList<>();
      String[] args = new String[]{String.valueOf(type)};

      try {
         this.cursor = this.db.query("push_public_table", (String[])null, "public_type = ?", args, (String)null, (String)null, "public_push_time DESC");
         if(this.cursor != null) {
            for(boolean hasRow = this.cursor.moveToFirst(); hasRow; hasRow = this.cursor.moveToNext()) {
               PublicPushMessage message = new PublicPushMessage();
               message.messageId = this.cursor.getInt(1);
               message.name = this.cursor.getString(2);
               message.code = this.cursor.getString(3);
               message.type = (byte)this.cursor.getInt(4);
               message.param = this.cursor.getString(5);
               message.message = this.cursor.getString(6);

               try {
                  message.pushTime = Long.parseLong(this.cursor.getString(7));
               } catch (NumberFormatException e) {
                  ;
               }

               try {
                  message.phone = this.cursor.getString(this.cursor.getColumnIndex("phone"));
               } catch (Exception e) {
                  message.phone = "";
               }

               list.add(message);
            }
         }
      } catch (Exception e) {
         ;
      } finally {
         this.release();
      }

      return list;
   }

   /**
    * Rows whose public_type differs from type. A row with NULL public_type matches neither '= ?'
    * nor '<> ?', so it appears in neither this list nor that of getPublicPushesByType.
    */
   public synchronized List<PublicPushMessage> getPublicPushesExcludingType(byte type) {
      this.acquire();
      this.db = this.getReadableDb();
      List<PublicPushMessage> list = new ArrayList<>();
      String[] args = new String[]{String.valueOf(type)};

      try {
         this.cursor = this.db.query("push_public_table", (String[])null, "public_type <> ?", args, (String)null, (String)null, "public_push_time DESC");
         if(this.cursor != null) {
            for(boolean hasRow = this.cursor.moveToFirst(); hasRow; hasRow = this.cursor.moveToNext()) {
               PublicPushMessage message = new PublicPushMessage();
               message.messageId = this.cursor.getInt(1);
               message.name = this.cursor.getString(2);
               message.code = this.cursor.getString(3);
               message.type = (byte)this.cursor.getInt(4);
               message.param = this.cursor.getString(5);
               message.message = this.cursor.getString(6);

               try {
                  message.pushTime = Long.parseLong(this.cursor.getString(7));
               } catch (NumberFormatException e) {
                  ;
               }

               try {
                  message.phone = this.cursor.getString(this.cursor.getColumnIndex("phone"));
               } catch (Exception e) {
                  message.phone = "";
               }

               list.add(message);
            }
         }
      } catch (Exception e) {
         ;
      } finally {
         this.release();
      }

      return list;
   }

   /**
    * All templates of one messageType across every phone, newest template_time first. Exceptions
    * reach the caller after release.
    */
   public synchronized List<SelfStockMessage> getTemplatesByType(int messageType) {
      this.acquire();
      this.db = this.getReadableDb();
      List<SelfStockMessage> list = new ArrayList<>();
      String[] args = new String[]{String.valueOf(messageType)};

      try {
         this.cursor = this.db.query("push_template_table", (String[])null, "template_message_type = ?", args, (String)null, (String)null, "template_time DESC");
         if(this.cursor != null) {
            for(boolean hasRow = this.cursor.moveToFirst(); hasRow; hasRow = this.cursor.moveToNext()) {
               SelfStockMessage message = new SelfStockMessage();
               message.messageId = this.cursor.getInt(1);
               message.redirect = this.cursor.getString(2);
               message.type = this.cursor.getInt(3);
               message.url = this.cursor.getString(4);
               message.code = this.cursor.getString(5);
               message.message = this.cursor.getString(6);
               message.messageType = this.cursor.getInt(7);

               try {
                  message.time = Long.parseLong(this.cursor.getString(8));
               } catch (NumberFormatException e) {
                  ;
               }

               try {
                  message.phone = this.cursor.getString(this.cursor.getColumnIndex("phone"));
               } catch (Exception e) {
                  message.phone = "";
               }

               list.add(message);
            }
         }
      } finally {
         this.release();
      }

      return list;
   }

   /**
    * Adds a phone filter to getTemplatesByType. In the selection "?and" the placeholder and the
    * keyword are separate tokens to SQLite, so it parses as template_message_type = ? and phone =
    * ?, and the arguments bind in that order.
    */
   public synchronized List<SelfStockMessage> getTemplatesByTypeAndPhone(int messageType, String phone) {
      this.acquire();
      this.db = this.getReadableDb();
      List<SelfStockMessage> list = new ArrayList<>();
      String[] args = new String[]{String.valueOf(messageType), phone};

      try {
         this.cursor = this.db.query("push_template_table", (String[])null, "template_message_type = ?and phone = ?", args, (String)null, (String)null, "template_time DESC");
         if(this.cursor != null) {
            for(boolean hasRow = this.cursor.moveToFirst(); hasRow; hasRow = this.cursor.moveToNext()) {
               SelfStockMessage message = new SelfStockMessage();
               message.messageId = this.cursor.getInt(1);
               message.redirect = this.cursor.getString(2);
               message.type = this.cursor.getInt(3);
               message.url = this.cursor.getString(4);
               message.code = this.cursor.getString(5);
               message.message = this.cursor.getString(6);
               message.messageType = this.cursor.getInt(7);

               try {
                  message.time = Long.parseLong(this.cursor.getString(8));
               } catch (NumberFormatException e) {
                  ;
               }

               try {
                  message.phone = this.cursor.getString(this.cursor.getColumnIndex("phone"));
               } catch (Exception e) {
                  message.phone = "";
               }

               list.add(message);
            }
         }
      } finally {
         this.release();
      }

      return list;
   }

   /**
    * Every warning of every phone, newest warn_time first by text order; exceptions reach the
    * caller after release.
    */
   public synchronized List<WarnMessage> getWarns() {
      this.acquire();
      this.db = this.getReadableDb();
      List<WarnMessage> list = new ArrayList<>();

      try {
         this.cursor = this.db.query("push_warn_table", (String[])null, (String)null, (String[])null, (String)null, (String)null, "warn_time DESC");
         if(this.cursor != null) {
            for(boolean hasRow = this.cursor.moveToFirst(); hasRow; hasRow = this.cursor.moveToNext()) {
               WarnMessage warn = new WarnMessage();
               warn.messageId = this.cursor.getInt(1);
               warn.name = this.cursor.getString(2);
               warn.code = this.cursor.getString(3);
               warn.message = this.cursor.getString(4);

               try {
                  warn.time = Long.parseLong(this.cursor.getString(5));
               } catch (NumberFormatException e) {
                  ;
               }

               try {
                  warn.phone = this.cursor.getString(this.cursor.getColumnIndex("phone"));
               } catch (Exception e) {
                  warn.phone = "";
               }

               list.add(warn);
            }
         }
      } finally {
         this.release();
      }

      return list;
   }

   /**
    * Warnings of one phone only; rows whose phone is NULL are not returned.
    */
   public synchronized List<WarnMessage> getWarnsByPhone(String phone) {
      this.acquire();
      this.db = this.getReadableDb();
      List<WarnMessage> list = new ArrayList<>();
      String[] args = new String[]{phone};

      try {
         this.cursor = this.db.query("push_warn_table", (String[])null, "phone = ?", args, (String)null, (String)null, "warn_time DESC");
         if(this.cursor != null) {
            for(boolean hasRow = this.cursor.moveToFirst(); hasRow; hasRow = this.cursor.moveToNext()) {
               WarnMessage warn = new WarnMessage();
               warn.messageId = this.cursor.getInt(1);
               warn.name = this.cursor.getString(2);
               warn.code = this.cursor.getString(3);
               warn.message = this.cursor.getString(4);

               try {
                  warn.time = Long.parseLong(this.cursor.getString(5));
               } catch (NumberFormatException e) {
                  ;
               }

               try {
                  warn.phone = this.cursor.getString(this.cursor.getColumnIndex("phone"));
               } catch (Exception e) {
                  warn.phone = "";
               }

               list.add(warn);
            }
         }
      } finally {
         this.release();
      }

      return list;
   }

   /**
    * Loads the self_stock rows of one self_type into a Vector. Only the type "0" gets an ORDER BY
    * (ping_top ascending); other types come in the order SQLite returns them. Each row is inserted
    * at index 0, which reverses the cursor order: for rows A, B and C with ping_top 0, 0 and 1,
    * the cursor yields A, B, C and the vector ends as C, B, A, so rows with ping_top 1 come first.
    */
   public synchronized Vector<SelfStock> getSelfStocks(String selfType) {
      this.acquire();
      this.db = this.getReadableDb();
      // String.valueOf(0) is "0", so this compares against the text argument rather than a number.
      String orderBy = String.valueOf(0).equals(selfType) ? "ping_top ASC" : null;
      String[] args = new String[]{selfType};
      Vector<SelfStock> stocks = new Vector<>();

      try {
         this.cursor = this.db.query("self_stock", (String[])null, "self_type = ?", args, (String)null, (String)null, orderBy, (String)null);
         if(this.cursor != null) {
            for(boolean hasRow = this.cursor.moveToFirst(); hasRow; hasRow = this.cursor.moveToNext()) {
               // Columns 1 to 12 go to the constructor in table order: name, code, type, decf_len,
               // close_price, latest_price, loan, bulletin, self_type, trade_volumn, trade_numbers
               // and ping_top; loan and ping_top become booleans by testing for non-zero.
               // self_stock_id at 0 is not read.
               SelfStock stock = new SelfStock(this.cursor.getString(1), this.cursor.getString(2), this.cursor.getInt(3), this.cursor.getInt(4), this.cursor.getInt(5), this.cursor.getInt(6), this.cursor.getInt(7) != 0, this.cursor.getInt(8), this.cursor.getInt(9), this.cursor.getInt(10), this.cursor.getInt(11), this.cursor.getInt(12) != 0);
               stocks.add(0, stock);
            }
         }
      } finally {
         this.release();
      }

      return stocks;
   }

   /**
    * True when at least one dzh_table row has this key, false when none does or the query throws.
    * The count is read before finally runs release and closes the cursor.
    */
   public synchronized boolean hasKey(String key) {
      try {
         this.acquire();
         this.db = this.helper.getWritableDatabase();
         this.cursor = this.db.rawQuery("select * from dzh_table where key=?", new String[]{key});
         return this.cursor.getCount() > 0;
      } catch (Exception e) {
         return false;
      } finally {
         this.release();
      }
   }

   /**
    * Undoes one acquire and closes the shared cursor. The count is lowered only while db is
    * non-null and open; when the file is already closed this call leaves the count unchanged.
    * Reaching zero or below resets it to 0 and queues the close rather than closing at once, so a
    * burst of calls reuses one connection. The cursor is closed on each call, even while other
    * callers still hold counts, so callers copy all values out before calling release.
    */
   public final synchronized void release() {
      SQLiteDatabase database = this.db;
      if(database != null && database.isOpen() && this.openCount.decrementAndGet() <= 0) {
         // Example: with the count at 1, one call decrements to 0, resets to 0 and queues the
         // close; with the count at 2 it decrements to 1 and queues nothing.
         this.openCount.set(0);
         this.scheduleClose();
      }

      Cursor current = this.cursor;
      if(current != null) {
         try {
            current.close();
            // The field is cleared only after close succeeds; an exception from close is ignored
            // and leaves the reference as it was.
            this.cursor = null;
         } catch (Exception e) {
            ;
         }
      }
   }

   // closes the database 3 seconds after the last release
   public final void scheduleClose() {
      // Removing the pending message first restarts the timer: releases at 0 s and at 2 s leave
      // one close due at 5 s, not two closes.
      this.handler.removeMessages(0);
      this.handler.sendEmptyMessageDelayed(0, 3000L);
   }

   /**
    * The change test reads the stored value before putInt writes the new one, so
    * TradeHelper.onFlagChanged is called only when the stored YSXY value actually flips. The value
    * is then stored as 1 or 0, and NetworkMonitor is refreshed afterwards whether or not it
    * changed.
    */
   public void setFlag(boolean enabled) {
      if(this.isFlagSet() != enabled) {
         TradeHelper.onFlagChanged();
      }

      getInstance().putInt("YSXY", enabled?1:0);
      NetworkMonitor.getInstance().refresh();
   }

   /**
    * Sets all_push_time on every push_all_table row carrying this message id; when no row matches,
    * nothing changes and nothing is inserted.
    */
   public void updateAllPushTime(MessageItem item) {
      this.acquire();
      this.db = this.getWritableDb();
      ContentValues values = new ContentValues();
      values.put("all_push_time", Long.valueOf(item.pushTime));
      String[] args = new String[]{String.valueOf(item.messageId)};
      this.db.update("push_all_table", values, "all_message_id = ?", args);
      this.release();
   }

   /**
    * Uses the same 11 to 14 mapping as insertMessage, then writes mesage_isread on the rows whose
    * message_id, the id taken from the message rather than the mesage_id row key, equals
    * item.messageId.
    */
   public void updateMessageRead(MessageItem item) {
      this.acquire();
      this.db = this.getWritableDb();
      String table;
      switch(item.messageType) {
      case 11:
         table = "push_investment_secretary_table";
         break;
      case 12:
         table = "push_trading_assistant_table";
         break;
      case 13:
         table = "push_new_tips_table";
         break;
      case 14:
         table = "push_system_news_table";
         break;
      default:
         table = "";
         break;
      }

      ContentValues values = new ContentValues();
      values.put("mesage_isread", Integer.valueOf(item.isRead));
      String[] args = new String[]{String.valueOf(item.messageId)};
      this.db.update(table, values, "message_id = ?", args);
      this.release();
   }

   /**
    * The row is matched on both template_message_type and template_message_id, so the same id
    * stored under another type keeps its time.
    */
   public void updateTemplateTime(SelfStockMessage message) {
      this.acquire();
      this.db = this.getWritableDb();
      String[] args = new String[]{String.valueOf(message.messageType), String.valueOf(message.messageId)};
      ContentValues values = new ContentValues();
      values.put("template_time", Long.valueOf(message.time));
      this.db.update("push_template_table", values, "template_message_type = ? and " + "template_message_id" + " = ?", args);
      this.release();
   }

   /**
    * Writes isRead to every push_all_table row whose all_message_id equals messageId; a value of 1
    * written here is what getUnreadPushes selects.
    */
   public void updateAllRead(int messageId, int isRead) {
      this.acquire();
      this.db = this.getWritableDb();
      ContentValues values = new ContentValues();
      values.put("all_isread", Integer.valueOf(isRead));
      String[] args = new String[]{String.valueOf(messageId)};
      this.db.update("push_all_table", values, "all_message_id = ?", args);
      this.release();
   }

   /**
    * Updates the self_stock rows whose code equals the stock's code and never inserts, so a code
    * with no row changes nothing. self_type and code are not rewritten, and bulletin is set to 0
    * on every save. Booleans are bound as 1 or 0, which getSelfStocks turns back into booleans
    * with != 0.
    */
   public void saveSelfStock(SelfStock stock) {
      this.acquire();
      this.db = this.getWritableDb();
      ContentValues values = new ContentValues();
      values.put("name", stock.getName());
      values.put("type", Integer.valueOf(stock.getType()));
      values.put("decf_len", Integer.valueOf(stock.getDecLen()));
      values.put("close_price", Integer.valueOf(stock.getClosePrice()));
      values.put("latest_price", Integer.valueOf(stock.getLatestPrice()));
      values.put("loan", Boolean.valueOf(stock.isLoan()));
      values.put("bulletin", Integer.valueOf(0));
      values.put("trade_volumn", Integer.valueOf(stock.getTradeVolumn()));
      values.put("trade_numbers", Integer.valueOf(stock.getTradeNumbers()));
      values.put("ping_top", Boolean.valueOf(stock.getPingTop()));
      String[] args = new String[]{stock.getCode()};
      this.db.update("self_stock", values, "code = ?", args);
      this.release();
   }

   /**
    * Defines the tables of the file and how a file with an older stored version is brought up to
    * the version given in the constructor. onCreate builds every table for a new file; onUpgrade
    * runs instead when the stored version is lower. SQLiteOpenHelper runs either one inside a
    * transaction before handing out the first connection.
    */
   public class DatabaseHelper extends SQLiteOpenHelper {
      public DatabaseHelper(Context context) {
         // 9 is compared against the version stored in the file; a file with a lower number is
         // passed to onUpgrade with newVersion 9.
         super(context, "AJZQDAZHIHUI", (SQLiteDatabase.CursorFactory)null, 9);
      }

      /**
       * Runs once, for a file that has no tables yet. Each of the fifteen statements creates one
       * table; the four category message tables share a single layout keyed by mesage_id.
       */
      public void onCreate(SQLiteDatabase database) {
         // key has no UNIQUE constraint, so the put methods depend on update-then-insert to keep
         // one row per key.
         database.execSQL("create table dzh_table (_id integer primary key autoincrement, key text not null, data text not null);");
         database.execSQL("create table read_marks (_id integer primary key autoincrement, news_type integer, item_id text, time integer );");
         database.execSQL("create table IF NOT EXISTS lottery(_id INTEGER PRIMARY KEY AUTOINCREMENT, gametype INTEGER NOT NULL, playtype TEXT NOT NULL, number TEXT NOT NULL, amount INTEGER NOT NULL)");
         // ping_top is the last column, which getSelfStocks reads at position 12.
         database.execSQL("create table IF NOT EXISTS self_stock(self_stock_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,code TEXT NOT NULL,type INTEGER,decf_len INTEGER,close_price INTEGER,latest_price INTEGER,loan INTEGER,bulletin INTEGER,self_type INTEGER,trade_volumn INTEGER,trade_numbers INTEGER,ping_top INTEGER)");
         database.execSQL("create table IF NOT EXISTS push_public_table(public_id INTEGER PRIMARY KEY AUTOINCREMENT, public_message_id INTEGER NOT NULL,public_name TEXT,public_code TEXT,public_type INTEGER,public_param TEXT,pubic_message TEXT,public_push_time TEXT, phone TEXT)");
         database.execSQL("create table IF NOT EXISTS push_warn_table(warn_id INTEGER PRIMARY KEY AUTOINCREMENT, warn_message_id INTEGER NOT NULL,warn_name TEXT,warn_code TEXT,warn_message TEXT,warn_time TEXT,phone TEXT)");
         database.execSQL("create table IF NOT EXISTS push_template_table(template_id INTEGER PRIMARY KEY AUTOINCREMENT, template_message_id INTEGER,template_redirect TEXT,template_type TEXT,template_url TEXT,template_code TEXT,template_message TEXT,template_message_type INTEGER,template_time TEXT,phone TEXT)");
         database.execSQL("create table IF NOT EXISTS offline_capital(id INTEGER PRIMARY KEY AUTOINCREMENT, quanshang_name TEXT,name TEXT,code TEXT NOT NULL,cost TEXT,amount INTEGER,available_amount INTEGER,type INTEGER,profitorloss TEXT,profitorloss_deviation TEXT)");
         database.execSQL("create table IF NOT EXISTS offline_entrust(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,entrust_state TEXT,entrust_time TEXT, entrust_account TEXT ,keyongzijin TEXT ,dangriyingkui_deviation TEXT ,dangriyingkui_deviation_type TEXT )");
         database.execSQL("create table IF NOT EXISTS offline_drcj(id INTEGER PRIMARY KEY AUTOINCREMENT, buy_or_sell TEXT,name TEXT,price TEXT, amount TEXT ,code TEXT )");
         // all_isread, all_title and phone exist here from the start; older files receive them
         // through the ALTER statements in onUpgrade.
         database.execSQL("create table IF NOT EXISTS push_all_table(all_id INTEGER PRIMARY KEY AUTOINCREMENT, all_message_id INTEGER NOT NULL,all_mesage_type INTEGER,all_mesage_son_type INTEGER,all_res TEXT,all_ct TEXT,all_push_time TEXT,all_des TEXT,all_exp TEXT,all_isread INTEGER,all_title TEXT,phone TEXT)");
         database.execSQL("create table IF NOT EXISTS push_investment_secretary_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
         database.execSQL("create table IF NOT EXISTS push_trading_assistant_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
         database.execSQL("create table IF NOT EXISTS push_new_tips_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
         database.execSQL("create table IF NOT EXISTS push_system_news_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
      }

      /**
       * Chooses a branch by newVersion and then by oldVersion; each branch performs the whole jump
       * from that old version to the target in one step instead of chaining single-version steps.
       * A statement that throws rolls back the helper's transaction, so the stored version stays
       * as it was and the upgrade is attempted again on the next open.
       */
      public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
         if(newVersion == 9) {
            // Creates every table except dzh_table. read_marks is created without IF NOT EXISTS,
            // so this path requires that table to be absent.
            if(oldVersion == 1) {
               database.execSQL("create table read_marks (_id integer primary key autoincrement, news_type integer, item_id text, time integer );");
               database.execSQL("create table IF NOT EXISTS lottery(_id INTEGER PRIMARY KEY AUTOINCREMENT, gametype INTEGER NOT NULL, playtype TEXT NOT NULL, number TEXT NOT NULL, amount INTEGER NOT NULL)");
               database.execSQL("create table IF NOT EXISTS self_stock(self_stock_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,code TEXT NOT NULL,type INTEGER,decf_len INTEGER,close_price INTEGER,latest_price INTEGER,loan INTEGER,bulletin INTEGER,self_type INTEGER,trade_volumn INTEGER,trade_numbers INTEGER,ping_top INTEGER)");
               database.execSQL("create table IF NOT EXISTS push_public_table(public_id INTEGER PRIMARY KEY AUTOINCREMENT, public_message_id INTEGER NOT NULL,public_name TEXT,public_code TEXT,public_type INTEGER,public_param TEXT,pubic_message TEXT,public_push_time TEXT, phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_warn_table(warn_id INTEGER PRIMARY KEY AUTOINCREMENT, warn_message_id INTEGER NOT NULL,warn_name TEXT,warn_code TEXT,warn_message TEXT,warn_time TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_template_table(template_id INTEGER PRIMARY KEY AUTOINCREMENT, template_message_id INTEGER,template_redirect TEXT,template_type TEXT,template_url TEXT,template_code TEXT,template_message TEXT,template_message_type INTEGER,template_time TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS offline_capital(id INTEGER PRIMARY KEY AUTOINCREMENT, quanshang_name TEXT,name TEXT,code TEXT NOT NULL,cost TEXT,amount INTEGER,available_amount INTEGER,type INTEGER,profitorloss TEXT,profitorloss_deviation TEXT)");
               database.execSQL("create table IF NOT EXISTS offline_entrust(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,entrust_state TEXT,entrust_time TEXT, entrust_account TEXT ,keyongzijin TEXT ,dangriyingkui_deviation TEXT ,dangriyingkui_deviation_type TEXT )");
               database.execSQL("create table IF NOT EXISTS offline_drcj(id INTEGER PRIMARY KEY AUTOINCREMENT, buy_or_sell TEXT,name TEXT,price TEXT, amount TEXT ,code TEXT )");
               database.execSQL("create table IF NOT EXISTS push_all_table(all_id INTEGER PRIMARY KEY AUTOINCREMENT, all_message_id INTEGER NOT NULL,all_mesage_type INTEGER,all_mesage_son_type INTEGER,all_res TEXT,all_ct TEXT,all_push_time TEXT,all_des TEXT,all_exp TEXT,all_isread INTEGER,all_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_investment_secretary_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_trading_assistant_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_new_tips_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_system_news_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
            } else if(oldVersion == 2) {
               // From version 2 the branch expects read_marks and lottery to exist and creates the
               // rest; IF NOT EXISTS leaves any table already present as it is.
               database.execSQL("create table IF NOT EXISTS self_stock(self_stock_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,code TEXT NOT NULL,type INTEGER,decf_len INTEGER,close_price INTEGER,latest_price INTEGER,loan INTEGER,bulletin INTEGER,self_type INTEGER,trade_volumn INTEGER,trade_numbers INTEGER,ping_top INTEGER)");
               database.execSQL("create table IF NOT EXISTS push_public_table(public_id INTEGER PRIMARY KEY AUTOINCREMENT, public_message_id INTEGER NOT NULL,public_name TEXT,public_code TEXT,public_type INTEGER,public_param TEXT,pubic_message TEXT,public_push_time TEXT, phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_warn_table(warn_id INTEGER PRIMARY KEY AUTOINCREMENT, warn_message_id INTEGER NOT NULL,warn_name TEXT,warn_code TEXT,warn_message TEXT,warn_time TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_template_table(template_id INTEGER PRIMARY KEY AUTOINCREMENT, template_message_id INTEGER,template_redirect TEXT,template_type TEXT,template_url TEXT,template_code TEXT,template_message TEXT,template_message_type INTEGER,template_time TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS offline_capital(id INTEGER PRIMARY KEY AUTOINCREMENT, quanshang_name TEXT,name TEXT,code TEXT NOT NULL,cost TEXT,amount INTEGER,available_amount INTEGER,type INTEGER,profitorloss TEXT,profitorloss_deviation TEXT)");
               database.execSQL("create table IF NOT EXISTS offline_entrust(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,entrust_state TEXT,entrust_time TEXT, entrust_account TEXT ,keyongzijin TEXT ,dangriyingkui_deviation TEXT ,dangriyingkui_deviation_type TEXT )");
               database.execSQL("create table IF NOT EXISTS offline_drcj(id INTEGER PRIMARY KEY AUTOINCREMENT, buy_or_sell TEXT,name TEXT,price TEXT, amount TEXT ,code TEXT )");
               database.execSQL("create table IF NOT EXISTS push_all_table(all_id INTEGER PRIMARY KEY AUTOINCREMENT, all_message_id INTEGER NOT NULL,all_mesage_type INTEGER,all_mesage_son_type INTEGER,all_res TEXT,all_ct TEXT,all_push_time TEXT,all_des TEXT,all_exp TEXT,all_isread INTEGER,all_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_investment_secretary_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_trading_assistant_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_new_tips_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_system_news_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
            } else if(oldVersion == 3) {
               // self_stock gains ping_top by a rebuild: rename, create the new layout, copy,
               // drop. SELECT *, 0 appends 0 as ping_top to each old row, which requires the old
               // table to have exactly the first twelve columns in the same order.
               database.execSQL("ALTER TABLE self_stock RENAME TO self_stock_temp");
               database.execSQL("create table IF NOT EXISTS self_stock(self_stock_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,code TEXT NOT NULL,type INTEGER,decf_len INTEGER,close_price INTEGER,latest_price INTEGER,loan INTEGER,bulletin INTEGER,self_type INTEGER,trade_volumn INTEGER,trade_numbers INTEGER,ping_top INTEGER)");
               database.execSQL("INSERT INTO self_stock SELECT *, 0 from self_stock_temp");
               database.execSQL("DROP TABLE self_stock_temp");
               database.execSQL("create table IF NOT EXISTS offline_capital(id INTEGER PRIMARY KEY AUTOINCREMENT, quanshang_name TEXT,name TEXT,code TEXT NOT NULL,cost TEXT,amount INTEGER,available_amount INTEGER,type INTEGER,profitorloss TEXT,profitorloss_deviation TEXT)");
               database.execSQL("create table IF NOT EXISTS offline_entrust(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,entrust_state TEXT,entrust_time TEXT, entrust_account TEXT ,keyongzijin TEXT ,dangriyingkui_deviation TEXT ,dangriyingkui_deviation_type TEXT )");
               database.execSQL("create table IF NOT EXISTS offline_drcj(id INTEGER PRIMARY KEY AUTOINCREMENT, buy_or_sell TEXT,name TEXT,price TEXT, amount TEXT ,code TEXT )");
               database.execSQL("create table IF NOT EXISTS push_all_table(all_id INTEGER PRIMARY KEY AUTOINCREMENT, all_message_id INTEGER NOT NULL,all_mesage_type INTEGER,all_mesage_son_type INTEGER,all_res TEXT,all_ct TEXT,all_push_time TEXT,all_des TEXT,all_exp TEXT,all_isread INTEGER,all_title TEXT,phone TEXT)");
               // ADD COLUMN raises an error when the column already exists, so these lines require
               // the three tables to lack phone.
               database.execSQL("ALTER TABLE push_public_table ADD COLUMN phone TEXT");
               database.execSQL("ALTER TABLE push_warn_table ADD COLUMN phone TEXT");
               database.execSQL("ALTER TABLE push_template_table ADD COLUMN phone TEXT");
               database.execSQL("create table IF NOT EXISTS push_investment_secretary_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_trading_assistant_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_new_tips_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_system_news_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
            } else if(oldVersion == 4) {
               // A version 4 file is expected to have the rebuilt self_stock already, so this
               // branch starts with the offline tables.
               database.execSQL("create table IF NOT EXISTS offline_capital(id INTEGER PRIMARY KEY AUTOINCREMENT, quanshang_name TEXT,name TEXT,code TEXT NOT NULL,cost TEXT,amount INTEGER,available_amount INTEGER,type INTEGER,profitorloss TEXT,profitorloss_deviation TEXT)");
               database.execSQL("create table IF NOT EXISTS offline_entrust(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,entrust_state TEXT,entrust_time TEXT, entrust_account TEXT ,keyongzijin TEXT ,dangriyingkui_deviation TEXT ,dangriyingkui_deviation_type TEXT )");
               database.execSQL("create table IF NOT EXISTS offline_drcj(id INTEGER PRIMARY KEY AUTOINCREMENT, buy_or_sell TEXT,name TEXT,price TEXT, amount TEXT ,code TEXT )");
               database.execSQL("create table IF NOT EXISTS push_all_table(all_id INTEGER PRIMARY KEY AUTOINCREMENT, all_message_id INTEGER NOT NULL,all_mesage_type INTEGER,all_mesage_son_type INTEGER,all_res TEXT,all_ct TEXT,all_push_time TEXT,all_des TEXT,all_exp TEXT,all_isread INTEGER,all_title TEXT,phone TEXT)");
               database.execSQL("ALTER TABLE push_public_table ADD COLUMN phone TEXT");
               database.execSQL("ALTER TABLE push_warn_table ADD COLUMN phone TEXT");
               database.execSQL("ALTER TABLE push_template_table ADD COLUMN phone TEXT");
               database.execSQL("create table IF NOT EXISTS push_investment_secretary_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_trading_assistant_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_new_tips_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_system_news_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
            } else if(oldVersion == 5) {
               // From version 5 the branch adds push_all_table, the phone columns and the category
               // tables.
               database.execSQL("create table IF NOT EXISTS push_all_table(all_id INTEGER PRIMARY KEY AUTOINCREMENT, all_message_id INTEGER NOT NULL,all_mesage_type INTEGER,all_mesage_son_type INTEGER,all_res TEXT,all_ct TEXT,all_push_time TEXT,all_des TEXT,all_exp TEXT,all_isread INTEGER,all_title TEXT,phone TEXT)");
               database.execSQL("ALTER TABLE push_public_table ADD COLUMN phone TEXT");
               database.execSQL("ALTER TABLE push_warn_table ADD COLUMN phone TEXT");
               database.execSQL("ALTER TABLE push_template_table ADD COLUMN phone TEXT");
               database.execSQL("create table IF NOT EXISTS push_investment_secretary_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_trading_assistant_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_new_tips_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_system_news_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
            } else if(oldVersion == 6) {
               // These ALTER statements expect push_all_table to exist without all_isread,
               // all_title and phone.
               database.execSQL("ALTER TABLE push_all_table ADD COLUMN all_isread integer");
               database.execSQL("ALTER TABLE push_all_table ADD COLUMN all_title TEXT");
               database.execSQL("ALTER TABLE push_all_table ADD COLUMN phone TEXT");
               database.execSQL("ALTER TABLE push_public_table ADD COLUMN phone TEXT");
               database.execSQL("ALTER TABLE push_warn_table ADD COLUMN phone TEXT");
               database.execSQL("ALTER TABLE push_template_table ADD COLUMN phone TEXT");
               database.execSQL("create table IF NOT EXISTS push_investment_secretary_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_trading_assistant_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_new_tips_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_system_news_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
            } else if(oldVersion == 7) {
               // From version 7 the two push_all_table columns are added only when
               // TradeHelper.hasColumn reports them missing, and all_isread is added as TEXT here;
               // getInt still converts its values when reading. The phone columns below are added
               // unconditionally.
               if(!TradeHelper.hasColumn(database, "push_all_table", "all_isread")) {
                  database.execSQL("ALTER TABLE push_all_table ADD COLUMN all_isread TEXT");
               }

               if(!TradeHelper.hasColumn(database, "push_all_table", "all_title")) {
                  database.execSQL("ALTER TABLE push_all_table ADD COLUMN all_title TEXT");
               }

               database.execSQL("ALTER TABLE push_all_table ADD COLUMN phone TEXT");
               database.execSQL("ALTER TABLE push_public_table ADD COLUMN phone TEXT");
               database.execSQL("ALTER TABLE push_warn_table ADD COLUMN phone TEXT");
               database.execSQL("ALTER TABLE push_template_table ADD COLUMN phone TEXT");
               database.execSQL("ALTER TABLE push_investment_secretary_table ADD COLUMN phone TEXT");
               database.execSQL("ALTER TABLE push_trading_assistant_table ADD COLUMN phone TEXT");
               database.execSQL("ALTER TABLE push_new_tips_table ADD COLUMN phone TEXT");
               database.execSQL("ALTER TABLE push_system_news_table ADD COLUMN phone TEXT");
            } else if(oldVersion == 8) {
               // Each column added from version 8 is guarded by a hasColumn check, so this branch
               // also runs against files that already carry some of them.
               if(!TradeHelper.hasColumn(database, "push_all_table", "all_isread")) {
                  database.execSQL("ALTER TABLE push_all_table ADD COLUMN all_isread TEXT");
               }

               if(!TradeHelper.hasColumn(database, "push_all_table", "all_title")) {
                  database.execSQL("ALTER TABLE push_all_table ADD COLUMN all_title TEXT");
               }

               if(!TradeHelper.hasColumn(database, "push_all_table", "phone")) {
                  database.execSQL("ALTER TABLE push_all_table ADD COLUMN phone TEXT");
               }

               if(!TradeHelper.hasColumn(database, "push_public_table", "phone")) {
                  database.execSQL("ALTER TABLE push_public_table ADD COLUMN phone TEXT");
               }

               if(!TradeHelper.hasColumn(database, "push_warn_table", "phone")) {
                  database.execSQL("ALTER TABLE push_warn_table ADD COLUMN phone TEXT");
               }

               if(!TradeHelper.hasColumn(database, "push_template_table", "phone")) {
                  database.execSQL("ALTER TABLE push_template_table ADD COLUMN phone TEXT");
               }

               if(!TradeHelper.hasColumn(database, "push_investment_secretary_table", "phone")) {
                  database.execSQL("ALTER TABLE push_investment_secretary_table ADD COLUMN phone TEXT");
               }

               if(!TradeHelper.hasColumn(database, "push_trading_assistant_table", "phone")) {
                  database.execSQL("ALTER TABLE push_trading_assistant_table ADD COLUMN phone TEXT");
               }

               if(!TradeHelper.hasColumn(database, "push_new_tips_table", "phone")) {
                  database.execSQL("ALTER TABLE push_new_tips_table ADD COLUMN phone TEXT");
               }

               if(!TradeHelper.hasColumn(database, "push_system_news_table", "phone")) {
                  database.execSQL("ALTER TABLE push_system_news_table ADD COLUMN phone TEXT");
               }
            }
         } else if(newVersion == 8) {
            // The branches for targets 8, 7, 5, 4, 3 and 2 repeat the per-start-version steps,
            // each stopping at the schema of its target.
            if(oldVersion == 1) {
               database.execSQL("create table read_marks (_id integer primary key autoincrement, news_type integer, item_id text, time integer );");
               database.execSQL("create table IF NOT EXISTS lottery(_id INTEGER PRIMARY KEY AUTOINCREMENT, gametype INTEGER NOT NULL, playtype TEXT NOT NULL, number TEXT NOT NULL, amount INTEGER NOT NULL)");
               database.execSQL("create table IF NOT EXISTS self_stock(self_stock_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,code TEXT NOT NULL,type INTEGER,decf_len INTEGER,close_price INTEGER,latest_price INTEGER,loan INTEGER,bulletin INTEGER,self_type INTEGER,trade_volumn INTEGER,trade_numbers INTEGER,ping_top INTEGER)");
               database.execSQL("create table IF NOT EXISTS push_public_table(public_id INTEGER PRIMARY KEY AUTOINCREMENT, public_message_id INTEGER NOT NULL,public_name TEXT,public_code TEXT,public_type INTEGER,public_param TEXT,pubic_message TEXT,public_push_time TEXT, phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_warn_table(warn_id INTEGER PRIMARY KEY AUTOINCREMENT, warn_message_id INTEGER NOT NULL,warn_name TEXT,warn_code TEXT,warn_message TEXT,warn_time TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_template_table(template_id INTEGER PRIMARY KEY AUTOINCREMENT, template_message_id INTEGER,template_redirect TEXT,template_type TEXT,template_url TEXT,template_code TEXT,template_message TEXT,template_message_type INTEGER,template_time TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS offline_capital(id INTEGER PRIMARY KEY AUTOINCREMENT, quanshang_name TEXT,name TEXT,code TEXT NOT NULL,cost TEXT,amount INTEGER,available_amount INTEGER,type INTEGER,profitorloss TEXT,profitorloss_deviation TEXT)");
               database.execSQL("create table IF NOT EXISTS offline_entrust(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,entrust_state TEXT,entrust_time TEXT, entrust_account TEXT ,keyongzijin TEXT ,dangriyingkui_deviation TEXT ,dangriyingkui_deviation_type TEXT )");
               database.execSQL("create table IF NOT EXISTS offline_drcj(id INTEGER PRIMARY KEY AUTOINCREMENT, buy_or_sell TEXT,name TEXT,price TEXT, amount TEXT ,code TEXT )");
               database.execSQL("create table IF NOT EXISTS push_all_table(all_id INTEGER PRIMARY KEY AUTOINCREMENT, all_message_id INTEGER NOT NULL,all_mesage_type INTEGER,all_mesage_son_type INTEGER,all_res TEXT,all_ct TEXT,all_push_time TEXT,all_des TEXT,all_exp TEXT,all_isread INTEGER,all_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_investment_secretary_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_trading_assistant_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_new_tips_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_system_news_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
            } else if(oldVersion == 2) {
               database.execSQL("create table IF NOT EXISTS self_stock(self_stock_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,code TEXT NOT NULL,type INTEGER,decf_len INTEGER,close_price INTEGER,latest_price INTEGER,loan INTEGER,bulletin INTEGER,self_type INTEGER,trade_volumn INTEGER,trade_numbers INTEGER,ping_top INTEGER)");
               database.execSQL("create table IF NOT EXISTS push_public_table(public_id INTEGER PRIMARY KEY AUTOINCREMENT, public_message_id INTEGER NOT NULL,public_name TEXT,public_code TEXT,public_type INTEGER,public_param TEXT,pubic_message TEXT,public_push_time TEXT, phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_warn_table(warn_id INTEGER PRIMARY KEY AUTOINCREMENT, warn_message_id INTEGER NOT NULL,warn_name TEXT,warn_code TEXT,warn_message TEXT,warn_time TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_template_table(template_id INTEGER PRIMARY KEY AUTOINCREMENT, template_message_id INTEGER,template_redirect TEXT,template_type TEXT,template_url TEXT,template_code TEXT,template_message TEXT,template_message_type INTEGER,template_time TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS offline_capital(id INTEGER PRIMARY KEY AUTOINCREMENT, quanshang_name TEXT,name TEXT,code TEXT NOT NULL,cost TEXT,amount INTEGER,available_amount INTEGER,type INTEGER,profitorloss TEXT,profitorloss_deviation TEXT)");
               database.execSQL("create table IF NOT EXISTS offline_entrust(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,entrust_state TEXT,entrust_time TEXT, entrust_account TEXT ,keyongzijin TEXT ,dangriyingkui_deviation TEXT ,dangriyingkui_deviation_type TEXT )");
               database.execSQL("create table IF NOT EXISTS offline_drcj(id INTEGER PRIMARY KEY AUTOINCREMENT, buy_or_sell TEXT,name TEXT,price TEXT, amount TEXT ,code TEXT )");
               database.execSQL("create table IF NOT EXISTS push_all_table(all_id INTEGER PRIMARY KEY AUTOINCREMENT, all_message_id INTEGER NOT NULL,all_mesage_type INTEGER,all_mesage_son_type INTEGER,all_res TEXT,all_ct TEXT,all_push_time TEXT,all_des TEXT,all_exp TEXT,all_isread INTEGER,all_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_investment_secretary_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_trading_assistant_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_new_tips_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_system_news_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
            } else if(oldVersion == 3) {
               database.execSQL("ALTER TABLE self_stock RENAME TO self_stock_temp");
               database.execSQL("create table IF NOT EXISTS self_stock(self_stock_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,code TEXT NOT NULL,type INTEGER,decf_len INTEGER,close_price INTEGER,latest_price INTEGER,loan INTEGER,bulletin INTEGER,self_type INTEGER,trade_volumn INTEGER,trade_numbers INTEGER,ping_top INTEGER)");
               database.execSQL("INSERT INTO self_stock SELECT *, 0 from self_stock_temp");
               database.execSQL("DROP TABLE self_stock_temp");
               database.execSQL("create table IF NOT EXISTS offline_capital(id INTEGER PRIMARY KEY AUTOINCREMENT, quanshang_name TEXT,name TEXT,code TEXT NOT NULL,cost TEXT,amount INTEGER,available_amount INTEGER,type INTEGER,profitorloss TEXT,profitorloss_deviation TEXT)");
               database.execSQL("create table IF NOT EXISTS offline_entrust(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,entrust_state TEXT,entrust_time TEXT, entrust_account TEXT ,keyongzijin TEXT ,dangriyingkui_deviation TEXT ,dangriyingkui_deviation_type TEXT )");
               database.execSQL("create table IF NOT EXISTS offline_drcj(id INTEGER PRIMARY KEY AUTOINCREMENT, buy_or_sell TEXT,name TEXT,price TEXT, amount TEXT ,code TEXT )");
               database.execSQL("create table IF NOT EXISTS push_all_table(all_id INTEGER PRIMARY KEY AUTOINCREMENT, all_message_id INTEGER NOT NULL,all_mesage_type INTEGER,all_mesage_son_type INTEGER,all_res TEXT,all_ct TEXT,all_push_time TEXT,all_des TEXT,all_exp TEXT,all_isread INTEGER,all_title TEXT,phone TEXT)");
               database.execSQL("ALTER TABLE push_public_table ADD COLUMN phone TEXT");
               database.execSQL("ALTER TABLE push_warn_table ADD COLUMN phone TEXT");
               database.execSQL("ALTER TABLE push_template_table ADD COLUMN phone TEXT");
               database.execSQL("create table IF NOT EXISTS push_investment_secretary_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_trading_assistant_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_new_tips_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_system_news_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
            } else if(oldVersion == 4) {
               database.execSQL("create table IF NOT EXISTS offline_capital(id INTEGER PRIMARY KEY AUTOINCREMENT, quanshang_name TEXT,name TEXT,code TEXT NOT NULL,cost TEXT,amount INTEGER,available_amount INTEGER,type INTEGER,profitorloss TEXT,profitorloss_deviation TEXT)");
               database.execSQL("create table IF NOT EXISTS offline_entrust(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,entrust_state TEXT,entrust_time TEXT, entrust_account TEXT ,keyongzijin TEXT ,dangriyingkui_deviation TEXT ,dangriyingkui_deviation_type TEXT )");
               database.execSQL("create table IF NOT EXISTS offline_drcj(id INTEGER PRIMARY KEY AUTOINCREMENT, buy_or_sell TEXT,name TEXT,price TEXT, amount TEXT ,code TEXT )");
               database.execSQL("create table IF NOT EXISTS push_all_table(all_id INTEGER PRIMARY KEY AUTOINCREMENT, all_message_id INTEGER NOT NULL,all_mesage_type INTEGER,all_mesage_son_type INTEGER,all_res TEXT,all_ct TEXT,all_push_time TEXT,all_des TEXT,all_exp TEXT,all_isread INTEGER,all_title TEXT,phone TEXT)");
               database.execSQL("ALTER TABLE push_public_table ADD COLUMN phone TEXT");
               database.execSQL("ALTER TABLE push_warn_table ADD COLUMN phone TEXT");
               database.execSQL("ALTER TABLE push_template_table ADD COLUMN phone TEXT");
               database.execSQL("create table IF NOT EXISTS push_investment_secretary_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_trading_assistant_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_new_tips_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_system_news_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
            } else if(oldVersion == 5) {
               database.execSQL("create table IF NOT EXISTS push_all_table(all_id INTEGER PRIMARY KEY AUTOINCREMENT, all_message_id INTEGER NOT NULL,all_mesage_type INTEGER,all_mesage_son_type INTEGER,all_res TEXT,all_ct TEXT,all_push_time TEXT,all_des TEXT,all_exp TEXT,all_isread INTEGER,all_title TEXT,phone TEXT)");
               database.execSQL("ALTER TABLE push_public_table ADD COLUMN phone TEXT");
               database.execSQL("ALTER TABLE push_warn_table ADD COLUMN phone TEXT");
               database.execSQL("ALTER TABLE push_template_table ADD COLUMN phone TEXT");
               database.execSQL("create table IF NOT EXISTS push_investment_secretary_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_trading_assistant_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_new_tips_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_system_news_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
            } else if(oldVersion == 6) {
               database.execSQL("ALTER TABLE push_all_table ADD COLUMN all_isread integer");
               database.execSQL("ALTER TABLE push_all_table ADD COLUMN all_title TEXT");
               database.execSQL("ALTER TABLE push_all_table ADD COLUMN phone TEXT");
               database.execSQL("ALTER TABLE push_public_table ADD COLUMN phone TEXT");
               database.execSQL("ALTER TABLE push_warn_table ADD COLUMN phone TEXT");
               database.execSQL("ALTER TABLE push_template_table ADD COLUMN phone TEXT");
               database.execSQL("create table IF NOT EXISTS push_investment_secretary_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_trading_assistant_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_new_tips_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_system_news_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
            } else if(oldVersion == 7) {
               // For target 8 from version 7, the phone columns are added to all eight push tables
               // without any hasColumn check.
               database.execSQL("ALTER TABLE push_all_table ADD COLUMN phone TEXT");
               database.execSQL("ALTER TABLE push_public_table ADD COLUMN phone TEXT");
               database.execSQL("ALTER TABLE push_warn_table ADD COLUMN phone TEXT");
               database.execSQL("ALTER TABLE push_template_table ADD COLUMN phone TEXT");
               database.execSQL("ALTER TABLE push_investment_secretary_table ADD COLUMN phone TEXT");
               database.execSQL("ALTER TABLE push_trading_assistant_table ADD COLUMN phone TEXT");
               database.execSQL("ALTER TABLE push_new_tips_table ADD COLUMN phone TEXT");
               database.execSQL("ALTER TABLE push_system_news_table ADD COLUMN phone TEXT");
            }
         } else if(newVersion == 7) {
            // For target 7 the phone columns are not added to files coming from version 6; only
            // all_isread and all_title are.
            if(oldVersion == 1) {
               database.execSQL("create table read_marks (_id integer primary key autoincrement, news_type integer, item_id text, time integer );");
               database.execSQL("create table IF NOT EXISTS lottery(_id INTEGER PRIMARY KEY AUTOINCREMENT, gametype INTEGER NOT NULL, playtype TEXT NOT NULL, number TEXT NOT NULL, amount INTEGER NOT NULL)");
               database.execSQL("create table IF NOT EXISTS self_stock(self_stock_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,code TEXT NOT NULL,type INTEGER,decf_len INTEGER,close_price INTEGER,latest_price INTEGER,loan INTEGER,bulletin INTEGER,self_type INTEGER,trade_volumn INTEGER,trade_numbers INTEGER,ping_top INTEGER)");
               database.execSQL("create table IF NOT EXISTS push_public_table(public_id INTEGER PRIMARY KEY AUTOINCREMENT, public_message_id INTEGER NOT NULL,public_name TEXT,public_code TEXT,public_type INTEGER,public_param TEXT,pubic_message TEXT,public_push_time TEXT, phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_warn_table(warn_id INTEGER PRIMARY KEY AUTOINCREMENT, warn_message_id INTEGER NOT NULL,warn_name TEXT,warn_code TEXT,warn_message TEXT,warn_time TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_template_table(template_id INTEGER PRIMARY KEY AUTOINCREMENT, template_message_id INTEGER,template_redirect TEXT,template_type TEXT,template_url TEXT,template_code TEXT,template_message TEXT,template_message_type INTEGER,template_time TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS offline_capital(id INTEGER PRIMARY KEY AUTOINCREMENT, quanshang_name TEXT,name TEXT,code TEXT NOT NULL,cost TEXT,amount INTEGER,available_amount INTEGER,type INTEGER,profitorloss TEXT,profitorloss_deviation TEXT)");
               database.execSQL("create table IF NOT EXISTS offline_entrust(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,entrust_state TEXT,entrust_time TEXT, entrust_account TEXT ,keyongzijin TEXT ,dangriyingkui_deviation TEXT ,dangriyingkui_deviation_type TEXT )");
               database.execSQL("create table IF NOT EXISTS offline_drcj(id INTEGER PRIMARY KEY AUTOINCREMENT, buy_or_sell TEXT,name TEXT,price TEXT, amount TEXT ,code TEXT )");
               database.execSQL("create table IF NOT EXISTS push_all_table(all_id INTEGER PRIMARY KEY AUTOINCREMENT, all_message_id INTEGER NOT NULL,all_mesage_type INTEGER,all_mesage_son_type INTEGER,all_res TEXT,all_ct TEXT,all_push_time TEXT,all_des TEXT,all_exp TEXT,all_isread INTEGER,all_title TEXT,phone TEXT)");
               database.execSQL("ALTER TABLE push_all_table ADD COLUMN all_isread integer");
               database.execSQL("ALTER TABLE push_all_table ADD COLUMN all_title TEXT");
               database.execSQL("create table IF NOT EXISTS push_investment_secretary_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_trading_assistant_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_new_tips_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_system_news_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
            } else if(oldVersion == 2) {
               database.execSQL("create table IF NOT EXISTS self_stock(self_stock_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,code TEXT NOT NULL,type INTEGER,decf_len INTEGER,close_price INTEGER,latest_price INTEGER,loan INTEGER,bulletin INTEGER,self_type INTEGER,trade_volumn INTEGER,trade_numbers INTEGER,ping_top INTEGER)");
               database.execSQL("create table IF NOT EXISTS push_public_table(public_id INTEGER PRIMARY KEY AUTOINCREMENT, public_message_id INTEGER NOT NULL,public_name TEXT,public_code TEXT,public_type INTEGER,public_param TEXT,pubic_message TEXT,public_push_time TEXT, phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_warn_table(warn_id INTEGER PRIMARY KEY AUTOINCREMENT, warn_message_id INTEGER NOT NULL,warn_name TEXT,warn_code TEXT,warn_message TEXT,warn_time TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_template_table(template_id INTEGER PRIMARY KEY AUTOINCREMENT, template_message_id INTEGER,template_redirect TEXT,template_type TEXT,template_url TEXT,template_code TEXT,template_message TEXT,template_message_type INTEGER,template_time TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS offline_capital(id INTEGER PRIMARY KEY AUTOINCREMENT, quanshang_name TEXT,name TEXT,code TEXT NOT NULL,cost TEXT,amount INTEGER,available_amount INTEGER,type INTEGER,profitorloss TEXT,profitorloss_deviation TEXT)");
               database.execSQL("create table IF NOT EXISTS offline_entrust(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,entrust_state TEXT,entrust_time TEXT, entrust_account TEXT ,keyongzijin TEXT ,dangriyingkui_deviation TEXT ,dangriyingkui_deviation_type TEXT )");
               database.execSQL("create table IF NOT EXISTS offline_drcj(id INTEGER PRIMARY KEY AUTOINCREMENT, buy_or_sell TEXT,name TEXT,price TEXT, amount TEXT ,code TEXT )");
               database.execSQL("create table IF NOT EXISTS push_all_table(all_id INTEGER PRIMARY KEY AUTOINCREMENT, all_message_id INTEGER NOT NULL,all_mesage_type INTEGER,all_mesage_son_type INTEGER,all_res TEXT,all_ct TEXT,all_push_time TEXT,all_des TEXT,all_exp TEXT,all_isread INTEGER,all_title TEXT,phone TEXT)");
               database.execSQL("ALTER TABLE push_all_table ADD COLUMN all_isread integer");
               database.execSQL("ALTER TABLE push_all_table ADD COLUMN all_title TEXT");
               database.execSQL("create table IF NOT EXISTS push_investment_secretary_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_trading_assistant_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_new_tips_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_system_news_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
            } else if(oldVersion == 3) {
               database.execSQL("ALTER TABLE self_stock RENAME TO self_stock_temp");
               database.execSQL("create table IF NOT EXISTS self_stock(self_stock_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,code TEXT NOT NULL,type INTEGER,decf_len INTEGER,close_price INTEGER,latest_price INTEGER,loan INTEGER,bulletin INTEGER,self_type INTEGER,trade_volumn INTEGER,trade_numbers INTEGER,ping_top INTEGER)");
               database.execSQL("INSERT INTO self_stock SELECT *, 0 from self_stock_temp");
               database.execSQL("DROP TABLE self_stock_temp");
               database.execSQL("create table IF NOT EXISTS offline_capital(id INTEGER PRIMARY KEY AUTOINCREMENT, quanshang_name TEXT,name TEXT,code TEXT NOT NULL,cost TEXT,amount INTEGER,available_amount INTEGER,type INTEGER,profitorloss TEXT,profitorloss_deviation TEXT)");
               database.execSQL("create table IF NOT EXISTS offline_entrust(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,entrust_state TEXT,entrust_time TEXT, entrust_account TEXT ,keyongzijin TEXT ,dangriyingkui_deviation TEXT ,dangriyingkui_deviation_type TEXT )");
               database.execSQL("create table IF NOT EXISTS offline_drcj(id INTEGER PRIMARY KEY AUTOINCREMENT, buy_or_sell TEXT,name TEXT,price TEXT, amount TEXT ,code TEXT )");
               database.execSQL("create table IF NOT EXISTS push_all_table(all_id INTEGER PRIMARY KEY AUTOINCREMENT, all_message_id INTEGER NOT NULL,all_mesage_type INTEGER,all_mesage_son_type INTEGER,all_res TEXT,all_ct TEXT,all_push_time TEXT,all_des TEXT,all_exp TEXT,all_isread INTEGER,all_title TEXT,phone TEXT)");
               database.execSQL("ALTER TABLE push_all_table ADD COLUMN all_isread integer");
               database.execSQL("ALTER TABLE push_all_table ADD COLUMN all_title TEXT");
               database.execSQL("create table IF NOT EXISTS push_investment_secretary_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_trading_assistant_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_new_tips_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_system_news_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
            } else if(oldVersion == 4) {
               database.execSQL("create table IF NOT EXISTS offline_capital(id INTEGER PRIMARY KEY AUTOINCREMENT, quanshang_name TEXT,name TEXT,code TEXT NOT NULL,cost TEXT,amount INTEGER,available_amount INTEGER,type INTEGER,profitorloss TEXT,profitorloss_deviation TEXT)");
               database.execSQL("create table IF NOT EXISTS offline_entrust(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,entrust_state TEXT,entrust_time TEXT, entrust_account TEXT ,keyongzijin TEXT ,dangriyingkui_deviation TEXT ,dangriyingkui_deviation_type TEXT )");
               database.execSQL("create table IF NOT EXISTS offline_drcj(id INTEGER PRIMARY KEY AUTOINCREMENT, buy_or_sell TEXT,name TEXT,price TEXT, amount TEXT ,code TEXT )");
               database.execSQL("create table IF NOT EXISTS push_all_table(all_id INTEGER PRIMARY KEY AUTOINCREMENT, all_message_id INTEGER NOT NULL,all_mesage_type INTEGER,all_mesage_son_type INTEGER,all_res TEXT,all_ct TEXT,all_push_time TEXT,all_des TEXT,all_exp TEXT,all_isread INTEGER,all_title TEXT,phone TEXT)");
               database.execSQL("ALTER TABLE push_all_table ADD COLUMN all_isread integer");
               database.execSQL("ALTER TABLE push_all_table ADD COLUMN all_title TEXT");
               database.execSQL("create table IF NOT EXISTS push_investment_secretary_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_trading_assistant_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_new_tips_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_system_news_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
            } else if(oldVersion == 5) {
               database.execSQL("create table IF NOT EXISTS push_all_table(all_id INTEGER PRIMARY KEY AUTOINCREMENT, all_message_id INTEGER NOT NULL,all_mesage_type INTEGER,all_mesage_son_type INTEGER,all_res TEXT,all_ct TEXT,all_push_time TEXT,all_des TEXT,all_exp TEXT,all_isread INTEGER,all_title TEXT,phone TEXT)");
               database.execSQL("ALTER TABLE push_all_table ADD COLUMN all_isread integer");
               database.execSQL("ALTER TABLE push_all_table ADD COLUMN all_title TEXT");
               database.execSQL("create table IF NOT EXISTS push_investment_secretary_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_trading_assistant_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_new_tips_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_system_news_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
            } else if(oldVersion == 6) {
               database.execSQL("ALTER TABLE push_all_table ADD COLUMN all_isread integer");
               database.execSQL("ALTER TABLE push_all_table ADD COLUMN all_title TEXT");
               database.execSQL("create table IF NOT EXISTS push_investment_secretary_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_trading_assistant_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_new_tips_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_system_news_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
            }
         } else if(newVersion == 5) {
            // Target 5 stops before push_all_table and the category tables; it brings in
            // self_stock, the push tables and the offline tables.
            if(oldVersion == 1) {
               database.execSQL("create table read_marks (_id integer primary key autoincrement, news_type integer, item_id text, time integer );");
               database.execSQL("create table IF NOT EXISTS lottery(_id INTEGER PRIMARY KEY AUTOINCREMENT, gametype INTEGER NOT NULL, playtype TEXT NOT NULL, number TEXT NOT NULL, amount INTEGER NOT NULL)");
               database.execSQL("create table IF NOT EXISTS self_stock(self_stock_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,code TEXT NOT NULL,type INTEGER,decf_len INTEGER,close_price INTEGER,latest_price INTEGER,loan INTEGER,bulletin INTEGER,self_type INTEGER,trade_volumn INTEGER,trade_numbers INTEGER,ping_top INTEGER)");
               database.execSQL("create table IF NOT EXISTS push_public_table(public_id INTEGER PRIMARY KEY AUTOINCREMENT, public_message_id INTEGER NOT NULL,public_name TEXT,public_code TEXT,public_type INTEGER,public_param TEXT,pubic_message TEXT,public_push_time TEXT, phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_warn_table(warn_id INTEGER PRIMARY KEY AUTOINCREMENT, warn_message_id INTEGER NOT NULL,warn_name TEXT,warn_code TEXT,warn_message TEXT,warn_time TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_template_table(template_id INTEGER PRIMARY KEY AUTOINCREMENT, template_message_id INTEGER,template_redirect TEXT,template_type TEXT,template_url TEXT,template_code TEXT,template_message TEXT,template_message_type INTEGER,template_time TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS offline_capital(id INTEGER PRIMARY KEY AUTOINCREMENT, quanshang_name TEXT,name TEXT,code TEXT NOT NULL,cost TEXT,amount INTEGER,available_amount INTEGER,type INTEGER,profitorloss TEXT,profitorloss_deviation TEXT)");
               database.execSQL("create table IF NOT EXISTS offline_entrust(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,entrust_state TEXT,entrust_time TEXT, entrust_account TEXT ,keyongzijin TEXT ,dangriyingkui_deviation TEXT ,dangriyingkui_deviation_type TEXT )");
               database.execSQL("create table IF NOT EXISTS offline_drcj(id INTEGER PRIMARY KEY AUTOINCREMENT, buy_or_sell TEXT,name TEXT,price TEXT, amount TEXT ,code TEXT )");
            } else if(oldVersion == 2) {
               database.execSQL("create table IF NOT EXISTS self_stock(self_stock_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,code TEXT NOT NULL,type INTEGER,decf_len INTEGER,close_price INTEGER,latest_price INTEGER,loan INTEGER,bulletin INTEGER,self_type INTEGER,trade_volumn INTEGER,trade_numbers INTEGER,ping_top INTEGER)");
               database.execSQL("create table IF NOT EXISTS push_public_table(public_id INTEGER PRIMARY KEY AUTOINCREMENT, public_message_id INTEGER NOT NULL,public_name TEXT,public_code TEXT,public_type INTEGER,public_param TEXT,pubic_message TEXT,public_push_time TEXT, phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_warn_table(warn_id INTEGER PRIMARY KEY AUTOINCREMENT, warn_message_id INTEGER NOT NULL,warn_name TEXT,warn_code TEXT,warn_message TEXT,warn_time TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_template_table(template_id INTEGER PRIMARY KEY AUTOINCREMENT, template_message_id INTEGER,template_redirect TEXT,template_type TEXT,template_url TEXT,template_code TEXT,template_message TEXT,template_message_type INTEGER,template_time TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS offline_capital(id INTEGER PRIMARY KEY AUTOINCREMENT, quanshang_name TEXT,name TEXT,code TEXT NOT NULL,cost TEXT,amount INTEGER,available_amount INTEGER,type INTEGER,profitorloss TEXT,profitorloss_deviation TEXT)");
               database.execSQL("create table IF NOT EXISTS offline_entrust(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,entrust_state TEXT,entrust_time TEXT, entrust_account TEXT ,keyongzijin TEXT ,dangriyingkui_deviation TEXT ,dangriyingkui_deviation_type TEXT )");
               database.execSQL("create table IF NOT EXISTS offline_drcj(id INTEGER PRIMARY KEY AUTOINCREMENT, buy_or_sell TEXT,name TEXT,price TEXT, amount TEXT ,code TEXT )");
            } else if(oldVersion == 3) {
               database.execSQL("ALTER TABLE self_stock RENAME TO self_stock_temp");
               database.execSQL("create table IF NOT EXISTS self_stock(self_stock_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,code TEXT NOT NULL,type INTEGER,decf_len INTEGER,close_price INTEGER,latest_price INTEGER,loan INTEGER,bulletin INTEGER,self_type INTEGER,trade_volumn INTEGER,trade_numbers INTEGER,ping_top INTEGER)");
               database.execSQL("INSERT INTO self_stock SELECT *, 0 from self_stock_temp");
               database.execSQL("DROP TABLE self_stock_temp");
               database.execSQL("create table IF NOT EXISTS offline_capital(id INTEGER PRIMARY KEY AUTOINCREMENT, quanshang_name TEXT,name TEXT,code TEXT NOT NULL,cost TEXT,amount INTEGER,available_amount INTEGER,type INTEGER,profitorloss TEXT,profitorloss_deviation TEXT)");
               database.execSQL("create table IF NOT EXISTS offline_entrust(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,entrust_state TEXT,entrust_time TEXT, entrust_account TEXT ,keyongzijin TEXT ,dangriyingkui_deviation TEXT ,dangriyingkui_deviation_type TEXT )");
               database.execSQL("create table IF NOT EXISTS offline_drcj(id INTEGER PRIMARY KEY AUTOINCREMENT, buy_or_sell TEXT,name TEXT,price TEXT, amount TEXT ,code TEXT )");
            } else if(oldVersion == 4) {
               database.execSQL("create table IF NOT EXISTS offline_capital(id INTEGER PRIMARY KEY AUTOINCREMENT, quanshang_name TEXT,name TEXT,code TEXT NOT NULL,cost TEXT,amount INTEGER,available_amount INTEGER,type INTEGER,profitorloss TEXT,profitorloss_deviation TEXT)");
               database.execSQL("create table IF NOT EXISTS offline_entrust(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,entrust_state TEXT,entrust_time TEXT, entrust_account TEXT ,keyongzijin TEXT ,dangriyingkui_deviation TEXT ,dangriyingkui_deviation_type TEXT )");
               database.execSQL("create table IF NOT EXISTS offline_drcj(id INTEGER PRIMARY KEY AUTOINCREMENT, buy_or_sell TEXT,name TEXT,price TEXT, amount TEXT ,code TEXT )");
            }
         } else if(newVersion == 4) {
            // Target 4 adds the push tables and rebuilds self_stock with ping_top but creates no
            // offline tables.
            if(oldVersion == 1) {
               database.execSQL("create table read_marks (_id integer primary key autoincrement, news_type integer, item_id text, time integer );");
               database.execSQL("create table IF NOT EXISTS lottery(_id INTEGER PRIMARY KEY AUTOINCREMENT, gametype INTEGER NOT NULL, playtype TEXT NOT NULL, number TEXT NOT NULL, amount INTEGER NOT NULL)");
               database.execSQL("create table IF NOT EXISTS self_stock(self_stock_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,code TEXT NOT NULL,type INTEGER,decf_len INTEGER,close_price INTEGER,latest_price INTEGER,loan INTEGER,bulletin INTEGER,self_type INTEGER,trade_volumn INTEGER,trade_numbers INTEGER,ping_top INTEGER)");
               database.execSQL("create table IF NOT EXISTS push_public_table(public_id INTEGER PRIMARY KEY AUTOINCREMENT, public_message_id INTEGER NOT NULL,public_name TEXT,public_code TEXT,public_type INTEGER,public_param TEXT,pubic_message TEXT,public_push_time TEXT, phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_warn_table(warn_id INTEGER PRIMARY KEY AUTOINCREMENT, warn_message_id INTEGER NOT NULL,warn_name TEXT,warn_code TEXT,warn_message TEXT,warn_time TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_template_table(template_id INTEGER PRIMARY KEY AUTOINCREMENT, template_message_id INTEGER,template_redirect TEXT,template_type TEXT,template_url TEXT,template_code TEXT,template_message TEXT,template_message_type INTEGER,template_time TEXT,phone TEXT)");
            } else if(oldVersion == 2) {
               database.execSQL("create table IF NOT EXISTS self_stock(self_stock_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,code TEXT NOT NULL,type INTEGER,decf_len INTEGER,close_price INTEGER,latest_price INTEGER,loan INTEGER,bulletin INTEGER,self_type INTEGER,trade_volumn INTEGER,trade_numbers INTEGER,ping_top INTEGER)");
               database.execSQL("create table IF NOT EXISTS push_public_table(public_id INTEGER PRIMARY KEY AUTOINCREMENT, public_message_id INTEGER NOT NULL,public_name TEXT,public_code TEXT,public_type INTEGER,public_param TEXT,pubic_message TEXT,public_push_time TEXT, phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_warn_table(warn_id INTEGER PRIMARY KEY AUTOINCREMENT, warn_message_id INTEGER NOT NULL,warn_name TEXT,warn_code TEXT,warn_message TEXT,warn_time TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_template_table(template_id INTEGER PRIMARY KEY AUTOINCREMENT, template_message_id INTEGER,template_redirect TEXT,template_type TEXT,template_url TEXT,template_code TEXT,template_message TEXT,template_message_type INTEGER,template_time TEXT,phone TEXT)");
            } else if(oldVersion == 3) {
               database.execSQL("ALTER TABLE self_stock RENAME TO self_stock_temp");
               database.execSQL("create table IF NOT EXISTS self_stock(self_stock_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,code TEXT NOT NULL,type INTEGER,decf_len INTEGER,close_price INTEGER,latest_price INTEGER,loan INTEGER,bulletin INTEGER,self_type INTEGER,trade_volumn INTEGER,trade_numbers INTEGER,ping_top INTEGER)");
               database.execSQL("INSERT INTO self_stock SELECT *, 0 from self_stock_temp");
               database.execSQL("DROP TABLE self_stock_temp");
            }
         } else if(newVersion == 3) {
            // Target 3 creates self_stock and the public, warn and template push tables, plus
            // read_marks and lottery for a version 1 file.
            if(oldVersion == 1) {
               database.execSQL("create table read_marks (_id integer primary key autoincrement, news_type integer, item_id text, time integer );");
               database.execSQL("create table IF NOT EXISTS lottery(_id INTEGER PRIMARY KEY AUTOINCREMENT, gametype INTEGER NOT NULL, playtype TEXT NOT NULL, number TEXT NOT NULL, amount INTEGER NOT NULL)");
               database.execSQL("create table IF NOT EXISTS self_stock(self_stock_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,code TEXT NOT NULL,type INTEGER,decf_len INTEGER,close_price INTEGER,latest_price INTEGER,loan INTEGER,bulletin INTEGER,self_type INTEGER,trade_volumn INTEGER,trade_numbers INTEGER,ping_top INTEGER)");
               database.execSQL("create table IF NOT EXISTS push_public_table(public_id INTEGER PRIMARY KEY AUTOINCREMENT, public_message_id INTEGER NOT NULL,public_name TEXT,public_code TEXT,public_type INTEGER,public_param TEXT,pubic_message TEXT,public_push_time TEXT, phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_warn_table(warn_id INTEGER PRIMARY KEY AUTOINCREMENT, warn_message_id INTEGER NOT NULL,warn_name TEXT,warn_code TEXT,warn_message TEXT,warn_time TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_template_table(template_id INTEGER PRIMARY KEY AUTOINCREMENT, template_message_id INTEGER,template_redirect TEXT,template_type TEXT,template_url TEXT,template_code TEXT,template_message TEXT,template_message_type INTEGER,template_time TEXT,phone TEXT)");
            } else if(oldVersion == 2) {
               database.execSQL("create table IF NOT EXISTS self_stock(self_stock_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,code TEXT NOT NULL,type INTEGER,decf_len INTEGER,close_price INTEGER,latest_price INTEGER,loan INTEGER,bulletin INTEGER,self_type INTEGER,trade_volumn INTEGER,trade_numbers INTEGER,ping_top INTEGER)");
               database.execSQL("create table IF NOT EXISTS push_public_table(public_id INTEGER PRIMARY KEY AUTOINCREMENT, public_message_id INTEGER NOT NULL,public_name TEXT,public_code TEXT,public_type INTEGER,public_param TEXT,pubic_message TEXT,public_push_time TEXT, phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_warn_table(warn_id INTEGER PRIMARY KEY AUTOINCREMENT, warn_message_id INTEGER NOT NULL,warn_name TEXT,warn_code TEXT,warn_message TEXT,warn_time TEXT,phone TEXT)");
               database.execSQL("create table IF NOT EXISTS push_template_table(template_id INTEGER PRIMARY KEY AUTOINCREMENT, template_message_id INTEGER,template_redirect TEXT,template_type TEXT,template_url TEXT,template_code TEXT,template_message TEXT,template_message_type INTEGER,template_time TEXT,phone TEXT)");
            }
         } else if(newVersion == 2) {
            // Target 2 only adds read_marks and lottery to a version 1 file.
            if(oldVersion == 1) {
               database.execSQL("create table read_marks (_id integer primary key autoincrement, news_type integer, item_id text, time integer );");
               database.execSQL("create table IF NOT EXISTS lottery(_id INTEGER PRIMARY KEY AUTOINCREMENT, gametype INTEGER NOT NULL, playtype TEXT NOT NULL, number TEXT NOT NULL, amount INTEGER NOT NULL)");
            }
         } else {
            // For any other target this drops dzh_table, discarding every stored key/value pair,
            // and then runs onCreate again.
            database.execSQL("DROP TABLE IF EXISTS dzh_table");
            this.onCreate(database);
         }

      }
   }
}
