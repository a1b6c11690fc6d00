/*
 * Describes one field of a binary packet. For each field kind in Type, the constructor picks a
 * primitive encoding and a size, and it stores the byte offset it was given. Fixed-width kinds
 * (byte, short, int) take their size from the encoding. Arrays and strings keep the length set for
 * their kind, and two kinds take it from the current driver's channel count. A field with no
 * encoding, no size or a negative offset is only logged, not rejected. Callers read getByteSize,
 * getOffset and getPrimitiveType to place and decode the field.
 */
package pl.solnolix.px272.network.packets;

import android.util.Log;

import pl.solnolix.px272.definitions.DriversSingleton;

/**
 * Size, offset, kind and encoding are set only in the constructor and afterwards are only read by
 * the getters.
 */
public class PacketField {

    /**
     * The encoding chosen for a field. WRONG_TYPE marks a kind with no encoding and forces its
     * size to WRONG_INT_VALUE.
     */
    public enum PrimitiveType {
        WRONG_TYPE,
        BYTE,
        BYTE_ARRAY,
        SHORT,
        SHORT_ARRAY,
        INT,
        INT_ARRAY,
        STRING
    }

    /**
     * Sentinel for a size that is not set. Any size still equal to it after construction is logged
     * as an error.
     */
    private static final int WRONG_INT_VALUE = -1;
    public static final String LOG_TAG = "PacketField";
    /**
     * Starts at the sentinel, so a kind that sets no size and has no fixed-width encoding is
     * caught by checkIfErrorExists.
     */
    private int size = WRONG_INT_VALUE;
    /**
     * Byte position supplied by the caller. It is checked to be non-negative only for logging and
     * is never corrected.
     */
    private int offset;
    private PrimitiveType primitiveType;
    private boolean isArray = false;
    private Type fieldType;

