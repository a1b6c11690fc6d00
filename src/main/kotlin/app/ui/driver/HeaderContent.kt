package app.ui.driver

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * A card with a header: for ConfirmDialogFragment the title, the message, and cancel / OK.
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
                Row(Modifier.fillMaxWidth().padding(top = 16.dp), horizontalArrangement = Arrangement.End) {
                    TextButton(onClick = { onCancel.run() }) { Text(cancelLabel) }
                    TextButton(onClick = { onOk.run() }) { Text(okLabel) }
                }
            }
        }
    }
}
