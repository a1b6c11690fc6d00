/*
 * Stores a track number from 1 to 85 in the slot, three values per track. Values 0 to 3 read as
 * track 1, 4 to 6 as track 2, and 254 and 255 as track 85. setTrack writes track * 3 - 1, the
 * middle value of its band: track 2 gives 5, and (5 - 1) / 3 + 1 = 2 reads back.
 */
package pl.solnolix.px272.definitions.devices.channels;

import android.util.Log;

public class ChannelAudioTrack extends ChannelAudio {
    public ChannelAudioTrack(int address) {
        super(address, ChannelAudioTrack.class.getSimpleName());
    }

    public int getTrack() {

        int value = getValue();

        if (value == 0)
            return 1;

        if (value > 0 && value <= 255)
            return (value - 1) / 3 + 1;
        else {
            Log.e(getClass().getSimpleName(), "Wrong dmxValue parameter, should be of range 0-255 and is " + value);
            // A slot value outside 0 to 255 is logged and read as track 0.
            return 0;
        }
    }

    public int goToNextTrack() {
        int currentTrack = getTrack();

        currentTrack++;

        // 85 is the highest track, because (255 - 1) / 3 + 1 = 85, so next wraps to 1 and previous
        // from 1 wraps to 85.
        if (currentTrack > 85)
            currentTrack = 1;

        setTrack(currentTrack);

        return currentTrack;
    }

    public int goToPreviousTrack() {
        int currentTrack = getTrack();

        currentTrack--;

        if (currentTrack < 1)
            currentTrack = 85;

        setTrack(currentTrack);

        return currentTrack;
    }

    public void setTrack(int track) {

        if (track == 0) {
            Log.e(getClass().getSimpleName(), "Error in setTrack, track should be of range 1-85");
            return;
        }

        setValue(track * 3 - 1);
    }

    public void setTrack(int track, boolean isDMX) {
        // When isDMX is true the number is written as a raw slot value with no track conversion.
        if (isDMX)
            super.setValue(track);
        else
            setTrack(track);
    }
}
