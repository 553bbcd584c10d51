/*
 * Shows the user's comic titles from ClsMainStore in a list and starts every other screen of the
 * app from it. ListMake reads the display, sort and filter options, builds either a plain string
 * list or a one- or two-column detail list, and refreshes the filter label and total count;
 * onResume and every edit or import call it again. New titles come from four entry paths (blank
 * form, title search, typed ISBN, barcode scan), which meet in StartAddPage to open PageAdd with
 * any fields found. Taps open a title's detail page, and long presses offer renaming or deletion.
 */
package Android.ComicData;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import mk.android.lib.ClsAdView;
import mk.android.lib.ClsDialogMaker;
import mk.android.lib.ClsImportExportLib;
import mk.android.lib.ClsOption;
import mk.android.lib.ClsStorageLib;
import mk.android.lib.ClsStyleColor;

public class PageMain extends Activity {
    /**
     * Request codes that let onActivityResult tell a title-search result from a scan result; any
     * other code is handed to the import/export library.
     */
    public static final int TITLE_REQUEST_CODE = 1;
    public static final int QR_REQUEST_CODE = 2;

    private ListView listView = null;
    /**
     * Position of the last tapped row, restored by setSelection on every rebuild, so returning
     * from a detail page keeps the list where it was.
     */
    private int LastListNo = 0;
    /**
     * Current filter passed to every store query. Only ListMake reloads it from the options, and
     * only when toggle mode is on; otherwise it survives just in memory.
     */
    private int SelectMode = 0;
    private int FontSize;
    private int SortMode;
    private int ViewMode1;
    private int ViewMode2;
    /**
     * Row is the font-size option and column is how many extra fields each row shows: 0, 1 or 2.
     * For example, font size 2 with one view mode set picks ListTable[2][1], list_format22.
     */
    private int[][] ListTable = {
            {R.layout.list_format10, R.layout.list_format20, R.layout.list_format30},
            {R.layout.list_format11, R.layout.list_format21, R.layout.list_format31},
            {R.layout.list_format12, R.layout.list_format22, R.layout.list_format32},
            {R.layout.list_format13, R.layout.list_format23, R.layout.list_format33},
    };

