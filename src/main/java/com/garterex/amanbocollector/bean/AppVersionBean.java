/*
 * Holds one application version record: id and key, names and descriptions in seven language
 * variants (Zh, En, Fr, Es, Pt, Ar, Sw), logo, OS type, package name, language codes, download and
 * detail addresses, plus two nested records about the latest upgrade. Each getter returns its
 * field and each setter stores its argument unchanged, with no validation, defaults or copying.
 * The two nested classes have the same field set but are separate types. toString prints every
 * top-level string field but neither nested record.
 */
package com.garterex.amanbocollector.bean;

public class AppVersionBean {

    /**
     * A String here, unlike the Long id in App, so moving ids between the two beans needs a
     * conversion.
     */
    private String id;
    private String appKey;
    /**
     * The seven name fields are independent; no getter falls back to another language when the one
     * asked for is null.
     */
    private String appNameZh;
    private String appNameEn;
    private String appNameFr;
    private String appNameEs;
    private String appNamePt;
    private String appNameAr;
    private String appNameSw;
    /**
     * Unlike App, this bean has a plain setAppLogo setter for the logo field.
     */
    private String appLogo;
    private String osType;
    private String packageName;
    /**
     * Kept as one string; this class does not split or parse the codes it holds.
     */
    private String languageCodes;
    private String downloadUrl;
    /**
     * detailUrl is a separate field from downloadUrl; neither is derived from the other.
     */
    private String detailUrl;
    /**
     * The description fields use the same seven language suffixes as the name fields and likewise
     * have no fallback between them.
     */
    private String descriptionZh;
    private String descriptionEn;
    private String descriptionFr;
    private String descriptionEs;
    private String descriptionPt;
    private String descriptionAr;
    private String descriptionSw;
    /**
     * Both nested records are null until set, and toString leaves them out whether set or not.
     */
    private LatestAppUpgradeInfo latestAppUpgradeInfo;
    private LatestAppUpgradeLog latestAppUpgradeLog;

