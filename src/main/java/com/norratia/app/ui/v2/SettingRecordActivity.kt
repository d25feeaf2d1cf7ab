/*
 * Shows a device's setting history in a scrollable table, loading either weather setting records
 * or octopus setting records from the server, depending on the "itemCode" extra. initViews reads
 * the intent extras, picks the title and starts loadSettingRecord. That request maps each JSON
 * record into a display row, builds the table columns and styling, and hands the rows to the table
 * view. After the table has drawn, a delayed step sizes the table to its content and, for the
 * weather table, sets margins for portrait or landscape. The rotate button switches orientation
 * and repeats that delayed sizing.
 */
package com.norratia.app.ui.v2

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding
import com.alibaba.fastjson.JSON
import com.bin.david.form.data.Column
import com.bin.david.form.data.format.draw.MultiLineDrawFormat
import com.bin.david.form.data.format.draw.TextDrawFormat
import com.bin.david.form.data.style.LineStyle
import com.bin.david.form.data.table.TableData
import com.bin.david.form.utils.DensityUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.OctopusSettingRecordBean
import com.norratia.app.bean.OctopusSettingRecordFormat
import com.norratia.app.bean.SettingRecordBean
import com.norratia.app.bean.SettingRecordFormat
import com.norratia.app.databinding.ActivitySettingRecordBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.dialog.TipsAlertDialog
import com.norratia.app.ui.widgets.CustomFontStyle
import com.norratia.app.utils.clickWithLimit
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import kotlin.math.abs
import kotlin.math.min
import org.json.JSONObject

/**
 * Screen that lists setting records in a table; its title, columns, row text and click behaviour
 * depend on the extras it was started with.
 */
class SettingRecordActivity : BaseActivity(R.layout.activity_setting_record) {

    /**
     * The first access inflates the layout and calls setContentView, so the content view is set
     * whenever the binding is first touched. NONE mode adds no locking, so that first access must
     * happen on the UI thread.
     */
    private val binding: ActivitySettingRecordBinding by lazy(LazyThreadSafetyMode.NONE) {
        val viewBinding: ViewBinding = ActivitySettingRecordBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        if (viewBinding is ViewDataBinding) {
            viewBinding.lifecycleOwner = this
        }
        viewBinding as ActivitySettingRecordBinding
    }
    /**
     * Backing list for the weather table's rows. It is cleared and refilled on each weather
     * response, and the TableData built from it keeps the same list. The octopus path uses its own
     * local list instead.
     */
    private val settingRecordFormats = mutableListOf<SettingRecordFormat>()
    /**
     * Read from the "chargeType" extra and defaults to 0. It picks the octopus or montel title,
     * decides the octopus row text and is passed on to the detail screen.
     */
    private var chargeType = 0
    /**
     * Only "view_records" selects the weather screen. Any other itemCode, including a missing one,
     * gets the octopus or montel title and loses the rotate button, so only the weather table can
     * change orientation.
     */
    override fun initViews() {
        super.initViews()
        val itemCode = intent.getStringExtra("itemCode")
        val pcsSN = intent.getStringExtra("sn")
        chargeType = intent.getIntExtra("chargeType",0)
        if("view_records" == itemCode){
            binding.title.setText(R.string.weather_setting_record)
        } else {
            binding.title.setText(if (chargeType == 0) R.string.octopus_setting_record else R.string.montel_setting_record)
            binding.ivRotate.visibility = View.GONE
        }
        loadSettingRecord(itemCode,pcsSN)
    }

    /**
     * Wires the rotate and back buttons; clickWithLimit is used for both.
     */
    override fun addActions() {
        super.addActions()
        binding.ivRotate.clickWithLimit {
            // The orientation is chosen from the current configuration, so each press flips it.
            // The header is hidden in landscape to give the table the height. The delayed resize
            // then applies the margins for the new orientation.
            if(resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT){
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                binding.header.visibility = View.GONE
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                binding.header.visibility = View.VISIBLE
            }
            invalidWeatherTableUI()
        }

        binding.back.clickWithLimit {
            this.finish()
        }
    }

