/*
 * Plain Channel that is named after its class and adds no value mapping.
 */
package pl.solnolix.px272.definitions.devices.channels;

public class ChannelMultilabel extends Channel {

    public ChannelMultilabel(int address) {
        super(address, ChannelMultilabel.class.getSimpleName());
    }

}
