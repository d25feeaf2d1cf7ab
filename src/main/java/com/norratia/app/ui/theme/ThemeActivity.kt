/*
 * Shows a radio list with three choices: day, night and follow-system. The save button appears
 * only while the chosen theme differs from the one stored when the screen opened. A tap on a row
 * or on its radio button goes through setSelected. setSelected updates the choice, rechecks
 * whether save should show and redraws the list. Save stores the choice, passes a numeric mode to
 * Utils.setDarkMode, reopens MainActivity with a fade and closes this screen.
 */
package com.norratia.app.ui.theme

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.norratia.app.R
import com.norratia.app.base.BaseActivity
import com.norratia.app.databinding.ActivityThemeBinding
import com.norratia.app.ui.activity.MainActivity
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils
import com.norratia.app.utils.clickWithLimit
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlin.LazyThreadSafetyMode

class ThemeActivity : BaseActivity(R.layout.activity_theme) {
    // Inflates the binding reflectively and uses its root as the content view
    private val binding: ActivityThemeBinding by lazy(LazyThreadSafetyMode.NONE) {
        val viewBinding: ViewBinding = ActivityThemeBinding::class.java
            .getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as ActivityThemeBinding
        // The content view is set only on first access to binding, which happens in initViews
        // after setupAdapter runs.
        setContentView(viewBinding.root)
        if (viewBinding is ViewDataBinding) {
            viewBinding.lifecycleOwner = this
        }
        viewBinding as ActivityThemeBinding
    }
    private val mDatas: MutableList<Themes> =
        arrayListOf(Themes.day, Themes.night, Themes.system)
    private var mAdapter: CommonAdapter<Themes>? = null
    /**
     * cur is read once when the activity is created and never changes. It is the baseline that
     * checkSaveEnable compares against.
     */
    private val cur: Themes = EssSpHelp.getTheme()
    private var selected: Themes = EssSpHelp.getTheme()

    override fun initViews() {
        super.initViews()
        setupAdapter()
        binding.recyclerview.layoutManager = LinearLayoutManager(this)
        binding.recyclerview.adapter = mAdapter
        binding.back.clickWithLimit { finish() }
        binding.save.clickWithLimit {
            EssSpHelp.setTheme(selected)
            // The mode codes map day to 0 and night to 1. Any other value, which here can only be
            // system, maps to 2.
            Utils.setDarkMode(
                when (selected) {
                    Themes.day -> {
                        0
                    }
                    Themes.night -> {
                        1
                    }
                    else -> {
                        2
                    }
                }
            )
            // The new theme is already saved and applied at this point. The screen then reopens
            // MainActivity with a fade and finishes itself.
            startActivity(Intent(this, MainActivity::class.java))
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            finish()
        }

    }

    private fun setupAdapter() {
        mAdapter = object :
            CommonAdapter<Themes>(this, R.layout.item_language, mDatas) {
            // The count comes from mDatas, the same list handed to the superclass, so both stay in
            // step.
            override fun getItemCount(): Int {
                return mDatas.size
            }

            override fun convert(holder: ViewHolder?, t: Themes?, position: Int) {
                holder?.setText(R.id.title, t?.content)
                // Only the row equal to selected is checked. setSelected redraws every row, so the
                // row that was checked before gets cleared.
                holder?.setChecked(R.id.radio_btn, t == selected)
                // Tapping the radio button has the same effect as tapping its row.
                holder?.setOnClickListener(R.id.radio_btn) {
                    setSelected(t)
                }
            }
        }
        mAdapter!!.setOnItemClickListener(object :
            MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                // The row position indexes straight into mDatas, giving the theme that was tapped.
                setSelected(mDatas[position])
            }

            override fun onItemLongClick(
                view: View,
                holder: RecyclerView.ViewHolder,
                position: Int
            ): Boolean {
                // Returning false leaves long presses unconsumed.
                return false
            }
        })
    }

    fun setSelected(theme: Themes?) {
        // A null theme is ignored. The selection, the save button and the list all stay as they
        // are.
        theme?.let {
            selected = it
            checkSaveEnable()
            mAdapter?.notifyDataSetChanged()
        }
    }

    private fun checkSaveEnable() {
        // For example, with cur set to night, choosing day shows save. Choosing night again hides
        // it.
        if (selected != cur) {
            binding.save.visibility = View.VISIBLE
        } else {
            binding.save.visibility = View.GONE
        }
    }

}
