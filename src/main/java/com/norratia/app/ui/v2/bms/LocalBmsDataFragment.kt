/*
 * Shows local BMS data as a list of cards built from a JSON snapshot kept in preferences, then
 * fills in each card item's reading over BLE. When a load is due, reloadData rebuilds the shared
 * cardsData list. readDataByNav then flattens every card's item tree into two index-aligned lists
 * of codes and items. processDataRecursively sends the codes in batches of ten and sends the next
 * batch only after the previous reply arrives. The adapter is built from cardsData in initViews
 * and is notified once the last batch is applied, while isLoaded blocks a second load until the
 * chain ends or a write fails.
 */
package com.norratia.app.ui.v2.bms

import android.text.TextUtils
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.R
import com.norratia.app.adapter.BmsCardDataAdapter
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.BmsConfigTreeData
import com.norratia.app.databinding.FragmentLocalBmsDataBinding
import com.norratia.app.manager.EssBleManager
import com.norratia.app.utils.BleCmdUtils
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.clickWithLimit
import com.norratia.app.utils.flattenToList
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog

class LocalBmsDataFragment : BaseFragment<FragmentLocalBmsDataBinding>() {


    private var bmsCardDataAdapter: BmsCardDataAdapter? = null
    /**
     * Set to true when a load starts, and set back to false on write failure, after the final
     * batch, or when there is nothing to read, so a later onResume loads again.
     */
    private var isLoaded: Boolean = false

