package com.kwad.sdk.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.style.ImageSpan;

/** The ad source's logo drawn inline at the end of a text. */
public class LogoImageSpan extends ImageSpan {

    public LogoImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }
}
