/*
 * Hosts a RongIM conversation screen with a back button and a title read from the title query
 * parameter of the launching URI. It installs a conversation behavior listener that turns message
 * long presses into a copy/delete popup and image taps into a full-screen viewer. The long-press
 * handler picks the popup's side from the message view's screen position and its buttons from the
 * content type, then hands both to showPopupWindow. On resume, if RongIM has no instance, it
 * reconnects in the background with the token stored in shared preferences under rong_token,
 * showing the progress dialog that initView creates, so onCreate must run first.
 */
package com.evnenor.phone.designer.notification.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miaocloud.library.utils.SPUtils;
import com.miaocloud.library.utils.ToastUtils;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.application.MyApplication;
import com.evnenor.phone.designer.notification.utils.ChatInit;
import com.evnenor.phone.designer.utils.DialogUtils;
import com.evnenor.phone.designer.utils.MyAsyncTask;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

/**
 * 融云聊天对话界面
 */
public class ConversationActivity extends FragmentActivity implements View.OnClickListener {
	private TextView textView_title;
	private ImageButton button_back;
	/**
	 * Progress dialog built once in initView and shown by the reconnect task in onResume; it has
	 * to exist before onResume runs.
	 */
	private Dialog mdialog;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.chat_conversation);
        // initView creates mdialog and the title views, and initData only registers the listener.
        initView();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with MobclickAgent.onResume in onResume to close the analytics session for this
        // screen.
        MobclickAgent.onPause(this);
    }

    private void initView() {
	    mdialog = DialogUtils.alertProgress(this);
	    button_back = (ImageButton) findViewById(R.id.button_back);
        textView_title = (TextView) findViewById(R.id.textview_title);
        button_back.setVisibility(View.VISIBLE);
        button_back.setOnClickListener(this);
        Intent intent = getIntent();
        // The title comes from the title query parameter of the intent's data URI; without that
        // parameter the layout's own title text stays.
        if (intent != null &&  intent.getData().getQueryParameter("title") != null ) {
            textView_title.setText(intent.getData().getQueryParameter("title"));
        }
    }

    private void initData() {
        // The listener captures this activity, whose showPopupWindow and getStatusBarHeight it
        // calls on long presses.
        RongIM.setConversationBehaviorListener(new RongIM.ConversationBehaviorListener() {
        	//点击头像
            @Override
            public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
                // Both portrait callbacks return false, so portrait clicks are not handled here.
                return false;
            }
            @Override
            public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
                return false;
            }

            @Override
            //消息长按
            public boolean onMessageLongClick(Context context, View v, Message message) {
                // deleteMessages takes an id array, so the single id is wrapped in a one-element
                // array that the popup's delete handler captures.
                final int[] messageIds = new int[1];
                messageIds[0] = message.getMessageId();
                // 获取view在屏幕的位置
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                final int x = location[0];
                final int y = location[1];
                // The popup opens below when the view's top, less the status bar height and 96, is
                // under 60 px. For example, y = 200 with a 50 px status bar gives 54, so it uses
                // direction 0 (below); y = 300 gives 154, so it uses direction 1 (above).
                if ( y - getStatusBarHeight() - 96  < 60) {
                    // 下方显示
                    if(message.getContent() instanceof ImageMessage || message.getContent() instanceof LocationMessage|| message.getContent() instanceof VoiceMessage){
                        // 只显示删除按钮
                        showPopupWindow(0, 1, v,messageIds, "");
                    }else if( message.getContent() instanceof TextMessage) {
                        // Text and rich content pass 2 so Copy is shown, with the message text as
                        // what Copy puts on the clipboard.
                        TextMessage textMessage = (TextMessage) message.getContent();
                        showPopupWindow(0, 2, v, messageIds, textMessage.getContent());
                    }else if( message.getContent() instanceof RichContentMessage) {
                        RichContentMessage richContentMessage = (RichContentMessage) message.getContent();
                        showPopupWindow(0, 2, v, messageIds, richContentMessage.getContent());
                    }
                }else{
                    // 上方显示
                    if(message.getContent() instanceof ImageMessage || message.getContent() instanceof LocationMessage|| message.getContent() instanceof VoiceMessage){
                        // 只显示删除按钮
                        showPopupWindow(1, 1, v, messageIds, "");
                    }else if( message.getContent() instanceof TextMessage) {
                        TextMessage textMessage = (TextMessage) message.getContent();
                        showPopupWindow(1, 2, v, messageIds, textMessage.getContent());
                    }else if( message.getContent() instanceof RichContentMessage) {
                        RichContentMessage richContentMessage = (RichContentMessage) message.getContent();
                        showPopupWindow(1,2,v,messageIds,richContentMessage.getContent());
                    }
                }
                // Any other content type opens no popup, but true is still returned for every long
                // press.
                return true;
            }
            @Override
            public boolean onMessageLinkClick(Context context, String s) {
                return false;
            }
            @Override
            public boolean onMessageClick(Context context, View view, Message message) {
				// Only voice messages return false, which leaves their playback to the library.
				// Images open ShowDownImage, and location or other content returns true with
				// nothing done here.
				boolean isOpen = false;
				if (message.getContent() != null && message.getContent() instanceof ImageMessage){                             
					Intent intent = new Intent(context, ShowDownImage.class);
					// The context is whatever the library passes and may not be an Activity;
					// starting an activity from a non-Activity context requires this flag.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);                                
					Uri imageUri = ((ImageMessage) message.getContent()).getRemoteUri();
					Uri localUri = ((ImageMessage) message.getContent()).getLocalUri();
					// The local file URI is preferred over the remote one. With neither, the click
					// returns true without opening anything.
					if (localUri != null){
						intent.putExtra("imgUrl", localUri.toString());    
					}else if (imageUri != null){                                        
						intent.putExtra("imgUrl", imageUri.toString());    
					} else {                
						return true;                            
					}                             
					context.startActivity(intent);    
					isOpen = true;
				} else if (message.getContent() != null && message.getContent() instanceof VoiceMessage){
					// 语音消息交给默认处理
				} else if (message.getContent() != null && message.getContent() instanceof LocationMessage){
					isOpen = true;
				} else{
					isOpen = true;
				}
				return isOpen;
            }
        });
    }

    /**
     * Inflates the copy/delete layout into a new popup on each call. Direction 0 anchors it to v
     * with showAsDropDown, 10 px left and raised by its own height so it overlaps v's bottom edge.
     * Any other direction places it at v's screen x with its bottom at v's top. A childViewCount
     * of 1 hides Copy and any other value shows it. content is used only by Copy and messageIds
     * only by Delete.
     */
    protected void showPopupWindow(int direction,int childViewCount, View v ,final int[] messageIds, final  String content) {
        View view = View.inflate(this, R.layout.chat_delete, null );
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindow.setBackgroundDrawable( new BitmapDrawable());

        // The content view is measured with unspecified specs before showing, so its natural
        // height is known for the offsets below.
        int w = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        int height = view.getMeasuredHeight();

        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        if ( direction == 0) {
            popupWindow.showAsDropDown(v, -10, -height); // 弹窗位置
        }else{
            popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, x, y - height);  // 弹窗位置
        }

        if ( childViewCount == 1 ) {
            View textView_copy = view.findViewById(R.id.tv_chat_copy);
            textView_copy.setVisibility(View.GONE);
        }else{
            View textView_copy = view.findViewById(R.id.tv_chat_copy);
            textView_copy.setVisibility(View.VISIBLE);
        }

        view.findViewById(R.id.tv_chat_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // android.text.ClipboardManager.setText puts the message text on the clipboard as
                // plain text.
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cmb.setText(content);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        view.findViewById(R.id.tv_chat_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed right after the request is sent, without waiting for the
                // result. Only onSuccess shows a toast, and onError does nothing.
                RongIM.getInstance().getRongIMClient().deleteMessages(messageIds, new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        // 处理界面显示
                        ToastUtils.showShort(getApplicationContext(),"删除成功");
                    }
                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                 this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // A null RongIM instance triggers the background reconnect; otherwise resuming only
        // reports to analytics.
        MobclickAgent.onResume(this);
        if (RongIM.getInstance() == null) {
        	new MyAsyncTask() {
        		@Override
        		protected void onPreExecute() {
        			// mdialog comes from initView and is shown before the connect call runs.
        			mdialog.show();
        		}
        		protected void onPostExecute() {
        			if(mdialog!=null&&mdialog.isShowing()){
        				mdialog.dismiss();
        			}
        		}
        		@Override
        		protected void doInBackgroundExecute() {
        			//初始化聊天
        			RongIM.connect(SPUtils.getSharePreStr(ConversationActivity.this,"rong_token"),
        					new RongIMClient.ConnectCallback() {
        						// Connect 成功
        						@Override
        						public void onSuccess(String userId) {
        							// The token is read again from preferences for ChatInit
        							// instead of reusing the value passed to connect.
        							ChatInit.init(ConversationActivity.this, SPUtils.getSharePreStr(ConversationActivity.this, "rong_token"));
        						}
        						// Connect 错误
        						@Override
        						public void onError(RongIMClient.ErrorCode errorCode) {
        						}
        						// Token 错误
        						@Override
        						public void onTokenIncorrect() {
        						}
        					});
        		}
        	}.execute();
        }
        super.onResume();
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns 0 when the
     * identifier isn't found, which leaves the long-press test depending on y alone.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
