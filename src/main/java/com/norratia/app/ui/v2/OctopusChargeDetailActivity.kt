/*
 * Fetches the records for one charge setting and renders them as a table of time slots with prices
 * and ✓/✕ status marks. initViews copies the intent extras into the four fields and then calls
 * queryOctopusChargeDetail, whose response callback turns each record into an OctopusChargeFormat
 * row, picks the column set from those fields, styles the table and, 200 ms later, caps the table
 * size to the screen. The rotate button switches between portrait and landscape, hides the header
 * in landscape and reruns the sizing and margin logic in invalidWeatherTableUI. A failed request
 * dismisses the wait dialog and shows a toast.
 */
package com.norratia.app.ui.v2

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.bin.david.form.data.Column
import com.bin.david.form.data.format.draw.TextDrawFormat
import com.bin.david.form.data.style.LineStyle
import com.bin.david.form.data.table.TableData
import com.bin.david.form.utils.DensityUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.dylanc.viewbinding.binding
import com.norratia.app.R
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.OctopusChargeDetail
import com.norratia.app.bean.OctopusChargeFormat
import com.norratia.app.databinding.ActivityOctopusChargeDetailBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.widgets.CustomFontStyle
import com.norratia.app.utils.clickWithLimit
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.WaitDialog
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/**
 * The column set is chosen from the fields only when the response arrives, so initViews must set
 * every field before it sends the request.
 */
class OctopusChargeDetailActivity : BaseActivity(R.layout.activity_octopus_charge_detail) {

    private val binding by binding<ActivityOctopusChargeDetailBinding>()
    /**
     * 0 selects the octopus title and the octopus column choices; any other value selects the
     * montel title and a table of time, charge status and discharge status with no price columns.
     */
    private var chargeType = 0
    /**
     * Used only when chargeType is 0: "1" lets the two enable flags decide the columns, and any
     * other value shows time, charge price and charge status.
     */
    private var octopusType = "1"
    /**
     * Compared against "1" and "0" when building the table; initViews sets it to "0" if the extra
     * is absent.
     */
    private var octopusPriceEnable = ""
    private var octopusDischargeEnable = ""

    override fun initViews() {
        super.initViews()
        // May be null; it is passed to the request unchanged.
        val chargeId = intent.getStringExtra("chargeId")
        chargeType = intent.getIntExtra("chargeType", 0)
        octopusType = intent.getStringExtra("octopusType") ?: "1"
        octopusDischargeEnable = intent.getStringExtra("octopusDischargeEnable") ?: "0"
        octopusPriceEnable = intent.getStringExtra("octopusPriceEnable") ?: "0"
        binding.title.setText(if (chargeType == 0) R.string.octopus_setting_record else R.string.montel_setting_record)
        // The request is sent once per initViews, and the table stays empty until its callback
        // runs.
        queryOctopusChargeDetail(chargeId)
    }

