/*
 * A vertical list of comment rows built from JsonPLItem data. setMainData appends items to the
 * items list and inflates rows only for the new ones. The first hotNumbers positions use the
 * recommended-row layout from addHotFloor, and later positions use the ordinary floor layout. Taps
 * on ordinary rows open one shared PopupWindow with reply and like actions. Taps on recommended
 * rows act through their own menu. Every action goes to the SubFloorListener, and selectedItem,
 * selectedId and anchorView record which row the action came from. Call setHotDataNumbers and
 * setSubFloorClickListener before setMainData, because rows read both values when they are built.
 */
package com.android.dazhihui.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import androidx.fragment.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.AppState;
import com.android.dazhihui.ui.model.stock.JsonPLItem;
import com.android.dazhihui.ui.model.stock.JsonPLItem.UtilsItem;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.Navigator;
import com.android.dazhihui.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentView extends LinearLayout {
	private Activity activity;
	private LayoutInflater inflater;
	private int popupHeight;
	/**
	 * Worked out once in the constructor, so "today" labels compare against the construction date
	 * for as long as the view lives.
	 */
	private String today;
	private List<JsonPLItem> items = new ArrayList<JsonPLItem>();
	/**
	 * Count of leading items drawn as recommended rows; addFloor and addHotFloor read it at render
	 * time.
	 */
	private int hotNumbers = 0;
	private int recentNumbers = 0;
	private PopupWindow popupWindow;
	private View anchorView;

	private SubFloorListener subFloorListener;
	private TextView replyView;
	private TextView zanView;
	private Toast toast;
	protected String stockCode = "";
	public int getHotNumbers() {
		return hotNumbers;
	}

	private Context context;

	public CommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.setOrientation(LinearLayout.VERTICAL);
		today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		popupHeight = getResources().getDimensionPixelOffset(
				R.dimen.dip55);
	}

	public CommentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.setOrientation(LinearLayout.VERTICAL);
		today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		popupHeight = getResources().getDimensionPixelOffset(
				R.dimen.dip55);
	}

	/**
	 * start is the old size, so only rows for the appended items are inflated. Earlier rows stay
	 * as they are.
	 */
	public void setMainData(ArrayList<JsonPLItem> data) {
		int start = items.size();
		items.addAll(data);
		renderItems(start);
	}

	public void renderItems(int start) {
		if (items != null && items.size() > 0) {
			for (int i = start; i < items.size(); i++) {
				addFloor(items.get(i), i, false);
			}
		}
	}

	/**
	 * position is both the item index and the child index for addView. This holds because
	 * renderItems walks indices in order from the previous item count. Positions below hotNumbers
	 * go to the recommended layout instead.
	 */
	private void addFloor(final JsonPLItem item, final int position,
			boolean haveNext) {
		if (hotNumbers > 0 && position < hotNumbers) {
			addHotFloor(item, position);
			return;
		}
		ViewGroup child = (ViewGroup) inflater.inflate(
				R.layout.comment_floor_child_hot_new, null);
		final RelativeLayout hotlinearLayout = (RelativeLayout) child
				.findViewById(R.id.hotComment_tag_rl);
		final TextView mInternalAdminiName = (TextView) child
				.findViewById(R.id.floor_cap);
		if (item.getCap() != null && !item.getCap().isEmpty()) {
			mInternalAdminiName.setText(item.getCap());
			mInternalAdminiName.setVisibility(View.VISIBLE);
		} else {
			mInternalAdminiName.setVisibility(View.GONE);
		}

		View top = child.findViewById(R.id.comment_top);
		List<UtilsItem> subComments = item.getRemarks();
		int subCommentSize = subComments != null ? subComments.size() : 0;
		// The tag shows on the first ordinary row. With hotNumbers 3, rows 0–2 are recommended and
		// row 3 matches position == hotNumbers. With hotNumbers 0, row 0 matches the second
		// branch.
		if (hotNumbers != 0 && position == 0) {
			hotlinearLayout.setVisibility(View.VISIBLE);
		} else if (position == hotNumbers) {
			hotlinearLayout.setVisibility(View.VISIBLE);
		} else {
			hotlinearLayout.setVisibility(View.GONE);
		}

		TextView date = (TextView) child.findViewById(R.id.floor_date);
		TextView name = (TextView) child.findViewById(R.id.floor_name);
		TextView contentView = (TextView) child.findViewById(R.id.floor_content);
		TextView zan = (TextView) child.findViewById(R.id.floor_zan);
		ImageView zanIv = (ImageView) child.findViewById(R.id.floor_zan_iv);

		top.setTag(item);
		contentView.setTag(item);
		name.setText(item.getIp());
		contentView.setText(item.getContent());

		top.setTag(R.id.tag_first, zan);
		contentView.setTag(R.id.tag_first, zan);

		top.setTag(R.id.tag_second, zanIv);
		contentView.setTag(R.id.tag_second, zanIv);

		// otime must be empty or at least 16 characters long, or subSequence throws. For a
		// "yyyy-MM-dd HH:mm..." string, 11–16 gives HH:mm and 5–16 gives "MM-dd HH:mm". An empty
		// otime leaves the label as the layout defines it.
		String otime = item.getOtime();
		if (otime.startsWith(today)) {
			date.setText("今日 " + otime.subSequence(11, 16));
		} else {
			if (!"".equals(otime)) {
				date.setText(otime.subSequence(5, 16));
			}
		}

		// Both the clickable views carry the item and the like-count views, so showPopup and its
		// like handler can get them back from whichever view was tapped.
		child.setTag(item.getId());
		zan.setText(item.getGood());

		top.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopup(v);
			}
		});

		contentView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopup(v);
			}
		});

		CommentChildView subView = (CommentChildView) child.findViewById(R.id.sub_floors);
		// A floor that is not numeric throws NumberFormatException from Integer.valueOf. For
		// example, with 3 remarks, floor 4 hides the extra view (4 <= 4), and floor 5 shows it.
		int floor = TextUtils.isEmpty(item.getFloor()) ? 0 : Integer.valueOf(item.getFloor());
		if (item.getRemarks() != null && subCommentSize > 0) {
			if (floor <= item.getRemarks().size() + 1) {
				subView.setHideViewVisible(false);
			} else {
				subView.setHideViewVisible(true);
			}
			subView.setTag(item);
			subView.setCommentId(item.getId());
			subView.setSubFloorClickListener(subFloorListener);
			subView.setSubComments(item.getRemarks());
			subView.refreshViews();
		} else {
			subView.setVisibility(View.GONE);
		}
		// The row is inserted at index position, which is the current end of the list when rows
		// are added in order.
		addView(child, position);

		// 隐藏重复的推荐标签
		if (haveNext) {
			int sum = this.getChildCount();
			int nextPosition = position + 1;
			if (nextPosition > sum) {
				return;
			}
			View nextView = this.getChildAt(nextPosition);
			if (nextView == null) {
				return;
			}
			RelativeLayout nextTag = (RelativeLayout) nextView.findViewById(R.id.hotComment_tag_rl);
			if (nextTag != null) {
				nextTag.setVisibility(View.GONE);
			}
		}
	}

	public void setSubFloorClickListener(SubFloorListener l) {
		subFloorListener = l;
	}

	public void setHotDataNumbers(int numbers) {
		this.hotNumbers = numbers;
	}

	public void setRecentsDataNumbers(int numbers) {
		this.recentNumbers = numbers;
	}

	private JsonPLItem selectedItem;
	private String selectedId;

	/**
	 * The popup is skipped for comments whose mac matches this device, so users get no reply or
	 * like on their own comments. selectedItem, selectedId and anchorView are set before the
	 * window opens, and the lazily created listeners read these fields at click time, so one popup
	 * serves every row.
	 */
	public void showPopup(View anchor) {
		selectedItem = (JsonPLItem) anchor.getTag();
		selectedId = selectedItem.getId();
		if (AppState.getInstance().getMacAddress().equals(selectedItem.getMac())) {
			return;
		}
		int[] xy = new int[2];
		anchor.getLocationOnScreen(xy);
		anchorView = anchor;
		// The window and its two listeners are built once and reused for every later tap.
		if (popupWindow == null) {
			View v = LayoutInflater.from(this.context)
					.inflate(R.layout.comment_dialog, null);
			replyView = (TextView) v.findViewById(R.id.reply_comment);
			zanView = (TextView) v.findViewById(R.id.zan_comment);
			popupWindow = new PopupWindow(v);
			popupWindow.setWidth(AppState.getInstance().getScreenWidth() / 2);
			popupWindow.setHeight(popupHeight);
			popupWindow.setFocusable(true);
			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(true);
			// A non-null background drawable lets outside touches dismiss the window.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			replyView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					popupWindow.dismiss();
					if (subFloorListener != null)
						subFloorListener.onReplyClick(selectedItem);
				}
			});
			zanView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					popupWindow.dismiss();
					// The like check reads the count TextView stored under tag_first on the tapped
					// view. If that view is selected, only the "already liked" toast shows.
					if (anchorView == null) {
						return;
					} else {
						TextView zanView = (TextView) anchorView.getTag(R.id.tag_first);
						if (zanView != null && zanView.isSelected()) {
							showToast("已赞");
							return;
						}
					}
					subFloorListener.onCommentAction(selectedId, true, selectedItem, null);
				}
			});
		}
		// The popup centres over the anchor and sits just above it. For example, with a screen
		// width of 1080 the popup is 540 wide. An anchor at x 100 with width 800 then gives x =
		// 100 + 400 − 270 = 230, and y = anchor top − popupHeight.
		popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xy[0] + anchor.getWidth() / 2 - popupWindow.getWidth() / 2, xy[1] - popupWindow.getHeight());
	}

	@Override
	public void addView(View view) {
		super.addView(view);
	}

	/**
	 * Builds a recommended row with reply, like and read counts. A calltype other than empty or
	 * "0" makes the row a link: "1" goes through openLink and "2" through openUrl. Other rows pass
	 * user actions to the listener.
	 */
	private void addHotFloor(final JsonPLItem item, final int position) {
		ViewGroup child = (ViewGroup) inflater.inflate(R.layout.comment_floor_listview_child_bztj, null);
		TextView mTextView_tag = (TextView) child.findViewById(R.id.hotComment_tag);
		TextView mFloor_name = (TextView) child.findViewById(R.id.floor_name);
		TextView mInternalAdminiName = (TextView) child.findViewById(R.id.floor_cap);
		TextView mFloor_title = (TextView) child.findViewById(R.id.floor_title);
		TextView mFloor_content = (TextView) child.findViewById(R.id.floor_content);
		LinearLayout mFloor_three_menu = (LinearLayout) child.findViewById(R.id.floor_three_menu);
		LinearLayout floor_click_area = (LinearLayout) child.findViewById(R.id.floor_click_area);
		TextView menu_comment = (TextView) child.findViewById(R.id.menu_comment);
		TextView menu_zan = (TextView) child.findViewById(R.id.menu_zan);
		TextView menu_read = (TextView) child.findViewById(R.id.menu_view);

		View menu_click_comment = child.findViewById(R.id.menu_click_comment);
		View menu_click_zan = child.findViewById(R.id.menu_click_zan);
		View menu_click_read = child.findViewById(R.id.menu_click_view);
		
		final ImageView menu_image_zan = (ImageView) child.findViewById(R.id.menu_image_zan);

		TextView mTextView_date_bztj = (TextView) child.findViewById(R.id.floor_date_bztj);
		View mViewMore = child.findViewById(R.id.more_bztj);

		mFloor_content.setTag(item);
		mFloor_name.setTag(item);
		mFloor_title.setTag(item);
		floor_click_area.setTag(item);
		child.setTag(item.getId());

		// The "more" entry goes only on the last recommended row. For example, with hotNumbers 3
		// it shows on position 2.
		if (hotNumbers != 0 && position == hotNumbers - 1) {
			mViewMore.setVisibility(View.VISIBLE);
			mViewMore.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Functions.recordEvent(stockCode, 20074);
					if (subFloorListener != null) {
						subFloorListener.onMoreClick();
					}
				}
			});
		} else {
			mViewMore.setVisibility(View.GONE);
		}

		mFloor_name.setText(item.getIp());

		if (item.getCap() != null && !item.getCap().isEmpty()) {
			mInternalAdminiName.setText(item.getCap());
			mInternalAdminiName.setVisibility(View.VISIBLE);
		} else {
			mInternalAdminiName.setVisibility(View.GONE);
		} 

		String otime = item.getOtime();
		if (otime.startsWith(today)) {
			mTextView_date_bztj.setText("今日 " + otime.subSequence(11, 16));
		} else {
			if (!"".equals(otime)) {
				mTextView_date_bztj.setText(otime.subSequence(5, 16));
			}
		}
		if (item.getTitle() != null && !item.getTitle().isEmpty()) {
			mFloor_title.setText(item.getTitle());
			mFloor_title.setVisibility(View.VISIBLE);
		} else {
			mFloor_title.setVisibility(View.GONE);
		}

		if (item.getContent() != null && !item.getContent().isEmpty()) {
			mFloor_content.setText(item.getContent());
			mFloor_content.setVisibility(View.VISIBLE);
		} else {
			mFloor_content.setVisibility(View.GONE);
		}

		// Link rows hide the three-button menu. getReply, getGood and getView must not be null
		// here, because equals is called on them.
		if (item.getCalltype() != null && !item.getCalltype().isEmpty() && !"0".equals(item.getCalltype())) {
			mFloor_three_menu.setVisibility(View.GONE);
		} else {
			mFloor_three_menu.setVisibility(View.VISIBLE);
			menu_comment.setText(item.getReply());
			if (!item.getReply().equals("0")) {
				menu_comment.setTextColor(Color.parseColor("#ff8208"));
			} else {
				menu_comment.setTextColor(Color.parseColor("#757575"));
			}

			menu_zan.setText(item.getGood());
			if (!item.getGood().equals("0")) {
				menu_zan.setTextColor(Color.parseColor("#ff8208"));
			} else {
				menu_zan.setTextColor(Color.parseColor("#757575"));
			}

			String readNumber = "";
			if (!item.getView().equals("0")) {
				readNumber = "阅读" + "  <font color='#ff8208'><b>" + item.getView() + "</b></font>";
			} else {
				readNumber = "阅读" + "  " + item.getView();
			}
			menu_read.setText(Html.fromHtml(readNumber));

			menu_click_comment.setTag(item);
			menu_click_zan.setTag(item);
			menu_click_read.setTag(item);
			
			final ImageView zanIcon = menu_image_zan;
			// The like state comes from CommentZanStates.zanMap by comment id. A missing entry
			// counts as not liked.
			zanIcon.setSelected(false);
			if (com.android.dazhihui.ui.screen.stock.CommentZanStates.zanMap.get(item
					.getId()) != null
					&& com.android.dazhihui.ui.screen.stock.CommentZanStates.zanMap.get(item
					.getId())) {
				zanIcon.setSelected(true);
			}

			final ViewGroup anchorGroup = child;
			menu_click_comment.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Functions.recordEvent(stockCode, 20072);
					JsonPLItem item1 = (JsonPLItem) v.getTag();
					if (item1.getCalltype() != null && !item1.getCalltype().isEmpty()  && !"0".equals(item1.getCalltype())) {
						if ("1".equals(item1.getCalltype())) {
							Navigator.openLink(activity, null, item1.getCallurl(), null);
						} else if ("2".equals(item1.getCalltype())) {
							Navigator.openUrl(item1.getCallurl(), getContext(), null, null);
						}
					} else if (subFloorListener != null) {
						// anchorView is set to the whole row before the callback, so the
						// listener's later work can find the row that started it.
						anchorView = anchorGroup;
						subFloorListener.onItemAction(item1, true);
					}
				}
			});

			menu_click_zan.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Functions.recordEvent(stockCode, 20073);
					if (zanIcon.isSelected()) {
						showToast("已赞");
						return;
					} else {
						if (subFloorListener != null) {
							JsonPLItem item1 = (JsonPLItem) v.getTag();
							anchorView = anchorGroup;
							subFloorListener.onCommentAction(item1.getId(), true, item1, null);
						}
					}
				}
			});

			menu_click_read.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Functions.recordEvent(stockCode, 20071);
					JsonPLItem item1 = (JsonPLItem) v.getTag();
					if (item1.getCalltype() != null && !item1.getCalltype().isEmpty() && !"0".equals(item1.getCalltype())) {
						if ("1".equals(item1.getCalltype())) {
							Navigator.openLink(activity, null, item1.getCallurl(), null);
						} else if ("2".equals(item1.getCalltype())) {
							Navigator.openUrl(item1.getCallurl(), getContext(), null, null);
						}
					} else if (subFloorListener != null) {
						anchorView = anchorGroup;
						subFloorListener.onItemAction(item1, false);
					}
				}
			});
		}

		// Only author types "1" and "2" get an underlined, clickable name. The click handler
		// checks the type again and opens authorlink.
		if ("1".equals(item.getAuthortype()) || "2".equals(item.getAuthortype())) {
			mFloor_name.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			mFloor_name.getPaint().setAntiAlias(true);
			mFloor_name.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					JsonPLItem item1 = (JsonPLItem) v.getTag();
					if (item1.getAuthortype() != null && !item1.getAuthortype().isEmpty() && !"0".equals(item1.getAuthortype())) {
						if ("1".equals(item1.getAuthortype())) {
							Navigator.openLink(activity, null, item1.getAuthorlink(), null);
						} else if ("2".equals(item1.getAuthortype())) {
							Navigator.openUrl(item1.getAuthorlink(), getContext(), null, null);
						}
					} else {
						return;
					}
				}
			});
		}
		final ViewGroup anchorGroup = child;
		floor_click_area.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Functions.recordEvent(stockCode, 20071);
				JsonPLItem item1 = (JsonPLItem) v.getTag();
				
				if (item1.getCalltype() != null && !item1.getCalltype().isEmpty() && !"0".equals(item1.getCalltype())) {
					if ("1".equals(item1.getCalltype())) {
						Navigator.openLink(activity, null, item1.getCallurl(), null);
					} else if ("2".equals(item1.getCalltype())) {
						Navigator.openUrl(item1.getCallurl(), getContext(), null, null);
					}
				} else if (subFloorListener != null) {
					anchorView = anchorGroup;
					subFloorListener.onItemAction(item1, false);
				}
			}
		});
		addView(child, position);
	}

	public void setActivity(FragmentActivity activity) {
		this.activity = activity;
	}

	/**
	 * 显示消息
	 */
	public void showToast(String msg) {
		if (toast != null) {
			toast.setText(msg);
		} else {
			toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		}
		toast.show();
	}
	
	public String getmStockCode() {
		return stockCode;
	}

	public void setmStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	/**
	 * Callbacks for user actions on rows. Each one gets the JsonPLItem and, where relevant, the
	 * sub-comment or the comment id.
	 */
	public interface SubFloorListener {
		public void onCommentAction(String commentId, boolean Agree,
				JsonPLItem jsonPLItem, UtilsItem utilsItem);

		public void onSubCommentClick(UtilsItem item, List<UtilsItem> items);

		public void onMoreClick();

		public void onCommentZan(String commentId, JsonPLItem item);

		public void onReplyClick(JsonPLItem item);

		public void onItemAction(JsonPLItem item, Boolean forReplyMenu);
	}
}
