/*
 * Decodes packets received from a device, with one static nested subclass of the abstract
 * PacketReceived for each message kind, each built around the raw byte array. A subclass reads its
 * payload in one of two ways. It may register an ordered list of PacketField types through the
 * two-argument constructor and later fetch values by type with the inherited getValueFromBuffer,
 * getRawBytes, getArrayFromBuffer and getStringFromBuffer helpers. Or, like the "2" variants and
 * the zone and status arrays, it computes byte offsets past PacketOut.HEADER_LENGTH itself.
 * Getters decode on every call and cache nothing, except Discovery, which also holds an address
 * that callers set from outside.
 */
package pl.solnolix.px272.network.packets;

import android.util.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

import pl.solnolix.px272.network.DeviceType;

/**
 * Base for every received message kind here; it is abstract, so callers always work with one of
 * the nested subclasses below.
 */
public abstract class PacketReceived extends PacketHeader{
    private InetAddress address;
    private static final String TAG = "PacketReceived";
    private ByteBuffer packetBuffer;

    public static final int DRIVER_NAME_OFFSET = 0x0D;
    public static final int STRING_SIZE = 16;

    /**
     * Hands the whole buffer to PacketHeader. Subclasses that call only this constructor register
     * no extra field types, so they either expose header data alone or read their payload by
     * explicit offsets.
     */
    public PacketReceived(byte[] packetBuffer) {
        super(packetBuffer);

    }

    /**
     * Java requires this(packetBuffer) to come first, so the header is always built before
     * updateFieldsList adds the subclass-specific field types.
     */
    public PacketReceived(byte[] packetBuffer, ArrayList<PacketField.Type> additionalFields) {
        this(packetBuffer);
        updateFieldsList(additionalFields);
    }

    /**
     * Adds no fields and no getters, so only what PacketHeader exposes is available; the subclass
     * type itself is what tells this message apart from the other header-only kinds.
     */
    public static class SendFile extends PacketReceived {

        public SendFile(byte[] packetBuffer) {
            super(packetBuffer);

        }
    }

    public static class PanelAction extends PacketReceived {

        public PanelAction(byte[] packetBuffer) {
            super(packetBuffer, createAdditionalFields());

        }

        /**
         * Must be static because it is evaluated inside the super(...) argument, before the
         * instance exists, where Java forbids calling instance methods; every other
         * createAdditionalFields here is static for the same reason.
         */
        private static ArrayList<PacketField.Type> createAdditionalFields() {
            ArrayList<PacketField.Type> fieldsList = new ArrayList<>();
            fieldsList.add(PacketField.Type.PANEL_ACTION_TYPE);
            fieldsList.add(PacketField.Type.PANEL_ACTION_CONFIG_ID);
            fieldsList.add(PacketField.Type.PANEL_ACTION_PAGE_ID);
            return fieldsList;
        }

        /**
         * getValueFromBuffer returns a long; the cast keeps only its low 32 bits, so a field value
         * that does not fit in an int would wrap.
         */
        public int getActionType() {
            return (int) getValueFromBuffer(PacketField.Type.PANEL_ACTION_TYPE);
        }

        /**
         * Returned as the full long with no narrowing, unlike the action type.
         */
        public long getConfigId() {
            return getValueFromBuffer(PacketField.Type.PANEL_ACTION_CONFIG_ID);
        }

        public long getPageId() {
            return getValueFromBuffer(PacketField.Type.PANEL_ACTION_PAGE_ID);
        }
    }

    public static class MoviesInfo2 extends PacketReceived {

        public MoviesInfo2(byte[] packetBuffer) {
            super(packetBuffer);
        }

        /**
         * The count is a single unsigned byte directly after the header, so it ranges from 0 to
         * 255. Every array getter below re-reads it to size its result, and a zero count gives
         * empty arrays.
         */
        public int getCount() {
            return getUnsignedByteAt(PacketOut.HEADER_LENGTH);
        }

        /**
         * The payload is laid out as three parallel blocks of count one-byte entries, ids then
         * masters then speeds. With H standing for HEADER_LENGTH and count 3, ids sit at H+1..H+3,
         * masters at H+4..H+6 and speeds at H+7..H+9.
         */
        public int[] getIds() {
            int count = getCount();
            int[] ids = new int[count];
            for (int i=0, offset=PacketOut.HEADER_LENGTH+1; i<count; i++, offset++) {
                ids[i] = getUnsignedByteAt(offset);
            }
            return ids;
        }

