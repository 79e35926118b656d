/*
 * Shows the about screen. Dependencies are injected first, then the stored theme is applied. The
 * toolbar's back icon is tinted and set to close the screen. The version text gets an extra line
 * when the preferences mark the user as rated.
 */
package downloader.player.online.music

import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.widget.TextView
import downloader.player.online.music.database.AppPreferences
import downloader.player.online.music.database.ThemeHelper
import javax.inject.Inject

class About : AppCompatActivity() {
    @Inject lateinit var themeStore: ThemeHelper
    @Inject lateinit var preference: AppPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come before themeStore is used. The theme is applied before
        // super.onCreate so the layout is inflated with it.
        App.getAppComponent().inject(this)
        themeStore.applyTheme(this) // take theme preference
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)

        if (Build.VERSION.SDK_INT >= 21) { // tint the navigation icon
            val drawable = findViewById<Toolbar>(R.id.toolbar).navigationIcon
            drawable?.setColorFilter(ContextCompat.getColor(this, R.color.textLight), PorterDuff.Mode.SRC_ATOP)
        }

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }

        // Both branches show the same version line; a rated user also gets the extraUser string
        // after a blank line.
        if (preference.isRated()) findViewById<TextView>(R.id.version).text = getString(R.string.activity_about_version, "4.5") + "\n\n" + getString(R.string.extraUser)
        else findViewById<TextView>(R.id.version).text = getString(R.string.activity_about_version, "4.5")
    }
}
