/*
 * Unpacks incoming SST frames from UDP datagrams and TCP buffers, and builds outgoing encrypted
 * frames. On receive, a frame whose command low nibble is 15 carries plaintext, and the text
 * "ERROR" clears the device. Other frames are decrypted with the device or socket key, rebuilt as
 * head+plaintext+hash for SstAlgorithmHash.checkHash, checked against a counter to stop replays,
 * and stripped of their 2-byte counter and padding. On send, a 2-byte counter is prepended, the
 * data is padded and hashed together with the head, and it is encrypted into head+ciphertext+hash.
 * Devices are shared through SstDeviceManager.INSTANCE, and counters live on SstDevice (UDP) and
 * SstSocket (TCP).
 */
package com.branoro.msmartsdk.common.net.secsmarts.algorithmAES;

import android.annotation.SuppressLint;

import com.branoro.msmartsdk.common.net.secsmarts.exception.SstException;
import com.branoro.msmartsdk.common.net.secsmarts.keyagreement.SstKeyAgreeMsgDealer;
import com.branoro.msmartsdk.common.net.secsmarts.keymanager.SstDevice;
import com.branoro.msmartsdk.common.net.secsmarts.keymanager.SstDeviceManager;
import com.branoro.msmartsdk.common.net.secsmarts.keymanager.SstKeyManager;
import com.branoro.msmartsdk.common.net.secsmarts.sst.SstSocket;
import com.branoro.msmartsdk.common.net.secsmarts.utils.SstSetting;
import com.branoro.msmartsdk.common.net.secsmarts.utils.SstUtil;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;

import java.net.DatagramPacket;
import java.util.Arrays;

public class SstPacketAnalyze {
	
	private static String logTag = SstPacketAnalyze.class.getSimpleName();
	
	/** 提供判断当前数据包是否为SST协议格式 */
	public boolean isSstPackage(byte[] bt){
		// Arrays that are null or shorter than 2 bytes are rejected before the comparison with
		// SstMsg2SST.mark.
		if(bt == null || bt.length < 2){
			return false;
		}
		return SstUtil.compareBytes(SstMsg2SST.mark, bt);
	}
	
