/*
 * Sends a map of parameters as a UTF-8 URL-encoded form POST and returns the raw response body
 * wrapped in HttpRespEntity, opening and closing a new client for each call.
 */
package com.talvofen.commons;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * HTTP calls to the platform's gateways.
 */
public class HTTP {

    /**
     * Posts the parameters as a UTF-8 form.
     */
    public static HttpRespEntity post(String url, Map<String, String> params) {
        List<NameValuePair> pairs = new ArrayList<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
        }
        HttpPost post = new HttpPost(url);
        // UTF-8 is set so Chinese values are percent-encoded as UTF-8 bytes rather than the
        // entity's ISO-8859-1 default.
        post.setEntity(new UrlEncodedFormEntity(pairs, StandardCharsets.UTF_8));
        // Client and response both close when the block ends, so the body is read fully into bytes
        // first.
        try (CloseableHttpClient client = HttpClients.createDefault();
             CloseableHttpResponse response = client.execute(post)) {
            return new HttpRespEntity(EntityUtils.toByteArray(response.getEntity()));
        } catch (IOException e) {
            // Network failures surface unchecked, so callers need no throws clause.
            throw new UncheckedIOException(e);
        }
    }
}
