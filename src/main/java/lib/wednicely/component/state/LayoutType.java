package lib.wednicely.component.state;

/**
 * Five layout arrangements, each with a string key. The two linear keys are camelCase and the
 * others lowercase.
 */
public enum LayoutType {
    Flex("flex"),
    GRID("grid"),
    GRID_UNEVEN_SPAN("grid_uneven_span"),
    LINEAR_VERTICAL("linearVertical"),
    LINEAR_HORIZONTAL("linearHorizontal");

    private final String value;

    private LayoutType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
