/*
 * Supplies three fixed meter-detail pages built from the serial and model given to the
 * constructor: real-time data at position 0, history at 1 and statistics at 2.
 */
package com.norratia.app.ui.v3.meter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class MeterDetailPagerAdapter extends FragmentPagerAdapter {
    private String bmsSN="", devModel="";

    /**
     * Keeps the field initializers for bmsSN and devModel.
     */
    public MeterDetailPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }
    public MeterDetailPagerAdapter(@NonNull FragmentManager fm, int behavior, String bmsSN, String devModel) {
        super(fm, behavior);
        this.bmsSN = bmsSN;
        this.devModel = devModel;
    }
    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return MeterHistoryFragment.newInstance(bmsSN);
            case 2:
                return MeterStatisticFragment.newInstance(bmsSN);
            case 0:
            // Position 0 and any unexpected position both give the real-time page, and only that
            // page also receives devModel.
            default:
                return MeterRealTimeFragment.newInstance(bmsSN, devModel);
        }
    }

    @Override
    public int getCount() {
        return 3;
    }
}
