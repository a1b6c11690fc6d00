/*
 * Derives display colors and a device category from a list of channels, dispatching on each
 * channel's concrete class. chooseDeviceType classifies the list. The is...Device predicates
 * decide whether a tile is drawn whole, split in two or split in three, and the getSplit...
 * methods supply the colors for those parts. calculateCurrentColor blends every color channel into
 * one averaged color, while getRGBColor, getChannelSwatch and getGradientValue each build one
 * color from raw red/green/blue values, a single white or amber channel, or a DW color value. All
 * methods are static and share no state; colors are packed ARGB ints made with
 * android.graphics.Color.
 */
package pl.solnolix.px272.definitions.devices.channels;

import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;

public class DeviceUtils {

    public enum DeviceType {
        LIGHT, WATER, SWITCH, MEDIA, CUSTOM
    }

    public enum LampType {
        RGB, RGBW, CUSTOM
    }

    /**
     * Collects a scaled contribution from each ChannelColor, pairs DW color channels with DW
     * brightness channels by list order, then averages each component over its contributors and
     * scales the averages by the last dimmer value (255 when there is none); an empty list gives
     * black.
     */
    public static int calculateCurrentColor(ArrayList<Channel> channelsList) {
        int currentColor;
        ArrayList<Integer> dwColors = new ArrayList<>(1);
        ArrayList<Integer> dwBrightness = new ArrayList<>(1);
        int R = 0, G = 0, B = 0, dimmerValue = 255;
        int Rcount = 0, Gcount = 0, Bcount = 0;


        for(Channel channel : channelsList) {
            if(channel instanceof ChannelColor) {
                if(channel instanceof ChannelDWColor) {
                    dwColors.add(getGradientValue(channel.getValue()));
                } else if(channel instanceof ChannelDWBrightness) {
                    dwBrightness.add(channel.getValue());
                } else if(channel instanceof ChannelDimmer) {
                    dimmerValue = channel.getValue();
                } else {
                    int channelColor = ((ChannelColor) channel).getRGBFullColor();
                    // Red channels feed only R, green only G and blue only B, while any other
                    // color channel (white, amber and so on) adds its full color, scaled by its
                    // value, to all three sums.
                    if (!(channel instanceof ChannelGreen) && !(channel instanceof ChannelBlue)) {
                        R += Math.round((float) Color.red(channelColor) * channel.getValue() / 255);
                        Log.d("DIP", "channel value " + channel.getValue());
                        // Only channels with a non-negative value count toward the average
                        // divisor, so a negative value adds to the sum without raising the count.
                        if (channel.getValue() >= 0) Rcount++;
                        Log.d("DIP", "red value " + R);
                    }

                    if (!(channel instanceof ChannelRed) && !(channel instanceof ChannelBlue)) {
                        G += Math.round((float) Color.green(channelColor) * channel.getValue() / 255);
                        if (channel.getValue() >= 0) Gcount++;
                    }

                    if (!(channel instanceof ChannelRed) && !(channel instanceof ChannelGreen)) {
                        B += Math.round((float) Color.blue(channelColor) * channel.getValue() / 255);
                        if (channel.getValue() >= 0) Bcount++;
                    }
                }
            }
        }

        Log.d("DeviceUtils", "calculating colors dwColor size " + dwColors.size() + " dwBrightness size " + dwBrightness.size());
        // Pads with zero brightness so every DW color has a partner at the same index; extra
        // brightness channels beyond the number of DW colors are never read.
        if(dwColors.size() > dwBrightness.size()) {
            for(int i = dwBrightness.size(); i < dwColors.size(); i++) {
                dwBrightness.add(0);
            }
        }

        if(dwColors.size() > 0) {
            for(int i = 0; i < dwColors.size(); i++) {
                // A DW pair adds to all three components at once, unlike the single-component red,
                // green and blue channels above.
                if(dwBrightness.get(i) >= 0) {
                    R += Math.round((float) Color.red(dwColors.get(i)) * dwBrightness.get(i) / 255);
                    Rcount++;
                    B += Math.round((float) Color.blue(dwColors.get(i)) * dwBrightness.get(i) / 255);
                    Bcount++;
                    G += Math.round((float) Color.green(dwColors.get(i)) * dwBrightness.get(i) / 255);
                    Gcount++;
                }
            }
        }


        // Example: a red channel at 255 with full color (255,0,0) and a dimmer at 128 give R =
        // round(255/1 * 128/255) = 128, while G and B have no contributors and stay 0.
        R = Rcount > 0 ? Math.round(((float) R / (float) Rcount) * dimmerValue / 255) : 0;
        G = Gcount > 0 ? Math.round(((float) G / (float) Gcount) * dimmerValue / 255) : 0;
        B = Bcount > 0 ? Math.round(((float) B / (float) Bcount) * dimmerValue / 255) : 0;
        currentColor = Color.rgb(R, G, B);

        return currentColor;
    }

