/*
 * Plain Channel that is named after its class and adds no value mapping.
 */
package pl.solnolix.px272.definitions.devices.channels;

public class ChannelWater extends Channel {
    public ChannelWater(int address) {
        super(address, ChannelWater.class.getSimpleName());
    }
}
