/*
 * Stand-in for the RongCloud IM SDK (io.rong, not served): the kit's conversation screen, plainly
 * drawn. It shows the messages of this connection with the conversation's target (pictures) and
 * the input extensions registered for its type as buttons, and hands those their activity
 * results. A message answers a tap and a long press through the ConversationBehaviorListener.
 */
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

/**
 * Unlike the RongCloud kit's conversation screen, this one has no text input and loads no stored
 * history, and it draws every message as a picture from its local Uri.
 */
public class ConversationFragment extends Fragment {

	private RongIMClientWrapper client;
	private Conversation conversation;
	private InputProvider.ExtendProvider[] providers;
	private List<Message> messages = new ArrayList<Message>();
	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return messages.get(position).getMessageId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView picture = convertView != null ? (ImageView) convertView : new ImageView(parent.getContext());
			picture.setAdjustViewBounds(true);
			picture.setMaxHeight(parent.getResources().getDisplayMetrics().widthPixels / 2);
			picture.setPadding(16, 16, 16, 16);
			// Every content is cast to ImageMessage, whereas the kit renders each message type
			// through its own template.
			picture.setImageURI(((ImageMessage) messages.get(position).getContent()).getLocalUri());
			return picture;
		}
	};
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			messages = client.getMessages(conversation.getTargetId());
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final Context context = getActivity();
		Uri uri = getActivity().getIntent().getData();
		conversation = Conversation.obtain(Conversation.ConversationType.valueOf(
				uri.getLastPathSegment().toUpperCase(Locale.US)), uri.getQueryParameter("targetId"));
		LinearLayout screen = new LinearLayout(context);
		screen.setOrientation(LinearLayout.VERTICAL);
		ListView list = new ListView(context);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RongIM.getConversationBehaviorListener().onMessageClick(context, view, messages.get(position));
			}
		});
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return RongIM.getConversationBehaviorListener().onMessageLongClick(context, view, messages.get(position));
			}
		});
		screen.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout bar = new LinearLayout(context);
		bar.setBackgroundColor(0xffffffff);
		providers = RongIM.getInputExtensionProviders(conversation.getConversationType());
		for (final InputProvider.ExtendProvider provider : providers) {
			provider.onAttached(this, conversation);
			TextView button = new TextView(context);
			button.setText(provider.obtainPluginTitle(context));
			button.setCompoundDrawablesWithIntrinsicBounds(null, provider.obtainPluginDrawable(context), null, null);
			button.setGravity(Gravity.CENTER);
			button.setPadding(24, 16, 24, 16);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					provider.onPluginClick(v);
				}
			});
			bar.addView(button);
		}
		screen.addView(bar);
		client = RongIM.getInstance() == null ? null : RongIM.getInstance().getRongIMClient();
		if (client != null) {
			client.registerObserver(observer);
			observer.onChanged();
		}
		return screen;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (InputProvider.ExtendProvider provider : providers) {
			provider.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDestroyView() {
		if (client != null) {
			client.unregisterObserver(observer);
		}
		super.onDestroyView();
	}
}
