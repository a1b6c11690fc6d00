/*
 * Represents one named user and the files kept for that user in the app's private files directory.
 * The constructor derives "<name>.txt" for configuration JSON and "<name>.ui" for UI JSON, and the
 * read and write methods resolve those names against getFilesDir(). The object also carries state
 * that other code sets through setters: the zones, the scene being edited, the edit permission and
 * the configuration MD5. It also holds a clipboard of channel values, keyed by channel class name,
 * which addCopiedChannels fills and getCopiedValueOfChannel reads.
 */
package pl.solnolix.px272.definitions;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.solnolix.px272.definitions.devices.channels.Channel;
import pl.solnolix.px272.network.Utils;

import com.google.gson.annotations.SerializedName;

public class User {
    /**
     * Gson reads and writes this field under the JSON key "label".
     */
    @SerializedName("label")
    private final String userName;
    private final String  configFileName;
    private final String  uiFileName;
    /**
     * Gson maps this field to the JSON key "editableScenes"; objects built by the constructor
     * start with true.
     */
    @SerializedName("editableScenes")
    private       boolean hasPermissionToEdit = true;
    /**
     * Marked transient, so Gson skips it; it names the same file that
     * getConfigurationJSONFileStream writes, because openFileOutput also uses getFilesDir().
     */
    private transient File file          = null;
    private       Scene   currentEditableScene    = null;
    private Context                appContext;
    /**
     * Holds 16 bytes, the length of an MD5 digest, until setFileMD5 replaces the array reference.
     */
    private       byte[]           fileMD5             = new byte[16];
    private       ArrayList<Zone>  zones;
    private       HashMap<String, Integer> copiedChannels;


    public User(final String userName, final Context context) {
        this.userName = userName;
        this.configFileName = userName + ".txt";
        this.file = new File(context.getFilesDir(), this.configFileName);
        this.appContext = context;
        this.uiFileName = userName + ".ui";

        copiedChannels = new HashMap<>();
    }

    /**
     * Clears the previous copy first, then keeps only the first channel of each class: for two
     * ChannelColor entries with values 10 and 200, the stored value is 10.
     */
    public void addCopiedChannels(final List<Channel> copyChannels) {
        copiedChannels.clear();
        for(final Channel channel : copyChannels) {
            if (!copiedChannels.containsKey(channel.getClass().getSimpleName())) {
                copiedChannels.put(channel.getClass().getSimpleName(), channel.getValue());
            }
        }
    }

    /**
     * Reads "ADMIN.ui" whatever this user's name is.
     */
    public String getADMINJsonUIFromFile() throws IOException{
        return Utils.getStringFromFile(new File(appContext.getFilesDir(), "ADMIN.ui"));
    }

    public String getConfigFileName() {
        return this.configFileName;
    }

    /**
     * MODE_PRIVATE replaces the file's contents; the caller must close the returned stream.
     */
    public FileOutputStream getConfigurationJSONFileStream() throws FileNotFoundException {
        return appContext.openFileOutput(this.configFileName, Context.MODE_PRIVATE);
    }

    public Integer getCopiedValueOfChannel(final String channelName) {
        if (copiedChannels.containsKey(channelName)) {
            return copiedChannels.get(channelName);
        }
        return null;
    }

    public Scene getCurrentEditableScene() {
        return this.currentEditableScene;
    }

    public File getFile() {
        return this.file;
    }

    public byte[] getFileMD5() {
        return this.fileMD5;
    }

    /**
     * NO_WRAP keeps the result on one line; 16 bytes encode to 24 characters.
     */
    public String getFileMD5String() {
        return Base64.encodeToString(this.fileMD5, Base64.NO_WRAP);
    }

    public String getJsonConfigurationFromFile() throws IOException {
        return Utils.getStringFromFile(this.file);
    }

    public String getJsonUIFromFile() throws IOException {
        return Utils.getStringFromFile(new File(appContext.getFilesDir(), this.uiFileName));
    }

    public String getUiFileName() {
        return this.uiFileName;
    }

    public String getUserName() {
        return this.userName;
    }

    public ArrayList<Zone> getZones() {
        return zones;
    }

    public boolean hasCopiedChannels() {
        return !copiedChannels.isEmpty();
    }

    public boolean hasPermissionToEdit() {
        return this.hasPermissionToEdit;
    }

    /**
     * The comparison is case-sensitive, so a user named "admin" is not treated as admin.
     */
    public boolean isAdmin() {
        return userName.equals("ADMIN");
    }

    /**
     * Returns the written file, or logs and returns null when opening or writing throws;
     * getBytes() uses the platform default charset.
     */
    public File putUIJsonToFile(String stringValue) {
        try (FileOutputStream fos = appContext.openFileOutput(uiFileName, Context.MODE_PRIVATE)) {
            fos.write(stringValue.getBytes());
            return new File(appContext.getFilesDir(), uiFileName);
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
        return null;
    }

    public void setCurrentEditableScene(final Scene scene) {
        this.currentEditableScene = scene;
    }

    public void setFileMD5(byte[] md5) {
        this.fileMD5 = md5;
    }

    public void setHasPermissionToEdit(final boolean hasPermissionToEdit) {
        this.hasPermissionToEdit = hasPermissionToEdit;
    }

    public void setZones(final ArrayList<Zone> zones) {
        this.zones = zones;
    }
}
