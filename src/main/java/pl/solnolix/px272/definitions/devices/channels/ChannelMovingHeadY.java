/*
 * Plain Channel that is named after its class and adds no value mapping.
 */
package pl.solnolix.px272.definitions.devices.channels;

public class ChannelMovingHeadY extends Channel {

    public ChannelMovingHeadY(int address) {
        super(address, ChannelMovingHeadY.class.getSimpleName());
    }

}
