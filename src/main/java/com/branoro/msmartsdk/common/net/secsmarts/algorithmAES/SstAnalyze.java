package com.branoro.msmartsdk.common.net.secsmarts.algorithmAES;

public class SstAnalyze {

	protected int UDPID_LEN = 0;//16 for udp
	protected int HEAD_LEN = 6;
	
	public SstAnalyze(String proto){
		if ("udp".equals(proto)) {
			//SST: udp;tcp
			UDPID_LEN = 16;
		}
	}
	/**
	 * @param bt待处理数组
	 * @return 从bt[6]开始到bt[length-32-UDPID_LEN]
	 * 
	 * get ciphertext from array bt
	 * SST: head+ciphertext+hash(+udp_id)
	 */
	protected byte[] getCiphertext(byte[] bt)
	{	
		byte[] buf = new byte[bt.length-32-UDPID_LEN-HEAD_LEN];
		System.arraycopy(bt, HEAD_LEN, buf, 0, buf.length);
		return buf;
	}
	/**
	 * @param bt待处理数组
	 * @return 从bt[8]开始到bt[length-UDPID_LEN]
	 * 
	 * get plain text from array bt
	 */
	protected byte[] getPlainText(byte[] bt)
	{	
		byte[] buf = new byte[bt.length - UDPID_LEN-8];
		System.arraycopy(bt, 8, buf, 0, buf.length);
		return buf;
	}
	/**
	 * @param bt待处理数组
	 * @return 从bt[0]开始到bt[head_len)
	 */
	protected byte[] getHead(byte[] bt)
	{
		byte[] buf = new byte[HEAD_LEN];
		System.arraycopy(bt, 0, buf, 0, buf.length);
		
		return buf;
	}
	/**
	 * @param bt待处理数组
	 * @return 命令
	 */
	protected byte[] getCmd(byte[] bt)
	{
		byte[] buf = new byte[1];
		System.arraycopy(bt, 5, buf, 0, 1);	
		return buf;
	}
	/**
	 * @param bt待处理
	 * @return 从bt[length-16]到bt[length]
	 */
	protected byte[] getUdpID(byte[] bt)
	{
		if (UDPID_LEN == 0){
			return null;
		}
		
		byte[] buf = new byte[16];
		System.arraycopy(bt, bt.length-UDPID_LEN, buf, 0, UDPID_LEN);
		
		return buf;
	}
	/**
	 * @param bt待处理数组
	 * @return 从bt[length-UDPID_LEN-32]到bt[length-UDPID_LEN]
	 */
	protected byte[] getHash(byte[] bt)
	{	
		byte[] buf = new byte[32];
		System.arraycopy(bt, bt.length-UDPID_LEN-32, buf, 0, buf.length);
		
		return buf;
	}
	/**
	 * @param bt待处理数组
	 * @return bt[5]的高四位
	 */
	protected int getAddNum(byte[] bt)
	{
		int addByte = (byte)(bt[5]>>4) & 0x0f;
		return addByte;
	}
	/**
	 * @param bt待处理数组
	 * @return int类型count值
	 * 
	 * from byte[0] byte[1], get 2bytes int value, sst_buf
	 */
	protected int getCount(byte[] bt)
	{					
		byte[] temp = new byte[2];
		System.arraycopy(bt, 0, temp, 0, temp.length);
		return ((temp[0]<<8)&0xFF00)|(temp[1]&0xFF);
	}
	
	/**
	 * @param bt待处理数组，需要2个字节长度
	 * @return int类型的长度参数
	 * 
	 * from byte[2] byte[3], get 2bytes int value, sst_buf
	 */
	public int getLength(byte[] bt)
	{		
		byte[] temp = new byte[2];
		System.arraycopy(bt, 2, temp, 0, temp.length);

		return ((temp[0]<<8)&0xFF00)|(temp[1]&0xFF);
	}

	/**
	 * @param bt待处理数组
	 * @return 设置2个字节的长度参数
	 * 
	 * from byte[2] byte[3], subtract udp_id_len
	 */
	protected byte[] setLength(byte[] bt)
	{
		byte[] temp = new byte[2];
		System.arraycopy(bt, 2, temp, 0, temp.length);
		
		int tt = bytesToInt(temp,0);
		tt -= UDPID_LEN;
		byte[] newLen = intToBytes2(tt);
		System.arraycopy(newLen, 0, bt, 2, newLen.length);
		
		return bt;
	}

	/**
	 * @param bt待处理数组，需要2个字节长度
	 * @param offset起始偏移量
	 * @return 返回int类型的参数
	 */
	protected int bytesToInt(byte[] bt, int offset)
	{
		return ((bt[offset]&0xFF)<<8) | (bt[offset+1]&0xFF);
	}
	
	/**
	 * @param temp待转换的整数
	 * @return 长度2的byte数组
	 */
	protected byte[] intToBytes2(int temp)
	{	
		byte[] buf = new byte[2];
		buf[0] = (byte) ((temp>> 8) & 0xff);
		buf[1] = (byte) (temp& 0xff);	
		
		return buf;
	}
	
}
