/*
 * Drives the symptom picker as a user would. open() stores the language, builds the set-up screen,
 * clicks its symptoms button and starts symptomsActivity from the Intent that click produced.
 * tick() expands a group and clicks one child, and row() finds a row's view. The checks read the
 * group rows, the static CreateMeasurement fields the picker writes, and the set-up screen's text
 * once it is resumed.
 */
package minefen.mediwellipatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SymptomsActivityTest {
    private ActivityController<CreateMeasurement> setUp;

    /**
     * Opens the symptom screen from the set-up screen in the given language.
     */
    private symptomsActivity open(int language) {
        // commit() writes synchronously, so the language is in place before either screen is
        // built.
        RuntimeEnvironment.getApplication().getSharedPreferences("USERDATA", Context.MODE_PRIVATE).edit().putInt("language", language).commit();
        this.setUp = Robolectric.buildActivity(CreateMeasurement.class).setup();
        this.setUp.get().findViewById(R.id.symptomsButton).performClick();
        // Pausing and stopping the set-up screen mirrors it going behind the picker, and lets a
        // test later call restart().resume() on it.
        this.setUp.pause().stop();
        symptomsActivity activity = Robolectric.buildActivity(symptomsActivity.class, shadowOf(this.setUp.get()).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View row(ExpandableListView list, long packedPosition) {
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts only children on screen, hence the subtraction. With the list at its
        // top, group 0 collapsed and group 1 open, child (1, 1) is flat position 3: group 0, group
        // 1, child 0, child 1.
        return list.getChildAt(list.getFlatListPosition(packedPosition) - list.getFirstVisiblePosition());
    }

    private static void tick(symptomsActivity activity, int group, int child) {
        ExpandableListView list = activity.findViewById(R.id.categories);
        // A collapsed group's children are not in the flat list, so the group is opened first.
        list.expandGroup(group);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        // ExpandableListView maps the flat position back to (group, child) and calls the
        // child-click listener; the child index is passed as the id.
        list.performItemClick(row(list, ExpandableListView.getPackedPositionForChild(group, child)), flat, child);
    }

    private static String selectionShown(symptomsActivity activity, int group) {
        View row = row((ExpandableListView) activity.findViewById(R.id.categories), ExpandableListView.getPackedPositionForGroup(group));
        return ((TextView) row.findViewById(R.id.list_item_text_subscriptions)).getText().toString();
    }

    private void ticksAreSortedAndStored(int language, String sorted, String left) {
        symptomsActivity activity = open(language);
        ExpandableListView list = activity.findViewById(R.id.categories);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            shown.add(((TextView) row(list, ExpandableListView.getPackedPositionForGroup(i)).findViewById(R.id.list_item_text_group)).getText().toString());
        }
        assertEquals(Category.getCategories(language).toString(), shown.toString());

        tick(activity, 1, 1);
        // The ticks arrive in reverse child order, while both expected strings are in alphabetical
        // order.
        tick(activity, 1, 0);
        assertEquals(sorted, selectionShown(activity, 1));
        assertEquals(sorted, CreateMeasurement.ThorakasSymptom);
        // Ticking the same child again clears it.
        tick(activity, 1, 1);
        assertEquals(left, CreateMeasurement.ThorakasSymptom);
        // Group 0 was never touched, so its field holds an empty list's text.
        assertEquals("[]", CreateMeasurement.HeadSymptom);
    }

    @Test
    public void greekTicksAreSortedAndStored() {
        ticksAreSortedAndStored(0, "[ΒΗΧΑΣ, ΠΟΝΟΣ ΣΤΟ ΣΤΗΘΟΣ]", "[ΒΗΧΑΣ]");
    }

    @Test
    public void englishTicksAreSortedAndStored() {
        ticksAreSortedAndStored(1, "[CHEST PAIN, COUGH]", "[COUGH]");
    }

    @Test
    public void backKeepsTheSpacesAndTheSetUpScreenShowsTheSymptoms() {
        symptomsActivity activity = open(1);
        tick(activity, 0, 1);
        tick(activity, 0, 0);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // After Back the stored text has no brackets and ", " between names, while Up in
        // upDropsTheSpaces gives "," with no space.
        assertEquals("DIZZINESS, HEADACHE", CreateMeasurement.HeadSymptom);
        this.setUp.restart().resume();
        assertEquals("DIZZINESS, HEADACHE", ((TextView) this.setUp.get().findViewById(R.id.symptomsText)).getText().toString());
    }

    @Test
    public void upDropsTheSpaces() {
        symptomsActivity activity = open(1);
        tick(activity, 0, 1);
        tick(activity, 0, 0);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        assertEquals("DIZZINESS,HEADACHE", CreateMeasurement.HeadSymptom);
        this.setUp.restart().resume();
        assertEquals("DIZZINESS,HEADACHE", ((TextView) this.setUp.get().findViewById(R.id.symptomsText)).getText().toString());
    }
}
