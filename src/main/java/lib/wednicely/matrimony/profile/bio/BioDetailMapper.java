/*
 * Turns one UserCompleteDetailResponse into an ordered list of BioDetailLocal section entries, one
 * row per UI block, each tagged with a ProfileSection label. buildBioDetails walks the profile in
 * a fixed order: basic info, the flex row of other details, bio, interests, a third image,
 * education, family, and finally assistance. Optional sections are added only when their source
 * data is present. Display strings are built from fixed English text, string resources and
 * drawables taken from the given Context. The first three profile images are spread across the
 * basic, bio and image sections.
 */
package lib.wednicely.matrimony.profile.bio;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import lib.wednicely.component.chipWithIcon.NameIconModel;
import lib.wednicely.component.state.LayoutType;
import lib.wednicely.matrimony.R;
import lib.wednicely.matrimony.profile.section.ProfileSection;
import lib.wednicely.matrimony.connectionList.model.BasicInfo;
import lib.wednicely.matrimony.connectionList.model.BioDetailLocal;
import lib.wednicely.matrimony.profile.edit.ProfilePreviewFragment;
import lib.wednicely.matrimony.matrimonyRoot.model.HighestEducationResult;
import lib.wednicely.matrimony.matrimonyRoot.model.IncomeRangeResult;
import lib.wednicely.matrimony.matrimonyRoot.model.InterestResult;
import lib.wednicely.matrimony.matrimonyRoot.model.MotherTongueResult;
import lib.wednicely.matrimony.matrimonyRoot.model.OccupationResult;
import lib.wednicely.matrimony.matrimonyRoot.model.SettleDownResult;
import lib.wednicely.matrimony.profile.model.UpdateFamilyDetailResponse;
import lib.wednicely.matrimony.profile.model.UserCompleteDetailResponse;

/*
This mapper class will take user's complete detail and return the list of BioDetailLocal
Every section in bio data will be included in this list in sequence in which it want to be represented in UI
 */
public final class BioDetailMapper {

    /**
     * The single shared instance. The private constructor prevents any others, and buildBioDetails
     * reaches unicodeToString through this instance.
     */
    public static final BioDetailMapper INSTANCE = new BioDetailMapper();

    private BioDetailMapper() {
    }

    /**
     * Joins two nullable parts around a label, falling back to whichever part is present. For
     * example ("MBA", "City College", "from") gives "MBA from City College", (null, "City
     * College", "from") gives "City College", and two nulls give null.
     */
    private final String joinWithLabel(String firstName, String secondName, String label) {
        if (firstName != null && secondName != null) {
            return firstName + " " + label + " " + secondName;
        } else if (firstName == null) {
            if (secondName != null) {
                return secondName;
            } else {
                return null;
            }
        } else {
            return firstName;
        }
    }

    // Converts a code point written as "U+XXXX" into its character
    private final String unicodeToString(String unicodeHex) {
        if (unicodeHex != null) {
            // Swaps the "U+" prefix for "0x" so Integer.decode reads the rest as hex. For example
            // "U+1F600" becomes 0x1F600, which Character.toChars turns into a two-char surrogate
            // pair. Text that decode cannot parse throws NumberFormatException out of
            // buildBioDetails.
            Integer intValue = Integer.decode(StringsKt.replace(unicodeHex, "U+", "0x", false));
            char[] charsChar = Character.toChars(intValue.intValue());
            return new String(charsChar);
        }
        return null;
    }

