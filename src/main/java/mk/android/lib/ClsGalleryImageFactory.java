/*
 * Decodes every file in a directory into a list of bitmaps, in the order File.list returns the
 * names. A directory that does not exist is created, and the result is then an empty list.
 */
package mk.android.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ClsGalleryImageFactory {
	public static List<Bitmap> getBitMapList(String casteImagePath) {
		File mediaStorageDir = new File(casteImagePath);
		String path = mediaStorageDir.getPath();

		List<Bitmap> listImageBitmap = new ArrayList<Bitmap>();

		for (String filePath : getFileList(path)) {
			// decodeFile returns null for a file it cannot decode, and that null is still added to
			// the list.
			Bitmap bitmap = BitmapFactory.decodeFile(filePath);
			listImageBitmap.add(bitmap);
		}

		return listImageBitmap;
	}

	private static List<String> getFileList(String fileDir) {
		File mediaStorageDir = new File(fileDir);

		List<String> filePaths = new ArrayList<String>();

		if (! mediaStorageDir.exists()) {
			mediaStorageDir.mkdir();
		} else {
			String [] fileList = mediaStorageDir.list();
			for (String filePath : fileList){
				filePaths.add(fileDir + "/" + filePath);
			}
		}
		return  filePaths;
	}
}
