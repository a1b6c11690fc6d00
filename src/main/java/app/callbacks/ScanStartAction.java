package app.callbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One one-argument callback of the Compose content for several small jobs, chosen by mode; owner
 * is the screen the job works on.
 */
public final class ScanStartAction implements Function1<Object, Unit> {
    public final Object owner;
    public final int mode;

    public ScanStartAction(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final Unit invoke(Object value) {
        switch (this.mode) {
            case 1:
                // The master slider moved: the zone master takes the new level.
                ((MasterDialogFragment) this.owner).setMaster((Integer) value);
                break;
        }
        return Unit.INSTANCE;
    }
}
