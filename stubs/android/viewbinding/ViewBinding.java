// Stand-in for android.viewbinding.ViewBinding (com.android.databinding:viewbinding), the one-method
// supertype of ViewDataBinding in data binding 9.x. That artifact is not served here.
package android.viewbinding;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * A binding of a layout: it hands out the root view of the inflated layout.
 */
public interface ViewBinding {
    @NonNull
    View getRoot();
}
