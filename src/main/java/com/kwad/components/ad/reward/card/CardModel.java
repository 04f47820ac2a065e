package com.kwad.components.ad.reward.card;

import com.kwad.sdk.core.response.model.AdTemplate;

/** The ad a card is bound to. */
public class CardModel {

    public AdTemplate mAdTemplate;

    public CardModel(AdTemplate adTemplate) {
        mAdTemplate = adTemplate;
    }
}
