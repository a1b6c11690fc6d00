/*
 * Plain Channel that is named after its class and adds no value mapping.
 */
package pl.solnolix.px272.definitions.devices.channels;

public class ChannelGobo extends Channel {
    public ChannelGobo(int address) {
        super(address, ChannelGobo.class.getSimpleName());
    }
}
