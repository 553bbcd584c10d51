/*
 * Reports whether external storage is mounted, and the free and total sizes in bytes of external
 * storage and of the data directory. Each size is a StatFs block count multiplied by the block
 * size. The external-storage methods return null or -1 when storage is not mounted.
 */
package mk.android.lib;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

//メモリーの情報を取得する
public class ClsDeviceMemoryInfo {

	/** 外部メモリが使用可能か確認
	 * @return true：使用可能，false：使用不能
	 */
	public static boolean canUseExternalMemory() {
		// Only the exact mounted state counts; a read-only mount is treated as unusable.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/** 外部メモリのパスを取得
	 * @return 外部メモリのパス
	 */
	public static File getExternalMemoryMoutedPath() {
		if (canUseExternalMemory()) {
			return Environment.getExternalStorageDirectory();
		}
		return null;
	}

	/** 外部メモリの使用可能な容量を取得
	 * @return 外部メモリの使用可能な容量（byte） 
	 */
	public static long getExternalMemoryAvailableSize() {
		if (canUseExternalMemory()) {
			File path = getExternalMemoryMoutedPath();
			if (path != null) {
				StatFs stat = new StatFs(path.getPath());
				long blockSize = stat.getBlockSize();
				long availableBlocks = stat.getAvailableBlocks();
				// Both factors are long, e.g. 1,000 free blocks of 4,096 bytes give 4,096,000
				// bytes.
				return availableBlocks * blockSize;
			}
		}
		return -1;
	}

	/** 外部メモリの総容量を取得
	 * @return 外部メモリの総容量（byte） 
	 */
	public static long getExternalMemorySize() {
		if (canUseExternalMemory()) {
			File path = getExternalMemoryMoutedPath();
			if (path != null) {
				StatFs stat = new StatFs(path.getPath());
				long blockSize = stat.getBlockSize();
				long totalBlocks = stat.getBlockCount();
				return totalBlocks * blockSize;
			}
		}
		return -1;
	}

	/** 内部メモリの使用可能な容量を取得
	 * @return 内部メモリの使用可能な容量（byte） 
	 */
	public static long getInternalMemoryAvailableSize() {
		// The internal-storage methods return -1 only when the data directory comes back null.
		File path = Environment.getDataDirectory();
		if (path != null) {
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			return availableBlocks * blockSize;
		}
		return -1;
	}

	/** 内部メモリの総容量を取得
	 * @return 内部メモリの総容量（byte） 
	 */
	public static long getInternalMemorySize() {
		File path = Environment.getDataDirectory();
		if (path != null) {
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			return totalBlocks * blockSize;
		}
		return -1;
	}
}
