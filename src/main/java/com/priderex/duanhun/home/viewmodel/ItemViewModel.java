/*
 * Bindable list item made of a title, a subtitle and a click callback, each held in an observable
 * field that starts empty.
 */
package com.priderex.duanhun.home.viewmodel;

import android.databinding.ObservableField;

public class ItemViewModel {

    public interface ClickListener {
        void onClick();
    }

    public ObservableField<String> title = new ObservableField<>();

    public ObservableField<String> subtitle = new ObservableField<>();

    public ObservableField<ClickListener> clickListener = new ObservableField<>();
}
