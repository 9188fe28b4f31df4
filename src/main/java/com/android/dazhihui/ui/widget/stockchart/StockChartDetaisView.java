/*
 * Draws a compact quote-detail strip for one security: a grid of label and value pairs on the
 * left, and at the right edge a button background with two stacked characters and an up or down
 * arrow that follows detailPopShow. Each draw pulls the current StockVo from the
 * StockChartContainer given to setHolder, so nothing appears until a holder with a model is set.
 * onDraw chooses a label set and fills the values array by security kind (plate, index, fund, type
 * 3, special types, convertible bond, warrant or the default case) and by ProductMode. That choice
 * also decides between four cells in two columns and six cells in three columns. Colors come from
 * applyLookFace and sizes from the constructor and updateTextSizes; setDataModel,
 * setDetailPopShow, applyLookFace and clearDataModel request a redraw with postInvalidate, which
 * Android allows from any thread.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;

import app.base.core.AppSettings;
import app.core.base.ui.stock.format.StockFormatter;
import app.core.base.util.DetailLabelFiller;
import app.core.base.util.StockTypeUtils;
import app.core.base.util.ValueFormatter;
import app.framework.env.config.ProductMode;

import java.util.Arrays;

/**
 * Custom View with no measuring logic of its own; its layout depends entirely on the size the
 * parent gives it.
 */
