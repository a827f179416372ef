/*
 * Builds the gateway request signature: paraFilter drops blank values and the sign field, then
 * sign sorts the remaining names, joins them as name=value pairs ending with key=<key>, hashes
 * that text with the named digest and returns upper-case hex, or None when the algorithm is
 * unknown.
 */
package com.talvofen.commons;

import com.talvofen.supports.lib.F;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * The gateway's request signature.
 */
public class SignUtils {

    /**
     * The parameters that take part in the sign: not blank, and not the sign itself.
     */
    public static Map<String, String> paraFilter(Map<String, String> params) {
        Map<String, String> result = new HashMap<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // The name test ignores case, so SIGN or Sign are dropped too.
            if (StringUtils.isNotBlank(e.getValue()) && !"sign".equalsIgnoreCase(e.getKey())) {
                result.put(e.getKey(), e.getValue());
            }
        }
        return result;
    }

    /**
     * The digest, upper case, of the sorted parameters joined as k=v&amp;... then &amp;key=appKey.
     */
    public static F.Option<String> sign(String algorithm, String charset, String key, Map<String, String> params) {
        Map<String, String> filtered = paraFilter(params);
        List<String> names = new ArrayList<>(filtered.keySet());
        // String order is case-sensitive, so upper-case names sort first; {b=2, a=1, sign=x} with
        // key K gives a=1&b=2&key=K.
        Collections.sort(names);
        StringBuilder text = new StringBuilder();
        for (String name : names) {
            text.append(name).append('=').append(filtered.get(name)).append('&');
        }
        text.append("key=").append(key);
        try {
            // An unknown charset name throws from Charset.forName instead of yielding None.
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.toString().getBytes(Charset.forName(charset)));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02X gives two upper-case hex digits per byte, so a 16-byte digest becomes 32
                // characters.
                hex.append(String.format("%02X", b));
            }
            return F.Option.Some(hex.toString());
        } catch (NoSuchAlgorithmException e) {
            return F.Option.None();
        }
    }
}