	/**
	 * UDP数据包解析
	 * @param dtgrm待解析数据报文信息
	 * @return true/false，返回true则表示解析成功；旧版本包且不支持旧协议时返回false
	 * @throws SstException 
	 * 
	 * UDP数据的解析， 为了兼容老协议，添加判断是否为SST协议的功能
	 * 判断是SST的UDP数据包，则检测addNum字段、hash值、count是否正确，提取出原始包；
	 * 判断是老包，直接返回
	 * */
	@SuppressLint("NewApi")
	public boolean udpPacketAnalyze(DatagramPacket dtgrm) throws SstException{
		/** 数据 */
		byte[] data = Arrays.copyOfRange(dtgrm.getData(), 0, dtgrm.getLength());
		/** 传输协议版本 */
		byte[] header = Arrays.copyOfRange(data, 0, 2);
		// The sender IP is the key used for every device and key lookup in this method.
		String ip = dtgrm.getAddress().getHostAddress();
		
		/** 获取设备仓库中的设备信息，是否为新设备，是的话添加到设备仓库中 */
		SstDevice sstDevice = SstDeviceManager.INSTANCE.getDeviceByIp(ip);
		// An unknown sender gets a device entry before the header check, so legacy packets also
		// register a device.
		if(sstDevice == null){
			/** 根据IP创建该设备的仓库实例 */
			sstDevice = SstDeviceManager.INSTANCE.addDeviceByIp(ip);
		}
		
		/** SST2.0加密包 */
		if(Arrays.equals(header, SstUtil.hexStringToBytes("8370"))){
			// The legacy flag set here decides later whether msg2UdpSst and tcpDataAnalyze pass
			// data through raw or run SST processing.
			sstDevice.setLegacy(false);
		}else{
			/** 旧版本包 */
			if(SstSetting.SUPPORT_LEGACY){
				sstDevice.setLegacy(true);
				// The datagram is reset to the trimmed copy, so its data array holds exactly the
				// received bytes.
				dtgrm.setData(data);
				return true;
			}else{
				return false;
			}
		}
		
		// For UDP, getPlainText takes length - 16 - 8 bytes, so at least 24 bytes keeps that size
		// from going negative.
		if(data.length < 24){
			LogUtils.d(logTag, data);
			throw new SstException(214);
		}
		// "udp" makes SstAnalyze treat the last 16 bytes as the UDP id, which shifts where the
		// hash and ciphertext are read from.
		SstAnalyze anz = new SstAnalyze("udp");
		byte[] head = anz.getHead(data);
		byte[] cmdByte = anz.getCmd(head);
		anz.getUdpID(data);
		if(!(data.length > 8 && isSstPackage(data))){
			LogUtils.d(logTag, data);
			throw new SstException(214);
		}
		
		/** 命令低四位为15表示明文包 */
		boolean isERROR = (cmdByte[0]&0x0F) == 15;
		
		// Plaintext packet: the payload runs from byte 8 up to, but not including, the trailing
		// 16-byte UDP id.
		if(isERROR){
			byte[] plainText = anz.getPlainText(data);
			if( "ERROR".equals(new String(plainText)) ){
				/** 从设备仓库中清除该设备信息 */
				SstDeviceManager.INSTANCE.clearDevice(sstDevice);
				/** 解码错误 */
				throw new SstException(114);
			}else{
				/** 返回plaintext给Socket，并回调 */
				dtgrm.setData(plainText);
			}
		/** 其余数据包需要解密 */
		}else{
			/** 获取当前设备的UDP key */
			String K1 = SstDeviceManager.INSTANCE.getDeviceByIp(ip).getUdpKey();
			// Encrypted frames need a UDP key for this IP; without one the packet is rejected with
			// code 213.
			if(K1 == null){
				/** 当前会话中，没有可用的key */
				throw new SstException(213);
			}
			// 54 is the 6-byte head plus the 32-byte hash plus the 16-byte UDP id, the smallest
			// size that getCiphertext and getHash can slice.
			if(data.length < 54){
				throw new SstException(214);
			}
			/** 获取密文，进行解密 */
			byte[] encryBuf = anz.getCiphertext(data);
			byte[] plainText = SstAESDecryption.msgDecryption(encryBuf, K1);
			LogUtils.i(logTag, "----->1encryBuf = " + Util.bytesToHexString(encryBuf));
			LogUtils.i(logTag, "---->1key = <hidden>");
			
			/** 获取并处理解密后的明文 */
			int count = anz.getCount(plainText);
			// The device's UDP counter takes the received value; msg2UdpSst increments it for the
			// next send.
			sstDevice.setUdpCount(count);
			byte[] hash = anz.getHash(data);
			// Rebuilds the exact layout the sender hashed, head plus padded plaintext, with the
			// received hash appended for checkHash.
			byte[] baoWen = new byte[head.length + plainText.length + hash.length];
			System.arraycopy(head, 0, baoWen, 0, head.length);
			System.arraycopy(plainText, 0, baoWen, head.length, plainText.length);
			System.arraycopy(hash, 0, baoWen, head.length + plainText.length, hash.length);
			
			// The high nibble of head byte 5 gives the number of padding bytes. For example, with
			// a 32-byte plaintext and addByte 5, bytes 2..26 (25 bytes) become the payload.
			int addByte = anz.getAddNum(data);
			/** 添加到数据结构中，需要去除前面两个字节 */
			dtgrm.setData(Arrays.copyOfRange(plainText, 2, plainText.length-addByte));
			/** 更新长度 */
			baoWen = anz.setLength(baoWen);

			// setLength above removed the 16 UDP-id bytes from the length field in bytes 2–3, so
			// the rebuilt frame's length matches what was hashed; it must run before this check.
			if (SstAlgorithmHash.checkHash(baoWen)) {
				// When checkIsUdpRepeat rejects the counter, the whole device is cleared and code
				// 35 is thrown.
				if (!sstDevice.checkIsUdpRepeat(count)) {
					//replay attack occures or msg's count is too old
					SstDeviceManager.INSTANCE.clearDevice(sstDevice);
					LogUtils.e(logTag, "Attention：UdpData's count is wrong!!!");
					throw new SstException(35);
				}
			/** 丢包 */
			}else{
				// A hash mismatch throws 331 without clearing the device.
				LogUtils.e(logTag, "Attention：UdpData is modified!!!");
				throw new SstException(331);
			}
		}
		// On success, dtgrm now holds only the application payload.
		return true;
	}
	
