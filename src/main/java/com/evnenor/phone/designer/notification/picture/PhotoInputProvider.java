package com.evnenor.phone.designer.notification.picture;

import io.rong.imkit.RongContext;
import io.rong.imkit.widget.provider.InputProvider;

/**
 * 聊天输入栏的“照片”附加项
 */
public class PhotoInputProvider extends InputProvider.ExtendProvider {

	public PhotoInputProvider(RongContext context) {
		super(context);
	}
}
