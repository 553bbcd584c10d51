/*
 * Drives the book lookups end to end. A local BookSearchServer answers in place of the web API,
 * and its address reaches the app through a system property that is set before each test and
 * cleared after. Lookups run off the main thread, so waitFor polls with sleeps and looper idles
 * until the answer has been handed back. The tests then follow the started pages and check the
 * list rows, the paging buttons and the fields filled on the add page.
 */
package Android.ComicData;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ListView;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import booksearch.BookSearchServer;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

public class BookSearchTest extends AppTestBase
{
	BookSearchServer server;

	@Before
	public void startServer() throws Exception
	{
		server = new BookSearchServer(0, BookSearchServer.CATALOGUE);
		// Pointing the API URL property at this server makes every lookup in a test reach it.
		System.setProperty(ClsRakutenApi.API_URL_PROPERTY, server.url());
	}

	@After
	public void stopServer()
	{
		System.clearProperty(ClsRakutenApi.API_URL_PROPERTY);
		server.stop();
	}

	/** Lets the main thread run until the lookup's worker thread has handed back its answer. */
	static void waitFor(BooleanSupplier done) throws InterruptedException
	{
		boolean ready = false;
		// This makes at most 250 checks 20 ms apart, about five seconds. Each idle delivers what
		// the worker posted to the main thread, and the assert fails the test if the answer never
		// came.
		for(int i = 0; i < 250 && !(ready = done.getAsBoolean()); i++)
		{
			Thread.sleep(20);
			idle();
		}
		assertTrue(ready);
	}

	/** Picks an entry of the add dialog and, where it asks, types the text and presses Done. */
	static void addBy(PageMain main, int entry, int field, String text)
	{
		click(main, R.id.button_Add);
		// In these tests, add-dialog entry 1 searches by title, entry 2 by ISBN and entry 3 scans
		// a barcode.
		clickItem(entry);
		type(shadowOf(dialog()).getView(), field, text);
		clickButton(AlertDialog.BUTTON_POSITIVE);
	}

	static PageAdd addPageAfterLookup(PageMain main) throws InterruptedException
	{
		// A one-slot array carries the intent out of the lambda, because a lambda can only capture
		// effectively final locals.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
		return start(PageAdd.class, next[0]);
	}

	static String[] fields(PageAdd add)
	{
		int[] ids = { R.id.editText_Title, R.id.editText_Read, R.id.editText_Author, R.id.editText_Magazine, R.id.editText_Publisher };
		String[] out = new String[5];
		for(int i = 0; i < 5; i++)
		{
			out[i] = text(add, ids[i]);
		}
		return out;
	}

	static String[] shown(PageSearchList list) throws InterruptedException
	{
		// The list counts as loaded once the latest dialog is no longer showing.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return rows(list);
	}

