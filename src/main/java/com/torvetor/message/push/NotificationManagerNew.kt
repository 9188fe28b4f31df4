/*
 * Turns incoming push messages into system notifications and, when the app is in front, into a
 * dialog over the current BaseActivity. init() must run first: it sets notificationManager and
 * appName, and until then every notify call is skipped through the null-safe call and titles read
 * "null". Each show or add method builds an Intent for NotificationJumpActivity or
 * MessageCenterList, wraps it with getPendingIntent, fills a builder from createBuilder on channel
 * "dzh", and posts it. The notification field is overwritten by every post, and showDialogEnabled
 * decides whether the dialogs appear.
 */
package com.torvetor.message.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.app.NotificationCompat
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.push.PushData
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager
import com.android.dazhihui.ui.model.stock.StockVo
import com.android.dazhihui.ui.screen.BaseActivity
import com.android.dazhihui.ui.screen.stock.MessageCenterList
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.torvetor.message.message3x.MessageListActivity3x
import app.ThemeManager
import app.config.AppDatabase2
import app.notification.PushManager
import app.trade.TradeHelper
import app.bond.dialog.DialogButton
import app.home.mark.MarkMessageHandler as HomeMessages
import app.util.AppLogger
import app.util.FeatureConfig
import app.util.StockNavigator
import app.jump.ActivityLifecycleTracker
import app.dialog.notice.TopPushDialog
import app.util2.ActivityNavigator
import lib.image.GlideHolder
import java.util.Date

/**
 * 新的通知管理器
 */
object NotificationManagerNew {

    /**
     * Numeric codes that are put into the "type" extra of the jump intents. Each value matches the
     * int stored in its type property.
     */
    enum class NotifyType(var type: Int) {
        TYPE_SELF_STOCK(0),
        TYPE_WARN(1),
        TYPE_PUBLIC(2),
        TYPE_CLOUD_STRATEGY(6),
        TYPE_JZ_INVESTMENT_SECRETARY(11),
        TYPE_JZ_TRADING_ASSISTANT(12),
        TYPE_JZ_NEWSTOCK_TIP(13),
        TYPE_JZ_SYSTEM_NEWS(14),
        TYPE_NEWSOTCK_SUCESS(22);

        companion object {
            /**
             * Maps a raw code back to its constant. Codes with no case fall back to TYPE_PUBLIC:
             * for example, 5 and 7 both give TYPE_PUBLIC, while 22 gives TYPE_NEWSOTCK_SUCESS.
             */
            fun fromType(type: Int): NotifyType {
                return when (type) {
                    0 -> {
                        TYPE_SELF_STOCK;
                    }
                    1 -> {
                        TYPE_WARN;
                    }
                    2 -> {
                        TYPE_PUBLIC;
                    }
                    6 -> {
                        TYPE_CLOUD_STRATEGY;
                    }
                    11 -> {
                        TYPE_JZ_INVESTMENT_SECRETARY;
                    }

                    22 -> {
                        TYPE_NEWSOTCK_SUCESS;
                    }
                    12 -> {
                        TYPE_JZ_TRADING_ASSISTANT;
                    }
                    13 -> {
                        TYPE_JZ_NEWSTOCK_TIP;
                    }
                    14 -> {
                        TYPE_JZ_SYSTEM_NEWS;
                    }
                    else -> TYPE_PUBLIC;
                }

            }
        }
    }

    /**
     * Resolved on first use from the application instance. Because it is the application context,
     * PendingIntents and Glide loads built from it are not tied to an Activity lifetime.
     */
    private val mContext: Context by lazy {
        DzhApplication.getApplicationInstance().applicationContext;
    }

    /**
     * Set by initChannel. While it is null, every notify and cancelAll call is skipped without
     * error.
     */
    private var notificationManager: NotificationManager? = null;
    /**
     * Holds only the most recently built notification. Each method replaces it before posting.
     */
    private var notification: Notification? = null;
    /**
     * Read into titles and tickers by string templates. Before init it is null, so a title would
     * read "null:...".
     */
    private var appName: String? = null;

    /**
     * Starts as true. Every in-app dialog branch checks it before showing anything.
     */
    private var showDialogEnabled = true;

    /**
     * 初始化通知渠道
     */
    @JvmStatic
    fun init() {
        // Safe to call more than once, because creating a channel again with the same id only
        // updates that channel.
        initChannel();
    }

