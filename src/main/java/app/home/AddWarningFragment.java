/*
 * Lets the user create or edit a price alert for one stock through seven conditions, each an edit
 * field paired with a check view, plus a reminder frequency. refreshUi reads the stock and an
 * optional stored warning from the host activity's extras, prefills the form and calls
 * requestWarnInfo. The 2955 reply in handlePacket fills latestPrice, prevClose and decimalDigits,
 * which updateFieldColor, showRateHint and buildWarnVo then compare the input against. Text
 * watchers check each keystroke and post a delayed message whose handler shows a floating hint
 * above the up or down price field. Saving runs buildWarnVo and, depending on edit mode and
 * FeatureConfig, sends a legacy, add or modify request.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.JsonWarnVo;
import com.android.dazhihui.ui.model.stock.WarningItem;
import com.android.dazhihui.ui.screen.stock.AddWarningSetRateActivity;
import com.android.dazhihui.ui.widget.CustomImgview;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import app.AdvertPrefs;
import app.ThemeManager;
import app.config.AppConstants;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.core.base.net.packet.ResponseListener;
import app.net.packet.ResponsePacket;
import app.delegate.dispatch.AppConfig;
import app.ui.base.BaseFragment;
import app.trade.TradeHelper;
import app.util.FeatureConfig;
import app.util.PriceFormat;
import app.util.StockPredicates;
import app.jump.NotificationPermission;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.List;

/**
 * Serves as click listener for the save, settings and rate views, as header listener, and as
 * response listener for requestWarnInfo and the add and modify requests. OnChildClick always
 * returns false.
 */
