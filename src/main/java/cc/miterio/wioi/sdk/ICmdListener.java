/*
 * Declares one callback interface per reply code that Native.onNativeCallback handles. Each method
 * takes the sender's device id plus the fields decoded from that reply. Most interfaces extend
 * ICmdListener, which itself declares no methods. The interfaces for login and device-control
 * replies, and socketStatusChangeListener, do not extend it.
 */
package cc.miterio.wioi.sdk;

public interface ICmdListener {
	
	/************************************************************************
	 * SDK 回调  -- 接口
	 **************************************************************************/
	
	public interface QAListener extends ICmdListener{
		/**
		 * 搜索到局域网设备
		 */
		public abstract void onFindDevice(String deviceId,String appName,int appType,long appId);
	}
	
	/**
	 * appId is the 4-byte reply field parsed as hex, so it lies between 0 and 4294967295. Native
	 * calls this only when byte 2 of the reply is not 1.
	 */
	public interface QGListener extends ICmdListener{
		/**
		 * 查询设备
		 */
		public abstract void onQueryDevice(String deviceId,String appName,int appType,long appId);
	}
	
	public interface NSListener extends ICmdListener{
		/**
		 * 设备联网
		 * @param deviceId
		 */
		public abstract  void onNetConfig(String deviceId);
	}
	
	/**
	 * status is byte 2 of the "ld" reply, from 0 to 255.
	 */
	public interface CLListener{
		/**
		 * 登录设备 返回值
		 * @param deviceId
		 */
		public abstract  void onLoginDevice(String deviceId,int status);
	}
	
	/**
	 * status is byte 2 of the "dc" reply to DeviceOper.socketControl.
	 */
	public interface DCListener{
		/**
		 * 设备控制返回值
		 * @param deviceId
		 */
		public abstract  void onDcDevice(String deviceId,int status);
	}
	
	public interface TSListener extends ICmdListener{
		/**
		 * 设备端表操作
		 * @param deviceId
		 */
		public abstract void onTableSearch(String deviceId,int opType,int result);
	}
	/**
	 * result is byte 2 of the "mt" reply to DeviceOper.deviceTimeOper, from 0 to 255.
	 */
	public interface MTListener extends ICmdListener{
		/**
		 * 设备端表修改
		 * @param deviceId
		 */
		public abstract void onModifyTable(String deviceId,int result);
	}
	public interface CSListener extends ICmdListener{
		/**
		 * 设备对时
		 * @param deviceId
		 */
		public abstract void onClockSynchronization(String deviceId,int result);
	}
	public interface RSListener extends ICmdListener{
		/**
		 * 设备重置
		 * @param deviceId
		 */
		public abstract void onDeviceRet(String deviceId,int result);
	}
	public interface MPListener extends ICmdListener{
		/**
		 * 设备修改密码
		 * @param deviceId
		 */
		public abstract void onModifyPwd(String deviceId,int result);
	}
    /**
     * result is byte 2 of the "us" reply to DeviceOper.deviceHardwareUpdate.
     */
    public interface USListener extends ICmdListener{
        /**
         * 设备固件升级的回调通知
         * @param deviceId 设备唯一标识
         * @param result  返回值
         */
        public abstract void onDeviceGrade(String deviceId, int result);
    }
	public interface socketStatusChangeListener {
		public void socketStatusChange(String id, int tbl, int state);
	}
}
