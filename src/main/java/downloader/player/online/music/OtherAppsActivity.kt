/*
 * Lists other apps from a remote catalog, leaving out the running app. onCreate sets the theme and
 * toolbar as the about screen does, gives the list a linear layout, then hands an AppsLoader to
 * the io scheduler. The loader fetches the JSON through the suggestion fetcher, parses it with
 * Gson into OtherApps and filters the entries by package name. It then posts an AppListAdapter
 * back to the main thread. Any exception in fetching, parsing or filtering is printed, and the
 * list stays without an adapter.
 */
package downloader.player.online.music

import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import com.google.gson.Gson
import downloader.player.online.music.adapter.AppListAdapter
import downloader.player.online.music.database.ThemeHelper
import downloader.player.online.music.serialize.OtherApp
import downloader.player.online.music.serialize.OtherApps
import downloader.player.online.music.youtube.SuggestionFetcher
import javax.inject.Inject
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class OtherAppsActivity : AppCompatActivity() {
    @Inject lateinit var themeStore: ThemeHelper
    @Inject lateinit var search: SuggestionFetcher
    private val apiUrl = "https://catalog.example/apps.php"

    override fun onCreate(savedInstanceState: Bundle?) {
        App.getAppComponent().inject(this)
        themeStore.applyTheme(this) // take theme preference
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_other_apps)

        if (Build.VERSION.SDK_INT >= 21) { // tint the navigation icon
            val drawable = findViewById<Toolbar>(R.id.toolbar).navigationIcon
            drawable?.setColorFilter(ContextCompat.getColor(this, R.color.textLight), PorterDuff.Mode.SRC_ATOP)
        }

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }

        findViewById<RecyclerView>(R.id.appListView).apply {
            layoutManager = LinearLayoutManager(applicationContext)
        }

        // The fetch runs off the main thread, so onCreate returns at once and the adapter is set
        // later.
        Schedulers.io().scheduleDirect(AppsLoader(this))
    }

    /**
     * Gson returns null for null or empty input, which skips the apply block in run. A malformed
     * body throws, and run catches it.
     */
    private fun fetchApps(): OtherApps? {
        val json = search.fetch(apiUrl)
        val result = Gson().fromJson(json, OtherApps::class.java)
        return result
    }

    private class AppsLoader(private val activity: OtherAppsActivity) : Runnable {

        override fun run() {
            try {
                activity.fetchApps()?.apply {

                    // leave out this app itself
                    val appsToLoad = arrayListOf<OtherApp>().apply {
                        // A null data list throws here and lands in the catch block, so no adapter
                        // is set.
                        data!!.forEach {
                            // For example, three entries where one carries this app's package
                            // leave two rows.
                            if (it.packageName != activity.packageName) add(it)
                        }
                    }

                    // The adapter is set on the main thread because views may only be changed
                    // there.
                    AndroidSchedulers.mainThread().scheduleDirect(Runnable {
                        activity.findViewById<RecyclerView>(R.id.appListView).apply {
                            adapter = AppListAdapter(activity.applicationContext, appsToLoad)
                        }
                    })
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }
}
