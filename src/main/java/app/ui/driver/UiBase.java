package app.ui.driver;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import pl.solnolix.px272.definitions.Driver;

/**
 * The drivers the list screen shows. The Compose content observes this list, so changing its
 * contents redraws the list.
 */
public final class UiBase {
    public static final SnapshotStateList<Driver> drivers = new SnapshotStateList<>();

    private UiBase() {
    }
}
