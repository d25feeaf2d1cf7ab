/*
 * Hosts one HomeContainerFragment in R.id.container and asks MainActivity to reload stations each
 * time the activity resumes. When the activity is re-created, the fragment restored under the tag
 * is reused rather than a second copy being added.
 */
package com.norratia.app.ui.v2

import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBinding
import com.norratia.app.R
import com.norratia.app.base.BaseActivity
import com.norratia.app.ui.activity.MainActivity

class HomeContainerActivity : BaseActivity(
    R.layout.activity_home_container, true
) {
    private var homeContainerFragment: HomeContainerFragment? = null
    /**
     * Inflated on first access with no locking, so it must be read from the main thread; true
     * means that first access also sets the content view.
     */
    private val binding: ViewBinding by lazy(LazyThreadSafetyMode.NONE, HomeContainerBindingInflater(this, true))
    private val homeContainerTag = "HomeContainerActivity"
    override fun initViews() {
        super.initViews()
        val ft = supportFragmentManager.beginTransaction()
        // After re-creation the fragment manager brings the fragment back under this tag, so it is
        // looked up before a new one is made.
        var fragment = supportFragmentManager.findFragmentByTag(homeContainerTag)
        if (fragment != null) {
            homeContainerFragment = fragment as HomeContainerFragment?
        }
        if (homeContainerFragment == null) {
            homeContainerFragment = HomeContainerFragment.getInstance()
            ft.add(R.id.container, homeContainerFragment!!, homeContainerTag)
        }
        // The RESUMED cap applies to both a newly added fragment and a restored one.
        ft.setMaxLifecycle(homeContainerFragment!!, Lifecycle.State.RESUMED)
        ft.commit()
    }

    override fun onResume() {
        super.onResume()
        MainActivity.loadStations()
    }
}
