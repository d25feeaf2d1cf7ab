/*
 * Lists BMS readings passed in by intent: the "content" extra, a JSON array of strings, becomes
 * one adapter row per value. Rows are labelled as cell voltages when "itemCode" is "vCellList" and
 * as group temperatures otherwise. The "title" extra is localized to the saved language and shown
 * in two views, and the back button closes the screen.
 */
package com.norratia.app.ui.v2.bms

import android.text.TextUtils
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.norratia.app.R
import com.norratia.app.adapter.BmsNextDetailDataAdapter
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.BmsConfigTreeData
import com.norratia.app.databinding.ActivityBmsDetailDataBinding
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils
import com.norratia.app.utils.clickWithLimit
import kotlin.LazyThreadSafetyMode

class BmsDetailDataActivity : BaseActivity(R.layout.activity_bms_detail_data) {

    private val binding: ActivityBmsDetailDataBinding by lazy(LazyThreadSafetyMode.NONE) {
        // Passing true installs the layout as the content view on first access; the lazy holder
        // has no locking, so binding must only be read from one thread.
        DetailDataBindingInflater(this, true).invoke() as ActivityBmsDetailDataBinding
    }
    private val bmsData = mutableListOf<BmsConfigTreeData.DataDTO.ItemsDTO>()
    private var bmsDetailDataAdapter: BmsNextDetailDataAdapter? = null

    override fun initViews() {
        super.initViews()
        val title = intent.getStringExtra("title")
        val content = intent.getStringExtra("content")
        val itemCode = intent.getStringExtra("itemCode")

        val localTitle = Utils.convertLanguage2Country(title, EssSpHelp.getLanguage().language)
        binding.title.text = localTitle
        binding.tvTitle.text = localTitle

        bmsData.clear()
        // Null or empty content leaves bmsData empty, and the adapter is still attached with no
        // rows.
        if (!TextUtils.isEmpty(content)) {
            val contentList = JSON.parseArray(content, String::class.java)
            var index = 0
            contentList.forEach { item ->
                index++
                bmsData.add(BmsConfigTreeData.DataDTO.ItemsDTO().apply {
                    // Numbering starts at 1. For example, content ["3.31","3.30"] with itemCode
                    // "vCellList" gives two rows, the battery_core_v text followed by "1 (V)" and
                    // "2 (V)", holding 3.31 and 3.30.
                    setItemName("${if ("vCellList" == itemCode) getString(R.string.battery_core_v) else getString(R.string.battery_group_temperature)}$index ${if ("vCellList" == itemCode) "(V)" else "(℃)"}")
                    setReadVal(item)
                })
            }
        }
        bmsDetailDataAdapter = BmsNextDetailDataAdapter(this, bmsData)
        binding.rvContent?.apply {
            layoutManager = LinearLayoutManager(context)
            itemAnimator = DefaultItemAnimator()
            adapter = bmsDetailDataAdapter
        }
    }

    override fun addActions() {
        super.addActions()
        binding.back.clickWithLimit {
            finish()
        }
    }
}
