package app.colorpicker.dialog;

/**
 * Receives the position of the menu item the user picked.
 */
public interface ItemSelectedCallback {
    void onItemSelected(int id);
}
