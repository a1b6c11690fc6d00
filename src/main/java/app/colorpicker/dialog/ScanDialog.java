/*
 * Shows a title-less Compose dialog for scanning a CIDR address range for remote drivers.
 * onCreateView creates a fresh ScanState and passes it, with localized labels and three actions,
 * to the content: ScanRangeTask mode 0 starts a search, mode 1 closes the dialog, and a
 * ContentCallback handles picking a result. The main-thread handler lets scan callbacks arriving
 * on other threads update that state.
 */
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

import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.platform.ComposeView;
import androidx.compose.ui.platform.ViewCompositionStrategy;
import androidx.fragment.app.DialogFragment;

import app.callbacks.ContentCallback;

import scan.ScanState;

import app.ui.driver.ScanDialogContent;

import kotlin.jvm.functions.Function2;

public class ScanDialog extends DialogFragment {
    public ScanState scanState;
    /**
     * Bound to the main looper; ScanListener posts found drivers and the end of the scan through
     * it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Clears the window background so only the composed content is drawn.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // New on each view creation, so earlier results and input are discarded when the view is
        // rebuilt.
        this.scanState = new ScanState();
        ComposeView composeView = new ComposeView(requireContext());
        String title = getString(2131820885);
        String cidrHint = getString(2131820881);
        String searchLabel = getString(2131820880);
        String scanningLabel = getString(2131820884);
        String closeLabel = getString(2131820619);
        String emptyStateLabel = getString(2131820882);
        ScanRangeTask searchAction = new ScanRangeTask(this, 0);
        ScanRangeTask closeAction = new ScanRangeTask(this, 1);
        ContentCallback pickAction = new ContentCallback(this, 4);
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed.INSTANCE);
        ScanDialogContent content = new ScanDialogContent(this.scanState, title, cidrHint, searchLabel, scanningLabel, closeLabel, emptyStateLabel, pickAction, searchAction, closeAction);
        composeView.setContent((Function2) new ComposableLambdaImpl(-853412493, true, content));
        return composeView;
    }
}
