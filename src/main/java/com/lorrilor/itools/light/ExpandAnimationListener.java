/*
 * Relays the start and end of an ExpandableTextView animation back to that view. It keeps the
 * view's animating flag true while the animation runs. On end it calls the view's collapse or
 * expand finish hook, chosen by the view's expanded flag.
 */
package com.lorrilor.itools.light;

import android.view.animation.Animation;

final class ExpandAnimationListener implements Animation.AnimationListener
{
  ExpandAnimationListener(ExpandableTextView expandableTextView)
  {
    this.textView = expandableTextView;
   
  }
  
  @Override
  public final void onAnimationEnd(Animation animation)
  {
    // The flag is cleared before either finish hook runs, so it is already false inside the hook.
    this.textView.animating = false;
    if (!this.textView.expanded)
    {
      ExpandableTextView.onCollapseFinished(this.textView);
    	return;
    }
    ExpandableTextView.onExpandFinished(this.textView);
  }
  
  @Override
  public final void onAnimationRepeat(Animation animation) {}
  
  @Override
  public final void onAnimationStart(Animation animation)
  {
    this.textView.animating = true;
  }
  
  final ExpandableTextView textView;
}
