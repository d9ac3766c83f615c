/*
 * Runs form-encoded POST requests on a background thread and reports the outcome to a Handler. It
 * also builds uppercase hex digests and MD5 signatures over sorted key=value strings. updateData
 * posts each map entry as a form value, and the handler gets a message whose what is msgWhat and
 * whose obj is either the response text or RESULT_FAIL_STR. The signing methods sort the keys,
 * skip null or empty values, join the pairs with &, and hash the result through encode and
 * bytes2HexString.
 */
package com.tm0755.app.hotel.dms;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Utils {

	/**
	 * 发送post请求访问服务器获取数据
	 */
	public static void updateData(final String url, final int msgWhat,
			final Map<String, String> keyMap, final Handler handler) {

		// The network call runs off the caller's thread, so results arrive only through handler,
		// on the thread its Looper runs.
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject jsonObject = new JSONObject();
				HttpRequest httpRequest = null;
				try {

					httpRequest = HttpRequest.create(new URL(url));

					httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded");
					if (keyMap != null) {
						for (Iterator<String> iter = keyMap.keySet().iterator(); iter
								.hasNext();) {
							String key = iter.next();
							httpRequest.addPostValue(key, keyMap.get(key));
						}
					}

					HttpResponse response = httpRequest.request("POST");
					// A non-200 status is reported to the handler through the exception's failure path.
					if (HttpURLConnection.HTTP_OK == response.getStatusCode()) {
						try {
							String respStr = response.toString();
							Message message = new Message();
							message.what = msgWhat;
							message.obj = respStr;
							Log.i("lly","respStr   "+respStr);
							handler.sendMessage(message);
						} catch (Exception e) {
						}
						httpRequest.close();
					} else {
						throw new IOException("HTTP " + response.getStatusCode());
					}
				} catch (Exception e) {
					e.printStackTrace();

					// A non-200 status, a malformed URL or any I/O error sends the same msgWhat
					// with RESULT_FAIL_STR, so receivers must compare obj against that string.
					Message message = new Message();
					message.what = msgWhat;
					message.obj = Constants.RESULT_FAIL_STR;
					handler.sendMessage(message);
				} finally {
					try {
						if (httpRequest != null) {
							httpRequest.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();

	}

	public static String encode(String algorithm, String str) {
		if (str == null) {
			return null;
		}

		// Stays an empty string if the algorithm is unknown or hashing fails, so callers get that
		// instead of an exception.
		String md5Str = "";
		try {
			MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
			messageDigest.update(str.getBytes("utf-8"));
			md5Str = bytes2HexString(messageDigest.digest());
		} catch (Exception e) {
		}

		return md5Str;
	}

	public static String bytes2HexString(byte[] bytes) {
		String ret = "";
		String hex = "";
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF turns a negative byte into 0..255, and one-digit results get a
			// leading zero. For example, byte -1 gives FF and byte 10 gives 0A.
			hex = Integer.toHexString(0xFF & bytes[i]);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			ret += hex.toUpperCase();
		}
		return ret;
	}
	
	/**
	 * 按key排序拼接参数后生成MD5签名，不附加APPKEY
	 */
	public static String generateMD5signNoAPPkey(String currentTime, Map<String, String> orderMap) {
	
		String sign=null;
		
		Collection<String> keyset=orderMap.keySet();
		List<String> list=new ArrayList<String>(keyset);
		 // Sorting makes the signature independent of map order. For example, {b=2, a=1, c=""}
		 // joins to a=1&b=2 because c is empty and skipped.
		 Collections.sort(list);
		String tmpStr="";
		
		for(int i=0;i<list.size();++i){
			
			//跳过空值
			if(orderMap.get(list.get(i))==null||orderMap.get(list.get(i)).isEmpty()){
				continue;
			}
			if(!tmpStr.isEmpty())
			  tmpStr=tmpStr+"&"+list.get(i)+"="+orderMap.get(list.get(i));
			else
			  tmpStr=list.get(i)+"="+orderMap.get(list.get(i));
			
		}
		
		sign=encode("MD5",tmpStr).toUpperCase();
		
		return sign;
	}
	
	/**
	 * 按key排序拼接参数并附加APPKEY后生成MD5签名
	 */
	public static String generateMD5sign(String appKey, Map<String, String> orderMap) {
	
		String sign=null;
		
		Collection<String> keyset=orderMap.keySet();
		List<String> list=new ArrayList<String>(keyset);
		 Collections.sort(list);
		String tmpStr="";
		
		for(int i=0;i<list.size();++i){
			
			//跳过空值
			if(orderMap.get(list.get(i))==null||orderMap.get(list.get(i)).isEmpty()){
				continue;
			}
			if(!tmpStr.isEmpty())
			  tmpStr=tmpStr+"&"+list.get(i)+"="+orderMap.get(list.get(i));
			else
			  tmpStr=list.get(i)+"="+orderMap.get(list.get(i));
			
		}
		//在最后增加key=APPKEY
		tmpStr=tmpStr+"&"+"APPKEY"+"="+appKey;
		
		sign=encode("MD5",tmpStr).toUpperCase();
		
		return sign;
	}
}
