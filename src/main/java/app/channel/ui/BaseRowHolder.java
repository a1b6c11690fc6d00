/*
 * Base for row view holders that carry a name label and a check box. It also has a helper that
 * recolors a view's background.
 */
package app.channel.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

public abstract class BaseRowHolder extends RecyclerView.ViewHolder {
    public final CheckBox checkBox;
    public final TextView nameText;

    public BaseRowHolder(View view) {
        super(view);
        // Both lookups are unchecked, so either field is null when the layout lacks that id.
        this.nameText = (TextView) view.findViewById(2131296866);
        this.checkBox = (CheckBox) view.findViewById(2131296389);
    }

    // tints a shaped background in place, otherwise replaces it with a plain color
    public static void tintBackground(View view, int color) {
        // mutate() runs before setColor so the new color does not spread to other views that share
        // the drawable's state. A null background fails the instanceof test and also takes the
        // setBackgroundColor branch.
        Drawable background = view.getBackground();
        if (!(background instanceof GradientDrawable)) {
            view.setBackgroundColor(color);
        } else {
            ((GradientDrawable) background.mutate()).setColor(color);
        }
    }
}
