package com.lorrilor.itools.markets;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.light.ToastUtils;

/**
 * Wraps a cause with a one-byte code. getCode widens it to int, so negative bytes stay negative.
 */
public final class CodedException extends Exception {

    public CodedException(byte code, Exception e) {
        super(e);
        this.code = code;
        this.flag = 0;
    }

    public final int getCode() {
        return code;
    }

    /**
     * Tells the user the error by a toast, on the UI thread: code 3 is a request that got no
     * answer, any other code an answer that could not be read.
     */
    public final void handle() {
        ToastUtils.show(AppContext.getInstance(), code == 3 ? R.string.no_net_connect
                : R.string.loading_error_click_refresh);
    }

	private byte code;
	
	private int flag;
	
}
