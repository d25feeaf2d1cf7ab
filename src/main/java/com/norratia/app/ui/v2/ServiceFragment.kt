/*
 * Shows the service entries as a two-column grid and handles each tap according to the card type.
 * initViews builds the adapter over serviceLists and sets its click listener before attaching it
 * to the RecyclerView. Each onResume schedules initGuideView, which puts a guide overlay over one
 * grid cell. A tap opens a screen, opens a web page or shows a "stay tuned" tip, and some taps
 * also write false to a stored guide flag and refresh that cell.
 */
package com.norratia.app.ui.v2

import android.content.Intent
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.adapter.v2.ServiceCard
import com.norratia.app.adapter.v2.ServiceListAdapter
import com.norratia.app.base.BaseFragment
import com.norratia.app.databinding.FragmentServiceBinding
import com.norratia.app.enums.EssUrls
import com.norratia.app.ui.activity.WebActivity
import com.norratia.app.ui.dialog.TipsAlertDialog
import com.norratia.app.utils.EssSpHelp

class ServiceFragment : BaseFragment<FragmentServiceBinding>() {
    private var serviceAdapter: ServiceListAdapter? = null

    /**
     * The order here sets each card's grid position: DataCenter is cell 0, FAQ is cell 1 and
     * WarrantyReg is cell 2.
     */
    private var serviceLists: ArrayList<ServiceCard> = arrayListOf(
        ServiceCard.DataCenter,
        ServiceCard.FAQ,
        ServiceCard.WarrantyReg
    )

    companion object {
        @JvmStatic
        fun getInstance(): ServiceFragment {
            return ServiceFragment()
        }

        // Preference keys for the guide flags; the tap handlers below write false to them.
        const val GUIDE_WARRANTY = "guide_warranty"
        const val GUIDE_VERSION = "guide_version"

    }

    override fun initViews() {
        super.initViews()
        // This is null when the fragment has no context, and then no listener is set and the grid
        // gets no adapter.
        serviceAdapter = context?.let { ServiceListAdapter(serviceLists, it) }
        serviceAdapter?.let {
            it.onItemClickListener = object : ServiceListAdapter.OnItemClickListener {
                override fun onItemClick(serviceCard: ServiceCard, position: Int) {
                    when (serviceCard) {
                        ServiceCard.DataCenter -> {
                            startActivity(Intent(context, UserManualActivity::class.java))
                        }
                        ServiceCard.WarrantyReg -> {
                            // The flag is written before the page opens, and notifyItemChanged
                            // then rebinds only that cell after the change.
                            EssSpHelp.getInstance().putBoolean(GUIDE_WARRANTY, false)
                            WebActivity.open(
                                activity,
                                EssUrls.warrantyReg.getUrlWithoutStationId()
                            )
                            serviceAdapter?.notifyItemChanged(position)
                        }
                        ServiceCard.VersionGuide -> {
                            EssSpHelp.getInstance().putBoolean(GUIDE_VERSION, false)
                            TipsAlertDialog(
                                StringUtils.getString(R.string.tips),
                                StringUtils.getString(R.string.upgrade_stay_tuned)
                            ).show()
                            serviceAdapter?.notifyItemChanged(position)
                        }
                        else -> {
                            TipsAlertDialog(
                                StringUtils.getString(R.string.tips),
                                StringUtils.getString(R.string.upgrade_stay_tuned)
                            ).show()
                        }
                    }

                }

            }
        }


        binding?.rvServices?.apply {
            layoutManager = GridLayoutManager(context, 2)//两列
            itemAnimator = DefaultItemAnimator()
            adapter = serviceAdapter

        }

    }

    override fun onResume() {
        super.onResume()
        binding?.rvServices?.apply {
            // Delayed by 300 ms so the grid has laid out its children before the guide looks one
            // up by index.
            postDelayed({
            initGuideView()
            },300)
        }
    }

    override fun addActions() {
        super.addActions()
    }

    private fun initGuideView() {
        //通过with()传入Activity或者Fragment和Label
        if (activity != null && !isDetached && isVisible) {
            NewbieGuide.with(activity).setLabel("service") //设置引导层标示，区分多个引导层
                .addGuidePage(
                    GuidePage.newInstance().addHighLight(
                        binding?.rvServices?.getChildAt(2),
                        HighLight.Shape.ROUND_RECTANGLE,
                        50,
                        0,
                        null
                    ).setEverywhereCancelable(true)
                        .setLayoutRes(R.layout.view_guide_step_3, R.id.tv_next)
                ).show()
        }
    }


}
