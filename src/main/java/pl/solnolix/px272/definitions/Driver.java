/*
 * Holds one device's state: current and static network settings, MAC, packed serial number,
 * session id, bootloader and firmware versions, mode, busy, logged, offline and remote flags,
 * remote-login details and the current User. Every constructor first resets fields to fixed
 * defaults (null addresses, empty strings, "0.0" versions, PX340 type, false flags) and then
 * applies its arguments, so fields outside a constructor's parameters keep those defaults. Apart
 * from the setters, nothing changes state. getSerialString and getNumberOfChannels derive values
 * from serialNumber and driverType, and the string getters format the stored InetAddress values.
 */
package pl.solnolix.px272.definitions;

import android.content.Context;

import java.net.InetAddress;
import java.net.UnknownHostException;

import pl.solnolix.px272.network.DeviceType;

public class Driver {
    /**
     * May be null, as after the no-argument constructor, and getStringIpAddress returns an empty
     * string in that case.
     */
    private InetAddress ipAddress;
    /**
     * The static address, mask and gateway are held apart from the current ones and no constructor
     * fills them, so they stay null or empty until their setters run.
     */
    private InetAddress staticIp;
    private String description;
    private String networkMask, staticMask;
    private InetAddress gateway, staticGateway;
    private String label;
    private boolean isInStaticMode, isInDeviceMode;
    private String bootLoaderVersion;
    private String firmwareVersion;
    private boolean isBusy;
    private boolean isLogged;
    private DeviceType driverType;
    private boolean isOfflineDriver, isRemoteLoginDriver;
    /**
     * Null until setCurrentUser is called, since no constructor sets it.
     */
    private User currentUser;

    private String mac;

    /**
     * Packed value decoded by getSerialString and used by DriversSingleton as the map key for this
     * driver.
     */
    private int serialNumber;
    /**
     * No constructor touches it, so it keeps the int default 0 until setSid.
     */
    private int sid;

    /**
     * These remote-login strings stay null until set, unlike most other strings here, which
     * default to empty.
     */
    private String remoteUsername, remoteFetchedLabel, remoteHostLabel, remoteResolvedIp,
        remoteProfileId, remotePort;

    /**
     * Arguments override the defaults set above, while staticIp, staticMask, staticGateway,
     * description, sid and the remote fields keep them.
     */
    public Driver(String mac, InetAddress ipAddress, String networkMask,
                  InetAddress gateway, String label, boolean isInStaticMode,
                  int serialNumber, String bootloaderVersion, String firmwareVersion) {
        super();

        this.isInDeviceMode = false;

        this.ipAddress = null;
        this.staticIp = null;
        this.description = "";
        this.networkMask = "";
        this.staticMask = "";
        this.gateway = null;
        this.staticGateway = null;
        this.label = "";
        this.isInStaticMode = false;
        this.bootLoaderVersion = "0.0";
        this.firmwareVersion = "0.0";
        this.isBusy = false;
        this.isLogged = false;

        this.driverType = DeviceType.PX340;

        this.isOfflineDriver = false;
        this.isRemoteLoginDriver = false;

        this.mac = mac;
        this.ipAddress = ipAddress;
        this.networkMask = networkMask;
        this.gateway = gateway;
        this.label = label;
        this.isInStaticMode = isInStaticMode;
        this.serialNumber = serialNumber;
        this.bootLoaderVersion = bootloaderVersion;
        this.firmwareVersion = firmwareVersion;
    }

