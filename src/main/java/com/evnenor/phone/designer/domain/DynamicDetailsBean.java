package com.evnenor.phone.designer.domain;

import java.util.List;

/**
 * designList holds DynamicDesigners entries; all other fields are public and null or 0 until set.
 */
public class DynamicDetailsBean {
   //动态设计师的一些信息
   public List<DynamicDesigners> designList;
   //动态id
   public  String message;
    //动态内容插入的时间
   public  String addTime;
   //认证等级
   public int authenticationLevel;
   //认证状态
   public int authenticationStatus;
    //设计师的照片
   public String photo;
   //用户的性别
   public int gender;
    //用户的名字
    public String name;
   //用户的头像
   public String userPhoto;
   //状态
   public int status;
}
