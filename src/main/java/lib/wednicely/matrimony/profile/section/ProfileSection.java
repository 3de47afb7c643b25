/*
 * Lists the kinds of bio-data section. Each constant carries the string label that BioDetailMapper
 * passes into every BioDetailLocal entry through getLabel() rather than the constant itself.
 */
package lib.wednicely.matrimony.profile.section;

// Represents a section of profile bio data

public enum ProfileSection {

    BASIC_INFO("basicInfo"),

    OTHER_DETAIL("otherDetail"),

    QUERY("query"),

    IMAGE_WITH_DESCRIPTION("imageWithDescription"),

    HEADING("heading"),

    LANDSCAPE_IMAGE("LandScapeImage"),

    DETAIL_WITH_ICON_HEADING("DetailWithIconHeading"),

    ASSISTANCE_DETAIL("AssistanceDetail");

    /**
     * Labels are not uniformly cased: "LandScapeImage" and others start uppercase, so matching on
     * them must use the exact strings.
     */
    private final String label;

    ProfileSection(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }
}
