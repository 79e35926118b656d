/*
 * Passes the stored package name and the clicked view's context to AppLauncher.launch.
 */
package downloader.player.online.music.adapter

import android.view.View

class AppClickListener(private val packageName: String) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A null view or context makes the click do nothing.
        v?.context?.apply {
            AppLauncher.launch(this, this@AppClickListener.packageName)
        }
    }
}