        public int[] getMasters() {
            int count = getCount();
            int[] masters = new int[count];
            // Skips the count byte and the count id bytes; entry i of this array belongs to the id
            // at the same index of getIds.
            for (int i=0, offset=PacketOut.HEADER_LENGTH+1+count; i<count; i++, offset++) {
                masters[i] = getUnsignedByteAt(offset);
            }
            return masters;
        }

        public int[] getSpeeds() {
            int count = getCount();
            int[] speeds = new int[count];
            // Skips the count byte plus two blocks of count bytes each, so with count 3 speeds
            // start at H+7.
            for (int i=0, offset=PacketOut.HEADER_LENGTH+1+2*count; i<count; i++, offset++) {
                speeds[i] = getUnsignedByteAt(offset);
            }
            return speeds;
        }
    }

    public static class ProgramsInfo2 extends PacketReceived {

        public ProgramsInfo2(byte[] packetBuffer) {
            super(packetBuffer);
        }

        /**
         * Unlike MoviesInfo2, the count here is an unsigned two-byte value at H, so the id block
         * starts at H+2.
         */
        public int getCount() {
            return getUnsignedShortAt(PacketOut.HEADER_LENGTH);
        }

        public int[] getIds() {
            int count = getCount();
            int[] ids = new int[count];
            // Each id takes two bytes, hence the step of 2; with count 2, ids are read at H+2 and
            // H+4.
            for (int i=0, offset=PacketOut.HEADER_LENGTH+2; i<count; i++, offset+=2) {
                ids[i] = getUnsignedShortAt(offset);
            }
            return ids;
        }

        public int[] getMasters() {
            int count = getCount();
            int[] masters = new int[count];
            // Masters start after the 2*count id bytes and are one byte each; with count 2 they
            // sit at H+6 and H+7.
            for (int i=0, offset=PacketOut.HEADER_LENGTH+2+2*count; i<count; i++, offset++) {
                masters[i] = getUnsignedByteAt(offset);
            }
            return masters;
        }

        public int[] getSpeeds() {
            int count = getCount();
            int[] speeds = new int[count];
            // 2*count id bytes plus count master bytes come first, so with count 2 the speeds are
            // read at H+8 and H+9.
            for (int i=0, offset=PacketOut.HEADER_LENGTH+2+2*count+count; i<count; i++, offset++) {
                speeds[i] = getUnsignedByteAt(offset);
            }
            return speeds;
        }
    }

    /**
     * Uses the same layout as ProgramsInfo2 without the speed block: a two-byte count, two-byte
     * ids, then one master byte per id.
     */
    public static class MasksInfo2 extends PacketReceived {

        public MasksInfo2(byte[] packetBuffer) {
            super(packetBuffer);
        }

        public int getCount() {
            return getUnsignedShortAt(PacketOut.HEADER_LENGTH);
        }

        public int[] getIds() {
            int count = getCount();
            int[] ids = new int[count];
            for (int i=0, offset=PacketOut.HEADER_LENGTH+2; i<count; i++, offset+=2) {
                ids[i] = getUnsignedShortAt(offset);
            }
            return ids;
        }

        public int[] getMasters() {
            int count = getCount();
            int[] masters = new int[count];
            // With count 3 the ids cover H+2..H+7, so masters are read from H+8 to H+10.
            for (int i=0, offset=PacketOut.HEADER_LENGTH+2+2*count; i<count; i++, offset++) {
                masters[i] = getUnsignedByteAt(offset);
            }
            return masters;
        }
    }

    /**
     * Same two-byte count, two-byte ids and one-byte masters as MasksInfo2; the offsets follow the
     * same arithmetic.
     */
    public static class ScenesInfo2 extends PacketReceived {

        public ScenesInfo2(byte[] packetBuffer) {
            super(packetBuffer);
        }

        public int getCount() {
            return getUnsignedShortAt(PacketOut.HEADER_LENGTH);
        }

        public int[] getIds() {
            int count = getCount();
            int[] ids = new int[count];
            for (int i=0, offset=PacketOut.HEADER_LENGTH+2; i<count; i++, offset+=2) {
                ids[i] = getUnsignedShortAt(offset);
            }
            return ids;
        }

