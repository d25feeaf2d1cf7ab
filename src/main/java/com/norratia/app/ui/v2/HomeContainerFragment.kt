/*
 * Hosts the home screen, which toggles between a statistics child and a device child inside one
 * container and reacts to the shared current-station LiveData on MainActivity. initViews builds or
 * restores both children and queues a first-run guide; addActions wires the tab, back,
 * switch-station, create-station and bind buttons. addObserves and onResume both drive the content
 * or empty-state visibility from MainActivity.station. On each resume the station id is checked
 * with the server, and a negative answer clears the station, which the observer then turns into
 * the empty state or finishes the host.
 */
package com.norratia.app.ui.v2

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.norratia.app.R
import com.norratia.app.base.BaseFragment
import com.norratia.app.databinding.FragmentHomeContainerBinding
import com.norratia.app.enums.AppEnv
import com.norratia.app.enums.EssUrls
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.activity.BindDeviceActivity
import com.norratia.app.ui.activity.MainActivity
import com.norratia.app.ui.activity.WebActivity
import com.norratia.app.ui.dialog.OperateSheetDialog
import com.norratia.app.ui.dialog.TipsCancelDialog
import com.norratia.app.ui.fragment.StatisticsFragment
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.clickWithLimit
import com.hjq.toast.Toaster
import org.json.JSONObject

/**
 * Keeps one child of each kind and switches between them with hide and show, so each child's view
 * and state survive tab switches.
 */
class HomeContainerFragment : BaseFragment<FragmentHomeContainerBinding>() {
    /**
     * Assigned in initViews; the click handlers and showOperateDialog read it, so they must not
     * run before that assignment.
     */
    private lateinit var fragmentManager: FragmentManager
    private var statisticsFragment: StatisticsFragment? = null
    /**
     * Either created here or taken back from the child manager by tag, so after recreation the
     * restored instance is reused rather than a second one added.
     */
    private var deviceFragment: DeviceFragment? = null
    private var operateBottomDialog: OperateSheetDialog? = null
    private var confirmBindDialog: TipsCancelDialog? = null

    companion object {
        /**
         * Fragment tags for the two children; findFragmentByTag uses them in initViews to detect
         * children that the child manager has already restored.
         */
        const val STATISTICS = "statistics"
        const val DEVICE = "device"

        fun getInstance(): HomeContainerFragment {
            return HomeContainerFragment()
        }
    }

    override fun initViews() {
        super.initViews()
        val userInfo = EssSpHelp.getUserInfo()
        if (userInfo != null) {
            // Users of type 4 see the switch-station button instead of back; with no stored user
            // info neither visibility is changed.
            if (userInfo.userType==4) {
                binding?.ivBack?.visibility = View.GONE
                binding?.ivChange?.visibility = View.VISIBLE
            } else {
                binding?.ivBack?.visibility = View.VISIBLE
                binding?.ivChange?.visibility = View.GONE
            }
        }

        // Only the test and pre_test environments set a label on the beta view; any other
        // environment leaves its text as laid out.
        if (EssSpHelp.getAppEnv()== AppEnv.test) {
            binding?.beta?.let { it.text = "预发" }
        } else if (EssSpHelp.getAppEnv()== AppEnv.pre_test) {
            binding?.beta?.let { it.text = "测试" }
        }
        fragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // A cast here fails if a fragment of another class was stored under the same tag.
        val foundStatisticsFragment = fragmentManager.findFragmentByTag(STATISTICS)
        foundStatisticsFragment?.let {
            statisticsFragment = it as StatisticsFragment
        }
        val foundDeviceFragment = fragmentManager.findFragmentByTag(DEVICE)
        foundDeviceFragment?.let { it ->
            deviceFragment = it as DeviceFragment
        }
        // New children are added only when none was restored; only statistics is allowed to reach
        // RESUMED, while the device child is capped at STARTED.
        if (statisticsFragment == null) {
            statisticsFragment = StatisticsFragment.instance
            transaction.add(R.id.fl_container, statisticsFragment!!, STATISTICS)
            transaction.setMaxLifecycle(statisticsFragment!!,Lifecycle.State.RESUMED)
        }
        if (deviceFragment == null) {
            deviceFragment = DeviceFragment.instance
            transaction.add(R.id.fl_container, deviceFragment!!, DEVICE)
            transaction.setMaxLifecycle(deviceFragment!!,Lifecycle.State.STARTED)
        }
        // Both paths end with device hidden and statistics shown, so statistics is always the
        // first tab after initViews.
        transaction.hide(deviceFragment!!)
        transaction.show(statisticsFragment!!).commit()

        // Posting defers the guide until the view has been through layout, so ivBind has a size
        // for the highlight to frame.
        binding?.ivBind?.post {
            initGuideView()
        }

    }

