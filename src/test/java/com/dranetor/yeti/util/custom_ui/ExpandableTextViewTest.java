/*
 * Checks that a collapsible text view restored as unfolded, once folded by its button, ends its
 * animation at the height of a view built folded from the start. The helper assembles the view by
 * hand as a layout would. It then sets the text and state, measures and lays the view out at 200
 * px wide, and runs any posted work.
 */
package com.dranetor.yeti.util.custom_ui;

import android.content.Context;
import android.os.Looper;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.dranetor.yeti.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExpandableTextViewTest {

    /** A view as a layout holds it, with 20 lines of text shown folded or not, laid out. */
    private static ExpandableTextView shown(boolean folded) {
        Context context = RuntimeEnvironment.getApplication();
        ExpandableTextView view = new ExpandableTextView(context);
        // Children get the two ids a layout would give them, and are added before onFinishInflate
        // is called by hand, in the same order inflation follows.
        for (int id : new int[]{R.id.expandable_text, R.id.expand_collapse}) {
            TextView child = new TextView(context);
            child.setId(id);
            view.addView(child);
        }
        view.onFinishInflate();
        view.setLayoutParams(new ViewGroup.LayoutParams(200, ViewGroup.LayoutParams.WRAP_CONTENT));
        SparseBooleanArray states = new SparseBooleanArray();
        // Position 0, which is passed in with the text below, maps to the folded flag.
        states.put(0, folded);
        view.setTextWithState("一\n二\n三\n四\n五\n六\n七\n八\n九\n十\n一\n二\n三\n四\n五\n六\n七\n八\n九\n十", states, 0);
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Runs work the view posted during measure and layout, before the caller reads its height.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void textRestoredUnfoldedFoldsToTheFoldedHeight() {
        ExpandableTextView view = shown(false);
        view.findViewById(R.id.expand_collapse).performClick();
        Animation fold = view.getAnimation();
        // The first call sets the animation's start time. The second comes 10000 ms later and is
        // taken to be past the end, so the final height is applied.
        fold.getTransformation(0, new Transformation());
        fold.getTransformation(10000, new Transformation());
        // The expected height is that of a fresh view built folded and laid out the same way.
        assertEquals(shown(true).getHeight(), view.getLayoutParams().height);
    }
}
