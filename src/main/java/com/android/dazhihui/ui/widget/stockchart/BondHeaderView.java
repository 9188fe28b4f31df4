/*
 * Draws a fixed-height, one-line header for a stock chart: the bond publisher name on the left,
 * and on the right a fixed label followed by a chevron arrow. The container supplies the current
 * StockVo, and updateVisibility and onDraw each read its Bond3360 item again. The view is shown
 * only when StockPredicates.isBzOrJzStock accepts the stock and the item has a non-empty publisher
 * name. The paint and the reusable Rect are created lazily by ensurePaint on the first draw. A tap
 * opens BondListScreen with the stock code and the publisher code.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.Bond3360;
import com.android.dazhihui.ui.model.stock.bond.BondDetailItem;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.BondListScreen;

import app.ThemeManager;
import app.util.StockPredicates;

public class BondHeaderView extends View implements View.OnClickListener {
  public final StockChartContainer container;
  public final Colors whiteStyle = new Colors();
  public final Colors blackStyle = new Colors(0xFF6B7687, 0xFF6B7687);

  public Sizes sizes;
  public Paint paint;
  public Rect textBounds;

  /**
   * applyTheme swaps this between the two styles, and onDraw reads its textColor on every draw, so
   * a theme change shows on the next redraw.
   */
  public Colors currentStyle = whiteStyle;

  public BondHeaderView(Context context, StockChartContainer container) {
    super(context);

    this.container = container;

    // Sizes is built here as well as in ensurePaint, so the dimension values exist before the
    // first draw.
    sizes = new Sizes(getResources());

    try {
      setLayerType(LAYER_TYPE_SOFTWARE, paint);
    } catch (Exception ex) {
      // ignore
    }

    setOnClickListener(this);
    applyTheme(ThemeManager.getInstance().getLookFace());
  }

  public void applyTheme(LookFace lookFace) {
    if (lookFace == LookFace.WHITE) {
      setBackgroundResource(R.color.white);
      currentStyle = whiteStyle;
    } else {
      setBackgroundResource(R.color.black_style_black3);
      currentStyle = blackStyle;
    }
  }

  /**
   * Runs only while paint is null, and creates the paint, the Rect and a fresh Sizes together;
   * fitTextSize and onDraw use paint and textBounds, so this must run first.
   */
  public final void ensurePaint() {
    if (paint == null) {
      paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      textBounds = new Rect();
      sizes = new Sizes(getResources());
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The width is left to the parent. The height is always exactly dip30 in pixels, whatever the
    // parent's height mode.
    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
        getResources().getDimensionPixelSize(R.dimen.dip30),
        MeasureSpec.EXACTLY));
  }

  /**
   * Lowers the paint's text size one pixel at a time from sizes.textSize until everything fits
   * within getWidth(): the start offset, content, two text gaps, part2, another gap, the arrow and
   * the right padding. It stops at half the base size even if the text is still too wide, leaves
   * the final size set on the paint and returns it. Example: with a 24px base it tries 23, 22 and
   * so on, and never goes below 12.
   */
  public final float fitTextSize(float left, String content, String part2) {
    float textSize = sizes.textSize;

    paint.setTextSize(textSize);

    while (true) {
      float right = paint.measureText(content) + left + sizes.textGap * 2
          + paint.measureText(part2) + sizes.textGap + sizes.arrowWidth + sizes.rightPadding;
      if (right <= getWidth()) {
        break;
      }

      textSize--;

      paint.setTextSize(textSize);

      if (textSize <= sizes.textSize / 2) {
        break;
      }
    }

    return textSize;
  }

  /**
   * GONE removes the view from layout, so requestLayout lets the parent take back the dip30
   * height. When visible, postInvalidate schedules a redraw with the new name and can also be
   * called off the UI thread.
   */
  public void updateVisibility() {
    StockVo stock = container.getStockVo();
    Bond3360 bond3360 = stock != null ? stock.getBondVo().getBond3360() : null;
    String name = bond3360 != null && bond3360.item != null ? bond3360.item.publisherName : null;

    if (StockPredicates.isBzOrJzStock(stock) && !TextUtils.isEmpty(name)) {
      setVisibility(View.VISIBLE);
      postInvalidate();
    } else {
      setVisibility(View.GONE);
      requestLayout();
    }
  }

  @Override
  public void onClick(View v) {
    StockVo stock = container != null ? container.getStockVo() : null;
    if (stock != null) {
      Bond3360 bond3360 = stock.getBondVo().getBond3360();
      if (bond3360 != null && bond3360.item != null) {
        String code = stock.getCode();
        int publisherCode = bond3360.item.publisherCode;
        // The screen is started only when the container has a holder and that holder has an
        // activity.
        if (container.getHolder() != null && container.getHolder().getActivity() != null) {
          BondListScreen.startScreen(getContext(), code, publisherCode);
        }
      }
    }
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    StockVo stock = container.getStockVo();
    if (stock == null) {
      return;
    }

    Bond3360 bond3360 = stock.getBondVo().getBond3360();
    BondDetailItem item = bond3360 != null ? bond3360.item : null;
    String name = item != null ? item.publisherName : null;

    ensurePaint();

    // An empty or missing name is drawn as "--", so the label and arrow still appear.
    if (TextUtils.isEmpty(name)) {
      name = "--";
    }
    String part2 = "关联债券";

    paint.setColor(currentStyle.textColor);
    paint.setStyle(Paint.Style.FILL_AND_STROKE);
    paint.setTextAlign(Paint.Align.LEFT);
    paint.setTextSize(sizes.textSize);

    float textX = sizes.leftPadding;

    // Shrink the paint's text size so that both texts fit the width
    fitTextSize(textX, name, part2);

    paint.setStrokeWidth(0);
    paint.getTextBounds(name, 0, name.length(), textBounds);
    // Vertically centres the name's measured bounds. top is negative above the baseline, so
    // subtracting it moves the baseline down. Example: height 60 with bounds top -18 and bottom 4
    // (height 22) gives (60-22)/2+18 = 37. The right-hand label reuses this baseline.
    float textY = (getHeight() - textBounds.height()) / 2.0f - textBounds.top;

    // Draw Text
    canvas.drawText(name, textX, textY, paint);

    // Draw ARROW AND BOND TEXT
    paint.setTextAlign(Paint.Align.RIGHT);

    // This is the arrow tip. The two lines run left by arrowWidth, one up and one down by half of
    // arrowHalfHeight, which forms a '>' shape with a total height of arrowHalfHeight.
    float right = getWidth() - sizes.rightPadding;
    paint.setStrokeWidth(sizes.strokeWidth);
    paint.setColor(currentStyle.textColor);

    canvas.drawLine(right, getHeight() / 2.0f, right - sizes.arrowWidth, getHeight() / 2.0f
        - sizes.arrowHalfHeight / 2, paint);
    canvas.drawLine(right, getHeight() / 2.0f, right - sizes.arrowWidth, getHeight() / 2.0f
        + sizes.arrowHalfHeight / 2, paint);

    paint.setStrokeWidth(0);
    // With RIGHT alignment, part2 ends arrowWidth + textGap to the left of the arrow tip.
    float left = right - (sizes.arrowWidth + sizes.textGap);

    paint.getTextBounds(part2, 0, part2.length(), textBounds);
    canvas.drawText(part2, left, textY, paint);

  }

  public static class Colors {
    public int textColor = 0xFF999999;
    public int lineColor = 0xFFFFFFFF;

    public Colors() {}

    public Colors(int textColor, int lineColor) {
      this.textColor = textColor;
      this.lineColor = lineColor;
    }
  }

  /**
   * Pixel values read from dimension resources, shared by the sizing loop and the drawing code.
   */
  public static class Sizes {
    public float textSize;

    public float strokeWidth;
    public float textGap;

    public float leftPadding;
    public float rightPadding;

    public float arrowWidth;
    public float arrowHalfHeight;

    private Sizes(Resources resources) {
      textSize = resources.getDimension(R.dimen.font12);

      strokeWidth = resources.getDimension(R.dimen.dip1);

      leftPadding = resources.getDimension(R.dimen.dip9);

      rightPadding = resources.getDimension(R.dimen.dip15);
      arrowHalfHeight = resources.getDimension(R.dimen.dip9);
      arrowWidth = resources.getDimension(R.dimen.dip6);
      textGap = resources.getDimension(R.dimen.dip10);
    }
  }
}
