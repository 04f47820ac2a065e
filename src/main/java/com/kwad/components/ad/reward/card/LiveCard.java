/*
 * Builds the live-stream card on the reward page: initView inflates one of two stub layouts by
 * live type and wires click listeners, onInflated resizes and pins the card in landscape, and bind
 * fills the author, status, theme and action text from the ad data. For live type 8 the
 * description is set directly and the visible logo view is shown. For other types an off-screen
 * KsLogoView loads the logo and, once it is done, posts descRunnable, which fits the description
 * plus an inline logo image into the text view's maximum lines. Clicks on each part go to the
 * RewardPageHandler with their own code, and initView must run before bind because bind uses the
 * views it finds.
 */
package com.kwad.components.ad.reward.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kwad.components.ad.reward.RewardPageHandler;
import com.kwad.components.ad.reward.widget.KsAuthorIconView;
import com.kwad.components.core.theme.ThemeUtils;
import com.kwad.components.core.widget.KsLogoView;
import com.kwad.components.core.widget.ThemeStyle;
import com.kwad.sdk.base.kwai.DisplayUtils;
import com.kwad.sdk.core.imageloader.KSImageLoader;
import com.kwad.sdk.core.log.Logger;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.AdTemplateHelper;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.view.LogoImageSpan;
import com.kwad.sdk.utils.ScreenUtils;
import com.lemon.utils.ResUtils;

public final class LiveCard extends BaseStubCard implements View.OnClickListener {

    /**
     * Receives each click from this card through handleClick.
     */
    private RewardPageHandler pageHandler;

    private KsAuthorIconView authorIconView;
    private TextView titleView;
    TextView descView;
    private TextView actionButton;
    private KsLogoView kwaiLogoView;

    /**
     * Description saved by bind for descRunnable, and shown as plain text when building the logo
     * span throws.
     */
    private String description;
    /**
     * Logo view that is never added to the layout here; it only loads the logo bitmap that
     * descRunnable reads.
     */
    private KsLogoView logoView;

    public LiveCard(final RewardPageHandler rewardPageHandler) {
        pageHandler = rewardPageHandler;
    }

