/*
 * Plain Channel that is named after its class and adds no value mapping.
 */
package pl.solnolix.px272.definitions.devices.channels;

public class ChannelMovingHeadX extends Channel {

    public ChannelMovingHeadX(int address) {
        super(address, ChannelMovingHeadX.class.getSimpleName());
    }
}
