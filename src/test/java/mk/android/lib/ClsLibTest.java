/*
 * Checks three library helpers under Robolectric. A gallery adapter made without a list counts no
 * items. deleteOldFileAll removes files older than a number of days, and GetFileNameFromUrl takes
 * the last path part of an http or https address.
 */
package mk.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClsLibTest
{
	@Test
	public void aGalleryAdapterWithoutAListHasNoItems()
	{
		assertEquals(0, new ClsGalleryAdapter(RuntimeEnvironment.getApplication()).getCount());
	}

	@Test
	public void deleteOldFileAllRemovesOnlyTheFilesOlderThanTheDays() throws Exception
	{
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "old");
		dir.mkdirs();
		File old = new File(dir, "old.txt");
		File recent = new File(dir, "recent.txt");
		old.createNewFile();
		recent.createNewFile();
		// 10L keeps the product of ten days in milliseconds in long arithmetic. recent keeps its
		// creation time, so only old is past the 5-day limit.
		old.setLastModified(System.currentTimeMillis() - 10L * 24 * 60 * 60 * 1000);
		ClsStorageLib.deleteOldFileAll(dir.getPath(), 5);
		assertFalse(old.exists());
		assertTrue(recent.exists());
	}

	@Test
	public void theFileNameIsTakenFromAnHttpOrHttpsUrl()
	{
		assertEquals("a.png", ClsStringLib.GetFileNameFromUrl("http://host/dir/a.png"));
		assertEquals("b.png", ClsStringLib.GetFileNameFromUrl("https://host/dir/b.png"));
	}
}
