/*
 * Reads and drives what windows show, for tests. texts walks a view tree, turning TextViews and
 * each Compose root's unmerged semantics tree into a flat list of strings. click and type use the
 * same walk to gather the semantics nodes whose text equals a given one, then run the nearest
 * OnClick or SetText action found from such a node up through its parents. save draws an
 * activity's window into a PNG file.
 */
package pl.solnolix.px272;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsPropertyKey;
import androidx.compose.ui.text.AnnotatedString;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** What a window shows: the texts of its views and of its Compose content, and its picture. */
public final class Screen {
    private Screen() {
    }

    /** The texts a person sees in these windows, views and Compose content alike. */
    public static List<String> texts(View... roots) {
        List<String> texts = new ArrayList<>();
        for (View root : roots) {
            collect(root, texts, null, null);
        }
        return texts;
    }

    /** Clicks the Compose node whose text (or whose child's text) is this one. */
    public static void click(View root, String text) {
        List<SemanticsNode> found = new ArrayList<>();
        // Only the first matching node in tree order is clicked; its action may come from an
        // ancestor, such as a Button whose child Text holds the label.
        collect(root, new ArrayList<>(), text, found);
        if (found.isEmpty()) {
            // The message lists every text seen, to show what the window held instead.
            throw new AssertionError("nothing clickable shows " + text + " in " + texts(root));
        }
        ((Function0<?>) action(found.get(0), "OnClick").getAction()).invoke();
    }

    /** Types into the Compose text field whose label or text is this one. */
    @SuppressWarnings("unchecked")
    public static void type(View root, String label, String value) {
        List<SemanticsNode> found = new ArrayList<>();
        collect(root, new ArrayList<>(), label, found);
        // A label's text node is usually not the field itself, so each match is tried until one
        // has SetText on it or on an ancestor.
        for (SemanticsNode node : found) {
            AccessibilityAction<?> setText = action(node, "SetText");
            if (setText != null) {
                ((Function1<AnnotatedString, Boolean>) setText.getAction()).invoke(new AnnotatedString(value, List.of(), List.of()));
                return;
            }
        }
        throw new AssertionError("no text field " + label + " in " + texts(root));
    }

    public static void save(Activity activity, String path) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // A window not yet laid out has zero width or height, which createBitmap refuses.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static AccessibilityAction<?> action(SemanticsNode node, String name) {
        // The nearest node wins: the search walks from the node itself up through its parents to
        // the root and stops at the first key with this name.
        for (SemanticsNode n = node; n != null; n = n.getParent()) {
            for (Map.Entry<? extends SemanticsPropertyKey<?>, ?> e : n.getConfig()) {
                // Keys are compared by name, so no semantics property object has to be referenced
                // here.
                if (e.getKey().getName().equals(name)) {
                    return (AccessibilityAction<?>) e.getValue();
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts, String wanted, List<SemanticsNode> found) {
        // A view that is not VISIBLE is skipped along with all its children, hiding them from
        // texts, clicks and typing alike.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof RootForTest) {
            // lazy lists place their items only when laid out
            ((RootForTest) view).measureAndLayoutForTest();
            // The unmerged tree keeps each Text node separate, so a label inside a button is
            // matched by its own text.
            collect(((RootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), texts, wanted, found);
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // Compose roots that are ViewGroups still have their child views walked after their
        // semantics.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts, wanted, found);
            }
        }
    }

    private static void collect(SemanticsNode node, List<String> texts, String wanted, List<SemanticsNode> found) {
        for (Map.Entry<? extends SemanticsPropertyKey<?>, ?> e : node.getConfig()) {
            String name = e.getKey().getName();
            if (name.equals("Text") || name.equals("EditableText")) {
                // Text holds a list of values per node and EditableText a single one, so a lone
                // value is wrapped to walk both alike; a node matching twice is added twice.
                List<?> values = e.getValue() instanceof List ? (List<?>) e.getValue() : List.of(e.getValue());
                for (Object text : values) {
                    texts.add(text.toString());
                    if (text.toString().equals(wanted)) {
                        found.add(node);
                    }
                }
            }
        }
        // Children are visited after the node itself, so found keeps top-down tree order.
        for (SemanticsNode child : node.getChildren()) {
            collect(child, texts, wanted, found);
        }
    }
}
