/*
 * Package-wide result codes: each failure kind has its own negative value and success is 1, so the
 * sign separates the two.
 */
package mk.android.lib;

public class Define
{
	/// 処理失敗
	static final int ERROR 				= -1;
	
	/// 入力されたSDカードが存在しない
	static final int SD_CARD_ERROR 		= -2;
	
	/// ファイルが見つからない
	static final int FILE_NOT_FOUND 	= -3;
	
	/// ファイルへのアクセスができない
	static final int FILE_ACCESS_ERROR 	= -4;
	
	/// 必須項目が未入力
	static final int NO_INPUT 			= -5;
	
	/// データの重複
	static final int DUPULICATE			= -6;
	
	/// 不正な値
	static final int ILLEGAL_VALUE		= -7;
	
	static final int NETWORK_ERROR		= -8;
	
	/// 処理正常終了
	static final int SUCCESS 			= 1;
}
