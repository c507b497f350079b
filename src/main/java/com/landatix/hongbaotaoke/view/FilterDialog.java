package com.landatix.hongbaotaoke.view;

import java.util.List;

/** Goods filter dialog; only its selection callback type is used by the app. */
public class FilterDialog {

    /**
     * Receives the chosen name and the selected entries as integers.
     */
    public interface ISelectListener {
        void onSelect(String name, List<Integer> list);
    }
}
