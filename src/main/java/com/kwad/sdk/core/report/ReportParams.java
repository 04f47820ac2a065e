package com.kwad.sdk.core.report;

/** What a click report tells the ad server. */
public class ReportParams {

    public int clickType;
    public int itemClickType;
    public int area;
    public long duration;

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }
}
