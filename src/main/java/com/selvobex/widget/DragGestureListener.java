/*
 * Gesture callbacks for a FloatWindow: double taps and confirmed single taps are reported as
 * handled by returning true, down and single-tap-up return the results of
 * GestureDetector.SimpleOnGestureListener, and long press returns nothing.
 */
package com.selvobex.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class DragGestureListener extends GestureDetector.SimpleOnGestureListener {
    final FloatWindow window;

    DragGestureListener(FloatWindow win) {
        window = win;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        if (window.listener != null) {
            FloatWindowListener listener = window.listener;
        }
        // Returning true tells the detector the double tap was consumed.
        return true;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        if (window.listener != null) {
            FloatWindowListener listener = window.listener;
        }
        // The superclass returns false here.
        return super.onDown(e);
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        if (window.listener != null) {
            FloatWindowListener listener = window.listener;
        }
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        if (window.listener != null) {
            FloatWindowListener listener = window.listener;
        }
        return true;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        if (window.listener != null) {
            FloatWindowListener listener = window.listener;
        }
        return super.onSingleTapUp(e);
    }
}
