/*
 * Supplies a three-page inverter detail pager with real-time data, power analysis and statistics
 * analysis for one inverter. The real-time page gets both the inverter serial and the DTU serial;
 * the other two pages get only the inverter serial.
 */
package com.norratia.app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norratia.app.ui.v2.inv.InverterRealTimeFragment;
import com.norratia.app.ui.v3.analysis.PowerAnalysisFragment;
import com.norratia.app.ui.v3.analysis.StatisticsAnalysisFragment;

public class InverterDetailPagerAdapter extends FragmentPagerAdapter {

    /**
     * Both serials stay empty strings when the one-argument constructor is used.
     */
    private String pcsSN = "";
    private String pcsDtuSn = "";

    public InverterDetailPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    public InverterDetailPagerAdapter(@NonNull FragmentManager fm, int behavior, String pcsSN, String pcsDtuSn) {
        super(fm, behavior);
        this.pcsSN = pcsSN;
        this.pcsDtuSn = pcsDtuSn;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Any position outside 0..2 falls back to the real-time page.
        switch (position) {
            case 0 :
                return InverterRealTimeFragment.getInstance(pcsSN, pcsDtuSn);
            case 1:
                return PowerAnalysisFragment.getInstance(pcsSN);
            case 2 :
                return StatisticsAnalysisFragment.getInstance(pcsSN);
            default:
                return InverterRealTimeFragment.getInstance(pcsSN, pcsDtuSn);
        }
    }

    @Override
    public int getCount() {
        // Fixed at three, matching cases 0 to 2.
        return 3;
    }
}
