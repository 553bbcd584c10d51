/*
 * Shows a paged list of titles that match the search word passed in as SEARCH_ITEM_NAME, and
 * returns the chosen row's fields to the calling activity as its result. Each load, on resume and
 * on each page button, shows a progress dialog and starts a worker thread that runs ListMake to
 * fetch page Page and build g_adapter. The worker then sends an empty message, and the handler, on
 * the main thread, calls ListView to attach the adapter and set the page buttons, then dismisses
 * the dialog. ReadTitleData, TitleNum, Page and g_adapter are shared by both threads, and ListView
 * only runs after ListMake has returned.
 */
package Android.ComicData;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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

//本屋検索タイトル選択
public class PageSearchList extends Activity implements Runnable{

	//現在の設定色
	private int ColorMode;

	//楽天APIクラス設定
	private ClsRakutenApi ra;
	//総合検索最大数
	private int D_TITLE_NUM_MAX = 10;

	//各画面コンポーネント
	private SimpleAdapter g_adapter;
	private ListView listView = null;
	private TextView tv = null;
	private Button btBef;
	private Button btAft;
	private ProgressDialog progressDialog;

	//読み込みページ数
	private int Page = 1;
	//読み込みタイトル名
	private String title = "";

	//取得タイトルの全データ配列とレコード数
	String[][] ReadTitleData;
	/**
	 * Holds the requested row count before the search call and the count reported afterwards;
	 * createTitleListData loops up to it and ListView compares it with D_TITLE_NUM_MAX.
	 */
	int TitleNum = 1;


    @Override
	protected void onResume() {
		super.onResume();
		// Every resume reloads the current page, including the first start right after onCreate.
		ListViewDialog();
	}

    @Override
    public void onCreate(Bundle savedInstanceState){

    	//オプション情報取得
    	ClsOption op = new ClsOption(this);
    	ColorMode = op.GetOption(ClsOption.OPTION_COLOR_MODE);
    	// Rows per page come from the option value, e.g. 1 gives (1+1)*5 = 10 and 0 gives 5.
    	D_TITLE_NUM_MAX = (op.GetOption(ClsOption.OPTION_MAX_HIT_NUM)+1)*5;

		//画面設定
		ClsStyleColor.setStyleColor(this,ColorMode);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_search_list);

		//各画面コンポーネント読み込み
   		listView = (ListView)findViewById(R.id.listView);
   		tv = (TextView) findViewById(R.id.textView_Page);
   		btBef = (Button) findViewById(R.id.button_Bef);
   		btAft = (Button) findViewById(R.id.button_Aft);
        // リスナーの設定
        listView.setOnItemClickListener(new MyClickAdapter());
        btBef.setOnClickListener(mButtonListenerBef);
        btAft.setOnClickListener(mButtonListenerAft);


        //各種変数読み込み,取得パラメータはどのリストで選択されるか
        Bundle extras = getIntent().getExtras();
        // Without extras, title stays "" and the search runs with an empty word.
        if(extras !=null)
        {
            title = extras.getString("SEARCH_ITEM_NAME");
        }

		//楽天APIクラス設定
		ra = new ClsRakutenApi();

