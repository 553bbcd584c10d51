/*
 * Lists the titles that ClsMainStore returns for one author, magazine or publisher, given as
 * PARAM_MODE and PARAM, and lets the user open, rename or delete them. On each call, ListMake
 * rereads font size, sort order and the two view-mode masks from ClsOption. It then builds either
 * a plain string list or a SimpleAdapter of maps with one or two extra columns, taking the row
 * layout from ListTable. onResume calls ListMake, and so do the rename and delete callbacks, so
 * the list follows store changes. A tap opens PageBookNum for the title.
 */
package Android.ComicData;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mk.android.lib.ClsAdView;
import mk.android.lib.ClsDialogMaker;
import mk.android.lib.ClsOption;
import mk.android.lib.ClsStyleColor;

public class PageListSelect extends Activity {
	
	private ListView listView = null ;

	// definition

	public static final int TITLE_REQUEST_CODE = 1 ;
	public static final int QR_REQUEST_CODE = 2 ;
	
	/**
	 * Set by ListMake from the stored options; GetTitleByList relies on ViewMode1 and ViewMode2
	 * matching the adapter built in that same call.
	 */
	private int FontSize ;
	private int SortMode ;
	private int ViewMode1 ;
	private int ViewMode2 ;
	
	/**
	 * Position of the last tapped row, which ListMake restores.
	 */
	private int LastListNo = 0 ;
	
	private int ParamMode = Define.GET_PARAM_MODE_AUTHOR ;
	
	/**
	 * Filter value for ParamMode. PageList sends an empty string for its placeholder row.
	 */
	private String Param ="" ;

	// Simple adapter
	
