/*
 * Maps each DeviceType constant's ordinal to a small case number from 1 to 6, so a switch can
 * dispatch on those numbers instead of on the enum itself.
 */
package app.ui.driver;

import pl.solnolix.px272.network.DeviceType;

public abstract class DeviceTypeSwitchMap {
    /**
     * Indexed by DeviceType ordinal; a slot left at 0 matches no case.
     */
    public static final int[] $SwitchMap$pl$pxm$px272$network$DeviceType;

    static {
        // Sized from values().length so every ordinal has a slot.
        int[] ordinals = new int[DeviceType.values().length];
        // Each assignment is wrapped on its own, so a constant that is absent at run time leaves
        // only its slot at 0 and the rest still get filled.
        try {
            ordinals[DeviceType.PX340.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[DeviceType.PX345.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[DeviceType.PX710_MASTER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[DeviceType.DEVICE_TYPE_PX340_PLUS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[DeviceType.DEVICE_TYPE_PX345_PLUS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[DeviceType.DEVICE_TYPE_PX710_MASTER_PLUS.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$pl$pxm$px272$network$DeviceType = ordinals;
    }
}