    /**
     * Returns LIGHT, WATER, SWITCH or MEDIA only when exactly one of the four channel families is
     * present; a mix of families, an empty list or a list with none of them gives CUSTOM.
     */
    public static DeviceType chooseDeviceType(ArrayList<Channel> channelsList) {
        boolean canChangeColor = false, isDigitalSwitch = false, isLampWithWater = false, isSound = false;

        for(Channel channel : channelsList) {
            // Each flag is sticky: once set it stays true for the rest of the loop, so the loop
            // only records presence.
            if(channel instanceof ChannelAudio || isSound) isSound = true;
            if(channel instanceof ChannelWater || isLampWithWater) isLampWithWater = true;
            if(channel instanceof ChannelSwitch || isDigitalSwitch) isDigitalSwitch = true;
            if(channel instanceof ChannelColor || canChangeColor) canChangeColor = true;
        }

        if(canChangeColor && !isLampWithWater && !isDigitalSwitch && !isSound)
            return DeviceType.LIGHT;
        else if(isLampWithWater && !canChangeColor && !isDigitalSwitch && !isSound)
            return DeviceType.WATER;
        else if(isDigitalSwitch && !canChangeColor && !isLampWithWater && !isSound)
            return DeviceType.SWITCH;
        else if(isSound && !canChangeColor && !isLampWithWater && !isDigitalSwitch)
            return DeviceType.MEDIA;
        return DeviceType.CUSTOM;
    }

    /**
     * Returns the first white channel's color (neutral, warm or cold) when isWhiteChannel is true,
     * otherwise the first amber channel's color, with each component scaled by the channel value /
     * 255; black when no such channel exists. The cast requires the matched channels to be
     * ChannelColor.
     */
    private static int getChannelSwatch(ArrayList<Channel> channelsList, boolean isWhiteChannel) {
        for(Channel channel : channelsList) {
            if(isWhiteChannel ? channel instanceof ChannelNeutralWhite || channel instanceof ChannelWarmWhite || channel instanceof ChannelColdWhite : channel instanceof ChannelAmber) {
                int fullColor = ((ChannelColor)channel).getRGBFullColor();
                int value = channel.getValue();
                return Color.rgb(Math.round((float) Color.red(fullColor) * value / 255), Math.round((float)Color.green(fullColor) * value / 255), Math.round((float)Color.blue(fullColor) * value / 255));
            }
        }
        return Color.BLACK;
    }

    public static int getGradientValue(float value) {
        int warm = 0xffc9e2ff, cold = 0xfffff5bc;
        // Linear blend: value 255 gives stopPoint 0 and returns warm exactly, value 0 gives
        // stopPoint 1 and returns cold; the int casts truncate the blended components.
        float stopPoint = (255-value)/255;

        int R = (int) (Color.red(cold)*stopPoint + Color.red(warm)*(1-stopPoint));
        int G = (int) (Color.green(cold)*stopPoint + Color.green(warm)*(1-stopPoint));
        int B = (int) (Color.blue(cold)*stopPoint + Color.blue(warm)*(1-stopPoint));

        return Color.rgb(R, G, B);
    }

