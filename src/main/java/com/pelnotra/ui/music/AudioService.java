/*
 * Plays one audio path at a time in an Android service that clients can bind to and start with
 * commands. Binder calls, start intents and media-session callbacks all lead into openFile, play2,
 * pause2, stopPlayback and releaseAndStop. Those methods update the media session, the ongoing
 * notification and a status broadcast. openFile prepares the player asynchronously, and playback
 * begins from the prepared callback. Audio-focus changes run on a background handler thread that
 * fades, pauses or resumes, and they set the pausedForFocusLoss flag, which the shutdown code also
 * reads. An alarm restarts the service with the shutdown action after five idle minutes.
 */
package com.pelnotra.ui.music;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import androidx.core.app.NotificationCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.android.dazhihui.service.music.ServiceStubBase;
import com.android.dazhihui.ui.screen.NotificationActivity;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.util.BitmapUtil;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;
import com.pelnotra.api.FinanceApi;
import com.pelnotra.receivers.MediaButtonIntentReceiver;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AudioService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	/**
	 * Binder handed to bound clients. It holds the service only through a weak reference, and each
	 * call forwards to the matching service method: stop goes to stopPlayback, pause to pause2,
	 * play to play2 and getPath to getCurrentPath.
	 */
	private static final class ServiceStub extends ServiceStubBase {
		private final WeakReference<AudioService> mService;

		private ServiceStub(final AudioService service) {
			mService = new WeakReference<AudioService>(service);
		}

		@Override
		public void openFile(final String path, final String title) {
			mService.get().openFile(path, title);
		}
		@Override
		public void setPlaylist(final List<String> list, final int index) {
			mService.get().setPlaylist(list, index);
		}
		@Override
		public void stop() {
			mService.get().stopPlayback();
		}

		@Override
		public void pause() {
			mService.get().pause2();
		}

		@Override
		public void play() {
			mService.get().play2();
		}

		@Override
		public boolean isPlaying() {
			return mService.get().isPlaying();
		}

		@Override
		public int getDuration() {
			return mService.get().getDuration();
		}

		@Override
		public int getPosition() {
			return mService.get().getPosition();
		}

		@Override
		public void seekTo(final int position) {
			mService.get().seekTo(position);
		}

		@Override
		public String getPath() {
			return mService.get().getCurrentPath();
		}

		@Override
		public int getAudioSessionId() {
			return mService.get().getAudioSessionId();
		}
		@Override
		public int getPlaybackState() {
			return mService.get().getPlaybackState();
		}
		@Override
		public void setAlbumArt(byte[] bytes){
			mService.get().setAlbumArt(bytes);
		}
		@Override
		public void enableProgressListener(final boolean enable) {
		}

		@Override
		public void refresh() {
		}
	}

	/**
	 * Idle timeout in milliseconds (five minutes), added to elapsedRealtime in scheduleShutdown.
	 */
	private static final int IDLE_DELAY = 300000;
	/**
	 * Runs on the handler thread's looper and handles every message while holding the service's
	 * monitor. Fades and focus-driven pauses therefore never interleave with the synchronized
	 * service methods such as openFile or releaseAndStop.
	 */
	private static final class PlaybackHandler extends Handler {

		/**
		 * Current fade level, shared by both fades and kept by the clamps below between 0.2 and
		 * 1.0.
		 */
		private float volume = 1.0f;
		private final WeakReference<AudioService> mService;

		public PlaybackHandler(final AudioService service, final Looper looper) {
			super(looper);
			mService = new WeakReference<AudioService>(service);
		}

		@Override
		public void handleMessage(final Message msg) {
			final AudioService service = mService.get();
			// The service has already been collected, so the message is dropped.
			if (service == null) return;
			synchronized (service) {
				switch (msg.what) {
					case FADEDOWN:
						// Each step lowers the level by 0.05 and posts itself again after 10 ms
						// until the floor is reached. From 1.0 this takes about 16 steps, roughly
						// 160 ms. The step that reaches 0.2 or below clamps to 0.2 and stops.
						volume -= .05f;
						if (volume > .2f) {
							sendEmptyMessageDelayed(FADEDOWN, 10);
						} else {
							volume = .2f;
						}
						if (service.player != null) {
							service.player.setVolume(volume, volume);
						}
						break;
					case FADEUP:
						// Rises by 0.01 every 10 ms, so climbing from 0.2 back to 1.0 takes about
						// 80 steps, near 0.8 s, five times slower than the fade down.
						volume += .01f;
						if (volume < 1.0f) {
							sendEmptyMessageDelayed(FADEUP, 10);
						} else {
							volume = 1.0f;
						}
						if (service.player != null) {
							service.player.setVolume(volume, volume);
						}
						break;
					case AUDIOFOCUS:
						// arg1 holds the focus-change code posted by audioFocusListener.
						switch (msg.arg1) {
							case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
							case AudioManager.AUDIOFOCUS_LOSS:
								if (service.isPlaying()) {
									// The flag is set only if audio was actually playing: true for
									// a transient loss, false for a permanent one. A later focus
									// gain therefore resumes only after a transient interruption.
									// pause2 runs in every loss case.
									service.pausedForFocusLoss = msg.arg1 == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT;
								}
								service.pause2();
								Functions.log("mediaPlayer","AUDIOFOCUS_LOSS");
								break;
							case AudioManager.AUDIOFOCUS_GAIN:
								// After a transient pause, volume jumps straight back to full and
								// playback restarts. In all other cases any ducking fade is
								// cancelled and the level fades back up.
								if (!service.isPlaying() && service.pausedForFocusLoss) {
									service.pausedForFocusLoss = false;
									volume = 1.0f;
									service.player.setVolume(volume, volume);
									service.play2();
								} else {
									removeMessages(FADEDOWN);
									sendEmptyMessage(FADEUP);
								}
								break;
							case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
								// Ducking lowers the volume to 0.2 instead of pausing, and first
								// cancels any fade up still in progress.
								removeMessages(FADEUP);
								sendEmptyMessage(FADEDOWN);
								break;
							default:
								break;
						}
						break;
					default:
						break;
				}
			}
		}
	}


	/**
	 * Message codes handled by PlaybackHandler.
	 */
	private static final int AUDIOFOCUS = 5;
	private static final int FADEUP = 7;
	private static final int FADEDOWN = 6;

	private final IBinder binder = new ServiceStub(this);
	private MediaPlayer player;
	/**
	 * True while a client is bound. releaseAndStop calls stopSelf only when this is false.
	 */
	private boolean mServiceInUse;
	
	
	/**
	 * Set by openFile and cleared by cancelNotification. updateNotification posts only while it is
	 * true and otherwise cancels.
	 */
	private boolean foregroundShown = false;

	private String title = AppConfig.getAppName()+"FM";
	private HandlerThread handlerThread;
	/**
	 * Action bitmask that getPlaybackActions reports with every media-session playback state.
	 */
	private static final long BASE_PLAYBACK_ACTIONS = 518L;

	@Override
	public IBinder onBind(Intent intent) {
		Functions.logDebug("audioPlayer", "onBind");
		mServiceInUse = true;
		cancelShutdown();
		return binder;
	}

	@Override
	public boolean onUnbind(final Intent intent) {
		// Returning true asks the system to call onRebind on later binds. The idle alarm is armed
		// here unless a transient focus loss paused playback.
		Functions.logDebug("mediaPlayer","onUnbind  mServiceStartId="+mServiceStartId);
		mServiceInUse = false;
		if (pausedForFocusLoss) {
			return true;
		}

		scheduleShutdown();
		return true;
	}

	@Override
	public void onRebind(final Intent intent) {
		mServiceInUse = true;
		cancelShutdown();
		Functions.log("mediaPlayer","onRebind");
	}


	private PlaybackHandler playbackHandler;
	private AudioManager audioManager;

	/**
	 * Path being played, or null after completion or stop. play2 then reopens the saved file.
	 */
	private String currentPath;
	private int currentIndex = -1;
	private ArrayList<String> playlist = new ArrayList<String>();
	/**
	 * True only after a transient focus loss interrupted playback. It stops onUnbind from arming
	 * the shutdown alarm and releaseAndStop from releasing. Pauses and stops requested by the user
	 * clear it.
	 */
	private boolean pausedForFocusLoss = false;
	/**
	 * Latest startId from onStartCommand, or -1 before any start. It is passed to stopSelf(int),
	 * which the platform ignores if a newer start has arrived since.
	 */
	private int mServiceStartId = -1;

	/**
	 * A layout resource id reused as the notification id. startForeground, notify and cancel all
	 * use it, so they refer to the same notification.
	 */
	private final int notificationId = R.layout.fm_notification_layout;

	private final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(final int focusChange) {
			// Only hands the focus change to the handler thread as an AUDIOFOCUS message.
			playbackHandler.obtainMessage(AUDIOFOCUS, focusChange, 0).sendToTarget();
		}
	};

	private AlarmManager alarmManager;
	private PendingIntent alarmIntent;
	/**
	 * Tracks whether alarmIntent is armed, so cancelShutdown calls the AlarmManager only when
	 * needed.
	 */
	private boolean alarmScheduled;

	private ComponentName mediaButtonComponent;
	private MediaSessionCompat mediaSession;
	private MediaButtonIntentReceiver mediaButtonReceiver = new MediaButtonIntentReceiver();


	@Override
	public void onCreate() {
		super.onCreate();
		Functions.logMessage("AudioService onCreate");
		// The thread must start before PlaybackHandler is built, because the handler needs its
		// looper. The alarm PendingIntent restarts this service with the SHUTDOWN action, which
		// onStartCommand handles. mediaButtonComponent must exist before setupMediaSession uses
		// it.
		handlerThread = new HandlerThread("MusicPlayerHandler", Process.THREAD_PRIORITY_BACKGROUND);
		handlerThread.start();
		playbackHandler = new PlaybackHandler(this, handlerThread.getLooper());
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		initPlayer();
		final Intent shutdownIntent = new Intent(this, AudioService.class);
		shutdownIntent.setAction("com.pelnotra.music_service_command.shutdown");
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmIntent = PendingIntent.getService(this, 0, shutdownIntent, 0);
		scheduleShutdown();
		mediaButtonComponent = new ComponentName(getPackageName(), MediaButtonIntentReceiver.class.getName());


		setupMediaSession();
		// Listens for noisy-output and media-button broadcasts. Only senders holding the
		// app-specific permission built from the prefix and string resource can reach the
		// receiver. onDestroy unregisters it.
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.media.AUDIO_BECOMING_NOISY");
		filter.addAction(Intent.ACTION_MEDIA_BUTTON);
		registerReceiver(mediaButtonReceiver, filter,FinanceApi.getPermissionPrefix(this)+getResources().getString(R.string.dzh_permission_fm_br), null);
	}

	// 初始化播放器
	private void initPlayer() {
		Functions.logDebug("AudioService", "initPlayer");
		// Stays false until onPrepared. Position, duration, path and isPlaying all return defaults
		// until then.
		prepared = false;
		player = new MediaPlayer();
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(final MediaPlayer mp) {
				Functions.log("mediaPlayer", "onPrepared");
				playbackState = 2;
				prepared = true;
				// If the path was cleared while preparing, the player is just marked prepared.
				// Otherwise metadata is published and play2 runs. Because prepared is now true and
				// the path is set, play2 takes its start branch instead of reopening a file.
				if (TextUtils.isEmpty(currentPath))
					return;
				else {
					updateMediaSession(META_CHANGED);
					play2();
				}
			}
		});
		player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {

			}
		});
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
	}

	@Override
	public void onCompletion(final MediaPlayer mp) {
		Functions.log("mediaPlayer", "onCompletion");
		// Completion sends status 1 and clears the path, so the next play2 reopens the last saved
		// file. The notification is rebuilt with the play icon.
		sendStatusBroadcast(1);

		currentPath = null;
		updateMediaSession(PLAYSTATE_CHANGED);
		updateNotification();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Functions.log("mediaPlayer", "onError");
		prepared = false;
		sendStatusBroadcast(0);
		switch (what) {
			case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
				// the player can no longer be used, so a new one is created
				player.release();
				player = null;
				initPlayer();

				break;
			default:
				mediaSession.setActive(false);
				cancelNotification();
				break;
		}

		return true;
	}

	private void setupMediaSession() {
		// The media-button component is given as the receiver. Pause and stop clear
		// pausedForFocusLoss so a later focus gain does not undo a user's choice. onStop pauses
		// first so that releaseAndStop's isPlaying check lets it release.
		mediaSession = new MediaSessionCompat(this, "example", mediaButtonComponent, null);
		mediaSession.setCallback(new MediaSessionCompat.Callback() {
			@Override
			public void onPause() {
				pause2();
				pausedForFocusLoss = false;
			}

			@Override
			public void onPlay() {
				play2();
			}

			@Override
			public void onSeekTo(final long pos) {
				seekTo((int) pos);
			}

			@Override
			public void onSkipToNext() {
				skipToNext();
			}

			@Override
			public void onSkipToPrevious() {
				skipToPrevious();
			}

			@Override
			public void onStop() {
				Functions.log("mediaPlayer", "session onStop()");
				pause2();
				pausedForFocusLoss = false;
				releaseAndStop();
			}

			@Override
			public boolean onMediaButtonEvent(final Intent intent) {
				// Media-button events go to the receiver's handler and are always reported as
				// handled.
				MediaButtonIntentReceiver.MediaButtonHandler.handleIntent(AudioService.this,
						intent);
				return true;
			}
		});
		mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
				| MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
		// On platforms where the compat session exposes a RemoteControlClient, the play,
		// play/pause and pause key flags are set on it directly.
		final Object obj = mediaSession.getRemoteControlClient();
		if (obj != null) {
			//兼容
			final RemoteControlClient remote = (RemoteControlClient) obj;
			remote.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PLAY
					| RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE
					| RemoteControlClient.FLAG_KEY_MEDIA_PAUSE);
		}
	}


	private NotificationCompat.Builder notificationBuilder;

	/**
	 * For apps targeting below N, builds an empty notification, inflates its default content view
	 * and uses the title's text color. If that view has no title, it searches the tree instead.
	 * From N upward it returns black without inflating.
	 */
	public static int getNotificationTextColor(Context context) {
		final Notification systemNotification = new NotificationCompat.Builder(context).build();
		if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.N) {
			// Inflate the notification view and check the color of the title.
			final ViewGroup systemNotificationView = (ViewGroup) LayoutInflater.from(context)
					.inflate(systemNotification.contentView.getLayoutId(), null, false);

			if (systemNotificationView.findViewById(android.R.id.title) != null) {
				return ((TextView) systemNotificationView.findViewById(android.R.id.title)).getCurrentTextColor();
			} else {
				return findTextColor(systemNotificationView);
			}
		} else {
			return Color.BLACK;
		}
	}

	/**
	 * Breadth-first walk that uses the list as a queue. Returns the color of the last TextView
	 * visited whose color is not pure white, or 0 (fully transparent) if there is none.
	 */
	private static int findTextColor(ViewGroup rootView) {
		int color = 0;
		LinkedList<ViewGroup> viewTree = new LinkedList<ViewGroup>();
		viewTree.add(rootView);
		while (viewTree.size() > 0) {
			ViewGroup viewGroup = viewTree.getFirst();
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				if (viewGroup.getChildAt(i) instanceof ViewGroup) {
					viewTree.add((ViewGroup) viewGroup.getChildAt(i));
				} else if (viewGroup.getChildAt(i) instanceof TextView) {
					if (!(((TextView) viewGroup.getChildAt(i)).getCurrentTextColor() == Color.WHITE)) {
						color = ((TextView) viewGroup.getChildAt(i)).getCurrentTextColor();
					}
				}
			}
			viewTree.remove(viewGroup);
		}
		return color;
	}

	private Bitmap decodeAlbumArt(byte[] data) {
		// Null bytes give null, and BitmapFactory also returns null for bytes it cannot decode.
		if (data != null) {
			ByteArrayInputStream bis = new ByteArrayInputStream(data);
			return BitmapFactory.decodeStream(bis);
		}
		return null;
	}

	private Notification buildNotification() {
		// Builds a fresh builder on each call. The "fm" channel is created in openFile and
		// updateNotification on Android O and later.
		notificationBuilder = new NotificationCompat.Builder(this, "fm");
		notificationBuilder.setOngoing(true);
		notificationBuilder.setAutoCancel(false);
		// default fm icon
		notificationBuilder.setSmallIcon(R.drawable.fm_small_icon);
		Intent intent = new Intent(getApplicationContext(),NotificationActivity.class);
		intent.putExtra("notificationId", 21);
		intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_CANCEL_CURRENT replaces any earlier activity PendingIntent with request code 30, so
		// the extra is always current.
		final PendingIntent contentPendingIndent = PendingIntent.getActivity(getApplicationContext(), 30, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		notificationBuilder.setContentIntent(contentPendingIndent);

		// 加载布局
		RemoteViews contentView = new RemoteViews(getPackageName(),R.layout.fm_notification_layout);

		// Pending
		Intent btnPlayIntent = new Intent("com.pelnotra.ui.music.AudioService.PLAY_PAUSE_ACTION");
		// Both broadcasts use request code 0 but different actions, so the system keeps them as
		// separate PendingIntents.
		PendingIntent playPendingIntent = PendingIntent.getBroadcast(
				getApplicationContext(), 0, btnPlayIntent, 0);

		Intent btnCloseIntent = new Intent("com.pelnotra.ui.music.AudioService.STOP_SERVICE");
		PendingIntent closePendingIntent = PendingIntent.getBroadcast(
				getApplicationContext(), 0, btnCloseIntent, 0);

		// set color for textView
		int textColor = getNotificationTextColor(getApplicationContext());
		// The button shows pause while playing and play otherwise, so the notification is rebuilt
		// after each state change. Icons are tinted with the detected text color.
		if (isPlaying()) {
			Bitmap playBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.btn_playback_pause);
			playBitmap = BitmapUtil.tintBitmap(playBitmap,textColor);
			contentView.setImageViewBitmap(	R.id.notification_base_play, playBitmap);
		} else {
			Bitmap playBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_playback_play);
            playBitmap = BitmapUtil.tintBitmap(playBitmap,textColor);
			contentView.setImageViewBitmap(	R.id.notification_base_play, playBitmap);
		}
		Bitmap closeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_notification_close);
		closeBitmap = BitmapUtil.tintBitmap(closeBitmap, textColor);
		contentView.setImageViewBitmap(R.id.notification_base_collapse, closeBitmap);

		// set text for textView
		contentView.setTextViewText(R.id.notification_base_line_one, title);

		// set text color for textView
		contentView.setTextColor(R.id.notification_base_line_one, textColor);

		contentView.setOnClickPendingIntent(R.id.notification_base_play, playPendingIntent);
		contentView.setOnClickPendingIntent(R.id.notification_base_collapse, closePendingIntent);

		// Album-art bytes set through setAlbumArt replace the default image. Bytes that fail to
		// decode give a null bitmap.
		if (albumArt != null) {
			Bitmap bitmap = decodeAlbumArt(albumArt);
			contentView.setImageViewBitmap(R.id.notification_base_image, bitmap);

		} else {
			contentView.setImageViewBitmap(R.id.notification_base_image,
					BitmapFactory.decodeResource(getResources(),R.drawable.fm_small_icon));
		}

		// 通过builder 设置布局
		notificationBuilder.setContent(contentView);
		// 获取Notification
		Notification notification = notificationBuilder.build();
		// Overwrites the builder's flags so the notification cannot be swiped away and counts as
		// ongoing and foreground.
		notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT
				| Notification.FLAG_FOREGROUND_SERVICE;
		return notification;
	}

	private Notification getForegroundNotification() {
		return buildNotification();
	}

	public void updateNotification() {
		// Re-posting under the same id replaces the shown notification. On Android O and later the
		// channel is created first so the post has a channel.
		if (foregroundShown) {
			final Notification notification = buildNotification();
			final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				final NotificationChannel channel = new NotificationChannel("fm",
						"FM", NotificationManager.IMPORTANCE_DEFAULT);
				notificationManager.createNotificationChannel(channel);
			}
			notificationManager.notify(notificationId, notification);
		} else {
			cancelNotification();
		}
	}

	private void updateMediaSession(final String what) {
		// The state comes straight from the player, so it is only playing or paused. Both branches
		// publish the same data: the title, the duration (0 until prepared), the fixed large icon
		// rather than albumArt, and the position at speed 1.0.
		int playState = player.isPlaying() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
		long playbackActions = getPlaybackActions();

		switch (what) {
			case PLAYSTATE_CHANGED:
			case POSITION_CHANGED:
				MediaMetadataCompat.Builder metaData = new MediaMetadataCompat.Builder()
						.putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
						.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, getDuration())
						.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, BitmapFactory.decodeResource(getResources(), R.drawable.fm_big_icon));
				mediaSession.setMetadata(metaData.build());
				mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
						.setActions(playbackActions)
						.setState(playState, getPosition(), 1.0f).build());
				break;
			case META_CHANGED:
				MediaMetadataCompat.Builder metaData2 = new MediaMetadataCompat.Builder()
						.putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
						.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, getDuration())
						.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, BitmapFactory.decodeResource(getResources(), R.drawable.fm_big_icon));
				mediaSession.setMetadata(metaData2.build());
				mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
						.setActions(playbackActions)
						.setState(playState, getPosition(), 1.0f).build());
				break;
		}
	}

	private long getPlaybackActions() {
		return BASE_PLAYBACK_ACTIONS;
	}

	public static final String POSITION_CHANGED = "com.pelnotra.positionchanged";

	public static final String META_CHANGED = "com.pelnotra.metachanged";
	public static final String PLAYSTATE_CHANGED = "com.pelnotra.playstatechanged";

	@Override
	public void onDestroy() {
		Functions.log("mediaPlayer", "onDestroy");
		prepared = false;
		mediaSession.setActive(false);
		mediaSession.release();
		cancelNotification();
		// Pending fade and focus messages are dropped before the thread quits, then the player is
		// released. The alarm is cancelled so it cannot restart the service after destruction.
		playbackHandler.removeCallbacksAndMessages(null);
		handlerThread.quit();
		if (player != null) {
			player.release();
		}
		player = null;
		alarmManager.cancel(alarmIntent);
		audioManager.abandonAudioFocus(audioFocusListener);
		audioManager = null;
		mediaButtonComponent = null;
		unregisterReceiver(mediaButtonReceiver);
		super.onDestroy();
	}

	public static final String SHUTDOWN = "com.pelnotra.music_service_command.shutdown";
	public static final String NEXT = "com.pelnotra.music_service_command.next";
	public static final String PREV = "com.pelnotra.music_service_command.prev";
	public static final String TOGGLEPAUSE = "com.pelnotra.music_service_command.togglepause";
	public static final String PAUSE = "com.pelnotra.music_service_command.pause";
	public static final String STOP = "com.pelnotra.music_service_command.stop";

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Functions.log("mediaPlayer", "onStartCommand startId=" + startId);
		mServiceStartId = startId;
		if (intent != null) {
			String action = intent.getAction();
			final String command = intent.getStringExtra("command");
			Functions.log("mediaPlayer","onStartCommand cmd="+command+";action="+action);
			if ("next".equals(command) || NEXT.equals(action)) {
				skipToNext();
			} else if ("previous".equals(command) || PREV.equals(action)) {
				skipToPrevious();
			} else if ("togglepause".equals(command) || TOGGLEPAUSE.equals(action)) {
				if (isPlaying()) {
					pause2();
					pausedForFocusLoss = false;
				} else {
					play2();
				}
			} else if ("pause".equals(command) || PAUSE.equals(action)) {
				pause2();
				pausedForFocusLoss = false;
			} else if ("play".equals(command)) {
				play2();
			} else if (STOP.equals(action)||"stop".equals(command)) {
				pause2();
				pausedForFocusLoss = false;
				releaseAndStop();
			}  else if (SHUTDOWN.equals(action)) {
				// Reached when the idle alarm fires. The alarm counts as spent, and it is not
				// re-armed even if releaseAndStop returns early because audio is playing or paused
				// for focus.
				alarmScheduled = false;
				releaseAndStop();
				return START_NOT_STICKY;
			}
		}
		scheduleShutdown();
		if (intent != null && intent.getBooleanExtra("frommediabutton", false)) {
			// Media-button start intents are completed only after the command has been handled.
			MediaButtonIntentReceiver.completeMediaButtonIntent(intent);
		}
		return START_NOT_STICKY; // Do not restart the service if it gets killed.
	}

	private void updatePlayStatus(){
		// Status 3 while playing and 2 otherwise. Other codes sent are 0 on failure, 1 on
		// completion and 4 on stop.
		if(isPlaying()){
			sendStatusBroadcast(3);
		}else{
			sendStatusBroadcast(2);
		}
	}

	private void sendStatusBroadcast(int status){
		// Sends two broadcasts limited by the same permission: one with the status extra and one
		// with no extras.
		Functions.log("mediaPlayer","sendMusicStatusMessage status="+status);
		Intent intent = new Intent("com.android.dazhihui.MUSIC");
		intent.putExtra("status", status);
		sendBroadcast(intent,FinanceApi.getPermissionPrefix(this)+getResources().getString(R.string.dzh_permission_fm_br));
		Intent msgIntent = new Intent("com.android.example.FM");
		sendBroadcast(msgIntent,FinanceApi.getPermissionPrefix(this)+getResources().getString(R.string.dzh_permission_fm_br));
	}


	private void scheduleShutdown() {
		// AlarmManager.set replaces any alarm using the same PendingIntent, so repeated calls only
		// push the deadline back. For example, at elapsed time 1,000,000 ms the alarm fires at
		// 1,300,000. The wakeup type counts time in sleep and wakes the device.
		alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + IDLE_DELAY, alarmIntent);
		alarmScheduled = true;
	}

	private void cancelShutdown() {
		if (alarmScheduled) {
			alarmManager.cancel(alarmIntent);
			alarmScheduled = false;
		}
	}

	void releaseAndStop() {
		Functions.log("mediaPlayer","releaseServiceUiAndStop");
		// Does nothing while playing or paused for transient focus loss. Otherwise it releases the
		// player under the lock, and play2 or openFile rebuilds it through initPlayer. The service
		// stops only when no client is bound. Otherwise a later onUnbind arms the idle alarm.
		if (isPlaying() || pausedForFocusLoss) {
			return;
		}
		synchronized (this) {
			if (player != null) {
				player.release();
			}
			player = null;
		}
		cancelNotification();
		audioManager.abandonAudioFocus(audioFocusListener);
		mediaSession.setActive(false);
		prepared = false;

		if (!mServiceInUse) {
			stopSelf(mServiceStartId);
		}
	}

	private void cancelNotification() {
		Functions.log("mediaPlayer","cancelNotification");
		foregroundShown = false;
		// stopForeground(true) removes the foreground notification. The explicit cancel also
		// removes one that was posted with notify.
		stopForeground(true);
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(notificationId);
	}

	private byte[] albumArt = null;
	/**
	 * State codes set here: -1 initially, 1 after prepareAsync, 2 when prepared, 3 in play2, 4 in
	 * pause2 and 5 in stopPlayback.
	 */
	private int playbackState = -1;

	private void saveLatestFile(String path, String title) {
		SharedPreferences sp = getSharedPreferences("AudioService", MODE_PRIVATE);
		// commit writes synchronously and overwrites the previous path and title. openLatestFile2
		// reads them back.
		sp.edit().putString("path", path).putString("title", title).commit();
	}

	private void openLatestFile2() {
		SharedPreferences sp = getSharedPreferences("AudioService", MODE_PRIVATE);
		String path = sp.getString("path", "");
		String title = sp.getString("title", "");
		// If no path has been saved, only the notification is refreshed, which cancels it unless
		// foregroundShown is set.
		if (!TextUtils.isEmpty(path)) {
			openFile(path, title);
		} else {
			updateNotification();
		}
		Functions.log("mediaPlayer","openLatestFile() path=" + path + ";title=" + title);
	}

	private boolean prepared = false;

	public boolean openFile(final String path, final String title) {
		// A null or empty path returns false with nothing changed. Otherwise the path and title
		// are saved and the service enters the foreground before preparing, so the notification
		// first shows the play icon.
		synchronized (this) {
			if (TextUtils.isEmpty(path)) {
				return false;
			}
			saveLatestFile(path, title);
			this.title = title;
			currentPath = path;
			foregroundShown = true;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.createNotificationChannel(new NotificationChannel("fm",
						"FM", NotificationManager.IMPORTANCE_DEFAULT));
			}
			startForeground(notificationId, getForegroundNotification());
			try {
				prepared = false;
				// A released player is recreated. An existing one is reset, which makes it
				// reusable after stop or error. Playback then starts from onPrepared. Any failure
				// sends status 0 and returns false.
				if (player == null) {
					initPlayer();
				} else {
					player.reset();
				}
				player.setDataSource(currentPath);
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				player.prepareAsync();
				playbackState = 1;
				return true;
			} catch (IOException e) {
				Functions.log("mediaPlayer","openFile IOException");
				sendStatusBroadcast(0);
				return false;
			} catch (IllegalArgumentException e) {
				Functions.log("mediaPlayer","openFile IllegalArgumentException");
				sendStatusBroadcast(0);
				return false;
			} catch (final Exception e) {
				sendStatusBroadcast(0);
				Functions.printException(e);
				Functions.log("mediaPlayer","openFile Exception");
				return false;
			}
		}
	}


	public int getAudioSessionId() {
		synchronized (this) {
			// Returns 0 when the player has been released.
			return player != null ? player.getAudioSessionId() : 0;
		}
	}

	public void setAlbumArt(byte[] albumArt) {
		synchronized (this) {
			// The new art appears only when the notification is next built.
			this.albumArt = albumArt;
		}
	}

	public String getCurrentPath() {
		// Returns null while preparing and after a stop or error.
		if (prepared)
			return currentPath;

		return null;
	}

	public int getPosition() {
		// Until the player is prepared, position, duration, seeking and isPlaying use defaults or
		// do nothing rather than query it.
		if (player != null && prepared) {
			return player.getCurrentPosition();
		}
		return 0;
	}

	public void seekTo(final int mSec) {
		if (player != null && prepared) {
			player.seekTo(mSec);
		}
	}

	public int getDuration() {
		return (player != null && prepared) ? player.getDuration() : 0;
	}

	public boolean isPlaying() {
		return (player != null && prepared) ? player.isPlaying() : false;
	}

	public void setPlaylist(final List<String> list, final int position) {
		// Replaces the list with a copy of the items. A negative position becomes 0, for example
		// -1 becomes 0 and 3 stays 3.
		synchronized (this) {
			playlist.clear();
			for (String item : list) {
				playlist.add(item);
			}

			if (position >= 0) {
				currentIndex = position;
			} else {
				currentIndex = 0;
			}
		}
	}

	public void stopPlayback() {
		// Does nothing without a player. A prepared player is rewound and stopped, which means
		// openFile must reset it before reuse. The path is cleared, status 4 is sent and the
		// foreground state is dropped.
		if (player != null) {
			if (prepared) {
				player.seekTo(0);
				player.stop();
				prepared = false;
			}
			currentPath = null;

			updateMediaSession(PLAYSTATE_CHANGED);
			updateNotification();
			sendStatusBroadcast(4);
			stopForeground(true);
			playbackState = 5;
		}
	}

	public void play2() {
		// Rebuilds a released player. Without granted focus it sends status 0 and returns without
		// playing.
		if (player == null)
			initPlayer();

		if (audioManager.requestAudioFocus(audioFocusListener,AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			sendStatusBroadcast(0);
			return;
		}
		Functions.log("mediaPlayer","play()");
		// With no current path or no prepared player, the last saved file is reopened. Playback
		// then starts from onPrepared, which calls play2 again once the path is set.
		if (TextUtils.isEmpty(currentPath) || !prepared)
			openLatestFile2();
		else {
			player.start();

			// Activates the session on the first start. Exceptions from setActive are ignored so
			// playback continues.
			if(mediaSession != null && !mediaSession.isActive()){
				try {
					mediaSession.setActive(true);
				}catch (Exception e){

				}
			}
			updatePlayStatus();
			updateMediaSession(PLAYSTATE_CHANGED);
			updateNotification();
			playbackState = 3;
		}
	}

	public void pause2() {
		Functions.log("mediaPlayer","pause()");
		// Acts only when prepared. It leaves pausedForFocusLoss unchanged, so callers acting for
		// the user clear it themselves.
		if (player != null && prepared) {
			player.pause();
			updateMediaSession(PLAYSTATE_CHANGED);
			updateNotification();
			updatePlayStatus();
			playbackState = 4;
		}
	}

	public int getPlaybackState() {
		return playbackState;
	}



	public void skipToNext(){

	}

	public void skipToPrevious(){

	}
}
