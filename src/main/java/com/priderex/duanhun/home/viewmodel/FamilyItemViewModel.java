/*
 * Item model holding a ranked family and a Context; openFamilyHome opens that family's home screen
 * by its id. The constructor leaves the title and subtitle fields null.
 */
package com.priderex.duanhun.home.viewmodel;

import android.content.Context;
import android.databinding.ObservableField;

import com.priderex.duanhun.family.view.activity.FamilyHomeActivity;
import com.priderex.xchat_android_core.family.bean.response.RankingFamilyInfo;

public class FamilyItemViewModel {

    public ObservableField<String> title;

    public ObservableField<String> subtitle;

    private Context context;

    private RankingFamilyInfo familyInfo;

    public FamilyItemViewModel(Context context, RankingFamilyInfo familyInfo) {
        this.context = context;
        this.familyInfo = familyInfo;
    }

    public final void openFamilyHome() {
        FamilyHomeActivity.start(context, familyInfo.getId());
    }
}
