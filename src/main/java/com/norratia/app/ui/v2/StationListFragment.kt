/*
 * Shows the user's stations as a searchable list, filtered by owner type, with a count badge for
 * each type. Resuming the fragment, pulling to refresh, searching or tapping a filter pill all
 * lead to loadAllInfo. loadAllInfo reads the search text and the selected pill, then sends one
 * list request and one count request. Replies are applied on the UI thread to the shared stations
 * list and the badges, and a sequence number discards list replies from superseded requests.
 * Tapping a station publishes it through MainActivity and opens HomeContainerActivity.
 */
package com.norratia.app.ui.v2

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.R
import com.norratia.app.adapter.v2.StationListAdapter
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.StationInfo
import com.norratia.app.databinding.FragmentStationListBinding
import com.norratia.app.enums.AppEnv
import com.norratia.app.enums.EssUrls
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.activity.InverterAutoCheckActivity
import com.norratia.app.ui.activity.MainActivity
import com.norratia.app.ui.activity.WebActivity
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.clickWithLimit
import com.hjq.toast.Toaster
import org.json.JSONObject

class StationListFragment : BaseFragment<FragmentStationListBinding>() {
    var stationAdapter: StationListAdapter? = null //电站列表适配器
    /**
     * At most one of the two filter flags is true after any pill tap; when both are false no owner
     * filter is sent.
     */
    private var isMyStationSelected: Boolean = false;
    private var isUserStationSelected: Boolean = false;
    /**
     * This same list object is handed to the adapter's constructor; loadStations refills it in
     * place and then only calls notifyDataSetChanged, so it must not be reassigned.
     */
    var stations: ArrayList<StationInfo> = ArrayList()
    /**
     * Each list request takes the next number. A reply is applied only if its number is still the
     * latest, so with requests 3 and 4 in flight, a late reply to 3 is dropped.
     */
    private var stationsRequestSeq: Int = 0

    override fun initViews() {
        super.initViews()
        // The adapter is built only while a context is available; otherwise it stays null and the
        // click wiring below is skipped.
        stationAdapter = context?.let {
            StationListAdapter(
                stations,
                it
            )
        }
        if (stationAdapter != null) {
            stationAdapter!!.onItemClickListener = object : StationListAdapter.OnItemClickListener {
                // The keyboard is hidden and the station is switched and published before
                // HomeContainerActivity starts.
                override fun onItemClick(device: StationInfo, position: Int) {
                    hideSoftInputWindow(context)
                    MainActivity.toggleStation(device.stationId)
                    MainActivity.station.value = device

                    startActivity(
                        Intent(context, HomeContainerActivity::class.java)
                    )
                }

                override fun onEditClick(station: StationInfo) {
                }
            }
        }
        binding?.apply {
            rvStations.apply {
                layoutManager = LinearLayoutManager(context)
                // 默认的RecyclerView item动画
                itemAnimator = DefaultItemAnimator()
                adapter = stationAdapter
            }
            // The refresh indicator closes after 2000 ms whether or not the requests have
            // answered.
            smartRefresh.setOnRefreshListener {
                loadAllInfo()
                binding?.smartRefresh?.finishRefresh(2000)
            }
        }
        // The label is visible only in the test environment; its text depends on AppEnv, and any
        // other value keeps the layout's text.
        binding?.beta?.setVisibility(if(EssSpHelp.isTestEnv()) View.VISIBLE else View.GONE)
        if(EssSpHelp.getAppEnv() == AppEnv.test){
            binding?.beta?.text = "预发"
        }else if(EssSpHelp.getAppEnv() == AppEnv.pre_test){
            binding?.beta?.text = "测试"
        }
        binding?.beta?.clickWithLimit {
            val intent = Intent(context, InverterAutoCheckActivity::class.java)
            startActivity(intent)
        }

    }

    /**
     * Maps the filter state to stationOwnerType: "1" for my stations, "2" for user stations, ""
     * for none. The count request runs alongside it and depends only on the search text.
     */
    private fun loadAllInfo() {
        val string = binding?.etSearch?.text.toString().trim()
        if (isMyStationSelected) {
            loadStations("1", string)
        } else if (isUserStationSelected) {
            loadStations("2", string)
        } else {
            loadStations("", string)
        }
        loadStationNum()
    }
    /**
     * Reloads on every resume, so lists and counts are fresh after returning from a station or the
     * creation page.
     */
    override fun onResume() {
        super.onResume()
        loadAllInfo()
    }

