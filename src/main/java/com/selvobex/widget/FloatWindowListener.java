/*
 * Declares no members; DragGestureListener reads one from the window's listener field.
 */
package com.selvobex.widget;

public interface FloatWindowListener {
}
