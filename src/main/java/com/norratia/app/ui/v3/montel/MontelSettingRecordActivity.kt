/*
 * Shows a device's setting records as a scrollable table. initViews reads the serial number, an
 * item code and a flag from the launching intent, then calls loadSettingRecord. That method posts
 * one request, turns each returned record into display strings, builds the columns and hands the
 * data to the table view, then sizes the view after a 200 ms delay. The rotate button toggles
 * orientation and header visibility, then invalidTableUI recomputes the table's height and margins
 * from its drawn rectangle. pcsSN and isTq are set before the request is sent and are read later
 * by the response callback and the row click handler.
 */
package com.norratia.app.ui.v3.montel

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
import com.norratia.app.bean.NLMontelEqRecordBean
import com.norratia.app.databinding.ActivityMontelSettingRecordBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.dialog.TipsAlertDialog
import com.norratia.app.ui.widgets.CustomFontStyle
import com.norratia.app.utils.clickWithLimit
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import kotlin.math.min

class MontelSettingRecordActivity : BaseActivity(R.layout.activity_montel_setting_record) {
    /**
     * When true, the charge power column is left out of the table. Read only when the response is
     * handled.
     */
    private var isTq: Boolean = false
    private val binding by binding<ActivityMontelSettingRecordBinding>()
    /**
     * Serial number from the "sn" extra, or an empty string when the extra is missing. Sent in the
     * request body and forwarded to the detail screen.
     */
    private var pcsSN = ""
    override fun initViews() {
        super.initViews()
        val index = intent.getStringExtra("itemCode")
        pcsSN = intent.getStringExtra("sn") ?: ""
        isTq = intent.getBooleanExtra("isTq", false)
        binding.title.setText(R.string.nl_setting_record)
        loadSettingRecord(index, pcsSN)
    }

