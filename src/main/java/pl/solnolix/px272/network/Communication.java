/*
 * Runs a UDP request and reply protocol with a controller and mirrors the controller's state into
 * the current user's zones, telling the UI about changes through local broadcast Intents. Most
 * public commands queue a task on the single-thread executor ste, which sends on datagramSocket,
 * so only one request waits for a reply at a time. Status polling runs on stePolling with its own
 * statusPollingSocket, and push updates arrive on a socket bound to SUBSCRIPTION_PORT, read by a
 * loop on steSubscription. Login downloads and parses the configuration, fetches time-event
 * settings and applies a saved UI layout. Live updates first try to join a subscription, guarded
 * by watchdog and ping timers, and fall back to polling once per second. The constructor must run
 * init before any request; after logout or shutDownPreviousJobs ste is null, so
 * shouldRecreateCommunication reports true and a new instance is needed.
 */
package pl.solnolix.px272.network;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.callbacks.ColorSpaceConverter;

import app.callbacks.TaskRunnable;

import app.remote.ConfigurationType;

import app.remote.RemoteProfileStore;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Single;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.InflaterOutputStream;

import pl.solnolix.px272.definitions.Driver;
import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.definitions.Element;
import pl.solnolix.px272.definitions.ElementType;
import pl.solnolix.px272.definitions.Event;
import pl.solnolix.px272.definitions.EventSlider;
import pl.solnolix.px272.definitions.Indicator;
import pl.solnolix.px272.definitions.JSONElementUi;
import pl.solnolix.px272.definitions.Movie;
import pl.solnolix.px272.definitions.Program;
import pl.solnolix.px272.definitions.Scene;
import pl.solnolix.px272.definitions.TimeEvent;
import pl.solnolix.px272.definitions.User;
import pl.solnolix.px272.definitions.Zone;
import pl.solnolix.px272.definitions.devices.Device;
import pl.solnolix.px272.definitions.devices.DeviceLight;
import pl.solnolix.px272.definitions.devices.DeviceWater;
import pl.solnolix.px272.definitions.devices.channels.Channel;
import pl.solnolix.px272.definitions.devices.channels.ChannelAmber;
import pl.solnolix.px272.definitions.devices.channels.ChannelAudioBTB;
import pl.solnolix.px272.definitions.devices.channels.ChannelAudioControl;
import pl.solnolix.px272.definitions.devices.channels.ChannelAudioMode;
import pl.solnolix.px272.definitions.devices.channels.ChannelAudioTrack;
import pl.solnolix.px272.definitions.devices.channels.ChannelAudioVolume;
import pl.solnolix.px272.definitions.devices.channels.ChannelBlue;
import pl.solnolix.px272.definitions.devices.channels.ChannelColdWhite;
import pl.solnolix.px272.definitions.devices.channels.ChannelDWBrightness;
import pl.solnolix.px272.definitions.devices.channels.ChannelDWColor;
import pl.solnolix.px272.definitions.devices.channels.ChannelDimmer;
import pl.solnolix.px272.definitions.devices.channels.ChannelGobo;
import pl.solnolix.px272.definitions.devices.channels.ChannelGreen;
import pl.solnolix.px272.definitions.devices.channels.ChannelMovingHeadX;
import pl.solnolix.px272.definitions.devices.channels.ChannelMovingHeadY;
import pl.solnolix.px272.definitions.devices.channels.ChannelMulticolor;
import pl.solnolix.px272.definitions.devices.channels.ChannelMultilabel;
import pl.solnolix.px272.definitions.devices.channels.ChannelNeutralWhite;
import pl.solnolix.px272.definitions.devices.channels.ChannelRed;
import pl.solnolix.px272.definitions.devices.channels.ChannelSimple;
import pl.solnolix.px272.definitions.devices.channels.ChannelSwitch;
import pl.solnolix.px272.definitions.devices.channels.ChannelType;
import pl.solnolix.px272.definitions.devices.channels.ChannelWarmWhite;
import pl.solnolix.px272.definitions.devices.channels.ChannelWater;
import pl.solnolix.px272.definitions.devices.channels.DMXValues;
import pl.solnolix.px272.network.packets.PacketHeader;
import pl.solnolix.px272.network.packets.PacketOut;
import pl.solnolix.px272.network.packets.PacketReceived;


/**
 * The submit-based public methods require ste to be non-null, so they may only be called between
 * construction (or a later init) and logout or shutDownPreviousJobs.
 */
public class Communication {

    /**
     * Action names for Intents that this class sends through LocalBroadcastManager, so receivers
     * must register with that manager; ACTION_ERROR is the one exception and is sent with
     * context.sendBroadcast.
     */
    public static final String ACTION_LOGIN = "pl.solnolix.272.login";
    public static final String ACTION_CONFIGURATION_DOWNLOADED = "pl.solnolix.272.action_configuration_downloaded";
    public static final String ACTION_STATUS_CHANGED = "pl.solnolix.272.action_status_changed";
    public static final String ACTION_FOUND_DRIVER = "pl.solnolix.272.action_found_driver";
    public static final String ACTION_ZONE_MASTER_CHANGED = "pl.solnolix.272.action_zone_master_changed";
    public static final String ACTION_GOTO = "pl.solnolix.272.goto";
    /**
     * Sent system-wide through context.sendBroadcast from sendReceive, not through
     * LocalBroadcastManager, so a receiver registered only with the local manager never sees it.
     */
    public static final String ACTION_ERROR = "pl.solnolix.272.error";
    public static final String ACTION_PANEL_GOTO_PAGE = "pl.solnolix.272.action_panel_goto_page";
    /**
     * Extra keys attached to the broadcasts above; positions are indexes into the current user's
     * zone list and into a zone's getAllElements list, not controller indexes.
     */
    public static final String EXTRA_IS_LOGGED = "pl.solnolix.272.isLogged_boolean_extra";
    public static final String EXTRA_IS_AUTO_LOGIN = "pl.solnolix.272.isAutoLogin_boolean_extra";
    public static final String EXTRA_IS_SUCCESS = "pl.solnolix.272.success_boolean_extra";
    public static final String EXTRA_INT_GOTO = "pl.solnolix.272.goto_value";
    public static final String EXTRA_INT_ZONE_POSITION = "pl.solnolix.272.int_zone_index";
    public static final String EXTRA_INT_ELEMENT_POSITION = "pl.solnolix.272.int_element_position";
    public static final String EXTRA_ERROR_CODE = "pl.solnolix.272.errorCode_int_extra";
    public static final String EXTRA_LOGIN_ERROR_CODE = "pl.solnolix.272.loginErrorCode_int_extra";
    public static final String EXTRA_IS_REMOTE_LOGIN = "pl.solnolix.272.isRemoteLogin_boolean_extra";
    public static final String ACTION_REMOTE_SERIAL_RESOLVED = "pl.solnolix.272.action_remote_serial_resolved";
    public static final String ACTION_EDIT_MODE_CHANGED = "pl.solnolix.272.action_edit_mode_changed";
    public static final String EXTRA_INT_CONFIG_ID = "pl.solnolix.272.configId_int_extra";
    public static final String EXTRA_INT_PAGE_ID = "pl.solnolix.272.pageId_int_extra";

    /**
     * Values carried in EXTRA_INT_GOTO of ACTION_GOTO, telling the receiver whether the result
     * belongs to startSceneLivemode (0x00) or startElementMasterMode (0x01).
     */
    public static final int GO_TO_EDITABLE_SCENE = 0x00;
    public static final int GO_TO_MASTER = 0x01;
    /**
     * Bit positions inside the time-event timeCheckFlag word; bit n set means field n is checked.
     * For example, checked minutes and hours plus enabled give (1<<0)|(1<<1)|(1<<6) = 67.
     */
    private static final int TIME_EVENT_CHECK_MINUTES = 0;
    private static final int TIME_EVENT_CHECK_HOURS = 1;
    private static final int TIME_EVENT_CHECK_DAY_OF_WEEK = 2;
    private static final int TIME_EVENT_CHECK_DAY_OF_MONTH = 3;
    private static final int TIME_EVENT_CHECK_MONTHS = 4;
    private static final int TIME_EVENT_CHECK_YEAR = 5;
    private static final int TIME_EVENT_CHECK_ENABLED = 6;
    private static final int TIME_EVENT_CHECK_DAWN = 7;
    private static final int TIME_EVENT_CHECK_DUSK = 8;
    /**
     * TAG and LOG_TAG both resolve to "Communication", because getSimpleName of this class returns
     * exactly that name.
     */
    private final static String TAG = "Communication";
    public static final String LOG_TAG = Communication.class.getSimpleName();
    /** Interval (ms) of the subscription liveness probe. */
    private static final long SUBSCRIPTION_PING_MS = 20000;
    /** Watchdog delay (ms) after the last subscription packet before the subscription is re-checked. */
    private static final long SUBSCRIPTION_WATCHDOG_MS = 3000;
    /** Local UDP port on which subscription push packets are received. */
    private static final int SUBSCRIPTION_PORT = 50003;
    /** Retries for subscription control commands, fewer than the default 4. */
    private static final int SUBSCRIPTION_CTRL_RETRIES = 2;
    /**
     * Shared by every instance because it is static; getAndIncreaseTransactionId wraps it from
     * 65535 back to 0, and loginSync resets it to 0 so the login request always carries id 0.
     */
    private static int transactionId = 0;
    /**
     * Single-thread executor for command traffic on datagramSocket; running every command on this
     * one thread keeps at most one request outstanding, which sendReceive relies on when it
     * matches a reply by transaction id.
     */
    ExecutorService ste;
    private Context context;
    /**
     * Set by loginSync while a login runs and cleared when it ends or in init; the public login
     * method returns without doing anything while it is set.
     */
    private final AtomicBoolean isDuringLogin = new AtomicBoolean(false);
    /**
     * Its preferences field is the SharedPreferences that loginSync writes the last driver serial,
     * user name and password hash into.
     */
    private RemoteProfileStore preferences;
    /**
     * Destination UDP port for every request and probe; the local sockets use ephemeral ports, so
     * changing it needs no rebinding.
     */
    private int port = 50002;
    /**
     * Command socket, used by the default sendReceive and by sendOneReceiveMany, with a 500 ms
     * receive timeout set in init.
     */
    private DatagramSocket datagramSocket = null;
    /**
     * Kept apart from datagramSocket so replies to polling requests never arrive on the socket
     * where a command is waiting for its own reply.
     */
    private DatagramSocket statusPollingSocket = null;
    /**
     * Failure counter: errorOccurred adds one, each accepted reply in sendReceive removes one, and
     * reaching exactly 4 logs out; for example three failures followed by one success leave it at
     * 2.
     */
    private int errorsCount = 0;
    // Subscription / push-updates state
    private DatagramSocket subscriptionSocket = null;
    /**
     * Runs the tasks queued by readStatuses, one at a time, on statusPollingSocket.
     */
    private ExecutorService stePolling;
    /**
     * Created together with subscriptionSocket by openSubscriptionSocketIfNeeded and used only for
     * the subscription receive loop.
     */
    private ExecutorService steSubscription;
    /**
     * Non-null exactly while legacy polling runs, which is how startLegacyPolling stays
     * idempotent.
     */
    private Timer legacyPollTimer;
    /**
     * Timer and pending task of the 3 s silence watchdog; the task is kept so
     * armSubscriptionWatchdog can cancel it before scheduling a new one.
     */
    private Timer subscriptionWatchdogTimer;
    private Timer subscriptionPingTimer;
    private TimerTask subscriptionWatchdogTask;
    /**
     * Set while the receive loop runs, so startSubscriptionReceiveLoop never starts a second loop
     * on the same socket.
     */
    private final AtomicBoolean subscriptionReceiveLoopRunning = new AtomicBoolean(false);
    /**
     * True after a successful JOIN; stopLiveUpdates reads it to decide whether an
     * EXIT_SUBSCRIPTION request is needed.
     */
    private volatile boolean subscriptionJoined = false;
    /**
     * Guards startLiveUpdates and stopLiveUpdates; tasks queued by the watchdog and the ping timer
     * check it and return once live updates are stopped.
     */
    private volatile boolean liveUpdatesStarted = false;
    /**
     * Last known active ids per kind, replaced as whole arrays by pushes and polling; a push
     * carries only one kind, so refreshAllEventsFromCache combines it with these cached values for
     * the others.
     */
    private volatile int[] lastActiveScenes = new int[0];
    private volatile int[] lastActivePrograms = new int[0];
    private volatile int[] lastActiveMovies = new int[0];
    private volatile int[] lastStatuses = new int[0];
    /**
     * NACK error code of the last failed login, or -1 when the login failed without a NACK, for
     * example on timeout.
     */
    private volatile int lastLoginNackCode = -1;

    /**
     * init runs before the preference store is created, so the sockets and executors exist as soon
     * as the constructor returns.
     */
    public Communication(Context context, int port) {
        this.context = context;
        init(port);
        preferences = new RemoteProfileStore(this.context);
    }

    /**
     * Uses 50002 as the controller port, the same value as the field default.
     */
    public Communication(Context context) {
        this(context, 50002);
    }

