package app.colorpicker.dialog;

/**
 * Callback for the choice dialog.
 */
public interface ChoiceCallback {
    /**
     * Called with the index of the picked label, in the order given to the dialog.
     */
    void onChoice(int index);
}
