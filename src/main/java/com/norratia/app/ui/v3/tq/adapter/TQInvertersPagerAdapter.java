/*
 * Supplies the tabs for the TQ inverter configuration screen: one TQInvertConfigFragment per
 * navigation entry, created from its position alone. Each tab's title comes from the entry's menu
 * name and the language stored in preferences.
 */
package com.norratia.app.ui.v3.tq.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norratia.app.bean.InvertsConfigTreeData;
import com.norratia.app.enums.Languages;
import com.norratia.app.ui.v3.tq.TQInvertConfigFragment;
import com.norratia.app.utils.EssSpHelp;
import com.norratia.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TQInvertersPagerAdapter extends FragmentPagerAdapter {
    private List<InvertsConfigTreeData.NavDTO> navDatas = new ArrayList<>();

    public TQInvertersPagerAdapter(FragmentManager fm, int behavior, List<InvertsConfigTreeData.NavDTO> navDatas) {
        super(fm, behavior);
        this.navDatas = navDatas;
    }


    @NonNull
    @Override
    public Fragment getItem(int position) {
        return TQInvertConfigFragment.getInstance(position);
    }

    @Override
    public int getCount() {
        return navDatas.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        Languages language = EssSpHelp.getLanguage();
        // The language is read on every call, so titles follow a preference change whenever the
        // pager asks for them again; the position must lie within navDatas.
        return Utils.convertLanguage2Country(navDatas.get(position).getMenuName(), language.getLanguage());
    }
}
