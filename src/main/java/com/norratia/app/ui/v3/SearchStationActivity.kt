/*
 * Lets the user search stations by name, then either pick one as the home station or open its edit
 * page. The search action, clearing the text, pull-to-refresh and load-more all go through
 * loadStations. That method posts a paged request sorted by createTimestamp, newest first, and
 * merges the results into the shared stations list that backs the adapter. The page counter
 * current and the response's total decide when load-more stops. Picking a station writes static
 * fields on StationHomeFragment and closes the screen.
 */
package com.norratia.app.ui.v3

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ThreadUtils
import com.norratia.app.R
import com.norratia.app.adapter.v2.StationListAdapter
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.StationInfo
import com.norratia.app.databinding.ActivitySearchStationBinding
import com.norratia.app.enums.EssUrls
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.ui.activity.WebActivity
import com.dylanc.viewbinding.binding
import com.norratia.app.utils.clickWithLimit
import com.hjq.toast.Toaster
import org.json.JSONObject

class SearchStationActivity : BaseActivity(R.layout.activity_search_station) {

    private val binding: ActivitySearchStationBinding by binding()
    var stationAdapter: StationListAdapter? = null
    /**
     * The adapter is built on this same list, so it is changed in place rather than replaced.
     */
    var stations = ArrayList<StationInfo>()

    /**
     * 1-based page index. Example with total 250 and size 100: pages 1, 2 and 3 load, then at page
     * 3, 3*100 >= 250 ends paging.
     */
    private var current = 1
    private var size = 100
    /**
     * Overwritten by every successful response.
     */
    private var total = 0

    override fun initViews() {
        super.initViews()
        stationAdapter = StationListAdapter(stations, this)
        stationAdapter?.onItemClickListener = object : StationListAdapter.OnItemClickListener {
            override fun onItemClick(stationInfo: StationInfo, position: Int) {
                hideSoftInputWindow(this@SearchStationActivity)
                // These static fields are the hand-off to the home fragment. An empty coordinate
                // string is stored as "none" rather than left empty.
                StationHomeFragment.homeStationId = stationInfo.stationId
                StationHomeFragment.needReloadHomeStation = true
                StationHomeFragment.homeStationCoordinate =
                    if (TextUtils.isEmpty(stationInfo.coordinates)) "none" else stationInfo.coordinates
                StationHomeFragment.homeStationName.value = stationInfo.stationName
                stationAdapter?.notifyStationDataChanged(position)
                finish()
            }

            override fun onEditClick(station: StationInfo) {
                WebActivity.open(
                    this@SearchStationActivity,
                    EssUrls.CreateStationCommon.urlWithoutStationId + "&stationId=" + station.stationId
                )
            }
        }

        binding.rvStations?.apply {
            layoutManager = LinearLayoutManager(context)
            itemAnimator = DefaultItemAnimator()
            adapter = stationAdapter
        }

        // Returning false lets the default editor action handling still run. Only the search
        // action with a non-empty keyword starts a new first-page load.
        binding?.etSearch?.setOnEditorActionListener { _, actionId, _ ->
            val keyword: String = binding.etSearch.text.toString()
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (!TextUtils.isEmpty(keyword)) {
                    current = 1
                    loadStations("1", keyword)
                }
            }
            false
        }

        binding?.etSearch?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Clearing the field reloads the unfiltered first page, using an empty name.
                if (TextUtils.isEmpty(s)) {
                    current = 1
                    loadStations("1", "")
                }
            }
        })
        binding?.etSearch?.requestFocus()

        binding?.smartRefresh?.setOnRefreshListener {
            current = 1
            loadStations("1", binding.etSearch.text.toString())
            binding?.rvStations?.smoothScrollToPosition(0)
            // The indicator is closed after a fixed delay, whether or not the request has
            // finished.
            binding?.smartRefresh?.finishRefresh(1500)
        }

        binding?.smartRefresh?.setOnLoadMoreListener {
            // Stops paging once the pages already requested cover total, as in the example at the
            // current field.
            if (current * size >= total) {
                binding?.smartRefresh?.finishLoadMoreWithNoMoreData()
            } else {
                // The counter advances before the request. onError steps it back if that page
                // fails.
                current += 1
                loadStations("1", binding.etSearch.text.toString(), current)
                binding?.smartRefresh?.finishLoadMore(1000)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // autoRefresh runs the refresh listener, so the first page reloads each time the screen
        // resumes.
        binding?.smartRefresh?.autoRefresh()
    }

    override fun addActions() {
        super.addActions()
        binding.back.clickWithLimit { finish() }
        binding.tvCancel.clickWithLimit { finish() }
    }

    /**
     * The current parameter shadows the field of the same name. Inside the callbacks, plain
     * current means this request's page.
     */
    private fun loadStations(stationOwnerType: String, stationName: String? = "", current: Int = 1) {
        val params = JSONObject()
        params.put("stationName", stationName)
        params.put("current", current)
        params.put("size", size)
        val sorts = JSONObject()
        sorts.put("field", "createTimestamp")
        sorts.put("order", "desc")
        params.put("sorts", sorts)
        EssHttp.post(
            EssHttpApi.stationsList.url,
            params,
            object : EssHttp.RequestCallback {
                override fun onError(msg: String) {
                    Toaster.showShort(msg)
                    // Rolling back the field lets the next load-more retry the same page. Failures
                    // on page 1 leave it at 1.
                    if (current > 1) this@SearchStationActivity.current =
                        current - 1
                }

                override fun onResponse(data: Any?) {
                    data?.let {
                        // Parsing happens in the callback, and the list is only changed on the UI
                        // thread, which the adapter reads from.
                        val jo = data as JSONObject
                        total = jo.getInt("total")
                        val stations = JSON.parseArray(
                            jo.getJSONArray("records").toString(), StationInfo::class.java
                        )
                        ThreadUtils.runOnUiThread {
                            stations?.let {
                                // Page 1 replaces the list, while later pages append to it.
                                if (current == 1) this@SearchStationActivity.stations.clear()
                                this@SearchStationActivity.stations.addAll(it)
                                if (this@SearchStationActivity.stations.size != 0) {
                                    binding?.rvStations?.visibility = View.VISIBLE
                                    binding?.rlEmpty?.visibility = View.GONE
                                    // mark the station currently shown on the home page
                                    val position = this@SearchStationActivity.stations.indexOfFirst {
                                        it.stationId == StationHomeFragment.homeStationId
                                    }
                                    stationAdapter?.notifyStationDataChanged(position)
                                } else {
                                    // An empty result hides the list and shows the empty view
                                    // instead.
                                    binding?.rvStations?.visibility = View.GONE
                                    binding?.rlEmpty?.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                }
            })
    }

    private fun hideSoftInputWindow(context: Context?) {
        val inputMethodManager: InputMethodManager =
            context?.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the window token of whichever view has focus. The token is null when nothing is
        // focused.
        inputMethodManager.hideSoftInputFromWindow(currentFocus?.windowToken, 2)
    }
}
