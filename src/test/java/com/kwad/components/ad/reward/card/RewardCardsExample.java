/*
 * Runs the reward page's cards under Robolectric the way the page would, printing their text and
 * what each click does instead of asserting. It sets the page layout into a bare activity, builds
 * a living sample ad with a product and two coupons, binds a live card, an end card and an order
 * card to it, and waits for images to land before it reads views by id. Its static helpers and
 * PageListener are shared with the card tests, which import them.
 */
package com.kwad.components.ad.reward.card;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwad.components.ad.reward.RewardPageHandler;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.CouponInfo;
import com.lemon.utils.ResUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Plays the reward page's part: shows the three cards for a sample ad, clicks them and prints what happens. */
@RunWith(RobolectricTestRunner.class)
public class RewardCardsExample {

    /** The reward page's actions, printed and kept. */
    static class PageListener implements CardActionListener, OrderCard.OrderListener {
        /**
         * Kept in call order, so tests can compare the whole sequence at once.
         */
        final List<String> calls = new ArrayList<>();

        /**
         * Every listener method goes through here, so the printed lines and the record always
         * match.
         */
        void call(String what) {
            System.out.println("  page: " + what);
            calls.add(what);
        }

        public void onBuyClick() {
            call("buy");
        }

        public void onIconClick() {
            call("icon");
        }

        public void onTextAreaClick() {
            call("text area");
        }

        /**
         * Printed like the clicks; the tests expect exactly this one call after an order card is
         * bound, with coupons or without.
         */
        public void onCouponsDone() {
            call("coupons done");
        }
    }

    static Activity showPage() {
        // setup() takes the activity through create, start and resume, so its views can be laid
        // out and clicked.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Resources are looked up by "name|type" keys through ResUtils, here the reward page
        // layout.
        activity.setContentView(ResUtils.getResourceId("ksad_reward_page|layout"));
        return activity;
    }

    /**
     * Gives null when no view has the id, as happens to a ViewStub once it is inflated; the tests
     * use that to check which stub was inflated.
     */
    static View find(Activity activity, String id) {
        return activity.findViewById(ResUtils.getResourceId(id + "|id"));
    }

    static String text(View view) {
        return String.valueOf(((TextView) view).getText());
    }

    static String drawableUrl(String name) {
        return "drawable://" + ResUtils.getResourceId(name + "|drawable");
    }

    /**
     * liveType is the only input; liveStatus 1 makes the author living, and every other field gets
     * a non-empty value so each part of every card has text or an image.
     */
    static AdTemplate sampleAd(int liveType) {
        AdInfo adInfo = new AdInfo();
        adInfo.advertiserInfo.authorName = "小美的直播间";
        adInfo.advertiserInfo.authorIconUrl = drawableUrl("ksad_ic_default_user_avatar");
        adInfo.advertiserInfo.authorStatusText = "关注主播";
        adInfo.liveInfo.liveStatus = 1;
        adInfo.liveInfo.liveType = liveType;
        adInfo.adBaseInfo.adDescription = "今晚八点新品首发";
        adInfo.adBaseInfo.adActionDescription = "进入直播间";
        adInfo.adBaseInfo.adSourceDescription = "广告";
        adInfo.adBaseInfo.adSourceLogoUrl = drawableUrl("ksad_reward_follow_arrow_down");
        adInfo.adBaseInfo.landingPageUrl = "https://example.com/live";
        adInfo.adProductInfo.name = "保温杯";
        adInfo.adProductInfo.icon = drawableUrl("ksad_ic_default_user_avatar");
        adInfo.adProductInfo.price = "39.9";
        adInfo.adProductInfo.originPrice = "59.9";
        // Two coupons, in this order, so the order card's coupon list gets two labels.
        for (String name : new String[] {"满30减5", "新人券"}) {
            CouponInfo coupon = new CouponInfo();
            coupon.displayName = name;
            adInfo.adProductInfo.couponList.add(coupon);
        }
        AdTemplate adTemplate = new AdTemplate();
        // First in the list, where AdTemplateHelper.getAdInfo reads it.
        adTemplate.adInfoList.add(adInfo);
        return adTemplate;
    }

