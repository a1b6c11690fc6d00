/*
 * Bundles a driver serial, a user name, an MD5 hash string and a zone list, all marked @Expose for
 * Gson. The no-argument constructor leaves them null or zero, and the other sets all four.
 */
package pl.solnolix.px272.definitions;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;

public class JSONElementUi {
    @Expose
    private int driverSerial;
    @Expose
    private String md5FileHashString;
    @Expose
    private String userName;
    @Expose
    private ArrayList<Zone> zones;

    public JSONElementUi() {
    }

    public JSONElementUi(int driverSerialToSet, String userNameToSet, String md5FileHashStringToSet,
            ArrayList<Zone> zonesToSet) {
        this.md5FileHashString = md5FileHashStringToSet;
        this.userName = userNameToSet;
        this.driverSerial = driverSerialToSet;
        this.zones = zonesToSet;
    }

    public int getDriverSerial() {
        return driverSerial;
    }

    public String getMd5FileHashString() {
        return md5FileHashString;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Returns the stored list itself, so changes to it are seen by this object.
     */
    public ArrayList<Zone> getZones() {
        return zones;
    }
}
