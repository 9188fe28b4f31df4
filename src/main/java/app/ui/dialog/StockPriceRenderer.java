/*
 * Draws a stock's price block onto a Canvas. It places a small delay note at the top, the large
 * price below it, then either suspension text or the change and rate line, and a time row at the
 * bottom. drawStock refreshes priceText from the StockVo, then calls fitPositionSize, fitDelaySize
 * and fitPriceSize. Each of these shrinks a font size one pixel at a time until its text fits the
 * right and bottom bounds. One Paint and one Rect are shared by every measurement, so each result
 * must be read before the next measureText call.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockPriceDisplayText;
import com.android.dazhihui.ui.model.stock.StockVo;

import app.PaintHelper;

public class StockPriceRenderer {
  /**
   * Pixel sizes fixed at construction, taken from dp values or dimension resources.
   */
  public final int paddingLeft;
  public final int gapX;
  public final int topMargin;
  public final int headerGap;
  public final int gap;
  public final int timeGap;
  public final int suspendGap;
  public final int smallFontSize;
  public final int tinyFontSize;

  public final Rect textBounds;
  public final Paint paint;
  public final StockPriceDisplayText priceText;

  /**
   * Starting size for the price in fitPriceSize; positionMaxSize is the starting size for the
   * change line in fitPositionSize.
   */
  public int positionFontSize;
  public int positionMaxSize;
  public int delayColor;
  public int priceColor;
  public int timeColor;
  public int suspendColor;
  /**
   * Results of the fit methods; a size of 0 means nothing fitted, and drawStock stops there.
   */
  public int positionSize;
  public int delaySize;
  public int priceSize;
  /**
   * Optional minimum top for the price; the price is placed at the larger of this value and
   * topMargin plus the delay.
   */
  public int priceTop;

  public StockPriceRenderer(Context context, boolean showKM, boolean drawTingPai) {
    Resources resources = context.getResources();
    DisplayMetrics metrics = resources.getDisplayMetrics();
    this.paddingLeft =
        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.00f, metrics);
    this.gapX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, metrics);
    this.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
    this.headerGap = resources.getDimensionPixelOffset(R.dimen.dip5);
    this.gap = resources.getDimensionPixelOffset(R.dimen.dip3);
    this.timeGap = resources.getDimensionPixelOffset(R.dimen.dip3);
    this.suspendGap = resources.getDimensionPixelOffset(R.dimen.dip3);
    this.positionFontSize = resources.getDimensionPixelSize(R.dimen.font35);
    this.positionMaxSize = resources.getDimensionPixelSize(R.dimen.font18);
    this.smallFontSize = resources.getDimensionPixelSize(R.dimen.font14);
    this.tinyFontSize = resources.getDimensionPixelSize(R.dimen.font11);
    this.textBounds = new Rect();
    this.paint = new Paint();
    this.paint.setAntiAlias(true);
    this.priceText = new StockPriceDisplayText(showKM).setDrawTingPai(drawTingPai);
  }

  /**
   * 绘制股票的价格信息 <br>
   *
   * @param canvas 画布
   * @param right 右边界坐标
   * @param bottom 底部坐标
   * @param stockVo 股票数据
   */
  public void drawStock(Canvas canvas, int right, int bottom, StockVo stockVo) {
    priceText.refresh(stockVo);

    final String rise = priceText.getIncreasePositionText();
    final String rate = priceText.getRatePositionText();
    final String price = priceText.getPrice();
    final String change = priceText.getIncrease();;
    final String range = priceText.getRate();
    final String time = priceText.getTime();
    final String stop = priceText.getSuspensionResumption();
    final String stopTime = priceText.getSuspensionTime();
    final String delay = priceText.getDelay();
    final Typeface oldTypeface = paint.getTypeface();

    // measure the position text. 缩小涨跌幅字号直到能在宽度内完整显示
    this.fitPositionSize(right, rise, rate);

    // Nothing is drawn when no size from positionMaxSize down to 1 fits the width.
    if (positionSize <= 0) return;

    // Still holds the bounds of the rise, '0' and rate text measured at positionSize.
    final int maxTextHeight = textBounds.height();

    // 还原字体
    paint.setTypeface(oldTypeface);

    // delay text measure.
    final int delayHeight;
    if (!TextUtils.isEmpty(delay)) {
      this.fitDelaySize(right, delay);

      if (delaySize <= 0) return;

      delayHeight = delaySize + gap;
    } else {
      delaySize = 0;
      delayHeight = 0;
    }

    // 以参考日期测量时间文字高度
    PaintHelper.getInstance().applyTypeface(paint);
    // A fixed sample date gives a time-row height that does not depend on the digits of the actual
    // time.
    final int compareHeight = measureText(tinyFontSize, "2029-03-07").height();
    //价格
    this.fitPriceSize(right, bottom, price, maxTextHeight, delayHeight);
    if (priceSize <= 0) return;
    // fitPriceSize leaves the price bounds in textBounds, and the price drawing below also uses
    // them for its top offset.
    final int priceHeight = textBounds.height();

    if (!TextUtils.isEmpty(delay) && priceText.drawDelay) {
       //行情延时字体
      paint.setTypeface(oldTypeface);
      paint.setColor(delayColor);
      paint.setTextSize(delaySize);
      Paint.FontMetrics fontMetrics = paint.getFontMetrics();
      // The baseline is topMargin - delaySize - ascent; ascent is negative, so the text starts
      // just below topMargin - delaySize.
      canvas.drawText(
          delay, paddingLeft, topMargin - delaySize - fontMetrics.ascent, paint);
    }

    // draw price
    PaintHelper.getInstance().applyTypeface(paint);
    paint.setColor(priceColor);
    paint.setTextSize(priceSize);
    // Subtracting the negative textBounds.top turns the wanted top edge into a baseline.
    canvas.drawText(
        price,
        paddingLeft,
        Math.max(topMargin + delaySize, priceTop) - textBounds.top,
        paint);

    if (priceText.isDrawTingPai() && stop != null) {
      // 停牌、复牌时间
      paint.setColor(suspendColor);
      measureText(positionSize, stop);//停牌时间
      if (maxTextHeight != textBounds.height()) {
        paint.getTextBounds(stop, 0, stop.length(), textBounds);
      }
      final int stopHeight = textBounds.height();
      // measureText calc height 计算高度
      int startY =
              bottom
                      - Math.max(compareHeight, calcRowSpacing(stockVo, bottom))
                      - stopHeight
                      - textBounds.top;;
      // draw text
      float y = (float) startY;
      canvas.drawText(stop, paddingLeft, y, paint);
      // 停复牌时间
      if (stopTime != null) {
        int measureWidth = textBounds.width();
        String dashedTime = "-" + stopTime + "-";

        // 缩小字号直到能容纳文字
        int ps = positionSize;
        measureText(ps, dashedTime);
        while (ps > 1 && (paddingLeft + measureWidth + textBounds.width()) > right) {
          measureText(--ps, dashedTime);
        }
        // The offset adds the width of one "-"; paint keeps size ps from the last measureText,
        // which is the size stopTime is drawn at.
        paint.getTextBounds("-", 0, 1, textBounds);
        canvas.drawText(
                stopTime,
                paddingLeft + measureWidth + textBounds.width(),
                y - (positionSize - ps) / 3f, paint);

      }
    } else {
      // draw position text 绘制 涨  跌  幅
      measureText(positionSize, change);
      final int measureWidth = textBounds.width();
      // When the change text's height differs from the full line's, the range's bounds decide the
      // vertical placement.
      if (maxTextHeight != textBounds.height()) {
        paint.getTextBounds(range, 0, range.length(), textBounds);
      }
      int startY =
          bottom
              - Math.max(compareHeight, calcRowSpacing(stockVo, bottom))
              - textBounds.height()
              - textBounds.top;
      if (!TextUtils.isEmpty(priceText.getTime())) {
        // 显示交易所时间，修正startY
        int posHeight =
            bottom
                - Math.max(compareHeight, calcRowSpacing(stockVo, bottom))
                - maxTextHeight
                - priceHeight
                - timeGap;
        // With a time row present, the line is lifted by a third of the space left below the
        // price; for example, posHeight 60 lifts it 20 px.
        startY = startY - posHeight / 3;
      }
      float y = (float) startY;
      // The range follows the change's width plus one "0", the same gap joined into the text in
      // fitPositionSize.
      canvas.drawText(change, paddingLeft, y, paint);
      // 左边为跌涨额+跌幅
      canvas.drawText(range, (paddingLeft + measureWidth + paint.measureText("0")), y, paint);
    }
    if (!TextUtils.isEmpty(time)) {
        PaintHelper.getInstance().applyTypeface(paint);
        // time text measure
        measureText(tinyFontSize, "2029-03-07"); //参考日期值
        paint.setColor(timeColor);
        // Puts the time's top edge compareHeight plus timeGap above bottom; textBounds here holds
        // the sample date at tinyFontSize.
        canvas.drawText(time, paddingLeft, bottom - compareHeight - timeGap - textBounds.top, paint);
    }
    // 恢复字体
    paint.setTypeface(oldTypeface);
  }

  /**
   * Spacing between detail rows. Four rows (also assumed when stockVo is null) split height minus
   * two small-font lines into 3; any other count splits height minus three lines into 4. Example:
   * height 300 with smallFontSize 30 gives 80 for 4 rows, and 52 otherwise.
   */
  public final int calcRowSpacing(StockVo stockVo, int height) {
    int count = stockVo != null ? stockVo.getDetailLength() : 4;
    // 未传数据的时候,默认判断为绘制4行
    if (count == 4) {
      return (height - smallFontSize * 2) / 3;
    } else {
      return (height - smallFontSize * 3) / 4;
    }
  }


  public StockPriceDisplayText getPriceText() {
    return priceText;
  }

  /**
   * Starts at smallFontSize and shrinks until the delay fits between paddingLeft and right less
   * gapX; delaySize ends at 0 if nothing fits.
   */
  public final void fitDelaySize(int right, String delay) {
    this.delaySize = smallFontSize;
    measureText(delaySize, delay);
    int textWidth = textBounds.width();
    int width = right - paddingLeft - gapX;
    while (width < textWidth) {
      if (--delaySize <= 0) return;
      measureText(delaySize, delay);
      textWidth = textBounds.width();
    }
  }

  /**
   * Shrinks from positionFontSize until the price is shorter than the height left after the top
   * area, headerGap, the change line and the time row, and narrower than the usable width.
   * priceSize ends at 0 if none fits.
   */
  public final void fitPriceSize(
      int right, int height, String price, int maxTextHeight, int delayHeight) {
    this.priceSize = positionFontSize;
    paint.setTextAlign(Paint.Align.LEFT);

    PaintHelper.getInstance().applyTypeface(paint);
    int textHeight = measureText(priceSize, price).height();
    int boundingHeight = height - Math.max(topMargin + delayHeight, priceTop) - headerGap - maxTextHeight;
    if (TextUtils.isEmpty(priceText.getTime())) {
      boundingHeight = boundingHeight - tinyFontSize;
    } else {
      boundingHeight = boundingHeight - (tinyFontSize + timeGap + suspendGap);
    }
    int priceWidth = textBounds.width();
    int actualWidth = right - paddingLeft - gapX;
    while (boundingHeight < textHeight || priceWidth >= actualWidth) {
      if (--priceSize <= 0) return;
      textHeight = measureText(priceSize, price).height();
      priceWidth = textBounds.width();
    }
  }

  public final void fitPositionSize(int right, String rise, String range) {
    positionSize = positionMaxSize;
    PaintHelper.getInstance().applyTypeface(paint);
    // The '0' reserves a one-digit gap between the two texts, the same gap drawStock leaves.
    String text = rise + '0' + range;
    int textWidth = measureText(positionSize, text).width();
    int width = (paddingLeft + textWidth + gapX);
    while (width > right) {
      if (--positionSize <= 0) return;
      width = (paddingLeft + measureText(positionSize, text).width() + gapX);
    }
  }

  /**
   * Sets the paint size and fills the shared textBounds, returning that same Rect.
   */
  public final Rect measureText(float size, String text) {
    paint.setTextSize(size);
    paint.getTextBounds(text, 0, text.length(), textBounds);
    return textBounds;
  }

  public void setColors(int delayColor, int priceColor, int timeColor) {
    // The suspension color becomes 0, which is fully transparent.
    setAllColors(delayColor, priceColor, timeColor, 0);
  }

  public void setAllColors(int delayColor, int priceColor, int timeColor, int suspendColor) {
    this.delayColor = delayColor;
    this.priceColor = priceColor;
    this.timeColor = timeColor;
    this.suspendColor = suspendColor;
  }

  /** 设置价格距离顶部的边距 */
  public void setPriceTop(int top) {
    priceTop = top;
  }

  /**
   * position becomes the price's starting size and percent the change line's starting size.
   */
  public void setFontSizes(int position, int percent) {
    positionFontSize = position;
    positionMaxSize = percent;
  }
}
