/*
 * Receives range scan callbacks and re-posts each to the dialog's main-thread handler, one task
 * per found driver and one when the scan ends, so ScanState changes run on that thread.
 */
package app.colorpicker.dialog;

import actions.ValueTask;

import app.callbacks.TaskRunnable;

import pl.solnolix.px272.definitions.Driver;
import pl.solnolix.px272.network.Communication;

public final class ScanListener implements Communication.RemoteRangeScanListener {
    public final ScanDialog dialog;

    @Override // pl.solnolix.px272.network.Communication.RemoteRangeScanListener
    public final void onDeviceFound(Driver driver) {
        this.dialog.handler.post(new ValueTask(this, 5, driver));
    }

    @Override // pl.solnolix.px272.network.Communication.RemoteRangeScanListener
    public final void onScanFinished() {
        this.dialog.handler.post(new TaskRunnable(20, this));
    }

    public ScanListener(ScanDialog scanDialog) {
        this.dialog = scanDialog;
    }
}
