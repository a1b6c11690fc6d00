/*
 * Draws a tappable list of ActionMenuItem labels for a Java caller: invoke forwards the Composer
 * and flags to the cast lambda, which renders ActionMenu with the captured items and onSelect. The
 * list only reports which position was tapped, and the caller maps that index back to its item.
 */
package app.ui.driver

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The choice list of ChoiceDialogFragment: a card with one row per item, in list order, divided
 * by lines; a click hands the row's index to onSelect. variant and marker are those of the
 * Java caller (0: the menu); neither changes what is drawn.
 */
class ActionItemsContent(
    items: List<ActionMenuItem>,
    onSelect: (Int) -> Unit,
    @Suppress("UNUSED_PARAMETER") variant: Int,
    @Suppress("UNUSED_PARAMETER") marker: Byte,
) : (Composer, Int) -> Unit {
    private val ui: @Composable () -> Unit = { ActionMenu(items, onSelect) }

    /**
     * The cast works because Compose calls a composable lambda with the Composer and a
     * change-flags Int; invoke just passes both through.
     */
    @Suppress("UNCHECKED_CAST")
    private val body: (Composer, Int) -> Unit = ui as (Composer, Int) -> Unit

    override fun invoke(composer: Composer, changed: Int) = body(composer, changed)
}

@Composable
private fun ActionMenu(items: List<ActionMenuItem>, onSelect: (Int) -> Unit) {
    MaterialTheme {
        Card(shape = RoundedCornerShape(14.dp)) {
            // The list is 220 dp wide and grows up to 300 dp, then scrolls; an empty list leaves
            // the card with no rows.
            Column(Modifier.width(220.dp).heightIn(max = 300.dp).verticalScroll(rememberScrollState())) {
                // clickable comes before padding, so the whole padded row is the tap target. The
                // index passed is the item's position in items.
                items.forEachIndexed { index, item ->
                    Text(
                        item.label,
                        Modifier.fillMaxWidth().clickable { onSelect(index) }.padding(horizontal = 16.dp, vertical = 14.dp),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Medium,
                    )
                    // No divider follows the last row; a one-item list has lastIndex 0 and so
                    // shows no divider at all.
                    if (index != items.lastIndex) HorizontalDivider()
                }
            }
        }
    }
}
