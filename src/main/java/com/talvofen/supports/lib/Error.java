package com.talvofen.supports.lib;

/**
 * A failure answer: a code and its message.
 */
public class Error {

    public final int code;

    public final String message;

    public Error(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * The same code, with the given detail appended to the message.
     */
    public Error after(String detail) {
        return new Error(code, detail == null ? message : message + ":" + detail);
    }

    @Override
    public String toString() {
        return "Error[" + code + "]" + message;
    }
}
