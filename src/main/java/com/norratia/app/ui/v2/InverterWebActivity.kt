/*
 * Shows one inverter's page: a web view loads the URL passed in the intent, and a tabbed pager
 * below it shows configured data items whose values are polled from the cloud. Startup posts a
 * menu request, and its response fills invertsAppData and the shared configDetailDatas table, with
 * one item list per nav entry; it then starts a Timer that posts a realtime-data request every 10
 * seconds. Each realtime response writes readVal into matching items, refills navDatas, resizes
 * the pager to the current tab's item count and refreshes the adapter and tab strip. Polling runs
 * only between resume and pause.
 */
package com.norratia.app.ui.v2

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.adapter.InvertersDetailPagerAdapter
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.InvertsConfigTreeData
import com.norratia.app.bean.MessageEvent
import com.norratia.app.databinding.ActivityInverterWebBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.webclient.FileChooserWebChromeClient
import com.norratia.app.utils.DensityUtils
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.EssWebviewCallBack
import com.norratia.app.utils.clickWithLimit
import com.norratia.app.utils.setupPowerWebView
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject
import wendu.dsbridge.DWebView

class InverterWebActivity : BaseActivity(R.layout.activity_inverter_web) {
    // 加载布局并设置为页面内容
    private val binding: ActivityInverterWebBinding by lazy(LazyThreadSafetyMode.NONE) {
        // The first access inflates the layout and calls setContentView, so whichever member
        // touches binding first installs the page content.
        val viewBinding: ViewBinding = ActivityInverterWebBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        if (viewBinding is ViewDataBinding) {
            viewBinding.lifecycleOwner = this
        }
        viewBinding as ActivityInverterWebBinding
    }

    /**
     * Read from the "sn" extra in initViews, then sent as devId in the menu request and as sn in
     * every realtime request.
     */
    private var sn: String? = ""

    /**
     * Stays null until a menu response parses, and is reset to null if parsing throws; onResume
     * checks it to decide whether to restart polling.
     */
    private var invertsAppData: InvertsConfigTreeData? = null

    //导航数据
    private var navDatas = mutableListOf<InvertsConfigTreeData.NavDTO>()

    /**
     * Built once in initViews around the navDatas list itself, so the tabs change only when
     * navDatas is cleared and refilled and notifyDataSetChanged is called.
     */
    private var inverterDetailPagerAdapter: InvertersDetailPagerAdapter? = null

    /**
     * Sends file-chooser intents to startActivityForResult with request code 10000, and drives the
     * progress bar from page-load progress.
     */
    private var fileChooserWebChromeClient: FileChooserWebChromeClient = FileChooserWebChromeClient.createBuild(
        object : FileChooserWebChromeClient.ActivityCallBack {
            override fun FileChooserBack(intent: Intent) {
                startActivityForResult(
                    intent,
                    10000
                )
            }

            override fun onTitleChanged(view: WebView, title: String) {

            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (newProgress == 100) {
                    //隐藏进度条
                    binding.progressBar.visibility = View.GONE
                } else {
                    //显示进度条
                    binding.progressBar.visibility = View.VISIBLE
                    binding.progressBar.progress = newProgress
                }
            }
        }
    )

    /**
     * Created on first use inside the delayed block of initViews and configured by
     * setupPowerWebView with the chrome client above and callbacks that do nothing.
     */
    private val webview: DWebView by lazy {
        DWebView(this@InverterWebActivity).apply {
            setupPowerWebView(this,
                fileChooserWebChromeClient,
                object : EssWebviewCallBack {
                    override fun onLoadResource(url: String?) {
                    }

                    override fun onIntercepted(
                        url: String,
                        intent: Intent
                    ) {
                    }

                }
            )
        }
    }

    //更新定时器
    private var updateTimer: Timer? = null

    /**
     * True until the first realtime response or error; while it is true, each poll shows the wait
     * dialog, and the first success shows a tip.
     */
    private var isFirstLoad = true

