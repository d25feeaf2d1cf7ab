/*
 * Supplies a two-page local inverter settings pager, a configuration page and then a data page,
 * choosing the fragment family from the logger serial. For each page the serial is tested first
 * with Utils.isSRInvertFromSN, then with Utils.isTQInvertFromSN, and the generic fragments are
 * used when neither matches. The serial is set only in the constructor, so both pages are picked
 * by the same tests on the same value.
 */
package com.norratia.app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norratia.app.ui.fragment.LocalConfigurationFragment;
import com.norratia.app.ui.fragment.LocalInverterDataFragment;
import com.norratia.app.ui.v3.sr.SRLocalConfigurationFragment;
import com.norratia.app.ui.v3.sr.SRLocalInverterDataFragment;
import com.norratia.app.ui.v3.tq.TQLocalConfigurationFragment;
import com.norratia.app.ui.v3.tq.TQLocalInverterDataFragment;
import com.norratia.app.utils.Utils;

public class InverterSettingPagerAdapter extends FragmentPagerAdapter {

    /**
     * Stays empty with the one-argument constructor; the two family checks then decide which
     * fragments an empty serial gets.
     */
    private String inverterLoggerSN = "";
    public InverterSettingPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    public InverterSettingPagerAdapter(@NonNull FragmentManager fm, int behavior, String inverterLoggerSN) {
        super(fm, behavior);
        this.inverterLoggerSN = inverterLoggerSN;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0 :
               // The SR test runs first, so a serial that passes both tests gets the SR page.
               if(Utils.isSRInvertFromSN(inverterLoggerSN)){
                    return SRLocalConfigurationFragment.getInstance();
                }else if(Utils.isTQInvertFromSN(inverterLoggerSN)){
                    return  TQLocalConfigurationFragment.getInstance();
                }else {
                    return LocalConfigurationFragment.getInstance();
               }
            // Position 1 and any other position share this branch and return the data page of the
            // matching family.
            case 1:
            default:
                if(Utils.isSRInvertFromSN(inverterLoggerSN)){
                    return SRLocalInverterDataFragment.getInstance();
                }else if(Utils.isTQInvertFromSN(inverterLoggerSN)){
                    return TQLocalInverterDataFragment.getInstance();
                }else {
                    return LocalInverterDataFragment.getInstance();
                }
        }
    }
    @Override
    public int getCount() {
        // Fixed at two, so positions past 1 reach the shared data branch only if asked for
        // directly.
        return 2;
    }
}
