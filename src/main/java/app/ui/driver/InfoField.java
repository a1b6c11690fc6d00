/*
 * Immutable row of an item card: a label, a display value and a link flag, with equality, hashing
 * and toString over all three. ItemCardContent draws one label/value column per instance and makes
 * only link entries clickable.
 */
package app.ui.driver;

import kotlin.jvm.internal.Intrinsics;

public final class InfoField {

    public final String label;
    public final String value;
    public final boolean isLink;

    public InfoField(String label, String value, boolean isLink) {
        // Both strings are checked non-null here, so equals and hashCode can call methods on them
        // without null checks.
        Intrinsics.checkNotNullParameter(label, "label");
        Intrinsics.checkNotNullParameter(value, "value");
        this.label = label;
        this.value = value;
        this.isLink = isLink;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof InfoField)) {
            return false;
        }
        InfoField infoField = (InfoField) other;
        if (!Intrinsics.areEqual(this.label, infoField.label) || !Intrinsics.areEqual(this.value, infoField.value) || this.isLink != infoField.isLink) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Computes (label.hashCode() * 31 + value.hashCode()) * 31 plus 1231 when isLink is true
        // or 1237 when false, the same terms Boolean.hashCode uses, so objects equal under equals
        // hash alike.
        int valueHash = this.value.hashCode();
        int labelHash = this.label.hashCode() * 31;
        return (valueHash + labelHash) * 31 + (this.isLink ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "InfoField(label=" + this.label + ", value=" + this.value + ", isLink=" + this.isLink + ')';
    }
}
