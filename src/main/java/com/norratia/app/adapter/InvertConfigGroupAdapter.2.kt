package com.norratia.app.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.Switch
import android.widget.TextView
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.norratia.app.R
import com.norratia.app.bean.InvertsConfigTreeData
import java.text.DecimalFormat
import java.text.NumberFormat

/**
 * Grouped adapter for the inverter configuration items. It maps view types to child layouts
 * and reports row actions through [OnItemClickListener].
 */
class InvertConfigGroupAdapter() : GroupedRecyclerViewAdapter() {
    private lateinit var mtypeSource:Array<String>

    private var devModel:String?=null

    constructor(
        mContext: Context?,
        groups: List<InvertsConfigTreeData.DataDTO.GroupDTO>,
        devModel: String?
    ) : this() {
        this.mContext=mContext
        // For the listed models every entry gets a placeholder. HSH4268 gets one only under
        // group_id 7, and only for the entry whose index equals its own child count minus one.
        groups.forEach{
            it.items.forEachIndexed { index, itemsDTO ->
                if(
                    (devModel == "HH71CB" || devModel=="HH100CB" || devModel=="HH120CB" || devModel=="HH93CB"
                            || devModel == "HSH4850" || devModel=="HSH6930" || devModel=="HSH9360" || devModel=="HSH4863"
                            || devModel=="HSH4250MT"|| devModel=="HSH5250MT"|| devModel=="HSH3650MT"|| devModel=="HSH6050MT"
                            || devModel=="HSH3650GI"|| devModel=="HSH5272"
                            || devModel=="HSH6270"|| devModel=="HSH4772"|| devModel=="HSH4700"|| devModel=="HSH5772"
                            || devModel=="HSH6760"|| devModel=="HSH4260"|| devModel=="HSH5260"|| devModel=="HSH5272MT"
                            || devModel=="HSH6270MT"|| devModel=="HSH4772MT"|| devModel=="HSH4700MT"|| devModel=="HSH5772MT"
                            || devModel=="HSH6760MT" || devModel=="HSH6760MT-EU" || devModel=="HSH6760GI"
                            ||devModel=="HSH5772MT-EU"|| devModel=="HSH4772MT-EU" || devModel=="HSH6270MT-EU" || devModel=="HSH6270GI" || devModel=="HSH5272MT-EU" || devModel=="HSH5272GI"
                            || devModel=="HSH6270MT-EU" || devModel=="HSH6930H" || devModel=="HSH6930L"
                            || devModel=="HSH6270HVL" || devModel=="HSH60W25KLM"
                            || devModel=="HSH6760GI" || devModel=="HSH4700MT-EU" || devModel=="HSH5260MT"
                            || devModel=="HSH5260MT-EU" || devModel=="HSH5250GI" || devModel=="HSH6270WI"
                            || devModel=="HSH5272WI" || devModel=="HSH6270EU-H" || devModel=="HSH5272MT-EU-COMBOX"
                            || devModel=="HSH6270MT-EU-COMBOX" || devModel=="HSH4772MT-EU-COMBOX"
                            || devModel=="HSH5250LVL" || devModel=="HSH5772MT-H" ||
                            devModel=="HSH4772MT-EU-H")
                    || (devModel=="HSH4268" && index==itemsDTO.items.size-1 && it.group_id==7)
                ){
                    // Placeholder row whose layout_type 99 maps to item_remote_ota_info in
                    // getChildLayout. It is added to the caller's own lists, so building the
                    // adapter twice on the same groups adds it twice.
                    val item=InvertsConfigTreeData.DataDTO.ItemsDTO(
                        "--",-1,"",false,"",
                        0,"","",false,false,
                        100,0,0,0)
                    item.layout_type=99
                    itemsDTO.items.add(item)
                }

            }
        }
        // Parsed after the placeholders are added, so they end up in groupList. The devModel used
        // above is the parameter; the field is set only by setData.
        groupList=ParseCustomData.parseCustomData(groups)
    }

    private var mInflater: LayoutInflater? = null
    private var mOnItemClickListener: OnItemClickListener? = null
    private var mContext:Context?=null
    private var mValueFormat:String?=null
    private var iCallBack: CallBack? = null

