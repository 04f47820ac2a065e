package com.kwad.sdk.core.response.model;

import java.util.ArrayList;
import java.util.List;

/** One ad as the ad server sends it. */
public class AdTemplate {

    public List<AdInfo> adInfoList = new ArrayList<>();
}
