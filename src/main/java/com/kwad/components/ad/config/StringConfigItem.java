package com.kwad.components.ad.config;

/** A text setting that keeps its default until the config sets it. */
public class StringConfigItem {

    private String value;

    public StringConfigItem(String defaultValue) {
        value = defaultValue;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
