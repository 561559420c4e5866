/*
 * Checks that UpgradeIconView makes itself the callback of the drawable for its current state,
 * measures square from a fixed height, and bounds that drawable inside its padding.
 */
package com.sydevo.android.upgrade;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class UpgradeIconViewTest {

    @Test
    public void theIconShowsTheRequestedStateInASquareInsideItsPadding() {
        UpgradeIconView view = new UpgradeIconView(RuntimeEnvironment.getApplication());
        ColorDrawable active = new ColorDrawable(Color.GREEN);
        ColorDrawable idle = new ColorDrawable(Color.GRAY);
        // setState(0) selects the idle drawable, which gets the view as callback; toggleState then
        // switches to the active one.
        view.setIcons(active, idle);
        view.setState(0);
        assertSame(view, idle.getCallback());
        view.toggleState();
        assertSame(view, active.getCallback());

        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 40));
        // With an unspecified width and an exact height of 40, the view must measure 40 wide,
        // square on its height.
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(40, MeasureSpec.EXACTLY));
        assertEquals(40, view.getMeasuredWidth());
        // Padding of 4 left and right and 6 top and bottom in a 40x40 box leaves the rect
        // (4,6)-(36,34) for the active drawable.
        view.setPadding(4, 6, 4, 6);
        view.layout(0, 0, 40, 40);
        assertEquals(new Rect(4, 6, 36, 34), active.getBounds());
    }
}
