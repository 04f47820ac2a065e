package com.kwad.components.ad.reward.card;

import android.view.ViewGroup;

/** A part of the reward page that shows one ad. */
public abstract class BaseCard {

    /** Hook for the card to show the ad's fields. */
    protected void bind(CardModel model) {
    }

    public abstract ViewGroup getCardRoot();
}