    /** Images load off the main thread and land on it through its looper. */
    static void settle() throws InterruptedException {
        // Fifty rounds of 20 ms, about one second: each sleep lets the loader threads finish, and
        // each idle runs what they posted to the main looper and moves its clock on so that
        // main-thread messages due in that time run as well.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void run() throws InterruptedException {
        Activity activity = showPage();
        // The order root's parent serves as the page in which the live and end cards look up their
        // stubs.
        ViewGroup orderRoot = (ViewGroup) find(activity, "ksad_reward_order_root");
        ViewGroup page = (ViewGroup) orderRoot.getParent();
        // liveType 1 picks the base live stub, as the tests check.
        AdTemplate ad = sampleAd(1);
        RewardPageHandler handler = new RewardPageHandler(ad);
        PageListener listener = new PageListener();

        LiveCard liveCard = new LiveCard(handler);
        // Each card is set up on the page before bind fills it, the order every test keeps too.
        liveCard.initView(page, 1);
        liveCard.bind(new CardModel(ad));
        LiveEndCard endCard = new LiveEndCard(handler);
        endCard.initView(page);
        endCard.bind(new CardModel(ad));
        // The example fills the end card's counters by hand.
        endCard.watchCountView.setText("1.2万人看过");
        endCard.likeCountView.setText("3456人点赞");
        // 3725000 ms is 1 h 2 min 5 s, printed as 01:02:05.
        endCard.watchTimeView.setText(LiveEndCard.formatTime(3725000L));
        OrderCard orderCard = new OrderCard(orderRoot, listener);
        // The constructor takes the click listener; the orderListener field is set on its own, and
        // onCouponsDone is the method PageListener adds for OrderCard.OrderListener.
        orderCard.orderListener = listener;
        orderCard.bind(new CardModel(ad));
        // Waits for the avatar, product icon and logo loads before anything is read.
        settle();

        System.out.println("live card: " + text(find(activity, "kwad_actionbar_title")) + " | "
                + text(find(activity, "ksad_author_live_status")) + " | " + text(liveCard.descView) + " | "
                + text(find(activity, "ksad_live_actionbar_btn")));
        System.out.println("end card: " + text(find(activity, "ksad_author_name_txt")) + " | " + text(endCard.watchCountView)
                + " | " + text(endCard.likeCountView) + " | " + text(endCard.watchTimeView));
        StringBuilder coupons = new StringBuilder();
        for (int i = 0; i < orderCard.couponList.getChildCount(); i++) {
            coupons.append(" [").append(text(orderCard.couponList.getChildAt(i))).append(']');
        }
        System.out.println("order card: " + text(find(activity, "ksad_reward_order_title")) + coupons + " | "
                + text(find(activity, "ksad_reward_order_price")) + " | " + text(find(activity, "ksad_reward_order_btn_buy")));
        // While the reward is pending the hint counts down from the given seconds; once
        // rewardPending is cleared, the next update shows the earned text whatever the count.
        endCard.updateRewardHint(15);
        System.out.println("hint: " + text(endCard.bottomTitleView));
        handler.rewardPending = false;
        endCard.updateRewardHint(14);
        System.out.println("hint: " + text(endCard.bottomTitleView));

        // Clicks the live card's five parts, then the end card's two buttons, then the order
        // card's three, in that order.
        for (String id : new String[] {"ksad_live_actionbar_btn", "ksad_live_author_icon", "kwad_actionbar_title",
                "kwad_actionbar_des_text", "ksad_reward_origin_live_root", "ksad_live_end_bottom_action_btn",
                "ksad_live_end_bottom_des_btn", "ksad_reward_order_btn_buy", "ksad_reward_order_icon",
                "ksad_reward_order_text_area"}) {
            System.out.println("click " + id);
            find(activity, id).performClick();
            // Pops the next started intent, so each click shows only what it opened itself; null
            // means it opened nothing.
            Intent opened = shadowOf(activity).getNextStartedActivity();
            if (opened != null) {
                System.out.println("  opened: " + opened.getDataString());
            }
        }
    }
}
