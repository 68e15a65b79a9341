/*
 * Provides the pieces the sign-in forms share. AuthScreenContainer lays out the header and hosts
 * the fields in a ColumnScope. AuthTextField and AuthShowPasswordToggle handle password masking,
 * and AuthPrimaryButton and AuthFooterLink finish the form. The toggle holds no state: the caller
 * keeps one visibility flag, passes it to both the field's passwordVisible and the toggle's
 * visible, and flips it in onToggle. Everything is internal, so only this module can use these.
 */
package com.dravalix.zone.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dravalix.zone.ui.theme.AuthOrange
import com.dravalix.zone.ui.theme.Red600

/** The greeting and app name over the form's title, subtitle and fields. */
@Composable
internal fun AuthScreenContainer(greeting: String, title: String, subtitle: String, content: @Composable ColumnScope.() -> Unit) {
    // spacedBy(12.dp) puts the same gap between the header texts and each field that content adds.
    Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(greeting)
        Text("Dravalix Zone", fontSize = 30.sp, fontWeight = FontWeight.Bold, color = Red600)
        Text(title, fontSize = 24.sp, fontWeight = FontWeight.Bold)
        Text(subtitle)
        content()
    }
}

/** A full-width outlined field; a password field hides its text unless passwordVisible. */
@Composable
internal fun AuthTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    leadingIcon: (@Composable () -> Unit)? = null,
    keyboardType: KeyboardType = KeyboardType.Text,
    trailingContent: (@Composable () -> Unit)? = null,
    isPassword: Boolean = false,
    passwordVisible: Boolean = false
) {
    // isPassword overrides keyboardType with the password keyboard, so any other type passed is
    // ignored. The mask applies only while passwordVisible is false, and passwordVisible does
    // nothing on a field that is not a password.
    OutlinedTextField(
        value,
        onValueChange,
        Modifier.fillMaxWidth(),
        label = { Text(label) },
        leadingIcon = leadingIcon,
        trailingIcon = trailingContent,
        visualTransformation = if (isPassword && !passwordVisible) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(keyboardType = if (isPassword) KeyboardType.Password else keyboardType),
        singleLine = true
    )
}

@Composable
internal fun AuthShowPasswordToggle(visible: Boolean, onToggle: () -> Unit) {
    // The icon shows what a tap will do: an open eye while the text is hidden, a crossed-out eye
    // while it is shown. Each comes with a matching screen-reader description.
    IconButton(onToggle) {
        Icon(
            if (visible) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
            if (visible) "Hide password" else "Show password"
        )
    }
}

/** Disabled while loading, when it shows a spinner instead of its text. */
@Composable
internal fun AuthPrimaryButton(text: String, onClick: () -> Unit, enabled: Boolean, isLoading: Boolean) {
    // Both the caller's enabled flag and the loading state must allow a tap.
    Button(onClick, Modifier.fillMaxWidth(), enabled && !isLoading, colors = ButtonDefaults.buttonColors(Red600)) {
        // While loading, the spinner replaces the label, so the text is hidden until isLoading
        // turns false.
        if (isLoading) CircularProgressIndicator(Modifier.size(20.dp)) else Text(text)
    }
}

/** "Prompt Action" line under the form; only the action text is clickable. */
@Composable
internal fun AuthFooterLink(prompt: String, action: String, onClick: () -> Unit) {
    Row(Modifier.fillMaxWidth(), Arrangement.Center) {
        Text(prompt)
        // Only this Text is clickable, so tapping the prompt does nothing. The 4.dp start padding
        // stands in for the space between the two parts.
        Text(action, Modifier.padding(start = 4.dp).clickable(onClick = onClick), color = AuthOrange, fontWeight = FontWeight.Bold)
    }
}
