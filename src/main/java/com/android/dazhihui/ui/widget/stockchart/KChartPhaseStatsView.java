/*
 * Draws an interval selector over a K-line chart: two draggable handles mark a start bar and an
 * end bar, the band between them is shaded, and a line joins the price before the first selected
 * bar to the price of the last one, each end labelled with its formatted value. Bar width, visible
 * bar count and price range come from the KChartContainer set through setHolder, and the bar data
 * is re-read from it on every draw. Touch events pick a handle and move it, which updates
 * startIndex and endIndex and notifies the PhaseStatsListener. Handle rectangles are created on
 * the first draw and dropped by reset, size changes and hiding, so the next draw chooses a fresh
 * default selection.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;

import app.ThemeManager;
import app.util.PriceFormatter;
import app.click.FontScale;

public class KChartPhaseStatsView extends View {
   /**
    * Shared paint whose colour, style, stroke and text settings each drawing step changes in turn,
    * so every step sets what it needs before it draws.
    */
   public Paint paint;

   public PhaseStatsListener phaseStatsListener;
   public KChartContainer chartContainer;
   public StockVo stockData;

   public int textSize;
   public int smallTextSize;
   public int strokeWidth;
   public int handleSize;
   /**
    * Colour of the connecting price line, also used for both price labels because they are drawn
    * with the same paint right after the line.
    */
   public int priceLineColor = -23988;
   public int lineColor;
   public int fillColor;
   public int averageViewHeight;
   public int bottomPadding;
   public int topSpacing;
   public int basePadding;
   public int labelPadding;

   /**
    * Selection mode: 0 makes the default selection the last ten bars, any other value starts it at
    * the first visible bar, and only 1 also draws the labelled button beside the handles.
    */
   public int type;
   public RectF buttonRect;
   public Rect leftHandleRect;
   public Rect rightHandleRect;

   public int touchX;
   public int touchY;
   public Bitmap handleBitmap;
   /**
    * Handle being dragged; it is the same object as leftHandleRect or rightHandleRect and is
    * compared by identity in moveHandle, or null when no drag is in progress.
    */
   public Rect activeHandleRect;

   /**
    * Selected bar positions counted from the leftmost visible bar, not from the start of the data;
    * moveHandle keeps startIndex below endIndex.
    */
   public int startIndex;
   public int endIndex;
   /**
    * Text bounds of the start-price label and the end-price label respectively, filled by
    * drawPriceText and shifted apart in drawPriceMarker before the text is drawn.
    */
   public Rect highPriceRect;
   public Rect lowPriceRect;
   public Rect textBounds;
   /**
    * Only one of the two handle bitmaps is kept at a time; applySkin drops the other when the
    * theme changes.
    */
   public Bitmap whiteHandleBitmap;
   public Bitmap blackHandleBitmap;

   public KChartPhaseStatsView(Context context) {
      super(context);
      this.initialize();
   }

   public KChartPhaseStatsView(Context context, AttributeSet set) {
      super(context, set);
      this.initialize();
   }

   public KChartPhaseStatsView(Context context, AttributeSet set, int defStyle) {
      super(context, set, defStyle);
      this.initialize();
   }

   /**
    * Re-reads the base dimensions before scaling them, so repeated calls apply the font scale once
    * instead of compounding it.
    */
   public void scaleTextSizes() {
      this.textSize = this.getResources().getDimensionPixelSize(R.dimen.subMenuFontWidth);
      this.smallTextSize = this.getResources().getDimensionPixelSize(R.dimen.font10);
      this.textSize = (int)FontScale.getInstance().scaleBase((float)this.textSize);
      this.smallTextSize = (int)FontScale.getInstance().scaleBase((float)this.smallTextSize);
   }

   /**
    * Sets the band colours and handle bitmap for the theme, decoding the bitmap only when that
    * theme's one is not already held. postInvalidate lets this run off the UI thread.
    */
   public void applySkin(LookFace face) {
      if (face == LookFace.BLACK) {
         this.lineColor = -1;
         this.fillColor = 436207615;
         if (this.blackHandleBitmap == null) {
            this.whiteHandleBitmap = null;
            this.blackHandleBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.phasestats_move_black);
         }

         this.handleBitmap = this.blackHandleBitmap;
      } else {
         this.lineColor = -9390104;
         this.fillColor = 426817512;
         if (this.whiteHandleBitmap == null) {
            this.blackHandleBitmap = null;
            this.whiteHandleBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.phasestats_move_white);
         }

         this.handleBitmap = this.whiteHandleBitmap;
      }

      this.postInvalidate();
   }

   /**
    * Turns a touch x into a bar position by integer division by the bar width, e.g. padding 10,
    * bar width 8 and x 50 give index 5. The left handle stays at least one bar before endIndex and
    * not below 0; the right handle stays at least one bar after startIndex and not past the last
    * visible bar. The listener hears only real index changes, with fromDraw false. Callers must
    * have set activeHandleRect, because its top is always updated.
    */
   public final void moveHandle(int x, int y) {
      int index = (x - this.getPaddingLeft()) / this.chartContainer.getKLineWidth();
      boolean changed = true;
      if (this.activeHandleRect == this.leftHandleRect) {
         int oldStart = this.startIndex;
         if (index < this.endIndex) {
            this.startIndex = index;
         } else {
            // Dropping the start onto or past the end handle pins it one bar before it, e.g.
            // endIndex 5 and index 7 give startIndex 4.
            this.startIndex = this.endIndex - 1;
         }

         if (this.startIndex < 0) {
            this.startIndex = 0;
         }

         if (oldStart == this.startIndex) {
            changed = false;
         }
      } else if (this.activeHandleRect == this.rightHandleRect) {
         int oldEnd = this.endIndex;
         if (index > this.startIndex) {
            this.endIndex = index;
         } else {
            this.endIndex = this.startIndex + 1;
         }

         // The last selectable index is the smaller of the visible bar count and the data length,
         // minus one.
         int kLineSize = this.chartContainer.getKLineSize();
         int length = this.stockData.getKData().length;
         int maxIndex;
         if (length > kLineSize) {
            maxIndex = kLineSize - 1;
         } else {
            maxIndex = length - 1;
         }

         if (this.endIndex > maxIndex) {
            this.endIndex = maxIndex;
         }

         if (oldEnd == this.endIndex) {
            changed = false;
         }
      } else {
         changed = false;
      }

      if (changed && this.phaseStatsListener != null) {
         this.phaseStatsListener.onPhaseStatsChanged(this.startIndex, this.endIndex, false);
      }

      // The handle follows the finger vertically, centred on y; drawHandles later clamps it into
      // the chart area.
      this.activeHandleRect.top = y - this.handleSize / 2;
      this.invalidate();
   }

   /**
    * Draws the price line from the selection's start to its end, plus both price labels. Visible
    * positions become data indices by adding the stock's K-line offset, which is used only when
    * the data has more bars than fit on screen. The start price is the column-4 value of the bar
    * before the selection. When the selection starts at the first data bar, it is the issue price
    * instead, falling back to column 1 of that bar when the issue price equals Integer.MAX_VALUE.
    * The end price is column 4 of the last selected bar.
    */
   public final void drawPriceMarker(int left, Canvas canvas, int[][] kData, float kLineWidth, int top, int bottom) {
      KChartLineView klineView;
      if (this.chartContainer != null) {
         klineView = this.chartContainer.getKlineView();
      } else {
         klineView = null;
      }

      if (klineView != null) {
         if (this.highPriceRect == null) {
            this.highPriceRect = new Rect();
         }

         if (this.lowPriceRect == null) {
            this.lowPriceRect = new Rect();
         }

         int kLineSize = this.chartContainer.getKLineSize();
         int length = kData.length;
         int lastIndex;
         if (length > kLineSize) {
            lastIndex = kLineSize - 1;
         } else {
            lastIndex = length - 1;
         }

         int offset;
         if (length > kLineSize) {
            offset = this.stockData.getKLineOffset();
         } else {
            offset = 0;
         }

         this.stockData.getKLineOffset();
         int startDataIndex = this.startIndex + offset;
         float leftX = (float)left;
         float halfWidth = kLineWidth / 2.0F;
         // The line starts at the bar before the selection, unless the selection begins at the first bar
         float startX = (float)(this.startIndex - (startDataIndex == 0 ? 0 : 1)) * kLineWidth + leftX + halfWidth;
         // Example: startIndex 3, offset 40, bar width 8 and left 10 give startX 2*8+10+4 = 30,
         // the centre of the bar before the selection.
         float endX = leftX + (float)this.endIndex * kLineWidth + halfWidth;
         int endDataIndex = this.endIndex + offset;
         int maxDataIndex = lastIndex + offset;
         // Keeps the end within the visible data even when endIndex points past the last visible
         // bar.
         if (endDataIndex > maxDataIndex) {
            endDataIndex = maxDataIndex;
         }

         // Nothing is drawn when either data index falls outside kData.
         if (startDataIndex >= 0 && endDataIndex >= 0 && startDataIndex < length && endDataIndex < length) {
            int startPrice;
            if (startDataIndex == 0) {
               startPrice = this.stockData.getIssuePrice();
               if (startPrice >= Integer.MAX_VALUE) {
                  startPrice = kData[startDataIndex][1];
               }
            } else {
               startPrice = kData[startDataIndex - 1][4];
            }

            int endPrice = kData[endDataIndex][4];
            // Prices map to y through the K-line view's current minimum and maximum, so the line
            // uses the same value range as that view.
            int chartHeight = this.getHeight() - top - bottom;
            long minValue = klineView.getMinValue();
            long range = klineView.getMaxValue() - minValue;
            float startY = KChartLineView.valueToY(startPrice - minValue, range, top, chartHeight);
            float endY = KChartLineView.valueToY(endPrice - minValue, range, top, chartHeight);
            this.paint.setColor(this.priceLineColor);
            this.paint.setStrokeWidth((float) this.strokeWidth);
            canvas.drawLine(startX, startY, endX, endY, this.paint);
            this.paint.setTextSize((float)this.textSize);
            this.drawPriceText(startPrice, startX, startY, canvas, top, left, true);
            this.drawPriceText(endPrice, endX, endY, canvas, top, left, false);
            // Move the two price labels apart when they overlap
            if (this.highPriceRect.right > this.lowPriceRect.left && this.highPriceRect.top <= this.lowPriceRect.bottom && this.highPriceRect.bottom >= this.lowPriceRect.top) {
               Rect upperRect;
               if (this.highPriceRect.top < this.lowPriceRect.top) {
                  upperRect = this.highPriceRect;
               } else {
                  upperRect = this.lowPriceRect;
               }

               Rect lowerRect;
               if (upperRect == this.highPriceRect) {
                  lowerRect = this.lowPriceRect;
               } else {
                  lowerRect = this.highPriceRect;
               }

               // An upper label too close to the top pushes the lower one down a full label
               // height, and a lower label near the view's bottom pushes the upper one up;
               // otherwise each moves half a height apart.
               int height = upperRect.height();
               if (upperRect.top - upperRect.height() / 2 < top) {
                  lowerRect.offset(0, height);
               } else if (lowerRect.bottom + upperRect.height() / 2 > this.getHeight()) {
                  upperRect.offset(0, -height);
               } else {
                  upperRect.offset(0, -height / 2);
                  lowerRect.offset(0, height / 2);
               }
            }

            // Labels are drawn from the adjusted rects, with rect.bottom as the text baseline.
            String startText = PriceFormatter.format(startPrice, this.stockData.getmDecimalLen());
            Rect rect = this.highPriceRect;
            canvas.drawText(startText, (float)rect.left, (float)rect.bottom, this.paint);
            String endText = PriceFormatter.format(endPrice, this.stockData.getmDecimalLen());
            rect = this.lowPriceRect;
            canvas.drawText(endText, (float)rect.left, (float)rect.bottom, this.paint);
         }

      }
   }

   /**
    * Measures the formatted price into the start or end label rect and positions it: the start
    * label ends at x and is clamped to left, while the end label starts at x and is clamped to the
    * view's right edge. y is a baseline, lowered when the text would rise above top. The rect is
    * only computed here; drawPriceMarker draws the text.
    */
   public final void drawPriceText(int price, float x, float y, Canvas canvas, int top, int left, boolean isStart) {
      String text = PriceFormatter.format(price, this.stockData.getmDecimalLen());
      Rect rect;
      if (isStart) {
         rect = this.highPriceRect;
      } else {
         rect = this.lowPriceRect;
      }

      this.paint.getTextBounds(text, 0, text.length(), rect);
      int width = rect.width();
      int height = rect.height();
      if (isStart) {
         x -= (float)width;
         if (x < (float)left) {
            x = (float)left;
         }
      } else if ((float)width + x > (float)this.getWidth()) {
         x = (float)(this.getWidth() - width);
      }

      if (y - (float)height < (float)top) {
         y = (float)(height + top);
      }

      rect.set((int)x, (int)(y - (float)height), (int)(x + (float)width), (int)y);
   }

   /**
    * Places and draws the labelled button near the selection. It goes one bar width right of the
    * right handle if it fits before the right margin, else inside the band against the right
    * handle if it fits between the handles, else one bar width left of the left handle. Its
    * vertical centre starts at the middle of the chart area, is taken from the previous buttonRect
    * afterwards, and is then clamped between top and the bottom margin.
    */
   public final void drawAnalysisButton(int top, int right, int bottom, Canvas canvas) {
      float kLineWidth = (float)this.chartContainer.getKLineWidth();
      RectF rect = this.buttonRect;
      int centerY;
      if (rect == null) {
         this.buttonRect = new RectF();
         centerY = (this.getHeight() - top - bottom) / 2 + top;
      } else {
         centerY = (int)rect.centerY();
      }

      this.paint.setTextSize((float)this.textSize);
      if (this.textBounds == null) {
         this.textBounds = new Rect();
      }

      this.paint.getTextBounds("看乾坤", 0, 3, this.textBounds);
      int buttonWidth = this.textBounds.width() + this.labelPadding * 2;
      int buttonHeight = this.textBounds.height() + this.labelPadding * 2;
      if (this.rightHandleRect.centerX() + kLineWidth + (float)buttonWidth < (float)(this.getWidth() - right)) {
         this.buttonRect.left = (float)((int)(this.rightHandleRect.centerX() + kLineWidth));
         rect = this.buttonRect;
         rect.right = rect.left + (float)buttonWidth;
      } else if (this.leftHandleRect.centerX() + kLineWidth + (float)buttonWidth < this.rightHandleRect.centerX() - kLineWidth) {
         this.buttonRect.right = (float)((int)(this.rightHandleRect.centerX() - kLineWidth));
         rect = this.buttonRect;
         rect.left = rect.right - (float)buttonWidth;
      } else {
         rect = this.buttonRect;
         rect.right = this.leftHandleRect.centerX() - kLineWidth;
         rect.left = rect.right - (float)buttonWidth;
      }

      rect = this.buttonRect;
      rect.top = (float)(centerY - buttonHeight / 2);
      if (rect.top < (float)top) {
         this.buttonRect.top = (float)top;
      } else if (this.buttonRect.top + (float)buttonHeight > (float)(this.getHeight() - bottom)) {
         this.buttonRect.top = (float)(this.getHeight() - bottom - buttonHeight);
      }

      this.buttonRect.bottom = this.buttonRect.top + (float)buttonHeight;
      this.paint.setStrokeWidth(0.0F);
      this.paint.setStyle(Paint.Style.FILL);
      this.paint.setColor(-16776961);
      canvas.drawRoundRect(this.buttonRect, 3.0F, 3.0F, this.paint);
      this.paint.setColor(-1);
      // Text is centred on the button, and alignment is set back to LEFT so later drawText calls
      // on the shared paint are left-aligned.
      this.paint.setTextAlign(Paint.Align.CENTER);
      this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
      canvas.drawText("看乾坤", this.buttonRect.centerX(), this.buttonRect.top + (float)this.labelPadding + (float)this.textBounds.height(), this.paint);
      this.paint.setTextAlign(Paint.Align.LEFT);
   }

   /**
    * True when the point lies strictly inside the rect grown by labelPadding on its left, top and
    * bottom sides; a null rect never hits.
    */
   public final boolean hitTest(int x, int y, Rect rect) {
      boolean hit = true;
      if (rect == null || x <= rect.left - this.labelPadding || x >= rect.right || y <= rect.top - this.labelPadding || y >= rect.bottom + this.labelPadding) {
         hit = false;
      }

      return hit;
   }

   public int getType() {
      return this.type;
   }

   /**
    * Loads default sizes from resources; text sizes are not font-scaled until onSizeChanged calls
    * scaleTextSizes.
    */
   public void initialize() {
      this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      this.paint.setColor(-1);
      this.paint.setStyle(Paint.Style.FILL);
      this.paint.setStrokeWidth(2.0F);
      this.averageViewHeight = this.getResources().getDimensionPixelSize(R.dimen.dip20);
      this.basePadding = this.getResources().getDimensionPixelSize(R.dimen.dip5);
      this.labelPadding = this.getResources().getDimensionPixelSize(R.dimen.dip5);
      this.bottomPadding = this.basePadding;
      this.topSpacing = this.getResources().getDimensionPixelSize(R.dimen.dip10);
      this.textSize = this.getResources().getDimensionPixelSize(R.dimen.subMenuFontWidth);
      this.strokeWidth = this.getResources().getDimensionPixelSize(R.dimen.dip1);
      this.handleSize = this.getResources().getDimensionPixelSize(R.dimen.dip20);
      this.smallTextSize = this.getResources().getDimensionPixelSize(R.dimen.font10);
      this.setBackgroundColor(0);
      this.applySkin(ThemeManager.getInstance().getLookFace());
   }

   /**
    * Lays out both handles and draws the band, handles and price marker. On the first draw after a
    * reset it picks a default selection ending at the last visible bar. Each handle is centred
    * horizontally on its bar and keeps its own vertical position, clamped to the chart area. The
    * listener is given the indices on every draw, with fromDraw true.
    */
   public final void drawHandles(int left, int top, int right, int bottom, Canvas canvas) {
      int kLineSize = this.chartContainer.getKLineSize();
      int[][] kData = this.stockData.getKData();
      int length = kData.length;
      int lastIndex = Math.min(length, kLineSize) - 1;
      float kLineWidth = (float)this.chartContainer.getKLineWidth();
      Rect leftRect = this.leftHandleRect;
      if (leftRect == null || this.rightHandleRect == null) {
         if (leftRect == null) {
            if (this.type == 0) {
               // Type 0 selects ten bars, e.g. lastIndex 59 gives startIndex 50; other types
               // subtract the visible count, which always yields -1 and is then clamped to 0.
               this.startIndex = lastIndex - 9;
            } else {
               this.startIndex = lastIndex - Math.min(kLineSize, length);
            }

            if (this.startIndex < 0) {
               this.startIndex = 0;
            }

            this.leftHandleRect = new Rect();
            // New handles start vertically centred between top and the view's bottom edge.
            this.leftHandleRect.top = (this.getHeight() + top) / 2 - this.handleSize / 2;
         }

         if (this.rightHandleRect == null) {
            this.endIndex = lastIndex;
            this.rightHandleRect = new Rect();
            this.rightHandleRect.top = (this.getHeight() + top) / 2 - this.handleSize / 2;
         }
      }

      if (this.leftHandleRect.top < top) {
         this.leftHandleRect.top = top;
      } else if (this.leftHandleRect.top > this.getHeight() - bottom - this.handleSize) {
         this.leftHandleRect.top = this.getHeight() - bottom - this.handleSize;
      }

      if (this.rightHandleRect.top < top) {
         this.rightHandleRect.top = top;
      } else if (this.rightHandleRect.top > this.getHeight() - bottom - this.handleSize) {
         this.rightHandleRect.top = this.getHeight() - bottom - this.handleSize;
      }

      float leftX = (float)left;
      float halfWidth = kLineWidth / 2.0F;
      Rect rect = this.leftHandleRect;
      rect.bottom = rect.top + this.handleSize;
      // Handle left is the bar centre minus half the handle, e.g. startIndex 5, bar width 8, left
      // 10 and handle 20 give 5*8+10-10+4 = 44.
      rect.left = (int)((float)this.startIndex * kLineWidth + leftX - (float)(this.handleSize / 2) + halfWidth);
      rect.right = rect.left + this.handleSize;
      rect = this.rightHandleRect;
      rect.bottom = rect.top + this.handleSize;
      rect.left = (int)(leftX + (float)this.endIndex * kLineWidth - (float)(this.handleSize / 2) + halfWidth);
      rect.right = rect.left + this.handleSize;
      // The button is placed after the handle rects are set, because it uses their centres.
      if (this.type == 1) {
         this.drawAnalysisButton(top, right, bottom, canvas);
      }

      PhaseStatsListener listener = this.phaseStatsListener;
      if (listener != null) {
         listener.onPhaseStatsChanged(this.startIndex, this.endIndex, true);
      }

      this.paint.setStyle(Paint.Style.FILL);
      this.paint.setStrokeWidth(0.0F);
      this.paint.setColor(this.lineColor);
      float lineTop = (float)top;
      float lineBottom = (float)(this.getHeight() - bottom);
      // Edge lines pass through the handle centres, which are the centres of the selected bars.
      float leftLineX = (float)(this.leftHandleRect.left + this.handleSize / 2);
      canvas.drawLine(leftLineX, lineTop, leftLineX, lineBottom, this.paint);
      float rightLineX = (float)(this.rightHandleRect.left + this.handleSize / 2);
      canvas.drawLine(rightLineX, lineTop, rightLineX, lineBottom, this.paint);
      this.paint.setColor(this.fillColor);
      canvas.drawRect(leftLineX, lineTop, rightLineX, lineBottom, this.paint);
      this.paint.setColor(this.lineColor);
      canvas.drawBitmap(this.handleBitmap, null, this.leftHandleRect, this.paint);
      canvas.drawBitmap(this.handleBitmap, null, this.rightHandleRect, this.paint);
      // The price marker is drawn last, so it sits above the band and the handles.
      this.drawPriceMarker(left, canvas, kData, kLineWidth, top, bottom);
   }

   public void refresh() {
      this.invalidate();
   }

   /**
    * Dropping the rects makes the next drawHandles choose the default selection again and recentre
    * the button.
    */
   public void reset() {
      this.leftHandleRect = null;
      this.rightHandleRect = null;
      this.buttonRect = null;
      this.invalidate();
   }

   @Override
   public void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      if (this.chartContainer != null) {
         StockVo dataModel = this.chartContainer.getDataModel();
         this.stockData = dataModel;
         if (dataModel == null) {
            return;
         }

         int[][] kData = dataModel.getKData();
         // Data with fewer than two bars draws nothing.
         if (kData != null && kData.length > 1) {
            canvas.save();
            int paddingLeft = this.getPaddingLeft();
            int paddingRight = this.getPaddingRight();
            this.getPaddingTop();
            this.getPaddingBottom();
            // The chart area starts below a strip of height averageViewHeight, and its bottom
            // margin is large enough for the small text size.
            int top = this.averageViewHeight + this.getPaddingTop();
            int paddingBottom = this.getPaddingBottom();
            int bottomSpace = Math.max(this.bottomPadding, this.smallTextSize);
            this.paint.setStyle(Paint.Style.FILL);
            this.drawHandles(paddingLeft, top, paddingRight, bottomSpace + paddingBottom, canvas);
            canvas.restore();
         }
      }
   }

   @Override
   public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
      super.onSizeChanged(width, height, oldWidth, oldHeight);
      this.scaleTextSizes();
      this.reset();
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {

      // Touches are handled while the container is in phase-stats mode or while this view is
      // visible.
      if (this.chartContainer.isPhaseStatsMode() || this.getVisibility() == View.VISIBLE) {
         this.touchX = (int) event.getX();
         this.touchY = (int) event.getY();
         switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
               // The left handle wins when both hit areas contain the point.
               if (this.hitTest(this.touchX, this.touchY, this.leftHandleRect)) {
                  this.activeHandleRect = this.leftHandleRect;
               } else if (this.hitTest(this.touchX, this.touchY, this.rightHandleRect)) {
                  this.activeHandleRect = this.rightHandleRect;
               } else {
                  this.activeHandleRect = null;
               }

               if (this.activeHandleRect != null) {
                  // Stops the parent from intercepting the rest of the gesture, so dragging a
                  // handle is not taken over by the parent.
                  this.getParent().requestDisallowInterceptTouchEvent(true);
               }

               break;
            // Both down and move reach moveHandle, so a touch on a handle snaps it to the touched
            // bar at once.
            case MotionEvent.ACTION_MOVE:
               break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
               // Ending the gesture releases the handle, so the event then goes to the default
               // View handling.
               this.activeHandleRect = null;
               return this.activeHandleRect != null || super.onTouchEvent(event);
            default:
               return this.activeHandleRect != null || super.onTouchEvent(event);
         }

         if (this.activeHandleRect != null) {
            this.moveHandle(this.touchX, this.touchY);
         }

         return this.activeHandleRect != null || super.onTouchEvent(event);
      } else {
         return super.onTouchEvent(event);
      }

   }

   public void setAverageViewHeight(int averageViewHeight) {
      this.averageViewHeight = averageViewHeight;
   }

   public void setHolder(KChartContainer chartContainer) {
      this.chartContainer = chartContainer;
   }

   public void setOnPhaseStatsChangeListener(PhaseStatsListener listener) {
      this.phaseStatsListener = listener;
   }

   public void setType(int type) {
      this.type = type;
   }

   @Override
   public void setVisibility(int visibility) {
      super.setVisibility(visibility);
      // Hiding the view drops the handle and button rects, so showing it again starts with the
      // default selection.
      if (visibility != View.VISIBLE) {
         this.leftHandleRect = null;
         this.rightHandleRect = null;
         this.buttonRect = null;
      }

   }

   public interface PhaseStatsListener {
      /**
       * fromDraw is true for the report made on every draw and false for one caused by dragging a
       * handle.
       */
      void onPhaseStatsChanged(int startIndex, int endIndex, boolean fromDraw);
   }
}
