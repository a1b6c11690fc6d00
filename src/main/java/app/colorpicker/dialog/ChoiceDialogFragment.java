/*
 * Shows a dialog with one Compose item per label given to newInstance. The labels travel through
 * the fragment's arguments bundle, so onCreateView can read them back even after the fragment is
 * recreated. There they are wrapped as ActionMenuItem objects and handed with a ContentCallback to
 * an ActionItemsContent that the ComposeView renders. onCreate drops the title and onStart makes
 * the window background transparent.
 */
package app.colorpicker.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.platform.ComposeView;
import androidx.compose.ui.platform.ViewCompositionStrategy;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.Arrays;

import app.callbacks.ContentCallback;
import app.ui.driver.ActionItemsContent;
import app.ui.driver.ActionMenuItem;

import kotlin.jvm.functions.Function2;

/**
 * The dialog used to obtain a choice from the user.
 */
public class ChoiceDialogFragment extends DialogFragment {
    private static final String ARG_LABELS = "arg_labels";

    /**
     * Assigned by the caller after newInstance; unlike the labels it is not kept in the arguments,
     * so a fragment recreated by the system starts with it null.
     */
    public ChoiceCallback listener;

    /**
     * @param labels Labels for buttons to show in the dialog.
     * @return the created fragment.
     */
    public static ChoiceDialogFragment newInstance(String... labels) {
        Bundle args = new Bundle();

        // Bundle stores an ArrayList, so the varargs are copied into one; newInstance("Copy",
        // "Share") stores two labels and later yields two items, while no labels give an empty
        // list.
        args.putStringArrayList(ARG_LABELS, new ArrayList<>(Arrays.asList(labels)));

        ChoiceDialogFragment frag = new ChoiceDialogFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow()
                    .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        ArrayList<String> labels = null;
        // Without arguments labels stays null and the loop below is skipped, leaving the dialog
        // with no items.
        if (getArguments() != null) {
            labels = getArguments().getStringArrayList(ARG_LABELS);
        }

        ArrayList<ActionMenuItem> items = new ArrayList<>();
        if (labels != null) for (String label:labels) {
            items.add(new ActionMenuItem(label));
        }

        ComposeView view = new ComposeView(requireContext());
        ContentCallback selectAction = new ContentCallback(this, 3);
        view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed.INSTANCE);
        ActionItemsContent content = new ActionItemsContent(items, selectAction, 0, (byte) 0);
        view.setContent((Function2) new ComposableLambdaImpl(2131437582, true, content));
        return view;
    }
}
