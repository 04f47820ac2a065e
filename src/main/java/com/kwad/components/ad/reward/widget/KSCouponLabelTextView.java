package com.kwad.components.ad.reward.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** One coupon's label in the order card. */
public class KSCouponLabelTextView extends TextView {

    public KSCouponLabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
