/*
 * Builds the price line in one TextView: the current price after a ¥ sign, then the origin price
 * struck through unless it is hidden or empty.
 */
package com.kwad.components.ad.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/** A product's price, with the origin price struck through after it. */
public class KsPriceView extends TextView {

    public KsPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showPrice(String price, String originPrice, boolean hideOriginPrice) {
        SpannableStringBuilder text = new SpannableStringBuilder("¥" + price);
        if (!hideOriginPrice && !TextUtils.isEmpty(originPrice)) {
            // The + 1 skips the space so that only the origin price is struck: "¥39.9" has length
            // 5, start is 6, and the strike covers "¥59.9" from index 6 to 11.
            int start = text.length() + 1;
            text.append(" ¥").append(originPrice);
            text.setSpan(new StrikethroughSpan(), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
    }
}
