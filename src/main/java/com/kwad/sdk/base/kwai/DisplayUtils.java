/*
 * Converts dp to whole pixels, rounding half up: 3 dp at density 1.5 gives 5.
 */
package com.kwad.sdk.base.kwai;

import android.content.Context;

public final class DisplayUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
