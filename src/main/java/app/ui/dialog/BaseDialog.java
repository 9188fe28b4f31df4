/*
 * Builds and shows a configurable dialog fragment. Callers set the title, text, table rows, custom
 * views, buttons, colors and flags through setters, and onCreateView inflates the layout, looks up
 * the views, wires the clicks and applies the stored settings in updateViews. Most setters only
 * store values, so they must be called before the view is created. A few of them, such as
 * setConfirmText(String), setCancelText and setConfirmTextColor, write to the views directly once
 * they exist. Every button click goes through handleClick, which runs the matching ActionListener
 * and then dismisses unless keepOpen, heightAdjust or a one-shot skipDismiss holds the dialog
 * open. Two handlers drive a per-second countdown on the confirm button and a color change when
 * the text is taller than its scroll area, and an optional protocol row can block confirm until
 * its box is checked.
 */
package app.ui.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.FullScreenDialogActivity;
import com.android.dazhihui.ui.widget.DzhScrollView;
import com.android.dazhihui.ui.widget.MaxHeightLinearLayout;
import com.android.dazhihui.ui.widget.NoScrollListView;

import app.util.FeatureConfig;
import app.util.DensityUtil2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Marks the class for lint as needing APIs from Honeycomb onward, which matches the framework
 * android.app.DialogFragment it extends.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BaseDialog extends DialogFragment {

    /**
     * Added by initViews into the flInsideContent frame and shown there. bindProtocol uses the
     * same frame for its protocol row.
     */
    private View insideView;
    private String title;
    private View customView;// 自定义布局
    private String content;// 文本内容(支持链接)
    private boolean hasTitle;
    /**
     * A value of 0 leaves the title's line count as the layout sets it. Any other value caps the
     * title at that many lines and ends it with an ellipsis.
     */
    private int titleMaxLines;
    private View customContentView;
    private String protocolText;// 协议文字
    private String protocolUrl;// 协议链接
    private boolean protocolUseNextUrl;// 协议是否以网页方式打开
    private boolean protocolCheckable;// 协议可勾选

    // 样式
    private int style = 1;

    private String mainContent;// 主要内容文本
    /**
     * TableAdapter reads indexes 0 and 1 of every row, so each inner array needs at least two
     * entries. Null or empty entries are allowed and hide that cell.
     */
    private String[][] tableRows;// 表格行，第一个值是字段名，第二个值是字段值，可以为空。
    private String bottomTips;// 底部提示文字

    private TextView contentView;// 文本布局
    private TextView mainContentView;// 主要内容文本
    private NoScrollListView tableListView;// 表格
    protected LinearLayout contentLayout;// 自定义布局的容器
    private MaxHeightLinearLayout containerLayout;// 对话框容器布局，带最大高度限制
    private AppCompatTextView bottomTipsView;// 底部提示文字

    // 按钮
    private ArrayList<Button> buttons;
    /**
     * Style-1 confirm button. The countdown, the heightAdjust colors, confirmColorOverride and
     * getAgreeView always act on this button, whatever the style.
     */
    private Button confirmButton;
    private Button cancelButton;
    protected View divider;// 分割线
    /**
     * Style-2 buttons share one row. Each one is shown only when its text is non-empty.
     */
    private Button confirm1Style2Button;
    private Button confirm2Style2Button;
    private Button cancelStyle2Button;
    private View divider1Style2;
    private View divider2Style2;
    private String confirmText;
    private String confirm2Text;
    private String cancelText;
    protected View bottomDivider;// 底部分割线
    private LinearLayout bottomLayout;
    private LinearLayout bottomStyle2Layout;
    private FrameLayout frameContent;

    private LinearLayout bottomStyle3Layout;// 第三种样式底部布局
    private TextView confirmStyle3View;// 第三种样式的确定按钮
    private LinearLayout bottomStyle3CancelLayout;// 第三种样式的取消按钮的布局
    private ImageView cancelStyle3Image;// 第三种样式的取消按钮

    /**
     * Set by setConfirm, setCancel and setCountdown. They decide which style-1 buttons appear;
     * style 2 looks only at the button texts.
     */
    private boolean hasConfirmButton;
    private boolean hasCancelButton;

    /**
     * A value of 0 keeps the layout's color. The same rule holds for confirmColor and
     * confirm2Color.
     */
    private int cancelColor;// 取消按钮字体颜色
    // 覆盖取消按钮的字体颜色
    private int cancelColorOverride = -1;
    private int confirmColor;// 确定按钮字体颜色
    // 覆盖确定按钮的字体颜色
    private int confirmColorOverride = -1;
    private int confirm2Color;
    /**
     * Shown on the confirm button, which is also re-enabled, when the countdown reaches 0.
     */
    private String finishedText;// 倒计时结束后确定按钮显示的文字

    protected ActionListener cancelListener;
    protected ActionListener confirmListener;
    private ActionListener confirm2Listener;
    /**
     * Runs from onCancel, when the dialog itself is cancelled (for example by a touch outside). It
     * does not run when the cancel button is pressed.
     */
    private ActionListener cancelDialogListener;// 对话框取消监听
    /**
     * When true, handleClick never dismisses after a button click; the caller must dismiss the
     * dialog itself.
     */
    private boolean keepOpen = false;// 点击按钮后不关闭
    private boolean transparent = false;// 透明背景，宽度充满
    /**
     * One-shot flag: handleClick clears it after the one click it held open.
     */
    protected boolean skipDismiss = false;// 控制跳过此次dismiss
    private boolean warnText = false;// 显示警示内容
    private boolean onlineText = false;// 显示绿色文字
    private boolean blueText = false;// 显示5893fb色字样
    /**
     * Must be set before the view is created. It chooses the layout in inflateLayout and the
     * container lookup in initViews.
     */
    private float maxHeightRatio = 0; // 高度占屏幕高度比率最多为该值(0~1,0禁用)
    private float scaleRatio = -1;
    /**
     * Applied once in initViews as a web-URL autolink mask on the content text view.
     */
    private boolean autoLink;// 自动检测超链接
    private boolean linkable;// 可否超链接
    private int gravity;// 文本对齐方式
    private int textSize;
    private OnCountdownListener countdownListener;
    private ActionListener menuKeyListener;
    private DialogInterface.OnKeyListener keyListener;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Used only when no tableRows are set; the table rows take precedence.
     */
    private BaseAdapter adapter;// 外部提供的adapter
    private AdapterView.OnItemClickListener itemClickListener;

    private float leftWeight = 0;
    private float rightWeight = 0;

    private boolean cancelableOnTouchOutside = true;
    /**
     * An empty key never matches, because highlightCell skips empty keys, so the default
     * highlights nothing.
     */
    private String highlightText = "";// 需要高亮显示值的字段名

    /**
     * These four values are applied to the dialog window's decor view at the end of onCreateView.
     */
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private SpannableStringBuilder spannedContent;

    // 内容滚动布局
    private DzhScrollView scrollview;
    /**
     * Stays -1 until measured in onResume. colorHandler acts only once both scrollHeight and
     * contentHeight are set.
     */
    private int scrollHeight = -1;
    private int contentHeight = -1;

    // 根据内容高度改变确定按钮颜色，且点击按钮后不关闭
    private boolean heightAdjust = false;

    /**
     * Receives one message from each height measurement in onResume. Whichever message arrives
     * second sees both heights, and if the text is taller than the scroll area it greys the
     * confirm button. Example: text 900 px high in a 600 px scroll view turns the button grey,
     * while 500 px leaves it unchanged. The scroll-to-bottom listener in initViews later changes
     * the color again.
     */
    private final Handler colorHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (contentHeight != -1 && scrollHeight != -1)
                if (contentHeight > scrollHeight)
                    confirmButton.setTextColor(Color.parseColor("#ffd0d0d0"));
        }
    };

    /**
     * Only when true does a click that handleClick receives for the title view run
     * confirmListener.
     */
    private boolean titleListenerEnabled = false;

    private boolean actionFlag = false;

    private LayoutInflater inflater;
    private int secondIndex = -1;
    private int thirdIndex = -1;
    private int fourthIndex = -1;
    private int fifthIndex = -1;
    /**
     * Starts true so that confirm works when there is no protocol row. bindProtocol sets it to
     * false for a checkable row; the row's box, its link and getAgreeState can change it
     * afterwards.
     */
    private boolean protocolChecked = true;

    /**
     * The single callback type used for the buttons, dialog cancel, dismiss and the search key.
     */
    public interface ActionListener {
        public void onListener();
    }

    /**
     * These sub-interfaces add no methods, so any of them can be passed wherever an ActionListener
     * is taken.
     */
    public interface PromptListener extends ActionListener {
    }

    public interface ButtonListener extends ActionListener {
    }

    public interface ConfirmListener extends ActionListener {
    }

    /**
     * Gets the remaining whole seconds on each tick, counting down to 0.
     */
    public interface OnCountdownListener {
        public void onCountdownTick(int time);
    }

    /**
     * 显示提示信息对话框
     *
     * @param title
     * @param content
     */
    public void showAlert(String title, String content) {
        // Builds a separate one-button dialog over this fragment's activity; handleClick uses it
        // when the protocol box is unchecked. If the fragment has no activity, showFrom shows
        // nothing.
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setConfirm("确认", null);
        dialog.showFrom(this.getActivity());
    }

    /**
     * 扩展用方法 继承对话框并生成布局
     *
     * @param inflater
     * @return
     */
    public View inflateLayout(LayoutInflater inflater) {
        // Chooses the layout with a height-limited container when maxHeightRatio is positive.
        // Subclasses may return their own layout, but it must supply the view ids that initViews
        // and updateViews use.
        return inflater.inflate(maxHeightRatio > 0 ? R.layout.basedialog_layout_maxheight : R.layout.basedialog_layout, null);
    }

    /**
     * 扩展用方法 继承对话框绑定组件
     *
     * @param view
     */
    public void onBindViews(View view) {
    }

    /**
     * Hook that runs as the last step of updateViews, after all stored settings have been applied
     * to the views.
     */
    public void onContentUpdated() {
    }

    /**
     * 刷新按钮、标题，显示按钮文字等
     */
    private void updateViews() {
        // The title becomes visible only when setTitle received non-empty text. Otherwise its
        // visibility stays as the layout gives it.
        if (hasTitle) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
            if (titleMaxLines != 0) {
                titleView.setMaxLines(titleMaxLines);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
        // 样式1使用普通按钮，其他样式使用样式2的按钮
        buttons = new ArrayList<Button>();
        // Style 1 chooses among the two classic buttons using hasCancelButton and
        // hasConfirmButton. Any other style value uses the style-2 row, where each button appears
        // only if its text is non-empty, regardless of those flags.
        if (style == 1) {
            if (hasCancelButton && hasConfirmButton) {
                confirmButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                confirmButton.setText(confirmText);
                cancelButton.setText(cancelText);
                if (confirmColor != 0)
                    confirmButton.setTextColor(confirmColor);
                if (cancelColor != 0)
                    cancelButton.setTextColor(cancelColor);
                // For style 1, getButtons returns the cancel button first, then the confirm
                // button.
                buttons.add(cancelButton);
                buttons.add(confirmButton);
            } else if (hasCancelButton) {
                cancelButton.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);

                cancelButton.setText(cancelText);
                if (cancelColor != 0)
                    cancelButton.setTextColor(cancelColor);
                buttons.add(cancelButton);
            } else if (hasConfirmButton) {
                confirmButton.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                confirmButton.setText(confirmText);
                if (confirmColor != 0)
                    confirmButton.setTextColor(confirmColor);
                buttons.add(confirmButton);
            } else
                bottomDivider.setVisibility(View.INVISIBLE);
        } else {
            if (confirmText != null && !confirmText.equals("")) {
                confirm1Style2Button.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.VISIBLE);
                bottomStyle2Layout.setVisibility(View.VISIBLE);

                confirm1Style2Button.setText(confirmText);

                if (confirmColor != 0)
                    confirm1Style2Button.setTextColor(confirmColor);
            }
            if (confirm2Text != null && !confirm2Text.equals("")) {
                confirm2Style2Button.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.VISIBLE);
                bottomStyle2Layout.setVisibility(View.VISIBLE);

                confirm2Style2Button.setText(confirm2Text);

                divider1Style2.setVisibility(View.VISIBLE);
                if (confirm2Color != 0)
                    confirm2Style2Button.setTextColor(confirm2Color);
            }
            if (cancelText != null && !cancelText.equals("")) {
                cancelStyle2Button.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.VISIBLE);
                bottomStyle2Layout.setVisibility(View.VISIBLE);

                cancelStyle2Button.setText(cancelText);
                if (cancelColor != 0)
                    cancelStyle2Button.setTextColor(cancelColor);

                divider1Style2.setVisibility(View.VISIBLE);
                divider2Style2.setVisibility(View.VISIBLE);
            }

            // Failures in this block are ignored, and the buttons then keep the backgrounds from
            // the layout.
            try {
                confirm1Style2Button.setBackground(getResources().getDrawable(R.drawable.base_dialog_confirm));
                confirm2Style2Button.setBackground(getResources().getDrawable(R.drawable.base_dialog_confirm));
                cancelStyle2Button.setBackground(getResources().getDrawable(R.drawable.base_dialog_confirm));
            } catch (Exception e) {
            }
            // In style 2, all three style-2 buttons go into the list, whether they are shown or
            // not.
            buttons.add(confirm1Style2Button);
            buttons.add(confirm2Style2Button);
            buttons.add(cancelStyle2Button);
        }

        // The overrides run after the style branches and always target the style-1 buttons, so
        // they win over confirmColor and cancelColor there. A value of -1 means no override.
        if (cancelColorOverride != -1)
            cancelButton.setTextColor(cancelColorOverride);
        if (confirmColorOverride != -1)
            confirmButton.setTextColor(confirmColorOverride);
        // Plain content wins over spanned content. With neither, the text view is hidden, which
        // also skips the color flags below.
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        } else if (!TextUtils.isEmpty(spannedContent)) {
            contentView.setText(spannedContent);
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        } else
            contentView.setVisibility(View.GONE);
        // Applies a text size stored before the views existed; setTextSize now reaches contentView
        // directly.
        if (textSize != 0) {
            setTextSize(textSize);
        }
        // Bottom tips appear only when the layout has the view and the text is non-empty.
        // Otherwise the tips keep the layout's visibility.
        if (bottomTipsView != null && !TextUtils.isEmpty(bottomTips)) {
            bottomTipsView.setText(bottomTips);
            bottomTipsView.setVisibility(View.VISIBLE);
        }
        if (linkable)
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        if (gravity != 0) {
            contentView.setGravity(gravity);
        }
        // At most one color applies, checked in order: warn, then online, then blue.
        if (contentView.getVisibility() == View.VISIBLE) {
            if (warnText) {
                contentView.setTextColor(getResources().getColor(R.color.dialog_warn));
            } else if (onlineText) {
                contentView.setTextColor(getResources().getColor(R.color.livebar_item_online_color));
            } else if (blueText) {
                contentView.setTextColor(getResources().getColor(R.color.color_5893fb));
            }
        }
        // 设置主要内容
        if (mainContentView != null) {
            if (!TextUtils.isEmpty(mainContent))
                mainContentView.setText(mainContent);
            else
                mainContentView.setVisibility(View.GONE);
        }

        // A custom view goes into contentLayout inside the scroll view and hides frameContent. A
        // custom content view is used only when there is no custom view, and it replaces the
        // scroll view with frameContent.
        if (customView != null) {
            if (scrollview != null && frameContent != null) {
                scrollview.setVisibility(View.VISIBLE);
                frameContent.setVisibility(View.GONE);
            }
            contentLayout.removeAllViews();
            contentLayout.addView(customView);
        } else if (customContentView != null) {
            scrollview.setVisibility(View.GONE);
            frameContent.setVisibility(View.VISIBLE);
            frameContent.removeAllViews();
            frameContent.addView(customContentView);
        }
        if (keyListener != null)
            getDialog().setOnKeyListener(keyListener);
        // Table rows take precedence over an external adapter. The inflater is set before
        // setupTable because TableAdapter.getView inflates its rows with it. With neither source,
        // the list is hidden.
        if (tableRows == null || tableRows.length == 0) {
            if (adapter == null || adapter.getCount() == 0) {
                if (tableListView != null)
                    tableListView.setVisibility(View.GONE);
            } else {
                inflater = LayoutInflater.from(getActivity());
                setupTable();
            }
        } else {
            inflater = LayoutInflater.from(getActivity());
            setupTable();
        }
        if (textSize != 0) {
            setTextSize(textSize);
        }
        if (customView != null) {
            contentLayout.removeAllViews();
            contentLayout.addView(customView);
        }
        // Only false is passed to the dialog; true leaves the dialog's own setting unchanged.
        if (!cancelableOnTouchOutside) {
            getDialog().setCanceledOnTouchOutside(cancelableOnTouchOutside);
        }
        // When setOnKeyListener2 was used, this listener replaces the search-key listener
        // installed in onCreateView.
        if (keyListener != null)
            getDialog().setOnKeyListener(keyListener);
        // 设置最大高
        if (containerLayout != null && maxHeightRatio > 0)
            containerLayout.setMaxRatio(maxHeightRatio);

        onContentUpdated();
    }

    /**
     * Posts a runnable that sends the remaining whole seconds to countdownHandler once a second.
     * The (int) cast applies to countdownMillis before the division. Example with 3 seconds:
     * countdownMillis 3000 sends 3, then 2, 1 and 0 one second apart; after sending 0 it drops to
     * -1000, and the next run removes the callback. The runnable is built once and reused on later
     * calls.
     */
    public void startCountdown() {
        if (countdownRunnable == null) {
            countdownRunnable = new Runnable() {
                @Override
                public void run() {
                    if (countdownMillis >= 0) {
                        countdownHandler.sendEmptyMessage((int) countdownMillis / 1000);
                        countdownHandler.postDelayed(this, 1000);
                        countdownMillis -= 1000;
                    } else
                        countdownHandler.removeCallbacks(countdownRunnable);
                }
            };
        }
        countdownHandler.postDelayed(countdownRunnable, 0);
    }

    /**
     * Writes straight to the style-1 button, so it works only after onCreateView has looked up the
     * views.
     */
    public void setConfirmTextColor(int color) {
        confirmButton.setTextColor(color);
    }

    public void setCancelTextColor(int color) {
        cancelButton.setTextColor(color);
    }

    /** Before the views exist this is a no-op. */
    public void setConfirmEnabled(boolean enabled) {
        if (confirmButton != null) {
            confirmButton.setEnabled(enabled);
        }
    }

    /** The confirm ("agree") button of a protocol dialog. */
    public Button getAgreeView() {
        return confirmButton;
    }

    /** The agree box of a checkable protocol row (setProtocol); checked while no box is shown. */
    public Checkable getAgreeState() {
        // Each call returns a new wrapper around the same protocolChecked field. Changing it
        // through the wrapper does not change the checkbox image drawn by bindProtocol.
        return new Checkable() {
            @Override
            public void setChecked(boolean checked) {
                protocolChecked = checked;
            }

            @Override
            public boolean isChecked() {
                return protocolChecked;
            }

            @Override
            public void toggle() {
                protocolChecked = !protocolChecked;
            }
        };
    }

    /**
     * Adapter over tableRows, created by setupTable. It shows one list row per inner array, with
     * the name from index 0 and the value from index 1.
     */
    private class TableAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return tableRows.length;
        }

        @Override
        public Object getItem(int position) {
            return tableRows[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // The row view and its lookups are reused through the ViewHolder kept as the row's
            // tag, so every cell state below must be set again on each bind.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.base_dialog_adapter, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.valueView = (TextView) convertView.findViewById(R.id.tv_value);
                holder.keyLayout = (LinearLayout) convertView.findViewById(R.id.layout_key);
                holder.valueLayout = (LinearLayout) convertView.findViewById(R.id.layout_value);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (!TextUtils.isEmpty(tableRows[position][0])) {
                holder.nameView.setVisibility(View.VISIBLE);
                holder.nameView.setText(tableRows[position][0]);
            } else
                holder.nameView.setVisibility(View.GONE);
            // onBindRow runs after the name is set but before the value's text, color and
            // visibility are set. Any value change made there is replaced when the row has a
            // value.
            onBindRow(convertView, holder.nameView, holder.valueView);

            if (!TextUtils.isEmpty(tableRows[position][1])) {
                // The value color is reset to black on each bind, because a reused row may still
                // carry the highlight color from highlightCell.
                holder.valueView.setTextColor(getResources().getColor(R.color.black));
                holder.valueView.setVisibility(View.VISIBLE);
                holder.valueView.setText(tableRows[position][1]);
            } else
                holder.valueView.setVisibility(View.GONE);
            // 按权重设置字段名和字段值的宽度
            if (leftWeight != 0) {
                // A width of 0 with a weight lets the two columns share the row in the ratio
                // leftWeight:rightWeight. For example, weights 1 and 2 give the value twice the
                // key's width. The height is fixed at 30 dp, converted by DensityUtil2, and a
                // weight of 0 keeps the layout's params.
                holder.keyLayout.setLayoutParams(new LinearLayout.LayoutParams(0, DensityUtil2.dip2px(30.0F), leftWeight));
            }
            if (rightWeight != 0) {
                holder.valueLayout.setLayoutParams(new LinearLayout.LayoutParams(0, DensityUtil2.dip2px(30.0F), rightWeight));
            }
            highlightCell(tableRows[position][0], holder.valueView);
            return convertView;
        }

    }

    /**
     * 扩展用，绑定数据到表格
     *
     * @param convertView 表格行
     * @param nameView    字段名
     * @param valueView   字段值
     */
    public void onBindRow(View convertView, TextView nameView, TextView valueView) {
    }

    /**
     * Holds the cached cell lookups stored as the row view's tag.
     */
    private class ViewHolder {
        TextView nameView;
        TextView valueView;
        LinearLayout keyLayout;
        LinearLayout valueLayout;
    }

    private int firstIndex = -1;

    /**
     * Item clicks are wired only for the external adapter, not for table rows.
     */
    private void setupTable() {
        if (tableRows != null && tableRows.length > 0) {
            TableAdapter adapter = new TableAdapter();
            tableListView.setAdapter(adapter);
        } else if (adapter != null && adapter.getCount() > 0) {
            tableListView.setOnItemClickListener(itemClickListener);
            tableListView.setAdapter(adapter);
        }
    }

    /**
     * Acts only when FeatureConfig.getFlag() returns one of two specific values. In that case, a
     * value whose key equals highlightText is given a special color.
     */
    private void highlightCell(String key, TextView valueView) {
        if ((FeatureConfig.getFlag() != 8627)
                && (FeatureConfig.getFlag() != 8657))
            return;
        if (!TextUtils.isEmpty(key)) {
            if (key.equals(highlightText)) {
                valueView.setTextColor(getResources().getColor(R.color.xc_dialog_special_key));
            }
        }
    }

    /**
     * Shared by all five buttons through bindClickListeners. Because it forwards to the public
     * handleClick, subclasses can change how clicks are handled.
     */
    public class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            handleClick(v);
        }

    }

    /**
     * Besides storing the title, this decides hasTitle, which updateViews checks before showing
     * the title.
     */
    public BaseDialog setTitle(String title) {
        this.title = title;
        if (TextUtils.isEmpty(this.title))
            hasTitle = false;
        else
            hasTitle = true;
        return this;
    }

    /********************
     * public 方法 **********************/
    /**
     * 显示对话框（允许状态丢失）
     *
     * @param manager
     * @param tag
     */
    public void showFragment(FragmentManager manager, String tag) {
        // Sets two private DialogFragment fields by reflection, the ones that show() would
        // normally set. If a field is missing or access fails, that step is skipped silently.
        try {
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
        } catch (NoSuchFieldException e1) {
        } catch (IllegalAccessException e2) {
        }
        try {
            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, true);
        } catch (NoSuchFieldException e1) {
        } catch (IllegalAccessException e2) {
        }
        // The fragment is shown if it is already added, or added under a tag built from the
        // current time in milliseconds. It is committed allowing state loss, so showing it after
        // the activity has saved its state does not throw.
        FragmentTransaction ft = manager.beginTransaction();
        if (isAdded()) {
            ft.show(this);
        } else {
            ft.add(this, String.valueOf(System.currentTimeMillis()));
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Every show path ends here. The countdown starts only when setCountdown gave a positive time.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        showFragment(manager, tag);
        if (countdownMillis > 0)
            startCountdown();
    }

    public void enableTitleListener() {
        titleListenerEnabled = true;
    }

    public void setTitleMaxLines(int titleMaxLines) {
        this.titleMaxLines = titleMaxLines;
    }

    public ArrayList<Button> getButtons() {
        return buttons;
    }

    public Button getConfirmButton() {
        return confirmButton;
    }

    public View getCustomView() {
        return customView;
    }

    public DzhScrollView getScrollView() {
        return scrollview;
    }

    /**
     * Does nothing for a null or finishing activity, so showing the dialog from a closing screen
     * is skipped.
     */
    public void showFrom(Activity activity) {
        if (activity != null && !activity.isFinishing())
            show(activity.getFragmentManager(), "");
    }

    /**
     * 设置文本内容（支持超链接）
     *
     * @param content 文本内容
     * @return
     */
    public BaseDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public void setCustomContentView(View customView) {
        this.customContentView = customView;
    }

    public void setMainContent(String mainContent) {
        this.mainContent = mainContent;
    }

    /**
     * Null or empty input returns early and keeps the earlier rows. Otherwise the list's arrays
     * are placed into a new outer array, and the inner arrays are shared with the list, not
     * copied.
     */
    public void setTableRows(List<String[]> rows) {
        if (rows == null || rows.size() == 0) {
            return;
        }
        tableRows = new String[rows.size()][];
        for (int index = 0; index < rows.size(); index++) {
            tableRows[index] = rows.get(index);
        }
    }

    public BaseDialog setBottomTips(String bottomTips) {
        this.bottomTips = bottomTips;
        return this;
    }

    /**
     * 扩展用方法：设置自定义布局（大小由自定义布局指定）
     *
     * @param customView
     * @return
     */
    public BaseDialog setCustomView(View customView) {
        this.customView = customView;
        return this;
    }

    /**
     * Marks the style-1 confirm button to be shown. In style 2, only a non-empty confirmText shows
     * the confirm button.
     */
    public BaseDialog setConfirm(String confirmText, ActionListener listener) {
        this.confirmText = confirmText;
        hasConfirmButton = true;
        this.confirmListener = listener;
        return this;
    }

    public BaseDialog setCancel(String cancelText, ActionListener listener) {
        this.cancelText = cancelText;
        hasCancelButton = true;
        this.cancelListener = listener;
        return this;
    }

    /**
     * This method and the other one-line setters that follow forward to setConfirm, setCancel,
     * setConfirm2, setTitle, setContent, setSpannedContent and similar methods. They change no
     * behavior of their own.
     */
    public BaseDialog setConfirmButton(String confirmText, ActionListener listener) {
        return setConfirm(confirmText, listener);
    }

    public BaseDialog setConfirmAction(String confirmText, ActionListener listener) {
        return setConfirm(confirmText, listener);
    }

    public BaseDialog setPositiveButton(String confirmText, ActionListener listener) {
        return setConfirm(confirmText, listener);
    }

    public BaseDialog setCancelButton(String cancelText, ActionListener listener) {
        return setCancel(cancelText, listener);
    }

    public BaseDialog setCancelAction(String cancelText, ActionListener listener) {
        return setCancel(cancelText, listener);
    }

    public BaseDialog setNegativeButton(String cancelText, ActionListener listener) {
        return setCancel(cancelText, listener);
    }

    public BaseDialog setPositiveAction(String confirmText, ActionListener listener) {
        return setConfirm(confirmText, listener);
    }

    public BaseDialog setNegativeAction(String cancelText, ActionListener listener) {
        return setCancel(cancelText, listener);
    }

    /** A view of its own under the content (kept like setCustomView). */
    public BaseDialog addCustomView(View view) {
        return setCustomView(view);
    }

    /** The third (middle) button. */
    public BaseDialog setNeutralButton(String text, ActionListener listener) {
        // The second confirm button exists only in the style-2 row, so in style 1 it is never
        // shown.
        setConfirm2(text, listener);
        return this;
    }

    public void setConfirm2Button(String confirm2Text, ActionListener listener) {
        setConfirm2(confirm2Text, listener);
    }

    /** The confirm text and what it runs. */
    public void setConfirmText(String text, ActionListener listener) {
        setConfirm(text, listener);
    }

    public BaseDialog setTitleText(String title) {
        return setTitle(title);
    }

    public BaseDialog setDialogTitle(String title) {
        return setTitle(title);
    }

    public BaseDialog setContentText(String content) {
        return setContent(content);
    }

    public BaseDialog setMessageText(String content) {
        return setContent(content);
    }

    public void setContentSpan(SpannableStringBuilder content) {
        setSpannedContent(content);
    }

    public void setMessage(SpannableStringBuilder content) {
        setSpannedContent(content);
    }

    /** The first of two buttons (the confirm one); setSecondButton adds the other. */
    public void setFirstButton(String text, ActionListener listener) {
        setConfirm(text, listener);
    }

    public void setSecondButton(String text, ActionListener listener) {
        setConfirm2(text, listener);
    }

    public void setTableList(List<String[]> rows) {
        setTableRows(rows);
    }

    /** false drops the table rows. */
    public void setTableVisible(boolean visible) {
        // Passing true does nothing; rows dropped earlier must be set again with setTableRows.
        if (!visible) {
            tableRows = null;
        }
    }

    /** The protocols must be read first: confirm leaves the dialog open, the caller dismisses it. */
    public void setForceRead(boolean forceRead) {
        setKeepOpen(forceRead);
    }

    public void setColumnWeights(float leftWeight, float rightWeight) {
        setWeights(leftWeight, rightWeight);
    }

    public void setContentPadding(int left, int top, int right, int bottom) {
        setPadding2(left, top, right, bottom);
    }

    public void setPositiveColor(int color) {
        setConfirmColor(color);
    }

    public Button getPositiveView() {
        return getConfirmButton();
    }

    /** Shows the dialog over an activity. */
    public void showDialog(Activity activity) {
        showFrom(activity);
    }

    public void showIn(Activity activity) {
        showFrom(activity);
    }

    public void show(Activity activity) {
        showFrom(activity);
    }

    /**
     * 设置确定按钮的倒计时
     *
     * @param countdownText 倒计时提示语
     * @param finishText    倒计时结束提示语
     * @param second        时间（单位：秒）
     * @param listener      确定按钮回调
     */
    public void setCountdown(String countdownText, String finishText, int second, ActionListener listener) {
        // Runs without a per-second callback.
        setCountdown(countdownText, finishText, second, listener, null);
    }

    /**
     * 设置确定按钮的倒计时
     *
     * @param countdownText     倒计时提示语
     * @param finishText        倒计时结束提示语
     * @param second            时间（单位：秒）
     * @param finishListener    确定按钮回调
     * @param countdownListener 每秒倒计时回调
     */
    public void setCountdown(String countdownText, String finishText, int second, ActionListener finishListener, OnCountdownListener countdownListener) {
        // countdownText is later used as a format string with the remaining seconds as its
        // argument; for example "%ds" shows "5s" at 5 seconds. The confirm text itself is not set
        // here. finishText appears when the count reaches 0.
        this.countdownText = countdownText;
        this.finishedText = finishText;
        // Multiplying by a long avoids int overflow before the value is stored as a double of
        // milliseconds.
        countdownMillis = second * 1000L;
        hasConfirmButton = true;
        confirmListener = finishListener;
        this.countdownListener = countdownListener;
    }

    /**
     * Sets no has-button flag, because the style-2 row shows this button from its text alone.
     */
    public void setConfirm2(String confirm2Text, ActionListener listener) {
        this.confirm2Text = confirm2Text;
        this.confirm2Listener = listener;
    }

    /**
     * Also writes to the style-1 button, so it works only after the views exist.
     */
    public void setConfirmText(String text) {
        this.confirmText = text;
        confirmButton.setText(text);
    }

    public void setCancelText(String text) {
        this.cancelText = text;
        cancelButton.setText(text);
    }

    public void setSpannedContent(SpannableStringBuilder content) {
        this.spannedContent = content;
    }

    public void setLinkable(boolean linkable) {
        this.linkable = linkable;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setInsideView(View view) {
        this.insideView = view;
    }

    /**
     * Before the views exist the size is stored for updateViews to apply. After that it is applied
     * directly and not stored.
     */
    public void setTextSize(int textSize) {
        if (contentView == null) {
            this.textSize = textSize;
        } else {
            contentView.setTextSize(textSize);
        }
    }

    public void setFirstIndex(int index) {
        firstIndex = index;
    }

    private boolean fullscreen;

    /**
     * 设置全屏
     *
     * @param fullscreen
     */
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (fullscreen) {
            Dialog dialog = getDialog();
            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    // The window is resized here, in onStart, when the dialog is being shown, and
                    // the background is cleared so the content fills the screen.
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Window features must be requested before a content view is set, and
        // super.onActivityCreated sets the dialog's content view, so this call has to come first.
        if (fullscreen)
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Switches to a dedicated theme only when FeatureConfig.getFlag() returns one specific
        // value. setStyle must run in onCreate, before the dialog is built.
        if (FeatureConfig.getFlag() == 8650) {
            setStyle(DialogFragment.STYLE_NORMAL, R.style.DZH_BaseDialog);
        }
    }

    /*******************
     * event handle ********************/
    public void handleClick(View v) {
        // The confirm and confirm1_style2 buttons both run confirmListener, and both are blocked
        // while the protocol box is unchecked.
        if (v.getId() == R.id.confirm || v.getId() == R.id.confirm1_style2) {
            // With an unchecked protocol, confirm shows an alert and sets skipDismiss so this
            // dialog stays open. The flag is then cleared at the end of this method.
            if (!protocolChecked) {
                skipDismiss = true;
                showAlert("提示", "请阅读协议并打勾");
            } else {
                if (confirmListener != null) {
                    confirmListener.onListener();
                }
            }
        } else if (v.getId() == R.id.cancel || v.getId() == R.id.cancel_style2) {
            if (cancelListener != null) {
                cancelListener.onListener();
            }
        } else if (v.getId() == R.id.title || v.getId() == R.id.confirm1_style2) {// 对标题的监听，在没有开启标题监听的情况下，不会触发确认回调
            if (titleListenerEnabled) {
                if (confirmListener != null)
                    confirmListener.onListener();
            }
        } else if (v.getId() == R.id.confirm2_style2) {
            // The second confirm button's listener runs only here; this branch does not check the
            // protocol box.
            if (confirm2Listener != null) {
                confirm2Listener.onListener();
            }
        }
        // After any click: a pending skipDismiss is used up; otherwise the dialog is dismissed
        // unless keepOpen or heightAdjust is set.
        if (skipDismiss) {
            skipDismiss = false;
        } else {
            if (!keepOpen && !heightAdjust)
                dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog already exists when onCreateView runs, so its window can be configured here.
        // The title bar is removed and the background cleared so the layout draws the whole frame.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Returning true consumes every key, including back, so no key reaches the dialog's
        // default handling. The search key additionally runs menuKeyListener.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 点击搜索键时回调，所有按键均被消费
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    if (menuKeyListener != null)
                        menuKeyListener.onListener();
                }
                return true;
            }
        });
        // The order matters. Views are looked up before click wiring and updateViews use them, and
        // bindProtocol runs after updateViews so that its protocolChecked change is the final
        // state.
        View view = inflateLayout(inflater);
        initViews(view);
        bindClickListeners();
        updateViews();
        if (!TextUtils.isEmpty(protocolText))
            bindProtocol(view);
        // A transparent dialog fills the window width, wraps its height and is centered.
        if (transparent) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
            WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes(); // 控制大小
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            getDialog().getWindow().setAttributes(lp);
        }
        // Applies the padding stored by setPadding2; it defaults to 0 on all sides.
        getDialog().getWindow().getDecorView().setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        return view;
    }

    private void initViews(View view) {
        // A field stays null for any id the inflated layout lacks. bindClickListeners and parts of
        // updateViews check those fields for null.
        titleView = (TextView) view.findViewById(R.id.title);
        contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
        tableListView = (NoScrollListView) view.findViewById(R.id.table_content);
        scrollview = (DzhScrollView) view.findViewById(R.id.svContent);
        frameContent = (FrameLayout) view.findViewById(R.id.flContent);
        bottomTipsView = (AppCompatTextView) view.findViewById(R.id.bottom_tips);
        mainContentView = (TextView) view.findViewById(R.id.main_content);
        contentView = (TextView) view.findViewById(R.id.content);
        confirmButton = (Button) view.findViewById(R.id.confirm);
        cancelButton = (Button) view.findViewById(R.id.cancel);
        divider = (View) view.findViewById(R.id.divider);
        confirm1Style2Button = (Button) view.findViewById(R.id.confirm1_style2);
        confirm2Style2Button = (Button) view.findViewById(R.id.confirm2_style2);
        cancelStyle2Button = (Button) view.findViewById(R.id.cancel_style2);
        divider1Style2 = (View) view.findViewById(R.id.divider1_style2);
        divider2Style2 = (View) view.findViewById(R.id.divider2_style2);
        bottomDivider = (View) view.findViewById(R.id.bottomDivider);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottom);
        bottomStyle2Layout = (LinearLayout) view.findViewById(R.id.bottom_style2);
        // Only the max-height layout has this container, so it is looked up only when a ratio is
        // set.
        if (maxHeightRatio > 0) {
            containerLayout = (MaxHeightLinearLayout) view.findViewById(R.id.container);
        }
        bottomStyle3Layout = (LinearLayout) view.findViewById(R.id.bottom_style3);
        confirmStyle3View = (TextView) view.findViewById(R.id.confirm_style3);
        cancelStyle3Image = (ImageView) view.findViewById(R.id.cancel_style3);
        bottomStyle3CancelLayout = (LinearLayout) view.findViewById(R.id.bottom_style3_cancel);
        // The frame is shown only when an insideView was given; bindProtocol may show it as well.
        if (insideView != null) {
            FrameLayout flInsideContent = (FrameLayout) view.findViewById(R.id.flInsideContent);
            flInsideContent.addView(insideView);
            flInsideContent.setVisibility(View.VISIBLE);
        }

        // Runs after the base lookups, so subclasses can read or replace the fields that were just
        // set.
        onBindViews(view);

        if (autoLink)
            contentView.setAutoLinkMask(Linkify.WEB_URLS);

        // With heightAdjust, reaching the bottom of the scroll view sets the confirm text to
        // another fixed color, replacing the grey set by colorHandler.
        if (scrollview != null && heightAdjust) {
            scrollview.setBottomClick(new DzhScrollView.OnScrollBottomListener() {

                @Override
                public void onScrollBottom() {
                    confirmButton.setTextColor(Color.parseColor("#ff3D77F0"));
                }
            });
        }
    }

    /**
     * Every button gets the same listener; handleClick tells them apart by view id.
     */
    private void bindClickListeners() {
        ButtonClickListener listener = new ButtonClickListener();
        if (confirmButton != null)
            confirmButton.setOnClickListener(listener);
        if (cancelButton != null)
            cancelButton.setOnClickListener(listener);
        if (confirm1Style2Button != null)
            confirm1Style2Button.setOnClickListener(listener);
        if (confirm2Style2Button != null)
            confirm2Style2Button.setOnClickListener(listener);
        if (cancelStyle2Button != null)
            cancelStyle2Button.setOnClickListener(listener);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The stored listener runs after the framework's own dismiss handling.
        super.onDismiss(dialog);
        if (dismissListener != null)
            dismissListener.onDismiss(dialog);
    }

    @Override
    public void onDestroy() {
        // Removes all pending countdown callbacks and messages, so the runnable stops posting once
        // the fragment is destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
        releaseListeners();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        releaseListeners();
        super.onDetach();
    }

    /**
     * Runs from both onDetach and onDestroy. It clears the style-1 click listeners, three stored
     * callbacks and the dialog's listeners, so the dialog stops calling back into its users.
     */
    private void releaseListeners() {
        confirmButton.setOnClickListener(null);
        cancelButton.setOnClickListener(null);
        cancelListener = null;
        confirmListener = null;
        cancelDialogListener = null;
        menuKeyListener = null;
        if (getDialog() != null) {
            getDialog().setOnDismissListener(null);
            getDialog().setOnCancelListener(null);
            getDialog().setOnKeyListener(null);
            getDialog().setOnShowListener(null);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The caller's listener runs before the framework's cancel handling.
        if (cancelDialogListener != null) {
            cancelDialogListener.onListener();
        }
        super.onCancel(dialog);
    }

    /**
     * 设置保持显示（点击确定和取消都不会消失）
     *
     * @param keepOpen
     */
    public void setKeepOpen(boolean keepOpen) {
        // Pressing confirm or cancel then runs the listener but never closes the dialog.
        this.keepOpen = keepOpen;
    }

    /**
     * 设置透明背景，宽度充满
     *
     * @param transparent
     */
    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }

    /**
     * 设置下一次点击按钮后不消失
     *
     * @param skipDismiss
     */
    public void setSkipDismiss(boolean skipDismiss) {
        // Holds the dialog open for only the next button click, after which handleClick clears the
        // flag.
        this.skipDismiss = skipDismiss;
    }

    /**
     * 设置文本是否显示为警示颜色
     *
     * @param warnText
     */
    public void setWarnText(boolean warnText) {
        this.warnText = warnText;
    }

    /**
     * 设置文本是否显示为在线颜色
     *
     * @param onlineText
     */
    public void setOnlineText(boolean onlineText) {
        this.onlineText = onlineText;
    }

    /**
     * 设置文本是否显示为5893fb颜色
     *
     * @param blueText
     */
    public void setBlueText(boolean blueText) {
        this.blueText = blueText;
    }

    /**
     * 设置是否根据内容高度改变确定按钮颜色（点击按钮后不消失）
     *
     * @param heightAdjust
     */
    public void setHeightAdjust(boolean heightAdjust) {
        // Besides the color change, true also keeps the dialog open after every button click, the
        // same way keepOpen does.
        this.heightAdjust = heightAdjust;
    }

    /**
     * 设置对话框高度占屏幕高度比例的最大值(0~1,0禁用)
     *
     * @param ratio
     */
    public void setMaxHeightRatio(float ratio) {
        maxHeightRatio = ratio;
    }

    /**
     * 设置点击对话框外部是否取消
     *
     * @param cancelableOnTouchOutside
     */
    public void setCancelableOnTouchOutside(boolean cancelableOnTouchOutside) {
        this.cancelableOnTouchOutside = cancelableOnTouchOutside;
    }

    /**
     * 设置自动高亮和超链接
     */
    public void setAutoLink(boolean autoLink) {
        this.autoLink = autoLink;
    }

    /**
     * 设置对话框取消回调
     *
     * @param listener
     */
    public void setCancelDialogListener(ActionListener listener) {
        this.cancelDialogListener = listener;
    }

    public void setCancelListener(ActionListener listener) {
        setCancelDialogListener(listener);
    }

    /** Runs whenever the dialog goes away. */
    public void setDismissListener(final ActionListener listener) {
        // Wraps the ActionListener in a DialogInterface.OnDismissListener that onDismiss calls.
        // Passing null clears it.
        setOnDismissListener2(listener == null ? null : dialog -> listener.onListener());
    }

    public void setDismissAction(ActionListener listener) {
        setDismissListener(listener);
    }

    public void setOnCloseListener(ActionListener listener) {
        setDismissListener(listener);
    }

    /**
     * 设置搜索键回调
     *
     * @param listener
     */
    public void setMenuKeyListener(ActionListener listener) {
        // This listener fires on the search key, through the key listener installed in
        // onCreateView.
        this.menuKeyListener = listener;
    }

    /**
     * 设置底层View的内边距
     *
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setPadding2(int left, int top, int right, int bottom) {
        // Stores the values only; onCreateView applies them to the decor view.
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public void setOnKeyListener2(DialogInterface.OnKeyListener listener) {
        keyListener = listener;
    }

    public void setOnDismissListener2(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    /**
     * 设置适配器（表格数据优先）
     *
     * @param adapter
     */
    public void setAdapter(BaseAdapter adapter) {
        // Ignored while table rows are set.
        this.adapter = adapter;
    }

    /**
     * 设置表格监听
     *
     * @param listener
     */
    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 设置表格字段名和字段值的布局权重
     *
     * @param leftWeight
     * @param rightWeight
     */
    public void setWeights(float leftWeight, float rightWeight) {
        this.leftWeight = leftWeight;
        this.rightWeight = rightWeight;
    }

    public void setHighlightText(String text) {
        this.highlightText = text;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The measurements are posted so they run after layout, when getHeight returns real sizes.
        // Each one sends a message so colorHandler can compare the two heights.
        if (heightAdjust) {
            scrollview.post(new Runnable() {

                @Override
                public void run() {
                    scrollHeight = scrollview.getHeight();

                    colorHandler.sendEmptyMessage(0);
                }
            });

            contentView.post(new Runnable() {

                @Override
                public void run() {
                    contentHeight = contentView.getHeight();

                    colorHandler.sendEmptyMessage(1);
                }
            });
        }
    }

    public void setActionFlag(boolean actionFlag) {
        this.actionFlag = actionFlag;
    }

    /**
     * 设置取消按钮颜色
     *
     * @param cancelColor 颜色
     */
    public void setCancelColor(int cancelColor) {
        this.cancelColor = cancelColor;
    }

    public void setCancelColorOverride(int cancelColorOverride) {
        this.cancelColorOverride = cancelColorOverride;
    }

    public void setConfirmColorOverride(int confirmColorOverride) {
        this.confirmColorOverride = confirmColorOverride;
    }

    public void setConfirm2Color(int confirm2Color) {
        this.confirm2Color = confirm2Color;
    }

    public void setDialogStyle(int style) {
        this.style = style;
    }

    public void setConfirmColor(int confirmColor) {
        this.confirmColor = confirmColor;
    }

    /**
     * With jumpURL true, the link opens url as a web page. With false, url is passed as the
     * content text under the extracted title.
     */
    public void setProtocol(String text, String url, boolean jumpURL, boolean checkable) {
        this.protocolText = text;
        this.protocolUrl = url;
        this.protocolUseNextUrl = jumpURL;
        this.protocolCheckable = checkable;
    }

    /**
     * The protocol frame is shown and the row inflated whenever protocolText is non-empty. The
     * link and the checkbox are set up only when the url is also non-empty and the text contains
     * both 《 and 》.
     */
    private void bindProtocol(View view) {
        FrameLayout flInsideContent = (FrameLayout) view.findViewById(R.id.flInsideContent);
        flInsideContent.setVisibility(View.VISIBLE);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.protocol_check_item, null);
        flInsideContent.addView(contentView);

        if (!TextUtils.isEmpty(protocolText) && !TextUtils.isEmpty(protocolUrl)) {
            if (protocolText.contains("《") && protocolText.contains("》")) {

                // The prefix from a string resource is prepended before the indexes are taken. For
                // text "Read 《Terms》", the span covers "《Terms》" (end index + 1), while title is
                // substring(start, end) = "《Terms", which keeps the opening bracket and drops the
                // closing one.
                this.protocolText = getResources().getString(R.string.kcbkzz_title_startpart) + protocolText;// 前缀
                String title = this.protocolText.substring(protocolText.indexOf("《"), protocolText.indexOf("》"));
                SpannableString spanStr = new SpannableString(this.protocolText);
                ClickableSpan clickSpan = null;
                int startIndex = spanStr.toString().indexOf("《");
                int endIndex = spanStr.toString().indexOf("》") + 1;

                TextView tvHint = (TextView) contentView.findViewById(R.id.tv_hint);
                final ImageView img_check = (ImageView) contentView.findViewById(R.id.img_check);
                clickSpan = new ClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        // Both branches open FullScreenDialogActivity, using type "1" for a web
                        // page and type "0" for text content.
                        if (protocolUseNextUrl) {// 网页
                            Intent intent = new Intent(getActivity(), FullScreenDialogActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "1");
                            bundle.putString("nexturl", protocolUrl);
                            // For one specific FeatureConfig.getFlag() value, the activity is also
                            // told to decode with GBK.
                            if (8635 == FeatureConfig.getFlag())
                                bundle.putString("encode_type", "GBK");
                            intent.putExtras(bundle);
                            getActivity().startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), FullScreenDialogActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "0");
                            bundle.putString("title", title);
                            bundle.putString("content", protocolUrl);
                            if (8635 == FeatureConfig.getFlag())
                                bundle.putString("encode_type", "GBK");
                            intent.putExtras(bundle);
                            getActivity().startActivity(intent);
                        }
                        // Opening the protocol counts as reading it, so a checkable box is ticked
                        // as well.
                        if (protocolCheckable) {
                            protocolChecked = true;
                            img_check.setBackgroundResource(R.drawable.news_comment_cbox_checked);
                        }
                    }

                    // Draws the link in a fixed app color and without an underline.
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(R.color.approriateness_blue));
                        ds.setUnderlineText(false);
                    }
                };
                spanStr.setSpan(clickSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A checkable row starts unchecked, which blocks confirm in handleClick until the
                // box is ticked or the link is opened.
                if (protocolCheckable){
                    protocolChecked = false;
                    img_check.setVisibility(View.VISIBLE);
                    img_check.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each tap flips protocolChecked and swaps the box image to match.
                            if (!protocolChecked) {
                                protocolChecked = true;
                                img_check.setBackgroundResource(R.drawable.news_comment_cbox_checked);
                            } else {
                                protocolChecked = false;
                                img_check.setBackgroundResource(R.drawable.news_comment_cbox_normal);
                            }
                        }
                    });
                }
                tvHint.setText(spanStr);
                // LinkMovementMethod is needed for the ClickableSpan to receive taps.
                tvHint.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * Public field set in initViews; it stays null until the view is created.
     */
    public TextView titleView;

    private String countdownText;
    private Runnable countdownRunnable;
    /**
     * Remaining countdown time in milliseconds. A positive value makes show() start the countdown,
     * and startCountdown decrements it by 1000 on each tick.
     */
    private double countdownMillis;

    /**
     * Each message's what field carries the remaining seconds sent by the countdown runnable.
     * Nothing is updated while the fragment is hidden.
     */
    protected final Handler countdownHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message msg) {
            // 对话框隐藏时不更新
            if (isHidden())
                return false;
            // 剩余秒数
            int remain = msg.what;
            // Above 0 the button shows the formatted countdown, turns grey and is disabled. At 0
            // it shows finishedText, takes another color and is enabled again.
            if (remain > 0) {
                confirmButton.setText(String.format(countdownText, msg.what));
                confirmButton.setTextColor(getResources().getColor(R.color.dialog_gray));
                confirmButton.setEnabled(false);
            } else {
                confirmButton.setText(finishedText);
                confirmButton.setTextColor(getResources().getColor(R.color.contract_color));
                confirmButton.setEnabled(true);
            }
            // 回调
            if (countdownListener != null) {
                countdownListener.onCountdownTick(remain);
            }
            // Returning false lets the Handler's own handleMessage run as well, which
            // Handler.Callback allows.
            return false;
        }

    });

    @Override
    public void dismiss() {
        // Without a FragmentManager the fragment is not attached, so the call just returns.
        FragmentManager mgr = getFragmentManager();
        if (mgr == null) {
            return;
        }
        // On Android O and later, if the state has already been saved, dismissAllowingStateLoss
        // avoids the exception a normal dismiss would throw when committing its transaction.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if (mgr.isStateSaved()) {
                dismissAllowingStateLoss();
                return;
            }
        }
        super.dismiss();
    }

}
