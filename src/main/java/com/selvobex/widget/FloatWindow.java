package com.selvobex.widget;

/**
 * A floating window; DragGestureListener reads its listener.
 */
public class FloatWindow {
    FloatWindowListener listener;
}
