/*
 * Builds fixed-layout binary command messages for a device, each starting with a two-letter ASCII
 * code ("dc", "ts", "mt", "cs", "rs", "lt", "mp", "us"). Each message is converted to a hex string
 * with StringUtil.bytes2HexString and passed, with the device id, to Native.wioiSendPayload. Every
 * method allocates a ByteBuffer of exactly the message size, fills it, flips it and copies it out,
 * so the sizes and the puts must change together. A method returns 0 once the payload is passed to
 * the native layer and 1 when no body was built; the native call's own int result is not checked.
 * Replies to these commands come back through Native.onNativeCallback.
 */
package cc.miterio.wioi.sdk;

import cc.miterio.wioi.sdk.bo.Timing;

import java.nio.ByteBuffer;
import java.util.Map;

public class DeviceOper {
	
	/**
	 * 设备控制指令，组织数据，调用native方法，发送数据
	 * @return 0 表示成功，
	 */
	public static int socketControl(String deviceId,int appId, int operType){
        String body = null;
        
        // The 13 bytes are 2 for "dc", five single bytes, two 2-byte fields from itoReverseb and
        // two more single bytes. If the puts wrote fewer bytes, get(out_buf) would throw
        // BufferUnderflowException; if they wrote more, put would throw BufferOverflowException.
        ByteBuffer buf = ByteBuffer.allocate(13);
        buf.put("dc".getBytes());
        buf.put((byte) 0xFF);
        buf.put((byte) 0xFF);
        buf.put((byte) 0x00);//消息发送类型
        buf.put((byte) 0xFF);//目标appId 
        buf.put((byte) 0xFF);//目标appId
        
        // The length value 4 counts the bytes that follow it: 2 for appId, 1 for 0x20 and 1 for
        // operType.
        buf.put(StringUtil.itoReverseb(4, 2));// 源数据长度
        buf.put(StringUtil.itoReverseb(appId, 2));

        buf.put((byte)0x20);
        // Only the low 8 bits of operType are kept, so 256 would be sent as 0.
        buf.put((byte)operType);
	        
        // flip() moves the position back to 0 and sets the limit to the bytes written; without it
        // get() would start at the end and underflow.
        buf.flip();
        byte[] out_buf = new byte[13];
        buf.get(out_buf);
        body = StringUtil.bytes2HexString(out_buf);
        if(body!=null){
        	Native nati = new Native();
            nati.wioiSendPayload(deviceId,body);
            return 0;
        }
    	//本地发送失败返回值
    	return 1;
    }

