/*
 * Runs export and import through the main screen's menu. Each menu item opens a document picker;
 * the test answers it with a file URI and then answers the confirmation dialog, and checks the CSV
 * on disk and the store. The fixtures hold a comma, doubled quotes and a line break so that quoted
 * fields spanning lines are read back. The import is repeated to show that titles already stored
 * are updated in place.
 */
package Android.ComicData;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import mk.android.lib.ClsImportExportLib;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class ImportExportTest extends AppTestBase
{
	/**
	 * The comma and the quotes must come back as part of one field.
	 */
	static final String TITLE = "Sky, \"Blue\"";
	static final String MEMO = "line one\nline, two";

	/** Picks the file in the document picker that the menu item opens, then answers the confirmation. */
	static void pickFile(PageMain main, int menu, String action, File file, int answer)
	{
		shadowOf(main).clickMenuItem(menu);
		IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(action, picker.intent.getAction());
		// The picker result carries the file's URI; after it, the confirmation dialog appears.
		shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		idle();
		clickButton(answer);
	}

	@Test
	public void exportWritesEveryTitleAndImportReadsThemBack() throws Exception
	{
		addTitle(TITLE, "sora", "Ann", "Weekly", "Pub", MEMO);
		addTitle("Plain", "", "", "", "", "");
		ClsMainStore store = store();
		int[] comic = new int[50];
		comic[0] = 0x5;
		comic[12] = 0x1;
		store.UpdateComicNum(TITLE, comic);
		store.UpdateDataComicSum(TITLE, 121, 3);
		store.UpdateComicRentalNum(TITLE, 3);
		store.UpdateComicDataFlg(TITLE, true);
		store.close();

		File file = new File(context().getCacheDir(), "export.csv");
		PageMain main = startMain();
		pickFile(main, R.id.menu_export, Intent.ACTION_CREATE_DOCUMENT, file, AlertDialog.BUTTON_POSITIVE);
		assertEquals("Export finished.", toast());
		String csv = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		// The title's quotes are doubled inside its quoted field and the memo's line break is
		// written raw. The fields after memo start with end_flg 1 and comic0 5.
		assertTrue(csv.startsWith("\"Sky, \"\"Blue\"\"\",\"sora\",\"Ann\",\"Weekly\",\"Pub\",\"line one\nline, two\",\"1\",\"5\","));

		store = store();
		store.DeleteTitle(TITLE);
		store.DeleteTitle("Plain");
		store.close();
		for(int i = 0; i < 2; i++)
		{
			// The second pass finds both titles and updates them, so the count stays 2 rather than
			// 4.
			pickFile(main, R.id.menu_import, Intent.ACTION_OPEN_DOCUMENT, file, AlertDialog.BUTTON_POSITIVE);
			assertEquals("Import finished.", toast());
			assertArrayEquals(new String[] { "Plain", TITLE }, rows(main));
			// The total of 3 is TITLE's sum of 3 plus Plain's 0.
			assertEquals("Total : 3 books", text(main, R.id.textView_Num));
		}
		store = store();
		assertEquals(2, store.GetTitleNum(0));
		String[] expected = { "sora", "Ann", "Weekly", "Pub", MEMO, "1" };
		for(int i = 0; i < expected.length; i++)
		{
			assertEquals(expected[i], store.GetDataDetail(TITLE, 2 + i));
		}
		assertEquals(0x5, store.GetDataComicNum(TITLE, 0));
		assertEquals(0x1, store.GetDataComicNum(TITLE, 12));
		assertEquals("121", store.GetDataDetail(TITLE, 58));
		assertEquals("3", store.GetDataDetail(TITLE, 61));
		store.DeleteTitle("Plain");

		// Answering no leaves the store as it was, with only TITLE left after Plain was deleted.
		pickFile(main, R.id.menu_import, Intent.ACTION_OPEN_DOCUMENT, file, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, store.GetTitleNum(0));
		store.close();
	}

	@Test
	public void importSkipsALineItCannotReadAndThePlainExportFinishes() throws Exception
	{
		File file = new File(context().getCacheDir(), "import.csv");
		StringBuilder good = new StringBuilder("\"Good\"");
		// Fields for columns 2 to 61 follow the title, which makes 61 fields, one for every column
		// but id. Column 59, sum, is set to 4.
		for(int i = 2; i < 62; i++)
		{
			good.append(",\"").append(i == 59 ? "4" : "").append('"');
		}
		// The Bad record has only two fields, so the import skips it and goes on.
		Files.write(file.toPath(), ("\"Bad\",\"only two\"\n" + good + "\n").getBytes(StandardCharsets.UTF_8));
		PageMain main = startMain();
		pickFile(main, R.id.menu_import, Intent.ACTION_OPEN_DOCUMENT, file, AlertDialog.BUTTON_POSITIVE);
		assertArrayEquals(new String[] { "Good" }, rows(main));
		assertEquals("Total : 4 books", text(main, R.id.textView_Num));

		// The folder none is never made, so the file cannot be opened and an error dialog is
		// shown.
		pickFile(main, R.id.menu_export, Intent.ACTION_CREATE_DOCUMENT, new File(context().getCacheDir(), "none/out.csv"), AlertDialog.BUTTON_POSITIVE);
		assertEquals("The file cannot be accessed.", shadowOf(dialog()).getMessage());

		ClsImportExportLib.exportFileSelect(main, "ComicData", false);
		IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(ClsImportExportLib.MODE_EXPORT, picker.requestCode);
		File out = new File(context().getCacheDir(), "plain.csv");
		shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(out)));
		idle();
		clickButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Export finished.", toast());
		// Every field came in as text, with empty ones as '', so the export writes the Good line
		// back byte for byte.
		assertEquals(good + "\n", new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));
	}
}
