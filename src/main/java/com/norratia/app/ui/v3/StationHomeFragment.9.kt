package com.norratia.app.ui.v3

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.StationInfo
import com.norratia.app.databinding.FragmentStationHomeBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import org.json.JSONObject

class StationHomeFragment : BaseFragment<FragmentStationHomeBinding>() {

    /**
     * These fields live on the companion, so every instance shares them and they outlive the
     * fragment.
     */
    companion object {
        var currentStationIndex = 0
        var currentDeviceIndex = 0
        var homeStationId = ""
        var homeStationCoordinate = ""
        var homeStationName = MutableLiveData<String>()
        var staticsType: Int = 1
        var needReloadHomeStation: Boolean = false
        var homeStations: ArrayList<StationInfo> = arrayListOf()
        fun getInstance(): StationHomeFragment {
            return StationHomeFragment()
        }
    }

    private fun loadHomeStations(needInitUi: Boolean = true) {
        val json = JSONObject()
        json.put("current", "1")
        // Only the first page of three stations, newest by createTimestamp first.
        json.put("size", "3")
        val sort = JSONObject()
        sort.put("field", "createTimestamp")
        sort.put("order", "desc")
        json.put("sorts", sort)
        EssHttp.post(
            EssHttpApi.stationsList.getUrl(),
            json,
            object : EssHttp.RequestCallback {
                // Errors are ignored, so homeStations keeps its previous contents.
                override fun onError(msg: String?) {

                }

                override fun onResponse(data: Any?) {
                    if (data != null) {
                        val stationInfo = data as JSONObject
                        // Replaces the shared list outright rather than appending to it.
                        homeStations =
                            Gson().fromJson(
                                stationInfo.getString("records"),
                                object : TypeToken<java.util.ArrayList<StationInfo?>?>() {}
                                    .getType()
                            )
                        if (needInitUi) initHomeStationNumAdapter()
                    }
                }
            })
    }

    private fun isStationExist(stationId: String, stationCoordinate: String) {
        val json = JSONObject()
        json.put("stationId", stationId)
        EssHttp.post(
            EssHttpApi.isStationExist.getUrl(),
            json,
            object : EssHttp.RequestCallback {
                // If the check fails, fall back to the newest-stations list as though the station
                // were gone.
                override fun onError(msg: String?) {
                    loadHomeStations()
                }

                override fun onResponse(data: Any?) {
                    if (data != null) {
                        val dataObj = data as JSONObject
                        // The flag arrives as a string, so only the exact text "1" counts as
                        // existing; any other value rebuilds the station list from scratch.
                        if ("1" == dataObj.getString("exists")) {  //存在
                            needReloadHomeStation = false
                            homeStationId = stationId
                            loadStationPcsProfile(stationId)
                            loadWeather(stationCoordinate)
                            // The station is already confirmed here, so the list is refreshed
                            // without rebuilding the station adapter.
                            loadHomeStations(false)
                        } else {
                            loadHomeStations()
                        }
                    }
                }
            })
    }

    private fun getAlarmCount(stationId: String) {
        val json = JSONObject()
        json.put("stationId", stationId)
        EssHttp.post(
            EssHttpApi.homePageAlarmCount.getUrl(),
            json,
            object : EssHttp.RequestCallback {
                override fun onError(msg: String?) {}
                override fun onResponse(data: Any?) {
                    if (data != null) {

                        val dataObj = data as JSONObject
                        var alarmNum = dataObj.getInt("alarmCount")
                        // Counts of 100 or more show "···" instead of digits; 1 to 99 show the
                        // number; zero or below hides the badge.
                        if (alarmNum >= 100){
                            binding?.tvAlarmBadge?.visibility = View.VISIBLE
                            binding?.tvAlarmBadge?.setText("···")
                        }else if (alarmNum > 0) {
                            binding?.tvAlarmBadge?.visibility = View.VISIBLE
                            binding?.tvAlarmBadge?.setText(alarmNum.toString())
                        } else {
                            binding?.tvAlarmBadge?.visibility = View.GONE
                        }
                    }
                }

            })
    }

}
