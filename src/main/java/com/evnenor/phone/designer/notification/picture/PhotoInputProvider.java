package com.evnenor.phone.designer.notification.picture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.miaocloud.library.utils.ToastUtils;
import com.evnenor.phone.designer.aer.R;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

/**
 * 聊天输入栏的“照片”附加项：从相册选一张图片，作为图片消息发给当前会话的对方
 */
public class PhotoInputProvider extends InputProvider.ExtendProvider {
	private static final int REQUEST_PICTURE = 1;
	private Context mContext;

	public PhotoInputProvider(RongContext context) {
		super(context);
		mContext = context;
	}

	@Override
	public Drawable obtainPluginDrawable(Context context) {
		return context.getResources().getDrawable(R.drawable.icon_pic);
	}

	@Override
	public CharSequence obtainPluginTitle(Context context) {
		return "照片";
	}

	@Override
	public void onPluginClick(View view) {
		startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICTURE);
	}

	/**
	 * 选好的图片以本地 Uri 发送；取消选择时什么也不发
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_PICTURE || resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		Uri uri = data.getData();
		Conversation conversation = getCurrentConversation();
		RongIM.getInstance().getRongIMClient().sendImageMessage(conversation.getConversationType(),
				conversation.getTargetId(), ImageMessage.obtain(uri, uri), null, null,
				new RongIMClient.SendImageMessageCallback() {
					@Override
					public void onAttached(Message message) {
					}

					@Override
					public void onError(Message message, RongIMClient.ErrorCode errorCode) {
						ToastUtils.showShort(mContext, "图片发送失败");
					}

					@Override
					public void onSuccess(Message message) {
					}
				});
	}
}
