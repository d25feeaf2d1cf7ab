package com.norratia.app.bean;

import android.text.TextUtils;

import com.contrarywind.interfaces.IPickerViewData;
import com.norratia.app.utils.EssSpHelp;

/**
 * One option of an item's optVal list: the value written to the device and its label per language.
 */
public class ItemDefValBean implements IPickerViewData {

    private String value;
    private String cn;
    private String en;
    private String de;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getDe() {
        return de;
    }

    public void setDe(String de) {
        this.de = de;
    }

    /**
     * The label in the app language: cn for Chinese, de for German (en when it has none), else en.
     */
    @Override
    public String getPickerViewText() {
        switch (EssSpHelp.getLanguage().getLanguage()) {
            case "zh":
                return cn;
            case "de":
                return TextUtils.isEmpty(de) ? en : de;
            default:
                return en;
        }
    }
}
