/*
 * Wraps a composable level panel so Java code can hold it as a (Composer, Int) function, and
 * invoke forwards to the cast lambda that draws MasterPanel. The panel keeps its own level state,
 * seeded once from the constructor's level. Each slider move updates that state, which redraws the
 * text and thumb, and sends the rounded level out through onValueChange. The button only runs
 * onClose and sends nothing.
 */
package app.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.roundToInt
import pl.solnolix.px272.R

/**
 * The zone master dialog of MasterDialogFragment: the title, the level as "N (pct%)", a 0-255
 * slider that hands each new level to onValueChange, and a button that runs onClose. The level
 * starts at the given one and then follows the slider.
 */
class MasterDialogContent(
    title: String,
    level: Int,
    onValueChange: (Int) -> Unit,
    onClose: Runnable,
) : (Composer, Int) -> Unit {
    /**
     * The lambda captures the constructor arguments, so an instance always draws the panel for
     * those same values.
     */
    private val ui: @Composable () -> Unit = { MasterPanel(title, level, onValueChange, onClose) }

    /**
     * Compose calls a composable lambda with the Composer and a change-flags Int, which is what
     * lets this cast work; invoke only forwards both.
     */
    @Suppress("UNCHECKED_CAST")
    private val body: (Composer, Int) -> Unit = ui as (Composer, Int) -> Unit

    override fun invoke(composer: Composer, changed: Int) = body(composer, changed)
}

@Composable
private fun MasterPanel(title: String, initialLevel: Int, onValueChange: (Int) -> Unit, onClose: Runnable) {
    // remember has no key, so later recompositions keep the slider's level and the level argument
    // only seeds the first one.
    var level by remember { mutableIntStateOf(initialLevel) }
    MaterialTheme {
        Card(Modifier.widthIn(280.dp, 340.dp), shape = RoundedCornerShape(14.dp)) {
            Column(Modifier.padding(18.dp)) {
                Text(title, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                // The percentage is rounded from the 0-255 level: for example, 128 gives
                // 128/255*100 = 50.2, shown as "128 (50%)".
                Text("$level (${(level / 255f * 100).roundToInt()}%)", Modifier.padding(top = 12.dp), fontSize = 14.sp)
                // The slider reports floats, and each is rounded before it is stored and sent, so
                // 127.6 becomes 128. Several moves that round to the same level each send it
                // again.
                Slider(
                    value = level.toFloat(),
                    onValueChange = {
                        level = it.roundToInt()
                        onValueChange(level)
                    },
                    valueRange = 0f..255f,
                    modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
                )
                Row(Modifier.fillMaxWidth().padding(top = 8.dp), horizontalArrangement = Arrangement.End) {
                    TextButton(onClick = { onClose.run() }) { Text(stringResource(R.string.master_ok)) }
                }
            }
        }
    }
}