    override fun addActions() {
        super.addActions()
        // Picks the target from the current orientation. Going to landscape hides the header so
        // the table gets the full height; going back to portrait shows it again.
        binding.ivRotate.clickWithLimit {
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                binding.header.visibility = View.GONE
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                binding.header.visibility = View.VISIBLE
            }
            // invalidTableUI defers its work by 200 ms before reading the table's drawn rectangle.
            invalidTableUI()
        }
        binding.back.clickWithLimit {
            finish()
        }
    }

    /**
     * 隐藏导航栏
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val decorView: View = window.decorView
        var uiOptions = decorView.systemUiVisibility
        // The flags are OR'ed into the existing visibility so other flags stay set. They are
        // re-applied on every focus change because the system clears hide-navigation when the user
        // touches the screen.
        val flags = (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        uiOptions = uiOptions or flags
        decorView.systemUiVisibility = uiOptions
    }

    private fun loadSettingRecord(itemCode: String?, pcsSN: String) {
        // The wait dialog stays up until one of the two callbacks dismisses it.
        WaitDialog.show(StringUtils.getString(R.string.load_ing))
        val jsonObject = JSONObject()
        jsonObject.put("sn", pcsSN)
        // Asks only for the first page, with up to 99 records. Records past that are not shown.
        jsonObject.put("current", 1)
        jsonObject.put("size", 99)
        EssHttp.post(EssHttpApi.recordMotelEq.url, jsonObject, object : EssHttp.RequestCallback {
            override fun onError(msg: String?) {
                WaitDialog.dismiss()
                Toaster.showShort(msg ?: StringUtils.getString(R.string.load_failed))
            }

            // The payload is cast to a JSONObject holding a "records" array.
            override fun onResponse(data: Any?) {
                WaitDialog.dismiss()
                // The success tip shows for 800 ms whether or not the list is empty.
                TipDialog.show(
                    StringUtils.getString(R.string.success), WaitDialog.TYPE.SUCCESS,
                    800
                )
                if (data != null) {
                    val records = (data as JSONObject).getJSONArray("records")
                    // The empty branch also hides the rotate button. The non-empty branch leaves
                    // that button as the layout set it.
                    if (records == null || records.length() == 0) {
                        binding.table.visibility = View.GONE
                        binding.rlEmpty.visibility = View.VISIBLE
                        binding.ivRotate.visibility = View.GONE
                    } else {
                        binding.table.visibility = View.VISIBLE
                        binding.rlEmpty.visibility = View.GONE
                    }
                    // Parses the array into beans, whose display fields are then filled in place
                    // below.
                    val tableDataList: MutableList<NLMontelEqRecordBean> = JSON.parseArray(
                        records.toString(),
                        NLMontelEqRecordBean::class.java
                    )

                    // One formatter is reused, with its time zone reset for each record before
                    // formatting. The newline puts the time above the date in the cell; for
                    // example, cmdTimestamp 0 with zone "UTC" gives "00:00" over "1970-01-01".
                    val simpleDateFormat = SimpleDateFormat("HH:mm\nyyyy-MM-dd")
                    for (nlHedgeBean in tableDataList) {
                        // Falls back to Europe/London when the record has no zone.
                        // TimeZone.getTimeZone returns GMT for an ID it does not recognise.
                        val timeZone = if (TextUtils.isEmpty(nlHedgeBean.timezone)) {
                            "Europe/London"
                        } else {
                            nlHedgeBean.timezone
                        }
                        simpleDateFormat.setTimeZone(TimeZone.getTimeZone(timeZone))
                        val time = simpleDateFormat.format(Date(nlHedgeBean.cmdTimestamp))
                        nlHedgeBean.setTime = time
                        // Joins start and end, so "08:00" and "11:00" give "08:00-11:00".
                        nlHedgeBean.peakTime = nlHedgeBean.timeStart + "-" + nlHedgeBean.timeEnd
                        // Status "1" maps to the success text, "2" to the failed text, and
                        // anything else to "--". The result column's drawer compares against these
                        // same localized strings to pick a colour.
                        val result =
                            if ((nlHedgeBean.status == "1")) {
                                StringUtils.getString(R.string.success)
                            } else if (nlHedgeBean.status == "2") {
                                StringUtils.getString(R.string.failed)
                            } else {
                                "--"
                            }
                        nlHedgeBean.result = result
                        // Every row's action cell gets the same text. What a click does depends
                        // only on the row's status.
                        val detailData = StringUtils.getString(R.string.view_charge)
                        nlHedgeBean.detailData = detailData
                        if (TextUtils.isEmpty(nlHedgeBean.chargePower)) {
                            nlHedgeBean.chargePower = "--"
                        }
                    }
                    // The second constructor argument names the bean field each cell reads. The
                    // time column is fixed so it stays visible during horizontal scrolling.
                    val columnTime: Column<String> =
                        Column<String>(getString(R.string.excute_time), "setTime")
                    columnTime.setFixed(true)
                    val columnPeakTime: Column<String> =
                        Column<String>(getString(R.string.peak_time_period), "peakTime")
                    val columnMinSoc: Column<String> =
                        Column<String>(getString(R.string.min_soc), "minSoc")
                    val columnChargePower: Column<String> =
                        Column<String>(getString(R.string.charge_power), "chargePower")
                    // Colours the text by comparing it with the localized failed and success
                    // strings. Any other value, such as "--", keeps the paint's current colour.
                    val columnResult: Column<String> =
                        Column<String>(getString(R.string.set_result),
                            "result",
                            object : TextDrawFormat<String>() {
                                override fun drawText(
                                    canvas: Canvas?,
                                    value: String?,
                                    rect: Rect?,
                                    paint: Paint?
                                ) {
                                    if (StringUtils.getString(R.string.failed) == (value)) {
                                        paint?.color = Color.parseColor("#FA3842")
                                    } else if (StringUtils.getString(R.string.success) == (value)) {
                                        paint?.color = Color.parseColor("#8DC21F")
                                    }
                                    super.drawText(canvas, value, rect, paint)
                                }
                            })
                    // The padding spaces widen the header text so the column is wider.
                    val columnDetail: Column<String> =
                        Column<String>("  " + getString(R.string.operate) + "  ",
                            "detailData",
                            object : TextDrawFormat<String>() {
                                override fun drawText(
                                    canvas: Canvas?,
                                    value: String?,
                                    rect: Rect?,
                                    paint: Paint?
                                ) {
                                    paint?.color = Color.parseColor("#0E357F")
                                    super.drawText(canvas, value, rect, paint)
                                }
                            })
                    // position indexes tableDataList, which is passed to TableData unchanged, so
                    // rows and list entries line up. Success rows open the execution record screen
                    // with the sn, id, weather code, timestamp and zone. All other rows show the
                    // record's msg in a tips dialog.
                    columnDetail.setOnColumnItemClickListener { column,
                                                                value,
                                                                item,
                                                                position,
                        ->
                        if (tableDataList.get(position).status == ("1")) {
                            // 成功跳转页面
                            val intent =
                                Intent(
                                    this@MontelSettingRecordActivity,
                                    MontelExcuteRecordActivity::class.java
                                )
                            intent.putExtra("sn", pcsSN)
                            intent.putExtra("id", tableDataList.get(position).id)
                            intent.putExtra(
                                "weatherCode",
                                tableDataList.get(position).nWeatherCode
                            )
                            intent.putExtra(
                                "cmdTimestamp",
                                tableDataList.get(position).cmdTimestamp
                            )
                            intent.putExtra(
                                "timezone",
                                tableDataList.get(position).timezone
                            )
                            startActivity(intent)
                        } else {
                            val value = StringUtils.getString(R.string.tips)
                            TipsAlertDialog(
                                value,
                                tableDataList.get(position).msg
                            ).show()
                        }
                    }
                    // The two column sets differ only by the charge power column.
                    val tableData: TableData<NLMontelEqRecordBean> = if (!isTq) {
                        TableData<NLMontelEqRecordBean>(
                            "",
                            tableDataList,
                            columnTime,
                            columnPeakTime,
                            columnMinSoc,
                            columnChargePower,
                            columnResult,
                            columnDetail,
                        )
                    } else {
                        TableData<NLMontelEqRecordBean>(
                            "",
                            tableDataList,
                            columnTime,
                            columnPeakTime,
                            columnMinSoc,
                            columnResult,
                            columnDetail,
                        )
                    }


                    // Hides the row and column sequence numbers and the table title, then applies
                    // colours, header padding, grid lines and font styles before the data is set.
                    binding.table.config.isShowXSequence = false
                    binding.table.config.isShowYSequence = false
                    binding.table.config.isShowTableTitle = false
                    binding.table.config.columnTitleVerticalPadding = 25
                    binding.table.config.columnTitleBackgroundColor =
                        getColor(R.color.container_background)
                    binding.table.config.contentBackgroundColor = getColor(R.color.container_card)
                    val titleFontStyle = CustomFontStyle()
                    titleFontStyle.setTextColor(getColor(R.color.title_data_1))
                    titleFontStyle.setAlign(Paint.Align.CENTER) //居中对齐
                    binding.table.config.columnTitleStyle = titleFontStyle
                    binding.table.config.tableTitleStyle = titleFontStyle
                    val gridStyle = LineStyle()
                    gridStyle.setColor(getColor(R.color.divider_line))
                    binding.table.config.gridStyle = gridStyle
                    binding.table.config.columnTitleGridStyle = gridStyle

                    val contentFontStyle = CustomFontStyle()
                    contentFontStyle.setTextColor(getColor(R.color.title_data_2))
                    binding.table.config.contentStyle = contentFontStyle
                    binding.table.setTableData(tableData)
                    // After 200 ms the view shrinks to the table's drawn bottom when that is below
                    // screen height minus 80 dp; otherwise the layout height is kept. Example:
                    // screen 2000 px at density 3 gives a limit of 2000 - 240 = 1760, so a bottom
                    // of 900 sets the height to 900.
                    binding.table.postDelayed({
                        val tableHeight =
                            binding.table.tableData!!.tableInfo.tableRect!!.bottom
                        val lp = binding.table.layoutParams
                        if (tableHeight < ScreenUtils.getScreenHeight() - DensityUtils.dp2px(
                                this@MontelSettingRecordActivity,
                                80f
                            )
                        ) {
                            lp.height = tableHeight
                        }
                        binding.table.setLayoutParams(lp)
                    }, 200)
                }
            }
        })
    }

    /**
     * Returns without change when no table data has been set yet, such as a rotation before the
     * response arrives. Unlike the load path, it caps the height at screen height minus 80 dp
     * rather than leaving it.
     */
    private fun invalidTableUI() = binding.table.postDelayed({
        val tableData = binding.table.tableData ?: return@postDelayed
        val tableHeight =
            tableData.tableInfo.tableRect!!.bottom
        val tableWidth =
            tableData.tableInfo.tableRect!!.right
        val lp = binding.table.layoutParams
        if (tableHeight < ScreenUtils.getScreenHeight() - DensityUtils.dp2px(
                this,
                80f
            )
        ) {
            lp.height = tableHeight
        } else {
            lp.height =
                ScreenUtils.getScreenHeight() - DensityUtils.dp2px(this, 80f)
        }

        // In landscape, each side margin is half the free horizontal space, capped at 15 dp; abs
        // keeps it positive when the table is wider than the screen. Example: screen 2400 px and
        // table 2000 px give 200, and 15 dp at density 3 is 45, so 45 is used. In portrait, the
        // three margins are a fixed 15 dp.
        when (resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                val spacing =
                    Math.abs((ScreenUtils.getScreenWidth() - tableWidth) / 2)
                val realSpacing =
                    min(spacing, DensityUtils.dp2px(this, 15f))
                (lp as? ViewGroup.MarginLayoutParams)?.leftMargin =
                    realSpacing
                (lp as? ViewGroup.MarginLayoutParams)?.rightMargin =
                    realSpacing
                (lp as? ViewGroup.MarginLayoutParams)?.bottomMargin =
                    realSpacing
            }

            else -> {
                (lp as? ViewGroup.MarginLayoutParams)?.leftMargin =
                    DensityUtils.dp2px(this, 15f)
                (lp as? ViewGroup.MarginLayoutParams)?.rightMargin =
                    DensityUtils.dp2px(this, 15f)
                (lp as? ViewGroup.MarginLayoutParams)?.bottomMargin =
                    DensityUtils.dp2px(this, 15f)
            }
        }
        // Margins change only when the params are MarginLayoutParams. Setting the params back
        // makes the view lay out again with the new height.
        binding.table.setLayoutParams(lp)
    }, 200)

}
