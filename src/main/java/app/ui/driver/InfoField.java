package app.ui.driver;

public final class InfoField {

    public final String label;
    public final String value;
    public final boolean isLink;

    public InfoField(String label, String str2, boolean z) {
        a3.h_2.e(label, "label");
        a3.h_2.e(str2, "value");
        this.label = label;
        this.value = str2;
        this.isLink = z;
    }

    /**
     * Equality covers label, value and isLink. The remembered link lambda in ItemCardContent
     * depends on this comparison.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof InfoField)) {
            return false;
        }
        InfoField infoField = (InfoField) other;
        if (!a3.h_2.a(this.label, infoField.label) || !a3.h_2.a(this.value, infoField.value) || this.isLink != infoField.isLink) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // This hashes the same three fields as equals, so equal fields always hash equal. 1231 and
        // 1237 are the Boolean hash values for true and false.
        int iHashCode = this.value.hashCode();
        int iHashCode2 = this.label.hashCode() * 31;
        return (iHashCode + iHashCode2) * 31 + (this.isLink ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "InfoField(label=" + this.label + ", value=" + this.value + ", isLink=" + this.isLink + ')';
    }
}
