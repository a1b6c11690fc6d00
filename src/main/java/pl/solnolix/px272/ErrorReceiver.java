/*
 * Turns an integer error code carried in a broadcast into a long toast showing the matching entry
 * of the ERROR_CODES string-array resource.
 */
package pl.solnolix.px272;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class ErrorReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int index = intent.getIntExtra("pl.solnolix.272.errorCode_int_extra", -1);
        String[] errorCodesArray = context.getResources().getStringArray(
                R.array.ERROR_CODES);

        // A missing extra falls back to -1 and shows nothing, and a code at or past the array
        // length is ignored as well.
        if (index != -1) {
            if (index < errorCodesArray.length) {
                String errorCodeMessage = errorCodesArray[index];
                Toast.makeText(context, errorCodeMessage, Toast.LENGTH_LONG).show();
            }
        }
    }
}
