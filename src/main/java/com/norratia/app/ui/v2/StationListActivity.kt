/*
 * Shows a paged, searchable list of stations fetched from the station-list endpoint. Picking a
 * station makes it the home station, and the activity can also open web pages to create or edit
 * stations. A refresh, started on every resume, resets the page to 1 and reloads. Load-more
 * advances the page until current*size reaches the server's total. The listeners and the network
 * callback share current, total and stations, and the callback applies list and view changes on
 * the UI thread.
 */
package com.norratia.app.ui.v2

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.R
import com.norratia.app.adapter.v2.StationListAdapter
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.StationInfo
import com.norratia.app.databinding.ActivityStationListBinding
import com.norratia.app.enums.EssUrls
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.activity.WebActivity
import com.norratia.app.ui.v3.StationHomeFragment
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.clickWithLimit
import com.norratia.app.utils.hideKeyBoard
import com.norratia.app.utils.openKeyBoard
import com.hjq.toast.Toaster
import org.json.JSONObject

class StationListActivity : BaseActivity(R.layout.activity_station_list) {

    var stationAdapter: StationListAdapter? = null
    /**
     * Record count reported by the server in the last successful response, compared against
     * current*size by load-more; it stays 0 until a response arrives.
     */
    internal var total = 0

    // Inflates the binding reflectively and installs its root as the content view
    private val binding: ActivityStationListBinding by lazy(LazyThreadSafetyMode.NONE) {
        val inflater: LayoutInflater = layoutInflater
        val viewBinding: ViewBinding = ActivityStationListBinding::class.java
            .getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, inflater) as ActivityStationListBinding
        // This block runs only on first access of binding, and LazyThreadSafetyMode.NONE adds no
        // locking, so that access must stay on the main thread.
        setContentView(viewBinding.root)
        if (viewBinding is ViewDataBinding) {
            viewBinding.setLifecycleOwner(this)
        }
        viewBinding as ActivityStationListBinding
    }

    var stations: ArrayList<StationInfo> = ArrayList()

    /**
     * One-based page index sent as "current"; each page asks for size (100) records.
     */
    internal var current = 1
    private var size = 100

    override fun initViews() {
        super.initViews()
        stationAdapter = StationListAdapter(stations, this).apply {
            onItemClickListener = object : StationListAdapter.OnItemClickListener {
                override fun onItemClick(stationInfo: StationInfo, position: Int) {
                    // The selection is passed back by writing the static StationHomeFragment
                    // fields and flagging a reload. Empty coordinates are stored as "none".
                    StationHomeFragment.homeStationId = stationInfo.stationId
                    StationHomeFragment.needReloadHomeStation = true
                    StationHomeFragment.homeStationCoordinate =
                        if (TextUtils.isEmpty(stationInfo.coordinates)) "none" else stationInfo.coordinates
                    StationHomeFragment.homeStationName.value = stationInfo.stationName
                    stationAdapter?.notifyStationDataChanged(position)
                    finish()
                }

                override fun onEditClick(station: StationInfo) {
                    // Edit reuses the common create-station page and appends stationId with "&",
                    // so the base URL must already carry a query string.
                    WebActivity.open(
                        this@StationListActivity,
                        EssUrls.CreateStationCommon.urlWithoutStationId + "&stationId=${station.stationId}"
                    )
                }
            }
        }
        binding?.rvStations?.apply {
            layoutManager = LinearLayoutManager(this@StationListActivity)
            itemAnimator = DefaultItemAnimator()
            adapter = stationAdapter
        }
        binding?.smartRefresh?.apply {
            setOnRefreshListener {
                // Refresh always reloads page 1 with the current search text. finishRefresh(1500)
                // ends the spinner after a fixed delay, whether or not the request has answered.
                current = 1
                loadStations("1", binding.etSearch.text.toString())
                binding?.rvStations?.smoothScrollToPosition(0)
                binding?.smartRefresh?.finishRefresh(1500)
            }
        }
        binding?.smartRefresh?.apply {
            setOnLoadMoreListener {
                // With total 250 and size 100, page 1 (100<250) loads page 2, page 2 (200<250)
                // loads page 3, and page 3 (300>=250) reports no more data.
                if (current * size >= total) {
                    binding?.smartRefresh?.finishLoadMoreWithNoMoreData()
                    return@setOnLoadMoreListener
                }
                current++
                loadStations("1", binding.etSearch.text.toString(), current = current)
                binding?.smartRefresh?.finishLoadMore(1000)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Firing a refresh on every resume reloads the list after returning from the create or
        // edit web pages.
        binding?.smartRefresh?.autoRefresh()
    }


    /**
     * Builds the request body from the page, the size, the name filter (only when non-empty) and a
     * newest-first sort on createTimestamp.
     */
    private fun loadStations(stationOwnerType: String, stationName:String="", current : Int = 1) {
        val params = JSONObject()
        params.put("current", current)
        params.put("size", size)
        if (!TextUtils.isEmpty(stationName)) {
            params.put("stationName", stationName)
        }
        val sorts = JSONObject().apply {
            put("field", "createTimestamp")
            put("order", "desc")
        }
        params.put("sorts", sorts)
        EssHttp.post(EssHttpApi.stationsList.url, params, object : EssHttp.RequestCallback {

            override fun onResponse(data: Any?) {
                if (data != null) {
                    val res = data as JSONObject
                    // getInt and getJSONArray throw JSONException if "total" or "records" is
                    // missing.
                    val stationsTotal = res.getInt("total")
                    total = stationsTotal
                    val records = res.getJSONArray("records")
                    val list = JSON.parseArray(records.toString(), StationInfo::class.java)
                    ThreadUtils.runOnUiThread {

                       if (list != null) {
                           // This current is the parameter, not the field. Page 1 replaces the
                           // list and later pages append to it.
                           if (current == 1) {
                               this@StationListActivity.stations.clear()
                           }
                            stations.addAll(list)
                            if (stations.size == 0) {
                                binding?.rvStations?.visibility = View.GONE
                                binding?.rlEmpty?.visibility = View.VISIBLE
                            }else {
                                binding?.rvStations?.visibility = View.VISIBLE
                                binding?.rlEmpty?.visibility = View.GONE
                                // This is -1 when the home station is not among the loaded
                                // records.
                                val index = stations.indexOfFirst { it.stationId == StationHomeFragment.homeStationId}
                                stationAdapter?.notifyStationDataChanged(index)
                            }
                       }

                    }
                }
            }

            override fun onError(msg: String) {
                Toaster.showShort(msg)
                // A failed later page rolls the field back so the next load-more retries it; a
                // failed page 3 sets current to 2.
                if (current > 1) {
                    this@StationListActivity.current  = current - 1
                }
            }
        })
    }

    override fun addActions() {
        super.addActions()
        binding.back.clickWithLimit {
            finish()
        }
        binding.llCreateStation.clickWithLimit{
            val userInfo = EssSpHelp.getUserInfo()
            userInfo?.let {
                // Users of type 4 get the common creation page and all others get CreateStation.
                // Nothing opens when no user info is stored.
                if (it.userType == 4) {
                    WebActivity.open(this@StationListActivity, EssUrls.CreateStationCommon.urlWithoutStationId)
                }else {
                    WebActivity.open(this@StationListActivity, EssUrls.CreateStation.urlWithoutStationId)
                }
            }

        }
        binding.ivSearch.clickWithLimit {
            // The search icon swaps the header for the search area and focuses the input.
            binding.header.visibility = View.GONE
            binding.areaSearch.visibility = View.VISIBLE
            binding.etSearch.requestFocus()
            binding.etSearch.openKeyBoard()
        }
        binding.searchBack.clickWithLimit {
            finish()
        }
        binding.tvCancel.clickWithLimit {
            // Clearing the text triggers afterTextChanged, which reloads page 1 without a filter.
            binding.etSearch?.setText("")
            binding.header.visibility = View.VISIBLE
            binding.areaSearch.visibility = View.GONE
            binding.etSearch.hideKeyBoard()
        }
        binding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            val keyWord: String = binding.etSearch.text.toString()
            // The search action loads page 1 only for a non-empty keyword. Returning false leaves
            // the event unconsumed.
            if (actionId == EditorInfo.IME_ACTION_SEARCH && !TextUtils.isEmpty(keyWord)) {
                current = 1
                loadStations("1",keyWord)
            }
            false
        }
        binding?.etSearch?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
            override fun afterTextChanged(s: Editable?) {
                // Emptying the field, whether by typing or by Cancel, resets to page 1 and lists
                // all stations.
                if (TextUtils.isEmpty(s)) {
                    current = 1
                    loadStations("1")
                }
            }
        })

    }

}