public class AddWarningFragment extends BaseFragment implements View.OnClickListener,
        DzhHeader.HeaderButtonListener, ResponseListener {

    /**
     * Read from the extras in refreshUi. The value 8002 marks edit mode, where warningIndex picks
     * the warning to prefill and submitWarn may send a modify request.
     */
    public int screenId;
    public TextView nameView;
    public TextView codeView;
    public TextView tipText;
    public TextView latestPriceView;
    public TextView changePercentView;
    public TextView upYuanView;
    public TextView downYuanView;
    public CustomImgview upCheck;
    public CustomImgview downCheck;
    public CustomImgview changeCheck;
    public CustomImgview diffCheck;
    public CustomImgview fiveMinUpCheck;
    public CustomImgview fiveMinDownCheck;
    public CustomImgview turnoverCheck;
    public EditText upValueEdit;
    public EditText downValueEdit;
    public EditText downChangeEdit;
    public EditText downDiffEdit;
    public EditText fiveMinUpEdit;
    public EditText fiveMinDownEdit;
    public EditText turnoverEdit;

    public View rateRow;
    public TextView frequencyText;

    /**
     * stockCode comes from the extras and goes into every request. Kind 1 watchers call startsWith
     * on it when marketType is 1, so it must be set before such a field is edited.
     */
    public String stockName, stockCode, stockCodeText, userName;
    /**
     * userName, accountNo and loginKey are captured once in initView and written by
     * submitWarnLegacy. The add and modify requests read ThemeManager at send time instead.
     */
    public String blank, phoneNumber, userId, accountNo, token, loginKey;
    public boolean isIndex;
    /**
     * Stays 0 until the 2955 reply, and showRateHint shows no hint while it is 0. latestPrice is
     * formatted from this value.
     */
    public int prevClose;
    /**
     * Set from the 2939 reply. When it is 1 and the code starts with SH or SZ, the price watchers
     * allow two decimals instead of three.
     */
    public int marketType;
    public WarningItem currentWarning;
    public final int oneValue = 1;
    public final int zeroValue = 0;
    /**
     * Written as the second short of the 2955 request, right after 106.
     */
    public int requestMode = 16;
    /**
     * Created once in initView and reused by every showPopup call, which overwrites its gravity,
     * position, size, flags, format and animation each time.
     */
    public WindowManager.LayoutParams layoutParams;
    public WindowManager windowManager;
    public PopupWindow popupWindow;
    public View popupView;
    public View saveButton, settingLayout, contentLayout;
    public Button gotoSettingButton;
    public boolean dirty = false;
    /**
     * -1 means there is no stored warning. refreshUi prefills the form only when this is a valid
     * index into AppConfig's warning list.
     */
    public int warningIndex = -1;
    /**
     * Holds one flag per condition, in watcher index order: up price, down price, rise, fall,
     * five-minute rise, five-minute fall, turnover. buildWarnVo clears and refills the flags on
     * every call.
     */
    public boolean[] changedFlags;
    {
        changedFlags = new boolean[7];
    }
    public View rootView;

    /**
     * Price scale used by showRateHint. It is 2 until the 2955 reply overwrites it.
     */
    public int decimalDigits = 2;
    /**
     * Stays empty until the 2955 reply. While it is empty or "--", updateFieldColor does nothing,
     * and buildWarnVo's parseFloat on it throws, so the up and down prices become -1.
     */
    public String latestPrice = "";
    public String changePercentText = "";
    public String volume = "";

    /**
     * Limits the input of one field. onTextChanged decides whether the text has more decimals than
     * allowed. afterTextChanged then trims one character, recolours the field and schedules the
     * rate hint.
     */
    public class PriceTextWatcher implements TextWatcher {

        /**
         * kind 1 marks the two price fields. index (0 to 6) names the field for updateFieldColor,
         * for the handler message and in changedFlags order.
         */
        public int kind;
        public int index;
        /**
         * Set by onTextChanged and read by the afterTextChanged call that follows it.
         */
        public boolean overflow = false;
        public boolean digitsMatch = false;
        public int maxDecimals = 2;

        public PriceTextWatcher(int kind, int index) {
            this.kind = kind;
            this.index = index;
        }

        /**
         * Counts the characters between the first and second dot. "12.345" gives 3 and ".5" gives
         * 1. "1.2.3" gives 1, since only the second part counts. "12." and "" give 0, because
         * split drops trailing empty parts.
         */
        public final int countDecimals(String string) {
            String[] parts = new String[0];
            int rst;
            try {
                parts = string.split("\\.");
                rst = parts.length > 1 ? parts[1].length() : 0;
            } catch (Exception e) {
                rst = 0;
            }
            return rst;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Removes the final character, which is not always the one just typed. The delete
            // fires this watcher again on the shorter text. That nested pass clears overflow and
            // posts its own hint message before this pass goes on.
            if (overflow) {
                s.delete(s.length() - 1, s.length());
            }
            updateFieldColor(index);
            // The hint is delayed 100 ms. Each change posts a separate message and none is removed
            // here, so every pending one still reaches showRateHint.
            Message msg = handler.obtainMessage();
            msg.what = index;
            String text = s.toString().trim();
            msg.obj = text;
            handler.sendMessageDelayed(msg, 100);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Kind 1 allows three decimals, except marketType 1 codes prefixed SH or SZ, which
            // keep two. Every other kind allows two; initView gives kind 1 only to the up and down
            // price watchers.
            if (kind == 1) {
                if (marketType == 1 && (stockCode.startsWith("SH") || stockCode.startsWith("SZ"))) {
                    maxDecimals = 2;
                } else {
                    maxDecimals = 3;
                }
            } else {
                maxDecimals = 2;
            }

            // Example with maxDecimals 2: "1.23" sets digitsMatch and clears overflow. Typing on
            // to "1.234" gives 3 decimals, so overflow is set and afterTextChanged cuts the text
            // back to "1.23".
            digitsMatch = countDecimals(String.valueOf(s)) == maxDecimals ? true : false;
            if (!digitsMatch && countDecimals(String.valueOf(s)) > maxDecimals) {
                overflow = true;
            } else {
                overflow = false;
            }
        }
    }

    /**
     * Bound to the Looper of the thread that builds the fragment. what carries the field index and
     * obj the trimmed text, both set in PriceTextWatcher.afterTextChanged.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showRateHint(msg.what, (String) msg.obj);
        }
    };

    /**
     * Shows the hint for the up (index 0) or down (index 1) price field. It hides the hint for
     * every other field, for empty text, and while prevClose is still 0. Non-numeric text shows an
     * "invalid number" toast and returns, leaving any current hint in place.
     */
    public void showRateHint(int index, String text) {
        String string = "";
        if (prevClose != 0 && !text.equals("")) {
            Float f = null;
            try {
                f = Float.valueOf(text);
            } catch (Exception e) {
                Toast.makeText(getActivity(), "输入数字不合法", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!text.equals("")) {
                // Scales the typed price to an integer with decimalDigits places, so "10.5" with 2
                // digits gives 1050, then passes it with prevClose to PriceFormat.formatPercent.
                // The int cast truncates any further digits.
                int i = (int) (f.floatValue() * Math.pow(10.0, decimalDigits));
                String px = PriceFormat.formatPercent(i, prevClose);
                string = px;
            }
            // The text reads "up compared with current price" followed by the percent, whatever
            // sign the result has.
            string = "较当前价涨" + string + "%";
            popupWindow = new PopupWindow(getActivity());
            if (index == 0) {
                showPopup(upValueEdit, string);
            } else if (index == 1) {
                showPopup(downValueEdit, string);
            } else {
                dismissPopup();
            }
        } else {
            dismissPopup();
        }
    }

    /**
     * 隐藏的提示框
     */
    public void dismissOnTouch(MotionEvent event) {
        // Ignores the event and only hides the hint.
        dismissPopup();
    }

    /**
     * 显示浮动提示框，无超时
     */

    public final void showPopup(View anchor, String msg) {
        // Removes the earlier hint first, so only the newest one is added to the window manager.
        dismissPopup();
        LayoutInflater inflater = getActivity().getLayoutInflater();
        popupView = inflater.inflate(R.layout.warning_pop_window, null);
        int[] pos = new int[2];
        anchor.getLocationOnScreen(pos);
        ((TextView) popupView.findViewById(R.id.warning_tv_tips)).setText(msg);
        // Puts the window's left edge dip160 left of the anchor's right edge and its top dip48
        // above the anchor's top, so the hint sits over the right end of the field.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = pos[0] + anchor.getWidth()
                - getResources().getDimensionPixelOffset(R.dimen.dip160);
        layoutParams.y = pos[1]
                - getResources().getDimensionPixelOffset(R.dimen.dip48);
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // FLAG_NOT_TOUCHABLE and FLAG_NOT_FOCUSABLE let taps and key input reach the EditText
        // underneath while the hint is shown.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = 0;
        // Needs layoutParams from initView. The window manager is kept so that dismissPopup can
        // remove the view.
        windowManager = (WindowManager) getActivity().getSystemService(
                "window");
        windowManager.addView(popupView, layoutParams);
    }

    /**
     * popupView is not cleared after removal, so a repeated call asks the window manager to remove
     * a view it no longer holds, and the empty catch absorbs that failure. Before any hint exists,
     * windowManager can still be null, which the popupView check guards.
     */
    public void dismissPopup() {
        if (popupView != null) {
            try {
                windowManager.removeView(popupView);
            } catch (Exception e) {

            }

        }
    }

    /**
     * Sends two packets in one request: 2955 with 106, requestMode and a one-element code array,
     * and 2939 with the code. Both replies come back through handleResponse, which updates
     * marketType, decimalDigits, prevClose and the price views.
     */
    public final void requestWarnInfo() {
        RequestPacket packet1 = new RequestPacket(2955);
        packet1.writeShort(106);
        packet1.writeShort(requestMode);
        packet1.writeStringArray(new String[] { stockCode });

        RequestPacket packet2 = new RequestPacket(2939);
        packet2.writeString(stockCode);

        RequestPacket[] packets = new RequestPacket[] { packet1, packet2 };
        NioRequest request = new NioRequest(packets);
        request.setResponseListener(this);
        NetworkManager.getInstance().sendRequest(request);
    }

    /**
     * Called from onCreateView, onResume and show, so a full pass can run more than once when the
     * fragment first appears.
     */
    public void refreshUi() {
        // onClick clears returningFromRate before it opens the rate screen. The refresh that
        // follows on return only reloads the saved frequency and keeps what the user typed, then
        // sets the flag again for later calls.
        if (!returningFromRate){
            returningFromRate = true;
            updateFrequency(AdvertPrefs.getInstance().getInt("keyboard_add_warn_type_name", "keyboard_add_warn_type_name"));
            return;
        }

        // Without notification permission, the form and the save button are hidden and the
        // settings prompt is shown. The placeholder 应用名称 in the tip is replaced by the app name.
        if (NotificationPermission.isNotificationEnabled(getActivity())) {
            contentLayout.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.VISIBLE);
            settingLayout.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
            settingLayout.setVisibility(View.VISIBLE);
            tipText.setText(tipText.getText().toString().replace("应用名称", getString(R.string.app_name)));
        }

        // Without extras, the stock fields keep their earlier values.
        Bundle bd = getActivity().getIntent().getExtras();
        if (bd != null) {
            screenId = bd.getInt("screenId");
            stockCode = bd.getString("code");
            stockName = bd.getString("name");
            stockCodeText = Functions.formatStockCode(stockCode);
            // isIndex is true when StockPredicates accepts the type and market_type extras, each
            // -1 when missing. For such stocks the yuan unit labels are hidden.
            isIndex = StockPredicates.isTypeZeroOrSide4(bd.getInt("type", -1), bd.getInt("market_type", -1));
            warningIndex = bd.getInt("index");
        }

        if (isIndex) {
            upYuanView.setVisibility(View.GONE);
            downYuanView.setVisibility(View.GONE);
        } else {
            upYuanView.setVisibility(View.VISIBLE);
            downYuanView.setVisibility(View.VISIBLE);
        }

        nameView.setText(stockName);
        codeView.setText(stockCodeText);

        List<WarningItem> list = AppConfig.getInstance().getWarningList();
        // Edit mode. A stored value below 0 means the condition is off, so its field is cleared
        // and its check view unset. Values from 0 up are formatted with the warning's own decimal
        // count. Each setText fires the field's watcher, which calls updateFieldColor and posts a
        // hint message.
        if(screenId == 8002 && warningIndex >= 0 && warningIndex < list.size()){
            currentWarning = list.get(warningIndex);
            float mOverPrice = currentWarning.getmOverPrice();
            int digitsNum = currentWarning.getmDecimalNum();

            if (mOverPrice >= 0) {
                upValueEdit.setText(Functions.formatDecimal(Float.valueOf(mOverPrice), digitsNum));
                upCheck.setChecked(true);
            }else{
                upValueEdit.setText("");
                upCheck.setChecked(false);
            }

            float mBelowPrice = currentWarning.getmBelowPrice();
            if(mBelowPrice >= 0){
                String str = Functions.formatDecimal(mBelowPrice, digitsNum);
                downValueEdit.setText(str);
                downCheck.setChecked(true);
            }else{
                downValueEdit.setText("");
                downCheck.setChecked(false);
            }

            float mDayIncrease = currentWarning.getmDayIncrease();
            if(mDayIncrease >= 0){
                downChangeEdit.setText(Functions.formatDecimal(Float.valueOf(mDayIncrease), digitsNum));
                changeCheck.setChecked(true);
            }else{
                downChangeEdit.setText("");
                changeCheck.setChecked(false);
            }

            float mDayFall = currentWarning.getmDayFall();
            if(mDayFall >= 0){
                downDiffEdit.setText(Functions.formatDecimal(Float.valueOf(mDayFall), digitsNum));
                diffCheck.setChecked(true);
            }else{
                downDiffEdit.setText("");
                diffCheck.setChecked(false);
            }

            float mfiveMinIncrease = currentWarning.getMfiveMinIncrease();
            if(mfiveMinIncrease >= 0){
                fiveMinUpEdit.setText(Functions.formatDecimal(Float.valueOf(mfiveMinIncrease), digitsNum));
                fiveMinUpCheck.setChecked(true);
            }else{
                fiveMinUpEdit.setText("");
                fiveMinUpCheck.setChecked(false);
            }

            float mfiveMinFall = currentWarning.getMfiveMinFall();
            if(mfiveMinFall >= 0){
                fiveMinDownEdit.setText(Functions.formatDecimal(Float.valueOf(mfiveMinFall), digitsNum));
                fiveMinDownCheck.setChecked(true);
            }else{
                fiveMinDownEdit.setText("");
                fiveMinDownCheck.setChecked(false);
            }

            float mDayHandOver = currentWarning.getmDayHandOver();
            if(mDayHandOver >= 0){
                turnoverEdit.setText(Functions.formatDecimal(Float.valueOf(mDayHandOver), digitsNum));
                turnoverCheck.setChecked(true);
            }else{
                turnoverEdit.setText("");
                turnoverCheck.setChecked(false);
            }
            // Saves the warning's frequency to the same preference that buildWarnVo reads for VA,
            // so an edit with no frequency change sends it again.
            AdvertPrefs.getInstance().putInt("keyboard_add_warn_type_name", "keyboard_add_warn_type_name", currentWarning.getVA());
            updateFrequency(currentWarning.getVA());
        }else{
            // New warning: all conditions start unchecked, but the field texts are not cleared
            // here.
            upCheck.setChecked(false);
            downCheck.setChecked(false);
            changeCheck.setChecked(false);
            diffCheck.setChecked(false);
            fiveMinUpCheck.setChecked(false);
            fiveMinDownCheck.setChecked(false);
            turnoverCheck.setChecked(false);
            updateFrequency(AdvertPrefs.getInstance().getInt("keyboard_add_warn_type_name", "keyboard_add_warn_type_name"));
        }
        // Runs on every full pass, so the quote is fetched again after each resume.
        requestWarnInfo();
    }

    /**
     * Recolours field n (the watcher index) and may check its box. Nothing happens until
     * latestPrice holds a quote, and this holds even for the five fields that never compare
     * against it.
     */
    public final void updateFieldColor(int n) {
        String upValueString = upValueEdit.getText().toString();
        String downValueString = downValueEdit.getText().toString();
        String downChangeString = downChangeEdit.getText().toString();
        String downDiffString = downDiffEdit.getText().toString();
        String fiveMinUpString = fiveMinUpEdit.getText().toString();
        String fiveMinDownString = fiveMinDownEdit.getText().toString();
        String turnoverString = turnoverEdit.getText().toString();
        if (latestPrice == null || latestPrice.equals("") || latestPrice.equals("--"))
            return;
        float mDown;
        float mUp;
        // Up price: text that fails Float.valueOf, empty text included, turns red and the method
        // stops. A value at or above latestPrice turns black and checks upCheck. A lower value
        // turns red but leaves the check as it was. With latestPrice 10.00, an input of 9.5 turns
        // red.
        if (n == 0) {
            try {
                mUp = Float.valueOf(upValueString);
            } catch (Exception e) {
                upValueEdit.setTextColor(Color.RED);
                return;
            }
            try {
                if (upValueString.equals("") || mUp >= Float.valueOf(latestPrice)) {
                    upValueEdit.setTextColor(Color.BLACK);
                    upCheck.setChecked(true);
                } else {
                    upValueEdit.setTextColor(Color.RED);
                }
            } catch (NumberFormatException e) {

            }

        } else if (n == 1) {
            // Down price mirrors the up case. A value at or below latestPrice is black and checks
            // downCheck, and a value above it is red.
            try {
                mDown = Float.valueOf(downValueString);
            } catch (Exception e) {
                downValueEdit.setTextColor(Color.RED);
                return;
            }
            try {
                if (downValueString.equals("") || mDown <= Float.valueOf(latestPrice)) {
                    downCheck.setChecked(true);
                    downValueEdit.setTextColor(Color.BLACK);
                } else {
                    downValueEdit.setTextColor(Color.RED);
                }
            } catch (Exception e) {

            }
        } else if (n == 2) {

            // Fields 2 to 6 share one rule. Unparsable text unchecks the box and turns red. Any
            // non-zero value checks it and turns black. 0 turns red and leaves the check
            // unchanged. Only these fields clear the check on unparsable text.
            try {
                Float.valueOf(downChangeString);
            } catch (Exception e) {
                changeCheck.setChecked(false);
                downChangeEdit.setTextColor(Color.RED);
                return;
            }
            try {
                if (downChangeString.equals("") || Float.valueOf(downChangeString) != 0) {
                    changeCheck.setChecked(true);
                    downChangeEdit.setTextColor(Color.BLACK);
                } else {
                    downChangeEdit.setTextColor(Color.RED);
                }
            } catch (NumberFormatException e) {

            }
        } else if (n == 3) {
            try {
                Float.valueOf(downDiffString);
            } catch (Exception e) {
                diffCheck.setChecked(false);
                downDiffEdit.setTextColor(Color.RED);
                return;
            }
            try {
                if (downDiffString.equals("") || Float.valueOf(downDiffString) != 0) {
                    diffCheck.setChecked(true);
                    downDiffEdit.setTextColor(Color.BLACK);
                } else {
                    downDiffEdit.setTextColor(Color.RED);
                }
            } catch (NumberFormatException e) {

            }
        } else if (n == 4) {
            try {
                Float.valueOf(fiveMinUpString);
            } catch (Exception e) {
                fiveMinUpCheck.setChecked(false);
                fiveMinUpEdit.setTextColor(Color.RED);
                return;
            }
            try {
                if (fiveMinUpString.equals("") || Float.valueOf(fiveMinUpString) != 0) {
                    fiveMinUpCheck.setChecked(true);
                    fiveMinUpEdit.setTextColor(Color.BLACK);
                } else {
                    fiveMinUpEdit.setTextColor(Color.RED);
                }
            } catch (NumberFormatException e) {

            }
        } else if (n == 5) {
            try {
                Float.valueOf(fiveMinDownString);
            } catch (Exception e) {
                fiveMinDownCheck.setChecked(false);
                fiveMinDownEdit.setTextColor(Color.RED);
                return;
            }
            try {
                if (fiveMinDownString.equals("") || Float.valueOf(fiveMinDownString) != 0) {
                    fiveMinDownCheck.setChecked(true);
                    fiveMinDownEdit.setTextColor(Color.BLACK);
                } else {
                    fiveMinDownEdit.setTextColor(Color.RED);
                }
            } catch (NumberFormatException e) {

            }
        } else if (n == 6) {
            try {
                Float.valueOf(turnoverString);
            } catch (Exception e) {
                turnoverCheck.setChecked(false);
                turnoverEdit.setTextColor(Color.RED);
                return;
            }
            try {
                if (turnoverString.equals("") || Float.valueOf(turnoverString) != 0) {
                    turnoverCheck.setChecked(true);
                    turnoverEdit.setTextColor(Color.BLACK);
                } else {
                    turnoverEdit.setTextColor(Color.RED);
                }
            } catch (NumberFormatException e) {

            }
        }
    }


    /**
     * When FeatureConfig enables the warn server, this goes to submitAddWarn instead.
     */
    public final void submitWarnLegacy(){
        if (FeatureConfig.isWarnServerEnabled()) {
            submitAddWarn();
            return;
        }

        // Otherwise packet 340 is wrapped in 3001 with a leading byte 2. It carries the
        // credentials captured in initView and the JSON of buildWarnVo's result.
        RequestPacket packet = new RequestPacket(3001);
        packet.writeByte(2);
        RequestPacket packet1 = new RequestPacket(340);

        packet1.writeString(userName);
        packet1.writeString(accountNo);
        packet1.writeByte(ThemeManager.getInstance().getLoginType());
        packet1.writeString(loginKey);
        // A null result means buildWarnVo has already shown a toast. The partly written packets
        // are dropped without being sent.
        JsonWarnVo.AddWarnVo addData = buildWarnVo();
        if (addData == null)
            return;
        GsonBuilder gson = new GsonBuilder();
        // serializeNulls keeps null fields in the JSON instead of leaving them out.
        String jsonParam = gson.serializeNulls().create().toJson(addData,
                new TypeToken<JsonWarnVo.AddWarnVo>() {
                }.getType());
        System.out.println("devuser----jsonParam = " + jsonParam);
        packet1.writeString(jsonParam);

        packet.addSubPacket(packet1, 1, AppConfig.getInstance().getProtocolVersion());
        // No response listener is set on this request, unlike the add and modify requests.
        NioRequest request = new NioRequest(packet);
        NetworkManager.getInstance().sendRequest(request);
    }

    /**
     * Reads the seven fields into an AddWarnVo and writes -1 for each condition that is off or
     * cannot be parsed. It returns null after a toast when a checked condition is invalid or none
     * was accepted. changedFlags records which conditions were accepted.
     */
    public JsonWarnVo.AddWarnVo buildWarnVo(){
        JsonWarnVo.AddWarnVo addData = new JsonWarnVo.AddWarnVo();
        Arrays.fill(changedFlags, false);
        addData.SC = stockCode;
        // VA is the frequency from preferences, which refreshUi writes in edit mode.
        addData.VA = AdvertPrefs.getInstance().getInt("keyboard_add_warn_type_name", "keyboard_add_warn_type_name");

        String spUp = upValueEdit.getText().toString().trim(); // 上涨
        float mValue;
        try {
            // A checked but empty up field is rejected. An unchecked empty field throws in
            // parseFloat and ends with PG = -1.
            if (TextUtils.isEmpty(spUp) && upCheck.isChecked()) {
                showShortToast("上涨目标设置无效");
                return null;
            }
            mValue = Float.parseFloat(spUp);

            // When checked, the target must be strictly above latestPrice. With latestPrice 10.00,
            // a checked 10.50 gives PG 10.5 and flag 0 true, while a checked 10.00 gives the toast
            // and null. An unparsable latestPrice throws here, which gives PG -1 and leaves the
            // flag false even when the box is checked.
            if (mValue > Float.parseFloat(latestPrice) || !upCheck.isChecked()) {
                addData.PG = Float.parseFloat(mValue == 0 ? "" : spUp);
                changedFlags[0] = upCheck.isChecked();
            } else {
                showShortToast("上涨目标价低于最新");
                return null;
            }
        } catch (Exception e) {
            addData.PG = -1;
        }

        // An unchecked box overrides any parsed value.
        if (!upCheck.isChecked()) {
            addData.PG = -1;
        }

        String spDown = downValueEdit.getText().toString().trim();// 下跌
        try {
            if (TextUtils.isEmpty(spDown) && downCheck.isChecked()) {
                showShortToast("下跌目标设置无效");
                return null;
            }
            mValue = Float.parseFloat(spDown);

            // When checked, the down target must be strictly below latestPrice. Otherwise it is
            // handled like the up price.
            if (mValue < Float.parseFloat(latestPrice) || !downCheck.isChecked()) {
                addData.PS = Float.parseFloat(mValue == 0 ? "" : spDown);
                changedFlags[1] = downCheck.isChecked();
            } else {
                showShortToast("下跌目标价高于最新");
                return null;
            }
        } catch (Exception e) {
            addData.PS = -1;
        }

        if (!downCheck.isChecked()) {
            addData.PS = -1;
        }
        String incString = downChangeEdit.getText().toString().trim();
        try {
            // For the percentage conditions, a checked field that is empty or 0 is rejected.
            // Non-numeric text goes to the catch and becomes -1.
            if ((TextUtils.isEmpty(incString) || Float.parseFloat(incString) == 0) && changeCheck.isChecked()) {
                showShortToast("涨幅设置无效");
                return null;
            }
            addData.Inc = Float.parseFloat(incString);
            changedFlags[2] = changeCheck.isChecked();
        } catch (Exception e) {
            addData.Inc = -1;
        }

        if (!changeCheck.isChecked()) {
            addData.Inc = -1;
        }

        // The fall, five-minute rise, five-minute fall and turnover fields repeat that pattern,
        // and each unchecked one is forced to -1 after parsing.
        String decString = downDiffEdit.getText().toString().trim();
        try {
            if ((TextUtils.isEmpty(decString) || Float.parseFloat(decString) == 0) && diffCheck.isChecked()) {
                showShortToast("跌幅设置无效");
                return null;
            }
            addData.Dec = Float.parseFloat(decString);
            changedFlags[3] = diffCheck.isChecked();
        } catch (Exception e) {
            addData.Dec = -1;
        }

        if (!diffCheck.isChecked()) {
            addData.Dec = -1;
        }

        String upIncString = fiveMinUpEdit.getText().toString().trim();
        try {
            if ((TextUtils.isEmpty(upIncString) || Float.parseFloat(upIncString) == 0) && fiveMinUpCheck.isChecked()) {
                showShortToast("5分钟涨幅设置无效");
                return null;
            }
            addData.HS = Float.parseFloat(upIncString);
            changedFlags[4] = fiveMinUpCheck.isChecked();
        } catch (Exception e) {
            addData.HS = -1;
        }

        if (!fiveMinUpCheck.isChecked()) {
            addData.HS = -1;
        }

        String downDecString = fiveMinDownEdit.getText().toString().trim();
        try {
            if ((TextUtils.isEmpty(downDecString) || Float.parseFloat(downDecString) == 0) && fiveMinDownCheck.isChecked()) {
                showShortToast("5分钟跌幅设置无效");
                return null;
            }
            addData.FS = Float.parseFloat(downDecString);
            changedFlags[5] = fiveMinDownCheck.isChecked();
        } catch (Exception e) {
            addData.FS = -1;
        }

        if (!fiveMinDownCheck.isChecked()) {
            addData.FS = -1;
        }

        String excString = turnoverEdit.getText().toString().trim();
        try {
            if ((TextUtils.isEmpty(excString) || Float.parseFloat(excString) == 0) && turnoverCheck.isChecked()) {
                showShortToast("换手率设置无效");
                return null;
            }
            addData.Exc = Float.parseFloat(excString);
            changedFlags[6] = turnoverCheck.isChecked();
        } catch (Exception e) {
            addData.Exc = -1;
        }

        if (!turnoverCheck.isChecked()) {
            addData.Exc = -1;
        }

        // At least one condition must have been accepted. An entry of changedFlags is written only
        // when its field parses, so a field that fails to parse leaves its entry false.
        boolean[] bool = changedFlags;
        boolean flag = false;
        for (int n = 0; n < bool.length; n++) {
            if (bool[n]) {
                flag = true;
                break;
            }
        }

        if (!flag) {
            int str = R.string.no_warn_set;
            showShortToast(str);
            return null;
        }
        return addData;
    }

    /**
     * In edit mode, with a code that Functions.getCodeType rates at 0 or above, a modify request
     * is sent when the warn server is enabled. Every other case goes through submitWarnLegacy,
     * which can pass on to submitAddWarn.
     */
    public void submitWarn(){
        if(screenId == 8002 && Functions.getCodeType(stockCode) >= 0){
            if (FeatureConfig.isWarnServerEnabled()) {
                submitModifyWarn();
                return;
            }
            submitWarnLegacy();
            return;
        }
        submitWarnLegacy();
    }

    /**
     * Built like submitAddWarn but with packet 3505, and stockCode is written before the payload.
     * Credentials come from ThemeManager at send time.
     */
    public final void submitModifyWarn(){
        RequestPacket packet = new RequestPacket(3002);
        packet.writeByte(3);
        RequestPacket packet1 = new RequestPacket(3505);

        packet1.writeString(ThemeManager.getInstance().getAccountNo());
        packet1.writeInt(ThemeManager.getInstance().getAccountId());
        packet1.writeString(ThemeManager.getInstance().getLoginKey());
        packet1.writeString(TradeHelper.getDeviceInfo());
        packet1.writeString(Functions.toSafeString(AppConstants.CLIENT_TAG));
        packet1.writeString(stockCode);
        JsonWarnVo.AddWarnVo addData = buildWarnVo();
        if (addData == null)
            return;
        // The payload comes from toStringNew, not from the Gson path of the legacy request.
        packet1.writeString(addData.toStringNew());

        packet.addSubPacket(packet1, 1, AppConfig.getInstance().getProtocolVersion());
        NioRequest request = new NioRequest(packet, NioRequest.NioRequestType.BEFRORE_LOGIN);
        // handlePacket acts only on response ids 2939 and 2955.
        request.setResponseListener(this);
        NetworkManager.getInstance().sendRequest(request);
    }

    /**
     * Puts packet 3504 inside a 3002 wrapper with leading byte 3. It holds the account number,
     * account id, login key, device info, client tag and the condition payload.
     */
    public final void submitAddWarn() {
        RequestPacket packet = new RequestPacket(3002);
        packet.writeByte(3);
        RequestPacket packet1 = new RequestPacket(3504);

        packet1.writeString(ThemeManager.getInstance().getAccountNo());
        packet1.writeInt(ThemeManager.getInstance().getAccountId());
        packet1.writeString(ThemeManager.getInstance().getLoginKey());
        packet1.writeString(TradeHelper.getDeviceInfo());
        packet1.writeString(Functions.toSafeString(AppConstants.CLIENT_TAG));
        JsonWarnVo.AddWarnVo addData = buildWarnVo();
        if (addData == null)
            return;
        packet1.writeString(addData.toStringNew());

        packet.addSubPacket(packet1, 1, AppConfig.getInstance().getProtocolVersion());
        NioRequest request = new NioRequest(packet, NioRequest.NioRequestType.BEFRORE_LOGIN);
        request.setResponseListener(this);
        NetworkManager.getInstance().sendRequest(request);
    }

    /**
     * initView must run before refreshUi, because refreshUi writes to the views that initView
     * binds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.add_warn_screen, null);
        initView(rootView);
        refreshUi();
        return rootView;
    }

    /**
     * Binds the views, caches the user and account values, and wires the watchers and listeners.
     * Kind 1 watchers go to the two price fields and kind 0 to the rest, and the second argument
     * is the field index used throughout.
     */
    public void initView(View root) {
        root.findViewById(R.id.save).setOnClickListener(this);
        saveButton = root.findViewById(R.id.save);
        nameView = (TextView) root.findViewById(R.id.add_warn_name);
        codeView = (TextView) root.findViewById(R.id.add_warn_code);
        latestPriceView = (TextView) root.findViewById(R.id.add_warn_zx);
        changePercentView = (TextView) root.findViewById(R.id.add_warn_zf);
        tipText = (TextView) root.findViewById(R.id.tv_tip);
        upYuanView = (TextView) root.findViewById(R.id.warning_up_tv_yuan);
        downYuanView = (TextView) root.findViewById(R.id.warning_down_tv_yuan);
        upValueEdit = (EditText) root.findViewById(R.id.warning_up_value);
        downValueEdit = (EditText) root.findViewById(R.id.warning_down_value);
        downChangeEdit = (EditText) root.findViewById(R.id.warning_down_zf_value);
        downDiffEdit = (EditText) root.findViewById(R.id.warning_down_df_value);
        fiveMinUpEdit = (EditText) root.findViewById(R.id.warning_down_five_zf_value);
        fiveMinDownEdit = (EditText) root.findViewById(R.id.warning_down_five_df_value);
        turnoverEdit = (EditText) root.findViewById(R.id.warning_hsl_value);
        upCheck = (CustomImgview) root.findViewById(R.id.wraning_cb_one);
        downCheck = (CustomImgview) root.findViewById(R.id.wraning_cb_two);
        changeCheck = (CustomImgview) root.findViewById(R.id.wraning_cb_three);
        diffCheck = (CustomImgview) root.findViewById(R.id.wraning_cb_four);
        fiveMinUpCheck = (CustomImgview) root.findViewById(R.id.wraning_cb_five);
        fiveMinDownCheck = (CustomImgview) root.findViewById(R.id.wraning_cb_six);
        turnoverCheck = (CustomImgview) root.findViewById(R.id.wraning_cb_seven);

        settingLayout = root.findViewById(R.id.setting_ll);
        contentLayout = root.findViewById(R.id.content_ll);
        gotoSettingButton = (Button) root.findViewById(R.id.goto_setting);
        gotoSettingButton.setOnClickListener(this);

        // These values are read only here, when the view is built.
        UserManager mUser = UserManager.getInstance();
        this.userName = mUser.getUserName();
        this.blank = "";
        this.phoneNumber = mUser.getPhoneNumber();
        this.userId = mUser.getUserId();

        accountNo = ThemeManager.getInstance().getAccountNo();
        this.token = ThemeManager.getInstance().getToken();
        this.loginKey = ThemeManager.getInstance().getLoginKey();
        layoutParams = new WindowManager.LayoutParams();
        upValueEdit.addTextChangedListener(new PriceTextWatcher(1, 0)); // 上涨
        downValueEdit.addTextChangedListener(new PriceTextWatcher(1, 1)); // 下跌
        downChangeEdit.addTextChangedListener(new PriceTextWatcher(0, 2));
        downDiffEdit.addTextChangedListener(new PriceTextWatcher(0, 3));
        fiveMinUpEdit.addTextChangedListener(new PriceTextWatcher(0, 4));
        fiveMinDownEdit.addTextChangedListener(new PriceTextWatcher(0, 5));
        turnoverEdit.addTextChangedListener(new PriceTextWatcher(0, 6));
        // Focus on the up price checks its box. Leaving it empty unchecks the box, and leaving it
        // filled keeps the current state. The hint is removed 100 ms later, the same delay the
        // watchers use.
        upValueEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String text = ((EditText) v).getText().toString();
                if (hasFocus) {
                    upCheck.setChecked(true);
                } else if (text == null || "".equals(text)) {
                    upCheck.setChecked(false);
                }
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissPopup();
                    }
                }, 100);
            }
        });
        // Works like the up field but does not remove the hint.
        downValueEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String text = ((EditText) v).getText().toString();
                if (hasFocus) {
                    downCheck.setChecked(true);
                } else if (text == null || "".equals(text)) {
                    downCheck.setChecked(false);
                }
            }
        });

        // Shared by all seven check views: toggles the clicked one and hides the hint.
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CustomImgview choose = (CustomImgview) v;
                choose.setChecked(!choose.isChecked());
                dismissPopup();
            }
        };
        upCheck.setOnClickListener(onClickListener);
        downCheck.setOnClickListener(onClickListener);
        changeCheck.setOnClickListener(onClickListener);
        diffCheck.setOnClickListener(onClickListener);
        fiveMinUpCheck.setOnClickListener(onClickListener);
        fiveMinDownCheck.setOnClickListener(onClickListener);
        turnoverCheck.setOnClickListener(onClickListener);

        // For the percentage fields, leaving with text always checks the box, unlike the price
        // fields.
        downChangeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String text = ((EditText) v).getText().toString();
                if (hasFocus) {
                    changeCheck.setChecked(true);
                } else {
                    if (text == null || "".equals(text)) {
                        changeCheck.setChecked(false);
                    } else {
                        changeCheck.setChecked(true);
                    }
                }
                dismissPopup();
            }
        });

        downDiffEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String text = ((EditText) v).getText().toString();
                if (hasFocus) {
                    diffCheck.setChecked(true);
                } else {
                    if (text == null || "".equals(text)) {
                        diffCheck.setChecked(false);
                    } else {
                        diffCheck.setChecked(true);
                    }
                }
                dismissPopup();
            }
        });

        fiveMinUpEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String text = ((EditText) v).getText().toString();
                if (hasFocus) {
                    fiveMinUpCheck.setChecked(true);
                } else {
                    if (text == null || "".equals(text)) {
                        fiveMinUpCheck.setChecked(false);
                    } else {
                        fiveMinUpCheck.setChecked(true);
                    }
                }
                dismissPopup();
            }
        });

        fiveMinDownEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String text = ((EditText) v).getText().toString();
                if (hasFocus) {
                    fiveMinDownCheck.setChecked(true);
                } else {
                    if (text == null || "".equals(text)) {
                        fiveMinDownCheck.setChecked(false);
                    } else {
                        fiveMinDownCheck.setChecked(true);
                    }
                }
                dismissPopup();
            }
        });

        turnoverEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String text = ((EditText) v).getText().toString();
                if (hasFocus) {
                    turnoverCheck.setChecked(true);
                } else {
                    if (text == null || "".equals(text)) {
                        turnoverCheck.setChecked(false);
                    } else {
                        turnoverCheck.setChecked(true);
                    }
                }
                dismissPopup();
            }
        });

        rateRow = root.findViewById(R.id.warning_rate_rl);
        frequencyText = (TextView) root.findViewById(R.id.warning_rate_tv);
        // Opens the frequency screen through onClick.
        rateRow.setOnClickListener(this);

        this.changeLookFace(mLookFace);
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.save) {
            submitWarn();
        } else if (view.getId() == R.id.goto_setting) {
            NotificationPermission.openAppSettings(getActivity());
        } else if (view.getId() == R.id.warning_rate_rl) {
            // Cleared so that the refreshUi on return only updates the frequency label instead of
            // reloading the form.
            returningFromRate = false;
            Intent intent = new Intent();
            intent.setClass(getActivity(), AddWarningSetRateActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    /**
     * Starts true, so the first refreshUi does a full pass. Only a click on the rate row clears
     * it.
     */
    public boolean returningFromRate = true;

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the form, except when returning from the rate screen.
        refreshUi();
    }

    @Override
    public void show() {

        super.show();
        refreshUi();
    }

    @Override
    public boolean OnChildClick(View view) {
        return false;
    }

    @Override
    public void beforeHidden() {
        // Hides the soft keyboard through the up field's window token and removes the hint before
        // the fragment is hidden.
        toggleKeyboard(false, this.upValueEdit);
        dismissPopup();
        super.beforeHidden();
    }

    @Override
    public void onDestroyView() {
        // Drops pending hint messages, so showRateHint cannot run after the views are gone.
        handler.removeCallbacksAndMessages(null);
        dismissPopup();
        super.onDestroyView();
    }

    /**
     * show is unboxed, so passing null throws.
     */
    public void toggleKeyboard(Boolean show, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // true requests focus and forces the keyboard open. false hides it for the view's window.
        if (show) {
            view.requestFocus();
            inputMethodManager.showSoftInput(view,
                    InputMethodManager.SHOW_FORCED);
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void handleResponse(NetRequest2 paramNetRequest,
                               NetResponse paramNetResponse) {
        // Only ResponsePacket replies are passed to handlePacket. Anything else is ignored.
        if ((paramNetResponse instanceof ResponsePacket)) {
            handlePacket(((ResponsePacket) paramNetResponse).getResponseData());
        }

    }

    public void handlePacket(ResponsePacket.ResponseData paramResponseData) {
        int nResponseID = paramResponseData.id;
        byte[] data = paramResponseData.data;
        // Only marketType is stored from this reply. Its decimal byte goes into a local and does
        // not change the decimalDigits field.
        if (nResponseID == 2939) {
            try {
                if (data != null && data.length > 0) {
                    PacketReader packet = new PacketReader(data);

                    packet.readString();
                    packet.readString();
                    marketType = packet.readByte();
                    int decimalDigits = packet.readByte();

                    packet.readShort();
                    packet.readInt();
                    int prevPrice = packet.readInt();
                    int smPrice = packet.readInt();
                    PriceFormat.formatPrice(prevPrice, decimalDigits);
                    PriceFormat.formatPrice(smPrice, decimalDigits);
                    packet.close();
                }
            } catch (Exception e) {
                System.out.println("Read 2960 error!!!");
            }
        } else if (nResponseID == 2955 && data != null && data.length > 0) {
            PacketReader readPacket = new PacketReader(data);
            int fieldCount = readPacket.readShort();
            readPacket.readShort();

            // The reply must start with 106, the value written first in requestWarnInfo, and hold
            // exactly one entry, matching the one code sent. Otherwise it is dropped.
            if (fieldCount != 106) {
                readPacket.close();
                return;
            }
            readPacket.readShort();

            int count = readPacket.readShort();
            if (count != 1) {
                readPacket.close();
                return;
            }

            readPacket.readString();
            readPacket.readString();

            // Read order: two strings, the decimalDigits byte, a skipped byte, api, a skipped int,
            // prevClose, three skipped ints and a short. Reading in any other order would misalign
            // every later value.
            decimalDigits = readPacket.readByte();
            readPacket.readByte();
            int api = readPacket.readInt();
            readPacket.readInt();
            prevClose = readPacket.readInt();
            readPacket.readInt();
            readPacket.readInt();
            readPacket.readInt();
            readPacket.readShort();
            readPacket.close();

            // latestPrice, the change percent and volume are all derived from prevClose and api
            // through PriceFormat, using decimalDigits.
            latestPrice = PriceFormat.formatPrice(prevClose, decimalDigits);
            changePercentText = PriceFormat.formatPercent(prevClose, api);
            volume = PriceFormat.formatChange(prevClose, api, decimalDigits);

            latestPriceView.setText(latestPrice);
            // A leading minus gives the percent and price text the colour 0xFF4CA92A. Any other
            // sign gives 0xFFE30000.
            if(changePercentText.startsWith("-")){
                changePercentView.setText(changePercentText + "%");
                changePercentView.setTextColor(0xFF4CA92A);
                latestPriceView.setTextColor(0xFF4CA92A);
                latestPriceView.setTextColor(0xFF4CA92A);
            }else{
                changePercentView.setText(changePercentText + "%");
                changePercentView.setTextColor(0xFFE30000);
                latestPriceView.setTextColor(0xFFE30000);
                latestPriceView.setTextColor(0xFFE30000);
            }
            // Checks both price fields again, since updateFieldColor skipped them while
            // latestPrice was empty.
            updateFieldColor(0);
            updateFieldColor(1);
        }
    }

    /**
     * 1 shows "once a day". Any other value shows "remind only once".
     */
    public void updateFrequency(int rate) {
        if (rate == 1) {
            frequencyText.setText("每日一次");
        } else {
            frequencyText.setText("仅提醒一次");
        }
    }
}
