/*
 * Callbacks a works screen implements: a list of works with a pull flag, and whether more remain.
 */
package com.priderex.duanhun.user.contract;

import com.priderex.xchat_android_core.friendscircle.bean.PersonalHomepageWorksListInfo;
import com.priderex.xchat_android_library.base.BaseView;

import java.util.List;

public interface WorksView extends BaseView {

    void showWorks(List<PersonalHomepageWorksListInfo> dataList,boolean isPull);

    void setHasMore(boolean b);
}
