/*
 * Value holder for one live message event: an action code, a message id and two detail strings,
 * all required to be non-null by the constructor and read through getters.
 */
package lib.wednicely.matrimony.livemessage;

import kotlin.jvm.internal.Intrinsics;

public final class LiveMessageEvent {
    private final String actionCode;
    private final String messageId;
    private String detail;
    private String userDetail;

    /**
     * A null argument throws a NullPointerException naming that parameter before any field is
     * assigned.
     */
    public LiveMessageEvent(String actionCode, String messageId, String detail, String userDetail) {
        Intrinsics.checkNotNullParameter(actionCode, "actionCode");
        Intrinsics.checkNotNullParameter(messageId, "messageId");
        Intrinsics.checkNotNullParameter(detail, "detail");
        Intrinsics.checkNotNullParameter(userDetail, "userDetail");
        this.actionCode = actionCode;
        this.messageId = messageId;
        this.detail = detail;
        this.userDetail = userDetail;
    }

    public final String getActionCode() {
        return this.actionCode;
    }

    public final String getDetail() {
        return this.detail;
    }

    public final String getMessageId() {
        return this.messageId;
    }

    public final String getUserDetail() {
        return this.userDetail;
    }

    @Override
    public String toString() {
        // Lists detail and userDetail before messageId, unlike the constructor's order; the class
        // has no equals or hashCode, so two events compare by identity.
        return "LiveMessageEvent{actionCode=" + this.actionCode + ", detail=" + this.detail + ", userDetail=" + this.userDetail + ", messageId=" + this.messageId + '}';
    }
}