    // Drops a leading minus sign and applies the decimal pattern; unparsable values stay unformatted
    private fun realShowValue(value: String?, format: String?): String? {
        var showValue = value
        try {
            if (showValue != null && showValue.startsWith("-")) {
                // Keeps only the text between the first and second minus, so "-12.5" becomes
                // "12.5" and "-1-2" becomes "1".
                showValue = showValue.split("-")[1]
            }
            if (!TextUtils.isEmpty(format)) {
                val instance = NumberFormat.getInstance()
                // With format "0.00", "3.14159" becomes "3.14". Parsing and formatting both follow
                // the default locale's separators.
                showValue = DecimalFormat(format).format(instance.parse(showValue))
            }
        } catch (e: Exception) {
        }
        // On failure, including a null value, the stripped but unformatted text is returned.
        return showValue?.trim()
    }

    /**
     * The first three callbacks default to no-ops, so implementers only need to override the rest.
     */
    interface OnItemClickListener {
        fun onSetPassword(data: InvertsConfigTreeData.DataDTO.ItemsDTO, title: TextView){

        }

        fun onCommitChargeDischargePolicy(data: InvertsConfigTreeData.DataDTO.ItemsDTO){

        }

        fun onInputSwitchDataConfirm(data: InvertsConfigTreeData.DataDTO.ItemsDTO){

        }

        fun onSearchPostCode(data: InvertsConfigTreeData.DataDTO.ItemsDTO, title: TextView)
        fun onInputDataConfirm(data: InvertsConfigTreeData.DataDTO.ItemsDTO, title: TextView)

        fun onChooseDataConfirm(data: InvertsConfigTreeData.DataDTO.ItemsDTO, title: TextView, groupPosition: Int, childPosition: Int)

        fun onDataCheck(data: InvertsConfigTreeData.DataDTO.ItemsDTO, title: Switch)

        fun onCheckRTC(data: InvertsConfigTreeData.DataDTO.ItemsDTO)

        fun onChooseStartTimeConfirm(data: InvertsConfigTreeData.DataDTO.ItemsDTO, title: TextView)

        fun onChooseEndTimeConfirm(data: InvertsConfigTreeData.DataDTO.ItemsDTO, title: TextView)

        fun onClearTime(data: InvertsConfigTreeData.DataDTO.ItemsDTO)

        fun onNextDataConfirm(data: InvertsConfigTreeData.DataDTO.ItemsDTO, title: String)

    }

    override fun getFooterLayout(viewType: Int): Int {
        // Every group uses the same footer layout.
        return R.layout.footer_group_inverter
    }

    override fun onBindFooterViewHolder(holder: BaseViewHolder, groupPosition: Int) {}

    override fun hasHeader(groupPosition: Int): Boolean {
        // Groups never show a header, so the header bind below has nothing to fill.
        return false
    }

    override fun onBindHeaderViewHolder(holder: BaseViewHolder?, groupPosition: Int) {}

    override fun getChildLayout(viewType: Int): Int {
        // Any viewType without a branch, such as 2 or 9, shows the tips layout.
        var layout = R.layout.item_config_tips
        when (viewType) {
            0 -> {
                layout = R.layout.item_config_title
            }

            1->{
                layout = R.layout.item_config_input_data
            }

            3->{
                layout = R.layout.item_config_choose_data
            }

            4->{
                layout = R.layout.item_config_switch_data
            }

            5->{
                layout = R.layout.item_config_rtc_time
            }

            6->{
                layout = R.layout.item_config_time_data
            }

            7->{
                layout = R.layout.item_config_next_data
            }

            8->{
                layout = R.layout.item_config_view_record
            }

            10->{
                layout = R.layout.item_config_tq_workmode
            }

            12->{
                layout = R.layout.item_config_sr_workmode
            }

            11->{
                layout = R.layout.item_config_pwd_set
            }

            99->{
                layout = R.layout.item_remote_ota_info
            }

            41->{
                layout = R.layout.item_config_input_switch
            }
        }
        return layout
    }
    fun setData(deviceModel: String?,list: MutableList<UIGroup>){
        // Parses the list as given, with no placeholder step, unlike the constructor.
        groupList=ParseCustomData.parseCustomData(list)
        this.devModel=deviceModel
    }

    interface CallBack{
        /**
         * Should return the end time text used when no end time is set.
         */
        fun onGetDefaultEndTime():String
    }
    fun setCallBack(callBack: CallBack){
        this.iCallBack=callBack
    }
}
