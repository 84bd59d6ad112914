/*
 * A RotateAnimation that can be frozen in place and continued. While paused, each frame moves the
 * start time forward so the elapsed time stays at the value it had when the pause was first seen,
 * keeping the angle fixed; resume stops the shifting, so the rotation goes on from that angle.
 */
package com.lorrilor.itools.markets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;

public class RingtonRotateAnimation extends RotateAnimation {
	private long pauseOffset = 0;
	private boolean paused = false;

    public final void pause() {
        // Cleared so the next getTransformation call records a fresh offset.
        pauseOffset = 0;
        paused = true;
    }

    public final void resume() {
        paused = false;
    }
    
    /**
     * 从XML属性创建
     * 
     * @param ctx
     * @param attrs
     */
    public RingtonRotateAnimation(Context ctx, AttributeSet attrs) {
    	super(ctx, attrs);
    }
    
    /**
     * 创建一个顺时针绕自身旋转一周的动画
     */
    public RingtonRotateAnimation() {
    	super(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    }
    
    @Override
    public boolean getTransformation(long currentTime, Transformation outTransformation) {
        if (paused && pauseOffset == 0) {
            pauseOffset = currentTime - getStartTime();
        }
        if (paused) {
            // Example: started at 1000 ms, the first paused frame at 1600 ms gives an offset of
            // 600; a frame at 1700 ms then sets the start to 1100, so elapsed is still 600.
            setStartTime(currentTime - pauseOffset);
        }
        return super.getTransformation(currentTime, outTransformation);
    }
	
}
