package com.norratia.app.ui.v3

import android.annotation.SuppressLint
import android.util.Log
import androidx.core.view.isVisible
import com.alibaba.fastjson.JSON
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.norratia.app.R
import com.norratia.app.base.BaseFragment
import com.norratia.app.bean.NowWeatherData
import com.norratia.app.databinding.FragmentStationHomeBinding
import com.norratia.app.net.EssHttpApi
import org.json.JSONObject

// Loads the current weather for a coordinate, maps the weather icon code to a drawable,
// and shows the result in the home energy group layout.
class StationHomeFragment : BaseFragment<FragmentStationHomeBinding>() {
    @SuppressLint("SetTextI18n")
    fun loadWeather(coordinate: String) {
        val hashMap: LinkedHashMap<String, String> = LinkedHashMap()
        hashMap["x-gx-chore-weather"] = "YES"
        Log.d(
            "bluefinch",
            "loadWeather 请求: onResponse:" + EssHttpApi.homeWeather.url + "?unit=m&location=" + coordinate + "}")
        AndroidNetworking.get(EssHttpApi.homeWeather.url + "?unit=m&location=" + coordinate)
            .addHeaders(hashMap)
            .doNotCacheResponse()
            .setPriority(Priority.MEDIUM)
            .build().getAsJSONObject(object : JSONObjectRequestListener {
                @SuppressLint("UseCompatLoadingForDrawables")
                override fun onResponse(response: JSONObject?) {
                    // A null response changes nothing, so tvWeather keeps whatever visibility and
                    // text it had before.
                    if (response != null)
                        try {
                            Log.d("bluefinch", "loadWeather 请求: onResponse:$response")
                            // A response without a "now" key throws here, and the catch hides
                            // tvWeather instead of leaving an older value on screen.
                            val res1 = JSON.parseObject(response.get("now").toString(), NowWeatherData::class.java)
                            // For example, a temp of "23" is shown as "23°C"; the value is used as
                            // sent, with no conversion.
                            val wendu = "${res1.temp}°C"
                            // binding is read with ?. because the reply can arrive after the view
                            // is gone; every update then quietly does nothing.
                            binding?.layoutHomeEnergyGroup?.tvWeather?.isVisible = true
                            binding?.layoutHomeEnergyGroup?.tvWeather?.text = wendu
                            // icon!! throws when the "now" object has no icon; the catch then
                            // hides tvWeather, so the temperature set just above is hidden too.
                            // Codes not listed fall through to the sunny icon.
                            val img_url = when (res1.icon!!) {
                                "100" -> R.mipmap.ic_weather_sunny
                                "101" -> R.mipmap.ic_weather_cloud
                                "102" -> R.mipmap.ic_weather_cloud
                                "103" -> R.mipmap.ic_weather_sunny
                                "104" -> R.mipmap.ic_weather_heavy_cloudy
                                "150" -> R.mipmap.ic_weather_sunny
                                "151" -> R.mipmap.ic_weather_cloud
                                "152" -> R.mipmap.ic_weather_cloud
                                "153" -> R.mipmap.ic_weather_sunny
                                "300" -> R.mipmap.ic_weather_rain
                                "301" -> R.mipmap.ic_weather_rain
                                "302" -> R.mipmap.ic_weather_thunderstorm
                                "303" -> R.mipmap.ic_weather_thunderstorm
                                "304" -> R.mipmap.ic_weather_thunderstorm
                                "305" -> R.mipmap.ic_weather_rain
                                "306" -> R.mipmap.ic_weather_rain
                                "307" -> R.mipmap.ic_weather_rain
                                "308" -> R.mipmap.ic_weather_rain
                                "309" -> R.mipmap.ic_weather_rain
                                "310" -> R.mipmap.ic_weather_rain
                                "311" -> R.mipmap.ic_weather_rain
                                "312" -> R.mipmap.ic_weather_rain
                                "313" -> R.mipmap.ic_weather_rain
                                "314" -> R.mipmap.ic_weather_rain
                                "315" -> R.mipmap.ic_weather_rain
                                "316" -> R.mipmap.ic_weather_rain
                                "317" -> R.mipmap.ic_weather_rain
                                "318" -> R.mipmap.ic_weather_rain
                                "350" -> R.mipmap.ic_weather_rain
                                "351" -> R.mipmap.ic_weather_rain
                                "399" -> R.mipmap.ic_weather_rain
                                "400" -> R.mipmap.ic_weather_snow
                                "401" -> R.mipmap.ic_weather_snow
                                "402" -> R.mipmap.ic_weather_snow
                                "403" -> R.mipmap.ic_weather_snow
                                "404" -> R.mipmap.ic_weather_snow
                                "405" -> R.mipmap.ic_weather_snow
                                "406" -> R.mipmap.ic_weather_snow
                                "407" -> R.mipmap.ic_weather_snow
                                "408" -> R.mipmap.ic_weather_snow
                                "409" -> R.mipmap.ic_weather_snow
                                "410" -> R.mipmap.ic_weather_snow
                                "456" -> R.mipmap.ic_weather_snow
                                "457" -> R.mipmap.ic_weather_snow
                                "499" -> R.mipmap.ic_weather_snow
                                "500" -> R.mipmap.ic_weather_fog
                                "501" -> R.mipmap.ic_weather_fog
                                "502" -> R.mipmap.ic_weather_fog
                                "503" -> R.mipmap.ic_weather_sandstorm
                                "507" -> R.mipmap.ic_weather_sandstorm
                                "508" -> R.mipmap.ic_weather_sandstorm
                                "509" -> R.mipmap.ic_weather_fog
                                "510" -> R.mipmap.ic_weather_fog
                                "514" -> R.mipmap.ic_weather_fog
                                "515" -> R.mipmap.ic_weather_fog
                                else -> R.mipmap.ic_weather_sunny
                            }
                            // context is null once the fragment is detached; the drawable is then
                            // null and the text shows with no icon.
                            val drawable = context?.getDrawable(img_url)
                            // setCompoundDrawables draws with the drawable's current bounds, so
                            // without this call the icon has empty bounds and is not drawn.
                            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                            binding?.layoutHomeEnergyGroup?.tvWeather?.setCompoundDrawables(drawable, null, null, null)
                        } catch (e: Exception) {
                            binding?.layoutHomeEnergyGroup?.tvWeather?.isVisible = false
                        }
                }

                // On any network or HTTP error the weather view is hidden rather than showing
                // stale data.
                override fun onError(anError: ANError?) {
                    Log.d("bluefinch", "loadWeather 请求: anError:" + anError?.message)
                    binding?.layoutHomeEnergyGroup?.tvWeather?.isVisible = false
                }
            })
    }
}
