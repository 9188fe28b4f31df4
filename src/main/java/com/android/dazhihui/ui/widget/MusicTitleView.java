/*
 * Replaces TextView's own text drawing: onDraw does not call super and paints each laid-out line
 * itself. Every soft-wrapped line except the last is justified by spreading the unused width
 * evenly between its characters. Lines that end in a newline, and the final line, are drawn
 * unchanged. The final baseline is kept in lineY and the width of the last line in lastX, both
 * readable through the getters after a draw.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.dazhihui.util.ChartUtils;

/**
 * 分散对齐绘制文本的TextView，最后一行按默认方式绘制
 */
public class MusicTitleView extends TextView {

	private int lastX = 0;
	private int lineY;
	private int measuredWidth;

	public MusicTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getLastX() {
		return lastX;
	}

	public int getmLineY() {
		return lineY;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {// canvas 传入的为绘制的当前view范围内的画布

		// lineY要进行初始化，因为onDraw方法会被多次调用
		int line = 0;
		TextPaint textPaint = getPaint();
		textPaint.setColor(getCurrentTextColor());
		textPaint.drawableState = getDrawableState();
		measuredWidth = getMeasuredWidth(); // 获取此View的宽度.
		String text = getText().toString(); // 获取将要展示的原封不动的字符串
		lineY = line;

		// The first baseline is placed one text size below the top, and each later line adds
		// textHeight.
		lineY += getTextSize();

		Layout layout = getLayout();// 此处返回可能为null值，此处进行了非空判断处理
		if (layout == null)
			return;

		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// The line pitch scales the rounded font height by the layout's spacing. For example,
		// ascent -28 and descent 7 give 35, and with multiplier 1.2 and add 0 the pitch is 42.
		int textHeight2 = (int) Math.ceil(fm.descent - fm.ascent);// 文本行高(取整)
		// 获取TextView中定义的实际文本行高（包括行间距）
		int textHeight = (int) (textHeight2 * layout.getSpacingMultiplier() + layout
				.getSpacingAdd());
		for (int i = 0; i < layout.getLineCount(); i++) {
			int lineStart = layout.getLineStart(i);// 每行字符串起点
			int lineEnd = layout.getLineEnd(i);// 每行字符串终点
			float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd,
					getPaint());// 实际有效宽度
			String line2 = text.substring(lineStart, lineEnd);
			StaticLayout.getDesiredWidth(" ", getPaint());// 获取单个空格的宽度
			if (i >= layout.getLineCount() - 1) {// 当执行到最后一行是采用系统默认绘制，防止行末的指标名称被进行两散对齐。
				canvas.drawText(line2, 0, lineY, textPaint);
				// lastX is the pixel width of the last line, measured with the same paint that
				// drew it.
				lastX = ChartUtils.getTextWidth(line2, textPaint);
				break;
			}
			// A line ending in '\n' closes a paragraph, so it is drawn at its natural width
			// instead of being justified.
			if (isSoftWrapped(line2)) {
				this.drawLine(canvas, lineStart, line2, width);
			} else {
				canvas.drawText(line2, 0, lineY, textPaint);
			}
			lineY += textHeight;
		}

	}

	/**
	 * A leading two-space ASCII indent, and separately two leading full-width spaces, are drawn at
	 * their natural width and left out of the spreading. The gap is d = (measuredWidth - width) /
	 * (length - 1), where width still covers the whole line. For example, a view 300 px wide, a
	 * 270 px line and 11 characters give 3 px extra after each character.
	 */
	private void drawLine(Canvas canvas, int lineStart, String line, float width) {

		float x = 0;
		float d;

		if (hasIndent(lineStart, line)) {
			canvas.drawText("  ", x, lineY, getPaint());
			x += StaticLayout.getDesiredWidth("  ", getPaint());
			line = line.substring(2);
		}

		int length = line.length();
		int spaceCount = length - 1;// 获取实际字数，因存在单空格2空格及全角分散对齐，故此处取length-1

		int k = 0; // 两个全角的0
		if (line.length() > 2 && line.charAt(0) == '　' && line.charAt(1) == '　') {
			String substring = line.substring(0, 2);
			canvas.drawText(substring, x, lineY, getPaint());
			x += StaticLayout.getDesiredWidth(substring, getPaint());
			k = 2;
		}
		/**
		 * 此处判断之所以为length>2的原因在于，若前两个字符为全角空格的话，那么这一行文本长度<=2 则没有指定必要进行全角空格填充对齐
		 */

		d = (measuredWidth - width) / spaceCount;// getWidth()-width获取当前TextView可容纳区域的实际长度和width，即当前文本实际长度之差，其为两散分布起点长度，
		// 再除以有效分散对齐字数即为实际可填充间距

		for (int i = k; i < line.length(); i++) {// 控制分散对齐的起始初始位置，一般前两个字符若为中文空格则就不参与字符之间的间距填充。
			String c = String.valueOf(line.charAt(i));// 将c转为String
			float cw = StaticLayout.getDesiredWidth(c, getPaint());// 获取字符宽度
			canvas.drawText(c, x, lineY, getPaint());// 绘制字符
			x += cw + d;// 设置字符x起始坐标
		}
	}

	/**
	 * 判断行首是否以两个空格缩进
	 * 
	 * @param start
	 * @param newLine
	 * @return boolean 关于前两字符是否为空格（大部分情况，去除段头对齐符）
	 */
	private boolean hasIndent(int start, String newLine) {
		// An indent is recognised only on lines longer than three characters whose first two
		// characters are ASCII spaces.
		if (newLine.length() > 3 && newLine.charAt(0) == ' '
				&& newLine.charAt(1) == ' ') {
			return true;
		}

		return false;
	}

	/**
	 * Checks whether the line does not end with a line break.
	 * 
	 * @param line
	 * @return boolean
	 */
	private boolean isSoftWrapped(String line) {
		// Empty or null lines count as hard-wrapped, so they are never justified.
		if (line == null || line.length() == 0) {
			return false;
		}

		if (line.charAt(line.length() - 1) != '\n') {
			return true;
		}

		return false;
	}
}