    /**
     * Builds the section list in display order. getBasicInfo() is dereferenced without a null
     * check from the other-details step on, so it must be non-null. calledFrom is stored on the
     * basic-info entry and also decides whether the assistance section is appended.
     */
    public final ArrayList<BioDetailLocal> buildBioDetails(
            UserCompleteDetailResponse userProfileInfo,
            Context context,
            String calledFrom
    ) {
        ArrayList<BioDetailLocal> bioDetails = new ArrayList<>();
        // These stay null unless the image list has at least two or three entries. A null third
        // image drops its section entirely.
        String secondImage = null;
        String thirdImage = null;

        // 1. Basic Info Section
        String firstImage;
        // The first image is the basic-info photo. It is null when the list is null or empty.
        if (userProfileInfo.getImages() != null) {
            if (!userProfileInfo.getImages().isEmpty()) {
                firstImage = userProfileInfo.getImages().get(0).getImage();
            } else {
                firstImage = null;
            }
        } else {
            firstImage = null;
        }

        ArrayList<NameIconModel> professionDetails;
        // The profession list is always non-null, even when empty. Occupation is added before
        // income range, tagged "profession" and "cta" respectively.
        if (userProfileInfo.getEducationAndCareerInfo() != null) {
            professionDetails = new ArrayList<>();
            if (userProfileInfo.getEducationAndCareerInfo().getOccupation() != null) {
                OccupationResult occupation = userProfileInfo.getEducationAndCareerInfo().getOccupation();
                String occupationName = occupation.getName();
                professionDetails.add(new NameIconModel(null, null, null, "profession", occupationName));
            }

            if (userProfileInfo.getEducationAndCareerInfo().getIncomeRange() != null) {
                IncomeRangeResult incomeRange = userProfileInfo.getEducationAndCareerInfo().getIncomeRange();
                String incomeRangeName = incomeRange.getName();
                professionDetails.add(new NameIconModel(null, null, null, "cta", incomeRangeName));
            }
        } else {
            professionDetails = new ArrayList<>();
        }

        BasicInfo basicInfo = userProfileInfo.getBasicInfo();
        // The basic-info entry carries the first image, the BasicInfo object, the profession chips
        // and calledFrom.
        bioDetails.add(new BioDetailLocal(ProfileSection.BASIC_INFO.getLabel(), firstImage, basicInfo, null, -1, professionDetails, null, null, null, calledFrom, null));

        // 2. Other details
        ArrayList<NameIconModel> otherDetails = new ArrayList<>();
        // Both an empty and a null home town are skipped.
        if (!Intrinsics.areEqual(userProfileInfo.getBasicInfo().getHomeTown(), "") && userProfileInfo.getBasicInfo().getHomeTown() != null) {
            String homeTownValue = userProfileInfo.getBasicInfo().getHomeTown();
            Drawable iconResource = ContextCompat.getDrawable(context, R.drawable.ic_home_town_svg);
            otherDetails.add(new NameIconModel(null, iconResource, null, null, homeTownValue));
        }
        if (userProfileInfo.getBasicInfo().getSettleDownIn() != null) {
            SettleDownResult settleDownIn = userProfileInfo.getBasicInfo().getSettleDownIn();
            CharSequence settleDownName = settleDownIn.getName();
            if (settleDownName != null && settleDownName.length() != 0) {
                // A non-empty settle-down name produces a sentence; for example first name "Anu"
                // and place "Pune" give "Anu Wants to Settle Down in Pune". Its icon comes from
                // the settle-down result, not from a drawable.
                String settleDownValue = userProfileInfo.getBasicInfo().getFirstName() + " Wants to Settle Down in " + userProfileInfo.getBasicInfo().getSettleDownIn().getName();
                String icon = userProfileInfo.getBasicInfo().getSettleDownIn().getIcon();
                otherDetails.add(new NameIconModel(icon, null, null, null, settleDownValue));
            }
        }

        if (userProfileInfo.getEducationAndCareerInfo() != null) {
            if (userProfileInfo.getEducationAndCareerInfo().getEmployedIn() != null) {
                // employedIn is rendered through String.valueOf, so the chip shows whatever its
                // string form is.
                String careerDetails = String.valueOf(userProfileInfo.getEducationAndCareerInfo().getEmployedIn());
                Drawable iconResource = ContextCompat.getDrawable(context, R.drawable.ic_briefcase_svg);
                otherDetails.add(new NameIconModel(null, iconResource, null, null, careerDetails));
            }
        }

        if (userProfileInfo.getBasicInfo().getMotherTongue() != null) {
            MotherTongueResult motherTongue = userProfileInfo.getBasicInfo().getMotherTongue();
            CharSequence motherTongueName = motherTongue.getName();
            if (motherTongueName != null && motherTongueName.length() != 0) {
                // The text is the localized mother-tongue label, " : ", then the name, so the name
                // must be non-empty for the chip to appear.
                String motherTongueText = context.getString(R.string.mother_tongue) + " : " + userProfileInfo.getBasicInfo().getMotherTongue().getName();
                String motherTongueIcon = userProfileInfo.getBasicInfo().getMotherTongue().getIcon();
                otherDetails.add(new NameIconModel(motherTongueIcon, null, null, null, motherTongueText));
            }
        }

        if (userProfileInfo.getLifestyleInfo() != null) {
            if (userProfileInfo.getLifestyleInfo().getFoodPreference() != null) {
                String foodPreference = userProfileInfo.getLifestyleInfo().getFoodPreference();
                String foodText;
                // The stored value is compared with localized resource strings. Veg and non-veg
                // map to fixed English text, eggiterian and satvik reuse the resource text, and
                // any other value yields "", which is dropped below.
                if (Intrinsics.areEqual(foodPreference, context.getString(R.string.veg))) {
                    foodText = "Veg";
                } else if (Intrinsics.areEqual(foodPreference, context.getString(R.string.non_veg))) {
                    foodText = "Non-Veg";
                } else if (Intrinsics.areEqual(foodPreference, context.getString(R.string.eggiterian))) {
                    foodText = context.getString(R.string.eggiterian);
                } else if (Intrinsics.areEqual(foodPreference, context.getString(R.string.satvik))) {
                    foodText = context.getString(R.string.satvik);
                } else {
                    foodText = "";
                }
                if (foodText.length() > 0) {
                    String foodIcon = userProfileInfo.getLifestyleInfo().getFoodPreferenceIcon();
                    otherDetails.add(new NameIconModel(foodIcon, null, null, null, foodText));
                }
            }

            if (userProfileInfo.getLifestyleInfo().getSmokePreference() != null) {
                String smokePreference = userProfileInfo.getLifestyleInfo().getSmokePreference();
                String smokeText;
                // The yes/no/trying-to-quit answers map to "Regularly", "Doesn't Smoke" and
                // "Planning to Quit". Unmatched values give "" and no chip.
                if (Intrinsics.areEqual(smokePreference, context.getString(R.string.yes))) {
                    smokeText = "Regularly";
                } else if (Intrinsics.areEqual(smokePreference, context.getString(R.string.no))) {
                    smokeText = "Doesn't Smoke";
                } else if (Intrinsics.areEqual(smokePreference, context.getString(R.string.trying_to_quit))) {
                    smokeText = "Planning to Quit";
                } else {
                    smokeText = "";
                }

                if (smokeText.length() > 0) {
                    String smokeIcon = userProfileInfo.getLifestyleInfo().getSmokeIcon();
                    otherDetails.add(new NameIconModel(smokeIcon, null, null, null, smokeText));
                }
            }

            if (userProfileInfo.getLifestyleInfo().getDrinkingPreference() != null) {
                String drinkText = "";
                String drinkPreference = userProfileInfo.getLifestyleInfo().getDrinkingPreference();
                // drinkText starts as "" so any value other than yes, occasionally, rarely or
                // never adds nothing. The four matches map to "Regularly", "Socially", "Sometimes"
                // and "Doesn't Drink".
                if (Intrinsics.areEqual(drinkPreference, context.getString(R.string.yes))) {
                    drinkText = "Regularly";
                } else if (Intrinsics.areEqual(drinkPreference, context.getString(R.string.occasionally))) {
                    drinkText = "Socially";
                } else if (Intrinsics.areEqual(drinkPreference, context.getString(R.string.rarely))) {
                    drinkText = "Sometimes";
                } else if (Intrinsics.areEqual(drinkPreference, context.getString(R.string.never))) {
                    drinkText = "Doesn't Drink";
                }
                if (drinkText.length() > 0) {
                    String drinkIcon = userProfileInfo.getLifestyleInfo().getDrinkIcon();
                    otherDetails.add(new NameIconModel(drinkIcon, null, null, null, drinkText));
                }
            }
        }

        // The other-details flex section is always added, even when none of the checks above
        // produced a chip.
        bioDetails.add(new BioDetailLocal(ProfileSection.OTHER_DETAIL.getLabel(), null, null, LayoutType.Flex.getValue(), -1, otherDetails, null, null, null, null, null));

        // ---- Bio ----
        if (userProfileInfo.getBasicInfo().getBio() != null) {
            // The bio section uses the second image only when at least two images exist; otherwise
            // it gets a null image but still shows the bio text with the quote icon.
            if (userProfileInfo.getImages() != null) {
                if (!userProfileInfo.getImages().isEmpty()) {
                    if (userProfileInfo.getImages().size() >= 2) {
                        secondImage = userProfileInfo.getImages().get(1).getImage();
                    }
                }
            }

            Drawable iconResource = ContextCompat.getDrawable(context, R.drawable.ic_quote_svg);
            String bio = userProfileInfo.getBasicInfo().getBio();
            bioDetails.add(new BioDetailLocal(ProfileSection.IMAGE_WITH_DESCRIPTION.getLabel(), secondImage, null, null, -1, new ArrayList<>(), null, bio, iconResource, null, null));
        }

        // ---- Interests ----
        if (userProfileInfo.getInterests() != null) {
            if (!userProfileInfo.getInterests().isEmpty()) {
                // A non-empty interest list produces two entries: a heading with the
                // lifestyle-interest title, then a flex row of chips.
                bioDetails.add(new BioDetailLocal(ProfileSection.HEADING.getLabel(), null, null, null, -1, new ArrayList<>(), null, null, null, context.getString(R.string.lifestyle_interest), null));
                Iterable<InterestResult> interests = userProfileInfo.getInterests();
                // Presizes the list to the collection's size, falling back to 10 when the iterable
                // is not a Collection.
                ArrayList<NameIconModel> interestModels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(interests, 10));
                for (InterestResult interestResult : interests) {
                    // The icon is the character decoded from icon_unicode, passed in the third
                    // slot; a null icon_unicode gives a null icon.
                    String iconName = INSTANCE.unicodeToString(interestResult.getIcon_unicode());
                    String name = interestResult.getName();
                    interestModels.add(new NameIconModel(null, null, iconName, null, name));
                }

                bioDetails.add(new BioDetailLocal(ProfileSection.OTHER_DETAIL.getLabel(), null, null, LayoutType.Flex.getValue(), -1, interestModels, null, null, null, null, null));
            }
        }

