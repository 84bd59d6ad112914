/*
 * Single-method contract for anything that reports a number of pages.
 */
package com.selvobex.widget;

public interface PageCounter {
    public abstract int getPageCount();
}
