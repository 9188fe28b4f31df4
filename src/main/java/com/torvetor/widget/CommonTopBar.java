/*
 * Builds a 48dp title bar in code. It has a back button at the start edge, a row of right-side
 * buttons at the end edge, and a centred frame that holds either the title text or one custom
 * view. Colours follow ThemeManager's look: applySkin recolours the ground, title, back button and
 * right buttons, and runs at construction, on each attach and on every skin change while attached.
 * Right buttons are keyed by id, so adding one with an existing id replaces it. Many public
 * methods are aliases that forward to setTitle, setCenterView, getBackButton, addRightTextButton,
 * addRightImageButton or removeRightButtons.
 */
package com.torvetor.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;
import com.torvetor.support.skinmanage.QMUISkinManager;

import app.ThemeManager;

/**
 * 通用标题栏：左侧返回按钮，中间标题（或自定义View），右侧按钮从右往左依次添加
 */
public class CommonTopBar extends RelativeLayout {
    private final AppCompatImageButton backButton;
    private final TextView titleView;
    private final FrameLayout centerLayout;
    private final LinearLayout rightLayout;

    public CommonTopBar(Context context) {
        this(context, null);
    }

    public CommonTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight(dp(48));

        backButton = new AppCompatImageButton(context);
        // The back button gets a fixed id, so findViewById can reach it from outside.
        backButton.setId(R.id.qmui_topbar_item_left_back);
        backButton.setBackgroundColor(Color.TRANSPARENT);
        backButton.setImageDrawable(ContextCompat.getDrawable(context, android.R.drawable.ic_media_previous));
        // 默认关闭所在页面，调用方可覆盖
        backButton.setOnClickListener(v -> {
            // Outside an Activity context, a click does nothing.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
        // The back button is a 48dp square, centred vertically at the start edge.
        LayoutParams backParams = new LayoutParams(dp(48), dp(48));
        backParams.addRule(ALIGN_PARENT_START);
        backParams.addRule(CENTER_VERTICAL);
        addView(backButton, backParams);

        rightLayout = new LinearLayout(context);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rightParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48));
        rightParams.addRule(ALIGN_PARENT_END);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightLayout, rightParams);

        // The centre frame is centred in the whole bar rather than in the space between the side
        // views. It is drawn above them because it is added last.
        centerLayout = new FrameLayout(context);
        LayoutParams centerParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48));
        centerParams.addRule(CENTER_IN_PARENT);
        addView(centerLayout, centerParams);

        titleView = new TextView(context);
        titleView.setTextColor(textColor());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        // The title may take the screen width less 192dp. At density 3 on a 1080px screen that is
        // 1080 - 576 = 504px; longer text ends in an ellipsis.
        titleView.setMaxWidth(getResources().getDisplayMetrics().widthPixels - dp(192));
        centerLayout.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Applying the skin here gives the right colours before the bar is attached.
        applySkin();
    }

    /** The bar's ground and the colour of its title and buttons as the other title bars of the skin (DzhHeader). */
    private void applySkin() {
        // Every look other than WHITE gets the dark ground 0xFF23262D; WHITE gets white.
        setBackgroundColor(ThemeManager.getInstance().getLookFace() != LookFace.WHITE ? 0xFF23262D : 0xFFFFFFFF);
        titleView.setTextColor(textColor());
        backButton.setColorFilter(textColor());
        for (int i = 0; i < rightLayout.getChildCount(); i++) {
            // Text buttons are always recoloured. Image buttons are recoloured only when they
            // already carry a colour filter, which addRightImageButton sets only with
            // followTintColor, so untinted icons keep their own colours.
            if (rightLayout.getChildAt(i) instanceof Button) {
                ((Button) rightLayout.getChildAt(i)).setTextColor(textColor());
            } else if (rightLayout.getChildAt(i) instanceof AppCompatImageButton
                    && ((AppCompatImageButton) rightLayout.getChildAt(i)).getColorFilter() != null) {
                ((AppCompatImageButton) rightLayout.getChildAt(i)).setColorFilter(textColor());
            }
        }
    }

    /**
     * Held in a field so the same instance can be removed on detach.
     */
    private final QMUISkinManager.OnSkinChangeListener skinListener = (manager, oldSkin, newSkin) -> applySkin();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThemeManager.getSkinManager().addSkinChangeListener(skinListener);
        // Re-applied on attach because the skin may have changed while the bar was detached and
        // not listening.
        applySkin();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering keeps the skin manager from holding this view after it leaves the window.
        ThemeManager.getSkinManager().removeSkinChangeListener(skinListener);
        super.onDetachedFromWindow();
    }

    /** The colour of the bar's title and text buttons: white on the black skin's bar, dark on the white one's. */
    private int textColor() {
        return ThemeManager.getInstance().getLookFace() != LookFace.WHITE ? Color.WHITE : 0xFF333333;
    }

    private int dp(float value) {
        // Adds 0.5 before truncating, which rounds to the nearest pixel: 8dp at density 1.33 is
        // 10.64, which gives 11.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public TextView setTitle(CharSequence title) {
        titleView.setText(title);
        // Returns the title view so callers can style it further.
        return titleView;
    }

    public TextView setTitleText(CharSequence title) {
        return setTitle(title);
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * 恢复显示标题（去掉中间的自定义View）
     */
    public void showTitleView() {
        // Walks backwards so that removing a child does not shift the indexes still to be visited;
        // titleView itself is never removed.
        for (int i = centerLayout.getChildCount() - 1; i >= 0; i--) {
            if (centerLayout.getChildAt(i) != titleView) {
                centerLayout.removeViewAt(i);
            }
        }
        titleView.setVisibility(VISIBLE);
    }

    /**
     * 用自定义View替换标题
     */
    public void setCenterView(View view) {
        setCenterView(view, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setCenterView(View view, int width) {
        // Any earlier custom view is removed first, so the frame holds at most one custom view
        // beside the hidden title.
        showTitleView();
        titleView.setVisibility(GONE);
        // A view still attached elsewhere is detached first, since addView fails for a view that
        // already has a parent.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        centerLayout.addView(view, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void addCenterView(View view, int width) {
        setCenterView(view, width);
    }

    public AppCompatImageButton getBackButton() {
        // Each call makes the back button visible again, even if a caller hid it.
        backButton.setVisibility(VISIBLE);
        return backButton;
    }

    /**
     * This and the aliases below all return the same back button through getBackButton.
     */
    public AppCompatImageButton backButton() {
        return getBackButton();
    }

    public AppCompatImageButton getBackView() {
        return getBackButton();
    }

    public AppCompatImageButton getLeftView() {
        return getBackButton();
    }

    public AppCompatImageButton getLeftButton() {
        return getBackButton();
    }

    public AppCompatImageButton addBackButton() {
        return getBackButton();
    }

    public AppCompatImageButton addLeftBackImageButton() {
        return getBackButton();
    }

    private void addRightView(View view, int id, int width, int height) {
        // Any child with the same id is removed first, so re-adding an id replaces that button
        // rather than duplicating it.
        View old = rightLayout.findViewById(id);
        if (old != null) {
            rightLayout.removeView(old);
        }
        view.setId(id);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER_VERTICAL;
        // Each right view keeps 8dp from its neighbour towards the end edge.
        params.setMarginEnd(dp(8));
        // 先添加的在最右侧
        rightLayout.addView(view, 0, params);
    }

    public Button addRightTextButton(String text, int id) {
        Button button = new Button(getContext());
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setTextColor(textColor());
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // All caps is off so the text shows as given. Both minimum widths are cleared so a short
        // label is not padded to the platform button width.
        button.setAllCaps(false);
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        button.setText(text);
        // The button fills the 48dp height of the right row and is as wide as its text.
        addRightView(button, id, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return button;
    }

    public Button addRightButton(String text, int id) {
        return addRightTextButton(text, id);
    }

    /**
     * @param resId drawable资源，或指向皮肤drawable/颜色的attr
     */
    public AppCompatImageButton addRightImageButton(int resId, int id) {
        // Defaults to a 24dp icon tinted with the bar's text colour.
        return addRightImageButton(resId, true, id, dp(24), dp(24));
    }

    public AppCompatImageButton addRightImageButton(int resId, boolean followTintColor, int id, int iconWidth, int iconHeight) {
        AppCompatImageButton button = new AppCompatImageButton(getContext());
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setPadding(0, 0, 0, 0);
        button.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
        setButtonImage(button, resId);
        if (followTintColor) {
            button.setColorFilter(textColor());
        }
        addRightView(button, id, iconWidth, iconHeight);
        return button;
    }

    private void setButtonImage(AppCompatImageButton button, int resId) {
        // A resource of type attr is resolved against the current theme; any other id is used
        // directly as a drawable.
        if ("attr".equals(getResources().getResourceTypeName(resId))) {
            TypedValue value = new TypedValue();
            if (getContext().getTheme().resolveAttribute(resId, value, true)) {
                // An attribute that names a resource gives that drawable, and one holding a raw
                // value, such as a colour, becomes a ColorDrawable of it. An attribute that does
                // not resolve leaves the image unset.
                if (value.resourceId != 0) {
                    button.setImageDrawable(ContextCompat.getDrawable(getContext(), value.resourceId));
                } else {
                    button.setImageDrawable(new android.graphics.drawable.ColorDrawable(value.data));
                }
            }
        } else {
            button.setImageResource(resId);
        }
    }

    /**
     * 更换已添加的右侧图片按钮的图标
     */
    public void updateRightImageButton(int resId, int id) {
        // Only an image button with that id is changed; a missing id or a text button is ignored.
        View view = rightLayout.findViewById(id);
        if (view instanceof AppCompatImageButton) {
            setButtonImage((AppCompatImageButton) view, resId);
        }
    }

    public AppCompatImageButton addRightButton(int resId, int id) {
        return addRightImageButton(resId, id);
    }

    public AppCompatImageButton addRightIcon(int resId, int id) {
        return addRightImageButton(resId, id);
    }

    public AppCompatImageButton addRightSkinIcon(int resId, int id) {
        return addRightImageButton(resId, id);
    }

    public AppCompatImageButton addRightImage(int resId, int id) {
        return addRightImageButton(resId, id);
    }

    /**
     * Each call adds a new button despite the name, replacing any right view that has the same id.
     */
    public AppCompatImageButton getRightButton(int resId, int id) {
        return addRightImageButton(resId, id);
    }

    public AppCompatImageButton getRightButton(int resId, boolean followTintColor, int id, int iconWidth, int iconHeight) {
        return addRightImageButton(resId, followTintColor, id, iconWidth, iconHeight);
    }

    public AppCompatImageButton addRightIconWithSize(int resId, boolean followTintColor, int id, int iconWidth, int iconHeight) {
        return addRightImageButton(resId, followTintColor, id, iconWidth, iconHeight);
    }

    public AppCompatImageButton addRightSkinIconWithSize(int resId, boolean followTintColor, int id, int iconWidth, int iconHeight) {
        return addRightImageButton(resId, followTintColor, id, iconWidth, iconHeight);
    }

    public AppCompatImageButton addRightImageSized(int resId, boolean followTintColor, int id, int iconWidth, int iconHeight) {
        return addRightImageButton(resId, followTintColor, id, iconWidth, iconHeight);
    }

    public AppCompatImageButton addRightSizedButton(int resId, boolean followTintColor, int id, int iconWidth, int iconHeight) {
        return addRightImageButton(resId, followTintColor, id, iconWidth, iconHeight);
    }

    public AppCompatImageButton addRightSizedImageButton(int resId, boolean followTintColor, int id, int iconWidth, int iconHeight) {
        return addRightImageButton(resId, followTintColor, id, iconWidth, iconHeight);
    }

    public AppCompatImageButton addSizedRightImageButton(int resId, boolean followTintColor, int id, int iconWidth, int iconHeight) {
        return addRightImageButton(resId, followTintColor, id, iconWidth, iconHeight);
    }

    public AppCompatImageButton addRightImageButtonWithSize(int resId, boolean followTintColor, int id, int iconWidth, int iconHeight) {
        return addRightImageButton(resId, followTintColor, id, iconWidth, iconHeight);
    }

    public AppCompatImageButton addRightIconButton(int resId, boolean followTintColor, int id, int iconWidth, int iconHeight) {
        return addRightImageButton(resId, followTintColor, id, iconWidth, iconHeight);
    }

    public void removeRightButtons() {
        // Removes every right view; the two methods below forward here.
        rightLayout.removeAllViews();
    }

    public void clearRightButtons() {
        removeRightButtons();
    }

    public void removeRightViews() {
        removeRightButtons();
    }
}
