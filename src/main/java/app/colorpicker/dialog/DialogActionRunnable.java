/*
 * Runs one of the confirm dialog's buttons: action 0 calls the owner's onCancel before dismissing,
 * while any other value dismisses first and then calls onConfirm; a null listener in either case
 * just dismisses.
 */
package app.colorpicker.dialog;

public final class DialogActionRunnable implements Runnable {
    public final int action;
    public final ConfirmDialogFragment owner;

    public DialogActionRunnable(ConfirmDialogFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch(action) {
            case 0 -> {
                if (owner.listener != null) {
                    owner.listener.onCancel();
                }
                owner.dismiss();
            }
            default -> {
                owner.dismiss();
                if (owner.listener != null) {
                    owner.listener.onConfirm();
                }
            }
        }
    }
}
