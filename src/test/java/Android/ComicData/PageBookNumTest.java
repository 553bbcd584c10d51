/*
 * Tests the volume screens of one title: PageBookNum, where each volume is on or off, and
 * PageBookNumTgl, where each cycles through None, Owned and Rented. Slot 34 picks which one opens
 * (0 or 1 in openVolumes). Each test seeds titles and options, reaches a screen from PageMain or
 * by starting it with a TITLE extra, and clicks its buttons. It then opens a ClsMainStore to check
 * what was written and closes it before the next screen reads. The batch and rename helpers drive
 * the menu dialogs, and checked reads the ten toggles of the page on show.
 */
package Android.ComicData;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import mk.android.lib.MultiToggleButton;
import mk.android.lib.NumberPicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PageBookNumTest extends AppTestBase
{
	/**
	 * The ten volume buttons of the page on show, in order: index i is the (i+1)th volume of that
	 * page, so on the 111–120 page index 9 is Vol.120.
	 */
	static final int[] TOGGLES = { R.id.ComicButton01, R.id.ComicButton02, R.id.ComicButton03, R.id.ComicButton04,
		R.id.ComicButton05, R.id.ComicButton06, R.id.ComicButton07, R.id.ComicButton08, R.id.ComicButton09, R.id.ComicButton10 };

	/** Adds the title and opens the volume screen that a tap on PageMain opens. */
	static <T extends Activity> T openVolumes(String title, int rentalMode, Class<T> page)
	{
		// Set before startMain so that the row tap opens the screen this slot selects; the callers
		// pass PageBookNum with 0 and PageBookNumTgl with 1.
		setOption(34, rentalMode);
		addTitle(title, "", "", "", "", "");
		PageMain main = startMain();
		// Row 0 is the only row, since just this one title exists.
		tapRow(main, 0);
		return follow(main, page);
	}

	static boolean[] checked(Activity page)
	{
		// Sized to TOGGLES; it reads only the page on show, so ticks on other pages need a page
		// button first.
		boolean[] on = new boolean[10];
		for(int i = 0; i < 10; i++)
		{
			on[i] = ((ToggleButton)page.findViewById(TOGGLES[i])).isChecked();
		}
		return on;
	}

	@Test
	public void twoStateVolumesAreShownByPageAndSaved()
	{
		PageBookNum page = openVolumes("A", 0, PageBookNum.class);
		assertEquals("Vol.001", text(page, R.id.ComicView01));
		// With nothing ticked the header reads None; after Vol.3 it gives the highest volume and
		// the count, here 3 and 1.
		assertEquals(" ( None )", text(page, R.id.textView_ComicNo));

		click(page, R.id.ComicButton03);
		assertEquals(" ( ~ Vol.3 / Total1 books )", text(page, R.id.textView_ComicNo));
		// PageButton100 and then PageButton02 move the view to volumes 111–120: a base of 100 plus
		// the second page of ten.
		click(page, R.id.PageButton100);
		click(page, R.id.PageButton02);
		assertEquals("Vol.111", text(page, R.id.ComicView01));
		assertEquals("Vol.120", text(page, R.id.ComicView10));
		click(page, R.id.ComicButton10);
		// Back on volumes 1–10, Vol.3 is still ticked, so ticks survive a page change before Save.
		click(page, R.id.PageButton000);
		click(page, R.id.PageButton01);
		assertTrue(checked(page)[2]);
		click(page, R.id.button_Save);
		assertTrue(page.isFinishing());

		ClsMainStore store = store();
		// Volumes are stored ten to a block, one bit per button: Vol.3 is bit 2 of block 0 (0x4),
		// and Vol.120 is bit 9 of block 11 (0x200), since (120 - 1) / 10 = 11.
		assertEquals(0x4, store.GetDataComicNum("A", 0));
		assertEquals(0x200, store.GetDataComicNum("A", 11));
		// Detail slot 58 holds the highest volume, 59 the count of volumes and 61 the rented
		// count.
		assertEquals("120", store.GetDataDetail("A", 58));
		assertEquals("2", store.GetDataDetail("A", 59));
		assertEquals("0", store.GetDataDetail("A", 61));
		store.UpdateComicRentalNum("A", 1);
		store.close();

		// Reopened from the stored bits alone, the header again shows Vol.120 and two volumes.
		page = start(PageBookNum.class, new Intent().putExtra("TITLE", "A"));
		assertEquals(" ( ~ Vol.120 / Total2 books )", text(page, R.id.textView_ComicNo));
		click(page, R.id.ComicButton01);
		click(page, R.id.button_Save);
		store = store();
		// With a non-zero rented count stored, saving from this screen writes 3 into slot 61, the
		// new count of volumes 1, 3 and 120.
		assertEquals("3", store.GetDataDetail("A", 61));
		store.close();
	}

	static void batch(Activity page, int start, int end)
	{
		shadowOf(page).clickMenuItem(R.id.menu_batch_input);
		View view = shadowOf(dialog()).getView();
		int[] ids = { R.id.numberPicer_S1, R.id.numberPicer_S2, R.id.numberPicer_S3, R.id.numberPicer_E1, R.id.numberPicer_E2, R.id.numberPicer_E3 };
		// Splits each number into hundreds, tens and units for the six pickers: 3 and 12 become
		// 0,0,3 and 0,1,2. The pickers only hold 0 to 999.
		int[] digits = { start / 100, start / 10 % 10, start % 10, end / 100, end / 10 % 10, end % 10 };
		for(int i = 0; i < 6; i++)
		{
			((NumberPicker)view.findViewById(ids[i])).setCurrent(digits[i]);
		}
		clickButton(AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void batchInputMarksARangeAndRefusesZeroAndAReversedRange()
	{
		PageBookNum page = openVolumes("A", 0, PageBookNum.class);
		// Vol.1 ticked by hand stays ticked after the batch of 3–12, so the header counts 1 + 10 =
		// 11, and Vol.2 stays off.
		click(page, R.id.ComicButton01);
		batch(page, 3, 12);
		assertArrayEquals(new boolean[] { true, false, true, true, true, true, true, true, true, true }, checked(page));
		assertEquals(" ( ~ Vol.12 / Total11 books )", text(page, R.id.textView_ComicNo));

		// A start of 0 and a start after the end are both refused with a toast and leave the ticks
		// and header as they were.
		batch(page, 0, 20);
		assertEquals("Volume 0 does not exist.", toast());
		batch(page, 30, 20);
		assertEquals("The first volume is after the last.", toast());
		assertEquals(" ( ~ Vol.12 / Total11 books )", text(page, R.id.textView_ComicNo));

		// On the three-state screen the same dialog marks 2–3, giving two volumes with Vol.3 the
		// highest.
		PageBookNumTgl tgl = openVolumes("B", 1, PageBookNumTgl.class);
		batch(tgl, 2, 3);
		assertEquals(" ( ~ Vol.3 / Total2 books )", text(tgl, R.id.textView_ComicNo));
	}

	static void rename(Activity page, String title)
	{
		// The dialog's view is the EditText itself, so it is cast directly.
		shadowOf(page).clickMenuItem(R.id.menu_changetitle);
		((EditText)shadowOf(dialog()).getView()).setText(title);
		clickButton(AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void renameFromTheVolumeScreensMovesLaterSavesToTheNewName()
	{
		PageBookNum page = openVolumes("A", 0, PageBookNum.class);
		// An empty name gets a message dialog instead of a rename.
		rename(page, "");
		assertEquals("Nothing was entered.", shadowOf(dialog()).getMessage());
		rename(page, "B");
		assertEquals("B", text(page, R.id.textView_Title));
		click(page, R.id.ComicButton02);
		click(page, R.id.button_Save);
		ClsMainStore store = store();
		// After the rename the old title no longer exists, and Save writes Vol.2 (bit 1, 0x2)
		// under the new name.
		assertEquals(0, store.GetTitleIs("A"));
		assertEquals(0x2, store.GetDataComicNum("B", 0));
		store.close();

		PageBookNumTgl tgl = start(PageBookNumTgl.class, new Intent().putExtra("TITLE", "B"));
		rename(tgl, "");
		assertEquals("Nothing was entered.", shadowOf(dialog()).getMessage());
		rename(tgl, "C");
		assertEquals("C", text(tgl, R.id.textView_Title));
		click(tgl, R.id.button_Save);
		store = store();
		// The count of 1 stored under B carries over to C after the rename on the three-state
		// screen.
		assertEquals("1", store.GetDataDetail("C", 59));
		store.close();
	}

	@Test
	public void threeStateVolumesCycleAndSaveTheRentedCount()
	{
		PageBookNumTgl page = openVolumes("A", 1, PageBookNumTgl.class);
		MultiToggleButton first = page.findViewById(R.id.ComicButton01);
		assertEquals("None", first.getText().toString());
		// Each click moves one step from None to Owned to Rented and back to None, so Vol.3,
		// clicked three times, ends at None.
		click(page, R.id.ComicButton01);
		assertEquals("Owned", first.getText().toString());
		click(page, R.id.ComicButton02);
		click(page, R.id.ComicButton02);
		assertEquals("Rented", ((MultiToggleButton)page.findViewById(R.id.ComicButton02)).getText().toString());
		click(page, R.id.ComicButton03);
		click(page, R.id.ComicButton03);
		click(page, R.id.ComicButton03);
		// PageButton400 shows volumes 401–410, and two clicks make Vol.410 Rented.
		click(page, R.id.PageButton400);
		click(page, R.id.ComicButton10);
		click(page, R.id.ComicButton10);
		// Owned and Rented both count: volumes 1, 2 and 410 give three.
		assertEquals(" ( ~ Vol.410 / Total3 books )", text(page, R.id.textView_ComicNo));
		click(page, R.id.button_Save);

		ClsMainStore store = store();
		// Slot 61 counts only the Rented volumes, Vol.2 and Vol.410, while slot 59 counts all
		// three.
		assertEquals("2", store.GetDataDetail("A", 61));
		assertEquals("3", store.GetDataDetail("A", 59));
		store.close();

		page = start(PageBookNumTgl.class, new Intent().putExtra("TITLE", "A"));
		int[] states = new int[3];
		for(int i = 0; i < 3; i++)
		{
			states[i] = ((MultiToggleButton)page.findViewById(TOGGLES[i])).getToggleState();
		}
		// Reopened, the toggle states read back as 0 for None, 1 for Owned and 2 for Rented.
		assertArrayEquals(new int[] { 1, 2, 0 }, states);
		click(page, R.id.PageButton400);
		assertEquals(2, ((MultiToggleButton)page.findViewById(R.id.ComicButton10)).getToggleState());
	}

	@Test
	public void detailsShowTheFieldsAndEachEditIsStored()
	{
		setOption(34, 0);
		addTitle("A", "a", "Ann", "Weekly", "Pub", "memo");
		ClsMainStore store = store();
		store.UpdateDataComicSum("A", 4, 4);
		store.close();
		PageMain main = startMain();
		tapRow(main, 0);
		PageBookNum volumes = follow(main, PageBookNum.class);
		click(volumes, R.id.button_Detail);
		Intent intent = shadowOf(volumes).getNextStartedActivity();
		// Built with a controller so that pause and resume can make the details screen reread the
		// store after each PageFix edit.
		ActivityController<PageBookData> controller = Robolectric.buildActivity(PageBookData.class, intent).setup();
		PageBookData details = controller.get();
		int[] buttons = { R.id.button_TitleRead, R.id.button_Author, R.id.button_Magazine, R.id.button_Publisher, R.id.button_Memo };
		String[] values = { "a", "Ann", "Weekly", "Pub", "memo" };
		String[] labels = { "Reading", "Author", "Magazine", "Publisher", "Memo" };
		for(int i = 0; i < 5; i++)
		{
			assertEquals(values[i], text(details, buttons[i]));
			click(details, buttons[i]);
			PageFix fix = follow(details, PageFix.class);
			assertEquals(labels[i], text(fix, R.id.textView_Mode));
			assertEquals(values[i], text(fix, R.id.editText_Data));
			type(fix.getWindow().getDecorView(), R.id.editText_Data, "new " + i);
			click(fix, R.id.button_Save);
			assertTrue(fix.isFinishing());
			// Without this pause and resume the button would still show the old value.
			controller.pause().resume();
			assertEquals("new " + i, text(details, buttons[i]));
		}
		click(details, R.id.button_Author);
		PageFix cleared = follow(details, PageFix.class);
		type(cleared.getWindow().getDecorView(), R.id.editText_Data, "");
		click(cleared, R.id.button_Save);
		controller.pause().resume();
		// An empty author is shown as the label Author instead of blank text.
		assertEquals("Author", text(details, R.id.button_Author));
		// The store stays open while the toggles are clicked; each toggle writes at once, with no
		// Save.
		store = store();
		assertEquals("new 4", store.GetDataDetail("A", 6));

		click(details, R.id.toggleButton_Finish);
		assertEquals("1", store.GetDataDetail("A", 7));
		ToggleButton rental = details.findViewById(R.id.toggleButton_Rental);
		assertEquals(View.VISIBLE, rental.getVisibility());
		click(details, R.id.toggleButton_Rental);
		// The Rental toggle, visible while slot 34 is 0, writes 4 to slot 61, and turning it off
		// writes 0.
		assertEquals("4", store.GetDataDetail("A", 61));
		setOption(5, 0);
		// 0x0C sets the Finish and Rental bits of slot 6, so the row shows both. The filter clicks
		// then go Not finished (empty, since A is finished), Finished, and Rented.
		setOption(6, 0x0C);
		main = startMain();
		click(main, R.id.button_Select);
		assertEquals(0, rows(main).length);
		click(main, R.id.button_Select);
		assertEquals("Finished / Rented : 4", ((java.util.Map<?, ?>)((android.widget.ListView)main.findViewById(R.id.listView)).getItemAtPosition(0)).get("list_option"));
		click(main, R.id.button_Select);
		assertArrayEquals(new String[] { "A" }, rows(main));

		click(details, R.id.toggleButton_Rental);
		assertEquals("0", store.GetDataDetail("A", 61));
		click(details, R.id.toggleButton_Finish);
		assertEquals("0", store.GetDataDetail("A", 7));
		store.close();

		setOption(34, 1);
		// With slot 34 at 1 the same intent opens details with the Rental toggle hidden.
		assertFalse(start(PageBookData.class, intent).findViewById(R.id.toggleButton_Rental).getVisibility() == View.VISIBLE);
	}
}
