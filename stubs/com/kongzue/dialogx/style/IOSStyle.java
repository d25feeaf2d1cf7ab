// Stand-in for DialogX's com.kongzue.dialogx.style.IOSStyle (its style AAR is not served): a dialog style that keeps DialogX's Material look, as its iOS layouts are not at hand.
package com.kongzue.dialogx.style;

public class IOSStyle extends MaterialStyle {

    public IOSStyle() {
    }
}
