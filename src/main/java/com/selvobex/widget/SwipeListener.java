/*
 * Declares no members.
 */
package com.selvobex.widget;

public interface SwipeListener {
}
