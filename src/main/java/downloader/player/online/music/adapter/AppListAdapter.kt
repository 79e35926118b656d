/*
 * Adapts a list of OtherApp entries to a RecyclerView. Each new row inflates the instance_app
 * layout into an AppViewHolder. Binding looks up the entry at the row's position and hands it to
 * the holder.
 */
package downloader.player.online.music.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import downloader.player.online.music.R
import downloader.player.online.music.serialize.OtherApp

class AppListAdapter(private val context: Context?, private var apps: ArrayList<OtherApp>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // The cast holds because onCreateViewHolder only returns AppViewHolder, whatever the
        // viewType.
        bindItem(holder as AppViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return inflateViewHolder(parent!!, viewType)
    }

    fun inflateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        // attachToRoot is false so RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        val view = LayoutInflater.from(context).inflate(R.layout.instance_app, parent, false)
        return AppViewHolder(view)
    }

    /**
     * The count is the size of the list given at construction; apps is never reassigned here.
     */
    override fun getItemCount() = apps.size

    fun bindItem(holder: AppViewHolder, position: Int) {
        val app = apps[position]
        holder.bindApp(app)
    }
}
