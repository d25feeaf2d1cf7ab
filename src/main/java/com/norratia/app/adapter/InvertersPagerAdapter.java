/*
 * Creates one inverter configuration page per navigation entry and titles each tab with the
 * entry's menu name, converted for the stored language.
 */
package com.norratia.app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norratia.app.bean.InvertsConfigTreeData;
import com.norratia.app.enums.Languages;
import com.norratia.app.ui.fragment.InvertConfigFragment;
import com.norratia.app.utils.EssSpHelp;
import com.norratia.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class InvertersPagerAdapter extends FragmentPagerAdapter {

    private List<InvertsConfigTreeData.NavDTO> navDatas = new ArrayList<>();
    public InvertersPagerAdapter(@NonNull FragmentManager fm, int behavior, List<InvertsConfigTreeData.NavDTO> navDatas) {
        super(fm, behavior);
        this.navDatas = navDatas;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Only the index is passed, so InvertConfigFragment must look up its entry by that
        // position.
        return InvertConfigFragment.getInstance(position);
    }

    @Override
    public int getCount() {
        // The tab count follows the list held by reference, so an empty list gives a pager with no
        // pages.
        return navDatas.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The language is read on every call, so titles reflect the setting when the tabs are
        // refreshed.
        Languages language = EssSpHelp.getLanguage();
        return  Utils.convertLanguage2Country(navDatas.get(position).getMenuName(), language.getLanguage());
    }
}
