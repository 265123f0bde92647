/*
 * Groups observable state for a home screen: a list of item models, four toggle item slots, and
 * empty and loading flags. None of these fields is initialized here.
 */
package com.priderex.duanhun.home.viewmodel;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;

public class HomeViewModel {

    public ObservableArrayList<ItemViewModel> attentionItems;

    public ObservableField<ToggleItemViewModel> topItem;

    public ObservableField<ToggleItemViewModel> middleItem;

    public ObservableField<ToggleItemViewModel> bottomItem;

    public ObservableField<ToggleItemViewModel> extraItem;

    public ObservableField<Boolean> showEmpty;

    public ObservableField<Boolean> loading;
}
