package com.bellavia.shaadicardmaker.ui.stipe;

import android.content.Context;

import com.stripe.android.PaymentConfiguration;
import com.stripe.android.Stripe;

import j.h0.d.l_2;

/** create Stripe Instance */
public final class StripeFactory {
    private final Context context;

    /**
     * Builds a new Stripe instance on every call, using whatever publishable key
     * PaymentConfiguration holds for this context at that moment.
     */
    public final Stripe createStripe() {
        return new Stripe(this.context, PaymentConfiguration.Companion.getInstance(this.context).getPublishableKey(),
                null, false, 12, null);
    }


    public StripeFactory(Context context) {
        l_2.f(context, "context");
        this.context = context;
    }
}
