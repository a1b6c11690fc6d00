/*
 * Channel holder adding a text field and up and down buttons, all left null by the constructor.
 */
package app.channel.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

public final class TextInputHolder extends BaseChannelHolder {
    public EditText editText;
    public ImageButton upButton;
    public ImageButton downButton;

    public TextInputHolder(View view) {
        super(view);
    }
}
