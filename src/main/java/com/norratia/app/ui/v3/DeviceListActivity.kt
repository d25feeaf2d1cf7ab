/*
 * Shows a station's inverters or batteries in one shared RecyclerView, with two tabs to switch
 * between them and today's energy totals shown for the inverter side. The station comes from the
 * launching intent. onResume, pull-to-refresh and a tab switch each reset edit mode and reload the
 * list for the current tab through EssHttp posts. Each response fills the list that the matching
 * adapter wraps, then attaches that adapter on the UI thread. isShowInv is read inside the
 * callbacks, so a late reply for the other tab is dropped. Deleting a device asks for a password,
 * posts an unbind request and then reloads the current list.
 */
package com.norratia.app.ui.v3

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.R
import com.norratia.app.adapter.BatteryListAdapter
import com.norratia.app.adapter.InverterListAdapter
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.BatteryInfo
import com.norratia.app.bean.InverterInfo
import com.norratia.app.bean.TodayPcsStatics
import com.norratia.app.databinding.ActivityDeviceListBinding
import com.norratia.app.enums.EssUrls
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.activity.BindInverterConfigActivity
import com.norratia.app.ui.dialog.SafeDeleteDialog
import com.norratia.app.ui.dialog.TipsAlertDialog
import com.norratia.app.ui.v2.DeviceFragment
import com.norratia.app.ui.v2.InverterWebActivity
import com.norratia.app.ui.v2.bms.analysis.BatteryAnalysisActivity
import com.norratia.app.utils.clickWithLimit
import com.norratia.app.utils.rsaEncode
import com.hjq.toast.Toaster

import org.json.JSONObject

class DeviceListActivity : BaseActivity(R.layout.activity_device_list) {

    /**
     * Both adapters are built once in initAdapter around the batteries and inverters lists below,
     * so refilling those lists and calling notifyDataSetChanged is how new data reaches the
     * screen.
     */
    private var batteryListAdapter: BatteryListAdapter? = null
    private var inverterListAdapter: InverterListAdapter? = null
    /**
     * Reflection calls the generated static inflate(LayoutInflater), and setContentView runs as a
     * side effect, so the first access to binding also installs the layout. NONE locking assumes
     * every access happens on the main thread, which is why the callbacks touch binding only
     * inside runOnUiThread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        val inflate = ActivityDeviceListBinding::class.java.getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as ActivityDeviceListBinding
        setContentView(inflate.root)
        val viewBinding: ViewBinding = inflate
        // Only data-binding layouts have a lifecycle owner to set; a plain view binding skips
        // this.
        if (viewBinding is ViewDataBinding) {
            viewBinding.lifecycleOwner = this
        }
        inflate
    }
    private val batteries = mutableListOf<BatteryInfo>()
    private val inverters = mutableListOf<InverterInfo>()
    /**
     * Empty means no station, and every load method then returns before sending a request.
     */
    private var stationId: String = ""
    /**
     * True while the inverter tab is selected. Response callbacks and the item decoration read it
     * at the time they run, not at the time the request was sent.
     */
    private var isShowInv: Boolean = true
    /**
     * -1 is the reset state, 1 means editing and 0 means the user turned editing off. A tap on
     * tvEdit goes -1 → 1, 1 → 0 and 0 → 1, and the value is passed straight to the adapters.
     */
    private var isEditMode: Int = -1

    override fun initViews() {
        super.initViews()

        // A missing extra becomes "", which turns off all loading for this screen.
        stationId = intent.getStringExtra("stationId") ?: ""
        initAdapter()

        binding.rvList?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.itemAnimator = DefaultItemAnimator()
        }

        val showTips = StringUtils.getString(R.string.no_device_available)
        binding.tvNoDevice?.text = showTips

