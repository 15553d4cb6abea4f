/*
 * Sets up process-wide services at startup and holds app-level state that screens reach through
 * the static getInstance. onCreate stores the singleton first. It then initializes RongIM only in
 * the main process or the push process, followed by the map SDK, GPS, the image loader and share
 * platform keys. Version, designer info and device info are produced on first read when unset. The
 * navigation helpers empty the ActivityManager stack before starting the next screen.
 */
package com.evnenor.phone.designer.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.baidu.mapapi.SDKInitializer;
import com.miaocloud.library.activity.ActivityManager;
import com.miaocloud.library.application.BaseApplication;
import com.evnenor.phone.designer.activity.LoginActiviry;
import com.evnenor.phone.designer.activity.MainActivity;
import com.evnenor.phone.designer.activity.SplashActivity;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.domain.DeviceInfo;
import com.evnenor.phone.designer.domain.LoginData;
import com.evnenor.phone.designer.domain.VersionInfo;
import com.evnenor.phone.designer.utils.GPSUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;

import io.rong.imkit.RongIM;

import java.io.File;

public class MyApplication extends BaseApplication {

	/**
	 * Only changed through setDensity, so it reads 0 until something sets it.
	 */
	private float density;// 屏幕密度
	private String version;
	private boolean isMainActivity;
	private DeviceInfo deviceInfo;
	private LoginData designerInfo;

	private VersionInfo versionInfo;
	/**
	 * Null until onCreate runs, so getInstance returns null before then.
	 */
	private static MyApplication myApplication;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything else, so getInstance returns this object once onCreate runs.
		myApplication = this;
		// onCreate runs once in every process of the app, so the name check limits RongIM setup to
		// the two named processes. A null process name simply fails both comparisons.
		if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))
			|| "io.rong.push".equals(getCurProcessName(getApplicationContext()))) {
			RongIM.init(this);
		}
		// 地图
		SDKInitializer.initialize(myApplication);
		//初始化GPS模块
		GPSUtils.getLocation(myApplication);
		// 图片
		initImageLoader();
		//分享
		initShare();
	}

	/**
	 * 初始化分享内容
	 */
	private void initShare() {
		//微信和QQ中的AppID,app Key
		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
	}

	// 获取屏幕密度
	@Override
	public float getDensity() {
		return density;
	}

	@Override
	public void setDensity(float density) {
		this.density = density;
	}

	public String getVersion() {
		// If getVersionName returns null, version stays null and the lookup is tried again on the
		// next call.
		if (version == null) {
			version = getVersionName(myApplication);
		}
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public boolean isMainActivity() {
		return isMainActivity;
	}

	public void setMainActivity(boolean isMainActivity) {
		this.isMainActivity = isMainActivity;
	}

	public DeviceInfo getDeviceInfo() {
		// When no DeviceInfo was set, a new one is built on each call and not stored. For example,
		// a 1080 by 1920 display gives width 1080 and height 1920.
		return deviceInfo == null ? getWidthAndHeight(myApplication)
				: deviceInfo;
	}

	public DeviceInfo getWidthAndHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.setScreenWidth(dm.widthPixels);
		deviceInfo.setScreenHeight(dm.heightPixels);
		return deviceInfo;
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public VersionInfo getVersionInfo() {
		return versionInfo;
	}

	public void setVersionInfo(VersionInfo versionInfo) {
		this.versionInfo = versionInfo;
	}

	/**
	 * 获取Application对象
	 */
	public static MyApplication getInstance() {
		return myApplication;
	}

	/**
	 * Activities pushed here are the ones that clearStack later removes in the exit and navigation
	 * methods.
	 */
	public void addActivity(Activity activity) {
		ActivityManager.getInstance().pushActivity(activity);
	}

	/**
	 * 退出程序
	 */
	public void exitApp() {
		ActivityManager.getInstance().clearStack();
		MobclickAgent.onKillProcess(myApplication);
		if (RongIM.getInstance() != null) {
			RongIM.getInstance().logout();
		}
	}

	/**
	 * 重启程序
	 */
	public void restartApp() {
		ActivityManager.getInstance().clearStack();
		Intent intent = new Intent(this, SplashActivity.class);
		// FLAG_ACTIVITY_NEW_TASK is required because startActivity is called on the Application
		// context, which is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * 跳转到登录界面
	 */
	public void exitAccount() {
		ActivityManager.getInstance().clearStack();
		Intent intent = new Intent(this, LoginActiviry.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	public LoginData getDesingnerInfo() {
		// Never returns null: an empty LoginData is created and kept on first access.
		if (designerInfo == null) {
			designerInfo = new LoginData();
		}
		return designerInfo;
	}

	public void setDesingnerInfo(LoginData designerInfo) {
		this.designerInfo = designerInfo;
	}

	private void initImageLoader() {
		File cacheDir = StorageUtils
				.getOwnCacheDirectory(this, "妙镜造型师" + File.separator + "cache"
						+ File.separator);

		// These become the default options for every displayImage call without its own options.
		// Unlike the upload adapter's options, they use EXACTLY scaling and show the loading
		// placeholder for an empty URI.
		DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.img_moren_picture_small) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnLoading(R.drawable.img_moren_picture_small) // 设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.img_moren_picture_small_shibai) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY).build();

		// Three loader threads run one step below normal priority. Weakly held memory cache
		// entries, MD5-named disk files and an unlimited disk cache are used, and each image is
		// held in memory at only one size.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 1)
				.memoryCache(new WeakMemoryCache()).diskCacheFileNameGenerator(
						new Md5FileNameGenerator()).diskCache(
						new UnlimitedDiskCache(cacheDir)) // 磁盘缓存参数
				.denyCacheImageMultipleSizesInMemory().defaultDisplayImageOptions(
						mOptions).build();

		// Must run before any displayImage call, including those made by the adapters.
		ImageLoader.getInstance().init(config);

	}

	/**
	 * Returns this app's package name, or null if the package lookup fails.
	 */
	public String getCachePath() {
		String packageName;
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			packageName = info.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			packageName = null;
		}
		return packageName;
	}

	public void gotoMainActivity(String action) {
		ActivityManager.getInstance().clearStack();
		Intent intent = new Intent(this, MainActivity.class);
		intent.setAction(action);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * 获得当前进程的名字
	 *
	 * @param context
	 * @return 进程名
	 */
	public static String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();
		android.app.ActivityManager activityManager = (android.app.ActivityManager) context
			.getSystemService(Context.ACTIVITY_SERVICE);
		for (android.app.ActivityManager.RunningAppProcessInfo appProcess : activityManager
			.getRunningAppProcesses()) {
			// The current process is found by matching its pid; null is returned when no running
			// process matches.
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return null;
	}
	/**
	 * 获取当前版本
	 *
	 * @param mContext
	 * @return 版本名
	 */
	public static String getVersionName(Context mContext) {
		// Stays null when the package lookup throws, so callers may get null.
		String versionName = null;
		PackageManager pm = mContext.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = pm.getPackageInfo(mContext.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

}
