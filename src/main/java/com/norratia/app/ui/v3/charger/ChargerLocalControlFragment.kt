/*
 * Shows a charger's configuration tabs and fills their values over Bluetooth. Tab definitions come
 * from a menu JSON cached in shared preferences; loadConfigurationData parses it into
 * companion-object state (bmsConfigTreeData, configDetailDatas), which feeds the ViewPager. Fresh
 * menus are fetched over HTTP once the first BmsBleConnected event arrives. Selecting a tab,
 * tapping the read button or a BleReadTab event calls readDataByNavIndex, which builds a command
 * list for that tab and walks it one BLE request at a time, each reply callback starting the next
 * item. Decoded values go into uiTabItems entries, and after the last item a
 * ChargerConfigReadSuccess event carries the current pager position.
 */
package com.norratia.app.ui.v3.charger

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.R
import com.norratia.app.adapter.ChargerNavPagerAdapter
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.BmsConfigTreeData
import com.norratia.app.bean.MessageEvent
import com.norratia.app.databinding.FragmentChargerLocalControlBinding
import com.norratia.app.manager.EssBleManager
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.activity.BindInverterConfigActivity
import com.norratia.app.ui.activity.MainActivity
import com.norratia.app.utils.BleCmdUtils
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils
import com.norratia.app.utils.clickWithLimit
import com.norratia.app.utils.flattenToList
import com.norratia.app.utils.minutesToTime
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class ChargerLocalControlFragment : BaseFragment<FragmentChargerLocalControlBinding>() {

    /**
     * Set on the first BmsBleConnected event so the two HTTP menu requests run only once per
     * fragment instance, even if the connection event repeats.
     */
    private var isBleConnected:Boolean=false

    /**
     * Handed to the pager adapter and refilled in place, clear then addAll, rather than replaced,
     * so the adapter keeps seeing the same list after a menu reload.
     */
    private var navDatas:MutableList<BmsConfigTreeData.NavDTO> = mutableListOf()
    private var chargerNavPagerAdapter: ChargerNavPagerAdapter?=null
    /**
     * State here is static: every instance of this fragment shares the parsed tree, the per-tab
     * item lists and the read-only items, and the state outlives any single fragment.
     */
    companion object {


        /**
         * Shared-preferences key under which loadChargerMenu stores the raw menu response and
         * loadConfigurationData reads it back.
         */
        val CHARGER_CONFIG_DATA = "charger_config_data"

        var bmsConfigTreeData: BmsConfigTreeData? = null
        /**
         * Indexed by tab position. Each entry holds the nested item groups of one nav menu, as
         * built in loadConfigurationData.
         */
        var configDetailDatas = mutableListOf<MutableList<MutableList<BmsConfigTreeData.DataDTO.ItemsDTO>>>()
        /**
         * Filled by loadChargerReadOnlyMenu with the flattened items of every config section in
         * the read-only menu response.
         */
        var chargerReadOnlyDatas = mutableListOf<BmsConfigTreeData.DataDTO.ItemsDTO>()

        /**
         * Rebuilds bmsConfigTreeData and configDetailDatas from the cached JSON. When the cache is
         * empty, the previously parsed tree stays in place and configDetailDatas is rebuilt from
         * it.
         */
        fun loadConfigurationData(context: Context) {
            configDetailDatas.clear() // 清空之前的数据

            // 1. 从本地缓存读取充电桩配置 JSON
            val jsonString = EssSpHelp.getInstance().getString(CHARGER_CONFIG_DATA,"")
            // The tree is parsed twice: once into the typed bean, and once as a raw JSONObject so
            // that keys the bean has no field for can be found.
            if (!TextUtils.isEmpty(jsonString)) {
                bmsConfigTreeData = JSON.parseObject(jsonString, BmsConfigTreeData::class.java)
                val jsonObject: com.alibaba.fastjson.JSONObject =
                    JSON.parseObject(jsonString)
                val data = jsonObject.get("data") as com.alibaba.fastjson.JSONObject
                // Every key under data except config, comprehensive and basicInfo is treated as
                // one extra config section and appended to data.config. For example, a "general"
                // object holding its own menuCode and items becomes one more ConfigDTO, found
                // later by menuCode.
                for (key in data.keys) {

                    if (key != "config"&&key != "comprehensive" && key != "basicInfo") {
                        // 解析普通 config 业务数据
                        val config: BmsConfigTreeData.DataDTO.ConfigDTO =
                            JSON.parseObject<BmsConfigTreeData.DataDTO.ConfigDTO>(
                                data[key].toString(),
                                BmsConfigTreeData.DataDTO.ConfigDTO::class.java
                            )
                        bmsConfigTreeData?.data?.config?.add(config)
                    }
                }
            }

            // The comprehensive and basicInfo menus are dropped from nav, so they get no tab,
            // matching their exclusion from config above.
            val navList = bmsConfigTreeData?.nav?.filter {
                it.menuCode != "comprehensive" && it.menuCode != "basicInfo"
            }
            // The filtered copy is taken before clear(), because nav is cleared and refilled in
            // place rather than replaced.
            bmsConfigTreeData?.nav?.clear()
            if (navList != null) {
                bmsConfigTreeData?.nav?.addAll(navList)
            }
            // Nothing is added when the tree or its config list is null, so configDetailDatas
            // stays empty and readDataByNavIndex ignores every tab index.
            bmsConfigTreeData?.data?.config?.let { config ->
                val nav=bmsConfigTreeData?.nav?.map { it.menuCode }
                // configDetailDatas follows nav order, one entry per nav item (empty when there is
                // no matching config), so its index equals the pager position.
                nav?.forEach { menuName ->
                        var index = config.indexOfFirst { it.menuCode == menuName }
                        // Only the first config with a matching menuCode is used. For nav [a, b]
                        // and config [b], the result is [emptyList, itemsOf(b)].
                        if (index>=0){
                            val items=  config.get(index).items
                            configDetailDatas.add(items)
                        } else {
                            configDetailDatas.add(mutableListOf())
                        }
                }
            }
        }

        @JvmStatic
        fun getInstance(): ChargerLocalControlFragment {
            return ChargerLocalControlFragment()
        }
    }

    override fun onResume() {
        super.onResume()

    }

    private val  timeOutHandler:Handler by lazy {
        Handler()
    }
    override fun initViews() {
        super.initViews()
        // The header shows the SN held statically by ChargerSettingActivity, so that value must be
        // set before this view is created.
        binding?.inverterSn?.text=StringUtils.getString(R.string.ev_charger)+" SN: "+ChargerSettingActivity.dtuSN
        binding?.readData?.clickWithLimit {
            reloadBleData()
        }
        binding?.back?.clickWithLimit {
            activity?.finish()
        }

        // Builds tabs from the cached menu first, so the pager has pages before the network menu
        // request returns.
        loadConfigurationData(requireContext())

        navDatas.clear()
        bmsConfigTreeData?.nav?.let {
            navDatas.addAll(it)
        }
        chargerNavPagerAdapter=  ChargerNavPagerAdapter(childFragmentManager,1,navDatas,true)
        binding?.viewPager?.adapter=chargerNavPagerAdapter
        binding?.viewPager?.addOnPageChangeListener(object  : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Every page change starts a BLE read of the newly selected tab. The reads chain
            // through callbacks, so the read for the previous tab is not cancelled.
            override fun onPageSelected(position: Int) {
                reloadBleData()
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
        binding?.slideTabLayout?.setViewPager(binding?.viewPager)

        // The finish button appears only in the bind-inverter configuration flow. Tapping it opens
        // MainActivity and closes this screen.
        binding?.tvComplete?.visibility= if(BindInverterConfigActivity.isBindInverterConfig) View. VISIBLE else View. GONE
        binding?.tvComplete?.clickWithLimit {
            startActivity(Intent(context, MainActivity::class.java))
            activity?.finish()
        }

    }

    /**
     * Requests both the editable menu (menuType 0) and the read-only menu (menuType 1). Only the
     * editable menu's response starts a BLE read.
     */
    private fun initBmsData() {
        WaitDialog.show(StringUtils.getString(R.string.data_reading))
        loadChargerMenu()
        loadChargerReadOnlyMenu()
    }

    /**
     * Rereads the tab currently shown, or tab 0 when the binding is gone.
     */
    private fun reloadBleData() {
        // 显示加载对话框
        WaitDialog.show(
            StringUtils.getString(R.string.data_reading)
        )
        var currentTabIndex = binding?.viewPager?.currentItem ?: 0
        readDataByNavIndex(currentTabIndex)



    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(messageEvent: MessageEvent?) {
        super.onMessageEvent(messageEvent)
        messageEvent ?: return

        when (messageEvent.type) {
            MessageEvent.Type.BmsBleConnected -> {
                if (!isBleConnected){
                    isBleConnected=true
                    initBmsData()
                }
            }

            // A disconnect only closes the waiting dialog. isBleConnected stays true, so a later
            // reconnect does not fetch the menus again.
            MessageEvent.Type.BmsBleDisconnected -> {
                WaitDialog.dismiss()
            }

            MessageEvent.Type.BleReadTab -> {
                // Reads the current tab only when its index differs from the pager's child view
                // count minus one. With 3 child views, tab 2 is skipped and tabs 0 and 1 are read.
                val currSelectIndex=binding?.viewPager?.currentItem
                val pageNum=binding?.viewPager?.childCount?.minus(1)
                if(currSelectIndex!= pageNum){
                    val currIndex = binding?.viewPager?.currentItem ?: 0
                    readDataByNavIndex(currIndex)
                }
            }

            else -> {}
        }
    }

    /**
     * Fetches the editable charger menu for the current SN. On success it caches the response,
     * rebuilds the tabs and reads tab 0 over BLE.
     */
    fun loadChargerMenu() {
        WaitDialog.show(StringUtils.getString(R.string.load_ing))
        val jsonObject = JSONObject()
        jsonObject.put("appVer",AppUtils.getAppVersionName() )
        jsonObject.put("sn",ChargerSettingActivity.dtuSN)
        jsonObject.put("menuType","0")//(0-菜单，1只读项)
        jsonObject.put("devEnv", "local") // local 表示本地环境
        // Only onOriginResponse handles results. onResponse is left empty for this request.
        EssHttp.post(EssHttpApi.chargerMenu.url, (jsonObject), object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                Toaster.showShort(msg)
            }

            override fun onOriginResponse(data: Any?) {
                WaitDialog.dismiss()
                data ?: return
                try {
                    val jsonData = data.toString()

                    // 1. 保存到 SP 缓存
                    EssSpHelp.getInstance().putString(CHARGER_CONFIG_DATA, jsonData)

                    // 2. 重新解析该 JSON，加载 Tab 列表
                    loadConfigurationData(requireContext())
                    navDatas.clear()
                    bmsConfigTreeData?.nav?.let {
                        navDatas.addAll(it)
                    }

                    childFragmentManager.fragments.clear()
                    // 3. 更新 UI 刷新 ViewPager 的绑定列表
                    chargerNavPagerAdapter?.notifyDataSetChanged()
                    binding?.slideTabLayout?.notifyDataSetChanged()
                    // Sets the off-screen page limit to the tab count, so every tab page stays
                    // alive after being created and none is rebuilt when the user swipes back.
                    binding?.viewPager?.offscreenPageLimit=navDatas.size

                    // After a menu reload the read always starts at tab 0, whichever tab is
                    // selected.
                    readDataByNavIndex(0)

                } catch (e: Exception) {
                    // A parse failure or any other exception only shows its message.
                    // configDetailDatas may then be partly rebuilt.
                    Toaster.showShort(e.message)
                }
            }

            override fun onResponse(data: Any?) {

            }
        })
    }

    /**
     * Fetches read-only items (menuType 1). Its response is not cached and does not change the
     * tabs.
     */
    fun loadChargerReadOnlyMenu() {
        WaitDialog.show(StringUtils.getString(R.string.load_ing))
        val jsonObject = JSONObject()
        jsonObject.put("appVer",AppUtils.getAppVersionName() )
        jsonObject.put("sn",ChargerSettingActivity.dtuSN)
        jsonObject.put("menuType","1")  //菜单类型(0-菜单，1只读项)
        jsonObject.put("devEnv", "local") // local 表示本地环境
        EssHttp.post(EssHttpApi.chargerMenu.url, (jsonObject), object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                Toaster.showShort(msg)
            }

            override fun onOriginResponse(data: Any?) {
                WaitDialog.dismiss()
                if (data == null) return
                try {
                    val readOnlyData = JSON.parseObject(data.toString(), BmsConfigTreeData::class.java)

                    // Cleared only after parsing succeeds. If parsing throws, the previous
                    // read-only items are kept.
                    chargerReadOnlyDatas.clear()
                    readOnlyData?.data?.config?.forEach {
                        chargerReadOnlyDatas.addAll(it.items.flattenToList())
                    }

                } catch (e: Exception) {
                    Toaster.showShort(e.message)
                }
            }

            override fun onResponse(data: Any?) {

            }
        })
    }

    /**
     * Holds the BLE read queue of the current tab, walked by processDataRecursively.
     */
    private val currentTabItems = mutableListOf<BmsConfigTreeData.DataDTO.ItemsDTO>()
    /**
     * Holds every item of the current tab, including those not read directly. Decoded values are
     * written here, looked up by itemCode.
     */
    private val uiTabItems=mutableListOf<BmsConfigTreeData.DataDTO.ItemsDTO>()


    /*根据 Nav 索引查询并读取数据*/
    private fun readDataByNavIndex(currIndex:Int) {

        // An index past the built tab lists is ignored. A tab whose menuCode had no matching
        // config section gets an empty entry, so later tabs keep their pager positions.
        if (currIndex >= configDetailDatas.size) {
            return
        }

        // configDetailDatas has one entry per nav tab, so a tab with no matching config yields an
        // empty list and only the ocpp_state read below.
        val data = configDetailDatas.get(currIndex)
        if (data==null){
            return
        }
        currentTabItems.clear()
        uiTabItems.clear()
        // uiTabItems keeps every item so that replies can fill items that are never queried
        // themselves.
        uiTabItems.addAll(data.flattenToList())
        // charge_period and power_limit are not queried on their own: the charge_repeat and
        // dynamic_switch replies fill them. restore_factory and ev_charger_upgrade are never read.
        currentTabItems.addAll(data.flattenToList().filter { it.itemCode!="charge_period"&&it.itemCode!="power_limit"&&it.itemCode!="restore_factory"&&it.itemCode!="ev_charger_upgrade" })
        // A synthetic ocpp_state item is always appended last, so every read ends with the OCPP
        // status query and the queue is never empty.
        var itemDTO= BmsConfigTreeData.DataDTO.ItemsDTO()
        itemDTO.itemCode="ocpp_state"
        currentTabItems.add(itemDTO)
        WaitDialog.show(
            StringUtils.getString(R.string.read_data)
        )
        // The dialog is closed after 6 seconds whatever happens, which covers a chain that stops
        // because BLE is disconnected or a reply is empty.
        ThreadUtils.runOnUiThreadDelayed({
            WaitDialog.dismiss()
        },6000L)
        processDataRecursively(0) // 从第0个开始
    }

    /**
     * Handles one queue item per call. The next index starts only from inside the BLE reply
     * callback, so requests never overlap. After the last index it shows success and posts
     * ChargerConfigReadSuccess. An index at or past the queue end does nothing.
     */
    private fun processDataRecursively(currentIndex: Int=0) {
        if (currentIndex < currentTabItems.size) {
            val currentItem = currentTabItems[currentIndex]
            when (currentItem.itemCode) {
                "led_level" -> { // 0x0C00 亮度读取
                    // The value is taken only when the reply starts with 0101. Hex characters 14
                    // to 15 hold it: "32" gives 50. Parse errors are swallowed, and the chain
                    // still moves on.
                    setReadCmd("0100", "0C00") { replyCmd ->
                        try {
                            val prefix = replyCmd.substring(0,4)
                            if (prefix=="0101"){
                                var hex=replyCmd.substring(14,16)
                                val id = uiTabItems.indexOfFirst { it.itemCode == currentItem.itemCode }
                                if (id>=0) {
                                    uiTabItems.get(id).readVal=BleCmdUtils.hexStringToInt(hex).toString()
                                }
                            }
                        }catch (e:Exception){

                        }

                        // This last-item check repeats in every branch. The ocpp_state item is
                        // always last, so in practice success is reported from its reply.
                        if (currentIndex == currentTabItems.size - 1){
                            TipDialog.show(StringUtils.getString(R.string.read_success), WaitDialog.TYPE.SUCCESS, 1000L)
                            EventBus.getDefault().post(MessageEvent(MessageEvent.Type.ChargerConfigReadSuccess,binding?.viewPager?.currentItem))
                        }else{
                            processDataRecursively(currentIndex + 1)
                        }
                    }
                }

                "dynamic_switch" -> { // 读取负载均衡配置和模式
                    // Reads the load-balancing JSON. One reply feeds two items.
                    setWriteCmd("0100","0700","1600") { replyCmd ->
                        val id = uiTabItems.indexOfFirst { it.itemCode == currentItem.itemCode }
                        // The JSON text starts after the first four bytes (8 hex characters). RULE
                        // goes to dynamic_switch and POWER to power_limit; both keep the whole JSON.
                        val jsonHex = replyCmd.substring(8)
                        val json = BleCmdUtils.hexStringToString(jsonHex)
                        Log.d("luckylucky", "负载均衡配置 json : "+json+"  ")
                        val jsonObj=com.alibaba.fastjson.JSONObject.parseObject(json)
                        if (id >= 0) {
                            // getIntValue returns 0 when RULE is absent. A reply holding
                            // {"RULE":1,"POWER":7} sets dynamic_switch to "1" and power_limit to
                            // "7".
                            uiTabItems.get(id).readVal = jsonObj.getIntValue("RULE").toString()
                            uiTabItems.get(id).replyString=json
                        }

                        val id2 = uiTabItems.indexOfFirst { it.itemCode =="power_limit" }
                        if (id2 >= 0) {
                            uiTabItems.get(id2).readVal = jsonObj.getIntValue("POWER").toString()
                            uiTabItems.get(id2).replyString=json
                        }

                        if (currentIndex == currentTabItems.size - 1){
                            TipDialog.show(StringUtils.getString(R.string.read_success), WaitDialog.TYPE.SUCCESS, 1000L)
                            EventBus.getDefault().post(MessageEvent(MessageEvent.Type.ChargerConfigReadSuccess,binding?.viewPager?.currentItem))
                        }else{
                            processDataRecursively(currentIndex + 1)
                        }
                    }

                }

                "ocpp_state" -> { // 0x1  0x07 0x24 ocpp状态
                    // Hex characters 4 and 5 are read as a byte and turned into a character. "31"
                    // gives 49, which gives "1". The result goes into ocpp_setting's readValEnd,
                    // not into an ocpp_state item.
                    setWriteCmd("0100","0700","2400") { replyCmd ->
                        val hex=replyCmd.substring(4,6)
                        val id = uiTabItems.indexOfFirst { it.itemCode =="ocpp_setting" }
                        if (id >= 0) {
                            uiTabItems.get(id).readValEnd=BleCmdUtils.hexStringToInt(hex).toChar().toString()

                        }

                        if (currentIndex == currentTabItems.size - 1){
                            TipDialog.show(StringUtils.getString(R.string.read_success), WaitDialog.TYPE.SUCCESS, 1000L)
                            EventBus.getDefault().post(MessageEvent(MessageEvent.Type.ChargerConfigReadSuccess,binding?.viewPager?.currentItem))
                        }else{
                            processDataRecursively(currentIndex + 1)
                        }
                    }

                }

                "ocpp_setting" -> {  // 读取 OCPP 服务器配置
                    // The JSON text starts after the first 2 bytes of the reply (4 hex
                    // characters), unlike the dynamic_switch reply, which skips 4 bytes.
                    setWriteCmd("0100","0700","0100") { replyCmd ->
                        val jsonHex = replyCmd.substring(4,replyCmd.length)
                        val jsonStr = BleCmdUtils.hexStringToString(jsonHex)
                        val jsonObj=com.alibaba.fastjson.JSONObject.parseObject(jsonStr)

                        Log.d("luckylucky", "充电桩 vendor : "+jsonObj.getString("VENDOR"))
                        val id = uiTabItems.indexOfFirst { it.itemCode == currentItem.itemCode }
                        if (id >= 0) {
                            var sec=jsonObj.getString("OCPP_SEC")
                            var ip=jsonObj.getString("OCPP_IP")
                            var port=jsonObj.getString("OCPP_PORT")
                            var url=jsonObj.getString("OCPP_URL")
                            Log.d("luckylucky", "sec 1 : "+sec)
                            if (sec.isNullOrEmpty()||ip.isNullOrEmpty()){
                                uiTabItems.get(id).readVal = "--"
                                Log.d("luckylucky", "sec 2 --")
                            }else {
                                uiTabItems.get(id).readVal = "$sec://$ip:$port$url"
                                Log.d("luckylucky", "sec 3 "+"$sec://$ip:$port$url")
                            }
                            // The full JSON is kept so the setting screen can reuse fields that
                            // are not shown.
                            uiTabItems.get(id).replyString=jsonStr
                        }

                        if (currentIndex == currentTabItems.size - 1){
                            TipDialog.show(StringUtils.getString(R.string.read_success), WaitDialog.TYPE.SUCCESS, 1000L)
                            EventBus.getDefault().post(MessageEvent(MessageEvent.Type.ChargerConfigReadSuccess,binding?.viewPager?.currentItem))
                        }else{
                            processDataRecursively(currentIndex + 1)
                        }
                    }
                }

                "work_mode" -> { // 0x0B00: 读取功能模式
                    setReadCmd("0100","0b00") { replyCmd ->
                        Log.d("luckylucky", "work_mode AAA : "+replyCmd)
                        val id = uiTabItems.indexOfFirst { it.itemCode == currentItem.itemCode }
                        if (id >= 0) {
                            Log.d("luckylucky", "读取功能模式 AAA : "+replyCmd)
                            // The whole reply is parsed as one hex number. A reply of "02" gives
                            // readVal "2".
                            val jsonHex = BleCmdUtils.hexStringToInt(replyCmd)
                            uiTabItems.get(id).readVal = jsonHex.toString()
                            Log.d("luckylucky", "读取功能模式 : "+uiTabItems.get(id).readVal)
                        }

                        if (currentIndex == currentTabItems.size - 1){
                            TipDialog.show(StringUtils.getString(R.string.read_success), WaitDialog.TYPE.SUCCESS, 1000L)
                            EventBus.getDefault().post(MessageEvent(MessageEvent.Type.ChargerConfigReadSuccess,binding?.viewPager?.currentItem))
                        }else{
                            processDataRecursively(currentIndex + 1)
                        }
                    }
                }

                "charging_mode" -> { // 0x2E00: 读取充电模式
                    // Hex characters 8 and 9 must be "00" for the value to be used. Characters 10
                    // and 11 then hold the mode: "03" gives 3. Any other flag leaves readVal as it
                    // was.
                    setWriteCmd("0100","0700","2e00") { replyCmd ->
                        try {
                            Log.d("luckylucky", "charging_mode replyHex : "+replyCmd)
                            val highByte = replyCmd?.substring(8,10)
                            Log.d("luckylucky", "charging_mode 功能模式 : "+highByte)
                            val type = replyCmd.substring(8,10)
                            if(type=="00"){
                                val lowByte = replyCmd.substring(10,12)
                                Log.d("luckylucky", "charging_mode result : "+lowByte)

                                val id = uiTabItems.indexOfFirst { it.itemCode == currentItem.itemCode }
                                if (id >= 0) {
                                    Log.d("luckylucky", "charging_mode set")
                                    uiTabItems.get(id).readVal = BleCmdUtils.hexStringToInt(lowByte).toString()
                                }
                            }
                        }catch (e:Exception){

                        }


                        if (currentIndex == currentTabItems.size - 1){
                            TipDialog.show(StringUtils.getString(R.string.read_success), WaitDialog.TYPE.SUCCESS, 1000L)
                            EventBus.getDefault().post(MessageEvent(MessageEvent.Type.ChargerConfigReadSuccess,binding?.viewPager?.currentItem))
                        }else{
                            processDataRecursively(currentIndex + 1)
                        }
                    }


                }

                "charge_status" -> { //  0x0900读取充电状态
                    // The first byte "00" marks a valid reply. Status code 2 shows as "1" and
                    // every other code as "0".
                    setReadCmd("0100","0900") { replyCmd ->
                        when (replyCmd.substring(0, 2)) {
                            "00" -> {
                                var rechargeCode=BleCmdUtils.hexStringToInt(replyCmd.substring(2, 4))
                                val id = uiTabItems.indexOfFirst { it.itemCode == currentItem.itemCode }
                                if (id >= 0) {
                                    uiTabItems.get(id).readVal = if (rechargeCode==2) "1" else "0"
                                }
                            }
                        }

                        if (currentIndex == currentTabItems.size - 1){
                            TipDialog.show(StringUtils.getString(R.string.read_success), WaitDialog.TYPE.SUCCESS, 1000L)
                            EventBus.getDefault().post(MessageEvent(MessageEvent.Type.ChargerConfigReadSuccess,binding?.viewPager?.currentItem))
                        }else{
                            processDataRecursively(currentIndex + 1)
                        }
                    }
                }
                "max_current" -> { //  0x0300读取最大可用电流
                    // Uses 0300 as both codes, unlike the other reads. On a "00" first byte the
                    // next byte is the current: "20" gives 32.
                    setReadCmd("0300","0300") { replyCmd ->
                        when (replyCmd.substring(0, 2)) {
                            "00" -> {
                                var rechargeCode=replyCmd.substring(2, 4)
                                val id = uiTabItems.indexOfFirst { it.itemCode == currentItem.itemCode }
                                if (id >= 0) {
                                    uiTabItems.get(id).readVal = BleCmdUtils.hexStringToInt(rechargeCode).toString()
                                }
                            }
                        }

                        if (currentIndex == currentTabItems.size - 1){
                            TipDialog.show(StringUtils.getString(R.string.read_success), WaitDialog.TYPE.SUCCESS, 1000L)
                            EventBus.getDefault().post(MessageEvent(MessageEvent.Type.ChargerConfigReadSuccess,binding?.viewPager?.currentItem))
                        }else{
                            processDataRecursively(currentIndex + 1)
                        }
                    }
                }
                "charge_repeat" -> { //  0x0600 充电周期及循环标识
                    // A "00" first byte carries the repeat flag in the last 4 bytes and the
                    // schedule in hex characters 10 to 33.
                    setReadCmd("0100","0600") { replyCmd ->
                        var replyData=replyCmd

                        when (replyCmd.substring(0, 2)) {
                            "00" -> {
                                val id = uiTabItems.indexOfFirst { it.itemCode == currentItem.itemCode }
                                if (id >= 0) {
                                    // The last 8 hex characters form a little-endian 32-bit value.
                                    // ff000000 is rewritten to 01000000, both here and in
                                    // replyData, so the shown value and the stored reply agree.
                                    var repeatCode=replyCmd.substring(replyCmd.length-8,replyCmd.length)
                                    if ( repeatCode=="ff000000"){
                                        repeatCode="01000000"
                                        replyData=replyCmd.substring(0,replyCmd.length-8)+repeatCode
                                    }
                                    // Byte order is reversed before parsing: "02000000" gives
                                    // "00000002", which gives 2.
                                    val circulationValue=repeatCode.chunked(2).reversed().joinToString("")
                                    val circulationMode=BleCmdUtils.hexStringToInt(circulationValue)
                                    Log.d("luckylucky","circulationMode : "+repeatCode+"    circulationValue : "+circulationMode)

                                    uiTabItems.get(id).readVal = circulationMode.toString()
                                    // The stored reply drops the leading status byte. replyData
                                    // has the same length as replyCmd, since the substitution
                                    // keeps 8 characters, so using replyCmd.length is consistent.
                                    uiTabItems.get(id).replyString=replyData.substring(2,replyCmd.length)
                                }


                                val id2 = uiTabItems.indexOfFirst { it.itemCode =="charge_period"}
                                if (id2 >= 0) {

                                    // Hour, minute and duration are each a little-endian 4-byte
                                    // field, at hex characters 10 to 17, 18 to 25 and 26 to 33.
                                    val hour = BleCmdUtils.hexStringToInt(replyCmd.substring(10, 18).chunked(2).reversed().joinToString(""))
                                    val min = BleCmdUtils.hexStringToInt(replyCmd.substring(18, 26).chunked(2).reversed().joinToString(""))
                                    val duration = BleCmdUtils.hexStringToInt(replyCmd.substring(26, 34).chunked(2).reversed().joinToString(""))
                                    val time:String
                                    // When all three fields are zero, "00:00-00:00" is shown and
                                    // no timezone offset is applied.
                                    if (hour==0&&min==0&&duration==0){
                                        time="00:00-00:00"
                                    }else {
                                        // The user's timezone offset in minutes is added to the
                                        // start. Hour 8, minute 30, offset 60 and duration 120
                                        // give a start of 570 and an end of 690, both passed to
                                        // minutesToTime.
                                        var timeZone=Utils.getTimezoneOffsetMinuteByUser()
                                        val startTimeMinute:Int=hour * 60 + min+timeZone
                                        val endTimeMinute:Int= startTimeMinute+duration
                                        time=minutesToTime(startTimeMinute)+"-"+minutesToTime(endTimeMinute)
                                    }

                                    Log.d("luckylucky", "hour : "+hour+"    min : "+min + "   duration : "+duration+"    time:"+time)
                                    uiTabItems.get(id2).readVal = time
                                    uiTabItems.get(id2).replyString=replyData.substring(2,replyCmd.length)
                                }

                            }
                        }

                        if (currentIndex == currentTabItems.size - 1){
                            TipDialog.show(StringUtils.getString(R.string.read_success), WaitDialog.TYPE.SUCCESS, 1000L)
                            EventBus.getDefault().post(MessageEvent(MessageEvent.Type.ChargerConfigReadSuccess,binding?.viewPager?.currentItem))
                        }else{
                            processDataRecursively(currentIndex + 1)
                        }
                    }
                }
                else -> {
                    if (currentIndex == currentTabItems.size - 1){
                        TipDialog.show(StringUtils.getString(R.string.read_success), WaitDialog.TYPE.SUCCESS, 1000L)
                        EventBus.getDefault().post(MessageEvent(MessageEvent.Type.ChargerConfigReadSuccess,binding?.viewPager?.currentItem))
                    }else{
                        processDataRecursively(currentIndex + 1)
                    }
                }
            }
        }
    }



    /**
     * Sends a read with two command codes through EssBleManager. successCallback runs only for a
     * non-empty reply, so an empty reply or a disconnected link stops the read chain. Every call
     * in this class leaves isShowDialog false.
     */
    private fun setReadCmd(
        writeCmd: String,
        readCmd: String,
        isShowDialog: Boolean = false,
        successCallback: ((cmd: String) -> Unit)? = null
    ) {
        // When disconnected, an error tip is shown and no callback ever runs, so
        // processDataRecursively stops at this item.
        if (!EssBleManager.instance.isConnected) {
            TipDialog.show(
                StringUtils.getString(R.string.ble_disconnect_set_failed), WaitDialog.TYPE.ERROR, 800L)
            return
        }

        if(isShowDialog){
            WaitDialog.show(
                StringUtils.getString(R.string.set_data)
            )
            ThreadUtils.runOnUiThreadDelayed({
                WaitDialog.dismiss()
            },5000L)
        }


        EssBleManager.instance.readGreenChargerCmd(writeCmd, readCmd, object : EssBleManager.OnWriteCmdListener {
            override fun callback(replyCmd: String) {

                if (isShowDialog){
                    TipDialog.show(StringUtils.getString(R.string.success), WaitDialog.TYPE.SUCCESS, 1000L)

                }

                // The success tip comes before the empty check, so with isShowDialog true it shows
                // even for an empty reply.
                if (replyCmd.isEmpty()) return

                successCallback?.invoke(replyCmd)

            }
        })
    }

    /**
     * Same flow as setReadCmd, but params goes to writeGreenChargerCmd as a third field. The reads
     * above pass their sub-command code here, for example 2400 or 0100.
     */
    private fun setWriteCmd(
        writeCmd: String,
        readCmd: String,
        params: String,
        isShowDialog: Boolean = false,
        successCallback: ((cmd: String) -> Unit)? = null
    ) {
        if (!EssBleManager.instance.isConnected) {
            TipDialog.show(
                StringUtils.getString(R.string.ble_disconnect_set_failed), WaitDialog.TYPE.ERROR, 800L)
            return
        }

        if(isShowDialog){
            WaitDialog.show(
                StringUtils.getString(R.string.set_data)
            )
            ThreadUtils.runOnUiThreadDelayed({
                WaitDialog.dismiss()
            },5000L)
        }


        EssBleManager.instance.writeGreenChargerCmd(writeCmd, readCmd,params, object : EssBleManager.OnWriteCmdListener {
            override fun callback(replyCmd: String) {

                if (isShowDialog){
                    TipDialog.show(StringUtils.getString(R.string.success), WaitDialog.TYPE.SUCCESS, 1000L)
                }


                // Returning on an empty reply skips successCallback, which ends the read chain.
                if (replyCmd.isEmpty()) return

                successCallback?.invoke(replyCmd)

            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        timeOutHandler.removeCallbacksAndMessages(null)
    }
}
