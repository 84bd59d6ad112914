/*
 * Animates a view's layout height over 300 ms to slide it open or shut. A view that is GONE or
 * INVISIBLE when the animation is built becomes VISIBLE at height 0 and grows to its layout
 * height. A visible view shrinks to 0 and is then set GONE. measureHeight can first set that
 * layout height from a measurement at full screen width.
 */
package com.lorrilor.itools.light;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class ViewSlideAnimation extends Animation{
	private View view;
	private int originalHeight;
	private int visibility;
        
	public ViewSlideAnimation(View target){
		setDuration(300);
		view = target;
		// The target height is read from the layout params, so they must already hold a pixel
		// value, which measureHeight can supply.
		originalHeight = view.getLayoutParams().height;
		visibility = view.getVisibility();
		if ((visibility == View.GONE) || (visibility == View.INVISIBLE)){
			view.setVisibility(View.VISIBLE);
			view.getLayoutParams().height=0;
		} 
	}

	public static void measureHeight(Activity activity, View view) {  
	
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		int screenWidth = dm.widthPixels;
		// Height is measured with no limit and width fixed at the screen width, so the result is
		// the height the content needs at that width.
		int h = android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED);
		int w = android.view.View.MeasureSpec.makeMeasureSpec(screenWidth,android.view.View.MeasureSpec.EXACTLY);
		view.measure(w, h);
		int height = view.getMeasuredHeight();
		view.getLayoutParams().height=height;
	}
    
	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
		super.applyTransformation(interpolatedTime, transformation);
		if (interpolatedTime < 1.0f) {  
			if ((visibility == View.GONE) || (visibility == View.INVISIBLE)){			
				view.getLayoutParams().height=(int)(originalHeight*interpolatedTime);
			}else{
				// Collapsing shrinks from originalHeight toward 0; e.g. 200 px at time 0.25 gives
				// 200 - 50 = 150.
				view.getLayoutParams().height=originalHeight-(int)(originalHeight*interpolatedTime);
			}
			view.requestLayout();  
		} else {  
			if ((visibility == View.GONE) || (visibility == View.INVISIBLE)){	
				view.getLayoutParams().height=originalHeight;
				view.requestLayout();
			}else{
				view.getLayoutParams().height=0;
				view.setVisibility(View.GONE);
				view.requestLayout();
				// The height is restored after the view is hidden, so it has its full layout
				// height again the next time it is shown.
				view.getLayoutParams().height=originalHeight;
			}
		}  		
	}
}
