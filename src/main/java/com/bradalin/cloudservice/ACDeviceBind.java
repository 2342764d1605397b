/*
 * Holds one device found during provisioning: its major and sub domain IDs, its physical ID and a
 * validateKey computed once in the constructor. The key is the lowercase hex SHA-1 of the decimal
 * domainId followed by the physical ID.
 */
package com.bradalin.cloudservice;

import java.security.MessageDigest;

/**
 * 设备激活响应类
 */
public class ACDeviceBind {
	private long domainId;
	
    private long subDomainId;

    private String physicalDeviceId;

    private String validateKey;

    public ACDeviceBind(long domainId, long subDomainId, String physicalDeviceId){
        this.domainId = domainId;
        this.subDomainId = subDomainId;
        this.physicalDeviceId = physicalDeviceId;
        // For example, domainId 5 and ID "abc" hash the string "5abc", giving 40 hex characters.
        validateKey = genSignature((domainId + physicalDeviceId));
    }

    public String getPhysicalDeviceId() {
        return physicalDeviceId;
    }

    public String getValidateKey() {
        return validateKey;
    }

    public long getDomainId(){
    	return domainId;
    }
    
    public long getSubDomainId(){
    	return subDomainId;
    }

    private String genSignature(String str) {
        String signature = "";
        try {
            // 返回实现指定摘要
            // 算法的 MessageDigest 对象。
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            // 使用指定的字节数组更新摘要。
            md.update(str.getBytes("UTF-8"));
            // 通过执行诸如填充之类的最终操作完成哈希计算。
            // 在调用此方法之后，摘要被重置。
            byte[] shaDigest = md.digest();
            StringBuffer sb = new StringBuffer();
            for (byte b : shaDigest) {
                int v = b & 0xFF;
                // Pads bytes below 0x10 so that each byte yields two characters; 0x0A becomes
                // "0a".
                if (v <= 0x0F)
                    sb.append(0);
                sb.append(Integer.toHexString(v));
            }
            signature = sb.toString();
        } catch (Exception e) {
        }
        // On any failure during hashing, signature keeps its initial value rather than an
        // exception reaching the caller.
        return signature;
    }

    @Override
    public String toString() {
        return "ACDeviceBind{" +
                ", physicalDeviceId='" + physicalDeviceId + '\'' +
                ", validateKey='" + validateKey + '\'' +
                '}';
    }
}
