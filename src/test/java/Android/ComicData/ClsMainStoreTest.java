/*
 * Checks ClsMainStore against a new database in each test. It covers the select modes, the
 * view-mode bit masks, the list modes and the per-title updates, and checks that a table made at
 * version 1 is upgraded on open with its rows kept. Several asserts read rows by column position:
 * 1 is title, 2 to 7 run from title_read to end_flg, 8 to 57 are comic0 to comic49, and 58, 59 and
 * 61 hold last_no, sum and rental_num.
 */
package Android.ComicData;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;

public class ClsMainStoreTest extends AppTestBase
{
	@Test
	public void selectModesPickTitlesAndTotals()
	{
		PageMainTest.threeTitles();
		ClsMainStore store = store();
		// Select modes 0 to 3 are all, not finished, finished and rented. The totals 5, 2, 3 and 2
		// follow from A holding 3 volumes, B holding 2 and C holding none.
		String[][] expected = { { "A", "B", "C" }, { "B", "C" }, { "A" }, { "B" } };
		long[] totals = { 5, 2, 3, 2 };
		for(int mode = 0; mode < 4; mode++)
		{
			String[][] rows = store.GetTitleListDetail(context(), 0, 0, 0, 0, mode, "");
			// GetTitleNum(1) reads back the row count that the detail query just stored.
			assertEquals(expected[mode].length, store.GetTitleNum(1));
			for(int i = 0; i < rows.length; i++)
			{
				assertEquals(expected[mode][i], rows[i][0]);
			}
			assertEquals(expected[mode].length, store.GetParamListDetail(context(), 0, 0, 0, 0, mode, "").length);
			assertEquals(totals[mode], store.GetTitleAllNum(mode));
		}
		assertEquals(3, store.GetTitleNum(0));
		store.close();
	}

	@Test
	public void detailRowsCarryTheFieldsThatTheViewModesPick()
	{
		PageMainTest.threeTitles();
		ClsMainStore store = store();
		// viewMode1 0x05 sets bits 0 and 2, author and publisher, and skips magazine, while
		// viewMode2 0x0F adds all four extras. Sort 1 orders by reading, which puts B first.
		String[] row = store.GetTitleListDetail(context(), 0x05, 0x0F, 1, 0, 0, "")[0];
		assertArrayEquals(new String[] { "B", "Ann / P1", "~Vol.2 / Total : 2 books / Not finished / Rented : 2" }, row);
		assertArrayEquals(new String[] { "A", "c", "Cat", "Z", "P2" }, store.GetParamListDetail(context(), 0, 0, 0, 0, 0, "")[0]);
		store.close();
	}

	@Test
	public void listModesFilterTitlesOrListDistinctValues()
	{
		ClsMainStore store = store();
		// On an empty table a list mode gives null, while a filter mode gives an empty array.
		assertNull(store.GetTitleList(-1, 4, ""));
		assertEquals(0, store.GetTitleList(0, 1, "Ann").length);
		store.close();

		PageMainTest.threeTitles();
		addTitle("D", "d", "Ann", "", "P1", "");
		store = store();
		assertArrayEquals(new String[] { "B", "D" }, store.GetTitleList(0, 1, "Ann"));
		assertArrayEquals(new String[] { "C" }, store.GetTitleList(0, 2, "X"));
		assertArrayEquals(new String[] { "B", "D" }, store.GetTitleList(0, 3, "P1"));
		assertArrayEquals(new String[] { "Ann\n", "Bob\n", "Cat\n" }, store.GetTitleList(-1, 4, ""));
		// D has an empty magazine, which ifnull turns into '' and which sorts first, so its entry
		// is a bare line break. The count of four that follows comes from this call.
		assertArrayEquals(new String[] { "\n", "X\n", "Y\n", "Z\n" }, store.GetTitleList(-1, 5, ""));
		assertEquals(4, store.GetTitleNum(1));
		assertArrayEquals(new String[] { "P1\n", "P2\n", "P3\n" }, store.GetTitleList(-1, 6, ""));
		store.close();
	}

	@Test
	public void rowsAreReadByColumnPositionAndTitlesMayHoldQuotes()
	{
		// The quotes and the apostrophe reach the database as bound arguments, so no escaping is
		// needed.
		addTitle("It's \"quoted\"", "r", "a", "m", "p", "memo");
		ClsMainStore store = store();
		String title = "It's \"quoted\"";
		assertEquals(1, store.GetTitleIs(title));
		store.UpdateComicNum(title, new int[50]);
		int[] comic = new int[50];
		// 0x200 is 512, which comes back as text at position 57, comic49.
		comic[49] = 0x200;
		store.UpdateComicNum(title, comic);
		store.UpdateDataComicSum(title, 500, 1);
		store.UpdateComicRentalNum(title, 1);
		store.UpdateComicDataFlg(title, true);
		store.UpdateComicOneData(title, "memo", "new memo");
		String[] expected = { "r", "a", "m", "p", "new memo", "1" };
		for(int i = 0; i < expected.length; i++)
		{
			assertEquals(expected[i], store.GetDataDetail(title, 2 + i));
		}
		assertEquals("512", store.GetDataDetail(title, 57));
		assertEquals("500", store.GetDataDetail(title, 58));
		assertEquals("1", store.GetDataDetail(title, 59));
		assertEquals("1", store.GetDataDetail(title, 61));
		assertEquals(0x200, store.GetDataComicNum(title, 49));
		// A missing title gives an empty string rather than failing.
		assertEquals("", store.GetDataDetail("missing", 2));
		store.ChangeTitle(title, "x'y");
		assertEquals("1", store.GetDataDetail("x'y", 61));
		store.DeleteTitle("x'y");
		assertEquals(0, store.GetTitleNum(0));
		store.close();
	}

	@Test
	public void aVersionOneDatabaseKeepsItsRowsAndGainsTheNewColumns()
	{
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context().getDatabasePath(Define.DB_NAME), null);
		StringBuilder comics = new StringBuilder();
		for(int i = 0; i < 10; i++)
		{
			comics.append(", comic").append(i).append(" INTEGER");
		}
		// This version-1 table has only ten comic columns and none of last_no, sum, rental_flg or
		// rental_num.
		old.execSQL("create table " + Define.TBL_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, title TEXT,"
			+ " title_read TEXT, author TEXT, magazine TEXT, publisher TEXT, memo TEXT, end_flg bool" + comics + ")");
		old.execSQL("insert into " + Define.TBL_NAME + " (title, title_read, author, end_flg, comic0, comic9)"
			+ " values ('Old', 'o', 'Ann', 1, 7, 1)");
		old.setVersion(1);
		old.close();

		ClsMainStore store = store();
		assertArrayEquals(new String[] { "Old" }, store.GetTitleList(0, 0, ""));
		assertEquals("Ann", store.GetDataDetail("Old", 3));
		assertEquals(7, store.GetDataComicNum("Old", 0));
		assertEquals(1, store.GetDataComicNum("Old", 9));
		assertEquals(0, store.GetDataComicNum("Old", 49));
		// The added columns read as "0", not as the empty string that a null gives, and they keep
		// the positions that a new table has.
		assertEquals("0", store.GetDataDetail("Old", 59));
		assertEquals("0", store.GetDataDetail("Old", 61));
		assertEquals(0, store.GetTitleAllNum(0));
		store.close();
	}
}
