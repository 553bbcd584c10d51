/*
 * Sets an activity's theme from the saved color option or from an explicit color number. It must
 * run before the content view is set.
 */
package mk.android.lib;

import android.app.Activity;

public class ClsStyleColor {
	public static void setStyle(Activity activity)
	{
		ClsOption option = new ClsOption(activity);
		activity.setTheme(getColorCodeThemeId(option.GetOption(ClsOption.OPTION_COLOR_MODE)));
	}
	public static void setStyleColor(Activity activity, int col)
	{
		activity.setTheme(getColorCodeThemeId(col));
	}
	private static int getColorCodeThemeId(int colornum)
	{
		// 負の値は自動（デフォルト）
		if (colornum < 0)
			return R.style.style_default01;
		
		// Values 0..5 select their own style; any other non-negative value falls back to black.
		switch (colornum) {
		case 0:
			return R.style.style_black;
			
		case 1:
			return R.style.style_white;
			
		case 2:
			return R.style.style_red;
			
		case 3:
			return R.style.style_blue;
			
		case 4:
			return R.style.style_green;
			
		case 5:
			return R.style.style_brown;
		}
		return R.style.style_black;
	}
}
