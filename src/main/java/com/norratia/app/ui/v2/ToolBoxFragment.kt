/*
 * Shows a vertical list of local configuration tools and opens the matching configuration screen
 * when one is tapped. The tool list is fixed once, when the fragment is constructed, from
 * AppTools.isDemoForbid(). initViews builds a ToolListAdapter over that list and installs a click
 * listener that routes by ToolBox name to an activity. If binding is null when initViews runs, no
 * adapter or listener is set up.
 */
package com.norratia.app.ui.v2

import android.content.Intent

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norratia.app.adapter.v2.ToolBox
import com.norratia.app.adapter.v2.ToolListAdapter
import com.norratia.app.base.BaseFragment
import com.norratia.app.databinding.FragmentToolBoxBinding
import com.norratia.app.ui.activity.BindInverterConfigActivity
import com.norratia.app.ui.v2.bms.BatteryConfigActivity
import com.norratia.app.ui.v3.charger.ChargersConfigActivity
import com.norratia.app.ui.v3.meter.MeterConfigActivity
import com.norratia.app.utils.AppTools

//工具箱
class ToolBoxFragment:BaseFragment<FragmentToolBoxBinding>() {
    companion object{
        /**
         * Each call returns a new fragment with no arguments.
         */
        fun getInstance(): ToolBoxFragment {
            return ToolBoxFragment()
        }
    }
    /**
     * Stays null until initViews runs with a non-null binding.
     */
    var toolAdapter: ToolListAdapter? = null
    /**
     * When isDemoForbid() is true the meter entry is left out, giving three tools instead of four;
     * the check is not re-run later.
     */
    var tools = if(AppTools.isDemoForbid()) arrayListOf(
        ToolBox.InverterLocalConfig,
        ToolBox.BatteryLocalConfig,
        ToolBox.ChargerLocalConfig
    ) else arrayListOf(
        ToolBox.InverterLocalConfig,
        ToolBox.BatteryLocalConfig,
        ToolBox.ChargerLocalConfig,
        ToolBox.MeterLocalConfig
    )

    override fun initViews() {
        super.initViews()
        binding?.apply {
            rvTools.let {
                // Inside this block `it` is still rvTools, so each Intent below is built from the
                // RecyclerView's context.
                toolAdapter = ToolListAdapter(tools, it.context).apply {
                    onItemClickListener = object : ToolListAdapter.OnItemClickListener {
                        override fun onItemClick(toolBox: ToolBox) {
                            // Matches by name, so a ToolBox whose name is none of these four does
                            // nothing when tapped.
                            when (toolBox.name) {
                                ToolBox.InverterLocalConfig.name -> {
                                    val intent = Intent(
                                        it.context,
                                        BindInverterConfigActivity::class.java
                                    )
                                    // The inverter screen is the only target that gets extras:
                                    // canBack true and isBind false.
                                    intent.putExtra("canBack", true)
                                    intent.putExtra("isBind", false)
                                    this@ToolBoxFragment.startActivity(intent)
                                }
                                ToolBox.BatteryLocalConfig.name -> {
                                    this@ToolBoxFragment.startActivity(
                                        Intent(
                                            it.context,
                                            BatteryConfigActivity::class.java
                                        )
                                    )
                                }
                                ToolBox.ChargerLocalConfig.name -> {
                                    this@ToolBoxFragment.startActivity(
                                        Intent(
                                            it.context,
                                            ChargersConfigActivity::class.java
                                        )
                                    )
                                }
                                ToolBox.MeterLocalConfig.name -> {
                                    this@ToolBoxFragment.startActivity(
                                        Intent(
                                            it.context,
                                            MeterConfigActivity::class.java
                                        )
                                    )
                                }
                            }

                        }

                    }
                }
                // Items are laid out vertically, one tool per row.
                it.layoutManager = LinearLayoutManager(it.context)
                it.itemAnimator = DefaultItemAnimator()
                it.adapter = toolAdapter
            }
        }
    }

    /**
     * Adds no actions of its own beyond the base class.
     */
    override fun addActions() {
        super.addActions()
    }
}
