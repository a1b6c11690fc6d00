/*
 * Channel kinds that Channel reads by ordinal, so reordering the constants changes which subclass
 * name each stored number maps to.
 */
package pl.solnolix.px272.definitions.devices.channels;

public enum ChannelType {
    ColorRed, ColorGreen, ColorBlue, ColorAmber, ColorWW, ColorNW, ColorCW, Multicolor, WhiteBalance, Brightness, Dimmer, Water, Switch, PositionX, PositionY,
    Gobo, MediaControl, MediaTrack, MediaVolume, MediaMode,
    MediaBalance, MediaTreble, MediaBass, Multilabel, NotDefined
}
