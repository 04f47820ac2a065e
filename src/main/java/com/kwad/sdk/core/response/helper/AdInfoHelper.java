/*
 * Reads single fields out of an ad's nested parts, so callers need not know where each one lives.
 * None of these checks for null: they rely on AdInfo creating its parts up front.
 */
package com.kwad.sdk.core.response.helper;

import com.kwad.sdk.core.response.model.AdInfo;

public final class AdInfoHelper {

    public static String getAuthorName(AdInfo adInfo) {
        return adInfo.advertiserInfo.authorName;
    }

    public static String getAuthorIconUrl(AdInfo adInfo) {
        return adInfo.advertiserInfo.authorIconUrl;
    }

    public static String getAuthorStatusText(AdInfo adInfo) {
        return adInfo.advertiserInfo.authorStatusText;
    }

    public static int getLiveType(AdInfo adInfo) {
        return adInfo.liveInfo.liveType;
    }

    /**
     * Only a status of exactly 1 counts as living; 0 and any other value do not.
     */
    public static boolean isLiving(AdInfo adInfo) {
        return adInfo.liveInfo.liveStatus == 1;
    }

    public static String getActionText(AdInfo adInfo) {
        return adInfo.adBaseInfo.adActionDescription;
    }
}
