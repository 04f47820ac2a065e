/*
 * Drives the product order card of the reward page, built on views already present in the given
 * container rather than on a stub. The constructor finds the views, sets the buy text from config,
 * wires clicks and narrows the card in landscape, while bind fills the icon, name, price, coupon
 * labels and an optional logo. Coupon labels are added in a posted task, and
 * orderListener.onCouponsDone is called once they are in place, or at once when the product has
 * none. Clicks go to the CardActionListener as buy, icon or text-area events.
 */
package com.kwad.components.ad.reward.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwad.components.ad.config.AdConfigs;
import com.kwad.components.ad.reward.widget.KSCouponLabelTextView;
import com.kwad.components.ad.widget.KsPriceView;
import com.kwad.components.core.theme.ThemeUtils;
import com.kwad.components.core.widget.KSCornerImageView;
import com.kwad.components.core.widget.ThemeStyle;
import com.kwad.sdk.core.imageloader.KSImageLoader;
import com.kwad.sdk.core.response.helper.AdTemplateHelper;
import com.kwad.sdk.core.response.model.AdProductInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.CouponInfo;
import com.kwad.sdk.utils.ScreenUtils;
import com.kwad.sdk.utils.StringUtils;
import com.lemon.utils.ResUtils;

public final class OrderCard extends BaseCard implements View.OnClickListener {

    private ViewGroup container;

    private KSCornerImageView iconView;
    private TextView titleView;
    LinearLayout couponList;
    private TextView buyButton;
    private KsPriceView priceView;
    private View textArea;
    private KSCornerImageView kwaiLogoView;

    /**
     * Receives click events; it may be null, in which case clicks are ignored.
     */
    private CardActionListener actionListener;

    private ViewGroup rootLayout;
    /**
     * Told when coupon layout is done; it must be set before bind when the product has no coupons,
     * because that path calls it directly while the posted path checks for null.
     */
    public OrderListener orderListener;

    public OrderCard(final ViewGroup viewGroup, CardActionListener listener) {
        container = viewGroup;
        actionListener = listener;

        // The card root is looked up inside the container and returned by getCardRoot, so the
        // container and the root are separate views.
        rootLayout = container.findViewById(ResUtils.getResourceId("ksad_reward_order_root|id"));

        iconView = container.findViewById(ResUtils.getResourceId("ksad_reward_order_icon|id"));
        titleView = container.findViewById(ResUtils.getResourceId("ksad_reward_order_title|id"));
        couponList = container.findViewById(ResUtils.getResourceId("ksad_reward_order_coupon_list|id"));
        priceView = container.findViewById(ResUtils.getResourceId("ksad_reward_order_price|id"));
        buyButton = container.findViewById(ResUtils.getResourceId("ksad_reward_order_btn_buy|id"));
        textArea = viewGroup.findViewById(ResUtils.getResourceId("ksad_reward_order_text_area|id"));
        kwaiLogoView = viewGroup.findViewById(ResUtils.getResourceId("ksad_reward_order_kwai_logo|id"));

        buyButton.setText(AdConfigs.orderBuyButtonText.getValue());
        buyButton.setOnClickListener(this);
        iconView.setOnClickListener(this);
        // Only the buy button, the icon and the text area are clickable; the title, price and
        // coupons get no listener here.
        textArea.setOnClickListener(this);

        final Context context = container.getContext();
        // In landscape the width is replaced by a dimension only when the container's params are
        // FrameLayout params; other params are left as they are.
        if (!ScreenUtils.isPortrait(context)) {
            final ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
                params.width = context.getResources().getDimensionPixelSize(
                        ResUtils.getResourceId("ksad_reward_follow_card_width_horizontal|dimen"));
                container.setLayoutParams(params);
            }
        }
    }

    @Override
    public final void bind(CardModel model) {
        super.bind(model);

        final AdProductInfo adProductInfo = AdTemplateHelper.getAdInfo(model.mAdTemplate).adProductInfo;
        final AdTemplate adTemplate = model.mAdTemplate;
        KSImageLoader.loadImage(iconView, adProductInfo.getIcon(), adTemplate);
        titleView.setText(adProductInfo.getName());
        if (adProductInfo.isCouponListEmpty()) {
            couponList.setVisibility(View.GONE);
            orderListener.onCouponsDone();
        } else {
            couponList.setVisibility(View.VISIBLE);
            // Labels are built in a posted task and appended to the list; each label is inflated
            // with the list as parent so it gets matching params, but it is attached only by
            // addView.
            couponList.post(new Runnable() {
                @Override
                public final void run() {
                    for (CouponInfo couponInfo : adProductInfo.getCouponList()) {
                        final KSCouponLabelTextView couponLabelTextView = (KSCouponLabelTextView) LayoutInflater.from(couponList.getContext())
                            .inflate(ResUtils.getResourceId("ksad_reward_order_card_coupon|layout"),
                                couponList, false);
                        couponLabelTextView.setText(couponInfo.getDisplayName());
                        ViewGroup.LayoutParams layoutParams = couponLabelTextView.getLayoutParams();
                        if (layoutParams == null) {
                            // Each label is as wide as its text and fills the list's height.
                            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);
                        } else {
                            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        }
                        couponList.addView(couponLabelTextView, layoutParams);
                        // The default theme is applied to the whole list after each label is
                        // added, so earlier labels are themed again on every pass.
                        ThemeUtils.apply(new ThemeStyle(), couponList);
                    }
                    if (orderListener != null) {
                        if (couponList.getChildCount() > 0) {
                            // With labels present the callback waits for one more trip through the
                            // first label's UI queue; with no children it runs at once.
                            couponList.getChildAt(0).post(new Runnable() {
                                @Override
                                public final void run() {
                                    orderListener.onCouponsDone();
                                }
                            });
                        } else {
                            orderListener.onCouponsDone();
                        }
                    }
                }
            });
        }
        priceView.showPrice(adProductInfo.getPrice(), adProductInfo.getOriginPrice(), false);
        final String logoUrl = AdConfigs.orderKwaiLogoUrl.getValue();
        if (!StringUtils.isNullOrEmpty(logoUrl)) {
            KSImageLoader.loadImage(kwaiLogoView, logoUrl, adTemplate);
        }
    }


    @Override
    public final ViewGroup getCardRoot() {
        return rootLayout;
    }

    @Override
    public final void onClick(View view) {
        if (actionListener == null) {
            return;
        }
        if (view.equals(buyButton)) {
            actionListener.onBuyClick();
        } else if (view.equals(iconView)) {
            actionListener.onIconClick();
        } else if (view.equals(textArea)) {
            actionListener.onTextAreaClick();
        }
    }

    /**
     * Callback from bind, run once the coupon labels have been added, or directly when the product
     * has no coupons.
     */
    public interface OrderListener {
        void onCouponsDone();
    }
}
