/*
 * Element that differs only in reporting Indicator from getElementClass, with SINGLE size from its
 * indexed constructor.
 */
package pl.solnolix.px272.definitions;

public class Indicator extends Element {
    public static final String CLASS_NAME = "Indicator";

    public Indicator() {
    }

    public Indicator(int index, int position) {
        super(index, position, ItemSize.SINGLE);
    }

    @Override
    public String getElementClass() {
        return CLASS_NAME;
    }
}