        public int[] getMasters() {
            int count = getCount();
            int[] masters = new int[count];
            // Entry i of the returned array pairs with getIds()[i], since both blocks hold count
            // entries in the same order.
            for (int i=0, offset=PacketOut.HEADER_LENGTH+2+2*count; i<count; i++, offset++) {
                masters[i] = getUnsignedByteAt(offset);
            }
            return masters;
        }
    }

    public static class GetSubscriptionStatus extends PacketReceived {

        public GetSubscriptionStatus(byte[] packetBuffer) {
            super(packetBuffer, createAdditionalFields());
        }

        /**
         * Registers the single SUBSCRIPTION_STATUS field that getStatus reads back.
         */
        private static ArrayList<PacketField.Type> createAdditionalFields() {
            ArrayList<PacketField.Type> fieldList = new ArrayList<>();
            fieldList.add(PacketField.Type.SUBSCRIPTION_STATUS);
            return fieldList;
        }

        public int getStatus() {
            return (int) getValueFromBuffer(PacketField.Type.SUBSCRIPTION_STATUS);
        }
    }

    /**
     * Header-only, like SendFile; no payload fields are registered or read.
     */
    public static class ExitSubscription extends PacketReceived {

        public ExitSubscription(byte[] packetBuffer) {
            super(packetBuffer);
        }
    }

    public static class JoinSubscription extends PacketReceived {

        public JoinSubscription(byte[] packetBuffer) {
            super(packetBuffer);
        }
    }

    public static class LiveModeOff extends PacketReceived {

        public LiveModeOff(byte[] packetBuffer) {
            super(packetBuffer);
        }
    }

    public static class Control extends PacketReceived {

        public Control(byte[] packetBuffer) {
            super(packetBuffer);
        }
    }

    public static class Event extends PacketReceived {

        public Event(byte[] packetBuffer) {
            super(packetBuffer);
        }
    }

    public static class InputsInfo extends PacketReceived {

        public InputsInfo(byte[] packetBuffer) {
            super(packetBuffer);
        }
    }

    public static class StatusInfo extends PacketReceived {

        public StatusInfo(byte[] packetBuffer) {
            super(packetBuffer);
        }
    }

    public static class MasksInfo extends PacketReceived {

        public MasksInfo(byte[] packetBuffer) {
            super(packetBuffer);
        }
    }

    public static class Error extends PacketReceived {

        public Error(byte[] packetBuffer) {
            super(packetBuffer);
        }
    }

    /**
     * Registers NACK_REASON so getNackError can return the reason code carried by the rejection.
     */
    public static class Nack extends PacketReceived {

        public Nack(byte[] packetBuffer) {
            super(packetBuffer, createAdditionalFields());
        }

        private static ArrayList<PacketField.Type> createAdditionalFields() {
            ArrayList<PacketField.Type> fieldList = new ArrayList<>();
            fieldList.add(PacketField.Type.NACK_REASON);
            return fieldList;
        }

        /**
         * The reason is narrowed to int from the long that getValueFromBuffer returns.
         */
        public int getNackError() {
            return (int) getValueFromBuffer(PacketField.Type.NACK_REASON);
        }
    }

    public static class Ack extends PacketReceived {

        public Ack(byte[] packetBuffer) {
            super(packetBuffer);
        }
    }

    public static class Ping extends PacketReceived {

        public Ping(byte[] packetBuffer) {
            super(packetBuffer);
        }
    }

    public static class SaveScene extends PacketReceived {

        public SaveScene(byte[] packetBuffer) {
            super(packetBuffer);
        }
    }

    public static class LiveModeOn extends PacketReceived {

        public LiveModeOn(byte[] packetBuffer) {
            super(packetBuffer);
        }
    }

    public static class UserIndex extends PacketReceived{

        public UserIndex(byte[] packetBuffer) {
            super(packetBuffer, createAdditionalFields());

        }

        /**
         * USER_NAME is registered ahead of USER_INDEX even though only the index has a getter, so
         * the name stays part of the field list passed to updateFieldsList.
         */
        private static ArrayList<PacketField.Type> createAdditionalFields() {
            ArrayList<PacketField.Type> fieldsList = new ArrayList<>();
            fieldsList.add(PacketField.Type.USER_NAME);
            fieldsList.add(PacketField.Type.USER_INDEX);
            return fieldsList;
        }