	/**
	 * TCPSocket的数据解析，调用在回调函数中
	 * @param sstBuf待处理数组
	 * @param sstDevice待处理的设备
	 * @param sstSocket待处理的socket
	 * @param k1密钥协商使用的k1
	 * @return 返回plaintext
	 * @throws SstException 
	 * 
	 * 直接返回：sstDevice.isLegacy=true；设备处于AP状态
	 * 需要解析：明文包(ERROR)；密钥协商响应；加密数据包
	 * */
	@SuppressLint("NewApi")
	public byte[] tcpDataAnalyze(byte[] sstBuf, SstDevice sstDevice, SstSocket sstSocket, byte[] k1) throws SstException{
		LogUtils.e("wzssst, tcpDataAnalyze sstBuf:" + Util.bytesToHexString2(sstBuf) + " k1:" + (k1 == null ? "null" : "<hidden>"));
		String K2 = null;
		byte[] plainText = null;
		
		/** 老版本协议，是为了兼容而设置的 */
		if(sstDevice.isLegacy()){
			// Legacy devices skip all SST parsing.
			LogUtils.d(logTag, "socket = " + sstSocket.hashCode() + "device: " + sstDevice.getIp() + "is legacy");
			/** 是否支持老版本，不支持返回空 */
			if(SstSetting.SUPPORT_LEGACY){
				return sstBuf;
			}else{
				return null;
			}
		}
		
		// Status 0 (logged as AP status) passes the buffer through unchanged.
		if(sstDevice.getStatus() == 0){
			LogUtils.d(logTag, "socket = " + sstSocket.hashCode() + "device: " + sstDevice.getIp() + "is DEVICE_STATUS_AP");
			return sstBuf;
		}
		
		/**判断是不是SST数据包 */
		if(!isSstPackage(sstBuf) || sstBuf.length < 6){
			/** 解码错误 */
			throw new SstException(214);
		}
		
		// The low nibble of byte 5 selects the branch: 15 is plaintext, 1 is a key-agreement
		// response and 3 is encrypted data. Any other value leaves plainText null, and null is
		// returned.
		int cmdByte = sstBuf[5]&0x0F;
		boolean isERROR =  cmdByte == 15;
		
		if(isERROR){
			// "tcp" sets no UDP id, so the plaintext is everything after byte 8.
			SstAnalyze anz = new SstAnalyze("tcp");
			plainText = anz.getPlainText(sstBuf);
			if( "ERROR".equals(new String(plainText)) ){
				LogUtils.e(logTag, "socket: " + sstSocket.hashCode() + " ERROR");
				/** 从设备仓库中清除该设备信息，仅清除一个socket */
				SstDeviceManager.INSTANCE.clearDevice(sstDevice, sstSocket);
				/** 解码错误 */
				throw new SstException(114);
			}
			// Plaintext other than "ERROR" is returned as is.
			return plainText;
		}else if(sstBuf.length > 8){
			switch(cmdByte){
				case 1:
					LogUtils.e(logTag, "socket: " + sstSocket.hashCode() + " SstSetting.RESPONSE_CMD");
					// Without k1 the response cannot be processed, so null is returned.
					if(k1 == null){
						LogUtils.i(logTag, "k1 is null, ip: " + sstDevice.getIp() + "socket hashCode: = " + sstSocket.hashCode());
					}else{
						/** ca需要解密并和k1异或获取k2 */
						String newK1 = SstUtil.bytesToHexString(k1);
						SstKeyAgreeMsgDealer kaDealer =  new SstKeyAgreeMsgDealer();
						// The response is parsed with k1 as hex to get K2, and the returned value
						// is k1 combined with K2 by SstUtil.oR.
						K2 = kaDealer.kaTcpAnalyze(sstBuf, newK1);
						plainText = SstUtil.oR(k1, K2);
					}
					break;
					
				case 3:
					LogUtils.e(logTag, "socket: " + sstSocket.hashCode() + " SstSetting.TCP_DATA_CMD");
					// 38 is the 6-byte head plus the 32-byte hash, the minimum that getCiphertext
					// and getHash need.
					if(sstBuf.length < 38){
						LogUtils.e(logTag, "socket: " + sstSocket.hashCode() +" 数据包长度问题, sstBuf.length=" + sstBuf.length);
						throw new SstException(500);
					}
					/** 获取当前通信socket的解密key */
					K2 = SstKeyManager.INSTANCE.getKeyByTcpSocket(sstSocket, 2);
					// Receiving uses key selector 2, while msg2TcpSst uses 0. A missing key logs
					// and returns null.
					if(K2 == null){
						LogUtils.i(logTag, "key is null, ip: " + sstDevice.getIp() + "socket hashCode: = " + sstSocket.hashCode());
					}else{
						SstAnalyze anz = new SstAnalyze("tcp");
						/** 密文 */
						byte[] encryBuf = anz.getCiphertext(sstBuf);
						/** 密文转化为16进制字符串 */
						SstUtil.bytesToHexString(encryBuf);
						/** 解密 */
						byte[] buf = SstAESDecryption.msgDecryption(encryBuf, K2);
						LogUtils.i(logTag, "----->encryBuf = " + Util.bytesToHexString(encryBuf));
						LogUtils.i(logTag, "---->key = <hidden>");
						/** 处理解密后的明文 */
						byte[] head = anz.getHead(sstBuf);
						byte[] hash = anz.getHash(sstBuf);	
						byte[] baoWen = new byte[head.length + buf.length + hash.length];
						/** 拼接完整数据包 */
						System.arraycopy(head, 0, baoWen, 0, head.length);
						System.arraycopy(buf, 0, baoWen, head.length, buf.length);
						System.arraycopy(hash, 0, baoWen, head.length + buf.length, hash.length);
						/** 获取count，应不小于当前socketCount+1，否则表明消息被重放 */
						//protect from replay attack
						int count = anz.getCount(buf);
						// A hash failure clears only this socket from the device and throws 332.
						if (!SstAlgorithmHash.checkHash(baoWen)) {
							LogUtils.e(logTag, "socket: " + sstSocket.hashCode() + "Attention:TcpData is modified!!!");
							/** 从设备仓库中清除该设备信息，仅清除一个socket */
							SstDeviceManager.INSTANCE.clearDevice(sstDevice, sstSocket);
							throw new SstException(332);
						}
						// The expected count is the previous value plus 1. For example, after 10
						// the expected count is 11, and 11 or 12 passes while 10 throws 34. Once
						// the count reaches 65534 or more, 0 is also accepted, because the 2-byte
						// counter wraps.
						sstSocket.setRecvCount(sstSocket.getRecvCount() + 1);
						if (!((sstSocket.getRecvCount() >= 65534 && count == 0) 
								|| count >= sstSocket.getRecvCount())) {
							/** 从设备仓库中清除该设备信息，仅清除一个socket */
							SstDeviceManager.INSTANCE.clearDevice(sstDevice, sstSocket);
							LogUtils.e(logTag, "Attention:TcpData occur replay attack!!!, recvCount = " + count
									+ " socket.getRecvCount() = " + sstSocket.getRecvCount());
							throw new SstException(34);
						}
						/** 更新接收计数 */
						sstSocket.setRecvCount(count);
						/** 需要去除前面两个字节和补位 */
						int addByte = anz.getAddNum(sstBuf);
						// recvCount was set to the received count, so gaps are allowed; the 2-byte
						// counter and the padding are then stripped.
						plainText = Arrays.copyOfRange(buf, 2, buf.length-addByte);
					}
					break;
				default:
					break;
			}
		}else{
			/** 数据包长度不大于8，是有问题的 */
			LogUtils.e(logTag, "socket: " + sstSocket.hashCode() +" 数据包长度问题, sstBuf.length=" + sstBuf.length);
			// Buffers of 8 bytes or fewer are rejected with code 500.
			throw new SstException(500);
		}
		
		LogUtils.i(logTag, "socket: " + sstSocket.hashCode() + " tcpDataAnalyze plainText:" + Util.bytesToHexString2(plainText));
		/** 返回plaintext给Socket，并回调 */
		return plainText;
	}
	
