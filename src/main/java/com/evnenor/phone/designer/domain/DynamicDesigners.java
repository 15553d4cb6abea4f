/*
 * Holds one designer entry: branch, city, join time, level and certification status, gender, a
 * message, three model photo strings, name, photo, refusal state, user id and coordinates. Every
 * field is private and is reached only through its getter and setter or through the full
 * constructor. DynamicDetailsBean keeps a list of these entries.
 */
package com.evnenor.phone.designer.domain;

/**
 * No equals or hashCode override, so two entries with equal field values are still distinct
 * objects when compared or placed in collections.
 */
public class DynamicDesigners {
    //门店id
    private String branchId;
    //门店名称
    private String branchName;
    //所在城市
    private String city;
    //注册时间
    private String designerAddTime;
    //用户等级
    private int designerAuthenticationLevel;
    //用户等级认证状态
    private int designerAuthenticationStatus;
    //设计师性别
    private int designerGender;
    //设计师的心情 个性签名
    private String designerMassage;
    //模特的第一张照片
    private String designerModelingPhoto1;
    //模特的第二张照片
    private String designerModelingPhoto2;
    //模特的第三张照片
    private String designerModelingPhoto3;
    //设计师名字
    private String designerName;
    //设计师的头像
    private String designerPhoto;
    //拒绝签约状态
    private int  designerRefusal;
    //设计师编号
    private String designerUserId;
    //设计师所在的纬度
    private  double latitude;
    //设计师所在的经度
    private double longitude;

    /**
     * branchId is a String here, whereas BranchDetailBean stores branchId as an int.
     */
    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDesignerAddTime() {
        return designerAddTime;
    }

    public void setDesignerAddTime(String designerAddTime) {
        this.designerAddTime = designerAddTime;
    }

    public int getDesignerAuthenticationLevel() {
        return designerAuthenticationLevel;
    }

    /**
     * Stores any int; no range of levels or statuses is enforced here.
     */
    public void setDesignerAuthenticationLevel(int designerAuthenticationLevel) {
        this.designerAuthenticationLevel = designerAuthenticationLevel;
    }

    public int getDesignerAuthenticationStatus() {
        return designerAuthenticationStatus;
    }

    public void setDesignerAuthenticationStatus(int designerAuthenticationStatus) {
        this.designerAuthenticationStatus = designerAuthenticationStatus;
    }

    public int getDesignerGender() {
        return designerGender;
    }

    public void setDesignerGender(int designerGender) {
        this.designerGender = designerGender;
    }

    public String getDesignerMassage() {
        return designerMassage;
    }

    public void setDesignerMassage(String designerMassage) {
        this.designerMassage = designerMassage;
    }

    public String getDesignerModelingPhoto1() {
        return designerModelingPhoto1;
    }

    /**
     * The three model photos live in separate numbered fields. Nothing requires photo 2 or 3 to be
     * set when photo 1 is, so each may be null on its own.
     */
    public void setDesignerModelingPhoto1(String designerModelingPhoto1) {
        this.designerModelingPhoto1 = designerModelingPhoto1;
    }

    public String getDesignerModelingPhoto2() {
        return designerModelingPhoto2;
    }

    public void setDesignerModelingPhoto2(String designerModelingPhoto2) {
        this.designerModelingPhoto2 = designerModelingPhoto2;
    }

    public String getDesignerModelingPhoto3() {
        return designerModelingPhoto3;
    }

    public void setDesignerModelingPhoto3(String designerModelingPhoto3) {
        this.designerModelingPhoto3 = designerModelingPhoto3;
    }

    public String getDesignerName() {
        return designerName;
    }

    public void setDesignerName(String designerName) {
        this.designerName = designerName;
    }

    public String getDesignerPhoto() {
        return designerPhoto;
    }

    public void setDesignerPhoto(String designerPhoto) {
        this.designerPhoto = designerPhoto;
    }

    public int getDesignerRefusal() {
        return designerRefusal;
    }

    public void setDesignerRefusal(int designerRefusal) {
        this.designerRefusal = designerRefusal;
    }

    public String getDesignerUserId() {
        return designerUserId;
    }

    public void setDesignerUserId(String designerUserId) {
        this.designerUserId = designerUserId;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * Accepts any double with no latitude range check. The no-argument constructor leaves it at
     * 0.0.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Also unchecked, and a value of 0.0 cannot be told apart from one that was never set.
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Assigns every field from its parameter with no validation. The ints
     * designerAuthenticationLevel, designerAuthenticationStatus and designerGender sit next to
     * each other, and so do latitude then longitude, so swapped arguments still compile. For
     * example, a call ending (…, 30.5, 120.2) sets latitude to 30.5 and longitude to 120.2;
     * reversing the two compiles and silently swaps the coordinates.
     */
    public DynamicDesigners(String branchId, String branchName, String city,
                            String designerAddTime, int designerAuthenticationLevel,
                            int designerAuthenticationStatus, int designerGender,
                            String designerMassage, String designerModelingPhoto1,
                            String designerModelingPhoto2, String designerModelingPhoto3,
                            String designerName, String designerPhoto, int designerRefusal,
                            String designerUserId, double latitude, double longitude) {
        this.branchId = branchId;
        this.branchName = branchName;
        this.city = city;
        this.designerAddTime = designerAddTime;
        this.designerAuthenticationLevel = designerAuthenticationLevel;
        this.designerAuthenticationStatus = designerAuthenticationStatus;
        this.designerGender = designerGender;
        this.designerMassage = designerMassage;
        this.designerModelingPhoto1 = designerModelingPhoto1;
        this.designerModelingPhoto2 = designerModelingPhoto2;
        this.designerModelingPhoto3 = designerModelingPhoto3;
        this.designerName = designerName;
        this.designerPhoto = designerPhoto;
        this.designerRefusal = designerRefusal;
        this.designerUserId = designerUserId;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Leaves String fields null, int fields 0 and the coordinates 0.0 until setters run.
     */
    public DynamicDesigners() {


    }
}
