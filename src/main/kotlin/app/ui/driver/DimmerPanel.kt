/*
 * Builds the master and speed control panel as a composable and wraps it so Java can hold it as a
 * (Composer, Int) function. The two levels live in float state seeded from masterValue and
 * speedValue. Slider moves and the 0x/1x buttons change that state and send the rounded level
 * through the change callbacks at once, while the two icons run the save tasks. A slider whose
 * show flag is false is neither drawn nor sent by the keep-open icon.
 */
package app.ui.driver

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderColors
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.torsanex.TorsaNexChangeCallback
import app.torsanex.TorsaNexSaveTask
import kotlin.math.roundToInt
import pl.solnolix.px272.R

/**
 * These fixed dark colours are used for the background, border, text and sliders instead of the
 * MaterialTheme colour scheme.
 */
private val panelBackground = Color(0xFF2B2B2B)
private val borderColor = Color(0xFF555555)
private val textColor = Color(0xFFEEEEEE)
private val accentColor = Color(0xFF4FC3F7)
private val sliderColor = Color(0xFF29B6F6)

/**
 * The master/speed panel of TorsaNexFragment: a title with two icons (the first sends both levels
 * and saves, keeping the panel open; the second saves and closes), then a master slider (0..255
 * shown as a percentage) and a speed slider (0..255 shown as a multiplier of 100, with "0x" and
 * "1x" buttons).
 */
@Composable
fun DimmerPanelContent(
    title: String,
    masterLabel: String,
    speedLabel: String,
    showMaster: Boolean,
    showSpeed: Boolean,
    masterValue: Int,
    speedValue: Int,
    onMasterChange: TorsaNexChangeCallback,
    onSpeedChange: TorsaNexChangeCallback,
    saveAndClose: TorsaNexSaveTask,
    saveAndStay: TorsaNexSaveTask,
) {
    // remember has no key, so these start from masterValue and speedValue only on first
    // composition. Afterwards they hold the user's float position, unrounded.
    val masterLevel = remember { mutableFloatStateOf(masterValue.toFloat()) }
    val speedLevel = remember { mutableFloatStateOf(speedValue.toFloat()) }
    val shape = RoundedCornerShape(14.dp)
    // One SliderColors is built here and passed to both LevelSlider calls so the two sliders
    // match.
    val sliderColors = SliderDefaults.colors(thumbColor = sliderColor, activeTrackColor = sliderColor, inactiveTrackColor = borderColor)
    MaterialTheme {
        Column(
            Modifier.size(280.dp, 340.dp).clip(shape).background(panelBackground, shape)
                .border(1.dp, borderColor, shape).padding(18.dp)
        ) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(title, Modifier.weight(1f), color = textColor, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
                Icon(
                    painterResource(R.drawable.ic_save_keep_open), null,
                    Modifier.clip(CircleShape).clickable {
                        // The current levels are sent before saveAndStay runs, so the save follows
                        // the latest values; a hidden slider's level is skipped.
                        if (showMaster) onMasterChange.invoke(masterLevel.floatValue.roundToInt())
                        if (showSpeed) onSpeedChange.invoke(speedLevel.floatValue.roundToInt())
                        saveAndStay.run()
                    }.padding(6.dp).size(20.dp),
                    tint = accentColor
                )
                // Unlike the first icon, this one sends no levels first; only levels already sent
                // through the callbacks come before saveAndClose.
                Icon(
                    painterResource(R.drawable.ic_save_close), null,
                    Modifier.clip(CircleShape).clickable { saveAndClose.run() }.padding(6.dp).size(20.dp),
                    tint = accentColor
                )
            }
            if (showMaster) {
                // For example, a master level of 64 shows 64/255*100 = 25.1, rounded to "25%".
                LevelSlider(masterLabel, "${(masterLevel.floatValue / 255f * 100).roundToInt()}%", masterLevel, onMasterChange, sliderColors)
            }
            if (showSpeed) {
                // The speed level is shown divided by 100 with two decimals in the default locale:
                // for example, 255 gives "x2.55" and 100 gives "x1.00".
                LevelSlider(speedLabel, "x" + String.format("%.2f", speedLevel.floatValue / 100f), speedLevel, onSpeedChange, sliderColors)
                Row(Modifier.fillMaxWidth().padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    for ((label, level) in listOf("0x" to 0, "1x" to 100)) {
                        Box(
                            Modifier.weight(1f).clip(CircleShape).border(1.dp, borderColor, CircleShape)
                                .clickable {
                                    // Setting the state first also moves the slider and the shown
                                    // multiplier; the preset is then sent as an exact 0 or 100.
                                    speedLevel.floatValue = level.toFloat()
                                    onSpeedChange.invoke(level)
                                }.padding(vertical = 10.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(label, color = textColor, fontSize = 13.sp)
                        }
                    }
                }
            }
        }
    }
}

/** A level's label, its value as shown, and its slider (0..255); each move is sent at once. */
@Composable
private fun LevelSlider(label: String, shown: String, level: MutableFloatState, onChange: TorsaNexChangeCallback, colors: SliderColors) {
    Text(label, Modifier.padding(top = 18.dp), color = textColor, fontSize = 14.sp, fontWeight = FontWeight.Medium)
    Text(shown, Modifier.padding(top = 4.dp), color = accentColor, fontSize = 14.sp)
    // The state keeps the raw float so the thumb follows the finger, and only the sent value is
    // rounded. As a result, the callback may receive the same level several times in a row.
    Slider(
        value = level.floatValue,
        onValueChange = {
            level.floatValue = it
            onChange.invoke(it.roundToInt())
        },
        modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
        valueRange = 0f..255f,
        colors = colors
    )
}

/** The panel as TorsaNexFragment hands it to its ComposeView (a Function2<Composer, Integer, Unit>). */
class DimmerPanel(
    title: String,
    masterLabel: String,
    speedLabel: String,
    showMaster: Boolean,
    showSpeed: Boolean,
    masterValue: Int,
    speedValue: Int,
    onMasterChange: TorsaNexChangeCallback,
    onSpeedChange: TorsaNexChangeCallback,
    saveAndClose: TorsaNexSaveTask,
    saveAndStay: TorsaNexSaveTask,
) : (Composer, Int) -> Unit {
    /**
     * This captures all constructor arguments. The cast below works because Compose calls a
     * composable lambda with the Composer and a change-flags Int, and invoke forwards both.
     */
    private val ui: @Composable () -> Unit = {
        DimmerPanelContent(title, masterLabel, speedLabel, showMaster, showSpeed, masterValue, speedValue,
            onMasterChange, onSpeedChange, saveAndClose, saveAndStay)
    }

    @Suppress("UNCHECKED_CAST")
    private val body: (Composer, Int) -> Unit = ui as (Composer, Int) -> Unit

    override fun invoke(composer: Composer, changed: Int) = body(composer, changed)
}
