/*
 * Builds one BMS configuration menu page per navigation entry and titles each tab with that
 * entry's menu name, converted for the stored app language. The page count follows the navDatas
 * list, while getItem passes only the position and the isHighBms flag, so the fragment must find
 * its menu entry by index. clear removes every fragment the FragmentManager holds, so a caller can
 * reset the pager before giving it new data.
 */
package com.norratia.app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.norratia.app.bean.BmsConfigTreeData;
import com.norratia.app.enums.Languages;
import com.norratia.app.ui.v2.bms.BmsConfigMenuFragment;
import com.norratia.app.utils.EssSpHelp;
import com.norratia.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BmsNavPagerAdapter extends FragmentPagerAdapter {

    private List<BmsConfigTreeData.NavDTO> navDatas = new ArrayList<>();
    private FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction;
    /**
     * Public, so callers can change it; the new value reaches only pages that getItem creates
     * after the change.
     */
    public boolean isHighBms = false;
    public BmsNavPagerAdapter(@NonNull FragmentManager fm, int behavior, List<BmsConfigTreeData.NavDTO> navDatas, boolean isHighBms) {
        super(fm, behavior);
        this.navDatas = navDatas;
        this.mFragmentManager = fm;
        this.isHighBms = isHighBms;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return BmsConfigMenuFragment.getInstance(position, isHighBms);
    }

    @Override
    public int getCount() {
        return navDatas.size();
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // The language is read on every call, so titles follow the setting in force when the tabs
        // are refreshed.
        Languages language = EssSpHelp.getLanguage();
        return Utils.convertLanguage2Country(navDatas.get(position).getMenuName(), language.getLanguage());
    }

    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    public void clear() {
        // A pending transaction is reused if one exists; the field is set back to null after the
        // commit, so the next clear opens a fresh one.
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        for (Fragment fragment : mFragmentManager.getFragments()) {
            if (fragment != null) {
                mCurTransaction.remove(fragment);
            }
        }
        // commitNow applies the removals synchronously, so the fragments are gone before clear
        // returns.
        mCurTransaction.commitNow();
        mCurTransaction = null;
    }

}
