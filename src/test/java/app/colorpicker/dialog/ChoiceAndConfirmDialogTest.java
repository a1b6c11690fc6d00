package app.colorpicker.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChoiceAndConfirmDialogTest {
    private final DialogHost host = new DialogHost();

    @Test
    public void choiceDialogHandsBackThePickedIndex() {
        List<Integer> picked = new ArrayList<>();
        ChoiceDialogFragment dialog = ChoiceDialogFragment.newInstance("Reconnect", "Delete", "Cancel");
        dialog.listener = picked::add;
        host.show(dialog, "ActionMenu");
        assertEquals(List.of("Reconnect", "Delete", "Cancel"), DialogHost.texts(dialog));

        DialogHost.click(dialog, "Delete");
        assertEquals(List.of(1), picked);
        assertNull(host.shown("ActionMenu"));
    }

    @Test
    public void confirmDialogRunsItsOkAction() {
        List<String> calls = new ArrayList<>();
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance("Delete", "Delete the remote driver Office?");
        dialog.listener = new DialogCallback() {
            @Override
            public void onConfirm() {
                calls.add("confirm");
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        };
        host.show(dialog, "ConfirmDialog");
        assertEquals(List.of("Delete", "Delete the remote driver Office?", "Cancel", "OK"), DialogHost.texts(dialog));

        DialogHost.click(dialog, "OK");
        assertEquals(List.of("confirm"), calls);
        assertNull(host.shown("ConfirmDialog"));
    }
}