	/* アクティビティが起動された時に呼ばれる */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style is applied before super.onCreate and setContentView, so the layout inflated
        // below already uses it.
        ClsStyleColor.setStyle(this);
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.page_main);

        listView = (ListView)findViewById(R.id.listView);

        //ボタンにリスナ割り当て
        findViewById(R.id.button_Add).setOnClickListener(mButtonListenerAdd);
        findViewById(R.id.button_Select).setOnClickListener(mButtonListenerSelect);
        findViewById(R.id.button_Sort).setOnClickListener(mButtonListenerSort);

        // Runs once per creation, after the views exist, so an empty shelf immediately offers the
        // add dialog.
        MakeAddItemDialog();

        ClsAdView.AddViewAd(this, "YOUR_AD_SPOT_ID", Define.AD_ENABLE);
    }

    //アプリーからリスタートされた時はリストを再描写する
    @Override
    protected void onResume(){
    	super.onResume();
        ClsStyleColor.setStyle(this);
        // Called again on each return from another page, so edits made there show up. The -1 keeps
        // the saved sort mode.
        ListMake(-1);
    }

    //メイン画面
    /****************************************************************************************/
    //アイテムがなければアイテム追加のダイアログを表示する
	public void MakeAddItemDialog(){
        ClsMainStore md = new ClsMainStore(this);
        // The count decides whether the user is prompted at all; any stored title suppresses the
        // dialog.
        int num = md.GetTitleNum(0);
        md.close();
        if(num == 0 ){
            ClsDialogMaker.MakeDialog(this, R.drawable.icon_new, getString(R.string.str_dialog_about),
                    getString(R.string.str_add_question),getString(R.string.str_yes),
                    getString(R.string.str_no), new ClsDialogMaker.CallBack() {
                        public int Main(int choice) {
                            // The callback returns 1 after opening the same chooser the Add button
                            // opens.
                            NewItem();
                            return 1;
                        }
                    }, null
            );
        }
	}

	//リストを作る
	public void ListMake(int sort_mode){
        ArrayAdapter<String> adapter;
        ClsMainStore md;
        long num = 0;

        ClsOption clsOption = new ClsOption(this);
        // FontSize is used as the row index into ListTable, so the stored option must be 0 to 3.
        FontSize = clsOption.GetOption(ClsOption.OPTION_FONT_SIZE);
        SortMode = clsOption.GetOption(ClsOption.OPTION_SORT_MODE);
        ViewMode1 = clsOption.GetOption(ClsOption.OPTION_VIEW_MODE1);
        ViewMode2 = clsOption.GetOption(ClsOption.OPTION_VIEW_MODE2);
        // With toggle mode on, the filter last chosen with the Select button is restored from the
        // options. With it off, the in-memory value is kept.
        if(clsOption.GetOption(ClsOption.OPTION_TOGGLE_MODE)==1) {
            SelectMode = clsOption.GetOption(ClsOption.OPTION_TOGGLE_VALUE);
        }
        // A value 0 to 4 from the sort menu overrides the saved mode for this build only; it is
        // not written back. The next ListMake(-1) returns to the saved order.
        if(sort_mode!=-1) {
        	SortMode = sort_mode;
        }

    	//リストの生成
        if(ViewMode1 == 0 && ViewMode2 == 0) {
            md = new ClsMainStore(this);
            String[] texts = md.GetTitleList(SortMode, Define.GET_PARAM_MODE_NORMAL, SelectMode, "");
            md.close();
            adapter = new ArrayAdapter<String>(this, ListTable[FontSize][0],texts);
            listView.setAdapter(adapter);
        }else if(ViewMode1 != 0 && ViewMode2 != 0){
            List<Map<String, String>> lst = createTitleListData(ViewMode1, ViewMode2);
            SimpleAdapter adapters = new SimpleAdapter(this, lst,ListTable[FontSize][2],
                    new String[]{"list_title","list_option1", "list_option2"},
                    new int[] {R.id.list_title,R.id.list_option1, R.id.list_option2 }
            );
            listView.setAdapter(adapters);
        }else{
            List<Map<String, String>> lst = createTitleListData(ViewMode1, ViewMode2);
            SimpleAdapter adapters = new SimpleAdapter(this, lst,ListTable[FontSize][1],
                    new String[]{"list_title","list_option"},
                    new int[] {R.id.list_title,R.id.list_option}
            );
            listView.setAdapter(adapters);
        }

        // Restores the last tapped row. If the list is now shorter, ListView handles the
        // out-of-range position.
        listView.setSelection(LastListNo);//前に開いていた場所のアイテムを選択

        //リストアイテムクリックの場合にも対応
        listView.setOnItemClickListener(new MyClickAdapter());
        //リスト長押しの場合にも対応
        listView.setOnItemLongClickListener(new MyLongClickAdapter());

    	//選択モードを表示する
        TextView select = (TextView)findViewById(R.id.textView_Select);
        // A filter value that matches none of the four cases leaves the label's previous text in
        // place.
        switch(SelectMode){
        case Define.SELECT_NORMAL:
        	select.setText(getString(R.string.str_normal));
        	break;
        case Define.SELECT_NON_FINISH:
        	select.setText(getString(R.string.str_no_finish));
        	break;
        case Define.SELECT_FINISH:
        	select.setText(getString(R.string.str_finish));
        	break;
        case Define.SELECT_RENTAL:
        	select.setText(getString(R.string.str_rental_on));
        	break;
        }

        //総冊数を表示する
        md = new ClsMainStore(this);
        // The total is counted with the same filter as the list, so it matches what is shown.
        num = md.GetTitleAllNum(SelectMode);
        md.close();
        select = (TextView)findViewById(R.id.textView_Num);
        select.setText(getString(R.string.str_sum1)+" : "+num+getString(R.string.str_sum2));
   	}
   	
    //表示形式にあわせてリストを作成する
    private List<Map<String, String>> createTitleListData(int mode1,int mode2) {
        List<Map<String, String>> lst = new ArrayList<Map<String, String>>();
        ClsMainStore md;
        String[][] texts;
        int num;

        //データベースからデータの取得
        md = new ClsMainStore(this);
        texts = md.GetTitleListDetail(PageMain.this,mode1,mode2,SortMode,Define.GET_PARAM_MODE_NORMAL,SelectMode,"");
        // The loop bound comes from GetTitleNum(1), not from texts.length, so it relies on the
        // store returning at least that many rows.
        num = md.GetTitleNum(1);
        md.close();

        for(int a=0;a<num;a++) {
	        Map<String, String> map;
	        map = new HashMap<String, String>();
	        map.put("list_title", texts[a][0]);
	        // With both modes set, the mode2 field goes to the first option slot and the mode1
	        // field to the second; with one mode set, that field fills the single slot.
	        if(mode1!=0 && mode2 !=0) {
		        map.put("list_option1", ""+texts[a][2]);
		        map.put("list_option2", ""+texts[a][1]);
	        }else if(mode1!=0) {
		        map.put("list_option", ""+texts[a][1]);
	        }else if(mode2!=0) {
		        map.put("list_option", ""+texts[a][2]);
	        }
	        lst.add(map);
        }
        return lst;
    }

    //リストのタイトルを取得する
	public String GetTitleByList(ListView it,int at){
		String title = "";

		if(ViewMode1 == 0 && ViewMode2 == 0) {
			//シンプル表示でデータを取り出し
	        title = (String)it.getItemAtPosition(at);

		}else{
	        //リッチ表示でデータを取り出し
	        Map<String, String> map = (Map<String, String>)it.getItemAtPosition(at);
	        // Only the title key is read; the option keys are display text.
	        title = map.get("list_title");
		}

		return title;
	}

    //ボタンを押すと追加画面へ
    View.OnClickListener mButtonListenerAdd = new View.OnClickListener() {
		public void onClick(View v) {
    		NewItem();
		}
	};

    //選択ボタンを押すと選択機能を切り替える
    View.OnClickListener mButtonListenerSelect = new View.OnClickListener() {
		public void onClick(View v) {
			// Cycles the filter 0, 1, 2, 3, 0. For example, from 3, (3+1)%4 gives 0.
			SelectMode = (SelectMode+1) % 4;

			ClsOption clsOption = new ClsOption(PageMain.this);
			// The value is saved only in toggle mode, which is the only case where ListMake reads
			// it back. Otherwise the in-memory SelectMode carries it into the rebuild.
			if(clsOption.GetOption(ClsOption.OPTION_TOGGLE_MODE)==1) {
				clsOption.PutOption(ClsOption.OPTION_TOGGLE_VALUE, SelectMode);
				clsOption.SaveOption();
			}
			ListMake(-1);
		}
	};

    //ソートボタンを押すとリスト画面へ
    View.OnClickListener mButtonListenerSort = new View.OnClickListener() {
		public void onClick(View v) {
	    	// The Sort button opens PageList instead of the sort dialog that the menu's sort item
	    	// shows.
	    	Intent intent = new Intent(PageMain.this, PageList.class);
	    	startActivity(intent);
		}
	};

	/**************************メイン画面:メニューバー******************************************/
    //メニューを作成する
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        return true;
    }

    //メニューが選択された時に呼ばれる
    @Override
    public boolean onOptionsItemSelected(MenuItem mi) {
    	Intent intent;
    	new ClsStorageLib(Define.APP_NAME,Define.EXTENSION);
    	// Import and export hand control to the library, which comes back through onActivityResult
    	// and importExportCallBack.
    	switch (mi.getItemId()) {
    	case R.id.menu_sort:
    		ExeSort();
		    return true;
    	case R.id.menu_search:
    		SearchTitle();
		    return true;
    	case R.id.menu_import:
    		ClsImportExportLib.importFileSelect(this);
		    return true;
    	case R.id.menu_export:
    		ClsImportExportLib.exportFileSelect(this, Define.APP_NAME, true);
		    return true;
    	case R.id.menu_config:
    		intent = new Intent(PageMain.this, PageConfig.class);
    		startActivity(intent);
		    return true;
    	}
    	return super.onOptionsItemSelected(mi);
    }

    //選択された項目に対して行う動作
	void ExeSort(){
		// The label order fixes the sort mode each choice passes to ListMake: 0 title, 1 reading,
		// 2 author, 3 magazine, 4 publisher.
		final String[] items = {getString(R.string.str_title),getString(R.string.str_title_read),getString(R.string.str_author),getString(R.string.str_magazine),getString(R.string.str_publisher)};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.icon_sort);
		builder.setTitle(getString(R.string.str_sort));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// Only indexes 0 to 4 are passed on, so a sort mode outside the label range never
				// reaches the store.
				if(item>=0 && item<=4)
					ListMake(item);
			}
		});
		builder.show();
	}

	/**************************メイン画面:メニューバー:第一階層******************************************/
	//検索を行う
    void SearchTitle(){
        // Searches the current list and scrolls to the first title whose chosen field matches,
        // reporting the match in a toast.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_format_search, (ViewGroup)findViewById(R.id.dialog_fotmat));
        final EditText Input = (EditText)view.findViewById(R.id.dialog_title);
        final Spinner Target = (Spinner)view.findViewById(R.id.spinner_Target);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.setPositiveButton(getString(R.string.str_search),new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	String text = Input.getText().toString();
            	// An empty query closes the dialog without searching or showing a message.
            	if(text.length()!=0) {
            		// The spinner position is used directly as the column index into each row,
            		// with 0 meaning the title itself.
            		int opt = Target.getSelectedItemPosition();
            		ClsMainStore md;
            		String[][] texts;
            		int num;

            		//データベースからデータの取得
            		md = new ClsMainStore(PageMain.this);
                    // The rows are fetched with the current view, sort and filter settings, and
                    // row index a is later used as the list position for setSelection.
                    texts = md.GetParamListDetail(PageMain.this,ViewMode1,ViewMode2,SortMode,Define.GET_PARAM_MODE_NORMAL,SelectMode,"");
            		num = md.GetTitleNum(1);
            		md.close();

                    //検索処理
            		Pattern p;
            		try {
            			// The query is tried first as a regular expression, so "a.c" matches
            			// "abc". An input that fails to compile, such as "ab(", falls through to
            			// literal matching.
            			p = Pattern.compile(text);
            		} catch (PatternSyntaxException e) {
            			// Text that is no valid pattern, such as an open bracket, is matched as it stands.
            			p = Pattern.compile(text, Pattern.LITERAL);
            		}
                    // Stops at the title count or at the first row with no title, whichever comes
                    // first.
                    for(int a=0;a<num && texts[a][0] != null;a++) {
                    	Matcher m = p.matcher(texts[a][opt]);
                    	// find() matches anywhere in the field, not only the whole value.
                    	if(m.find()==true) {
                    		listView.setSelection(a);

                            String str_search_s = getString(R.string.str_search_s);
                            String str_search_e = getString(R.string.str_search_e);
                            String str = "";
                    		// A title match shows only the title. A match in another field shows
                    		// the title and that field's text, joined by the separator string.
                    		if(opt==0)
                    			str = str_search_s+texts[a][0]+str_search_e;
                    		else {
                                String str_search_c = getString(R.string.str_search_c);
                        		str = str_search_s+texts[a][0]+str_search_c+texts[a][opt]+str_search_e;
                    		}
                    		ClsDialogMaker.MakeToast(PageMain.this, str, Toast.LENGTH_SHORT);
                    		// Returning here ends the click handler, so the failure toast below is
                    		// shown only when no row matched.
                    		return;
                    	}
                    }
                    ClsDialogMaker.MakeToast(PageMain.this, getString(R.string.str_search_fail), Toast.LENGTH_SHORT);
            	}
            }
        });
        builder.setNegativeButton(getString(R.string.str_cancel),null);
        builder.show();
	}

	/**************************メイン画面:加算ボタン:第一階層******************************************/
	//アイテム追加の方法を選択する
	void NewItem(){
	    // Labels for the four add paths; the position chosen is the case handled in the switch
	    // below.
	    final String[] label = { getString(R.string.str_newitem1),
	              			  getString(R.string.str_newitem2),
	              			  getString(R.string.str_newitem3),
	              			  getString(R.string.str_newitem4)};

	    new AlertDialog.Builder(this)
	    	.setIcon(R.drawable.icon_new)
	    	.setTitle(getString(R.string.str_newitem0)).setItems(label, new DialogInterface.OnClickListener() {
	          public void onClick(DialogInterface dialog, int which) {
	              switch(which){
	              case 0:
	              		//新規登録ページに移動
		            	Intent intent = new Intent(PageMain.this, PageAdd.class);
		            	startActivity(intent);
	              		break;
	              case 1:{
	            	  //タイトルで検索
	            	  LayoutInflater inflater = LayoutInflater.from(PageMain.this);
	            	  View view = inflater.inflate(R.layout.dialog_format_title, (ViewGroup)findViewById(R.id.dialog_fotmat));

	                  final EditText Input = (EditText)view.findViewById(R.id.dialog_title);
	                  AlertDialog.Builder builder = new AlertDialog.Builder(PageMain.this);
	                  builder.setView(view);
	                  builder.setPositiveButton(getString(R.string.str_done),new DialogInterface.OnClickListener() {
	                      public void onClick(DialogInterface dialog, int which) {
	                    	  String str = Input.getText().toString();
		                      if(str.length()!=0) {
			                      Intent intent = new Intent(PageMain.this, PageSearchList.class);
			                      // PageSearchList receives the typed text and, when it finishes
			                      // with RESULT_OK, returns the chosen title's fields to
			                      // onActivityResult under TITLE_REQUEST_CODE.
			                      intent.putExtra("SEARCH_ITEM_NAME", str);
			                      startActivityForResult(intent,TITLE_REQUEST_CODE);
								  }else{
									  ClsDialogMaker.MakeToast(PageMain.this, getString(R.string.str_my_error_noinput),Toast.LENGTH_SHORT);
								  }
						  			}
	                  	});
	                  builder.setNegativeButton(getString(R.string.str_cancel),null);
	                  builder.show();
		              }
	              	break;
	              case 2:{
						LayoutInflater inflater = LayoutInflater.from(PageMain.this);
						View view = inflater.inflate(R.layout.dialog_format, (ViewGroup)findViewById(R.id.dialog_fotmat));
						final EditText Input = (EditText)view.findViewById(R.id.dialog_isbn);
	                  AlertDialog.Builder builder = new AlertDialog.Builder(PageMain.this);
	                  builder.setView(view);
	                  builder.setPositiveButton(getString(R.string.str_done),new DialogInterface.OnClickListener() {
	                      public void onClick(DialogInterface dialog, int which) {
	                    	  String str = Input.getText().toString();
	                    	  // Only the length is checked: any 13 characters start a lookup,
	                    	  // while 10-character ISBNs and other lengths get the error toast.
	                    	  if(str.length()==13){
				            	  StartAddPageISBN(str);
	                    	  }else{
								  ClsDialogMaker.MakeToast(PageMain.this, getString(R.string.str_my_error_isbn),Toast.LENGTH_SHORT);
							  }
				  			}
	                  	});
	                  builder.setNegativeButton(getString(R.string.str_cancel),null);
	                  builder.show();
	              	}
	              	break;
	              case 3:
						//QR機能を使う
		                try {
			                  //QRコードの読み取りインテントを投げる
		                	  Intent QR = new Intent( "com.google.zxing.client.android.SCAN" );
		            		  // The scanner app returns its text in the SCAN_RESULT extra, which
		            		  // onActivityResult handles under QR_REQUEST_CODE.
		            		  startActivityForResult( QR, QR_REQUEST_CODE );
		                } catch( ActivityNotFoundException e ) {
		                    //QRコード読み取りアプリが無かった場合、Google Playへ誘導
		                	ClsDialogMaker.MakeToast(PageMain.this, getString(R.string.str_must_qr_mes), Toast.LENGTH_LONG);
		                	// When no app handles the scan intent, the user is sent to the
		                	// scanner's store page instead.
		                	Uri uri = Uri.parse( "market://details?id=com.google.zxing.client.android" );
		                    startActivity( new Intent( Intent.ACTION_VIEW, uri ) );
		                }
	            	break;
	            }
	         }
	     }).show();
	}

	//バーコードリーダー読み込み結果を使う
	//アイテムの選択の結果を使う
	protected void onActivityResult(int request, int result, Intent data) {
		// Cancelled or failed results from any screen are ignored, including import and export.
		if(result == RESULT_OK) {
			switch(request) {
			case TITLE_REQUEST_CODE:
				// Fields are placed in the order StartAddPage reads them: name, reading, author,
				// magazine, publisher.
				String[] item = {"","","","",""};
				item[0] = data.getStringExtra("NEW_ITEM_NAME");
				item[1] = data.getStringExtra("NEW_ITEM_READ");
				item[2] = data.getStringExtra("NEW_ITEM_AUTHOR");
				item[3] = data.getStringExtra("NEW_ITEM_MAGAZINE");
				item[4] = data.getStringExtra("NEW_ITEM_PUBLISHER");
				StartAddPage(item);
				break;
			case QR_REQUEST_CODE:
				StartAddPageISBN(data.getStringExtra("SCAN_RESULT"));
				break;
			default:
				// Request codes other than the two above belong to the file pickers started from
				// the menu; the library is given the callback that reads or writes the store.
				ClsImportExportLib.startImportExportData(this, request, result, data, importExportCallBack);
			}
		}
	}

	/**************************メイン画面:加算ボタン:第一階層:第二階層******************************************/
	//データを読みこんで追加ページに移動する(ISBN)
	void StartAddPageISBN(final String get_data) {
		// The Handler is created on the calling thread, the UI thread here, so the posted Runnable
		// runs there and may touch dialogs and start activities.
		final Handler handler = new Handler();
		final ProgressDialog dlg = ClsDialogMaker.MakeProgressDialog(this, getString(R.string.str_network_title), getString(R.string.str_network_search), null);

		//非同期でデータを取得する
		new Thread(new Runnable() {
			public void run() {
				// The network lookup runs on the worker thread so the UI stays responsive while
				// the progress dialog shows.
				final String[] returnStr = ClsRakutenApi.GetDataFromIsbnCode(get_data);

				//非同期処理でUI操作を行う
				handler.post(new Runnable() {
					public void run() {
						//ダイアログを閉じる
						if(dlg != null) dlg.dismiss();

						//検索データを渡して追加
						StartAddPage(returnStr);
					}
				});
			}
		}).start();
	}

	//データを読みこんで追加ページに移動する
	void StartAddPage(String[] data){
    	// PageAdd opens in every case; the extras are only added when there is a non-empty title.
    	Intent intent = new Intent(PageMain.this, PageAdd.class);

		// Checks that the array exists and has a title before reading indexes 1 to 4, so a lookup
		// with no result never fills the form.
		if(data != null && data[0] != null && data[0].length() != 0) {
			intent.putExtra("NEW_ITEM_NAME", data[0]);
			intent.putExtra("NEW_ITEM_READ", data[1]);
			intent.putExtra("NEW_ITEM_AUTHOR", data[2]);
			intent.putExtra("NEW_ITEM_MAGAZINE", data[3]);
			intent.putExtra("NEW_ITEM_PUBLISHER", data[4]);
		}else{
			ClsDialogMaker.MakeToast(PageMain.this, getString(R.string.str_my_error_notfound), Toast.LENGTH_SHORT);
        }

		startActivity(intent);
	}

    //ImportExoportのコールバック
    ClsImportExportLib.CallBack importExportCallBack = new ClsImportExportLib.CallBack(){
		// The row-by-row write uses the same full export as FileWrite.
		public void FileWriteRow(OutputStream stream) {
			FileWrite(stream);
		}
		// A failure is thrown on, so that the library reports it.
		public void FileWrite(OutputStream stream) {
			// A new store is opened for each transfer and closed in finally, so it is released
			// even when the transfer throws.
			ClsMainStore md = new ClsMainStore(PageMain.this);
			try {
				md.ExportData(stream);
			} catch (IOException e) {
				throw new RuntimeException(e);
			} finally {
				md.close();
			}
		}
		// Reads titles from the chosen file into the store. Any IOException is rethrown unchecked,
		// the same as for export.
		public void FileRead(BufferedReader br) {
			ClsMainStore md = new ClsMainStore(PageMain.this);
			try {
				md.ImportData(br);
			} catch (IOException e) {
				throw new RuntimeException(e);
			} finally {
				md.close();
			}
		}

		// The list is rebuilt after every import or export, whatever the command, since a failed
		// import may have stored some titles.
		public void EndCb(int command) {
			ListMake(-1);
		}
    };

	/**************************メイン画面:リスト操作内容>クリック******************************************/
    //リストアイテムクリックの場合の処理
    class MyClickAdapter implements AdapterView.OnItemClickListener{
        /**
         * Tapping a row opens the detail page for that title.
         */
        public void onItemClick(AdapterView<?> parent, View view, int position, long id){

        	//リストの位置からタイトルを取得
        	LastListNo = position;
            String title = GetTitleByList((ListView)parent,position);

            Intent intent;
            // The rental-mode option selects which detail page opens; both receive the title in
            // the TITLE extra.
            if(new ClsOption(PageMain.this).GetOption(ClsOption.OPTION_RENTAL_MODE)==0) {
            	intent = new Intent(PageMain.this, PageBookNum.class);
    		}else{
            	intent = new Intent(PageMain.this, PageBookNumTgl.class);
    		}
            intent.putExtra("TITLE",title);
            startActivity(intent);
        }
    }

	/**************************メイン画面:リスト操作内容>長押し******************************************/
    //リスト長押しの場合の処理
    class MyLongClickAdapter implements AdapterView.OnItemLongClickListener {
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id){
        	// The title is kept in a field because the rename and delete callbacks run after this
        	// method has returned.
        	g_title = GetTitleByList((ListView)parent,position);

        	String[] label = { getString(R.string.str_changetitle),
        					   getString(R.string.str_delete)};

            new AlertDialog.Builder(PageMain.this)
                .setIcon(R.drawable.icon_config)
                .setTitle(g_title)
                .setItems(label,new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which) {
                    	AlertDialog.Builder builder;
                    	switch(which) {
                        //**タイトルを変更する****************************************
                    	case 0:
                        //EditTextを用意してダイアログにセットする
                            builder = new AlertDialog.Builder(PageMain.this);
                            builder.setIcon(R.drawable.icon_config);
                            builder.setTitle(getString(R.string.str_changetitle));
        			        final EditText f_et = new EditText(PageMain.this);
        			        // The field starts with the current title so the user edits it instead
        			        // of retyping it.
        			        f_et.setText(g_title);
                            builder.setView(f_et);

                	        builder.setPositiveButton(getString(R.string.str_change),
                    	        	new DialogInterface.OnClickListener() {
		        	        	public void onClick(DialogInterface dialog, int whichButton) {
		        	        	    //エディットテキストの文字列を取得
		        	        	    String text = f_et.getText().toString();

		        	        	    //エディットテキストが空ならエラー表示
		        	        	    if(text.equals("")) {
		         					    ClsDialogMaker.MakeErrorDialog(PageMain.this, ClsDialogMaker.NO_INPUT, "");
		        	        	    }else{
		        	        	    	//データベースの保存
		        	    				ClsMainStore md = new ClsMainStore(PageMain.this.getApplicationContext());
		        	    			    // The old title identifies the entry to rename, and the
		        	    			    // list is rebuilt so the new name appears.
		        	    			    md.ChangeTitle(g_title,text);
		        	    			    md.close();
								    	ListMake(-1);
		        	        	    }
		        	        	}
                	        });
                	        builder.setNegativeButton(getString(R.string.str_cancel),null);
                	        builder.show();
                            break;
                        //**本棚データを削除する*************************************************
                    	case 1:
                    	    // Deletion happens only from the confirmation callback; cancelling
                    	    // leaves the store untouched.
                    	    ClsDialogMaker.MakeDialog(PageMain.this, 0,getString(R.string.str_dialog_about),
              		  								getString(R.string.str_delete_s)+g_title+getString(R.string.str_delete_e),
            											getString(R.string.str_delete), getString(R.string.str_cancel),
            											new ClsDialogMaker.CallBack(){
            		        	 							public int Main(int n) {
        		        	        	        	    		ClsMainStore md = new ClsMainStore(getApplicationContext());
        		        	        	        	    		// Deletes by the title captured at the long press,
        		        	        	        	    		// then rebuilds the list and count.
        		        	        	        	    		md.DeleteTitle(g_title);
        		        	        	        	    		md.close();
        		        	        	   	    	    		ListMake(-1);
        		    				    				return 1;
            		    			            }
            		    			        }, null
            		    				);
	                        break;
	                     }
                    }
            	})
        	.show();
        	// Returning true marks the long press as handled, so a normal click is not also
        	// delivered and the detail page does not open behind the menu.
        	return true;
        }
        /**
         * Holds the title of the most recent long press; each press overwrites it before any
         * dialog shows.
         */
        String g_title = "";
    };
}