	/**
	 * UdpSend包数据处理
	 * @param msg待打包数组信息
	 * @param ip数据要发送到的地址
	 * @param port发送的端口
	 * @return 处理后的数据封包
	 * @throws SstException 
	 * */
	public byte[] msg2UdpSst(byte[] msg, String ip, int port) throws SstException{
		byte[] K1 = null;
		int count = 0;
		
		String key1 = null;
		
		// The broadcast address is sent unencrypted.
		if("255.255.255.255".equals(ip)){
			return msg;
		}
		SstDevice sstDevice = SstDeviceManager.INSTANCE.getDeviceByIp(ip);
		// Sending needs a known device with a UDP key id; otherwise code 22224 is thrown.
		if(sstDevice == null || sstDevice.getUpdKeyID() == null){
			throw new SstException(22224);
		}
		
		/** 打包报文 */
		int mLen = msg.length;
		byte[] dst = new byte[mLen + 2];
		// The counter is incremented before the legacy check, so legacy sends also advance it.
		sstDevice.setUdpCount(sstDevice.getUdpCount() + 1);
		count = sstDevice.getUdpCount();
		byte[] tmp = SstMsg2SST.int2bytes(count);
		System.arraycopy(tmp, 0, dst, 0, tmp.length);
		System.arraycopy(msg, 0, dst, tmp.length, mLen);
		byte [] head = SstMsg2SST.getHead(msg);
		
		if(sstDevice.isLegacy()){
			if(SstSetting.SUPPORT_LEGACY){
				return msg;
			}else{
				return null;
			}
		}else{
			// The session key is looked up by IP and port; a missing key throws code 11.
			key1 = SstKeyManager.INSTANCE.getKeyByUdpIpAndPort(ip, port);
			if(key1 == null){
				throw new SstException(11);
			}
		}
		
		SstAlgorithmAES algorithmAES = SstAlgorithmAES.getInstance();
		/** 补位至16字节的整数倍 */
		byte[] baoWen = algorithmAES.BlockPaddingAES(dst);
		byte[] baoWenTemp = new byte[head.length + baoWen.length];
		System.arraycopy(head, 0, baoWenTemp, 0, head.length);
		System.arraycopy(baoWen, 0, baoWenTemp, head.length, baoWen.length);
		/** 计算HASH，并添加到报文值后 */
		byte[] hash = SstAlgorithmHash.computeHash(baoWenTemp);
		/** 获取当前会话密钥 */
		K1 = SstUtil.hexStringToBytes(key1);
		/** 对数据进行加密 */
		byte[] secrectMsg = algorithmAES.encryptAES(baoWen, K1);
		// The frame is head+ciphertext+hash; no UDP id is appended here.
		byte[] request = new byte[head.length + secrectMsg.length + hash.length];
		System.arraycopy(head, 0, request, 0, head.length);
		System.arraycopy(secrectMsg, 0, request, head.length, secrectMsg.length);
		System.arraycopy(hash, 0, request, head.length + secrectMsg.length, hash.length);
	
		return request;
	}
	
