/*
 * Shows the track held by MusicManager in two forms: a collapsed bottom bar, and an expanded
 * detail layout with a two-page flow holding the cover image and the rich-text content. updateView
 * copies the current track and MusicPlayer state into the views and, while playing, starts
 * progressUpdater, which reposts itself every 100 ms and calls updateView again once playback
 * stops. Play, previous and next clicks send a broadcast carrying a status code before calling
 * MusicManager, and the seek bar listener stops and restarts the same updater around each seek.
 * The download button streams the audio to its local path on a worker thread, records the item in
 * a map persisted through FileCache, and reports back through downloadHandler on the main thread.
 */
package com.pelnotra.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.CircleImageView;
import com.android.dazhihui.ui.widget.CircularImageButton;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.ui.widget.MarqueeTextView;
import com.android.dazhihui.ui.widget.MarqueeTextView2;
import com.android.dazhihui.ui.widget.flip.CircleFlowIndicator2;
import com.android.dazhihui.ui.widget.flip.ViewFlow2;
import com.android.dazhihui.util.BitmapUtils;
import com.android.dazhihui.util.FileCache;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.RichTextUtils;
import com.android.dazhihui.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.pelnotra.model.AudioItem;
import com.pelnotra.api.FinanceApi;
import com.pelnotra.ui.music.MusicManager;
import com.pelnotra.ui.music.MusicPlayer;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 底部订阅详情页
 *
 */
public class FMPlayBottomLayout extends RelativeLayout implements View.OnClickListener {

	private Context context;
	private ButtonCircleProgressBar playProgressButton;
	private View detailLayout, bottomLayout, bottomLeftLayout;
	private ViewFlow2 viewFlow;
	private CircleFlowIndicator2 flowIndicator;
	private ImageView collapseImage, downloadImage, playButton, previousButton, nextButton;
	private MarqueeTextView bottomTitle;
	private MarqueeTextView2 titleTextTop;
	private TextView nameTextTop, seekTimeText, totalTimeText;
	private CircleImageView bottomImage;
	private SeekBar seekBar;
	private FlowAdapter flowAdapter;
	/**
	 * Created with the constructing thread's looper, so progressUpdater runs there; it is the only
	 * callback queued on it, and all of them are removed when the view is detached.
	 */
	private Handler progressHandler = new Handler();
	/**
	 * Snapshot taken by updateView; the click handlers, the download and the flow pages read this
	 * field rather than asking MusicManager again, so it reflects the last updateView call.
	 */
	private AudioItem currentMusic;

	/**
	 * Spins the bottom cover around its centre once every 5 seconds, repeating without end; it is
	 * applied only while MusicPlayer reports playing.
	 */
	private Animation rotateAnimation;

	/**
	 * Blocks a second download from starting; set before the worker starts and cleared by the
	 * worker on success or failure, or by the dialog's cancel button.
	 */
	private boolean downloading;
	/**
	 * Loaded from the "FM_DOWNLOAD_MUSIC" cache entry on the first successful download and keyed
	 * by audio URL, so downloading the same URL again replaces its entry.
	 */
	private Map<String, AudioItem> downloadedMusic;
	private DisplayImageOptions imageOptions;
	/**
	 * URL of the last cover that finished loading; updateView skips reloading while the current
	 * image URL equals it.
	 */
	private String lastCoverUrl;
	/**
	 * Blurred copy, radius 32, of the last loaded cover bitmap.
	 */
	private Bitmap coverThumb;

	public FMPlayBottomLayout(Context context) {
		this(context, null);
	}

