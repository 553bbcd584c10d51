/*
 * Tests the title list PageMain and the screens it leads to. These are the prompt on an empty
 * database, adding a title through PageAdd, the Select filter cycle, and the sort and search
 * menus. They also cover long-press rename and delete, and the lists by author, magazine and
 * publisher in PageList and PageListSelect. threeTitles seeds titles whose fields differ in each
 * column, so that each sort gives its own order. PageConfigTest reuses it.
 */
package Android.ComicData;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.Map;

import org.junit.Test;

public class PageMainTest extends AppTestBase
{
	@Test
	public void emptyDatabaseShowsTheMainScreenAndOffersToAdd()
	{
		PageMain main = startMain();

		assertEquals(0, rows(main).length);
		assertEquals("All", text(main, R.id.textView_Select));
		assertEquals("Total : 0 books", text(main, R.id.textView_Num));
		// A first start with no titles asks at once; accepting opens a four-item add menu, and
		// item 0 leads to PageAdd for entry by hand.
		assertEquals("There are no titles yet. Add one?", shadowOf(dialog()).getMessage());

		clickButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Add a title", shadowOf(dialog()).getTitle());
		assertEquals(4, shadowOf(dialog()).getItems().length);
	}

	@Test
	public void addByHandStoresTheTitleAndOpensItsVolumes()
	{
		PageMain main = startMain();
		click(main, R.id.button_Add);
		clickItem(0);
		PageAdd add = follow(main, PageAdd.class);

		click(add, R.id.button_Add);
		// An empty title is refused with a message and nothing is stored.
		assertEquals("Nothing was entered.", shadowOf(dialog()).getMessage());

		// Quotes and an apostrophe in the title are stored and read back unchanged. Detail slots
		// 2, 3 and 6 hold reading, author and memo.
		type(add.getWindow().getDecorView(), R.id.editText_Title, "Ocean's \"Blue\"");
		type(add.getWindow().getDecorView(), R.id.editText_Read, "oceans");
		type(add.getWindow().getDecorView(), R.id.editText_Author, "Ann");
		type(add.getWindow().getDecorView(), R.id.editText_Magazine, "Weekly");
		type(add.getWindow().getDecorView(), R.id.editText_Publisher, "Pub");
		type(add.getWindow().getDecorView(), R.id.editText_Memo, "a memo");
		click(add, R.id.button_Add);

		PageBookNum volumes = follow(add, PageBookNum.class);
		assertEquals("Ocean's \"Blue\"", text(volumes, R.id.textView_Title));
		ClsMainStore store = store();
		assertEquals("oceans", store.GetDataDetail("Ocean's \"Blue\"", 2));
		assertEquals("Ann", store.GetDataDetail("Ocean's \"Blue\"", 3));
		assertEquals("a memo", store.GetDataDetail("Ocean's \"Blue\"", 6));
		store.close();

		PageAdd again = start(PageAdd.class, null);
		type(again.getWindow().getDecorView(), R.id.editText_Title, "Ocean's \"Blue\"");
		click(again, R.id.button_Add);
		// A duplicate title is refused, so the count of titles stays at 1.
		assertEquals("That title is already there.", shadowOf(dialog()).getMessage());
		store = store();
		assertEquals(1, store.GetTitleNum(0));
		store.close();
	}

	/** Three titles: A finished with 3 volumes, B rented with 2, C with none. */
	static void threeTitles()
	{
		// Readings, authors, magazines and publishers differ per title, so each sort field gives
		// its own order.
		addTitle("A", "c", "Cat", "Z", "P2", "");
		addTitle("B", "a", "Ann", "Y", "P1", "");
		addTitle("C", "b", "Bob", "X", "P3", "");
		ClsMainStore store = store();
		store.UpdateDataComicSum("A", 3, 3);
		store.UpdateComicDataFlg("A", true);
		store.UpdateDataComicSum("B", 2, 2);
		store.UpdateComicRentalNum("B", 2);
		store.close();
	}

	@Test
	public void mainListShowsTitlesPlainOrWithFieldsAndTheSelectButtonCycles()
	{
		threeTitles();
		setOption(5, 0);
		setOption(6, 0);
		PageMain main = startMain();
		assertArrayEquals(new String[] { "A", "B", "C" }, rows(main));
		// The total adds the volumes of the shown rows: 3 for A plus 2 for B.
		assertEquals("Total : 5 books", text(main, R.id.textView_Num));
		click(main, R.id.button_Select);
		assertArrayEquals(new String[] { "B", "C" }, rows(main));

		setOption(5, 1);
		// Slot 5 bit 0 adds the author, and slot 6 bit 1 adds the volume total to each row.
		setOption(6, 2);
		main = startMain();
		Map<?, ?> row = (Map<?, ?>)((ListView)main.findViewById(R.id.listView)).getItemAtPosition(0);
		assertEquals("Total : 3 books", row.get("list_option1"));
		assertEquals("Cat", row.get("list_option2"));

		String[][] expected = { { "B", "C" }, { "A" }, { "B" }, { "A", "B", "C" } };
		String[] labels = { "Not finished", "Finished", "Rented", "All" };
		String[] totals = { "Total : 2 books", "Total : 3 books", "Total : 2 books", "Total : 5 books" };
		// From All, each click moves on to Not finished, Finished, Rented and then back to All.
		// Each total counts only the rows shown, for example B's 2 when only B is rented.
		for(int mode = 0; mode < 4; mode++)
		{
			click(main, R.id.button_Select);
			assertArrayEquals(expected[mode], rows(main));
			assertEquals(labels[mode], text(main, R.id.textView_Select));
			assertEquals(totals[mode], text(main, R.id.textView_Num));
		}
	}

