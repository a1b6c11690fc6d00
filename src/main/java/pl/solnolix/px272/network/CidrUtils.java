package pl.solnolix.px272.network;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lightweight CIDR utilities for small subnets.
 *
 * Lists at most 254 hosts.
 */
public final class CidrUtils {

    private static final int MAX_HOSTS = 254;
    private static final Pattern CIDR_PATTERN = Pattern.compile(
            "^(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})/(\\d{1,2})$"
    );

    private CidrUtils() {
        // utility
    }

    /**
     * Generate a list of host addresses for the given CIDR string.
     * For large subnets it returns the hosts of the /24 that contains the given address.
     *
     * @param cidr String like "192.168.1.0/24"
     * @return list of InetAddress, excluding network and broadcast
     */
    public static List<InetAddress> hostsForCidr(String cidr) {
        // Null, malformed or out-of-range input gives null rather than an empty list.
        if (cidr == null) return null;
        Matcher m = CIDR_PATTERN.matcher(cidr.trim());
        if (!m.matches()) return null;

        int[] ip = new int[4];
        for (int i = 0; i < 4; i++) {
            int octet = Integer.parseInt(m.group(i + 1));
            // The pattern allows up to three digits, so a value like 999 passes it and is rejected
            // here.
            if (octet < 0 || octet > 255) return null;
            ip[i] = octet;
        }
        int prefix = Integer.parseInt(m.group(5));
        if (prefix < 0 || prefix > 32) return null;

        long ipLong = ((long) ip[0] << 24) | ((long) ip[1] << 16) | ((long) ip[2] << 8) | ip[3];
        // For example, /24 gives mask 0xFFFFFF00 and /30 gives 0xFFFFFFFC.
        long mask = prefix == 0 ? 0L : ((0xFFFFFFFFL << (32 - prefix)) & 0xFFFFFFFFL);
        long network = ipLong & mask;
        long broadcast = network | (~mask & 0xFFFFFFFFL);
        long start;
        long endExclusive;

        // For big subnets (like /16) take only the /24 that contains the given address
        if ((broadcast - network - 1) > MAX_HOSTS) {
            start = (ipLong & 0xFFFFFF00L) + 1; // first host of that /24
            endExclusive = start | 0xFFL;       // its broadcast address, not included
        } else {
            start = network + 1;
            // For /31 and /32, start is not below endExclusive, so the result is an empty list.
            endExclusive = broadcast; // not included later
        }

        ArrayList<InetAddress> result = new ArrayList<>();
        for (long addr = start; addr < endExclusive; addr++) {
            try {
                result.add(intToInetAddress(addr));
            } catch (UnknownHostException ignored) {
                // invalid address form -> skip ( shouldn't happen for IPv4)
            }
        }
        return result;
    }

    private static InetAddress intToInetAddress(long addr) throws UnknownHostException {
        byte[] bytes = new byte[4];
        bytes[0] = (byte)((addr >> 24) & 0xFF);
        bytes[1] = (byte)((addr >> 16) & 0xFF);
        bytes[2] = (byte)((addr >> 8) & 0xFF);
        bytes[3] = (byte)(addr & 0xFF);
        return InetAddress.getByAddress(bytes);
    }
}
