/*
 * Base UI element with an index, a position, a size, a label and on and slider flags, and
 * subclasses override getElementClass to name their kind. Only index, position and itemSizeOrdinal
 * carry @Expose for Gson, and getItemSize rebuilds the enum from that ordinal. compareTo orders
 * elements by position.
 */
package pl.solnolix.px272.definitions;

import com.google.gson.annotations.Expose;

public class Element implements Comparable<Element> {
    @Expose
    private int index;
    @Expose
    private int position;
    private ItemSize itemSize;
    @Expose
    private int itemSizeOrdinal = ItemSize.SINGLE.ordinal();
    private String label = "";
    private boolean isOn = false, isSliderOnClick;

    public Element() {
        itemSize = ItemSize.SINGLE;
    }

    public Element(int indexToSet, int positionToSet, ItemSize itemSizeToSet) {
        super();

        this.index = indexToSet;
        this.position = positionToSet;
        this.itemSize = itemSizeToSet;
    }

    public String getElementClass() {
        return "Element";
    }

    public int getIndex() {
        return index;
    }

    /**
     * Example: ordinal 2 yields DOUBLE even while itemSize still holds the SINGLE set by the
     * no-argument constructor. The ordinal must lie from 0 to 3.
     */
    public ItemSize getItemSize() {
        if (itemSize == null
                || itemSizeOrdinal != ItemSize.SINGLE.ordinal()) {
            itemSize = ItemSize.values()[itemSizeOrdinal];
        }

        return itemSize;
    }

    public String getLabel() {
        return label;
    }

    public int getPosition() {
        return position;
    }

    public boolean isOn() {
        return isOn;
    }

    public boolean isSliderOnClick() {
        return isSliderOnClick;
    }

    public void setIndex(int indexToSet) {
        this.index = indexToSet;
    }

    public void setIsOn(boolean isOn) {
        this.isOn = isOn;
    }

    public void setIsSliderOnClick(boolean isSliderOnClick) {
        this.isSliderOnClick = isSliderOnClick;
    }

    public void setItemSize(ItemSize itemSizeToSet) {
        this.itemSizeOrdinal = itemSizeToSet.ordinal();
        this.itemSize = itemSizeToSet;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPosition(int positionToSet) {
        this.position = positionToSet;
    }

    @Override
    public int compareTo(Element another) {
        // Ascending by position: positions 2 and 5 give -3, so the element at 2 sorts first.
        return this.position - another.position;
    }

    public enum ItemSize {
        NONE, SINGLE, DOUBLE, TRIPLE
    }
}