    /**
     * 初始化通知渠道
     */
    private fun initChannel() {
        // Fetches the system service again on each call and stores it for all later posts.
        notificationManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager;
        // Channels exist only from API 26. The id "dzh" must match the id used in createBuilder,
        // or posts on O and later are not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT;
            // On O and later, this channel's IMPORTANCE_DEFAULT, not the builder priority,
            // controls how intrusive the notification is.
            val notificationChannel = NotificationChannel("dzh", "push", importance);
            notificationManager?.createNotificationChannel(notificationChannel)
        }
        // Read once here and reused as the title of every notification and dialog.
        appName = mContext.getString(R.string.app_name);
    }

    /**
     * 创建通知构建器
     */
    private fun createBuilder(): NotificationCompat.Builder {
        // Builds a fresh builder for each post, so settings from one message never carry over to
        // the next. PRIORITY_MAX applies only below API 26. The vibrate pattern alternates off and
        // on: wait 0 ms, vibrate 100 ms, pause 200 ms, vibrate 300 ms. Auto-cancel removes the
        // notification when the user taps it.
        return NotificationCompat.Builder(mContext, "dzh").apply {
            setSmallIcon(R.drawable.icon);
            setPriority(NotificationCompat.PRIORITY_MAX);
            setVibrate(longArrayOf(0L, 100L, 200L, 300L));
            setAutoCancel(true);
        };
    }

    /**
     * 显示推送消息（兼容旧版PublicPushMessage）
     */
    fun showPushMessage(message: PushManager.PublicPushMessage?) {
        // A null message produces nothing.
        if (message == null) return

        // 检查是否支持新版推送
        if (FeatureConfig.isNewPushSupported()) {
            // 如果支持，直接调用新版推送方法
            showPublicNotification(message);
        } else {
            // 兼容旧版推送方法
            if (!ThemeManager.getInstance().isPushEnabled() && message.type != 11.toByte()) {
                // Reached when push is switched off in ThemeManager and the type is not 11.
                // New-stock messages (type 11) still post even when push is disabled.
                return;
            }
            // Only types 0 and 11 are handled on this older path. Every other type posts nothing
            // and shows no dialog.
            when (message.type) {
                0.toByte() -> {
                    val bundle = Bundle().apply {
                        putInt("BUNDLE_PUSH_ID", message.id)
                    };
                    val intent = Intent(mContext, NotificationJumpActivity::class.java).apply {
                        putExtra("type", NotifyType.TYPE_PUBLIC.type);
                        putExtras(bundle);
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK;
                    };
                    // Intents that differ only in extras match one PendingIntent, so each post
                    // takes its own request code: FLAG_UPDATE_CURRENT then cannot rewrite the
                    // extras that an earlier notification will deliver.
                    val pendingIntent = getPendingIntent(
                        System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT
                    );
                    // Uses message.time as the shown timestamp, and the app name as both the title
                    // and the ticker prefix.
                    notification = createBuilder().apply {
                        setContentIntent(pendingIntent);
                        setTicker("$appName:${message.content}");
                        setWhen(message.time);
                        setContentTitle(appName);
                        setContentText(message.content);
                    }.build();
                    // The id is the current time truncated to Int, which keeps the low 32 bits, so
                    // it can be negative. Two posts in the same millisecond share an id, and the
                    // second replaces the first.
                    notificationManager?.notify(
                        System.currentTimeMillis().toInt(),
                        notification
                    );
                    // 显示顶部弹窗
                    val topActivity = ActivityLifecycleTracker.getCurrentActivity();
                    // The is-check already excludes null. Any non-BaseActivity screen, or a false
                    // showDialogEnabled, means the message appears only as a system notification.
                    if (topActivity != null && topActivity is BaseActivity<*> && showDialogEnabled) {
                        val dialog = DialogButton("公告消息", message.content);
                        dialog.positiveListener = View.OnClickListener {
                            // The positive button opens MessageCenterList filtered to the public
                            // type, which is 2.
                            ActivityNavigator.startActivity(
                                mContext, MessageCenterList::class.java,
                                mapOf("type" to NotifyType.TYPE_PUBLIC.type)
                            );
                        };
                        (topActivity as BaseActivity<*>).showPushDialog(dialog);
                    }
                }

                // Besides the id, this bundle carries the title and the text, and the type extra
                // is 22 rather than the byte 11 that selected this branch.
                11.toByte() -> {
                    val bundle = Bundle().apply {
                        putInt("BUNDLE_PUSH_ID", message.id);
                        putString("title", appName);
                        putString("message", message.content);
                    }
                    val intent = Intent(mContext, NotificationJumpActivity::class.java).apply {
                        putExtra("type", NotifyType.TYPE_NEWSOTCK_SUCESS.type);
                        putExtras(bundle);
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK;
                    };
                    // Same per-post request code as the type 0 branch, so FLAG_UPDATE_CURRENT does
                    // not touch earlier intents.
                    val pendingIntent = getPendingIntent(
                        System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT
                    );
                    notification = createBuilder().apply {
                        setContentIntent(pendingIntent);
                        setTicker("$appName:${message.content}");
                        setWhen(message.time);
                        setContentTitle(appName);
                        setContentText(message.content);
                    }.build();
                    notificationManager?.notify(
                        System.currentTimeMillis().toInt(),
                        notification
                    );
                    // 显示顶部弹窗
                    val topActivity = ActivityLifecycleTracker.getCurrentActivity();
                    if (topActivity != null && topActivity is BaseActivity<*> && showDialogEnabled) {
                        val dialog = DialogButton("新股申购提示", message.content);
                        dialog.positiveListener = View.OnClickListener {
                            // The positive button passes fixed arguments to TradeHelper.openPage
                            // and does not use the message content.
                            TradeHelper.openPage(mContext, 1, null, null, 49);
                        };
                        (topActivity as BaseActivity<*>).showPushDialog(dialog);
                    }
                }
            }
        }
    }

    /**
     * Posts a price-warn notification whose tap goes through NotificationJumpActivity with the
     * stock code, name and id. A dialog may also be shown over the current screen.
     */
    fun addWarnNotification(msg: PushManager.WarnMessage) {
        val intent = Intent(mContext, NotificationJumpActivity::class.java).apply {
            putExtra("code", msg.code);
            putExtra("name", msg.name);
            putExtra("BUNDLE_PUSH_ID", msg.id);
            putExtra("type", NotifyType.TYPE_WARN.type);
            // OR-ing into the existing flags keeps any flags already set and adds NEW_TASK, which
            // is needed to start an Activity from a non-Activity context.
            flags = flags or Intent.FLAG_ACTIVITY_NEW_TASK;
        };
        val requestCode = System.currentTimeMillis().toInt();
        // Each warn notification takes its own request code, so FLAG_CANCEL_CURRENT does not
        // cancel the PendingIntent of an earlier warn, message or cloud-strategy notification.
        val pendingIntent = getPendingIntent(
            requestCode,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT
        );
        val builder = createBuilder();
        // Sets the badge count to 1 for this notification. Counts are not added up across posts.
        builder.setNumber(1);

        notification = builder.apply {
            setContentIntent(pendingIntent);
            setTicker(appName + ":" + msg.content);
            setWhen(msg.time);
            setContentTitle(appName);
            setContentText(msg.content);
        }.build();
        notificationManager?.notify(System.currentTimeMillis().toInt(), notification);

        // 显示顶部弹窗
        val topActivity = ActivityLifecycleTracker.getCurrentActivity();
        // Unlike the public and message paths, broker editions get no dialog here. They still get
        // the system notification.
        if (topActivity != null && topActivity is BaseActivity<*> && showDialogEnabled && !FeatureConfig.isBrokerEdition()) {
            val dialog = DialogButton("预警消息", msg.content);
            dialog.positiveListener = View.OnClickListener {
                // Loads the self-selected list from local storage only when it is empty, before
                // the stock page opens.
                if (SelfSelectedStockManager.getInstance().selfStockVec.size <= 0) {
                    SelfSelectedStockManager.getInstance().loadDataFromLocal();
                }
                val vo = StockVo(msg.name, msg.code, -1, false);
                val b = Bundle().apply {
                    putString("code", msg.code);
                    putString("name", msg.name);
                    putBoolean("isWarn", true);
                };
                // The bundle marks the page as opened from a warning through isWarn set to true.
                StockNavigator.openStockPage(mContext, vo, b);
            };
            (topActivity as BaseActivity<*>).showPushDialog(dialog);
        }
    }


    /**
     * 显示推送通知
     */
    fun showPushNotification(pushData: PushData) {
        // Sends the request for every push, before deciding how to show it, and whether or not a
        // notification is finally posted.
        PushManagerNew.sendPushRequest(true, pushData.id, "");
        // A system notification is used when there is no current activity, when it is not a
        // BaseActivity, or when the app is in the background. Otherwise the push appears only as a
        // TopPushDialog and no system notification is posted.
        if (ActivityLifecycleTracker.getCurrentActivity() == null || !(ActivityLifecycleTracker.getCurrentActivity() is BaseActivity<*>) || ActivityLifecycleTracker.instance.isInBackground) {
            val intent = Intent(mContext, NotificationJumpActivity::class.java).apply {
                val bundle = Bundle();
                // The whole PushData goes along as a Parcelable under "obj".
                // NotificationJumpActivity receives it when the user taps.
                bundle.putParcelable("obj", pushData);
                putExtras(bundle);
                flags = Intent.FLAG_ACTIVITY_NEW_TASK;
            };
            val pendingIntent = getPendingIntent(
                System.currentTimeMillis().toInt(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            );
            val builder = createBuilder();
            // With a picture URL, posting waits for the bitmap. If GlideHolder returns null, or
            // the load never reaches onResourceReady, nothing is posted for this push.
            if (!TextUtils.isEmpty(pushData.picUrl)) {
                val requestManager = GlideHolder.with(mContext);
                if (requestManager != null) {
                    // Memory and disk caching are both turned off, so every push fetches its
                    // picture again.
                    requestManager.asBitmap()?.load(pushData.picUrl)?.skipMemoryCache(true)
                        ?.diskCacheStrategy(DiskCacheStrategy.NONE)?.into(
                            // 通知图片加载目标
                            object : SimpleTarget<Bitmap>() {
                                // Runs on the main thread after decoding. It fills in the builder
                                // captured from the outer scope.
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    builder.apply {
                                        setContentIntent(pendingIntent)
                                        setContentTitle(appName + ":" + pushData.title)
                                        setContentText(pushData.content)
                                        setLargeIcon(resource)
                                        // In the expanded view the picture is shown large, and
                                        // passing null to bigLargeIcon hides the large icon there,
                                        // so the image does not appear twice.
                                        setStyle(
                                            NotificationCompat.BigPictureStyle()
                                                .bigPicture(resource)
                                                .bigLargeIcon(null as Bitmap?)
                                        )
                                        setWhen(pushData.pushTime)
                                    }

                                    // Built and posted only here, so the shared notification field
                                    // changes only after the image arrives.
                                    notification = builder.build()
                                    notificationManager?.notify(
                                        System.currentTimeMillis().toInt(),
                                        notification
                                    )
                                }
                            }
                        );
                }
            } else {
                // Without a picture, the notification is built and posted at once with text only.
                notification = builder.apply {
                    setContentIntent(pendingIntent);
                    setContentTitle(appName + ":" + pushData.title);
                    setContentText(pushData.content);
                    setWhen(pushData.pushTime);
                }.build();
                notificationManager?.notify(
                    System.currentTimeMillis().toInt(),
                    notification
                );
            }
        } else {
            // Foreground path: the dialog is attached through the current activity's support
            // FragmentManager.
            val dialog = TopPushDialog().setPushData(pushData);
            dialog.show((ActivityLifecycleTracker.getCurrentActivity() as BaseActivity<*>).supportFragmentManager);
        }

    }

    /**
     * 显示公开消息通知
     */
    fun showPublicNotification(message: PushManager.PublicPushMessage) {
        // Only type 0 is handled here. On the new-push path, every other type, including 11, is
        // dropped without a notification or a dialog.
        if (message.type == 0.toByte()) {
            // Any exception while building, posting or showing the dialog is logged and swallowed,
            // so a failure here never reaches the caller.
            try {
                // 创建跳转Intent
                val bundle = Bundle().apply {
                    putInt("BUNDLE_PUSH_ID", message.id)
                }

                val intent = Intent(mContext, NotificationJumpActivity::class.java).apply {
                    putExtra("type", NotifyType.TYPE_PUBLIC.type)
                    putExtras(bundle)
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }

                // 创建PendingIntent
                val pendingIntent = getPendingIntent(
                    System.currentTimeMillis().toInt(),
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )

                // 构建通知
                val builder = createBuilder().apply {
                    setContentIntent(pendingIntent)
                    setTicker("$appName:${message.content}")
                    setWhen(message.time)
                    setContentTitle(appName)
                    setContentText(message.content)
                }

                notification = builder.build()
                notificationManager?.notify(System.currentTimeMillis().toInt(), notification)

                // 显示顶部弹窗
                ActivityLifecycleTracker.getCurrentActivity()?.let { activity ->
                    if (activity is BaseActivity<*> && showDialogEnabled) {
                        val dialogButton = DialogButton("公告消息", message.content).apply {
                            positiveListener = View.OnClickListener {
                                // Unlike the older path, the positive button opens
                                // MessageListActivity3x keyed by the system-notice category
                                // string, not MessageCenterList.
                                ActivityNavigator.startActivity(
                                    mContext, MessageListActivity3x::class.java,
                                    mapOf("msgTypeKey" to "系统公告")
                                )
                            }
                        }
                        activity.showPushDialog(dialogButton)
                    }
                }

            } catch (e: Exception) {
                AppLogger.logError("fail to show public notification", e)
            }
        }
    }


    /**
     * 添加自选股通知
     */
    fun addSelfStockNotification(tm: PushManager.SelfStockMessage) {
        // This tap opens MessageCenterList directly, skipping NotificationJumpActivity.
        val intent = Intent(mContext, MessageCenterList::class.java).apply {
            putExtra("BUNDLE_PUSH_ID", tm.id);
            putExtra("type", NotifyType.TYPE_SELF_STOCK.type);
            flags = flags or Intent.FLAG_ACTIVITY_NEW_TASK;
        };
        // A fixed request code with FLAG_CANCEL_CURRENT means each new self-stock post cancels the
        // PendingIntent held by the previous one. Their intents match, because extras are not
        // compared.
        val requestCode = 22;
        val pendingIntent = getPendingIntent(
            requestCode,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT
        );
        notification = createBuilder().apply {
            setContentIntent(pendingIntent);
            setTicker(appName + ":" + tm.title);
            setWhen(tm.time);
            setContentTitle(appName);
            setContentText(tm.content);
        }.build();
        notificationManager?.notify(System.currentTimeMillis().toInt(), notification);

        // 显示顶部弹窗
        val topActivity = ActivityLifecycleTracker.getCurrentActivity();
        // Broker editions get only the system notification.
        if (topActivity != null && topActivity is BaseActivity<*> && showDialogEnabled && !FeatureConfig.isBrokerEdition()) {
            val dialog = DialogButton("自选股消息", tm.title);
            dialog.positiveListener = View.OnClickListener {
                // Type 10 marks the record read in AppDatabase2 and opens the stock page as a
                // warning. Any other type opens the self-stock message list.
                if (tm.type == 10) {
                    AppDatabase2.getInstance().updateAllRead(tm.id, 0);
                    AppDatabase2.getInstance().noop();
                    val b = Bundle().apply {
                        putString("code", tm.code);
                        putString("name", tm.name);
                        putBoolean("isWarn", true);
                    };
                    val vo = StockVo(tm.name, tm.code, -1, false);
                    // Same lazy load of the self-selected list as in addWarnNotification.
                    if (SelfSelectedStockManager.getInstance().selfStockVec.size <= 0) {
                        SelfSelectedStockManager.getInstance().loadDataFromLocal();
                    }
                    StockNavigator.openStockPage(mContext, vo, b);
                } else {
                    ActivityNavigator.startActivity(
                        mContext, MessageCenterList::class.java,
                        mapOf("type" to NotifyType.TYPE_SELF_STOCK.type)
                    );
                }
            };
            (topActivity as BaseActivity<*>).showPushDialog(dialog);
        }
    }

    /**
     * 添加消息通知
     */
    fun addMessageNotification(message: PushManager.MessageItem) {
        // Only markType 11 to 14 set a "type" extra. Any other markType sends the intent with no
        // "type" extra.
        val intent = Intent(mContext, NotificationJumpActivity::class.java).apply {
            when (message.markType) {
                11 -> {
                    putExtra(
                        "type",
                        NotifyType.TYPE_JZ_INVESTMENT_SECRETARY.type
                    )
                }                   // 投资秘书
                12 -> {
                    putExtra(
                        "type",
                        NotifyType.TYPE_JZ_TRADING_ASSISTANT.type
                    )
                }                // 交易助手
                13 -> {
                    putExtra(
                        "type",
                        NotifyType.TYPE_JZ_NEWSTOCK_TIP.type
                    )
                }                   // 新股提醒
                14 -> {
                    putExtra(
                        "type",
                        NotifyType.TYPE_JZ_SYSTEM_NEWS.type
                    )
                }                    // 系统资讯
            }
            putExtra("BUNDLE_PUSH_RARAM", message.param);
            putExtra("BUNDLE_PUSH_ID", message.id);
            putExtra("mark_type", message.markType);
            flags = flags or Intent.FLAG_ACTIVITY_NEW_TASK;
            putExtra("name", message.name);
            // The time is formatted into a string here, with the same dateFormat the dialog button
            // uses below.
            putExtra("time", HomeMessages.MessageDialog.dateFormat.format(Date(message.time)));
            putExtra("des", message.description);
        };

        // Request code 30 is also used by addCloudStrategyNotification, and both intents target
        // NotificationJumpActivity with no action or data. The intents therefore match, and a post
        // from either method cancels the other's earlier PendingIntent.
        val requestCode = 30;
        val pendingIntent = getPendingIntent(
            requestCode,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT
        );

        notification = createBuilder().apply {
            setContentIntent(pendingIntent);
            setTicker(appName + ":" + message.description);
            setWhen(message.time);
            setContentTitle(appName);
            setContentText(message.description);
        }.build();
        notificationManager?.notify(System.currentTimeMillis().toInt(), notification);

        // 显示顶部弹窗
        val topActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (topActivity != null && topActivity is BaseActivity<*> && showDialogEnabled) {
            // The dialog title comes from the markType. The same title is passed on to the detail
            // dialog opened by the positive button.
            val dialogTitle = HomeMessages.MessageDialog.typeTitle(message.markType)
            val dialog = DialogButton(dialogTitle, message.description);
            dialog.positiveListener = View.OnClickListener {
                // The raw param string is parsed here, when the user taps. Parsing does not happen
                // when the notification is posted.
                HomeMessages.MessageDialog.showMessageDialog(
                    dialogTitle,
                    message.name,
                    HomeMessages.MessageDialog.dateFormat.format(Date(message.time)),
                    message.description,
                    PushManager.PushUtil.parseParam(message.param)
                );
            };
            (topActivity as BaseActivity<*>).showPushDialog(dialog);
        }
    }

    /**
     * 添加云策略消息通知
     */
    fun addCloudStrategyNotification(tm: PushManager.SelfStockMessage) {
        // Posts a cloud-strategy notification whose tap carries the code, url and id. This path
        // never shows an in-app dialog.
        val intent = Intent(mContext, NotificationJumpActivity::class.java).apply {
            putExtra("code", tm.code);
            putExtra("url", tm.url);
            putExtra("BUNDLE_PUSH_ID", tm.id);
            putExtra("type", NotifyType.TYPE_CLOUD_STRATEGY.type);

            flags = flags or Intent.FLAG_ACTIVITY_NEW_TASK;
        };
        val requestCode = 30;
        val pendingIntent = getPendingIntent(
            requestCode,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT
        );
        notification = createBuilder().apply {
            setContentIntent(pendingIntent);
            setTicker(appName + ":" + tm.content);
            setWhen(tm.time);
            setContentTitle(appName);
            setContentText(tm.content);
        }.build();
        notificationManager?.notify(System.currentTimeMillis().toInt(), notification);
    }

    /**
     * 清除所有通知
     */
    @JvmStatic
    fun cancelAll() {
        // Removes every notification this app has posted. It does nothing before init.
        notificationManager?.cancelAll();
    }

    /**
     * 获取PendingIntent，兼容Android 12+
     */
    private fun getPendingIntent(requestCode: Int, intent: Intent, flags: Int): PendingIntent {
        // Android 12 and later require every PendingIntent to declare its mutability, so
        // FLAG_IMMUTABLE is added to whatever the caller passed. On older versions the flags go
        // through unchanged.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {  // Android 12+
            PendingIntent.getActivity(
                mContext,
                requestCode,
                intent,
                flags or PendingIntent.FLAG_IMMUTABLE
            );
        } else {
            PendingIntent.getActivity(
                mContext,
                requestCode,
                intent,
                flags
            );
        }
    }

}
