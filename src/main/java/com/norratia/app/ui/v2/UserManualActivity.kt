/*
 * Shows manual documents grouped into tabs, fetched from the server for one of two owner types. A
 * pull-to-refresh or a tap on either owner button posts the owner type. The JSON array in the
 * reply is parsed into tab beans, which refill the shared userManuals list, and the first tab is
 * selected with its docs shown. Tapping a tab selects it and rebuilds the docs adapter from that
 * tab's docs, and tapping a doc opens the PDF viewer. An empty reply or an error hides the refresh
 * area and shows the empty view.
 */
package com.norratia.app.ui.v2

import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.alibaba.fastjson.JSON
import com.norratia.app.R
import com.norratia.app.adapter.ManualDocsAdapter
import com.norratia.app.adapter.ManualTabAdapter
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.DocumentBean
import com.norratia.app.bean.UserManualBean
import com.norratia.app.databinding.ActivityUserManualBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.activity.BindDeviceActivity
import com.norratia.app.utils.clickWithLimit
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.json.JSONObject

class UserManualActivity : BaseActivity(R.layout.activity_user_manual) {

    private var manualTabAdapter: ManualTabAdapter? = null
    private var manualDocsAdapter: ManualDocsAdapter? = null
    // 1 = my products, 2 = product list
    private var ownerType: Int = 1
    /**
     * This list is cleared and refilled in place, never reassigned, because this instance is the
     * one handed to ManualTabAdapter and to its tab-click handler.
     */
    private val userManuals = mutableListOf<UserManualBean>()

    // Inflates the layout via the generated static inflate method and sets it as content view
    private val binding: ActivityUserManualBinding by lazy(LazyThreadSafetyMode.NONE) {
        // The first access to binding inflates the layout through the generated static inflate
        // method and calls setContentView, so the content view is set by whichever code touches
        // binding first.
        val inflated = ActivityUserManualBinding::class.java
            .getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as ActivityUserManualBinding
        setContentView(inflated.root)
        (inflated as ViewBinding).let {
            if (it is ViewDataBinding) {
                // Only data-binding classes get a lifecycle owner, so LiveData expressions in the
                // layout follow this activity's lifecycle.
                it.lifecycleOwner = this
            }
        }
        inflated
    }


