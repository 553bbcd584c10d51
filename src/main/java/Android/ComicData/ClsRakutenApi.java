/*
 * Looks up book details over HTTP from a book search service and parses the XML reply into rows of
 * five strings: title, title reading, author, series name and publisher. GetDataFromIsbnCode and
 * GetDataFromTitle build the request URL. GetDataFromUrl fetches it through GetUrlResponce and
 * passes the stream to ParseXmlData, which fills one row per Item element. The static DataCount
 * records how many items the last parse completed and is shared by every caller, so
 * GetDataFromTitleCount reports whichever parse ran most recently.
 */
package Android.ComicData;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ClsRakutenApi extends Activity
{
	/**
	 * Reset at the start of each parse and increased at each closing Item tag. Being static, it is
	 * overwritten by any parse that runs at the same time.
	 */
	private static int DataCount = 0;
	/**
	 * Width of each result row. The parser writes indices 0 to 4, so these must stay below this
	 * value.
	 */
	private static int PARAM_NUM = 5;
	
	/**
	 * The base address of both requests. The system property comicdata.booksearch.url points it
	 * elsewhere, such as the stand-in server on this machine.
	 */
	static final String API_URL_PROPERTY = "comicdata.booksearch.url";
	static final String API_URL = "https://app.rakuten.co.jp/services/api/BooksBook/Search/20130522";
	
	/**
	 * Requests a single row and returns only that row, or null when the request or the parse
	 * fails. The code is appended without encoding, so it must already be safe to use in a URL.
	 */
	static String[] GetDataFromIsbnCode(String KeyCode)
	{
		String[] param = null;
		String i_url = System.getProperty(API_URL_PROPERTY, API_URL) + "?format=xml";
		i_url += "&applicationId=YOUR_APPLICATION_ID";
		
		String[][] payload = GetDataFromUrl(i_url + "&isbn=" + KeyCode, 1);

		if(payload != null)
		{
			param = payload[0];
		}
		
		return param;
	}
	
	String[][] GetDataFromTitle(String Title, int Hits, int Page)
	{
		String[][] out_str = null;

		try
		{
			String i_url = System.getProperty(API_URL_PROPERTY, API_URL) + "?format=xml";
			i_url += "&applicationId=YOUR_APPLICATION_ID";
			// The title is percent-encoded as UTF-8. Every Java runtime supports UTF-8, so the
			// exception cannot happen here; if it did, the method would return null.
			i_url += "&title=" + URLEncoder.encode(Title, "UTF-8");
			
			i_url += "&sort=-releaseDate";

			i_url += "&size=9";
			
			i_url += "&hits=" + Hits;

			i_url += "&page=" + Page;
			
			out_str = GetDataFromUrl(i_url, Hits);
		}
		catch(UnsupportedEncodingException e){}
		
		return out_str;
	}
	
	/**
	 * Returns null when no stream was obtained. Otherwise the stream is closed after parsing, and
	 * any error while closing is ignored.
	 */
	static String[][] GetDataFromUrl(String InUrl, int DataNum)
	{
		String[][] out_str = null;
		
		InputStream is = GetUrlResponce(InUrl);
		
		if(is != null)
		{
			out_str = ParseXmlData(is, DataNum);
			try { is.close(); } catch(IOException e){}
		}
		
		return out_str;
	}
	
	/**
	 * Walks the pull events. Each recognised start tag copies its text into the current row, and
	 * each closing Item tag moves on to the next row. Example with DataNum 2: after the second
	 * closing Item tag, DataCount is 2 and the loop stops, so any later items are ignored.
	 */
	static String[][] ParseXmlData(InputStream InIs, int DataNum)
	{
		DataCount = 0;
		String STR_TITLE = "title";
		String STR_TITLE_READ = "titleKana";
		String STR_AUTHOR = "author";
		String STR_MAGAZINE = "seriesName";
		String STR_PUBLISHER = "publisherName";
		
		// Has DataNum rows, or is null when the response cannot be read or parsed. Rows for items
		// that never arrived, and fields missing from the response, stay null.
		String[][] out_param = new String[DataNum][PARAM_NUM];
		
		try
		{
		    XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
		    XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
		    xmlPullParser.setInput(InIs, null);
		    int eventType = 0;
		    while ((eventType = xmlPullParser.next())
		            != XmlPullParser.END_DOCUMENT)
		    {
		        String tagName = null;
		        switch (eventType)
		        {
		            case XmlPullParser.START_TAG:
		                tagName = xmlPullParser.getName();
		                if(STR_TITLE.equals(tagName))
		                {
		                	// nextText reads the element's text and moves to its end tag. If a tag
		                	// repeats within one item, the later value overwrites the earlier one.
		                	out_param[DataCount][0] = xmlPullParser.nextText();
		                }
		                else if(STR_TITLE_READ.equals(tagName))
		                {
		                	out_param[DataCount][1] = xmlPullParser.nextText();
		                }
		                else if(STR_AUTHOR.equals(tagName))
		                {
		                	out_param[DataCount][2] = xmlPullParser.nextText();
		                }
		                else if(STR_MAGAZINE.equals(tagName))
		                {
		                	out_param[DataCount][3] = xmlPullParser.nextText();
		                }
		                else if(STR_PUBLISHER.equals(tagName))
		                {
		                	out_param[DataCount][4] = xmlPullParser.nextText();
		                }
		                break;
		            case XmlPullParser.END_TAG:
		                tagName = xmlPullParser.getName();
		                if("Item".equals(tagName))
		                {
		                	DataCount++;
		                }
		                break;
		        }
		        
		        if(DataCount == DataNum)
		        {
		        	break;
		        }
		    }
		}
		catch(XmlPullParserException  e){ out_param = null; }
		catch(IOException e){ out_param = null; }
		
		return out_param;
	}
	
	/**
	 * Returns the count from the most recent ParseXmlData on any instance, not a value kept per
	 * instance.
	 */
	int GetDataFromTitleCount()
	{
		return DataCount;
	}
	
	/**
	 * Any failure yields null, including a malformed URL, a network error, or an HTTP error
	 * status, for which getInputStream throws. The connection is not disconnected here; closing
	 * the returned stream is left to the caller.
	 */
	static InputStream GetUrlResponce(String InUrl)
	{
		InputStream is = null;
		
		try
		{
			URL url = new URL(InUrl);
			HttpURLConnection con = (HttpURLConnection)(url.openConnection());
			
		    con.setRequestMethod("GET");
		    con.setRequestProperty("Content-Type","application/x-www-form-urlencoded; charset=UTF8");
			con.connect();
			is = con.getInputStream();
			
		}
		catch (Exception e){}
		
		return is;
		
	}
}
