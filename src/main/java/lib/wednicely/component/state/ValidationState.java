package lib.wednicely.component.state;

/**
 * Five validation states, each paired with a lowercase string key returned by getValue.
 */
public enum ValidationState {
    VALID("valid"),
    EDIT("edit"),
    INACTIVE("inactive"),
    INVALID("invalid"),
    NONE("none");

    private final String value;

    private ValidationState(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
