/*
 * Reports connectivity by asking ConnectivityManager about the active network.
 */
package mk.android.lib;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * アプリケーションユーティリティ
 */
public class ClsUtil
{
	/**
	 * ネットワークに接続されているかチェック
	 * @param context アプリケーションコンテキスト
	 * @return true:接続されている false:接続されていない
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the result is false; otherwise it is that network's isConnected.
		if (cManager.getActiveNetworkInfo() != null) {
			return cManager.getActiveNetworkInfo().isConnected();
		} else {
			return false;
		}
	}
}
