package com.kwad.sdk.core.report;

import com.kwad.sdk.core.response.model.AdTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad server's click report: prints one line a click and keeps its params in
 * {@link #reports}, which tests read.
 */
public final class AdReportManager {

    public static final List<ReportParams> reports = new ArrayList<>();

    public static void reportAdClick(AdTemplate adTemplate, ReportParams params) {
        reports.add(params);
        System.out.println("report click: itemClickType=" + params.itemClickType + " area=" + params.area
                + " clickType=" + params.clickType + " duration=" + params.duration);
    }
}
