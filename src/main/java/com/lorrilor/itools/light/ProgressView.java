/*
 * An ImageView that animates itself as soon as it is built from XML. It loads the progress_anim
 * animation and takes its duration from the frameDuration attribute. A ProgressInterpolator built
 * from frameCount makes the animation move in discrete steps rather than smoothly.
 */
package com.lorrilor.itools.light;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.idreamsky.gamecenter.R;

public class ProgressView extends ImageView {
	/**
	 * Built from code, this view starts no animation, because only the XML constructors call
	 * applyAttributes.
	 */
	public ProgressView(Context context) {
		super(context);
	}

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(attrs);
	}

	public ProgressView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(attrs);
	}

	private void applyAttributes(AttributeSet attributes) {
		TypedArray typedArray = getContext().obtainStyledAttributes(
				attributes, R.styleable.ProgressView);
		// Defaults apply when an attribute is absent: 12 steps over 1000 ms, so each step lasts
		// about 83 ms.
		int steps = typedArray.getInt(R.styleable.ProgressView_frameCount, 12);
		int duration = typedArray.getInt(R.styleable.ProgressView_frameDuration, 1000);
		typedArray.recycle();
		Animation rotateAnim = AnimationUtils.loadAnimation(getContext(),
				R.anim.progress_anim);
		rotateAnim.setDuration(duration);
		rotateAnim.setInterpolator(new ProgressInterpolator(this, steps));
		startAnimation(rotateAnim);
	}
}
