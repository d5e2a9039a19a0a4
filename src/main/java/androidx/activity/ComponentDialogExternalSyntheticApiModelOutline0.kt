/*
 * Reads tint settings from AppCompat widgets, fetches a ComponentDialog's back-invoked dispatcher,
 * and writes a Configuration's color mode. Each function is one property access with no shared
 * state, so calls need no order; overloads are chosen at compile time from the argument's static
 * type.
 */
package androidx.activity

import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.window.OnBackInvokedDispatcher

import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox

/**
 * The return is nullable, so callers must handle a view with no background tint list.
 */
fun getBackgroundTintList(autoComplete: AppCompatAutoCompleteTextView): ColorStateList? {
    return autoComplete.backgroundTintList
}

fun getBackgroundTintList(button: AppCompatButton): ColorStateList? {
    return button.backgroundTintList
}

fun getBackgroundTintList(checkBox: AppCompatCheckBox): ColorStateList? {
    return checkBox.backgroundTintList
}

/**
 * Tint mode pairs with the tint list above and is nullable too.
 */
fun getBackgroundTintMode(autoComplete: AppCompatAutoCompleteTextView): PorterDuff.Mode? {
    return autoComplete.backgroundTintMode
}

fun getBackgroundTintMode(button: AppCompatButton): PorterDuff.Mode? {
    return button.backgroundTintMode
}

fun getBackgroundTintMode(checkBox: AppCompatCheckBox): PorterDuff.Mode? {
    return checkBox.backgroundTintMode
}

/**
 * Compound drawable tint covers the drawables beside the text, apart from the background tint.
 */
fun getCompoundDrawableTintList(autoComplete: AppCompatAutoCompleteTextView): ColorStateList? {
    return autoComplete.compoundDrawableTintList
}

fun getCompoundDrawableTintList(button: AppCompatButton): ColorStateList? {
    return button.compoundDrawableTintList
}

fun getCompoundDrawableTintMode(autoComplete: AppCompatAutoCompleteTextView): PorterDuff.Mode? {
    return autoComplete.compoundDrawableTintMode
}

fun getCompoundDrawableTintMode(button: AppCompatButton): PorterDuff.Mode? {
    return button.compoundDrawableTintMode
}

fun getCompoundDrawableTintMode(checkBox: AppCompatCheckBox): PorterDuff.Mode? {
    return checkBox.compoundDrawableTintMode
}

fun getOnBackInvokedDispatcher(dialog: ComponentDialog): OnBackInvokedDispatcher {
    return dialog.onBackInvokedDispatcher
}

/**
 * Assignment replaces the whole colorMode value rather than merging bits; passing 0 clears every
 * bit.
 */
fun setColorMode(configuration: Configuration, colorMode: Int) {
    configuration.colorMode = colorMode
}
