/*
 * Shows an agreement dialog with a list of document links and a check row that must be ticked
 * before confirming. buildLinkList turns parallel title and url arrays into underlined TextViews,
 * stores each link's data in view tags and records every index as unread in readStates. Clicking a
 * link marks it read and opens it in the browser, an inline web dialog, a full-screen activity or
 * an alert. onBindViews wires the check row, which refuses to tick while links remain unread, and
 * handleClick keeps the dialog open on confirm until the row is ticked. onBindViews reads hint,
 * tip, tipHidden, checkBoxEnabled and the browser-mode fields when it runs, so their setters take
 * effect only if called before it.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.FullScreenDialogActivity;
import com.android.dazhihui.ui.widget.MyWebVeiw;

import app.util.FeatureConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AgreementDialog extends BaseDialog {
	/**
	 * Toggled by the check row listener and read by handleClick to decide whether confirm may
	 * proceed.
	 */
	public boolean checked;
	public TextView hintText;
	public TextView tipText;
	public LinearLayout checkLayout;
	public ImageView checkImage;
	/**
	 * Indexed by view id, because buildLinkList gives each link its position as its id.
	 */
	public List<TextView> linkViews = new ArrayList();
	/**
	 * Link index to whether that link has been clicked; buildLinkList sets every entry to false.
	 */
	public Map<Integer, Boolean> readStates = new HashMap();
	public String hint;
	public String tip;
	/**
	 * Cleared by buildLinkList once links exist; then the tip text is shown and ticking requires
	 * every link to be read.
	 */
	public boolean tipHidden = true;
	/**
	 * When false, ticking the row always succeeds without checking readStates.
	 */
	public boolean checkEnabled = true;
	/**
	 * For url links not opened in the browser: true shows openLink's dialog, false launches
	 * FullScreenDialogActivity.
	 */
	public boolean inlineWebView = false;
	/**
	 * For text links: true shows showAlert, false passes title and content to
	 * FullScreenDialogActivity.
	 */
	public boolean showInDialog = true;
	/**
	 * Replaces the default prompt shown when confirm is pressed while unticked.
	 */
	public String readPrompt;
	/**
	 * Replaces the default alert shown when the row is tapped before every link is read.
	 */
	public String unreadMessage;
	/**
	 * Only its presence is checked: when non-null, openLink and showAlert add a cancel button that
	 * calls the inherited cancelListener.
	 */
	public BaseDialog.ActionListener negativeListener;
	/**
	 * Shows the check row and makes confirm depend on it.
	 */
	public boolean checkBoxEnabled = true;
	public boolean browserModeVisible = false;
	public LinearLayout browserModeLayout;
	public OnClickListener browserModeListener;

	public OnClickListener linkClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The id is the link's position, as set by buildLinkList, so it indexes both linkViews
			// and readStates.
			int clickedId = v.getId();
			((TextView) linkViews.get(clickedId))
					.setTextColor(getResources().getColor(R.color.text_gray));
			// The check row reads this flag when deciding whether the user may tick.
			readStates.put(clickedId, true);
			// R.id.tag_first is the title, R.id.tag_second the url or text,
			// R.id.tag_third whether tag_second is a url, R.id.tag_fourth
			// whether to open the url in the browser
			boolean openInBrowser = (Boolean) v.getTag(R.id.tag_fourth);
			if ((Boolean) v.getTag(R.id.tag_third)) {
				// The flag is the addScheme argument of buildLinkList; showLinks passes false, so
				// its links never reach the browser branch.
				if (openInBrowser) {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					intent.setData(Uri.parse(v.getTag(R.id.tag_second)
							.toString().trim()));
					getActivity().startActivity(intent);
				} else {
					if (inlineWebView) {
						openLink(v.getTag(R.id.tag_first)
								.toString(), v.getTag(R.id.tag_second)
								.toString());
					} else {
						Intent intent = new Intent(getActivity(),
								FullScreenDialogActivity.class);
						Bundle bundle = new Bundle();
						// The url case sends type "1" with nexturl, while the text case below
						// sends type "0" with title and content.
						bundle.putString("type", "1");
						bundle.putString("nexturl", v.getTag(R.id.tag_second)
								.toString());
						// The encoding extra is added only when FeatureConfig.getFlag() returns
						// exactly 8635.
						if (8635 == FeatureConfig.getFlag()) {
							bundle.putString("encode_type", "GBK");
						}
						intent.putExtras(bundle);
						getActivity().startActivity(intent);
					}
				}
			} else {
				if (showInDialog) {
					showAlert(v.getTag(R.id.tag_first).toString(),
							v.getTag(R.id.tag_second).toString());
				} else {
					Intent intent = new Intent(getActivity(),
							FullScreenDialogActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("type", "0");
					bundle.putString("title", v.getTag(R.id.tag_first).toString());
					bundle.putString("content", v.getTag(R.id.tag_second)
							.toString());
					if (8635 == FeatureConfig.getFlag()) {
						bundle.putString("encode_type", "GBK");
					}
					intent.putExtras(bundle);
					getActivity().startActivity(intent);
				}
			}
		}
	};

	public boolean isChecked() {
		return this.checked;
	}

	public void setBrowserModeListener(OnClickListener listener) {
		this.browserModeListener = listener;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public void setNegativeListener(BaseDialog.ActionListener listener) {
		this.negativeListener = listener;
	}

	public void setCheckEnabled(boolean enabled) {
		this.checkEnabled = enabled;
	}

	public void showLinks(Context context, String[] titles, String[] urls,
			boolean[] isLocalUrls) {
		buildLinkList(context, titles, urls, isLocalUrls, false);
	}

	/**
	 * Does nothing, leaving tipHidden true, unless titles and urls have the same nonzero length;
	 * isLocalUrls needs at least as many entries or indexing throws. The one addScheme value is
	 * applied to every link.
	 */
	public void buildLinkList(Context context, String[] titles,
			String[] urls, boolean[] isLocalUrls, boolean addScheme) {
		if (titles.length > 0 && titles.length == urls.length) {
			tipHidden = false;
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			for (int i = 0; i < titles.length; i++) {
				TextView link = new TextView(context);
				link.setGravity(Gravity.CENTER_VERTICAL);
				// The click listener uses this id to index linkViews, so positions line up when
				// linkViews starts empty.
				link.setId(i);
				link.setTag(R.id.tag_first, titles[i]);
				link.setTag(R.id.tag_second, urls[i]);
				link.setTag(R.id.tag_third, Boolean.valueOf(isLocalUrls[i]));
				link.setTag(R.id.tag_fourth, Boolean.valueOf(addScheme));
				link.setOnClickListener(this.linkClickListener);
				link.setTextColor(context.getResources().getColor(
						R.color.dialog_blue));
				link.setPadding(
						context.getResources().getDimensionPixelOffset(
								R.dimen.dip20), context.getResources()
								.getDimensionPixelOffset(R.dimen.dip10),
						context.getResources().getDimensionPixelOffset(
								R.dimen.dip20), context.getResources()
								.getDimensionPixelOffset(R.dimen.dip10));
				link.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// Paint underline
				link.getPaint().setAntiAlias(true);// Anti-aliased
				link.setClickable(true);
				link.setText(titles[i]);
				this.linkViews.add(link);
				linearLayout.addView(link);
				this.readStates.put(Integer.valueOf(i), Boolean.valueOf(false));
			}
			// The vertical list of links becomes the dialog's custom content.
			setCustomView(linearLayout);
		}
	}

	public void setBrowserModeVisible(boolean visible) {
		this.browserModeVisible = visible;
	}

	public void setCheckBoxEnabled(boolean enabled) {
		this.checkBoxEnabled = enabled;
	}

	public void setShowInDialog(boolean showInDialog) {
		this.showInDialog = showInDialog;
	}

	public void setInlineWebView(boolean featureEnabled) {
		this.inlineWebView = featureEnabled;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public void setReadPrompt(String readPrompt) {
		this.readPrompt = readPrompt;
	}

	public void setUnreadMessage(String unreadMessage) {
		this.unreadMessage = unreadMessage;
	}

	/**
	 * Builds a separate BaseDialog: content starting with "http" (which includes "https") loads
	 * into the web view of the dialog_webview layout, other nonempty content is shown as text, and
	 * empty content leaves only the buttons.
	 */
	public final void openLink(String title, String content) {
		BaseDialog dialog = new BaseDialog();
		if (!TextUtils.isEmpty(content)) {
			if (content.startsWith("https")
					|| content.startsWith("http")) {
				LinearLayout webLayout = (LinearLayout) LayoutInflater.from(getActivity())
						.inflate(R.layout.dialog_webview, null);
				MyWebVeiw webView = (MyWebVeiw) webLayout
						.findViewById(R.id.webview);
				webView.loadUrl(content);
				dialog.setCustomView(webLayout);
			} else {
				dialog.setContent(content);
			}
		}
		Resources resources = getResources();
		// Confirm gets no listener, so it only closes this child dialog.
		dialog.setConfirm(resources.getString(R.string.confirm), null);
		if (this.negativeListener != null) {
			dialog.setCancel(resources.getString(R.string.cancel),
					this.cancelListener);
		}
		// Setting it non-cancelable leaves the buttons as the way to close it.
		dialog.setCancelable(false);
		dialog.showFrom(getActivity());
	}

	@Override
	public void handleClick(View view) {
		// If confirmListener is null, confirm just dismisses. Otherwise, with the check row
		// enabled and unticked, it sets skipDismiss and shows a prompt, so the dialog stays open.
		if (view.getId() == R.id.confirm) {
			if (this.confirmListener != null) {
				if (this.checkBoxEnabled && !this.checked) {
					this.skipDismiss = true;
					// The default prompt quotes the hint label's current text, so hintText must
					// already be bound by onBindViews.
					showAlert("提示", TextUtils.isEmpty(this.readPrompt) ? ("阅读完以上协议,请打勾“"
							+ this.hintText.getText().toString() + "”")
							: this.readPrompt);
				} else {
					this.confirmListener.onListener();
				}
			}
		} else if (view.getId() == R.id.cancel && this.cancelListener != null) { 
			this.cancelListener.onListener();
		}
		// skipDismiss is consumed here and reset, so the next click dismisses normally.
		if (this.skipDismiss) {
			this.skipDismiss = false;
		} else {
			dismiss();
		}
	}

	@Override
	public void onContentUpdated() {
		// The same flag picks the layout in inflateLayout; the future-protocol layout shows no
		// dividers.
		if (FeatureConfig.isFutureProtocolUiShown()) {
			this.divider.setVisibility(View.GONE);
			this.bottomDivider.setVisibility(View.GONE);
		}
	}

	@Override
	public View inflateLayout(LayoutInflater inflater) {
		// onBindViews looks up check_ll, imgCheck, tvHint, tvTip and ll_browser_mode
		// unconditionally and uses them, so both layouts must define those ids.
		return FeatureConfig.isFutureProtocolUiShown() ? inflater.inflate(
				R.layout.private_agreement_layout_future_ui, null) : inflater
				.inflate(R.layout.basedialog_layout2, null);
	}

	@Override
	public void showAlert(String title, String content) {
		// Unlike openLink, this alert never sets cancelable, and confirm has no listener.
		BaseDialog dialog = new BaseDialog();
		dialog.setTitle(title);
		dialog.setContent(content);
		dialog.setConfirm("确认", null);
		if (this.negativeListener != null) {
			dialog.setCancel(getResources().getString(R.string.cancel),
					this.cancelListener);
		}
		dialog.showFrom(getActivity());
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null) {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay()
					.getMetrics(displayMetrics);
			// 90% of the screen width.
			dialog.getWindow().setLayout(
					(int) (0.9d * displayMetrics.widthPixels), ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	@Override
	public void onBindViews(View view) {
		this.checkLayout = (LinearLayout) view.findViewById(R.id.check_ll);
		this.checkImage = (ImageView) view.findViewById(R.id.imgCheck);
		this.hintText = (TextView) view.findViewById(R.id.tvHint);
		this.tipText = (TextView) view.findViewById(R.id.tvTip);
		this.browserModeLayout = (LinearLayout) view
				.findViewById(R.id.ll_browser_mode);
		this.browserModeLayout
				.setVisibility(this.browserModeVisible ? View.VISIBLE
						: View.GONE);
		if (this.browserModeListener != null) {
			this.browserModeLayout.setOnClickListener(this.browserModeListener);
		}
		// The tip is only ever made visible here; otherwise the layout's own visibility stands.
		if (!this.tipHidden) {
			this.tipText.setVisibility(View.VISIBLE);
		}
		// Hint and tip replace the layout's text only when nonempty.
		if (!TextUtils.isEmpty(this.hint)) {
			this.hintText.setText(this.hint);
		}
		if (!TextUtils.isEmpty(this.tip)) {
			this.tipText.setText(this.tip);
		}
		if (this.checkBoxEnabled) {
			this.checkLayout.setVisibility(View.VISIBLE);
		} else {
			this.checkLayout.setVisibility(View.GONE);
		}
		this.checkLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Iterator stateIterator;
				// Tapping a ticked row always unticks it, whatever the read states.
				if (AgreementDialog.this.checked) {
					AgreementDialog.this.checked = false;
					AgreementDialog.this.checkImage
							.setBackgroundResource(R.drawable.news_comment_cbox_normal);
				} else if (AgreementDialog.this.checkEnabled) {
					// With links present, ticking is allowed only if every readStates entry is
					// true.
					if (!AgreementDialog.this.tipHidden) {
						stateIterator = AgreementDialog.this.readStates.entrySet()
								.iterator();
						boolean allRead = true;
						// Stops at the first unread link; since links exist here, the map is never
						// empty.
						while (stateIterator.hasNext()) {
							boolean state = ((Boolean) ((Map.Entry) stateIterator
									.next()).getValue()).booleanValue();
							if (state) {
								allRead = true;
							} else {
								allRead = false;
								break;
							}
						}
						if (allRead) {
							AgreementDialog.this.checked = true;
							AgreementDialog.this.checkImage
									.setBackgroundResource(R.drawable.news_comment_cbox_checked);
						} else {
							AgreementDialog.this
									.showAlert(
											"提示",
											TextUtils
													.isEmpty(AgreementDialog.this.unreadMessage) ? "经检测您还未阅读完以上协议,请按顺序依次阅读"
													: AgreementDialog.this.unreadMessage);
						}
					} else {
						AgreementDialog.this.checked = true;
						AgreementDialog.this.checkImage
								.setBackgroundResource(R.drawable.news_comment_cbox_checked);
					}
				} else {
					// With checkEnabled false, the row ticks without any read check.
					AgreementDialog.this.checked = true;
					AgreementDialog.this.checkImage
							.setBackgroundResource(R.drawable.news_comment_cbox_checked);
				}
			}
		});
	}
}
