/*
 * One test reorders the user's nameplates by dragging and checks that the new order is saved on
 * the server. It walks the app's own path: Me tab, own homepage, then the nameplate settings
 * screen reached from it. The drag is replayed on the grid as a long click followed by started,
 * location and ended drag events, which drag builds through reflection. Before and after, the
 * order is read back from the server through UserLabelModel as a list of nameplate ids.
 */
package com.priderex.duanhun.user;

import android.content.Intent;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;

import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.xchat_android_core.StandInServer;
import com.priderex.xchat_android_core.user.UserLabelModel;
import com.priderex.xchat_android_core.user.bean.UserNameplateVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Reordering my nameplates. */
@RunWith(RobolectricTestRunner.class)
public class NameplateTest {

    @Test
    public void draggingANameplateFirstSavesTheNewOrder() throws Exception {
        StandInServer.start();
        StandInServer.signUpAndLogIn("abc12345");
        // a new account holds the seeded nameplates 1 and 2, in that order
        assertEquals(list(1, 2), order());

        // Tapping the avatar starts the homepage; Clicks.start runs it so its pages' early data
        // requests are answered through the main looper.
        MeTest.openMeTab().findViewById(R.id.iv_user_head).performClick();
        PersonalHomepageActivity page = Clicks.start(PersonalHomepageActivity.class, Screens.nextStarted());
        // On one's own page this view leads to the nameplate settings screen, which the next lines
        // assert before starting it.
        page.findViewById(R.id.tv_is_oneself).performClick();
        Intent next = Screens.nextStarted();
        assertEquals(UserNameplateVoSettingActivity.class.getName(), next.getComponent().getClassName());
        UserNameplateVoSettingActivity setting = Screens.start(UserNameplateVoSettingActivity.class, next);

        ViewGroup grid = setting.findViewById(R.id.drag_grid_view);
        assertEquals(2, grid.getChildCount());
        // Both children are taken before the drag, so first still names the slot the drag aims at
        // even if the grid rearranges its views.
        View second = grid.getChildAt(1);
        View first = grid.getChildAt(0);
        second.performLongClick();
        // Events go in the order the system sends them; the location is one pixel inside the first
        // child's top-left corner, so the point falls within that child and not on its edge.
        grid.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_STARTED, 0, 0));
        grid.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_LOCATION, first.getLeft() + 1, first.getTop() + 1));
        grid.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_ENDED, 0, 0));
        // Lets the grid finish the move before save is tapped, so the saved order is the dragged
        // one.
        Screens.idle();
        Clicks.onText(setting, "保存");

        assertEquals(list(2, 1), order());
    }

    /**
     * Reads the saved nameplates from the server, blocking, and keeps only their ids in the
     * server's order.
     */
    private static List<Integer> order() {
        List<Integer> ids = new ArrayList<>();
        for (UserNameplateVo plate : UserLabelModel.get().getUserNameplateVoList().blockingGet().getData()) {
            ids.add(plate.getNameplateId());
        }
        return ids;
    }

    /**
     * Boxes the ids into an ArrayList so assertEquals compares them element by element with what
     * order() returns.
     */
    private static List<Integer> list(int... ids) {
        List<Integer> out = new ArrayList<>();
        for (int id : ids) {
            out.add(id);
        }
        return out;
    }

    /** A drag event as the system hands it to the grid (DragEvent.obtain is hidden). */
    private static DragEvent drag(int action, float x, float y) throws Exception {
        // Takes the obtain overload with the most parameters; among equal counts the first one
        // found stays.
        Method obtain = null;
        for (Method m : DragEvent.class.getDeclaredMethods()) {
            if (m.getName().equals("obtain") && (obtain == null || m.getParameterCount() > obtain.getParameterCount())) {
                obtain = m;
            }
        }
        obtain.setAccessible(true);
        Class<?>[] types = obtain.getParameterTypes();
        Object[] args = new Object[types.length];
        int floats = 0;
        // Fills arguments by type: the action goes in only when parameter 0 is an int, other ints
        // get 0; the first float gets x, the second y, later ones 0f; booleans get false, and any
        // object parameter stays null. For parameters (int, float, float, Object, boolean) this
        // yields (action, x, y, null, false).
        for (int i = 0; i < types.length; i++) {
            if (types[i] == int.class) {
                args[i] = i == 0 ? action : 0;
            } else if (types[i] == float.class) {
                args[i] = floats == 0 ? x : floats == 1 ? y : 0f;
                floats++;
            } else if (types[i] == boolean.class) {
                args[i] = false;
            }
        }
        // obtain is static, so it is invoked with no receiver.
        return (DragEvent) obtain.invoke(null, args);
    }
}