	/**
	 * TcpSend包数据处理
	 * @param tcpSocket待处理的socket
	 * @param msg待处理的msg
	 * @param sstDevice待处理的设备
	 * @return 处理后的数据封包
	 * @throws SstException 
	 * 
	 * 增加报文计数器，将计数加在消息的最前面，补位后和明文一起加密
	 * 计算hash，拼接为head+secrectMsg+hash
	 * */
	public byte[] msg2TcpSst(SstSocket sstSocket, byte[] msg, SstDevice sstDevice) throws SstException{
		String K2 = null;
		byte[] baoWen = null;
		int mLen = msg.length;
		
		// Legacy devices and devices with status 0 get the message unencrypted.
		if(sstDevice.isLegacy()){
			if(SstSetting.SUPPORT_LEGACY){
				return msg;
			}else{
				return null;
			}
		}else if(sstDevice.getStatus() == 0){
			return msg;
		}
		
		/** 数据长度+2，进行BlockPadding，满16字节 */
		byte[] dst = new byte[mLen + 2];
		// The send count is incremented before the key lookup, so a null key still uses up a
		// count.
		sstSocket.setSendCount(sstSocket.getSendCount() + 1);
		int count = sstSocket.getSendCount(); 
		LogUtils.d(logTag, "sstSocket send count = " + Integer.toString(count) + ", socket = " + sstSocket.hashCode());
		byte[] tmp = SstMsg2SST.int2bytes(count);
		System.arraycopy(tmp, 0, dst, 0, tmp.length);
		System.arraycopy(msg, 0, dst, tmp.length, mLen);
		/** 获取头部 */
		byte [] head = SstMsg2SST.getHead(msg);
		
		SstAlgorithmAES algorithmAES = SstAlgorithmAES.getInstance();
		/** 补位至16字节的整数倍 */
		baoWen = algorithmAES.BlockPaddingAES(dst);
		byte[] baoWenTemp = new byte[head.length + baoWen.length];
		System.arraycopy(head, 0, baoWenTemp, 0, head.length);
		System.arraycopy(baoWen, 0, baoWenTemp, head.length, baoWen.length);
		/** 计算HASH，并添加到报文值后 */
		byte[] hash = SstAlgorithmHash.computeHash(baoWenTemp);
		/** 获取当前会话密钥 */
		K2 = SstKeyManager.INSTANCE.getKeyByTcpSocket(sstSocket, 0);
		// Unlike msg2UdpSst, a missing key returns null instead of throwing.
		if(K2 == null){
			LogUtils.e(logTag, "key is null, 无法进行秘钥协商");
			return null;
		}
		/** 对数据进行加密 */
		byte[] secrectMsg = algorithmAES.encryptAES(baoWen, SstUtil.hexStringToBytes(K2));
		byte[] request = new byte[head.length + secrectMsg.length + hash.length];
		System.arraycopy(head, 0, request, 0, head.length);
		System.arraycopy(secrectMsg, 0, request, head.length, secrectMsg.length);
		System.arraycopy(hash, 0, request, head.length + secrectMsg.length, hash.length);
		
		return request;
	}
}
