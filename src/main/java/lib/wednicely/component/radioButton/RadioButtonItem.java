/*
 * Holds one option of a radio-button list: an integer id, a label, a checked flag and optional
 * drawables for its active and inactive look. Only the checked flag can change after construction,
 * through setChecked. Equality and hashing cover all five fields, including checked, so toggling
 * an item changes its hash and whether it equals an unchanged copy.
 */
package lib.wednicely.component.radioButton;

import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RadioButtonItem {
    private int id;
    private String name;
    private boolean checked;
    private Drawable activeImage;
    private Drawable inactiveImage;

    public RadioButtonItem(int id, String name, boolean checked, Drawable activeImage, Drawable inactiveImage) {
        this.id = id;
        this.name = name;
        this.checked = checked;
        this.activeImage = activeImage;
        this.inactiveImage = inactiveImage;
    }

    /**
     * Starts the item unchecked and with no images on either side.
     */
    public RadioButtonItem(int id, String name) {
        this(id, name, false, null, null);
    }

    // Bits in mask mark the arguments that fall back to their defaults
    public RadioButtonItem(int id, String name, boolean checked, Drawable activeImage, Drawable inactiveImage, int mask, DefaultConstructorMarker marker) {
        this(id, name, (mask & 4) != 0 ? false : checked, (mask & 8) != 0 ? null : activeImage, (mask & 16) != 0 ? null : inactiveImage);
    }

    public final Drawable getActiveImage() {
        return this.activeImage;
    }

    public final int getId() {
        return this.id;
    }

    public final Drawable getInactiveImage() {
        return this.inactiveImage;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean isChecked() {
        return this.checked;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RadioButtonItem)) {
            return false;
        }
        RadioButtonItem radioButtonItem = (RadioButtonItem) other;
        if (this.id != radioButtonItem.id) {
            return false;
        }
        // Intrinsics.areEqual treats two nulls as equal and otherwise defers to equals, so items
        // whose names or images are both null still compare equal.
        if (!Intrinsics.areEqual(this.name, radioButtonItem.name)) {
            return false;
        }
        if (this.checked != radioButtonItem.checked) {
            return false;
        }
        if (!Intrinsics.areEqual(this.activeImage, radioButtonItem.activeImage)) {
            return false;
        }
        return Intrinsics.areEqual(this.inactiveImage, radioButtonItem.inactiveImage);
    }

    /**
     * Because checked takes part in equals and hashCode, toggling an item held in a hash-based
     * collection changes the hash it is filed under.
     */
    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int hashCode() {
        // Folds each field in with a factor of 31; a null name or image adds 0, and checked adds 1
        // or 0. Example: id 2, null name, unchecked, no images gives 62, then 1922, 59582 and
        // 1847042.
        int result = this.id * 31;
        String name = this.name;
        int withName = (result + (name == null ? 0 : name.hashCode())) * 31;
        int checkedHash = this.checked ? 1 : 0;
        int withChecked = (withName + checkedHash) * 31;
        Drawable activeImage = this.activeImage;
        int withActiveImage = (withChecked + (activeImage == null ? 0 : activeImage.hashCode())) * 31;
        Drawable inactiveImage = this.inactiveImage;
        return withActiveImage + (inactiveImage == null ? 0 : inactiveImage.hashCode());
    }

    @Override
    public String toString() {
        return "CommonList(id=" + this.id + ", name=" + this.name + ", isChecked=" + this.checked + ", activeImage=" + this.activeImage + ", inactiveImage=" + this.inactiveImage + ')';
    }
}
