package app.colorpicker.dialog;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsPropertyKey;
import androidx.compose.ui.text.AnnotatedString;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.robolectric.Robolectric;

/** A plain activity that shows dialogs, whose Compose content is read and driven through its semantics. */
final class DialogHost {
    final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    <T extends DialogFragment> T show(T dialog, String tag) {
        dialog.show(activity.getSupportFragmentManager(), tag);
        idle();
        return dialog;
    }

    /** The dialog of this tag that is on screen now, or null. */
    DialogFragment shown(String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> texts(DialogFragment dialog) {
        List<String> texts = new ArrayList<>();
        texts(root(dialog), texts);
        return texts;
    }

    /** Clicks the clickable node that shows this text. */
    static void click(DialogFragment dialog, String text) {
        ((Function0<?>) action(dialog, "OnClick", text).getAction()).invoke();
        idle();
    }

    /** Types into the text field with this label. */
    @SuppressWarnings("unchecked")
    static void type(DialogFragment dialog, String label, String value) {
        ((Function1<AnnotatedString, ?>) action(dialog, "SetText", label).getAction())
                .invoke(new AnnotatedString(value, Collections.emptyList(), Collections.emptyList()));
        idle();
    }

    private static SemanticsNode root(DialogFragment dialog) {
        RootForTest root = (RootForTest) ((ViewGroup) dialog.requireView()).getChildAt(0);
        // lays out what is not drawn yet, such as the rows of a lazy list
        root.measureAndLayoutForTest();
        return root.getSemanticsOwner().getUnmergedRootSemanticsNode();
    }

    private static AccessibilityAction<?> action(DialogFragment dialog, String name, String text) {
        AccessibilityAction<?> action = find(root(dialog), name, text);
        if (action == null) {
            throw new AssertionError("no " + name + " for \"" + text + "\" in " + texts(dialog));
        }
        return action;
    }

    private static AccessibilityAction<?> find(SemanticsNode node, String name, String text) {
        for (SemanticsNode child : node.getChildren()) {
            AccessibilityAction<?> found = find(child, name, text);
            if (found != null) {
                return found;
            }
        }
        for (Map.Entry<? extends SemanticsPropertyKey<?>, ?> e : node.getConfig()) {
            if (e.getKey().getName().equals(name)) {
                List<String> texts = new ArrayList<>();
                texts(node, texts);
                return texts.contains(text) ? (AccessibilityAction<?>) e.getValue() : null;
            }
        }
        return null;
    }

    private static void texts(SemanticsNode node, List<String> texts) {
        for (Map.Entry<? extends SemanticsPropertyKey<?>, ?> e : node.getConfig()) {
            if (e.getKey().getName().equals("Text")) {
                for (Object s : (List<?>) e.getValue()) {
                    texts.add(s.toString());
                }
            }
        }
        for (SemanticsNode child : node.getChildren()) {
            texts(child, texts);
        }
    }
}