    /**
     * Works in two passes. The first switch maps the kind to an encoding and, for arrays and
     * strings, a length; the second sets the fixed widths. For example, CMD maps to SHORT and ends
     * with size 2. FILE_DATA maps to BYTE_ARRAY with size 1024, which the second switch leaves
     * unchanged. A null type throws NullPointerException at the switch.
     */
    public PacketField(Type type, int offset) {
        this.fieldType = type;
        this.offset = offset;

        // Each array or string kind must set its size here, because the second switch gives those
        // encodings no size of its own.
        switch (fieldType) {

            case FAKE_FIELD:
                primitiveType = PrimitiveType.BYTE_ARRAY;
                size = 535;
                break;

            case CRC32:
                primitiveType = PrimitiveType.INT;
                break;
            case CMD:
                primitiveType = PrimitiveType.SHORT;
                break;
            case S_ID:
                primitiveType = PrimitiveType.SHORT;
                break;
            case TRANSACTION_ID:
                primitiveType = PrimitiveType.SHORT;
                break;
            case PACKET_LENGTH:
                primitiveType = PrimitiveType.SHORT;
                break;

            case BRAND_ID:
                primitiveType = PrimitiveType.BYTE;
                break;
            case DEVICE_TYPE:
                primitiveType = PrimitiveType.BYTE;
                break;
            case DEVICE_NAME:
                primitiveType = PrimitiveType.STRING;
                size = 16;
                break;
            case USER_NAME:
                primitiveType = PrimitiveType.STRING;
                size = 16;
                break;
            case USER_PASSWORD:
                primitiveType = PrimitiveType.BYTE_ARRAY;
                size = 16;
                break;

            case FILE_NAME:
                primitiveType = PrimitiveType.STRING;
                size = 16;
                break;
            case FILE_PART_NUM:
                primitiveType = PrimitiveType.SHORT;
                break;
            case DATA_LENGTH:
                primitiveType = PrimitiveType.SHORT;
                break;
            case FILE_DATA:
                size = 1024;
                primitiveType = PrimitiveType.BYTE_ARRAY;
                break;
            // Both control arguments share one mapping through case fall-through, each a 4-byte
            // INT.
            case CONTROL_ARG1:
            case CONTROL_ARG2:
                primitiveType = PrimitiveType.INT;
                break;
            case CONTROL_CMD:
                primitiveType = PrimitiveType.BYTE;
                break;
            case ZONE_NUMBER:
                primitiveType = PrimitiveType.SHORT;
                break;
            case SCENE_ARRAY:
                primitiveType = PrimitiveType.BYTE_ARRAY;
                // The size comes from the driver that is current when the field is constructed.
                // The driver is dereferenced directly, so one must be selected first, and a later
                // driver change does not resize fields already built.
                size = DriversSingleton.getCurrentDriver().getNumberOfChannels();
                break;
            case RISE_TIME:
                primitiveType = PrimitiveType.SHORT;
                break;
            case FALL_TIME:
                primitiveType = PrimitiveType.SHORT;
                break;
            case SCENE_ID:
                primitiveType = PrimitiveType.SHORT;
                break;
            case SCENES_NUM:
                primitiveType = PrimitiveType.SHORT;
                break;
            case MOVIES_NUM:
                primitiveType = PrimitiveType.BYTE;
                break;
            case SCENE_ID_TAB:
                primitiveType = PrimitiveType.SHORT_ARRAY;
                size = 1024;
                break;
            case MOVIES_ID_TAB:
                primitiveType = PrimitiveType.BYTE_ARRAY;
                size = 256;
                break;
            case PROGRAMS_NUM:
                primitiveType = PrimitiveType.SHORT;
                break;
            case PROGRAM_ID_TAB:
                primitiveType = PrimitiveType.SHORT_ARRAY;
                size = 1024;
                break;
            case MASKS_NUM:
                primitiveType = PrimitiveType.SHORT;
                break;
            case MASK_ID_TAB:
                primitiveType = PrimitiveType.SHORT_ARRAY;
                size = 1024;
                break;
            case DIGITAL_INPUTS_TAB:
                primitiveType = PrimitiveType.SHORT_ARRAY;
                size = 560;
                break;
            case STATUS_TAB:
                primitiveType = PrimitiveType.BYTE_ARRAY;
                size = 256;
                break;
            case VIRTUAL_EVENT_NUM:
                primitiveType = PrimitiveType.SHORT;
                break;
            case EVENT_DATA:
                primitiveType = PrimitiveType.INT;
                break;
            case MD5:
                primitiveType = PrimitiveType.BYTE_ARRAY;
                size = 16;
                break;
            case FILE_SIZE:
                primitiveType = PrimitiveType.INT;
                break;
            case PANEL_NUM:
                primitiveType = PrimitiveType.BYTE;
                break;
            case PANEL_NAMES:
                primitiveType = PrimitiveType.WRONG_TYPE;
                break;
            case SCENE_CHANNELS:
                primitiveType = PrimitiveType.BYTE_ARRAY;
                // Follows the same channel-count rule as SCENE_ARRAY: the size is read from the
                // current driver at construction.
                size = DriversSingleton.getCurrentDriver().getNumberOfChannels();
                break;
            case PROGRAM_ID:
                primitiveType = PrimitiveType.SHORT;
                break;
            case STEP_NUM:
                primitiveType = PrimitiveType.SHORT;
                break;
            case STEP_TIME_LEFT:
                primitiveType = PrimitiveType.INT;
                break;
            case MASTER:
                primitiveType = PrimitiveType.BYTE;
                break;
            case SPEED:
                primitiveType = PrimitiveType.BYTE;
                break;
            case SCENE_TIME_LEFT:
                primitiveType = PrimitiveType.INT;
                break;

            case ZONES_MASTERS_TAB:
                primitiveType = PrimitiveType.BYTE_ARRAY;
                size = 32;
                break;
            case NET_MAC:
                primitiveType = PrimitiveType.BYTE_ARRAY;
                size = 6;
                break;
            case NET_IP:
                primitiveType = PrimitiveType.BYTE_ARRAY;
                size = 4;
                break;
            case NET_MASK:
                primitiveType = PrimitiveType.BYTE_ARRAY;
                size = 4;
                break;
            case NET_GATEWAY:
                primitiveType = PrimitiveType.BYTE_ARRAY;
                size = 4;
                break;
            case NET_DNS:
                primitiveType = PrimitiveType.BYTE_ARRAY;
                size = 4;
                break;
            case NET_IS_DHCP:
                primitiveType = PrimitiveType.BYTE;
                break;

            case VERSION_TRASH1:
                primitiveType = PrimitiveType.BYTE_ARRAY;
                size = 16;
                break;
            case VERSION:
                primitiveType = PrimitiveType.STRING;
                size = 32;
                break;
            case VERSION_TRASH2:
                primitiveType = PrimitiveType.BYTE_ARRAY;
                size = 208;
                break;

            case BOOT_TRASH1:
                primitiveType = PrimitiveType.BYTE_ARRAY;
                size = 32;
                break;
            case BOOT_VER:
                primitiveType = PrimitiveType.STRING;
                size = 32;
                break;
            case BOOT_SERIAL_NUMBER:
                primitiveType = PrimitiveType.INT;
                break;
            case NACK_REASON:
                primitiveType = PrimitiveType.BYTE;
                break;
            case BOOT_TRASH2:
                primitiveType = PrimitiveType.BYTE_ARRAY;
                size = 188;
                break;

            case MOVIE_NUM:
                primitiveType = PrimitiveType.BYTE;
                break;

            case MOVIE_STEPS_CURRENT_NUMBER:
                primitiveType = PrimitiveType.INT;
                break;

            case MOVIES_STEP_COUNT:
                primitiveType = PrimitiveType.INT;
                break;

            case USER_INDEX:
                primitiveType = PrimitiveType.BYTE;
                break;

            case TIME_EVENT_CONFIG_ID:
                primitiveType = PrimitiveType.SHORT;
                break;

            case TIME_EVENT_MINUTES:
                primitiveType = PrimitiveType.BYTE_ARRAY;
                size = 8;
                break;

            case TIME_EVENT_HOURS:
                primitiveType = PrimitiveType.INT;
                break;

            case TIME_EVENT_DAY_OF_MONTH:
                primitiveType = PrimitiveType.INT;
                break;

            case TIME_EVENT_MONTH:
                primitiveType = PrimitiveType.SHORT;
                break;

            case TIME_EVENT_YEAR:
                primitiveType = PrimitiveType.SHORT;
                break;

            case TIME_EVENT_DAY_OF_WEEK:
                primitiveType = PrimitiveType.BYTE;
                break;

            case TIME_EVENT_CHECK_FLAG:
                primitiveType = PrimitiveType.SHORT;
                break;

            case SUBSCRIPTION_STATUS:
                primitiveType = PrimitiveType.BYTE;
                break;

            case PANEL_ACTION_TYPE:
                primitiveType = PrimitiveType.BYTE;
                break;

            case PANEL_ACTION_CONFIG_ID:
                primitiveType = PrimitiveType.INT;
                break;

            case PANEL_ACTION_PAGE_ID:
                primitiveType = PrimitiveType.INT;
                break;

            // A Type constant with no case above lands here. Its size then becomes -1 in the
            // second switch, and the constructor logs it instead of throwing.
            default:
                primitiveType = PrimitiveType.WRONG_TYPE;
                break;
        }

        // fixed-width primitives get their size from the type
        switch (primitiveType) {

            // WRONG_TYPE discards any size chosen in the first switch, so a kind never keeps a
            // length without an encoding. The array and string encodings have no case here and
            // keep their earlier size.
            case WRONG_TYPE:
                size = WRONG_INT_VALUE;
                break;
            case BYTE:
                size = 1;
                break;
            case SHORT:
                size = 2;
                break;
            case INT:
                size = 4;
                break;
        }
        // Runs last so that it sees the final size. It only writes to the Android log, so a field
        // that fails the check is still constructed and returned.
        checkIfErrorExists();
    }