    override fun addActions() {
        super.addActions()
        // Switches to statistics: moves the selected background and white text to tvView, clears
        // tvDevices, hides the device child with a STARTED cap and shows statistics.
        binding?.tvView?.clickWithLimit {
            binding?.tvView?.setBackgroundResource(R.drawable.shape_ble_solid_8)
            binding?.tvView?.setTextColor(resources.getColor(R.color.white))
            binding?.tvDevices?.setBackgroundResource(0)
            binding?.tvDevices?.setTextColor(resources.getColor(R.color.black))
            val transaction = fragmentManager.beginTransaction()
            deviceFragment?.let {
                transaction.hide(it)
                transaction.setMaxLifecycle(it,Lifecycle.State.STARTED)
            }
            statisticsFragment?.let {
                transaction.show(it).commit()
                transaction.setMaxLifecycle(it,Lifecycle.State.RESUMED)
            }

        }
        // Mirror of the tvView handler, with the device child selected and statistics hidden.
        binding?.tvDevices?.clickWithLimit {
            binding?.tvView?.setBackgroundResource(0)
            binding?.tvView?.setTextColor(resources.getColor(R.color.black))
            binding?.tvDevices?.setBackgroundResource(R.drawable.shape_ble_solid_8)
            binding?.tvDevices?.setTextColor(resources.getColor(R.color.white))
            val transaction = fragmentManager.beginTransaction()
            statisticsFragment?.let {
                transaction.hide(it)
                transaction.setMaxLifecycle(it,Lifecycle.State.STARTED)
            }
            deviceFragment?.let {
                transaction.show(it).commit()
                transaction.setMaxLifecycle(it,Lifecycle.State.RESUMED)
            }
        }
        binding?.ivBind?.clickWithLimit {
            showOperateDialog()
        }

        binding?.ivBack?.clickWithLimit {
            // Only finishes when hosted by HomeContainerActivity; in any other host this button
            // does nothing.
            if (activity is HomeContainerActivity) {
                activity?.finish()
            }
        }
        binding?.ivChange?.clickWithLimit {
            startActivity(Intent(context,StationListActivity::class.java))
        }

        // Opens the common station page only when the current station has a non-empty id and user
        // info is stored; the URL itself is read from EssUrls without adding either value.
        binding?.llStationArea?.clickWithLimit {
            val station = MainActivity.station.value
            if (!TextUtils.isEmpty(station?.stationId)) {
                EssSpHelp.getUserInfo()?.let {
                    val url = EssUrls.CreateStationCommon.url
                    WebActivity.open(activity,url)
                }
            }
        }
        binding?.createStation?.clickWithLimit {
            EssSpHelp.getUserInfo()?.let {
                // Type 4 users get the common create-station page, everyone else the regular one,
                // both without a station id.
                if (it.userType == 4) {
                    val urlWithoutStationId = EssUrls.CreateStationCommon.urlWithoutStationId
                    WebActivity.open(activity, urlWithoutStationId)
                } else {
                    val urlWithoutStationId = EssUrls.CreateStation.urlWithoutStationId
                    WebActivity.open(activity, urlWithoutStationId)
                }
            }
        }
    }

    /**
     * The dialog is created once and then reused: a showing instance is dismissed and shown again,
     * and the listener is attached only on first creation.
     */
    fun showOperateDialog() {
        if (operateBottomDialog != null) {
            operateBottomDialog?.dismiss()
        }
        if (operateBottomDialog == null) {
            operateBottomDialog = OperateSheetDialog()
            operateBottomDialog?.onListener = object :OperateSheetDialog.OnListener{
                override fun onBindDevice() {
                    startActivity(Intent(activity,BindDeviceActivity::class.java))
                }

                override fun onRequestWarranty() {
                    val url = EssUrls.warrantyReg.url
                    WebActivity.open(activity,url)
                }

            }
        }
        operateBottomDialog?.show(fragmentManager, "MyBottomSheetDialog")
    }

