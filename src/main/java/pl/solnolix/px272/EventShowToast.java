/*
 * Holds the message text for a toast in one public, mutable field.
 */
package pl.solnolix.px272;

public class EventShowToast {

    public String toastMessage;
}