    override fun initViews() {
        super.initViews()

        // Runs 50 ms later; the indexOfChild check keeps the web view from being added to the
        // container twice.
        binding.root.postDelayed({
            if (binding.webContainer.indexOfChild(webview) < 0){
                binding.webContainer.addView(webview)
            }
            // The web view's height is 65% of the container width, so a container 1080 px wide
            // gives a view 702 px tall.
            val webW = binding.webContainer?.width ?: ScreenUtils.getScreenWidth()
            val lp = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (webW * 0.65).toInt()
            )
            webview.layoutParams = lp
            webview.setBackgroundColor(getColor(R.color.main_background))

            // Nothing is loaded when the "url" extra is absent.
            val urlPath = intent.getStringExtra("url")
            if (urlPath != null) {
                webview.loadUrl(urlPath)
            }
        },50)

        sn = intent.getStringExtra("sn")
        binding.tvSn.text = StringUtils.getString(R.string.inverter) + " SN: " + sn

        //初始化导航
        inverterDetailPagerAdapter = InvertersDetailPagerAdapter(
            supportFragmentManager,
            1,
            navDatas,
            true
        )
        // navDatas is still empty here, so the pager has no pages until the first realtime
        // response or error fills it.
        binding.viewPager.adapter = inverterDetailPagerAdapter
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // The pager's height is 32 dp per item of the selected tab plus 20 px. If
                // dp2px(32f) returns 96, a tab with 5 items gives 500 px. Positions beyond
                // configDetailDatas keep the current height.
                if (configDetailDatas.size > position){
                    val pagerLayoutParams = binding.viewPager.layoutParams
                    pagerLayoutParams?.height =
                        DensityUtils.dp2px(this@InverterWebActivity, 32f) * configDetailDatas[position].size + 20
                    binding.viewPager.layoutParams = pagerLayoutParams
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // The tab strip is bound only after the adapter is set on the pager.
        binding.slideTabLayout.setViewPager(binding.viewPager)

        //加载数据
        loadCloudDataMenu()
    }

    override fun addActions() {
        super.addActions()
        binding.imgBack.clickWithLimit {
            finish()
        }

        //远程控制
        binding.remoteControl.clickWithLimit {
            // Opens remote control for the same sn this page was opened with.
            Intent(this, RemoteControlActivity::class.java).apply {
                putExtra("sn", sn)
            }.also { startActivity(it) }
        }
    }

