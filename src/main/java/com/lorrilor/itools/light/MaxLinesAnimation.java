package com.lorrilor.itools.light;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates maxLines between maxLines and fullLineCount over 200 ms.
 */
final class MaxLinesAnimation extends Animation
{
  public MaxLinesAnimation(ExpandableTextView expandableTextView)
  {
    this.textView = expandableTextView;
    // Example: maxLines 3 and fullLineCount 10. Expanded runs from 3 up to 10; otherwise it runs
    // from 10 down to 3.
    if (expandableTextView.expanded)
    {
      this.startLines = expandableTextView.maxLines;
      this.lineDelta = (expandableTextView.fullLineCount - expandableTextView.maxLines);
    }
    else
    {
      this.startLines = expandableTextView.fullLineCount;
      this.lineDelta = (-(expandableTextView.fullLineCount - expandableTextView.maxLines));
    }
    setDuration(200);
    setAnimationListener(new ExpandAnimationListener(expandableTextView));
  }
  
  @Override
  protected final void applyTransformation(float interpolatedTime, Transformation transformation)
  {
    // Rounding keeps every frame at a whole number of lines.
    this.textView.setMaxLines(this.startLines + Math.round(this.lineDelta * interpolatedTime));
  }
  
  final ExpandableTextView textView;
  private final int lineDelta;
  private final int startLines;
}
