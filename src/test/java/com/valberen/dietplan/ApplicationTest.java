/*
 * Checks the test application boots with its fonts loaded and that a database row can be saved and
 * read back by id.
 */
package com.valberen.dietplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.activeandroid.Model;
import com.valberen.dietplan.common.db.entity.Item;
import com.valberen.dietplan.common.util.FontManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @Test
    public void bootsAndStoresAModelRow() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof Application);
        assertNotNull(FontManager.getMuseoSlabTypeface());

        Item item = new Item();
        item.setCate("soups");
        // save returns the new row id, which Model.load then uses to read the same row back from
        // the database.
        Long id = item.save();

        Item loaded = Model.load(Item.class, id);
        assertEquals("soups", loaded.getCate());
    }
}