        public int getUserIndex() {
            return (int) getValueFromBuffer(PacketField.Type.USER_INDEX);
        }
    }

    public static class SetTimeEventConfigResponse extends PacketReceived{

        public SetTimeEventConfigResponse(byte[] packetBuffer) {
            super(packetBuffer, createAdditionalFields());

        }

        /**
         * Registers only the config id, which is what getTimeEventConfigId reads back.
         */
        private static ArrayList<PacketField.Type> createAdditionalFields() {
            ArrayList<PacketField.Type> fieldsList = new ArrayList<>();
            fieldsList.add(PacketField.Type.TIME_EVENT_CONFIG_ID);
            return fieldsList;
        }

        public int getTimeEventConfigId() {
            return (int) getValueFromBuffer(PacketField.Type.TIME_EVENT_CONFIG_ID);
        }
    }

    public static class TimeEventConfig extends PacketReceived{

        public TimeEventConfig(byte[] packetBuffer) {
            super(packetBuffer, createAdditionalFields());

        }

        /**
         * Registers the id, the five calendar masks, the day-of-week mask and the check flag in
         * this order; each getter below reads one of these types.
         */
        private static ArrayList<PacketField.Type> createAdditionalFields() {
            ArrayList<PacketField.Type> fieldsList = new ArrayList<>();
            fieldsList.add(PacketField.Type.TIME_EVENT_CONFIG_ID);
            fieldsList.add(PacketField.Type.TIME_EVENT_MINUTES);
            fieldsList.add(PacketField.Type.TIME_EVENT_HOURS);
            fieldsList.add(PacketField.Type.TIME_EVENT_DAY_OF_MONTH);
            fieldsList.add(PacketField.Type.TIME_EVENT_MONTH);
            fieldsList.add(PacketField.Type.TIME_EVENT_YEAR);
            fieldsList.add(PacketField.Type.TIME_EVENT_DAY_OF_WEEK);
            fieldsList.add(PacketField.Type.TIME_EVENT_CHECK_FLAG);
            return fieldsList;
        }

        /**
         * Day-of-month and hours are returned as longs, while month, year, day-of-week and the
         * flag are narrowed to int.
         */
        public long getDayOfMonthBitmask() {
            return getValueFromBuffer(PacketField.Type.TIME_EVENT_DAY_OF_MONTH);
        }

        public int getDayOfWeekBitmask() {
            return (int) getValueFromBuffer(PacketField.Type.TIME_EVENT_DAY_OF_WEEK);
        }

        public long getHoursBitmask() {
            return getValueFromBuffer(PacketField.Type.TIME_EVENT_HOURS);
        }

        /**
         * Unlike the other masks, minutes are assembled by hand from the raw bytes rather than
         * through getValueFromBuffer.
         */
        public long getMinutesBitmask() {
            // 8 bytes, least significant byte first
            byte[] bytes = getRawBytes(PacketField.Type.TIME_EVENT_MINUTES);
            // The raw field must hold at least 8 bytes, or indexing bytes[7] throws.
            long minutes = 0;
            // Walking from index 7 down to 0 and shifting left each time leaves bytes[0] in the
            // lowest 8 bits. For example, bytes[0]=0x01 with all others zero gives 1, and
            // bytes[1]=0x01 alone gives 256.
            for (int i=7; i>=0; i--) {
                minutes <<= 8;
                // Masking with 0xFF stops a negative byte from sign-extending and setting all the
                // higher bits of the result.
                minutes |= 0xFF & bytes[i];
            }
            return minutes;
        }

        public int getMonthBitmask() {
            return (int) getValueFromBuffer(PacketField.Type.TIME_EVENT_MONTH);
        }

        public int getTimeCheckFlag() {
            return (int) getValueFromBuffer(PacketField.Type.TIME_EVENT_CHECK_FLAG);
        }

        public int getTimeEventConfigId() {
            return (int) getValueFromBuffer(PacketField.Type.TIME_EVENT_CONFIG_ID);
        }

        public int getYearBitmask() {
            return (int) getValueFromBuffer(PacketField.Type.TIME_EVENT_YEAR);
        }
    }

    public static class MoviesStatus extends PacketReceived {

        public MoviesStatus(byte[] packetBuffer) {
            super(packetBuffer, createAdditionalFields());
        }

