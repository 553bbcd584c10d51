/*
 * Static string helpers for an Android app: clipboard copy, number parsing that falls back to
 * zero, URL extraction, file-name and extension splitting, literal substring replacement, kana
 * conversion, month and weekday labels, two reversible text encodings, and time stamps. The
 * methods keep no state between calls. EscapeSQL and ExchangeDcDate chain calls to the recursive
 * Exchange. Both GetUrlOfText variants pass their pattern to GetUrlOfTextBase. SetEncryption2
 * pairs encrypt or decrypt with the Base64 helpers, and getNowDateTimeStr formats getNowDateTime.
 */
package mk.android.lib;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;
import javax.mail.internet.MimeUtility;

public class ClsStringLib {
	/**
	 * クリップボードへのコピー
	 * @param context
	 * @param label
	 * @param text
	 */
	public static void copyToClipboard(Context context, String label, String text) {
		// If there is no clipboard service, the copy is skipped without error; otherwise the new
		// clip replaces the current primary clip.
		ClipboardManager cm = (ClipboardManager)context.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
		if(cm == null)
			return;
		ClipData clip = ClipData.newPlainText(label, text);
		cm.setPrimaryClip(clip);
	}
	
	/**
	 * StringをIntに
	 * @param str
	 * @return
	 */
	public static int parseInt(String str)
	{
		// Null or unparsable input such as "1.5" yields 0, so a failure looks the same as a real
		// zero.
		int num = 0;
		try
		{
			if (str != null)
				num = Integer.parseInt(str);
		}
		catch(NumberFormatException e){}
		return num;
	}
	
	/**
	 * StringをDoubleに
	 * @param str
	 * @return
	 */
	public static Double parseDouble(String str)
	{
		// The null check matters because Double.parseDouble throws NullPointerException, not
		// NumberFormatException, on null.
		Double num = 0.0;
		try
		{
			if (str != null)
				num = Double.parseDouble(str);
		}
		catch(NumberFormatException e){}
		return num;
	}
	
	public static String[] GetUrlOfTextNml(String sText)
	{
		return GetUrlOfTextBase(Pattern.compile(
				"(http://|https://){1}[\\w\\.\\-/:\\#\\?\\=\\&\\;\\%\\~\\+]+",
				Pattern.CASE_INSENSITIVE),
			sText);
	}
	
	/**
	 * After "http:" or "https:" this takes a possibly empty run of any characters except controls,
	 * space, parentheses, double quote, angle brackets and 0x7F to 0xFF; characters above 0xFF,
	 * such as Japanese, stay in the match.
	 */
	public static String[] GetUrlOfTextMore(String sText)
	{
		return GetUrlOfTextBase(Pattern.compile(
			"(http|https):" + "([^\\x00-\\x20()\"<>\\x7F-\\xFF])*",
			Pattern.CASE_INSENSITIVE),
			sText);
	}
	
	private static String[] GetUrlOfTextBase(Pattern regex, String sText)
	{
		List<String> list = new ArrayList<String>();
		// Every non-overlapping match is kept in order; text without a URL gives an empty array,
		// not null.
		Matcher regexMatcher = regex.matcher(sText);
		while (regexMatcher.find()) {
            list.add(regexMatcher.group());
        }
		return list.toArray(new String[list.size()]);
	}
	
	/**
	 * URLからファイル名部分を取得
	 * @param url
	 * @return
	 */
	public static String GetFileNameFromUrl(String url)
	{
		// The greedy .+ runs to the last slash, so only the final segment, with any query string,
		// is left; input without that prefix comes back unchanged.
		Pattern p = Pattern.compile("^https?://.+/");
		Matcher m = p.matcher(url);
		return m.replaceAll("");
	}
	
	/**
	 * Cuts at the last dot, so "a.tar.gz" becomes "a.tar"; a name without a dot comes back
	 * unchanged.
	 */
	public static String delSuffix(String s) {
		// 拡張子の取得
		int index = s.lastIndexOf(".");
		if (index != -1) {
			// 拡張子が存在
			s = s.substring(0, index);
		}
		return s;
	}

	/**
	 * "a.tar.gz" gives "gz"; without a dot the whole string is returned, not an empty one.
	 */
	public static String getSuffix(String s) {
		// 拡張子の取得
		int index = s.lastIndexOf(".");
		if (index != -1) {
			// 拡張子が存在
			s = s.substring(index + 1);
		}
		return s;
	}
	
	/**
	 * SQL用文字列エスケープ
	 * @param intext (String)処理される文字列
	 * @return (String)変換後の文字列
	 */
	public static String EscapeSQL(String intext)
	{
		String str;
		// Neither replacement inserts the other's character, so "it's" becomes "it''s" and each
		// backslash is doubled.
		str = Exchange(intext, "'", "''");
		str = Exchange(str, "\\", "\\\\");
		return str;
	}
	

