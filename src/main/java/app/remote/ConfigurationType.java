/*
 * Lists three configuration kinds: CONFIGURATION, CONFIGURATION_GZIP and OTHER.
 */
package app.remote;

public enum ConfigurationType {
    CONFIGURATION,
    CONFIGURATION_GZIP,
    OTHER
}
