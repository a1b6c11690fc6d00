/*
 * Save action for the fragment's panel: mode 0 saves the element and closes the dialog, and any
 * other mode saves without closing.
 */
package app.torsanex;

public final class TorsaNexSaveTask implements Runnable {

    public final int mode;
    public final TorsaNexFragment fragment;

    public TorsaNexSaveTask(TorsaNexFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                TorsaNexFragment torsaNexFragment = fragment;

                // When the driver was logged out at creation, communication is null and nothing is
                // saved, but mode 0 still dismisses the dialog.
                if (torsaNexFragment.communication != null) {
                    torsaNexFragment.communication.saveElementTorsaNex(torsaNexFragment.element);
                }

                torsaNexFragment.dismiss();
            } break;
            default: {
                TorsaNexFragment torsaNexFragment = fragment;

                if (torsaNexFragment.communication != null) {
                    torsaNexFragment.communication.saveElementTorsaNex(torsaNexFragment.element);
                }
            }
        }
    }
}
