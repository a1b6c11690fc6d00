/*
 * Draws one driver card for a list position. k unpacks the item scope, the index, the composer and
 * the flags, then decides whether to skip. Otherwise it looks up the driver at that index and
 * passes it to DriverComposables.DriverCard, with a click action built from onDriverClick, tag 9
 * and that driver.
 */
package app.ui.driver;

import java.util.List;

import pl.solnolix.px272.definitions.Driver;

import app.callbacks.ContentCallback;

public final class DriverListItem extends a3.i_2 implements Z2.g_2 {

    public final List drivers;
    public final ContentCallback onDriverClick;

    public DriverListItem(List drivers, ContentCallback onDriverClick) {
        super(4);
        this.drivers = drivers;
        this.onDriverClick = onDriverClick;

    }

    @Override
    public final Object k(Object obj, Object indexObj, Object composer, Object changedObj) {
        C.b_2 items = (C.b_2) obj;
        int index = ((Number) indexObj).intValue();
        N.o_2 mechanic = (N.o_2) composer;
        int changed = ((Number) changedObj).intValue();
        int dirty = changed;

        // items and index are compared only when the caller left their flag bits at 0; otherwise
        // the caller's bits are used as given.
        if ((changed & 14) == 0) {
            dirty |= mechanic.f(items) ? 4 : 2;
        }
        if ((changed & 112) == 0) {
            dirty |= mechanic.d(index) ? 32 : 16;
        }
        if ((dirty & 731) == 146 && mechanic.z()) {
            mechanic.M();
        } else {
            // index must be below drivers.size(); otherwise List.get throws
            // IndexOutOfBoundsException.
            Driver driver = (Driver) this.drivers.get(index);
            mechanic.R(335138011);
            DriverComposables.DriverCard(
                    driver,
                    new E.f_2(this.onDriverClick, 9, driver),
                    mechanic, 8
            );
            mechanic.r(false);
        }
        return O2.j.a;

    }
}