        /**
         * Registers five fields, the step number and step count among them, but only movie number,
         * master and speed have getters here.
         */
        private static ArrayList<PacketField.Type> createAdditionalFields() {
            ArrayList<PacketField.Type> fieldList = new ArrayList<>();
            fieldList.add(PacketField.Type.MOVIES_NUM);
            fieldList.add(PacketField.Type.MOVIE_STEPS_CURRENT_NUMBER);
            fieldList.add(PacketField.Type.MOVIES_STEP_COUNT);
            fieldList.add(PacketField.Type.MASTER);
            fieldList.add(PacketField.Type.SPEED);
            return fieldList;
        }

        public int getMaster() {
            return (int) getValueFromBuffer(PacketField.Type.MASTER);
        }

        /**
         * The index comes from the MOVIES_NUM field, narrowed to int.
         */
        public int getMovieIndex() {
            return (int) getValueFromBuffer(PacketField.Type.MOVIES_NUM);
        }

        public int getSpeed() {
            return (int) getValueFromBuffer(PacketField.Type.SPEED);
        }
    }

    public static class ProgramStatus extends PacketReceived {

        public ProgramStatus(byte[] packetBuffer) {
            super(packetBuffer, createAdditionalFields());
        }

        /**
         * Registers five fields; only the program id, master and speed are exposed, while the step
         * number and time left stay in the list without a getter.
         */
        private static ArrayList<PacketField.Type> createAdditionalFields() {
            ArrayList<PacketField.Type> fieldList = new ArrayList<>();
            fieldList.add(PacketField.Type.PROGRAM_ID);
            fieldList.add(PacketField.Type.STEP_NUM);
            fieldList.add(PacketField.Type.STEP_TIME_LEFT);
            fieldList.add(PacketField.Type.MASTER);
            fieldList.add(PacketField.Type.SPEED);
            return fieldList;
        }

        public int getMaster() {
            return (int) getValueFromBuffer(PacketField.Type.MASTER);
        }

        public int getProgramIndex() {
            return (int) getValueFromBuffer(PacketField.Type.PROGRAM_ID);
        }

        public int getSpeed() {
            return (int) getValueFromBuffer(PacketField.Type.SPEED);
        }
    }

    public static class SceneMaster extends PacketReceived {

        public SceneMaster(byte[] packetBuffer) {
            super(packetBuffer, createAdditionalFields());
        }

        /**
         * SCENE_TIME_LEFT is registered between the id and the master but has no getter in this
         * class.
         */
        private static ArrayList<PacketField.Type> createAdditionalFields() {
            ArrayList<PacketField.Type> fieldList = new ArrayList<>();
            fieldList.add(PacketField.Type.SCENE_ID);
            fieldList.add(PacketField.Type.SCENE_TIME_LEFT);
            fieldList.add(PacketField.Type.MASTER);
            return fieldList;
        }

        public int getMaster() {
            return (int) getValueFromBuffer(PacketField.Type.MASTER);
        }

        public int getSceneIndex() {
            return (int) getValueFromBuffer(PacketField.Type.SCENE_ID);
        }
    }

    public static class SceneChannels extends PacketReceived {

        public SceneChannels(byte[] packetBuffer) {
            super(packetBuffer, createAdditionalFields());
        }

        private static ArrayList<PacketField.Type> createAdditionalFields() {
            ArrayList<PacketField.Type> fieldList = new ArrayList<>();
            fieldList.add(PacketField.Type.SCENE_ID);
            fieldList.add(PacketField.Type.SCENE_CHANNELS);
            return fieldList;
        }

        /**
         * The whole SCENE_CHANNELS field is returned as an int array, with one entry per channel
         * value as decoded by getArrayFromBuffer.
         */
        public int[] getChannels() {
            return getArrayFromBuffer(PacketField.Type.SCENE_CHANNELS);
        }

        public int getSceneIndex() {
            return (int) getValueFromBuffer(PacketField.Type.SCENE_ID);
        }
    }

    public static class FileMD5 extends PacketReceived {

        public FileMD5(byte[] packetBuffer) {
            super(packetBuffer, createAdditionalFields());
        }

