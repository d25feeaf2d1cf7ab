/*
 * Lets the user pick the app language from a fixed list and apply it. The list is shown in a
 * RecyclerView. The current choice lives in `selected`, and `cur` keeps the language that was
 * stored when the screen opened. Tapping a row or its radio button goes through `setSelected`,
 * which updates the choice, shows or hides the save button and redraws every row. Saving stores
 * the language, applies its locale, refreshes the SmartRefresh texts, and opens either the login
 * screen or the main screen depending on the `isLogin` extra. It then fades out.
 */
package com.norratia.app.ui.activity

import android.content.Intent
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LanguageUtils
import com.norratia.app.EssApplication
import com.norratia.app.R
import com.norratia.app.base.BaseActivity
import com.norratia.app.databinding.ActivityLanguageBinding
import com.norratia.app.enums.Languages
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.clickWithLimit
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class LanguageActivity : BaseActivity(R.layout.activity_language) {
    // Inflates the layout, sets it as content view and binds the lifecycle for data-binding layouts
    private val binding: ActivityLanguageBinding by lazy(LazyThreadSafetyMode.NONE) {
        val viewBinding = ActivityLanguageBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        (viewBinding as? ViewDataBinding)?.lifecycleOwner = this
        viewBinding
    }
    private var mAdapter: CommonAdapter<Languages>? = null
    /**
     * Read once when the activity is built, and compared by identity in `checkSaveEnable`, so
     * choosing the stored language again hides the save button.
     */
    private val cur: Languages = EssSpHelp.getLanguage()
    private val mDatas: MutableList<Languages> = arrayListOf(
        Languages.en,
        Languages.de,
        Languages.fr,
        Languages.it,
        Languages.es,
        Languages.nl,
        Languages.vi,
        Languages.zh
    )
    /**
     * Starts as the stored language, so that row's radio button is checked on first bind.
     */
    @JvmField
    var selected: Languages? = EssSpHelp.getLanguage()
    private var isLogin = false

    override fun initViews() {
        super.initViews()
        val intent = intent
        // Decides which screen the save button opens afterwards.
        isLogin = intent.getBooleanExtra("isLogin", false)

        setupAdapter()
        binding.recyclerview.layoutManager = LinearLayoutManager(this)
        binding.recyclerview.adapter = mAdapter

        binding.back.clickWithLimit {
            finish()
        }

        binding.save.clickWithLimit {
            EssSpHelp.setLanguage(selected)
            LanguageUtils.applyLanguage(selected!!.locale)

            if (isLogin) {
                startActivity(Intent(this, LoginActivity::class.java))
            } else {
                startActivity(Intent(this, MainActivity::class.java))
            }
            EssApplication.getInstance().initSmartRefreshLanguage()
            // Called right after `startActivity` so the switch to the reopened screen fades
            // instead of sliding.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            finish()
        }
    }

    private fun setupAdapter() {
        mAdapter = object : CommonAdapter<Languages>(this, R.layout.item_language, mDatas) {
            override fun getItemCount(): Int {
                return mDatas.size
            }

            override fun convert(holder: ViewHolder?, language: Languages?, position: Int) {
                holder?.setText(R.id.title, language?.getName())
                // Every bind re-checks against `selected`, so after a full refresh exactly the
                // chosen row shows as checked.
                holder?.setChecked(R.id.radio_btn, language === selected)
                // The radio button handles its own clicks, so it needs a listener besides the item
                // click listener below.
                holder?.setOnClickListener(R.id.radio_btn, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        setSelected(language)
                    }
                })
            }
        }
        mAdapter!!.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                setSelected(mDatas.get(position))
            }

            override fun onItemLongClick(
                view: View,
                holder: RecyclerView.ViewHolder,
                position: Int
            ): Boolean {
                // Returning false leaves long presses unhandled.
                return false
            }
        })
    }

    /**
     * A null language is ignored and leaves the selection and list unchanged.
     */
    fun setSelected(language: Languages?) {
        if (language != null) {
            selected = language
            checkSaveEnable()
            // The whole list is refreshed because the row that was checked before also has to be
            // redrawn unchecked.
            mAdapter?.notifyDataSetChanged()
        }
    }

    private fun checkSaveEnable() {
        // Example: if `cur` is en and the user taps de, the button becomes visible. Tapping en
        // again hides it.
        if (selected == null || selected === cur) {
            binding.save.visibility = View.GONE
        } else {
            binding.save.visibility = View.VISIBLE
        }
    }
}
