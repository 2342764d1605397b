/*
 * Plain data holder describing one software update: version numbers and name, description, file
 * name, size and hash, update type, download link and its signature, and two flags. Every field is
 * a String with a plain getter and setter, so nothing is parsed, validated or defaulted here. Null
 * and empty values are stored as given, and callers must convert text such as the size or the
 * flags themselves. The only logic is toString, which prints every field for logging.
 */
package com.mivaro.smarthome.bean.update;

public class UpdateBean {
    private String fileHash;
    private String newVersionNum;
    private String sourceVersionNum;
    private String versionDescription;
    private String fileName;
    private String updateType;
    private String downloadUrl;
    /**
     * Held as text rather than a boolean; this class never interprets it, so each caller decides
     * which strings count as a forced upgrade.
     */
    private String forceUpgrade;
    /**
     * Kept as a string, so a caller needing a number must parse it and handle a null or
     * non-numeric value itself.
     */
    private String fileSize;
    private String versionName;
    /**
     * Stored next to downloadUrl but never checked against it here; any verification of the link
     * happens outside this class.
     */
    private String downloadUrlSign;
    /**
     * Another text flag, left uninterpreted like forceUpgrade.
     */
    private String needNotice;

    public String getFileHash() {
        return fileHash;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public String getNewVersionNum() {
        return newVersionNum;
    }

    public void setNewVersionNum(String newVersionNum) {
        this.newVersionNum = newVersionNum;
    }

    public String getSourceVersionNum() {
        return sourceVersionNum;
    }

    public void setSourceVersionNum(String sourceVersionNum) {
        this.sourceVersionNum = sourceVersionNum;
    }

    public String getVersionDescription() {
        return versionDescription;
    }

    public void setVersionDescription(String versionDescription) {
        this.versionDescription = versionDescription;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUpdateType() {
        return updateType;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getForceUpgrade() {
        return forceUpgrade;
    }

    public void setForceUpgrade(String forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDownloadUrlSign() {
        return downloadUrlSign;
    }

    public void setDownloadUrlSign(String downloadUrlSign) {
        this.downloadUrlSign = downloadUrlSign;
    }

    public String getNeedNotice() {
        return needNotice;
    }

    public void setNeedNotice(String needNotice) {
        this.needNotice = needNotice;
    }

    @Override
    public String toString() {
        // Lists all twelve fields but moves fileHash near the end instead of following declaration
        // order. Java string concatenation prints a null field as the word null inside the quotes,
        // for example fileName='null'.
        return "UpdateBean{" +
                "newVersionNum='" + newVersionNum + '\'' +
                ", sourceVersionNum='" + sourceVersionNum + '\'' +
                ", versionDescription='" + versionDescription + '\'' +
                ", fileName='" + fileName + '\'' +
                ", updateType='" + updateType + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", forceUpgrade='" + forceUpgrade + '\'' +
                ", fileSize='" + fileSize + '\'' +
                ", versionName='" + versionName + '\'' +
                ", downloadUrlSign='" + downloadUrlSign + '\'' +
                ", fileHash='" + fileHash + '\'' +
                ", needNotice='" + needNotice + '\'' +
                '}';
    }
}
