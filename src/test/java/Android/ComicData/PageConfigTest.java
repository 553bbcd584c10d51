/*
 * Tests the settings screen PageConfig against the ClsOption slots. It checks what the screen
 * shows on a first open, which slot each control saves to, and that the saved values come back on
 * the next open. Other tests check that the main list, the add form and the find-to-buy button
 * follow those slots. SPINNERS with SPINNER_SLOTS and TOGGLES with TOGGLE_SLOTS are parallel
 * arrays that pair each control with its slot. The seven CHECKS are stored as bits in slots 5 and
 * 6.
 */
package Android.ComicData;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import mk.android.lib.ClsOption;
import mk.android.lib.PageWeb;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PageConfigTest extends AppTestBase
{
	static final int[] SPINNERS = { R.id.spinner_Font, R.id.spinner_Color, R.id.spinner_Sort, R.id.spinner_Search, R.id.spinner_Items };
	/**
	 * Parallel to SPINNERS: font to slot 1, colour to 0, sort to 2, search to 3, items to 8.
	 */
	static final int[] SPINNER_SLOTS = { 1, 0, 2, 3, 8 };
	/**
	 * The first three boxes are bits 0–2 of slot 5 and the last four are bits 0–3 of slot 6.
	 */
	static final int[] CHECKS = { R.id.checkBox_Author, R.id.checkBox_Magazine, R.id.checkBox_Publisher,
		R.id.checkBox_Newest, R.id.checkBox_Sum, R.id.checkBox_Finish, R.id.checkBox_Rental };
	static final int[] TOGGLES = { R.id.toggleButton_Hirakata, R.id.toggleButton_RentalMode, R.id.toggleButton_ToggleSave };
	/**
	 * Parallel to TOGGLES: Hirakata to slot 7, RentalMode to 34, ToggleSave to 9. A checked toggle
	 * saves 1 and an unchecked one saves 0.
	 */
	static final int[] TOGGLE_SLOTS = { 7, 34, 9 };

	static PageConfig openSettings(PageMain main)
	{
		shadowOf(main).clickMenuItem(R.id.menu_config);
		return follow(main, PageConfig.class);
	}

	@Test
	public void settingsOpenOnTheSavedOptionsAndSaveEachControlToItsSlot()
	{
		PageConfig config = openSettings(startMain());
		int[] defaults = { 1, 0, 0, 1, 1 };
		for(int i = 0; i < 5; i++)
		{
			assertEquals(defaults[i], ((Spinner)config.findViewById(SPINNERS[i])).getSelectedItemPosition());
		}
		for(int id : CHECKS)
		{
			assertTrue(((CheckBox)config.findViewById(id)).isChecked());
		}
		boolean[] toggles = { true, true, false };
		for(int i = 0; i < 3; i++)
		{
			assertEquals(toggles[i], ((ToggleButton)config.findViewById(TOGGLES[i])).isChecked());
		}

		int[] chosen = { 3, 2, 4, 0, 3 };
		for(int i = 0; i < 5; i++)
		{
			((Spinner)config.findViewById(SPINNERS[i])).setSelection(chosen[i]);
		}
		// Unchecking Magazine, Newest and Rental clears bit 1 of slot 5 and bits 0 and 3 of slot
		// 6, giving 0x05 and 0x06.
		for(int i : new int[] { 1, 3, 6 })
		{
			((CheckBox)config.findViewById(CHECKS[i])).setChecked(false);
		}
		for(int id : TOGGLES)
		{
			// One click flips each toggle from its default of true, true, false, so the slots get
			// 0, 0, 1.
			click(config, id);
		}
		click(config, R.id.button_Save);
		assertTrue(config.isFinishing());

		ClsOption option = new ClsOption(config);
		for(int i = 0; i < 5; i++)
		{
			assertEquals(chosen[i], option.GetOption(SPINNER_SLOTS[i]));
		}
		assertEquals(0x05, option.GetOption(5));
		assertEquals(0x06, option.GetOption(6));
		int[] saved = { 0, 0, 1 };
		for(int i = 0; i < 3; i++)
		{
			assertEquals(saved[i], option.GetOption(TOGGLE_SLOTS[i]));
		}

		// A null intent is enough; the screen reads its values from the saved options.
		config = start(PageConfig.class, null);
		assertEquals(4, ((Spinner)config.findViewById(R.id.spinner_Sort)).getSelectedItemPosition());
		assertEquals(false, ((CheckBox)config.findViewById(R.id.checkBox_Magazine)).isChecked());
		assertEquals(true, ((ToggleButton)config.findViewById(R.id.toggleButton_ToggleSave)).isChecked());
	}

	@Test
	public void theScreensFollowTheSettings()
	{
		PageMainTest.threeTitles();
		setOption(0, 2);
		setOption(1, 3);
		setOption(2, 4);
		setOption(5, 0);
		setOption(6, 0);
		setOption(9, 1);
		PageMain main = startMain();
		TypedValue background = new TypedValue();
		main.getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
		// Colour slot 2 gives this window background, and font slot 3 gives 26 px row text.
		assertEquals(0xFF5A1010, background.data);
		// Sort slot 4 orders by publisher: P1 (B), P2 (A), P3 (C).
		assertArrayEquals(new String[] { "B", "A", "C" }, rows(main));
		ListView list = main.findViewById(R.id.listView);
		assertEquals(26f, ((TextView)list.getAdapter().getView(0, null, list)).getTextSize(), 0.1f);

		click(main, R.id.button_Select);
		// With slot 9 at 1, the filter reached by two clicks (Finished) is kept for the next
		// start; at 0 a new start shows All.
		click(main, R.id.button_Select);
		main = startMain();
		assertEquals("Finished", text(main, R.id.textView_Select));
		setOption(9, 0);
		assertEquals("All", text(startMain(), R.id.textView_Select));

		Intent found = new Intent().putExtra("NEW_ITEM_NAME", "T").putExtra("NEW_ITEM_READ", "カタカナ")
			.putExtra("NEW_ITEM_AUTHOR", "").putExtra("NEW_ITEM_MAGAZINE", "").putExtra("NEW_ITEM_PUBLISHER", "");
		// With slot 7 at its default, a reading found in katakana is shown in hiragana; at 0 it is
		// left as found.
		assertEquals("かたかな", text(start(PageAdd.class, found), R.id.editText_Read));
		setOption(7, 0);
		assertEquals("カタカナ", text(start(PageAdd.class, found), R.id.editText_Read));
	}

	static Intent find(Class<? extends Activity> page)
	{
		// Works on either volume screen; the TITLE extra is the title whose name is searched for.
		Activity volumes = start(page, new Intent().putExtra("TITLE", "Blue Sky"));
		click(volumes, R.id.button_Find);
		Intent intent = shadowOf(volumes).getNextStartedActivity();
		assertEquals(PageWeb.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void findToBuyOpensTheBrowserOrTheInAppWebView()
	{
		addTitle("Blue Sky", "", "", "", "", "");
		setOption(3, 0);
		PageWeb web = Robolectric.buildActivity(PageWeb.class, find(PageBookNum.class)).setup().get();
		Intent browser = shadowOf(web).getNextStartedActivity();
		// With search slot 3 at 0, PageWeb hands the URL to an outside viewer with the space
		// encoded as + and finishes itself.
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertTrue(browser.getDataString().contains("field-keywords=Blue+Sky"));
		assertTrue(web.isFinishing());

		setOption(3, 1);
		web = Robolectric.buildActivity(PageWeb.class, find(PageBookNumTgl.class)).setup().get();
		// At 1, no activity is started; the page loads in PageWeb's own WebView with its own query
		// key.
		assertNull(shadowOf(web).getNextStartedActivity());
		assertEquals("Blue Sky", text(web, R.id.textView_Title));
		assertEquals("ComicData", text(web, R.id.textView_WebTitle));
		assertTrue(shadowOf((WebView)web.findViewById(R.id.WebView)).getLastLoadedUrl().contains("key=Blue+Sky"));
	}
}
