/*
 * Three file kinds: a configuration, a gzip-compressed configuration, or anything else.
 */
package pl.solnolix.px272;

public enum FileType{
    CONFIGURATION, CONFIGURATION_GZIP, OTHER;
}
