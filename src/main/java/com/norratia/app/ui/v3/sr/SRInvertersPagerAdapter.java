/*
 * Builds one configuration tab per navigation entry handed to the constructor. Each tab is titled
 * from that entry's menu name, converted for the language currently saved in app preferences.
 */
package com.norratia.app.ui.v3.sr;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norratia.app.bean.InvertsConfigTreeData;
import com.norratia.app.enums.Languages;
import com.norratia.app.utils.EssSpHelp;
import com.norratia.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SRInvertersPagerAdapter extends FragmentPagerAdapter {
    private List<InvertsConfigTreeData.NavDTO> navDatas = new ArrayList<>();

    public SRInvertersPagerAdapter(FragmentManager fm, int behavior, List<InvertsConfigTreeData.NavDTO> navDatas) {
        super(fm, behavior);
        // The caller's list is kept by reference, not copied, so changes to it change getCount and
        // the page titles; a null list fails in getCount.
        this.navDatas = navDatas;
    }


    @NonNull
    @Override
    public Fragment getItem(int position) {
        return SRInvertConfigFragment.getInstance(position);
    }

    @Override
    public int getCount() {
        return navDatas.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        Languages language = EssSpHelp.getLanguage();
        return Utils.convertLanguage2Country(navDatas.get(position).getMenuName(), language.getLanguage());
    }
}
