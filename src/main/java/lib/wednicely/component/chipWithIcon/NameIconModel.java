/*
 * Holds a chip's icon name, drawable, unicode flag text, title and display name, set once in the
 * constructor and read through getters. equals and hashCode cover all five fields, so two models
 * with the same field values match in hash-based collections. toString prints every field.
 */
package lib.wednicely.component.chipWithIcon;

import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

public final class NameIconModel {
    /**
     * isUnicode is kept as a String, not a boolean, and is compared and hashed like the other text
     * fields.
     */
    private String icon,isUnicode,title,displayName;
    private Drawable drawable;

    public final String getDisplayName() {
        return displayName;
    }

    public final Drawable getDrawable() {
        return drawable;
    }

    public final String getIcon() {
        return icon;
    }

    public final String getTitle() {
        return title;
    }

    public final String getIsUnicode() {
        return isUnicode;
    }

    public NameIconModel(String icon, Drawable drawable, String isUnicode, String title, String displayName) {
        this.icon=icon;
        this.drawable=drawable;
        this.isUnicode=isUnicode;
        this.title=title;
        this.displayName=displayName;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof NameIconModel)) return false;
        NameIconModel dataModel = (NameIconModel) other;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so any field
        // may be null.
        if (!Intrinsics.areEqual(icon, dataModel.icon)) return false;
        if (!Intrinsics.areEqual(drawable, dataModel.drawable)) return false;
        if (!Intrinsics.areEqual(isUnicode, dataModel.isUnicode)) return false;
        if (!Intrinsics.areEqual(title, dataModel.title)) return false;
        if (!Intrinsics.areEqual(displayName, dataModel.displayName)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Each null field adds 0 before the next multiply by 31. With only displayName set to "a"
        // (hash 97), every earlier term is 0 and the result is 97.
        int result = icon == null ? 0 : icon.hashCode();
        result = result * 31;
        result = result + (drawable == null ? 0 : drawable.hashCode());
        result = result * 31;
        result = result + (isUnicode == null ? 0 : isUnicode.hashCode());
        result = result * 31;
        result = result + (title == null ? 0 : title.hashCode());
        result = result * 31;
        result = result + (displayName == null ? 0 : displayName.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "NameIconModel(icon=" + icon + ", drawable=" + drawable + ", isUnicode=" + isUnicode + ", title=" + title + ", displayName=" + displayName + ')';
    }
}
