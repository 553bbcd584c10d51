/*
 * Shared base of the app's Robolectric tests. A @Before step drops the database helper singleton
 * so every test opens a new database, and static helpers drive screens, dialogs and the store.
 * Pages are built through start, which runs setup and then drains the main looper. The dialog and
 * toast helpers always read the latest one shown, so a test must act on a dialog before it opens
 * the next.
 */
package Android.ComicData;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.lang.reflect.Field;

import mk.android.lib.ClsOption;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts each test on a new database and offers the steps that a user takes on the screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase
{
	@Before
	public void newDatabase() throws Exception
	{
		// The helper is a process-wide singleton: each test has a new application and data folder.
		Field f = ClsDBOpenHelper.class.getDeclaredField("m_instance");
		// Setting a static field takes a null target; writing null drops the helper that the last
		// test held.
		f.setAccessible(true);
		f.set(null, null);
	}

	static Context context()
	{
		return RuntimeEnvironment.getApplication();
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void setOption(int slot, int value)
	{
		// ClsOption is given a bare Activity built only to reach the options; PutOption stores the
		// slot's value and SaveOption writes it.
		ClsOption option = new ClsOption(Robolectric.buildActivity(Activity.class).get());
		option.PutOption(slot, value);
		option.SaveOption();
	}

	static void addTitle(String title, String read, String author, String magazine, String publisher, String memo)
	{
		// Each store opens the shared database, so it is closed right after the insert.
		ClsMainStore store = new ClsMainStore(context());
		store.AddNewTitle(title, read, author, magazine, publisher, memo);
		store.close();
	}

	static ClsMainStore store()
	{
		// The caller owns the returned store and must close it.
		return new ClsMainStore(context());
	}

	static <T extends Activity> T start(Class<T> page, Intent intent)
	{
		// setup() takes the page through create, start and resume; the idle then runs the work
		// that those steps posted to the main looper.
		T activity = Robolectric.buildActivity(page, intent).setup().get();
		idle();
		return activity;
	}

	static PageMain startMain()
	{
		return start(PageMain.class, null);
	}

	/** Builds the activity that from asked for last, with its intent. */
	static <T extends Activity> T follow(Activity from, Class<T> page)
	{
		Intent intent = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertEquals(page.getName(), intent.getComponent().getClassName());
		return start(page, intent);
	}

	static AlertDialog dialog()
	{
		return (AlertDialog)ShadowAlertDialog.getLatestDialog();
	}

	static void clickItem(int index)
	{
		// Acts on the latest dialog's list, then lets the click's follow-up work run.
		shadowOf(dialog()).clickOnItem(index);
		idle();
	}

	static void clickButton(int which)
	{
		dialog().getButton(which).performClick();
		idle();
	}

	static String toast()
	{
		return ShadowToast.getTextOfLatestToast();
	}

	/** The titles that a list shows, whether its rows are plain or carry fields. */
	static String[] rows(Activity page)
	{
		ListView list = page.findViewById(R.id.listView);
		String[] rows = new String[list.getCount()];
		for(int i = 0; i < rows.length; i++)
		{
			Object row = list.getItemAtPosition(i);
			// Rows built as maps keep the title under list_title; any other row is taken by its
			// toString.
			rows[i] = row instanceof java.util.Map ? ((java.util.Map<?, ?>)row).get("list_title").toString() : row.toString();
		}
		return rows;
	}

	static String text(Activity page, int id)
	{
		return ((android.widget.TextView)page.findViewById(id)).getText().toString();
	}

	static void type(android.view.View root, int id, String text)
	{
		((android.widget.EditText)root.findViewById(id)).setText(text);
	}

	static void click(Activity page, int id)
	{
		page.findViewById(id).performClick();
		idle();
	}

	static void tapRow(Activity page, int position)
	{
		ListView list = page.findViewById(R.id.listView);
		// No row view is passed, so the item click listener gets the position alone.
		list.performItemClick(null, position, 0);
		idle();
	}

	static void longPressRow(Activity page, int position)
	{
		ListView list = page.findViewById(R.id.listView);
		// Calls the long-click listener directly, with no row view.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
		idle();
	}
}
