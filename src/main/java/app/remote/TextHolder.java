/*
 * Holds one mutable String, null until set, that code can write and read.
 */
package app.remote;

public final class TextHolder {
    public String text;

    public TextHolder() {
    }
}
