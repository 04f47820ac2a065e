package com.lemon.utils;

/**
 * Stand-in for the host's resource lookup: turns "name|type" into the id that aapt made in
 * com.kwad.sdk.R, or 0 when there is none.
 */
public final class ResUtils {

    public static int getResourceId(String nameAndType) {
        String[] parts = nameAndType.split("\\|");
        try {
            return Class.forName("com.kwad.sdk.R$" + parts[1]).getField(parts[0]).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }
}
