// Stand-in for Chucker (com.chuckerteam.chucker:library), which is not served here.
// Like Chucker's own no-op build, nothing is recorded.
package com.chuckerteam.chucker.api;

import android.content.Context;

public class ChuckerCollector {
    public ChuckerCollector(Context context) {
    }
}