    override fun addActions() {
        super.addActions()
        binding?.llMyStation?.clickWithLimit {
            // Tapping the active pill again turns it off and clears the filter, and the other pill
            // is always cleared. Example: my selected, tap my → both false → loadStations("").
            isMyStationSelected = !isMyStationSelected
            isUserStationSelected = false
            if (isMyStationSelected) {
                binding?.llMyStation?.setBackgroundResource(R.drawable.shape_darkble_solid_15)
                binding?.myCount?.setTextColor(resources.getColor(R.color.white))
                binding?.tvMyStation?.setTextColor(resources.getColor(R.color.white))
                binding?.llUserStation?.setBackgroundResource(R.drawable.shape_darkble_rect_15)
                binding?.userCount?.setTextColor(resources.getColor(R.color.black))
                binding?.tvUserStation?.setTextColor(resources.getColor(R.color.color_868686))
            } else {
                binding?.llMyStation?.setBackgroundResource(R.drawable.shape_darkble_rect_15)
                binding?.myCount?.setTextColor(resources.getColor(R.color.black))
                binding?.tvMyStation?.setTextColor(resources.getColor(R.color.color_868686))
                binding?.llUserStation?.setBackgroundResource(R.drawable.shape_darkble_rect_15)
                binding?.userCount?.setTextColor(resources.getColor(R.color.black))
                binding?.tvUserStation?.setTextColor(resources.getColor(R.color.color_868686))
            }
            loadAllInfo()
            binding?.scrollView?.smoothScrollTo(0, 0)
            // Only the animation is shown here, closed after 2000 ms; the data load was already
            // started by loadAllInfo above.
            binding?.smartRefresh?.autoRefreshAnimationOnly()
            binding?.smartRefresh?.finishRefresh(2000)
        }

        binding?.llUserStation?.clickWithLimit {
            isUserStationSelected = !isUserStationSelected
            isMyStationSelected = false
            if (isUserStationSelected) {
                binding?.llMyStation?.setBackgroundResource(R.drawable.shape_darkble_rect_15)
                binding?.myCount?.setTextColor(resources.getColor(R.color.black))
                binding?.tvMyStation?.setTextColor(resources.getColor(R.color.color_868686))
                binding?.llUserStation?.setBackgroundResource(R.drawable.shape_darkble_solid_15)
                binding?.userCount?.setTextColor(resources.getColor(R.color.white))
                binding?.tvUserStation?.setTextColor(resources.getColor(R.color.white))
            } else {
                binding?.llMyStation?.setBackgroundResource(R.drawable.shape_darkble_rect_15)
                binding?.myCount?.setTextColor(resources.getColor(R.color.black))
                binding?.tvMyStation?.setTextColor(resources.getColor(R.color.color_868686))
                binding?.llUserStation?.setBackgroundResource(R.drawable.shape_darkble_rect_15)
                binding?.userCount?.setTextColor(resources.getColor(R.color.black))
                binding?.tvUserStation?.setTextColor(resources.getColor(R.color.color_868686))
            }
            loadAllInfo()
            binding?.scrollView?.smoothScrollTo(0, 0)
            binding?.smartRefresh?.autoRefreshAnimationOnly()
            binding?.smartRefresh?.finishRefresh(2000)
        }

        // The keyboard search action and the search button both go through searchStation.
        // Returning false leaves the editor's default action handling in place.
        binding?.etSearch?.setOnEditorActionListener{ _, actionId,_->
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    searchStation()
                }
                false
        }
        binding?.rlSearch?.clickWithLimit {
            searchStation()
        }

        // A stored userType of 4 opens the CreateStationCommon page and any other type opens
        // CreateStation; with no stored user info nothing opens.
        binding?.llCreateStation?.clickWithLimit {
            EssSpHelp.getUserInfo()?.let {
                if (it.userType == 4) {
                    WebActivity.open(activity, EssUrls.CreateStationCommon.getUrlWithoutStationId())
                } else {
                    WebActivity.open(activity, EssUrls.CreateStation.getUrlWithoutStationId())
                }
            }
        }

