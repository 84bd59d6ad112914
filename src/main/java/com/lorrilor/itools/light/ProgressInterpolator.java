package com.lorrilor.itools.light;

import android.view.animation.Interpolator;

final class ProgressInterpolator implements Interpolator
{
  ProgressInterpolator(ProgressView progressView, int steps)
  {
    this.progressView = progressView;
    this.steps = steps;
  }
  
  // Quantizes the input so the animation advances in discrete steps
  @Override
  public final float getInterpolation(float input)
  {
    // Example: with 12 steps, input 0.49 gives 5/12 and 0.5 gives 6/12. The output holds, then
    // jumps.
    return (float)Math.floor(this.steps * input) / this.steps;
  }
  
  final ProgressView progressView;
  private final int steps;
}
