/*
 * Controller stand-in (stubs/): no lighting controller exists here, so this program plays one
 * PX340 driver on the loopback address for runs and tests. It is written from the app's own
 * protocol code (network/Communication, Command, CommandControl, packets/PacketField, PacketHeader,
 * PacketOut, PacketReceived): UDP, little-endian, a 12-byte header (CRC32, CMD, S_ID,
 * TRANSACTION_ID, PACKET_LENGTH), each reply to the sender's ip:port with the same CMD and
 * transaction id, and subscription pushes to <subscriber ip>:50003. It keeps state, so what the app
 * sends changes what it answers next. It serves the sample configuration stubs/controller/USER_0.json
 * (plain, and as USER_0.gz: 4-byte big-endian length + zlib) and stubs/controller/ADMIN.ui, found
 * relative to the working directory, which must be the project root.
 *
 * Alone:     java stubs/controller/stub/Controller.java [port]    (default 50002)
 * In tests:  Controller c = Controller.start(port); ... c.stop();
 */
package stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class Controller {
    public static final int DEFAULT_PORT = 50002;
    /** The app receives pushes on this fixed port (Communication.SUBSCRIPTION_PORT). */
    static final int PUSH_PORT = 50003;
    /** DMX channels of a PX340 (Driver.getNumberOfChannels); the discovery reply says PX340. */
    static final int CHANNELS = 1024;
    static final int SERIAL = 663557;
    /** Exactly 16 bytes, because the app does not cut its copy of the name at the first NUL. */
    static final String NAME = "PX340 (loopback)";
    static final Path DIR = Path.of("stubs", "controller");
    static final byte[] LOOPBACK = {127, 0, 0, 1};

    /** network/Command in ordinal order; the CMD field carries the ordinal. */
    static final String[] COMMANDS = ("ERROR NACK ACK PING DISCOVERY LOGIN GET_FILE_SIZE GET_FILE_HASH"
            + " GET_FILE_PACKET SEND_FILE_PACKET GET_SCENES_INFO GET_PROGRAMS_INFO GET_MASKS_INFO GET_STATUS_INFO"
            + " GET_INPUTS_INFO CONTROL LIVEMODE_ON LIVEMODE_OFF SAVE_SCENE GET_PANEL_INFO GET_SCENE_DATA"
            + " GET_PROGRAM_STATUS GET_SCENE_STATUS GET_ZONES_MASTERS GET_ZONE_MASTER GET_USER_CONFIG"
            + " GET_USER_CONFIG_SIZE GET_USER_CONFIG_HASH GET_MOVIES_INFO GET_MOVIE_STATUS GET_USER_INDEX GET_DATE"
            + " GET_MASK_STATUS USER_VERIFY GET_SCENES_INFO_2 GET_PROGRAMS_INFO_2 GET_MASKS_INFO_2"
            + " GET_MOVIES_INFO_2 JOIN_SUBSCRIBTION EXIT_SUBSCRIPTION GET_SUBSCRIPTION LOGOUT PANEL_ACTION"
            + " GET_TIME_EVENT_CONFIG SET_TIME_EVENT_CONFIG DALI_CONTROL").split(" ");
    static final int NACK = 1, PING = 3, DISCOVERY = 4, LOGIN = 5, GET_FILE_SIZE = 6, GET_FILE_PACKET = 8,
            SEND_FILE_PACKET = 9, GET_SCENES_INFO = 10, GET_PROGRAMS_INFO = 11, GET_STATUS_INFO = 13, CONTROL = 15,
            LIVEMODE_ON = 16, LIVEMODE_OFF = 17, SAVE_SCENE = 18, GET_SCENE_DATA = 20, GET_PROGRAM_STATUS = 21,
            GET_SCENE_STATUS = 22, GET_ZONES_MASTERS = 23, GET_USER_CONFIG = 25, GET_USER_CONFIG_SIZE = 26,
            GET_MOVIES_INFO = 28, GET_MOVIE_STATUS = 29, GET_USER_INDEX = 30, SCENES_INFO_2 = 34,
            PROGRAMS_INFO_2 = 35, MOVIES_INFO_2 = 37, JOIN_SUBSCRIPTION = 38, EXIT_SUBSCRIPTION = 39,
            GET_SUBSCRIPTION = 40, GET_TIME_EVENT_CONFIG = 43, SET_TIME_EVENT_CONFIG = 44;

    /** The element kinds that CONTROL starts and stops and that have a master (and speed). */
    public enum Kind { SCENE, PROGRAM, MOVIE }

    /** One time-event block as GET/SET_TIME_EVENT_CONFIG carry it (bit layouts as in Communication). */
    public record TimeEventConfig(int id, long minutes, int hours, int daysOfMonth, int months, int year,
                                  int daysOfWeek, int flags) {
    }

    /** A request the controller turns down with a NACK carrying this reason. */
    static final class Refused extends Exception {
        private static final long serialVersionUID = 1L;
        final int reason;

        Refused(int reason) {
            super(null, null, false, false);
            this.reason = reason;
        }
    }

    private final DatagramSocket socket;
    private final Thread thread;
    private final ScheduledExecutorService keepAlive;
    private final List<String> users = List.of("ADMIN");
    private final Map<String, List<byte[]>> passwords = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final byte[] config;

    private final Map<Kind, TreeSet<Integer>> active = new EnumMap<>(Kind.class);
    private final Map<Kind, Map<Integer, Integer>> masters = new EnumMap<>(Kind.class);
    private final Map<Kind, Map<Integer, Integer>> speeds = new EnumMap<>(Kind.class);
    private final int[] zoneMasters = new int[32];
    private final int[] statuses = new int[16];
    private final Map<Integer, byte[]> scenes = new HashMap<>();
    private final Map<Integer, TimeEventConfig> timeEvents = new HashMap<>();
    private final Set<InetAddress> subscribers = new LinkedHashSet<>();
    private byte[] live;
    private boolean isLive;
    private int[] lastEvent;
    private int sid;
    private int logins;
    private int pushTid;
    private String info = "";

    private Controller(DatagramSocket socket, byte[] config, byte[] ui) throws IOException {
        this.socket = socket;
        this.config = config;
        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        gz.write(ByteBuffer.allocate(4).putInt(config.length).array());
        try (DeflaterOutputStream zlib = new DeflaterOutputStream(gz)) {
            zlib.write(config);
        }
        files.put("USER_0.gz", gz.toByteArray());
        files.put("ADMIN.ui", ui);
        String serialString = String.format("%02d%02d%04d", ((SERIAL >> 19) & 0x1F) + 11, (SERIAL >> 13) & 0x3F,
                SERIAL & 0x1FFF);
        passwords.put("ADMIN", List.of(md5("ADMIN"), md5(serialString)));
        for (Kind kind : Kind.values()) {
            active.put(kind, new TreeSet<>());
            masters.put(kind, new HashMap<>());
            speeds.put(kind, new HashMap<>());
        }
        Arrays.fill(zoneMasters, 255);
        statuses[0] = 1;
        thread = new Thread(this::serve, "controller-stand-in");
        thread.setDaemon(true);
        keepAlive = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "controller-pushes");
            t.setDaemon(true);
            return t;
        });
    }

    /** Binds UDP 127.0.0.1:port (0 picks a free port) and answers on a daemon thread. */
    public static Controller start(int port) throws IOException {
        byte[] config = Files.readAllBytes(DIR.resolve("USER_0.json"));
        byte[] ui = Files.readAllBytes(DIR.resolve("ADMIN.ui"));
        DatagramSocket socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByAddress(LOOPBACK), port));
        Controller controller = new Controller(socket, config, ui);
        controller.thread.start();
        controller.keepAlive.scheduleAtFixedRate(controller::push, 1, 1, TimeUnit.SECONDS);
        return controller;
    }

    public static void main(String[] args) throws Exception {
        Controller controller = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("controller stand-in " + NAME + ", serial " + SERIAL + ", on 127.0.0.1:"
                + controller.port() + ", pushes to <subscriber>:" + PUSH_PORT);
        controller.thread.join();
    }

    public void stop() {
        keepAlive.shutdownNow();
        socket.close();
        try {
            thread.join(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public int port() {
        return socket.getLocalPort();
    }

    public synchronized Set<Integer> active(Kind kind) {
        return Collections.unmodifiableSet(new TreeSet<>(active.get(kind)));
    }

    public synchronized int master(Kind kind, int id) {
        return masters.get(kind).getOrDefault(id, 255);
    }

    public synchronized int speed(Kind kind, int id) {
        return speeds.get(kind).getOrDefault(id, 128);
    }

    public synchronized int zoneMaster(int zoneIndex) {
        return zoneMasters[zoneIndex];
    }

    public synchronized int[] sceneArray(int sceneId) {
        return unsigned(scene(sceneId));
    }

    /** The array of the last LIVEMODE_ON, or null before the first. */
    public synchronized int[] liveArray() {
        return live == null ? null : unsigned(live);
    }

    /** True from LIVEMODE_ON until LIVEMODE_OFF. */
    public synchronized boolean isLive() {
        return isLive;
    }

    public synchronized TimeEventConfig timeEvent(int id) {
        return timeEventOrDefault(id);
    }

    /** {CONTROL_CMD, ARG1, ARG2} of the last EVENT or EVENT_WITH_DATA, or null before the first. */
    public synchronized int[] lastEvent() {
        return lastEvent == null ? null : lastEvent.clone();
    }

    public synchronized Set<InetAddress> subscribers() {
        return Set.copyOf(subscribers);
    }

    /** Stands for an input of the controller changing: indicator status index becomes value. */
    public void setStatus(int index, int value) {
        synchronized (this) {
            statuses[index] = value;
        }
        push();
    }

    private void serve() {
        byte[] buffer = new byte[1500];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                handle(packet);
            } catch (IOException | RuntimeException e) {
                if (!socket.isClosed()) {
                    System.out.println("controller: dropped a packet: " + e);
                }
            }
        }
    }

    private void handle(DatagramPacket packet) throws IOException {
        ByteBuffer in = ByteBuffer.wrap(Arrays.copyOf(packet.getData(), packet.getLength()))
                .order(ByteOrder.LITTLE_ENDIAN);
        String from = packet.getAddress().getHostAddress() + ":" + packet.getPort();
        int length = packet.getLength() < 12 ? -1 : in.getShort(10) & 0xFFFF;
        if (length < 12 || length > packet.getLength() || crc(in.array(), length) != in.getInt(0)) {
            System.out.println("controller " + from + ": dropped " + packet.getLength()
                    + " bytes (bad length or CRC)");
            return;
        }
        int cmd = in.getShort(4) & 0xFFFF;
        int tid = in.getShort(8) & 0xFFFF;
        byte[] reply;
        synchronized (this) {
            info = "";
            try {
                reply = packet(cmd, tid, answer(cmd, ByteBuffer.wrap(in.array(), 0, length).slice()
                        .order(ByteOrder.LITTLE_ENDIAN), packet.getAddress()));
            } catch (Refused refused) {
                reply = packet(NACK, tid, new byte[]{(byte) refused.reason});
            }
        }
        socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
        System.out.println("controller " + from + " " + name(cmd) + " tid=" + tid + info + " -> "
                + name(reply[4] & 0xFF) + " (" + reply.length + " B)");
        // what pushes report changes by CONTROL only; a new subscriber gets everything at once
        if ((cmd == CONTROL || cmd == JOIN_SUBSCRIPTION) && reply[4] != NACK) {
            push();
        }
    }

    /** The payload (after the 12-byte header) of the answer to one request. */
    private byte[] answer(int cmd, ByteBuffer in, InetAddress sender) throws Refused {
        switch (cmd) {
            case PING:
                return new byte[0];
            case DISCOVERY:
                return le(552).put((byte) 0).put(fixed(NAME, 16)).put(new byte[]{2, 0, 0, 10, 32, 5})
                        .put(LOOPBACK).put(new byte[]{(byte) 255, 0, 0, 0}).put(LOOPBACK).put(LOOPBACK).put((byte) 0)
                        .position(56).put(fixed("2.0", 32)).position(328).put(fixed("1.0", 32)).putInt(SERIAL)
                        .array();
            case LOGIN: {
                String user = string(in, 13);
                byte[] md5 = new byte[16];
                in.get(29, md5);
                info = " user=" + user;
                if (passwords.getOrDefault(user, List.of()).stream().noneMatch(p -> Arrays.equals(p, md5))) {
                    throw new Refused(1);
                }
                sid = 0x1234 + logins++;
                return le(2).putShort((short) sid).array();
            }
            case GET_USER_INDEX: {
                String user = string(in, 12);
                info = " user=" + user;
                if (!users.contains(user)) {
                    throw new Refused(0);
                }
                return le(17).put(fixed(user, 16)).put((byte) users.indexOf(user)).array();
            }
            case GET_FILE_SIZE:
            case GET_USER_CONFIG_SIZE: {
                String name = string(in, 12);
                info = " file=" + name;
                return le(20).put(fixed(name, 16)).putInt(file(cmd, name).length).array();
            }
            case GET_FILE_PACKET:
            case GET_USER_CONFIG: {
                String name = string(in, 12);
                int part = in.getShort(28) & 0xFFFF;
                byte[] data = file(cmd, name);
                info = " file=" + name + " part=" + part;
                if (part * 1024 >= data.length) {
                    throw new Refused(0);
                }
                int size = Math.min(1024, data.length - part * 1024);
                return le(20 + 1024).put(fixed(name, 16)).putShort((short) part).putShort((short) size)
                        .put(data, part * 1024, size).array();
            }
            case SEND_FILE_PACKET: {
                String name = string(in, 12);
                int part = in.getShort(28) & 0xFFFF;
                int size = in.getShort(30) & 0xFFFF;
                info = " file=" + name + " part=" + part;
                byte[] data = Arrays.copyOf(part == 0 ? new byte[0] : files.getOrDefault(name, new byte[0]),
                        part * 1024 + size);
                in.get(32, data, part * 1024, size);
                files.put(name, data);
                return new byte[0];
            }
            case GET_SCENES_INFO:
            case GET_PROGRAMS_INFO: {
                Set<Integer> ids = active.get(cmd == GET_SCENES_INFO ? Kind.SCENE : Kind.PROGRAM);
                ByteBuffer out = le(2 + 1024).putShort((short) ids.size());
                ids.forEach(id -> out.putShort(id.shortValue()));
                return out.array();
            }
            case GET_MOVIES_INFO: {
                ByteBuffer out = le(1 + 256).put((byte) active.get(Kind.MOVIE).size());
                active.get(Kind.MOVIE).forEach(id -> out.put(id.byteValue()));
                return out.array();
            }
            case GET_STATUS_INFO:
                return bytes(statuses);
            case GET_ZONES_MASTERS:
                return bytes(zoneMasters);
            case GET_SCENE_STATUS: {
                int id = in.getShort(12) & 0xFFFF;
                info = " scene=" + id;
                return le(7).putShort((short) id).putInt(0).put((byte) master(Kind.SCENE, id)).array();
            }
            case GET_PROGRAM_STATUS: {
                int id = in.getShort(12) & 0xFFFF;
                info = " program=" + id;
                return le(10).putShort((short) id).putShort((short) 0).putInt(0).put((byte) master(Kind.PROGRAM, id))
                        .put((byte) speed(Kind.PROGRAM, id)).array();
            }
            case GET_MOVIE_STATUS: {
                int id = in.get(12) & 0xFF;
                info = " movie=" + id;
                return le(11).put((byte) id).putInt(0).putInt(0).put((byte) master(Kind.MOVIE, id))
                        .put((byte) speed(Kind.MOVIE, id)).array();
            }
            case GET_SCENE_DATA: {
                int id = in.getShort(12) & 0xFFFF;
                info = " scene=" + id;
                return le(2 + CHANNELS).putShort((short) id).put(scene(id)).array();
            }
            case SAVE_SCENE: {
                int id = in.getShort(12) & 0xFFFF;
                info = " scene=" + id;
                scenes.put(id, channels(in, 14, in.limit() - 14));
                return new byte[0];
            }
            case LIVEMODE_ON:
                info = " zone=" + (in.getShort(12) & 0xFFFF);
                live = channels(in, 14, in.limit() - 16);
                isLive = true;
                return new byte[0];
            case LIVEMODE_OFF:
                isLive = false;
                return new byte[0];
            case CONTROL: {
                int control = in.get(12) & 0xFF;
                int arg1 = in.getInt(13);
                int arg2 = in.getInt(17);
                info = " control=" + control + " arg1=" + arg1 + " arg2=" + arg2;
                if (!control(control, arg1, arg2)) {
                    throw new Refused(0);
                }
                return new byte[0];
            }
            case JOIN_SUBSCRIPTION:
                subscribers.add(sender);
                return new byte[0];
            case EXIT_SUBSCRIPTION:
                subscribers.remove(sender);
                return new byte[0];
            case GET_SUBSCRIPTION:
                return new byte[]{(byte) (subscribers.contains(sender) ? 1 : 0)};
            case GET_TIME_EVENT_CONFIG: {
                TimeEventConfig te = timeEventOrDefault(in.getShort(12) & 0xFFFF);
                info = " id=" + te.id();
                return le(25).putShort((short) te.id()).putLong(te.minutes()).putInt(te.hours())
                        .putInt(te.daysOfMonth()).putShort((short) te.months()).putShort((short) te.year())
                        .put((byte) te.daysOfWeek()).putShort((short) te.flags()).array();
            }
            case SET_TIME_EVENT_CONFIG: {
                TimeEventConfig te = new TimeEventConfig(in.getShort(12) & 0xFFFF, in.getLong(14), in.getInt(22),
                        in.getInt(26), in.getShort(30) & 0xFFFF, in.getShort(32) & 0xFFFF, in.get(34) & 0xFF,
                        in.getShort(35) & 0xFFFF);
                info = " " + te;
                timeEvents.put(te.id(), te);
                return le(2).putShort((short) te.id()).array();
            }
            default:
                throw new Refused(0);
        }
    }

    /** Applies one CONTROL command (CommandControl ordinal); false for those this controller refuses. */
    private boolean control(int control, int arg1, int arg2) {
        switch (control) {
            case 26: // ZONE_MASTER_SET
            case 27: // ZONE_MASTER_SAVE
                if (arg1 < 0 || arg1 >= zoneMasters.length) {
                    return false;
                }
                zoneMasters[arg1] = arg2 & 0xFF;
                return true;
            case 28: // EVENT_WITH_DATA
            case 29: // EVENT
                lastEvent = new int[]{control, arg1, arg2};
                return true;
            default:
                if (control > 25) {
                    return false;
                }
        }
        // Scenes take 0-5 (START, STOP, MASTER_SET, _INC, _DEC, MASTER_SAVE); programs 6-15 and movies
        // 16-25 take the same six and then SPEED_SET, _INC, _DEC, SPEED_SAVE.
        Kind kind = control < 6 ? Kind.SCENE : control < 16 ? Kind.PROGRAM : Kind.MOVIE;
        switch (control < 6 ? control : (control - 6) % 10) {
            case 0:
                active.get(kind).add(arg1);
                return true;
            case 1:
                active.get(kind).remove(arg1);
                return true;
            case 2:
            case 5:
                masters.get(kind).put(arg1, arg2 & 0xFF);
                return true;
            case 6:
            case 9:
                speeds.get(kind).put(arg1, arg2 & 0xFF);
                return true;
            default: // INC/DEC: the app never sends them
                return false;
        }
    }

    /** Sends the state pushes (34, 35, 37, 13, 23) to every subscriber; also the keep-alive. */
    private void push() {
        List<byte[]> packets = new ArrayList<>();
        List<InetAddress> to;
        synchronized (this) {
            if (subscribers.isEmpty()) {
                return;
            }
            to = new ArrayList<>(subscribers);
            packets.add(packet(SCENES_INFO_2, pushTid++ & 0xFFFF, infoPush(Kind.SCENE)));
            packets.add(packet(PROGRAMS_INFO_2, pushTid++ & 0xFFFF, infoPush(Kind.PROGRAM)));
            packets.add(packet(MOVIES_INFO_2, pushTid++ & 0xFFFF, infoPush(Kind.MOVIE)));
            packets.add(packet(GET_STATUS_INFO, pushTid++ & 0xFFFF, bytes(statuses)));
            packets.add(packet(GET_ZONES_MASTERS, pushTid++ & 0xFFFF, bytes(zoneMasters)));
        }
        for (InetAddress address : to) {
            for (byte[] packet : packets) {
                try {
                    socket.send(new DatagramPacket(packet, packet.length, address, PUSH_PORT));
                } catch (IOException e) {
                    System.out.println("controller: push to " + address.getHostAddress() + " failed: " + e);
                }
            }
        }
    }

    /**
     * The payload of SCENES_INFO_2, PROGRAMS_INFO_2 or MOVIES_INFO_2: count, ids, masters, and for
     * programs and movies speeds; movies carry count and ids in one byte, the others in two.
     */
    private byte[] infoPush(Kind kind) {
        Set<Integer> ids = active.get(kind);
        boolean wide = kind != Kind.MOVIE;
        ByteBuffer out = le((wide ? 2 : 1) * (ids.size() + 1) + (kind == Kind.SCENE ? 1 : 2) * ids.size());
        if (wide) {
            out.putShort((short) ids.size());
            ids.forEach(id -> out.putShort(id.shortValue()));
        } else {
            out.put((byte) ids.size());
            ids.forEach(id -> out.put(id.byteValue()));
        }
        ids.forEach(id -> out.put((byte) master(kind, id)));
        if (kind != Kind.SCENE) {
            ids.forEach(id -> out.put((byte) speed(kind, id)));
        }
        return out.array();
    }

    /** Header + payload, PACKET_LENGTH and CRC filled in, as PacketOut.formPacket builds it. */
    private byte[] packet(int cmd, int tid, byte[] payload) {
        byte[] bytes = le(12 + payload.length).putInt(0).putShort((short) cmd).putShort((short) sid)
                .putShort((short) tid).putShort((short) (12 + payload.length)).put(payload).array();
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).putInt(0, crc(bytes, bytes.length));
        return bytes;
    }

    private byte[] file(int cmd, String name) throws Refused {
        byte[] data = cmd == GET_USER_CONFIG_SIZE || cmd == GET_USER_CONFIG
                ? (users.contains(name) ? config : null) : files.get(name);
        if (data == null) {
            throw new Refused(0);
        }
        return data;
    }

    private byte[] scene(int id) {
        return scenes.getOrDefault(id, new byte[CHANNELS]);
    }

    private TimeEventConfig timeEventOrDefault(int id) {
        // by default enabled (bit 6) at minute 30 (bit 0) of hour 18 (bit 1)
        return timeEvents.getOrDefault(id, new TimeEventConfig(id, 1L << 30, 1 << 18, 0, 0, 0, 0, 0x43));
    }

    private static byte[] channels(ByteBuffer in, int offset, int count) {
        byte[] array = new byte[CHANNELS];
        in.get(offset, array, 0, Math.min(count, CHANNELS));
        return array;
    }

    /** CRC32 over the first length bytes with the CRC field (bytes 0-3) taken as zero. */
    private static int crc(byte[] bytes, int length) {
        CRC32 crc = new CRC32();
        crc.update(new byte[4]);
        crc.update(bytes, 4, length - 4);
        return (int) crc.getValue();
    }

    /** A fixed string field as the device reads it: cut at the first NUL. */
    private static String string(ByteBuffer in, int offset) {
        byte[] field = new byte[16];
        in.get(offset, field);
        int end = 0;
        while (end < field.length && field[end] != 0) {
            end++;
        }
        return new String(field, 0, end, StandardCharsets.UTF_8);
    }

    private static byte[] fixed(String text, int size) {
        return Arrays.copyOf(text.getBytes(StandardCharsets.UTF_8), size);
    }

    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static byte[] bytes(int[] values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }

    private static int[] unsigned(byte[] bytes) {
        int[] values = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            values[i] = bytes[i] & 0xFF;
        }
        return values;
    }

    private static byte[] md5(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String name(int cmd) {
        return cmd < COMMANDS.length ? COMMANDS[cmd] : "CMD_" + cmd;
    }
}
