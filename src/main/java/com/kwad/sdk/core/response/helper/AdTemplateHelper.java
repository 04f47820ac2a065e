package com.kwad.sdk.core.response.helper;

import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

public final class AdTemplateHelper {

    /** A template carries its ad as the first AdInfo. */
    public static AdInfo getAdInfo(AdTemplate adTemplate) {
        return adTemplate.adInfoList.get(0);
    }
}
