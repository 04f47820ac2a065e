/*
 * Inflates the author badge layout into this frame and keeps a handle to each part in a public
 * field, which callers set directly. Posting a message with what 1 to messageHandler starts the
 * three rings scaling on the main thread, each one 200 ms after the one inside it, and they keep
 * pulsing until their animation is cleared. applyStyle only tints the drawable the caller passes,
 * using the style's main colour.
 */
package com.kwad.components.ad.reward.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.components.core.widget.ThemeStyle;
import com.lemon.utils.ResUtils;

/** The live author's avatar inside pulsing rings, with the live status and follow marks under it. */
public class KsAuthorIconView extends FrameLayout {

    /**
     * Each handle is null when the inflated layout has no view with the matching id, since
     * findViewById returns null then.
     */
    public ImageView authorIcon;
    public TextView liveStatusText;
    public ImageView followIcon;
    public TextView followText;
    public ImageView livingIcon;
    public ImageView arrowIcon;
    public ImageView shopIcon;
    public View innerRingView;
    public View middleRingView;
    public View outerRingView;
    public View backgroundView;

    /** Message 1 starts the rings' pulse. */
    public final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Any other message code is ignored; the handler is bound to the main looper, so the
            // animations start on the UI thread whichever thread sent the message.
            if (msg.what == 1) {
                // With offsets 0, 200 and 400 ms and 800 ms per scale pass, the outer ring runs
                // half a pass behind the inner one.
                pulse(innerRingView, 0L);
                pulse(middleRingView, 200L);
                pulse(outerRingView, 400L);
            }
        }
    };

    public KsAuthorIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as parent attaches the layout's children to this frame, so the
        // lookups below search them.
        LayoutInflater.from(context).inflate(ResUtils.getResourceId("ksad_author_icon|layout"), this);
        authorIcon = findViewById(ResUtils.getResourceId("ksad_author_icon_image|id"));
        liveStatusText = findViewById(ResUtils.getResourceId("ksad_author_live_status|id"));
        followIcon = findViewById(ResUtils.getResourceId("ksad_author_follow_icon|id"));
        followText = findViewById(ResUtils.getResourceId("ksad_author_follow_text|id"));
        livingIcon = findViewById(ResUtils.getResourceId("ksad_author_living_icon|id"));
        arrowIcon = findViewById(ResUtils.getResourceId("ksad_author_arrow_icon|id"));
        shopIcon = findViewById(ResUtils.getResourceId("ksad_author_shop_icon|id"));
        innerRingView = findViewById(ResUtils.getResourceId("ksad_author_inner_ring|id"));
        middleRingView = findViewById(ResUtils.getResourceId("ksad_author_middle_ring|id"));
        outerRingView = findViewById(ResUtils.getResourceId("ksad_author_outer_ring|id"));
        backgroundView = findViewById(ResUtils.getResourceId("ksad_author_background|id"));
    }

    private static void pulse(View ring, long startOffset) {
        // Scales from 100% to 115% on both axes around the view's own centre, pivot 0.5 of its
        // width and height.
        ScaleAnimation animation = new ScaleAnimation(1f, 1.15f, 1f, 1.15f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(800L);
        animation.setStartOffset(startOffset);
        animation.setRepeatCount(Animation.INFINITE);
        // REVERSE with INFINITE makes each cycle grow for 800 ms and then shrink for 800 ms,
        // instead of snapping back to full size.
        animation.setRepeatMode(Animation.REVERSE);
        ring.startAnimation(animation);
    }

    public void applyStyle(ThemeStyle style, Drawable drawable) {
        // The view itself is not touched, so the caller must put the drawable where it is shown.
        drawable.setTint(style.mainColor);
    }
}
