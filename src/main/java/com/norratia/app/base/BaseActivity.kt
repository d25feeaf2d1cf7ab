/*
 * Base activity that sets the subclass's layout, styles the system bars with ImmersionBar, and
 * then calls the initViews and addActions hooks in that order. Its getResources forces font scale
 * 1 and, when a language has been stored, applies that language's locale. It stays registered on
 * the default EventBus from onStart until onDestroy and receives MessageEvent on the main thread.
 * When it is the last open activity, the back key exits only after two presses within two seconds.
 */
package com.norratia.app.base

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.KeyEvent
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.norratia.app.R
import com.norratia.app.bean.MessageEvent
import com.norratia.app.enums.Keys
import com.norratia.app.enums.Languages
import com.norratia.app.utils.EssSpHelp
import com.norratia.app.utils.Utils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * contentLayoutId is the layout set in onCreate. When root is true, content is drawn under the
 * system bars; when false, the content is padded clear of the bars and the bars are coloured.
 */
open class BaseActivity(
    private val contentLayoutId: Int,
    protected val root: Boolean = false
) :
    AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passing null instead of savedInstanceState means no saved fragment state is restored
        // when the activity is recreated.
        super.onCreate(null)
        setContentView(contentLayoutId)

        //沉浸式,statusBarDarkFont=true => dark（黑⾊）, =false => light（⽩⾊）
        val bean = ImmersionBar.with(this).reset()
            .navigationBarColor(R.color.white)
            .statusBarDarkFont(!Utils.isDarkModeEnabled(this))
            .navigationBarDarkIcon(true)

        if (root) {
            bean.init()
        } else {
            bean.fitsSystemWindows(true)
                .barColor(R.color.main_background)
                .init()
        }

        //隐藏系统自带的actionbar
        supportActionBar?.hide()

        initViews()
        addActions()
    }

    protected open fun initViews() {}
    protected open fun addActions() {}

    //处理多语言
    override fun getResources(): Resources {
        val res = super.getResources()
        val conf: Configuration = res.configuration
        // Forcing the scale to 1 keeps the system font-size setting from changing text size.
        conf.fontScale = 1f //重置字体

        //设置语言
        if (EssSpHelp.hasValue(Keys.Language.value)) {
            val language: Languages = EssSpHelp.getLanguage()
            conf.setLocale(language.locale)
            conf.locale = language.locale
        }

        createConfigurationContext(conf)
        return res
    }

    //按下手机返回键
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (ActivityUtils.getActivityList().size > 1) {
            return super.onKeyDown(keyCode, event)
        } else {
            when (keyCode) {
                //KEYCODE_DEL-针对删除键，KEYCODE_BACK-针对返回键
                KeyEvent.KEYCODE_DEL -> return true
                KeyEvent.KEYCODE_BACK -> {
                    // When a fragment is popped, the whole task is also sent to the background.
                    if (supportFragmentManager.popBackStackImmediate()) {
                        moveTaskToBack(true)
                        return true
                    } else {
                        // Repeat events from a held key are ignored, so holding back counts as
                        // only one press toward exit.
                        if (event.repeatCount == 0) {
                            exit()
                        }
                        return true
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onStart() {
        super.onStart()
        // The check is needed because EventBus throws on a second register of the same subscriber,
        // and both onStart and onResume reach this point.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(event: MessageEvent?) {

    }


    // 用于记录上次点击返回的时间
    private var mExitTime: Long = 0

    /**
     * 两次点击返回键退出应用
     */
    private fun exit() {
        // Example: a first press at t=10000 shows the toast and stores 10000. A press at 11500 is
        // 1500 ms later, so it finishes and ends the process. A press at 12500 instead shows the
        // toast again.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            Toast.makeText(this, StringUtils.getString(R.string.exit), Toast.LENGTH_SHORT).show()
            mExitTime = System.currentTimeMillis()
        } else {
            this.finish()
            System.exit(0)
        }
    }


}
