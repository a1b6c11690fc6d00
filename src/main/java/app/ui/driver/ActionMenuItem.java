/*
 * Holds one menu entry's label. Construction rejects a null label through checkNotNullParameter,
 * and equality depends on the label alone, so two items with equal labels are equal.
 */
package app.ui.driver;

import kotlin.jvm.internal.Intrinsics;

public final class ActionMenuItem {
    public final String label;

    public ActionMenuItem(String label) {
        Intrinsics.checkNotNullParameter(label, "label");
        this.label = label;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ActionMenuItem)) {
            return false;
        }
        ActionMenuItem other = (ActionMenuItem) obj;
        if (!Intrinsics.areEqual(this.label, other.label)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash comes only from the label, in step with equals; for example, a label hash of 2
        // gives 62.
        return 0 + this.label.hashCode() * 31;
    }

    @Override
    public final String toString() {
        return "ActionMenuItem(label=" + this.label + ", iconRes=null)";
    }
}
