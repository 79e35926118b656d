/*
 * Finds a row's name and logo views once at construction and fills them for each app. The name is
 * set as text, Glide loads the logo from its value, and one listener handles clicks on both views.
 */
package downloader.player.online.music.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import downloader.player.online.music.R
import downloader.player.online.music.serialize.OtherApp

class AppViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val nameView = view.findViewById(R.id.appName) as TextView
    private val logoView = view.findViewById(R.id.appLogo) as ImageView

    fun bindApp(app: OtherApp) {
        nameView.text = app.name
        Glide.with(nameView.context).load(app.logo).into(logoView)
        // A null package name throws here while the row is being bound.
        AppClickListener(app.packageName!!).apply {
            nameView.setOnClickListener(this)
            logoView.setOnClickListener(this)
        }
    }
}