    /**
     * Uses raw channel values, not each channel's full color; when a color appears on more than
     * one channel the last one wins, and a missing color stays 0.
     */
    public static int getRGBColor(ArrayList<Channel> channelsList) {
        int r = 0, b = 0, g = 0;
        for(Channel channel : channelsList) {
            if(channel instanceof ChannelRed)
                r = channel.getValue();
            else if(channel instanceof ChannelBlue)
                b = channel.getValue();
            else if(channel instanceof ChannelGreen)
                g = channel.getValue();
        }
        return Color.rgb(r, g, b);
    }

    /**
     * A DW device without full RGB shows its blended current color; otherwise this shows the first
     * white channel, or the first amber channel when there is no white one.
     */
    public static int getSplitBottomColor(ArrayList<Channel> channelsList) {
        if(hasDW(channelsList) && !isRGBDevice(channelsList))
            return calculateCurrentColor(channelsList);

        return getChannelSwatch(channelsList, hasWhiteChannel(channelsList));
    }

    /**
     * Index 0 is the RGB color, 1 the white swatch and 2 the amber swatch; either swatch is black
     * when its channel is missing.
     */
    public static int[] getSplitThirdColors(ArrayList<Channel> channelsList) {
        int[] colors = new int[3];

        colors[0] = getRGBColor(channelsList);
        colors[1] = getChannelSwatch(channelsList, true);
        colors[2] = getChannelSwatch(channelsList, false);

        return colors;
    }

    /**
     * Mirrors the condition in getSplitBottomColor: the top shows raw RGB unless the device is DW
     * without full RGB, in which case it shows the first DW color's gradient.
     */
    public static int getSplitTopColor(ArrayList<Channel> channelsList) {
        if(!hasDW(channelsList) || isRGBDevice(channelsList))
            return getRGBColor(channelsList);

        for(Channel channel : channelsList) {
            if(channel instanceof ChannelDWColor) {
                return getGradientValue(channel.getValue());
            }
        }

        // Reached when DW is present only through brightness channels, since no ChannelDWColor was
        // found.
        return -1;
    }

    private static boolean hasAmberChannel(ArrayList<Channel> channelsList) {
        for(Channel channel : channelsList) {
            if(channel instanceof ChannelAmber)
                return true;
        }
        return false;
    }

    private static boolean hasDW(ArrayList<Channel> channelsList) {
        for(Channel channel : channelsList) {
            if(channel instanceof ChannelDWColor || channel instanceof ChannelDWBrightness)
                return true;
        }
        return false;
    }

    private static boolean hasWhiteChannel(ArrayList<Channel> channelsList) {
        for(Channel channel : channelsList) {
            if(channel instanceof ChannelNeutralWhite || channel instanceof ChannelWarmWhite || channel instanceof ChannelColdWhite)
                return true;
        }
        return false;
    }

    /**
     * True only when red, green and blue channels are all present; any extra channels do not
     * change the result.
     */
    public static boolean isRGBDevice(ArrayList<Channel> channelsList) {
        boolean r = false, g = false, b = false;
        for(Channel channel : channelsList) {
            if(channel instanceof ChannelRed)
                r = true;
            if(channel instanceof ChannelGreen)
                g = true;
            if(channel instanceof ChannelBlue)
                b = true;
        }
        return r && g && b;
    }

    public static boolean isSplit3TileDevice(ArrayList<Channel> channelsList) {
        return isRGBDevice(channelsList) && hasWhiteChannel(channelsList) && hasAmberChannel(channelsList);
    }

    /**
     * A DW device without full RGB always splits. An RGB device splits when it has exactly one of
     * white or amber: RGB plus white splits, while RGB alone or RGB with both goes elsewhere (the
     * second case is isSplit3TileDevice).
     */
    public static boolean isSplitTileDevice(ArrayList<Channel> channelsList) {
        boolean rgb = isRGBDevice(channelsList), dw = hasDW(channelsList);

        if(dw && !rgb) return true;

        if(!rgb) return false;

        return hasWhiteChannel(channelsList) != hasAmberChannel(channelsList);
    }
}