    @Override
    protected final void onInflated(boolean inflatedNow) {
        super.onInflated(inflatedNow);
        final Context context = rootView.getContext();
        // In landscape the card gets a fixed width and is pinned bottom-right, with a 20dp bottom
        // margin.
        if (!ScreenUtils.isPortrait(context)) {
            final ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
            layoutParams.width =
                context.getResources().getDimensionPixelSize(
                    ResUtils.getResourceId("ksad_live_subscribe_card_width_horizontal|dimen"));
            rootView.setLayoutParams(layoutParams);
            // The new width is set in every landscape case, but gravity, the margin and the
            // relayout request apply only when the parent uses FrameLayout params.
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) layoutParams;
                frameParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                frameParams.bottomMargin = DisplayUtils.dip2px(context, 20.0f);
                rootView.requestLayout();
            }
        }
    }

    /**
     * Inflates the stub chosen by liveType, where 8 selects the shop stub and any other value the
     * base stub, both into the same root id. When rootView stays null the view fields stay null,
     * and bind and descRunnable use them without checks, so neither may run.
     */
    public final void initView(ViewGroup viewGroup, int liveType) {
        super.inflateStub(viewGroup,
                liveType == 8 ? ResUtils.getResourceId("ksad_reward_origin_live_shop_stub|id")
                        : ResUtils.getResourceId("ksad_reward_origin_live_base_stub|id"),
                ResUtils.getResourceId("ksad_reward_origin_live_root|id"));
        if (rootView != null) {
            authorIconView = rootView.findViewById(ResUtils.getResourceId("ksad_live_author_icon|id"));
            titleView = rootView.findViewById(ResUtils.getResourceId("kwad_actionbar_title|id"));
            descView = rootView.findViewById(ResUtils.getResourceId("kwad_actionbar_des_text|id"));
            actionButton = rootView.findViewById(ResUtils.getResourceId("ksad_live_actionbar_btn|id"));
            kwaiLogoView = rootView.findViewById(ResUtils.getResourceId("ksad_reward_live_kwai_logo|id"));
            // The root and each child get this listener; a clickable child handles its own click,
            // so the root's code is reported only for taps elsewhere on the card.
            rootView.setOnClickListener(this);
            actionButton.setOnClickListener(this);
            authorIconView.setOnClickListener(this);
            descView.setOnClickListener(this);
            titleView.setOnClickListener(this);
        }
    }

    @Override
    protected final void bind(CardModel model) {
        super.bind(model);

        AdTemplate adTemplate = model.mAdTemplate;
        AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        titleView.setText(AdInfoHelper.getAuthorName(adInfo));
        ThemeStyle cardStyle = new ThemeStyle();
        authorIconView.setVisibility(View.VISIBLE);
        String iconUrl = AdInfoHelper.getAuthorIconUrl(adInfo);
        if (!TextUtils.isEmpty(iconUrl)) {
            KSImageLoader.loadImage(authorIconView.authorIcon, iconUrl, adTemplate);
        }
        int liveType = AdInfoHelper.getLiveType(adInfo);
        // While live, the status text is fixed and the follow controls are hidden, and type 8
        // shows the shop icon in place of the living and arrow icons. When not live only the
        // status text changes, so the other icons keep their current visibility.
        if (AdInfoHelper.isLiving(adInfo)) {
            authorIconView.liveStatusText.setText("直播中");
            authorIconView.followIcon.setVisibility(View.GONE);
            authorIconView.followText.setVisibility(View.GONE);
            if (liveType == 8) {
                authorIconView.livingIcon.setVisibility(View.GONE);
                authorIconView.arrowIcon.setVisibility(View.GONE);
                authorIconView.shopIcon.setVisibility(View.VISIBLE);
            } else {
                authorIconView.shopIcon.setVisibility(View.GONE);
                authorIconView.arrowIcon.setVisibility(View.VISIBLE);
                authorIconView.livingIcon.setVisibility(View.VISIBLE);
            }
        } else {
            authorIconView.liveStatusText.setText(AdInfoHelper.getAuthorStatusText(adInfo));
        }
        // Sends message 1 to the icon view's own handler half a second later; what it does is
        // decided inside that view.
        authorIconView.messageHandler.sendEmptyMessageDelayed(1, 500L);
        // A default ThemeStyle is applied to the icon view and then to the backgrounds of its
        // three ring views and its background view.
        ThemeUtils.apply(cardStyle, authorIconView);
        authorIconView.arrowIcon.setImageResource(ResUtils.getResourceId("ksad_reward_follow_arrow_down|drawable"));
        authorIconView.applyStyle(cardStyle, authorIconView.innerRingView.getBackground());
        authorIconView.applyStyle(cardStyle, authorIconView.middleRingView.getBackground());
        authorIconView.applyStyle(cardStyle, authorIconView.outerRingView.getBackground());
        authorIconView.applyStyle(cardStyle, authorIconView.backgroundView.getBackground());
        actionButton.setText(AdInfoHelper.getActionText(adInfo));
        // Type 8 keeps the plain description and shows the laid-out logo view; other types hide
        // that view and draw the logo inline at the end of the description.
        if (AdInfoHelper.getLiveType(adInfo) == 8) {
            kwaiLogoView.setVisibility(View.VISIBLE);
            kwaiLogoView.bindAdTemplate(adTemplate);
            descView.setText(adInfo.adBaseInfo.adDescription);
        } else {
            description = adInfo.adBaseInfo.adDescription;
            // logo渲染完成后再绘制description
            logoView = new KsLogoView(rootView.getContext(), false);
            logoView.setLogoLoadFinishListener(new KsLogoView.LogoLoadFinishListener() {
                @Override
                public final void onLoadFinish() {
                    // Posting moves the text fitting into the text view's UI queue, so it runs
                    // after the logo bitmap exists rather than inside the load callback.
                    descView.post(descRunnable);
                }
            });
            logoView.bindAdTemplate(adTemplate);
            kwaiLogoView.setVisibility(View.GONE);
        }
    }

    /**
     * Appends a space and a logo image span to the description, first cutting the text when it
     * would overflow the view's max lines. Any exception falls back to the plain description, for
     * example the ArithmeticException thrown when the logo's intrinsic height is 0.
     */
    Runnable descRunnable = new Runnable() {
        @Override
        public final void run() {
            try {
                TextView textView = descView;
                Bitmap logoBitmap = KsLogoView.getLogoBitmap(logoView);
                String text = description + " ";
                TextPaint paint = textView.getPaint();
                Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                // The logo is scaled to the text height: with descent 8.4 and top -31.6,
                // ceil(40.0) + 2 gives 42 px, so a 60 x 20 logo becomes 42 high and 60 * 42 / 20 =
                // 126 px wide, with its top moved down 1 dp.
                int lineHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.top) + 2;
                BitmapDrawable bitmapDrawable = new BitmapDrawable(textView.getContext().getResources(), logoBitmap);
                int logoWidth = (bitmapDrawable.getIntrinsicWidth() * lineHeight) / bitmapDrawable.getIntrinsicHeight();
                bitmapDrawable.setBounds(0, DisplayUtils.dip2px(textView.getContext(), 1.0f), logoWidth, lineHeight);
                int width = textView.getWidth();
                float measureText = paint.measureText(text);
                // Text whose full width fits within the view is kept whole and goes straight to
                // the span step.
                if (measureText > width) {
                    // walk the text line by line; on the last line, cut it so that "..." and the logo still fit
                    int lineStart = 0;
                    int end = 1;
                    int line = 1;
                    boolean truncated = false;
                    // end grows one character per pass; when the text from lineStart to end
                    // reaches the width, the line counts as full and the next line starts at end -
                    // 1, the first character that did not fit. On the last allowed line, once the
                    // text plus logo plus a space, or plus "..." and a space, no longer fits, end
                    // steps back one character per pass until both fit, and the text is cut there.
                    // If end runs past the text's length first, the text stays whole.
                    do {
                        float lineWidth = paint.measureText(text.substring(lineStart, end));
                        if (lineWidth < width) {
                            if (line == textView.getMaxLines()) {
                                float widthWithLogo = lineWidth + logoWidth;
                                if (!(paint.measureText(" ") + widthWithLogo < width)
                                        || !(widthWithLogo + paint.measureText("...") + paint.measureText(" ") < width)) {
                                    end--;
                                    truncated = true;
                                    continue;
                                }
                                if (truncated) {
                                    text = text.substring(0, end) + "... ";
                                    break;
                                }
                            }
                            end++;
                        } else {
                            lineStart = end - 1;
                            line++;
                        }
                    } while (end <= text.length() && line <= textView.getMaxLines());
                }
                // "*" is a one-character placeholder that the image span covers.
                String textWithLogo = text + "*";
                SpannableString spannableString = new SpannableString(textWithLogo);
                spannableString.setSpan(new LogoImageSpan(textView.getContext(), logoBitmap),
                        textWithLogo.length() - 1, textWithLogo.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
            } catch (Exception e) {
                Logger.printStackTraceOnly(e);
                // The fallback shows the uncut description without a logo and makes the view
                // visible.
                descView.setText(description);
                descView.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public final void onClick(View view) {
        if (view.equals(actionButton)) {
            pageHandler.handleClick(view.getContext(), 29, 1);
        } else if (view.equals(authorIconView)) {
            pageHandler.handleClick(view.getContext(), 30, 1);
        } else if (view.equals(descView)) {
            pageHandler.handleClick(view.getContext(), 32, 1);
        } else if (view.equals(titleView)) {
            pageHandler.handleClick(view.getContext(), 31, 1);
        } else if (view.equals(rootView)) {
            pageHandler.handleClick(view.getContext(), 53, 2);
        }
    }
}
