package com.android.dazhihui.ui.delegate.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.android.dazhihui.AppState;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.config.TradeConfig;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.ScreenEvent;

/**
 * Title bar of the trade tab (TradeMainFragment): back, the title (the trade type and account once logged
 * in) and the logout text on the right. A tap on the title of a logged-in user pops the trade types
 * (普通交易 / 融资融券); a long tap refreshes the page shown under it. Passed to the login page and the
 * HK menu as the Parcelable "title"; it is only ever handed on in memory, so it parcels to nothing.
 */
public class TradeHeader extends LinearLayout implements Parcelable {

    /** Back leaves the trade tab for the bottom tab the user came from. */
    public interface BackClickListener {
        boolean handleBottomIndex();
    }

    /** The page shown under the header, refreshed on a long tap of the title. */
    public interface ChildClickedListener {
        BaseFragment getCurrentFragment();
    }

    /** Entrust type picked from the title's pop: 0 normal trading, 1 credit trading. */
    public interface PopItemClickedListener {
        void startTradeWithEntrustType(int entrustType);
    }

    public static final Creator<TradeHeader> CREATOR = new Creator<TradeHeader>() {
        @Override
        public TradeHeader createFromParcel(Parcel source) {
            return null;
        }

        @Override
        public TradeHeader[] newArray(int size) {
            return new TradeHeader[size];
        }
    };

    private final TextView backText;
    private final TextView titleText;
    private final TextView rightText;
    private BackClickListener backClickListener;
    private ChildClickedListener childClickedListener;
    private PopItemClickedListener popItemClickedListener;

    public TradeHeader(Context context) {
        this(context, null);
    }

    public TradeHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setMinimumHeight(padding * 4);
        backText = newText(context, padding);
        backText.setText("返回");
        titleText = newText(context, padding);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        rightText = newText(context, padding);
        rightText.setText("退出");
        addView(backText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(titleText, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(rightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        backText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backClickListener != null) {
                    backClickListener.handleBottomIndex();
                }
            }
        });
        titleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTradeTypes();
            }
        });
        titleText.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                BaseFragment page = childClickedListener != null ? childClickedListener.getCurrentFragment() : null;
                if (page != null) {
                    page.refresh();
                }
                return page != null;
            }
        });
        refresh();
        updateStyle();
    }

    private static TextView newText(Context context, int padding) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setPadding(padding, 0, padding, 0);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return text;
    }

    private void showTradeTypes() {
        if (popItemClickedListener == null || !TradeManager.isLoggedIn() || TextUtils.isEmpty(TradeConfig.creditAccount)) {
            return;
        }
        PopupMenu pop = new PopupMenu(getContext(), titleText);
        pop.getMenu().add(0, 0, 0, "普通交易");
        pop.getMenu().add(0, 1, 1, "融资融券");
        pop.setOnMenuItemClickListener(item -> {
            if (item.getItemId() != TradeManager.tradeType) {
                popItemClickedListener.startTradeWithEntrustType(item.getItemId());
            }
            return true;
        });
        pop.show();
    }

    public void setBackClickListener(BackClickListener listener) {
        backClickListener = listener;
    }

    public void setChildClickedListener(ChildClickedListener listener) {
        childClickedListener = listener;
    }

    public void setPopItemClickedListener(PopItemClickedListener listener) {
        popItemClickedListener = listener;
    }

    public TextView getRightText() {
        return rightText;
    }

    /** Shows the login state: the trade type and account with the logout text, or the login title. */
    public void refresh() {
        if (TradeManager.isLoggedIn()) {
            String type = TradeManager.tradeType == 1 ? "融资融券" : TradeManager.tradeType == 2 ? "个股期权" : "普通交易";
            titleText.setText(TextUtils.isEmpty(TradeManager.currentId) ? type : type + " " + TradeManager.currentId);
            rightText.setVisibility(VISIBLE);
        } else {
            titleText.setText("交易登录");
            rightText.setVisibility(INVISIBLE);
        }
    }

    public void updateStyle() {
        boolean white = AppState.getInstance().getLookFace() == ScreenEvent.WHITE;
        setBackgroundColor(white ? Color.WHITE : getResources().getColor(R.color.black_style_black1));
        int textColor = white ? getResources().getColor(R.color.black_color) : Color.WHITE;
        backText.setTextColor(textColor);
        titleText.setTextColor(textColor);
        rightText.setTextColor(textColor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