        // imaging section
        if (userProfileInfo.getImages() != null) {
            if (!userProfileInfo.getImages().isEmpty()) {
                // The inner check repeats the outer one. The real condition is that at least three
                // images exist, and only then is the third-image section added.
                if (userProfileInfo.getImages() != null) {
                    if (!userProfileInfo.getImages().isEmpty()) {
                        if (userProfileInfo.getImages().size() >= 3) {
                            thirdImage = userProfileInfo.getImages().get(2).getImage();
                        }
                    }
                }

                if (thirdImage != null) {
                    bioDetails.add(new BioDetailLocal(ProfileSection.IMAGE_WITH_DESCRIPTION.getLabel(), thirdImage, null, null, -1, new ArrayList<>(), null, null, null, null, null));
                }
            }
        }

        // --- Education ---
        if (userProfileInfo.getEducationAndCareerInfo() != null) {
            // Education appears if either the degree or the college is present. With degree null,
            // the line is just the college name and the icon is null.
            if (userProfileInfo.getEducationAndCareerInfo().getHighestDegree() != null
                    || userProfileInfo.getEducationAndCareerInfo().getCollegeName() != null) {
                bioDetails.add(new BioDetailLocal(ProfileSection.HEADING.getLabel(), null, null, null, -1, new ArrayList<>(), null, null, null, context.getString(R.string.eduction), null));
                HighestEducationResult highestDegree = userProfileInfo.getEducationAndCareerInfo().getHighestDegree();
                String degreeName = highestDegree != null ? highestDegree.getName() : null;
                String firstLine = this.joinWithLabel(degreeName, userProfileInfo.getEducationAndCareerInfo().getCollegeName(), "from");
                String icon = highestDegree != null ? highestDegree.getIcon() : null;
                // A single-chip list laid out as LINEAR_VERTICAL.
                ArrayList<NameIconModel> educationDetails = CollectionsKt.arrayListOf(new NameIconModel(icon, null, null, "firstHighestDegree", firstLine));
                bioDetails.add(new BioDetailLocal(ProfileSection.OTHER_DETAIL.getLabel(), null, null, LayoutType.LINEAR_VERTICAL.getValue(), -1, educationDetails, null, null, null, null, null));
            }
        }

