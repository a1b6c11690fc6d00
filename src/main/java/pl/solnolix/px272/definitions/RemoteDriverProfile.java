package pl.solnolix.px272.definitions;

/**
 * A driver outside the local network, reached by host and port. Saved as JSON by
 * RemoteProfileStore; the driver's own details are filled in once it has answered.
 */
public class RemoteDriverProfile {
    public String id;
    public String label;
    public String host;
    public String port;
    public String username;
    /** A label the user gave; null keeps the label fetched from the driver. */
    public String customLabel;
    public boolean hasConnected;
    public int serialNumber;
    public String mac;
    public String networkMask;
    public String resolvedIp;

    public RemoteDriverProfile(String id, String label, String host, String port, String username) {
        this.id = id;
        this.label = label;
        this.host = host;
        this.port = port;
        this.username = username;
    }
}
