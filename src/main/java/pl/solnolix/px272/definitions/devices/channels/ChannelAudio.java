/*
 * Abstract base for the media channels that adds nothing beyond Channel's constructors.
 */
package pl.solnolix.px272.definitions.devices.channels;

public abstract class ChannelAudio extends Channel {

    public ChannelAudio(int address, String simpleClassName) {
        super(address, simpleClassName);
    }

    public ChannelAudio() {
    }
}
