/*
 * Shows BLE devices in a grouped RecyclerView with four fixed groups: inverters, batteries,
 * chargers and meters. Each count, header or row lookup rebuilds its group by filtering deviceList
 * again, so counts and rows stay in step while the list is unchanged. A group gets a header only
 * when it has devices, and footers are never shown. Data observers are wrapped in
 * AdapterNotifyObserver with type 1 before reaching the base adapter.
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
import com.norratia.app.ui.widgets.ItemBindingDevice

class AddBleDeviceListAdapter(private val deviceList: List<BleDevice>,val context: Context) :
    GroupedRecyclerViewAdapter(context) {

    private val kTag = "BLEDevice"

    init {
        Log.d(kTag, "deviceList: ${deviceList.size}")
    }

    private fun getBatteries(): ArrayList<BleDevice>{
        val batteries = arrayListOf<BleDevice>()
        // Batteries are devices that are not inverters, chargers or meters, and that either need
        // configuration or are Ethernet type.
        batteries.addAll(deviceList.filter{ !it.isInvert && !it.isCharger && !it.isMeter && (it.needConfig || it.isEthernetType)})
        return batteries
    }

    private fun getInverts(): ArrayList<BleDevice>{
        val inverts = arrayListOf<BleDevice>()
        // Inverters must also need configuration or be Ethernet type, unlike chargers and meters
        // below.
        inverts.addAll(deviceList.filter{ it.isInvert  && (it.needConfig || it.isEthernetType) })
        return inverts
    }

    private fun getChargers(): ArrayList<BleDevice>{
        val chargers = arrayListOf<BleDevice>()
        // Chargers have no configuration or Ethernet condition, so a charger with needConfig false
        // still shows in group 2.
        chargers.addAll(deviceList.filter{ it.isCharger})
        return chargers
    }
    private fun getMeters(): ArrayList<BleDevice>{
        val meters = arrayListOf<BleDevice>()
        meters.addAll(deviceList.filter{ it.isMeter})
        return meters
    }

    // Groups: 0 inverters, 1 batteries, 2 chargers, 3 meters
    override fun getGroupCount(): Int {
        return 4
    }

    /**
     * Any position other than 0, 1 or 2 falls to the meter group.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return when(groupPosition){
            0->{
                getInverts().size
            }
            1->{
                getBatteries().size
            }
            2->{
                getChargers().size
            }
            else ->{
                getMeters().size
            }
        }

    }

    /**
     * An empty group gets no header and no children, so it takes no rows at all.
     */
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

    override fun getChildLayout(viewType: Int): Int {
        return R.layout.item_double_device_new
    }

    override fun getFooterLayout(viewType: Int): Int {
        return R.layout.view_dividing
    }

    override fun onBindHeaderViewHolder(holder: BaseViewHolder?, groupPosition: Int) {
        holder?.get<TextView>(R.id.title)?.text = StringUtils.getString(
            when(groupPosition){
                0-> R.string.inverter
                1-> R.string.battery
                2-> R.string.ev_charger
                else-> R.string.meter
            }
        )

        // Uses the same per-group lists as getChildrenCount, so the header count matches the rows
        // shown under it.
        val deviceCount = when(groupPosition) {
            0 -> {
                getInverts().size
            }

            1 -> {
                getBatteries().size
            }

            2 -> {
                getChargers().size
            }

            else -> {
                getMeters().size
            }
        }

        holder?.get<TextView>(R.id.count)?.text = deviceCount.toString()

    }

    override fun onBindFooterViewHolder(holder: BaseViewHolder?, groupPosition: Int) {
    }

    /**
     * childPosition indexes a freshly filtered list, which works only because each lookup filters
     * in the same order as getChildrenCount. For example, with inverters A and B, childPosition 1
     * gives B.
     */
    override fun onBindChildViewHolder(holder: BaseViewHolder?, groupPosition: Int, childPosition: Int) {
        val device = if (groupPosition == 0) {
            getInverts()[childPosition]
        }else if (groupPosition == 1){
            getBatteries()[childPosition]
        }else if(groupPosition == 2){
            getChargers()[childPosition]
        }else{
            getMeters()[childPosition]
        }
        holder?.get<ItemBindingDevice>(R.id.item1)?.setup(device)
    }

    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        // Every observer is wrapped in AdapterNotifyObserver with type 1 before the base adapter
        // registers it.
        super.registerAdapterDataObserver(AdapterNotifyObserver(observer, type = 1))

    }

    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.unregisterAdapterDataObserver(AdapterNotifyObserver(observer, type = 1))
    }
}
