/*
 * Reads and writes the typed fields of a binary packet held in one little-endian ByteBuffer, whose
 * layout comes from a list of PacketField descriptors giving each field's type, primitive type,
 * offset and byte size. Every typed accessor first finds the descriptor through findPacketField,
 * usually checks its primitive type, then reads or writes at the field's absolute offset, widening
 * unsigned values by masking. The PACKET_LENGTH field ties it together: invalidateSize stores the
 * end of the last descriptor there, and getByteArray refuses to export unless that stored length
 * still matches. Failures are logged and signalled by null, -1 or false instead of exceptions.
 */
package pl.solnolix.px272.network.packets;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;

import pl.solnolix.px272.network.Utils;

/**
 * Super class for all packets. Handles getting/putting values from/to Buffer
 */
public abstract class Packet {
    public static final String LOG_TAG = "Packet";
    /**
     * All field access uses absolute offsets; both constructors set little-endian order so
     * multi-byte values are stored least significant byte first. Absolute get/put calls ignore the
     * position, while the relative puts in putString, putByteArrayToBuffer and putPassword move
     * it.
     */
    private ByteBuffer byteBuffer;
    /**
     * Capacity used only for packets built from scratch; any field ending beyond it makes buffer
     * access throw IndexOutOfBoundsException.
     */
    private int maxBufferSize = 1500;
    /**
     * Order matters: the last element is treated as the end of the packet by getByteArray and
     * invalidateSize, so it must be the field with the highest end offset.
     */
    private ArrayList <PacketField> packetFields;