		//ローダー表示後、広告読み込み
		ClsAdView.AddViewAd(this, "YOUR_ADG_LOCATION_ID", Define.AD_ENABLE);

    }

    void ListViewDialog(){
    	showDialog();
    	// スレッド開始
    	Thread thread = new Thread(this);
    	thread.start();
    }

	// ダイアログ表示
    void showDialog() {
    	// 画像取得の進捗状況を表示
    	progressDialog = ClsDialogMaker.MakeProgressDialog(this,getString(R.string.str_network_title),getString(R.string.str_network_text),null);
    }

    // Handlerオブジェクトを生成
    private Handler handler = new Handler(){
        //ハンドラメッセージ受信
        public void handleMessage(Message msg) {
        	ListView();
        	progressDialog.dismiss();
       }
    };

    public void run(){
		ListMake();
		// Sent only after ListMake returns, so the handler always sees the finished adapter.
		handler.sendEmptyMessage(0);
    }


    /*リストへタイトル分出力*/
    public void ListMake()
    {
		TitleNum = D_TITLE_NUM_MAX;
		ReadTitleData = ra.GetDataFromTitle(title , TitleNum , Page);
		// TitleNum is replaced by the count reported for this search, which may be below the
		// requested maximum.
		TitleNum=ra.GetDataFromTitleCount();
		//リストへ表示情報を入力
        List<Map<String, String>> titlelist = createTitleListData();
        //リストに表示するためのSimpleAdapterオブジェクトを生成(listviewの設定はListView()にて行う)
        g_adapter = new SimpleAdapter(this,titlelist,R.layout.list_format_search,new String[] {"list_title", "list_option"},new int[] {R.id.list_title, R.id.list_option});
    }
    public void ListView()
    {

        //ListViewに配列を表示
		ClsStyleColor.setStyle(this);
		listView.setAdapter(g_adapter);

		//ページや行の表示
        tv.setText(Page+"");

		// Disabling the previous button on page 1 keeps Page from going below 1.
		if(Page==1)
			btBef.setEnabled(false);
		else
			btBef.setEnabled(true);
		// A short page is treated as the last one: with a maximum of 10, a count of 7 disables the
		// next button, while a count of 10 leaves it enabled.
		if(TitleNum<D_TITLE_NUM_MAX)
			btAft.setEnabled(false);
		else
			btAft.setEnabled(true);
    }

    /*リストへタイトル分出力*/
    private List<Map<String, String>> createTitleListData() {

        // リストデータ
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        // A NullPointerException, for example when ReadTitleData is null, stops the loop and
        // returns the rows built so far, which may be none.
        try{
        for(int i=0 ; i<TitleNum ; i++)
        {
        	// Columns 0, 2, 3 and 4 must all be present for a row to be shown; column 1 is not
        	// checked.
        	if(ReadTitleData[i][0]==null || ReadTitleData[i][2]==null || ReadTitleData[i][3]==null || ReadTitleData[i][4]==null)
        	{
        		//値にnullが混じればその行は飛ばす
        	}else{

	            //リストデータに要素を追加
	            Map<String, String> map = new HashMap<String, String>();
	            map.put("list_title", ReadTitleData[i][0]);
	            // The second line of a row shows columns 2, 3 and 4, the same values later
	            // returned as author, magazine and publisher.
	            map.put("list_option",ReadTitleData[i][2]+"\n"+ReadTitleData[i][3]+"\n"+ReadTitleData[i][4]);
	            // The row's index in ReadTitleData, since a skipped row moves the list positions.
	            map.put("list_no", String.valueOf(i));
	            list.add(map);

        	}
        }

        }catch(NullPointerException e){}

        return list;
    }
    public String GetTitleByList(ListView l , int num)
    {
    	Map map = (Map) l.getItemAtPosition(num);
        return (String)map.get("list_title");
    }

    /*リストの行が押された時、選択した本の情報を返して終了する*/
    class MyClickAdapter implements AdapterView.OnItemClickListener {
  	  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

  		  Intent nextI = new Intent();
  		  // Maps the list position back to the ReadTitleData row; e.g. if row 1 was skipped,
  		  // position 1 holds list_no "2".
  		  int no = Integer.parseInt((String)((Map)parent.getItemAtPosition(position)).get("list_no"));
  		  nextI.putExtra("NEW_ITEM_NAME",ReadTitleData[no][0]);
  		  nextI.putExtra("NEW_ITEM_READ",ReadTitleData[no][1]);
  		  nextI.putExtra("NEW_ITEM_AUTHOR",ReadTitleData[no][2]);
  		  nextI.putExtra("NEW_ITEM_MAGAZINE",ReadTitleData[no][3]);
  		  nextI.putExtra("NEW_ITEM_PUBLISHER",ReadTitleData[no][4]);
  	      setResult(RESULT_OK,nextI);
  	      finish();
  	  }
  	}

     /** リスナー(Listenerを登録する) **/
 	View.OnClickListener mButtonListenerBef = new View.OnClickListener() {
 		public void onClick(View v) {
 			// Page is changed before the reload so that ListMake fetches the new page.
 			Page--;
 			ListViewDialog();
 		}
 	};
 	View.OnClickListener mButtonListenerAft = new View.OnClickListener() {
 		public void onClick(View v) {
 			Page++;
 			ListViewDialog();
 		}
 	};

}