    public String getId() {
        return id;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppNameZh() {
        return appNameZh;
    }

    public String getAppNameEn() {
        return appNameEn;
    }

    public String getAppNameFr() {
        return appNameFr;
    }

    public String getAppNameEs() {
        return appNameEs;
    }

    public String getAppNamePt() {
        return appNamePt;
    }

    public String getAppNameAr() {
        return appNameAr;
    }

    public String getAppNameSw() {
        return appNameSw;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public String getOsType() {
        return osType;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLanguageCodes() {
        return languageCodes;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getDescriptionZh() {
        return descriptionZh;
    }

    public String getDescriptionEn() {
        return descriptionEn;
    }

    public String getDescriptionFr() {
        return descriptionFr;
    }

    public String getDescriptionEs() {
        return descriptionEs;
    }

    public String getDescriptionPt() {
        return descriptionPt;
    }

    public String getDescriptionAr() {
        return descriptionAr;
    }

    public String getDescriptionSw() {
        return descriptionSw;
    }

    /**
     * Returns the same instance that was set, so changes made through it are visible through this
     * bean.
     */
    public LatestAppUpgradeInfo getLatestAppUpgradeInfo() {
        return latestAppUpgradeInfo;
    }

    public LatestAppUpgradeLog getLatestAppUpgradeLog() {
        return latestAppUpgradeLog;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppNameZh(String appNameZh) {
        this.appNameZh = appNameZh;
    }

    public void setAppNameEn(String appNameEn) {
        this.appNameEn = appNameEn;
    }

    public void setAppNameFr(String appNameFr) {
        this.appNameFr = appNameFr;
    }

    public void setAppNameEs(String appNameEs) {
        this.appNameEs = appNameEs;
    }

    public void setAppNamePt(String appNamePt) {
        this.appNamePt = appNamePt;
    }

    public void setAppNameAr(String appNameAr) {
        this.appNameAr = appNameAr;
    }

    public void setAppNameSw(String appNameSw) {
        this.appNameSw = appNameSw;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setLanguageCodes(String languageCodes) {
        this.languageCodes = languageCodes;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setDescriptionZh(String descriptionZh) {
        this.descriptionZh = descriptionZh;
    }

    public void setDescriptionEn(String descriptionEn) {
        this.descriptionEn = descriptionEn;
    }

    public void setDescriptionFr(String descriptionFr) {
        this.descriptionFr = descriptionFr;
    }

    public void setDescriptionEs(String descriptionEs) {
        this.descriptionEs = descriptionEs;
    }

    public void setDescriptionPt(String descriptionPt) {
        this.descriptionPt = descriptionPt;
    }

    public void setDescriptionAr(String descriptionAr) {
        this.descriptionAr = descriptionAr;
    }

    public void setDescriptionSw(String descriptionSw) {
        this.descriptionSw = descriptionSw;
    }

    public void setLatestAppUpgradeInfo(LatestAppUpgradeInfo latestAppUpgradeInfo) {
        this.latestAppUpgradeInfo = latestAppUpgradeInfo;
    }

    public void setLatestAppUpgradeLog(LatestAppUpgradeLog latestAppUpgradeLog) {
        this.latestAppUpgradeLog = latestAppUpgradeLog;
    }

    /**
     * Static, so it can be built without an outer AppVersionBean instance; it has exactly the
     * fields of LatestAppUpgradeLog, yet one cannot be assigned to the other.
     */
    public static class LatestAppUpgradeInfo {

        private String versionName;
        /**
         * A primitive int, so it reads 0 when never set, while the String fields read null.
         */
        private int versionCode;
        private String appDownloadUrl;
        private String changeContentZh;
        private String changeContentEn;
        private String changeContentFr;
        private String changeContentEs;
        private String changeContentPt;
        private String changeContentAr;
        private String changeContentSw;
        /**
         * Kept as a String, unlike App's Double appSize, so any arithmetic on it needs parsing
         * first.
         */
        private String packageSize;
        /**
         * Held as an int rather than a boolean; this class neither checks nor maps its value, and
         * it is 0 when never set.
         */
        private int isDiffUpgrade;
        /**
         * A separate field from appDownloadUrl; nothing here chooses between the two addresses.
         */
        private String patchDownloadUrl;
        /**
         * Also an int flag stored as given; 0 when never set.
         */
        private int isMustUpgrade;

        public String getVersionName() {
            return versionName;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getAppDownloadUrl() {
            return appDownloadUrl;
        }

        public String getChangeContentZh() {
            return changeContentZh;
        }

        public String getChangeContentEn() {
            return changeContentEn;
        }

        public String getChangeContentFr() {
            return changeContentFr;
        }

        public String getChangeContentEs() {
            return changeContentEs;
        }

        public String getChangeContentPt() {
            return changeContentPt;
        }

        public String getChangeContentAr() {
            return changeContentAr;
        }

        public String getChangeContentSw() {
            return changeContentSw;
        }

        public String getPackageSize() {
            return packageSize;
        }

        /**
         * Returns the raw int, so the caller decides how each value is read.
         */
        public int getIsDiffUpgrade() {
            return isDiffUpgrade;
        }

        public String getPatchDownloadUrl() {
            return patchDownloadUrl;
        }

        public int getIsMustUpgrade() {
            return isMustUpgrade;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public void setAppDownloadUrl(String appDownloadUrl) {
            this.appDownloadUrl = appDownloadUrl;
        }

        public void setChangeContentZh(String changeContentZh) {
            this.changeContentZh = changeContentZh;
        }

        public void setChangeContentEn(String changeContentEn) {
            this.changeContentEn = changeContentEn;
        }

        public void setChangeContentFr(String changeContentFr) {
            this.changeContentFr = changeContentFr;
        }

        public void setChangeContentEs(String changeContentEs) {
            this.changeContentEs = changeContentEs;
        }

        public void setChangeContentPt(String changeContentPt) {
            this.changeContentPt = changeContentPt;
        }

        public void setChangeContentAr(String changeContentAr) {
            this.changeContentAr = changeContentAr;
        }

        public void setChangeContentSw(String changeContentSw) {
            this.changeContentSw = changeContentSw;
        }

        public void setPackageSize(String packageSize) {
            this.packageSize = packageSize;
        }

        public void setIsDiffUpgrade(int isDiffUpgrade) {
            this.isDiffUpgrade = isDiffUpgrade;
        }

        public void setPatchDownloadUrl(String patchDownloadUrl) {
            this.patchDownloadUrl = patchDownloadUrl;
        }

        public void setIsMustUpgrade(int isMustUpgrade) {
            this.isMustUpgrade = isMustUpgrade;
        }
    }

    /**
     * Has the same fields and accessors as LatestAppUpgradeInfo, with the same defaults: 0 for the
     * int fields and null for the String fields.
     */
    public static class LatestAppUpgradeLog {

        private String versionName;
        /**
         * Defaults to 0 when never set, so a record without a version code cannot be told apart
         * from one whose version code is 0.
         */
        private int versionCode;
        private String appDownloadUrl;
        private String changeContentZh;
        private String changeContentEn;
        private String changeContentFr;
        private String changeContentEs;
        private String changeContentPt;
        private String changeContentAr;
        private String changeContentSw;
        private String packageSize;
        /**
         * Stored as given with no mapping, as in the other nested class.
         */
        private int isDiffUpgrade;
        private String patchDownloadUrl;
        /**
         * Also a raw int, 0 until set.
         */
        private int isMustUpgrade;

        public String getVersionName() {
            return versionName;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getAppDownloadUrl() {
            return appDownloadUrl;
        }

        public String getChangeContentZh() {
            return changeContentZh;
        }

        public String getChangeContentEn() {
            return changeContentEn;
        }

        public String getChangeContentFr() {
            return changeContentFr;
        }

        public String getChangeContentEs() {
            return changeContentEs;
        }

        public String getChangeContentPt() {
            return changeContentPt;
        }

        public String getChangeContentAr() {
            return changeContentAr;
        }

        public String getChangeContentSw() {
            return changeContentSw;
        }

        public String getPackageSize() {
            return packageSize;
        }

        public int getIsDiffUpgrade() {
            return isDiffUpgrade;
        }

        public String getPatchDownloadUrl() {
            return patchDownloadUrl;
        }

        public int getIsMustUpgrade() {
            return isMustUpgrade;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public void setAppDownloadUrl(String appDownloadUrl) {
            this.appDownloadUrl = appDownloadUrl;
        }

        public void setChangeContentZh(String changeContentZh) {
            this.changeContentZh = changeContentZh;
        }

        public void setChangeContentEn(String changeContentEn) {
            this.changeContentEn = changeContentEn;
        }

        public void setChangeContentFr(String changeContentFr) {
            this.changeContentFr = changeContentFr;
        }

        public void setChangeContentEs(String changeContentEs) {
            this.changeContentEs = changeContentEs;
        }

        public void setChangeContentPt(String changeContentPt) {
            this.changeContentPt = changeContentPt;
        }

        public void setChangeContentAr(String changeContentAr) {
            this.changeContentAr = changeContentAr;
        }

        public void setChangeContentSw(String changeContentSw) {
            this.changeContentSw = changeContentSw;
        }

        public void setPackageSize(String packageSize) {
            this.packageSize = packageSize;
        }

        public void setIsDiffUpgrade(int isDiffUpgrade) {
            this.isDiffUpgrade = isDiffUpgrade;
        }

        public void setPatchDownloadUrl(String patchDownloadUrl) {
            this.patchDownloadUrl = patchDownloadUrl;
        }

        public void setIsMustUpgrade(int isMustUpgrade) {
            this.isMustUpgrade = isMustUpgrade;
        }
    }

    /**
     * Null fields print as the text null inside the quotes: with only id set to "1", the result
     * begins AppVersionBean{id='1', appKey='null', and so on through descriptionSw='null'}.
     */
    @Override
    public String toString() {
        // Plain string concatenation of the top-level fields in declaration order; the two nested
        // records are not part of the output.
        return "AppVersionBean{" +
                "id='" + id + '\'' +
                ", appKey='" + appKey + '\'' +
                ", appNameZh='" + appNameZh + '\'' +
                ", appNameEn='" + appNameEn + '\'' +
                ", appNameFr='" + appNameFr + '\'' +
                ", appNameEs='" + appNameEs + '\'' +
                ", appNamePt='" + appNamePt + '\'' +
                ", appNameAr='" + appNameAr + '\'' +
                ", appNameSw='" + appNameSw + '\'' +
                ", appLogo='" + appLogo + '\'' +
                ", osType='" + osType + '\'' +
                ", packageName='" + packageName + '\'' +
                ", languageCodes='" + languageCodes + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", detailUrl='" + detailUrl + '\'' +
                ", descriptionZh='" + descriptionZh + '\'' +
                ", descriptionEn='" + descriptionEn + '\'' +
                ", descriptionFr='" + descriptionFr + '\'' +
                ", descriptionEs='" + descriptionEs + '\'' +
                ", descriptionPt='" + descriptionPt + '\'' +
                ", descriptionAr='" + descriptionAr + '\'' +
                ", descriptionSw='" + descriptionSw + '\'' +
                '}';
    }
}