    /**
     * Builds an outgoing packet in a fresh, zero-filled buffer.
     */
    public Packet(ArrayList <PacketField> packetFields) {
        this.packetFields = packetFields;
        byteBuffer = ByteBuffer.allocate(maxBufferSize);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Parses received bytes; ByteBuffer.wrap shares the array, so writes through this packet
     * change the caller's array, and reading past its length throws.
     */
    public Packet(ArrayList<PacketField> packetFields, byte[] packetBytes) {
        this.packetFields = packetFields;
        byteBuffer = ByteBuffer.wrap(packetBytes);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Linear search where the first descriptor with a matching type wins if types repeat; a miss
     * is logged and returns null, which every caller below checks.
     */
    public PacketField findPacketField(PacketField.Type searchField) {
        for (int i = 0; i < packetFields.size(); i++) {
            if (packetFields.get(i).getFieldType() == searchField)
                return packetFields.get(i);
        }
        Log.e(LOG_TAG, "Field does not exist in this packet");
        return null;
    }

    /**
     * Dispatches by declared primitive type; INT_ARRAY and all scalar types yield null, so only
     * byte and short arrays are returned.
     */
    public int[] getArrayFromBuffer(PacketField.Type searchField) {
        PacketField tmpPacketField = findPacketField(searchField);

        if (tmpPacketField == null) {
            Log.e(LOG_TAG, "Error reading array - field not found");
            return null;
        }
        switch (tmpPacketField.getPrimitiveType()) {
            case BYTE_ARRAY:
                return getUnsignedByteArray(searchField);
            case SHORT_ARRAY:
                return getUnsignedShortArray(searchField);
            case INT_ARRAY:
                Log.e(LOG_TAG, "Command not supproted yet.");
                return null;
            default:
                Log.e(LOG_TAG, "Wrong usage of method getArrayFromBuffer");
                return null;
        }
    }

    /**
     * Export size is the end of the last field, e.g. offset 40 plus size 8 gives 48; it must equal
     * the PACKET_LENGTH value or null is returned, so invalidateSize must run after the layout
     * changes.
     */
    public byte[] getByteArray() {
        PacketField lastField = packetFields.get(packetFields.size() - 1);
        int startOffset = lastField.getOffset();
        int decalredSize = lastField.getByteSize();
        int calculatedSize = startOffset + decalredSize;

        if (calculatedSize != getPacketSize()) {
            // Reading CMD here requires that field for a useful log; without it the message shows
            // -1.
            Log.e(LOG_TAG, getValueFromBuffer(PacketField.Type.CMD) + " Error while getting byteArray declared size is different from calculated size calculated size: " + calculatedSize + " decalred size " + getPacketSize());
            return null;
        }
        // array() returns the whole backing array, so the copy trims it to the computed packet
        // length.
        return Arrays.copyOf(byteBuffer.array(), calculatedSize);
    }

    /**
     * The -1 result is the sentinel the put methods test for a missing field.
     */
    public int getFieldOffset(PacketField.Type searchField) {
        PacketField tmpPacketField = findPacketField(searchField);

        if (tmpPacketField != null)
            return tmpPacketField.getOffset();
        else
            return -1;
    }

    /**
     * Cast from the long read; a missing or non-scalar PACKET_LENGTH gives -1.
     */
    public int getPacketSize() {
        return (int) getValueFromBuffer(PacketField.Type.PACKET_LENGTH);
    }

    /**
     * Copies exactly the declared field size, leaving the buffer position just past the field.
     */
    public byte[] getRawBytes(PacketField.Type searchField) {
        PacketField tmpPacketField = findPacketField(searchField);

        if (tmpPacketField == null) {
            Log.e(LOG_TAG, "Error reading raw byteArray - field not found");
            return null;
        }
        if (tmpPacketField.getPrimitiveType() != PacketField.PrimitiveType.BYTE_ARRAY) {
            Log.e(LOG_TAG, "Error reading raw byteArray - field: " + tmpPacketField.getFieldName() + " is not declared as byte array");
            return null;
        }
        byte[] rawBytes = new byte[tmpPacketField.getByteSize()];
        byteBuffer.position(tmpPacketField.getOffset());
        byteBuffer.get(rawBytes);
        return rawBytes;
    }

    /**
     * Trusts PACKET_LENGTH without the layout check of getByteArray; a -1 size makes Arrays.copyOf
     * throw NegativeArraySizeException.
     */
    public byte[] getRawBytesUpToDeclaredLength() {
        return Arrays.copyOf(byteBuffer.array(), getPacketSize());
    }

    /**
     * Returns 0..255 on success, so -1 is distinguishable as an error.
     */
    public int getUnsignedByte(PacketField.Type searchField) {
        PacketField tmpPacketField = findPacketField(searchField);

        if (tmpPacketField == null) {
            Log.e(LOG_TAG, "Error reading unsignedByte - field not found");
            return -1;
        }
        if (tmpPacketField.getPrimitiveType() != PacketField.PrimitiveType.BYTE) {
            Log.e(LOG_TAG, "Error reading unsignedByte - field: " + tmpPacketField.getFieldName() + " is not declared as byte");
            return -1;
        }
        return getUnsignedByte(tmpPacketField.getOffset());
    }

    /**
     * One int per byte, each in 0..255; the element count equals the byte size.
     */
    public int[] getUnsignedByteArray(PacketField.Type searchField) {
        PacketField tmpPacketField = findPacketField(searchField);

        if (tmpPacketField == null) {
            Log.e(LOG_TAG, "Error reading byteArray - field not found");
            return null;
        }
        if (tmpPacketField.getPrimitiveType() != PacketField.PrimitiveType.BYTE_ARRAY) {
            Log.e(LOG_TAG, "Error reading byteArray - field: " + tmpPacketField.getFieldName() + " is not declared as byte array");
            return null;
        }
        int offset = tmpPacketField.getOffset();
        int size = tmpPacketField.getByteSize();
        int[] result = new int[size];
        for (int i = 0; i < size; i++) {
            result[i] = getUnsignedByte(offset);
            offset++;
        }
        return result;
    }

    /**
     * A long is returned so the full range 0..4294967295 fits and -1 stays distinct.
     */
    public long getUnsignedInt(PacketField.Type searchField) {
        PacketField tmpPacketField = findPacketField(searchField);

        if (tmpPacketField == null) {
            Log.e(LOG_TAG, "Error reading unsignedInt - field not found");
            return -1;
        }
        if (tmpPacketField.getPrimitiveType() != PacketField.PrimitiveType.INT) {
            Log.e(LOG_TAG, "Error reading unsignedInt - field: " + tmpPacketField.getFieldName() + " is not declared as int");
            return -1;
        }
        return getUnsignedInt(tmpPacketField.getOffset());
    }

    /**
     * Element count is byteSize / 4 with truncation, e.g. a 10-byte field yields 2 values and its
     * last 2 bytes are ignored.
     */
    public long[] getUnsignedIntArray(PacketField.Type searchField) {
        PacketField tmpPacketField = findPacketField(searchField);

        if (tmpPacketField == null) {
            Log.e(LOG_TAG, "Error reading intArray - field not found");
            return null;
        }
        if (tmpPacketField.getPrimitiveType() != PacketField.PrimitiveType.INT_ARRAY) {
            Log.e(LOG_TAG, "Error reading intArray - field: " + tmpPacketField.getFieldName() + " is not declared as int array");
            return null;
        }
        int offset = tmpPacketField.getOffset();
        int size = tmpPacketField.getByteSize() / 4;
        long[] result = new long[size];
        for (int i = 0; i < size; i++) {
            result[i] = getUnsignedInt(offset);
            offset += 4;
        }
        return result;
    }

    /**
     * Returns 0..65535, or -1 on error.
     */
    public int getUnsignedShort(PacketField.Type searchField) {
        PacketField tmpPacketField = findPacketField(searchField);

        if (tmpPacketField == null) {
            Log.e(LOG_TAG, "Error reading unsignedShort - field not found");
            return -1;
        }
        if (tmpPacketField.getPrimitiveType() != PacketField.PrimitiveType.SHORT) {
            Log.e(LOG_TAG, "Error reading unsignedShort - field: " + tmpPacketField.getFieldName() + " is not declared as short");
            return -1;
        }
        return getUnsignedShort(tmpPacketField.getOffset());
    }

    /**
     * Element count is byteSize / 2; an odd trailing byte is ignored.
     */
    public int[] getUnsignedShortArray(PacketField.Type searchField) {
        PacketField tmpPacketField = findPacketField(searchField);

        if (tmpPacketField == null) {
            Log.e(LOG_TAG, "Error reading shortArray - field not found");
            return null;
        }
        if (tmpPacketField.getPrimitiveType() != PacketField.PrimitiveType.SHORT_ARRAY) {
            Log.e(LOG_TAG, "Error reading shortArray - field: " + tmpPacketField.getFieldName() + " is not declared as short array");
            return null;
        }
        int offset = tmpPacketField.getOffset();
        int size = tmpPacketField.getByteSize() / 2;
        int[] result = new int[size];
        for (int i = 0; i < size; i++) {
            result[i] = getUnsignedShort(offset);
            offset += 2;
        }
        return result;
    }

    /**
     * Unlike the typed getters, no primitive type check is made: four bytes are always read from
     * the field offset, even for shorter fields.
     */
    public int getIntFromBuffer(PacketField.Type searchField) {
        PacketField tmpPacketField = findPacketField(searchField);

        if (tmpPacketField == null) {
            Log.e(LOG_TAG, "Error reading value - field not found");
            return -1;
        }
        int offset = tmpPacketField.getOffset();
        // Little-endian 32-bit value assembled from four unsigned bytes
        int byte0 = byteBuffer.get(offset) >= 0 ? byteBuffer.get(offset) : byteBuffer.get(offset) + 256;
        int byte1 = byteBuffer.get(++offset) >= 0 ? byteBuffer.get(offset) : byteBuffer.get(offset) + 256;
        int byte2 = byteBuffer.get(++offset) >= 0 ? byteBuffer.get(offset) : byteBuffer.get(offset) + 256;
        int byte3 = byteBuffer.get(++offset) >= 0 ? byteBuffer.get(offset) : byteBuffer.get(offset) + 256;
        // byte3 << 24 can set the sign bit, so bytes FF 00 00 80 give a negative int, not an
        // unsigned value.
        return byte0 | (byte1 << 8) | (byte2 << 16) | (byte3 << 24);
    }

    public String getStringFromBuffer(PacketField.Type searchField) {
        PacketField tmpPacketField = findPacketField(searchField);

        if (tmpPacketField == null) {
            Log.e(LOG_TAG, "Error reading unsignedByte - field not found");
            return null;
        }
        byte[] tmpByteArray = new byte[tmpPacketField.getByteSize()];
        byteBuffer.position(tmpPacketField.getOffset());
        byteBuffer.get(tmpByteArray);
        return new String(tmpByteArray);
    }

    /**
     * Reads at a raw offset without any descriptor lookup or type check.
     */
    public int getUnsignedByteAt(int offset) {
        return getUnsignedByte(offset);
    }

    public int getUnsignedShortAt(int offset) {
        return getUnsignedShort(offset);
    }

    /**
     * Scalar dispatcher; the descriptor is looked up again inside the typed getter, and array
     * types return -1.
     */
    public long getValueFromBuffer(PacketField.Type searchField) {
        PacketField tmpPacketField = findPacketField(searchField);

        if (tmpPacketField == null) {
            Log.e(LOG_TAG, "Error reading value - field not found");
            return -1;
        }
        long result;
        switch (tmpPacketField.getPrimitiveType()) {
            case BYTE:
                result = getUnsignedByte(searchField);
                break;
            case SHORT:
                result = getUnsignedShort(searchField);
                break;
            case INT:
                result = getUnsignedInt(searchField);
                break;
            default:
                Log.e(LOG_TAG, "Wrong usage of method getValueFromBuffer");
                return -1;
        }
        return result;
    }

    /**
     * Stores the end of the last field in PACKET_LENGTH, e.g. offset 40 plus size 8 stores 48; run
     * it after updateFieldsList so getByteArray's size check passes. A missing or non-scalar
     * length field is ignored silently.
     */
    public void invalidateSize() {
        PacketField lastField = packetFields.get(packetFields.size() - 1);
        int startOffset = lastField.getOffset();
        int declaredSize = lastField.getByteSize();

        int newSize = startOffset + declaredSize;
        putValueToByteBuffer(PacketField.Type.PACKET_LENGTH, newSize);
    }

    /**
     * Writes values.length elements with no check against the field's byte size, so callers must
     * keep the array within the field or it spills into following bytes.
     */
    public void putArrayToBuffer(PacketField.Type searchField, int[] values) {
        PacketField tmpPacketField = findPacketField(searchField);

        if (tmpPacketField == null) {
            Log.e(LOG_TAG, "Error reading array - field not found");
            return;
        }
        int offset = tmpPacketField.getOffset();
        byteBuffer.position(offset);
        switch (tmpPacketField.getPrimitiveType()) {
            case BYTE_ARRAY:
                for (int value : values) {
                    // The cast keeps the low 8 bits, e.g. 300 is stored as 44.
                    byteBuffer.put(offset, (byte) value);
                    offset++;
                }
                break;
            case SHORT_ARRAY:
                for (int value : values) {
                    // Low 16 bits kept, written little-endian.
                    byteBuffer.putShort(offset, (short) value);
                    offset += 2;
                }
                break;
            case INT_ARRAY:
                Log.e(LOG_TAG, "IntArray not implemented yet");
                break;
            default:
                Log.e(LOG_TAG, "Wrong usage of method putArrayToBuffer");
        }
    }

    /**
     * Rejects both missing fields and non-BYTE_ARRAY fields with the same log; the array length is
     * not checked against the field size.
     */
    public void putByteArrayToBuffer(PacketField.Type searchField, byte[] values) {
        PacketField tmpPacketField = findPacketField(searchField);

        if (tmpPacketField == null || tmpPacketField.getPrimitiveType() != PacketField.PrimitiveType.BYTE_ARRAY) {
            Log.e(LOG_TAG, "Error reading array - field not found");
            return;
        }
        int offset = tmpPacketField.getOffset();
        byteBuffer.position(offset);
        byteBuffer.put(values);
    }

    /**
     * Writes the bytes from Utils.getMD5(password) at the USER_PASSWORD offset.
     */
    public void putPassword(String password) {
        PacketField passwordField = findPacketField(PacketField.Type.USER_PASSWORD);
        if (passwordField == null) {
            Log.e(LOG_TAG, "password field not found in this packet");
            return;
        }
        byteBuffer.position(passwordField.getOffset());
        byteBuffer.put(Utils.getMD5(password));
    }

    /**
     * Writes at most the field size and zero-fills the rest, e.g. "abc" into an 8-byte field gives
     * 3 bytes then 5 zeros; longer text is cut, possibly mid-character for multi-byte encodings.
     */
    public boolean putString(PacketField.Type searchField, String data) {
        int offset = getFieldOffset(searchField);
        if (offset < 0)
            return false;

        byteBuffer.position(offset);
        // Cannot be null here because a non-negative offset means the field was found.
        int size = findPacketField(searchField).getByteSize();
        byte[] bytes = data.getBytes();
        int length = Math.min(bytes.length, size);
        byteBuffer.put(bytes, 0, length);
        if (length < size) {
            for (int i = length; i < size; i++) {
                byteBuffer.put((byte) 0x00);
            }
        }
        return true;
    }

    /**
     * No type check: the low 8 bits go to the field's offset whatever its declared type.
     */
    public boolean putUnsignedByte(PacketField.Type searchField, int value) {
        int offset = getFieldOffset(searchField);
        if (offset < 0)
            return false;

        byteBuffer.put(offset, (byte) value);
        return true;
    }

    /**
     * The cast keeps the low 32 bits, e.g. 0xFFFFFFFFL is written as bytes FF FF FF FF.
     */
    public boolean putUnsignedInt(PacketField.Type searchField, long value) {
        int offset = getFieldOffset(searchField);
        if (offset < 0)
            return false;

        byteBuffer.putInt(offset, (int) value);
        return true;
    }

    /**
     * Low 16 bits only, e.g. 65536 is written as 0.
     */
    public boolean putUnsignedShort(PacketField.Type searchField, int value) {
        int offset = getFieldOffset(searchField);
        if (offset < 0)
            return false;

        byteBuffer.putShort(offset, (short) value);
        return true;
    }

    /**
     * Returns false for a missing field or any array type, otherwise the typed writer's result.
     */
    public boolean putValueToByteBuffer(PacketField.Type searchField, long value) {
        PacketField tmpPacketField = findPacketField(searchField);

        if (tmpPacketField == null) {
            return false;
        }
        switch (tmpPacketField.getPrimitiveType()) {
            case BYTE:
                return putUnsignedByte(searchField, (int) value);
            case SHORT:
                return putUnsignedShort(searchField, (int) value);
            case INT:
                return putUnsignedInt(searchField, value);
            default:
                return false;
        }
    }

    /**
     * Appends descriptors through Utils.addNextFieldToPacket to the list given to the constructor;
     * PACKET_LENGTH is not updated here.
     */
    public void updateFieldsList(ArrayList<PacketField.Type> typeArray) {
        for (PacketField.Type type : typeArray) {
            Utils.addNextFieldToPacket(packetFields, type);
        }
    }

    /**
     * Masking turns the signed byte into 0..255.
     */
    private int getUnsignedByte(int offset) {
        return byteBuffer.get(offset) & 0xFF;
    }

    /**
     * The long mask keeps all 32 bits unsigned.
     */
    private long getUnsignedInt(int offset) {
        return byteBuffer.getInt(offset) & 0xFFFFFFFFL;
    }

    /**
     * Masking turns the signed short into 0..65535.
     */
    private int getUnsignedShort(int offset) {
        return byteBuffer.getShort(offset) & 0xFFFF;
    }

    /**
     * Writes already prepared password bytes unchanged; their length is not checked against the
     * field size.
     */
    public void putPassword(byte[] password) {
        PacketField passwordField = findPacketField(PacketField.Type.USER_PASSWORD);
        if (passwordField == null) {
            Log.e(LOG_TAG, "password field not found in this packet");
            return;
        }
        byteBuffer.position(passwordField.getOffset());
        byteBuffer.put(password);
    }
}
