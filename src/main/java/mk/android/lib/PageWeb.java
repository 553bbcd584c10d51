/*
 * An activity that shows a titled web view. It reads app name, title, ad id and category from the
 * launching intent, chooses Japanese or English, passes these to ClsAmazonWebView, then adds an ad
 * view.
 */
package mk.android.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.Locale;

/**
 * ウェブ表示
 */
public class PageWeb extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		ClsStyleColor.setStyle(this);
		
		// A custom title has to be requested before setContentView and filled in after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.page_web);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_web);
		
		String AppName = "";
		String Title = "";
		String AdID = "";
		int Category = 0;
		
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			AppName = bundle.getString("APP_NAME");
			Title = bundle.getString("TITLE");
			AdID = bundle.getString("ID_ADMAKER");
			Category = bundle.getInt("TARGET");
		
			((TextView) findViewById(R.id.textView_WebTitle)).setText(AppName);
			((TextView) findViewById(R.id.textView_Title)).setText(Title);
		}
		int Language;
		// Only a default locale equal to Locale.JAPAN gives 0; plain Japanese without the country,
		// or any other locale, gives 1.
		if (!Locale.JAPAN.equals(Locale.getDefault()))
			Language = 1;
		else
			Language = 0;

		int WebMode = 1;
		
		ClsAmazonWebView WebData = new ClsAmazonWebView();

		ClsOption option = new ClsOption(this);
		if (option.GetOption(ClsOption.OPTION_FIND_MODE) == 0)
		{
			WebMode = 0;
			WebData.SetWebView(this, Title, WebMode, WebMode, Language, Category);
			// finish only schedules closing the activity, so the rest of onCreate, including the
			// ad setup, still runs.
			finish();
		}
		else
		{
			WebData.SetWebView(this, Title, WebMode, WebMode, Language, Category);
		}
		
		findViewById(R.id.button_Back).setOnClickListener(mButtonListenerBack);
		
		//	アドメーカー起動
		ClsAdView.AddViewAd(this, AdID, true);
	}
	
	//　タイトル戻るボタンの処理
	View.OnClickListener mButtonListenerBack = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			finish();
		}
	};
}
