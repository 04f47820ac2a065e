/*
 * Groups an ad's data into parts, each created together with the AdInfo, so chained reads such as
 * adInfo.liveInfo.liveStatus do not meet a null part unless one is replaced by null.
 */
package com.kwad.sdk.core.response.model;

/** The ad's texts, its advertiser, live stream and product. */
public class AdInfo {

    public AdBaseInfo adBaseInfo = new AdBaseInfo();
    public AdvertiserInfo advertiserInfo = new AdvertiserInfo();
    public LiveInfo liveInfo = new LiveInfo();
    public AdProductInfo adProductInfo = new AdProductInfo();

    /**
     * Its strings start as null until the ad fills them.
     */
    public static class AdBaseInfo {
        public String adDescription;
        public String adActionDescription;
        public String adSourceDescription;
        public String adSourceLogoUrl;
        public String landingPageUrl;
    }

    public static class AdvertiserInfo {
        public String authorName;
        public String authorIconUrl;
        public String authorStatusText;
    }

    public static class LiveInfo {
        /** 1 while the author is living. */
        public int liveStatus;
        public int liveType;
    }
}