	//设备端表操作 
	public static int deviceTableQuery(String deviceId,int appId, int tableId,int operType ,Map<String, Object> table){
		// body stays null unless operType is 0, or is 1 with a usable id, and a null body makes
		// the method return 1 without sending.
		String body = null;
		// Operation 0 sends 6 bytes: "ts", the 2-byte appId, tableId and operType. table is not
		// read here, so it may be null.
		if(operType == 0){
			ByteBuffer buf = ByteBuffer.allocate(6);
			buf.put(("ts").getBytes());
			buf.put(StringUtil.itoReverseb(appId, 2));
			buf.put( (byte) tableId);
			buf.put( (byte) operType);
			buf.flip();
			byte[] out_buf = new byte[6];
			buf.get(out_buf);
			body = StringUtil.bytes2HexString(out_buf);
		}
		// Operation 1 needs a non-null table whose "id" entry is an Integer; any other type throws
		// ClassCastException. A missing entry or an id of -1 leaves body null, so nothing is sent.
		if(operType == 1){
			//查询
			int id = -1;
			if(table.get("id")!=null){
				id = (Integer)table.get("id");
			}
			if(id!=-1){
				ByteBuffer buf = ByteBuffer.allocate(8);
				buf.put(("ts").getBytes());
				buf.put(StringUtil.itoReverseb(appId, 2));
				buf.put( (byte) tableId);
				buf.put( (byte) operType);
				// The id is appended after the same 6-byte prefix, which gives 8 bytes.
				buf.put(StringUtil.itoReverseb(id, 2));
				buf.flip();
				byte[] out_buf = new byte[8];
				buf.get(out_buf);
				body = StringUtil.bytes2HexString(out_buf);
			}
		}
		if(body!=null){
			Native nati = new Native();
			nati.wioiSendPayload(deviceId,body);
			return 0;
		}
		//本地发送失败返回值
		return 1;
	}
	/**
	 * actionType 0 or 1 builds the 104-byte record and 2 builds a 17-byte message; any other value
	 * sends nothing and returns 1.
	 */
	public static int deviceTimeOper(Timing timmer,String deviceId){
		String body =null;
		int actionType = timmer.getActionType();
		int week = timmer.getWeek();
		if(actionType==0 || actionType==1){
			ByteBuffer buffer = ByteBuffer.allocate(104);
			buffer.put("mt".getBytes());
			// 100 is the number of bytes after "mt" and this field: 104 - 2 - 2.
			buffer.put(StringUtil.itoReverseb(100, 2));
			buffer.put(StringUtil.itoReverseb(4, 2));
			buffer.put((byte)actionType);
			buffer.put(StringUtil.itoReverseb(timmer.getTimmingNo(), 2));
			buffer.put((byte) 0x4c);
			// 0x5c (92) counts the bytes after this field. "mt" (2), the length (2), the value 4
			// (2), actionType (1), the timing number (2), 0x4c (1) and this field (2) make 12, and
			// 104 - 12 = 92.
			buffer.put(StringUtil.itoReverseb(0x5c, 2));
			// From here each entry is a 2-byte index (1 to 0xd), a tag byte, then the value. A
			// 0x21 tag is followed by two bytes, 0x20 by one byte, and 0x44 by a 2-byte width and
			// that many bytes.
			buffer.put(StringUtil.itoReverseb(0x1, 2));
			buffer.put((byte) 0x21);
			buffer.put(StringUtil.itoReverseb(timmer.getTimmingNo(), 2));
			buffer.put(StringUtil.itoReverseb(0x2, 2));
			buffer.put((byte) 0x44);
			// 0x18 is 24, the width passed to StringToUtf8Bytes for the name, so the two numbers
			// must change together.
			buffer.put(StringUtil.itoReverseb(0x18, 2));
			// Concatenating with "" turns a null name into the text "null" instead of throwing.
			buffer.put(StringUtil.StringToUtf8Bytes(timmer.getName()+"", 24));
			buffer.put(StringUtil.itoReverseb(0x3, 2));
			buffer.put((byte) 0x21);
			
			// Year, month and day are taken from the Timing only when week is 128; for any other
			// week these fields are sent as 0.
			if(week==128){
				buffer.put(StringUtil.itoReverseb(timmer.getYear(), 2));
			}else{
				buffer.put(StringUtil.itoReverseb(0, 2));
			}
			buffer.put(StringUtil.itoReverseb(0x4, 2));
			
			buffer.put((byte) 0x20);
			if(week==128){
				buffer.put((byte)timmer.getMonth());
			}else{
				buffer.put((byte) 0x00);
			}
			
			buffer.put(StringUtil.itoReverseb(0x5, 2));
			buffer.put((byte) 0x20);
			if(week==128){
				buffer.put((byte)timmer.getDay());
			}else{
				buffer.put((byte) 0x00);
			}
			buffer.put(StringUtil.itoReverseb(0x6, 2));
			buffer.put((byte) 0x20);
			buffer.put((byte)timmer.getHour());
			buffer.put(StringUtil.itoReverseb(0x7, 2));
			buffer.put((byte) 0x20);
			buffer.put((byte)timmer.getMinute());
			buffer.put(StringUtil.itoReverseb(0x8, 2));
			buffer.put((byte) 0x20);
			buffer.put((byte)timmer.getSecond());
			buffer.put(StringUtil.itoReverseb(0x9, 2));
			buffer.put((byte) 0x20);
			// The raw week value, including 128, is sent in entry 9, and the cast keeps its low 8
			// bits.
			buffer.put((byte)timmer.getWeek());
			buffer.put(StringUtil.itoReverseb(0xa, 2));
			buffer.put((byte) 0x21);
			buffer.put((byte)0xFF);
			buffer.put((byte)0xFF);
			
			buffer.put(StringUtil.itoReverseb(0xb, 2));
			buffer.put((byte) 0x21);
			buffer.put((byte)0xFF);
			buffer.put((byte)0xFF);
			buffer.put(StringUtil.itoReverseb(0xc, 2));
			buffer.put((byte) 0x20);
			buffer.put((byte) 0xFF);
			buffer.put(StringUtil.itoReverseb(0xd, 2));
			buffer.put((byte) 0x60);
			// 0xa (10) counts the bytes that follow in entry 0xd: 2 for the type, 1 for 0x20, 1
			// for the off flag and 6 zero bytes. The record then ends exactly at byte 104.
			buffer.put(StringUtil.itoReverseb(0xa, 2));
			buffer.put(StringUtil.itoReverseb(timmer.getType(), 2));
			buffer.put((byte) 0x20);
			buffer.put((byte) timmer.getOffFlag());
			for (int i = 0; i < 6; i++) {
				buffer.put((byte) 0x00);
			}
			
			buffer.flip();
			byte[] buf = new byte[104];
			buffer.get(buf);
			body = StringUtil.bytes2HexString(buf);
		}
		if(actionType==2){
			// actionType 2 keeps only the header and entry 1. 13 = 17 - 4 counts the bytes after
			// "mt" and the length field, and 0x5 counts the index, tag and timing number (2 + 1 +
			// 2).
			ByteBuffer buffer = ByteBuffer.allocate(17);
			buffer.put("mt".getBytes());
			buffer.put(StringUtil.itoReverseb(13, 2));
			buffer.put(StringUtil.itoReverseb(4, 2));
			buffer.put((byte)actionType);
			buffer.put(StringUtil.itoReverseb(timmer.getTimmingNo(), 2));
			buffer.put((byte) 0x4c);
			buffer.put(StringUtil.itoReverseb(0x5, 2));
			buffer.put(StringUtil.itoReverseb(0x1, 2));
			buffer.put((byte) 0x21);
			buffer.put(StringUtil.itoReverseb(timmer.getTimmingNo(), 2));

			buffer.flip();
			byte[] buf = new byte[17];
			buffer.get(buf);
			body = StringUtil.bytes2HexString(buf);
		}
		
		if(body!=null){
			Native nati = new Native();
			nati.wioiSendPayload(deviceId,body);
			return 0;
		}
		return 1;
	}
	/**
	 * Sends 11 bytes: "cs", type, the 2-byte appId and six single bytes. week is written between
	 * minute and hour, not in parameter order, and each value keeps only its low 8 bits.
	 */
	public static int deviceTimeSynchronization(String deviceId,int type, int appId,int sec, int minute,
			int hour, int dayOfMonth, int month, int week) {
		String body = null;

		ByteBuffer buf = ByteBuffer.allocate(11);
		buf.put("cs".getBytes());
		buf.put((byte) type);
		buf.put(StringUtil.itoReverseb(appId, 2));
		buf.put((byte) sec);
		buf.put((byte) minute);
		buf.put((byte) week);
		buf.put((byte) hour);
		buf.put((byte) dayOfMonth);
		buf.put((byte) month);

		buf.flip();
		byte[] out_buf = new byte[11];
		buf.get(out_buf);
		body = StringUtil.bytes2HexString(out_buf);
		if (body != null) {
			Native nati = new Native();
			nati.wioiSendPayload(deviceId, body);
			return 0;
		}
		// 本地发送失败返回值
		return 1;
	}
	/**
	 * Sends 3 bytes: "rs" followed by the low 8 bits of type.
	 */
	public static int deviceReSet(String deviceId,int type)  {
		String body = null;

		ByteBuffer buf = ByteBuffer.allocate(3);
		buf.put("rs".getBytes());
		buf.put((byte) type);
		buf.flip();
		byte[] out_buf = new byte[3];
		buf.get(out_buf);
		body = StringUtil.bytes2HexString(out_buf);
		if (body != null) {
			Native nati = new Native();
			nati.wioiSendPayload(deviceId, body);
			return 0;
		}
		// 本地发送失败返回值
		return 1;
	}
	/**
	 * Sends only the 2-byte code "lt", with no arguments.
	 */
	public static int  devicelogout(String deviceId) {
		String body = null;

		ByteBuffer buf = ByteBuffer.allocate(2);
		buf.put("lt".getBytes());
		buf.flip();
		byte[] out_buf = new byte[2];
		buf.get(out_buf);
		body = StringUtil.bytes2HexString(out_buf);
		if (body != null) {
			Native nati = new Native();
			nati.wioiSendPayload(deviceId, body);
			return 0;
		}
		// 本地发送失败返回值
		return 1;
	}
    public static int deviceModifyPwd(String deviceId,String oldPass,String newPass)  {
        String body = null;

        // 26 = 2 for "mp" plus 12 for each password, so the size assumes StringToUtf8Bytes returns
        // exactly 12 bytes for each password.
        ByteBuffer buf = ByteBuffer.allocate(26);
        buf.put("mp".getBytes());
        buf.put(StringUtil.StringToUtf8Bytes(oldPass, 12));
        buf.put(StringUtil.StringToUtf8Bytes(newPass, 12));
        buf.flip();
        byte[] out_buf = new byte[26];
        buf.get(out_buf);
        body = StringUtil.bytes2HexString(out_buf);
        if (body != null) {
            Native nati = new Native();
            nati.wioiSendPayload(deviceId, body);
            return 0;
        }
        // 本地发送失败返回值
        return 1;
    }
    /**
     * 设备固件更新下发指令，组织数据，调用native方法，发送指令
     * @return 0 表示成功，
     */
    public static int deviceHardwareUpdate(String deviceId,int hexLength,String vendor ,String deviceType,
            int upgradeFalg ,int urlLength ,String url) {
        String body = null;
        // The 27 fixed bytes are "us" (2), twelve constant bytes, hexLength (1), four vendor
        // parts, four deviceType bytes, upgradeFalg (2), urlLength (1) and the url length (1).
        // vendor must therefore have exactly four dot-separated parts.
        ByteBuffer buf = ByteBuffer.allocate( 27+url.toCharArray().length);
        buf.put("us".getBytes());
        buf.put((byte) 0x00);
        buf.put( (byte) 0x06);  //文件类型
        buf.put((byte) 0x09);  //导入版本
        buf.put( (byte) 0x02);
        buf.put( (byte) 0x03);
        buf.put( (byte) 0xff);  //预留空间
        buf.put( (byte) 0xf0);
        buf.put( (byte) 0x10);
        buf.put( (byte) 0x01);  //主版本号
        buf.put( (byte) 0x10);
        buf.put( (byte) 0x01);
        buf.put( (byte) 0x00);
        buf.put( (byte) hexLength);   //16 进制文件长度字节
        String split [] = vendor.split("\\.");    //厂商版本号，按点分隔，逆序写入
        for (int i = split.length -1; i >= 0 ; i--) {
            buf.put( (byte) (Integer.parseInt(split[i])));
        }
        // deviceType is read as hex digit pairs from the end, so "0A0B0C0D" is sent as 0x0D, 0x0C,
        // 0x0B, 0x0A. Text shorter than eight hex digits, or text that is not hex, throws.
        buf.put( (byte)( Integer.parseInt( deviceType.substring(6) , 16)));   //hex 文件内容版本号，低位在前
        buf.put( (byte)( Integer.parseInt( deviceType.substring(4 , 6) , 16)));
        buf.put( (byte)( Integer.parseInt( deviceType.substring(2 , 4) , 16)));
        buf.put( (byte)( Integer.parseInt( deviceType.substring(0 , 2) , 16)));

        buf.put( StringUtil.itoReverseb(upgradeFalg, 2));
        // The caller's urlLength and the actual url.length() are both sent, each cut to one byte,
        // so a URL longer than 255 characters wraps around.
        buf.put( (byte) urlLength);
        buf.put( (byte) (url.length()));
        char [] urls = url.toCharArray();
        // Each char keeps only its low 8 bits, so characters above U+00FF are altered while ASCII
        // URLs pass through unchanged.
        for (int j = 0; j < urls.length; j++) {
            buf.put((byte)urls[j]);
        }
        buf.flip();
        byte[] out_buf = new byte[27+url.toCharArray().length];
        buf.get(out_buf);
        body = StringUtil.bytes2HexString(out_buf);
        if (body != null) {
            Native nati = new Native();
            nati.wioiSendPayload(deviceId, body);
            return 0;
        }
        //本地发送失败返回值
        return 1;
    }
	
}
