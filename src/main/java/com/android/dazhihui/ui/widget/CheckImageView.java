package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.dazhihui.R;

/**
 * A function icon of the function grids with a corner badge: "+" when the function can be added
 * to the user's list ("is added" in the callers' sense: not yet in the list), "-" when it can be
 * taken off, none for fixed functions; and a "新" flag for new functions.
 */
public class CheckImageView extends FrameLayout {
    private final ImageView imageView;
    private final ImageView checkView;
    private final TextView newFlag;
    private boolean canCheck = true;
    private boolean isAdded;

    public CheckImageView(Context context) {
        this(context, null);
    }

    public CheckImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) (44 * getResources().getDisplayMetrics().density);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(size, size, Gravity.CENTER));
        checkView = new ImageView(context);
        addView(checkView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        newFlag = new TextView(context);
        newFlag.setText("新");
        newFlag.setTextColor(Color.WHITE);
        newFlag.setTextSize(9);
        newFlag.setBackgroundColor(0xffef3939);
        newFlag.setVisibility(GONE);
        addView(newFlag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        updateCheckImage();
    }

    public void setImage(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public ImageView getImageView() {
        return imageView;
    }

    /** Checked: the function is in the user's list, so its badge offers to take it off. */
    public void setChecked(boolean checked) {
        setIsAdded(!checked);
    }

    public void setCheckImageVisibility(int visibility) {
        checkView.setVisibility(visibility);
    }

    public void setNewFlagVisible(boolean visible) {
        newFlag.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCanCheck(boolean canCheck) {
        this.canCheck = canCheck;
        updateCheckImage();
    }

    public boolean getCanCheck() {
        return canCheck;
    }

    public void setIsAdded(boolean isAdded) {
        this.isAdded = isAdded;
        updateCheckImage();
    }

    public boolean getIsAdded() {
        return isAdded;
    }

    private void updateCheckImage() {
        if (!canCheck) {
            checkView.setImageDrawable(null);
        } else {
            checkView.setImageResource(isAdded ? R.drawable.icon_white_add : R.drawable.icon_white_del);
        }
    }
}
