/*
 * Shows a logo-only landing screen and, each time the activity resumes or regains window focus,
 * checks whether this app's input method is enabled and set as the default. It then shows a
 * non-cancelable dialog for whichever step is missing, or moves on to SettingsActivity once the
 * keyboard is the default. step() works out the phase from InputMethodManager and the secure
 * default-input-method setting. `shown` and `dialog` record what is on screen so that repeated
 * calls don't stack dialogs, and `leaving` stops further steps once openSettings has begun.
 */
package com.zendevik.keyboard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import app.settings.CrashReporter
import app.settings.DialogActionHandler
import app.settings.DialogBuilder
import app.settings.DialogButtonHandler
import app.settings.DialogViewHolder
import app.settings.Palette
import app.settings.ThemeUtils
import app.settings.UserDataStore
import com.zendevik.keyboard.core.NotificationAction
import com.zendevik.keyboard.core.logDir
import com.zendevik.keyboard.core.personalLocked
import com.sentrite.keyboard.R

class SetupActivity : Activity() {
    /**
     * Light palette until onCreate replaces it with the themed one, before any view reads it.
     */
    private var pal: Palette = ThemeUtils.lightPalette
    private val dp get() = resources.displayMetrics.density
    /**
     * Truncates toward zero, e.g. 96 at density 2.75 gives 264.
     */
    private fun px(v: Int) = (v * dp).toInt()

    /**
     * The dialog currently on screen, or null; openSettings and onDestroy dismiss and clear it.
     */
    @JvmField var dialog: DialogViewHolder? = null
    /**
     * The phase the current dialog was built for, compared against the newly computed phase in
     * step().
     */
    @JvmField var shown: NotificationAction? = null
    /**
     * Set only by openSettings, after which step() does nothing, so no dialog appears while this
     * activity is finishing.
     */
    private var leaving = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so the window is created with it; the palette
        // is read from the applied theme.
        ThemeUtils.applyTheme(this)
        pal = ThemeUtils.getPalette(this)
        super.onCreate(savedInstanceState)

        logDir = applicationContext.filesDir
        // personalLocked is shared state, so the existing handler is wrapped once rather than
        // again on every recreation of this activity.
        if (!personalLocked) {
            personalLocked = true
            Thread.setDefaultUncaughtExceptionHandler(CrashReporter(Thread.getDefaultUncaughtExceptionHandler()))
        }
        UserDataStore.INSTANCE.scheduleDictionaryLoad(this)

        // Plain branded landing: just the logo. It stays up while a
        // dialog walks the user through enabling/selecting the keyboard.
        window.statusBarColor = pal.bg
        window.navigationBarColor = pal.bg
        // Dark status-bar icons only on a light palette; with a dark palette the flag is left
        // untouched.
        if (!pal.dark) window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        val root = FrameLayout(this).apply { setBackgroundColor(pal.bg) }
        val logo = ImageView(this).apply {
            // The logo follows isDarkTheme rather than pal.dark.
            setImageResource(if (ThemeUtils.isDarkTheme(this@SetupActivity)) R.drawable.logo_v_navy else R.drawable.logo_v_white)
            contentDescription = "Typewell Keyboard logo"
            adjustViewBounds = true
        }
        root.addView(logo, FrameLayout.LayoutParams(px(96), px(96), Gravity.CENTER))
        setContentView(root)
    }

    // Leaves this screen for the settings screen.
    private fun openSettings() {
        leaving = true
        // Dismissal errors are swallowed so that leaving always proceeds.
        try { dialog?.dialog?.dismiss() } catch (ignored: Exception) {}
        dialog = null
        // The zero-duration transition and finish() swap screens without animation and keep this
        // screen off the back stack.
        startActivity(Intent(this, SettingsActivity::class.java))
        overridePendingTransition(0, 0)
        finish()
    }

    /**
     * Both callbacks call step(): a system picker over this screen can take focus without pausing
     * it, so regaining focus is also a cue to re-check.
     */
    override fun onResume() { super.onResume(); step() }
    override fun onWindowFocusChanged(hasFocus: Boolean) { super.onWindowFocusChanged(hasFocus); if (hasFocus) step() }

    // auto-advance: re-evaluate each time the user returns to the app and show the right dialog.
    private fun step() {
        if (leaving) return
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Enabled means some enabled input method belongs to this package.
        val enabled = imm.enabledInputMethodList.any { it.packageName == packageName }
        val current = Settings.Secure.getString(contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD)
        // The setting is null or a component string; a value beginning with the package name
        // counts as selected.
        val selected = current?.startsWith(packageName) == true
        // Selected wins over enabled, e.g. enabled but not default gives SELECT, and neither gives
        // ENABLE.
        val phase = when {
            selected -> NotificationAction.SETTINGS   // done — go on to settings
            enabled -> NotificationAction.SELECT
            else -> NotificationAction.ENABLE
        }
        if (phase == NotificationAction.SETTINGS) { openSettings(); return }
        // Avoids rebuilding the same dialog when onResume and focus regain both fire.
        if (phase == shown && dialog != null) return  // already showing this step
        try { dialog?.dialog?.dismiss() } catch (ignored: Exception) {}
        shown = phase
        // Not cancelable, so only the dialog's own buttons close it.
        val b = DialogBuilder(this).cancelable(false)
        when (phase) {
            // The else branch only ever sees SELECT, because SETTINGS has already returned.
            NotificationAction.ENABLE -> b.title("Turn on Typewell")
                .message("Switch Typewell Keyboard on in your phone's keyboard list. Everything stays on this phone, with no internet permission.")
                .addPositiveButton("Open keyboard list", DialogButtonHandler(this, 0))
                .addNeutralButton("Not now", DialogButtonHandler(this, 1))
            else -> b.title("Choose Typewell")
                .message("Pick Typewell Keyboard as the keyboard you type with.")
                .addPositiveButton("Choose keyboard", DialogActionHandler(this, imm, 6))
                .addNeutralButton("Not now", DialogButtonHandler(this, 2))
        }
        // The holder is kept so later steps can compare phases and dismiss it.
        dialog = b.show()
    }

    /**
     * Dismissed here so the dialog's window does not outlive the activity.
     */
    override fun onDestroy() { try { dialog?.dialog?.dismiss() } catch (ignored: Exception) {}; dialog = null; super.onDestroy() }
}
