/*
 * Holds the one static int array that every Channel reads and writes, sized once at class load
 * from the current driver's channel count. setArray swaps in an array only when its length matches
 * and keeps the reference it is given. getArray returns the live array, so writes through it reach
 * every channel.
 */
package pl.solnolix.px272.definitions.devices.channels;

import pl.solnolix.px272.definitions.DriversSingleton;

public class DMXValues {

    private static int[] ARRAY = new int[DriversSingleton.getCurrentDriver().getNumberOfChannels()];

    private DMXValues() { }


    public static int[] getArray() {
        return ARRAY;
    }

    public static boolean setArray(int[] array) {
        if (array.length != ARRAY.length)
            return false;
        else
            ARRAY = array;

        return true;
    }

    public static void changeValueAtIndex(int index, int value) {
        ARRAY[index] = value;
    }

    public static int getValueAtIndex(int index) {
        return ARRAY[index];
    }

}
