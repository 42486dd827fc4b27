// Stand-in for PickerView's OptionsPopupWindow (not served): three linked NumberPicker wheels and a
// confirm button ("确定") that reports the three chosen indexes and dismisses the popup.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

public class OptionsPopupWindow extends PopupWindow {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    public final NumberPicker picker1;
    public final NumberPicker picker2;
    public final NumberPicker picker3;
    public final Button confirmButton;
    private ArrayList<String> items1;
    private ArrayList<ArrayList<String>> items2;
    private ArrayList<ArrayList<ArrayList<String>>> items3;
    private boolean linkage;
    private String label1 = "";
    private String label2 = "";
    private String label3 = "";
    private OnOptionsSelectListener listener;

    public OptionsPopupWindow(Context context) {
        super(context);
        LinearLayout wheels = new LinearLayout(context);
        picker1 = addWheel(context, wheels);
        picker2 = addWheel(context, wheels);
        picker3 = addWheel(context, wheels);
        // Only a confirm button is made, so the popup closes through it or dismiss(); the
        // library's popup also has a cancel button that dismisses without calling the listener.
        confirmButton = new Button(context);
        confirmButton.setText("确定");
        confirmButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onOptionsSelect(picker1.getValue(), picker2.getValue(), picker3.getValue());
            }
            dismiss();
        });
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(confirmButton);
        root.addView(wheels);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        picker1.setOnValueChangedListener((picker, oldVal, newVal) -> {
            fillSecond(0);
            fillThird(0);
        });
        picker2.setOnValueChangedListener((picker, oldVal, newVal) -> fillThird(0));
    }

    private static NumberPicker addWheel(Context context, LinearLayout wheels) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public void setPicker(ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items,
                          ArrayList<ArrayList<ArrayList<String>>> options3Items, boolean linkage) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        this.linkage = linkage;
        fill(picker1, items1, label1, 0);
        fillSecond(0);
        fillThird(0);
    }

    public void setLabels(String label1, String label2, String label3) {
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        setSelectOptions(picker1.getValue(), picker2.getValue(), picker3.getValue());
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        fill(picker1, items1, label1, option1);
        fillSecond(option2);
        fillThird(option3);
    }

    public void setCyclic(boolean cyclic) {
        picker1.setWrapSelectorWheel(cyclic);
        picker2.setWrapSelectorWheel(cyclic);
        picker3.setWrapSelectorWheel(cyclic);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    /** Without linkage the second and third wheels always show the first lists. */
    private void fillSecond(int value) {
        int i1 = linkage ? picker1.getValue() : 0;
        fill(picker2, items2 == null || i1 >= items2.size() ? null : items2.get(i1), label2, value);
    }

    private void fillThird(int value) {
        int i1 = linkage ? picker1.getValue() : 0;
        int i2 = linkage ? picker2.getValue() : 0;
        List<String> items = null;
        if (items3 != null && i1 < items3.size() && i2 < items3.get(i1).size()) {
            items = items3.get(i1).get(i2);
        }
        fill(picker3, items, label3, value);
    }

    private static void fill(NumberPicker picker, List<String> items, String label, int value) {
        int size = items == null ? 0 : items.size();
        String[] shown = new String[Math.max(size, 1)];
        shown[0] = "";
        for (int i = 0; i < size; i++) {
            shown[i] = items.get(i) + label;
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(shown.length - 1);
        picker.setDisplayedValues(shown);
        picker.setValue(Math.min(Math.max(value, 0), shown.length - 1));
    }
}
