/*
 * Switches between a StationListFragment and a HomeContainerFragment, both added as child
 * fragments to R.id.fl_container. initViews finds or creates both by tag, then shows one based on
 * the stored user's type and MainActivity.plantId; the stations observer and notifyFragmentState
 * can flip the choice later. Every switch hides one fragment capped at STARTED and shows the other
 * at RESUMED, so only the visible one is resumed. fragmentManager and both fragment fields are set
 * in initViews, so the observer and notifyFragmentState depend on initViews having run first.
 */
package com.norratia.app.ui.v2

import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.norratia.app.R
import com.norratia.app.base.BaseFragment
import com.norratia.app.databinding.FragmentHomeMixBinding
import com.norratia.app.ui.activity.MainActivity
import com.norratia.app.utils.EssSpHelp

class HomeMixFragment : BaseFragment<FragmentHomeMixBinding>() {
    private var stationListFragment: StationListFragment? = null
    private var homeContainerFragment: HomeContainerFragment? = null
    /**
     * This is set in initViews to childFragmentManager; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fragmentManager: FragmentManager
    override fun initViews() {
        super.initViews()
        fragmentManager = childFragmentManager
        val ft = childFragmentManager.beginTransaction()
        // Looking up by tag lets a re-created fragment reuse the children that the child manager
        // restored, so neither fragment is added twice.
        var fragment = fragmentManager.findFragmentByTag(STATION_LIST)
        if (fragment != null) {
            stationListFragment = fragment as StationListFragment?
        }
        fragment = fragmentManager.findFragmentByTag(HOME_CONTAINER)
        if (fragment != null) {
            homeContainerFragment = fragment as HomeContainerFragment?
        }
        if (stationListFragment == null) {
            stationListFragment = StationListFragment.getInstance()
            ft.add(R.id.fl_container, stationListFragment!!, STATION_LIST)
        }
        if (homeContainerFragment == null) {
            homeContainerFragment = HomeContainerFragment.getInstance()
            ft.add(R.id.fl_container, homeContainerFragment!!, HOME_CONTAINER)
        }
        // With no stored user info, both fragments are added but neither is hidden or capped, so
        // both stay visible in the same container.
        if (EssSpHelp.getUserInfo() != null) {
            // userType 4, or any non-empty plantId, shows the container. For example, userType 2
            // with an empty plantId shows the station list.
            if (EssSpHelp.getUserInfo()!!.userType == 4 || !TextUtils.isEmpty(MainActivity.plantId)) {
                ft.setMaxLifecycle(stationListFragment!!, Lifecycle.State.STARTED)
                ft.setMaxLifecycle(homeContainerFragment!!, Lifecycle.State.RESUMED)
                ft.hide(stationListFragment!!).show(homeContainerFragment!!).commit()
            } else {
                ft.setMaxLifecycle(homeContainerFragment!!, Lifecycle.State.STARTED)
                ft.setMaxLifecycle(stationListFragment!!, Lifecycle.State.RESUMED)
                ft.hide(homeContainerFragment!!).show(stationListFragment!!).commit()
            }
        } else {
            ft.commit()
        }
    }

    override fun addObserves() {
        super.addObserves()
        // This acts only when the station list is null or empty; a non-empty list leaves the
        // current choice alone. Unlike initViews, it ignores plantId: userType 4 shows the
        // container, and every other type shows the list.
        MainActivity.stations.observe(this, androidx.lifecycle.Observer {
            if (MainActivity.stations.value == null || MainActivity.stations.value
                    ?.isEmpty() == true
            ) {
                if (EssSpHelp.getUserInfo() != null) {
                    val transaction = fragmentManager.beginTransaction()
                    if (EssSpHelp.getUserInfo()!!.userType == 4) {
                        transaction.setMaxLifecycle(stationListFragment!!, Lifecycle.State.STARTED)
                        transaction.setMaxLifecycle(homeContainerFragment!!, Lifecycle.State.RESUMED)
                        transaction.hide(stationListFragment!!).show(homeContainerFragment!!).commit()
                    } else {
                        transaction.setMaxLifecycle(stationListFragment!!, Lifecycle.State.RESUMED)
                        transaction.setMaxLifecycle(homeContainerFragment!!, Lifecycle.State.STARTED)
                        transaction.hide(homeContainerFragment!!)
                            .show(stationListFragment!!)
                            .commit()
                    }
                }
            }
        })
    }

    override fun addActions() {
        super.addActions()
    }

    /**
     * @param isShowData 当前Fragment的显示状态 true--显示HomeContainerFragment false--显示StationListFragment
     */
    fun notifyFragmentState(isShowData: Boolean) {
        // There is no user-info check here, and the calls throw if this runs before initViews has
        // set fragmentManager and both fragments.
        val transaction = fragmentManager.beginTransaction()
        if (isShowData) {
            transaction.setMaxLifecycle(stationListFragment!!, Lifecycle.State.STARTED)
            transaction.setMaxLifecycle(homeContainerFragment!!, Lifecycle.State.RESUMED)
            transaction.hide(stationListFragment!!).show(homeContainerFragment!!).commit()
        } else {
            transaction.setMaxLifecycle(homeContainerFragment!!, Lifecycle.State.STARTED)
            transaction.setMaxLifecycle(stationListFragment!!, Lifecycle.State.RESUMED)
            transaction.hide(homeContainerFragment!!).show(stationListFragment!!).commit()
        }
    }

    companion object {
        fun getInstance(): HomeMixFragment {
            return HomeMixFragment()
        }

        /**
         * These tags find restored children in fl_container. If a tag were renamed, fragments
         * saved under the old tag would not be found, and a second copy would be added.
         */
        const val STATION_LIST = "station_list"
        const val HOME_CONTAINER = "home_container"
    }
}
