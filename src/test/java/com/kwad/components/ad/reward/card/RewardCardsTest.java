/*
 * Checks the live, live-end and order cards against the reward page layout under Robolectric,
 * using the example's helpers and the same sample ad. JUnit makes a new instance for each test, so
 * the field initialisers give every test its own activity, ad, handler, cards and listener. A test
 * that needs another case changes the ad's info before showing a card, then waits with settle so
 * that image callbacks have run before it asserts. Click tests read the newest report recorded by
 * AdReportManager and the intent the activity started.
 */
package com.kwad.components.ad.reward.card;

import static com.kwad.components.ad.reward.card.RewardCardsExample.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.kwad.components.ad.config.AdConfigs;
import com.kwad.components.ad.reward.RewardPageHandler;
import com.kwad.components.ad.reward.widget.KsAuthorIconView;
import com.kwad.sdk.core.report.AdReportManager;
import com.kwad.sdk.core.report.ReportParams;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.view.LogoImageSpan;
import com.lemon.utils.ResUtils;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class RewardCardsTest {

    private final Activity activity = showPage();
    private final ViewGroup orderRoot = (ViewGroup) find(activity, "ksad_reward_order_root");
    /**
     * The page holds the stubs that the live and end cards inflate.
     */
    private final ViewGroup page = (ViewGroup) orderRoot.getParent();
    private final AdTemplate ad = sampleAd(1);
    /**
     * The very object the template holds, so changing it before a card is shown changes what the
     * card reads.
     */
    private final AdInfo info = ad.adInfoList.get(0);
    private final RewardPageHandler handler = new RewardPageHandler(ad);
    private final LiveCard liveCard = new LiveCard(handler);
    private final LiveEndCard endCard = new LiveEndCard(handler);
    private final PageListener pageListener = new PageListener();

    /**
     * The type goes both into the ad and into initView, so the chosen stub and the bound data
     * agree.
     */
    private void showLive(int liveType) throws InterruptedException {
        info.liveInfo.liveType = liveType;
        liveCard.initView(page, liveType);
        liveCard.bind(new CardModel(ad));
        settle();
    }

    private ImageView showEnd() throws InterruptedException {
        endCard.initView(page);
        endCard.bind(new CardModel(ad));
        settle();
        // Looked up after settle, so the circle load has already delivered the avatar.
        return (ImageView) find(activity, "ksad_live_end_page_author_icon");
    }

    private OrderCard showOrder() throws InterruptedException {
        OrderCard card = new OrderCard(orderRoot, pageListener);
        card.orderListener = pageListener;
        card.bind(new CardModel(ad));
        settle();
        return card;
    }

    /**
     * Reports pile up in one list; the newest was made by the last click.
     */
    private static ReportParams lastReport() {
        return AdReportManager.reports.get(AdReportManager.reports.size() - 1);
    }

    /**
     * Pixel size of a dimension, the unit that layout params hold.
     */
    private int dimen(String name) {
        return activity.getResources().getDimensionPixelSize(ResUtils.getResourceId(name + "|dimen"));
    }

    @Test
    public void liveCardShowsTheLivingAuthorOnTheBaseStub() throws InterruptedException {
        showLive(1);
        // A null result for the stub's id means the stub was inflated and replaced by its layout.
        assertNull(find(activity, "ksad_reward_origin_live_base_stub"));
        assertEquals("小美的直播间", text(find(activity, "kwad_actionbar_title")));
        assertEquals("进入直播间", text(find(activity, "ksad_live_actionbar_btn")));
        // " *" follows the description; the long-description test finds one LogoImageSpan in such
        // text.
        assertEquals("今晚八点新品首发 *", text(liveCard.descView));
        KsAuthorIconView icon = (KsAuthorIconView) find(activity, "ksad_live_author_icon");
        // A living author gets this fixed status text in white, not the ad's own status text.
        assertEquals("直播中", text(icon.liveStatusText));
        assertEquals(Color.WHITE, icon.liveStatusText.getCurrentTextColor());
        assertNotNull(icon.authorIcon.getDrawable());
        // The inner ring has an animation, so the pulse has started.
        assertNotNull(icon.innerRingView.getAnimation());
        assertEquals(View.GONE, icon.followText.getVisibility());
        assertEquals(View.VISIBLE, icon.livingIcon.getVisibility());
    }

    @Test
    public void liveShopTypeUsesTheShopStubAndPlainDescription() throws InterruptedException {
        // Type 8 inflates the shop stub and leaves the base stub in place, and shows the shop icon
        // and logo.
        showLive(8);
        assertNull(find(activity, "ksad_reward_origin_live_shop_stub"));
        assertNotNull(find(activity, "ksad_reward_origin_live_base_stub"));
        assertEquals(View.VISIBLE, find(activity, "ksad_author_shop_icon").getVisibility());
        assertEquals(View.VISIBLE, find(activity, "ksad_reward_live_kwai_logo").getVisibility());
        // With this type the description gets no " *".
        assertEquals("今晚八点新品首发", text(liveCard.descView));
    }

    @Test
    public void liveNotLivingShowsTheStatusText() throws InterruptedException {
        // Not living, so the status text comes from the ad instead.
        info.liveInfo.liveStatus = 0;
        showLive(1);
        assertEquals("关注主播", text(find(activity, "ksad_author_live_status")));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeSizesBothCards() throws InterruptedException {
        showLive(1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) liveCard.getCardRoot().getLayoutParams();
        assertEquals(dimen("ksad_live_subscribe_card_width_horizontal"), params.width);
        assertEquals(85, params.gravity);
        // 20 dp in pixels; for positive values Math.round gives the same as DisplayUtils'
        // add-half-and-truncate, e.g. 20 at density 1.0.
        assertEquals(Math.round(20 * activity.getResources().getDisplayMetrics().density), params.bottomMargin);
        // Building an order card alone sizes its root; no bind is needed.
        new OrderCard(orderRoot, pageListener);
        assertEquals(dimen("ksad_reward_follow_card_width_horizontal"), orderRoot.getLayoutParams().width);
    }

    @Test
    public void liveLongDescriptionIsCutToFitTheLogo() throws InterruptedException {
        String description = "New cups tonight, free shipping on every order, while they last";
        info.adBaseInfo.adDescription = description;
        liveCard.initView(page, 1);
        // Robolectric measures a character as one pixel: the text needs far more than two lines.
        liveCard.descView.getLayoutParams().width = 10;
        // The test relies on the narrowed width surviving the second initView that showLive makes.
        showLive(1);
        Spanned text = (Spanned) liveCard.descView.getText();
        // The cut text ends with "..." and then the logo marker; the full text is the failure
        // message.
        assertTrue(text.toString(), text.toString().endsWith("... *"));
        // Without its last five characters, "... *", the kept text must be a prefix of the
        // original.
        assertTrue(description.startsWith(text.toString().substring(0, text.length() - 5)));
        // Exactly one logo span is left after the cut.
        assertEquals(1, text.getSpans(0, text.length(), LogoImageSpan.class).length);
    }

    @Test
    public void liveFailedLogoFallsBackToThePlainDescription() throws InterruptedException {
        // A missing file makes the logo load fail, and the source text is empty as well.
        info.adBaseInfo.adSourceLogoUrl = "file:///missing.png";
        info.adBaseInfo.adSourceDescription = "";
        showLive(1);
        assertEquals("今晚八点新品首发", liveCard.descView.getText().toString());
    }

    @Test
    public void liveCardPartsReportTheirClicks() throws InterruptedException {
        showLive(1);
        String[] ids = {"ksad_live_actionbar_btn", "ksad_live_author_icon", "kwad_actionbar_title",
                "kwad_actionbar_des_text", "ksad_reward_origin_live_root"};
        // Expected itemClickType and area for each id, in the order of ids.
        int[][] expected = {{29, 1}, {30, 1}, {31, 1}, {32, 1}, {53, 2}};
        for (int i = 0; i < ids.length; i++) {
            find(activity, ids[i]).performClick();
            assertEquals(expected[i][0], lastReport().itemClickType);
            assertEquals(expected[i][1], lastReport().area);
            // Every part, the root included, opens the landing page; popping the intent leaves the
            // next check only its own click.
            assertEquals("https://example.com/live", shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void endCardShowsTheAuthorAsACircle() throws InterruptedException {
        ImageView avatar = showEnd();
        assertEquals("小美的直播间", text(find(activity, "ksad_author_name_txt")));
        // The circle displayer puts its CircleDrawable into the view, showing the circular crop
        // was applied.
        assertTrue(avatar.getDrawable() instanceof CircleBitmapDisplayer.CircleDrawable);
    }

    @Test
    public void endCardEmptyAvatarUrlShowsTheDefaultAvatar() throws InterruptedException {
        info.advertiserInfo.authorIconUrl = "";
        // The default avatar is identified by the resource id its drawable was created from.
        assertEquals(ResUtils.getResourceId("ksad_ic_default_user_avatar|drawable"),
                shadowOf(showEnd().getDrawable()).getCreatedFromResId());
    }

    @Test
    public void formatTimeShowsHoursOnlyWhenThereAreAny() {
        // 3725000 ms is 3725 s, that is 1 h 2 min 5 s; 125000 ms is 125 s, 2 min 5 s, printed with
        // no hour field.
        assertEquals("01:02:05", LiveEndCard.formatTime(3725000L));
        assertEquals("02:05", LiveEndCard.formatTime(125000L));
    }

    @Test
    public void rewardHintCountsDownThenSaysTheRewardIsEarned() throws InterruptedException {
        showEnd();
        endCard.updateRewardHint(15);
        Spanned hint = (Spanned) endCard.bottomTitleView.getText();
        assertEquals("再停留15秒，即可获得奖励", hint.toString());
        ForegroundColorSpan[] spans = hint.getSpans(0, hint.length(), ForegroundColorSpan.class);
        // Two coloured parts; the first has the same value as ThemeStyle's default mainColor.
        assertEquals(2, spans.length);
        assertEquals(0xFFFE3666, spans[0].getForegroundColor());
        // A count of 0 leaves the previous text in place while the reward is still pending.
        endCard.updateRewardHint(0);
        assertEquals(hint.toString(), text(endCard.bottomTitleView));
        handler.rewardPending = false;
        // Once rewardPending is false, any count gives the earned text.
        endCard.updateRewardHint(14);
        assertEquals("已获得奖励", text(endCard.bottomTitleView));
    }

    @Test
    public void endCardButtonsReportClickType24() throws InterruptedException {
        showEnd();
        find(activity, "ksad_live_end_bottom_action_btn").performClick();
        assertEquals(38, lastReport().itemClickType);
        // clickType is checked for the action button; itemClickType alone tells the two buttons
        // apart.
        assertEquals(24, lastReport().clickType);
        find(activity, "ksad_live_end_bottom_des_btn").performClick();
        assertEquals(37, lastReport().itemClickType);
    }

    @Test
    public void orderCardShowsTheProductWithCouponsAndLogo() throws InterruptedException {
        // The config item is static and shared by all tests, so the finally block puts its empty
        // default back.
        AdConfigs.orderKwaiLogoUrl.setValue(drawableUrl("ksad_reward_follow_arrow_down"));
        try {
            OrderCard card = showOrder();
            assertEquals("立即购买", text(find(activity, "ksad_reward_order_btn_buy")));
            assertEquals("保温杯", text(find(activity, "ksad_reward_order_title")));
            assertEquals("新人券", text(card.couponList.getChildAt(1)));
            // Binding makes exactly one coupons-done call and no click callbacks.
            assertEquals(List.of("coupons done"), pageListener.calls);
            Spanned price = (Spanned) ((android.widget.TextView) find(activity, "ksad_reward_order_price")).getText();
            assertEquals("¥39.9 ¥59.9", price.toString());
            // "¥39.9" is 5 characters and a space follows, so the struck origin price starts at
            // index 6.
            assertEquals(6, price.getSpanStart(price.getSpans(0, price.length(), StrikethroughSpan.class)[0]));
            assertNotNull(((ImageView) find(activity, "ksad_reward_order_icon")).getDrawable());
            // Only filled because the config URL set above is not empty.
            assertNotNull(((ImageView) find(activity, "ksad_reward_order_kwai_logo")).getDrawable());
        } finally {
            AdConfigs.orderKwaiLogoUrl.setValue("");
        }
    }

    @Test
    public void orderNoCouponsHidesTheListAndNoConfigLogoLoadsNone() throws InterruptedException {
        // With no coupons the card hides the list but still signals coupons done.
        info.adProductInfo.couponList.clear();
        OrderCard card = showOrder();
        assertEquals(View.GONE, card.couponList.getVisibility());
        assertEquals(List.of("coupons done"), pageListener.calls);
        // The config logo URL stays at its empty default here, so no logo image is set.
        assertNull(((ImageView) find(activity, "ksad_reward_order_kwai_logo")).getDrawable());
    }

    @Test
    public void orderClicksReachTheListenerOnlyWhenThereIsOne() {
        // No bind and no settle are needed: the constructor's listener gets the clicks at once.
        new OrderCard(orderRoot, pageListener);
        for (String id : new String[] {"ksad_reward_order_btn_buy", "ksad_reward_order_icon", "ksad_reward_order_text_area"}) {
            find(activity, id).performClick();
        }
        assertEquals(List.of("buy", "icon", "text area"), pageListener.calls);
        // This card's handlers replace the first card's on the same views, so the click does
        // nothing and the record stays at three calls.
        new OrderCard(orderRoot, null);
        find(activity, "ksad_reward_order_btn_buy").performClick();
        assertEquals(3, pageListener.calls.size());
    }
}
