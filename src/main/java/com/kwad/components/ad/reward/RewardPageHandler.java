package com.kwad.components.ad.reward;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.kwad.sdk.core.report.AdReportManager;
import com.kwad.sdk.core.report.ReportParams;
import com.kwad.sdk.core.response.helper.AdTemplateHelper;
import com.kwad.sdk.core.response.model.AdTemplate;

/** The reward page's state and click handling that its cards share. */
public class RewardPageHandler {

    private final AdTemplate adTemplate;
    /** The page clears it when the reward is earned. */
    public boolean rewardPending = true;

    public RewardPageHandler(AdTemplate adTemplate) {
        this.adTemplate = adTemplate;
    }

    public void handleClick(Context context, int itemClickType, int area) {
        handleClickWithReport(context, itemClickType, area, 0L, new ReportParams());
    }

    /** Reports the click with the ad, then opens the ad's landing page when it has one. */
    public void handleClickWithReport(Context context, int itemClickType, int area, long duration, ReportParams params) {
        params.itemClickType = itemClickType;
        params.area = area;
        params.duration = duration;
        AdReportManager.reportAdClick(adTemplate, params);
        String url = AdTemplateHelper.getAdInfo(adTemplate).adBaseInfo.landingPageUrl;
        if (!TextUtils.isEmpty(url)) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
