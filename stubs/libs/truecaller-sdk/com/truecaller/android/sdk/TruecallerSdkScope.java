// Stand-in for the Truecaller SDK (com.truecaller.android.sdk:truecaller-sdk), which is not served here.
package com.truecaller.android.sdk;

import android.content.Context;
import android.os.Bundle;

/** What TruecallerSDK.init is set up with: the callback and the consent-screen options. */
public class TruecallerSdkScope {
    final ITrueCallback callback;
    final Bundle options;

    private TruecallerSdkScope(Builder b) {
        callback = b.callback;
        options = b.options;
    }

    public static class Builder {
        private final ITrueCallback callback;
        private final Bundle options = new Bundle();

        /**
         * Unlike the SDK, which keeps the context for its own use, this stub ignores it and stores
         * only the callback.
         */
        public Builder(Context context, ITrueCallback callback) {
            this.callback = callback;
        }

        public Builder consentMode(int v) { options.putInt("consentMode", v); return this; }

        public Builder buttonColor(int v) { options.putInt("buttonColor", v); return this; }

        public Builder buttonTextColor(int v) { options.putInt("buttonTextColor", v); return this; }

        public Builder loginTextPrefix(int v) { options.putInt("loginTextPrefix", v); return this; }

        public Builder loginTextSuffix(int v) { options.putInt("loginTextSuffix", v); return this; }

        public Builder ctaTextPrefix(int v) { options.putInt("ctaTextPrefix", v); return this; }

        public Builder buttonShapeOptions(int v) { options.putInt("buttonShapeOptions", v); return this; }

        public Builder footerType(int v) { options.putInt("footerType", v); return this; }

        public Builder consentTitleOption(int v) { options.putInt("consentTitleOption", v); return this; }

        public Builder sdkOptions(int v) { options.putInt("sdkOptions", v); return this; }

        public TruecallerSdkScope build() {
            return new TruecallerSdkScope(this);
        }
    }
}