    /**
     * Runs on every focus change so the hide-navigation flags are applied again after they have
     * been cleared. OR-ing keeps any flags already set on the decor view.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // 隐藏导航栏
        window.decorView.systemUiVisibility = (
                window.decorView.systemUiVisibility
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                )
    }

    /**
     * Posts {"pcsId": sn} to the weather or octopus records endpoint and builds the table from the
     * "records" array in the reply. A wait dialog covers the request and is dismissed in both
     * callbacks.
     */
    private fun loadSettingRecord(itemCode : String?,pcsSN: String?){
        WaitDialog.show(StringUtils.getString(R.string.load_ing))
        val jsonObject = JSONObject()
        jsonObject.put("pcsId",pcsSN)
        // The endpoint and the parsing branch both hang on the same comparison, so a weather
        // request is always parsed as SettingRecordBean and any other request as
        // OctopusSettingRecordBean.
        val remodelHttpApi = if("view_records" == itemCode){
            EssHttpApi.queryWeatherSetRecords
        } else {
            EssHttpApi.queryOctopusSetRecords
        }
        val isGetWeatherParam = "view_records" == itemCode
        EssHttp.post(remodelHttpApi.url, jsonObject,
            object : EssHttp.RequestCallback {
                // Shows the server's message if one is given, otherwise the generic load-failed
                // text.
                override fun onError(msg: String?) {
                    WaitDialog.dismiss()
                    Toaster.showShort(msg?:StringUtils.getString(R.string.load_failed))
                }
                override fun onResponse(response: Any?) {
                    WaitDialog.dismiss()
                    // The success tip is shown for 800 ms as soon as any response arrives, before
                    // its content is checked.
                    TipDialog.show(StringUtils.getString(R.string.success), WaitDialog.TYPE.SUCCESS, 800)
                    if (response != null) {
                        val recordsArray = (response as JSONObject).getJSONArray("records")
                        // An empty or missing records array shows the empty view and hides both
                        // the table and the rotate button. Parsing still goes on below with the
                        // same array.
                        if(recordsArray == null || recordsArray.length() == 0){
                            binding.table.visibility = View.GONE
                            binding.rlEmpty.visibility = View.VISIBLE
                            binding.ivRotate.visibility = View.GONE
                        } else {
                            binding.table.visibility = View.VISIBLE
                            binding.rlEmpty.visibility = View.GONE
                        }
                        if(isGetWeatherParam){
                            //天气
                            val records = JSON.parseArray(recordsArray.toString(), SettingRecordBean::class.java)
                            // Clearing first makes sure a repeated load replaces the rows instead
                            // of appending to them.
                            settingRecordFormats.clear()
                            // The two formatters are shared by all records, and each record resets
                            // their time zone, so every row is shown in that record's own zone.
                            // TimeZone.getTimeZone returns GMT for an id it does not recognise.
                            val dateFormat = SimpleDateFormat("yyyy-MM-dd\nHH:mm")
                            val dateFormatTime = SimpleDateFormat("HH:mm")
                            records.forEach { record->
                                val recordTimeZone = TimeZone.getTimeZone(record.timezone)
                                dateFormat.timeZone = recordTimeZone
                                dateFormatTime.timeZone = recordTimeZone
                                val settingRecordFormat = SettingRecordFormat()
                                settingRecordFormat.cmdTimeStamp = record.cmdTimeStamp
                                settingRecordFormat.chargeStartTimeStamp = record.chargeStartTimeStamp
                                settingRecordFormat.chargeEndTimeStamp = record.chargeEndTimeStamp
                                settingRecordFormat.status = record.status
                                // The pattern puts the date and the time on separate lines of one
                                // cell.
                                settingRecordFormat.setTime = dateFormat.format(Date(record.cmdTimeStamp))
                                settingRecordFormat.weather = convertWeatherFromCode(record.weatherCode)
                                settingRecordFormat.weatherChargeSoc = if(TextUtils.isEmpty(record.weatherChargeSoc)) "--" else record.weatherChargeSoc
                                // "1" maps to success and "2" to failed. Every other value, null
                                // included, shows as distributing.
                                settingRecordFormat.setResult =  when(record.status){
                                    "1" -> StringUtils.getString(R.string.success)
                                    "2"  -> StringUtils.getString(R.string.failed)
                                    else -> StringUtils.getString(R.string.distributing)
                                }
                                // The failure message is replaced by "--" for successful records
                                // and for records without a message.
                                settingRecordFormat.failMsg = if(TextUtils.isEmpty(record.msg) || record.status == "1") "--" else record.msg
                                // "--" unless both timestamps are non-zero and the status is "1".
                                // The start uses the two-line pattern and the end only HH:mm, so
                                // the cell reads the start date on the first line and
                                // "HH:mm-HH:mm" on the second.
                                settingRecordFormat.chargeTime = if(record.chargeStartTimeStamp ==0L || record.chargeEndTimeStamp == 0L || record.status != "1") "--" else
                                    "${dateFormat.format(Date(record.chargeStartTimeStamp))}-${dateFormatTime.format(Date(record.chargeEndTimeStamp))}"
                                settingRecordFormats.add(settingRecordFormat)
                            }
                            // The multi-line format lets the newline in setTime show as two lines.
                            // A fixed column stays in view while the rest of the table scrolls
                            // sideways.
                            val setTimeColumn = Column<String>(getString(R.string.set_time), "setTime").apply {
                                drawFormat = MultiLineDrawFormat<String>(this@SettingRecordActivity, 100)
                                isFixed = true
                            }
                            val weatherColumn = Column<String>(getString(R.string.tomorrow_weather), "weather")
                            val weatherChargeSocColumn = Column<String>(getString(R.string.charge_soc), "weatherChargeSoc")
                            // The colour is picked by comparing the cell text with the same
                            // localized strings used to fill setResult. Failed rows are red,
                            // successful rows green, and any other value keeps the paint's current
                            // colour.
                            val setResultColumn = Column(getString(R.string.set_result), "setResult",object : TextDrawFormat<String>() {
                                override fun drawText(canvas: Canvas, value: String?, rect: Rect?, paint: Paint?) {
                                    if(StringUtils.getString(R.string.failed) == value){
                                        paint?.color = Color.parseColor("#FA3842") //red
                                    } else if(StringUtils.getString(R.string.success) == value){
                                        paint?.color=	Color.parseColor("#8DC21F") // green
                                    }
                                    super.drawText(canvas, value, rect, paint)
                                }
                            })
                            val failMsgColumn = Column<String>(getString(R.string.fail_msg), "failMsg")
                            val chargeTimeColumn = Column<String>(getString(R.string.charge_time), "chargeTime")
                            // Each Column's second argument names the row property it reads, so
                            // those names must match the properties of SettingRecordFormat. The
                            // column order here is the order on screen.
                            val tableData = TableData("", settingRecordFormats, setTimeColumn, weatherColumn,weatherChargeSocColumn,setResultColumn,failMsgColumn,chargeTimeColumn)

                            // Hides the row and column sequence headers and the table title, then
                            // applies the app's colours. The octopus path below repeats the same
                            // setup.
                            val config = binding.table.config
                            config.showXSequence = false
                            config.showYSequence = false
                            config.showTableTitle = false
                            config.columnTitleVerticalPadding=25
                            config.columnTitleBackgroundColor=getColor(R.color.container_background)

                            config.contentBackgroundColor=getColor(R.color.container_card)
                            val columnTitleStyle = CustomFontStyle().apply {
                                textColor = getColor(R.color.title_data_1)
                                align = Paint.Align.CENTER
                            }
                            config.columnTitleStyle =columnTitleStyle
                            config.tableTitleStyle =columnTitleStyle
                            val gridStyle = LineStyle()
                            gridStyle.color= getColor(R.color.divider_line)
                            config.gridStyle=gridStyle
                            config.columnTitleGridStyle=gridStyle

                            val contentStyle = CustomFontStyle()
                            contentStyle.textColor = getColor(R.color.title_data_2)
                            config.contentStyle =contentStyle
                            binding.table.tableData = tableData
                            // Sizing is done after a 200 ms post, once the table has laid out the
                            // new data and its tableRect is known.
                            invalidWeatherTableUI()
                        } else {
                            //八爪鱼
                            val octopusSettingRecordBeans = JSON.parseArray(recordsArray.toString(), OctopusSettingRecordBean::class.java)
                            // One display row is built per bean, in the same order, which the
                            // click handler below depends on.
                            val octopusSettingRecordFormats = ArrayList<OctopusSettingRecordFormat>()
                            val dateFormat = SimpleDateFormat("HH:mm\nyyyy-MM-dd")
                            octopusSettingRecordBeans.forEach { record->
                                val recordTimeZone = TimeZone.getTimeZone(if(TextUtils.isEmpty(record.timezone)) "Europe/London" else record.timezone)
                                dateFormat.timeZone = recordTimeZone
                                val octopusSettingRecordFormat = OctopusSettingRecordFormat()
                                octopusSettingRecordFormat.octopusPriceEnable = record.octopusPriceEnable
                                octopusSettingRecordFormat.octopusDischargeEnable = record.octopusDischargeEnable
                                octopusSettingRecordFormat.setTime = dateFormat.format(Date(record.cmdTimeStamp))
                                val octopuses = record.octopuses
                                // The AM and PM points are copied only when at least two octopus
                                // entries exist; otherwise they keep the format object's defaults.
                                if(octopuses != null && octopuses.size >1){
                                    octopusSettingRecordFormat.amPoint = octopuses[0].num
                                    octopusSettingRecordFormat.pmPoint = octopuses[1].num
                                }

                                // Missing prices show as "--" in the text built below.
                                octopusSettingRecordFormat.chargePrice = if(TextUtils.isEmpty(record.octopusPrice)) "--" else record.octopusPrice
                                octopusSettingRecordFormat.dischargePrice = if(TextUtils.isEmpty(record.octopusDischargePrice)) "--" else record.octopusDischargePrice
                                // Builds the price text from the two enable flags. Both "1" lists
                                // both prices; only one flag "1" lists only that price; any other
                                // mix, such as null flags, lists both.
                                var type = if(octopusSettingRecordFormat.octopusPriceEnable == "1" && octopusSettingRecordFormat.octopusDischargeEnable == "1") StringUtils.getString(R.string.price_set) +"\n"+
                                        StringUtils.getString(R.string.charge_price) +" : "+ octopusSettingRecordFormat.chargePrice+ "\n" +
                                        StringUtils.getString(R.string.discharge_price) +" : "+ octopusSettingRecordFormat.dischargePrice
                                else if(octopusSettingRecordFormat.octopusPriceEnable == "1" && octopusSettingRecordFormat.octopusDischargeEnable == "0") StringUtils.getString(R.string.price_set) +"\n"+
                                        StringUtils.getString(R.string.charge_price) +" : "+ octopusSettingRecordFormat.chargePrice
                                else if(octopusSettingRecordFormat.octopusPriceEnable == "0" && octopusSettingRecordFormat.octopusDischargeEnable == "1") StringUtils.getString(R.string.price_set) +"\n"+
                                        StringUtils.getString(R.string.discharge_price) +" : "+ octopusSettingRecordFormat.dischargePrice
                                else StringUtils.getString(R.string.price_set) +"\n"+
                                        StringUtils.getString(R.string.charge_price) +" : "+ octopusSettingRecordFormat.chargePrice+ "\n" +
                                        StringUtils.getString(R.string.discharge_price) +" : "+ octopusSettingRecordFormat.dischargePrice
                                // The flag-based text survives only when octopusType is "1" and
                                // chargeType is 0. Otherwise type "1" with chargeType 1 shows only
                                // the charge price, type "2" shows the AM/PM points, and any other
                                // case shows only the discharge price. For example, octopusType
                                // "3" with chargeType 0 gives price_set followed by the
                                // discharge-price line.
                                if(record.octopusType != "1" || chargeType != 0){
                                    type = if(record.octopusType == "1" && chargeType == 1) StringUtils.getString(R.string.price_set) +"\n"+
                                            StringUtils.getString(R.string.charge_price) +" : "+ octopusSettingRecordFormat.chargePrice
                                    else if(record.octopusType == "2") StringUtils.getString(R.string.point_set) + "\n" +
                                            "AM" + " : " + octopusSettingRecordFormat.amPoint + "\n" +
                                            "PM" + " : " + octopusSettingRecordFormat.pmPoint
                                    else StringUtils.getString(R.string.price_set) +"\n"+
                                            StringUtils.getString(R.string.discharge_price) +" : "+ octopusSettingRecordFormat.dischargePrice
                                }

                                octopusSettingRecordFormat.type = type
                                // Same status mapping as the weather rows: "1" success, "2"
                                // failed, anything else distributing.
                                octopusSettingRecordFormat.setResult =  when(record.status){
                                    "1" -> StringUtils.getString(R.string.success)
                                    "2"  -> StringUtils.getString(R.string.failed)
                                    else -> StringUtils.getString(R.string.distributing)
                                }
                                octopusSettingRecordFormat.chargeTimeRangeId = record.id
                                // Every row gets the same view-charge label, which acts as the
                                // clickable cell in the operate column.
                                octopusSettingRecordFormat.detailData = getString(R.string.view_charge)
                                octopusSettingRecordFormats.add(octopusSettingRecordFormat)
                            }
                            val setTimeColumn = Column<String>(getString(R.string.set_time), "setTime").apply {
                                isFixed = true
                            }
                            // Wraps the multi-line setting text within the width given to the draw
                            // format.
                            val weatherColumn = Column<String>(getString(R.string.set_content), "type").apply {
                                drawFormat = MultiLineDrawFormat<String>(this@SettingRecordActivity, 125)
                            }
                            val setResultColumn = Column(getString(R.string.set_result), "setResult",object : TextDrawFormat<String>() {
                                override fun drawText(canvas: Canvas, value: String?, rect: Rect?, paint: Paint?) {
                                    if(StringUtils.getString(R.string.failed) == value){
                                        paint?.color = Color.parseColor("#FA3842") //red
                                    } else if(StringUtils.getString(R.string.success) == value){
                                        paint?.color=	Color.parseColor("#8DC21F") // green
                                    }
                                    super.drawText(canvas, value, rect, paint)
                                }
                            })

                            // The spaces pad the title to widen the operate column, and every cell
                            // in it is drawn in one fixed colour.
                            val detailDataColumn = Column("  "+getString(R.string.operate)+"  ", "detailData",object : TextDrawFormat<String>() {
                                override fun drawText(canvas: Canvas, value: String?, rect: Rect?, paint: Paint?) {
                                    paint?.color = Color.parseColor("#0E357F")
                                    super.drawText(canvas, value, rect, paint)
                                }
                            })
                            // The position indexes the bean list directly. This works because the
                            // rows were built from those beans one to one and in order. Status "1"
                            // opens the charge detail screen with the record id and flags. Any
                            // other status shows the record's message in a tips dialog.
                            detailDataColumn.setOnColumnItemClickListener { column, value, t, position ->
                                if (octopusSettingRecordBeans[position].status == "1"){
                                    val intent = Intent(this@SettingRecordActivity,OctopusChargeDetailActivity::class.java)
                                    intent.putExtra("chargeId",octopusSettingRecordBeans[position].id.toString())
                                    intent.putExtra("chargeType",chargeType)
                                    intent.putExtra("octopusPriceEnable",octopusSettingRecordBeans[position].octopusPriceEnable)
                                    intent.putExtra("octopusDischargeEnable",octopusSettingRecordBeans[position].octopusDischargeEnable)
                                    intent.putExtra("octopusType",octopusSettingRecordBeans[position].octopusType)
                                    startActivity(intent)
                                } else {
                                    TipsAlertDialog(StringUtils.getString(R.string.tips),octopusSettingRecordBeans[position].msg).show()
                                }
                            }
                            // The column names must match the properties of
                            // OctopusSettingRecordFormat.
                            val tableData = TableData("", octopusSettingRecordFormats, setTimeColumn, weatherColumn,setResultColumn,detailDataColumn)

                            val config = binding.table.config
                            config.showXSequence = false
                            config.showYSequence = false
                            config.showTableTitle = false
                            config.columnTitleVerticalPadding=25
                            config.columnTitleBackgroundColor=getColor(R.color.container_background)

                            config.contentBackgroundColor=getColor(R.color.container_card)
                            val columnTitleStyle = CustomFontStyle().apply {
                                textColor = getColor(R.color.title_data_1)
                                align = Paint.Align.CENTER
                            }
                            config.columnTitleStyle =columnTitleStyle
                            config.tableTitleStyle =columnTitleStyle
                            val gridStyle = LineStyle()
                            gridStyle.color= getColor(R.color.divider_line)
                            config.gridStyle=gridStyle
                            config.columnTitleGridStyle=gridStyle

                            val contentStyle = CustomFontStyle()
                            contentStyle.textColor = getColor(R.color.title_data_2)
                            config.contentStyle =contentStyle
                            binding.table.tableData = tableData
                            // After 200 ms the table shrinks to its drawn height when that height
                            // is less than the screen height minus 80 dp. A taller table keeps its
                            // current height, and no margins are changed here, unlike
                            // invalidWeatherTableUI.
                            binding.table.postDelayed({
                                val tableBottom = binding.table.tableData.tableInfo.tableRect.bottom
                                val layoutParams = binding.table.layoutParams
                                val screenHeight = ScreenUtils.getScreenHeight()
                                if(tableBottom < screenHeight - DensityUtils.dp2px(this@SettingRecordActivity,80f)){
                                    layoutParams.height = tableBottom
                                }
                                binding.table.layoutParams = layoutParams
                            },200)
                        }

                    }
                }

            })
    }