    override fun initViews() {
        super.initViews()
        binding?.rvContent?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.itemAnimator = DefaultItemAnimator()
        }
        manualTabAdapter = ManualTabAdapter(userManuals, this)
            .apply {
                onItemClickListener = object : ManualTabAdapter.OnItemClickListener {
                    override fun onItemClick(tab: UserManualBean) {
                        // This is single selection: after the loop exactly the tapped tab, matched
                        // by UserManualBean equality, is marked selected.
                        for (userManual in userManuals) {
                            userManual.isSelected = userManual == tab
                        }
                        manualTabAdapter?.notifyDataSetChanged()
                        // A fresh docs adapter is built for each tab tap, so
                        // notifyAdapterClickEvent must run after it; otherwise the new adapter
                        // would have no click listener.
                        manualDocsAdapter = ManualDocsAdapter(tab.docs, this@UserManualActivity)
                        notifyAdapterClickEvent()
                        binding?.rvContent?.adapter = manualDocsAdapter
                    }

                }
            }
        binding?.rvTabs?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.itemAnimator = DefaultItemAnimator()
            it.adapter = manualTabAdapter
        }
        // The refresh listener fetches, ends the animation after a 2000 ms delay whether or not
        // the reply has arrived, then disables pulling. Later reloads come only from the two owner
        // buttons.
        binding?.smartRefresh?.setOnRefreshListener {
            getManualDocument(ownerType)
            binding?.smartRefresh?.finishRefresh(2000)
            binding?.smartRefresh?.isEnabled = false
        }
        // autoRefresh fires the listener above, which makes the initial load with ownerType 1.
        binding?.smartRefresh?.autoRefresh()
    }

    private fun notifyAdapterClickEvent() {
        manualDocsAdapter?.onItemClickListener = object :
            ManualDocsAdapter.OnItemClickListener {
            override fun onItemClick(doc: DocumentBean) {
                val intent = Intent(this@UserManualActivity, PDFViewActivity::class.java)
                intent.putExtra("title", doc.docDesc)
                intent.putExtra("url", doc.path)
                // The id is sent as a String extra, not a number.
                intent.putExtra("id", doc.id.toString())
                intent.putExtra("devModel", doc.devModel)
                startActivity(intent)
            }

        }
    }

    override fun addActions() {
        super.addActions()
        binding.back.clickWithLimit {
            finish()
        }
        binding?.tvMyProduct?.clickWithLimit {
            Log.d("luckylucky","binding?.smartRefresh?.state : ${binding?.smartRefresh?.state}")
            // Taps are ignored while the refresh layout is not idle, for example during the 2000
            // ms finish delay, so two fetches are not started at once.
            if (binding?.smartRefresh?.state != RefreshState.None) {
                return@clickWithLimit
            }
            binding?.tvMyProduct?.setBackgroundResource(R.drawable.shape_ble_solid_8)
            binding?.tvMyProduct?.setTextColor(resources.getColor(R.color.white))
            binding?.tvProductList?.setBackgroundResource(0)
            binding?.tvProductList?.setTextColor(resources.getColor(R.color.title_data_1))
            ownerType = 1
            getManualDocument(ownerType)
            // This plays only the refresh animation and does not fire the listener, which would
            // fetch again and disable pulling.
            binding?.smartRefresh?.autoRefreshAnimationOnly()
            binding?.smartRefresh?.finishRefresh(2000)
        }

        binding?.tvProductList?.clickWithLimit {
            if (binding?.smartRefresh?.state != RefreshState.None) {
                return@clickWithLimit
            }
            binding?.tvMyProduct?.setBackgroundResource(0)
            binding?.tvMyProduct?.setTextColor(resources.getColor(R.color.title_data_1))
            binding?.tvProductList?.setBackgroundResource(R.drawable.shape_ble_solid_8)
            binding?.tvProductList?.setTextColor(resources.getColor(R.color.white))
            ownerType = 2
            getManualDocument(ownerType)
            binding?.smartRefresh?.autoRefreshAnimationOnly()
            binding?.smartRefresh?.finishRefresh(2000)
        }
        binding?.addDevice?.clickWithLimit {
            startActivity(Intent(this@UserManualActivity, BindDeviceActivity::class.java))
        }

    }

    private fun getManualDocument(ownerType: Int) {
        val jsonObject = JSONObject()
        jsonObject.put("ownerType", ownerType)
        EssHttp.post(EssHttpApi.queryDocuments.url, jsonObject, object : EssHttp.RequestCallback {
            override fun onResponse(data: Any?) {
                if (data != null) {
                    // A non-null reply is parsed as a JSON array of UserManualBean. The old tabs
                    // are cleared only after the parse.
                    var result = JSON.parseArray(data.toString(), UserManualBean::class.java)
                    userManuals.clear()
                    if (result.size > 0) {
                        binding.smartRefresh.visibility = View.VISIBLE
                        binding.rlEmpty.visibility = View.GONE
                        // The first tab is preselected: for a reply of three tabs, tab 0 is
                        // highlighted and its docs fill rvContent.
                        result[0].isSelected = true
                        userManuals.addAll(result)
                        manualDocsAdapter = ManualDocsAdapter(result[0].docs, this@UserManualActivity)
                        notifyAdapterClickEvent()
                        binding?.rvContent?.adapter = manualDocsAdapter
                    }else{
                        binding.smartRefresh.visibility = View.GONE
                        binding.rlEmpty.visibility = View.VISIBLE
                    }
                    // This also runs on an empty reply; userManuals was cleared above, so the tab
                    // list empties out.
                    manualTabAdapter?.notifyDataSetChanged()

                }
                // This runs even when data is null.
                binding?.rvTabs?.setBackgroundColor(Color.TRANSPARENT)
            }

            override fun onError(msg: String?) {
                // onError does not clear userManuals, so earlier tabs remain in the list but are
                // hidden along with the refresh area.
                binding.smartRefresh.visibility = View.GONE
                binding.rlEmpty.visibility = View.VISIBLE
            }

        })
    }


}
