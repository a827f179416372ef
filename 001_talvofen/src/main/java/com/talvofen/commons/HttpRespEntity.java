package com.talvofen.commons;

import java.nio.charset.StandardCharsets;

/**
 * The status and body of an HTTP answer.
 */
public class HttpRespEntity {

    private final int status;

    private final byte[] body;

    public HttpRespEntity(int status, byte[] body) {
        this.status = status;
        this.body = body;
    }

    public int getStatus() {
        return status;
    }

    public String toStr() {
        return new String(body, StandardCharsets.UTF_8);
    }
}
