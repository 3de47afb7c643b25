/*
 * Builds Stripe clients from a stored Context; each createStripe call returns a new client.
 */
package com.bellavia.shaadicardmaker.ui.stipe;

import android.content.Context;

import com.stripe.android.PaymentConfiguration;
import com.stripe.android.Stripe;

import kotlin.jvm.internal.Intrinsics;

/** create Stripe Instance */
public final class StripeFactory {
    private final Context context;

    public final Stripe createStripe() {
        // Reads the publishable key from PaymentConfiguration, so that configuration must be
        // initialised before this call.
        return new Stripe(this.context, PaymentConfiguration.Companion.getInstance(this.context).getPublishableKey());
    }


    public StripeFactory(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }
}
