/*
 * Shows one tab of inverter detail values in a RecyclerView that does not scroll by itself. The
 * tab index, and whether the data is cloud or local, arrive through fragment arguments set by the
 * two factory methods and read in onCreate, before initViews uses them. Rows come from static
 * configDetailDatas lists owned by InverterWebActivity or by one of three local data fragments,
 * chosen by inverter-type flags. Later EventBus messages either redraw the current adapter after
 * adjusting signs in the local data, or rebuild the adapter so the meter-type filter is applied
 * again.
 */
package com.norratia.app.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.norratia.app.adapter.InverterDetailAdapter
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.bean.MessageEvent
import com.norratia.app.databinding.FragmentInvertDetailBinding
import com.norratia.app.ui.activity.InverterSettingActivity
import com.norratia.app.ui.v2.InverterWebActivity
import com.norratia.app.ui.v3.sr.SRLocalInverterDataFragment
import com.norratia.app.ui.v3.tq.TQLocalInverterDataFragment
import com.norratia.app.utils.safeToFloat
import com.norratia.app.utils.safeToInt
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.abs

class InvertDetailDataFragment : BaseFragment<FragmentInvertDetailBinding>() {
    /**
     * Key into configDetailDatas for this fragment's rows; 0 when no argument was given.
     */
    private var tabIndex = 0
    private var invertDetailAdapter: InverterDetailAdapter? = null
    /**
     * Argument keys, reached inside the factories' apply blocks through the new instance itself.
     */
    private val FRAGMENT_TAB_INDEX = "index"
    private val FRAGMENT_CLOUD = "fragment_cloud"
    /**
     * Chooses InverterWebActivity data when true; otherwise the local sources picked by inverter
     * type are used.
     */
    private var isCloud = false

