package app.colorpicker.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;

import java.util.ArrayList;
import java.util.Arrays;

import app.callbacks.ScanStartAction;
import app.ui.driver.ActionItemsContent;
import app.ui.driver.ActionMenuItem;

import platform.CompositionStrategy;

import compose.ComposeContent;

import fragment.BaseDialogFragment;

/**
 * The dialog used to obtain a choice from the user.
 */
public class ChoiceDialogFragment extends BaseDialogFragment {
    private static final String ARG_LABELS = "arg_labels";

    /**
     * Not stored in the arguments, so it must be set again after the fragment is recreated.
     */
    public ChoiceListener listener;

    /**
     * @param labels Labels for buttons to show in the dialog.
     * @return the created fragment.
     */
    public static ChoiceDialogFragment newInstance(String... labels) {
        Bundle args = new Bundle();

        // putStringArrayList needs an ArrayList, and Arrays.asList does not return one.
        args.putStringArrayList(ARG_LABELS, new ArrayList<>(Arrays.asList(labels)));

        ChoiceDialogFragment frag = new ChoiceDialogFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow()
                    .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup();
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Missing arguments or a missing key give an empty menu instead of a crash.
        ArrayList<String> labels = null;
        if (arguments != null) {
            labels = arguments.getStringArrayList(ARG_LABELS);
        }

        ArrayList<ActionMenuItem> items = new ArrayList<>();
        // One item per label, in the given order; duplicates are kept.
        if (labels != null) for (String label:labels) {
            items.add(new ActionMenuItem(label));
        }

        // requireContext throws when the fragment is not attached.
        ensureAttached();
        ComposeView view = new ComposeView(requireContext());
        ScanStartAction startAction = new ScanStartAction(this, 3);
        view.setViewCompositionStrategy(CompositionStrategy.DEFAULT);
        ActionItemsContent content = new ActionItemsContent(items, startAction, 0, (byte) 0);
        view.setContent(new ComposeContent(2131437582, true, content));
        return view;
    }
}
