/*
 * Shows one list row per PictureBean, with a thumbnail, its key and an expiry line. updateToList
 * swaps in a new list and asks the list view to redraw. getView reuses rows through ViewHolder and
 * loads each image through the shared ImageLoader singleton, which must already be initialized,
 * using this adapter's own display options. An expire status of "0" gives a teal date with a
 * suffix and hides the status label; any other value, null included, shows the label and a grey
 * date.
 */
package com.evnenor.phone.designer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.domain.PictureBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class UploadPicturesAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private DisplayImageOptions mOptions;

	/**
	 * Starts empty, so getCount returns 0 until the first updateToList call.
	 */
	private List<PictureBean> picturesInfos = new ArrayList<PictureBean>();

	public UploadPicturesAdapter(Context mContext) {
		mInflater = LayoutInflater.from(mContext);
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_moren_picture_small) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.img_moren_picture_small_shibai) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.img_moren_picture_small_shibai) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}


	/**
	 * A null argument is ignored and the current list stays. Otherwise the given list object
	 * itself is kept, so later changes to it reach this adapter.
	 */
	public void updateToList(List<PictureBean> picturesInfos) {
		if (picturesInfos != null) {
			this.picturesInfos = picturesInfos;
			notifyDataSetChanged();
		}
	}

	public int getCount() {
		return picturesInfos.size();
	}

	public Object getItem(int position) {
		return picturesInfos.get(position);
	}

	/**
	 * The position doubles as the ID, so an ID names a slot, not a picture, once the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its views looked up once; recycled rows get their views back
		// from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.listview_item_upload_pictures, null);
			holder = new ViewHolder();
			holder.iv_image = (ImageView) convertView
					.findViewById(R.id.iv_image);
			holder.tv_key = (TextView) convertView.findViewById(R.id.tv_key);
			holder.tv_expireStatus = (TextView) convertView
					.findViewById(R.id.tv_expireStatus);
			holder.tv_dateTime = (TextView) convertView
					.findViewById(R.id.tv_dateTime);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PictureBean picturesInfo = picturesInfos.get(position);
		ImageLoader.getInstance().displayImage(picturesInfo.getMobileImg(),
				holder.iv_image, mOptions);
		holder.tv_key.setText(picturesInfo.getKey());
		// Both branches set visibility and color because rows are recycled; setting them in only
		// one branch would leave a reused row with the previous item's look.
		if ("0".equals(picturesInfo.getExpireStatus())) {
			holder.tv_expireStatus.setVisibility(View.GONE);
			holder.tv_dateTime.setTextColor(Color.parseColor("#61d2d6"));
			holder.tv_dateTime.setText(picturesInfo.getDateTime() + "失效");
		} else {
			holder.tv_expireStatus.setVisibility(View.VISIBLE);
			holder.tv_dateTime.setText(picturesInfo.getDateTime());
			holder.tv_dateTime.setTextColor(Color.parseColor("#c0c0c0"));
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView iv_image;
		TextView tv_key;
		TextView tv_expireStatus;
		TextView tv_dateTime;

	}
}