    /**
     * Cancels the previous watchdog task and schedules a fresh one SUBSCRIPTION_WATCHDOG_MS ahead;
     * every accepted push calls this, so the watchdog fires only after 3 s without a packet.
     * subscriptionWatchdogTimer must be non-null, which resetSubscriptionWatchdog checks and
     * startSubscriptionTimers ensures.
     */
    private void armSubscriptionWatchdog() {
        TimerTask oldTask = subscriptionWatchdogTask;
        if (oldTask != null) {
            oldTask.cancel();
        }
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                onSubscriptionWatchdogExpired();
            }
        };
        // The task is stored before scheduling so the next call can cancel it even when scheduling
        // fails.
        subscriptionWatchdogTask = task;
        try {
            subscriptionWatchdogTimer.schedule(task, SUBSCRIPTION_WATCHDOG_MS);
        } catch (IllegalStateException ignored) {
            // Timer was cancelled concurrently by stopSubscriptionTimers()
        }
    }

    /**
     * Duplicate ids collapse into one set entry, so an id listed twice counts once.
     */
    private void addIntArrayToSet(Set<Integer> into, int[] ids) {
        for (int id : ids) {
            into.add(id);
        }
    }

    /**
     * Decodes a controller time-event reply into the TimeEvent: each calendar field is taken from
     * its bitmask only when its check bit is set in the flags, otherwise it becomes an empty set.
     * For example flags 67 with a minutes bitmask of 5 give minutes {0, 2}, hours from their
     * bitmask, and empty days and months.
     */
    private void applyTimeEventConfig(TimeEvent timeEvent, PacketReceived.TimeEventConfig response) {
        int flags = response.getTimeCheckFlag();
        // Same bit test as isChecked, written inline.
        timeEvent.setEnabled((flags & (1 << TIME_EVENT_CHECK_ENABLED)) != 0);
        timeEvent.setRawYearCheckEnabled(isChecked(flags, TIME_EVENT_CHECK_YEAR));
        timeEvent.setRawYearBitmask(response.getYearBitmask());
        // The raw check bit and raw year bitmask are stored apart from the year value, because the
        // year is left null when the bitmask is 0 and setTimeEventConfig needs the raw bitmask to
        // write it back unchanged.
        timeEvent.setYear(isChecked(flags, TIME_EVENT_CHECK_YEAR) && response.getYearBitmask() > 0
                ? response.getYearBitmask() : null);
        // Minutes count from 0 and hours from 0, while days of month, months and days of week
        // count from 1, so bit 0 of those masks stands for value 1.
        timeEvent.setMinutes(isChecked(flags, TIME_EVENT_CHECK_MINUTES)
                ? bitmaskToSet(response.getMinutesBitmask(), 0, 59) : new TreeSet<Integer>());
        timeEvent.setHours(isChecked(flags, TIME_EVENT_CHECK_HOURS)
                ? bitmaskToSet(response.getHoursBitmask(), 0, 23) : new TreeSet<Integer>());
        timeEvent.setDaysOfMonth(isChecked(flags, TIME_EVENT_CHECK_DAY_OF_MONTH)
                ? bitmaskToSet(response.getDayOfMonthBitmask(), 1, 31) : new TreeSet<Integer>());
        timeEvent.setMonths(isChecked(flags, TIME_EVENT_CHECK_MONTHS)
                ? bitmaskToSet(response.getMonthBitmask(), 1, 12) : new TreeSet<Integer>());
        timeEvent.setDaysOfWeek(isChecked(flags, TIME_EVENT_CHECK_DAY_OF_WEEK)
                ? bitmaskToSet(response.getDayOfWeekBitmask(), 1, 7) : new TreeSet<Integer>());
        // When both dawn and dusk bits are set, dawn takes precedence; with neither set the event
        // is a plain time trigger.
        if (isChecked(flags, TIME_EVENT_CHECK_DAWN)) {
            timeEvent.setTriggerType(TimeEvent.TriggerType.SUNRISE);
        } else if (isChecked(flags, TIME_EVENT_CHECK_DUSK)) {
            timeEvent.setTriggerType(TimeEvent.TriggerType.SUNSET);
        } else {
            timeEvent.setTriggerType(TimeEvent.TriggerType.TIME);
        }
    }

    /**
     * Masters are indexed by the zone's controller index, not by its list position; a zone whose
     * index lies beyond the array keeps its current master, and a broadcast goes out only when the
     * value changes.
     */
    private void applyZoneMaster(int zonePosition, Zone zone, int[] masters) {
        int master = zone.getIndex() < masters.length ? masters[zone.getIndex()] : zone.getMaster();
        if (zone.getMaster() != master) {
            zone.setMaster(master);
            Intent intent = new Intent(ACTION_ZONE_MASTER_CHANGED);
            intent.putExtra(EXTRA_INT_ZONE_POSITION, zonePosition);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Maps bit (i - first) to value i for each i from first to last, ignoring higher bits; for
     * example bitmask 0b101 with first 1 and last 7 gives {1, 3}.
     */
    private static TreeSet<Integer> bitmaskToSet(long bitmask, int first, int last) {
        TreeSet<Integer> out = new TreeSet<>();
        for (int i = first; i <= last; i++) {
            long bit = (1L << (i - first));
            if ((bit & bitmask) != 0) {
                out.add(i);
            }
        }
        return out;
    }

    /**
     * Turns raw discovery replies into Driver objects with port field 0; every element must be a
     * PacketReceived.Discovery or the cast throws, and unlike searchDrivers it keeps ignored
     * driver types.
     */
    public static List convertDiscoveredDrivers(List driverList) {
        List<Driver> drivers = new ArrayList<>();
        for (PacketReceived packet : (List<PacketReceived>) driverList) {
            PacketReceived.Discovery pr = (PacketReceived.Discovery) packet;
            Driver driver = new Driver(pr.getDriverLabel(), pr.getIpOfDriver(), 0);
            driver.setMac(pr.getMac());
            driver.setNetworkMask(pr.getMask());
            driver.setGateway(pr.getGateway());
            driver.setFirmwareVersion(pr.getFirmware());
            driver.setSerialNumber(pr.getSerialNumber());
            driver.setBootLoaderVersion(pr.getBootloader());
            driver.setDriverType(pr.getDeviceType());
            drivers.add(driver);
        }
        return drivers;
    }

    /**
     * Only ConfigurationType.CONFIGURATION uses the user-configuration size command; every other
     * type, including CONFIGURATION_GZIP, asks for a plain file size. Returns -1 when no reply
     * arrives, which downloadFile treats as failure.
     */
    private int checkFileSize(final String fileName, ConfigurationType configurationType) {
        PacketReceived.FileSize response;
        if (configurationType == ConfigurationType.CONFIGURATION) {
            response = (PacketReceived.FileSize) sendReceive(new PacketOut.PacketGetConfigFileSize(fileName,
                            getAndIncreaseTransactionId()),
                    Command.SP_CMD_GET_USER_CONFIG_SIZE);
        } else {
            response = (PacketReceived.FileSize) sendReceive(new PacketOut.PacketGetFileSize(fileName,
                            getAndIncreaseTransactionId()),
                    Command.SP_CMD_GET_FILE_SIZE);
        }
        if (response == null) {
            return -1;
        } else {
            return response.getFileSize();
        }
    }

    /**
     * Closing the socket makes a blocked receive in the subscription loop throw, ending the loop;
     * both fields are nulled so openSubscriptionSocketIfNeeded builds a fresh socket and executor
     * next time.
     */
    private void closeSubscriptionSocket() {
        if (subscriptionSocket != null) {
            subscriptionSocket.close();
            subscriptionSocket = null;
        }
        if (steSubscription != null) {
            steSubscription.shutdownNow();
            steSubscription = null;
        }
    }

    /**
     * Chooses the reply class from the command in the header; the two size commands share FileSize
     * and both file-part commands share FileData. Panel info, single zone master and any unlisted
     * command yield null, which the subscription receive loop skips.
     */
    private PacketReceived createProperReceivedPacket(byte[] data) {
        PacketHeader packetH = new PacketHeader(data);
        switch (packetH.getCommand()) {
            case SP_CMD_GET_USER_CONFIG_SIZE:
                return new PacketReceived.FileSize(data);
            case SP_CMD_GET_USER_CONFIG:
                return new PacketReceived.FileData(data);
            case SP_CMD_GET_FILE_SIZE:
                return new PacketReceived.FileSize(data);
            case SP_CMD_GET_FILE_HASH:
                return new PacketReceived.FileMD5(data);
            case SP_CMD_GET_FILE_PACKET:
                return new PacketReceived.FileData(data);
            case SP_CMD_SEND_FILE_PACKET:
                return new PacketReceived.SendFile(data);
            case SP_CMD_LOGIN:
                return new PacketReceived.Login(data);
            case SP_CMD_PING:
                return new PacketReceived.Ping(data);
            case SP_CMD_NACK:
                return new PacketReceived.Nack(data);
            case SP_CMD_ACK:
                return new PacketReceived.Ack(data);
            case SP_CMD_DISCOVERY:
                return new PacketReceived.Discovery(data);
            case SP_CMD_ERROR:
                return new PacketReceived.Error(data);
            case SP_CMD_LIVEMODE_ON:
                return new PacketReceived.LiveModeOn(data);
            case SP_CMD_LIVEMODE_OFF:
                return new PacketReceived.LiveModeOff(data);
            case SP_CMD_SAVE_SCENE:
                return new PacketReceived.SaveScene(data);
            case SP_CMD_GET_SCENES_INFO:
                return new PacketReceived.ScenesInfo(data);
            case SP_CMD_GET_SCENES_INFO_2:
                return new PacketReceived.ScenesInfo2(data);
            case SP_CMD_GET_PANEL_INFO:
                return null;
            case SP_CMD_CONTROL:
                return new PacketReceived.Control(data);
            case SP_CMD_GET_SCENE_DATA:
                return new PacketReceived.SceneChannels(data);
            case SP_CMD_GET_SCENE_STATUS:
                return new PacketReceived.SceneMaster(data);
            case SP_CMD_GET_STATUS_INFO:
                return new PacketReceived.StatusesInfo(data);
            case SP_CMD_GET_ZONES_MASTERS:
                return new PacketReceived.ZonesMasters(data);
            case SP_CMD_GET_MOVIES_INFO:
                return new PacketReceived.MoviesInfo(data);
            case SP_CMD_GET_MOVIE_STATUS:
                return new PacketReceived.MoviesStatus(data);
            case SP_CMD_GET_USER_INDEX:
                return new PacketReceived.UserIndex(data);
            case SP_CMD_GET_PROGRAMS_INFO:
                return new PacketReceived.ProgramsInfo(data);
            case SP_CMD_GET_PROGRAMS_INFO_2:
                return new PacketReceived.ProgramsInfo2(data);
            case SP_CMD_GET_PROGRAM_STATUS:
                return new PacketReceived.ProgramStatus(data);
            case SP_CMD_GET_MASKS_INFO:
                return new PacketReceived.MasksInfo(data);
            case SP_CMD_GET_MASKS_INFO_2:
                return new PacketReceived.MasksInfo2(data);
            case SP_CMD_GET_INPUTS_INFO:
                return new PacketReceived.InputsInfo(data);
            case SP_CMD_GET_ZONE_MASTER:
                return null;
            case SP_CMD_GET_TIME_EVENT_CONFIG:
                return new PacketReceived.TimeEventConfig(data);
            case SP_CMD_SET_TIME_EVENT_CONFIG:
                return new PacketReceived.SetTimeEventConfigResponse(data);
            case SP_CMD_JOIN_SUBSCRIBTION:
                return new PacketReceived.JoinSubscription(data);
            case SP_CMD_GET_SUBSCRIPTION:
                return new PacketReceived.GetSubscriptionStatus(data);
            case SP_CMD_GET_MOVIES_INFO_2:
                return new PacketReceived.MoviesInfo2(data);
            case SP_CMD_EXIT_SUBSCRIPTION:
                return new PacketReceived.ExitSubscription(data);
            case SP_CMD_PANEL_ACTION:
                return new PacketReceived.PanelAction(data);
            default:
                Log.e(TAG, "Error while encoding command: " + packetH.getCommand().name() + "this is not supported");
                return null;
        }
    }

    /**
     * Drops every channel with a negative address and then any device left without channels; both
     * loops run backwards so a removal never shifts an index still to be visited. Zones are kept
     * even when they end up with no devices.
     */
    private void deleteNotAddressedChannels(ArrayList<Zone> zones) {
        for (Zone zone : zones) {
            ArrayList<Device> devices = zone.getDevices();
            for (int i = devices.size() - 1; i >= 0; i--) {
                ArrayList<Channel> channels = devices.get(i).getChannels();
                for (int j = channels.size() - 1; j >= 0; j--) {
                    if (channels.get(j).getAddress() < 0) {
                        channels.remove(j);
                    }
                }
                if (devices.get(i).getChannels().size() == 0) {
                    devices.remove(i);
                }
            }
        }
    }

    /**
     * Downloads a file in 1024-byte frames requested by part number; configuration frames go to
     * the current user's configuration stream, other files to an app-private file of that name.
     * Only for configuration is an MD5 of the received frames stored on the user after the last
     * frame.
     */
    private boolean downloadFile(final String fileName, final int size, boolean isConfiguration, boolean bzipped) {
        // the file size could not be read
        if (size < 0) {
            return false;
        }

        // Frames are 1024 bytes; for example size 2500 gives ceil(2.44) = 3 requests for parts 0,
        // 1 and 2, and size 0 gives none, so the method returns true without writing anything.
        int framesCount = (int) Math.ceil((double) size / (double) 1024);
        FileOutputStream fos = null;
        if (isConfiguration) {
            try {
                fos = DriversSingleton.getCurrentDriver().getCurrentUser().getConfigurationJSONFileStream();
            } catch (FileNotFoundException e) {
                Log.e(LOG_TAG, "File not found in downloadFile method", e);
                return false;
            }
        } else {
            try {
                // When this open fails fos stays null, and the first loop iteration returns false.
                fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            } catch (FileNotFoundException e) {
                Log.e(LOG_TAG, "File not found in downloadFile method", e);
            }
        }

        ByteBuffer bufferForMD5 = ByteBuffer.allocate(size);
        PacketReceived.FileData response;

        try {
            for (int i = 0; i < framesCount; i++) {
                if (isConfiguration) {
                    response = (PacketReceived.FileData) sendReceive(new PacketOut.PacketGetConfigFile(fileName,
                                    i, getAndIncreaseTransactionId()),
                            Command.SP_CMD_GET_USER_CONFIG);

                } else {
                    response = (PacketReceived.FileData) sendReceive(new PacketOut.PacketGetFile(fileName,
                                    i, getAndIncreaseTransactionId()),
                            Command.SP_CMD_GET_FILE_PACKET);

                }

                if (response == null || fos == null) {
                    Log.e(TAG, "Returning false because response ==null? " + (response == null) + " fos null?" + (fos == null) + " iteration " + i + " iteration size " + framesCount);
                    return false;
                }
                // A wrong part number is only logged; the frame is still written and added to the
                // digest buffer.
                if (response.getPartNum() != i) {
                    Log.e(LOG_TAG, "Error in download file, wrong part number received");
                }
                // The 4-byte skip applies only to the file output; bufferForMD5 below still
                // receives the whole first frame.
                if (i == 0 && bzipped) {
                    fos.write(response.getData(), 4, (response.getDataLength() - 4)); // the first 4 bytes of the compressed file are skipped
                } else {
                    fos.write(response.getData());
                }

                bufferForMD5.put(response.getData());
                // The digest is taken once, after the last frame; if MD5 is unavailable the
                // initial 16-byte array is stored instead.
                if (i == framesCount - 1 && isConfiguration) {
                    byte[] digest = new byte[16];
                    try {
                        byte[] data = bufferForMD5.array();
                        MessageDigest md = MessageDigest.getInstance("MD5");
                        digest = md.digest(data);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    DriversSingleton.getCurrentDriver().getCurrentUser().setFileMD5(digest);
                }
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, "IOException ", e);

            return false;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;

    }

    /**
     * Logout happens only when the count reaches exactly 4; the count is reset to 0 by init and by
     * searchDrivers.
     */
    private void errorOccurred() {
        errorsCount++;
        if (errorsCount == 4) {
            logout();
        }
    }

    /**
     * Sends one request per TimeEvent on the calling thread, which during login is the thread
     * running loginSync; an event without a reply keeps whatever values it already had.
     */
    private void fetchTimeEventConfigs(ArrayList<Zone> zones) {
        if (zones == null) {
            return;
        }
        for (Zone zone : zones) {
            for (Element element : zone.getAllElements()) {
                if (!(element instanceof TimeEvent)) {
                    continue;
                }
                TimeEvent timeEvent = (TimeEvent) element;
                PacketReceived.TimeEventConfig response =
                        (PacketReceived.TimeEventConfig) sendReceive(
                                new PacketOut.PacketGetTimeEventConfig(timeEvent.getIndex(), getAndIncreaseTransactionId()),
                                Command.SP_CMD_GET_TIME_EVENT_CONFIG);
                if (response == null) {
                    Log.e(LOG_TAG, "fetchTimeEventConfigs: no response for time event index " + timeEvent.getIndex());
                    continue;
                }
                applyTimeEventConfig(timeEvent, response);
            }
        }
    }

    /**
     * Passes each zone's list position together with the zone, and does nothing when there is no
     * current driver or user.
     */
    private void forEachZone(ZoneAction action) {
        if (DriversSingleton.getCurrentDriver() == null
                || DriversSingleton.getCurrentDriver().getCurrentUser() == null) {
            return;
        }
        ArrayList<Zone> zones = DriversSingleton.getCurrentDriver().getCurrentUser().getZones();
        for (int i = 0; i < zones.size(); i++) {
            action.run(i, zones.get(i));
        }
    }

    /**
     * Synchronized and static so ids stay unique across threads and instances; ids run from 0 to
     * 65535, for example 65535 is returned and the next call returns 0.
     */
    private static synchronized int getAndIncreaseTransactionId() {
        int id = transactionId;
        transactionId++;
        if (transactionId > 65535)
            transactionId = 0;
        return id;
    }

    /**
     * Returns -1 when no reply arrives; for this command sendReceive gives up at the first socket
     * error or timeout instead of retrying.
     */
    private int getLoggedInUserIndex(String username) {
        PacketReceived.UserIndex response = (PacketReceived.UserIndex) sendReceive(new
                        PacketOut.PacketGetUserIndex(getAndIncreaseTransactionId(), username),
                Command.SP_CMD_GET_USER_INDEX);
        if (response == null) {
            return -1;
        } else {
            return response.getUserIndex();
        }

    }

    /**
     * Casts the configuration and page ids to int before putting them into the extras.
     */
    private void handlePanelAction(PacketReceived.PanelAction action) {
        // only the go-to-page action (type 0) is handled
        if (action.getActionType() != 0) {
            return;
        }
        Intent intent = new Intent(ACTION_PANEL_GOTO_PAGE);
        intent.putExtra(EXTRA_INT_CONFIG_ID, (int) action.getConfigId());
        intent.putExtra(EXTRA_INT_PAGE_ID, (int) action.getPageId());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Routes each push packet by its class; mask pushes are only logged, and a packet of any other
     * class is ignored.
     */
    private void handleSubscriptionPacket(PacketReceived packet) {
        if (packet instanceof PacketReceived.ScenesInfo2) {
            onScenesPush(((PacketReceived.ScenesInfo2) packet).getIds());
        } else if (packet instanceof PacketReceived.ProgramsInfo2) {
            onProgramsPush(((PacketReceived.ProgramsInfo2) packet).getIds());
        } else if (packet instanceof PacketReceived.MoviesInfo2) {
            onMoviesPush(((PacketReceived.MoviesInfo2) packet).getIds());
        } else if (packet instanceof PacketReceived.MasksInfo2) {
            PacketReceived.MasksInfo2 masksInfo2 = (PacketReceived.MasksInfo2) packet;
            Log.d(LOG_TAG, "subscription masks push: ids=" + Arrays.toString(masksInfo2.getIds()));
        } else if (packet instanceof PacketReceived.StatusesInfo) {
            onStatusesPush(((PacketReceived.StatusesInfo) packet).getStatuses());
        } else if (packet instanceof PacketReceived.ZonesMasters) {
            onZoneMastersPush(((PacketReceived.ZonesMasters) packet).getMastersArray());
        } else if (packet instanceof PacketReceived.PanelAction) {
            handlePanelAction((PacketReceived.PanelAction) packet);
        }
    }

    /** An old executor finishes its tasks, then closes its old socket. */
    private static void closeAfterTasks(ExecutorService executor, DatagramSocket socket) {
        // shutdown, not shutdownNow, lets already queued tasks finish before the queued close
        // runs; without an executor the socket is closed at once.
        if (executor != null) {
            executor.execute(socket::close);
            executor.shutdown();
        } else if (socket != null) {
            socket.close();
        }
    }

    /**
     * Replaces both command and polling sockets and executors, closing the old sockets only after
     * their executors drain. Each receive on the new sockets times out after 500 ms. A
     * SocketException is only printed and may leave the fields half replaced; subscription state
     * is not touched here.
     */
    private void init(int port) {
        try {
            closeAfterTasks(ste, datagramSocket);
            closeAfterTasks(stePolling, statusPollingSocket);
            datagramSocket = new DatagramSocket();
            datagramSocket.setSoTimeout(500);
            statusPollingSocket = new DatagramSocket();
            statusPollingSocket.setSoTimeout(500);
            ste = Executors.newSingleThreadExecutor();
            stePolling = Executors.newSingleThreadExecutor();
            errorsCount = 0;
            this.port = port;
            isDuringLogin.set(false);
        } catch (SocketException e) {
            e.printStackTrace();
        }

    }

    /**
     * Works only for a remote-login driver with a known address: sendOneReceiveMany with broadcast
     * false sends the discovery probe straight to that address, and the first reply fills serial,
     * MAC and mask. The label is replaced only when the reply carries a non-empty one, and
     * listeners are told through ACTION_REMOTE_SERIAL_RESOLVED.
     */
    private void fetchSerialForRemoteDriverBody() {
        Driver driver = DriversSingleton.getCurrentDriver();
        if (driver == null || !driver.isRemoteLoginDriver() || driver.getIpAddress() == null) {
            return;
        }
        List<PacketReceived> responses = sendOneReceiveMany(
                new PacketOut.PacketDiscovery(getAndIncreaseTransactionId()),
                Command.SP_CMD_DISCOVERY);
        if (responses == null || responses.isEmpty()) {
            return;
        }
        PacketReceived.Discovery discovery = (PacketReceived.Discovery) responses.get(0);
        driver.setSerialNumber(discovery.getSerialNumber());
        driver.setMac(discovery.getMac());
        driver.setNetworkMask(discovery.getMask());
        if (discovery.getDriverLabel() != null && !discovery.getDriverLabel().isEmpty()) {
            driver.setRemoteFetchedLabel(discovery.getDriverLabel());
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_REMOTE_SERIAL_RESOLVED));
    }

    /**
     * Stores the array first so refreshAllEventsFromCache sees the new value, then reconciles
     * every zone's movies, then recomputes every event from all cached kinds; the program, scene
     * and status push handlers below follow the same order.
     */
    private void onMoviesPush(final int[] movieIds) {
        lastActiveMovies = movieIds;
        forEachZone(new ZoneAction() {
            @Override
            public void run(int zonePosition, Zone zone) {
                readAndSendMovieStatueses(lastActiveMovies, zonePosition, zone);
            }
        });
        refreshAllEventsFromCache();
    }

    /**
     * Same sequence as onMoviesPush, for programs.
     */
    private void onProgramsPush(final int[] programIds) {
        lastActivePrograms = programIds;
        forEachZone(new ZoneAction() {
            @Override
            public void run(int zonePosition, Zone zone) {
                readAndSendPrograms(lastActivePrograms, zonePosition, zone);
            }
        });
        refreshAllEventsFromCache();
    }

    /**
     * Same sequence as onMoviesPush, for scenes.
     */
    private void onScenesPush(final int[] sceneIds) {
        lastActiveScenes = sceneIds;
        forEachZone(new ZoneAction() {
            @Override
            public void run(int zonePosition, Zone zone) {
                readAndSendScenes(lastActiveScenes, zonePosition, zone);
            }
        });
        refreshAllEventsFromCache();
    }

    /**
     * Same sequence as onMoviesPush, for indicator statuses.
     */
    private void onStatusesPush(final int[] statuses) {
        lastStatuses = statuses;
        forEachZone(new ZoneAction() {
            @Override
            public void run(int zonePosition, Zone zone) {
                readAndSendStatuses(lastStatuses, zonePosition, zone);
            }
        });
        refreshAllEventsFromCache();
    }

    /**
     * Fires on the watchdog's timer thread and moves the work onto ste so the JOIN request shares
     * datagramSocket with other commands in order. A successful re-join re-arms the watchdog and
     * polls once; a failed one leads to probeSubscriptionOrFallback, so two JOIN attempts and two
     * status attempts precede any fallback.
     */
    private void onSubscriptionWatchdogExpired() {
        if (ste == null || ste.isShutdown()) {
            return;
        }
        ste.submit(new Runnable() {
            @Override
            public void run() {
                if (!liveUpdatesStarted) {
                    return;
                }
                if (sendJoinSubscription()) {
                    // Controller still answers: keep the subscription and resync states via control commands.
                    resetSubscriptionWatchdog();
                    readStatuses();
                } else {
                    probeSubscriptionOrFallback();
                }
            }
        });
    }

    /**
     * Zone masters are not cached and do not affect events, so no event refresh follows.
     */
    private void onZoneMastersPush(final int[] masters) {
        forEachZone(new ZoneAction() {
            @Override
            public void run(int zonePosition, Zone zone) {
                applyZoneMaster(zonePosition, zone, masters);
            }
        });
    }

    private boolean openSubscriptionSocketIfNeeded() {
        if (subscriptionSocket != null && !subscriptionSocket.isClosed()) {
            return true;
        }
        try {
            subscriptionSocket = new DatagramSocket(null);
            subscriptionSocket.setReuseAddress(true);
            subscriptionSocket.bind(new InetSocketAddress(InetAddress.getByName("0.0.0.0"), SUBSCRIPTION_PORT));
            subscriptionSocket.setSoTimeout(500);
            steSubscription = Executors.newSingleThreadExecutor();
            return true;
        } catch (IOException e) {
            Log.e(LOG_TAG, "Failed to open subscription socket on port " + SUBSCRIPTION_PORT, e);
            subscriptionSocket = null;
            return false;
        }
    }

    /**
     * Runs the status check on ste; on no reply it clears subscriptionJoined, stops the timers and
     * starts legacy polling, leaving the subscription socket open until stopLiveUpdates or logout
     * closes it.
     */
    private void probeSubscriptionOrFallback() {
        if (ste == null || ste.isShutdown()) {
            return;
        }
        ste.submit(new Runnable() {
            @Override
            public void run() {
                if (!liveUpdatesStarted) {
                    return;
                }
                if (sendCheckSubscription()) {
                    resetSubscriptionWatchdog();
                } else {
                    Log.w(LOG_TAG, "Controller unresponsive for subscription, falling back to legacy polling");
                    subscriptionJoined = false;
                    stopSubscriptionTimers();
                    startLegacyPolling();
                }
            }
        });
    }

    /**
     * Matches the active movie ids against the zone's movies, skipping ids the zone lacks, then
     * turns each movie on or off and broadcasts only changed ones. For example active [2, 5] with
     * zone movies 1 (on), 2 and 3 turns 2 on, turns 1 off and leaves 3 alone. Does nothing when
     * the zone has no movie list.
     */
    private void readAndSendMovieStatueses(int[] moviesActive, int zonePosition, Zone zone) {
        ArrayList<Movie> allActiveMovies = new ArrayList<>();
        if (zone.getMovies() != null) {
            for (int movieIndex : moviesActive
                    ) {
                Movie movie = zone.getMoviAtIndex(movieIndex);
                if (movie != null) {
                    allActiveMovies.add(movie);
                }
            }

            for (Movie movieOnList : zone.getMovies()) {
                int foundElemPos = -1;

                for (Movie activeMovie :
                        allActiveMovies) {
                    if (movieOnList.getIndex() == activeMovie.getIndex()) {
                        foundElemPos = allActiveMovies.indexOf(activeMovie);
                        if (!movieOnList.isOn()) {

                            movieOnList.setIsOn(true);

                            Intent intent = new Intent(ACTION_STATUS_CHANGED);
                            intent.putExtra(EXTRA_INT_ZONE_POSITION, zonePosition);
                            intent.putExtra(EXTRA_INT_ELEMENT_POSITION, zone.getAllElements().indexOf(movieOnList));
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                        }
                    }

                }
                // Removing the matched entry keeps each active entry from matching a second movie
                // with the same index.
                if (foundElemPos != -1) {
                    allActiveMovies.remove(foundElemPos);
                } else {
                    if (movieOnList.isOn()) {
                        movieOnList.setIsOn(false);
                        Intent intent = new Intent(ACTION_STATUS_CHANGED);
                        intent.putExtra(EXTRA_INT_ZONE_POSITION, zonePosition);
                        intent.putExtra(EXTRA_INT_ELEMENT_POSITION, zone.getAllElements().indexOf(movieOnList));
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                }
            }
        }
    }

    /**
     * Same reconciliation as readAndSendMovieStatueses, for programs, without a null check on the
     * program list.
     */
    private void readAndSendPrograms(int[] programsActive, int zonePosition, Zone zone) {
        ArrayList<Program> allActiveProgs = new ArrayList<>();
        for (int programIndex : programsActive
                ) {
            Program program = zone.getProgramAtIndex(programIndex);
            if (program != null) {
                allActiveProgs.add(program);
            }
        }

        for (Program programOnList : zone.getPrograms()) {
            int foundElemPos = -1;

            for (Program activeProg :
                    allActiveProgs) {
                if (programOnList.getIndex() == activeProg.getIndex()) {
                    foundElemPos = allActiveProgs.indexOf(activeProg);
                    if (!programOnList.isOn()) {

                        programOnList.setIsOn(true);

                        Intent intent = new Intent(ACTION_STATUS_CHANGED);
                        intent.putExtra(EXTRA_INT_ZONE_POSITION, zonePosition);
                        intent.putExtra(EXTRA_INT_ELEMENT_POSITION, zone.getAllElements().indexOf(programOnList));
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                    }
                }

            }
            if (foundElemPos != -1) {
                allActiveProgs.remove(foundElemPos);
            } else {
                if (programOnList.isOn()) {
                    programOnList.setIsOn(false);
                    Intent intent = new Intent(ACTION_STATUS_CHANGED);
                    intent.putExtra(EXTRA_INT_ZONE_POSITION, zonePosition);
                    intent.putExtra(EXTRA_INT_ELEMENT_POSITION, zone.getAllElements().indexOf(programOnList));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * Same reconciliation as readAndSendMovieStatueses, for scenes, without a null check on the
     * scene list.
     */
    private void readAndSendScenes(int[] sceneIndexes, int zonePosition, Zone zone) {
        ArrayList<Scene> allActiveScenes = new ArrayList<>();
        for (int sceneIndex : sceneIndexes
                ) {
            Scene scene = zone.getSceneAtIndex(sceneIndex);
            if (scene != null) {
                allActiveScenes.add(scene);
            }
        }

        for (Scene sceneOnList : zone.getScenes()) {
            int foundElemPos = -1;

            for (Scene activeScene :
                    allActiveScenes) {
                if (sceneOnList.getIndex() == activeScene.getIndex()) {
                    foundElemPos = allActiveScenes.indexOf(activeScene);
                    if (!sceneOnList.isOn()) {

                        sceneOnList.setIsOn(true);

                        Intent intent = new Intent(ACTION_STATUS_CHANGED);
                        intent.putExtra(EXTRA_INT_ZONE_POSITION, zonePosition);
                        intent.putExtra(EXTRA_INT_ELEMENT_POSITION, zone.getAllElements().indexOf(sceneOnList));
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                    }
                }

            }
            if (foundElemPos != -1) {
                allActiveScenes.remove(foundElemPos);
            } else {
                if (sceneOnList.isOn()) {
                    sceneOnList.setIsOn(false);
                    Intent intent = new Intent(ACTION_STATUS_CHANGED);
                    intent.putExtra(EXTRA_INT_ZONE_POSITION, zonePosition);
                    intent.putExtra(EXTRA_INT_ELEMENT_POSITION, zone.getAllElements().indexOf(sceneOnList));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * An indicator's index selects its slot in statuses; 0 turns it off and 1 turns it on, any
     * other value leaves it unchanged, and an index outside the array is skipped.
     */
    private void readAndSendStatuses(int[] statuses, int zonePosition, Zone zone) {
        ArrayList<Indicator> indicators = zone.getIndicators();
        for (Indicator indicator : indicators
                ) {
            int statusIndex = indicator.getIndex();
            if (statusIndex < 0 || statusIndex >= statuses.length) {
                continue;
            }
            if (indicator.isOn() && statuses[statusIndex] == 0) {
                indicator.setIsOn(false);
                Intent intent = new Intent(ACTION_STATUS_CHANGED);
                intent.putExtra(EXTRA_INT_ZONE_POSITION, zonePosition);
                intent.putExtra(EXTRA_INT_ELEMENT_POSITION, zone.getAllElements().indexOf(indicator));
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } else if (!indicator.isOn() && statuses[statusIndex] == 1) {
                indicator.setIsOn(true);
                Intent intent = new Intent(ACTION_STATUS_CHANGED);
                intent.putExtra(EXTRA_INT_ZONE_POSITION, zonePosition);
                intent.putExtra(EXTRA_INT_ELEMENT_POSITION, zone.getAllElements().indexOf(indicator));
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }

    }

    /**
     * Reads the saved UI layout (admin file or per-user file) and copies item size and position
     * onto every element of each zone found in it. Zones missing from the file are skipped, but
     * any element without a counterpart returns false, after earlier elements were already
     * updated.
     */
    private boolean readSavedUIPreferences(boolean isAdmin) {
        User user = DriversSingleton.getCurrentDriver().getCurrentUser();
        JSONElementUi jsonElementUi = null;
        Gson gson = new Gson();
        try {
            String jsonStringUI;
            if (isAdmin) {
                jsonStringUI = DriversSingleton.getCurrentDriver().getCurrentUser().getADMINJsonUIFromFile();

            } else {
                jsonStringUI = DriversSingleton.getCurrentDriver().getCurrentUser().getJsonUIFromFile();
            }
            logLong(jsonStringUI);
            jsonElementUi = gson.fromJson(jsonStringUI, JSONElementUi.class);
        } catch (Exception e) {
            return false;
        }
        if (jsonElementUi == null || jsonElementUi.getZones() == null) {
            return false;
        }
        // A layout whose user name is "ADMIN" skips the checks below; any other layout must match
        // the current user's MD5 string, user name and driver serial.
        if (!"ADMIN".equals(jsonElementUi.getUserName())) {
            // The digest string compared here comes from the MD5 that downloadFile stores after a
            // configuration download.
            if ((jsonElementUi.getMd5FileHashString() == null && jsonElementUi.getUserName() == null) ||
                    !user.getFileMD5String().equals(jsonElementUi.getMd5FileHashString()) ||
                    !user.getUserName().equals(jsonElementUi.getUserName()) ||
                    jsonElementUi.getDriverSerial() != DriversSingleton.getCurrentDriver().getSerialNumber()) {
                return false;
            }
        }

        ArrayList<Zone> allZones = user.getZones();
        ArrayList<Zone> downloadedUIZones = jsonElementUi.getZones();

        for (Zone zone : allZones) {
            int zoneIndexOnAll = zone.getIndex();
            Zone downloadedUIZone = null;

            for (Zone dzone : downloadedUIZones) {
                if (dzone.getIndex() == zoneIndexOnAll) {
                    downloadedUIZone = dzone;
                    break;
                }
            }
            if (downloadedUIZone != null) {
                //TODO PRZEJRZEC WSZYSTKIE TYPY ELEMENTOW
                for (Element element : zone.getAllElements()) {
                    Element uiElement = null;
                    // The instanceof checks are independent ifs, so for an element matching more
                    // than one of them the last matching lookup decides.
                    if (element instanceof Scene) {
                        uiElement = downloadedUIZone.getSceneAtIndex(element.getIndex());
                    }
                    if (element instanceof Program) {
                        uiElement = downloadedUIZone.getProgramAtIndex(element.getIndex());
                    }
                    if (element instanceof Event) {
                        uiElement = downloadedUIZone.getEventAtIndex(element.getIndex());
                    }
                    if (element instanceof EventSlider) {
                        uiElement = downloadedUIZone.getEventSliderAtIndex(element.getIndex());
                    }
                    if (element instanceof Indicator) {
                        uiElement = downloadedUIZone.getIndicatortIndex(element.getIndex());
                    }
                    if (element instanceof Movie) {
                        uiElement = downloadedUIZone.getMoviAtIndex(element.getIndex());
                    }
                    if (element instanceof TimeEvent) {
                        uiElement = downloadedUIZone.getTimeEventAtIndex(element.getIndex());
                    }


                    if (uiElement == null) {
                        return false;
                    } else {
                        element.setItemSize(uiElement.getItemSize());
                        element.setPosition(uiElement.getPosition());
                    }

                }
            }
        }
        return true;
    }

    /**
     * Parses the saved configuration JSON into zones using polymorphic adapters, prunes
     * unaddressed channels and stores zones and edit permission on the current user. Returns false
     * on any read or parse failure.
     */
    private boolean readZonesFromSavedJSON() {
        String json;
        try {
            json = DriversSingleton.getCurrentDriver().getCurrentUser().getJsonConfigurationFromFile();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        ArrayList<Zone> zones;
        try {
            // Device subtypes are chosen by the "type" field holding an enum ordinal as a string,
            // so reordering PxDesignerDevicesTypes changes which class a saved file maps to;
            // several types share DeviceCustom.
            RuntimeTypeAdapterFactory<Device> deviceAdapter = RuntimeTypeAdapterFactory.of(Device.class, "type")
                    .registerSubtype(DeviceLight.class, Integer.toString(PxDesignerDevicesTypes.Light.ordinal()))
                    .registerSubtype(Device.DeviceSwitch.class, Integer.toString(PxDesignerDevicesTypes.Switch.ordinal()))
                    .registerSubtype(DeviceWater.class, Integer.toString(PxDesignerDevicesTypes.Water.ordinal()))
                    .registerSubtype(Device.DeviceMedia.class, Integer.toString(PxDesignerDevicesTypes.Multimedia.ordinal()))
                    .registerSubtype(Device.DeviceCustom.class, Integer.toString(PxDesignerDevicesTypes.LightWater.ordinal()))
                    .registerSubtype(Device.DeviceCustom.class, Integer.toString(PxDesignerDevicesTypes.LightWaterSwitch.ordinal()))
                    .registerSubtype(Device.DeviceCustom.class, Integer.toString(PxDesignerDevicesTypes.WaterSwitch.ordinal()))
                    .registerSubtype(Device.DeviceCustom.class, Integer.toString(PxDesignerDevicesTypes.MovingHead.ordinal()))
                    .registerSubtype(Device.DeviceCustom.class, Integer.toString(PxDesignerDevicesTypes.NotDefined.ordinal()))
                    ;


            // Channel subtypes are chosen the same way by "channelType" holding a ChannelType
            // ordinal, so ChannelType's order is part of the stored format too.
            RuntimeTypeAdapterFactory<Channel> channelAdapter = RuntimeTypeAdapterFactory.of(Channel.class, "channelType")
                    .registerSubtype(ChannelRed.class, Integer.toString(ChannelType.ColorRed.ordinal()))
                    .registerSubtype(ChannelGreen.class, Integer.toString(ChannelType.ColorGreen.ordinal()))
                    .registerSubtype(ChannelBlue.class, Integer.toString(ChannelType.ColorBlue.ordinal()))
                    .registerSubtype(ChannelAmber.class, Integer.toString(ChannelType.ColorAmber.ordinal()))
                    .registerSubtype(ChannelWarmWhite.class, Integer.toString(ChannelType.ColorWW.ordinal()))
                    .registerSubtype(ChannelNeutralWhite.class, Integer.toString(ChannelType.ColorNW.ordinal()))
                    .registerSubtype(ChannelColdWhite.class, Integer.toString(ChannelType.ColorCW.ordinal()))
                    .registerSubtype(ChannelMulticolor.class, Integer.toString(ChannelType.Multicolor.ordinal()))
                    .registerSubtype(ChannelDWColor.class, Integer.toString(ChannelType.WhiteBalance.ordinal()))
                    .registerSubtype(ChannelDWBrightness.class, Integer.toString(ChannelType.Brightness.ordinal()))
                    .registerSubtype(ChannelDimmer.class, Integer.toString(ChannelType.Dimmer.ordinal()))
                    .registerSubtype(ChannelWater.class, Integer.toString(ChannelType.Water.ordinal()))
                    .registerSubtype(ChannelSwitch.class, Integer.toString(ChannelType.Switch.ordinal()))
                    .registerSubtype(ChannelMovingHeadX.class, Integer.toString(ChannelType.PositionX.ordinal()))
                    .registerSubtype(ChannelMovingHeadY.class, Integer.toString(ChannelType.PositionY.ordinal()))
                    .registerSubtype(ChannelGobo.class, Integer.toString(ChannelType.Gobo.ordinal()))
                    .registerSubtype(ChannelAudioControl.class, Integer.toString(ChannelType.MediaControl.ordinal()))
                    .registerSubtype(ChannelAudioTrack.class, Integer.toString(ChannelType.MediaTrack.ordinal()))
                    .registerSubtype(ChannelAudioVolume.class, Integer.toString(ChannelType.MediaVolume.ordinal()))
                    .registerSubtype(ChannelAudioMode.class, Integer.toString(ChannelType.MediaMode.ordinal()))
                    .registerSubtype(ChannelAudioBTB.ChannelBalance.class, Integer.toString(ChannelType.MediaBalance.ordinal()))
                    .registerSubtype(ChannelAudioBTB.ChannelBass.class, Integer.toString(ChannelType.MediaBass.ordinal()))
                    .registerSubtype(ChannelAudioBTB.ChannelTreble.class, Integer.toString(ChannelType.MediaTreble.ordinal()))
                    .registerSubtype(ChannelMultilabel.class, Integer.toString(ChannelType.Multilabel.ordinal()))
                    .registerSubtype(ChannelSimple.class, Integer.toString(ChannelType.NotDefined.ordinal()))
                    ;

            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapterFactory(deviceAdapter);
            gsonBuilder.registerTypeAdapterFactory(channelAdapter);
            Gson gson = gsonBuilder.create();
            User user = gson.fromJson(json, User.class);
            zones = user.getZones();
            // Pruning happens before the zones are stored, so no other code sees channels with
            // negative addresses.
            deleteNotAddressedChannels(zones);
            User currentUser = DriversSingleton.getCurrentDriver().getCurrentUser();
            currentUser.setZones(zones);
            // Only zones and edit permission are taken from the parsed user; other fields of the
            // current user stay as they were.
            currentUser.setHasPermissionToEdit(user.hasPermissionToEdit());

        } catch (JsonSyntaxException e) {
            Log.e(LOG_TAG, "error while creating object using gson library");
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return zones != null;
    }

    /**
     * Rebuilds the active sets from the cached arrays and reapplies events in every zone; does
     * nothing without a current driver and user.
     */
    private void refreshAllEventsFromCache() {
        if (DriversSingleton.getCurrentDriver() == null || DriversSingleton.getCurrentDriver().getCurrentUser() == null) {
            return;
        }
        Set<Integer> activeSceneSet = new HashSet<>();
        addIntArrayToSet(activeSceneSet, lastActiveScenes);
        Set<Integer> activeProgSet = new HashSet<>();
        addIntArrayToSet(activeProgSet, lastActivePrograms);
        Set<Integer> activeMovieSet = new HashSet<>();
        addIntArrayToSet(activeMovieSet, lastActiveMovies);
        ArrayList<Zone> zones = DriversSingleton.getCurrentDriver().getCurrentUser().getZones();
        for (int i = 0; i < zones.size(); i++) {
            refreshEventsForZone(i, zones.get(i), activeSceneSet, activeProgSet, activeMovieSet, lastStatuses);
        }
    }

    /**
     * Each event points at another element by type and index and is on exactly when that element
     * is active; a status counts as active only when its slot holds 1. For example an event of
     * type Scene with index 4 is on when activeScenes contains 4. Every event is set, but only
     * changed ones are broadcast; a null or unknown type means off.
     */
    private void refreshEventsForZone(int zonePosition, Zone zone, Set<Integer> activeScenes,
                                      Set<Integer> activePrograms, Set<Integer> activeMovies, int[] statuses) {
        if (zone.getEvents() == null) {
            return;
        }
        for (Event event : zone.getEvents()) {
            ElementType type = event.getElementType();
            int idx = event.getElementIndex();
            boolean wasOn = event.isOn();
            boolean isOn = false;
            if (type != null) {
                switch (type) {
                    case Scene:
                        isOn = activeScenes.contains(idx);
                        break;
                    case Program:
                        isOn = activePrograms.contains(idx);
                        break;
                    case Movie:
                        isOn = activeMovies.contains(idx);
                        break;
                    case Status:
                        isOn = idx >= 0 && idx < statuses.length && statuses[idx] == 1;
                        break;
                    default:
                        isOn = false;
                        break;
                }
            }
            event.setIsOn(isOn);
            if (isOn != wasOn) {
                Intent intent = new Intent(ACTION_STATUS_CHANGED);
                intent.putExtra(EXTRA_INT_ZONE_POSITION, zonePosition);
                intent.putExtra(EXTRA_INT_ELEMENT_POSITION, zone.getAllElements().indexOf(event));
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }
    }

    /**
     * A no-op once the timers are stopped, so a packet arriving after stopSubscriptionTimers
     * cannot re-arm a cancelled timer.
     */
    private void resetSubscriptionWatchdog() {
        if (subscriptionWatchdogTimer == null) {
            return;
        }
        armSubscriptionWatchdog();
    }

    /**
     * Synchronized on the class like getAndIncreaseTransactionId, so a reset cannot interleave
     * with an increment.
     */
    private static synchronized void resetTransactionID() {
        transactionId = 0;
    }

    /**
     * Subscription control requests use two tries and logErrorCode false, so failures neither
     * broadcast ACTION_ERROR nor raise errorsCount and never cause a logout; callers run them on
     * ste because they use datagramSocket.
     */
    private boolean sendCheckSubscription() {
        PacketReceived response = sendReceive(
                new PacketOut.PacketGetSubscription(getAndIncreaseTransactionId()),
                Command.SP_CMD_GET_SUBSCRIPTION, datagramSocket, SUBSCRIPTION_CTRL_RETRIES, false);
        return response != null;
    }

    /**
     * Same retry and error rules as sendCheckSubscription.
     */
    private boolean sendExitSubscription() {
        PacketReceived response = sendReceive(
                new PacketOut.PacketExitSubscription(getAndIncreaseTransactionId()),
                Command.SP_CMD_EXIT_SUBSCRIPTION, datagramSocket, SUBSCRIPTION_CTRL_RETRIES, false);
        return response != null;
    }

    /**
     * Failure calls pass index -1 as the element position.
     */
    private void sendIntentGoTo(boolean success, int goToReason, int zonePosition, int index) {
        Intent goToEditableScene = new Intent(ACTION_GOTO);
        goToEditableScene.putExtra(Communication.EXTRA_IS_SUCCESS, success);
        goToEditableScene.putExtra(Communication.EXTRA_INT_GOTO, goToReason);
        goToEditableScene.putExtra(Communication.EXTRA_INT_ZONE_POSITION, zonePosition);
        goToEditableScene.putExtra(Communication.EXTRA_INT_ELEMENT_POSITION, index);
        LocalBroadcastManager.getInstance(context).sendBroadcast(goToEditableScene);
    }

    /**
     * Same retry and error rules as sendCheckSubscription; a reply of the JOIN command counts as
     * success.
     */
    private boolean sendJoinSubscription() {
        PacketReceived response = sendReceive(
                new PacketOut.PacketJoinSubscription(getAndIncreaseTransactionId()),
                Command.SP_CMD_JOIN_SUBSCRIBTION, datagramSocket, SUBSCRIPTION_CTRL_RETRIES, false);
        return response != null;
    }

    /**
     * Defaults to unicast handling for remote drivers, as used by fetchSerialForRemoteDriverBody.
     */
    private List<PacketReceived> sendOneReceiveMany(PacketOut packetOut, Command reasponseCommand) {
        return sendOneReceiveMany(packetOut, reasponseCommand, false);
    }

    /**
     * Default request path: command socket, four tries, NACKs reported and failures counted.
     */
    private PacketReceived sendReceive(PacketOut packetOut, Command responseCommand) {
        return sendReceive(packetOut, responseCommand, datagramSocket, 4);
    }

    /**
     * Inverse of bitmaskToSet: value v sets bit (v - first); for example {1, 3} with first 1 gives
     * 0b101 = 5, and a null set gives 0.
     */
    private static long setToBitmask(Set<Integer> bitIndexes, int first) {
        long bitmask = 0;
        if (bitIndexes != null) {
            for (Integer bitIndex : bitIndexes) {
                bitmask |= (1L << (bitIndex - first));
            }
        }
        return bitmask;
    }

    /**
     * Idempotent through the legacyPollTimer check; the timer fires at once and then every 1000
     * ms, and each tick only queues a readStatuses task on stePolling, so the timer thread never
     * waits on the network.
     */
    private void startLegacyPolling() {
        if (legacyPollTimer != null) {
            return;
        }
        legacyPollTimer = new Timer();
        legacyPollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                readStatuses();
            }
        }, 0, 1000);
    }

    /**
     * The compare-and-set lets only one loop run; steSubscription must already exist, which
     * openSubscriptionSocketIfNeeded ensures. The finally block clears the flag so a later call
     * can start a new loop once this one ends.
     */
    private void startSubscriptionReceiveLoop() {
        if (!subscriptionReceiveLoopRunning.compareAndSet(false, true)) {
            return;
        }
        steSubscription.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    while (subscriptionSocket != null && !subscriptionSocket.isClosed()) {
                        // A fresh 1500-byte buffer per datagram, because the parsed packet is
                        // built from the whole array.
                        byte[] data = new byte[1500];
                        DatagramPacket packet = new DatagramPacket(data, data.length);
                        try {
                            subscriptionSocket.receive(packet);
                            PacketReceived received = createProperReceivedPacket(data);
                            if (received == null) {
                                continue;
                            }
                            // Drop packets whose declared size doesn't match the datagram length.
                            if (received.getPacketSize() != packet.getLength()) {
                                Log.e(LOG_TAG, "Subscription packet length mismatch (declared "
                                        + received.getPacketSize() + ", got " + packet.getLength() + "), dropping");
                                continue;
                            }
                            // Any accepted push, whatever its kind, re-arms the watchdog before
                            // the packet is handled.
                            resetSubscriptionWatchdog();
                            handleSubscriptionPacket(received);
                        } catch (SocketTimeoutException ignored) {
                            // no packet yet; check the socket again
                        } catch (RuntimeException e) {
                            Log.e(LOG_TAG, "Malformed subscription packet, dropping", e);
                        } catch (IOException e) {
                            // Closing the socket during receive also lands here; the error is
                            // logged only when the socket is still open, and either way the loop
                            // ends.
                            if (subscriptionSocket != null && !subscriptionSocket.isClosed()) {
                                Log.e(LOG_TAG, "Subscription receive loop error", e);
                            }
                            return;
                        }
                    }
                } finally {
                    subscriptionReceiveLoopRunning.set(false);
                }
            }
        });
    }

    /**
     * Replaces both timers; the watchdog is armed at once for 3 s, so if no push arrives within 3
     * s after JOIN the watchdog re-joins. The ping probe first runs after 20 s and then every 20
     * s.
     */
    private void startSubscriptionTimers() {
        if (subscriptionWatchdogTimer != null) {
            subscriptionWatchdogTimer.cancel();
        }
        subscriptionWatchdogTimer = new Timer();
        armSubscriptionWatchdog();
        if (subscriptionPingTimer != null) {
            subscriptionPingTimer.cancel();
        }
        subscriptionPingTimer = new Timer();
        subscriptionPingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                probeSubscriptionOrFallback();
            }
        }, SUBSCRIPTION_PING_MS, SUBSCRIPTION_PING_MS);
    }

    /**
     * Nulling the field lets startLegacyPolling start a new timer later.
     */
    private void stopLegacyPolling() {
        if (legacyPollTimer != null) {
            legacyPollTimer.cancel();
            legacyPollTimer = null;
        }
    }

    /**
     * Clearing both timer fields makes resetSubscriptionWatchdog a no-op until
     * startSubscriptionTimers runs again.
     */
    private void stopSubscriptionTimers() {
        if (subscriptionWatchdogTimer != null) {
            subscriptionWatchdogTimer.cancel();
            subscriptionWatchdogTimer = null;
        }
        subscriptionWatchdogTask = null;
        if (subscriptionPingTimer != null) {
            subscriptionPingTimer.cancel();
            subscriptionPingTimer = null;
        }
    }

    /**
     * Queues a TaskRunnable built with 12 and this instance on ste, so it runs after any command
     * already waiting there.
     */
    public void fetchSerialForRemoteDriver() {
        ste.submit(new TaskRunnable(12, this));
    }

    /**
     * Runs on the io scheduler: init first replaces sockets and executors, then a broadcast
     * discovery gathers replies until one 500 ms receive times out. The reply list is then mapped
     * through ColorSpaceConverter(4).
     */
    public Single<List> getDriversInNetwork() {
        Callable<List<PacketReceived>> discoveryJob = () -> {
            init(port);
            List<PacketReceived> responses = sendOneReceiveMany(
                    new PacketOut.PacketDiscovery(getAndIncreaseTransactionId()),
                    Command.SP_CMD_DISCOVERY,
                    true
            );
            return responses;
        };
        return Single.fromCallable(discoveryJob).subscribeOn(Schedulers.io()).map(new ColorSpaceConverter(4));
    }

    public int getPort() {
        return port;
    }

    /**
     * Hashes the password with Utils.getMD5 and logs in as a local, non-remote login.
     */
    public void login(String username, String password, boolean automaticLogin) {
        login(username, Utils.getMD5(password), automaticLogin, false);
    }

    /**
     * Same as the three-argument overload but passes the remote-login flag through to the
     * ACTION_LOGIN broadcast.
     */
    public void login(String username, String password, boolean automaticLogin, boolean remoteLogin) {
        login(username, Utils.getMD5(password), automaticLogin, remoteLogin);
    }

    /**
     * The current driver is read on the caller's thread, while the login itself runs on ste.
     * Listeners first get the wait-for-config broadcast, then ACTION_LOGIN; on failure it carries
     * lastLoginNackCode, which is -1 when no NACK was received.
     */
    public void login(final String username, final byte[] passwordMD5, final boolean automaticLogin,
                      final boolean isRemoteLogin) {
        final Driver currentDriver = DriversSingleton.getCurrentDriver();
        if (isDuringLogin.get()) {
            return;

        }
        ste.submit(() -> {
            Intent intent = new Intent();
            intent.setAction("pl.solnolix.action_wait_for_config");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            Intent intent2 = new Intent(ACTION_LOGIN);
            if (loginSync(username, passwordMD5, currentDriver)) {
                intent2.putExtra(EXTRA_IS_LOGGED, true);
                intent2.putExtra(EXTRA_IS_AUTO_LOGIN, automaticLogin);
                intent2.putExtra(EXTRA_IS_REMOTE_LOGIN, isRemoteLogin);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);
            } else {
                intent2.putExtra(EXTRA_IS_LOGGED, false);
                intent2.putExtra(EXTRA_LOGIN_ERROR_CODE, lastLoginNackCode);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);
                isDuringLogin.set(false);
            }
        });


    }

    /**
     * Only acts on a logged-in driver. It tells listeners first, then stops polling, timers and
     * the subscription socket directly instead of through stopLiveUpdates, so no EXIT_SUBSCRIPTION
     * request is sent; afterwards ste is null and shouldRecreateCommunication returns true.
     */
    public void logout() {

        Driver currentDriver = DriversSingleton.getCurrentDriver();

        if (currentDriver == null || !currentDriver.isLogged()) {
            return;
        }
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putExtra(EXTRA_IS_LOGGED, false);
        currentDriver.setIsLogged(false);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        liveUpdatesStarted = false;
        subscriptionJoined = false;
        stopLegacyPolling();
        stopSubscriptionTimers();
        closeSubscriptionSocket();
        // shutdownNow interrupts a running command and drops queued ones.
        ste.shutdownNow();
        ste = null;
        if (stePolling != null) {
            stePolling.shutdownNow();
            stePolling = null;
        }
        if (datagramSocket != null) {
            datagramSocket.close();
        }
        if (statusPollingSocket != null) {
            statusPollingSocket.close();
        }
    }

    /**
     * Queues one full poll on stePolling: five requests in fixed order on statusPollingSocket, two
     * tries each. A missing reply aborts the whole cycle before anything is changed, so state is
     * applied only from a complete set. Returns at once when stePolling is absent or shut down.
     */
    public void readStatuses() {

        if (stePolling == null || stePolling.isShutdown()) {
            return;

        }
        stePolling.submit(new Runnable() {
            @Override
            public void run() {

                PacketReceived.ScenesInfo scenesInfo = (PacketReceived.ScenesInfo) sendReceive(
                        new PacketOut.PacketSceneInfo(getAndIncreaseTransactionId()),
                        Command.SP_CMD_GET_SCENES_INFO, statusPollingSocket, SUBSCRIPTION_CTRL_RETRIES);
                if (scenesInfo == null) {
                    return;
                }
                int[] scenesActive = scenesInfo.getActiveScenes();

                PacketReceived.MoviesInfo moviesInfo = (PacketReceived.MoviesInfo) sendReceive(
                        new PacketOut.PacketMoviesInfo(getAndIncreaseTransactionId()),
                        Command.SP_CMD_GET_MOVIES_INFO, statusPollingSocket, SUBSCRIPTION_CTRL_RETRIES);
                if (moviesInfo == null) {
                    return;
                }
                int[] moviesActive = moviesInfo.getActiveMovies();


                PacketReceived.ProgramsInfo programsInfo = (PacketReceived.ProgramsInfo) sendReceive(
                        new PacketOut.PacketProgramsInfo(getAndIncreaseTransactionId()),
                        Command.SP_CMD_GET_PROGRAMS_INFO, statusPollingSocket, SUBSCRIPTION_CTRL_RETRIES);
                if (programsInfo == null) {
                    return;
                }

                int[] programsActive = programsInfo.getActivePrograms();

                PacketReceived.StatusesInfo statusesInfo = (PacketReceived.StatusesInfo) sendReceive(
                        new PacketOut.PacketGetStatusInfo(getAndIncreaseTransactionId()),
                        Command.SP_CMD_GET_STATUS_INFO,
                        statusPollingSocket, SUBSCRIPTION_CTRL_RETRIES
                );
                if (statusesInfo == null) {
                    return;
                }
                int[] statuses = statusesInfo.getStatuses();
                PacketReceived.ZonesMasters zonesInfo = (PacketReceived.ZonesMasters) sendReceive(
                        new PacketOut.PacketGetZonesMasters(getAndIncreaseTransactionId()),
                        Command.SP_CMD_GET_ZONES_MASTERS,
                        statusPollingSocket, SUBSCRIPTION_CTRL_RETRIES
                );
                if (zonesInfo == null) {
                    return;
                }

                int[] masters = zonesInfo.getMastersArray();
                Set<Integer> activeSceneSet = new HashSet<>();
                addIntArrayToSet(activeSceneSet, scenesActive);
                Set<Integer> activeProgSet = new HashSet<>();
                addIntArrayToSet(activeProgSet, programsActive);
                Set<Integer> activeMovieSet = new HashSet<>();
                addIntArrayToSet(activeMovieSet, moviesActive);
                Log.d(TAG, "active scenes: " + Arrays.toString(scenesActive));
                Log.d(TAG, "active programs: " + Arrays.toString(programsActive));
                Log.d(TAG, "active MOVIES: " + Arrays.toString(moviesActive));

                // Caches are updated before the zone loop, so pushes arriving later merge with
                // these values in refreshAllEventsFromCache.
                lastActiveScenes = scenesActive;
                lastActivePrograms = programsActive;
                lastActiveMovies = moviesActive;
                lastStatuses = statuses;

                // The zone count is taken once; each iteration applies masters, scenes, programs,
                // indicators, movies and finally events, which read the same sets.
                for (int i = 0, zonesSize = DriversSingleton.getCurrentDriver().getCurrentUser().getZones().size(); i < zonesSize; i++) {
                    Zone zone = DriversSingleton.getCurrentDriver().getCurrentUser().getZones().get(i);
                    applyZoneMaster(i, zone, masters);
                    readAndSendScenes(scenesActive, i, zone);
                    readAndSendPrograms(programsActive, i, zone);
                    readAndSendStatuses(statuses, i, zone);
                    readAndSendMovieStatueses(moviesActive, i, zone);
                    refreshEventsForZone(i, zone, activeSceneSet, activeProgSet, activeMovieSet, statuses);
                }
            }
        });
    }

    /**
     * Stores the element's current values on the controller with the SAVE control commands; a
     * program sends its master and its speed as two separate requests, each only when editable.
     * Replies are not examined.
     */
    public void saveElementTorsaNex(Element element) {
        ste.submit(new Runnable() {
            @Override
            public void run() {
                if (element instanceof Scene) {
                    PacketReceived response = sendReceive(
                            new PacketOut.PacketControlElement(CommandControl.CTRL_CMD_SCENE_MASTER_SAVE,
                                    element.getIndex(), ((Scene) element).getMaster(), getAndIncreaseTransactionId()),
                            Command.SP_CMD_CONTROL);
                } else if (element instanceof Movie) {
                    PacketReceived response = sendReceive(
                            new PacketOut.PacketControlElement(CommandControl.CTRL_CMD_MOVIE_MASTER_SAVE,
                                    element.getIndex(), ((Movie) element).getMaster(), getAndIncreaseTransactionId()),
                            Command.SP_CMD_CONTROL);
                } else if (element instanceof Program) {
                    Program p = (Program) element;
                    if (p.isMasterEditable()) {
                        PacketReceived response = sendReceive(
                                new PacketOut.PacketControlElement(CommandControl.CTRL_CMD_PROGRAM_MASTER_SAVE,
                                        p.getIndex(), p.getMaster(), getAndIncreaseTransactionId()),
                                Command.SP_CMD_CONTROL);
                    }
                    if (p.isSpeedEditable()) {
                        PacketReceived response = sendReceive(
                                new PacketOut.PacketControlElement(CommandControl.CTRL_CMD_PROGRAM_SPEED_SAVE,
                                        p.getIndex(), p.getSpeed(), getAndIncreaseTransactionId()),
                                Command.SP_CMD_CONTROL);
                    }
                }
            }
        });
    }

    /**
     * Sends a discovery packet to each given address on a separate thread and reports the replies
     * that arrive within 2.5 s to the listener.
     */
    public void scanRemoteRange(final List<InetAddress> addressesToProbe,
                                final RemoteRangeScanListener listener) {
        // runs on its own thread, not on ste
        new Thread(new DispatchRunnable(this, addressesToProbe, listener, 0)).start();
    }

    /**
     * Broadcasts discovery and collects replies until a 500 ms gap, resetting errorsCount first.
     * The loop stops at the first null or non-discovery entry; drivers of ignored types are not
     * added, and each added driver gets its own ACTION_FOUND_DRIVER broadcast.
     */
    public void searchDrivers() {
        ste.submit(new Runnable() {
            @Override
            public void run() {
                errorsCount = 0;
                PacketOut packetOut = new PacketOut.PacketDiscovery(getAndIncreaseTransactionId());
                List<PacketReceived> responses =
                        sendOneReceiveMany(packetOut, Command.SP_CMD_DISCOVERY, true);
                if (responses == null) {
                    return;
                }
                for (PacketReceived packetReceived : responses) {
                    PacketReceived.Discovery discovery = (PacketReceived.Discovery) packetReceived;
                    if (discovery == null || discovery.getCommand() != Command.SP_CMD_DISCOVERY) {
                        break;
                    }
                    Driver driver = new Driver(discovery.getDriverLabel(), discovery.getIpOfDriver(), 0);
                    driver.setMac(discovery.getMac());
                    driver.setNetworkMask(discovery.getMask());
                    driver.setGateway(discovery.getGateway());
                    driver.setFirmwareVersion(discovery.getFirmware());
                    driver.setSerialNumber(discovery.getSerialNumber());
                    driver.setBootLoaderVersion(discovery.getBootloader());
                    driver.setDriverType(discovery.getDeviceType());

                    if (!Driver.isIgnoredDriver(driver.getDriverType())) {
                        DriversSingleton.getInstance().addDriver(driver);
                        Intent intent = new Intent(ACTION_FOUND_DRIVER);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                }
            }
        });
    }

    /**
     * Fire-and-forget on ste; the reply is not examined, so failure shows only through
     * sendReceive's NACK broadcast and error counting. The other control senders below behave the
     * same way.
     */
    public void sendControlCmd(final CommandControl cmd, final int index) {
        ste.submit(new Runnable() {
            @Override
            public void run() {
                PacketOut packetOut = new PacketOut.PacketControlElement(cmd, index, getAndIncreaseTransactionId());
                PacketReceived response = sendReceive(
                        packetOut,
                        Command.SP_CMD_CONTROL);
            }
        });
    }

    /**
     * Sends the whole current DMXValues array for the given zone index with live mode on.
     */
    public void sendEditableSceneValues(final int zoneIndex) {
        ste.submit(new Runnable() {
            @Override
            public void run() {
                PacketOut packetOut = new PacketOut.PacketLivemodeOn(zoneIndex, DMXValues.getArray(),
                        0, getAndIncreaseTransactionId());
                PacketReceived response = sendReceive(
                        packetOut,
                        Command.SP_CMD_LIVEMODE_ON);

            }
        });
    }

    /**
     * Splits the bytes into 1024-byte portions numbered from 0, padding the last one with newline
     * bytes up to 1024; for example 2500 bytes give three packets, the last carrying 452 data
     * bytes and 572 newlines. Sending stops at the first portion without a reply, and the caller
     * is not told.
     */
    public void sendFile(final byte[] fileBytes, final String fileName) {
        ste.submit(new Runnable() {
            @Override
            public void run() {
                ByteBuffer bb = ByteBuffer.wrap(fileBytes);
                int iterationSize = (int) Math.ceil((double) fileBytes.length / (double) 1024);
                for (int i = 0; i < iterationSize; i++) {

                    byte[] portion = new byte[1024];
                    int length = 1024;
                    if (i == iterationSize - 1) {
                        // the last portion is padded with new lines
                        length = fileBytes.length - i * 1024;
                        // The whole portion is filled first and bb.get then overwrites only the
                        // first length bytes, leaving the padding after the data.
                        Arrays.fill(portion, "\n".getBytes()[0]);
                    }
                    ((Buffer) bb).position(i * portion.length);
                    bb.get(portion, 0, length);

                    PacketOut packetOut = new PacketOut.PacketSendFile(fileName, i, portion, getAndIncreaseTransactionId());

                    PacketReceived.SendFile response = (PacketReceived.SendFile) sendReceive(
                            packetOut,
                            Command.SP_CMD_SEND_FILE_PACKET);
                    if (response == null) {
                        break;
                    }
                }
            }
        });
    }

    /**
     * Sends the scene's current master with the SET command; saveElementTorsaNex uses the SAVE
     * command instead.
     */
    public void sendMaster(final Scene scene) {

        ste.submit(new Runnable() {
            @Override
            public void run() {
                PacketOut packetOut = new PacketOut.PacketControlElement(CommandControl.CTRL_CMD_SCENE_MASTER_SET, scene.getIndex(),
                        scene.getMaster(), getAndIncreaseTransactionId());
                PacketReceived response = sendReceive(
                        packetOut,
                        Command.SP_CMD_CONTROL);

            }
        });
    }

    /**
     * When the current driver is not logged in, sendReceive's PING guard shuts down both executors
     * and returns null without sending.
     */
    public void sendPing() {
        ste.submit(new Runnable() {
            @Override
            public void run() {
                PacketOut packetOut = new PacketOut.PacketPing(getAndIncreaseTransactionId());
                PacketReceived response = sendReceive(
                        packetOut,
                        Command.SP_CMD_PING);
            }
        });
    }

    /**
     * Sends the scene index with the whole current DMXValues array.
     */
    public void sendSaveScene(final int sceneIndex) {

        ste.submit(new Runnable() {
            @Override
            public void run() {

                PacketOut packetOut = new
                        PacketOut.PacketSaveScene(sceneIndex, DMXValues.getArray(), getAndIncreaseTransactionId());
                PacketReceived responseSaveScene = sendReceive(packetOut, Command.SP_CMD_SAVE_SCENE);
            }
        });
    }

    /**
     * Sends the program's current speed with the SET command.
     */
    public void sendSpeed(final Program program) {
        ste.submit(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "run: speed " + program.getSpeed());
                PacketReceived response = sendReceive(
                        new PacketOut.PacketControlElement(CommandControl.CTRL_CMD_PROGRAM_SPEED_SET,
                                program.getIndex(), program.getSpeed(), getAndIncreaseTransactionId()),
                        Command.SP_CMD_CONTROL);
            }
        });
    }

    /**
     * The request always carries 0, whatever sceneId is passed.
     */
    public void sendTurnOffLiveMode(final int sceneId) {
        ste.submit(new Runnable() {
            @Override
            public void run() {
                PacketReceived responseTurnOff = sendReceive(
                        new PacketOut.PacketLivemodeOff(0, getAndIncreaseTransactionId()),
                        Command.SP_CMD_LIVEMODE_OFF);
            }
        });
    }

    /**
     * Triggers the event by index with no value; the two-argument overload sends a value with a
     * different control command.
     */
    public void sendTurnOnEvent(final int index) {
        ste.submit(new Runnable() {
            @Override
            public void run() {
                PacketReceived response = sendReceive(new PacketOut.PacketControlElement(CommandControl.CTRL_CMD_EVENT,
                                index, getAndIncreaseTransactionId()),
                        Command.SP_CMD_CONTROL);
            }
        });
    }

    /**
     * Applies to the next send; existing sockets stay as they are since they use local ephemeral
     * ports.
     */
    public void setPort(int port) {
        this.port = port;
    }

    /**
     * Inverse of applyTimeEventConfig, sent synchronously on the caller's thread over
     * datagramSocket, so Android forbids calling it on the main thread. Each check bit is set when
     * its field is non-empty. For example enabled, minutes {0, 30} and hours {7} give flags 67, a
     * minutes bitmask of 1073741825 and an hours bitmask of 128.
     */
    public boolean setTimeEventConfig(TimeEvent timeEvent) {
        int flags = 0;
        if (timeEvent.isEnabled()) flags |= (1 << TIME_EVENT_CHECK_ENABLED);
        if (!timeEvent.getMinutes().isEmpty()) flags |= (1 << TIME_EVENT_CHECK_MINUTES);
        if (!timeEvent.getHours().isEmpty()) flags |= (1 << TIME_EVENT_CHECK_HOURS);
        if (!timeEvent.getDaysOfWeek().isEmpty()) flags |= (1 << TIME_EVENT_CHECK_DAY_OF_WEEK);
        if (!timeEvent.getDaysOfMonth().isEmpty()) flags |= (1 << TIME_EVENT_CHECK_DAY_OF_MONTH);
        if (!timeEvent.getMonths().isEmpty()) flags |= (1 << TIME_EVENT_CHECK_MONTHS);
        if (timeEvent.getYear() != null) flags |= (1 << TIME_EVENT_CHECK_YEAR);
        if (timeEvent.getTriggerType() == TimeEvent.TriggerType.SUNRISE) flags |= (1 << TIME_EVENT_CHECK_DAWN);
        if (timeEvent.getTriggerType() == TimeEvent.TriggerType.SUNSET) flags |= (1 << TIME_EVENT_CHECK_DUSK);

        PacketOut.PacketSetTimeEventConfig packet = new PacketOut.PacketSetTimeEventConfig(
                timeEvent.getIndex(),
                longToLittleEndianBytes(setToBitmask(timeEvent.getMinutes(), 0)),
                (int) setToBitmask(timeEvent.getHours(), 0),
                (int) setToBitmask(timeEvent.getDaysOfMonth(), 1),
                (int) setToBitmask(timeEvent.getMonths(), 1),
                timeEvent.getYear() != null ? timeEvent.getYear() : timeEvent.getRawYearBitmask(),
                (int) setToBitmask(timeEvent.getDaysOfWeek(), 1),
                flags,
                getAndIncreaseTransactionId()
        );
        if (sendReceive(packet, Command.SP_CMD_SET_TIME_EVENT_CONFIG) != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the command socket or ste is gone, as after logout or shutDownPreviousJobs.
     */
    public boolean shouldRecreateCommunication() {
        return datagramSocket == null || datagramSocket.isClosed() || ste == null || ste.isShutdown();
    }

    /**
     * Sockets are left open; only the executors are interrupted and nulled, so submit-based
     * methods need a new instance afterwards.
     */
    public void shutDownPreviousJobs() {
        if (ste != null) {
            ste.shutdownNow();
            ste = null;
        }
        if (stePolling != null) {
            stePolling.shutdownNow();
            stePolling = null;
        }
    }

    /**
     * Reads the element's current master, and speed where editable, from the controller, then
     * sends ACTION_GOTO with GO_TO_MASTER. On a missing reply the failure intent carries position
     * -1; elements other than scene, program or movie skip the request and are reported as
     * success.
     */
    public void startElementMasterMode(final Element element, final int zonePosition) {
        ste.submit(new Runnable() {
            @Override
            public void run() {
                if (element instanceof Scene) {

                    Scene scene = (Scene) element;
                    PacketReceived response;

                    PacketOut packetOut = new PacketOut.PacketGetSceneStatus(scene.getIndex(), getAndIncreaseTransactionId());
                    response = sendReceive(packetOut, Command.SP_CMD_GET_SCENE_STATUS);
                    if (response == null) {
                        sendIntentGoTo(false, Communication.GO_TO_MASTER, zonePosition, -1); // failure
                        return;
                    }
                    PacketReceived.SceneMaster sceneMaster = (PacketReceived.SceneMaster) response;

                    scene.setMaster(sceneMaster.getMaster());
                    Log.d(TAG, "run: scene master " + scene.getMaster());
                } else if (element instanceof Program) {
                    Program program = (Program) element;
                    PacketReceived response;
                    PacketOut packetOut = new
                            PacketOut.PacketGetProgramStatus(program.getIndex(), getAndIncreaseTransactionId());
                    response = sendReceive(packetOut, Command.SP_CMD_GET_PROGRAM_STATUS);
                    if (response == null) {
                        sendIntentGoTo(false, Communication.GO_TO_MASTER, zonePosition, -1); // failure
                        return;
                    }
                    PacketReceived.ProgramStatus programStatus = (PacketReceived.ProgramStatus) response;
                    if (program.isMasterEditable()) {
                        program.setMaster(programStatus.getMaster());
                    }
                    if (program.isSpeedEditable()) {
                        program.setSpeed(programStatus.getSpeed());
                    }
                    Log.d(TAG, "run: program master " + program.getMaster() + " program Speed " + program.getSpeed());
                } else if (element instanceof Movie) {
                    Movie movie = (Movie) element;
                    PacketReceived response;
                    PacketOut packetOut = new
                            PacketOut.PacketGetMovieStatus(movie.getIndex(), getAndIncreaseTransactionId());
                    response = sendReceive(packetOut, Command.SP_CMD_GET_MOVIE_STATUS);
                    if (response == null) {
                        sendIntentGoTo(false, Communication.GO_TO_MASTER, zonePosition, -1); // failure
                        return;
                    }
                    PacketReceived.MoviesStatus moviesStatus = (PacketReceived.MoviesStatus) response;
                    if (movie.isMasterEditable()) {
                        movie.setMaster(moviesStatus.getMaster());
                    }
                    if (movie.isSpeedEditable()) {
                        movie.setSpeed(moviesStatus.getSpeed());
                    }
                    Log.d(TAG, "run: movie master " + movie.getMaster());
                }
                // Looks the element up by zone list position, so zonePosition must be a valid
                // index into the current user's zones.
                int index = DriversSingleton.getCurrentDriver().getCurrentUser()
                        .getZones().get(zonePosition).getAllElements().indexOf(element);
                sendIntentGoTo(true, Communication.GO_TO_MASTER, zonePosition, index);


            }
        });
    }

    /**
     * Attempts subscription mode and falls back to legacy 1Hz polling if the controller doesn't
     * support it.
     */
    public void startLiveUpdates() {
        // The flag is set on the caller's thread before the task is queued, so a second call
        // returns at once even while the first is still pending.
        if (liveUpdatesStarted) {
            return;
        }
        liveUpdatesStarted = true;
        ste.submit(new Runnable() {
            @Override
            public void run() {
                // Without the push socket there is no subscription, so polling takes over straight
                // away.
                if (!openSubscriptionSocketIfNeeded()) {
                    Log.w(LOG_TAG, "Could not open subscription socket, falling back to legacy polling");
                    startLegacyPolling();
                    return;
                }
                // The subscription socket must be open before JOIN so pushes sent right after the
                // acknowledgement are received; the receive loop, timers and a full poll follow in
                // that order.
                if (sendJoinSubscription()) {
                    subscriptionJoined = true;
                    startSubscriptionReceiveLoop();
                    startSubscriptionTimers();
                    // Sync current state after JOIN.
                    readStatuses();
                } else {
                    Log.w(LOG_TAG, "Controller did not ack subscription join (old firmware?), falling back to legacy polling");
                    // The socket is closed before polling starts because no pushes will be sent to
                    // it.
                    closeSubscriptionSocket();
                    startLegacyPolling();
                }
            }
        });
    }

    /**
     * Reads the scene's channels into DMXValues, then turns live mode on for the zone's controller
     * index, not its list position. On success sendMaster is queued behind this task, so it runs
     * after the ACTION_GOTO broadcast below.
     */
    public void startSceneLivemode(final Scene scene, final int zonePosition) {

        ste.submit(new Runnable() {
            @Override
            public void run() {
                PacketOut packetOut = new
                        PacketOut.PacketGetSceneChannels(scene.getIndex(), getAndIncreaseTransactionId());
                PacketReceived responseToLiveModeOn = sendReceive(packetOut, Command.SP_CMD_GET_SCENE_DATA);
                if (responseToLiveModeOn == null) {
                    sendIntentGoTo(false, Communication.GO_TO_EDITABLE_SCENE, zonePosition, -1); // failure
                    return;
                }

                PacketReceived.SceneChannels sceneChannels = (PacketReceived.SceneChannels) responseToLiveModeOn;
                DMXValues.setArray(sceneChannels.getChannels());
                Zone zone = DriversSingleton.getCurrentDriver().getCurrentUser().getZones().get(zonePosition);
                int index = zone.getAllElements().indexOf(scene);
                Log.d(TAG, "zoneIndex:" + zone.getIndex());
                PacketOut packetOutSceneLivemodeOn =
                        new PacketOut.PacketLivemodeOn(zone.getIndex(), DMXValues.getArray(), 0, getAndIncreaseTransactionId());
                PacketReceived response = sendReceive(packetOutSceneLivemodeOn, Command.SP_CMD_LIVEMODE_ON);

                if (response == null) {
                    sendIntentGoTo(false, Communication.GO_TO_EDITABLE_SCENE, zonePosition, index);
                } else {
                    if (scene.isMasterEditable()) {
                        sendMaster(scene);
                    }
                    DriversSingleton.getCurrentDriver().getCurrentUser().setCurrentEditableScene(scene);
                    sendIntentGoTo(true, Communication.GO_TO_EDITABLE_SCENE, zonePosition, index);
                }
            }
        });

    }

    /**
     * Tears down active live updates. Handles both transport modes: sends EXIT_SUBSCRIPTION when
     * in subscription mode, stops the legacy poll timer when in legacy mode.
     */
    public void stopLiveUpdates() {
        // Flags and timers are stopped on the caller's thread; EXIT_SUBSCRIPTION and the socket
        // close are queued on ste so they follow commands already waiting there.
        if (!liveUpdatesStarted) {
            return;
        }
        liveUpdatesStarted = false;
        stopLegacyPolling();
        stopSubscriptionTimers();
        // The joined state is captured before clearing, so the queued task still knows whether to
        // send EXIT_SUBSCRIPTION.
        final boolean wasJoined = subscriptionJoined;
        subscriptionJoined = false;
        if (ste != null && !ste.isShutdown()) {
            ste.submit(new Runnable() {
                @Override
                public void run() {
                    if (wasJoined) {
                        sendExitSubscription();
                    }
                    closeSubscriptionSocket();
                }
            });
        } else {
            // Executor already shut down (e.g. logout ran first); just close the socket.
            closeSubscriptionSocket();
        }
    }

    /**
     * Called with isAdmin true by loginSync. That path fetches the user index, downloads
     * "USER_<index>.gz" (for example "USER_3.gz") into a private file and inflates it into the
     * configuration stream. Any failure there falls back to the plain path, which downloads a file
     * named by the user and records its MD5. The fallback passes false, so it recurses at most
     * once.
     */
    public void updateConfiguration(String username, boolean isAdmin) {
        if (isAdmin) {
            final int loggedInUserIndex = getLoggedInUserIndex(username);
            if (loggedInUserIndex == -1) {
                updateConfiguration(username, false);
                return;
            }

            final String fileName = "USER_" + loggedInUserIndex + ".gz";
            // CONFIGURATION_GZIP is not CONFIGURATION, so checkFileSize asks for a plain file size
            // here.
            int fileLength = checkFileSize(fileName, ConfigurationType.CONFIGURATION_GZIP);

            if (downloadFile(fileName, fileLength,
                    false, true)) {

                // Try-with-resources closes in reverse order: the inflater stream first, flushing
                // its remaining output into the configuration stream, then that stream, then the
                // input file.
                try (FileInputStream in = context.openFileInput(fileName);
                     FileOutputStream out = DriversSingleton.getCurrentDriver().getCurrentUser()
                            .getConfigurationJSONFileStream();
                     InflaterOutputStream ios = new InflaterOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int length;
                    while ((length = in.read(buffer)) != -1) {
                        ios.write(buffer, 0, length);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    updateConfiguration(username, false);
                }

            } else {
                Log.e(LOG_TAG, "error gzip");
                updateConfiguration(username, false);
            }
        } else {
            // Only this path passes isConfiguration true, so only here does downloadFile compute
            // and store the MD5 that readSavedUIPreferences later compares.
            int fileLength = checkFileSize(username, ConfigurationType.CONFIGURATION);
            if (!downloadFile(username, fileLength,
                    true, false)) {
                Log.e(LOG_TAG, "updateConfiguration() error occurred while downloading file");
            }
        }
    }

    /**
     * Re-reads only the master of a scene, program or movie and broadcasts ACTION_STATUS_CHANGED
     * when it differs; a missing reply is ignored without any notice.
     */
    public void updateElementMaster(final Element element, final int zonePosition) {
        ste.submit(new Runnable() {
            @Override
            public void run() {
                if (element instanceof Scene) {

                    Scene scene = (Scene) element;
                    PacketReceived response;

                    PacketOut packetOut = new PacketOut.PacketGetSceneStatus(scene.getIndex(), getAndIncreaseTransactionId());
                    response = sendReceive(packetOut, Command.SP_CMD_GET_SCENE_STATUS);
                    PacketReceived.SceneMaster sceneMaster = (PacketReceived.SceneMaster) response;
                    if (sceneMaster != null && scene.getMaster() != sceneMaster.getMaster()) {
                        scene.setMaster(sceneMaster.getMaster());
                        Intent intent = new Intent(ACTION_STATUS_CHANGED);
                        intent.putExtra(EXTRA_INT_ZONE_POSITION, zonePosition);
                        intent.putExtra(EXTRA_INT_ELEMENT_POSITION, DriversSingleton.getCurrentDriver()
                                .getCurrentUser().getZones().get(zonePosition).getAllElements().indexOf(scene));
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                    Log.d(TAG, "run: scene master " + scene.getMaster());
                } else if (element instanceof Program) {
                    Program program = (Program) element;
                    PacketReceived response;
                    PacketOut packetOut = new
                            PacketOut.PacketGetProgramStatus(program.getIndex(), getAndIncreaseTransactionId());
                    response = sendReceive(packetOut, Command.SP_CMD_GET_PROGRAM_STATUS);
                    PacketReceived.ProgramStatus programStatus = (PacketReceived.ProgramStatus) response;
                    if (programStatus != null && program.getMaster() != programStatus.getMaster()) {
                        program.setMaster(programStatus.getMaster());
                        Intent intent = new Intent(ACTION_STATUS_CHANGED);
                        intent.putExtra(EXTRA_INT_ZONE_POSITION, zonePosition);
                        intent.putExtra(EXTRA_INT_ELEMENT_POSITION, DriversSingleton.getCurrentDriver()
                                .getCurrentUser().getZones().get(zonePosition).getAllElements().indexOf(program));
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                    Log.d(TAG, "run: program master " + program.getMaster() + " program Speed " + program.getSpeed());
                } else if (element instanceof Movie) {
                    Movie movie = (Movie) element;
                    PacketReceived response;
                    PacketOut packetOut = new
                            PacketOut.PacketGetMovieStatus(movie.getIndex(), getAndIncreaseTransactionId());
                    response = sendReceive(packetOut, Command.SP_CMD_GET_MOVIE_STATUS);
                    PacketReceived.MoviesStatus movieStatus = (PacketReceived.MoviesStatus) response;
                    if (movieStatus != null && movie.getMaster() != movieStatus.getMaster()) {
                        movie.setMaster(movieStatus.getMaster());
                        Intent intent = new Intent(ACTION_STATUS_CHANGED);
                        intent.putExtra(EXTRA_INT_ZONE_POSITION, zonePosition);
                        intent.putExtra(EXTRA_INT_ELEMENT_POSITION, DriversSingleton.getCurrentDriver()
                                .getCurrentUser().getZones().get(zonePosition).getAllElements().indexOf(movie));
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                }
            }
        });
    }

    /**
     * Sends once and keeps receiving until a reply with another command arrives (that reply is
     * discarded) or a receive times out after 500 ms, returning every matching reply. Null is
     * returned only by the PING guard; otherwise the list may be empty.
     */
    private List<PacketReceived> sendOneReceiveMany(PacketOut packetOut, Command responseCommand, boolean sendBroadcast) {
        int sentTransactionId = packetOut.getTransactionId();
        List<PacketReceived> packetsList = new ArrayList<>();
        long timeStart = 0;
        long timeEnd = 0;
        // Same PING guard as in sendReceive.
        if (DriversSingleton.getCurrentDriver() != null && !DriversSingleton.getCurrentDriver().isLogged() && responseCommand == Command.SP_CMD_PING) {
            shutDownPreviousJobs();
            return null;
        }
        try {
            Driver driver = DriversSingleton.getCurrentDriver();
            InetAddress address;
            if (packetOut instanceof PacketOut.PacketDiscovery) {
                // A remote-login driver is probed by unicast to its address unless a broadcast is
                // requested; otherwise the target comes from the px272.address system property,
                // defaulting to 255.255.255.255.
                if (!sendBroadcast && driver != null && driver.isRemoteLoginDriver() && driver.getIpAddress() != null) {
                    address = driver.getIpAddress();
                } else {
                    String addr = System.getProperty("px272.address", "255.255.255.255");
                    address = InetAddress.getByName(addr);
                }

            } else {
                address = DriversSingleton.getCurrentDriver().getIpAddress();
            }
            byte[] data = packetOut.formPacket();
            DatagramPacket packet = new DatagramPacket(data, data.length, address, port);
            Log.d(LOG_TAG, "sp==> " + packetOut.getTransactionId() + "(transactiondID)" + packetOut.getCommand().name() + " packet length " + packetOut.getPacketSize() + " data: " + Arrays.toString(packetOut.getExtraData()));
            datagramSocket.send(packet);
            timeStart = System.currentTimeMillis();
            Command receivedCommand = responseCommand;
            while (receivedCommand == responseCommand) {
                // Receive buffer of 564 bytes here, against 1500 in sendReceive.
                data = new byte[564];
                packet = new DatagramPacket(data, data.length);
                datagramSocket.receive(packet);
                timeEnd = System.currentTimeMillis();
                PacketReceived received = createProperReceivedPacket(data);
                Log.d(LOG_TAG, "sp<== " + received.getTransactionId()
                        + " time " + (timeEnd - timeStart) + " (transactionID)" +
                        " transactionID " + received.getCommand().name() + " packet length " +
                        received.getPacketSize() + " data: " + Arrays.toString(received.getExtraData()));
                received.getCRCFromPacket();
                received.calculateCrc();
                receivedCommand = received.getCommand();
                if (receivedCommand == responseCommand) {
                    // Each discovery reply records the datagram's source address as the driver's
                    // IP.
                    if (receivedCommand == Command.SP_CMD_DISCOVERY) {
                        ((PacketReceived.Discovery) received).setIpOfDriver(packet.getAddress());
                    }
                    packetsList.add(received);
                }
            }
        } catch (UnknownHostException e) {
            Log.e(LOG_TAG, "Error: failed during creation of InetAddress", e);
            errorOccurred();
        } catch (NullPointerException e) {
            Log.e(LOG_TAG, "Error: network method call, when currentDriver is null", e);
            errorOccurred();
        } catch (SocketTimeoutException ignored) {
            // the replies end when none comes within the timeout
        } catch (IOException e) {
            Log.e(LOG_TAG, "Error: something wrong with socket", e);
            errorOccurred();
        }
        return packetsList;
    }

    /**
     * Error-reporting variant: NACKs are broadcast and failures counted.
     */
    private PacketReceived sendReceive(PacketOut packetToSend, Command responseCommand,
                                       DatagramSocket socket, int maxRetries) {
        return sendReceive(packetToSend, responseCommand, socket, maxRetries, true);
    }

    /**
     * Login sequence: the request uses transaction id 0, then sid, logged flag and current user
     * are set before configuration, zones, time events and UI layout are loaded. Returns true once
     * the login reply arrives, whatever the later steps report. The serial, user name and Base64
     * password hash are then saved, the hash under the user name followed by the serial, for
     * example "u1234" for user "u" and serial 1234.
     */
    private boolean loginSync(String username, byte[] password, Driver currentDriver) {
        isDuringLogin.set(true);
        lastLoginNackCode = -1;
        Communication.resetTransactionID();
        PacketOut packetOut = new PacketOut.PacketLogin(getAndIncreaseTransactionId(), username, password);
        PacketReceived.Login response = (PacketReceived.Login) sendReceive(packetOut, Command.SP_CMD_LOGIN);
        // isDuringLogin must be cleared here too, or every later login call would return without
        // doing anything.
        if (response == null) {
            isDuringLogin.set(false);
            return false;
        }
        currentDriver.setSid(response.getSIDFromLoginPacket());
        currentDriver.setIsLogged(true);
        currentDriver.setCurrentUser(username, context);

        updateConfiguration(username, true);
        readZonesFromSavedJSON();
        fetchTimeEventConfigs(currentDriver.getCurrentUser().getZones());

        boolean isUIReadFromFile = readSavedUIPreferences(false);
        // The admin layout is fetched when the user layout fails or the user is admin; the flag is
        // reset first so sorting happens only when the admin layout loads.
        if (!isUIReadFromFile || currentDriver.getCurrentUser().isAdmin()) {
            isUIReadFromFile = false;
            final String adminJsonFile = "ADMIN.ui";
            int fileLength = checkFileSize(adminJsonFile, ConfigurationType.OTHER);
            if (fileLength != -1 && downloadFile(adminJsonFile, fileLength, false, false)) {
                isUIReadFromFile = readSavedUIPreferences(true);
            }

        }
        if (isUIReadFromFile) {
            for (Zone zone : currentDriver.getCurrentUser().getZones()) {
                // Sorting uses Element's own ordering, which depends on the positions just copied
                // from the layout.
                Collections.sort(zone.getAllElements());
            }
        }
        int serialNumber = currentDriver.getSerialNumber();
        SharedPreferences sharedPreferences = this.preferences.preferences;
        sharedPreferences.edit().putInt("key_preferences__last_logged_in_driver_serial_int", serialNumber).apply();
        sharedPreferences.edit().putString("key_preferences_last_logged_in_username_string", username).apply();
        sharedPreferences.edit().putString(username + serialNumber,
                Base64.encodeToString(password, Base64.NO_WRAP)).apply();
        isDuringLogin.set(false);
        return true;
    }

    /**
     * Byte i holds bits 8i to 8i+7, least significant byte first; for example 0x0102 gives 0x02,
     * 0x01 and six zero bytes.
     */
    private static byte[] longToLittleEndianBytes(long value) {
        byte[] bytes = new byte[8];
        for (int i = 0; i < 8; i++) {
            bytes[i] = (byte) (value >>> (i * 8));
        }
        return bytes;
    }

    /**
     * Uses its own socket with a 300 ms receive timeout. It sends the same discovery probe, with
     * one transaction id, to every address first, then collects replies until 2500 ms have passed.
     * Non-discovery replies, CRC mismatches and ignored driver types are dropped, and
     * onScanFinished is called once in every case, even when the socket cannot be opened.
     */
    private void scanRemoteRangeBody(List addressesToProbe, RemoteRangeScanListener listener) {
        final int replyTimeoutMs = 300;
        final int overallScanDeadlineMs = 2500;

        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(replyTimeoutMs);
            byte[] probe = new PacketOut.PacketDiscovery(
                    getAndIncreaseTransactionId()).formPacket();

            Iterator iter = addressesToProbe.iterator();
            while (iter.hasNext()) {
                InetAddress target = (InetAddress) iter.next();
                try {
                    socket.send(new DatagramPacket(probe, probe.length, target, port));
                } catch (IOException e) {
                    Log.e(LOG_TAG, "scanRemoteRange: send failed for " + target, e);
                }
            }

            // The deadline counts from after the last send, and the final receive may end up to
            // 300 ms past it.
            long deadline = System.currentTimeMillis() + overallScanDeadlineMs;
            while (System.currentTimeMillis() < deadline) {
                try {
                    byte[] buf = new byte[564];
                    DatagramPacket reply = new DatagramPacket(buf, buf.length);
                    socket.receive(reply);
                    // A null parse result makes the next line throw, which the general Exception
                    // catch below logs as a parse failure.
                    PacketReceived packet = createProperReceivedPacket(buf);
                    if (packet.getCommand() != Command.SP_CMD_DISCOVERY) {
                        continue;
                    }
                    if (packet.getCRCFromPacket() != packet.calculateCrc()) {
                        continue;
                    }
                    PacketReceived.Discovery d = (PacketReceived.Discovery) packet;
                    d.setIpOfDriver(reply.getAddress());
                    Driver foundDriver = new Driver(d.getDriverLabel(), d.getIpOfDriver(), 0);
                    foundDriver.setMac(d.getMac());
                    foundDriver.setNetworkMask(d.getMask());
                    foundDriver.setGateway(d.getGateway());
                    foundDriver.setFirmwareVersion(d.getFirmware());
                    foundDriver.setSerialNumber(d.getSerialNumber());
                    foundDriver.setBootLoaderVersion(d.getBootloader());
                    foundDriver.setDriverType(d.getDeviceType());
                    if (!Driver.isIgnoredDriver(foundDriver.getDriverType())) {
                        listener.onDeviceFound(foundDriver);
                    }
                } catch (SocketTimeoutException e) {
                    // keep polling within the deadline
                } catch (IOException e) {
                    Log.e(LOG_TAG, "scanRemoteRange: receive error", e);
                    break;
                } catch (Exception e) {
                    Log.e(LOG_TAG, "scanRemoteRange: failed to parse a reply", e);
                }
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, "scanRemoteRange: socket setup failed", e);
        } finally {
            if (socket != null) {
                socket.close();
            }
            listener.onScanFinished();
        }
    }

    /**
     * Splits text into 1000-character chunks because a single log line is length-limited; 2500
     * characters give chunks 0–1000, 1000–2000 and 2000–2500, and exactly 2000 characters add one
     * empty chunk.
     */
    private void logLong(String text) {
        int maxLogSize = 1000;
        for (int i = 0; i <= text.length() / maxLogSize; i++) {
            int start = i * maxLogSize;
            int end = (i + 1) * maxLogSize;
            end = end > text.length() ? text.length() : end;
            Log.d("Json", text.substring(start, end));
        }
    }

    /**
     * Sends the movie's current master with the SET command.
     */
    public void sendMaster(final Movie movie) {
        ste.submit(new Runnable() {
            @Override
            public void run() {
                PacketOut packetOut = new PacketOut.PacketControlElement(CommandControl.CTRL_CMD_MOVIE_MASTER_SET, movie.getIndex(),
                        movie.getMaster(), getAndIncreaseTransactionId());
                PacketReceived response = sendReceive(packetOut, Command.SP_CMD_CONTROL);

            }
        });
    }

    /**
     * Sends the movie's current speed with the SET command.
     */
    public void sendSpeed(final Movie movie) {

        ste.submit(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "run: speed " + movie.getSpeed());
                PacketReceived response = sendReceive(new PacketOut.PacketControlElement(CommandControl.CTRL_CMD_MOVIE_SPEED_SET,
                                movie.getIndex(), movie.getSpeed(), getAndIncreaseTransactionId()),
                        Command.SP_CMD_CONTROL);

            }
        });
    }

    /**
     * Sends the event index with a value using the with-data control command.
     */
    public void sendTurnOnEvent(final int index, final int value) {
        ste.submit(new Runnable() {
            @Override
            public void run() {
                PacketOut packetOut = new PacketOut.PacketControlElement(CommandControl.CTRL_CMD_EVENT_WITH_DATA,
                        index, value, getAndIncreaseTransactionId());
                PacketReceived response = sendReceive(packetOut, Command.SP_CMD_CONTROL);

            }
        });
    }

    /**
     * Each try sends unless resend is set, then waits for one reply; a matching command with the
     * sent transaction id (any id for discovery) and correct CRC is accepted. Replies to one of
     * the two previous requests are waited out without resending and without using up a try. For
     * example, starting from 0, four timeouts of one four-try request with logErrorCode true raise
     * errorsCount to 4 and log out.
     */
    private PacketReceived sendReceive(PacketOut packetToSend, Command responseCommand,
                                       DatagramSocket socket, int maxRetries, boolean logErrorCode) {
        int sentTransactionId = packetToSend.getTransactionId();
        /* samo sprawdzenie czy index to indeks usera, nie czy uzytkownik nie zaraz bedzie logowany */
        boolean isGettingUserIndexBeforeLogging = responseCommand == Command.SP_CMD_GET_USER_INDEX;
        if (DriversSingleton.getCurrentDriver() != null && !DriversSingleton.getCurrentDriver().isLogged() && responseCommand == Command.SP_CMD_PING) {
            shutDownPreviousJobs();
            return null;
        }
        long timeStart = 0;
        long timeEnd = 0;
        boolean resend = false;
        int tries = 0;
        while (tries < maxRetries) {
            try {
                InetAddress address;
                if (packetToSend instanceof PacketOut.PacketDiscovery) {
                    // Discovery is always broadcast here, unlike sendOneReceiveMany, which can
                    // unicast to a remote driver.
                    address = InetAddress.getByName(System.getProperty("px272.address", "255.255.255.255"));
                } else {
                    address = DriversSingleton.getCurrentDriver().getIpAddress();
                }

                if (!resend) {
                    byte[] data = packetToSend.formPacket();
                    DatagramPacket packet = new DatagramPacket(data, data.length, address, port);
                    // the login packet carries the password hash
                    String sentData = packetToSend instanceof PacketOut.PacketLogin
                            ? "[hidden]" : Arrays.toString(packetToSend.getExtraData());
                    Log.d(LOG_TAG, "sp==> " + packetToSend.getTransactionId() + "(transactiondID)" + packetToSend.getCommand().name() + " packet length " + packetToSend.getPacketSize() + " data: " + sentData);
                    socket.send(packet);
                    timeStart = System.currentTimeMillis();

                } else {
                    timeStart = 0;
                }
                resend = false; // flaga zostala uzyta
                /* tworzenie paczki kazdorazowo - na wypadek gdyby nie doszedl ack, a poszla komenda nastepna lub inny ACK */
                byte[] data = new byte[1500];
                DatagramPacket packet = new DatagramPacket(data, data.length);
                socket.receive(packet);
                timeEnd = System.currentTimeMillis();
                PacketReceived received = createProperReceivedPacket(data);
                // the login reply carries the session id
                String receivedData = received.getCommand() == Command.SP_CMD_LOGIN
                        ? "[hidden]" : Arrays.toString(received.getExtraData());
                Log.d(LOG_TAG, "sp<== " + received.getTransactionId() + " time " + (timeEnd - timeStart) + " (transactionID)" + " transactionID " + received.getCommand().name() + " packet length " + received.getPacketSize() + " data: " + receivedData);

                boolean isCrcCorrect = false;

                int crcFromPacket = (int) received.getCRCFromPacket();
                int calculatedCrc = (int) received.calculateCrc();
                if (crcFromPacket != calculatedCrc) {
                    isCrcCorrect = false;
                } else {
                    isCrcCorrect = true;
                }
                Command receivedCommand = received.getCommand();
                // Discovery replies are exempt from the transaction-id check.
                if (receivedCommand == responseCommand && (receivedCommand == Command.SP_CMD_DISCOVERY || sentTransactionId == received.getTransactionId())) {
                    // A CRC mismatch on an otherwise matching reply uses up a try and resends.
                    if (!isCrcCorrect) {
                        Log.e(LOG_TAG, "CRC doesn't match, received:" + crcFromPacket + " calculated: " + calculatedCrc);
                        tries++;
                        continue;
                    }
                    // dla komendy discovery musimy zapisac IP wyszukanego api_driver
                    if (responseCommand == Command.SP_CMD_DISCOVERY) {
                        ((PacketReceived.Discovery) received).setIpOfDriver(packet.getAddress());
                    }
                    // Each accepted reply takes one from errorsCount, never below 0.
                    if (errorsCount > 0) {
                        errorsCount--;
                    }
                    return received;
                } else if (receivedCommand == Command.SP_CMD_NACK && responseCommand == Command.SP_CMD_LOGIN && sentTransactionId == received.getTransactionId()) {
                    lastLoginNackCode = ((PacketReceived.Nack) received).getNackError();
                    return null;
                } else {

                    // jezeli to nie timeout, tylko nack na jakis blad, to komunikuj
                    if (logErrorCode && receivedCommand == Command.SP_CMD_NACK && tries == 0) {
                        int errorCode = ((PacketReceived.Nack) received).getNackError();

                        Intent intent = new Intent(ACTION_ERROR);
                        intent.putExtra(EXTRA_ERROR_CODE, errorCode);
                        context.sendBroadcast(intent);
                    }
                    // a reply to one of the two previous requests: wait again without resending
                    if ((packetToSend.getTransactionId() - received.getTransactionId()) > 0 && (packetToSend.getTransactionId() - received.getTransactionId()) < 3) {
                        resend = true;

                    } else {
                        tries++;
                        // Reaching the limit here returns directly, so the tries++ at the bottom
                        // is skipped and each mismatch counts once.
                        if (tries == maxRetries) {
                            if (logErrorCode) {
                                errorOccurred();
                            }
                            return null;
                        }
                    }
                    Log.e(LOG_TAG, "Command different than expected. Received: " + receivedCommand.name() + " expected: " + responseCommand.name());
                    Log.e(LOG_TAG, "Received tId:" + received.getTransactionId() + " sent id" + sentTransactionId);
                    continue;
                }
            } catch (
                    UnknownHostException e) {
                // A bad address always counts as an error, even when logErrorCode is false.
                Log.e(LOG_TAG, "Error: failed during creation of InetAddress", e);
                errorOccurred();
            } catch (
                    NullPointerException e) {
                // Without a current driver the address lookup throws; this is only logged, not
                // counted.
                Log.e(LOG_TAG, "Error: network method call, when currentDriver is null", e);
            } catch (
                    IOException e) {
                Log.e(LOG_TAG, "Error: something wrong with socket %s", e);
                // A timeout is a SocketTimeoutException, which is an IOException, so for the
                // user-index request the first timeout ends the request without counting an error.
                if (isGettingUserIndexBeforeLogging) {
                    return null;
                }
                if (logErrorCode) {
                    errorOccurred();
                }

            }
            tries++; // zwiekszamy ilosc prob wyslania/odebrania wiadomosci
        }
        return null;
    }

    /**
     * Sends the program's current master with the SET command.
     */
    public void sendMaster(final Program program) {
        ste.submit(new Runnable() {
            @Override
            public void run() {
                PacketOut packetOut = new PacketOut.PacketControlElement(CommandControl.CTRL_CMD_PROGRAM_MASTER_SET, program.getIndex(),
                        program.getMaster(), getAndIncreaseTransactionId());
                PacketReceived response = sendReceive(packetOut, Command.SP_CMD_CONTROL);

            }
        });
    }

    /**
     * Sends the zone's current master under the zone's controller index.
     */
    public void sendMaster(final Zone zone) {
        ste.submit(new Runnable() {
            @Override
            public void run() {
                PacketOut packetOut = new PacketOut.PacketControlElement(CommandControl.CTRL_CMD_ZONE_MASTER_SET, zone.getIndex(),
                        zone.getMaster(), getAndIncreaseTransactionId());
                PacketReceived response = sendReceive(packetOut, Command.SP_CMD_CONTROL);

            }
        });
    }

    /**
     * Hashes the password with Utils.getMD5 and delegates to the byte-array overload.
     */
    public Single<Boolean> loginSingle(final String username, final String password,
                                     final Driver driver) {
        return loginSingle(username, Utils.getMD5(password), driver);
    }

    /**
     * Runs loginSync on the io scheduler for the given driver; unlike login it neither checks
     * isDuringLogin first nor sends the wait or ACTION_LOGIN broadcasts.
     */
    public Single<Boolean> loginSingle(final String username, final byte[] md5Pass, final Driver driver) {
        Callable<Boolean> loginJob = () -> loginSync(username, md5Pass, driver);
        return Single.fromCallable(loginJob).subscribeOn(Schedulers.io());
    }

    /**
     * For example flags 67 and field 1 give 67 & 2 = 2, so the field is checked.
     */
    private static boolean isChecked(int flags, int field) {
        return (flags & (1 << field)) != 0;
    }

    /**
     * Static bridge that lets code outside this class run the private fetch body on a given
     * instance.
     */
    public static void runFetchSerialForRemoteDriver(Communication communication) {
        communication.fetchSerialForRemoteDriverBody();
    }

    /**
     * Static bridge that lets code outside this class run the private scan body on a given
     * instance.
     */
    public static void runScanRemoteRange(Communication communication, List addressesToProbe,
                                           RemoteRangeScanListener listener) {
        communication.scanRemoteRangeBody(addressesToProbe, listener);
    }

    /**
     * Called on the scanning thread: onDeviceFound once per accepted reply, so one controller
     * answering twice is reported twice, and onScanFinished exactly once at the end.
     */
    public interface RemoteRangeScanListener {
        void onDeviceFound(Driver driver);
        void onScanFinished();
    }

    /**
     * Callback used by forEachZone, receiving the zone's list position and the zone.
     */
    public interface ZoneAction {
        void run(int zonePosition, Zone zone);
    }

    /**
     * The ordinals of these constants are the "type" values in saved configuration JSON, so adding
     * constants anywhere but the end or reordering them changes how stored devices are read.
     */
    public enum PxDesignerDevicesTypes {
        Light, Water, LightWater, LightWaterSwitch, WaterSwitch, Switch, Multimedia, MovingHead, NotDefined
    }

}
