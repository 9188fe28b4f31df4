/*
 * Shows a capital card with three values (market value, profit or loss, available) read from one
 * row of a TradePacket, and colours the profit or loss by its sign. A check box saves a show or
 * hide choice under "ggt_capital_show" (0 means show), and refresh either fills the values from
 * data or masks them with asterisks. setMode picks which field keys and which card background are
 * used, and setData stores the packet and row, fills the values, then masks them if hiding is on.
 * Clicks on the image are passed to CapitalClickListener with the view id. The constructors call
 * initViews first because every other method uses the views it finds.
 */
package com.android.dazhihui.ui.delegate.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;

import app.config.AppDatabase2;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import app.util.DeviceConfig;
import com.android.dazhihui.util.NumberUtils;

/**
 * 港股通 资金 Widget.
 */
public class GgtCapitalView extends RelativeLayout implements View.OnClickListener {
  public Context context;
  public TextView zxszText;
  public TextView ykText;
  public TextView kyText;
  public TextView text2;
  public TextView text3;
  public LinearLayout capitalLayout;
  public ImageView yzzzImage;
  public CheckBox showCheckBox;
  /**
   * Source of the values. It stays null until setData gets a non-null packet, and until then
   * fillCapital does nothing.
   */
  public TradePacket data;
  public int position;

  /**
   * Only yzzzImage registers this view as its click listener, so the id passed on is that image's
   * id.
   */
  public CapitalClickListener clickListener;
  /**
   * 0 selects the first pair of field keys and the ggt_card background; any other value selects
   * the second pair and sgt_card.
   */
  public int mode = 0;

  public static interface CapitalClickListener {
    public void onCapitalClick(int id);
  }

  public GgtCapitalView(Context context) {
    this(context, null);
  }

  public GgtCapitalView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public GgtCapitalView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
    initViews();
  }

  private void setTextColor(String text) {
    if (Functions.toDouble(text) > 0) {
      ykText.setTextColor(
          getResources().getColor(R.color.torvetor_theme_fe6529));
    } else if (Functions.toDouble(text) < 0) {
      ykText.setTextColor(
          getResources().getColor(R.color.torvetor_theme_29fe79));
    } else {
      ykText.setTextColor(Color.WHITE);
    }
  }

  public void resetText() {
    zxszText.setText("--");
    ykText.setText("--");
    kyText.setText("--");
  }

  public final void fillCapital() {
    if (data == null) {
      return;
    }
    if (mode == 0) {
      // Only the market value goes through formatOrDefault with a "--" fallback; the other two are
      // shown as raw field text.
      zxszText.setText(NumberUtils.formatOrDefault(data.getField(position, "6030"), "--"));
      String yk = data.getField(position, "6031");
      ykText.setText(yk);
      setTextColor(yk);
      // The available field key is the same in both modes.
      kyText.setText(data.getField(position, "6029"));
    } else {
      zxszText.setText(NumberUtils.formatOrDefault(data.getField(position, "6194"), "--"));
      String yk = data.getField(position, "6195");
      ykText.setText(yk);
      setTextColor(yk);
      kyText.setText(data.getField(position, "6029"));
    }
  }

  public final void maskValues() {
    zxszText.setText("****");
    ykText.setText("****");
    kyText.setText("****");
    // The colour is reset so a masked profit or loss does not reveal its sign.
    ykText.setTextColor(Color.WHITE);
  }

  public final void initViews() {
    LayoutInflater inflater = (LayoutInflater) getContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.ggt_capital_view, this);
    capitalLayout = (LinearLayout) findViewById(R.id.layCapital);
    yzzzImage = (ImageView) findViewById(R.id.imgYzzz);
    showCheckBox = (CheckBox) findViewById(R.id.cbShow);
    if (DeviceConfig.getFlag() == 8657)
      showCheckBox.setText("参考市值");
    text2 = (TextView) findViewById(R.id.tv2);
    text3 = (TextView) findViewById(R.id.tv3);
    zxszText = (TextView) findViewById(R.id.tvZxsz);
    ykText = (TextView) findViewById(R.id.tvYk);
    kyText = (TextView) findViewById(R.id.tvKy);
    yzzzImage.setOnClickListener(this);
    showCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

      @Override
      public void onCheckedChanged(CompoundButton buttonView,
          boolean isChecked) {
        // Checked is stored as 0 and unchecked as 1, the same key that refresh and the startup
        // check read, and refresh applies the choice at once.
        AppDatabase2.getInstance().putInt("ggt_capital_show", isChecked ? 0 : 1);
        refresh();
      }
    });

    // The listener is attached before setChecked, so restoring a checked state fires it. It writes
    // 0 back and calls refresh, which fills nothing while data is still null.
    if (AppDatabase2.getInstance().getIntOrDefault("ggt_capital_show", 0) == 0) {
      showCheckBox.setChecked(true);
    } else {
      showCheckBox.setChecked(false);
    }
  }

  public final void refresh() {
    if (AppDatabase2.getInstance().getIntOrDefault("ggt_capital_show", 0) == 0) {
      fillCapital();
    } else {
      maskValues();
    }
  }

  /**
   * A null packet keeps the earlier data and row without refilling. The mask check still runs and
   * overwrites any values just filled.
   */
  public void setData(TradePacket packet, int position) {
    if (packet != null) {
      data = packet;
      this.position = position;
      fillCapital();
    }
    if (!showCheckBox.isChecked()) {
      maskValues();
    }
  }

  @Override
  public void onClick(View v) {
    if (clickListener != null) {
      clickListener.onCapitalClick(v.getId());
    }
  }

  public void setCapitalViewClickListener(CapitalClickListener clickListener) {
    this.clickListener = clickListener;
  }

  /**
   * Only the image background depends on the theme. The capitalLayout null check stops this
   * running before the views exist.
   */
  public void setLookFace(LookFace face) {
    if (capitalLayout == null)
      return;
    if (face == LookFace.BLACK) {
      yzzzImage.setBackgroundResource(R.drawable.yzzz_bg_black);
    } else {
      yzzzImage.setBackgroundResource(R.drawable.yzzz_bg);
    }
  }

  /**
   * Only the background changes. The values keep the old mode's fields until refresh or setData
   * runs again.
   */
  public void setMode(int mode) {
    this.mode = mode;
    if (mode == 0) {
      capitalLayout.setBackgroundResource(R.drawable.ggt_card);
    } else {
      capitalLayout.setBackgroundResource(R.drawable.sgt_card);
    }
  }
}
