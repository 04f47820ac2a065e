package com.kwad.components.core.widget;

import android.graphics.Color;

/** The colours a card is drawn in. */
public class ThemeStyle {

    public int textColor = Color.WHITE;
    public int mainColor = 0xFFFE3666;
}