public class StockChartDetaisView
extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Resources resources;
    public StockVo dataModel;
    /**
     * Initial label color, replaced by applyLookFace at the end of the constructor.
     */
    public int labelColor = -7829368;
    /**
     * Vertical spacing unit; onDraw uses a quarter of it as the gap between text rows, so 8px
     * gives 2px gaps.
     */
    public int spacing;
    public final Rect textBounds = new Rect();
    /**
     * Six value slots, reset to "--" at the start of every draw so any slot a branch leaves unset
     * shows the placeholder.
     */
    public final String[] values = new String[6];
    public int valueColor;
    /**
     * Chooses the arrow drawn on the button: down while false, up while true.
     */
    public boolean detailPopShow = false;
    /**
     * Source of the model actually drawn; onDraw returns early while it is null.
     */
    public StockChartContainer holder;
    public final Drawable buttonBackground;
    public final Drawable upArrow;
    public final Drawable downArrow;
    /**
     * Working label size for the current draw; it is reset to labelTextSize and may shrink to fit
     * the height.
     */
    public int nameTextSize;
    /**
     * Base size that sets the button's dimensions and the size of its two characters.
     */
    public int fontSize;
    public final int padding;
    public final int leftMargin;
    public final int bigMargin;
    public final int gap;
    /**
     * Label set in use, reassigned on every draw; it may point at one of the shared final arrays
     * below.
     */
    public String[] labels;
    public final String[] indexLabels;
    public final String[] fundLabels;
    public final String[] plateLabels;
    public final String[] hotLabels;
    public final String[] hotLargeLabels;
    public final String[] hkLabels;
    public final String[] hkLargeLabels;
    public final String[] kechuangLabels;
    public final int labelTextSize;
    /**
     * Reloaded from resources each time a convertible bond is drawn, choosing the normal or large
     * array by ProductMode.
     */
    public String[] convertibleBondLabels;

    /**
     * onDraw overwrites this field with the holder's model, so when a holder is set this call
     * mainly schedules a redraw.
     */
    public void setDataModel(StockVo stockVo) {
        this.dataModel = stockVo;
        this.postInvalidate();
    }

    /**
     * Redraws only when the flag really changes, so repeated calls with the same value cost
     * nothing.
     */
    public void setDetailPopShow(boolean bl) {
        if (this.detailPopShow != bl) {
            this.detailPopShow = bl;
            this.postInvalidate();
        }
    }

    public void setHolder(StockChartContainer stockChartContainer) {
        this.holder = stockChartContainer;
    }

    public StockChartDetaisView(Context context) {
        this(context, null, 0);
    }

    public StockChartDetaisView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Loads every drawable, dimension and label array once, so onDraw only selects among prepared
     * resources, apart from the convertible bond labels.
     */
    public StockChartDetaisView(Context context, AttributeSet attributeSet, int n2) {
        super(context, attributeSet, n2);
        this.resources = context.getResources();
        this.resources.getDimensionPixelSize(R.dimen.tlineInc);
        this.resources.getDimensionPixelSize(R.dimen.tlineMin);
        this.padding = this.resources.getDimensionPixelOffset(R.dimen.dip10);
        this.buttonBackground = this.getResources().getDrawable(R.drawable.stockchart_detais_bt_bg);
        this.upArrow = this.getResources().getDrawable(R.drawable.stockchart_detail_up);
        this.downArrow = this.getResources().getDrawable(R.drawable.stockchart_detail_down);
        this.labelTextSize = this.resources.getDimensionPixelSize(R.dimen.subMenuFontWidth);
        this.resources.getDimensionPixelSize(R.dimen.tlinePrice);
        // Large or wide product modes get wider spacing and a bigger base font; updateTextSizes
        // repeats this same choice later.
        if (!ProductMode.current.isLarge() && !ProductMode.current.isWide()) {
            this.spacing = this.resources.getDimensionPixelOffset(R.dimen.dip8);
            this.fontSize = this.resources.getDimensionPixelSize(R.dimen.font10);
        } else {
            this.spacing = this.resources.getDimensionPixelOffset(R.dimen.dip30);
            this.fontSize = this.resources.getDimensionPixelSize(R.dimen.font15);
        }
        this.resources.getStringArray(R.array.minutectrl_label);
        this.resources.getDimensionPixelSize(R.dimen.dip1);
        this.hotLabels = this.resources.getStringArray(R.array.stock_details_array_hot);
        this.hotLargeLabels = this.resources.getStringArray(R.array.stock_details_array_hot_large);
        this.plateLabels = this.resources.getStringArray(R.array.minute_detail_array_plate);
        this.fundLabels = this.resources.getStringArray(R.array.minute_detail_array_fund);
        this.indexLabels = this.resources.getStringArray(R.array.minute_detail_array_index);
        this.labels = this.resources.getStringArray(R.array.stock_details_array);
        this.hkLabels = this.resources.getStringArray(R.array.stock_hk_details_array);
        this.hkLargeLabels = this.resources.getStringArray(R.array.stock_hk_details_array_large);
        this.resources.getStringArray(R.array.stock_hk_stock_details_array);
        this.kechuangLabels = this.resources.getStringArray(R.array.stock_chart_details_top_kechuang);
        this.leftMargin = this.resources.getDimensionPixelSize(R.dimen.dip15);
        this.bigMargin = this.resources.getDimensionPixelSize(R.dimen.dip25);
        this.gap = this.resources.getDimensionPixelSize(R.dimen.dip2);
        // Must run last, after the resources are loaded, because it sets both colors and requests
        // the first redraw.
        this.applyLookFace(AppSettings.getInstance().getLookFace());
    }

    /**
     * LookFace.BLACK gets one value and label color pair; every other look face gets the second
     * pair.
     */
    public void applyLookFace(LookFace lookFace) {
        if (lookFace == LookFace.BLACK) {
            this.valueColor = -4144960;
            this.labelColor = -8222833;
        } else {
            this.valueColor = -14540254;
            this.labelColor = -10066330;
        }
        this.postInvalidate();
    }

    /**
     * Recomputes spacing and fontSize after ProductMode may have changed; it does not redraw, so
     * the new sizes show on the next draw.
     */
    public void updateTextSizes() {
        if (!ProductMode.current.isLarge() && !ProductMode.current.isWide()) {
            this.spacing = this.getResources().getDimensionPixelOffset(R.dimen.dip8);
            this.fontSize = this.getResources().getDimensionPixelSize(R.dimen.font10);
        } else {
            this.spacing = this.getResources().getDimensionPixelOffset(R.dimen.dip30);
            this.fontSize = this.getResources().getDimensionPixelSize(R.dimen.font15);
        }
    }

    /**
     * Keeps everything except the last eight digits, then adds a point and the first two of those
     * dropped digits: "123456789" becomes "1" and then "1.23". The input needs at least eight
     * characters; the caller passes only strings of nine or more.
     */
    public final String insertDecimalPoint(String string) {
        int n2 = string.length();
        StringBuffer stringBuffer = new StringBuffer(string);
        stringBuffer.delete(n2 - 8, n2);
        int n3 = stringBuffer.length();
        return stringBuffer.append(".").append(string.substring(n3, n3 + 2)).toString();
    }

    /**
     * Shortens a digit string by dropping four, eight or twelve trailing digits and adding a unit
     * suffix. It keeps two, one or zero decimals so the result stays short. Inputs shorter than 5
     * or of 15 or more characters are returned unchanged.
     */
    public final String formatAmountUnit(String string) {
        int n2;
        int n3 = string.length();
        StringBuffer stringBuffer = new StringBuffer(string);
        // Five or six digits: drop four and keep two decimals, so "123456" gives "12.34" plus the
        // first suffix.
        if (n3 >= 5 && n3 < 7) {
            stringBuffer.delete(n3 - 4, n3);
            n2 = stringBuffer.length();
            return stringBuffer.append(".").append(string.substring(n2, n2 + 2)) + "\u4e07";
        }
        // Seven digits: drop four and keep one decimal, so "1234567" gives "123.4" plus the first
        // suffix.
        if (n3 >= 7 && n3 < 8) {
            stringBuffer.delete(n3 - 4, n3);
            n2 = stringBuffer.length();
            return stringBuffer.append(".").append(string.charAt(n2)) + "\u4e07";
        }
        // Eight digits: drop four with no decimals, so "12345678" gives "1234" plus the first
        // suffix.
        if (n3 >= 8 && n3 < 9) {
            stringBuffer.delete(n3 - 4, n3);
            n2 = stringBuffer.length();
            return stringBuffer + "\u4e07";
        }
        // Nine or ten digits use the second suffix after dropping eight: "123456789" gives "1.23".
        if (n3 >= 9 && n3 < 11) {
            stringBuffer.delete(n3 - 8, n3);
            n2 = stringBuffer.length();
            return stringBuffer.append(".").append(string.substring(n2, n2 + 2)) + "\u4ebf";
        }
        if (n3 >= 11 && n3 < 12) {
            stringBuffer.delete(n3 - 8, n3);
            n2 = stringBuffer.length();
            return stringBuffer.append(".").append(string.charAt(n2)) + "\u4ebf";
        }
        if (n3 >= 12 && n3 < 13) {
            stringBuffer.delete(n3 - 8, n3);
            return stringBuffer + "\u4ebf";
        }
        // Thirteen or fourteen digits drop twelve and append both suffixes; this is the only
        // branch that writes back into the parameter instead of returning at once.
        if (n3 >= 13 && n3 < 15) {
            stringBuffer.delete(n3 - 12, n3);
            n2 = stringBuffer.length();
            string = stringBuffer.append(".").append(string.substring(n2, n2 + 2)) + "\u4e07\u4ebf";
        }
        return string;
    }

    /**
     * Reads the model, sizes the label text to fit the height, picks labels and values, then draws
     * four rows per column. Data is drawn in two or three columns, set by the cell count n11.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.holder == null) {
            return;
        }
        // Takes the holder's model on every draw, which replaces anything setDataModel or
        // clearDataModel stored.
        this.dataModel = this.holder.getDataModel();
        if (this.dataModel == null) {
            return;
        }
        int n2 = this.getWidth();
        int n3 = this.getHeight();
        int n4;
        // Button geometry from fontSize: with fontSize 30 and gap 6, n5 is 24, the height n6 is
        // 120 + 96/7 = 133 and the width n7 is 60.
        int n5 = this.fontSize - this.gap;
        int n6 = this.fontSize * 4 + n5 * 4 / 7;
        int n7 = this.fontSize * 2;
        this.nameTextSize = this.labelTextSize;
        // Button sits padding pixels from the right edge and is centered vertically in the view.
        this.buttonBackground.setBounds(n2 - this.padding - n7, (n3 - n6) / 2, n2 - this.padding, (n3 + n6) / 2);
        this.buttonBackground.draw(canvas);
        this.paint.setTextSize(this.fontSize);
        this.paint.setColor(-12686651);
        this.paint.setTypeface(Typeface.DEFAULT_BOLD);
        // Top of the button; the two characters are placed half a font and two fonts below it,
        // shifted down by the ascent so these offsets act as text tops.
        int n8 = (n3 - n6) / 2;
        canvas.drawText("\u76d8", n2 - this.padding - n7 / 2 - this.fontSize / 2, this.fontSize / 2 + n8 - this.paint.getFontMetrics().ascent, this.paint);
        canvas.drawText("\u53e3", n2 - this.padding - n7 / 2 - this.fontSize / 2, (float)(n8 + this.fontSize * 2) - this.paint.getFontMetrics().ascent, this.paint);
        // The arrow fills the space below the second character, from 3.5 fonts under the button
        // top to half a font above its bottom, and is n5 wide.
        if (!this.detailPopShow) {
            this.downArrow.setBounds(n2 - this.padding - n7 / 2 - n5 / 2, n8 + this.fontSize * 3 + this.fontSize / 2, n2 - this.padding - n7 / 2 + n5 / 2, (n3 + n6 - this.fontSize) / 2);
            this.downArrow.draw(canvas);
        } else {
            this.upArrow.setBounds(n2 - this.padding - n7 / 2 - n5 / 2, n8 + this.fontSize * 3 + this.fontSize / 2, n2 - this.padding - n7 / 2 + n5 / 2, (n3 + n6 - this.fontSize) / 2);
            this.upArrow.draw(canvas);
        }
        this.paint.setTypeface(Typeface.DEFAULT);
        // Half the spacing; its half again, n14, becomes the row gap further down.
        int n9 = this.spacing / 2;
        this.paint.setTextSize(this.nameTextSize);
        this.paint.getTextBounds("\u6700\u9ad8", 0, 2, this.textBounds);
        int n10 = this.textBounds.height();
        // Shrink the text until four rows fit into the view height
        while (n3 - n10 * 4 - n9 * 5 / 2 < 0 && this.nameTextSize > 1) {
            --this.nameTextSize;
            this.paint.setTextSize(this.nameTextSize);
            this.paint.getTextBounds("\u6700\u9ad8", 0, 2, this.textBounds);
            n10 = this.textBounds.height();
        }
        // The text measured by the fit loop is the same sample as the first label row, so
        // textBounds now holds the row height reused by all later rows.
        this.paint.setTextSize(this.nameTextSize);
        // Placeholder for every slot, including the two extra slots in four-cell layouts, so old
        // values never carry over between draws.
        Arrays.fill(this.values, "--");
        String string = ValueFormatter.format(this.dataModel.getCirculationValue02());
        String string2 = ValueFormatter.format(this.dataModel.getTotalMarketValue02());
        String string3 = this.dataModel.getTotalMarketValue();
        String string4 = this.dataModel.getCirculationValue();
        // Index types replace the plain total and circulation strings with versions scaled by
        // length. Nine or more digits go through insertDecimalPoint with both suffixes, and five
        // or more through formatHundredMillion. "0" and null become "--"; shorter values just get
        // the first suffix.
        if (StockTypeUtils.isIndexType(this.dataModel.getType(), this.dataModel.getMarketType())) {
            if (string2 != null) {
                string3 = string2.length() >= 9 ? this.insertDecimalPoint(string2) + "\u4e07\u4ebf" : (string2.length() >= 5 ? Functions.formatHundredMillion(string2) + "\u4ebf" : (!string2.equals("0") ? string2 + "\u4e07" : "--"));
            } else {
                string3 = "--";
            }
            if (string != null) {
                string4 = string.length() >= 9 ? this.insertDecimalPoint(string) + "\u4e07\u4ebf" : (string.length() >= 5 ? Functions.formatHundredMillion(string) + "\u4ebf" : (!string.equals("0") ? string + "\u4e07" : "--"));
            } else {
                string4 = "--";
            }
        }
        // Cell count: 6 means three columns of two pairs, 4 means two columns; each branch below
        // may lower it.
        int n11 = 6;
        // Plate codes are checked before index and fund types, so a plate code always gets the
        // plate labels whatever its type.
        if (StockTypeUtils.isPlateCode(this.dataModel.getCode())) {
            this.labels = this.plateLabels;
            this.values[0] = ValueFormatter.formatPrice(this.dataModel.getmOp(), this.dataModel.getmDecimalLen());
            this.values[1] = ValueFormatter.formatPrice(this.dataModel.getCp(), this.dataModel.getmDecimalLen());
            // Total amount is multiplied by 10000 before formatAmountUnit, so its digit count, and
            // with it the chosen unit branch, grows by four.
            this.values[2] = this.formatAmountUnit(ValueFormatter.format(ValueFormatter.toNumber(this.dataModel.getmTotalAmount()) * 10000L));
            this.values[3] = this.formatAmountUnit(ValueFormatter.format(this.dataModel.getmVol()));
            n11 = 4;
        } else if (StockTypeUtils.isIndexType(this.dataModel.getType(), this.dataModel.getMarketType())) {
            this.labels = this.indexLabels;
            this.values[0] = this.formatAmountUnit(ValueFormatter.format(ValueFormatter.toNumber(this.dataModel.getmTotalAmount()) * 10000L));
            this.values[1] = this.formatAmountUnit(ValueFormatter.format(this.dataModel.getmVol()));
            this.values[2] = string3;
            this.values[3] = string4;
            n11 = 4;
        } else if (StockTypeUtils.isFundType(this.dataModel.getType()) && this.dataModel.getType() != 10 && this.dataModel.getType() != 42 && this.dataModel.getType() != 11 && this.dataModel.getType() != 2) {
            this.labels = this.fundLabels;
            this.values[0] = ValueFormatter.formatAmount(this.dataModel.getmTotalAmount()) + "\u4e07";
            this.values[1] = this.dataModel.getApi2994Data().hideProfit;
            this.values[2] = this.dataModel.getApi2994Data().premiumPrice + "%";
            this.values[3] = this.dataModel.getApi2994Data().priceLeverage;
            n11 = 4;
        } else {
            long n12;
            // Type 3 builds its labels inline. Warrants get an interest-and-term set, other type 3
            // securities a price set; large or wide modes keep only four of the six cells.
            if (this.dataModel.getType() == 3) {
                if (StockTypeUtils.isWarrant(this.dataModel)) {
                    if (ProductMode.current.isLarge() || ProductMode.current.isWide()) {
                        this.labels = new String[]{"\u6700\u9ad8", "\u5229\u7387", "\u671f\u9650", "\u4f59\u989d"};
                        n11 = 4;
                    } else {
                        this.labels = new String[]{"\u6700\u9ad8", "\u5229\u7387", "\u671f\u9650", "\u4eca\u5f00", "\u6700\u4f4e", "\u4f59\u989d"};
                        n11 = 6;
                    }
                } else if (ProductMode.current.isLarge() || ProductMode.current.isWide()) {
                    this.labels = new String[]{"\u6700\u9ad8", "\u6628\u6536", "\u9762\u989d", "\u6362\u624b"};
                    n11 = 4;
                } else {
                    this.labels = new String[]{"\u6700\u9ad8", "\u6700\u4f4e", "\u4eca\u5f00", "\u6628\u6536", "\u9762\u989d", "\u6362\u624b"};
                    n11 = 6;
                }
                // DetailLabelFiller receives the chosen labels and the shared values array, so the
                // label order decides which value lands in each slot.
                DetailLabelFiller.fill(this.dataModel, this.labels, this.values);
            } else if (StockTypeUtils.isSpecialType(this.dataModel.getType(), this.dataModel.getMarketType()) || this.dataModel.getType() == 10 || this.dataModel.getType() == 42 || this.dataModel.getType() == 11 || this.dataModel.getType() == 2) {
                if (ProductMode.current.isLarge() || ProductMode.current.isWide()) {
                    this.labels = this.hotLargeLabels;
                    this.values[0] = StockFormatter.formatValue(this.dataModel.getmUp(), this.dataModel.getmDecimalLen());
                    this.values[1] = StockFormatter.formatValue(this.dataModel.getmDp(), this.dataModel.getmDecimalLen());
                    this.values[2] = "--";
                    // Without mData2939 the percentage slot keeps "--", and in this large layout
                    // the market value slot also stays "--".
                    if (this.dataModel.getmData2939() != null) {
                        n12 = StockFormatter.parseVolume(this.dataModel.getmData2939()[6]);
                        // formatPercent gets the volume plus the parsed element and that element
                        // alone, so the figure depends on both.
                        this.values[2] = StockFormatter.formatPercent(this.dataModel.getmVol() + n12, StockFormatter.parseVolume(this.dataModel.getmData2939()[6]));
                        this.values[3] = this.dataModel.getTotalMarketValue();
                    }
                    n11 = 4;
                } else if (!StockTypeUtils.isKechuang(this.dataModel.getStockExtendedStatus()) && !this.dataModel.isKStock) {
                    this.labels = this.hotLabels;
                    this.values[0] = StockFormatter.formatValue(this.dataModel.getmUp(), this.dataModel.getmDecimalLen());
                    this.values[1] = StockFormatter.formatValue(this.dataModel.getmDp(), this.dataModel.getmDecimalLen());
                    this.values[2] = this.dataModel.getTotalMarketValue();
                    this.values[3] = "--";
                    if (this.dataModel.getmData2939() != null) {
                        n12 = StockFormatter.parseVolume(this.dataModel.getmData2939()[6]);
                        this.values[3] = StockFormatter.formatPercent(this.dataModel.getmVol() + n12, StockFormatter.parseVolume(this.dataModel.getmData2939()[6]));
                    }
                    String string5 = ValueFormatter.format(this.dataModel.getmVol());
                    // Volumes of five or more characters go through formatHundredMillion and get
                    // the first suffix; shorter ones are shown as they are.
                    string5 = string5.length() >= 5 ? Functions.formatHundredMillion(string5) + "\u4e07" : string5;
                    this.values[4] = string5;
                    this.values[5] = StockFormatter.formatValue(this.dataModel.getmLb(), 2);
                } else {
                    // n11 stays at its default of 6 here, so all three columns are drawn for
                    // kechuang labels.
                    this.labels = this.kechuangLabels;
                    DetailLabelFiller.fill(this.dataModel, this.labels, this.values);
                }
            } else if (StockTypeUtils.isConvertibleBond(this.dataModel)) {
                if (!ProductMode.current.isLarge() && !ProductMode.current.isWide()) {
                    this.convertibleBondLabels = this.resources.getStringArray(R.array.stock_chart_details_top_convertible_bond_normal);
                    n11 = 6;
                } else {
                    this.convertibleBondLabels = this.resources.getStringArray(R.array.stock_chart_details_top_convertible_bond_large);
                    n11 = 4;
                }
                this.labels = this.convertibleBondLabels;
                DetailLabelFiller.fill(this.dataModel, this.labels, this.values);
            } else if (StockTypeUtils.isWarrant(this.dataModel)) {
                this.labels = new String[]{"\u6700\u9ad8", "\u5229\u7387", "\u671f\u9650", "\u4eca\u5f00", "\u6700\u4f4e", "\u4f59\u989d"};
                DetailLabelFiller.fill(this.dataModel, this.labels, this.values);
                n11 = 6;
            } else if (ProductMode.current.isLarge() || ProductMode.current.isWide()) {
                this.labels = this.hkLargeLabels;
                this.values[0] = StockFormatter.formatValue(this.dataModel.getmUp(), this.dataModel.getmDecimalLen());
                this.values[1] = StockFormatter.formatValue(this.dataModel.getmDp(), this.dataModel.getmDecimalLen());
                this.values[2] = StockFormatter.formatValue(this.dataModel.getmOp(), this.dataModel.getmDecimalLen());
                this.values[3] = StockFormatter.formatValue(this.dataModel.getCp(), this.dataModel.getmDecimalLen());
                n11 = 4;
            } else {
                this.labels = this.hkLabels;
                this.values[0] = StockFormatter.formatValue(this.dataModel.getmUp(), this.dataModel.getmDecimalLen());
                this.values[1] = StockFormatter.formatValue(this.dataModel.getmDp(), this.dataModel.getmDecimalLen());
                this.values[2] = StockFormatter.formatValue(this.dataModel.getmOp(), this.dataModel.getmDecimalLen());
                this.values[3] = StockFormatter.formatValue(this.dataModel.getCp(), this.dataModel.getmDecimalLen());
                this.values[4] = StockFormatter.formatValue(this.dataModel.getmJj(), this.dataModel.getmDecimalLen());
                // Change is computed from mUp minus mDp and passed with cp to formatChange.
                this.values[5] = StockFormatter.formatChange(this.dataModel.getmUp() - this.dataModel.getmDp(), this.dataModel.getCp());
            }
        }
        // Only when bit 34 of the extended status is clear
        if ((this.dataModel.getStockExtendedStatus() >> 34 & 1L) == 0L) {
            if (!StockTypeUtils.isSuspended(this.dataModel)) {
                // The array passed is the same one held in labels, possibly a shared final array,
                // so anything fillExtra writes into it stays there for later draws.
                Functions.fillExtra(this.labels, this.dataModel);
            }
        }
        // Column width is the space left of the button divided by the column count. With width
        // 1000, padding 30, n7 60 and leftMargin 45, six cells give 835 / 3 = 278.
        n10 = (n2 - this.padding * 2 - n7 - this.leftMargin) / (n11 / 2);
        // Labels and values are drawn at this fixed dimension size, while row steps still use the
        // textBounds height measured at nameTextSize.
        if (!ProductMode.current.isLarge() && !ProductMode.current.isWide()) {
            this.paint.setTextSize(this.getResources().getDimensionPixelSize(R.dimen.font_smallest));
        } else {
            this.paint.setTextSize(this.getResources().getDimensionPixelSize(R.dimen.font_medium));
        }
        this.paint.setColor(this.labelColor);
        // Ascent is negative, so subtracting it in n13 turns the first baseline into a text top
        // offset by n14.
        n4 = (int)this.paint.getFontMetrics().ascent;
        int n14 = n9 / 2;
        // n13 is the first-row baseline shared by every column; n15 adds one gap and is the base
        // for each column's first value row.
        int n13 = n14 + 0 - n4;
        canvas.drawText(this.labels[0], this.leftMargin, n13, this.paint);
        int n15 = n13 + n14;
        // Each following row adds one measured text height; the label-to-value steps after it also
        // add the n14 gap.
        n4 = this.textBounds.height() + n15;
        this.paint.setColor(this.valueColor);
        canvas.drawText(this.values[0], this.leftMargin, n4, this.paint);
        n4 += n14 + this.textBounds.height();
        this.paint.setColor(this.labelColor);
        canvas.drawText(this.labels[1], this.leftMargin, n4, this.paint);
        n4 += n14 + this.textBounds.height();
        this.paint.setColor(this.valueColor);
        canvas.drawText(this.values[1], this.leftMargin, n4, this.paint);
        // Second column starts one column width to the right of leftMargin; the third adds
        // another.
        int n16 = this.leftMargin + n10;
        this.paint.setColor(this.labelColor);
        canvas.drawText(this.labels[2], n16, n13, this.paint);
        n4 = this.textBounds.height() + n15;
        this.paint.setColor(this.valueColor);
        canvas.drawText(this.values[2], n16, n4, this.paint);
        n4 += n14 + this.textBounds.height();
        this.paint.setColor(this.labelColor);
        canvas.drawText(this.labels[3], n16, n4, this.paint);
        n4 += n14 + this.textBounds.height();
        this.paint.setColor(this.valueColor);
        canvas.drawText(this.values[3], n16, n4, this.paint);
        // Four-cell layouts stop after two columns, so values[4] and values[5] are not drawn.
        if (n11 == 4) {
            return;
        }
        int n17 = n16 + n10;
        this.paint.setColor(this.labelColor);
        canvas.drawText(this.labels[4], n17, n13, this.paint);
        n4 = n15 + this.textBounds.height();
        this.paint.setColor(this.valueColor);
        canvas.drawText(this.values[4], n17, n4, this.paint);
        n4 += n14 + this.textBounds.height();
        this.paint.setColor(this.labelColor);
        canvas.drawText(this.labels[5], n17, n4, this.paint);
        n4 += n14 + this.textBounds.height();
        this.paint.setColor(this.valueColor);
        canvas.drawText(this.values[5], n17, n4, this.paint);
    }

    /**
     * Clears the stored model and redraws; onDraw reads the model again from the holder when one
     * is set.
     */
    public void clearDataModel() {
        this.dataModel = null;
        this.postInvalidate();
    }
}
