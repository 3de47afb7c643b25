package com.bellavia.shaadicardmaker.ui.video.progress.model;

/**
 * Posted on the EventBus when a push reports how far a video card has been rendered.
 */
public class CardProgressEvent {
    public final int cardId;
    public final float percentage;

    public CardProgressEvent(int cardId, float percentage) {
        this.cardId = cardId;
        this.percentage = percentage;
    }

    public int getCardId() {
        return cardId;
    }

    public float getPercentage() {
        return percentage;
    }
}
