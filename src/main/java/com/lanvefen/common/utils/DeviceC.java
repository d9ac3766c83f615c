/*
 * Converts between hex strings and bytes and wraps native cipher routines from the "dha" library,
 * which take and return Base64 text. The wrappers that call the native cipher routines turn hex
 * into bytes, Base64-encode them, call the native routine, decode the Base64 reply and turn it
 * back into upper-case hex trimmed to the input's hex length. The encrypt paths first pad the hex
 * to whole 16-byte blocks with zero bytes, and the long-text paths split input into 112- or
 * 32-character chunks. Those wrappers catch exceptions and return "" (eee returns null).
 */
package com.lanvefen.common.utils;

import android.util.Base64;

public class DeviceC {

	/**
	 * One zero byte written as hex, appended repeatedly by fillPlaintText to pad plaintext.
	 */
	private static final String FILL_PLAIN_TEXT_DATA = "00";
	/**
	 * Block size in bytes that fillPlaintText pads up to.
	 */
	private static final int MIN_PLAIN_TEXT_LENGTH = 16;

	static {
		// Runs when the class initialises; every native method here depends on this library, and a
		// load failure leaves the class unusable.
		System.loadLibrary("dha");
	}

	/**
	 * Reads two hex characters per byte through uniteBytes; an odd-length string drops its last
	 * character, and a non-hex character throws NumberFormatException. Example: "0A1F" gives
	 * {0x0A, 0x1F}.
	 */
	public static byte[] HexString2Bytes(String src) {
		byte[] ret = new byte[src.length() / 2];
		byte[] tmp = src.getBytes();
		for (int i = 0; i < tmp.length / 2; i++) {
			ret[i] = uniteBytes(tmp[i * 2], tmp[i * 2 + 1]);
		}
		return ret;
	}

	/**
	 * Native; takes Base64 bytes plus their byte count and returns Base64. Used by eeea and eeec.
	 */
	public static native String atencrypt(String base64Source, int length);

	/**
	 * Native counterpart called by ddda, with the same argument form as atencrypt.
	 */
	public static native String atDecrypt(String base64Source, int length);

	public static native int buildGenerateCustomCode(String endPointNo, int[] _pCustomCode);

	public static native int buildGenerateCustomCodeV2(String endPointNo, int[] _pCustomCode);

	public static native int buildGenerateCustomCodeV3(String endPointNo, int[] _pCustomCode);

	public static native int buildLoraLockVisitCode(String endPointNo, int[] _pCustomCode);

	public static native int buildVisitCodeWithDate(String endPointNo, int[] _pCustomCode);

	public static native int buildVisitCodeWithDateCover(String endPointNo, int[] _pCustomCode);

	public static native int buildVisitCodeWithDateV6(String endPointNo, int[] _pCustomCode);

	public static native int buildVisitCodeWithIds(String endPointNo, int[] _pCustomCode);

	public static native int buildVisitCodeWithIdsV6(String endPointNo, int[] _pCustomCode);

	public static native int buildVisitCodeWithTime(String endPointNo, int[] _pCustomCode);

	public static native int buildVisitCodeWithTimeLoraPart01(String endPointNo, int[] _pCustomCode);

	public static native int buildVisitCodeWithTimeLoraPart02(String endPointNo, int[] _pCustomCode);

	public static native int buildVisitCodeWithTimeLoraPart03(String endPointNo, int[] _pCustomCode);

	public static native int buildVisitCodeWithTimeV3(String endPointNo, int[] _pCustomCode);

	public static native int buildVisitCodeWithTimeV4(String endPointNo, int[] _pCustomCode);

	public static native int buildVisitCodeWithTimeV5(String endPointNo, int[] _pCustomCode);

	/**
	 * Two upper-case hex digits per byte; the & 0xFF stops negative bytes from sign-extending, so
	 * (byte) -1 gives "FF", and 5 is left-padded to "05".
	 */
	public static String bytes2HexString(byte[] b) {
		String ret = "";
		for (int i = 0; i < b.length; i++) {
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			ret += hex.toUpperCase();
		}
		return ret;
	}

	/**
	 * Works through the hex string in chunks of 112 characters (56 bytes), so 250 characters go
	 * through as 112, 112 and 26. Any failure returns "".
	 */
	public static String ddda(String data) {

		String str = "";
		int dataSize = 112;
		try {
			int StrLength = data.length();
			for (int i = 0; i < StrLength; i += dataSize) {
				// The last chunk takes only what remains, so substring never runs past the end.
				String part = data.substring(i, i + (i + dataSize > StrLength ? (StrLength - i) : dataSize));
				byte[] bb = HexString2Bytes(part);
				String input = Base64.encodeToString(bb, Base64.DEFAULT);
				// The length argument is the chunk's byte count, not its hex length.
				String decStr = atDecrypt(input, part.length() / 2);

				byte[] result = Base64.decode(decStr, Base64.DEFAULT);
				String RES = bytes2HexString(result);
				// Trimming to the chunk's hex length keeps output length equal to input length; a
				// shorter reply makes substring throw, so the whole result becomes "".
				RES = RES.substring(0, part.length());
				str += RES;
			}
			return str.toString();
		} catch (Exception e) {
			str = "";
		}
		return str;
	}

