/*
 * Asks the user to confirm or cancel in a dialog drawn by Compose. newInstance saves the title and
 * message in the arguments bundle. onCreateView reads them back, adds cancel and OK labels from
 * resources and two DialogActionRunnable actions, and passes all of it to a HeaderContent rendered
 * by a ComposeView. onCreate removes the title bar and onStart makes the window background
 * transparent.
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

import app.R;
import app.ui.driver.HeaderContent;

import kotlin.jvm.functions.Function2;

/**
 * The dialog used to obtain a true/false from the user.
 */
public class ConfirmDialogFragment extends DialogFragment {
    private static final String ARG_TITLE = "arg_title";
    private static final String ARG_MESSAGE = "arg_message";

    /**
     * Set by the caller; it is not stored in the arguments, so after recreation it is null and
     * either button then only dismisses the dialog.
     */
    public DialogCallback listener;

    /**
     * @param title Title for the dialog.
     * @param message Message for the dialog.
     * @return the created fragment.
     */
    public static ConfirmDialogFragment newInstance(String title, String message) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);

        ConfirmDialogFragment frag = new ConfirmDialogFragment();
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
        String title = "";
        // A missing arguments bundle, a missing key and a stored null all leave an empty string,
        // so HeaderContent never receives null for the title or message.
        if (getArguments() != null)
            title = getArguments().getString(ARG_TITLE, "");

        String message = "";
        if (getArguments() != null)
            message = getArguments().getString(ARG_MESSAGE, "");

        ComposeView view = new ComposeView(requireContext());
        String negativeLabel = getString(R.string.layout_cancel);
        String positiveLabel = getString(R.string.app_ok);
        // Action 0 takes the cancel path and 1 the confirm path in DialogActionRunnable; both
        // paths dismiss the dialog.
        DialogActionRunnable negativeAction = new DialogActionRunnable(this, 0);
        DialogActionRunnable positiveAction = new DialogActionRunnable(this, 1);
        view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed.INSTANCE);
        HeaderContent content = new HeaderContent(
                title,
                message,
                negativeLabel,
                positiveLabel,
                negativeAction,
                positiveAction,
                0
        );
        view.setContent((Function2) new ComposableLambdaImpl(1298354693, true, content));
        return view;
    }
}
