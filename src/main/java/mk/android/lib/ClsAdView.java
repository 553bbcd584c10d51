/*
 * Adds an ADG ad view to the AdLayout frame of the given activity, or removes the whole ad area
 * when ads are turned off. When ads are on, a background thread sleeps delay_time milliseconds and
 * then posts to the caller's thread to create and start the ad view. The fields are static, so the
 * delay stored by the five-argument overload and the last views found are shared by every
 * activity.
 */
package mk.android.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.socdm.d.adgeneration.ADG;

//広告表示クラス
public class ClsAdView extends Activity {

	private static ADG adg;

	private static ProgressBar l_pg;
	private static FrameLayout l_fl;

	private static boolean SuccessFlg = false;

	private static int delay_time = 500;		//広告読み込みタイミング

	public static void AddViewAd(final Activity act, final String IdAdMaker ,final String IdAdSense, boolean AdFlg, int delay)
	{
		// This overload only stores the delay, which later three-argument calls then use.
		delay_time = delay;
	}
	public static void AddViewAd(final Activity act, final String IdAdMaker, final boolean AdFlg) {

		//広告表示用レイアウトの設定
		l_pg = (ProgressBar) act.findViewById(R.id.AdLayoutProgressBar);
		l_fl = (FrameLayout) act.findViewById(R.id.AdLayout);

		//広告フラグでfalseなら表示しない
		if(AdFlg == false){
			l_fl.removeView(l_pg);
			LinearLayout lLay =(LinearLayout)act.findViewById(R.id.MainLinerLayout);
			lLay.removeView(l_fl);
		}else{
			//遅延時間が500ミリ秒より大きければローダーを消す
			if(delay_time>500){
				l_fl.removeView(l_pg);
				l_fl.setBackgroundColor(Color.WHITE);
			}



			// The Handler is bound to the calling thread's looper, so the ad view is built on that
			// thread, normally the main one.
			final Handler handler = new Handler();
			new Thread(new Runnable() {
				public void run() {
					try {
						Thread.sleep(delay_time);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					handler.post(new Runnable() {
						public void run() {
							AddViewAdGeneration(act,IdAdMaker);
						}
					});
				}
			}).start();
		}
	}




	private static void AddViewAdGeneration(Activity act,String IdAdMaker) {

		//レイアウト設定を代入
		l_fl = (FrameLayout) act.findViewById(R.id.AdLayout);

		adg = new ADG(act);
		adg.setLocationId(IdAdMaker);
		adg.setAdFrameSize(ADG.AdFrameSize.SP);
		l_fl.addView(adg);
		adg.start();
	}


}
