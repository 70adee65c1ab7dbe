/*
 * Extends UserBase with a user's profile details as Gson reads them: role, age and birthday,
 * place, signature, phone, account list, fan count, coordinates and the group and room the user is
 * in. Location and dates stay strings, so parsing them is left to callers. The nested Account type
 * pairs an account type with its value, and TYPE_PHONE is the type string "phone". The account
 * list, the group and the room have getters but no setters, so only deserialization fills them.
 */
package com.obtara.common.service.claw.bean;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.service.base.UserBase;

import java.io.Serializable;
import java.util.List;

public class UserInfo extends UserBase implements Serializable {

    /**
     * Fixed stream version id for Java serialization; changing it breaks reading instances saved
     * under the old value.
     */
    private static final long serialVersionUID = -4076267723208026360L;

    /**
     * bandRole
     */
    @SerializedName("bandRole")
    private String bandRole;
    /**
     * age
     */
    @SerializedName("age")
    private int age;
    /**
     * birthday
     */
    @SerializedName("birthday")
    private String birthday;
    /**
     * province
     */
    @SerializedName("province")
    private String province;
    /**
     * city
     */
    @SerializedName("city")
    private String city;
    /**
     * signature
     */
    @SerializedName("signature")
    private String signature;
    /**
     * phone
     */
    @SerializedName("phone")
    private String phone;

    /**
     * The JSON key "account" carries an array that fills accountList; it is null when the key is
     * missing.
     */
    @SerializedName("account")
    private List<Account> accountList;

    @SerializedName("fanNums")
    private int fanNums;

    @SerializedName("createTime")
    private String createTime;

    /**
     * longitude
     */
    @SerializedName("longitude")
    private String longitude;
    /**
     * latitude
     */
    @SerializedName("latitude")
    private String latitude;

    /**
     * Defaults to false when the key is absent.
     */
    @SerializedName("showPersonalStatistic")
    private boolean showPersonalStatistic; // 是否展示个人统计
    /** The group the user is in, shown on the profile (null when none). */
    private PersonalPageGroup join_group_info;
    /** The room the user is in now, shown on the profile (null when none). */
    private PersonalPageRoom join_room_info;

    public PersonalPageGroup getJoin_group_info() {
        return join_group_info;
    }

    public PersonalPageRoom getJoin_room_info() {
        return join_room_info;
    }

    /*** 账号信息 */
    public static class Account implements Serializable {
        /*** phone：手机 */
        public static final String TYPE_PHONE = "phone";

        private String type;
        private String account;

        /**
         * Account has only getters, so its type and account are set by deserialization alone and
         * stay null otherwise.
         */
        public String getAccount() {
            return account;
        }

        public String getType() {
            return type;
        }
    }

    public List<Account> getAccountList() {
        return accountList;
    }

    /**
     * age is stored as given and is not derived from birthday.
     */
    public int getAge() {
        return age;
    }

    public String getBandRole() {
        return bandRole;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCity() {
        return city;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getFanNums() {
        return fanNums;
    }

    /**
     * Coordinates arrive and stay as strings; converting them to numbers, and handling an empty or
     * null value, is up to the caller.
     */
    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getSignature() {
        return signature;
    }

    public boolean isShowPersonalStatistic() {
        return showPersonalStatistic;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setBandRole(String bandRole) {
        this.bandRole = bandRole;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFanNums(int fanNums) {
        this.fanNums = fanNums;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setShowPersonalStatistic(boolean showPersonalStatistic) {
        this.showPersonalStatistic = showPersonalStatistic;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
