/*
 * Interface with no methods; DownloadRefreshController only stores an instance of it through
 * setCallback.
 */
package com.lorrilor.itools.ui.adapter;

public interface RefreshCallback {
}
