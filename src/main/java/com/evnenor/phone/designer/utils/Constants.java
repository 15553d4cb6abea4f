/*
 * Gathers the app's fixed strings and numbers: one base service address, endpoint paths grouped by
 * the controller segment before their slash, a package-qualified action name, key strings and a
 * texture size cap. Every field except GROUPCODE is a compile-time constant, so Java inlines its
 * value into the classes that use it, and a changed value reaches only those classes that are
 * recompiled. GROUPCODE instead is read once from the application singleton when Constants is
 * initialized.
 */
package com.evnenor.phone.designer.utils;

import com.evnenor.phone.designer.application.MyApplication;

public class Constants {


	/**
	 * The base ends with a slash and every path below starts without one, so plain string
	 * concatenation yields exactly one separator; a leading slash on a path would give a double
	 * slash.
	 */
	public final static String SERVICE_URL = "https://api.service.example/api/";

	/**
	 * These three keys hold values spelled exactly like their field names, so code that uses the
	 * literal and code that uses the constant refer to the same key.
	 */
	public final static String formjj ="formjj";
	public final static String single ="single";
	public final static String isCameraCallback ="isCameraCallback";

	// 获取用户信息
	public final static String ACCOUNT_INFORMATION_URL = "User/queryUserInfo";

	// 发型商品
	public final static String HAIRSHOP_GOODS_URL = "ProductInfo/findProducts";
	public final static String GOODSDETAILS_URL = "ProductInfo/findDetail";
	public final static String ALL_CAR_PRODUCT_URL = "ShopCartInfo/list";
	public final static String CAR_DELETE_URL = "ShopCartInfo/delete";
	public final static String DELETE_ADDRRESS_URL = "UserAddress/delete";
	public final static String CONFIRM_BILL_URL = "UserAddress/findList";
	public final static String DEFAULT_ADDRESS_URL = "UserAddress/setDefStatus";
	public final static String ADD_ADDRESS_URL = "UserAddress/add";// 添加收货地址地址
	public final static String EDIT_ADDRESS_URL = "UserAddress/edit";
	public final static String ADD_BILL_URL = "OrderInfo/addOrder";
	public final static String CAR_ADDBILL_URL = "ShopCartInfo/add";

	// 发型师
	public final static String DESIGNER_URL = "StyleDesigner/findDesignerDetail";
	public final static String DESIGNER_EDIT_URL = "StyleDesigner/editDesigner";
	public final static String DESIGNER_ACCOUNT_REVICE_URL = "User/appEdit";
	public final static String DESIGNER_PWD_EDIT_URL = "User/appEditPassword";
	public final static String DESIGNER_MIRROR_LOGIN_URL = "User/appQrCodeLogin";

	// 评价
	public final static String DESIGNER_EVALUTE_URL = "RemarkInfo/findList";
	public final static String DESIGNER_EVALUTE_DETAIL_URL = "RemarkInfo/findDetail";

	// 作品
	public final static String DESIGNER_PRODUCTION_URL = "WorkInfo/findList";
	public final static String DESIGNER_PRUDUCTION_DETAIL_URL = "WorkInfo/findDetail";
	public final static String DESIGNER_PRODUCTION_PRAISE_URL = "WorkSupport/addSupport";
	public final static String DESIGNER_PRODUCTION_STYLE_URL = "ConfigInfo/findWorkAttrs";
	public final static String DESIGNER_PRODUCTION_STYLE_URL2="Mobile/findDesignerWorkAttrs";
	public final static String DESIGNER_ADD_PRODUCTION_URL = "WorkInfo/add";
	public final static String DELETE_DESIGNER_PRODUCTION_URL = "WorkInfo/deleteWork";
	/**
	 * The perfectSchool paths share one controller prefix although they sit among the works paths;
	 * their position in this file has no effect on their values.
	 */
	public final static String NEW_PAY_URL = "perfectSchool/saveTeachingUserOrder";
	public final static String NEW_VIDEO_COMMONET_URL = "perfectSchool/findReviewInfoList";
	public final static String NEW_UPLOAD_COMMENT_URL = "perfectSchool/addReviewInfo";
	public final static String NEW_VIDEO_CATEGORY_URL = "perfectSchool/findOneSortAndContentForTeaching";
	public final static String NEW_SEARCH_VIDEO_URL = "perfectSchool/findOneSortAndContentListForTeaching";
	public final static String NEW_VIDEO_BUYED_URL = "perfectSchool/findMovieBox";
	// 视频
	public final static String VIDEO_CATEGORY_URL = "MovieSource/findOneSortAndMovie";
	public final static String VIDEO_MORE_URL = "MovieSource/findByOneSort";
	public final static String VIDEO_DETAILS_URL = "MovieSource/findMovie";