    /**
     * Logs an error when the size is still the sentinel, the offset is negative or the encoding is
     * WRONG_TYPE; any one of these is enough. Nothing is thrown and no state changes.
     */
    private void checkIfErrorExists() {
        if (size == WRONG_INT_VALUE || offset < 0 || primitiveType == PrimitiveType.WRONG_TYPE) {
            Log.e(LOG_TAG, "Error packet field name " + fieldType.name() + " offset " + offset + " size " + size + " type " + primitiveType.name());
        }
    }

    /**
     * Returns 1, 2 or 4 for BYTE, SHORT and INT. For other encodings it returns the length set in
     * the constructor, or -1 for WRONG_TYPE.
     */
    public int getByteSize() {
        return size;
    }

    /**
     * Returns the Type constant's name, the same name shown in the error log.
     */
    public String getFieldName() {
        return fieldType.name();
    }

    public Type getFieldType() {
        return fieldType;
    }

    public int getOffset() {
        return offset;
    }

    public PrimitiveType getPrimitiveType() {
        return primitiveType;
    }

    /**
     * Lists every kind the constructor handles. The order of the constants has no effect in this
     * class, because the mapping uses a switch and not the ordinal.
     */
    public enum Type {
        CRC32, CMD, S_ID, TRANSACTION_ID, PACKET_LENGTH, BRAND_ID, DEVICE_TYPE, DEVICE_NAME, USER_NAME, USER_PASSWORD,
        FILE_NAME, FILE_PART_NUM, DATA_LENGTH, FILE_DATA, CONTROL_ARG1, CONTROL_ARG2,
        CONTROL_CMD, ZONE_NUMBER, SCENE_ARRAY, RISE_TIME, FALL_TIME, SCENE_ID, SCENES_NUM, SCENE_ID_TAB,
        PROGRAMS_NUM, PROGRAM_ID_TAB, MASKS_NUM, MASK_ID_TAB, DIGITAL_INPUTS_TAB, STATUS_TAB, VIRTUAL_EVENT_NUM, EVENT_DATA,
        MD5, FILE_SIZE, PANEL_NUM, PANEL_NAMES, SCENE_CHANNELS, PROGRAM_ID, STEP_NUM, STEP_TIME_LEFT, MASTER, SPEED, SCENE_TIME_LEFT, FAKE_FIELD,
        ZONES_MASTERS_TAB,
        NET_MAC, NET_IP, NET_MASK, NET_GATEWAY, NET_DNS, NET_IS_DHCP,
        VERSION_TRASH1, VERSION, VERSION_TRASH2, BOOT_TRASH1, BOOT_VER, BOOT_SERIAL_NUMBER, NACK_REASON, BOOT_TRASH2,
        MOVIES_NUM, MOVIES_ID_TAB,
        MOVIE_NUM, MOVIE_STEPS_CURRENT_NUMBER,
        MOVIES_STEP_COUNT, USER_INDEX,
        TIME_EVENT_CONFIG_ID, TIME_EVENT_MINUTES, TIME_EVENT_HOURS, TIME_EVENT_DAY_OF_MONTH,
        TIME_EVENT_MONTH, TIME_EVENT_YEAR, TIME_EVENT_DAY_OF_WEEK, TIME_EVENT_CHECK_FLAG,
        SUBSCRIPTION_STATUS, PANEL_ACTION_TYPE, PANEL_ACTION_CONFIG_ID, PANEL_ACTION_PAGE_ID
    }

}
