/*
 * Shows a paged list of update messages with pull-to-refresh and load-more. initViews wires the
 * adapter to messageList and requests page 1. The refresh and load-more listeners then adjust the
 * shared page counter `current` before calling loadUpdateMessages. Each response sets `total`,
 * merges the returned records into messageList and switches between the list and the empty view.
 * The load-more check compares `size * current` against `total`.
 */
package com.norratia.app.ui.v3.message

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.alibaba.fastjson.JSON
import com.norratia.app.R
import com.norratia.app.adapter.v2.MessageListAdapter
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.UpdateMessage
import com.norratia.app.databinding.ActivityUpdateMessageBinding
import com.norratia.app.net.EssHttp
import com.norratia.app.net.EssHttpApi
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.clickWithLimit
import kotlin.LazyThreadSafetyMode
import org.json.JSONObject

/**
 *@function:更新消息
 */
class UpdateMessageActivity : BaseActivity(R.layout.activity_update_message) {

    /**
     * The first access inflates the layout and calls setContentView, so the screen only appears
     * once something touches binding. NONE mode skips locking, which assumes every access happens
     * on the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        val inflated = ActivityUpdateMessageBinding.inflate(layoutInflater)
        setContentView(inflated.root)
        val viewBinding: ViewBinding = inflated
        if (viewBinding is ViewDataBinding) {
            viewBinding.lifecycleOwner = this
        }
        inflated
    }

    private var messageList: MutableList<UpdateMessage> = mutableListOf()
    private var messageAdapter: MessageListAdapter? = null
    private var language = ""

    private var current = 1 //当前页
    private var size = 20 //每页获取多少数据
    private var total = 0 //数据总条数

    override fun initViews() {
        super.initViews()

        language = EssSpHelp.getLanguage().language
        // The adapter is built over messageList; later changes go into that list and are announced
        // with notifyDataSetChanged.
        messageAdapter = MessageListAdapter(messageList, this)
        binding.rvMessage.apply {
            layoutManager = LinearLayoutManager(context)
            itemAnimator = DefaultItemAnimator()
            adapter = messageAdapter
        }

        loadUpdateMessages(current)
    }

    override fun addActions() {
        super.addActions()
        binding.ivBack.clickWithLimit {
            finish()
        }

        binding.smartRefresh.setOnRefreshListener {//下拉刷新
            current = 1
            // A refresh always restarts at page 1, and the page-1 response clears the list before
            // refilling it.
            binding.rvMessage.smoothScrollToPosition(0)
            loadUpdateMessages(current)
            // The header closes after 1500 ms whatever the request's outcome.
            binding.smartRefresh.finishRefresh(1500)
        }
        binding.smartRefresh.setOnLoadMoreListener { //上拉加载更多
            // Example with size 20 and total 45: at page 2, 40 < 45, so page 3 is fetched; at page
            // 3, 60 >= 45, so no more data is reported. With total still 0 after a failed first
            // load, paging stops at once.
            if (size * current >= total) {
                binding.smartRefresh.finishLoadMoreWithNoMoreData()
            } else {
                // The counter is advanced before the request; onError steps it back if that page
                // fails.
                current++
                loadUpdateMessages(current)
                binding.smartRefresh.finishLoadMore(1000)
            }
        }

    }


    /**
     * 获取更新消息列表
     * @param current 当前页 默认1
     */
    private fun loadUpdateMessages(current: Int = 1) {

        // Sends the page number passed in rather than the field, so the callbacks below compare
        // against the page this request asked for.
        val params = JSONObject()
        params.put("loginDevice", 1)
        params.put("current", current)
        params.put("size", size)

        EssHttp.post(EssHttpApi.updateMessage.url, params, object : EssHttp.RequestCallback {
            override fun onResponse(data: Any?) {
                if (data != null) {
                    try {
                        // A non-JSONObject response or a missing "total" or "records" field throws
                        // here and falls into the catch, which shows the empty view.
                        total = (data as JSONObject).getInt("total")
                        val dataBeanList: MutableList<UpdateMessage>? = JSON.parseArray(data.getJSONArray("records").toString(), UpdateMessage::class.java)
                        dataBeanList?.let { dataBeans ->
                            if (current == 1) {
                                // Only page 1 replaces the list; later pages append to it.
                                messageList.clear()
                            }
                            messageList.addAll(dataBeans)
                            // An empty merged list hides the RecyclerView and turns load-more off.
                            // A non-empty one turns load-more back on.
                            if (messageList.size == 0){
                                binding.rvMessage.visibility = View.GONE
                                binding.llEmpty.visibility = View.VISIBLE
                                binding.smartRefresh.setEnableLoadMore(false)
                            }else{
                                binding.rvMessage.visibility = View.VISIBLE
                                binding.llEmpty.visibility = View.GONE
                                messageAdapter?.notifyDataSetChanged()
                                binding.smartRefresh.setEnableLoadMore(true)
                            }
                        } ?: {
                            binding.rvMessage.visibility = View.GONE
                            binding.llEmpty.visibility = View.VISIBLE
                            binding.smartRefresh.setEnableLoadMore(false)
                        }
                    }catch (e:Exception){
                        // Parse failures leave messageList untouched but still hide it behind the
                        // empty view.
                        binding.rvMessage.visibility = View.GONE
                        binding.llEmpty.visibility = View.VISIBLE
                        binding.smartRefresh.setEnableLoadMore(false)
                    }
                }
            }

            // Errors keep the list as it was and step the page counter back so the failed page is requested again.
            override fun onError(msg: String?) {
                // The rollback happens only if the field still equals the failed page. This way, a
                // refresh that reset it to 1 in the meantime is not undone.
                if (current > 1 && this@UpdateMessageActivity.current == current) {
                    this@UpdateMessageActivity.current = current - 1
                }
            }
        })
    }

}
