/*
 * Serializable holder for one product record: id, key, name, latest version name and code, size,
 * description, download and logo addresses, supported OS, language codes, package name, and
 * creation, update and upload-range dates. Every accessor stores or returns its field unchanged,
 * with no checks.
 */
package com.garterex.amanbocollector.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 产品实体类
 */
public class App implements Serializable {

	/** 编号 */
	private Long id;

	/** 应用唯一标记 */
	private String appKey;

	/** 应用名称 */
	private String appName;
	/** 最新版本名称 */
	private String appVersion;
	/** 最新版本号 */
	private Integer appVersionCode;
	/** 大小 */
	private Double appSize;
	/** 描述 */
	private String description;
	/** 下载地址 */
	private String downloadUrl;
	/** Logo地址 */
	private String appLogo;
	/** 软件支持的操作系统 */
	private String os;
	/** 语言代码 */
	private String languageCodes;

	/** 应用包名 */
	private String appPackageName;

	/** 上传起始时间 */
	private Date createTimeStart;
	/** 上传结束时间 */
	private Date createTimeEnd;

	/** 上传时间 */
	private Date createTime;
	/** 最后更新时间 */
	private Date updateTime;

	public String getAppKey() {
		return appKey;
	}

	/**
	 * appLogo has no setter of the same name; setRelativeAppLogo is the only way this class writes
	 * it.
	 */
	public String getAppLogo() {
		return appLogo;
	}

	public String getAppName() {
		return appName;
	}

	public String getAppPackageName() {
		return appPackageName;
	}

	/**
	 * A boxed Double, so this returns null until a size is set; unboxing it into a double before
	 * then throws.
	 */
	public Double getAppSize() {
		return appSize;
	}

	public String getAppVersion() {
		return appVersion;
	}

	/**
	 * Boxed like appSize, so callers comparing version codes must handle null first.
	 */
	public Integer getAppVersionCode() {
		return appVersionCode;
	}

	public Date getCreateTime() {
		return createTime;
	}

	/**
	 * createTimeStart and createTimeEnd are independent fields; nothing here checks that the start
	 * comes before the end.
	 */
	public Date getCreateTimeEnd() {
		return createTimeEnd;
	}

	public Date getCreateTimeStart() {
		return createTimeStart;
	}

	public String getDescription() {
		return description;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	/**
	 * A Long, so it is null for a record that has not been given an id.
	 */
	public Long getId() {
		return id;
	}

	public String getLanguageCodes() {
		return languageCodes;
	}

	public String getOs() {
		return os;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAppPackageName(String appPackageName) {
		this.appPackageName = appPackageName;
	}

	public void setAppSize(Double appSize) {
		this.appSize = appSize;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setAppVersionCode(Integer appVersionCode) {
		this.appVersionCode = appVersionCode;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public void setCreateTimeEnd(Date createTimeEnd) {
		this.createTimeEnd = createTimeEnd;
	}

	public void setCreateTimeStart(Date createTimeStart) {
		this.createTimeStart = createTimeStart;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setLanguageCodes(String languageCodes) {
		this.languageCodes = languageCodes;
	}

	public void setOs(String os) {
		this.os = os;
	}

	/**
	 * Stores the value exactly as given into appLogo, the field getAppLogo returns; nothing is
	 * prefixed or resolved here.
	 */
	public void setRelativeAppLogo(String appLogo) {
		this.appLogo = appLogo;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

}