    override fun addObserves() {
        super.addObserves()
        // A non-null station shows the content and its name; on null, type 4 users get the empty
        // state, while other users close a HomeContainerActivity host. The title falls back to the
        // string resource when the station is null.
        MainActivity.station.observe(this) {
                var name = getString(R.string.station)
                if (MainActivity.station.value != null) {
                    name = MainActivity.station.value!!.stationName
                    binding?.llHomeContainer?.visibility = View.VISIBLE
                    binding?.ivBind?.visibility = View.VISIBLE
                    binding?.rlEmpty?.visibility = View.GONE
                } else {
                    val userInfo = EssSpHelp.getUserInfo()
                    userInfo?.let {
                        if (userInfo.userType==4) {
                            binding?.llHomeContainer?.visibility = View.GONE
                            binding?.ivBind?.visibility = View.GONE
                            binding?.rlEmpty?.visibility = View.VISIBLE
                        } else if (activity is HomeContainerActivity) {
                            activity?.finish()
                        }
                    }
                }
                binding?.tvStationName?.text = name

        }
    }

    /**
     * Unlike the observer, this applies the empty state for any user type when no station is set,
     * then asks the server whether the current station still exists.
     */
    override fun onResume() {
        super.onResume()
        Log.d("luckylucky","HomeContainerFragment  onResume")
        if (MainActivity.station.value == null){
            binding?.llHomeContainer?.visibility = View.GONE
            binding?.ivBind?.visibility = View.GONE
            binding?.rlEmpty?.visibility = View.VISIBLE
        } else {
            binding?.llHomeContainer?.visibility = View.VISIBLE
            binding?.ivBind?.visibility = View.VISIBLE
            binding?.rlEmpty?.visibility = View.GONE
        }
        isStationExist()
    }

    private fun initGuideView(){
        // Skips the guide when the fragment has lost its activity or is hidden, for example after
        // the user left before the posted call ran.
        if (activity != null && !isDetached) {
            if (isVisible) {
                val builder = NewbieGuide.with(this).setLabel("home")
                val guidePage1 = GuidePage.newInstance()
                builder.addGuidePage(
                    guidePage1.addHighLight(
                        binding?.ivBind,
                        HighLight.Shape.ROUND_RECTANGLE,
                        60,
                        0,
                        null
                    )
                        .setEverywhereCancelable(false)
                        .setLayoutRes(R.layout.view_guide_step_1, R.id.tv_next)
                        .setOnLayoutInflatedListener { view, controller ->
                            val nextView = view.findViewById<TextView>(R.id.tv_next)
                            // The next button opens the same bind menu as ivBind and then removes
                            // the guide overlay.
                            nextView.clickWithLimit {
                                showOperateDialog()
                                controller.remove()
                            }

                        })
                    .show()
            }
        }
    }

    // Clears the current station when the server reports it no longer exists.
    private fun isStationExist() {
        var station = MainActivity.station.value
        val stationId = station?.stationId
        // With no station or an empty id no request is sent, so a missing station is never cleared
        // here.
        if (!TextUtils.isEmpty(stationId)) {
            val obj = JSONObject()
            obj.put("stationId", stationId)
            EssHttp.post(
                EssHttpApi.isStationExist.url,
                obj,
                object : EssHttp.RequestCallback {
                    // A failed request only shows the message; the current station is kept.
                    override fun onError(msg: String?) {
                        Toaster.showShort(msg)
                    }

                    override fun onResponse(data: Any?) {
                        data?.let {
                            // Any value other than the string 1, such as 0 or an empty string,
                            // counts as not existing. Setting station to null triggers the
                            // observer in addObserves, which shows the empty state or finishes the
                            // host.
                            val stationExist = (data as JSONObject).getString("exists")
                            if ("1" != stationExist) {
                                MainActivity.station.value = null
                                MainActivity.plantId=null
                            }
                        }
                    }
                })
        }
    }
}
