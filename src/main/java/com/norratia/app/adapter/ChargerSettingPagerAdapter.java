/*
 * Supplies a two-page pager for local charger settings: a control page, then a data page.
 */
package com.norratia.app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norratia.app.ui.v3.charger.ChargerLocalControlFragment;
import com.norratia.app.ui.v3.charger.ChargerLocalDataFragment;

public class ChargerSettingPagerAdapter extends FragmentPagerAdapter {

    public ChargerSettingPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    public ChargerSettingPagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Position 0 gives the control page. Position 1 and any other value give the data page, so
        // an out-of-range request still returns a fragment.
        switch (position) {
            case 0 :
               return ChargerLocalControlFragment.getInstance();
            case 1:
                return ChargerLocalDataFragment.getInstance();
            default:
                return ChargerLocalDataFragment.getInstance();
        }
    }
    @Override
    public int getCount() {
        // Fixed at two, so the default branch is reached only if a caller asks past the count.
        return 2;
    }
}
