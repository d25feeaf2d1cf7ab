/*
 * Base holder that inflates the given layout against the parent without attaching it, leaving
 * RecyclerView to attach; subclasses override setup per item.
 */
package com.norratia.app.adapter.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T>(context: Context?, @LayoutRes resource: Int, root: ViewGroup)
    : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(resource, root, false)) {

    open fun setup(data: T) {

    }

}
