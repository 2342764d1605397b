/*
 * Declares the native entry points that send commands, query devices and log in to them. It also
 * receives reply messages from the native library and passes them to the listeners registered in
 * CmdListenerManage. onNativeCallback decodes a device id and a command block, then picks a branch
 * by the command's two-letter code. Each branch passes the device id and the decoded fields to
 * every listener of that kind. The codes match those DeviceOper sends, plus "qa", "qg", "ld", "ns"
 * and "pr".
 */
package cc.miterio.wioi.sdk;

import java.util.List;

public class Native {
	//发送消息
	public native int wioiSendPayload(String deviceId, String cmd);	
	
	//查询设备
	public native int wioiQueryDeice(String appMid);
	
	//查询所有设备
	public native int wioiQueryAllDeice(String appMid);
	
	//登录设备
	public native int wioiLoginDevice(String serial ,String deviceId,int timestamp);
		
	public native void nativeInitilize();
	
	static {
        // System.loadLibrary maps "native" to the platform file name, such as libnative.so on
        // Linux. It runs once, during class initialisation, which fails if the library cannot be
        // loaded.
        System.loadLibrary("native");
    }
	
	
	/**
	 * 处理回调数据
	 * @param body
	 */
	public void onNativeCallback(byte[] body) {
		// Any exception, such as an ArrayIndexOutOfBoundsException from a body shorter than its
		// length fields claim, is printed. That callback is then dropped without notifying any
		// listener.
		try {
	        // The body holds a 2-byte device id length, the id bytes, a 2-byte command length,
	        // then the command bytes; pos tracks the next field.
	        int pos = 2;

	        int deviceIdLen = StringUtil.byte2Int2(body, 0);

	        // The device id is kept as the hex text of its raw bytes.
	        String fromDeviceId = StringUtil.bytesToHexString(body,pos,deviceIdLen).trim();
	        System.out.println(fromDeviceId);
	        
	        pos+=deviceIdLen;
	        
	        int cmdLen = StringUtil.byte2Int2(body, pos);

	        byte[] cmdData = new byte[cmdLen];
	        // cmdData is copied from just after the 2-byte command length. A cmdLen larger than
	        // the rest of the body throws, and the catch below handles it.
	        System.arraycopy(body, pos+2, cmdData, 0, cmdLen);
	        
	        // The first two bytes of the command pick the branch by exact match, so an unknown
	        // code falls through every branch without notifying anyone.
	        String cmd = StringUtil.bytesToString(cmdData, 2, 0);
	        System.out.println(cmd);
	        if (cmd.equals("qa")) {
	            // A value of 1 in byte 2 ends handling with no callback.
	            if ((cmdData[2] & 0xFF) == 1)
	            	return;
	            
	            String name = StringUtil.bytesToString(cmdData,6, 3).trim();
	            int type = cmdData[9] & 0xFF;
	            // The 4-byte id is parsed as hex into a long because values from 0x80000000 up,
	            // such as FFFFFFFF = 4294967295, would overflow an int.
	            long id = Long.parseLong(StringUtil.bytesToHexString(cmdData, 10, 4),16);

	            List<ICmdListener.QAListener> lis = CmdListenerManage.getQaLister();
	            // The listener list may be null or empty, and in either case nothing is called.
	            if(lis!=null && lis.size()>0){
	            	for(ICmdListener.QAListener qaLis:lis){
	            		qaLis.onFindDevice(fromDeviceId,name,type,id);
	            	}
	            }
	            return;
	        }
	        if (cmd.equals("qg")) {
	            if ((cmdData[2] & 0xFF) == 1)
	            	return;
	            
	            String name = StringUtil.bytesToString(cmdData, 6, 3).trim();
	            int type = cmdData[9] & 0xFF;
	            long id = Long.parseLong(StringUtil.bytesToHexString(cmdData, 10, 4),16);

	            List<ICmdListener.QGListener> lis = CmdListenerManage.getQgLister();
	            if(lis!=null && lis.size()>0){
	            	for(ICmdListener.QGListener qgLis:lis){
	            		qgLis.onQueryDevice(fromDeviceId,name,type,id);
	            	}
	            }
	            return;
	        }
	        if (cmd.equals("ld")) {
	        	// In the status replies, byte 2 of the command is the result passed on, masked to
	        	// 0..255.
	        	int ret = cmdData[2] & 0xFF;
	        	List<ICmdListener.CLListener> lis = CmdListenerManage.getClLister();
	            if(lis!=null && lis.size()>0){
	            	for(ICmdListener.CLListener clLis:lis){
	            		clLis.onLoginDevice(fromDeviceId, ret);
	            	}
	            }
	            return;
	        }
	        if(cmd.equals("ns")){
	        	List<ICmdListener.NSListener> lis = CmdListenerManage.getNsLister();
	        	if(lis!=null && lis.size()>0){
	        		for(ICmdListener.NSListener nsLis:lis){
	        			nsLis.onNetConfig(fromDeviceId);
	        		}
	        	}
	        	return;
	        }
	        if(cmd.equals("dc")){
	        	//设备控制 返回值
	        	int ret = cmdData[2] & 0xFF;
	        	List<ICmdListener.DCListener> lis = CmdListenerManage.getDcLister();
	            if(lis!=null && lis.size()>0){
	            	for(ICmdListener.DCListener dcLis:lis){
	            		dcLis.onDcDevice(fromDeviceId, ret);
	            	}
	            }
	            return;
	         }
	        if(cmd.equals("pr")){
	        	// "pr" and "ts" replies are decoded by DealBufferUtil instead of in this method.
	        	DealBufferUtil.doPrCmd(cmdData, fromDeviceId);
	        	return;
	         }
	        if(cmd.equals("ts")){
	        	//设备端表查询
	        	DealBufferUtil.doTsCmd(cmdData, fromDeviceId);
	        	return;
	         }
	        
	        if(cmd.equals("mt")){
	        	//设备端表修改
	        	int ret = cmdData[2] & 0xFF;
	        	List<ICmdListener.MTListener> lis = CmdListenerManage.getMtLister();
	        	if(lis!=null && lis.size()>0){
	        		for (ICmdListener.MTListener listener : lis) {
	        			listener.onModifyTable(fromDeviceId, ret);
					}
	        	}
	        	return;
	         }
	        if(cmd.equals("cs")){
	        	//设备对表
	        	int ret = cmdData[2] & 0xFF;
	        	List<ICmdListener.CSListener> lis = CmdListenerManage.getCsLister();
	        	if(lis!=null && lis.size()>0){
	        		for (ICmdListener.CSListener listener : lis) {
	        			listener.onClockSynchronization(fromDeviceId, ret);
					}
	        	}
	        	return;
	         }
	        if(cmd.equals("rs")){
	        	//设备重置 SDK内部回调接口
	        	int ret = cmdData[2]&0xff;
	        	List<ICmdListener.RSListener> lis = CmdListenerManage.getRsLister();
	        	if(lis!=null && lis.size()>0){
	        		for (ICmdListener.RSListener listener : lis) {
	        			listener.onDeviceRet(fromDeviceId, ret);
					}
	        	}
	        	return;
	        }
	        
	        if(cmd.equals("mp")){
	        	//修改密码 SDK内部回调接口
	        	int ret = cmdData[2]&0xff;
	        	List<ICmdListener.MPListener> lis = CmdListenerManage.getMpLister();
	        	if(lis!=null && lis.size()>0){
	        		for (ICmdListener.MPListener listener : lis) {
	        			listener.onModifyPwd(fromDeviceId, ret);
					}
	        	}
	        	return;
	        }
            // This last branch needs no return because nothing follows it.
            if(cmd.equals("us")){
                //固件升级返回
                int ret= cmdData[2]&0xff;
                List<ICmdListener.USListener> lis = CmdListenerManage.getUsLister();
                if (lis!=null&& lis.size()>0) {
                    for(ICmdListener.USListener listener : lis) {
                    	listener.onDeviceGrade(fromDeviceId, ret);
                       
                    }
                }
            }
	    } catch (Exception e) {
	       e.printStackTrace();
	    }
	 }
}
