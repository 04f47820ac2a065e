/*
 * Shows the ad source's logo image beside its description text in a horizontal row, and tells a
 * listener when the logo load ends, whether it succeeded or failed. bindAdTemplate sets the text
 * at once and starts an asynchronous load through KSImageLoader, whose callbacks both lead to
 * onLoadFinish. getLogoBitmap renders any view, this one included, into a bitmap at its natural
 * size, so that it can be placed inside text as an image.
 */
package com.kwad.components.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwad.sdk.core.imageloader.KSImageLoader;
import com.kwad.sdk.core.response.helper.AdTemplateHelper;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** The ad source's logo and text. */
public class KsLogoView extends LinearLayout {

    private ImageView logoIcon;
    private TextView logoText;
    /**
     * Optional, and read only when a load ends, so a listener set after bindAdTemplate is still
     * called if the load has not finished yet.
     */
    private LogoLoadFinishListener logoLoadFinishListener;

    /**
     * For use from code; darkStyle picks dark grey text instead of white.
     */
    public KsLogoView(Context context, boolean darkStyle) {
        super(context);
        init(darkStyle);
    }

    public KsLogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(false);
    }

    /**
     * The children are made in code, the icon added first so it sits left of the text.
     */
    private void init(boolean darkStyle) {
        logoIcon = new ImageView(getContext());
        logoText = new TextView(getContext());
        logoText.setTextColor(darkStyle ? Color.DKGRAY : Color.WHITE);
        addView(logoIcon);
        addView(logoText);
    }

    public void setLogoLoadFinishListener(LogoLoadFinishListener listener) {
        logoLoadFinishListener = listener;
    }

    /**
     * The template must hold at least one AdInfo, since getAdInfo reads index 0 and throws on an
     * empty list.
     */
    public void bindAdTemplate(AdTemplate adTemplate) {
        AdInfo.AdBaseInfo adBaseInfo = AdTemplateHelper.getAdInfo(adTemplate).adBaseInfo;
        logoText.setText(adBaseInfo.adSourceDescription);
        // Success and failure both end in onLoadFinish, so a waiting caller is released either
        // way; a cancelled load calls neither.
        KSImageLoader.loadImage(logoIcon, adBaseInfo.adSourceLogoUrl, adTemplate, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                onLoadFinish();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                onLoadFinish();
            }
        });
    }

    private void onLoadFinish() {
        if (logoLoadFinishListener != null) {
            logoLoadFinishListener.onLoadFinish();
        }
    }

    /** Draws the view at its unconstrained size, so that it can be shown as an image in text. */
    public static Bitmap getLogoBitmap(View view) {
        // UNSPECIFIED with size 0 lets the view take all the room its content asks for.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        // Layout must run before draw, or the children keep zero bounds and nothing is painted.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // createBitmap throws when either measured size is 0, for example for a view with no
        // content.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public interface LogoLoadFinishListener {
        void onLoadFinish();
    }
}