        // Same routing as the pill-row create button, for the second create entry point.
        binding?.createStation?.clickWithLimit {
            EssSpHelp.getUserInfo()?.let {
                if (it.userType == 4) {
                    WebActivity.open(activity, EssUrls.CreateStationCommon.getUrlWithoutStationId())
                } else {
                    WebActivity.open(activity, EssUrls.CreateStation.getUrlWithoutStationId())
                }
            }
        }

    }

    override fun addObserves() {
        super.addObserves()
        // The emitted value is ignored and MainActivity.stations.value is read instead. A null or
        // empty list swaps the refresh container for the no-station layout. This differs from
        // rlEmpty, which loadStations uses when a filtered search returns nothing.
        MainActivity.stations.observe(this) { station ->
            if (MainActivity.stations.value != null && MainActivity.stations.value!!
                    .isNotEmpty()
            ) {
                binding?.smartRefresh?.visibility = View.VISIBLE
                binding?.rlNoneStation?.visibility = View.GONE
            } else {
                binding?.smartRefresh?.visibility = View.GONE
                binding?.rlNoneStation?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The scroll and autoRefresh run 200 ms later on the UI thread. autoRefresh fires the refresh
     * listener, which calls loadAllInfo with the current search text.
     */
    private fun searchStation() {
        hideSoftInputWindow(context)
        ThreadUtils.runOnUiThreadDelayed({
            binding?.scrollView?.smoothScrollTo(0, 0)
            binding?.smartRefresh?.autoRefresh()
        }, 200)

    }

    companion object {
        @JvmStatic
        fun getInstance(): StationListFragment {
            return StationListFragment()
        }
    }

    
    /**
     * Asks for page 1 with size 999, so every match normally arrives in one page. Parsing happens
     * in the callback, while the list and views are changed only on the UI thread.
     */
    private fun loadStations(stationOwnerType: String, stationName: String = "") {
        val seq = ++stationsRequestSeq
        val json = JSONObject()
            .put("stationOwnerType", stationOwnerType)
            .put("stationName", stationName)
            .put("current", "1")
            .put("size", "999")
        EssHttp.post(EssHttpApi.stationsList.url, json, object : EssHttp.RequestCallback{
            override fun onError(msg: String) {
                Toaster.showShort(msg)
            }

            override fun onResponse(data: Any?) {
                if(data == null) return
                // The reply is expected to be a JSONObject holding a "records" array of station
                // objects.
                val json = data as JSONObject
                val jsonArray = json.getJSONArray("records")
                val data = JSON.parseArray(jsonArray.toString(),StationInfo::class.java)
                ThreadUtils.runOnUiThread{
                    // A null parse result or a stale sequence number leaves the current list and
                    // views untouched.
                    if(data!=null && seq == stationsRequestSeq){
                        stations.clear()
                        stations.addAll(data)
                        // Stations are shown in the reverse of the order the server returns them.
                        stations.reverse()

                        // Zero records hides the list and shows rlEmpty; otherwise the list is
                        // shown and the adapter is told its data changed.
                        when(stations.size){
                            0->{
                                binding?.rvStations?.visibility = View.GONE
                                binding?.rlEmpty?.visibility = View.VISIBLE
                            }
                            else->{
                                binding?.rvStations?.visibility = View.VISIBLE
                                binding?.rlEmpty?.visibility = View.GONE
                                stationAdapter?.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }

        })
    }

    /**
     * Sends only the search text, not the owner type, so both badges count the name matches in
     * each category regardless of the selected pill.
     */
    private fun loadStationNum() {
        val string = binding?.etSearch?.text.toString().trim()
        JSONObject()
            .put("stationName", string)
            .apply {
                EssHttp.post(EssHttpApi.stationsNum.url, this, object : EssHttp.RequestCallback{
                    override fun onError(msg: String?) {
                            Toaster.showShort(msg);
                    }

                    override fun onResponse(data: Any?) {
                         if(data==null)return
                        val json = data as JSONObject
                        // Both counts are read as strings and written into the badges unchanged.
                        val myNum = json.getString("myNum")
                        val myOwnerNum = json.getString("myOwnerNum")
                        ThreadUtils.runOnUiThread(Runnable {
                            binding?.myCount?.setText(myNum)
                            binding?.userCount?.setText(myOwnerNum)
                        })
                    }
                })
            }
    }

    /**
     * Hides the keyboard for whichever view currently has focus in the host activity.
     */
    private fun hideSoftInputWindow(context: Context?) {
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(activity?.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}
