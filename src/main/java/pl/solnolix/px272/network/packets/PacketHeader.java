/*
 * Models the fixed header that opens each packet: CRC32, command, session id, transaction id and
 * declared packet length, laid out through the field list built by createPacketFields. One
 * constructor wraps received bytes. The other fills a new header from a command, the current
 * driver's session id, a transaction id and a size, leaving the CRC as 0. Readers decode these
 * fields, recompute the checksum over the declared length with the CRC bytes zeroed, and copy out
 * any bytes past the bare header size.
 */
package pl.solnolix.px272.network.packets;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.zip.CRC32;

import pl.solnolix.px272.definitions.Driver;
import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.network.Command;
import pl.solnolix.px272.network.Utils;

public class PacketHeader extends Packet {

    /**
     * Cached once, because values() builds a new array on each call. Its indexes match the
     * ordinals written by the constructor.
     */
    private static Command[] commands = Command.values();

    public PacketHeader(byte[] data) {
        super(createPacketFields(), data);
    }

    public PacketHeader(Command cmd, int transactionId, int size) {
        super(createPacketFields());
        // Starts as 0. calculateCrc zeros these bytes anyway, so this value does not affect the
        // checksum.
        putValueToByteBuffer(PacketField.Type.CRC32, 0L);
        // The command is stored as its ordinal, so reordering Command changes the stored values
        // and what getCommand decodes.
        putValueToByteBuffer(PacketField.Type.CMD, cmd.ordinal());
        putValueToByteBuffer(PacketField.Type.S_ID, readCurrentSessionId());
        putValueToByteBuffer(PacketField.Type.TRANSACTION_ID, transactionId);
        putValueToByteBuffer(PacketField.Type.PACKET_LENGTH, size);
    }

    /**
     * CRC32 must stay first, because calculateCrc zeros bytes 0 to 3 on the rule that they hold
     * it.
     */
    private static ArrayList<PacketField> createPacketFields() {
        ArrayList<PacketField> packetFields = new ArrayList<>();
        Utils.addNextFieldToPacket(packetFields, PacketField.Type.CRC32);
        Utils.addNextFieldToPacket(packetFields, PacketField.Type.CMD);
        Utils.addNextFieldToPacket(packetFields, PacketField.Type.S_ID);
        Utils.addNextFieldToPacket(packetFields, PacketField.Type.TRANSACTION_ID);
        Utils.addNextFieldToPacket(packetFields, PacketField.Type.PACKET_LENGTH);
        return packetFields;
    }

    /**
     * Falls back to session id 0 when no driver is selected.
     */
    private int readCurrentSessionId() {
        Driver driver = DriversSingleton.getCurrentDriver();
        if (driver == null) {
            return 0;
        } else {
            return driver.getSid();
        }
    }

    /**
     * The result is the unsigned 32-bit CRC held in a long, so it compares directly with
     * getCRCFromPacket.
     */
    public long calculateCrc() {
        byte[] rawBytesUpToSize = getRawBytesUpToDeclaredLength();
        // the CRC field itself is zeroed before computing the checksum
        rawBytesUpToSize[0] = 0;
        rawBytesUpToSize[1] = 0;
        rawBytesUpToSize[2] = 0;
        rawBytesUpToSize[3] = 0;
        CRC32 crc32 = new CRC32();
        crc32.reset();
        crc32.update(rawBytesUpToSize, 0, rawBytesUpToSize.length);
        return crc32.getValue();
    }

    public long getCRCFromPacket() {
        return getUnsignedInt(PacketField.Type.CRC32);
    }

    public Command getCommand() {
        long commandIndex = getValueFromBuffer(PacketField.Type.CMD);
        // An out-of-range value yields null, so callers must handle an unknown command.
        if (commandIndex < 0 || commandIndex >= commands.length) {
            return null;
        }
        return commands[(int) commandIndex];
    }

    public byte[] getExtraData() {
        ByteBuffer packetBuffer = ByteBuffer.wrap(getRawBytesUpToDeclaredLength());
        packetBuffer.order(ByteOrder.LITTLE_ENDIAN);

        // a ping packet has no payload, so its size is the bare header size
        PacketHeader ping = new PacketOut.PacketPing(0);

        // For example, a declared length of 20 and a ping size of 12 give 8 payload bytes read
        // from offset 12. A length of zero or less returns null.
        int extraDataLength = getSizeOfPacket() - ping.getSizeOfPacket();
        if (extraDataLength > 0) {
            byte[] byteArray = new byte[extraDataLength];
            ((Buffer) packetBuffer).position(ping.getSizeOfPacket());
            packetBuffer.get(byteArray);
            return byteArray;
        }
        return null;
    }

    public int getSidFromPacket() {
        return (int) getValueFromBuffer(PacketField.Type.S_ID);
    }

    public int getSizeOfPacket() {
        return (int) getValueFromBuffer(PacketField.Type.PACKET_LENGTH);
    }

    public int getTransactionId() {
        return (int) getValueFromBuffer(PacketField.Type.TRANSACTION_ID);
    }
}
