/*
 * Supplies a three-page station analysis pager with power, statistics and revenue analysis. The
 * fragments here are created without a serial argument, unlike the per-inverter analysis pages.
 */
package com.norratia.app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norratia.app.ui.v3.analysis.PowerAnalysisFragment;
import com.norratia.app.ui.v3.analysis.RevenueAnalysisFragment;
import com.norratia.app.ui.v3.analysis.StatisticsAnalysisFragment;

public class StationAnalysisPagerAdapter extends FragmentPagerAdapter {

    public StationAnalysisPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    public StationAnalysisPagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Positions outside 0..2 fall back to the power analysis page.
        switch (position) {
            case 0 :
               return PowerAnalysisFragment.getInstance();
            case 1:
                return StatisticsAnalysisFragment.getInstance();
            case 2 :
                return RevenueAnalysisFragment.getInstance();
            default:
                return PowerAnalysisFragment.getInstance();
        }
    }

    @Override
    public int getCount() {
        // Fixed at three, matching cases 0 to 2.
        return 3;
    }
}