        /**
         * Registers the file name and the checksum field that the two getters read.
         */
        private static ArrayList<PacketField.Type> createAdditionalFields() {
            ArrayList<PacketField.Type> fieldList = new ArrayList<>();
            fieldList.add(PacketField.Type.FILE_NAME);
            fieldList.add(PacketField.Type.MD5);
            return fieldList;
        }

        /**
         * The checksum field is read through getValueFromBuffer and narrowed to int, so only its
         * low 32 bits are returned.
         */
        public int getFileMD5() {
            return (int) getValueFromBuffer(PacketField.Type.MD5);
        }

        public String getFileName() {
            return getStringFromBuffer(PacketField.Type.FILE_NAME);
        }
    }

    public static class FileSize extends PacketReceived {

        public FileSize(byte[] packetBuffer) {
            super(packetBuffer, createAdditionalFields());
        }

        /**
         * Registers the name and size fields read by the getters below.
         */
        private static ArrayList<PacketField.Type> createAdditionalFields() {
            ArrayList<PacketField.Type> fieldList = new ArrayList<>();
            fieldList.add(PacketField.Type.FILE_NAME);
            fieldList.add(PacketField.Type.FILE_SIZE);
            return fieldList;
        }

        public String getFileName() {
            return getStringFromBuffer(PacketField.Type.FILE_NAME);
        }

        /**
         * The size is narrowed to int, so a value above Integer.MAX_VALUE would come back
         * negative.
         */
        public int getFileSize() {
            return (int) getValueFromBuffer(PacketField.Type.FILE_SIZE);
        }
    }

    public static class ZonesMasters extends PacketReceived {

        public ZonesMasters(byte[] packetBuffer) {
            super(packetBuffer);
        }

        /**
         * Treats every byte after the header as one unsigned master value, so the array length
         * follows the packet size. A packet exactly HEADER_LENGTH long gives an empty array, and a
         * smaller size makes the array length negative, so the allocation throws.
         */
        public int[] getMastersArray() {
            int dataSize = getPacketSize() - PacketOut.HEADER_LENGTH;
            int[] array = new int[dataSize];
            for (int i=0; i<dataSize; i++) {
                array[i] = getUnsignedByteAt(i + PacketOut.HEADER_LENGTH);
            }
            return array;
        }
    }

    public static class StatusesInfo extends PacketReceived {

        public StatusesInfo(byte[] packetBuffer) {
            super(packetBuffer);
        }

        /**
         * Works the same way as ZonesMasters.getMastersArray: one unsigned byte per status, from H
         * to the end of the packet.
         */
        public int[] getStatuses() {
            int dataSize = getPacketSize() - PacketOut.HEADER_LENGTH;
            int[] array = new int[dataSize];
            for (int i=0; i<dataSize; i++) {
                array[i] = getUnsignedByteAt(i + PacketOut.HEADER_LENGTH);
            }
            return array;
        }
    }

    public static class ProgramsInfo extends PacketReceived {

        public ProgramsInfo(byte[] packetBuffer) {
            super(packetBuffer, createAdditionalFields());
        }

        /**
         * Registers the active count and the id table; the table can hold more entries than the
         * count says are in use.
         */
        private static ArrayList<PacketField.Type> createAdditionalFields() {
            ArrayList<PacketField.Type> fieldList = new ArrayList<>();
            fieldList.add(PacketField.Type.PROGRAMS_NUM);
            fieldList.add(PacketField.Type.PROGRAM_ID_TAB);
            return fieldList;
        }

        public int getActiveProgramSize() {
            return (int) getValueFromBuffer(PacketField.Type.PROGRAMS_NUM);
        }

        public int[] getActivePrograms() {
            int size = getActiveProgramSize();
            // Arrays.copyOf trims the table to the count. For example, a table of [5, 7, 0, 0]
            // with a count of 2 gives [5, 7]. A count larger than the table pads the copy with
            // zeros, and a negative count throws.
            return Arrays.copyOf(getArrayFromBuffer(PacketField.Type.PROGRAM_ID_TAB), size);
        }
    }

    public static class MoviesInfo extends PacketReceived {

        public MoviesInfo(byte[] packetBuffer) {
            super(packetBuffer, createAdditionalFields());
        }

        private static ArrayList<PacketField.Type> createAdditionalFields() {
            ArrayList<PacketField.Type> fieldList = new ArrayList<>();
            fieldList.add(PacketField.Type.MOVIES_NUM);
            fieldList.add(PacketField.Type.MOVIES_ID_TAB);
            return fieldList;
        }

