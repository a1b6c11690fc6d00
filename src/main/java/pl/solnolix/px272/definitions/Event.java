/*
 * Element that points at another element by its index and by an ElementType ordinal, both -1
 * (NO_VALUE) until set.
 */
package pl.solnolix.px272.definitions;

import com.google.gson.annotations.Expose;

public class Event extends Element {
    public static final String CLASS_NAME = "Event";
    public static int NO_VALUE = -1;

    @Expose
    private int elementIndex = NO_VALUE;
    @Expose
    private int elementType = NO_VALUE;
    private ElementType elementTypeEnum = null;
    private ElementType[] elementTypes;

    public Event() {
        elementTypes = ElementType.values();
    }

    public Event(int index, int position) {
        super(index, position, ItemSize.SINGLE);

        elementTypes = ElementType.values();
    }

    @Override
    public String getElementClass() {
        return CLASS_NAME;
    }

    public int getElementIndex() {
        return elementIndex;
    }

    /**
     * Returns null while elementType is -1 or out of range. Otherwise it maps the ordinal once and
     * caches it in elementTypeEnum, so 2, for example, gives Mask.
     */
    public ElementType getElementType() {
        if (elementTypeEnum == null
                && elementType >= 0
                && elementType < elementTypes.length) {
            elementTypeEnum = elementTypes[elementType];
        }

        return elementTypeEnum;
    }
}
