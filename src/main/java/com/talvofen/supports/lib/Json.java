/*
 * Converts between Java objects, Jackson trees and JSON text through one static ObjectMapper, so
 * every caller shares its settings. Checked IOExceptions from conversion and reading are rethrown
 * as UncheckedIOException, so callers need no throws clause.
 */
package com.talvofen.supports.lib;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * JSON reading and writing on one shared Jackson mapper.
 */
public class Json {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    public static JsonNode toJson(Object value) {
        return MAPPER.valueToTree(value);
    }

    public static <T> T fromJson(JsonNode node, Class<T> type) {
        try {
            return MAPPER.treeToValue(node, type);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static JsonNode parse(String text) {
        try {
            return MAPPER.readTree(text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static JsonNode parse(InputStream in) {
        try {
            return MAPPER.readTree(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static String stringify(JsonNode node) {
        // JsonNode.toString renders the tree as compact JSON text.
        return node.toString();
    }
}
