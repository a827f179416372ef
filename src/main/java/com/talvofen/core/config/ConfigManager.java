/*
 * Loads application.properties from the classpath once, when the class initializes, and answers
 * lookups in which a JVM system property of the same key wins over the file.
 */
package com.talvofen.core.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The settings of application.properties, loaded once; a system property overrides a key.
 */
public class ConfigManager {

    private static final Properties PROPS = new Properties();

    static {
        try (InputStream in = ConfigManager.class.getClassLoader().getResourceAsStream("application.properties")) {
            // A missing file leaves the settings empty, so lookups fall back to system properties
            // or the default.
            if (in != null) {
                // Read as UTF-8 so non-Latin values survive; loading the raw stream would assume
                // ISO-8859-1.
                PROPS.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            // A read failure breaks class initialization, making the class unusable.
            throw new UncheckedIOException(e);
        }
    }

    public static String getStr(String key) {
        return System.getProperty(key, PROPS.getProperty(key));
    }

    public static String getStr(String key, String defaultValue) {
        String value = getStr(key);
        return value == null ? defaultValue : value;
    }
}
