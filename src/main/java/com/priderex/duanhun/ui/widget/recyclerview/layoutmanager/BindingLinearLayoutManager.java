/*
 * Thin LinearLayoutManager subclass taking orientation and reverse flag, plus a factory interface
 * that builds a LinearLayoutManager from a Context.
 */
package com.priderex.duanhun.ui.widget.recyclerview.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class BindingLinearLayoutManager extends LinearLayoutManager{

	public BindingLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}

	public interface LayoutManagerFactory{
		LinearLayoutManager create(Context context);
	}
}
