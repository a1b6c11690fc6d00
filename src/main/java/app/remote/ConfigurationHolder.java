/*
 * Wraps a ConfigurationActivity reference in a final field so it can be passed around as one
 * object.
 */
package app.remote;

import pl.solnolix.px272.ConfigurationActivity;

public final class ConfigurationHolder {
    public final ConfigurationActivity activity;

    public ConfigurationHolder(ConfigurationActivity activity) {
        this.activity = activity;
    }
}