        // 下拉刷新
        binding.smartRefresh?.setOnRefreshListener {
            // Leaves edit mode before reloading, so rows are not left showing delete controls over
            // fresh data.
            isEditMode = -1
            inverterListAdapter?.notifyEditModeChanged(isEditMode)
            batteryListAdapter?.notifyEditModeChanged(isEditMode)
            binding.tvEdit?.text = StringUtils.getString(R.string.edit)
            binding.rvList?.apply {
                // The count check adds the bottom-spacing decoration only once; adding it again on
                // every refresh would stack more decorations.
                if (itemDecorationCount == 0) {
                    addBottomDecoration(this)
                }
            }
            if (isShowInv) {
                loadInverters()
                loadPCSData()
            } else {
                loadBatteries()
            }

            // The spinner stops after a fixed 2000 ms delay, whether or not the requests have
            // returned.
            binding.smartRefresh?.finishRefresh(2000)
        }
    }

    override fun addActions() {
        super.addActions()

        // 返回
        binding.back?.clickWithLimit { finish() }

        // 查看变频器设备
        binding.tabInv?.clickWithLimit {
            switchTab(true)
        }

        // 查看电池设备
        binding.tabBattery?.clickWithLimit {
            switchTab(false)
        }

        binding.tvEdit?.clickWithLimit {
            // Any state other than 1, including the reset state -1, enters editing.
            if (isEditMode == 1) {
                isEditMode = 0
            } else {
                isEditMode = 1
            }
            // Only the visible tab's adapter learns the new mode. The other adapter catches up on
            // the next reset.
            if (isShowInv) {
                inverterListAdapter?.notifyEditModeChanged(isEditMode)
            } else {
                batteryListAdapter?.notifyEditModeChanged(isEditMode)
            }
            binding.tvEdit?.text = if (isEditMode == 1) {
                StringUtils.getString(R.string.cancel)
            } else {
                StringUtils.getString(R.string.edit)
            }
        }

        binding.llTodayData?.clickWithLimit {
            // Explains that the today totals in llTodayData arrive with a delay.
            TipsAlertDialog(
                StringUtils.getString(R.string.tips),
                StringUtils.getString(R.string.data_delay_one_hour)
            ).show()
        }

        // 本地配置
        binding.localConfiguration?.clickWithLimit {
            // Opens the inverter config screen as a back-navigable, non-binding flow.
            val intent = Intent(this@DeviceListActivity, BindInverterConfigActivity::class.java)
            intent.putExtra("canBack", true)
            intent.putExtra("isBind", false)
            startActivity(intent)
        }
    }

    // 初始化首屏
    override fun onResume() {
        // Runs each time the screen comes back, for example after returning from
        // BatteryAnalysisActivity, so the list is fetched again. The empty view stays hidden until
        // a result says otherwise.
        super.onResume()

        binding.scrollView?.smoothScrollTo(0, 0)

        binding.rlEmpty?.visibility = View.GONE
        if (isShowInv) {
            loadInverters()
            loadPCSData()
        } else {
            loadBatteries()
        }

        // Plays the refresh animation as a visual cue; the requests are already sent by the calls
        // above.
        binding.smartRefresh?.autoRefreshAnimationOnly()
        binding.smartRefresh?.finishRefresh(2000)

        // Also clears the edit mode held on DeviceFragment, together with this screen's own state.
        DeviceFragment.editMode = -1
        isEditMode = -1
        inverterListAdapter?.notifyEditModeChanged(isEditMode)
        batteryListAdapter?.notifyEditModeChanged(isEditMode)
        binding.tvEdit?.text = StringUtils.getString(R.string.edit)

    }

    private fun initAdapter() {
        batteryListAdapter = BatteryListAdapter(this, batteries)
        inverterListAdapter = InverterListAdapter(this, inverters)

        batteryListAdapter?.onItemClickListener = object : BatteryListAdapter.OnItemClickListener {
            override fun onItemClick(device: BatteryInfo) {
                val intent = Intent(
                    this@DeviceListActivity, BatteryAnalysisActivity::class.java
                )

                intent.putExtra("bmsSN", device.sn)
                intent.putExtra("bmsType", device.bmsType)
                intent.putExtra("devModel", device.devModel)
                intent.putExtra("deviceId", device.devId)
                intent.putExtra("devStatus", device.devStatus)
                intent.putExtra("softwareVer", device.softwareVer)
                intent.putExtra("belongingCountryCode", device.belongingCountryCode)

                startActivity(
                    intent
                )
            }

            override fun onItemDelete(device: BatteryInfo) {
                // Maps the battery kind to the server's devType: bmsType "2" sends 3, any other
                // value sends 1. Inverters always send 2.
                val type = if (device.bmsType == "2") 3 else 1
                onDeleteDeviceHandle(device.devId, type)
            }

        }

        inverterListAdapter?.onItemClickListener = object :
            InverterListAdapter.OnItemClickListener {
            override fun onItemClick(device: InverterInfo) {
                // Builds the cloud-data page address from the inverter's pcsSn and shows it in the
                // web screen.
                val invUrl = EssUrls.inverterCloudData.getUrlBySn(device.pcsSn)
                InverterWebActivity.open(this@DeviceListActivity, invUrl, device.pcsSn)
            }

            override fun onItemDelete(device: InverterInfo) {
                onDeleteDeviceHandle(device.pcsId, 2)
            }
        }
    }

    /**
     * Styles the chosen tab at 20sp in blue with an underline and the other at 16sp in grey,
     * resets edit mode, then reloads the data for the chosen tab.
     */
    private fun switchTab(isInv: Boolean) {
        isShowInv = isInv

        val blueLine = getDrawable(R.mipmap.line_blue)?.apply {
            // setCompoundDrawables draws using the drawable's own bounds. Without setBounds the
            // bounds would be empty and the underline would not appear.
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
        if (isInv) {
            binding.tabInv?.setTextColor(resources.getColor(R.color.blue_dark))
            binding.tabInv?.setCompoundDrawables(null, null, null, blueLine)
            binding.tabInv?.textSize = 20f

            binding.tabBattery?.setTextColor(Color.parseColor("#A3A4A6"))
            binding.tabBattery?.setCompoundDrawables(null, null, null, null)
            binding.tabBattery?.textSize = 16f
        } else {
            binding.tabBattery?.setTextColor(resources.getColor(R.color.blue_dark))
            binding.tabBattery?.setCompoundDrawables(null, null, null, blueLine)
            binding.tabBattery?.textSize = 20f

            binding.tabInv?.setTextColor(Color.parseColor("#A3A4A6"))
            binding.tabInv?.setCompoundDrawables(null, null, null, null)
            binding.tabInv?.textSize = 16f

            // The inverter summary is hidden for batteries. Only loadInverters shows it again, and
            // only when the list is not empty.
            binding.llInverterInfo?.visibility = View.GONE

        }
        binding.rlEmpty?.visibility = View.GONE

        isEditMode = -1
        inverterListAdapter?.notifyEditModeChanged(isEditMode)
        batteryListAdapter?.notifyEditModeChanged(isEditMode)
        binding.tvEdit?.text = StringUtils.getString(R.string.edit)
        binding.scrollView?.smoothScrollTo(0, 0)
        ThreadUtils.runOnUiThreadDelayed({

        }, 500)
        // As in the refresh listener, the decoration is added only if none exists yet.
        binding.rvList?.apply {
            if (itemDecorationCount == 0) {
                addBottomDecoration(this)
            }
        }
        if (isShowInv) {
            loadInverters()
            loadPCSData()
        } else {
            loadBatteries()
        }

        binding.smartRefresh?.autoRefreshAnimationOnly()
        binding.smartRefresh?.finishRefresh(2000)

    }

    /**
     * Fetches today's PV, grid-feed, load and grid-consumption totals for the station. Errors are
     * ignored, so the fields keep their last text.
     */
    private fun loadPCSData() {
        if (TextUtils.isEmpty(stationId)) return

        val data = JSONObject().apply {
            put("stationId", stationId)
        }
        EssHttp.post(EssHttpApi.todayStatics.url, data, object :
            EssHttp.RequestCallback {
            override fun onResponse(data: Any?) {
                if (data == null) {
                    return
                }
                ThreadUtils.runOnUiThread {
                    val ds = JSON.parseObject(data.toString(), TodayPcsStatics::class.java)

                    // "--" is shown as it is; any other value gets a unit, so "12.5" becomes "12.5
                    // kWh".
                    binding.pvGeneration?.text = if ("--" == ds.todayPvDge) ds.todayPvDge else ds.todayPvDge + " kWh"
                    binding.gridFeedback?.text= if ("--" == ds.todayGridTdFe) ds.todayGridTdFe else ds.todayGridTdFe + " kWh"
                    binding.loadConsumption?.text= if ("--" == ds.todayLoadEe) ds.todayLoadEe else ds.todayLoadEe + " kWh"
                    binding.gridConsumption?.text= if ("--" == ds.todayGridTdEe) ds.todayGridTdEe else ds.todayGridTdEe + " kWh"
                }
            }

            override fun onError(msg: String?) {
            }
        })
    }

    /**
     * Requests the first page with size "999" so that one call returns the whole battery list.
     */
    private fun loadBatteries() {
        if (TextUtils.isEmpty(stationId)) return

        val data = JSONObject()
        data.put("current", "1")
        data.put("size", "999")
        data.put("stationId", stationId)

        EssHttp.post(EssHttpApi.batterys.url, data, object : EssHttp.RequestCallback {
            // On failure the list is hidden and the empty view shown. Unlike loadInverters, no
            // toast is shown.
            override fun onError(msg: String?) {
                ThreadUtils.runOnUiThread {
                    binding.rvList?.visibility = View.GONE
                    binding.rlEmpty?.visibility = View.VISIBLE
                }
            }

            override fun onResponse(data: Any?) {
                // Drops the reply if the user switched to the inverter tab while it was in flight.
                if (isShowInv) return

                if (data == null) {
                    return
                }


                // The org.json records array is turned back into text so fastjson can map it to
                // BatteryInfo beans.
                val searchRsp = JSON.parseArray((data as JSONObject).getJSONArray("records").toString(), BatteryInfo::class.java)

                // The contents are replaced rather than appended, so repeated reloads do not
                // duplicate rows.
                batteries.clear()
                batteries.addAll(searchRsp)

                ThreadUtils.runOnUiThread {
                    val batteryCount = batteries.size
                    if (batteryCount == 0) {
                        binding.tvEdit?.visibility = View.GONE
                        binding.rvList?.visibility = View.GONE
                        binding.rlEmpty?.visibility = View.VISIBLE
                    } else {
                        binding.rvList?.visibility = View.VISIBLE
                        binding.tvEdit?.visibility = View.VISIBLE
                        binding.rlEmpty?.visibility = View.GONE
                        // Both tabs share rvList, so the battery adapter is attached again each
                        // time before notifying.
                        binding.rvList?.adapter = batteryListAdapter
                        binding.rvList?.adapter?.notifyDataSetChanged()
                    }
                }
            }
        })
    }

    /**
     * Same paging as loadBatteries. It also toggles llInverterInfo, and on error it shows the
     * server message as a toast.
     */
    private fun loadInverters() {
        if (TextUtils.isEmpty(stationId)) return

        val data = JSONObject()
        data.put("current", "1")
        data.put("size", "999")
        data.put("stationId", stationId)

        EssHttp.post(EssHttpApi.pcsList.url, data, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                Toaster.showShort(msg)
                ThreadUtils.runOnUiThread {
                    binding.rvList?.visibility = View.GONE
                    binding.rlEmpty?.visibility = View.VISIBLE
                }
            }

            override fun onResponse(data: Any?) {
                // Drops the reply if the battery tab became active in the meantime.
                if (!isShowInv) {
                    return
                }
                if (data == null) {
                    return
                }
                val searchRsp = JSON.parseArray((data as JSONObject).getJSONArray("records").toString(), InverterInfo::class.java)
                inverters.clear()
                inverters.addAll(searchRsp)

                ThreadUtils.runOnUiThread {
                    val inverterCount = inverters.size
                    // With no inverters, the edit button and the inverter summary are hidden along
                    // with the list.
                    if (inverterCount == 0) {
                        binding.tvEdit?.visibility = View.GONE
                        binding.rvList?.visibility = View.GONE
                        binding.rlEmpty?.visibility = View.VISIBLE
                        binding.llInverterInfo?.visibility = View.GONE
                    } else {
                        binding.rvList?.visibility = View.VISIBLE
                        binding.tvEdit?.visibility = View.VISIBLE
                        binding.rlEmpty?.visibility = View.GONE
                        binding.llInverterInfo?.visibility = View.VISIBLE
                        binding.rvList?.adapter = inverterListAdapter
                        inverterListAdapter?.notifyDataSetChanged()
                    }
                }
            }
        })
    }


    /**
     * The dialog collects the account password, and deleteDevice runs only when the user confirms.
     */
    private fun onDeleteDeviceHandle(devId: String, devType: Int) {
        val dialog = SafeDeleteDialog()
        dialog.onListener = object : SafeDeleteDialog.OnListener {
            override fun onConfirm(pwd: String) {
                deleteDevice(devId, pwd, devType)
            }
        }
        dialog.show()
    }

    private fun deleteDevice(devId: String, pwd: String, devType: Int) {
        // An empty password is rejected locally, and no request is sent.
        if (pwd.isEmpty()) {
            Toaster.showShort(StringUtils.getString(R.string.pwd_cnt_empty))
            return
        }

        val data = JSONObject()
        data.put("devId", devId)
        // The password is RSA-encoded before it goes into the unbind body.
        data.put("password", pwd.rsaEncode())
        data.put("devType", devType)

        EssHttp.post(EssHttpApi.deviceUnBind.url, data, object : EssHttp.RequestCallback {
            override fun onResponse(data: Any?) {
                Toaster.showShort(StringUtils.getString(R.string.device_unbind_success))
                // Reloads whichever tab is showing when the reply arrives, which may differ from
                // the tab where the delete started.
                if (isShowInv) {
                    loadInverters()
                } else {
                    loadBatteries()
                }
            }

            override fun onError(msg: String?) {
                Toaster.showShort(msg)
            }
        })
    }

    /**
     * Adds 100px of space under the last row, on the battery tab only. Offsets are computed on
     * every layout pass, so the isShowInv check follows tab changes. With 5 items, position 4 gets
     * bottom 100 and positions 0–3 get 0.
     */
    private fun addBottomDecoration(rv: RecyclerView) {
        rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // On the inverter tab the offsets stay as the base class left them.
                if (isShowInv) {
                    return
                }
                if (outRect.bottom < 100) {
                    val itemCount = state.itemCount
                    val pos = parent.getChildAdapterPosition(view)

                    // itemCount > 0 guards the empty case, where itemCount - 1 would be -1.
                    if (itemCount > 0 && pos == itemCount - 1) {
                        outRect.set(0, 0, 0, 100)
                    } else {
                        outRect.set(0, 0, 0, 0)
                    }
                }
            }
        })
    }

}
