/*
 * Lets the user find a UK postal code by prefix search and hands the chosen one back to the
 * caller. Each edit of the search field sends a GET request from searchPostCode. Each response
 * refills postResults, the list shared with the adapter built in initViews, and switches the
 * screen between the list and the empty view. Tapping a row finishes with RESULT_OK and the code
 * in the "postcode" extra, while Cancel finishes with no result.
 */
package com.norratia.app.ui.v2

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.WindowManager
import com.alibaba.fastjson.JSON
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.dylanc.viewbinding.binding
import com.norratia.app.R
import com.norratia.app.adapter.SearchPostAdapter
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.PostalCodes
import com.norratia.app.databinding.ActivitySearchPostCodeBinding
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.clickWithLimit
import org.json.JSONObject
import java.net.URLEncoder

class SearchPostCodeActivity : BaseActivity(R.layout.activity_search_post_code) {

    private val binding: ActivitySearchPostCodeBinding by binding()
    private var adapter: SearchPostAdapter? = null
    /**
     * Handed to the adapter by reference, so it is cleared and refilled in place rather than
     * replaced; notifyDataSetChanged then shows the new rows, and row clicks index into it by
     * position.
     */
    private var postResults = mutableListOf<PostalCodes>()

    override fun initViews() {
        super.initViews()

        binding.etSearch.requestFocus()
        // Opens the soft keyboard together with the focused field so typing can start at once.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        binding.listView.setOnItemClickListener { parent, view, position, id ->
            val postalCodes = postResults[position]
            val postal_code = postalCodes.postalCode
            // A row with an empty code is ignored and the activity stays open.
            if (!TextUtils.isEmpty(postal_code)) {
                val data = Intent()
                data.putExtra("postcode", postal_code)
                setResult(RESULT_OK, data)
                finish()
            }
        }

        adapter = SearchPostAdapter(postResults, this)
        binding.listView.adapter = adapter
    }

    override fun addActions() {
        super.addActions()
        binding.tvCancel.clickWithLimit { finish() }

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                // Every non-empty edit sends a new request with no delay; clearing the field only
                // hides the result area and leaves postResults as it was.
                if (!TextUtils.isEmpty(editable.toString())) {
                    searchPostCode(editable.toString())
                } else {
                    binding.searchArea.visibility = View.GONE
                }
            }
        })
    }

    private fun searchPostCode(query: String) {
        val headers: MutableMap<String, String> = mutableMapOf()
       // The language code of the stored app language is sent as the locale header.
       val locale=EssSpHelp.getLanguage().language
        headers["locale"] = locale
        // The host comes from the ess.server system property when it is set. The query is
        // URL-encoded and matched as a prefix within GB, so typing "SW1" sends
        // postalcode_startsWith=SW1.
        val url =
            "${System.getProperty("ess.server") ?: "https://secure.geonames.org"}/postalCodeSearchJSON?username=YOUR_GEONAMES_USERNAME&lang=en&countryCode=GB&postalcode_startsWith=${URLEncoder.encode(query, "UTF-8")}&style=FULL"
        AndroidNetworking.get(url)
            .addHeaders(headers) // 添加请求头
            .doNotCacheResponse()
            .setPriority(Priority.MEDIUM)
            .build().getAsJSONObject(object : JSONObjectRequestListener {
                override fun onResponse(response: JSONObject?) {
                    // Replies can arrive out of order, so one whose query no longer matches the
                    // field text is dropped; after typing "SW" then "SW1", a late "SW" reply
                    // cannot overwrite the "SW1" list.
                    if (query != binding.etSearch.text.toString()) return
                    Log.d("luckylucky", "POST 请求: searchPostCode\n返回结果:$response")

                    // Because the list is cleared before parsing, a null or unparsable reply shows
                    // the empty view rather than old rows.
                    postResults.clear()
                    response?.let {
                        try {
                            val jsonObj = JSON.parseObject(response.toString())
                            // Rows are read from the postalCodes array of the JSON body and mapped
                            // onto PostalCodes.
                            postResults.addAll(JSON.parseArray(jsonObj["postalCodes"].toString(),PostalCodes::class.java))
                        } catch (e: Exception) {
                        }
                    }
                    adapter?.notifyDataSetChanged()
                    if (postResults.size > 0) {
                        binding.searchArea.visibility = View.VISIBLE
                        binding.listView.visibility = View.VISIBLE
                        binding.llEmpty.visibility = View.GONE
                        // Scrolls back to the top so each new result set starts at its first row.
                        binding.listView.smoothScrollToPosition(0)
                        adapter?.notifyDataSetChanged()
                    } else {
                        binding.searchArea.visibility = View.VISIBLE
                        binding.listView.visibility = View.GONE
                        binding.llEmpty.visibility = View.VISIBLE
                    }
                }

                override fun onError(anError: ANError?) {
                    // Uses the same staleness check as onResponse; a failed request for the
                    // current text shows the empty view.
                    if (query != binding.etSearch.text.toString()) return
                    binding.searchArea.visibility = View.VISIBLE
                    binding.listView.visibility = View.GONE
                    binding.llEmpty.visibility = View.VISIBLE
                }
            })

    }

    override fun onDestroy() {
        super.onDestroy()

    }
}
