/*
 * Splits the devices into four fixed sections, in the order inverter, battery, EV charger and
 * meter, through the grouped adapter's header and child callbacks. Each section is filtered again
 * from deviceList on every call, so child counts, headers and bound rows all reflect the list's
 * contents at that moment without any cache. A header with the section title and its device count
 * appears only for a section that has devices. Footers are turned off, and each child row puts one
 * device into an ItemBindDevice.
 */
package com.norratia.app.adapter

import android.content.Context
import android.util.Log
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.StringUtils
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.norratia.app.R
import com.norratia.app.bean.BleDevice
import com.norratia.app.ui.widgets.ItemBindDevice

class BLEDeviceListAdapter(private val deviceList: List<BleDevice>, val context: Context) :
    GroupedRecyclerViewAdapter(context) {

    private val kTag = "BLEDevice"

    init {
        // Logs the raw list size before any section filtering.
        Log.d(kTag, "deviceList: " + deviceList.size)
    }

    /**
     * A battery is any device flagged as neither inverter, charger nor meter that also needs
     * config or is an Ethernet type. Example: all flags false, needConfig false and isEthernetType
     * true is listed; with both of the last two false it is dropped.
     */
    private fun getBatteries(): ArrayList<BleDevice> {
        val result = deviceList.filter { !it.isInvert && !it.isCharger && !it.isMeter }.filter {
            it.needConfig || it.isEthernetType
        }
        return ArrayList(result)
    }

    private fun getInverts(): ArrayList<BleDevice> {
        // Inverters must meet the same needConfig-or-Ethernet test, while chargers and meters are
        // taken without it. The filters are independent, so a device flagged as both inverter and
        // charger can appear in both sections.
        val result = deviceList.filter { it.isInvert }.filter { it.needConfig || it.isEthernetType }
        return ArrayList(result)
    }

    private fun getChargers(): ArrayList<BleDevice> {
        val result = deviceList.filter { it.isCharger }
        return ArrayList(result)
    }

    private fun getMeters(): ArrayList<BleDevice> {
        val result = deviceList.filter { it.isMeter  }
        return ArrayList(result)
    }

    override fun getGroupCount(): Int {
        // Returns four even when sections are empty; an empty section has no header and no
        // children, so it takes no rows.
        return 4
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // Positions 0 to 2 map to inverter, battery and charger, and any other position falls to
        // meters.
        return when (groupPosition) {
            0 -> {
                // 逆变器
                getInverts().size
            }

            1 -> {
                // 电池
                getBatteries().size
            }

            2 -> {
                // 充电器
                getChargers().size
            }

            else -> {
                // 电表
                getMeters().size
            }
        }
    }

    override fun hasHeader(groupPosition: Int): Boolean {
        return (groupPosition == 0 && getInverts().isNotEmpty()) ||
                (groupPosition == 1 && getBatteries().isNotEmpty()) ||
                (groupPosition == 2 && getChargers().isNotEmpty()) ||
                (groupPosition == 3 && getMeters().isNotEmpty())
    }

    override fun hasFooter(groupPosition: Int): Boolean {
        return false
    }

    override fun getHeaderLayout(viewType: Int): Int {
        return R.layout.view_header_device_type
    }

    override fun getFooterLayout(viewType: Int): Int {
        return R.layout.view_dividing
    }

    override fun getChildLayout(viewType: Int): Int {
        return R.layout.item_double_device
    }

    override fun onBindHeaderViewHolder(holder: BaseViewHolder?, groupPosition: Int) {

        holder?.get<TextView>(R.id.title)?.text = StringUtils.getString(
            when (groupPosition) {
                0 -> R.string.inverter
                1 -> R.string.battery
                2 -> R.string.ev_charger
                else -> R.string.meter
            }
        )

        // Repeats the mapping in getChildrenCount, so the two must be reordered together or
        // headers will show another section's count.
        val count = when (groupPosition) {
            0 -> {
                // 逆变器
                getInverts().size
            }

            1 -> {
                // 电池
                getBatteries().size
            }

            2 -> {
                // 充电器
                getChargers().size
            }

            else -> {
                // 电表
                getMeters().size
            }
        }
        holder?.get<TextView>(R.id.count)?.text = count.toString()
    }

    override fun onBindFooterViewHolder(holder: BaseViewHolder?, groupPosition: Int) {

    }

    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        // Every observer that RecyclerView registers is wrapped in an AdapterNotifyObserver before
        // it reaches the superclass.
        super.registerAdapterDataObserver(AdapterNotifyObserver(observer))
    }

    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.unregisterAdapterDataObserver(AdapterNotifyObserver(observer))
    }

    override fun onBindChildViewHolder(
        holder: BaseViewHolder?, groupPosition: Int, childPosition: Int
    ) {
        // childPosition indexes a freshly filtered list, so it must stay below that group's
        // getChildrenCount.
        val device = when(groupPosition) {
            0 -> {
                // 逆变器
                getInverts()[childPosition]
            }

            1 -> {
                // 电池
                getBatteries()[childPosition]
            }

            2 -> {
                // 充电器
                getChargers()[childPosition]
            }

            else -> {
                // 电表
                getMeters()[childPosition]
            }
        }

        // Only the item1 view of the row layout receives a device.
        holder?.get<ItemBindDevice>(R.id.item1)?.setup(device)
    }

}