    companion object {
        /**
         * Local variant: only the tab index is stored, so isCloud stays false.
         */
        @JvmStatic
        fun getInstance(index: Int): InvertDetailDataFragment {
            return InvertDetailDataFragment().apply {
                arguments = Bundle().apply {
                    putInt(FRAGMENT_TAB_INDEX, index)
                }
            }
        }

        /**
         * Cloud variant: also sets FRAGMENT_CLOUD, so initViews reads
         * InverterWebActivity.configDetailDatas.
         */
        @JvmStatic
        fun getCloudInstance(index: Int): InvertDetailDataFragment {
            return InvertDetailDataFragment().apply {
                arguments = Bundle().apply {
                    putInt(FRAGMENT_TAB_INDEX, index)
                    putBoolean(FRAGMENT_CLOUD, true)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (arguments)?.run {
            // Bundle.getInt and getBoolean default to 0 and false, so a fragment built without
            // arguments shows tab 0 of local data.
            tabIndex = getInt(FRAGMENT_TAB_INDEX)
            isCloud = getBoolean(FRAGMENT_CLOUD)
        }
    }

    override fun initViews() {
        super.initViews()
        if (isCloud) {
            // With no rows for this tab, no adapter is created, and the later notifyDataSetChanged
            // call does nothing.
            if (InverterWebActivity.configDetailDatas?.get(tabIndex) == null) {
                return
            }
            // Cloud rows are passed as they are, with no meter-type filtering.
            invertDetailAdapter = InverterDetailAdapter(context, InverterWebActivity.configDetailDatas.get(tabIndex))
            binding?.rvContent?.run {
                // Returning false from canScrollVertically stops the list from scrolling on its
                // own.
                layoutManager = object : LinearLayoutManager(context) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
                itemAnimator = DefaultItemAnimator()
                adapter = invertDetailAdapter
            }
        } else {
            // SR takes priority over TQ if both flags are set; otherwise the default local
            // fragment supplies the data.
            val configDetailDatas = if (InverterSettingActivity.isSRInverter) {
                SRLocalInverterDataFragment.configDetailDatas
            } else if (InverterSettingActivity.isTqInverter) {
                TQLocalInverterDataFragment.configDetailDatas
            } else {
                LocalInverterDataFragment.configDetailDatas
            }
            if (configDetailDatas?.get(tabIndex) == null) {
                return
            }
            
            // The null check above is what makes this non-null assertion hold.
            var itemsList: List<InvertsConfigTreeData.DataDTO.ItemsDTO> = configDetailDatas.get(tabIndex)!!
            
            // On the first tab of three-phase models, hide one group of codes depending on the meter type
            if (tabIndex == 0 && LocalConfigurationFragment.isThreeModelType == 1) {
                // For example, with meterType 1, codes P685 to P690 are dropped and P044 to P049
                // stay; any other meterType drops P044 to P049 instead.
                val isMD = LocalConfigurationFragment.meterType == 1
                val excludedCodes = if (isMD) {
                    setOf("P685", "P686", "P687", "P688", "P689", "P690")
                } else {
                    setOf("P044", "P045", "P046", "P047", "P048", "P049")
                }
                // filter builds a new list holding the same item objects, so the shared source
                // list keeps every code.
                itemsList = itemsList.filter { it.actCode !in excludedCodes }
            }
            
            invertDetailAdapter = InverterDetailAdapter(context, itemsList.toMutableList())
            binding?.rvContent?.run {
                layoutManager = object : LinearLayoutManager(context) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
                itemAnimator = DefaultItemAnimator()
                adapter = invertDetailAdapter
            }

        }
    }

    /**
     * EventBus calls this on the main thread, which the adapter and view changes below need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(event: MessageEvent?) {
        super.onMessageEvent(event)
        event?.run {
            try {
                // On new BLE data, values are adjusted in the stored items and the existing
                // adapter is told to redraw.
                if (type == MessageEvent.Type.BleInverterDataSuccess) {
                    if (!isCloud) {
                        try {
                            // Only the default local source gets this sign fix; SR and TQ data are
                            // redrawn without it.
                            LocalInverterDataFragment.configDetailDatas?.get(tabIndex)?.run {
                                // State 3 in P064 flips the sign of P068 and P069
                                var sign = 1
                                val batteryStateIndex = indexOfFirst { it.actCode == "P064" }
                                // If P064 is absent, the sign stays 1 and both values are forced
                                // positive.
                                if (batteryStateIndex >= 0) {
                                    // readVal is text, so safeToInt converts it before it is
                                    // compared with 3.
                                    if (get(batteryStateIndex).readVal.safeToInt() == 3) {
                                        sign = -1
                                    }
                                }

                                // For example, with readVal "-12.5": if P064 is 3 it becomes (12.5
                                // * -1).toString() = "-12.5"; otherwise it becomes "12.5".
                                val batteryCurrentIndex = indexOfFirst { it.actCode == "P068" }
                                if (batteryCurrentIndex >= 0) {
                                    get(batteryCurrentIndex).readVal = (abs(get(batteryCurrentIndex).readVal.safeToFloat(0f)) * sign).toString()
                                }

                                // P069 follows the same rule as P068, using the same sign.
                                val batteryPowerIndex = indexOfFirst { it.actCode == "P069" }
                                if (batteryPowerIndex >= 0) {
                                    get(batteryPowerIndex).readVal = (abs(get(batteryPowerIndex).readVal.safeToFloat(0f)) * sign).toString()
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                    // Runs for cloud fragments too, redrawing whatever rows the adapter already
                    // holds.
                    invertDetailAdapter?.notifyDataSetChanged()
                } else if (type == MessageEvent.Type.BleNotifyMeterType && !isCloud) {
                    // A meter-type change alters which codes are hidden, so the adapter is rebuilt
                    // from the source instead of just redrawn.
                    val sourceDatas = if (InverterSettingActivity.isSRInverter) {
                        SRLocalInverterDataFragment.configDetailDatas
                    } else if (InverterSettingActivity.isTqInverter) {
                        TQLocalInverterDataFragment.configDetailDatas
                    } else {
                        LocalInverterDataFragment.configDetailDatas
                    }
                    // If this tab has no rows, nothing changes and the old adapter stays in place.
                    sourceDatas?.get(tabIndex)?.let { itemsList ->
                        var configList = itemsList.toMutableList()
                        
                        // On the first tab of three-phase models, hide one group of codes depending on the meter type
                        if (tabIndex == 0 && LocalConfigurationFragment.isThreeModelType == 1) {
                            val isMD = LocalConfigurationFragment.meterType == 1
                            val excludedCodes = if (isMD) {
                                setOf("P685", "P686", "P687", "P688", "P689", "P690")
                            } else {
                                setOf("P044", "P045", "P046", "P047", "P048", "P049")
                            }
                            configList = configList.filter { it.actCode !in excludedCodes }.toMutableList()
                        }
                        
                        // The new adapter and a new layout manager replace the old ones, so the
                        // list matches the filter for the current meterType.
                        invertDetailAdapter = InverterDetailAdapter(context, configList)
                        binding?.rvContent?.run {
                            layoutManager = object : LinearLayoutManager(context) {
                                override fun canScrollVertically(): Boolean {
                                    return false
                                }
                            }
                            itemAnimator = DefaultItemAnimator()
                            adapter = invertDetailAdapter
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }
}
