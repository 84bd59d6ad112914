package com.lorrilor.itools.markets;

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

	private byte code;
	
	private int flag;
	
}
