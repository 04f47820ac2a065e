package com.kwad.sdk.core.response.model;

/** A coupon offered with the product. */
public class CouponInfo {

    public String displayName;

    public String getDisplayName() {
        return displayName;
    }
}
