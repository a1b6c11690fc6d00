/*
 * Binds a ContentCallback to one fixed row index; calling c() passes that index as an Integer to
 * the callback and returns O2.j.a.
 */
package app.ui.driver;

import app.callbacks.ContentCallback;

public final
class SelectIndexAction extends a3.i_2 implements Z2.a_2 {
    public final ContentCallback onSelect;
    public final int index;

    public SelectIndexAction(ContentCallback onSelect, int index) {
        super(0);
        this.onSelect = onSelect;
        this.index = index;
    }

    @Override
    public final Object c() {
        this.onSelect.invoke(Integer.valueOf(this.index));
        return O2.j.a;
    }
}
