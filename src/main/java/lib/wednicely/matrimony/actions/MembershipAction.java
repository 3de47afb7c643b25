/*
 * Lists the actions a reason sheet can take, each paired with the string label that
 * CancellationBottomSheet compares against its category.
 */
package lib.wednicely.matrimony.actions;

public enum MembershipAction {
    BLOCK_MATCHES("block_report"),
    BLOCK_RECEIVED_SENT_CONNECTION("block_report_received_sent"),
    CANCEL("cancel_membership"),
    DELETE_PROFILE("delete_profile");

    private final String label;

    MembershipAction(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
