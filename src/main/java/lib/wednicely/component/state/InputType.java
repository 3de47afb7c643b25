package lib.wednicely.component.state;

/**
 * Five input kinds, each carrying a lowercase string key returned by getValue.
 */
public enum InputType {
    INT("int"),
    FLOAT("float"),
    EMAIL("email"),
    CAPS_CHAR("caps_char"),
    CAPS_WORDS("caps_words");

    private final String value;

    private InputType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
