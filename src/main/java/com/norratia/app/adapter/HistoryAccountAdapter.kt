/*
 * Shows saved HistoryAccount entries, one row per account, each displaying its account text. The
 * adapter holds the caller's list, so later changes to that list appear after a notify call.
 * Through the optional listener, a tap on the row reports the account as chosen, and a tap on its
 * close icon reports it for deletion.
 */
package com.norratia.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norratia.app.R
import com.norratia.app.bean.HistoryAccount
import com.norratia.app.utils.isEmpty

/**
 * <pre>
 *     desc   :历史记录列表
 * </pre>
 */
class HistoryAccountAdapter(modes:MutableList<HistoryAccount>,var mContext: Context) : RecyclerView.Adapter<HistoryAccountAdapter.ViewHolder>() {
    var onItemClickListener: OnItemClickListener?=null
    /**
     * Starts as an empty ArrayList, but init replaces it with the constructor's list reference.
     */
    var accounts:MutableList<HistoryAccount> = ArrayList()

    init {
        accounts = modes
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false, so the RecyclerView, not the inflater, adds the row to the
        // parent.
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_history_account,parent,false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Returns early when the isEmpty helper reports the list as empty.
        if (isEmpty(accounts)){
            return
        }
        val account = accounts[position]
        holder.tvAccount.text=account.account
        //整条item点击
        holder.rlBackground.setOnClickListener {
            onItemClickListener?.onItemClick(account)
        }
        //删除记录
        holder.ivClose.setOnClickListener{
            onItemClickListener?.onAccountDele(account)
        }
    }

    override fun getItemCount(): Int {
        return accounts.size
    }

    interface OnItemClickListener {
        fun onItemClick(account: HistoryAccount)
        fun onAccountDele(account: HistoryAccount)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        var ivClose: ImageView = itemView.findViewById(R.id.iv_close)
        var tvAccount: TextView = itemView.findViewById(R.id.tv_account)
        var rlBackground: RelativeLayout = itemView.findViewById(R.id.rl_background)
    }
}