	/**
	 * 再帰的文字列置換
	 * @param intext (String)処理される文字列
	 * @param text1 (String)置換されるテーブル
	 * @param text2 (String)置換後の文字列
	 * @return (String)変換後の文字列
	 */
	public static String Exchange(String intext, String text1, String text2)
	{
		if (intext == null) return "";
		int i = intext.indexOf(text1);
		if (i == -1) {
			return intext;
		}
		else{
			StringBuffer strBuff = new StringBuffer();
			// Keeps the text before the first match plus the replacement, then recurses only on
			// the remainder, so inserted text is never rescanned: Exchange("a'b'", "'", "''")
			// gives "a''b''". Each match adds one level of recursion.
			strBuff.append(intext.substring(0, i) + text2);
			if (i + text1.length() < intext.length()) {
				strBuff.append(Exchange(intext.substring(i + text1.length(), intext.length()), text1, text2));
			}
			return strBuff.toString();
		}
	}

	/**
	 * カタカナ->ひらがな変換
	 * @param kana (String)変換される文字列
	 * @return (String)変換された文字列
	 */
	public static String KanaToHira(String kana)
	{
		StringBuffer sb = new StringBuffer(kana);
		for (int cnt = 0 ; cnt < sb.length() ; cnt++)
		{
			int c = sb.charAt(cnt);
			// Code points 0x30A1..0x30F3 are shifted down by 0x60, so 0x30A2 becomes 0x3042.
			if (c >= 0x30a1 && c <= 0x30f3)
			{
				c = c - 0x30a1;
				sb.setCharAt(cnt, (char)(c + 0x3041));
			}
			else if (c == 0x30f5)
				sb.setCharAt(cnt, (char)0x304b);
			else if (c == 0x30f6)
				sb.setCharAt(cnt, (char)0x3051);
			else if (c == 0x30f4)
			{
				// 0x30F4 expands to 0x3046 followed by 0x309B; cnt skips the inserted character.
				sb.setCharAt(cnt, (char)0x3046);
				sb.insert(cnt + 1, (char)0x309b);
				cnt++;
			}
		}
		return (sb.toString());
	}

	/**
	 * ひらがな->カタカナ変換
	 * @param hira (String)変換される文字列
	 * @return (String)変換された文字列
	 */
	public static String HiraToKana(String hira)
	{
		StringBuffer sb = new StringBuffer(hira);
		for (int cnt = 0 ; cnt < sb.length() ; cnt++)
		{
			int c = sb.charAt(cnt);
			// Only 0x3041..0x3093 move up by 0x60, so KanaToHira output for 0x30F4, 0x30F5 or
			// 0x30F6 does not convert back to the same characters.
			if (c >= 0x3041 && c <= 0x3093)
			{
				c = c - 0x3041;
				sb.setCharAt(cnt, (char)(c + 0x3041 + 0x60));
			}
		}
		return (sb.toString());
	}

	/**
	 * 日付文字列を整形する
	 * @param instr (String)変換される文字列
	 * @return (String)変換された文字列
	 */
	public static String ExchangeDcDate(String instr)
	{
		// Each step rewrites the whole string, so every T, every hyphen and every +09:00 changes;
		// any other offset is kept, with its hyphen turned into a slash.
		String s = Exchange(instr, "T", " ");
		s = Exchange(s, "+09:00", "");
		s = Exchange(s, "-", "/");
		return (s);
	}

	/**
	 * 月文字列の取得（言語依存）
	 * @param Language 言語
	 * @param MM 月インデックス
	 * @return 月文字列
	 */
	public static String ConvertMonthString(int Language, int MM)
	{
		// Row 0 is Japanese and row 1 is English. Column 0 is empty, 1..12 are months and 13..15
		// are extra labels; any other index throws ArrayIndexOutOfBoundsException.
		String[][] lang =
		{
				/*(jpn) */{"",  "1月",  "2月",  "3月",  "4月",  "5月",  "6月",  "7月",  "8月",  "9月", "10月", "11月", "12月",        "夏期賞与",        "冬期賞与",         "決算賞与"},
				/*(ENG) */{"",  "Jan",  "Feb",  "Mar",  "Apr",  "May",  "Jun",  "Jul",  "Aug",  "Sep",  "Oct",  "Nov",  "Dec",  	  "Summer",        "Winter",         "Other"}
		};
		return (lang[Language][MM]);
	}

