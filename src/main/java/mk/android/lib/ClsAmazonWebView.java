package mk.android.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Builds a search URL from searchMode, region and targetMode, then opens it as displayMode says.
 */
public class ClsAmazonWebView extends Activity
{

	Activity act;
	ProgressBar l_pg2;
	FrameLayout l_fl2;

	boolean WebPageReadFlg = false;

	//オプション設定用 targetMode
	public static int TARGET_MODE_BOOK = 0;
	public static int TARGET_MODE_DVD = 1;

	//searchMode …… amazon検索:0    leadto書籍:1    leadto検索:2    楽天検索:3

	//	TARGET_MODE_BOOK → 書籍
	//	TARGET_MODE_DVD → DVD

	//displayMode …… ブラウザー:0    WebView:1    リーダー:2

	//region …… 日本:0    アメリカ:1

	public void SetWebView(Activity in_act, String SearchWord , int searchMode , int displayMode , int region , int targetMode)
	{
		act = in_act;

		l_pg2 = (ProgressBar) act.findViewById(R.id.WebProgressBar);
		l_fl2 = (FrameLayout) act.findViewById(R.id.WebLayout);

		String Url = "";
		// searchModes 0, 1 and 3 take the word URL-encoded as UTF-8; searchMode 2 encodes its own.
		String EncWord = SearchWord;
		try{
			EncWord = URLEncoder.encode(SearchWord,"UTF-8");
		}catch (Exception e){}
		// Rows are indexed by targetMode (0 book, 1 DVD); column 0 serves searchMode 0, column 1
		// searchModes 1 and 2. A targetMode outside 0..1 throws.
		String[][] ModeUrl = {
			{"&url=search-alias%3Dstripbooks"	,"&si=owb"	},
			{"&url=search-alias%3Ddvd"	,"&si=dvd"	}
		};

		// Any searchMode other than 1, 2 or 3 falls through to the last branch.
		if(searchMode == 1)//leadto書籍
		{
			if(region == 0) Url+="http://lead.to/amazon/jp/?";
			else Url+="http://lead.to/amazon/en/?";
			Url += "key="+EncWord;
			Url += ModeUrl[targetMode][1];
			Url += "&im=no";
			Url += "&op=dt";
			Url += "&so=dd";
			if(region == 0) Url += "&ht=jp";
			else Url += "&ht=us";
		}else if(searchMode == 2)//leadto検索
		{
			if(region == 0) Url+="http://lead.to/aj/?";
			else Url+="http://lead.to/ae/?";
			String SWord = "";
			try{
				// If encoding throws, SWord stays empty and key is sent blank.
				SWord = URLEncoder.encode(SearchWord,"SHift-JIS");		//日本語の場合は中の文字コードを選ぶ
			}catch (Exception e){}
			Url += "key="+SWord;
			Url += ModeUrl[targetMode][1];
			Url += "&im=ye";
			Url += "&op=dt";
			Url += "&so=dd";
			if(region == 0) Url += "&ht=jp";
			else Url += "&ht=us";
		}else if(searchMode == 3)//楽天検索
		{
			//アプリケーション情報
			String devID = "YOUR_RAKUTEN_DEVELOPER_ID";

		    Url = "http://api.rakuten.co.jp/rws/3.0/rest?";		//ENTRY_URL
		    Url += "developerId="+devID;
		    Url += "&operation=BooksBookSearch";
		    Url += "&version=2011-01-27";
		    Url += "&title="+EncWord;
		    Url += "&sort=-releaseDate";
		}else//amazon検索
		{
			if(region == 0) Url+="http://www.amazon.co.jp/s/";
			else Url+="http://www.amazon.com/s/";
			Url += ModeUrl[targetMode][0];
			Url += "&ie=UTF8";
			Url += "&field-keywords="+EncWord;
			Url += "&sort=-pubdate";
		}


		//表示設定
		if(displayMode == 0)				//ブラウザーで表示
		{
			Uri uri =Uri.parse(Url);
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			act.startActivity(i);
		}else if(displayMode == 1){			//WebViewで表示
			final WebView wv = (WebView) act.findViewById(R.id.WebView);
			wv.setWebViewClient(new MyWebViewClient());
			wv.loadUrl(Url);
			wv.requestFocus();

		}else if(displayMode == 2){			//bookreaderで表示
	        // displayMode 2 reads the response on a worker thread and shows its raw text in
	        // textView_Title on the UI thread; any exception leaves that view unchanged. Other
	        // displayMode values do nothing.
			final String ReadUrl = Url;
			new Thread(new Runnable() {
				public void run() {
				InputStream urlStream;
				HttpURLConnection urlConnection = null;
				try {
				    URL url; //アドレスからURL型を作る
				    url = new URL(ReadUrl); //アドレスをセット
				 	urlConnection = (HttpURLConnection) url.openConnection();
				 	urlConnection.setRequestMethod("GET");
				 	urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF8");
				    urlConnection.connect(); //Httpで接続
				    urlStream = urlConnection.getInputStream(); //レスポンスを取得

					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					byte[] buffer = new byte[2048];
					int readCount = 0;
					while((readCount = urlStream.read(buffer)) > 0) {
						bytes.write(buffer, 0, readCount);
					}
					// The whole response is decoded at once with the platform default charset, so
					// no character is split between chunks.
					final String subject = bytes.toString();

					act.runOnUiThread(new Runnable() {
						public void run() {
							final TextView tv  = (TextView) act.findViewById(R.id.textView_Title);
							tv.setTextSize(8);
							tv.setText(subject);
						}
					});
				} catch (Exception e) {
					//bookreaderの失敗は無視していい…。
				} finally {
					// Closes the response stream with the connection, after a read or a failure.
					if (urlConnection != null) urlConnection.disconnect();
				}
				}
			}).start();
		}
	}









	/**
	 * WebPageReadFlg makes the loader removal happen once, whichever of onPageFinished or
	 * onReceivedError comes first; onPageStarted resets it per page.
	 */
	public class MyWebViewClient extends WebViewClient {
		 @Override
		 public void onPageStarted(WebView view, String url, Bitmap favicon) {
		 	WebPageReadFlg = false;
		 }

		 @Override
	     public void onPageFinished(WebView view, String url) {

		 	//ロードがすんだらローダーを取る→表示
		 	if(!WebPageReadFlg)
		 	{
		 		WebPageReadFlg = true;
		 		l_fl2.removeView(l_pg2);

			}

		 }

		 @Override
	     public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {

			 	//読み込みに失敗してもローダーを取る
			 	if(WebPageReadFlg == false)
			 	{
			 		WebPageReadFlg = true;
		 			l_fl2.removeView(l_pg2);
				}
		 	}


	 };
}
