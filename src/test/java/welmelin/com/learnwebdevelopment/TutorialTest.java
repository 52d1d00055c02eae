/*
 * Walks the tutorial path: the launcher's buttons, the list of one table, a lesson screen, and
 * direct queries on app_web.db as shipped. The helpers next and text are shared with ProjectTest.
 * Counts and titles asserted here depend on the rows of the shipped database.
 */
package welmelin.com.learnwebdevelopment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Jobs 1 to 4 and 12: the tutorials, from the launcher to a lesson, read from app_web.db. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    static Intent next(Activity a) {
        // Takes the intent off the shadow's queue of started activities, so each call returns the
        // next one and an earlier one is not seen twice.
        return shadowOf(a).getNextStartedActivity();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static List_data list(String tb) {
        return Robolectric.buildActivity(List_data.class,
                new Intent().putExtra("tb", tb)).setup().get();
    }

    @Test
    public void launcherOffersEachTutorialAndTheProjects() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] buttons = {R.id.button_html, R.id.button_css, R.id.button_js, R.id.button_jq,
                R.id.button_angular, R.id.button_boots};
        // Must match the order of the buttons array, pairing each button with the table name it
        // passes as "tb".
        String[] tbs = {"html", "css", "js", "jq", "angular", "boots"};
        for (int i = 0; i < tbs.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent started = next(main);
            assertEquals(List_data.class.getName(), started.getComponent().getClassName());
            assertEquals(tbs[i], started.getStringExtra("tb"));
        }
        main.findViewById(R.id.button_project).performClick();
        assertEquals(project.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void listShowsHeadingAndNumberedTitles() {
        List_data a = list("css");
        assertEquals("CSS Tutorial", text(a, R.id.textView2));
        ListView li = a.findViewById(R.id.listView);
        // The shipped css table has three lessons; row 1 shows "CSS Selectors" numbered "2", so
        // numbering starts at 1.
        assertEquals(3, li.getCount());
        android.view.View row = li.getAdapter().getView(1, null, li);
        assertEquals("CSS Selectors", ((TextView) row.findViewById(R.id.textView3)).getText());
        assertEquals("2", ((TextView) row.findViewById(R.id.textView4)).getText());
    }

    @Test
    public void unknownTableGivesBareHeadingErrorToastAndEmptyList() {
        List_data a = list("nothing");
        // With an unknown table the heading loses its table part, leaving " Tutorial"; the query
        // error is shown as a toast and the list is empty.
        assertEquals(" Tutorial", text(a, R.id.textView2));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(" Error : "));
        assertEquals(0, ((ListView) a.findViewById(R.id.listView)).getCount());
    }

    @Test
    public void tappingARowOpensThatLesson() {
        List_data a = list("html");
        ListView li = a.findViewById(R.id.listView);
        // Worked case: position 2 opens lesson id 3, one more than the position.
        li.performItemClick(null, 2, 2);
        Intent started = next(a);
        assertEquals(Show.class.getName(), started.getComponent().getClassName());
        assertEquals(3, started.getIntExtra("id", 0));
        Show show = Robolectric.buildActivity(Show.class, started).setup().get();
        assertEquals("HTML Links", text(show, R.id.show_titre));
        assertTrue(text(show, R.id.show_desc).startsWith("The <a> element"));
        assertEquals("<a href=\"page.html\">Next page</a>", text(show, R.id.show_code));

        // The angular table opens Show_a rather than Show, showing the same fields.
        a = list("angular");
        ((ListView) a.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        started = next(a);
        assertEquals(Show_a.class.getName(), started.getComponent().getClassName());
        Show_a sa = Robolectric.buildActivity(Show_a.class, started).setup().get();
        assertEquals("AngularJS Introduction", text(sa, R.id.show_titre));
    }

    @Test
    public void backFromTheListStartsTheLauncher() {
        List_data a = list("js");
        // The layout's back button and the system back both start the launcher.
        a.findViewById(R.id.imageButton4).performClick();
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
        a.onBackPressed();
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void queriesReadTheShippedDatabase() {
        DBConnection cn = new DBConnection(RuntimeEnvironment.getApplication());
        assertEquals(3, cn.get_all_obj("boots").size());
        assertEquals("jQuery Selectors", cn.get_obj("jq", 2).titre);
        // An id with no row gives null rather than an exception.
        assertNull(cn.get_obj("jq", 99));
        ArrayList<obj> php = cn.get_all_obj_php();
        assertEquals(2, php.size());
        assertEquals("PHP Variables", php.get(1).titre);
        // Two question rows come back; each pairs a question in q with its answer in r.
        ArrayList<iq> css = cn.get_all_iq(2);
        assertEquals(2, css.size());
        assertEquals("What does CSS stand for?", css.get(0).q);
        assertEquals("Cascading Style Sheets", css.get(0).r);
        cn.close();
    }
}
