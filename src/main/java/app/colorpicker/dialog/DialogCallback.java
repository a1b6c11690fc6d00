package app.colorpicker.dialog;

/**
 * Callbacks for the confirm dialog buttons.
 */
public interface DialogCallback {
    /**
     * Called when the dialog is confirmed.
     */
    void onConfirm();
    /**
     * Called when the dialog is cancelled.
     */
    void onCancel();
}
