/*
 * Bindable toggle item: an observable checked flag that starts false, plus title, subtitle and a
 * click callback slot, all created with the object and initially empty.
 */
package com.priderex.duanhun.home.viewmodel;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

public class ToggleItemViewModel {

    public interface ClickListener {

        void onClick();
    }

    public ObservableBoolean checked = new ObservableBoolean();

    public ObservableField<String> title = new ObservableField<>();

    public ObservableField<String> subtitle = new ObservableField<>();

    public ObservableField<ClickListener> clickListener = new ObservableField<>();
}
