package app.colorpicker.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;

import app.callbacks.ScanStartAction;

import compose.ComposeContent;

import fragment.BaseDialogFragment;

import platform.CompositionStrategy;

import scan.ScanState;

import app.ui.driver.DeviceSettingsLambda;

public class ScanDialog extends BaseDialogFragment {
    public ScanState scanState;
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = this.dialog;
        if (dialog != null && dialog.getWindow() != null) {
            this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        applyStyle();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.scanState = new ScanState();
        prepareDialog();
        ComposeView composeView = new ComposeView(requireContext());
        ScanState scanState = this.scanState;
        String title = getString(2131820885);
        String cidrHint = getString(2131820881);
        String searchLabel = getString(2131820880);
        String scanningLabel = getString(2131820884);
        String closeLabel = getString(2131820619);
        String emptyStateLabel = getString(2131820882);
        ScanRangeTask startScanAction = new ScanRangeTask(this, 0);
        ScanRangeTask doneAction = new ScanRangeTask(this, 1);
        ScanStartAction updateSettingsAction = new ScanStartAction(this, 4);
        composeView.setViewCompositionStrategy(CompositionStrategy.INSTANCE);
        DeviceSettingsLambda deviceSettingsLambda = new DeviceSettingsLambda(scanState, title, cidrHint, searchLabel, scanningLabel, closeLabel, emptyStateLabel, updateSettingsAction, startScanAction, doneAction);
        composeView.setContent(new ComposeContent(-853412493, true, deviceSettingsLambda));
        return composeView;
    }
}
