/*
 * Static helpers that build and show dialogs and toasts on an activity: an error alert chosen by a
 * negative error code, a general two-button alert, a spinner progress dialog and a toast. Button,
 * cancel and dismiss events reach the caller through the CallBack interface. Each dialog method
 * shows its dialog before it returns.
 */
package mk.android.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

//ダイアログ作成クラス
public class ClsDialogMaker {

	/**
	 * Error codes are negative; any value not listed here falls to the default message in
	 * MakeErrorDialog.
	 */
	public static final int ERROR = -1;
	public static final int SD_CARD_ERROR = -2;
	public static final int FILE_NOT_FOUND = -3;
	public static final int FILE_ACCESS_ERROR = -4;
	public static final int NO_INPUT = -5;
	public static final int DUPULICATE = -6;
	public static final int ILLEGAL_VALUE = -7;
	public static final int NETWORK_ERROR = -8;

	public interface CallBack
	{
		/**
		 * Every call site in this class passes 0, and the returned value is ignored.
		 */
		public int Main(int inputFlg);
	}

    public static void MakeErrorDialog(Activity para , int errorType , String additional_errorInfo) {

    	String errorTitle = "";
    	String Errmessage = "";

        // All cases share the str_my_error title and differ only in the message; ERROR and unknown
        // codes use str_my_error for both.
        switch (errorType) {
        case ILLEGAL_VALUE:
        	errorTitle=para.getString(R.string.str_my_error);
        	Errmessage=para.getString(R.string.str_my_error_errorinput);
        	break;
        case DUPULICATE:
        	errorTitle=para.getString(R.string.str_my_error);
        	Errmessage=para.getString(R.string.str_my_error_input_dup);
        	break;
        case NO_INPUT:
        	errorTitle=para.getString(R.string.str_my_error);
        	Errmessage=para.getString(R.string.str_my_error_noinput);
        	break;
        case FILE_ACCESS_ERROR:
        	errorTitle=para.getString(R.string.str_my_error);
        	Errmessage=para.getString(R.string.str_my_error_file);
        	break;
        case FILE_NOT_FOUND:
        	errorTitle=para.getString(R.string.str_my_error);
        	Errmessage=para.getString(R.string.str_my_error_file_not_found);
        	break;
        case SD_CARD_ERROR:
        	errorTitle=para.getString(R.string.str_my_error);
        	Errmessage=para.getString(R.string.str_my_error_sdcard);
        	break;
        case NETWORK_ERROR:
        	errorTitle=para.getString(R.string.str_my_error);
        	Errmessage=para.getString(R.string.str_my_error_network);
        	break;
        case ERROR:
        default:
        	errorTitle=para.getString(R.string.str_my_error);
        	Errmessage=para.getString(R.string.str_my_error);
        	break;
        }
    	// The extra text is appended with no separator, and a null argument is appended as the
    	// text "null".
    	Errmessage+=additional_errorInfo;

        //エラー表示ダイアログ
        new AlertDialog.Builder(para)
        	.setTitle(errorTitle)
        	.setMessage(Errmessage)
            .setPositiveButton(para.getString(R.string.str_my_error_ok), null)
            .show();
    }

    //汎用ダイアログの作成
	public static AlertDialog.Builder MakeDialog(Activity para,int icon,String title,String Message,String yesstr,String nostr,final CallBack Cb_yes,final CallBack Cb_no){

		AlertDialog.Builder DiaTemp = new AlertDialog.Builder(para);

		// An icon of 0 or a null text leaves that part out; a null button text drops the button
		// even when a callback is given.
		if(icon!=0)
			DiaTemp.setIcon(icon);
		if(title!=null)
			DiaTemp.setTitle(title);
        if(Message!=null)
        	DiaTemp.setMessage(Message);
        if(yesstr!=null)
        {
	        if(Cb_yes!=null)
	        {
	        	DiaTemp.setPositiveButton(yesstr, new DialogInterface.OnClickListener()
		        {
					public void onClick(DialogInterface dialog, int which) {

						Cb_yes.Main(0);
					}
				});
	        }else{
	        	DiaTemp.setPositiveButton(yesstr, null);
		    }
        }

        if(nostr!=null)
        {
	        if(Cb_no!=null)
	        {
	        	DiaTemp.setNegativeButton(nostr, new DialogInterface.OnClickListener()
		        {
					public void onClick(DialogInterface dialog, int which) {

						Cb_no.Main(0);
					}
				});
	        }else{
	        	DiaTemp.setNegativeButton(nostr, null);
	        }
        }

        // The builder is returned after show(), so calling show() on it again opens a second
        // dialog.
        DiaTemp.show();
        return DiaTemp;
	}


	/*進捗状況、プログレスダイアログ*/
	public static ProgressDialog MakeProgressDialog(final Activity para,String title,String Message,final CallBack Cb) {

		ProgressDialog DiaTemp = new ProgressDialog(para);

		if(title!=null)
			DiaTemp.setTitle(title);
        if(Message!=null)
        	DiaTemp.setMessage(Message);
		DiaTemp.setIndeterminate(false);
		DiaTemp.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // A cancel also dismisses the dialog, so Cb.Main(0) then runs from both listeners.
        if(Cb!=null)
        {
        	DiaTemp.setOnCancelListener(new DialogInterface.OnCancelListener()
	        {
	            public void onCancel(DialogInterface dialog)
	            {
	            	Cb.Main(0);
	            }
        	});
        	DiaTemp.setOnDismissListener(new DialogInterface.OnDismissListener()
	        {
	            public void onDismiss(DialogInterface dialog)
	            {
	            	Cb.Main(0);
	            }
        	});
        }
		DiaTemp.show();
		return DiaTemp;
	}

    //トーストの作成
	public static void MakeToast(Activity para,String Mes,int time){

		// A time of 0 gives a short toast; any other value gives a long one.
		if(time==0)
			Toast.makeText(para, Mes, Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(para, Mes, Toast.LENGTH_LONG).show();
	}

}
