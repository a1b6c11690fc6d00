/*
 * Runs the scan dialog's search or close action, chosen by mode. Mode 0 expands the entered CIDR
 * text into host addresses. A null or empty list only sets an error message; otherwise it clears
 * the error and old results, marks the state scanning and searched, and starts the range scan with
 * a ScanListener. Any other mode dismisses the dialog.
 */
package app.colorpicker.dialog;

import java.net.InetAddress;
import java.util.List;

import pl.solnolix.px272.definitions.DriversSingleton;
import pl.solnolix.px272.network.CidrUtils;

public final class ScanRangeTask implements Runnable {
    public final int mode;
    public final ScanDialog dialog;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                List<InetAddress> hostsForCidr = CidrUtils.hostsForCidr(this.dialog.scanState.cidr.getValue());
                // A range that yields no hosts leaves earlier results in place and only shows the
                // error.
                if (hostsForCidr != null && !hostsForCidr.isEmpty()) {
                    this.dialog.scanState.error.setValue(null);
                    this.dialog.scanState.results.clear();
                    this.dialog.scanState.scanning.setValue(Boolean.TRUE);
                    this.dialog.scanState.searched.setValue(Boolean.TRUE);
                    DriversSingleton.getCommunication(this.dialog.requireContext().getApplicationContext()).scanRemoteRange(hostsForCidr, new ScanListener(this.dialog));
                    return;
                }
                this.dialog.scanState.error.setValue(this.dialog.getString(2131820883));
                return;
            default:
                this.dialog.dismiss();
                return;
        }
    }

    public ScanRangeTask(ScanDialog scanDialog, int mode) {
        this.mode = mode;
        this.dialog = scanDialog;
    }
}
