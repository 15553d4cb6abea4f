/*
 * Album list adapter. Each row shows a bucket's cover loaded from local storage, the bucket name,
 * and its image count followed by 张.
 */
package com.evnenor.phone.designer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.choosephoto.ImageBucket;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 相册列表：封面、名称和张数
 */
public class PhotoAlbumListAdapter extends BaseAdapter {
	private Context mContext;
	private List<ImageBucket> mList;

	public PhotoAlbumListAdapter(Context context, List<ImageBucket> list) {
		mContext = context;
		// Kept by reference and not copied; it must be non-null because getCount reads its size.
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_photo_album, parent, false);
		}
		ImageBucket bucket = mList.get(position);
		ImageView cover = (ImageView) convertView.findViewById(R.id.iv_album_cover);
		// A bucket with no first path shows a placeholder. Setting it explicitly keeps a recycled
		// row from showing another album's cover.
		if (bucket.getFirstImagePath() != null) {
			ImageLoader.getInstance().displayImage("file://" + bucket.getFirstImagePath(), cover);
		} else {
			cover.setImageResource(R.drawable.img_moren_picture_small);
		}
		((TextView) convertView.findViewById(R.id.tv_album_name)).setText(bucket.getName());
		((TextView) convertView.findViewById(R.id.tv_album_count)).setText(bucket.getImages().size() + "张");
		return convertView;
	}
}
