/*
 * Holds one user's profile: password, salt, question and answer fields, contact details, names,
 * scores, credit degrees, balances, audit and type codes, and an enabled flag. The fields are
 * package-private, so classes in the same package can read and write them directly, bypassing the
 * accessors. It is a plain bean that runs no checks on any value.
 */
package com.garterex.amanbocollector.bean;

public class UserInfoBean {
    /**
     * Starts at -1 rather than Java's default 0, so a bean whose id was never set can be told
     * apart from one holding id 0.
     */
    long id=-1;
    String salt;
    String question;
    String password;
    String answer;
    String userName;
    String mobile;
    String email;
    /**
     * Integer fields default to 0 and string fields to null when they are never set.
     */
    int ensureAmount;
    String countryCode;
    int regType;
    int auditStatus;
    int userType;
    /**
     * An int while id is a long, so a parent id above Integer.MAX_VALUE (2147483647) cannot be
     * stored here.
     */
    int parentId;
    int rankScore;
    int cash;
    String firstName;
    String lastName;
    int buyerCreditDegree;
    String gender;
    /**
     * Dates such as createTime and birthday are kept as strings and never parsed in this class.
     */
    String createTime;
    int consumeScore;
    String birthday;
    String logoUrl;
    int tcoin;
    int sellerCreditDegree;
    /**
     * The field is named isEnabled, but its accessors are getEnabled and setEnabled; code that
     * reaches the field by name must use isEnabled.
     */
    boolean isEnabled;

    public String getAnswer() {
        return answer;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getBuyerCreditDegree() {
        return buyerCreditDegree;
    }

    public int getCash() {
        return cash;
    }

    public int getConsumeScore() {
        return consumeScore;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Returns the primitive flag, which is false unless setEnabled(true) was called.
     */
    public boolean getEnabled() {
        return isEnabled;
    }

    public int getEnsureAmount() {
        return ensureAmount;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    public long getId() {
        return id;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getMobile() {
        return mobile;
    }

    public int getParentId() {
        return parentId;
    }

    public String getPassword() {
        return password;
    }

    public String getQuestion() {
        return question;
    }

    public int getRankScore() {
        return rankScore;
    }

    public int getRegType() {
        return regType;
    }

    public String getSalt() {
        return salt;
    }

    public int getSellerCreditDegree() {
        return sellerCreditDegree;
    }

    public int getTcoin() {
        return tcoin;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserType() {
        return userType;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBuyerCreditDegree(int buyerCreditDegree) {
        this.buyerCreditDegree = buyerCreditDegree;
    }

    public void setCash(int cash) {
        this.cash = cash;
    }

    public void setConsumeScore(int consumeScore) {
        this.consumeScore = consumeScore;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEnabled(boolean enabled) {
        // No this. prefix is needed because the parameter is named enabled, not isEnabled.
        isEnabled = enabled;
    }

    public void setEnsureAmount(int ensureAmount) {
        this.ensureAmount = ensureAmount;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Any long is accepted, including -1, which puts the bean back to its unset marker.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setRankScore(int rankScore) {
        this.rankScore = rankScore;
    }

    public void setRegType(int regType) {
        this.regType = regType;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public void setSellerCreditDegree(int sellerCreditDegree) {
        this.sellerCreditDegree = sellerCreditDegree;
    }

    public void setTcoin(int tcoin) {
        this.tcoin = tcoin;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
