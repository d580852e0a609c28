package org.xutils.ex;

/**
 * Stand-in for xUtils' error for an answer that is not 2xx.
 */
public class HttpException extends Exception {
    private final int code;

    public HttpException(int code, String detailMessage) {
        super(code + " " + detailMessage);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
