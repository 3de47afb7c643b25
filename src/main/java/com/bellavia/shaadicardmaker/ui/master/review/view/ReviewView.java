/*
 * Callbacks the review sheet receives: messages, a busy flag and submit success.
 */
package com.bellavia.shaadicardmaker.ui.master.review.view;

import com.bellavia.shaadicardmaker.callbacks.FlagListener;
import com.bellavia.shaadicardmaker.callbacks.TextListener;

public interface ReviewView extends TextListener, FlagListener {

    void onReviewSubmitted();
}