    /**
     * Posts appVer, the stored roleId (empty if none is stored), devId and menuType "1". Only
     * onOriginResponse handles the result, and onError only shows a toast, so a failed menu
     * request starts no polling.
     */
    private fun loadCloudDataMenu(){
        val roleId = EssSpHelp.getInstance().getString("pcsCloudConfigRoleId","")
        val map = JSONObject()
        map.put("appVer", AppUtils.getAppVersionName())
        map.put("roleId",roleId)
        map.put("devId",sn)
        map.put("menuType", "1")
        EssHttp.post(EssHttpApi.appCloudMenu.url, map, object : EssHttp.RequestCallback{
            override fun onOriginResponse(response: Any?) {
                // A null response changes nothing and starts no timer.
                if (response != null){
                    try {
                        // 将 JSON 字符串转换为对象
                        invertsAppData = JSON.parseObject(response.toString(), InvertsConfigTreeData::class.java);

                        // 解析 JSON 字符串
                        val jsonObject = JSON.parseObject(response.toString());
                        // 获取 "data" 对应的值
                        val dataValue = jsonObject["data"];
                        // The "data" value must be a JSON object. Anything else throws here, and
                        // the catch below reports it, so no polling timer is started.
                        val dataJsonObj = dataValue as com.alibaba.fastjson.JSONObject;
                        // Every key of data except "config" is parsed as one more ConfigDTO and
                        // appended, so data {config:[A], x:{…}} yields config [A, X].
                        dataJsonObj.keys.forEach {
                            if (it != "config"){
                                val dataDTO =
                                    JSON.parseObject(dataJsonObj[it].toString(), InvertsConfigTreeData.DataDTO.ConfigDTO::class.java)
                                invertsAppData?.data?.config?.add(dataDTO)
                            }
                        }

                        //初始化配置
                        configDetailDatas.clear()
                        // configDetailDatas follows the order of nav. A nav entry with no config
                        // of the same menuCode, or with no items group, gets an empty list, and
                        // only the first items group of each match is used.
                        invertsAppData?.data?.config?.let {
                            invertsAppData?.nav?.let { navs ->
                                navs.map {
                                    it.menuCode
                                }.forEach { menuCode ->
                                    val navDataModel =  it.firstOrNull { it.menuCode == menuCode }
                                    // For example, nav [m1, m2] with config holding only m2 yields
                                    // [[], the first items group of m2].
                                    configDetailDatas.add(navDataModel?.items?.firstOrNull() ?: ArrayList())
                                }
                            }
                        }

                        // Any earlier timer is cancelled first. If the response arrives while the
                        // page is not resumed, no timer is started, and onResume starts one later
                        // because invertsAppData is now set.
                        updateTimer?.cancel();
                        updateTimer = if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) getUpdateTimer() else null;
                    } catch (e: Exception){
                        // 数据格式异常时提示
                        invertsAppData = null
                        Toaster.showShort(e.message)
                    }
                }
            }

            override fun onResponse(response: Any?) {
            }

            override fun onError(error: String?) {
                Toaster.showShort(error)
            }
        })
    }

    //加载云端接口数据
    private fun loadCloudRealtimeData(){
        // The wait dialog shows on every poll until a response or error clears isFirstLoad.
        if (isFirstLoad){
            WaitDialog.show(StringUtils.getString(R.string.data_reading))
        }

        val map = JSONObject()
        map.put("sn", sn)

        // 需要读取的数据项编码
        val contentsArray = JSONArray()
        // Gathers the item codes of all tabs in tab order; return@forEach skips only the current
        // item when its code is empty.
        configDetailDatas.forEach { detailList ->
            detailList.forEach {
                if (TextUtils.isEmpty(it.itemCode)){
                    return@forEach
                }
                contentsArray.put(it.itemCode);
            }
        }
        map.put("protoSems",contentsArray)

        EssHttp.post(EssHttpApi.realtimeData.url, map, object : EssHttp.RequestCallback{
            override fun onResponse(response: Any?) {
                WaitDialog.dismiss()
                if (isFirstLoad){
                    isFirstLoad = false
                    TipDialog.show(
                        StringUtils.getString(R.string.read_success),
                        WaitDialog.TYPE.SUCCESS,
                        800
                    )
                }

                // The response is read as a flat object that maps item codes to values.
                val jsonObj = JSON.parseObject(response.toString());
                // 逐个获取键值对并写入读取值
                val keys = jsonObj.keys
                keys.forEach {
                    // return@forEach exits only the lambda for the current detailList. Every tab
                    // that contains the code therefore gets the value, but within one tab only the
                    // first item with that code does; for example, key "V1" with value 230 sets
                    // readVal "230".
                    configDetailDatas.forEach { detailList ->
                        val index = detailList.indexOfFirst { model ->
                            model.itemCode == it
                        }
                        if (index >= 0){
                            detailList[index].readVal = jsonObj[it].toString()
                            return@forEach
                        }
                    }
                }

                // navDatas is rebuilt from the menu's nav on every response, which is what creates
                // the tabs the first time.
                navDatas.clear()
                invertsAppData?.nav?.let { navDatas.addAll(it) }
                val position = binding.viewPager.currentItem
                // Uses the same height rule as onPageSelected, applied to the tab that is
                // currently shown.
                if (configDetailDatas.size > position){
                    val pagerLayoutParams = binding.viewPager.layoutParams
                    pagerLayoutParams?.height =
                        DensityUtils.dp2px(this@InverterWebActivity, 32f) * configDetailDatas[position].size + 20
                    binding.viewPager.layoutParams = pagerLayoutParams
                }
                supportFragmentManager.fragments.clear()
                inverterDetailPagerAdapter?.notifyDataSetChanged()
                binding.slideTabLayout?.notifyDataSetChanged()
                // Setting the limit to the nav count keeps every tab's page retained rather than
                // recreated when the user switches tabs.
                binding.viewPager.offscreenPageLimit = navDatas.size

                //更新时间
                val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                // The time shown is the device's local time when the response arrived.
                binding.lastUpdate.text =
                    StringUtils.getString(R.string.last_update_time) + ":" + dateFormat.format(Date())

                // Tells EventBus subscribers that a data read succeeded; the event carries no
                // payload.
                EventBus.getDefault().post(MessageEvent(MessageEvent.Type.BleInverterDataSuccess, null))
            }

            // Clears isFirstLoad so later polls skip the dialogs, still builds the tabs from the
            // menu nav, and sizes the pager for the first tab whatever tab is selected; no message
            // is shown.
            override fun onError(error: String?) {
                WaitDialog.dismiss()
                isFirstLoad = false
                navDatas.clear()
                invertsAppData?.nav?.let {
                    navDatas.addAll(it)
                }
                if (configDetailDatas.size > 0){
                    val pagerLayoutParams = binding.viewPager.layoutParams
                    pagerLayoutParams?.height =
                        DensityUtils.dp2px(this@InverterWebActivity, 32f) * configDetailDatas[0].size + 20
                    binding.viewPager.layoutParams = pagerLayoutParams
                }

                supportFragmentManager.fragments.clear()
                inverterDetailPagerAdapter?.notifyDataSetChanged()
                binding.slideTabLayout?.notifyDataSetChanged()
                binding.viewPager.offscreenPageLimit = navDatas.size
            }

        })
    }

    //加载数据的定时任务
    private fun getUpdateTimer(): Timer {
        // The first run has no delay and later runs follow every 10000 ms on the Timer's own
        // thread; each run posts one realtime request.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                loadCloudRealtimeData()
            }
        }, 0, 10000)
        return timer
    }

    override fun onResume() {
        super.onResume()
        // The menu callback starts the timer only while resumed. Once the menu has loaded, resume
        // restarts it.
        if (!isFirstLoad || invertsAppData != null){
            updateTimer?.cancel()
            updateTimer = getUpdateTimer()
        }
    }

    override fun onPause() {
        super.onPause()
        // A cancelled Timer cannot be scheduled again, which is why onResume creates a new one
        // through getUpdateTimer.
        updateTimer?.cancel()
        updateTimer = null
    }

    override fun onDestroy() {
        // The timer is cancelled before the web view is torn down, so no poll is started after
        // destroy; errors from stopLoading or destroy are only logged.
        updateTimer?.cancel()
        updateTimer = null
        try {
            webview.stopLoading()
            webview.destroy()
        } catch (e: Exception) {
            e.message?.let { Log.e("X5WebViewActivity", it) }
        }
        super.onDestroy()
    }

    companion object {
        /**
         * Lives in the companion object, so one table is shared by all instances and outlives the
         * activity; loadCloudDataMenu clears and rebuilds it, and the realtime callback changes
         * readVal in place.
         */
        var configDetailDatas: MutableList<MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO>> = mutableListOf()

        // 静态方法
        fun open(activity: Activity?,url: String,sn: String) {
            // A null activity makes the call do nothing.
            if (activity == null) return
            val intent = Intent(activity, InverterWebActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
                putExtra("url", url)
                putExtra("sn", sn)
            }
            activity.startActivity(intent)
        }
    }
}