    /**
     * Queues a resize 200 ms later and returns whether View.postDelayed accepted the runnable. The
     * height is the table's drawn bottom, capped at the screen height minus 80 dp. For example,
     * with a 2000 px screen and 80 dp equal to 240 px, a bottom of 1200 gives 1200 and a bottom of
     * 2500 gives 1760.
     */
    private fun invalidWeatherTableUI():Boolean{
        return binding.table.postDelayed({
            // The rotate button can be pressed before any data has loaded; the check skips
            // resizing until a table exists.
            if (binding.table.tableData == null) return@postDelayed
            val tableBottom = binding.table.tableData.tableInfo.tableRect.bottom
            val tableRight = binding.table.tableData.tableInfo.tableRect.right
            val layoutParams = binding.table.layoutParams
            val screenHeight = ScreenUtils.getScreenHeight()
            if(tableBottom < screenHeight - DensityUtils.dp2px(this@SettingRecordActivity,80f)){
                layoutParams.height = tableBottom
            } else {
                layoutParams.height = screenHeight - DensityUtils.dp2px(this@SettingRecordActivity,80f)
            }
            // Margins are set only when the table's layout params support them. Otherwise only the
            // height changes.
            val layout = layoutParams as? ViewGroup.MarginLayoutParams

            if(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
                // In landscape each side margin is half the width the table leaves empty, capped
                // at 15 dp. For example, with a 1080 px screen and a right edge at 900, half the
                // gap is 90, and at 45 px per 15 dp the margin becomes 45. A right edge at 1000
                // gives 40. abs keeps the margin positive when the table is wider than the screen.
                val leftRight = min(abs((ScreenUtils.getScreenWidth() - tableRight)/2),DensityUtils.dp2px(this@SettingRecordActivity,15f))
                layout?.leftMargin=leftRight
                layout?.rightMargin=leftRight
                layout?.bottomMargin = leftRight
            } else {
                layout?.leftMargin=DensityUtils.dp2px(this@SettingRecordActivity,15f)
                layout?.rightMargin=DensityUtils.dp2px(this@SettingRecordActivity,15f)
                layout?.bottomMargin = DensityUtils.dp2px(this@SettingRecordActivity,15f)
            }
            // Setting the params again makes the view lay itself out with the new height and
            // margins.
            binding.table.layoutParams = layoutParams
        },200)
    }

