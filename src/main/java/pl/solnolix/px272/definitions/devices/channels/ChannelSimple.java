/*
 * Plain Channel that is named after its class and adds no value mapping.
 */
package pl.solnolix.px272.definitions.devices.channels;

public class ChannelSimple extends Channel {
    public ChannelSimple(int address) {
        super(address, ChannelSimple.class.getSimpleName());
    }
}