        public int[] getActiveMovies() {
            int size = getActiveMoviesSize();
            // Cuts the id table down to the MOVIES_NUM count, with the same trimming and
            // zero-padding rules as ProgramsInfo.getActivePrograms.
            return Arrays.copyOf(getArrayFromBuffer(PacketField.Type.MOVIES_ID_TAB), size);
        }

        public int getActiveMoviesSize() {
            return (int) getValueFromBuffer(PacketField.Type.MOVIES_NUM);
        }
    }

    public static class ScenesInfo extends PacketReceived {

        public ScenesInfo(byte[] packetBuffer) {
            super(packetBuffer, createAdditionalFields());
        }

        private static ArrayList<PacketField.Type> createAdditionalFields() {
            ArrayList<PacketField.Type> fieldList = new ArrayList<>();
            fieldList.add(PacketField.Type.SCENES_NUM);
            fieldList.add(PacketField.Type.SCENE_ID_TAB);
            return fieldList;
        }

        public int[] getActiveScenes() {
            int size = getActiveScenesSize();
            // Keeps only the first SCENES_NUM entries of the scene id table; a count of zero gives
            // an empty array.
            return Arrays.copyOf(getArrayFromBuffer(PacketField.Type.SCENE_ID_TAB), size);
        }

        public int getActiveScenesSize() {
            return (int) getValueFromBuffer(PacketField.Type.SCENES_NUM);
        }
    }

    public static class FileData extends PacketReceived {

        public FileData(byte[] packetBuffer) {
            super(packetBuffer, createAdditionalFields());
        }

        /**
         * Registers the name, part number, length and data fields in the order they are listed
         * here.
         */
        private static ArrayList<PacketField.Type> createAdditionalFields() {
            ArrayList<PacketField.Type> fieldList = new ArrayList<>();
            fieldList.add(PacketField.Type.FILE_NAME);
            fieldList.add(PacketField.Type.FILE_PART_NUM);
            fieldList.add(PacketField.Type.DATA_LENGTH);
            fieldList.add(PacketField.Type.FILE_DATA);
            return fieldList;
        }

        public byte[] getData() {
            int length = getDataLength();
            // FILE_DATA can be longer than the bytes actually carried, so it is cut to
            // DATA_LENGTH. With a 512-byte field and a length of 100, only the first 100 bytes are
            // returned. A length beyond the field pads with zeros.
            return Arrays.copyOf(getRawBytes(PacketField.Type.FILE_DATA), length);
        }

        public int getDataLength() {
            return (int) getValueFromBuffer(PacketField.Type.DATA_LENGTH);
        }

        public String getName() {
            return getStringFromBuffer(PacketField.Type.FILE_NAME);
        }

        public int getPartNum() {
            return (int) getValueFromBuffer(PacketField.Type.FILE_PART_NUM);
        }
    }

    public static class Login extends PacketReceived {

        public Login(byte[] packetBuffer) {
            super(packetBuffer, createAdditionalFields());
        }

        /**
         * Registers only S_ID, which getSIDFromLoginPacket reads.
         */
        private static ArrayList<PacketField.Type> createAdditionalFields() {
            ArrayList<PacketField.Type> fieldsList = new ArrayList<>();
            fieldsList.add(PacketField.Type.S_ID);
            return fieldsList;
        }

        public int getSIDFromLoginPacket() {
            return (int) getValueFromBuffer(PacketField.Type.S_ID);
        }
    }

    public static class Discovery extends PacketReceived {

        /**
         * values() returns a new array on every call, so it is taken once per class and shared by
         * all Discovery instances to map ordinals in getDeviceType.
         */
        private static DeviceType[] deviceTypes = DeviceType.values();
        /**
         * Not decoded from the buffer; it stays null until setIpOfDriver is called.
         */
        private InetAddress ipOfDriver;

        public Discovery(byte[] packetBuffer) {
            super(packetBuffer, createAdditionalFields());
        }