    /**
     * 查找代码对应的天气字符串（String）
     */
    private fun convertWeatherFromCode(code: String): String {
        // Several codes share one label, for example "100" and "150" both give sunny, and "300"
        // and "350" both give shower. Any code not listed, including an empty string, falls back
        // to other_weather.
        return when (code) {
            "100" -> getString(R.string.sunny)
            "101" -> getString(R.string.cloud)
            "102" -> getString(R.string.light_cloud)
            "103" -> getString(R.string.sunny_cloud)
            "104" -> getString(R.string.yin)
            "150" -> getString(R.string.sunny)
            "151" -> getString(R.string.cloud)
            "152" -> getString(R.string.light_cloud)
            "153" -> getString(R.string.sunny_cloud)
            "300" -> getString(R.string.shower)
            "301" -> getString(R.string.heavy_shower)
            "302" -> getString(R.string.thunder_shower)
            "303" -> getString(R.string.heavy_thunder_shower)
            "304" -> getString(R.string.heavy_thunder_shower_hail)
            "305" -> getString(R.string.spit) //小雨
            "306" -> getString(R.string.moderate_rain) //中雨
            "307" -> getString(R.string.big_rain)
            "308" -> getString(R.string.extreme_rain) //极端降雨
            "309" -> getString(R.string.drizzle) //毛毛雨/细雨
            "399" -> getString(R.string.rain) //雨
            "410" -> getString(R.string.heavy_to_blizzard)
            "499" -> getString(R.string.snow)
            "900" -> getString(R.string.hot)
            "901" -> getString(R.string.cold)
            "999" -> getString(R.string.unknown)
            "310" -> getString(R.string.rainstorm) //暴雨
            "311" -> getString(R.string.downpour) //大暴雨
            "312" -> getString(R.string.heavy_rainstorm) //特大暴雨
            "313" -> getString(R.string.freezing_rain) //冻雨
            "314" -> getString(R.string.light_to_moderate_rain) //小到中雨
            "315" -> getString(R.string.moderate_to_heavy_rain) //中到大雨
            "316" -> getString(R.string.big_heavy_rain) //大到暴雨
            "350" -> getString(R.string.shower) //阵雨
            "351" -> getString(R.string.heavy_shower) //强阵雨
            "400" -> getString(R.string.light_snow)
            "401" -> getString(R.string.moderate_snow)
            "402" -> getString(R.string.heavy_snow)
            "403" -> getString(R.string.blizzard)
            "404" -> getString(R.string.sleet) //雨夹雪
            "405" -> getString(R.string.rain_and_snow) //雨雪天气
            "406" -> getString(R.string.shower_of_sleet) //阵雨夹雪
            "407" -> getString(R.string.snow_shower) //阵雪
            "408" -> getString(R.string.light_to_moderate_snow) //小到中雪
            "409" -> getString(R.string.moderate_to_heavy_snow) //中到大雪
            "456" -> getString(R.string.shower_of_sleet)
            "457" -> getString(R.string.snow_shower)
            "500" -> getString(R.string.mist)
            "501" -> getString(R.string.fog)
            "502" -> getString(R.string.haze)
            "503" -> getString(R.string.sand_blowing)
            "504" -> getString(R.string.floating_dust)
            "507" -> getString(R.string.sandstorm)
            "508" -> getString(R.string.severe_sandstorm)
            "509" -> getString(R.string.nong_fog) //浓雾
            "510" -> getString(R.string.heavy_fog) //强浓雾
            "511" -> getString(R.string.moderate_haze) //中度霾
            "512" -> getString(R.string.heavy_haze) //重度霾
            "513" -> getString(R.string.severe_haze) //严重霾
            "514" -> getString(R.string.big_fog) //大雾
            "515" -> getString(R.string.extra_thick_fog) //特强浓雾
            else -> getString(R.string.other_weather)
        }
    }



}
