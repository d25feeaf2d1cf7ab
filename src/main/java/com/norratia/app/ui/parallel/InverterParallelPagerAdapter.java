/*
 * Supplies the ViewPager pages for the parallel screen, choosing them from a master flag fixed at
 * construction: a master gets a configuration page followed by an inverter-data page, and any
 * other device gets only the inverter-data page.
 */
package com.norratia.app.ui.parallel;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * 并机页面的viewPager适配器
 */
public class InverterParallelPagerAdapter extends FragmentPagerAdapter {
    /**
     * Defaults to true, so the single-argument constructor produces the two-page master layout.
     */
    private boolean isMaster=true;
    public InverterParallelPagerAdapter(FragmentManager fm) {
        super(fm);

    }
    public InverterParallelPagerAdapter(FragmentManager fm, int behavior, boolean isMaster) {
        super(fm,behavior);
        this.isMaster=isMaster;
    }
    @NonNull
    @Override
    public Fragment getItem(int position) {
        if(isMaster){
            if(position==0){
                return ParallelLocalConfigurationFragment.getInstance();
            }else{
                return ParallelLocalInverterDataFragment.getInstance();
            }

        }else {
            return ParallelLocalInverterDataFragment.getInstance();
        }

    }

    @Override
    public int getCount() {
        if (isMaster){
            return 2;
        }else return 1;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as changed whenever notifyDataSetChanged is called.
        return POSITION_NONE;
    }
}
