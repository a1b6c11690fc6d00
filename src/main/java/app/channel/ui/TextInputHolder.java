package app.channel.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

public final class TextInputHolder extends BaseChannelHolder {
    public EditText editText;
    public ImageButton leftButton;
    public ImageButton rightButton;

    /**
     * The constructor looks up only the base views; the input fields are not assigned here.
     */
    public TextInputHolder(View view) {
        super(view);
    }
}