        // --- Family ---
        if (userProfileInfo.getFamilyInfo() != null) {
            String familyHeading;
            // gender base different headings for his and her
            if (Intrinsics.areEqual(userProfileInfo.getBasicInfo().getGender(), context.getString(R.string.gender_male))) {
                familyHeading = context.getString(R.string.gender_base_family_heading);
            } else {
                familyHeading = context.getString(R.string.gender_base_family_heading_for_her);
            }

            bioDetails.add(new BioDetailLocal(ProfileSection.HEADING.getLabel(), null, null, null, -1, new ArrayList<>(), null, null, null, familyHeading, null));

            // --- Landscape image of the family group ---
            if (userProfileInfo.getFamilyInfo().getFamilyPhoto() != null) {
                String familyPhoto = userProfileInfo.getFamilyInfo().getFamilyPhoto();
                bioDetails.add(new BioDetailLocal(ProfileSection.LANDSCAPE_IMAGE.getLabel(), familyPhoto, null, null, -1, new ArrayList<>(), null, null, null, null, null));
            }

            // family details with icon heading
            Drawable iconResource = ContextCompat.getDrawable(context, R.drawable.ic_family_group_svg);
            UpdateFamilyDetailResponse familyInfo = userProfileInfo.getFamilyInfo();
            bioDetails.add(new BioDetailLocal(ProfileSection.DETAIL_WITH_ICON_HEADING.getLabel(), null, null, null, -1, new ArrayList<>(), null, null, iconResource, null, familyInfo));
        }

        // ----- profile assistance section
        if (!Intrinsics.areEqual(calledFrom, ProfilePreviewFragment.class.getSimpleName())) {
            bioDetails.add(new BioDetailLocal(ProfileSection.ASSISTANCE_DETAIL.getLabel(), null, null, null, -1, new ArrayList<>(), null, null, null, null, null));
        }

        return bioDetails;
    }
}