	 private int[][] ListTable =
			 { { R.layout.list_format10, R.layout.list_format20, R.layout.list_format30 },
			   { R.layout.list_format11, R.layout.list_format21, R.layout.list_format31 },
			   { R.layout.list_format12, R.layout.list_format22, R.layout.list_format32 },
			   { R.layout.list_format13, R.layout.list_format23, R.layout.list_format33 } } ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		ClsStyleColor.setStyle(this) ;
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.page_list_select);
		
		// List View
		
		listView = (ListView)findViewById(R.id.listView);
		
		// Button Listener

        Button button = (Button)findViewById(R.id.button_Back);
        button.setOnClickListener(mButtonListenerBack);
 
        // 引数取得
        
        Bundle extras = getIntent().getExtras();
        
        if (extras != null) {
        	// getInt without a default yields 0 when PARAM_MODE is missing, which replaces the
        	// author default above.
        	ParamMode = extras.getInt("PARAM_MODE") ;
        	Param = extras.getString("PARAM") ;
        }

        TextView txt = (TextView)findViewById(R.id.textView_ParamMode) ;
        
        // Other modes leave the label as the layout sets it.
        switch(ParamMode) {
	        case Define.GET_PARAM_MODE_AUTHOR :
	        	txt.setText(getString(R.string.str_author)) ;
	        	break ;
	        case Define.GET_PARAM_MODE_MAGAZINE :
	        	txt.setText(getString(R.string.str_magazine)) ;
	        	break ;
	        case Define.GET_PARAM_MODE_PUBLISHER :
	        	txt.setText(getString(R.string.str_publisher)) ;
	        	break ;
        }
        
        // An empty Param leaves the parameter label as the layout sets it.
        if (Param.equals("") == false) {
        	txt = (TextView)findViewById(R.id.textView_Param) ;
        	txt.setText(Param) ;
        }
		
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
        
        ListMake(-1) ;
        
    }
        
    /**
     * A sort_mode of -1 keeps the stored sort order; any other value overrides it for this build
     * only. ListTable's row is FontSize (0–3) and its column counts the extra fields: 0 for none,
     * 1 when exactly one mask is nonzero, 2 when both are. For example, FontSize 1 with only
     * ViewMode2 set uses list_format21.
     */
    public void ListMake(int sort_mode) {

    	ClsOption c_option = new ClsOption(this) ;

    	// ---- モード取得
    	
        FontSize = c_option.GetOption(ClsOption.OPTION_FONT_SIZE) ;
        SortMode = c_option.GetOption(ClsOption.OPTION_SORT_MODE) ;

        ViewMode1 = c_option.GetOption(ClsOption.OPTION_VIEW_MODE1) ;
        ViewMode2 = c_option.GetOption(ClsOption.OPTION_VIEW_MODE2) ;
        
        // Every call in this class passes -1.
        if (sort_mode != -1)
        	SortMode = sort_mode ;
        
        // -------- その他のリストビュー
        
        if (ViewMode1 == 0 && ViewMode2 == 0) {

            // リストを作成
            
            ClsMainStore db_main = new ClsMainStore(this) ;
            
    		// With no detail fields, GetTitleList's strings feed an ArrayAdapter directly.
    		String s[] = db_main.GetTitleList(SortMode, ParamMode, Param) ;
    		
    		db_main.close() ;
    		
    		// リストビューとして表示

    		ArrayAdapter<String> adapter = 
    			new ArrayAdapter<String>(this, ListTable[FontSize][0], s);
    		
    		listView.setAdapter(adapter);
        	
        }
        else if (ViewMode1 != 0 && ViewMode2 != 0) {

            // Both masks set: the layout has two option views, bound to list_option1 and
            // list_option2.
            List<Map<String, String>> data = createTitleListData(ViewMode1, ViewMode2) ;
            
            SimpleAdapter simpleAdapter = new SimpleAdapter(this, 
                    data,
                    ListTable[FontSize][2],
                    new String[] { "list_title", "list_option1", "list_option2"},
                    new int[] { R.id.list_title, R.id.list_option1, R.id.list_option2} ) ;
            
            listView.setAdapter(simpleAdapter) ;

        }
        else {

            // Exactly one mask set: the layout has a single list_option view.
            List<Map<String, String>> data = createTitleListData(ViewMode1, ViewMode2) ;
            
            SimpleAdapter simpleAdapter = new SimpleAdapter(this, 
                    data,
                    ListTable[FontSize][1],
                    new String[] { "list_title", "list_option"},
                    new int[] { R.id.list_title, R.id.list_option} ) ;
            
            listView.setAdapter(simpleAdapter) ;

        }
        
		// LastListNo is the clicked position, so returning puts that row at the top.
		listView.setSelection(LastListNo) ;

	    // Both listeners are created anew on every rebuild.
	    listView.setOnItemClickListener(new MyClickAdapter());
	    listView.setOnItemLongClickListener(new MyLongClickAdapter());
        
    }
    
    private List<Map<String, String>> createTitleListData(int mode1, int mode2) {
    	 
        List<Map<String, String>> list = new ArrayList<Map<String, String>>() ;         
        
        ClsMainStore db_main = new ClsMainStore(this) ;
        
        // Each row of out holds the title in column 0, the ViewMode1 detail in column 1 and the
        // ViewMode2 detail in column 2, as read below.
        String out[][] = db_main.GetTitleListDetail(
        		this,
        		mode1, 
        		mode2,
        		SortMode,
        		ParamMode,
        		Define.SELECT_NORMAL,
        		Param) ;
        
        // The row count comes from GetTitleNum(1), not from out.length, so the loop assumes the
        // store reports the count of the rows just returned.
        int num = db_main.GetTitleNum(1) ;
        
        db_main.close() ;
 
        for (int i=0; i < num; i++) {
        	
            final Map<String, String> map = new HashMap<String, String>();
            
            map.put("list_title", out[i][0]) ;
            
            // With both masks set, list_option1 takes column 2 and list_option2 takes column 1.
            // Concatenating with "" turns a null cell into the text null.
            if (mode1 != 0 && mode2 != 0) {
            	map.put("list_option1", ""+out[i][2]) ;
            	map.put("list_option2", ""+out[i][1]) ;
            }
            else if (mode1 != 0) {
            	map.put("list_option", ""+out[i][1]) ;
            }
            else if (mode2 != 0) {
            	map.put("list_option", ""+out[i][2]) ;
            }

            list.add(map);

        }
 
        return list;
    	
    }
    
    /*
     * ----------------------------------------------------
     * リストから本棚表記に戻す処理
     * 
     * GetTitleByList  : タイトルをリストから取得する
     ----------------------------------------------------
     */

	public String GetTitleByList(ListView ListView, int position) {

		String listTitle = "" ;
		
		// Must use the same mask test as ListMake: the plain adapter holds Strings and the
		// SimpleAdapter holds maps, and casting the wrong one throws ClassCastException.
		if (ViewMode1 == 0 && ViewMode2 == 0) {
			listTitle = (String) ListView.getItemAtPosition(position);
		}
		else {
			@SuppressWarnings("unchecked")
			Map<String, Object> data = (Map<String, Object>)ListView.getItemAtPosition(position);
			listTitle = (String) data.get("list_title");
		}

		return listTitle;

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
			
			// Stored before PageBookNum starts, so the rebuild in onResume scrolls back to this
			// row.
			LastListNo = position ;

			String listTitle = GetTitleByList((ListView) parent, position);
		    
	        // 選択
	        
			Intent intent = new Intent(PageListSelect.this, PageBookNum.class);
			
			intent.putExtra("TITLE", listTitle) ;
			
			startActivity(intent) ;
			
		}
	}
	
	/*
	 * ********************************************************
	 * 
	 * 長押し動作設定
	 * 
	 * MyLongClickAdapter : 長押し時の動作
	 * 
	 ********************************************************
	 */

	class MyLongClickAdapter implements AdapterView.OnItemLongClickListener {
		
		/**
		 * Kept in a field because the dialog callbacks run after onItemLongClick returns and still
		 * need the pressed title.
		 */
		String g_title = "" ;

		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

			g_title = GetTitleByList((ListView) parent, position) ;
		    
			String[] mItems = {
          		getString(R.string.str_changetitle), 
          		getString(R.string.str_delete) } ;
        	
			new AlertDialog.Builder(PageListSelect.this)
			.setIcon(R.drawable.icon_config)
			.setTitle(g_title)
			.setItems(mItems, new DialogInterface.OnClickListener() {
          	
				public void onClick(DialogInterface dialog, int which) {
			    	
					AlertDialog.Builder alertDlg ;

					alertDlg = new AlertDialog.Builder(PageListSelect.this);
					
					// which is the index into mItems: 0 renames, 1 deletes.
					switch(which) {
					case 0 :
						// タイトル変更
						alertDlg.setIcon(R.drawable.icon_config);
						alertDlg.setTitle(getString(R.string.str_changetitle));
						final EditText et = new EditText(PageListSelect.this);
						et.setText(g_title);
						alertDlg.setView(et);
						alertDlg.setPositiveButton(getString(R.string.str_yes),
								new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								String str_new_title = et.getText().toString();
								// Empty input shows an error dialog and leaves both the title and
								// the list unchanged.
								if (str_new_title.equals("")) {
									ClsDialogMaker.MakeDialog(PageListSelect.this, 0, 
											getString(R.string.str_my_error), getString(R.string.str_my_error_noinput), 
											getString(R.string.str_yes), null, null, null) ;
								} else {

									ClsMainStore db_main = new ClsMainStore(getApplicationContext()) ;
									
									// Renames the stored title from the old name to the entered
									// one; the list is then rebuilt so the row shows the new name.
									db_main.ChangeTitle(g_title, str_new_title);
									
									db_main.close() ;
									
									ListMake(-1) ;

								}
							}
						});
						alertDlg.setNegativeButton(getString(R.string.str_no), null);
						alertDlg.show();
						break ;
					case 1 :
						// The deletion happens only inside the callback given to this confirmation
						// dialog.
						ClsDialogMaker.MakeDialog(PageListSelect.this, 0, 
								getString(R.string.str_dialog_about), 
								getString(R.string.str_delete_s) + g_title + getString(R.string.str_delete_e), 
								getString(R.string.str_delete), getString(R.string.str_cancel), 
								new ClsDialogMaker.CallBack() {
										public int Main(int iParam) {

											ClsMainStore db_main = new ClsMainStore(getApplicationContext()) ;
											
											db_main.DeleteTitle(g_title) ;
											
											db_main.close() ;
											
											ListMake(-1) ;
											
											return 1 ;
										}
									},
								null) ;
						break ;
					}

				}
			})
			.show() ;
			
			// Returning true consumes the long press, so the item click handler does not also
			// fire.
			return true ;
			
		}
		
	}

	/* ----------------------------------------------------------------------
	 * イベント
	 ----------------------------------------------------------------------*/

	View.OnClickListener mButtonListenerBack = new View.OnClickListener() {
        
		public void onClick(View v) {

			// Closes this screen without passing any result back.
			finish() ;

        }
        
    };

}