	public FMPlayBottomLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Both shorter constructors end here, and views are filled at once, so MusicManager and
	 * MusicPlayer must be usable when the view is built.
	 */
	public FMPlayBottomLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	private void initViews() {
		// Inflating with this as root attaches the layout's children directly to this
		// RelativeLayout; every findViewById below depends on ids from that layout.
		LayoutInflater.from(context).inflate(R.layout.fm_bottom_layout, this);
		playProgressButton = (ButtonCircleProgressBar) findViewById(R.id.bottom_play_bt);
		playProgressButton.setOnClickListener(this);
		detailLayout = findViewById(R.id.fm_detail_layout);
		bottomLayout = findViewById(R.id.fm_bottom_layout);
		bottomLeftLayout = findViewById(R.id.fm_bottom_left_layout);
		bottomLeftLayout.setOnClickListener(this);

		// 播放、上一首、下一首
		playButton = (ImageView) findViewById(R.id.play_bt);
		playButton.setOnClickListener(this);
		previousButton = (ImageView) findViewById(R.id.previous_bt);
		previousButton.setOnClickListener(this);
		nextButton = (ImageView) findViewById(R.id.next_bt);
		nextButton.setOnClickListener(this);

		// 收起、下载
		downloadImage = (ImageView) findViewById(R.id.download_image_top);
		downloadImage.setOnClickListener(this);
		collapseImage = (ImageView) findViewById(R.id.shouqi_image);
		collapseImage.setOnClickListener(this);

		// 订阅图片
		bottomImage = (CircleImageView) findViewById(R.id.bottom_image);
		bottomTitle = (MarqueeTextView) findViewById(R.id.bottom_title);
		titleTextTop = (MarqueeTextView2) findViewById(R.id.title_text_top);
		nameTextTop = (TextView) findViewById(R.id.name_text_top);

		// viewflow
		viewFlow = (ViewFlow2) findViewById(R.id.viewflow);
		flowAdapter = new FlowAdapter();
		viewFlow.setAdapter(flowAdapter);
		flowIndicator = (CircleFlowIndicator2) findViewById(R.id.circleflowindicator);
		viewFlow.setFlowIndicator(flowIndicator);

		// 进度seekbar和时间文本
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		seekBar.setOnSeekBarChangeListener(seekBarListener);
		// Pivot values of 0.5 relative to self put the rotation centre in the middle of the image.
		rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(5000);
		rotateAnimation.setRepeatMode(Animation.RESTART);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		LinearInterpolator lir = new LinearInterpolator();
		rotateAnimation.setInterpolator(lir);
		seekTimeText = (TextView) findViewById(R.id.seek_time_text);
		totalTimeText = (TextView) findViewById(R.id.total_time_text);

		// Stub and empty-URI cases show the same background drawable; loaded images are cached in
		// memory and on disc.
		imageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.fm_bottom_image_bg).showImageForEmptyUri(R.drawable.fm_bottom_image_bg).cacheInMemory(true).cacheOnDisc(true).build();
		// ImageLoader is a process-wide singleton, so it is configured here only when nothing else
		// has done so; LIFO order makes the most recently requested image load first.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(DzhApplication.getInstance().getApplicationContext()).threadPriority(3).denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
			ImageLoader.getInstance().init(configuration);
		}

		updateView();
	}

	// 更新数据
	public void updateView() {
		// Public so owners can resync after the track or play state changes; progressUpdater also
		// calls it once playback stops. With no current track only the play controls are reset.
		currentMusic = MusicManager.getInstance().getCurrentMusic();
		if (currentMusic != null) {
			if (currentMusic.title != null) {
				// Both titles change only when title is non-null; the bottom bar renders
				// displayTitle as HTML while the top marquee shows the same string as plain text.
				bottomTitle.setText(Html.fromHtml(currentMusic.displayTitle));
				titleTextTop.setText(currentMusic.displayTitle);
			}
			if (!TextUtils.isEmpty(currentMusic.speaker)) {
				nameTextTop.setText("音频讲师：" + currentMusic.speaker);
			} else {
				nameTextTop.setText("音频讲师：");
			}
			// The download button hides once the item is marked downloaded, which downloadMusic
			// sets on success.
			if (currentMusic.downloaded) {
				downloadImage.setVisibility(View.GONE);
			} else {
				downloadImage.setVisibility(View.VISIBLE);
			}
			// Rebuilds both flow pages so the cover and content follow the new track.
			flowAdapter.notifyDataSetChanged();
			// 处理上一首下一首按钮的状态
			if (MusicManager.getInstance().hasPrevious()) {
				previousButton.setImageResource(R.drawable.fm_detail_previous_bt);
			} else {
				previousButton.setImageResource(R.drawable.fm_detail_previous_bt_notclick);
			}
			if (MusicManager.getInstance().hasNext()) {
				nextButton.setImageResource(R.drawable.fm_detail_next_bt);
			} else {
				nextButton.setImageResource(R.drawable.fm_detail_next_bt_notclick);
			}
			// A cover is requested only when the URL differs from lastCoverUrl; lastCoverUrl is
			// set only when a non-null bitmap arrives, so a failed load is retried on the next
			// updateView.
			if (currentMusic.imageUrl != null && !currentMusic.imageUrl.equals(lastCoverUrl)) {
				ImageLoader.getInstance().displayImage(currentMusic.imageUrl, bottomImage, imageOptions, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if (loadedImage != null) {
							lastCoverUrl = imageUri;
							coverThumb = BitmapUtils.blur(loadedImage, 32);
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
			} else if (currentMusic.imageUrl == null || TextUtils.isEmpty(lastCoverUrl)) {
				lastCoverUrl = null;
				bottomImage.setImageResource(R.drawable.fm_bottom_image_bg);
			}
			// While playing, the player's duration sets the total text, the seek bar maximum and
			// the button total, so all three share the millisecond scale of getCurrentPosition.
			if (MusicPlayer.isPlaying()) {
				totalTimeText.setText(formatTime(MusicPlayer.getDuration()));
				seekBar.setMax(MusicPlayer.getDuration());
				playProgressButton.setmTotalProgress(MusicPlayer.getDuration());
				playProgressButton.setStatus(1);
				playButton.setImageResource(R.drawable.fm_detail_pause_bt);
				// Each call made while playing posts another updater run.
				progressHandler.postDelayed(progressUpdater, 100);
				bottomImage.startAnimation(rotateAnimation);
			} else {
				bottomImage.clearAnimation();
				playButton.setImageResource(R.drawable.fm_detail_play_bt);
				playProgressButton.setStatus(2);
				// When the player reports no duration, the item's own duration is used in seconds
				// times 1000; for example 95 gives 95000 ms, shown as "01:35".
				int pos = MusicPlayer.getDuration();
				if (pos == 0) {
					pos = currentMusic.duration * 1000;
				}
				if (pos != 0) {
					totalTimeText.setText(formatTime(pos));
				} else {
					totalTimeText.setText("00:00");
				}
			}
		} else {
			// No current track: the cover stops spinning and the button gets status 0.
			bottomImage.clearAnimation();
			playButton.setImageResource(R.drawable.fm_detail_play_bt);
			playProgressButton.setStatus(0);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the self-reposting updater so it no longer touches these views after the view
		// leaves the window.
		progressHandler.removeCallbacks(progressUpdater);
	}

	/**
	 * 进度条转到00 : 00
	 * 
	 * @param time
	 *            传入的时间
	 * @return mm:ss 格式的时间
	 */
	private String formatTime(long time) {
		// ms 转化成 mm ss
		long minutes = TimeUnit.MILLISECONDS.toMinutes(time);
		// Minutes are whole minutes and seconds are the remainder: 125500 ms gives 2 minutes and
		// 125 - 120 = 5 seconds, "02:05". Minutes are not capped, so 3700000 ms gives "61:40".
		long totalSeconds = TimeUnit.MILLISECONDS.toSeconds(time);
		return String.format("%02d:%02d", minutes, totalSeconds - TimeUnit.MINUTES.toSeconds(minutes));
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id; both play buttons share one branch.
		int id = v.getId();
		if (id == R.id.fm_bottom_left_layout) {
			// Expands only when a track is present, and selects page 0 so the cover page shows
			// first.
			if (currentMusic != null) {
				detailLayout.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.GONE);
				viewFlow.setSelection(0);
			}
		} else if (id == R.id.shouqi_image) {
			detailLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.VISIBLE);
		} else if (id == R.id.play_bt || id == R.id.bottom_play_bt) {
			if (currentMusic != null) {
				// Playing pauses; otherwise currentMusic is made current in MusicManager and
				// played.
				if (MusicPlayer.isPlaying()) {
					try {
						// A player state of 1 makes the click do nothing; if reading the state
						// throws, it is only logged and the click goes on.
						if (MusicPlayer.player.getState() == 1) {
							return;
						}
					} catch (Exception e) {
						Functions.logException(e);
					}
					// Only receivers holding the permission built from the prefix plus the string
					// resource get this broadcast.
					Intent intent = new Intent("com.android.dazhihui.MUSIC");
					intent.putExtra("status", 2);
					context.sendBroadcast(intent, FinanceApi.getPermissionPrefix(context) + getResources().getString(R.string.dzh_permission_fm_br));
					MusicPlayer.pause();
				} else {
					try {
						if (MusicPlayer.player.getState() == 1) {
							return;
						}
					} catch (Exception e) {
						Functions.logException(e);
					}
					// Marked current before play so MusicManager's previous and next are computed
					// around this item.
					MusicManager.getInstance().setCurrent(currentMusic);
					Intent intent = new Intent("com.android.dazhihui.MUSIC");
					intent.putExtra("status", 3);
					context.sendBroadcast(intent, FinanceApi.getPermissionPrefix(context) + getResources().getString(R.string.dzh_permission_fm_br));
					MusicManager.getInstance().play(currentMusic);
				}
			}
		} else if (id == R.id.previous_bt) {  // 上一首
			// Same check that greys the icon in updateView, so a greyed button does nothing.
			if (MusicManager.getInstance().hasPrevious()) {
				Intent intent = new Intent("com.android.dazhihui.MUSIC");
				intent.putExtra("status", 5);
				context.sendBroadcast(intent, FinanceApi.getPermissionPrefix(context) + getResources().getString(R.string.dzh_permission_fm_br));
				MusicManager.getInstance().playPrevious();
			}
		} else if (id == R.id.next_bt) {  // 下一首
			if (MusicManager.getInstance().hasNext()) {
				Intent intent = new Intent("com.android.dazhihui.MUSIC");
				intent.putExtra("status", 6);
				context.sendBroadcast(intent, FinanceApi.getPermissionPrefix(context) + getResources().getString(R.string.dzh_permission_fm_br));
				MusicManager.getInstance().playNext();
			}
		} else if (id == R.id.download_image_top) {  // 下载顶部按钮
			// Clicks while a download runs are ignored.
			if (!downloading) {
				checkAndDownload();
			}
		}
	}

	/**
	 * 下载检查
	 */
	private void checkAndDownload() {
		// 如果是wifi状态直接下载并显示下载动画
		if (!(FinanceApi.isWifi(context))) {
			// Off wifi a confirm dialog comes first, and the spinner and flag start only on
			// confirm; the cast requires the context to be a BaseActivity.
			ConfirmDialog confirmDialog = new ConfirmDialog();
			confirmDialog.setTitle(context.getResources().getString(R.string.warn));
			confirmDialog.setContent("您正在使用移动移动网络，确定要下载吗？");
			confirmDialog.setConfirm(context.getResources().getString(R.string.confirm), new ConfirmDialog.ConfirmListener() {
				@Override
				public void onListener() {
					startRotateAnimation(downloadImage);
					downloading = true;
					downloadMusic();
				}
			});
			confirmDialog.setCancel(context.getResources().getString(R.string.cancel), new ConfirmDialog.ConfirmListener() {
				@Override
				public void onListener() {
					downloading = false;
				}
			});
			confirmDialog.show((BaseActivity) context);
		} else {
			// On wifi the download starts right away.
			downloading = true;
			startRotateAnimation(downloadImage);
			downloadMusic();
		}
	}

	/**
	 * 下载动画
	 * 
	 * @param image
	 *            imageView
	 */
	private void startRotateAnimation(ImageView image) {
		// Swaps the icon for a spinner drawable rotating once a second without end;
		// downloadHandler's clearAnimation is what stops it.
		image.setImageResource(R.drawable.buff_img2);
		Animation animation = new RotateAnimation(0, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		LinearInterpolator lin = new LinearInterpolator();
		animation.setInterpolator(lin);
		animation.setDuration(1000);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setFillAfter(true);
		animation.setStartOffset(10);
		image.setAnimation(animation);
		image.startAnimation(animation);
	}

	/**
	 * 下载一个音频文件
	 */
	private void downloadMusic() {
		// Captured in a final local so a track change during the download does not redirect the
		// worker.
		final AudioItem music = currentMusic;
		new Thread(new Runnable() {
			public void run() {
				InputStream is = null;
				OutputStream os = null;
				try {
					// The statistics call runs before the transfer; if it throws, the failure path
					// runs and nothing is downloaded.
					FinanceApi.sendStatistics(2, FinanceApi.buildStatKey(music.stockName, music.stockCode), (BaseActivity) context);
					// 下载音频
					URL url = new URL(music.audioUrl);
					URLConnection con = url.openConnection();
					is = con.getInputStream();
					// Content length is only logged; the copy loop reads until end of stream
					// whatever its value.
					int byteLength = con.getContentLength();
					Functions.log("finance music", "contentLength = " + byteLength);
					byte[] bs = new byte[1024];
					// mkdir creates only the last directory level of MUSIC_DIR.
					File fileRoot = new File(FinanceApi.MUSIC_DIR);
					if (!fileRoot.exists()) {
						fileRoot.mkdir();
					}
					File file = new File(music.localPath);
					// 已有本地文件的话，就删除，重新下载
					if (file.exists()) {
						file.delete();
					}
					os = new FileOutputStream(music.localPath);
					int len;
					while ((len = is.read(bs)) != -1) {
						os.write(bs, 0, len);
					}
					Functions.log("finance music", music.audioUrl + " download-finish");
					os.close();
					is.close();
					// 保存下载好的FM音频信息
					if (downloadedMusic == null) {
						LinkedHashMap<String, AudioItem> map = (LinkedHashMap<String, AudioItem>) FileCache.read((BaseActivity) context, "FM_DOWNLOAD_MUSIC");
						downloadedMusic = new LinkedHashMap<String, AudioItem>();
						if (map != null) {
							downloadedMusic.clear();
							downloadedMusic.putAll(map);
						}
					}
					// Marks the shared item itself, so a later updateView hides the download
					// button for it.
					music.downloaded = true;
					// uptimeMillis counts from boot, not wall-clock time.
					music.downloadTime = SystemClock.uptimeMillis();
					downloadedMusic.put(music.audioUrl, music);
					saveDownloadedMusic();
					downloading = false;
					// Views must be touched on the main thread, so the result goes to
					// downloadHandler: what 0 means success, 1 failure, and obj carries the
					// download button.
					Message message = new Message();
					message.obj = downloadImage;
					message.what = 0;
					downloadHandler.sendMessage(message);
				} catch (Exception e) {
					Functions.logException(e);
					downloading = false;
					Message message = new Message();
					message.obj = downloadImage;
					message.what = 1;
					downloadHandler.sendMessage(message);
				} finally {
					closeQuietly(os);
					closeQuietly(is);
				}
			}
		}).start();
	}

	private void saveDownloadedMusic() {
		// Persists the whole map under the same key downloadMusic reads.
		FileCache.save((BaseActivity) context, "FM_DOWNLOAD_MUSIC", (LinkedHashMap) downloadedMusic);
	}

	/**
	 * Closes a possibly null stream, logging instead of throwing, so both closes in the finally
	 * block run.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
				Functions.logException(e);
			}
		}
	}

	/**
	 * Success restores the icon, hides the button, shows a toast and rebuilds the pages; failure
	 * only restores the icon, leaving the button visible for another try.
	 */
	private Handler downloadHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				ImageView mImageView = (ImageView) msg.obj;
				mImageView.clearAnimation();
				mImageView.setImageResource(R.drawable.downloadimg);
				mImageView.setVisibility(View.GONE);
				Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();
				flowAdapter.notifyDataSetChanged();
			} else if (msg.what == 1) {
				ImageView mImageView = (ImageView) msg.obj;
				mImageView.clearAnimation();
				mImageView.setImageResource(R.drawable.downloadimg);
			}
		}
	};

	/**
	 * Always two pages; getView builds fresh views on each call and ignores convertView.
	 */
	public class FlowAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Cover page: a square image sized to the flow width minus 4 × ddp, or dip300 before
			// layout gives a width; for example width 1080 and ddp 60 give 840.
			if (position == 0) {
				RelativeLayout layout = new RelativeLayout(getContext());
				CircularImageButton bottomImage2=new CircularImageButton(getContext());
				bottomImage2.setClickable(false);
				bottomImage2.setBackgroundResource(R.drawable.fm_circle_image_bg);//CircularImageView的背景
				int ddp = getResources().getDimensionPixelOffset(R.dimen.dip20);
				bottomImage2.setPadding(ddp, ddp, ddp, ddp);
				// Without a track or image URL the default drawable is shown.
				if (currentMusic != null && currentMusic.imageUrl != null) {
					ImageLoader.getInstance().displayImage(currentMusic.imageUrl, bottomImage2, imageOptions);
				} else {
					bottomImage2.setImageResource(R.drawable.fm_default_png);
				}
				bottomImage2.setMask(20);
				int len = getResources().getDimensionPixelOffset(R.dimen.dip300);
				if (viewFlow.getWidth() != 0) {
					len = viewFlow.getWidth() - 4 * ddp;
				}
				LayoutParams mLayoutParams = new LayoutParams(len, len);
				mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				layout.addView(bottomImage2, mLayoutParams);
				layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Tapping the cover page flips with true, the text page flips with false.
						viewFlow.flip(true);
					}
				});
				return layout;
			} else if (position == 1) {
				RelativeLayout layout = new RelativeLayout(getContext());
				TextView textView = new TextView(getContext());
				int dip = getResources().getDimensionPixelOffset(R.dimen.dip5);
				textView.setTextColor(getResources().getColor(R.color.white));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				// Content is parsed by RichTextUtils; LinkMovementMethod makes its link spans
				// respond to taps.
				if (currentMusic != null && currentMusic.content != null) {
					SpannableStringBuilder sb = RichTextUtils.parse(getContext(), currentMusic.content, null);
					textView.setMovementMethod(LinkMovementMethod.getInstance());
					textView.setClickable(true);
					textView.setText(sb);
				}
				LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				// Horizontal margins are twice the vertical ones.
				layoutParams.leftMargin = layoutParams.rightMargin = 2 * dip;
				layoutParams.topMargin = dip;
				layoutParams.bottomMargin = dip;
				layout.addView(textView, layoutParams);
				layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						viewFlow.flip(false);
					}
				});
				return layout;
			}
			// Positions other than 0 and 1 give null; getCount keeps the adapter from asking for
			// them.
			return null;
		}

	}

	/**
	 * Pushes the current position to the seek bar, time text and button, then reposts in 100 ms
	 * while playing; otherwise calls updateView once to show the paused state, which ends the
	 * chain. An exception is logged and also ends the chain.
	 */
	public Runnable progressUpdater = new Runnable() {

		@Override
		public void run() {
			try {
				int pos = MusicPlayer.getCurrentPosition();
				seekBar.setProgress(pos);
				seekTimeText.setText(formatTime(pos));
				playProgressButton.setProgress(pos);
				if (MusicPlayer.isPlaying()) {
					progressHandler.postDelayed(progressUpdater, 100);
				} else {
					updateView();
				}
			} catch (Exception e) {
				Functions.logException(e);
			}
		}
	};

	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

		// 当进度条停止修改的时候触发
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// 取得当前进度条的刻度
			progressHandler.removeCallbacks(progressUpdater);
			// Seeks to the final thumb position; the updater was removed at touch start so it
			// could not move the thumb during the drag.
			MusicPlayer.seekTo(seekBar.getProgress());
			seekTimeText.setText(formatTime(MusicPlayer.getCurrentPosition()));
			progressHandler.postDelayed(progressUpdater, 100);
		}

		// 当进度条开始修改的时候触发
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Stops updates while the user drags.
			progressHandler.removeCallbacks(progressUpdater);
		}

		// 当进度条的刻度发生变化的时候触发
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Only user changes seek, so the updater's own setProgress calls cannot cause a seek;
			// each drag step seeks the player at once.
			if (fromUser) {
				MusicPlayer.seekTo(progress);
				progressHandler.removeCallbacks(progressUpdater);
				seekTimeText.setText(formatTime(MusicPlayer.getCurrentPosition()));
				progressHandler.postDelayed(progressUpdater, 100);
			}
		}
	};
}
