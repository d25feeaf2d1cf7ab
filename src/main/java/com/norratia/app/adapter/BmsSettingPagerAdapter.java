/*
 * Supplies the local BMS settings pager: a configuration page and a data page, or only the
 * LocalHighBmsConfigurationFragment page when isHighBms is true.
 */
package com.norratia.app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norratia.app.ui.v2.bms.LocalBmsConfigurationFragment;
import com.norratia.app.ui.v2.bms.LocalBmsDataFragment;
import com.norratia.app.ui.v2.bms.LocalHighBmsConfigurationFragment;

public class BmsSettingPagerAdapter extends FragmentPagerAdapter {

    public boolean isHighBms = false;
    public BmsSettingPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    public BmsSettingPagerAdapter(@NonNull FragmentManager fm, int behavior, boolean isHighBms) {
        super(fm, behavior);
        this.isHighBms = isHighBms;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // When isHighBms is true, getCount is 1, so only position 0 is requested; position 1 and
        // any other position give the data page.
        switch (position) {
            case 0 :
               return !isHighBms ? LocalBmsConfigurationFragment.getInstance() : LocalHighBmsConfigurationFragment.getInstance();
            case 1:
                return LocalBmsDataFragment.getInstance();
            default:
                return LocalBmsDataFragment.getInstance();
        }
    }
    @Override
    public int getCount() {
        // The count drops to 1 for the high variant, which hides the data page.
        return isHighBms ? 1 : 2;
    }
}
