/*
 * A progress bar that starts full (100 of 100) and paints a fixed white label, centered in the
 * view, after the bar itself is drawn.
 */
package com.lorrilor.itools.light;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class TextProgressBar extends ProgressBar
{
	private String text;  
	private Paint textPaint;  
	private Rect textBounds;
	
	public TextProgressBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);	
		text="下载";
		textBounds = new Rect();  
		
		textPaint=new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(24);
		textPaint.setTextAlign(Paint.Align.CENTER);
		
		setMax(100);
	    setProgress(100);
	}
	
	@Override
	protected synchronized void onDraw(Canvas canvas) {
	    super.onDraw(canvas);  
		
		textPaint.getTextBounds(text, 0, text.length(), textBounds);  
	    
		int x = getWidth()/2;
        // Subtracting the text bounds' centerY puts the glyphs' middle at the vertical center;
        // e.g. height 40 with bounds top -18 and bottom 2 gives centerY -8 and a baseline y of 28.
        int y = getHeight()/2 - textBounds.centerY();
        canvas.drawText(text, x, y, textPaint);
	}
	
}
