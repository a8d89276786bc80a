/*
 * Checks the row adapter in a plain ListView under Robolectric. It builds two rows from a string
 * array and one drawable id, then asks the adapter for row views directly. The first row is passed
 * back as the recycled view, to confirm the adapter reuses it and rewrites its name.
 */
package com.blogspot.briberel.naam_kesay_rakhay_jaen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomListviewTest {

    @Test
    public void eachRowShowsItsNameWithTheGivenImage() {
        TasbihActivity activity = Robolectric.buildActivity(TasbihActivity.class).setup().get();
        ListView list = new ListView(activity);
        // The activity only supplies a themed Context here; the list is never added to its window,
        // so getView is called by hand.
        list.setAdapter(new CustomListview(activity, new String[]{"Morning", "Evening"}, R.drawable.fab_plus));
        assertEquals(2, list.getAdapter().getCount());

        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Morning", ((TextView) first.findViewById(R.id.tvname)).getText().toString());
        assertNotNull(((ImageView) first.findViewById(R.id.imageView)).getDrawable());
        // Giving the first row as convertView expects the same View object back, with its text
        // replaced by the second name instead of a fresh inflation.
        View recycled = list.getAdapter().getView(1, first, list);
        assertEquals(first, recycled);
        assertEquals("Evening", ((TextView) recycled.findViewById(R.id.tvname)).getText().toString());
    }
}
