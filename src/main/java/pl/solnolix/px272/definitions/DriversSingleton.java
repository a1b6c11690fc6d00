/*
 * Keeps app-wide driver state: a lazily built single instance that owns a TreeMap of found drivers
 * keyed by serial number, plus static fields for the shared Communication, the current driver, the
 * phone's IP and a log list. The static accessors work without getInstance, but logList is only
 * created by getInstance. getCommunication reuses the shared Communication until it reports that
 * it should be recreated, and then keeps its port.
 */
package pl.solnolix.px272.definitions;

import android.content.Context;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.TreeMap;

import pl.solnolix.px272.network.Communication;

public class DriversSingleton {

    public static final boolean SHOULD_LOG = true;
    /**
     * Shared by every caller, and either getCommunication overload may replace it.
     */
    private static Communication communication;
    private static Driver currentDriver;
    private static DriversSingleton driversSingleton = null;
    private static ArrayList<String> logList;
    private static String smartPhoneIp;

    private boolean isEditMode = false;
    private String receivedLabel = "";
    /**
     * Keyed by serial number, so getDrivers and getDriversLabels list drivers in ascending serial
     * order.
     */
    private TreeMap<Integer, Driver> allFoundDrivers;

    private DriversSingleton() {
        allFoundDrivers = new TreeMap<>();
    }

    /**
     * Example: an existing Communication on port 5000 that needs recreating is replaced by a new
     * one on port 5000. With none yet, the port-less constructor is used, and otherwise the same
     * object is returned.
     */
    public static Communication getCommunication(Context parentContext) {
        int port;

        if (communication == null) {
            port = -1;
        } else {
            port = communication.getPort();
        }

        if (communication == null
                || communication.shouldRecreateCommunication()) { // recreating communication when required
            communication = null;

            if (port != -1) {
                communication = new Communication(parentContext, port);
            } else {
                communication = new Communication(parentContext);
            }
        }

        return communication;
    }

    public static Driver getCurrentDriver() {
        return currentDriver;
    }

    /**
     * Always replaces the shared Communication, even one that does not need recreating.
     */
    public static Communication getCommunication(Context parentContext, int portToSet) {
        communication = new Communication(parentContext, portToSet);
        return communication;
    }

    public static DriversSingleton getInstance() {
        if (driversSingleton == null) { // Create only once!
            driversSingleton = new DriversSingleton();
            logList = new ArrayList<>();
        }

        return driversSingleton;
    }

    public static String getSmartPhoneIp() {
        return smartPhoneIp;
    }

    public static void setSmartPhoneIp(String ip) {
        smartPhoneIp = ip;
    }

    /**
     * The first driver with a given serial is kept, and later ones with the same serial are
     * dropped rather than replacing it.
     */
    public void addDriver(Driver driver) {
        if (!allFoundDrivers.containsKey(driver.getSerialNumber())) {
            allFoundDrivers.put(driver.getSerialNumber(), driver);
        }
    }

    public void clearDriversList() {
        allFoundDrivers.clear();
    }

    public int getDevicesCount() {
        return allFoundDrivers.size();
    }

    public Driver getDriver(int serialNumber) {
        if (allFoundDrivers.containsKey(serialNumber)) {
            return allFoundDrivers.get(serialNumber);
        }
        return null;
    }

    /**
     * Returns a new list on each call, so changing the list leaves the map as it is, though the
     * Driver objects themselves are shared.
     */
    public ArrayList<Driver> getDrivers() {
        return new ArrayList<>(allFoundDrivers.values());
    }

    public ArrayList<String> getDriversLabels() {
        int devicesCount = getDevicesCount();
        ArrayList<String> labelsList = new ArrayList<>(devicesCount);
        ArrayList<Driver> driversList = getDrivers();

        for (int i = 0; i < devicesCount; i++) {
            labelsList.add(driversList.get(i).getLabel());
        }

        return labelsList;
    }

    public ArrayList<String> getLogList() {
        return logList;
    }

    /**
     * Builds a fresh Driver on each call, with serial 0 and flagged offline, and does not add it
     * to the map. Returns null if parsing the address throws.
     */
    public Driver getOfflineDriver() {
        Driver offlineDriver;
        try {
            offlineDriver = new Driver("", InetAddress.getByName("192.168.1.1"), "",
                    InetAddress.getByName("192.168.1.1"), "PX340+ - offline", true,
                    0, "2.0", "2.0");
            offlineDriver.setOfflineDriver(true);
            return offlineDriver;
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        return null;
    }

    public String getReceivedLabel() {
        return receivedLabel;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * Writes the static field even though this is an instance method, and returns the driver
     * passed in.
     */
    public Driver setCurrentDriver(Driver driver) {
        currentDriver = driver;

        return currentDriver;
    }

    public void setIsEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    public void setReceivedLabel(String receivedLabel) {
        this.receivedLabel = receivedLabel;
    }
}
