/*
 * Shows one alarm notice built entirely from launch extras. initViews reads seven string extras,
 * each defaulting to empty. It maps the level code to an icon, background, label and event-name
 * colour, then fills the text rows and hides the reason and advice rows when their text is empty.
 * addActions only wires the back button to finish. The extras are read once, and nothing is
 * reloaded afterwards.
 */
package com.norratia.app.ui.v3

import android.text.TextUtils
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding
import com.norratia.app.R
import com.norratia.app.base.BaseActivity
import com.norratia.app.databinding.ActivityNoticeDetailBinding
import com.norratia.app.utils.clickWithLimit

/**
 * 告警详情页
 */
class NoticeDetailActivity : BaseActivity(R.layout.activity_notice_detail) {

    /**
     * The first access inflates the layout and calls setContentView, so the views exist only once
     * binding is touched. NONE does no locking.
     */
    private val binding: ActivityNoticeDetailBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityNoticeDetailBinding.inflate(layoutInflater).apply {
            setContentView(root)
            val viewBinding: ViewBinding = this
            if (viewBinding is ViewDataBinding) {
                viewBinding.lifecycleOwner = this@NoticeDetailActivity
            }
        }
    }

    private var level = ""
    private var eventName = ""
    private var sn = ""
    private var stationName = ""
    private var startTime = ""
    private var reason = ""
    private var advice = ""

    override fun initViews() {
        super.initViews()

        level = intent.getStringExtra("level") ?: ""
        eventName = intent.getStringExtra("eventName") ?: ""
        sn = intent.getStringExtra("sn") ?: ""
        stationName = intent.getStringExtra("stationName") ?: ""
        startTime = intent.getStringExtra("startTime") ?: ""
        reason = intent.getStringExtra("reason") ?: ""
        advice = intent.getStringExtra("advice") ?: ""

        // 设置告警级别相关UI：图标/背景/标签文字/事件名称颜色
        when (level) {
            "1" -> {
                // Codes "1" and "3" map crosswise: "1" shows the alarm_level_3 label with
                // level3_color, and "3" shows alarm_level_1 with level1_color. "2" and "4" keep
                // matching numbers. Any other value, including an empty one, matches no branch and
                // leaves the layout's own icon, background, label and colour.
                binding.ivLevel.setImageResource(R.mipmap.ic_hint_level1)
                binding.rlLevel.setBackgroundResource(R.mipmap.bg_event_level1)
                binding.tvLevel.text = getString(R.string.alarm_level_3)
                binding.tvEventName.setTextColor(resources.getColor(R.color.level3_color))
            }
            "2" -> {
                binding.ivLevel.setImageResource(R.mipmap.ic_hint_level2)
                binding.rlLevel.setBackgroundResource(R.mipmap.bg_event_level2)
                binding.tvLevel.text = getString(R.string.alarm_level_2)
                binding.tvEventName.setTextColor(resources.getColor(R.color.level2_color))
            }
            "3" -> {
                binding.ivLevel.setImageResource(R.mipmap.ic_hint_level3)
                binding.rlLevel.setBackgroundResource(R.mipmap.bg_event_level3)
                binding.tvLevel.text = getString(R.string.alarm_level_1)
                binding.tvEventName.setTextColor(resources.getColor(R.color.level1_color))
            }
            "4" -> {
                binding.ivLevel.setImageResource(R.mipmap.ic_hint_level4)
                binding.rlLevel.setBackgroundResource(R.mipmap.bg_event_level4)
                binding.tvLevel.text = getString(R.string.alarm_level_4)
                // Level 4 uses the general blue_dark colour rather than a level colour.
                binding.tvEventName.setTextColor(resources.getColor(R.color.blue_dark))
            }
        }

        binding.tvEventName.text = eventName
        // Only one leading dash is removed, so "-AB-12" shows as "AB-12" and "--X" shows as "-X".
        // replaceFirst with String arguments matches literally, and because sn starts with the
        // dash, the first match is at index 0.
        if (sn.startsWith("-")) {
            binding.tvDeviceSn.text = sn.replaceFirst("-", "")
        } else {
            binding.tvDeviceSn.text = sn
        }
        binding.tvStationName.text = stationName
        binding.tvStartTime.text = startTime

        // isEmpty is true for the empty default, so a missing extra hides both the title and the
        // text. Each branch sets visibility explicitly, so the result does not depend on the
        // layout's defaults.
        if (TextUtils.isEmpty(reason)) {
            binding.titleReason.visibility = View.GONE
            binding.tvReason.visibility = View.GONE
        } else {
            binding.titleReason.visibility = View.VISIBLE
            binding.tvReason.visibility = View.VISIBLE
            binding.tvReason.text = reason
        }

        // The advice rows follow the same rule: an empty advice hides both views, and any
        // non-empty text shows them.
        if (TextUtils.isEmpty(advice)) {
            binding.titleAdvice.visibility = View.GONE
            binding.tvAdvice.visibility = View.GONE
        } else {
            binding.titleAdvice.visibility = View.VISIBLE
            binding.tvAdvice.visibility = View.VISIBLE
            binding.tvAdvice.text = advice
        }
    }

    override fun addActions() {
        super.addActions()
        // Back only finishes the screen and sets no result for the caller.
        binding.ivBack.clickWithLimit {
            finish()
        }
    }
}
