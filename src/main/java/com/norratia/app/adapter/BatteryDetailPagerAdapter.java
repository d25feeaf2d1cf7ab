/*
 * Supplies a three-page ViewPager with battery detail fragments: real-time, history and statistics
 * views for one battery. Each page is built from the identifiers given to the five-argument
 * constructor. FragmentPagerAdapter calls getItem only for a page it has not yet created, so the
 * identifiers are read at that moment; with the one-argument constructor they stay empty strings.
 */
package com.norratia.app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norratia.app.ui.v2.bms.analysis.BatteryHistoryFragment;
import com.norratia.app.ui.v2.bms.analysis.BatteryRealTimeFragment;
import com.norratia.app.ui.v2.bms.analysis.BatteryStatisticFragment;

public class BatteryDetailPagerAdapter extends FragmentPagerAdapter {

    private String bmsSN = "";
    private String bmsType = "";
    private String devModel = "";
    public BatteryDetailPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    public BatteryDetailPagerAdapter(@NonNull FragmentManager fm, int behavior, String bmsSN, String bmsType, String devModel) {
        super(fm, behavior);
        this.bmsSN = bmsSN;
        this.bmsType = bmsType;
        this.devModel = devModel;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Position 0 and any position outside 0..2 both give the real-time page, which is the only
        // page that also receives devModel.
        switch (position) {
            case 0 :
               return BatteryRealTimeFragment.newInstance(bmsSN, bmsType, devModel);
            case 1:
                return BatteryHistoryFragment.newInstance(bmsSN, bmsType);
            case 2 :
                return BatteryStatisticFragment.newInstance(bmsSN, bmsType);
            default:
                return BatteryRealTimeFragment.newInstance(bmsSN, bmsType, devModel);
        }
    }

    @Override
    public int getCount() {
        // Fixed at three, matching cases 0 to 2 in getItem.
        return 3;
    }
}
