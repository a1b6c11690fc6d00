package app.callbacks;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * An element spans as many columns as the ordinal of its item size.
 */
public final class ElementSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final ZoneElementsFragment fragment;

    public ElementSpanSizeLookup(ZoneElementsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        return fragment.elements.get(position).getItemSize().ordinal();
    }
}
