/*
 * KeyboardView that, after its normal drawing, paints its own background drawable over each key
 * whose first code is 10001. The drawable depends on whether the key is pressed and on its shape:
 * a key wider than it is tall gets the horizontal variant, any other key the vertical one. Each
 * constructor stores the context, which is used to load these drawables.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.android.dazhihui.R;

public class MyKeyboardView extends KeyboardView
{
    public Context context;
	
	public MyKeyboardView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	public MyKeyboardView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}

	public MyKeyboardView(Context context)
	{
		super(context, null);
		this.context = context;
	}
	
	@Override
	public void onDraw(Canvas canvas)
	{
        super.onDraw(canvas);
      
        // This runs on every draw, so a keyboard must be set before the view is first drawn.
        for(Keyboard.Key key : getKeyboard().getKeys())
        {
        	if(key.codes[0] == 10001)
        	{
        		if(key.pressed)
        		{	
        			Drawable d;
        			// A square key, with equal width and height, takes the vertical drawable.
        			if(key.width > key.height)
        				d = context.getResources().getDrawable(R.drawable.key_search_wizard_pressed_h);
        			else
        				d = context.getResources().getDrawable(R.drawable.key_search_wizard_pressed_v);
        			// Bounds add key.gap to the top edge, so the drawable shifts down by the gap
        			// while keeping the key's full width and height.
        			d.setBounds(key.x, key.y + key.gap, key.x + key.width, key.y + key.gap + key.height);
        			d.draw(canvas);
        		}
        		else
        		{	
        			Drawable d;
        			if(key.width > key.height)
        				d = context.getResources().getDrawable(R.drawable.key_search_wizard_normal_h);
        			else
        				d = context.getResources().getDrawable(R.drawable.key_search_wizard_normal_v);
        			d.setBounds(key.x, key.y + key.gap, key.x + key.width, key.y + key.gap + key.height);
        			d.draw(canvas);
        		}
        	}
        }
	}
}
