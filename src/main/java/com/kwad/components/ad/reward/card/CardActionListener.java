package com.kwad.components.ad.reward.card;

/** The reward page's answer to clicks on an order card. */
public interface CardActionListener {

    void onBuyClick();

    void onIconClick();

    void onTextAreaClick();
}