    /**
     * Besides the label, address and serial, it stores the literal strings "mac" and "mask" and a
     * gateway of 192.168.1.1.
     */
    public Driver(String labelToSet, InetAddress ipToSet, int serialNumberToSet) {
        super();

        this.isInDeviceMode = false;

        this.ipAddress = null;
        this.staticIp = null;
        this.description = "";
        this.networkMask = "";
        this.staticMask = "";
        this.gateway = null;
        this.staticGateway = null;
        this.label = "";
        this.isInStaticMode = false;
        this.bootLoaderVersion = "0.0";
        this.firmwareVersion = "0.0";
        this.isBusy = false;
        this.isLogged = false;

        this.driverType = DeviceType.PX340;

        this.isOfflineDriver = false;
        this.isRemoteLoginDriver = false;

        this.label = labelToSet;
        this.serialNumber = serialNumberToSet;
        this.mac = "mac";
        this.ipAddress = ipToSet;
        this.networkMask = "mask";
        // getByName on a literal IPv4 address only parses it and does no name lookup; if it
        // throws, the trace is printed and gateway stays null.
        try {
            this.gateway = InetAddress.getByName("192.168.1.1");
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        this.isInStaticMode = false;
        this.bootLoaderVersion = "0.0";
        this.firmwareVersion = "0.0";

    }

    /**
     * Leaves mac null and serialNumber and sid at 0.
     */
    public Driver() {
        super();
        this.isInDeviceMode = false;

        this.ipAddress = null;
        this.staticIp = null;
        this.description = "";
        this.networkMask = "";
        this.staticMask = "";
        this.gateway = null;
        this.staticGateway = null;
        this.label = "";
        this.isInStaticMode = false;
        this.bootLoaderVersion = "0.0";
        this.firmwareVersion = "0.0";
        this.isBusy = false;
        this.isLogged = false;
        this.driverType = DeviceType.PX340;
        this.isOfflineDriver = false;
        this.isRemoteLoginDriver = false;
    }

    /**
     * Returns true only for PX710_SLAVE, DEVICE_TYPE_PX703 and DEVICE_TYPE_PX710_SLAVE_PLUS, and
     * false for every other type and for null.
     */
    public static boolean isIgnoredDriver(DeviceType driverTypeToSet) {
        if (driverTypeToSet == DeviceType.PX710_SLAVE
                || driverTypeToSet == DeviceType.DEVICE_TYPE_PX703
                || driverTypeToSet == DeviceType.DEVICE_TYPE_PX710_SLAVE_PLUS) {
            return true;
        }

        return false;
    }

    public String getBootLoaderVersion() {
        return bootLoaderVersion;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public String getDescription() {
        return description;
    }

    public DeviceType getDriverType() {
        return driverType;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public InetAddress getGateway() {
        return gateway;
    }

    public InetAddress getIpAddress() {
        return ipAddress;
    }

    public String getLabel() {
        return label;
    }

    public String getMac() {
        return mac;
    }

    public String getNetworkMask() {
        return networkMask;
    }

    /**
     * Gives 128 for PX345 and DEVICE_TYPE_PX345_PLUS and 1024 for every other type, including the
     * PX340 default.
     */
    public int getNumberOfChannels() {
        switch (this.getDriverType()) {
            case PX345:
            case DEVICE_TYPE_PX345_PLUS:
                return 128;
            default:
                break;
        }

        return 1024;
    }

    public String getRemoteFetchedLabel() {
        return remoteFetchedLabel;
    }

    public String getRemoteHostLabel() {
        return remoteHostLabel;
    }

    public String getRemotePort() {
        return remotePort;
    }

    public String getRemoteProfileId() {
        return remoteProfileId;
    }

    public String getRemoteResolvedIp() {
        return remoteResolvedIp;
    }

    public String getRemoteUsername() {
        return remoteUsername;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    /**
     * Bits 19 to 23 give a 5-bit value printed plus 11, bits 13 to 18 a 6-bit id and bits 0 to 12
     * a 13-bit number, and higher bits are dropped. Example: 1613866 is 3<<19 | 5<<13 | 42, so
     * month 3, year 14, id 5, ncExp 42, giving "14050042". The parts top out at 42, 63 and 8191,
     * so the zero-padded result always has 8 digits.
     */
    public String getSerialString() {
        int serialInt = this.serialNumber;
        int month = (serialInt & 0xF80000) >> 19;
        int year = (month + 11);
        int id = (serialInt & 0x07E000) >> 13;
        int ncExp = (serialInt & 0x001FFF);

        String returnedRepresentation = String.format("%02d", year)
                + String.format("%02d", id) + String.format("%04d", ncExp);

        return returnedRepresentation;
    }

    public int getSid() {
        return sid;
    }

    public InetAddress getStaticGateway() {
        return staticGateway;
    }

    public InetAddress getStaticIp() {
        return staticIp;
    }

    public String getStaticMask() {
        return staticMask;
    }

    public String getStringAddress(InetAddress ipAddr) {
        return ipAddr.toString().substring(1);

    }

    /**
     * Uses getHostAddress, so gateway must be non-null here, which it is not after the no-argument
     * constructor.
     */
    public String getStringGateway() {
        return gateway.getHostAddress();
    }

    /**
     * Same "/" trimming as getStringAddress, with a null address mapped to an empty string.
     */
    public String getStringIpAddress() {
        if(this.ipAddress == null) {
            return "";
        }

        return ipAddress.toString().substring(1);
    }

    public boolean isBusy() {
        return isBusy;
    }

    public boolean isInDeviceMode() {
        return isInDeviceMode;
    }

    public boolean isInStaticMode() {
        return isInStaticMode;
    }

    public boolean isLogged() {
        return isLogged;
    }

    public boolean isOffline() {
        return this.isOfflineDriver;
    }

    public boolean isRemoteLoginDriver() {
        return this.isRemoteLoginDriver;
    }

    public void setBootLoaderVersion(String bootLoaderVersion) {
        this.bootLoaderVersion = bootLoaderVersion;
    }

    /**
     * Builds a new User from the name and context on each call, replacing any earlier one.
     */
    public void setCurrentUser(String currentUsername, Context contextToSet) {
        this.currentUser = new User(currentUsername, contextToSet);
    }

    /**
     * Only description changes, despite the parameter name; driverType is set through
     * setDriverType.
     */
    public void setDescription(String driverType) {
        this.description = driverType;
    }

    public void setDriverType(DeviceType driverType) {
        this.driverType = driverType;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setGateway(InetAddress ipAddr) {
        this.gateway = ipAddr;
    }

    public void setIpAddress(InetAddress ipAddr) {
        this.ipAddress = ipAddr;
    }

    public void setIsBusy(boolean isBusy) {
        this.isBusy = isBusy;
    }

    public void setIsInDeviceMode(boolean isInDeviceMode) {
        this.isInDeviceMode = isInDeviceMode;
    }

    /**
     * The only setter for isInStaticMode.
     */
    public void setIsInStaticMod(boolean isInStaticMode) {
        this.isInStaticMode = isInStaticMode;
    }

    public void setIsLogged(boolean isLogged) {
        this.isLogged = isLogged;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setNetworkMask(String mask) {
        this.networkMask = mask;
    }

    /**
     * DriversSingleton.getOfflineDriver sets this on the driver it builds.
     */
    public void setOfflineDriver(boolean isOfflineDriver) {
        this.isOfflineDriver = isOfflineDriver;
    }

    public void setRemoteFetchedLabel(String remoteFetchedLabel) {
        this.remoteFetchedLabel = remoteFetchedLabel;
    }

    public void setRemoteHostLabel(String remoteHostLabel) {
        this.remoteHostLabel = remoteHostLabel;
    }

    public void setRemoteLoginDriver(boolean isRemoteLoginDriver) {
        this.isRemoteLoginDriver = isRemoteLoginDriver;
    }

    public void setRemotePort(String remotePort) {
        this.remotePort = remotePort;
    }

    public void setRemoteProfileId(String remoteProfileId) {
        this.remoteProfileId = remoteProfileId;
    }

    public void setRemoteResolvedIp(String remoteResolvedIp) {
        this.remoteResolvedIp = remoteResolvedIp;
    }

    public void setRemoteUsername(String remoteUsername) {
        this.remoteUsername = remoteUsername;
    }

    /**
     * DriversSingleton keys its map by the serial at the time addDriver runs, so a later change
     * leaves the entry under the old key and getDriver with the new serial will not find it.
     */
    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setStaticGateway(InetAddress staticGateway) {
        this.staticGateway = staticGateway;
    }

    public void setStaticIp(InetAddress staticIp) {
        this.staticIp = staticIp;
    }

    public void setStaticMask(String staticMask) {
        this.staticMask = staticMask;
    }
}
