/*
 * Null-safe emptiness check; whitespace-only text counts as not empty.
 */
package com.kwad.sdk.utils;

public final class StringUtils {

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
