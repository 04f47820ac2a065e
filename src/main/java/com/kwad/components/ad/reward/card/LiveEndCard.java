/*
 * Shows the end-of-live page of the reward ad: initView inflates its stub and finds the views,
 * bind loads the author's round avatar and name, and updateRewardHint rewrites the bottom title as
 * either a countdown or a done message. The action and description buttons report clicks through
 * the RewardPageHandler with the same report params. formatTime is a static helper that turns
 * milliseconds into a clock string.
 */
package com.kwad.components.ad.reward.card;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.components.ad.reward.RewardPageHandler;
import com.kwad.sdk.core.imageloader.KSImageLoader;
import com.kwad.sdk.core.report.ReportParams;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.AdTemplateHelper;
import com.kwad.sdk.core.response.model.AdInfo;
import com.lemon.utils.ResUtils;

public final class LiveEndCard extends BaseStubCard implements View.OnClickListener {

    private ImageView avatarView;
    private TextView authorNameView;
    public TextView watchCountView;
    public TextView likeCountView;
    public TextView watchTimeView;
    public TextView bottomTitleView;

    private RewardPageHandler pageHandler;

    private TextView actionButton;
    private TextView descButton;

    public LiveEndCard(final RewardPageHandler rewardPageHandler) {
        pageHandler = rewardPageHandler;
    }

    /**
     * Splits millis into whole hours, leftover minutes and leftover seconds, dropping any fraction
     * of a second, and shows hours only when they are above 0. For 3,725,000 ms this gives hours
     * 1, minutes 62 - 60 = 2 and seconds 3725 - 120 - 3600 = 5, so "01:02:05"; 125,000 ms gives
     * "02:05".
     */
    public static String formatTime(long millis) {
        long hours = millis / 3600000;
        long minutes = (millis / 60000) - (hours * 60);
        long seconds = (millis / 1000) - (60 * minutes) - (3600 * hours);
        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Does nothing when there is no title view or when seconds is 0 or less. While the handler's
     * rewardPending flag is set it shows the countdown; otherwise it shows a fixed received
     * message.
     */
    public final void updateRewardHint(int seconds) {
        if (bottomTitleView != null && seconds > 0) {
            if (pageHandler.rewardPending) {
                String format = String.format("再停留%s秒，即可获得奖励", seconds);
                SpannableString spannableString = new SpannableString(format);
                int color = getCardRoot().getResources().getColor(ResUtils.getResourceId("ksad_reward_main_color|color"));
                // Colours the count with its "秒" and the last two characters, "奖励".
                spannableString.setSpan(new ForegroundColorSpan(color), 3, format.indexOf("秒") + 1,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(color), format.length() - 2, format.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                bottomTitleView.setText(spannableString);
            } else {
                bottomTitleView.setText("已获得奖励");
            }
        }
    }

    @Override
    protected final void bind(CardModel model) {
        // The default avatar drawable is passed to the loader together with the author icon URL,
        // and the name comes from the same AdInfo; this expects initView to have found the views.
        super.bind(model);

        AdInfo adInfo = AdTemplateHelper.getAdInfo(model.mAdTemplate);
        Drawable drawableUserAvatar = avatarView.getResources().getDrawable(ResUtils.getResourceId("ksad_ic_default_user_avatar|drawable"));
        KSImageLoader.loadCircleIcon(avatarView, AdInfoHelper.getAuthorIconUrl(adInfo), drawableUserAvatar);
        authorNameView.setText(AdInfoHelper.getAuthorName(adInfo));
    }

    public final void initView(ViewGroup viewGroup) {
        super.inflateStub(viewGroup,
                ResUtils.getResourceId("ksad_reward_origin_live_end_page_stub|id"),
                ResUtils.getResourceId("ksad_live_end_page_layout_root|id"));
        if (rootView != null) {
            avatarView = rootView.findViewById(ResUtils.getResourceId("ksad_live_end_page_author_icon|id"));
            authorNameView = rootView.findViewById(ResUtils.getResourceId("ksad_author_name_txt|id"));
            watchCountView = rootView.findViewById(ResUtils.getResourceId("ksad_live_end_detail_watch_person_count|id"));
            likeCountView = rootView.findViewById(ResUtils.getResourceId("ksad_live_end_detail_like_person_count|id"));
            watchTimeView = rootView.findViewById(ResUtils.getResourceId("ksad_live_end_detail_watch_time|id"));
            bottomTitleView = rootView.findViewById(ResUtils.getResourceId("ksad_live_end_bottom_title|id"));
            actionButton = rootView.findViewById(ResUtils.getResourceId("ksad_live_end_bottom_action_btn|id"));
            descButton = rootView.findViewById(ResUtils.getResourceId("ksad_live_end_bottom_des_btn|id"));
            // Only the two bottom buttons listen; the root and the stat views are not made
            // clickable here.
            actionButton.setOnClickListener(this);
            descButton.setOnClickListener(this);
        }
    }

    @Override
    public final void onClick(View view) {
        ReportParams reportParams = new ReportParams();
        reportParams.setClickType(24);
        if (view.equals(actionButton)) {
            pageHandler.handleClickWithReport(view.getContext(), 38, 1, 0L, reportParams);
        } else if (view.equals(descButton)) {
            pageHandler.handleClickWithReport(view.getContext(), 37, 1, 0L, reportParams);
        }
    }
}
