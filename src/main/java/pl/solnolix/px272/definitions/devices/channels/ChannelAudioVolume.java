/*
 * Shows the 0 to 255 slot as a percentage: 128 / 2.55 = 50.2 rounds to 50. volumeUp and volumeDown
 * move the raw value by one, clamped to 0 and 255, so one step may leave the percentage unchanged.
 */
package pl.solnolix.px272.definitions.devices.channels;

public class ChannelAudioVolume extends ChannelAudio {
    public ChannelAudioVolume(int address) {
        super(address, ChannelAudioVolume.class.getSimpleName());
    }

    public int getPercentValue() {
        return Math.round((float) super.getValue() / 2.55f);
    }

    public int volumeDown() {
        int value = super.getValue();
        super.setValue(--value < 0 ? 0 : value);
        return getPercentValue();
    }

    public int volumeUp() {
        int value = super.getValue();
        super.setValue(++value > 255 ? 255 : value);
        return getPercentValue();
    }

}
