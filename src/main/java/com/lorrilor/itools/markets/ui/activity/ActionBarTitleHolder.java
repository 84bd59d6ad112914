/*
 * Keeps a title string and an ActionBar in step: the constructor and setTitle both store the title
 * and push it to the bar, so getTitle returns the last title shown.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.support.v7.app.ActionBar;

final class ActionBarTitleHolder {
    private ActionBar actionBar;
    private String title;

    public ActionBarTitleHolder(ActionBar actionBar, String title) {
        this.actionBar = actionBar;
        this.title = title;
        this.actionBar.setTitle(this.title);
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
        this.actionBar.setTitle(this.title);
    }
}
