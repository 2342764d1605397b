/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with no padding and a fixed all-zero
 * 16-byte IV, and pads data to a 16-byte multiple with random hex-digit characters. Callers reach
 * one shared instance through getInstance and must run BlockPaddingAES before encryptAES, because
 * the cipher rejects input whose length is not a multiple of 16. Each checked JCE exception is
 * logged and then rethrown as an SstException with its own code: 200–205 for encryption and
 * 210–215 for decryption.
 */
package com.branoro.msmartsdk.common.net.secsmarts.algorithmAES;

import com.branoro.msmartsdk.common.net.secsmarts.exception.SstException;
import com.branoro.msmartsdk.common.utils.LogUtils;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * @Label SST数组加解密算法
 */
public class SstAlgorithmAES {
	
	private static String logTag = SstAlgorithmAES.class.getSimpleName();
	
	/** Singleton */
	private static SstAlgorithmAES instance = new SstAlgorithmAES();
	
	/**
	 * sst加密算法，单例工厂函数
	 * @return SstAlgorithmAES实例对象
	 * */
	public static SstAlgorithmAES getInstance(){
		return SstAlgorithmAES.instance;
	}
	
	/**
	 * @param src待加密数据
	 * @param keyByte密钥
	 * @return 加密后的数据
	 * @throws SstException 
	 * */
	public byte[] encryptAES(byte[] src, byte[] keyByte) throws SstException {
	    try {
	    	// The IV is 16 zero bytes, and decryptAES builds the same one, so the two methods only
	    	// round-trip data when both use this IV.
	    	int ivlen = 16;
	    	byte[] iv = new byte[ivlen];
	    	Arrays.fill(iv, (byte)0x00);
	    	
	    	// The key must be a valid AES key length (16, 24 or 32 bytes); any other length fails
	    	// in init with InvalidKeyException, which becomes code 203.
	    	SecretKeySpec skeySpec = new SecretKeySpec(keyByte, "AES");
	    	// With NoPadding, doFinal returns output of the same length as its input, and an input
	    	// that is not a multiple of 16 bytes throws IllegalBlockSizeException (code 204).
	    	Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
	    	try {
		    	cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv));
			} catch (InvalidAlgorithmParameterException e) {
				LogUtils.e(logTag, "encryptAES error", e.getMessage());
				throw new SstException(200);
			}
	    	return cipher.doFinal(src);

	    } catch (NoSuchAlgorithmException e) {
	    	LogUtils.e(logTag, "encryptAES error", e.getMessage());
	    	throw new SstException(201);
	    } catch (NoSuchPaddingException e) {
	    	LogUtils.e(logTag, "encryptAES error", e.getMessage());
	    	throw new SstException(202);
	    } catch (InvalidKeyException e) {
	    	LogUtils.e(logTag, "encryptAES error", e.getMessage());
	    	throw new SstException(203);
	    } catch (IllegalBlockSizeException e) {
	    	LogUtils.e(logTag, "encryptAES error", e.getMessage());
	    	throw new SstException(204);
	    } catch (BadPaddingException e) {
	    	LogUtils.e(logTag, "encryptAES error", e.getMessage());
	    	throw new SstException(205);
	    }
	}
	
	/**
	 * BlockPadding，补位至16字节的整数倍，0-9a-f填充
	 * @param src待处理数据
	 * @return 处理后的数据
	 * */
	public byte[] BlockPaddingAES(byte[] src){
		
		// Input that is already aligned is returned as the same array without a copy, so no extra
		// block is added; a 32-byte input stays 32 bytes.
		if(0 == src.length%16){
			return src;
		}
		
		String str = "0123456789abcdef";
		// The array is rounded up to the next multiple of 16, e.g. an 18-byte input gives 16 - 2 +
		// 18 = 32 bytes.
		byte[] dst = new byte[16-src.length%16+src.length];
		// A new Random is created on each call, so the padding bytes differ on every call and
		// cannot be reproduced.
		Random random = new Random();
		/** 设置补位为0-9a-f的ASCII码，0x30-0x39+0x61-0x66 */
		for(int i = 0; i < dst.length; i++) {
			/** random.nextInt(16)[根据随机数获取字符串下标] */
			dst[i] = (byte) str.charAt(random.nextInt(16));
		}
		/** 复制原数组 */
		System.arraycopy(src, 0, dst, 0, src.length);
		// The whole array was filled with random characters before the copy, so only the bytes
		// after src.length keep that padding.
		return dst;
	}
	
	/**
	 * @param min待解密数据
	 * @param keyByte密钥
	 * @return 解密后的数据
	 * @throws SstException 
	 * */
	public byte[] decryptAES(byte[] min, byte[] keyByte) throws SstException {
        try {
        	// This IV must match the zero IV used in encryptAES for decryption to return the
        	// original bytes.
        	int ivlen = 16;
        	byte[] iv = new byte[ivlen];
        	Arrays.fill(iv, (byte)0x00);
        	
        	SecretKeySpec skeySpec = new SecretKeySpec(keyByte, "AES");
    		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
    		try {
	    		cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(iv));
			} catch (InvalidAlgorithmParameterException e) {
				LogUtils.e(logTag, "encryptAES error", e.getMessage());
				throw new SstException(210);
			}
    		// Ciphertext whose length is not a multiple of 16 throws IllegalBlockSizeException
    		// here, which becomes code 214.
    		return cipher.doFinal(min);
        } catch (NoSuchAlgorithmException e) {
        	// Unlike encryptAES, each failure path also prints the stack trace before it logs.
        	e.printStackTrace();
        	LogUtils.e(logTag, "encryptAES error", e.getMessage());
        	throw new SstException(211);
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
	    	LogUtils.e(logTag, "encryptAES error", e.getMessage());
	    	throw new SstException(212);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
	    	LogUtils.e(logTag, "encryptAES error", e.getMessage());
	    	throw new SstException(213);
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
	    	LogUtils.e(logTag, "encryptAES error", e.getMessage());
	    	throw new SstException(214);
		} catch (BadPaddingException e) {
			e.printStackTrace();
	    	LogUtils.e(logTag, "encryptAES error", e.getMessage());
	    	throw new SstException(215);
		}
	}
}
