/*
 * Gets a Lua script from a server, keeps it under the app cache directory and uses it to turn a
 * BLE advertisement into a model ID. downloadLua must succeed first, because its callback sets
 * mLuaFile, the state that getModelId reads. It also reports the script path to the caller's
 * Handler and downloads the file only when it is not already present. getModelId(String, byte[])
 * cuts a hex string out of the advertisement and passes it to the private overload. That overload
 * runs the script's analyzeBleData function and returns the "pid" field of the table it produces.
 */
package com.mivaro.bluetooth.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.health.exception.SDNotEnouchSpaceException;
import com.mivaro.smarthome.utils.DownloadUtils;
import com.mivaro.smarthome.utils.FileHelper;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.LuaFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

public class BleLuaManager {

	private BleLuaManager() {
	}

	/**
	 * Holder class: instance is created when Singleton is first loaded, which class loading makes
	 * lazy and thread-safe.
	 */
	private static class Singleton {
		private static final BleLuaManager instance = new BleLuaManager();
	}

	public static BleLuaManager getInstance() {
		return Singleton.instance;
	}

	public static final String TAG = "BleLuaManager";
	/**
	 * Set only in downloadLua's success callback; until then getModelId returns "".
	 */
	File mLuaFile;
	private Gson gson = new Gson();

	public void downloadLua(final Context mContext, final Handler mHandler) {
		String URL = "https://open.example/shopen-web/api/document/get?name=blelua";
		HashMap<String, String> paramsMap = new HashMap<>();
		MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(URL, paramsMap, new DoNetInterFace() {
			@Override
			public void getSuccess(String result) {
				LogX.d(TAG, "--------------dosuccess-------------");
				// The file name comes from the server's resourceId. A changed resourceId therefore
				// means a new file name, and the existence check below triggers a new download.
				LuaInfoModel LuaInfo = gson.fromJson(result, LuaInfoModel.class);
				String fileName = LuaInfo.getResourceId() + ".lua";//获取脚本名称
				mLuaFile = new File(getLuaPath(mContext), fileName);//获取脚本文件路径
				String mfilePath = getLuaPath(mContext) + fileName;//获取脚本路径
				// The path is sent with what = 1 before the existence check, so the handler
				// receives it whether or not a download follows.
				final Message message = new Message();
				message.what = 1;
				message.obj = mfilePath;
				mHandler.sendMessage(message);
				// 判断本地lua文件是否存在不存在下载新的文件
				if (!FileHelper.isFileExist(mLuaFile)) {
					LogX.e(TAG, "本地lua文件和云端不一致");
					String resourceId = LuaInfo.getResourceId();
					String URL = "https://open.example/shopen-web/api/download/file/" + resourceId;
					if (TextUtils.isEmpty(resourceId)) {
						LogX.e(TAG, "服务器返回ResourceId为空");
					} else {
						try {
							// Creates the target file before downloading. If the space exception
							// is thrown, the method returns and no download starts.
							mLuaFile = FileHelper.createDownloadFile(getLuaPath(mContext), fileName);
						} catch (SDNotEnouchSpaceException e) {
							LogX.e(TAG, "SDNotEnouchSpaceException" + e);
							e.printStackTrace();
							return;
						}
						//下载脚本文件
						DownloadUtils.download(URL, mfilePath, mHandler);
					}
				} else {
					LogX.e(TAG, "本地lua文件和云端一致");
					mHandler.sendEmptyMessage(913);
				}

			}

			@Override
			public void getFail(int retCode, String errorMsg) {
				LogX.d(TAG, "--------------dofail-------------");
			}
		});
		task.execute();
	}

	/**
	 * Loads mLuaFile through LuaFactory and calls analyzeBleData(bleName, broadcastCode). If the
	 * result is a table, every key and value is converted to a string. The "pid" value is
	 * returned, or null if the table has none or the result is not a table. An exception during
	 * the call returns "".
	 */
	private String getModelId(String bleName, String broadcastCode) {
		if (mLuaFile == null) {
			return "";
		}
		FileReader fileReader = null;
		try {
			fileReader = new FileReader(mLuaFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return "";
		}
		//调用lua的analyzeBleData方法
		LuaValue analyzeBleData = LuaFactory.getInstance().getLua(fileReader, mLuaFile.getName())
				.get(LuaValue.valueOf("analyzeBleData"));
		try {
			LuaValue mResultLua = analyzeBleData.call(LuaValue.valueOf(bleName), LuaValue.valueOf(broadcastCode));

			Map<String, String> maps = new HashMap<>();
			if (mResultLua.istable()) {
				LuaTable table = (LuaTable) mResultLua;
				LuaValue[] values = table.keys();
				for (LuaValue value : values) {
					maps.put(value.tojstring(), table.get(value).tojstring());
				}
			}
			String modelId = maps.get("pid");
			LogX.d(TAG, "" + maps);
			return modelId;
		} catch (Exception e) {
			return "";
		}
	}


	/*  设备的广播包 */
	public String getModelId(String deviceName, byte[] broadcastPacket) {
		// Packets shorter than 11 bytes are rejected. Byte 9 gives a count of two-byte units, and
		// that many units are copied starting at index 11. For example, byte 9 = 3 copies bytes 11
		// to 16 and needs a length of at least 17. A byte of 0x80 or above reads as negative and
		// is rejected.
		if (broadcastPacket.length < 11) {
			return "";
		}
		int advicelength = broadcastPacket[9];
		if (advicelength < 0 || 11 + advicelength * 2 > broadcastPacket.length) {
			return "";
		}
		byte[] pBytes = new byte[advicelength * 2];
		for (int i = 0; i < pBytes.length; i++) {
			pBytes[i] = broadcastPacket[11 + i];
		}
		String broadcastCode = bytesToHexFun3(pBytes);
		LogX.d(TAG, "------device.广播包() = " + broadcastCode);
		String modelId;
		try {
			modelId = BleLuaManager.getInstance().getModelId(deviceName, broadcastCode);
		} catch (Exception e) {
			e.printStackTrace();
			modelId = null;
		}
		return modelId;
	}

	public static String bytesToHexFun3(byte[] bytes) {
		// Each byte is masked with 0xff to avoid sign extension, then written as two lowercase hex
		// digits: {0x0A, (byte) 0xFF} gives "0aff", and an empty array gives "".
		StringBuilder buf = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) { // 使用String的format方法进行转换
			buf.append(String.format("%02x", new Integer(b & 0xff)));
		}
		return buf.toString();
	}

	// 获取lua解析文件存放路径
	public String getLuaPath(Context mContext) {
		// The path ends with a separator, so appending a file name at the download step yields a
		// full path: <cacheDir>/smarthome/luas/<name>.
		String rootDir = mContext.getCacheDir().getPath();
		String path = rootDir + File.separator + "smarthome" + File.separator + "luas" + File.separator;
		LogX.e(TAG, "智能场景模版lua文件脚本路径为：" + path);
		return path;
	}
}
