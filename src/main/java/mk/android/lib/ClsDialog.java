/*
 * AlertDialog subclass whose constructors pass the context, and optionally a theme, straight to
 * AlertDialog.
 */
package mk.android.lib;

import android.app.AlertDialog;
import android.content.Context;

//ダイアログクラス
public class ClsDialog extends AlertDialog
{

	public ClsDialog(Context context) {
		super(context);
	}


	public ClsDialog(Context context,int theme) {

        super(context,theme);
    }

}
