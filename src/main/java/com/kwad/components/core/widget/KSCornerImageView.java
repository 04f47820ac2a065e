/*
 * Clips the image to a rounded rectangle with a 4 dp corner radius through the view's outline.
 */
package com.kwad.components.core.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.kwad.sdk.base.kwai.DisplayUtils;

/** An image clipped to rounded corners. */
public class KSCornerImageView extends ImageView {

    public KSCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converted once, at construction; at density 2.0, 4 dp gives 8 px.
        final int radius = DisplayUtils.dip2px(context, 4.0f);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Reads the current width and height on each call rather than keeping them, so the
                // rounded rect follows the view's size.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without this the outline only shapes the shadow; with it, nothing is drawn outside the
        // rounded rect.
        setClipToOutline(true);
    }
}
