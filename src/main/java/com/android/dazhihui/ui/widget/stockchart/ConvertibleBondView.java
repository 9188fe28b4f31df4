/*
 * Draws a fixed-height strip for the stock–bond link held in the StockVo's Stock3329Vo. From the
 * left it shows the name in grey, then the price and the percentage change coloured by the sign of
 * the change. On the right it shows a fixed label and a chevron arrow. updateVisibility shows the
 * strip only when the Stock3329Vo exists and isValid(), and onDraw returns early in the same
 * cases. Theme colours are kept in ThemeColors, and the paint and Sizes are created lazily on the
 * first draw. A tap opens StockBondLinkageScreen.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.Stock3329Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.linkage.StockBondLinkageScreen;

import app.ThemeManager;
import app.util.CanvasUtils;

public class ConvertibleBondView extends View implements View.OnClickListener {
  public final ThemeColors colors = new ThemeColors();
  public final StockChartContainer container;

  public Sizes sizes;
  public Paint paint;

  public ConvertibleBondView(Context context, StockChartContainer container) {
    super(context);
    this.container = container;

    try {
      setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    } catch (Exception ex) {
      // ignore
    }

    applyTheme(ThemeManager.getInstance().getLookFace());
    setOnClickListener(this);
  }

  public void applyTheme(LookFace lookFace) {
    colors.applyTheme(lookFace);

    if (lookFace == LookFace.WHITE) {
      setBackgroundResource(R.color.white);
    } else {
      setBackgroundResource(R.color.black_style_black3);
    }
  }

  /**
   * Zero maps to neutralColor, negative to textColor and positive to riseColor. onDraw passes
   * getZhangFu(), so the price and the percentage share one colour.
   */
  public final int colorForValue(int value) {
    if (value == 0) {
        return colors.neutralColor;
    } else if (value < 0) {
        return colors.textColor;
    } else {
        return colors.riseColor;
    }
  }

  /**
   * Runs only while paint is null; it creates the paint and the Sizes together because onDraw uses
   * both.
   */
  public final void ensurePaint() {
    if (paint == null) {
      paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      sizes = new Sizes(getContext());
    }
  }

  /**
   * When hidden, requestLayout lets the parent take back the dip30 height; when shown,
   * postInvalidate schedules a redraw.
   */
  public void updateVisibility() {
    StockVo stock = container.getStockVo();
    Stock3329Vo stock3329Vo = stock != null ? stock.getStock3329Vo() : null;
    if (stock3329Vo != null && stock3329Vo.isValid()) {
      setVisibility(View.VISIBLE);
      postInvalidate();
    } else {
      setVisibility(View.GONE);
      requestLayout();
    }
  }

  /**
   * Both calls pass the bond code first and the stock code second. If the current stock is the
   * bond, its own code goes first with the linked stock code after it. Otherwise the linked bond
   * code goes first, followed by the current code.
   */
  @Override
  public void onClick(View v) {
    StockVo stock = container.getStockVo();
    if (stock != null) {
      if (stock.getStock3329Vo().isValid()) {
        if (Stock3329Vo.isBond(stock)) {
          StockBondLinkageScreen.startScreen(getContext(), stock.getCode(), stock.getStock3329Vo().getStockCode());
        } else {
          StockBondLinkageScreen.startScreen(getContext(), stock.getStock3329Vo().getBondCode(), stock.getCode());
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

    Stock3329Vo stock3329Vo = stock.getStock3329Vo();
    if (!stock3329Vo.isValid()) {
     return;
    }

    ensurePaint();

    String name = stock3329Vo.getName();
    String price = stock3329Vo.getPrice();
    String zhangfu = stock3329Vo.getZhangFuPercent();

    paint.setTextSize(sizes.textSize);
    paint.setStyle(Paint.Style.FILL_AND_STROKE);
    paint.setStrokeWidth(0.0f);
    paint.setTextAlign(Paint.Align.LEFT);

    // x is an int, so each advance truncates the float widths and gaps it adds.
    int x;

    // left name
    paint.setColor(colors.neutralColor);

    Rect textSizes = CanvasUtils.measureText(paint, name);
    x = (int) sizes.leftPadding;
    canvas.drawText(name, x, (getHeight() - textSizes.height()) / 2.0f - textSizes.top, paint);
    // The price starts after the name's measured width plus nameGap. Example: leftPadding 27, a
    // name width of 80 and nameGap 45 put the price at x = 152.
    x += textSizes.width() + sizes.nameGap;

    // price
    paint.setColor(colorForValue(stock3329Vo.getZhangFu()));
    // The colour set just above is also used for the percentage, because no setColor comes between
    // the two.
    textSizes = CanvasUtils.measureText(paint, price);
    canvas.drawText(price, x, (getHeight() - textSizes.height()) / 2.0f - textSizes.top, paint);
    x += textSizes.width() + sizes.priceGap;

    // zhangfu
    textSizes = CanvasUtils.measureText(paint, zhangfu);
    canvas.drawText(zhangfu, x, (getHeight() - textSizes.height()) / 2.0f - textSizes.top, paint);

    // gupiaoliandong and arrow
    paint.setTextAlign(Paint.Align.RIGHT);

    String gupiaoliandong = "股债联动";

    // Right-hand part: the arrow tip sits rightPadding in from the right edge, and the label ends
    // arrowWidth + textGap to the left of it.
    x = (int) (getWidth() - sizes.rightPadding);

    paint.setStrokeWidth(sizes.strokeWidth);
    paint.setColor(colors.neutralColor);
    // The two strokes run from the tip up and down by half of arrowHalfHeight, forming a '>' as
    // tall as arrowHalfHeight.
    canvas.drawLine(x, getHeight()/2.0f, x - sizes.arrowWidth, getHeight() /2.0f - sizes.arrowHalfHeight/2, paint);
    canvas.drawLine(x, getHeight()/2.0f, x - sizes.arrowWidth, getHeight() /2.0f + sizes.arrowHalfHeight/2, paint);

    paint.setTextAlign(Paint.Align.RIGHT);
    paint.setStrokeWidth(0.0f);

    x -=  (sizes.arrowWidth + sizes.textGap);
    textSizes = CanvasUtils.measureText(paint, gupiaoliandong);
    canvas.drawText(gupiaoliandong, x, (getHeight() - textSizes.height()) / 2.0f - textSizes.top, paint);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
        getResources().getDimensionPixelSize(R.dimen.dip30),
        MeasureSpec.EXACTLY));
  }

  /**
   * Both themes set the same three text colours, and only backgroundColor differs; the view's own
   * background is set from resources in applyTheme.
   */
  public static class ThemeColors {
    public int riseColor = 0xffef3939; /* rgb(239,57,57) */
    public int textColor = 0xff1eac4e; /* rgb(30,172,78) */
    public int neutralColor = 0xff999999; /* rgb(153,153,153) */
    public int backgroundColor = 0xFFFFFFFF;

    public ThemeColors() {
    }

    public void applyTheme(LookFace lookFace) {
      if (lookFace == LookFace.WHITE) {
        riseColor = 0xffef3939; /* rgb(239,57,57) */
        textColor = 0xff1eac4e; /* rgb(30,172,78) */
        neutralColor = 0xff999999; /* rgb(153,153,153) */
        backgroundColor = 0xFFFFFFFF;
      } else {
        riseColor = 0xffef3939; /* rgb(239,57,57) */
        textColor = 0xff1eac4e; /* rgb(30,172,78) */
        neutralColor = 0xff999999; /* rgb(153,153,153) */
        backgroundColor = 0xFF0C0F13;
      }
    }
  }

  /**
   * Pixel values read once from dimension resources; nameGap separates name from price, and
   * priceGap separates price from percentage.
   */
  public static class Sizes {
    public float textSize;

    public float strokeWidth;
    public float nameGap;
    public float priceGap;

    public float leftPadding;
    public float rightPadding;
    public float textGap;

    public float arrowWidth;
    public float arrowHalfHeight;

    public Sizes(Context context) {
      Resources resources = context.getResources();

      textSize = resources.getDimension(R.dimen.font13);

      leftPadding = resources.getDimension(R.dimen.dip9);
      nameGap = resources.getDimension(R.dimen.dip15);
      priceGap = resources.getDimension(R.dimen.dip10);

      rightPadding = resources.getDimension(R.dimen.dip12);
      textGap = resources.getDimension(R.dimen.dip5);

      arrowHalfHeight = resources.getDimension(R.dimen.dip9);
      arrowWidth = resources.getDimension(R.dimen.dip6);

      strokeWidth = resources.getDimension(R.dimen.dip1);
    }
  }
}
