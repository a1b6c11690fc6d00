/*
 * Static helpers for the network code: lay out a packet's fields one after another, hash a
 * password text with MD5, and read a whole file as UTF-8 text.
 */
package pl.solnolix.px272.network;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import pl.solnolix.px272.network.packets.PacketField;

public final class Utils {

    private Utils() {
    }

    /** Places the next field of a packet right after the last one. */
    public static void addNextFieldToPacket(ArrayList<PacketField> packetFields, PacketField.Type type) {
        // An empty list starts at offset 0; if the last field sits at offset 4 with byte size 2,
        // the new one goes at 6.
        int offset = 0;
        if (!packetFields.isEmpty()) {
            PacketField last = packetFields.get(packetFields.size() - 1);
            offset = last.getOffset() + last.getByteSize();
        }
        packetFields.add(new PacketField(type, offset));
    }

    /** The 16-byte MD5 digest of the text, as the driver checks passwords. */
    public static byte[] getMD5(String text) {
        try {
            // Hashes the UTF-8 bytes of the text; MD5 is required on every Java platform, so the
            // checked exception is rethrown unchecked.
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getStringFromFile(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length when it is opened; reading stops when it is
            // full or the stream ends early, and only the bytes actually read are decoded.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        }
    }
}
