/*
 * Reads and writes login data in a private SharedPreferences file whose name comes from the
 * preferences_autologin string resource. It holds an auto-login flag with a username and driver
 * serial, and the last logged-in username and serial. Passwords are stored as Base64 text of raw
 * bytes under keys built from username and serial. It also keeps the text last typed into the
 * username and password fields, per driver serial or for remote login. Every setter writes with
 * apply().
 */
package pl.solnolix.px272;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import pl.solnolix.px272.network.Utils;

public class LoginPreferences {
    private final String KEY_AUTO_LOGIN = "pxm.preferences.autologin";
    private final String KEY_AUTO_LOGIN_USERNAME = "key_preferences_username_string";
    private final String KEY_LAST_LOGGED_IN_USERNAME = "key_preferences_last_logged_in_username_string";
    private final String KEY_AUTO_LOGIN_DRIVER_SERIAL = "key_prefs_driver_serial_int";
    private final String KEY_LAST_LOGGED_IN_DRIVER_SERIAL = "key_preferences__last_logged_in_driver_serial_int";
    private final String KEY_EDIT_TEXT_USERNAME = "KEY_EDIT_TEXT_USERNAME";
    private final String KEY_EDIT_TEXT_REMOTE_USERNAME = "KEY_EDIT_TEXT_REMOTE_USERNAME";
    private final String KEY_EDIT_TEXT_PASSWORD = "KEY_EDIT_TEXT_PASSWORD";
    private final String KEY_EDIT_TEXT_REMOTE_PASSWORD = "KEY_EDIT_TEXT_REMOTE_PASSWORD";
    private SharedPreferences preferences;

    /**
     * Private, so each instance is built through the Context constructor and uses the same
     * preferences file.
     */
    private LoginPreferences(SharedPreferences preferences){
        this.preferences = preferences;
    }

    public LoginPreferences(Context context) {
        this(context.getSharedPreferences(context.getString(R.string.preferences_autologin), Context.MODE_PRIVATE));
    }

    public boolean isAutoLogin(){
        // Missing values fall back to false here, to null for strings and to -1 for driver
        // serials.
        return preferences.getBoolean(KEY_AUTO_LOGIN, false);
    }
    public String getAutoLoginUserName() {
        return preferences.getString(KEY_AUTO_LOGIN_USERNAME, null);
    }

    public int getAutoLoginUserDriverSerial(){
        return preferences.getInt(KEY_AUTO_LOGIN_DRIVER_SERIAL, -1);
    }

    public byte[] getSavedPassword(String key){
        String password = preferences.getString(key, null);
        // Decodes with NO_WRAP, the same flag setSavedPassword encodes with, to get back the
        // stored bytes.
        return Base64.decode(password, Base64.NO_WRAP);
    }

    public byte[] getSavedPassword(String username, int driverSerial){
        return Base64.decode(preferences.getString(getPasswordKey(username, driverSerial), null), Base64.NO_WRAP);
    }

    public void setSavedPassword(String key, String password){
        // Stores the bytes returned by Utils.getMD5 for the given text, not the text itself.
        setSavedPassword(key, Utils.getMD5(password));
    }

    public void setSavedPassword(String key, byte[] password){
        String res = Base64.encodeToString(password, Base64.NO_WRAP);
        // apply() updates the in-memory values at once and writes them to disk in the background.
        preferences.edit().putString(key, res).apply();
    }

    public String getLastLoggedInUserName(){
        return preferences.getString(KEY_LAST_LOGGED_IN_USERNAME, null);
    }

    public int getLastLoggedInDriverSerial(){
        return preferences.getInt(KEY_LAST_LOGGED_IN_DRIVER_SERIAL,-1);
    }

    public void setLastLoggedInDriverSerial(int serial){
        preferences.edit().putInt(KEY_LAST_LOGGED_IN_DRIVER_SERIAL, serial).apply();
    }

    public void setLastLoggedInUsername(String username){
        preferences.edit().putString(KEY_LAST_LOGGED_IN_USERNAME, username).apply();
    }

    /**
     * Saves the serial, the username and the password under the key from getPasswordKey, each as a
     * separate apply() edit.
     */
    public void setLastLoggedInUser(int driverSerial, String username, byte[] password){
        setLastLoggedInDriverSerial(driverSerial);
        setLastLoggedInUsername(username);
        setSavedPassword(getPasswordKey(username, driverSerial), password);
    }

    public void saveUsernamePassword(int driverSerialNumber, String username, String password){
        // The serial is appended to the key name, so serial 42 gives KEY_EDIT_TEXT_USERNAME42 and
        // each driver keeps its own typed values. The strings are stored as given.
        preferences.edit()
                .putString(KEY_EDIT_TEXT_USERNAME + driverSerialNumber, username)
                .putString(KEY_EDIT_TEXT_PASSWORD + driverSerialNumber, password).apply();
    }

    public void saveRemoteUsernamePassword(String username, String password){
        preferences.edit().
                putString(KEY_EDIT_TEXT_REMOTE_USERNAME, username).
                putString(KEY_EDIT_TEXT_REMOTE_PASSWORD, password).apply();
    }

    public String getEditTextUsername(int driverSerial){
        return preferences.getString(KEY_EDIT_TEXT_USERNAME + driverSerial, null);
    }

    public String getEditTextPassword(int driverSerial){
        return preferences.getString(KEY_EDIT_TEXT_PASSWORD + driverSerial, null);
    }

    public String getRemoteEditTextUsername(){
        return preferences.getString(KEY_EDIT_TEXT_REMOTE_USERNAME,null);
    }

    public String getRemoteEditTextPassword(){
        return preferences.getString(KEY_EDIT_TEXT_REMOTE_PASSWORD,null);
    }

    /**
     * Plain concatenation: user "admin" with serial 1234 gives the key "admin1234".
     */
    private String getPasswordKey(String username, int driverSerial){
        return username + driverSerial;
    }
}
