/*
 * Computes and draws summary statistics for a range of K-line bars chosen on the chart held by a
 * StockChartContainer. updatePhaseStats turns the range into twelve display strings and matching
 * colours, stored in values and colors, and picks one of two label arrays by market type. onDraw
 * then paints them: dates, start and end prices and the change in the left half, and a
 * three-by-two grid of label and value pairs in the right half. The nested FitTextDrawer paints
 * each grid cell and shrinks its text to the cell width. Theme colours come from changeLookFace,
 * and setHolder must be called before updatePhaseStats, which reads the holder without a null
 * check.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;

import app.PaintHelper;
import app.ThemeManager;
import app.ui.dialog.TwoColumnTextPainter;
import app.util.PriceFormatter;
import app.chart.textsize.TextSizeFactoryKt;
import app.util.CanvasUtils;
import app.util.PriceFormat;
import app.util.StockPredicates;
import app.util.TextFormats;
import app.click.FontScale;

public class KChartPhaseStatsDetailView extends View {
   /**
    * Source of the data model and K-line period. onDraw draws nothing while it is null, but
    * updatePhaseStats dereferences it directly.
    */
   public StockChartContainer holder;
   /**
    * Refreshed from the holder on each onDraw, and drawing stops when it is null.
    */
   public StockVo stockVo;
   /**
    * Label arrays are loaded from resources on first use and cached. labels points at whichever
    * one the latest updatePhaseStats picked by market type.
    */
   public String[] defaultLabels;
   public String[] secondLabels;
   public String[] labels;
   /**
    * Parallel twelve-entry arrays filled by updatePhaseStats. Indices 0 and 1 are the range end
    * dates, 2 and 3 are the base and last price, 4 and 5 are the change, and 6 to 11 are the grid
    * values. values is set to null when the range can't be shown, and onDraw then skips drawing.
    */
   public String[] values;
   public int[] colors;
   /**
    * Created on the first onDraw and reused across frames.
    */
   public KChartPhaseStatsDetailView.FitTextDrawer textDrawer;
   public Paint paint;
   /**
    * Scratch rectangles for text bounds. textRect also carries state from fitChangeTextSize into
    * onDraw: after the fit it holds the bounds of values[5], which places the change row.
    */
   public Rect measureRect;
   public Rect textRect;
   public int labelColor;
   public int valueColor;
   public int dateColor;
   public int gap;
   public int sidePadding;
   public int dateTextSize;
   public int itemSpacing;
   public int smallTextSize;
   public int gridTextSize;

   public KChartPhaseStatsDetailView(Context context) {
      this(context, (AttributeSet)null, 0);
   }

   /**
    * Picks one of two fixed colour sets, one for WHITE and one for any other face. postInvalidate
    * then schedules a redraw so the next onDraw uses the new colours, and it may be called off the
    * UI thread.
    */
   public void changeLookFace(LookFace face) {
      if(face == LookFace.WHITE) {
         this.labelColor = -10066330;
         this.dateColor = -12686651;
         this.valueColor = -14540254;
      } else {
         this.labelColor = -4932146;
         this.dateColor = -409087;
         this.valueColor = -1182986;
      }

      this.postInvalidate();
   }

   // Shrinks the text size until the change amount and change rate fit their cells.
   public final int fitChangeTextSize(int textSize, float amountX, float rateX, int columnWidth, int rowHeight) {
      // The start size is always three times smallTextSize, because the textSize argument is
      // replaced here. The size drops two pixels per pass until values[4], drawn at amountX, ends
      // within columnWidth and its height fits rowHeight. Example: with columnWidth 262 and
      // amountX 60, the amount text may be at most 202 pixels wide.
      textSize = this.smallTextSize * 3;
      this.paint.setTextSize((float)textSize);
      Paint textPaint = this.paint;
      String[] texts = this.values;
      textPaint.getTextBounds(texts[4], 0, texts[4].length(), this.textRect);

      while((float)this.textRect.width() + amountX > (float)columnWidth || this.textRect.height() > rowHeight) {
         textSize -= 2;
         this.paint.setTextSize((float)textSize);
         textPaint = this.paint;
         texts = this.values;
         textPaint.getTextBounds(texts[4], 0, texts[4].length(), this.textRect);
      }

      // The rate fit starts from the size the amount fit reached, so the result can only shrink
      // further. Its limit is two column widths because rateX already begins one column to the
      // right. The paint is left at the returned size and textRect at the bounds of values[5], and
      // onDraw uses both.
      this.paint.setTextSize((float)textSize);
      textPaint = this.paint;
      texts = this.values;
      textPaint.getTextBounds(texts[5], 0, texts[5].length(), this.textRect);

      while((float)this.textRect.width() + rateX > (float)(columnWidth * 2) || this.textRect.height() > rowHeight) {
         textSize -= 2;
         this.paint.setTextSize((float)textSize);
         textPaint = this.paint;
         texts = this.values;
         textPaint.getTextBounds(texts[5], 0, texts[5].length(), this.textRect);
      }

      return textSize;
   }

   /**
    * Converts a visible bar range into the twelve display strings. startIndex and endIndex are
    * shifted by the model's K-line offset into kData indices, clamped to its last bar and rejected
    * when negative. Early exits set values to null and return before refreshView. A null model
    * leaves everything unchanged, and null kData keeps the old values but still refreshes.
    */
   public void updatePhaseStats(int startIndex, int endIndex) {
      StockVo dataModel = this.holder.getDataModel();
      if(dataModel != null) {
         dataModel.getCCTag();
         int kLineOffset = dataModel.getKLineOffset();
         int[][] kData = dataModel.getKData();
         long[] kVolData = dataModel.getKVolData();
         long[] kAmountData = dataModel.getKAmountData();
         int decimalLen = dataModel.getmDecimalLen();
         boolean useSecondLabels;
         // Market type 15 selects the second label array. The same flag later decides whether
         // values[11] is a change ratio or a traded amount.
         if(dataModel.getMarketType() == 15) {
            useSecondLabels = true;
         } else {
            useSecondLabels = false;
         }

         if(useSecondLabels) {
            if(this.secondLabels == null) {
               this.secondLabels = this.getResources().getStringArray(R.array.klinephasestats_label2);
            }

            this.labels = this.secondLabels;
         } else {
            if(this.defaultLabels == null) {
               this.defaultLabels = this.getResources().getStringArray(R.array.klinephasestats_label);
            }

            this.labels = this.defaultLabels;
         }

         if(kData != null) {
            this.values = new String[12];
            this.colors = new int[12];
            // Example: with offset 100, startIndex 5 and endIndex 30, the range is bars 105 to
            // 130. With only 120 bars, end is clamped to 119.
            int start = startIndex + kLineOffset;
            int end = endIndex + kLineOffset;
            if(start > kData.length - 1) {
               start = kData.length - 1;
            }

            if(end > kData.length - 1) {
               end = kData.length - 1;
            }

            if(start < 0 || end < 0) {
               this.values = null;
               return;
            }

            // Column 0 holds the bar time as an integer. Eight digits are read as yyyyMMdd and
            // become yyyy-MM-dd, and two or fewer digits reject the range.
            String startTime = String.valueOf(kData[start][0]);
            if(startTime.length() <= 2) {
               this.values = null;
               return;
            }

            if(startTime.length() == 8) {
               startTime = (new StringBuffer()).append(startTime.substring(0, 4)).append("-").append(startTime.substring(4, 6)).append("-").append(startTime.substring(6, startTime.length())).toString();
            }

            // For periods shorter than a day, the time is reformatted by Functions.formatKLineTime
            // and must be longer than nine characters. onDraw splits such strings after the tenth
            // character.
            int kLinePeriodValue = this.holder.getKChartContainer().getKLinePeriodValue();
            KChartMiddleLayout.KLinePeriod period = KChartMiddleLayout.KLinePeriod.PERIOD_DAY;
            if(kLinePeriodValue < period.getValue()) {
               startTime = Functions.formatKLineTime(kData[start][0]);
               if(startTime.length() <= 9) {
                  this.values = null;
                  return;
               }
            }

            this.values[0] = startTime;
            this.colors[0] = this.dateColor;
            // The end time goes through the same checks as the start time.
            String endTime = String.valueOf(kData[end][0]);
            if(endTime.length() <= 2) {
               this.values = null;
               return;
            }

            if(endTime.length() == 8) {
               endTime = (new StringBuffer()).append(endTime.substring(0, 4)).append("-").append(endTime.substring(4, 6)).append("-").append(endTime.substring(6, endTime.length())).toString();
            }

            if(this.holder.getKChartContainer().getKLinePeriodValue() < period.getValue()) {
               endTime = Functions.formatKLineTime(kData[end][0]);
               if(endTime.length() <= 9) {
                  this.values = null;
                  return;
               }
            }

            this.values[1] = endTime;
            this.colors[1] = this.dateColor;
            // The base price is the close of the bar before the range. For the first bar it is the
            // issue price, or column 1 of that bar when the issue price equals Integer.MAX_VALUE,
            // the only int the >= test can match.
            int basePrice;
            if(start == 0) {
               basePrice = dataModel.getIssuePrice();
               if(basePrice >= Integer.MAX_VALUE) {
                  basePrice = kData[start][1];
               }
            } else {
               basePrice = kData[start - 1][4];
            }

            this.values[2] = PriceFormatter.formatPrice(basePrice, decimalLen);
            this.colors[2] = this.valueColor;
            this.values[3] = PriceFormatter.formatPrice(kData[end][4], decimalLen);
            this.colors[3] = this.valueColor;
            // Change amount and change rate compare the last close with the base price. The rate
            // reuses the amount's colour, so both show the same comparison colour.
            this.values[4] = PriceFormatter.formatPrice(kData[end][4] - basePrice, decimalLen);
            this.colors[4] = PriceFormat.compareColor(kData[end][4], basePrice);
            this.values[5] = PriceFormatter.formatChangeRate(kData[end][4], basePrice);
            int[] colorArray = this.colors;
            colorArray[5] = colorArray[4];
            // Scans the range inclusively, taking column 2 for the highest high and column 3 for
            // the lowest low, and summing column 4 as closes. The sums are long because totals
            // over many bars can exceed int range. kVolData and kAmountData are read at the same
            // indices, so they must reach at least as far as end.
            int high = Integer.MIN_VALUE;
            int low = Integer.MAX_VALUE;
            long closeSum = 0L;
            long volumeSum = 0L;
            long amountSum = 0L;

            for(int index = start; index <= end; ++index) {
               if(kData[index][2] > high) {
                  high = kData[index][2];
               }

               if(kData[index][3] < low) {
                  low = kData[index][3];
               }

               volumeSum += kVolData[index];
               amountSum += kAmountData[index];
               closeSum += (long)kData[index][4];
            }

            // count is the number of bars in the inclusive range. Example: closes summing to 1003
            // over 4 bars give (1003 + 2) / 4 = 251, rounding half up.
            int count = end - start + 1;
            // rounded average of the closing prices
            int average = (int)((closeSum + (long)(count / 2)) / (long)count);
            this.values[6] = PriceFormatter.formatPrice(high, decimalLen);
            this.colors[6] = this.valueColor;
            this.values[7] = PriceFormatter.formatPrice(low, decimalLen);
            this.colors[7] = this.valueColor;
            this.values[8] = PriceFormatter.formatPrice(average, decimalLen);
            this.colors[8] = this.valueColor;
            // Self-defined indexes scale mFloatIssued by 10000, and types matched by
            // isTypeFiveSevenEightSeventeen get zero. Other stocks look up the float shares for
            // the end bar's time and the current period. A zero value shows "--" instead of a
            // ratio.
            long floatShares;
            if(dataModel.isSelfIndex()) {
               if(dataModel.getSelfIndexHq() != null) {
                  floatShares = dataModel.getSelfIndexHq().mFloatIssued * 10000L;
               } else {
                  floatShares = 0L;
               }
            } else if(!StockPredicates.isTypeFiveSevenEightSeventeen(dataModel)) {
               floatShares = dataModel.getStock3371Vo().getLiuTongGuBen(kData[end][0], this.holder.getKChartContainer().getKLinePeriodValue());
            } else {
               floatShares = 0L;
            }

            if(floatShares != 0L) {
               this.values[9] = PriceFormat.formatRatio(volumeSum, floatShares);
            } else {
               this.values[9] = "--";
            }

            this.colors[9] = this.valueColor;
            // Volume defaults to formatVolume. Each of the two predicates replaces it with another
            // formatter, and the first predicate takes precedence.
            this.values[10] = Functions.formatVolume(String.valueOf(volumeSum));
            if(StockPredicates.isBit19Stock(dataModel)) {
               this.values[10] = TextFormats.formatCode(String.valueOf(volumeSum), true);
            } else if(StockPredicates.hasBit5(dataModel)) {
               this.values[10] = PriceFormatter.formatSignedString(String.valueOf(volumeSum), true);
            }

            this.colors[10] = this.valueColor;
            // With the second labels, values[11] is a change ratio. It is "--" when exRights is 2
            // for a type accepted by isNoExRightsType. Otherwise it compares the last close with
            // the close before the range, or with column 1 of the very first bar when the range
            // starts at bar 0.
            if(useSecondLabels) {
               if(StockVo.getExRights() == 2 && Functions.isNoExRightsType(dataModel.getType(), dataModel.getMarketType())) {
                  this.values[11] = "--";
                  this.colors[11] = this.valueColor;
               } else if(start > 0) {
                  int previousClose = kData[start - 1][4];
                  int lastClose = kData[end][4];
                  this.values[11] = PriceFormat.formatChangeRatio(lastClose, previousClose);
                  this.colors[11] = PriceFormat.compareColor(lastClose, previousClose);
               } else {
                  int firstOpen = kData[0][1];
                  int lastClose = kData[end][4];
                  this.values[11] = PriceFormat.formatChangeRatio(lastClose, firstOpen);
                  this.colors[11] = PriceFormat.compareColor(lastClose, firstOpen);
               }
            } else {
               // Otherwise values[11] is the summed amount. For stocks that are not self-defined
               // indexes, four zeros are appended to the decimal string before formatting, which
               // scales it by 10000 as text: 12 becomes "120000". A zero sum shows "--".
               if(amountSum != 0L) {
                  if(dataModel.isSelfIndex()) {
                     this.values[11] = Functions.formatVolume(String.valueOf(amountSum));
                  } else {
                     this.values[11] = Functions.formatVolume(String.valueOf(amountSum) + "0000");
                  }
               } else {
                  this.values[11] = "--";
               }

               this.colors[11] = this.valueColor;
            }
         }

         Functions.refreshView(this);
      }
   }

   @Override
   public void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      // Nothing is drawn until setHolder has been called and updatePhaseStats has produced values.
      // Example: width 1080, sidePadding 15, height 300 and gap 6 give halfWidth 540, columnWidth
      // 262 and rowHeight 92 for the three left-half rows.
      StockChartContainer container = this.holder;
      if(container != null && this.values != null) {
         if((this.stockVo = container.getDataModel()) == null) {
            return;
         }

         int width = this.getWidth();
         int height = this.getHeight();
         int halfWidth = width / 2;
         int columnWidth = (halfWidth - this.sidePadding) / 2;
         int rowHeight = (height - this.gap * 4) / 3;
         // The save comes after the early return and is paired with the restore at the end.
         canvas.save();
         // The paint's current typeface is kept for label text, while PaintHelper applies the font
         // used for numbers. The code switches between the two before each kind of text.
         Typeface typeface = this.paint.getTypeface();
         PaintHelper.getInstance().applyFont(this.paint);
         if(this.values[0].length() > 12) {
            // long date-times are drawn over two lines
            int dateSize = (int)(FontScale.getInstance().scaleBase(this.dateTextSize) * 2.0F / 3.0F);
            // The first ten characters go on one line, and the rest, trimmed, goes one text size
            // lower. A values[0] longer than twelve can only come from formatKLineTime, since an
            // int prints at most eleven characters. In that case values[1] is also longer than
            // nine characters, so substring(0, 10) fits.
            String startDate = this.values[0].substring(0, 10);
            String startTime = this.values[0].substring(10).trim();
            float lineHeight = (float)dateSize;
            this.paint.setTextSize(lineHeight);
            this.paint.setColor(this.colors[0]);
            float startX = (float)this.sidePadding;
            // Subtracting the negative ascent puts the top of the text at the gap plus the top
            // padding. The end date uses the same baseline, one column to the right.
            float startY = (float)(this.gap + this.getPaddingTop()) - this.paint.getFontMetrics().ascent;
            canvas.drawText(startDate, startX, startY, this.paint);
            canvas.drawText(startTime, startX, startY + lineHeight, this.paint);
            String endDate = this.values[1].substring(0, 10);
            String endTime = this.values[1].substring(10).trim();
            this.paint.getTextBounds(endDate, 0, endDate.length(), this.textRect);
            this.paint.setColor(this.colors[1]);
            float endX = (float)(this.sidePadding + columnWidth);
            float endY = (float)(this.gap + this.getPaddingTop()) - this.paint.getFontMetrics().ascent;
            canvas.drawText(endDate, endX, endY, this.paint);
            canvas.drawText(endTime, endX, endY + lineHeight, this.paint);
         } else {
            this.paint.setTextSize(FontScale.getInstance().scaleBase(this.dateTextSize));
            String[] texts = this.values;
            this.paint.getTextBounds(texts[0], 0, texts[0].length(), this.textRect);
            this.paint.setColor(this.colors[0]);
            float startX = (float)this.sidePadding;
            float startY = (float)(this.gap + this.getPaddingTop()) - this.paint.getFontMetrics().ascent;
            canvas.drawText(this.values[0], startX, startY, this.paint);
            texts = this.values;
            this.paint.getTextBounds(texts[1], 0, texts[1].length(), this.textRect);
            this.paint.setColor(this.colors[1]);
            float endX = (float)(this.sidePadding + columnWidth);
            float endY = (float)(this.gap + this.getPaddingTop()) - this.paint.getFontMetrics().ascent;
            canvas.drawText(this.values[1], endX, endY, this.paint);
         }

         this.paint.setTextSize(FontScale.getInstance().scaleBase(this.dateTextSize));
         String[] texts = this.values;
         this.paint.getTextBounds(texts[2], 0, texts[2].length(), this.textRect);
         this.paint.setColor(this.colors[2]);
         float priceX = (float)this.sidePadding;
         // Prices sit in the second row: past a gap, the first row and another gap, with the text
         // height centred in rowHeight. Example: gap 6, rowHeight 92, text height 30 and no
         // padding give a text top at 12 + 92 + 31 = 135.
         float priceY = (float)(this.gap * 2 + rowHeight + this.getPaddingTop() + (rowHeight - this.textRect.height()) / 2) - this.paint.getFontMetrics().ascent;
         canvas.drawText(this.values[2], priceX, priceY, this.paint);
         texts = this.values;
         this.paint.getTextBounds(texts[3], 0, texts[3].length(), this.textRect);
         this.paint.setColor(this.colors[3]);
         priceX = (float)(this.sidePadding + columnWidth);
         priceY = (float)(this.gap * 2 + rowHeight + this.getPaddingTop() + (rowHeight - this.textRect.height()) / 2) - this.paint.getFontMetrics().ascent;
         canvas.drawText(this.values[3], priceX, priceY, this.paint);
         // The change-row label strings are drawn in the saved typeface at smallTextSize.
         // getTextBounds measures their four characters, including the trailing space.
         this.paint.setTextSize(FontScale.getInstance().scaleBase(this.smallTextSize));
         this.paint.setTypeface(typeface);
         this.paint.getTextBounds("\u6da8\u8dcc\u989d ", 0, 4, this.textRect);
         this.paint.setColor(this.labelColor);
         float amountLabelX = (float)this.sidePadding;
         // The baseline leaves the text bottom about one gap plus one text height above the view
         // bottom, using the ascent and descent of the current size.
         canvas.drawText("\u6da8\u8dcc\u989d ", amountLabelX, (float)(height - this.gap - this.textRect.height()) - this.paint.getFontMetrics().ascent - this.paint.getFontMetrics().descent, this.paint);
         // The value starts after the label width plus half of smallTextSize. The rate label
         // starts one columnWidth to the right, and its value is offset the same way.
         float amountX = amountLabelX + (float)this.textRect.width() + (float)(this.smallTextSize / 2);
         this.paint.setTextSize(FontScale.getInstance().scaleBase(this.smallTextSize));
         this.paint.getTextBounds("\u6da8\u8dcc\u5e45 ", 0, 4, this.textRect);
         this.paint.setColor(this.labelColor);
         float rateLabelX = (float)(this.sidePadding + columnWidth);
         canvas.drawText("\u6da8\u8dcc\u5e45 ", rateLabelX, (float)(height - this.gap - this.textRect.height()) - this.paint.getFontMetrics().ascent - this.paint.getFontMetrics().descent, this.paint);
         float rateX = rateLabelX + (float)this.textRect.width() + (float)(this.smallTextSize / 2);
         PaintHelper.getInstance().applyFont(this.paint);
         // After this call the paint holds the fitted size, and textRect holds the bounds of
         // values[5]. So changeY is based on the rate text's height, and both change values share
         // one baseline.
         this.fitChangeTextSize(this.smallTextSize * 3, amountX, rateX, columnWidth, rowHeight);
         this.paint.setColor(this.colors[4]);
         float changeY = (float)(height - this.gap - this.textRect.height()) - this.paint.getFontMetrics().ascent - this.paint.getFontMetrics().descent;
         canvas.drawText(this.values[4], amountX, changeY, this.paint);
         this.paint.setColor(this.colors[5]);
         canvas.drawText(this.values[5], rateX, changeY, this.paint);
         // For grid sizing, labels are measured in the saved typeface and values by the sample
         // "123456789.0" in the number font.
         int gridSize = (int)FontScale.getInstance().scaleBase(this.gridTextSize);
         this.paint.setTextSize((float)gridSize);
         this.paint.setTypeface(typeface);
         this.paint.getTextBounds("\u6700\u9ad8", 0, 2, this.measureRect);
         int labelHeight = this.measureRect.height();
         PaintHelper.getInstance().applyFont(this.paint);
         this.paint.getTextBounds("123456789.0", 0, 11, this.measureRect);

         // shrink until two label rows and two value rows fit the view height
         for(int valueHeight = this.measureRect.height(); height - labelHeight * 2 - valueHeight * 2 - this.gap * 5 / 2 < 0; valueHeight = this.measureRect.height()) {
            // The size steps down one pixel per pass. The test uses the same gap * 5 / 2 vertical
            // margin as cellHeight below.
            --gridSize;
            this.paint.setTextSize((float)gridSize);
            this.paint.getTextBounds("\u6700\u9ad8", 0, 2, this.measureRect);
            labelHeight = this.measureRect.height();
            PaintHelper.getInstance().applyFont(this.paint);
            this.paint.getTextBounds("123456789.0", 0, 11, this.measureRect);
         }

         // Example with width 1080, padding 15, height 300 and gap 6: firstX is 555, cellWidth is
         // (540 - 30) / 3 = 170, and cellHeight is (300 - 15) / 4 = 71.
         this.paint.setTextSize((float)gridSize);
         int padding = this.sidePadding;
         float firstX = (float)width / 2.0F + (float)padding;
         int cellWidth = (halfWidth - padding * 2) / 3;
         int cellHeight = (height - this.gap * 5 / 2) / 4;
         int ascent = (int)this.paint.getFontMetrics().ascent;
         if(this.textDrawer == null) {
            this.textDrawer = new KChartPhaseStatsDetailView.FitTextDrawer();
         }

         // Each cell may use cellWidth minus sidePadding, which is 155 pixels in that example,
         // before FitTextDrawer shrinks its text.
         this.textDrawer.setup(gridSize, cellWidth - this.sidePadding, typeface, canvas, this.paint);
         float ascentOffset = (float)ascent;
         // Each column has a label at gap / 2 from the top and its value one cellHeight lower. A
         // second label sits a further cellHeight plus 1.5 gaps lower, with its value one more
         // cellHeight down. With gap 6, ascent -20 and cellHeight 71, the baselines are 23, 94,
         // 174 and 245.
         float labelY = (float)this.gap / 2.0F - ascentOffset;
         // First column: labels[0] over values[6], the highest high, then labels[1] over
         // values[7], the lowest low.
         this.textDrawer.setTextAt(this.labels[0], this.labelColor, firstX, labelY).draw(true);
         float rowStep = (float)cellHeight;
         float valueY = labelY + rowStep;
         this.textDrawer.setTextAt(this.values[6], this.colors[6], firstX, valueY).draw(false);
         float secondLabelY = valueY + rowStep + (float)(this.gap * 3) / 2.0F;
         this.textDrawer.setTextAt(this.labels[1], this.labelColor, firstX, secondLabelY).draw(true);
         this.textDrawer.setTextAt(this.values[7], this.colors[7], firstX, secondLabelY + rowStep).draw(false);
         float columnStep = (float)cellWidth;
         // Second column: values[8], the average close, and values[9], the ratio of volume to
         // float shares.
         float secondX = firstX + columnStep;
         labelY = (float)this.gap / 2.0F - ascentOffset;
         this.textDrawer.setTextAt(this.labels[2], this.labelColor, secondX, labelY).draw(true);
         valueY = labelY + rowStep;
         this.textDrawer.setTextAt(this.values[8], this.colors[8], secondX, valueY).draw(false);
         secondLabelY = valueY + rowStep + (float)(this.gap * 3) / 2.0F;
         this.textDrawer.setTextAt(this.labels[3], this.labelColor, secondX, secondLabelY).draw(true);
         this.textDrawer.setTextAt(this.values[9], this.colors[9], secondX, secondLabelY + rowStep).draw(false);
         // Third column: values[10], the total volume, and values[11], the change ratio or amount
         // chosen in updatePhaseStats.
         float thirdX = secondX + columnStep;
         labelY = (float)this.gap / 2.0F - ascentOffset;
         this.textDrawer.setTextAt(this.labels[4], this.labelColor, thirdX, labelY).draw(true);
         valueY = labelY + rowStep;
         this.textDrawer.setTextAt(this.values[10], this.colors[10], thirdX, valueY).draw(false);
         secondLabelY = valueY + rowStep + (float)(this.gap * 3) / 2.0F;
         this.textDrawer.setTextAt(this.labels[5], this.labelColor, thirdX, secondLabelY).draw(true);
         this.textDrawer.setTextAt(this.values[11], this.colors[11], thirdX, secondLabelY + rowStep).draw(false);
         // Drops the drawer's references to this frame's canvas and paint before the canvas state
         // is restored.
         this.textDrawer.clear();
         canvas.restore();
      }
   }

   @Override
   public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // The height is always exact at the shared top height, and the width follows the parent's
      // spec.
      super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(TextSizeFactoryKt.createTopHeight().getTopHeight(), View.MeasureSpec.EXACTLY));
   }

   /**
    * Must be called before updatePhaseStats, and onDraw returns early until it is.
    */
   public void setHolder(StockChartContainer container) {
      this.holder = container;
   }

   public KChartPhaseStatsDetailView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   /**
    * The default colours equal the non-WHITE set, and changeLookFace then applies the current
    * theme's set. gap and sidePadding are read as pixel offsets, and the text sizes and spacing as
    * pixel sizes.
    */
   public KChartPhaseStatsDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      this.measureRect = new Rect();
      this.textRect = new Rect();
      this.labelColor = -4932146;
      this.valueColor = -14540254;
      this.dateColor = -409087;
      Resources resources = context.getResources();
      this.gap = resources.getDimensionPixelOffset(R.dimen.dip2);
      this.sidePadding = resources.getDimensionPixelOffset(R.dimen.dip5);
      this.dateTextSize = this.getResources().getDimensionPixelSize(R.dimen.font12);
      this.itemSpacing = resources.getDimensionPixelSize(R.dimen.dip15);
      this.smallTextSize = this.getResources().getDimensionPixelSize(R.dimen.font9);
      this.gridTextSize = this.getResources().getDimensionPixelSize(R.dimen.font13);
      this.changeLookFace(ThemeManager.getInstance().getLookFace());
   }

   // Draws a single text shrunk to the cell width.
   public static class FitTextDrawer {
      /**
       * Set by setup once per frame and restored on the paint after every draw, so each cell
       * starts from the same size.
       */
      public int textSize;
      public int maxWidth;
      public Typeface typeface;
      public Canvas canvas;
      public Paint paint;
      /**
       * Per-cell state set by setTextAt, which returns the drawer so that draw can be chained.
       */
      public String text;
      public int color;
      public float x;
      public float y;

      public FitTextDrawer() {}

      /**
       * Clears the references, not the numbers, so the drawer holds no canvas or paint between
       * frames. setup must run again before the next draw.
       */
      public void clear() {
         this.canvas = null;
         this.paint = null;
         this.text = null;
         this.typeface = null;
      }

      /**
       * Labels use the stored typeface and lose a colon through stripColon, while values use
       * PaintHelper's font. The size then drops one step at a time until measureText fits
       * maxWidth. Afterwards the size and typeface are reset on the shared paint, so the next cell
       * starts fresh.
       */
      public void draw(boolean isLabel) {
         this.paint.setColor(this.color);
         this.paint.setTextSize((float)this.textSize);
         if(isLabel) {
            this.paint.setTypeface(this.typeface);
            this.text = TwoColumnTextPainter.stripColon(this.text);
         } else {
            PaintHelper.getInstance().applyFont(this.paint);
         }

         // Heights before and after shrinking. Example: 30 pixels at full size and 24 after
         // shrinking lift the baseline by 3.
         int fullHeight = CanvasUtils.measureText(this.paint, this.text).height();
         int size = this.textSize;

         while(this.paint.measureText(this.text) > (float)this.maxWidth) {
            --size;
            this.paint.setTextSize((float)size);
         }

         int fittedHeight = CanvasUtils.measureText(this.paint, this.text).height();
         // keep shrunk text vertically centred on the original line
         this.canvas.drawText(this.text, this.x, this.y - (float)(fullHeight - fittedHeight) / 2.0F, this.paint);
         this.paint.setTextSize((float)this.textSize);
         this.paint.setTypeface(this.typeface);
      }

      /**
       * Binds the shared canvas and paint for one frame. onDraw calls it once before any
       * setTextAt.
       */
      public void setup(int textSize, int maxWidth, Typeface typeface, Canvas canvas, Paint paint) {
         this.textSize = textSize;
         this.maxWidth = maxWidth;
         this.typeface = typeface;
         this.canvas = canvas;
         this.paint = paint;
      }

      public KChartPhaseStatsDetailView.FitTextDrawer setTextAt(String text, int color, float x, float y) {
         this.text = text;
         this.color = color;
         this.x = x;
         this.y = y;
         return this;
      }
   }
}
