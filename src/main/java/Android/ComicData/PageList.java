package Android.ComicData;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import mk.android.lib.ClsAdView;
import mk.android.lib.ClsStringLib;
import mk.android.lib.ClsStyleColor;

/**
 * Lists the distinct authors, magazines or publishers. Tapping one opens PageListSelect filtered
 * by it.
 */
public class PageList extends Activity {
	
	private ListView listView = null ;

	// definition
	
	private int ParamMode = 4 ;	// 4 : Author, 5 : Magazine, 6 : Publisher
	
	/**
	 * Indexed by ParamMode (4–6), so the array needs at least 7 entries. Slots 0–3 are unused.
	 */
	private int[] LastListNo = {0, 0, 0, 0, 0, 0, 0} ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		ClsStyleColor.setStyle(this) ;
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.page_list);
		
		// List View
		
		listView = (ListView)findViewById(R.id.listView);
		
		// Button Listener

        Button button = (Button)findViewById(R.id.button_Author);
        button.setOnClickListener(mButtonListenerAuthor);
        
        button = (Button)findViewById(R.id.button_Magazine);
        button.setOnClickListener(mButtonListenerMagazine);

        button = (Button)findViewById(R.id.button_Publisher);
        button.setOnClickListener(mButtonListenerPublisher);
		
		// AD MOB
	    
	    ClsAdView.AddViewAd(this, "YOUR_AD_ID", true) ;
		
	}
	
    /* ----------------------------------------------------------------------
     * 初期化
     *
     ----------------------------------------------------------------------*/

	protected void onResume() {        // activityに入った
        super.onResume();
        
        ClsStyleColor.setStyle(this) ;
       
        // リスト表示
        
        ListMake() ;
        
    }
        
    public void ListMake() {
    	
        // リスト作成
        
        ClsMainStore db_main = new ClsMainStore(this) ;
        
		String s[] = db_main.GetTitleList(-1, ParamMode, "") ;
		
		db_main.close() ;

		if (s != null) {

			// A lone "\n" in the first entry is an empty name. It is shown as "----", and
			// GetTitleByList maps it back to "".
			if (s[0].equals("\n"))
				s[0] = "----\n" ;
			
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.list_format_param, s);
			
			listView.setAdapter(adapter);
			
			// Restores the scroll position this mode had when it was last left.
			listView.setSelection(LastListNo[ParamMode]) ;

		    listView.setOnItemClickListener(new MyClickAdapter());
		}
		
		TextView txt = (TextView)findViewById(R.id.textView_ParamMode) ;
		
		switch(ParamMode) {
		case 4 :
			txt.setText(getString(R.string.str_author)) ;
			break ;
		case 5 :
			txt.setText(getString(R.string.str_magazine)) ;
			break ;
		case 6 :
			txt.setText(getString(R.string.str_publisher)) ;
			break ;
		}
    }
    
	/* ----------------------------------------------------------------------
	 * イベント
	 ----------------------------------------------------------------------*/

	View.OnClickListener mButtonListenerAuthor = new View.OnClickListener() {
        
		public void onClick(View v) {

			if (ParamMode != 4) {
				// Saves the scroll position of the mode being left before switching. Pressing the
				// current mode's button does not reload.
				LastListNo[ParamMode] = listView.getFirstVisiblePosition() ;
				ParamMode = 4 ;
				ListMake() ;
			}
			
        }
        
    };

	
	View.OnClickListener mButtonListenerMagazine = new View.OnClickListener() {
        
		public void onClick(View v) {

			if (ParamMode != 5) {
				LastListNo[ParamMode] = listView.getFirstVisiblePosition() ;
				ParamMode = 5 ;
				ListMake() ;
			}

        }

    };

	View.OnClickListener mButtonListenerPublisher = new View.OnClickListener() {
        
		public void onClick(View v) {

			if (ParamMode != 6) {
				LastListNo[ParamMode] = listView.getFirstVisiblePosition() ;
				ParamMode = 6 ;
				ListMake() ;
			}

        }

    };

    /*
     * ----------------------------------------------------
     * リストから本棚表記に戻す処理
     * 
     * GetTitleByList  : タイトルをリストから取得する
     ----------------------------------------------------
     */

	public String GetTitleByList(ListView ListView, int position) {

		String listTitle = (String) ListView.getItemAtPosition(position);

		String listTitle2 = ClsStringLib.Exchange(listTitle, "\n", "");
	
		// Only "----" at position 0 becomes the empty name. A real name "----" anywhere else
		// passes through unchanged.
		if (listTitle2.equals("----")) {
			if (position == 0)
				listTitle2 = "" ;
		}
		
		return listTitle2;
		
	}
	
	/*
	 * ********************************************************
	 * 
	 * 選択動作設定
	 * 
	 * MyClickAdapter : 選択時の動作
	 * 
	 ********************************************************
	 */

	class MyClickAdapter implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			LastListNo[ParamMode] = listView.getFirstVisiblePosition() ;
			
			String listTitle2 = GetTitleByList((ListView) parent, position);
		    
	        // 選択
	        
			Intent intent = new Intent(PageList.this, PageListSelect.class);
			
			
			// Translates this screen's 4/5/6 into PageListSelect's 1/2/3 numbering.
			int pmode = 1 ;
			
			switch(ParamMode) {
			case 4 :
				pmode = 1 ;
				break ;
			case 5 :
				pmode = 2 ;
				break ;
			case 6 :
				pmode = 3 ;
				break ;
			}
			
			intent.putExtra("PARAM_MODE", pmode) ;
			intent.putExtra("PARAM", listTitle2) ;
			
			startActivity(intent) ;
		}
	}
}
