/*
 * Holds one shop record, stored through LitePal by extending DataSupport: ids, address and contact
 * fields, category ids, four JSON strings for image groups, an audit status and a sync state.
 * Beside the stored strings it carries public in-memory lists of ImageBean objects and path
 * strings for the same four groups (card, keeper, door, products), plus an ischecked flag. Nothing
 * in this class converts between the JSON strings and the lists, so callers must keep them in
 * step.
 */
package com.garterex.amanbocollector.bean;

import java.util.List;

import org.litepal.crud.DataSupport;

public class ShopInfoBean extends DataSupport {
    /**
     * Boxed Long, so id and parentId stay null until set; unboxing a null into a long throws
     * NullPointerException.
     */
    private Long id;
    private Long parentId;
    private String code;
    /**
     * Each image group is held here as a raw JSON string; this class never parses it.
     */
    private String productImgJson;
    private String shopImgJson;
    private String shopkeeperImgJson;
    private String businessCardJson;
    /**
     * Country, province and city are kept twice, as id strings and as names, and nothing here
     * checks that the two agree.
     */
    private String countryId;
    private String provinceId;
    private String cityId;
    /**
     * A single string; any list format inside it is up to the code that fills it.
     */
    private String categoryIds;
    private String companyName;
    private String remark;
    private String lastName;
    private String firstName;
    private String mainProducts;
    private String countryName;
    private String provinceName;
    private String cityName;
    private String street1;
    private String street2;
    private String countryCode;
    private String prefix;
    private String phoneNumber;
    private String email;
    /**
     * Times are plain strings and are never parsed here.
     */
    private String createDate;
    private String userName;
    /**
     * A primitive int, so a new bean holds 0, which equals STATUS_SYN_FAILED rather than
     * STATUS_SYN_DEFAULT (-1) until setSynchronization is called.
     */
    private int synchronization;
    /**
     * The four audit values (-1, 1, 0, -2) belong to status, and the sync values below belong to
     * synchronization. Both groups use -1 and 0, so a number alone does not tell which group it
     * came from.
     */
    public static final int  STATUS_AUDIT =  -1;
    public static final int  STATUS_AUDIT_SUCESS =  1;
    public static final int  STATUS_AUDIT_FAIL =  0;
    public static final int  STATUS_DRAFT =  -2;
    /**
     * Sync states for the synchronization field: -1, 0, 1 and 2.
     */
    public static final int  STATUS_SYN_DEFAULT =  -1;
    public static final int  STATUS_SYN_FAILED =  0;
    public static final int  STATUS_SYN_PC =  1;
    public static final int  STATUS_SYN_APPLAY =  2;
    /**
     * Boxed Integer, so it may be null; comparing it with == against one of the int constants
     * unboxes it and throws NullPointerException when it is null.
     */
    private Integer status;
    private String uploadTime;
    private String updateTime;
    private String auditNoPassReason;

    /**
     * Public and also exposed through isIschecked and setIschecked, so direct writes and setter
     * writes change the same flag.
     */
    public boolean ischecked;

    /**
     * These four ImageBean lists match the four JSON groups above; they are public, so they can be
     * replaced without going through the setters.
     */
    public List<ImageBean> cardImages;
    public List<ImageBean> keeperImages;
    public List<ImageBean> doorImages;
    public List<ImageBean> productsImages;
    /**
     * Path lists for the same four groups; nothing here keeps their sizes equal to the ImageBean
     * lists.
     */
    public List<String> cardImagesPath;
    public List<String> keeperImagesPath;
    public List<String> doorImagesPath;
    public List<String> productsImagesPath;

    public String getAuditNoPassReason() {
        return auditNoPassReason;
    }

    public String getBusinessCardJson() {
        return businessCardJson;
    }

    public List<ImageBean> getCardImages() {
        return cardImages;
    }

    public List<String> getCardImagesPath() {
        return cardImagesPath;
    }

    public String getCategoryIds() {
        return categoryIds;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCode() {
        return code;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public List<ImageBean> getDoorImages() {
        return doorImages;
    }

    public List<String> getDoorImagesPath() {
        return doorImagesPath;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public Long getId() {
        return id;
    }

    public List<ImageBean> getKeeperImages() {
        return keeperImages;
    }

    public List<String> getKeeperImagesPath() {
        return keeperImagesPath;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMainProducts() {
        return mainProducts;
    }

    public Long getParentId() {
        return parentId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getProductImgJson() {
        return productImgJson;
    }

    public List<ImageBean> getProductsImages() {
        return productsImages;
    }

    public List<String> getProductsImagesPath() {
        return productsImagesPath;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getRemark() {
        return remark;
    }

    public String getShopImgJson() {
        return shopImgJson;
    }

    public String getShopkeeperImgJson() {
        return shopkeeperImgJson;
    }

    public Integer getStatus() {
        return status;
    }

    public String getStreet1() {
        return street1;
    }

    public String getStreet2() {
        return street2;
    }

    public int getSynchronization() {
        return synchronization;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * The getter is named isIschecked because the field name itself already begins with "is".
     */
    public boolean isIschecked() {
        return ischecked;
    }

    public void setAuditNoPassReason(String auditNoPassReason) {
        this.auditNoPassReason = auditNoPassReason;
    }

    public void setBusinessCardJson(String businessCardJson) {
        this.businessCardJson = businessCardJson;
    }

    public void setCardImages(List<ImageBean> cardImages) {
        this.cardImages = cardImages;
    }

    public void setCardImagesPath(List<String> cardImagesPath) {
        this.cardImagesPath = cardImagesPath;
    }

    public void setCategoryIds(String categoryIds) {
        this.categoryIds = categoryIds;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDoorImages(List<ImageBean> doorImages) {
        this.doorImages = doorImages;
    }

    public void setDoorImagesPath(List<String> doorImagesPath) {
        this.doorImagesPath = doorImagesPath;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }

    public void setKeeperImages(List<ImageBean> keeperImages) {
        this.keeperImages = keeperImages;
    }

    public void setKeeperImagesPath(List<String> keeperImagesPath) {
        this.keeperImagesPath = keeperImagesPath;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMainProducts(String mainProducts) {
        this.mainProducts = mainProducts;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setProductImgJson(String productImgJson) {
        this.productImgJson = productImgJson;
    }

    public void setProductsImages(List<ImageBean> productsImages) {
        this.productsImages = productsImages;
    }

    public void setProductsImagesPath(List<String> productsImagesPath) {
        this.productsImagesPath = productsImagesPath;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setShopImgJson(String shopImgJson) {
        this.shopImgJson = shopImgJson;
    }

    public void setShopkeeperImgJson(String shopkeeperImgJson) {
        this.shopkeeperImgJson = shopkeeperImgJson;
    }

    /**
     * Accepts null, which clears the status back to unset.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setStreet1(String street1) {
        this.street1 = street1;
    }

    public void setStreet2(String street2) {
        this.street2 = street2;
    }

    public void setSynchronization(int synchronization) {
        this.synchronization = synchronization;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
