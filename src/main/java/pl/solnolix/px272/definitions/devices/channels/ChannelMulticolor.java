/*
 * Plain Channel that is named after its class and adds no value mapping.
 */
package pl.solnolix.px272.definitions.devices.channels;

public class ChannelMulticolor extends Channel {

    public ChannelMulticolor(int address) {
        super(address, ChannelMulticolor.class.getSimpleName());
    }
}