	@Test
	public void sortMenuOrdersTheListByEachField()
	{
		threeTitles();
		PageMain main = startMain();
		// Sort index 0 is by title and 1 by reading (a, b, c for B, C, A). Then 2 is by author
		// (Ann, Bob, Cat), 3 by magazine (X, Y, Z for C, B, A) and 4 by publisher (P1, P2, P3 for
		// B, A, C).
		String[][] expected = { { "A", "B", "C" }, { "B", "C", "A" }, { "B", "C", "A" }, { "C", "B", "A" }, { "B", "A", "C" } };
		for(int sort = 0; sort < 5; sort++)
		{
			shadowOf(main).clickMenuItem(R.id.menu_sort);
			clickItem(sort);
			assertArrayEquals(expected[sort], rows(main));
		}
	}

	@Test
	public void searchMenuFindsTheFirstMatchOfTheChosenField()
	{
		threeTitles();
		addTitle("D (1", "d", "", "", "", "");
		PageMain main = startMain();

		// Field 2 is the author: "Bo" matches Bob, so C at row 2 is selected and named in the
		// toast.
		search(main, "Bo", 2);
		assertEquals("Found \"C\" by \"Bob\"", toast());
		assertEquals(2, ((ListView)main.findViewById(R.id.listView)).getSelectedItemPosition());

		// ^ and $ act as in a regular expression, so only the title B matches; "(1", which is not
		// a valid one, still finds "D (1".
		search(main, "^B$", 0);
		assertEquals("Found \"B\"", toast());

		search(main, "(1", 0);
		assertEquals("Found \"D (1\"", toast());

		search(main, "nothing", 3);
		assertEquals("No title matches.", toast());
	}

	static void search(PageMain main, String pattern, int field)
	{
		shadowOf(main).clickMenuItem(R.id.menu_search);
		// dialog_title is the pattern box of the search dialog; spinner_Target picks the field
		// searched.
		type(shadowOf(dialog()).getView(), R.id.dialog_title, pattern);
		((Spinner)shadowOf(dialog()).getView().findViewById(R.id.spinner_Target)).setSelection(field);
		clickButton(AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void longPressRenamesOrDeletesATitle()
	{
		threeTitles();
		PageMain main = startMain();

		longPressRow(main, 0);
		// Item 0 of the long-press menu renames and item 1 deletes.
		clickItem(0);
		((EditText)shadowOf(dialog()).getView()).setText("");
		clickButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Nothing was entered.", shadowOf(dialog()).getMessage());

		longPressRow(main, 0);
		clickItem(0);
		((EditText)shadowOf(dialog()).getView()).setText("D");
		clickButton(AlertDialog.BUTTON_POSITIVE);
		// The renamed row moves to its place in title order, and its volume count of 3 moves with
		// it.
		assertArrayEquals(new String[] { "B", "C", "D" }, rows(main));
		ClsMainStore store = store();
		assertEquals("3", store.GetDataDetail("D", 59));
		store.close();

		longPressRow(main, 1);
		clickItem(1);
		assertEquals("Delete \"C\"?", shadowOf(dialog()).getMessage());
		clickButton(AlertDialog.BUTTON_POSITIVE);
		assertArrayEquals(new String[] { "B", "D" }, rows(main));
	}

	@Test
	public void listsByAuthorMagazineAndPublisherOpenTheirTitles()
	{
		threeTitles();
		addTitle("E", "e", "", "X", "P3", "");
		PageMain main = startMain();
		click(main, R.id.button_Sort);
		PageList list = follow(main, PageList.class);
		// Rows end in a newline, and the title E with no author is listed under ----.
		assertArrayEquals(new String[] { "----\n", "Ann\n", "Bob\n", "Cat\n" }, rows(list));
		tapRow(list, 0);
		assertArrayEquals(new String[] { "E" }, rows(follow(list, PageListSelect.class)));
		click(list, R.id.button_Publisher);
		assertEquals("Publisher", text(list, R.id.textView_ParamMode));
		assertArrayEquals(new String[] { "P1\n", "P2\n", "P3\n" }, rows(list));

		// Row 2 of the publisher list is P3, whose titles are C and E.
		tapRow(list, 2);
		PageListSelect select = follow(list, PageListSelect.class);
		assertEquals("P3", text(select, R.id.textView_Param));
		assertArrayEquals(new String[] { "C", "E" }, rows(select));

		tapRow(select, 1);
		assertEquals("E", text(follow(select, PageBookNum.class), R.id.textView_Title));

		longPressRow(select, 0);
		clickItem(0);
		((EditText)shadowOf(dialog()).getView()).setText("F");
		clickButton(AlertDialog.BUTTON_POSITIVE);
		// Renaming C to F in the per-field list keeps the list sorted, and deleting E leaves F
		// alone.
		assertArrayEquals(new String[] { "E", "F" }, rows(select));

		longPressRow(select, 0);
		clickItem(1);
		clickButton(AlertDialog.BUTTON_POSITIVE);
		assertArrayEquals(new String[] { "F" }, rows(select));
	}
}
