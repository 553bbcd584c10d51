/*
 * Browses the values of one field (author, magazine or publisher) that ClsMainStore returns for
 * the current ParamMode. The three buttons switch ParamMode, and every switch or item tap first
 * saves the list's scroll position in LastListNo so ListMake can restore it. ListMake runs on
 * every onResume, so the list picks up edits made in screens opened from here. Tapping a value
 * turns it back from its display form and opens PageListSelect with the matching filter mode and
 * the value as PARAM.
 */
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

public class PageList extends Activity {
	
	private ListView listView = null ;

	// definition
	
	private int ParamMode = Define.GET_PARAM_MODE_AUTHOR_LIST ;
	
	/**
	 * Indexed by ParamMode, the GET_PARAM_MODE_*_LIST values 4–6, so the array needs at least 7
	 * entries. Slots 0–3 are unused.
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
	    
	    ClsAdView.AddViewAd(this, Define.IdAdMaker, Define.AD_ENABLE) ;
		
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
        
		// The store is opened for this one query and closed before the result is used.
		String s[] = db_main.GetTitleList(-1, ParamMode, "") ;
		
		db_main.close() ;

		if (s != null) {

			// A first entry made of only a newline would show as a blank row, so it gets a visible
			// placeholder. GetTitleByList undoes this: "\n" shows as "----\n", and a tap at
			// position 0 passes "".
			if (s[0].equals("\n"))
				s[0] = "----\n" ;
			
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.list_format_param, s);
			
			listView.setAdapter(adapter);
			
			// Scrolls back to the position saved for this mode, which is 0 for a mode not yet
			// left.
			listView.setSelection(LastListNo[ParamMode]) ;

		    // A fresh listener is attached on each rebuild; it reads ParamMode at tap time.
		    listView.setOnItemClickListener(new MyClickAdapter());
		}
		
		// Modes other than the three list modes leave the label unchanged. When the store returns
		// null, the list keeps its previous adapter and only this label is updated.
		TextView txt = (TextView)findViewById(R.id.textView_ParamMode) ;
		
		switch(ParamMode) {
		case Define.GET_PARAM_MODE_AUTHOR_LIST :
			txt.setText(getString(R.string.str_author)) ;
			break ;
		case Define.GET_PARAM_MODE_MAGAZINE_LIST :
			txt.setText(getString(R.string.str_magazine)) ;
			break ;
		case Define.GET_PARAM_MODE_PUBLISHER_LIST :
			txt.setText(getString(R.string.str_publisher)) ;
			break ;
		}
    }
    
	/* ----------------------------------------------------------------------
	 * イベント
	 ----------------------------------------------------------------------*/

	View.OnClickListener mButtonListenerAuthor = new View.OnClickListener() {
        
		public void onClick(View v) {

			// Pressing the current mode's button does nothing, so the list is neither reloaded nor
			// moved. Otherwise the outgoing mode's first visible row is saved before ParamMode
			// changes, because the index must be the old mode.
			if (ParamMode != Define.GET_PARAM_MODE_AUTHOR_LIST) {
				LastListNo[ParamMode] = listView.getFirstVisiblePosition() ;
				ParamMode = Define.GET_PARAM_MODE_AUTHOR_LIST ;
				ListMake() ;
			}
			
        }
        
    };

	
	/**
	 * Same steps as the author button, for the magazine list.
	 */
	View.OnClickListener mButtonListenerMagazine = new View.OnClickListener() {
        
		public void onClick(View v) {

			if (ParamMode != Define.GET_PARAM_MODE_MAGAZINE_LIST) {
				LastListNo[ParamMode] = listView.getFirstVisiblePosition() ;
				ParamMode = Define.GET_PARAM_MODE_MAGAZINE_LIST ;
				ListMake() ;
			}

        }

    };

	/**
	 * Same steps as the author button, for the publisher list.
	 */
	View.OnClickListener mButtonListenerPublisher = new View.OnClickListener() {
        
		public void onClick(View v) {

			if (ParamMode != Define.GET_PARAM_MODE_PUBLISHER_LIST) {
				LastListNo[ParamMode] = listView.getFirstVisiblePosition() ;
				ParamMode = Define.GET_PARAM_MODE_PUBLISHER_LIST ;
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

		// Rows carry newline characters, which are removed to get the bare value.
		String title = ClsStringLib.Exchange(listTitle, "\n", "");
	
		// Only "----" at position 0 is the placeholder from ListMake; elsewhere the text is
		// returned as it is.
		if (title.equals("----")) {
			if (position == 0)
				title = "" ;
		}
		
		return title;
		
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

			// Saving the scroll position here lets onResume restore it after PageListSelect
			// closes.
			LastListNo[ParamMode] = listView.getFirstVisiblePosition() ;
			
			String title = GetTitleByList((ListView) parent, position);
		    
	        // 選択
	        
			Intent intent = new Intent(PageList.this, PageListSelect.class);
			
			
			// Translates this screen's list modes into the title filter modes of PageListSelect.
			int pmode = Define.GET_PARAM_MODE_AUTHOR ;
			
			// Any unmatched mode keeps the author filter set above.
			switch(ParamMode) {
			case Define.GET_PARAM_MODE_AUTHOR_LIST :
				pmode = Define.GET_PARAM_MODE_AUTHOR ;
				break ;
			case Define.GET_PARAM_MODE_MAGAZINE_LIST :
				pmode = Define.GET_PARAM_MODE_MAGAZINE ;
				break ;
			case Define.GET_PARAM_MODE_PUBLISHER_LIST :
				pmode = Define.GET_PARAM_MODE_PUBLISHER ;
				break ;
			}
			
			intent.putExtra("PARAM_MODE", pmode) ;
			intent.putExtra("PARAM", title) ;
			
			startActivity(intent) ;
		}
	}
}
