/*
 * Runs the app's main screen: a four-button bottom bar that swaps fragments in one container, plus
 * the work done at startup. onCreate wires the views, opens a detail screen when a notification
 * bundle asks for one, and then starts chat, reacts to the saved "version_update" flag and sends
 * background requests for the friend list and the logo. The "version_update" preference connects
 * bindEvent, onResume and showDialogReLogin: value 3 brings up the forced-offline dialog, and that
 * dialog resets the flag to 0. The static instance, set in onCreate and cleared in onDestroy, is
 * the context used for dialogs.
 */
package com.evnenor.phone.designer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.miaocloud.library.db.FriendsDao;
import com.miaocloud.library.db.MUser2;
import com.miaocloud.library.mclass.ui.VideoDetailsActivity;
import com.miaocloud.library.mjj.fragment.FragmentFinder2;
import com.miaocloud.library.utils.BaseDialogs;
import com.miaocloud.library.utils.FastJsonTools;
import com.miaocloud.library.utils.NetUtils;
import com.miaocloud.library.utils.SPUtils;
import com.miaocloud.library.utils.ToastUtils;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.application.MyApplication;
import com.evnenor.phone.designer.domain.LogoData;
import com.evnenor.phone.designer.fragment.FragmentMy;
import com.evnenor.phone.designer.fragment.FragmentNotification;
import com.evnenor.phone.designer.fragment.newFragmentHome;
import com.evnenor.phone.designer.notification.utils.ChatInit;
import com.evnenor.phone.designer.utils.CommonUtils;
import com.evnenor.phone.designer.utils.Constants;
import com.evnenor.phone.designer.utils.DialogUtils;
import com.evnenor.phone.designer.utils.DownloadUtil;
import com.evnenor.phone.designer.utils.FileUtil;
import com.evnenor.phone.designer.utils.SystemUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements
		View.OnClickListener {
	protected static final String TAG = "MainActivity";
	private ImageButton ib_tab1, ib_tab2, ib_tab3, ib_tab4;
	/**
	 * The tab button that was clicked last. setButton keeps it disabled so the open tab can't be
	 * picked again, and enables it again once another tab is chosen.
	 */
	private View currentButton;
	private newFragmentHome fragmentHome;
	private FragmentFinder2 fragmentFinder2;
	private FragmentMy fragmentMy;
	/**
	 * Set in onCreate and set to null in onDestroy, so getInstance returns null before the screen
	 * is created and after it is destroyed.
	 */
	private static MainActivity instance;

	private Dialog mdialog;
	private TextView notification_new_message;

	private FragmentNotification fragmentNotification;

	public static MainActivity getInstance() {
		return instance;
	}

	/**
	 * Runs on the main thread when showDialogReLogin sends message 0; the message's what value is
	 * not read. The first message builds the forced-offline dialog and keeps it in myLoginDialog.
	 * Later messages show that same dialog again instead of building a new one.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (myLoginDialog==null) {
				myLoginDialog = BaseDialogs.showTwoBtnDialog(instance,
						"下线通知",
						"您的账号在另一终端登录，您被迫下线了。如果这不是您本人的操作，那么您的密码可能已经泄露，建议您修改密码。",
						"退出", "重新登录", false, new BaseDialogs.DialogClickListener() {

							// Logs out of chat and connects again with the token saved under
							// "rong_token".
							@Override
							public void confirm() {
								if (RongIM.getInstance()!=null) {
									RongIM.getInstance().logout();
								}
								ChatInit.init(MainActivity.this, SPUtils.getSharePreStr(MainActivity.this, "rong_token"));
							}

							// Logs out of chat and signs out of the account. It also clears the
							// saved password and the auto-login flag, so the next start does not
							// sign in on its own.
							@Override
							public void cancel() {
								if (RongIM.getInstance()!=null) {
									RongIM.getInstance().logout();
								}
								MyApplication.getInstance().exitAccount();
								SPUtils.putSharePre(MainActivity.this, "login_password", "");
								SPUtils.putSharePre(MainActivity.this, "autologin", false);
							}
						});
				myLoginDialog.setCanceledOnTouchOutside(false);
			}else {
				myLoginDialog.show();
				myLoginDialog.setCanceledOnTouchOutside(false);
			}
		};
	};

	private Dialog myDialog;
	private Dialog myLoginDialog;
	/**
	 * Only the newest request from cancelRegisition or doLogin is kept here, because each send
	 * replaces the field. onDestroy cancels it if it is still running.
	 */
	private HttpHandler<String> httpHandler = null;

	/**
	 * The home fragment calls this to open the QR scanner. Request code 1001 sends the scan result
	 * to onActivityResult. CLEAR_TOP removes the activities above an existing scanner in the stack
	 * rather than stacking a second one.
	 */
	newFragmentHome.HomePagerCallback myPagerCallback=new newFragmentHome.HomePagerCallback() {

		@Override
		public void ScanCode() {
			Intent intent = new Intent();
			intent.setClass(MainActivity.this, MipcaActivityCapture.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 1001);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else, because the dialogs opened later in onCreate take instance as
		// their context.
		instance = this;
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_content_1);
		initView();

		// A notification launch puts its extras here. flag 0 opens the dynamic detail screen and
		// flag 1 opens the home detail screen. Bundle.getInt returns 0 when there is no "flag"
		// key, so such a bundle takes the flag 0 path.
		Bundle bundle = this.getIntent().getBundleExtra(Constants.EXTRA_BUNDLE);
		if (bundle != null) {
			int flag = bundle.getInt("flag");
			switch (flag) {
			case 0:
				String modelId0 = bundle.getString("modelId");
				String messageId0 = bundle.getString("messageId");
				SystemUtils.startDynamicDetailActivity(MainActivity.this,
						messageId0, modelId0);
				break;
			case 1:
				String messageId = bundle.getString("messageId");
				String item_number = bundle.getString("item_number");
				int service_state = bundle.getInt("service_state");
				boolean isShowCall = bundle.getBoolean("isShowCall");

				SystemUtils.startHomeDetailActivity(MainActivity.this,
						messageId, item_number, service_state, isShowCall);
				break;
			}
		}

		// bindEvent needs the buttons found by initView. It also clicks the first tab, so the home
		// fragment is in place before the network calls begin.
		bindEvent();
		update();
		getLogoFromNet();
		getFriendsFromNet();
	}

	/**
	 * Reads the designer's details from the application. Chat is connected only when the token is
	 * not empty; otherwise a toast reports the empty token. Chat user info is registered only when
	 * userId is not empty. An empty photo becomes Uri.parse(""), so the UserInfo gets an empty URI
	 * instead of null.
	 */
	private void update() {
		
		String rong_token = MyApplication.getInstance().getDesingnerInfo()
				.getRongToken();
		String groupCode = MyApplication.getInstance().getDesingnerInfo()
				.getGroupCode();
		String userId = MyApplication.getInstance().getDesingnerInfo()
				.getUserId();
		String branchId = MyApplication.getInstance().getDesingnerInfo()
				.getBranchId();
		String name = MyApplication.getInstance().getDesingnerInfo()
				.getName();
		String head = MyApplication.getInstance().getDesingnerInfo()
				.getPhoto();
		
		if (!TextUtils.isEmpty(rong_token)) {
			ChatInit.init(MainActivity.this, rong_token);
		} else {
			ToastUtils.showShort(getApplicationContext(),"融云token值为空");
		}
		if (!TextUtils.isEmpty(userId)) {
			ChatInit.setUrlInfo(groupCode,userId, "2", branchId, name, head);
			ChatInit.refreshUserInfo(new UserInfo(userId,name,Uri.parse(!TextUtils.isEmpty(head)?head:"")));
			RongIM.getInstance().setCurrentUserInfo(new UserInfo(userId,name,Uri.parse(!TextUtils.isEmpty(head)?head:"")));
			RongIM.getInstance().setMessageAttachedUserInfo(true);
		}
	}

	/**
	 * 根据userId获取好友
	 */
	private void getFriendsFromNet() {
		// Does nothing at all when there is no network.
		if (NetUtils.hasNetwork(this)) {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("userId",
					SPUtils.getSharePreStr(this, "userUsreid"));
			// Asks for up to 999 friends in a single page. Friends past the first page are not
			// fetched.
			params.addBodyParameter("pageSize", "999");
			String get_friend_url = "http://api.designer.example/evnenor/Friend/findFriends2";
			httpUtils.send(HttpRequest.HttpMethod.POST, get_friend_url, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							System.out.println(msg);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								JSONObject obt = new JSONObject(responseInfo.result);
								// Only status 200 is used. data.pageItems is a JSON array string
								// that is turned into MUser2 beans and stored through FriendsDao.
								// Other statuses and failures are only printed.
								if (obt.optInt("status") == 200) {
									String pageItems = obt
											.optJSONObject("data").optString(
													"pageItems");
									List<MUser2> mlist = FastJsonTools
											.getBeans(pageItems, MUser2.class);
									if (mlist != null) {
										FriendsDao dao = new FriendsDao(
												instance);
										dao.insertListData(
												(ArrayList) mlist, 0);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 根据userId获取logo
	 */
	private void getLogoFromNet() {
		// Unlike getFriendsFromNet, this does not check the network first, and any failure is
		// ignored. When the request succeeds, the logo URL is saved, and the image is cached as a
		// file the first time a given URL is seen.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId",
				SPUtils.getSharePreStr(this, "userUsreid"));
		String logo_url = "http://api.designer.example/evnenor/HairLogo/findUserPic";
		httpUtils.send(HttpRequest.HttpMethod.POST, logo_url, params,new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject obt = new JSONObject(responseInfo.result);
							if (obt.optInt("status") == 200) {
								String data = obt.optString("data");
								LogoData logoData = FastJsonTools.getBean(data,
										LogoData.class);
								// A missing or unparsable data field stores null under
								// "logo_picAddress", which overwrites any earlier address.
								final String picAddress=logoData == null ? null : logoData.picAddress;
								SPUtils.putSharePre(MainActivity.this, "logo_picAddress", picAddress);

								if (!TextUtils.isEmpty(picAddress)) {

									// The file name is the MD5 name of the URL. The same URL
									// always maps to the same cache file, and a new URL gets a new
									// file, which is then downloaded.
									final File picFile = new File(getExternalCacheDir(), new Md5FileNameGenerator().generate(picAddress));

									if (!picFile.exists()) {

										ImageLoader.getInstance().loadImage(picAddress, new ImageLoadingListener() {
											@Override
											public void onLoadingStarted(String imageUri, View view) {

											}

											@Override
											public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

											}

											@Override
											public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
												File picFile = new File(getExternalCacheDir(), new Md5FileNameGenerator().generate(picAddress));
												if(picFile != null){
													FileOutputStream fos = null;

													try {
														fos = new FileOutputStream(picFile);
														// Written as JPEG at quality 100. If the file can't
														// be opened the method returns, and finally closes
														// the stream in both cases.
														loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
													} catch (FileNotFoundException e) {
														return;
													}finally {
														FileUtil.closeQuietly(fos);
													}
												}

											}

											@Override
											public void onLoadingCancelled(String imageUri, View view) {

											}
										});

									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void initView() {
		ib_tab1 = (ImageButton) findViewById(R.id.ib_tab1);
		ib_tab2 = (ImageButton) findViewById(R.id.ib_tab2);
		ib_tab3 = (ImageButton) findViewById(R.id.ib_tab3);
		ib_tab4 = (ImageButton) findViewById(R.id.ib_tab4);
		notification_new_message=(TextView) findViewById(R.id.notification_new_message);
	}

	/**
	 * Called from bindEvent and onResume when "version_update" is 3. It hides any open update
	 * dialog first and resets the flag to 0, so the next onResume does not show the offline dialog
	 * again. The dialog itself is built on the handler. If the activity is finishing, only a toast
	 * is shown.
	 */
	public void showDialogReLogin() {
		if (!MainActivity.this.isFinishing()) {
			if (myDialog != null) {
				if (myDialog.isShowing()) {
					myDialog.dismiss();
				}
			}
			
			SPUtils.putSharePre(MainActivity.this, "version_update", 0);
			handler.sendEmptyMessage(0);
		} else {
			ToastUtils.showShort(MainActivity.this, "MainActivity已消失");
		}
	}

	public static final String RELOGIN_ACTION = "relogin";

	/**
	 * Updates the unread badge. A count below 1 hides it, 1 to 99 shows the number, and anything
	 * above 99 shows "···". For example, 5 shows "5" and 120 shows "···".
	 */
	public RongIM.OnReceiveUnreadCountChangedListener mCountListener = new RongIM.OnReceiveUnreadCountChangedListener() {

		@Override
		public void onMessageIncreased(int count) {
			if (count < 1) {
				notification_new_message.setVisibility(View.GONE);
			} else if (count <= 99) {
				notification_new_message.setVisibility(View.VISIBLE);
				notification_new_message.setText(count + "");
			} else if (count > 99) {
				notification_new_message.setVisibility(View.VISIBLE);
				notification_new_message.setText("···");
			}
		}
	};
	
	public RongIM.OnReceiveUnreadCountChangedListener mPublicServiceCountListener = new RongIM.OnReceiveUnreadCountChangedListener() {

		@Override
		public void onMessageIncreased(int count) {

		}
	};

	private void bindEvent() {
		
		// These are the conversation types whose unread messages add up to the count shown on the
		// badge.
		final Conversation.ConversationType[] conversationTypes = {
				Conversation.ConversationType.PRIVATE,
				Conversation.ConversationType.DISCUSSION,
				Conversation.ConversationType.GROUP,
				Conversation.ConversationType.SYSTEM,
				Conversation.ConversationType.PUBLIC_SERVICE,
				Conversation.ConversationType.APP_PUBLIC_SERVICE};
		Handler handler = new Handler();
		// The listeners are registered on the main thread, 500 ms after bindEvent runs, through a
		// local Handler.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				RongIM.getInstance().setOnReceiveUnreadCountChangedListener(
						mCountListener, conversationTypes);
				RongIM.getInstance().setOnReceiveUnreadCountChangedListener(
						mPublicServiceCountListener,
						Conversation.ConversationType.APP_PUBLIC_SERVICE);
			}
		}, 500);

		// This progress dialog is the one doLogin shows while the mirror login request is in
		// flight.
		if (!MainActivity.this.isFinishing()) {
			mdialog = DialogUtils.alertProgress(MainActivity.this);
		}

		// 1 offers an optional update, 2 forces one, 3 forces a new login, and any other value
		// does nothing.
		int update = SPUtils.getSharePreInt(MainActivity.this, "version_update");
		switch (update) {
		case 1:// 非强制升级

			showUpdateDialog();
			break;
		case 2:// 强制升级
			showForceUpdateDialog();

			break;
		case 3:
			showDialogReLogin();
			break;
		default:
			break;

		}
		ib_tab1.setOnClickListener(this);
		ib_tab2.setOnClickListener(this);
		ib_tab3.setOnClickListener(this);
		ib_tab4.setOnClickListener(this);
		// Selects the first tab at startup. This runs onClick, which disables the button and adds
		// the home fragment.
		ib_tab1.performClick();
	}

	/**
	 * 强制升级对话框
	 */
	private void showForceUpdateDialog() {
		// The only listener is confirm, which starts the APK download.
		CommonUtils.showDefineDialog(this, "提示：", "该版本必须升级后才可以使用，点击升级。",
				new CommonUtils.DialogConfirmClickListener() {
					@Override
					public void confirm() {
						download();
					}
				});
	}

	/**
	 * Downloads only when the application's version info has a non-empty APK URL, and saves it as
	 * "EvneNorDesigner.apk". Otherwise nothing happens.
	 */
	protected void download() {
		DownloadUtil downloadUtil = new DownloadUtil(MainActivity.this);
		if (downloadUtil != null && MyApplication.getInstance() != null
				&& MyApplication.getInstance().getVersionInfo() != null
				&& !TextUtils.isEmpty(MyApplication.getInstance()
						.getVersionInfo().getApkUrl())) {
			downloadUtil.downloadNewVersion(MyApplication.getInstance()
					.getVersionInfo().getApkUrl(), "EvneNorDesigner.apk");
		}
	}

	private void showUpdateDialog() {
		// Uses the release notes as the message when they are not empty, turning each '#' into a
		// line break, so "a#b" shows as two lines. Otherwise a generic prompt is shown. Both
		// branches store the dialog in myDialog, so showDialogReLogin can close it.
		if (MyApplication.getInstance().getVersionInfo()!=null&&
				MyApplication.getInstance().getVersionInfo().getDes()!=null&&
				!MyApplication.getInstance().getVersionInfo().getDes().equals("")) {
			myDialog = BaseDialogs.showTwoBtnDialog(instance, "是否升级到最新版本?",
					MyApplication.getInstance().getVersionInfo().getDes().replace("#", "\n"),
					"下次再说", "立刻更新", false, new BaseDialogs.DialogClickListener() {

						@Override
						public void confirm() {
							download();
						}

						@Override
						public void cancel() {
						}
					});
		}else {
			myDialog = BaseDialogs.showTwoBtnDialog(instance, "温馨提示:", "是否升级到最新版本?",
					new BaseDialogs.DialogClickListener() {

						@Override
						public void confirm() {
							download();
						}

						@Override
						public void cancel() {
						}
					});
		}
		
	}

	@Override
	public void onClick(View v) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		setButton(v);
		hideFragment(ft);
		switch (v.getId()) {
			case R.id.ib_tab1:
				if (fragmentHome == null) {
					fragmentHome = new newFragmentHome();
					ft.add(R.id.fl_content, fragmentHome, TAG);
				} else {
					ft.show(fragmentHome);
				}
				break;
		case R.id.ib_tab2:
			// With no chat token, nothing is added or shown. The other fragments are already
			// hidden and the button is disabled, so the container stays empty.
			if (TextUtils.isEmpty(SPUtils.getSharePreStr(
					this, "rong_token"))) {// 登陆之后 才能看到交流
			} else {

				if (fragmentNotification == null) {
					fragmentNotification = new FragmentNotification();
					ft.add(R.id.fl_content, fragmentNotification, TAG);
				} else {
					ft.show(fragmentNotification);
				}
			}
			break;
		case R.id.ib_tab3:
			if (fragmentFinder2 == null) {
				fragmentFinder2 = new FragmentFinder2();
				ft.add(R.id.fl_content, fragmentFinder2, TAG);
			} else {
				ft.show(fragmentFinder2);
			}
			break;
		case R.id.ib_tab4:
			if (fragmentMy == null) {
				fragmentMy = new FragmentMy();
				ft.add(R.id.fl_content, fragmentMy, TAG);
			} else {
				ft.show(fragmentMy);
			}
			break;

		default:
			break;
		}
		ft.commit();
	}

	// 隐藏所有Fragment
	private void hideFragment(FragmentTransaction ft) {
		if (fragmentHome != null) {
			ft.hide(fragmentHome);
		}

		if (fragmentNotification != null) {
			ft.hide(fragmentNotification);
		}

		if (fragmentFinder2 != null) {
			ft.hide(fragmentFinder2);
		}

		if (fragmentMy != null) {
			ft.hide(fragmentMy);
		}
	}

	// 改变按钮是否能点击的
	private void setButton(View v) {
		// Enables the previous button again unless it is the one clicked, then disables the
		// clicked button and remembers it.
		if (currentButton != null) {
			if (currentButton.getId() != v.getId()) {
				currentButton.setEnabled(true);
			}
		}
		v.setEnabled(false);
		currentButton = v;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不调用父类方法，不保存状态
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean btn = false;
		// Only a first, non-repeated back press opens the exit dialog, and it returns true so the
		// default back handling does not close the screen. Other keys and repeated presses return
		// false, and the superclass method is not called.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// 按下的如果是BACK，同时没有重复
			BaseDialogs.showTwoBtnDialog(instance, "退出应用", "确定要退出应用吗",
					new BaseDialogs.DialogClickListener() {

						@Override
						public void confirm() {
							MyApplication.getInstance().exitApp();
							if (RongIM.getInstance()!=null) {
								RongIM.getInstance().logout();
							}
						}

						@Override
						public void cancel() {
						}
					});
			btn = true;
		}
		return btn;
	}

	/**
	 * Posts the user id with type "3". The response is only printed. The handle is kept so
	 * onDestroy can cancel the request while it is still pending.
	 */
	protected void cancelRegisition() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId",
				SPUtils.getSharePreStr(this, "userUsreid"));
		params.addBodyParameter("type", "3");
		String cancelregi_url = "http://api.designer.example/evnenor/User/cleanJpushRegId";
		httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, cancelregi_url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println(msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println(responseInfo.result);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1001) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					String result = data.getExtras().getString("result");
					if (!result.contains("http://")) {
						String[] split = result.split(",");
						if (split.length == 3) {
							if (split[0].equals("miaocloud")) {
								if (split[1].equals("0")) {// 不是设计师端不跳转
									ToastUtils.showLong(getApplicationContext(), "扫码角色错误，请重新扫码！！");
								} else if (split[1].equals("1")) {
									BaseDialogs.showTwoBtnDialog(instance,
											"温馨提示", "是否确认登录镜台？",
											new BaseDialogs.DialogClickListener() {

												@Override
												public void confirm() {
													doLogin(split[2]);
												}

												@Override
												public void cancel() {
												}
											});

								} else if (split[1].equals("4")) {
									Intent intent = new Intent(this,VideoDetailsActivity.class);
									intent.putExtra("contentID", split[2]);
									startActivity(intent);
								}
							}
						} else {
							ToastUtils.showShort(getApplicationContext(), "获取数据失败");
						}

					} else {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						Uri content_url = Uri.parse(result);
						intent.setData(content_url);
						startActivity(intent);
					}
				}
			}
		}
	}

	/**
	 * 扫描二维码后进行登录操作
	 * @param result
	 */
	private void doLogin(String result) {
		// Sends the group code, branch, designer id and the scanned mirror user id, with type "1".
		// The progress dialog appears on start and is dismissed on both failure and success. A
		// status other than 200 shows error.errorMsg, or a generic failure text when there is
		// none.
		if (!NetUtils.hasNetwork(getApplicationContext())) {
			ToastUtils.showShort(getApplicationContext(), R.string.no_net);
		} else {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("groupCode",
					SPUtils.getSharePreStr(this, "userGroupCode"));
			params.addBodyParameter("type", "1");
			params.addBodyParameter("designerBranchId",
					SPUtils.getSharePreStr(this, "userBranchid"));
			params.addBodyParameter("designerUserId",
					SPUtils.getSharePreStr(this, "userUsreid"));
			params.addBodyParameter("mirrorUserId", result);
			String mirror_login_url = "http://api.designer.example/evnenor/User/appQrCodeLogin";
			httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, mirror_login_url,
					params, new RequestCallBack<String>() {

						@Override
						public void onStart() {
							super.onStart();
							mdialog.show();
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							ToastUtils.showShort(getApplicationContext(),
									R.string.error_link);
							mdialog.dismiss();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							mdialog.dismiss();
							try {
								JSONObject obt = new JSONObject(responseInfo.result);
								if (obt.optInt("status") == 200) {
									ToastUtils.showLong(
											getApplicationContext(), "登录镜台成功");
								} else {
									JSONObject error = obt.optJSONObject("error");
									String errorMsg = error == null ? "" : error.optString("errorMsg");
									if (TextUtils.isEmpty(errorMsg)) {
										ToastUtils.showShort(
												getApplicationContext(),
												"登录镜台失败");
									} else {
										ToastUtils.showShort(
												getApplicationContext(),
												errorMsg);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SPUtils.putSharePre(this, "IsMainActivity", false);
		// Cancels the request only while it is still pending, meaning not failed, succeeded or
		// cancelled.
		if (httpHandler != null
				&& httpHandler.getState() != HttpHandler.State.FAILURE
				&& httpHandler.getState() != HttpHandler.State.SUCCESS
				&& httpHandler.getState() != HttpHandler.State.CANCELLED) {
			httpHandler.cancel();
		}
		instance = null;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// "IsMainActivity" is true only between onResume and onStop or onDestroy.
		SPUtils.putSharePre(this, "IsMainActivity", false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		SPUtils.putSharePre(this, "IsMainActivity", true);
		int update = SPUtils
				.getSharePreInt(MainActivity.this, "version_update", 0);
		// The flag is checked again on every resume. showDialogReLogin resets it to 0, so the
		// dialog appears once for each time the flag is set.
		if (update == 3) {
			showDialogReLogin();
		}
		// Reconnects chat with the stored token when RongIM or its client is missing. All
		// callbacks are empty, so the result of the connection is ignored.
		if (RongIM.getInstance()==null||RongIM.getInstance().getRongIMClient()==null) {
			RongIM.connect(SPUtils.getSharePreStr(this, "rong_token"), new RongIMClient.ConnectCallback() {
				@Override
				public void onTokenIncorrect() {

				}

				@Override
				public void onSuccess(String userId) {

				}

				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {

				}
			});
		}
	}

	/**
	 * 每次以默认配置更新资源
	 */
	@Override
	public Resources getResources() {
		// Each call applies a default Configuration, such as a font scale of 1, to the resources.
		// This keeps the system font-size setting from resizing text on this screen.
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}
}
