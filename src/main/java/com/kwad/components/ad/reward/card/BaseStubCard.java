package com.kwad.components.ad.reward.card;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

/** A card whose layout waits in a ViewStub of the reward page until it is first shown. */
public abstract class BaseStubCard extends BaseCard {

    protected ViewGroup rootView;

    protected void inflateStub(ViewGroup parent, int stubId, int rootId) {
        View stub = parent.findViewById(stubId);
        // An inflated stub leaves the page, so a card shown again finds the root it left instead.
        boolean inflatedNow = stub instanceof ViewStub;
        rootView = inflatedNow ? (ViewGroup) ((ViewStub) stub).inflate() : (ViewGroup) parent.findViewById(rootId);
        if (rootView != null) {
            onInflated(inflatedNow);
        }
    }

    /** Hook run once a root was found; inflatedNow tells whether the stub was inflated by this call. */
    protected void onInflated(boolean inflatedNow) {
    }

    @Override
    public ViewGroup getCardRoot() {
        return rootView;
    }
}
