/*
 * Draws a drawable inline in text, centred vertically in its line. getSize reserves the drawable's
 * width and reshapes the line's font metrics around the image's half-height. draw then translates
 * the canvas so the drawable sits midway between the line's top and bottom.
 */
package com.android.dazhihui.ui.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenterAlignImageSpan extends ImageSpan {
	public CenterAlignImageSpan(Drawable b) { 
		super(b); 
		} 
	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) { 
		Drawable b = getDrawable();
		canvas.save();
		// 图片在行内垂直居中
		int transY = top + (bottom - top - b.getBounds().bottom) / 2;
		canvas.translate(x,transY);
		b.draw(canvas); 
		canvas.restore(); 
	} 
		
	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) { 
		Drawable b = getDrawable();
		Rect bounds = b.getBounds();
		if (fm != null) { 
			Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
			int fontHeight=fmPaint.bottom-fmPaint.top;
			int halfHeight=(bounds.bottom-bounds.top)/2;
			int ofsy = fontHeight/4;
			// e.g. image height 40 and font height 20 give halfHeight 20 and ofsy 5, so ascent is
			// -25 and descent 15, lifting the image a little above centre.
			fm.top = fm.ascent = -(halfHeight+ofsy);
			fm.bottom = fm.descent = halfHeight-ofsy;
		} 
		return bounds.right; 
	} 
}
