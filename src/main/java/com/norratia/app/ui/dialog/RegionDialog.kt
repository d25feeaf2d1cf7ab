/*
 * Shows a bottom popup listing regions, with a search box that narrows the list. originCountrys is
 * the full source list, and infoList is the working list handed to the adapter. Each text change
 * refills infoList from originCountrys. Adapter item clicks are forwarded to onItemClickListener
 * together with the dialog itself.
 */
package com.norratia.app.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.norratia.app.R
import com.norratia.app.adapter.RegionListAdapter
import com.norratia.app.bean.RegionInfo
import com.norratia.app.databinding.DialogRegionBinding
import com.lxj.xpopup.core.BottomPopupView

/**
 * Suppressed because this view has only a code constructor taking the region list, not the
 * standard constructors lint expects for views.
 */
@SuppressLint("ViewConstructor")
class RegionDialog(
    context: Context,
    private var originCountrys: List<RegionInfo>,
) : BottomPopupView(context) {

    private lateinit var binding: DialogRegionBinding
    var adapter: RegionListAdapter? = null

    /**
     * The adapter displays this exact list instance. Filtering mutates it in place, so reassigning
     * it elsewhere would leave the adapter showing a stale list.
     */
    var infoList: MutableList<RegionInfo> = mutableListOf()

    //<editor-fold desc="生命周期函数">
    override fun onCreate() {
        super.onCreate()
        binding = DialogRegionBinding.bind(popupImplView)
        // Copies the source list, so filtering never alters originCountrys.
        infoList = originCountrys.toMutableList()

        // initViews must run first. addActions attaches its listener to the adapter created there,
        // and with a null adapter the item listener would silently not be set.
        initViews()
        addActions()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_region
    }

    override fun getMaxHeight(): Int {
        // Caps the popup height at 420 dp converted to pixels.
        return SizeUtils.dp2px(420f)
    }
    //</editor-fold>

    //<editor-fold desc="初始化">
    fun initViews() {
        adapter = RegionListAdapter(infoList, context)
        binding.rvList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.rvList.adapter = adapter
        binding.rvList.itemAnimator = DefaultItemAnimator()
    }
    //</editor-fold>

    //<editor-fold desc="事件">
    fun addActions() {
        adapter?.onItemClickListener = object : RegionListAdapter.OnItemClickListener {
            override fun onItemClick(device: RegionInfo) {
                // Passes the dialog so the receiver can dismiss it. With no listener set, a tap
                // does nothing.
                onItemClickListener?.onItemClick(this@RegionDialog, device)
            }
        }

        binding.etSearch?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The name match is case-sensitive, while the country code is compared with the
                // upper-cased keyword. For example, typing "cn" matches code "CN" but not a name
                // containing "CN".
                val keyword = s?.toString()?.trim()

                keyword?.also { keyword ->
                    infoList.clear()
                    infoList.addAll(originCountrys.filter {
                        it.name.contains(keyword) || it.countryCode.contains(keyword.uppercase())
                    })

                    // Uses a full refresh because the list contents are replaced wholesale.
                    adapter?.notifyDataSetChanged()
                }
            }
        })
    }
    //</editor-fold>

    //<editor-fold desc="事件回调">
    var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(dialog: RegionDialog, info: RegionInfo)
    }
    //</editor-fold>
}
