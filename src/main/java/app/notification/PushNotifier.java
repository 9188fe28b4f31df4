/*
 * Turns push payloads from PushManager (price warnings, marked messages, self-selected stock
 * updates, public announcements and cloud strategy messages) into status-bar notifications on the
 * "dzh" channel. When a BaseActivity is on top and dialogEnabled is set, it also shows an in-app
 * dialog. The shared singleton must be given a Context through initialize before any add method
 * runs, because every path uses the NotificationManager, icon and app name set there. Each add
 * method builds an Intent to NotificationActivity or MessageCenterList and wraps it in a
 * PendingIntent with a fixed or time-derived request code. It posts that under a fixed or
 * time-derived notification id, then may show a dialog whose confirm button opens a stock, URL,
 * message list or trade screen, and on most paths marks the message read through AppDatabase2.
 */
package app.notification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.NotificationCompat;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.NotificationActivity;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.screen.stock.MessageCenterList;

import app.ThemeManager;
import app.config.AppDatabase2;
import app.ui.base.TabIds;
import app.bond.dialog.DialogButton;
import app.trade.TradeHelper;
import app.util.FeatureConfig;
import app.util.StockNavigator;
import app.jump.ActivityLifecycleTracker;
import app.home.mark.MarkMessageHandler;

import java.util.Date;

public class PushNotifier {
    /** 上下文对象 */
    public Context context;
    /** 单例 */
    public static PushNotifier instance;
    /** 消息存储 */
    public PushManager messageStore = PushManager.getInstance();
    /**
     * Null until initialize runs; every add method posts through it, so calling one earlier fails
     * on this field.
     */
    public NotificationManager notificationManager;
    /** 标题栏图标 */
    public int iconId;
    /**
     * Filled with prebuilt templates by buildNotifications; several add methods later reassign
     * these fields to the notification they have just posted.
     */
    public Notification publicNotification;
    public Notification warnNotification;
    public Notification selfStockNotification;
    public Notification strategyNotification;
    public Notification messageNotification;
    /** 应用名 */
    public String appName;
    /** 是否启用弹窗提醒 */
    public boolean dialogEnabled = true;
    public Notification cloudNotification;

    /**
     * @return 获得PushNotification的一个实例
     * 获取实例
     * */
    public static PushNotifier getInstance() {
        // Created lazily on the first call and reused afterwards; the new object has no context
        // until initialize is called on it.
        if (instance == null) {
            instance = new PushNotifier();
        }

        return instance;
    }

