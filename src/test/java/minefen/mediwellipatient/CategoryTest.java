/*
 * Checks Category.get: a label matches only in its own language, 1 English and 0 Greek, and an
 * unknown or null label gives null.
 */
package minefen.mediwellipatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CategoryTest {
    @Test
    public void getFindsAChapterOnlyByItsLabelInTheGivenLanguage() {
        Category chest = Category.get("CHEST", 1);
        assertEquals("CHEST", chest.name);
        assertEquals("COUGH", chest.children.get(0).name);
        assertEquals("ΘΩΡΑΚΑΣ", Category.get("ΘΩΡΑΚΑΣ", 0).name);
        // The English label looked up as Greek finds nothing.
        assertNull(Category.get("CHEST", 0));
        assertNull(Category.get("ΘΩΡΑΚΑΣ", 1));
        assertNull(Category.get("LEGS", 1));
        assertNull(Category.get(null, 0));
    }
}
