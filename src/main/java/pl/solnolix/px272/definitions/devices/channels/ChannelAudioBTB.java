/*
 * Keeps a tone step from -10 to 10 in btbValue and maps it to and from one DMX slot, where 128 is
 * the centre. The constructor loads btbValue from the slot through getBTB. increaseBTB and
 * decreaseBTB step it and write it back through setBTBValue. Writing a raw DMX value leaves
 * btbValue as it was until getBTB runs again.
 */
package pl.solnolix.px272.definitions.devices.channels;

public class ChannelAudioBTB extends ChannelAudio {

    private BTBType type;
    private int btbValue;

    public ChannelAudioBTB(int address, BTBType btbType) {
        super(address, ChannelAudioBTB.class.getSimpleName());
        this.type = btbType;
        getBTB();
    }

    public ChannelAudioBTB() {
    }

    /**
     * Non-static inner class, so building one needs an enclosing ChannelAudioBTB. It returns a
     * fixed type and ignores the type field.
     */
    public class ChannelTreble extends ChannelAudioBTB {
        @Override
        public BTBType getType() {
            return BTBType.Treble;
        }

    }

    public class ChannelBass extends ChannelAudioBTB {
        @Override
        public BTBType getType() {
            return BTBType.Bass;
        }
    }

    public class ChannelBalance extends ChannelAudioBTB {
        @Override
        public BTBType getType() {
            return BTBType.Balance;
        }
    }

    public int decreaseBTB() {
        int previousValue = btbValue;
        // At -10 the step is put back and nothing is written, so the slot keeps its value.
        if (--btbValue < -10) {
            btbValue = previousValue;
            return btbValue;
        }

        setBTBValue(btbValue);
        return btbValue;
    }

    public int getBTB() {

        // 128 is normal value, < 128 is moving down, and > 128 is moving up

        int value = getValue();

        // A slot value of 0 is the lowest step, and 121 to 135 is the dead band around 128 that
        // reads as 0.
        if (value == 0) {
            btbValue = -10;
        } else if (value > 120) {
            if (value <= 135) {
                btbValue = 0;
            } else {
                // Above 135 the division truncates: 145 gives 21 / 12 = 1, and 255 gives 131 / 12
                // = 10.
                value -= 124;
                btbValue = (int) (value / 12f);
            }
        } else {
            // Below 121 the division truncates toward zero: 112 gives -20 / 12 = -1, and 3 gives
            // -129 / 12 = -10.
            value -= 132;
            btbValue = (int) (value / 12f);
        }

        return btbValue;
    }


    public BTBType getType() {
        return type;
    }

    public int increaseBTB() {
        int previousValue = btbValue;
        if (++btbValue > 10) {
            btbValue = previousValue;
            return btbValue;
        }

        setBTBValue(btbValue);
        return btbValue;
    }

    /**
     * When isDMX is true the raw slot is written and btbValue is left unchanged.
     */
    public void setBTBValue(int dmxValue, boolean isDMX) {
        if (isDMX) {
            setValue(dmxValue);
        } else {
            setBTBValue(dmxValue);
        }
    }

    public void setBTBValue(int value) {

        btbValue = value;
        int dmxValue;

        if (value < 0) {
            // scale to 3-112
            dmxValue = (int) ((value + 10) * 255.0 / 21.0 + 3.0);
        } else if (value == 0) {
            dmxValue = 128;
        } else if (value > 0) {
            // scale to 145-255
            dmxValue = (int) ((value + 11) * 255.0 / 21.0);
        } else {
            dmxValue = 0;
        }

        setValue(dmxValue);
    }

    public void setType(BTBType type) {
        this.type = type;
    }

    public enum BTBType {
        Bass, Treble, Balance
    }
}