	/**
	 * 曜日文字列の取得（言語依存）
	 * @param Language 言語
	 * @param WW 曜日インデックス
	 * @return 曜日文字列
	 */
	public static String ConvertWeekString(int Language, int WW)
	{
		String[][] lang =
		{
				/*(jpn) */{"日",  "月",  "火",  "水",  "木",  "金",  "土"},
				/*(ENG) */{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"}
		};
		// A negative WW throws. Index 0 is Sunday, so a Calendar.DAY_OF_WEEK value (Sunday = 1)
		// needs one subtracted first.
		if (WW >= 7)
			return "";
		return (lang[Language][WW]);
	}

	/**
	 * 文字列暗号化/復号
	 * @param SW SW=0:暗号化 SW=1:復号
	 * @param intext 暗号化/復号対象文字列
	 * @return 暗号化/復号後文字列
	 */
	public static String SetEncryption(int SW, String intext)
	{
		StringBuffer strBuff;
		int shift;
		// Any SW other than 0 decodes. The char cast wraps modulo 65536, so shifting by +10 and
		// then -10 restores the text: 'A' (0x41) becomes 0x4B and back.
		if (SW == 0)
			shift = 10;
		else
			shift = -10;
		strBuff = new StringBuffer(intext);
		for (int cnt = 0 ; cnt < strBuff.length() ; cnt++){
			int cr = strBuff.charAt(cnt);
			cr = cr + shift;
			strBuff.setCharAt(cnt, (char)cr);
		}
		return (strBuff.toString());
	}
	
	/**
	 * 文字列暗号化/復号
	 * @param SW SW=0:暗号化 SW=1:復号
	 * @param intext 暗号化/復号対象文字列
	 * @return 暗号化/復号後文字列
	 */
	public static String SetEncryption2(int SW, String intext)
	{
		try {

			// Both directions use the same fixed key string. Any exception is swallowed and the
			// input is returned unchanged, so a failure looks like a no-op.
			if (SW == 0)
				return encodeBase64(encrypt("SECRET_KEY", intext));
			else
				return decrypt("SECRET_KEY", decodeBase64(intext));
		} catch (Exception e) {
		}
		return intext;

	}
	
    static byte[] encrypt(final String pass, final String input)
             throws IllegalBlockSizeException, InvalidKeyException,
            NoSuchAlgorithmException, UnsupportedEncodingException,
            BadPaddingException, NoSuchPaddingException {
        // getBytes uses the platform default charset for both the key and the text; decrypt
        // rebuilds the string with the same default.
        SecretKeySpec key = new SecretKeySpec(pass.getBytes(), "Blowfish");
        Cipher cipher = Cipher.getInstance("Blowfish");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] encrypted = cipher.doFinal(input.getBytes());
        return encrypted;
    }
    
    static String decrypt(final String pass, final byte[] input)
    throws IllegalBlockSizeException, InvalidKeyException,
   NoSuchAlgorithmException, UnsupportedEncodingException,
   BadPaddingException, NoSuchPaddingException {
        SecretKeySpec key = new SecretKeySpec(pass.getBytes(), "Blowfish");
        Cipher cipher = Cipher.getInstance("Blowfish");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] decrypted = cipher.doFinal(input);
        return new String(decrypted);
    }
    
    public static String encodeBase64(final byte[] bytes) throws Exception {
        // BASE64にエンコードする
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        OutputStream b64out = MimeUtility.encode(outStream, "base64");
        b64out.write(bytes);
        // Closing the encoder flushes the final group and padding; reading outStream before this
        // would give truncated output.
        b64out.close();

        // The Base64 text is ASCII, so ISO-8859-1 maps each byte to one character.
        return outStream.toString("iso-8859-1");
    }

    public static byte[] decodeBase64(final String src) throws Exception {
        // BASE64のデコード
        InputStream b64Input = MimeUtility.decode(new ByteArrayInputStream(src.getBytes()), "base64");
        byte[] buf = new byte[1024];
        int readed;
        ByteArrayOutputStream b64Output = new ByteArrayOutputStream();
        // The decoded stream is drained in 1024-byte chunks until read returns -1.
        while ((readed = b64Input.read(buf)) != -1) {
        	b64Output.write(buf, 0, readed);
        }
        return b64Output.toByteArray();
    }
	public static int[] getNowDateTime(){
		int ret[] = new int[6];
		Calendar cal = Calendar.getInstance();
		ret[0] = cal.get(Calendar.YEAR);
		// Calendar.MONTH starts at 0.
		ret[1] = cal.get(Calendar.MONTH) + 1;
		ret[2] = cal.get(Calendar.DATE);
		ret[3] = cal.get(Calendar.HOUR);
		ret[4] = cal.get(Calendar.MINUTE);
		ret[5] = cal.get(Calendar.SECOND);
		// HOUR runs 0..11, so afternoon hours get 12 added: 3 PM gives 15 and noon gives 12.
		if (cal.get(Calendar.AM_PM) == Calendar.PM)
			ret[3] = ret[3] + 12;
		return ret;
	}
	public static String getNowDateTimeStr(){
		int[] arr = getNowDateTime();
		// Gives a zero-padded 14-digit stamp of year, month, day, hour, minute and second.
		return String.format("%04d%02d%02d%02d%02d%02d", arr[0], arr[1], arr[2], arr[3], arr[4], arr[5]);
	}
}