    override fun addActions() {
        super.addActions()
        binding.back.clickWithLimit {
            finish()
        }
        binding.ivRotate.clickWithLimit {
            // The choice follows the current configuration rather than requestedOrientation, so a
            // device already showing landscape is switched back to portrait.
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                binding.header.visibility = android.view.View.GONE
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                binding.header.visibility = android.view.View.VISIBLE
            }
            // Runs after the same 200 ms delay as the first sizing, so it reads the table's size
            // and the screen size after the orientation request has been made.
            invalidWeatherTableUI()
        }
    }

    /**
     * Posts a JSON body with page fields current=1 and size=100, so at most the first page of 100
     * records is requested.
     */
    private fun queryOctopusChargeDetail(chargeId: String?) {
        val jsObject = JSONObject()
        jsObject.put("current", 1)
        jsObject.put("size", 100)
        // The charge id travels under the key weatherId.
        jsObject.put("weatherId", chargeId)
        EssHttp.post(
            EssHttpApi.queryOctopusChargeRecords.url,
            jsObject,
            object : EssHttp.RequestCallback {

                override fun onResponse(data: Any?) {
                    // A null response does nothing, leaving the table and empty view as they were.
                    data?.let {
                        val respObj = data as JSONObject
                        val recordsArray = respObj.getJSONArray("records")
                        // A missing or empty records array hides the table and shows the empty
                        // placeholder; otherwise the table is shown and the placeholder hidden.
                        if (recordsArray == null || recordsArray.length() == 0) {
                            binding.table.visibility = android.view.View.GONE
                            binding.rlEmpty.visibility = android.view.View.VISIBLE
                        } else {
                            binding.table.visibility = android.view.View.VISIBLE
                            binding.rlEmpty.visibility = android.view.View.GONE
                        }
                        // Records are parsed with fastjson into OctopusChargeDetail beans, one per
                        // table row and in the server's order.
                        val timeList =
                            JSON.parseArray(recordsArray.toString(), OctopusChargeDetail::class.java)
                        val dataList = ArrayList<OctopusChargeFormat>()
                        val sdf1 = SimpleDateFormat("HH:mm")
                        val sdf2 = SimpleDateFormat("HH:mm")
                        // The two formatters are reused across records, so each iteration resets
                        // their time zone to that record's own zone before formatting.
                        timeList.forEach { bean ->
                            val zone = TimeZone.getTimeZone(bean.timezone)
                            sdf1.timeZone = zone
                            sdf2.timeZone = zone
                            val obj = OctopusChargeFormat()
                            // chargeStart and chargeEnd are epoch milliseconds; a slot from 13:00
                            // to 13:30 in its zone renders as " \n 13:00 - 13:30 \n ", with a
                            // blank line above and below the range inside the cell.
                            obj.chargeTime =
                                " \n " + sdf1.format(Date(bean.chargeStart)) + " - " + sdf2.format(
                                    Date(
                                        bean.chargeEnd
                                    )
                                ) + " \n "
                            obj.chargePrice = bean.valueIncVat
                            // "1" maps to ✓, "2" to ✕, and anything else, including null, to "--";
                            // the ✓ text is what the status columns' drawText looks for when
                            // coloring.
                            obj.chargeStatus = if ("1" == bean.chargeStatus) {
                                "✓"
                            } else if ("2" == bean.chargeStatus) {
                                "✕"
                            } else {
                                "--"
                            }
                            obj.dischargePrice = bean.valueIncVatSell
                            obj.dischargeStatus = if ("1" == bean.disChargeStatus) {
                                "✓"
                            } else if ("2" == bean.disChargeStatus) {
                                "✕"
                            } else {
                                "--"
                            }
                            dataList.add(obj)
                        }
                        // The second argument names the OctopusChargeFormat property the column
                        // reads, so these strings must match chargeTime, chargePrice,
                        // chargeStatus, dischargePrice and dischargeStatus.
                        val timeItemColumn = Column<Any>(getString(R.string.time_range), "chargeTime")
                        // The time column is fixed so it stays in place while the other columns
                        // move.
                        timeItemColumn.setFixed(true)
                        val chargePriceColumn =
                            Column<Any>(getString(R.string.charge_price_pence), "chargePrice")
                        // Spaces around the header text widen the status and discharge price
                        // columns beyond their short cell contents.
                        val chargeStatusColumn = Column<Int>(
                            "  " + getString(R.string.charge) + "  ",
                            "chargeStatus",
                            object : TextDrawFormat<Int>() {
                                override fun drawText(
                                    c: Canvas?,
                                    value: String?,
                                    rect: Rect?,
                                    paint: Paint?
                                ) {
                                    // Only ✓ cells get the fixed highlight color before the normal
                                    // text drawing; ✕ and "--" cells draw with the paint as passed
                                    // in.
                                    if ("✓" == value) {
                                        paint?.setColor(Color.parseColor("#8DC21F"))
                                    }
                                    super.drawText(c, value, rect, paint)
                                }
                            })
                        val dischargePriceColumn =
                            Column<Any>(
                                "  " + getString(R.string.discharge_price_pence) + "  ",
                                "dischargePrice"
                            )
                        val dischargeStatusColumn = Column<Int>(
                            "  " + getString(R.string.discharge) + "  ",
                            "dischargeStatus",
                            object : TextDrawFormat<Int>() {
                                override fun drawText(
                                    c: Canvas?,
                                    value: String?,
                                    rect: Rect?,
                                    paint: Paint?
                                ) {
                                    if ("✓" == value) {
                                        paint?.setColor(Color.parseColor("#8DC21F"))
                                    }
                                    super.drawText(c, value, rect, paint)
                                }
                            })
                        // Example: chargeType 0, octopusType "1", octopusPriceEnable "1" and
                        // octopusDischargeEnable "0" give time, charge price and charge status;
                        // price "0" with discharge "1" gives time, discharge price and discharge
                        // status.
                        val tableData = if (chargeType == 0) {
                            if (octopusType == "1") {
                                if (octopusPriceEnable == "1" && octopusDischargeEnable == "1") {
                                    TableData(
                                        "", dataList,
                                        timeItemColumn,
                                        chargePriceColumn,
                                        chargeStatusColumn,
                                        dischargePriceColumn,
                                        dischargeStatusColumn,
                                    )
                                } else if (octopusPriceEnable == "1" && octopusDischargeEnable == "0") {
                                    TableData(
                                        "", dataList,
                                        timeItemColumn,
                                        chargePriceColumn,
                                        chargeStatusColumn,
                                    )
                                } else if (octopusPriceEnable == "0" && octopusDischargeEnable == "1") {
                                    TableData(
                                        "", dataList,
                                        timeItemColumn,
                                        dischargePriceColumn,
                                        dischargeStatusColumn,
                                    )
                                } else {
                                    // Reached when both flags are "0" or hold any other value, and
                                    // shows all five columns, the same as when both are "1".
                                    TableData(
                                        "", dataList,
                                        timeItemColumn,
                                        chargePriceColumn,
                                        chargeStatusColumn,
                                        dischargePriceColumn,
                                        dischargeStatusColumn,
                                    )
                                }
                            } else {
                                // Used when octopusType is not "1", whatever the enable flags are.
                                TableData(
                                    "", dataList,
                                    timeItemColumn,
                                    chargePriceColumn,
                                    chargeStatusColumn,
                                )
                            }
                        } else {
                            // The nonzero chargeType table shows only the time and the two ✓/✕
                            // status columns.
                            TableData(
                                "", dataList,
                                timeItemColumn,
                                chargeStatusColumn,
                                dischargeStatusColumn,
                            )
                        }
                        // Sequence rows, columns and the table title are hidden, and the header
                        // and content colors come from theme resources; this config is applied
                        // before tableData is assigned.
                        binding.table.config.apply {
                            setShowXSequence(false)
                            setShowYSequence(false)
                            setShowTableTitle(false)
                            setColumnTitleVerticalPadding(25) //上下内边距
                            setColumnTitleBackgroundColor(getColor(R.color.container_background)) //标题栏背景色
                            setContentBackgroundColor(getColor(R.color.container_card)) //内容背景颜色
                            // The same style object is shared by the column titles and the hidden
                            // table title, so changing one changes both.
                            val titleStyle =
                                CustomFontStyle().apply {
                                    setTextColor(
                                        this@OctopusChargeDetailActivity.getColor(R.color.title_data_1)
                                    ) //字体颜色
                                    setAlign(Paint.Align.CENTER) //文本居中
                                }
                            setColumnTitleStyle(titleStyle) //标题栏文字样式
                            setTableTitleStyle(titleStyle)
                            val lineStyle =
                                LineStyle().apply {
                                    setColor(
                                        this@OctopusChargeDetailActivity.getColor(R.color.divider_line)
                                    )
                                }
                            setGridStyle(lineStyle) //网格线样式
                            setColumnTitleGridStyle(lineStyle) //标题栏网格线样式
                            setContentStyle(
                                CustomFontStyle().apply {
                                    setTextColor(
                                        this@OctopusChargeDetailActivity.getColor(R.color.title_data_2)
                                    )
                                }) //内容栏文字样式
                        }
                        binding.table.tableData = tableData

                        // Waits 200 ms before reading tableRect, since the table's computed right
                        // and bottom edges are used as its natural width and height.
                        binding.table.postDelayed({
                            val maxWidth = binding.table.tableData.tableInfo.tableRect.right
                            val maxHeight = binding.table.tableData.tableInfo.tableRect.bottom
                            val params = binding.table.layoutParams
                            // Width is capped at screen width minus 30dp: on a 1080 px screen at
                            // density 3 the cap is 1080 − 90 = 990 px, so a 1200 px table gets 990
                            // and an 800 px table keeps 800.
                            if (maxWidth < ScreenUtils.getScreenWidth() - DensityUtils.dp2px(
                                    this@OctopusChargeDetailActivity,
                                    30f
                                )
                            ) {
                                params.width = maxWidth
                            } else {
                                params.width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(
                                    this@OctopusChargeDetailActivity,
                                    30f
                                ) // padding 15*2
                            }
                            // Height is capped at screen height minus 120dp, and a shorter table
                            // keeps its own bottom edge as its height.
                            if (maxHeight < ScreenUtils.getScreenHeight() - DensityUtils.dp2px(
                                    this@OctopusChargeDetailActivity,
                                    120f
                                )
                            ) {
                                params.height = maxHeight
                            } else {
                                params.height = ScreenUtils.getScreenHeight() - DensityUtils.dp2px(
                                    this@OctopusChargeDetailActivity,
                                    120f
                                )
                            }
                            binding.table.layoutParams = params
                        }, 200L)
                    }
                }

                // Dismisses any wait dialog and shows the server message, or the load_failed
                // string when the message is null.
                override fun onError(msg: String?) {
                    WaitDialog.dismiss()
                    Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
                }
            })

    }

    /**
     * 刷新根据横向表格的尺寸变化更新表样式
     *
     */
    private fun invalidWeatherTableUI()=binding.table.postDelayed({
        // Skips the resize when the rotate button is tapped before any data has been assigned.
        if (binding.table.tableData == null) return@postDelayed
        // Only the height is recomputed here; the width keeps whatever the first sizing set.
        val maxHeight = binding.table.tableData.tableInfo.tableRect.bottom
        val maxWidth = binding.table.tableData.tableInfo.tableRect.right
        val params = binding.table.layoutParams
        // Height uses the same screen height minus 120dp cap as the first sizing.
        if (maxHeight < ScreenUtils.getScreenHeight() - DensityUtils.dp2px(
                this@OctopusChargeDetailActivity,
                120f
            )
        ) {
            params.height = maxHeight
        } else {
            params.height = ScreenUtils.getScreenHeight() - DensityUtils.dp2px(
                this@OctopusChargeDetailActivity,
                120f
            )
        }
        val orientation = resources.configuration.orientation
        // Margins are changed only when the table's layout params support margins; otherwise just
        // the new height is applied.
        if (params is ViewGroup.MarginLayoutParams) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // landscape
                var maxMargin =
                    (ScreenUtils.getScreenWidth() - maxWidth) / 2
                // A table as wide as the screen or wider gives zero or a negative margin, which is
                // replaced by 15dp.
                if (maxMargin <= 0) {
                    maxMargin = DensityUtils.dp2px(
                        this@OctopusChargeDetailActivity,
                        15f,
                    )
                }
                params.leftMargin = maxMargin
                params.rightMargin = maxMargin
                params.bottomMargin = maxMargin
            } else {
                // portrait
                params.leftMargin = DensityUtils.dp2px(this@OctopusChargeDetailActivity, 15f)
                params.rightMargin = DensityUtils.dp2px(this@OctopusChargeDetailActivity, 15f)
                params.bottomMargin = DensityUtils.dp2px(this@OctopusChargeDetailActivity, 15f)
            }
        }
        binding.table.layoutParams = params
    }, 200L)
}
