/*
 * Shows the app's about screen as a dialog whose body is drawn by Compose inside a ComposeView.
 * onCreate removes the title bar. onCreateView collects the app name, a version label, the
 * installed version name and five label/value rows, and passes them with a link callback and a
 * close callback to a HeaderContent that becomes the composition's content. onStart clears the
 * window background so it is not drawn behind the composed content.
 */
package app.colorpicker.dialog;

import android.content.pm.PackageManager;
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
import java.util.List;

import app.R;
import app.callbacks.ContentCallback;
import app.callbacks.TaskRunnable;
import app.ui.driver.HeaderContent;
import app.ui.driver.InfoField;

import kotlin.jvm.functions.Function2;

/**
 * The about page of the application.
 */
public class AboutDialogFragment extends DialogFragment {
    @Override
    public final void onStart() {
        super.onStart();
        // Both the dialog and its window can be null, for example when the fragment is not shown
        // as a dialog; the background is then left as it is.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow()
                    .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the dialog is created, so the no-title style takes effect; theme 0 keeps the
        // default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Starts empty so that a failed package lookup, whose exception is swallowed below, still
        // passes a string to the header.
        String versionName = "";
        try {
            versionName = requireActivity()
                    .getPackageManager()
                    .getPackageInfo(requireActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {}

        List<InfoField> fields = new ArrayList<>();

        // Rows are added in this order; the last argument is false for the developer name and true
        // for the four rows whose values come from link strings.
        fields.add(new InfoField(
                getString(R.string.about_developer_label),
                getString(R.string.about_developer_name),
                false
        ));
        fields.add(new InfoField(
                getString(R.string.about_source_label),
                getString(R.string.about_source_link),
                true
        ));
        fields.add(new InfoField(
                getString(R.string.about_issues_label),
                getString(R.string.about_issues_link),
                true
        ));
        fields.add(new InfoField(
                getString(R.string.about_contributors_label),
                getString(R.string.about_contributors_link),
                true
        ));
        fields.add(new InfoField(
                getString(R.string.about_translation_label),
                getString(R.string.about_translation_link),
                true
        ));

        ComposeView view = new ComposeView(requireContext());
        String appName = getString(R.string.app_name);
        String versionLabel = getString(R.string.about_full_version);
        TaskRunnable closeAction = new TaskRunnable(19, this);
        ContentCallback linkAction = new ContentCallback(this, 2);
        // Disposes the composition when the view tree's lifecycle owner is destroyed rather than
        // when the view is detached from its window, so the content survives a temporary detach.
        view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed.INSTANCE);
        HeaderContent content = new HeaderContent(
                appName,
                versionLabel,
                versionName,
                fields,
                linkAction,
                closeAction,
                1
        );
        view.setContent((Function2) new ComposableLambdaImpl(1995289344, true, content));
        return view;
    }
}
