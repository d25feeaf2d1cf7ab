// Stand-in for com.lxj.xpopup.XPopup (not served by a registry here): the builder that hands out custom popups.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public final class XPopup {

    private XPopup() {
    }

    public static class Builder {

        public Builder(Context context) {
        }

        /** Returns the popup, ready to show(). */
        public BasePopupView asCustom(BasePopupView popupView) {
            return popupView;
        }
    }
}
