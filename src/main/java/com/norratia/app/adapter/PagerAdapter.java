/*
 * Supplies the four top-level pages of the main pager, in this order: station home, devices,
 * toolbox and MineFragment.
 */
package com.norratia.app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norratia.app.ui.fragment.MineFragment;
import com.norratia.app.ui.v2.DeviceFragment;
import com.norratia.app.ui.v2.ToolBoxFragment;
import com.norratia.app.ui.v3.StationHomeFragment;

public class PagerAdapter extends FragmentPagerAdapter {
    public PagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    public PagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Each page comes from its Kotlin companion getInstance; positions outside 0..3 fall back
        // to the station home page.
        switch (position){
            case 0:
                return StationHomeFragment.Companion.getInstance();
            case 1:
                return DeviceFragment.Companion.getInstance();
            case 2:
                return ToolBoxFragment.Companion.getInstance();
            case 3:
                return MineFragment.Companion.getInstance();
            default:
                return StationHomeFragment.Companion.getInstance();
        }
    }

    @Override
    public int getCount() {
        // Fixed at four, matching cases 0 to 3.
        return 4;
    }
}
