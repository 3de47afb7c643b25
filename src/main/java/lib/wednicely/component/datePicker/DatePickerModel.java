/*
 * Pairs a non-null display name with a mutable checked flag. Both fields take part in equals and
 * hashCode, so a model's hash changes when setChecked flips the flag.
 */
package lib.wednicely.component.datePicker;

import kotlin.jvm.internal.Intrinsics;

public final class DatePickerModel {
    private String name;
    private boolean checked;

    public final String getName() {
        return name;
    }

    public final boolean isChecked() {
        return checked;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public DatePickerModel(String name, boolean checked) {
        // The constructor rejects a null name, which lets hashCode call name.hashCode() without a
        // null check.
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.checked = checked;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DatePickerModel)) return false;
        DatePickerModel dataModel = (DatePickerModel) other;
        if (!Intrinsics.areEqual(name, dataModel.name)) return false;
        return checked == dataModel.checked;
    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        result = result * 31;
        // checked adds 1 when true, so "3" checked hashes to "3".hashCode() * 31 + 1.
        result = result + (checked ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DatePickerModel(name=" + name + ", isChecked=" + checked + ')';
    }
}
