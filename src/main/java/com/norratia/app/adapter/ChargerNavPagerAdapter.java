/*
 * Creates one charger configuration menu page per navigation entry and titles each tab with the
 * entry's menu name, converted for the stored language. The isHighBms constructor argument is not
 * kept, so only the list and the position drive the pages.
 */
package com.norratia.app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norratia.app.bean.BmsConfigTreeData;
import com.norratia.app.enums.Languages;
import com.norratia.app.ui.v3.charger.ChargerConfigMenuFragment;
import com.norratia.app.utils.EssSpHelp;
import com.norratia.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ChargerNavPagerAdapter extends FragmentPagerAdapter {

    private List<BmsConfigTreeData.NavDTO> navDatas = new ArrayList<>();
    public ChargerNavPagerAdapter(@NonNull FragmentManager fm, int behavior, List<BmsConfigTreeData.NavDTO> navDatas, boolean isHighBms) {
        super(fm, behavior);
        this.navDatas = navDatas;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Only the index is passed, so the fragment must map it to the matching entry in its own
        // data.
        return ChargerConfigMenuFragment.getInstance(position);
    }

    @Override
    public int getCount() {
        // The list is held by reference, so its size when the ViewPager asks sets the tab count;
        // an empty list shows no pages.
        return navDatas.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Languages language = EssSpHelp.getLanguage();
        return Utils.convertLanguage2Country(navDatas.get(position).getMenuName(), language.getLanguage());
    }
}
