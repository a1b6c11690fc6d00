/*
 * Holds one of two composable cards behind a (Composer, Int) function that Java code can pass to
 * Compose. The private constructor takes the card to draw. The two public constructors differ in
 * parameter types: one takes a String message with two Runnables, the other a List of InfoField
 * with a link callback. The argument types of the call therefore pick the card, and the trailing
 * variant Int is never read. invoke forwards to the chosen card through a cast.
 */
package app.ui.driver

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * A card with a header: for ConfirmDialogFragment the title, the message, and cancel / OK; for
 * AboutDialogFragment the app name with a close mark, the version, and one row per InfoField.
 */
class HeaderContent private constructor(private val ui: @Composable () -> Unit) : (Composer, Int) -> Unit {

    /** The confirm dialog (variant 0). */
    constructor(
        title: String,
        message: String,
        cancelLabel: String,
        okLabel: String,
        onCancel: Runnable,
        onOk: Runnable,
        @Suppress("UNUSED_PARAMETER") variant: Int,
    ) : this({ ConfirmCard(title, message, cancelLabel, okLabel, onCancel, onOk) })

    /** The about page (variant 1): a tap on a link value hands its InfoField to onLink. */
    constructor(
        name: String,
        versionLabel: String,
        versionName: String,
        fields: List<InfoField>,
        onLink: (Any?) -> Unit,
        onClose: Runnable,
        @Suppress("UNUSED_PARAMETER") variant: Int,
    ) : this({ AboutCard(name, versionLabel, versionName, fields, onLink, onClose) })

    /**
     * ui is set by the constructor before this initializer runs. The cast works because Compose
     * calls a composable lambda with the Composer and a change-flags Int.
     */
    @Suppress("UNCHECKED_CAST")
    private val body: (Composer, Int) -> Unit = ui as (Composer, Int) -> Unit

    override fun invoke(composer: Composer, changed: Int) = body(composer, changed)
}

@Composable
private fun ConfirmCard(title: String, message: String, cancelLabel: String, okLabel: String, onCancel: Runnable, onOk: Runnable) {
    MaterialTheme {
        Card(Modifier.padding(8.dp)) {
            Column(Modifier.padding(18.dp)) {
                Text(title, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Text(message, Modifier.padding(top = 12.dp))
                // Both buttons only run their Runnables; the card itself hides or dismisses
                // nothing.
                Row(Modifier.fillMaxWidth().padding(top = 16.dp), horizontalArrangement = Arrangement.End) {
                    TextButton(onClick = { onCancel.run() }) { Text(cancelLabel) }
                    TextButton(onClick = { onOk.run() }) { Text(okLabel) }
                }
            }
        }
    }
}

@Composable
private fun AboutCard(name: String, versionLabel: String, versionName: String, fields: List<InfoField>, onLink: (Any?) -> Unit, onClose: Runnable) {
    MaterialTheme {
        val shape = RoundedCornerShape(14.dp)
        // The card is a fixed 280 by 340 dp with an outline border in the card's shape, and the
        // field column below does not scroll.
        Card(Modifier.size(280.dp, 340.dp).border(1.dp, MaterialTheme.colorScheme.outline, shape), shape = shape) {
            Column(Modifier.padding(18.dp)) {
                Row(Modifier.fillMaxWidth()) {
                    Text(name, Modifier.weight(1f), fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    // The "×" mark is the card's only close control; a tap runs onClose.
                    Text("×", Modifier.clickable { onClose.run() }.padding(horizontal = 6.dp), fontSize = 26.sp)
                }
                // The version label and value are joined on one line with a single space.
                Text("$versionLabel $versionName", Modifier.padding(top = 2.dp), fontSize = 13.sp)
                HorizontalDivider(Modifier.padding(top = 16.dp).height(1.dp))
                // Fields are drawn in list order; an empty list leaves only the header and the
                // divider.
                for (field in fields) {
                    Column(Modifier.padding(top = 12.dp)) {
                        Text(field.label, fontSize = 12.sp)
                        // Only link fields get a click handler, the primary colour and an
                        // underline. onLink receives the InfoField itself typed as Any?, so the
                        // caller has to cast it back.
                        val click = if (field.isLink) Modifier.clickable { onLink(field) } else Modifier
                        Text(
                            field.value,
                            Modifier.padding(top = 2.dp).then(click),
                            color = if (field.isLink) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface,
                            fontSize = 14.sp,
                            textDecoration = if (field.isLink) TextDecoration.Underline else null,
                        )
                    }
                }
            }
        }
    }
}