	//我的动态
	public final static String DYNAMIC_ACCEPT_URL = "MyModel/setModelingRefusalStatus" ;
	public final static String DYNAMIC_FORDESIGNER_URL = "MyModel/getMyModelingList4Designer";
	public final static String DYNAMIC_DETAILS_URL = "MyModel/getMyModelDetailsByModelId";
	public final static String DYNAMIC_DELETE_URL = "MyModel/deleteMyModel";
	// 我的顾客
	public final static String CUSTOMER_URL = "CustomerInfo/findList";
	public final static String CUSTOMER_DETAIL_URL = "CustomerInfo/findDetail";
	public final static String DESIGNER_ADD_CUSTOMER_URL = "CustomerInfo/addCustomer";


	public final static String UPLOAD_URL = "HairMobileImgInfo/list";
	public final static String DELETE_UPLOAD_URL = "HairMobileImgInfo/delete";

	public final static String BOOKSTATE_URL = "Appointment/queryList";// 预约单
	public final static String DETAIL_URL = "Appointment/queryDetail";// 预约单
	public final static String DESIGNER_CALL_URL = "Appointment/pushAppointment";

	public final static String DESIGNER_CONFIRM_CALL_URL = "Appointment/editAppoint";

	/**
	 * Unlike the relative paths, this is a package-qualified name and is complete on its own, not
	 * a suffix for SERVICE_URL.
	 */
	public final static String UPDATE_ACTION = "com.evnenor.phone.designer.update";
	public final static String VERSION_UPDATE_URL = "ClientVersion/findByClientType";

	/**
	 * Width and height share the value 720, so the cap is a square bound; raising one without the
	 * other makes it rectangular.
	 */
	public static final int MAX_TEXTURE_WIDTH = 720;
	public static final int MAX_TEXTURE_HEIGHT = 720;

	public final static String REGISITION_URL = "User/setRegistrationId";
	public final static String CANCEL_REGISITION_URL = "User/cleanJpushRegId";

	// 订单
	public final static String BILL_ALL_URL = "OrderInfo/orderList";
	public final static String BILL_DELETE_URL = "OrderInfo/delOrder";
	public final static String BILL_DETAIL_URL = "OrderInfo/orderDetail";
	public final static String SET_BILL_STATE = "OrderInfo/setStatus";

	// 发型师
	public final static String GET_FROUNT_URL = "UserDetailInfo/getManager";
	public final static String GET_SYSTEM_URL = "MessageInfo/list";
	public final static String DELETE_MESSAGE_URL = "MessageInfo/setStatus";

    public final static String LOGIN_URL = "User/appLogin";

	// 发型师自个的二维码
	public final static String LOGO_URL = "HairLogo/findUserPic";
	public final static String LOGO_NET_URL = "ShareInfo/addSharePic";

	// 发型师自个的朋友圈
	public final static String GET_FRIENDLIST_URL = "Friend/findFriends2";

	// 图像上传。。。。。
	public final static String UPLOAD_PIC_URL ="Common/picUpload";
	public final static String DESIGNER_UPLOAD_URL = "MyModel/addMyModelDetails";
					
	/**
	 * Evaluated once, the first time Constants is initialized, by calling through the
	 * MyApplication singleton, so the designer info must already be set by then or initialization
	 * fails, and a later change to that info is not reflected here. Reading only the literal
	 * constants does not trigger this, because their values are inlined.
	 */
	public final static String GROUPCODE=MyApplication.getInstance().getDesingnerInfo().getGroupCode();

	//教伙伴信息的接口
	public final static String CITY_LIST_URL = "PartyBranchInfo/findCityByGroupCode";
	public final static String CITY_BRANCH_URL= "PartyBranchInfo/findBranch";
	public final static String BRANCH_DETAIL_URL= "PartyBranchInfo/findBranchDetail";

	/**
	 * Extra is initialized separately from Constants, and its fields are compile-time constants,
	 * so reading them never runs the GROUPCODE lookup.
	 */
	public static class Extra {
		public static final String IMAGES = "com.evnenor.phone.designer.IMAGES";
		public static final String IMAGE_POSITION = "com.evnenor.phone.designer.IMAGE_POSITION";
	}
	/**
	 * the identifier to bundle
	 */
	public static final String EXTRA_BUNDLE = "launchBundle";



}
