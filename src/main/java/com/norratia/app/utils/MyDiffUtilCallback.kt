/*
 * Tells DiffUtil how an old and a new BleDevice list differ. Items match when both hold the very
 * same device object. Matched items count as unchanged when their device names are equal. Both
 * list sizes are logged each time DiffUtil asks for them.
 */
package com.norratia.app.utils

import android.util.Log
import androidx.recyclerview.widget.DiffUtil
import com.norratia.app.bean.BleDevice

class MyDiffUtilCallback(
    private val mOldList: List<BleDevice>,
    private val mNewList: List<BleDevice>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        Log.e("lucky", "mOldList.size " + mOldList.size)
        return mOldList.size
    }

    override fun getNewListSize(): Int {
        Log.e("lucky", "mNewList.size " + mNewList.size)
        return mNewList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        //判断两个值的内存地址值是否相同，为true时才会执行下面的areContentsTheSame()方法，
        return mOldList[oldItemPosition].device === mNewList[newItemPosition].device
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        //判断两个值内容是否相同
        return mOldList[oldItemPosition].device.name.equals(mNewList[newItemPosition].device.name)
    }
}
