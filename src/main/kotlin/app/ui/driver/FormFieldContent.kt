/*
 * Renders the login form as a composable that Java code holds as a (Composer, Int) function. Every
 * field and check box reads its value from a MutableState of the given LoginFormState and writes
 * each edit straight back into it. The caller therefore sees the typed values through that object
 * without any callback, and the buttons only run the given Runnables. Host, port and label appear
 * only when outsideLogin is true, but their states exist either way.
 */
package app.ui.driver

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import state.LoginFormState

/**
 * The login form of LoginDialog: for a remote login (outsideLogin) host, port and an optional
 * label first, then user name, password, the default-login button (when showDefaultLogin), remember
 * password, auto-login, and cancel / login.
 */
class FormFieldContent(
    state: LoginFormState,
    outsideLogin: Boolean,
    showDefaultLogin: Boolean,
    title: String,
    usernamePrompt: String,
    passwordPrompt: String,
    defaultLoginLabel: String,
    rememberPasswordLabel: String,
    autoLoginLabel: String,
    hostLabel: String,
    portLabel: String,
    customLabelLabel: String,
    customLabelHint: String,
    cancelLabel: String,
    loginLabel: String,
    onDefaultLogin: Runnable,
    onCancel: Runnable,
    onLogin: Runnable,
) : (Composer, Int) -> Unit {
    /**
     * The lambda captures state and all the labels; invoke runs it through the cast body below.
     */
    private val ui: @Composable () -> Unit = {
        MaterialTheme {
            Card(Modifier.padding(8.dp)) {
                // The column scrolls, so fields below the visible height can still be reached.
                Column(Modifier.padding(18.dp).verticalScroll(rememberScrollState())) {
                    Text(title, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    // When outsideLogin is false, the host, port and label states are neither
                    // shown nor changed here, so they keep whatever the caller put in.
                    if (outsideLogin) {
                        Field(state.hostState, hostLabel)
                        Field(state.portState, portLabel, keyboard = KeyboardType.Number)
                        Field(state.customLabelState, customLabelLabel, hint = customLabelHint)
                    }
                    Field(state.usernameState, usernamePrompt)
                    Field(state.passwordState, passwordPrompt, keyboard = KeyboardType.Password)
                    if (showDefaultLogin) {
                        TextButton(onClick = { onDefaultLogin.run() }) { Text(defaultLoginLabel) }
                    }
                    CheckRow(state.rememberState, rememberPasswordLabel)
                    CheckRow(state.autoLoginState, autoLoginLabel)
                    Row(Modifier.fillMaxWidth().padding(top = 8.dp), horizontalArrangement = Arrangement.End) {
                        TextButton(onClick = { onCancel.run() }) { Text(cancelLabel) }
                        Button(onClick = { onLogin.run() }) { Text(loginLabel) }
                    }
                }
            }
        }
    }

    /**
     * Compose calls a composable lambda with the Composer and a change-flags Int, which is what
     * this cast and invoke depend on.
     */
    @Suppress("UNCHECKED_CAST")
    private val body: (Composer, Int) -> Unit = ui as (Composer, Int) -> Unit

    override fun invoke(composer: Composer, changed: Int) = body(composer, changed)
}

/**
 * A null hint gives no placeholder. The Password keyboard type also masks the text. The Number
 * type only picks the keyboard, so onValueChange still stores any text, such as letters pasted
 * into the port.
 */
@Composable
private fun Field(value: MutableState<String>, label: String, hint: String? = null, keyboard: KeyboardType = KeyboardType.Text) {
    OutlinedTextField(
        value = value.value,
        onValueChange = { value.value = it },
        label = { Text(label) },
        placeholder = hint?.let { { Text(it) } },
        singleLine = true,
        visualTransformation = if (keyboard == KeyboardType.Password) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(keyboardType = keyboard),
        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
    )
}

/**
 * Only the Checkbox toggles the state; the label beside it has no click handler.
 */
@Composable
private fun CheckRow(checked: MutableState<Boolean>, label: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = checked.value, onCheckedChange = { checked.value = it })
        Text(label)
    }
}