	@Test
	public void titleSearchListsMatchesByPageAndFillsTheAddPage() throws Exception
	{
		setOption(8, 0);
		PageMain main = startMain();
		// An empty title starts no search and only shows a toast.
		addBy(main, 1, R.id.dialog_title, "");
		assertEquals("Nothing was entered.", toast());

		addBy(main, 1, R.id.dialog_title, "Star");
		// The title search is started for a result, so the list page is built from the requested
		// intent.
		IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(PageMain.TITLE_REQUEST_CODE, request.requestCode);
		PageSearchList list = start(PageSearchList.class, request.intent);
		// The first page shows five matches; Bef is off on page one and Aft is on while more
		// matches remain.
		assertArrayEquals(new String[] { "Star Harbor 6", "Star Harbor 5", "Star Harbor 4", "Star Harbor 3", "Star Harbor 2" }, shown(list));
		assertEquals("Aoi Mori\nStar Harbor\nKawabe Shoten", ((Map<?, ?>)((ListView)list.findViewById(R.id.listView)).getItemAtPosition(0)).get("list_option"));
		assertFalse(list.findViewById(R.id.button_Bef).isEnabled());
		assertTrue(list.findViewById(R.id.button_Aft).isEnabled());

		click(list, R.id.button_Aft);
		// Page two holds the remaining two matches, and Aft turns off on this last page.
		assertArrayEquals(new String[] { "Star Harbor 1", "Falling Star Diner" }, shown(list));
		assertEquals("2", text(list, R.id.textView_Page));
		assertTrue(list.findViewById(R.id.button_Bef).isEnabled());
		assertFalse(list.findViewById(R.id.button_Aft).isEnabled());
		click(list, R.id.button_Bef);
		assertEquals("Star Harbor 6", shown(list)[0]);

		// Tapping row 1 picks Star Harbor 5 and finishes the list with it. Handing that result to
		// PageMain makes it start PageAdd with the book's fields.
		tapRow(list, 1);
		assertTrue(list.isFinishing());
		Intent chosen = shadowOf(list).getResultIntent();
		shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, chosen);
		assertArrayEquals(new String[] { "Star Harbor 5", "すたーはーばー", "Aoi Mori", "Star Harbor", "Kawabe Shoten" },
			fields(follow(main, PageAdd.class)));
		// Once option slot 7 is set to 0, the same result fills the reading in katakana instead of
		// hiragana.
		setOption(7, 0);
		shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, chosen);
		assertEquals("スターハーバー", fields(follow(main, PageAdd.class))[1]);
	}

	@Test
	public void aBookWithAMissingFieldIsLeftOutAndATapPicksTheBookInItsRow() throws Exception
	{
		// Gap has no author element, and the list is expected to leave it out, so Whole becomes
		// row 0.
		String gap = "<Item><title>Gap</title><titleKana>ギャップ</titleKana><seriesName>S</seriesName><publisherName>P</publisherName></Item>";
		String whole = "<Item><title>Whole</title><titleKana>ホール</titleKana><author>Ann</author><seriesName>S</seriesName><publisherName>P</publisherName></Item>";
		byte[] body = ("<root><Items>" + gap + whole + "</Items></root>").getBytes(StandardCharsets.UTF_8);
		// A one-off HTTP server on a free port answers every path with this fixed body.
		HttpServer api = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		api.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		api.start();
		// This replaces the address set in startServer; stopServer still clears the property
		// afterwards.
		System.setProperty(ClsRakutenApi.API_URL_PROPERTY, "http://127.0.0.1:" + api.getAddress().getPort() + "/search");
		try
		{
			PageSearchList list = start(PageSearchList.class, new Intent().putExtra("SEARCH_ITEM_NAME", "any"));
			assertArrayEquals(new String[] { "Whole" }, shown(list));
			tapRow(list, 0);
			assertEquals("Whole", shadowOf(list).getResultIntent().getStringExtra("NEW_ITEM_NAME"));
		}
		finally
		{
			// Stopping with no delay frees the port even when an assert failed.
			api.stop(0);
		}
	}

	@Test
	public void isbnLookupFillsTheAddPageOrSaysNotFound() throws Exception
	{
		PageMain main = startMain();
		// Twelve digits are refused with a toast, and no page is started.
		addBy(main, 2, R.id.dialog_isbn, "978400000010");
		assertEquals("An ISBN has 13 digits.", toast());
		assertNull(shadowOf(main).getNextStartedActivity());

		addBy(main, 2, R.id.dialog_isbn, "9784000000103");
		assertArrayEquals(new String[] { "Iron Garden", "あいあんがーでん", "Sho Kudo", "Garden", "Minato Press" },
			fields(addPageAfterLookup(main)));

		// A number that the server does not know still opens PageAdd, with every field empty, and
		// also shows a toast.
		addBy(main, 2, R.id.dialog_isbn, "9784999999999");
		assertArrayEquals(new String[] { "", "", "", "", "" }, fields(addPageAfterLookup(main)));
		assertEquals("No book was found.", toast());
	}

	@Test
	public void barcodeResultTakesTheIsbnPathAndWithoutAScannerPointsToTheStore() throws Exception
	{
		PageMain main = startMain();
		click(main, R.id.button_Add);
		clickItem(3);
		// The barcode entry asks for the scan activity with QR_REQUEST_CODE; its SCAN_RESULT then
		// follows the ISBN path.
		IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(PageMain.QR_REQUEST_CODE, scan.requestCode);
		assertEquals("com.google.zxing.client.android.SCAN", shadowOf(main).getNextStartedActivity().getAction());
		shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "9784000000110"));
		assertEquals("Winter Ferry", fields(addPageAfterLookup(main))[0]);

		Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.zxing.client.android"));
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "store";
		info.activityInfo.name = "Store";
		shadowOf(context().getPackageManager()).addResolveInfoForIntent(store, info);
		// With checks on, starting an activity that nothing resolves throws, as on a device
		// without a scanner. Only the store link resolves, so the app shows a toast and opens the
		// store page.
		shadowOf((android.app.Application)context()).checkActivities(true);
		click(main, R.id.button_Add);
		clickItem(3);
		assertEquals("A barcode scanner app is needed.", toast());
		assertEquals(store.getData(), shadowOf(main).getNextStartedActivity().getData());
	}
}
