/*
 * Inserts three rows through the handler and reads them back with the by-id, by-title and ordered
 * queries. The column positions are checked on the way: 0 holds the id, 1 the title and 2 the
 * count.
 */
package com.blogspot.briberel.naam_kesay_rakhay_jaen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandler_TasbihTest {

    @Test
    public void selectsByIdByTitleAndAllByHighestCountFirst() {
        // The id checks below assume the table starts empty, so the three inserts get ids 1, 2 and
        // 3 in that order.
        DatabaseHandler_Tasbih store = new DatabaseHandler_Tasbih(RuntimeEnvironment.getApplication());
        assertTrue(store.insertTasbih("Morning", 5));
        assertTrue(store.insertTasbih("Evening", 40));
        assertTrue(store.insertTasbih("Night", 12));

        Cursor byId = store.SelectTasbih_Where(2);
        assertTrue(byId.moveToFirst());
        assertEquals("Evening", byId.getString(1));
        assertEquals(1, byId.getCount());

        Cursor byTitle = store.SelectTasbih_Where_Title("Night");
        assertTrue(byTitle.moveToFirst());
        assertEquals(3, byTitle.getInt(0));
        assertEquals(12, byTitle.getInt(2));

        // The counts 40, 12 and 5 must come back highest first, so the titles join as Evening
        // Night Morning, with a trailing space from the last append.
        Cursor ordered = store.SelectTasbih_OrderBy();
        StringBuilder titles = new StringBuilder();
        while (ordered.moveToNext()) {
            titles.append(ordered.getString(1)).append(' ');
        }
        assertEquals("Evening Night Morning ", titles.toString());
    }
}
