/*
 * Before an ExpandableTextView draws, and while its lineCountMeasured flag is false, stores its
 * full laid-out line count. It then limits the view to maxLines and calls the view's measured and
 * max-lines-applied hooks around that step. Returning true lets the draw go ahead.
 */
package com.lorrilor.itools.light;

import android.view.ViewTreeObserver;

final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
  PreDrawListener(ExpandableTextView expandableTextView)
  {
    this.textView = expandableTextView;
  }
  
  @Override
  public final boolean onPreDraw()
  {
    if (!textView.lineCountMeasured)
    {
      // fullLineCount receives a line count here, not pixels.
      textView.fullLineCount = textView.getLineCount();
      ExpandableTextView.onLineCountMeasured(textView);
      textView.setMaxLines(textView.maxLines);
      ExpandableTextView.onMaxLinesApplied(textView);
    }
    return true;
  }
  
  final ExpandableTextView textView;
}