    /**
     * Builds five template notifications with identical settings on channel "dzh". It reads
     * context and iconId, so it only works after initialize has set both.
     */
    public final void buildNotifications() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, "dzh");
        builder.setSmallIcon(this.iconId);
        // The value 2 is Notification.DEFAULT_VIBRATE, so only the default vibration is requested,
        // not the default sound or lights.
        builder.setDefaults(2);
        // The pattern alternates off and on durations in milliseconds: wait 0, vibrate 100, pause
        // 200, vibrate 300.
        builder.setVibrate(new long[]{0, 100, 200, 300});
        // Auto-cancel removes the notification from the status bar once the user taps it.
        builder.setAutoCancel(true);
        this.cloudNotification = builder.build();
        NotificationCompat.Builder builder2 = new NotificationCompat.Builder(this.context, "dzh");
        builder2.setSmallIcon(this.iconId);
        builder2.setDefaults(2);
        builder2.setVibrate(new long[]{0, 100, 200, 300});
        builder2.setAutoCancel(true);
        this.publicNotification = builder2.build();
        NotificationCompat.Builder builder3 = new NotificationCompat.Builder(this.context, "dzh");
        builder3.setSmallIcon(this.iconId);
        builder3.setDefaults(2);
        builder3.setVibrate(new long[]{0, 100, 200, 300});
        builder3.setAutoCancel(true);
        this.selfStockNotification = builder3.build();
        NotificationCompat.Builder builder4 = new NotificationCompat.Builder(this.context, "dzh");
        builder4.setSmallIcon(this.iconId);
        builder4.setDefaults(2);
        builder4.setVibrate(new long[]{0, 100, 200, 300});
        builder4.setAutoCancel(true);
        this.strategyNotification = builder4.build();
        NotificationCompat.Builder builder5 = new NotificationCompat.Builder(this.context, "dzh");
        builder5.setSmallIcon(this.iconId);
        builder5.setDefaults(2);
        builder5.setVibrate(new long[]{0, 100, 200, 300});
        builder5.setAutoCancel(true);
        this.warnNotification = builder5.build();
    }

    /**
     * @param appContext 上下文对象
     *                   推送消息初始化
     */
    public void initialize(Context appContext) {
        // The context is stored first because the NotificationManager lookup, the channel, the
        // template builders and every later Intent all depend on it.
        this.context = appContext;
        this.notificationManager = (NotificationManager) this.context.getSystemService("notification");
        // Notification channels exist only from API 26. On those versions the channel's importance
        // and settings, not the per-notification defaults, decide sound and vibration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.notificationManager.createNotificationChannel(new NotificationChannel("dzh", "push", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The icon must be set before buildNotifications runs, since the templates copy it into
        // setSmallIcon.
        this.iconId = R.drawable.icon;
        buildNotifications();
        // The app name becomes the title and ticker prefix of every later notification. The
        // templates do not read it, so setting it after they are built is enough.
        this.appName = appContext.getString(R.string.app_name);
    }

    /**
     * @param view 预警信息
     *             发送预警信息提醒
     */
    public void addWarnMessageNotification(PushManager.WarnMessage view) {
        //计算提示文字
        String tips = view.content;
        String stockCode = view.stockCode;
        String stockName = view.stockName;
        String content = stockName + "(" + stockCode + ")" + tips;
        String title = appName;
        // The title only carries a count when more than one warning is pending. For example, a
        // count of 3 yields appName + "（3条新预警信息）", while a count of 1 leaves just appName.
        if (messageStore.getWarnCount() > 1) {
            title = appName + "（" + messageStore.getWarnCount() + "条新预警信息）";
        }

        //设置intent
        Intent intent = new Intent(context, NotificationActivity.class);
        // The id 1 passed here matches the id used with notify below, so the opened activity
        // receives the same id the status-bar entry was posted with.
        intent.putExtra("notificationId", 1);
        intent.putExtra("code", stockCode);
        intent.putExtra("name", stockName);
        intent.putExtra("BUNDLE_PUSH_ID", view.id);
        // The type byte 1 tells NotificationActivity that this came from the warning path; other
        // paths pass 0, 2, 6 and 11 to 14.
        intent.putExtra("type", (byte) 1);
        // FLAG_ACTIVITY_NEW_TASK is ORed in, so any flags already on the intent stay set.
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);

        Notification n;
        PendingIntent pi = null;
        // From API 31 every PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
        // only on this branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Request code 1 with NotificationActivity as target is used only for warnings. Such
            // PendingIntents match regardless of extras, so FLAG_CANCEL_CURRENT cancels the one an
            // earlier warning notification holds.
            pi = PendingIntent.getActivity(this.context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            // Before API 31 no mutability flag is needed. FLAG_CANCEL_CURRENT still replaces the
            // PendingIntent held by the previous warning.
            pi = PendingIntent.getActivity(this.context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        }
        //设置弹出窗口显示的文字。
        n = new NotificationCompat.Builder(this.context, "dzh")
                .setContentIntent(pi)
                .setSmallIcon(this.iconId)
                .setTicker(appName + ":" + tips)
                .setWhen(view.time)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(view.content).build();

        cloudNotification = n;
        // Assigning defaults directly on the built Notification overwrites whatever the builder
        // set, and leaves only the vibration default.
        cloudNotification.defaults = Notification.DEFAULT_VIBRATE;
        cloudNotification.vibrate = new long[]{0, 100, 200, 300};


        // Posting with the fixed id 1 replaces any warning notification still shown, so at most
        // one warning is visible at a time.
        notificationManager.notify(1, cloudNotification);

        // In message-list mode the method stops after the status-bar entry, and no in-app dialog
        // is shown.
        if (FeatureConfig.isMessageListMode()) return;

        Activity topActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (topActivity != null) {
            // A dialog needs a tracked foreground activity that is a BaseActivity, because
            // showPushDialog is called on it. If either condition or dialogEnabled fails, only the
            // notification is left.
            if (topActivity instanceof BaseActivity && dialogEnabled) {
                //计算弹窗文字
                String detailTitile = "预警消息";
                String detailMessage = tips;
                DialogButton dialogButton = new DialogButton(detailTitile, detailMessage);
                // Final copies let the anonymous click listener capture the stock name, code and
                // activity.
                final String finalStockName = stockName;
                final String finalStockCode = stockCode;
                final Activity activity = topActivity;
                dialogButton.positiveListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("code", finalStockCode);
                        bundle.putString("name", finalStockName);
                        bundle.putBoolean("isWarn", true);

                        StockVo stock = new StockVo(finalStockName, finalStockCode, -1, false);
                        // When the self-selected list is empty (size 0), it is reloaded through
                        // loadDataFromLocal before navigating to the stock.
                        if (SelfSelectedStockManager.getInstance().getSelfStockVec().size() <= 0) {
                            SelfSelectedStockManager.getInstance().loadDataFromLocal();
                        }
                        // The bundle carries code, name and isWarn=true to the stock screen
                        // alongside the StockVo.
                        StockNavigator.openStock(activity, stock, bundle);
                    }
                };
                ((BaseActivity) topActivity).showPushDialog(dialogButton);
            }
        }
    }

    /**
     * @param message 推送消息
     * 添加推送消息提醒
     */
    public void addMessageNotification(final PushManager.MessageItem message) {
        //获取推送消息内容
        String contentStr = message.content;
        String title = appName;

        final Intent intent = new Intent(this.context, NotificationActivity.class);
        // Only mark types 11 to 14 set a "type" extra, and it equals the mark type. For example,
        // markType 12 puts (byte) 12, while markType 5 leaves the intent without any "type" extra.
        switch (message.markType) {
            case 11:
                intent.putExtra("type", (byte) 11);
                break;
            case 12:
                intent.putExtra("type", (byte) 12);
                break;
            case 13:
                intent.putExtra("type", (byte) 13);
                break;
            case 14:
                intent.putExtra("type", (byte) 14);
                break;
            default:

        }
        // The id 23 matches notify below, so each new marked message replaces the previous one in
        // the status bar.
        intent.putExtra("notificationId", 23);
        // The raw params string travels with the intent unparsed. In this method it is only
        // parsed, through PushParam.parse, when the dialog button is pressed.
        intent.putExtra("BUNDLE_PUSH_RARAM", message.params);
        intent.putExtra("BUNDLE_PUSH_ID", message.id);
        intent.putExtra("mark_type", message.markType);
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("name", message.name); //消息中心名称传递进去
        // message.time is taken as epoch milliseconds, wrapped in a Date and formatted with
        // MessageDialog's shared formatter. The dialog click formats it the same way.
        intent.putExtra("time", MarkMessageHandler.MessageDialog.dateFormat.format(new Date(message.time)));
        intent.putExtra("des", message.content);
        PendingIntent pi = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pi = PendingIntent.getActivity(this.context, 30, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            // Before API 31, FLAG_UPDATE_CURRENT keeps any existing PendingIntent with request
            // code 30 and replaces its extras. A notification still holding that PendingIntent
            // then opens with this message's extras.
            pi = PendingIntent.getActivity(this.context, 30, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        messageNotification = new NotificationCompat.Builder(this.context, "dzh")
                .setContentIntent(pi)
                .setSmallIcon(this.iconId)
                .setTicker(appName + ":" + contentStr)
                .setWhen(message.time)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(message.content).build();

        // Defaults and vibration are set on the built object, so they take effect even though the
        // builder chain set neither.
        messageNotification.defaults = Notification.DEFAULT_VIBRATE;
        messageNotification.vibrate = new long[]{0, 100, 200, 300};

        notificationManager.notify(23, messageNotification);

        if (FeatureConfig.isMessageListMode()) return;

        Activity topActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (topActivity != null) {
            if (topActivity instanceof BaseActivity && dialogEnabled) {
                // toMarkType converts the numeric mark type into the text used both as the dialog
                // title and as the first argument to handleMark.
                final String typeName = MarkMessageHandler.toMarkType(message.markType);
                final String pushMsg = message.content;
                //计算弹窗内容
                DialogButton dialogButton = new DialogButton(typeName, pushMsg);
                dialogButton.positiveListener = new View.OnClickListener() {
                    public void onClick(View view) {
                        // The click passes the same name, formatted time, content and parsed
                        // params that the notification intent carried, so both entry points see
                        // the same data.
                        MarkMessageHandler.handleMark(typeName, message.name,
                                MarkMessageHandler.MessageDialog.dateFormat.format(new Date(message.time)),
                                message.content, PushManager.PushParam.parse(message.params));
                        // The message is marked through updateAllRead with its id and 0 after
                        // handleMark returns. noop is then called on the same database instance.
                        AppDatabase2.getInstance().updateAllRead(message.id, 0);
                        AppDatabase2.getInstance().noop();
                    }
                };
                ((BaseActivity) topActivity).showPushDialog(dialogButton);
            }
        }
    }

    /**
     * @param message 自选股推送消息
     * 自选股信息提醒
     */
    public void addSelfStockMessageNotification(final PushManager.SelfStockMessage message) {
        // This builder is used only once, for the single notification this method posts.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, "dzh");

        //获取自选股信息
        String name = message.content;

        String barTitle = appName;
        // For example, a self-stock count of 4 gives appName + "（4条新自选股信息）"; a count of 0 or 1
        // keeps the plain app name.
        if (messageStore.getSelfStockCount() > 1) {
            barTitle = appName + "（" + messageStore.getSelfStockCount() + "条新自选股信息）";
        }

        Intent i = new Intent(this.context, MessageCenterList.class);
        if (FeatureConfig.isMessageListMode()) {
            i.setClass(context, MessageCenterList.class);
        }
        // Unlike the other paths, this intent gets no FLAG_ACTIVITY_NEW_TASK and targets
        // MessageCenterList directly, with type 0.
        i.putExtra("BUNDLE_PUSH_ID", message.id);
        i.putExtra("type", (byte) 0);
        PendingIntent pi = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pi = PendingIntent.getActivity(this.context, 22, i, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pi = PendingIntent.getActivity(this.context, 22, i, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        this.strategyNotification = builder.setContentIntent(pi)
                .setSmallIcon(this.iconId)
                .setTicker(appName + ":" + name)
                .setWhen(message.time)
                .setAutoCancel(true)
                .setContentTitle(barTitle)
                .setContentText(message.content).build();

        // The fixed id 5 means each self-stock update replaces the previous one in the status bar.
        notificationManager.notify(5, this.strategyNotification);

        if (FeatureConfig.isMessageListMode()) return;

        Activity topActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (topActivity != null) {
            if (topActivity instanceof BaseActivity && dialogEnabled) {
                DialogButton dialogButton = new DialogButton("自选股消息", message.content);
                final Activity activity = topActivity;
                // 按消息类型设置弹窗点击行为
                if (message.subType == 10) {
                    dialogButton.positiveListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppDatabase2.getInstance().updateAllRead(message.id, 0);
                            AppDatabase2.getInstance().noop();

                            Bundle bundle = new Bundle();
                            bundle.putString("code", message.stockCode);
                            bundle.putString("name", message.stockName);
                            bundle.putBoolean("isWarn", true);

                            StockVo stock = new StockVo(message.stockName, message.stockCode, -1, false);
                            if (SelfSelectedStockManager.getInstance().getSelfStockVec().size() <= 0) {
                                SelfSelectedStockManager.getInstance().loadDataFromLocal();
                            }
                            StockNavigator.openStock(activity, stock, bundle);
                        }
                    };
                } else {
                    dialogButton.positiveListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppDatabase2.getInstance().updateAllRead(message.id, 0);
                            AppDatabase2.getInstance().noop();

                            // The intent is started from the captured activity, so no new-task
                            // flag is needed here.
                            Intent intent = new Intent(activity, MessageCenterList.class);
                            intent.putExtra("type", (byte) 0);
                            activity.startActivity(intent);
                        }
                    };
                }
                ((BaseActivity) topActivity).showPushDialog(dialogButton);
            }
        }
    }

    /**
     * @param message 公告消息
     * 公共推送信息提醒
     */
    public void addPublicMessageNotification(final PushManager.PublicPushMessage message) {
        // A null message is ignored before any field is read.
        if (message == null) {
            return;
        }

        // When public pushes are turned off in ThemeManager, only type 11 continues. For example,
        // type 0 returns here while type 11 still posts its notification and dialog.
        if (!ThemeManager.getInstance().isPublicPushEnabled() && message.type != 11) {
            return;
        }

        // The SDK level is read once and reused by every branch below.
        int sdkVersionCode = Build.VERSION.SDK_INT;

        //获取公共推送的类型
        if (message.type == 0) {
            // Type 0 is a plain announcement. Branches exist for types 0, 1, 3 and 11 and for
            // types 2 and 15; any other type posts nothing and shows no dialog. None of these
            // branches checks message-list mode.
            String title = appName;

            Bundle bundle = new Bundle();
            Intent intent = new Intent(this.context, NotificationActivity.class);
            // The ids go into a separate Bundle, which putExtras merges into the intent next to
            // the "type" extra.
            bundle.putInt("notificationId", 2);
            bundle.putInt("BUNDLE_PUSH_ID", message.id);
            intent.putExtra("type", (byte) 2);
            intent.putExtras(bundle);
            // setFlags replaces every flag on the intent, which here leaves only
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pi = null;
            if (sdkVersionCode >= Build.VERSION_CODES.S) {
                // A time-based request code gives each notification its own PendingIntent, so
                // earlier notifications keep theirs.
                pi = PendingIntent.getActivity(this.context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pi = PendingIntent.getActivity(this.context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
            }
            // The notification is only posted on API 11 and above. Below that, the branch still
            // falls through to the dialog.
            if (sdkVersionCode >= Build.VERSION_CODES.HONEYCOMB) {
                Notification n = new NotificationCompat.Builder(this.context, "dzh").setContentIntent(pi)
                        .setSmallIcon(this.iconId)
                        .setTicker(appName + ":" + message.content)
                        .setWhen(message.time)
                        .setAutoCancel(true)
                        .setContentTitle(title)
                        .setContentText(message.content).build();
                n.defaults = Notification.DEFAULT_VIBRATE;
                n.vibrate = new long[]{0, 100, 200, 300};
                // The notify id comes from a separate currentTimeMillis call from the request
                // code, so the two can differ. Casting to int keeps only the low 32 bits; for
                // example, 2^32 + 5 becomes 5.
                notificationManager.notify((int) System.currentTimeMillis(), n);
            }

            Activity topActivity = ActivityLifecycleTracker.getCurrentActivity();
            if (topActivity != null) {
                if (topActivity instanceof BaseActivity && this.dialogEnabled) {
                    String detailTitile = "公告消息";
                    //计算弹窗消息内容
                    String detailMessage = message.content;
                    DialogButton dialogButton = new DialogButton(detailTitile, detailMessage);
                    final Activity activity = topActivity;
                    dialogButton.positiveListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The message is marked before the list opens, so the list is shown
                            // after the update has been issued.
                            AppDatabase2.getInstance().updateAllRead(message.id, 0);
                            AppDatabase2.getInstance().noop();

                            Intent intent = new Intent();
                            intent.putExtra("type", (byte) 2);
                            intent.setClass(activity, MessageCenterList.class);
                            activity.startActivity(intent);
                        }
                    };
                    ((BaseActivity) topActivity).showPushDialog(dialogButton);
                }
            }
        } else if (message.type == 1) {
            // Type 1 carries a URL. Its notification intent passes the URL, and its dialog opens
            // it through StockNavigator.
            NotificationCompat.Builder b1 = new NotificationCompat.Builder(this.context, "dzh");
            String title = appName;

            Intent intent = new Intent(this.context, NotificationActivity.class);
            // Notification id 4 tells NotificationActivity that this is a URL announcement; the
            // status-bar id itself is time-derived.
            intent.putExtra("notificationId", 4);
            // 网站地址
            intent.putExtra("url", message.url);
            intent.putExtra("BUNDLE_PUSH_ID", message.id);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pi = null;
            if (sdkVersionCode >= Build.VERSION_CODES.S) {
                pi = PendingIntent.getActivity(this.context, (int) System.currentTimeMillis(), intent,
                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pi = PendingIntent.getActivity(this.context, (int) System.currentTimeMillis(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }

            Notification n = b1
                    .setContentIntent(pi)
                    .setSmallIcon(this.iconId)
                    .setTicker(appName + ":" + message.content)
                    .setWhen(message.time)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentText(message.content).build();
            n.defaults = Notification.DEFAULT_VIBRATE;
            n.vibrate = new long[]{0, 100, 200, 300};
            // Assigning flags replaces the builder's flags with FLAG_AUTO_CANCEL alone, rather
            // than adding to them.
            n.flags = Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify((int) System.currentTimeMillis(), n);

            Activity topActivity = ActivityLifecycleTracker.getCurrentActivity();
            if (topActivity != null) {
                if (topActivity instanceof BaseActivity && this.dialogEnabled) {
                    String detailTitile = "公告消息";
                    //计算弹窗消息内容
                    DialogButton dialogButton = new DialogButton(detailTitile, message.content);

                    final Activity activity = topActivity;
                    final String url = message.url;
                    dialogButton.positiveListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppDatabase2.getInstance().updateAllRead(message.id, 0);
                            AppDatabase2.getInstance().noop();

                            Intent intent = new Intent(activity, BrowserActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("nexturl", url);
                            bundle.putBoolean("isToMain", false);
                            bundle.putString("names", activity.getResources().getString(R.string.com_name));
                            intent.putExtras(bundle);
                            // StockNavigator.openUrl receives the URL with an empty string and
                            // null as its last two arguments.
                            StockNavigator.openUrl(url, activity, "", null);
                        }
                    };
                    ((BaseActivity) topActivity).showPushDialog(dialogButton);
                }
            }
        } else if (message.type == 3) {
            // Type 3 also carries a URL, but it uses notification id 13 and sets a jump flag
            // around opening the URL.
            NotificationCompat.Builder b1 = new NotificationCompat.Builder(this.context, "dzh");
            String title = appName;

            Intent i = new Intent(this.context, NotificationActivity.class);
            // Notification id 13 separates this path from type 1 inside NotificationActivity.
            i.putExtra("notificationId", 13);
            i.putExtra("url", message.url);
            i.putExtra("BUNDLE_PUSH_ID", message.id);

            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            PendingIntent pi = null;
            if (sdkVersionCode >= Build.VERSION_CODES.S) {
                pi = PendingIntent.getActivity(this.context, (int) System.currentTimeMillis(), i,
                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pi = PendingIntent.getActivity(this.context, (int) System.currentTimeMillis(), i,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }

            if (sdkVersionCode >= Build.VERSION_CODES.HONEYCOMB) {
                Notification n = b1.setContentIntent(pi).setSmallIcon(this.iconId).setTicker(appName + ":" + message.content)
                        .setWhen(message.time).setAutoCancel(true).setContentTitle(title).setContentText(message.content).build();
                n.defaults = Notification.DEFAULT_VIBRATE;
                n.vibrate = new long[]{0, 100, 200, 300};
                n.flags = Notification.FLAG_AUTO_CANCEL;
                // Any exception from notify is caught here, so the dialog step below still runs.
                try {
                    notificationManager.notify((int) System.currentTimeMillis(), n);
                } catch (Exception p) {

                }
            }

            Activity topActivity = ActivityLifecycleTracker.getCurrentActivity();
            if (topActivity != null) {
                if (topActivity instanceof BaseActivity && this.dialogEnabled) {
                    String detailTitile = "公告消息";
                    //计算弹窗消息内容
                    DialogButton dialogButton = new DialogButton(detailTitile, message.content);

                    final Activity activity = topActivity;
                    final String url = message.url;
                    dialogButton.positiveListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppDatabase2.getInstance().updateAllRead(message.id, 0);
                            AppDatabase2.getInstance().noop();

                            Intent intent = new Intent(activity, BrowserActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("nexturl", url);
                            bundle.putBoolean("isToMain", false);
                            bundle.putString("names", activity.getResources().getString(R.string.com_name));
                            intent.putExtras(bundle);
                            // The jump flag is set to (true, 19) only for the duration of openUrl
                            // and reset to (false, -100) right after, so later navigation does not
                            // see it.
                            StockNavigator.setJumpFlag(true, 19);
                            StockNavigator.openUrl(url, activity, "", null);
                            StockNavigator.setJumpFlag(false, -100);
                        }
                    };
                    ((BaseActivity) topActivity).showPushDialog(dialogButton);
                }
            }
        } else if (message.type == 11) {
            // Type 11 is a new-share subscription notice and the only type that gets through when
            // public pushes are disabled.
            String title = appName;

            Bundle bundle = new Bundle();
            Intent intent = new Intent(this.context, NotificationActivity.class);
            // Besides id 22 and the push id, the bundle carries the app name and the message text
            // to NotificationActivity.
            bundle.putInt("notificationId", 22);
            bundle.putInt("BUNDLE_PUSH_ID", message.id);
            bundle.putString("names", appName);
            bundle.putString("message", message.content);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pi = null;
            if (sdkVersionCode >= Build.VERSION_CODES.S) {
                pi = PendingIntent.getActivity(this.context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pi = PendingIntent.getActivity(this.context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            if (sdkVersionCode >= Build.VERSION_CODES.HONEYCOMB) {
                Notification n = new NotificationCompat.Builder(this.context, "dzh").setContentIntent(pi)
                        .setSmallIcon(this.iconId)
                        .setTicker(appName + ":" + message.content)
                        .setWhen(message.time)
                        .setAutoCancel(true)
                        .setContentTitle(title)
                        .setContentText(message.content).build();
                n.defaults = Notification.DEFAULT_VIBRATE;
                n.vibrate = new long[]{0, 100, 200, 300};
                notificationManager.notify((int) System.currentTimeMillis(), n);
            }

            //新增申购弹窗提示
            Activity topActivity = ActivityLifecycleTracker.getCurrentActivity();
            if (topActivity != null) {
                if (topActivity instanceof BaseActivity && this.dialogEnabled) {
                    String detailTitile = "新股申购提示";
                    //计算弹窗消息内容
                    DialogButton dialogButton = new DialogButton(detailTitile, message.content);

                    final Activity activity = topActivity;
                    dialogButton.positiveListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This click opens the trade screen directly and, unlike the other
                            // public branches, does not mark the message read.
                            TradeHelper.openTradeScreen(activity, 1, null, null, 49);
                        }
                    };
                    ((BaseActivity) topActivity).showPushDialog(dialogButton);
                }
            }
        } else if (message.type == 2 || message.type == 15) {
            // Types 2 and 15 share one notification with id 12. They differ only in where the
            // dialog button leads.
            String title = this.appName;
            Intent i = new Intent(this.context, NotificationActivity.class);
            // Notification id 12 is shared by both types, so NotificationActivity cannot tell them
            // apart from this extra alone.
            i.putExtra("notificationId", 12);
            // 网站地址
            i.putExtra("url", message.url);
            i.putExtra("BUNDLE_PUSH_ID", message.id);

            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pi = null;
            if (sdkVersionCode >= Build.VERSION_CODES.S) {
                pi = PendingIntent.getActivity(this.context, (int) System.currentTimeMillis(), i,
                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pi = PendingIntent.getActivity(this.context, (int) System.currentTimeMillis(), i,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }
            if (sdkVersionCode >= Build.VERSION_CODES.HONEYCOMB) {
                Notification n = new NotificationCompat.Builder(this.context, "dzh").setContentIntent(pi)
                        .setSmallIcon(this.iconId).setTicker(appName + ":" + message.content)
                        .setWhen(message.time).setAutoCancel(true).setContentTitle(title)
                        .setContentText(message.content).build();
                n.defaults = Notification.DEFAULT_VIBRATE;
                n.vibrate = new long[]{0, 100, 200, 300};
                n.flags = Notification.FLAG_AUTO_CANCEL;
                notificationManager.notify((int) System.currentTimeMillis(), n);
            }
            Activity topActivity = ActivityLifecycleTracker.getCurrentActivity();
            if (topActivity != null) {
                if (topActivity instanceof BaseActivity && this.dialogEnabled) {
                    String detailTitile = "公告消息";
                    //计算弹窗消息内容
                    DialogButton dialogButton = new DialogButton(detailTitile, message.content);

                    final Activity activity = topActivity;
                    dialogButton.positiveListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppDatabase2.getInstance().updateAllRead(message.id, 0);
                            AppDatabase2.getInstance().noop();

                            // Type 15 opens the message list filtered by type 15. Type 2 opens
                            // MainScreen on PUSH_TARGET_TAB with fragment index 0.
                            if (message.type == 15) {
                                Intent intent = new Intent();
                                intent.putExtra("type", (byte) 15);
                                intent.setClass(activity, MessageCenterList.class);
                                activity.startActivity(intent);
                            } else {
                                Intent intent = new Intent(activity, MainScreen.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("TAB_ID", TabIds.PUSH_TARGET_TAB);
                                bundle.putInt("fragment_index", 0);
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                            }
                        }
                    };
                    ((BaseActivity) topActivity).showPushDialog(dialogButton);
                }
            }
        }
    }

    /**
     * @param message 云策略消息推送
     * 添加云策略消息推送
     */
    public void addCloudStrategyMessageNotification(PushManager.SelfStockMessage message) {
        // Cloud strategy messages reuse the SelfStockMessage payload but read strategyContent and
        // nextUrl instead of content. This path posts a notification only and shows no dialog.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, "dzh");

        String barTitle = appName;
        // For example, a cloud-strategy count of 2 gives appName + "（2条优选大师信息）"; the count must
        // exceed 1 for the suffix.
        if (messageStore.getCloudStrategyCount() > 1) {
            barTitle = appName + "（" + messageStore.getCloudStrategyCount() + "条优选大师信息）";
        }

        Intent i = new Intent(context, NotificationActivity.class);
        i.putExtra("notificationId", 6);
        i.putExtra("code", message.stockCode);
        // The next URL, stock code and push id reach NotificationActivity, which gets type 6 to
        // pick this handling.
        i.putExtra("nexturl", message.nextUrl);
        i.putExtra("BUNDLE_PUSH_ID", message.id);
        i.putExtra("type", (byte) 6);
        i.setFlags(i.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent pi = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Request code 30 with NotificationActivity is shared with the general message path,
            // so this cancels the PendingIntent its latest notification holds.
            pi = PendingIntent.getActivity(this.context, 30, i, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pi = PendingIntent.getActivity(this.context, 30, i, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        // strategyContent, not content, fills both the ticker and the body text.
        this.cloudNotification = builder.setContentIntent(pi)
                .setSmallIcon(this.iconId)
                .setTicker(appName + ":" + message.strategyContent)
                .setWhen(message.time)
                .setAutoCancel(true)
                .setContentTitle(barTitle)
                .setContentText(message.strategyContent).build();

        this.cloudNotification.defaults = Notification.DEFAULT_VIBRATE;
        this.cloudNotification.vibrate = new long[]{0, 100, 200, 300};

        // The fixed id 6 means each cloud-strategy message replaces the previous one in the status
        // bar.
        notificationManager.notify(6, this.cloudNotification);
    }
}
