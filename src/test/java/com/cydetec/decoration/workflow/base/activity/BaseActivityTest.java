/*
 * Starts the about-us activity through Robolectric and checks three things: the title bar sits two
 * levels below the base container, the title and version text are filled in, and clicking the
 * bar's first child finishes the activity.
 */
package com.cydetec.decoration.workflow.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.decoration.workflow.base.R;
import com.cydetec.decoration.workflow.base.widget.MyTitleBar;
import com.cydetec.decorationworkflow.setting.activity.AboutUsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The "about us" screen, a BaseActivity of the app, starts: its layout sits in the base container, title shown, back closes it. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void aboutUsScreenStarts() {

        // setup() runs create, start and resume, so the layout is inflated before any view is
        // looked up.
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();

        LinearLayout container = activity.findViewById(R.id.ll_container);
        MyTitleBar titleBar = activity.findViewById(com.cydetec.decorationworkflow.R.id.titlebar);
        // The bar's parent is a group inside ll_container, so the container must be the bar's
        // grandparent.
        assertSame(container, titleBar.getParent().getParent());
        assertEquals("关于我们", titleBar.getTitle().toString());
        assertEquals("版本号：1.4.7",
                ((TextView) activity.findViewById(com.cydetec.decorationworkflow.R.id.tv_version)).getText().toString());

        // Child 0 of the bar acts as the back control, and its click must lead to finish().
        titleBar.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }
}
