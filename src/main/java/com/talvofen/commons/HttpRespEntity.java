/*
 * Holds a response body as bytes and decodes it as UTF-8 when asked.
 */
package com.talvofen.commons;

import java.nio.charset.StandardCharsets;

/**
 * The body of an HTTP answer.
 */
public class HttpRespEntity {

    private final byte[] body;

    public HttpRespEntity(byte[] body) {
        this.body = body;
    }

    public String toStr() {
        return new String(body, StandardCharsets.UTF_8);
    }
}