	/**
	 * Same result as ddda.
	 */
	public static String dddb(String originalText) {

		return ddda(originalText);
	}

	/**
	 * Hex-in, hex-out wrapper over the native three-argument decrypt, keyed by devEui; unlike
	 * encrypt, the data is not padded first.
	 */
	public static String decrypt(String endPointNo, String devEui) {
		String decStr = "";
		try {

			byte[] keyB = HexString2Bytes(devEui);
			byte[] keyC = new byte[keyB.length];
			// Swaps each byte pair of the key before use, so bytes 11 22 33 44 become 22 11 44 33.
			// A key with an odd byte count reads past the end, throws, and "" is returned.
			for (int i = 0; i < keyB.length; i += 2) {

				keyC[i] = keyB[i + 1];
				keyC[i + 1] = keyB[i];

			}
			byte[] bb = HexString2Bytes(endPointNo);
			String input = Base64.encodeToString(bb, Base64.DEFAULT);
			String keys = Base64.encodeToString(keyC, Base64.DEFAULT);
			// Calls the native overload with endPointNo's byte count, e.g. 16 for a 32-character
			// hex input.
			decStr = decrypt(input, keys, endPointNo.length() / 2);

			byte[] result = Base64.decode(decStr, Base64.DEFAULT);
			String RES = bytes2HexString(result);
			// Output is cut to the input's hex length. Any failure returns "".
			RES = RES.substring(0, endPointNo.length());
			return RES;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Native; takes Base64 data, a Base64 key and the data's byte count.
	 */
	public static native String decrypt(String base64Source, String devEui, int length);

	public static String decrypt(byte[] b) {
		return null;
	}

	/**
	 * Decrypts in 32-character (16-byte) chunks through decryptYYLocal, which takes no length;
	 * each reply is trimmed to its chunk's hex length, and any failure returns "".
	 */
	public static String decryptYY(String s) {

		String str = "";
		try {
			for (int i = 0; i < s.length(); i += 32) {
				// j is the chunk length: 32, or whatever is left for the last chunk. For example,
				// 40 characters go through as 32 and then 8.
				int j = 32;
				if (s.length() - i > 32)
					j = 32;
				else {
					j = s.length() - i;
				}
				byte[] bb = HexString2Bytes(s.substring(i, i + j));
				String input = Base64.encodeToString(bb, Base64.DEFAULT);
				String decStr = decryptYYLocal(input);
				byte[] result = Base64.decode(decStr, Base64.DEFAULT);
				String RES = bytes2HexString(result);
				RES = RES.substring(0, j);
				str += RES;
			}
			return str.toString();
		} catch (Exception e) {
			str = "";
		}
		return str;
	}

	public static String decryptYY(String endPointNo, String str) {
		return null;
	}

	public static native String decryptYYLocal(String base64Source);

	/**
	 * Pads to 16-byte blocks, encrypts the whole buffer in one encryptYY call and returns the raw
	 * bytes, or null on any failure.
	 */
	public static byte[] eee(String endPointNo) {
		endPointNo = fillPlaintText(endPointNo);
		String input;
		try {
			input = encryptYY(Base64.encodeToString(HexString2Bytes(endPointNo), Base64.DEFAULT));
			return Base64.decode(input, Base64.DEFAULT);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Pads, then encrypts in 32-character chunks. After padding, an even-length input is a
	 * multiple of 32, so every substring is full. An odd-length input can stay short (33
	 * characters is 16 bytes and gets no padding), which throws and returns "".
	 */
	public static String eeeStr(String s) {

		s = fillPlaintText(s);
		String str = "";
		try {
			for (int i = 0; i < s.length(); i += 32) {
				byte[] bb = HexString2Bytes(s.substring(i, i + 32));
				String input = Base64.encodeToString(bb, Base64.DEFAULT);
				String encStr = encryptYY(input);
				byte[] result = Base64.decode(encStr, Base64.DEFAULT);
				String RES = bytes2HexString(result);
				RES = RES.substring(0, 32);
				str += RES;
			}

			return str.toString();
		} catch (Exception e) {
			str = "";
		}
		return str;
	}

	/**
	 * Encrypt counterpart of ddda: the same 112-character chunking and trimming, calling
	 * atencrypt.
	 */
	public static String eeea(String vcode) {

		String str = "";
		int eLength = 112;

		try {
			int StrLength = vcode.length();
			for (int i = 0; i < StrLength; i += eLength) {
				String ss = vcode.substring(i, i + (i + eLength > StrLength ? (StrLength - i) : eLength));
				byte[] bb = HexString2Bytes(ss);
				String input = Base64.encodeToString(bb, Base64.DEFAULT);
				String encStr = atencrypt(input, ss.length() / 2);
				byte[] result = Base64.decode(encStr, Base64.DEFAULT);
				String RES = bytes2HexString(result);
				RES = RES.substring(0, ss.length());
				str += RES;
			}

			return str.toString();
		} catch (Exception e) {
			str = "";
		}
		return str;
	}

	/**
	 * Same steps as eeea.
	 */
	public static String eeec(String vcode) {

		String str = "";
		int eLength = 112;
		try {
			int StrLength = vcode.length();
			for (int i = 0; i < StrLength; i += eLength) {
				String ss = vcode.substring(i, i + (i + eLength > StrLength ? (StrLength - i) : eLength));
				byte[] bb = HexString2Bytes(ss);
				String input = Base64.encodeToString(bb, Base64.DEFAULT);
				String encStr = atencrypt(input, ss.length() / 2);
				byte[] result = Base64.decode(encStr, Base64.DEFAULT);
				String RES = bytes2HexString(result);
				RES = RES.substring(0, ss.length());
				str += RES;
			}

			return str.toString();
		} catch (Exception e) {
			str = "";
		}
		return str;
	}

	/**
	 * Pads the data to 16-byte blocks and swaps the key's byte pairs as decrypt does. It then
	 * calls the native encrypt with the padded byte count and trims the result to the padded hex
	 * length, so an 8-character input comes back as 32 characters.
	 */
	public static String encrypt(String endPointNo, String devEui) {
		endPointNo = fillPlaintText(endPointNo);
		String encStr = "";
		try {
			byte[] keyB = HexString2Bytes(devEui);
			byte[] keyC = new byte[keyB.length];
			for (int i = 0; i < keyB.length; i += 2) {
				keyC[i] = keyB[i + 1];
				keyC[i + 1] = keyB[i];
			}
			byte[] bb = HexString2Bytes(endPointNo);
			String input = Base64.encodeToString(bb, Base64.DEFAULT);
			String keys = Base64.encodeToString(keyC, Base64.DEFAULT);
			encStr = encrypt(input, keys, endPointNo.length() / 2);
			byte[] result = Base64.decode(encStr, Base64.DEFAULT);
			String RES = bytes2HexString(result);
			RES = RES.substring(0, endPointNo.length());
			return RES;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Native; same argument form as the native decrypt.
	 */
	public static native String encrypt(String base64Source, String devEui, int length);

	public static byte[] encrypt(String s) {
		return null;
	}

	/**
	 * Native; Base64 in and Base64 out, with no length argument.
	 */
	public static native String encryptYY(String base64Source);

	public static String fillPlaintText(String endPointNo) {
		// Takes the byte count modulo 16. For example, 8 hex characters are 4 bytes, remainder 4,
		// so 12 "00" pairs are added to reach 32 characters. Input that is already a multiple of
		// 16 bytes, including empty input, comes back unchanged.
		int paddingLength = endPointNo.length() / 2 % MIN_PLAIN_TEXT_LENGTH;
		if (paddingLength != 0) {
			for (int i = 0; i < MIN_PLAIN_TEXT_LENGTH - paddingLength; i++) {
				endPointNo += FILL_PLAIN_TEXT_DATA;
			}
		}

		return endPointNo;
	}

	// 填充数据FF
	public static String fillPlaintText(String endPointNo, int minPlaintLength) {
		String fillData = "";
		// Appends a single "FF" when the input is shorter than minPlaintLength bytes, whatever the
		// shortfall; otherwise the input is returned as it is.
		if ((endPointNo.length() / 2) < minPlaintLength) {
			fillData += "FF";
		}
		return endPointNo = endPointNo + fillData;

	}

	public static native int generateVisitCodeFingerPrint(String endPointNo, int[] _pCustomCode);

	/**
	 * Runs encrypt and then decrypt on fixed hex values and prints both results; it relies on the
	 * native library loading.
	 */
	public static void main(String args[]) {

		String epn = "67984929";

		String devEui = "871437B81EC5D7F8DE070814E685C920";
		String a = encrypt(epn, devEui);
		System.out.println(a);

		a = decrypt("56D5BB53A2FBE43867CC3FC07BEABE2E", "871437B81EC5D7F8DE070814E685C920");
		System.out.println(a);
	}

	/**
	 * Parses each ASCII hex digit with Byte.decode("0x" + digit), shifts the first into the high
	 * nibble and XORs in the second. For example, 'A' and '5' give 0xA0 ^ 0x05 = 0xA5.
	 */
	public static byte uniteBytes(byte src0, byte src1) {
		byte b0 = Byte.decode("0x" + new String(new byte[] { src0 })).byteValue();
		b0 = (byte) (b0 << 4);
		byte b1 = Byte.decode("0x" + new String(new byte[] { src1 })).byteValue();
		byte ret = (byte) (b0 ^ b1);
		return ret;
	}

}
