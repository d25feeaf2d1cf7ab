// Stand-in for com.bigkoo.pickerview (Android-PickerView, not served by a registry here): a picker of one to three independent option lists.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/** Each list gets a wheel; an item shows its getPickerViewText() when it has one, else toString(). */
public class OptionsPickerView<T> extends BasePickerView {
    public OptionsPickerView(PickerOptions options) {
        super(options, "options1", "options2", "options3");
    }

    public void setPicker(List<? extends T> options1Items) {
        setNPicker(options1Items, null, null);
    }

    /** One wheel per non-null list, chosen independently of one another. */
    public void setNPicker(List<? extends T> options1Items, List<? extends T> options2Items, List<? extends T> options3Items) {
        List<List<? extends T>> lists = new ArrayList<>();
        lists.add(options1Items);
        lists.add(options2Items);
        lists.add(options3Items);
        for (int i = 0; i < wheels.length; i++) {
            WheelView wheel = wheels[i];
            if (wheel == null) {
                continue;
            }
            List<? extends T> items = lists.get(i);
            wheel.setVisibility(items == null ? View.GONE : View.VISIBLE);
            List<String> texts = new ArrayList<>();
            if (items != null) {
                for (T item : items) {
                    texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText()
                            : String.valueOf(item));
                }
            }
            wheel.setItems(texts);
            wheel.setCurrentItem(0);
        }
    }

    public void setSelectOptions(int option1) {
        select(0, option1);
    }

    public void setSelectOptions(int option1, int option2) {
        select(0, option1);
        select(1, option2);
    }

    private void select(int wheel, int option) {
        if (wheels[wheel] != null) {
            wheels[wheel].setCurrentItem(option);
        }
    }

    /** The submit action: hands the chosen options to the listener, as returnData does. */
    public void clickSubmit() {
        returnData();
    }

    @Override
    public void returnData() {
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(chosen(0), chosen(1), chosen(2), getSubmitView());
        }
    }

    private int chosen(int wheel) {
        WheelView view = wheels[wheel];
        return view == null || view.getVisibility() != View.VISIBLE ? 0 : view.getCurrentItem();
    }
}
