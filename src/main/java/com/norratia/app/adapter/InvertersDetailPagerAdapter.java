/*
 * Creates one inverter detail data page per navigation entry, titled with the entry's menu name
 * converted for the stored language. The four-argument constructor sets isCloud, which switches
 * getItem to the cloud factory of InvertDetailDataFragment; the three-argument constructor leaves
 * it false. Pages receive only their index, so the fragment works out which entry it shows.
 */
package com.norratia.app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norratia.app.bean.InvertsConfigTreeData;
import com.norratia.app.enums.Languages;
import com.norratia.app.ui.fragment.InvertDetailDataFragment;
import com.norratia.app.utils.EssSpHelp;
import com.norratia.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class InvertersDetailPagerAdapter extends FragmentPagerAdapter {

    private List<InvertsConfigTreeData.NavDTO> navDatas = new ArrayList<>();
    /**
     * Set only in the constructors, so every page of one adapter comes from the same factory.
     */
    private boolean isCloud = false;
    public InvertersDetailPagerAdapter(@NonNull FragmentManager fm, int behavior, List<InvertsConfigTreeData.NavDTO> navDatas) {
        super(fm, behavior);
        this.navDatas = navDatas;
    }

    public InvertersDetailPagerAdapter(@NonNull FragmentManager fm, int behavior, List<InvertsConfigTreeData.NavDTO> navDatas, boolean isCloud) {
        super(fm, behavior);
        this.navDatas = navDatas;
        this.isCloud = isCloud;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if(isCloud){
            return InvertDetailDataFragment.getCloudInstance(position);
        }
        return InvertDetailDataFragment.getInstance(position);
    }

    @Override
    public int getCount() {
        // The list is held by reference, so its current size sets the number of tabs; an empty
        // list gives no pages.
        return navDatas.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Languages language = EssSpHelp.getLanguage();
        // position ranges from 0 to getCount() minus 1, so it indexes the same list that set the
        // count.
        return  Utils.convertLanguage2Country(navDatas.get(position).getMenuName(), language.getLanguage());
    }
}
