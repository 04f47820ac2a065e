package com.kwad.components.ad.config;

/** Ad settings that the SDK's config from the ad server sets. */
public final class AdConfigs {

    public static final StringConfigItem orderBuyButtonText = new StringConfigItem("立即购买");
    public static final StringConfigItem orderKwaiLogoUrl = new StringConfigItem("");
}
