/*
 * Binds update messages to RecyclerView rows, showing each message's version number, its release
 * time, and a title and body picked by the language code that EssSpHelp.getLanguage() reports. The
 * list passed in is kept by reference and read by both getItemCount and onBindViewHolder, so the
 * row count always equals its size. Each row's four text views are looked up once in ViewHolder
 * and reused when RecyclerView recycles the row.
 */
package com.norratia.app.adapter.v2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norratia.app.R
import com.norratia.app.bean.AlarmInfo
import com.norratia.app.bean.UpdateMessage
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.isEmpty

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class MessageListAdapter(alarmInfos: List<UpdateMessage>, private val mContext: Context) : RecyclerView.Adapter<MessageListAdapter.ViewHolder>() {
    private val messages =alarmInfos
    private val list: List<*> = ArrayList<Any?>()

    /**
     * 点击事件接口
     */
    interface OnItemClickListener {
        fun onItemClick(station: AlarmInfo?, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.item_update_message, parent, false)
        return ViewHolder(view)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Returns before indexing when isEmpty reports the list empty; with a non-empty list,
        // RecyclerView only asks for positions below getItemCount.
        if (isEmpty(messages)) {
            return
        }
        val message = messages[position]
        holder.tvVersion.text = message.versionNo
        // 格式化时间（HH:mm dd/MM/yyyy）
        val todayTs= SimpleDateFormat("HH:mm dd/MM/yyyy ").format(Date(message.versionDateTimestamp))
        holder.tvUpdateTime.text = todayTs
        val language = EssSpHelp.getLanguage().language
        // German, English, Spanish and Italian codes each get their own field; any other code
        // falls back to the zh-CN title.
        val title = when (language) {
            "de" -> message.titleDe
            "en" -> message.titleEnUs
            "es" -> message.titleEs
            "it" -> message.titleIt
            else -> message.titleZhCn
        }
        // Uses the same mapping as the title, so both texts always come from one language.
        val content = when (language) {
            "de" -> message.contentDe
            "en" -> message.contentEnUs
            "es" -> message.contentEs
            "it" -> message.contentIt
            else -> message.contentZhCn
        }
        holder.tvTitle.text = title
        holder.tvContent.text = content

    }


    override fun getItemCount(): Int {
        return messages.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvVersion: TextView = itemView.findViewById(R.id.tv_version)
        var tvUpdateTime: TextView = itemView.findViewById(R.id.tv_update_time)
        var tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        var tvContent: TextView = itemView.findViewById(R.id.tv_content)
    }

}