        /**
         * Registers fifteen field types, including the VERSION_TRASH and BOOT_TRASH entries that
         * no getter reads; they are still part of the list passed to updateFieldsList.
         */
        private static ArrayList<PacketField.Type> createAdditionalFields() {
            ArrayList<PacketField.Type> fieldsList = new ArrayList<>();
            fieldsList.add(PacketField.Type.DEVICE_TYPE);
            fieldsList.add(PacketField.Type.DEVICE_NAME);
            fieldsList.add(PacketField.Type.NET_MAC);
            fieldsList.add(PacketField.Type.NET_IP);
            fieldsList.add(PacketField.Type.NET_MASK);
            fieldsList.add(PacketField.Type.NET_GATEWAY);
            fieldsList.add(PacketField.Type.NET_DNS);
            fieldsList.add(PacketField.Type.NET_IS_DHCP);
            fieldsList.add(PacketField.Type.VERSION_TRASH1);
            fieldsList.add(PacketField.Type.VERSION);
            fieldsList.add(PacketField.Type.VERSION_TRASH2);
            fieldsList.add(PacketField.Type.BOOT_TRASH1);
            fieldsList.add(PacketField.Type.BOOT_VER);
            fieldsList.add(PacketField.Type.BOOT_SERIAL_NUMBER);
            fieldsList.add(PacketField.Type.BOOT_TRASH2);
            return fieldsList;
        }

        public String getBootloader() {
            return getStringFromBuffer(PacketField.Type.BOOT_VER);
        }

        public DeviceType getDeviceType() {
            // The DEVICE_TYPE value is used directly as an index into DeviceType's declaration
            // order.
            int value = (int) getValueFromBuffer(PacketField.Type.DEVICE_TYPE);
            Log.d(TAG, "ordinal of device type " + value);
            // A value outside 0..length-1 would throw ArrayIndexOutOfBoundsException, so it is
            // logged and null is returned instead; callers must handle a null device type.
            if (value < 0 || value >= deviceTypes.length) {
                Log.w(TAG, "unknown device type ordinal " + value);
                return null;
            }
            return deviceTypes[value];
        }

        public String getDriverLabel() {
            return getStringFromBuffer(PacketField.Type.DEVICE_NAME);
        }

        public String getFirmware() {
            return getStringFromBuffer(PacketField.Type.VERSION);
        }

        public InetAddress getGateway() {
            // InetAddress.getByAddress accepts only 4- or 16-byte arrays and does no name lookup.
            byte[] gateway = getRawBytes(PacketField.Type.NET_GATEWAY);
            InetAddress inetAddress = null;
            try {
                inetAddress = InetAddress.getByAddress(gateway);
            } catch (UnknownHostException e) {
                // On a raw field of any other length the exception is printed and the method
                // returns null rather than throwing.
                e.printStackTrace();
            }
            return inetAddress;
        }

        public InetAddress getIpOfDriver() {
            return ipOfDriver;
        }

        public String getMac() {
            // Each element is printed as one group of hex digits, so the element count sets how
            // many groups the result has.
            int[] bytesArray = getArrayFromBuffer(PacketField.Type.NET_MAC);

            String mac = "";
            // Each value is written as at least two uppercase hex digits, with a colon after every
            // group except the last; [0x00, 0x1A, 0xFF] gives "00:1A:FF", and an empty array gives
            // "".
            for (int i=0; i<bytesArray.length; i++) {
                mac += String.format("%02X", bytesArray[i]);
                if (i != (bytesArray.length - 1)) mac = mac + ":";
            }

            return mac;
        }

        public String getMask() {
            // Parsed with getByAddress like the gateway, but returned as text rather than as an
            // InetAddress.
            byte[] mask = getRawBytes(PacketField.Type.NET_MASK);
            InetAddress inetAddress = null;
            try {
                inetAddress = InetAddress.getByAddress(mask);
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }

            // getHostAddress gives the numeric form, such as dotted decimal for a 4-byte field; a
            // raw field of the wrong length yields "" instead of null.
            return (inetAddress == null) ? "" : inetAddress.getHostAddress();
        }

        public int getSerialNumber() {
            // Read through getIntFromBuffer, so it needs no narrowing cast, unlike the
            // getValueFromBuffer getters.
            return getIntFromBuffer(PacketField.Type.BOOT_SERIAL_NUMBER);
        }

        /**
         * Lets the receiver record the address this packet came from, since the packet data itself
         * is not read for it; getIpOfDriver returns whatever was last set here.
         */
        public void setIpOfDriver(InetAddress ipOfDriver) {
            this.ipOfDriver = ipOfDriver;
        }
    }
}
