package Android.ComicData;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start in its Android host: builds the launcher activity PageMain with Robolectric and
 * prints what its main screen shows. It is no test and is left out of the test run; README gives
 * the command that runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart
{
	@Test
	public void start()
	{
		PageMain page = Robolectric.buildActivity(PageMain.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		ListView list = page.findViewById(R.id.listView);
		System.out.println("== " + page.getString(R.string.str_app_name) + " ==");
		for(int i = 0; i < list.getCount(); i++)
		{
			System.out.println("  " + list.getItemAtPosition(i));
		}
		System.out.println(((TextView)page.findViewById(R.id.textView_Select)).getText() + "  "
			+ ((TextView)page.findViewById(R.id.textView_Num)).getText());

		AlertDialog dialog = (AlertDialog)ShadowAlertDialog.getLatestDialog();
		if(dialog != null && dialog.isShowing())
		{
			ShadowAlertDialog shadow = shadowOf(dialog);
			System.out.println("[dialog] " + shadow.getTitle() + ": " + shadow.getMessage() + "  ["
				+ dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "] ["
				+ dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
		}
	}
}
