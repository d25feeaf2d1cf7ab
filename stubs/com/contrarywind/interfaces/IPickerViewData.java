// Stand-in for com.contrarywind WheelView (not served by a registry here): an item that gives its own wheel text.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