    companion object {
        /**
         * Kept in the companion object, so it outlives any single fragment instance;
         * loadBmsDetailData clears and refills it on each load.
         */
        var cardsData: MutableList<BmsConfigTreeData.DataDTO.ConfigDTO> = mutableListOf<BmsConfigTreeData.DataDTO.ConfigDTO>()

        fun loadBmsDetailData() {
            cardsData.clear()
            val prop = EssSpHelp.getInstance()
                .getString("bms_detail_data", "")
            if (!TextUtils.isEmpty(prop)) {
                val bean: BmsConfigTreeData? = JSON.parseObject(prop,
                    BmsConfigTreeData::class.java)
                var jsonObj: JSONObject = JSON.parseObject(prop)
                // The typed bean only supplies nav names; the raw object is walked so that every
                // key of data except config becomes a card, whatever its name.
                var data = jsonObj.get("data") as JSONObject
                var keys = data.keys
                for (key in keys) {
                    if (!"config".equals(key)) {
                        val config = JSON.parseObject(data.get(key).toString(),
                            BmsConfigTreeData.DataDTO.ConfigDTO::class.java)
                        // Copies the name from the first nav entry with the same menuCode; a
                        // config with no matching nav entry keeps its own menuName.
                        val index = bean!!.nav.indexOfFirst { it.menuCode == config.menuCode }
                        if(index >= 0){
                            config.menuName = bean!!.nav[index].menuName
                        }
                        // Cards are appended in the key iteration order of the parsed data object.
                        cardsData.add(config)
                    }
                }
            }

        }

        @JvmStatic
        fun getInstance(): LocalBmsDataFragment {
            return LocalBmsDataFragment()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isLoaded) {
            isLoaded = true
            reloadData()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initViews() {
        super.initViews()
        binding?.back?.clickWithLimit {
            activity?.finish()
        }
        bmsCardDataAdapter = BmsCardDataAdapter(context, cardsData)
        binding?.rvCards?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.itemAnimator = DefaultItemAnimator()
            it.adapter = bmsCardDataAdapter
        }

    }

    override fun addActions() {
        super.addActions()

    }

    override fun addObserves() {
        super.addObserves()
    }

    private fun reloadData() {
        WaitDialog.show(StringUtils.getString(R.string.data_reading))
        // The dialog closes after ten seconds even if no reply comes, so a stalled exchange cannot
        // hold it open; completion or failure dismisses it earlier.
        ThreadUtils.runOnUiThreadDelayed({
            WaitDialog.dismiss()
        }, 10 * 1000L)
        // cardsData must be rebuilt before readDataByNav, which derives every read code from it.
        loadBmsDetailData()
        readDataByNav()
    }

    /**
     * cmdData and navItemLists are parallel: entry i of each comes from the same flattened item,
     * so a batch range of cmdData matches the same range of navItemLists.
     */
    var cmdData: MutableList<BleCmdBean.DataDTO> = mutableListOf()
    var navItemLists: MutableList<BmsConfigTreeData.DataDTO.ItemsDTO> =
        mutableListOf()

    fun readDataByNav() {
        cmdData.clear()
        navItemLists.clear()
        cardsData.forEach {
            val flattenItem = it.items.flattenToList()
            flattenItem.forEach { tmp ->
                val item = BleCmdBean.DataDTO().apply {
                    k = tmp.actCode
                }
                // Items without an actCode are left out of both lists together, which keeps them
                // aligned.
                if (!TextUtils.isEmpty(item.k)) {
                    cmdData.add(item)
                    navItemLists.add(tmp)
                }
            }

        }
        processDataRecursively()
    }

    /**
     * currentIndex counts batches, not items. With 23 codes, batch 0 sends [0,10), batch 1 sends
     * [10,20) and batch 2 sends [20,23); batch 2 ends at 23, equal to the size, which finishes the
     * chain.
     */
    fun processDataRecursively(currentIndex: Int = 0) {
        if (currentIndex < cmdData.size) {
            val itemPerRequest = 10
            // 每次读取一批数据项
            val startIndex = currentIndex * itemPerRequest
            val endIndex = minOf(startIndex + itemPerRequest, cmdData.size)
            // subList is a view over cmdData and is handed straight to the command builder.
            val subList: MutableList<BleCmdBean.DataDTO> =
                cmdData.subList(startIndex, endIndex)
            val readCmd: String =
                BleCmdUtils.getReadCmd("local", "10001", "1", subList)
            var mgr = EssBleManager.instance
            mgr.writeCommonCMD(
                readCmd.toByteArray(),
                object : EssBleManager.OnWriteCmdListener {
                    // Nothing advances here; the chain continues only from onReplySuccess, so only
                    // one batch is outstanding at a time.
                    override fun onWriteSuccess() {
                    }

                    // Resetting isLoaded lets the next onResume retry, and the remaining batches
                    // are not sent.
                    override fun onWriteFail() {
                        isLoaded = false
                        WaitDialog.dismiss()
                        Toaster.showShort(StringUtils.getString(R.string.load_failed))
                    }

                    override fun onReplySuccess(blecmd: BleCmdBean)
                    {
                        blecmd.data.forEach {
                            // Each reply entry is matched by key to the first item with that
                            // actCode; for ordinary items, later items sharing the code keep their
                            // old value.
                            val itemIndex =
                                navItemLists.indexOfFirst { t2 -> t2.actCode == it.k }
                            if (itemIndex >= 0) {
                                if (navItemLists[itemIndex].extFields == "c_bat_chg") {
                                    // 电池充电电流，需特殊处理
                                    //第一个数据为负数则显示0.00，第二个数据为负数则去掉负号，否则显示0.00
                                    navItemLists[itemIndex].readVal = if (it.v.startsWith("-")) {
                                        "0.00"
                                    } else {
                                        it.v
                                    }
                                    //倒序查找同一编码的数据项
                                    val dischargeIndex = navItemLists.indexOfLast { si ->
                                        si.actCode == it.k
                                    }
                                    if(dischargeIndex>=0){
                                        // A c_bat_chg value is split between the first and last
                                        // items with its code: "-1.50" gives 0.00 and 1.50, while
                                        // "2.00" gives 2.00 and 0.00. When only one item has the
                                        // code, only the first rule applies.
                                        if(dischargeIndex != itemIndex){
                                            navItemLists[dischargeIndex].readVal = if (it.v.startsWith("-")) {
                                                it.v.replaceFirst("-","")
                                            } else {
                                                "0.00"
                                            }
                                        }
                                    }
                                } else {
                                    navItemLists[itemIndex].readVal = it.v
                                }
                            }
                        }
                        // Only the batch whose end reaches cmdData.size shows success and
                        // refreshes the adapter, so the list redraws once with all values.
                        if (endIndex == cmdData.size) {
                            WaitDialog.dismiss()
                            TipDialog.show(
                                StringUtils.getString(R.string.read_success),
                                WaitDialog.TYPE.SUCCESS,
                                1000
                            )
                            bmsCardDataAdapter?.notifyDataSetChanged()
                            isLoaded = false
                        } else {
                            // 继续处理下一个请求
                            processDataRecursively(currentIndex + 1)
                        }
                    }
                })
        } else {
            // Reached when there are no codes to read, which ends the load without sending
            // anything.
            WaitDialog.dismiss()
            isLoaded = false
        }
    }
}
