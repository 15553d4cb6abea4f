/*
 * Binds a list of DynamicPageItems to rows of the item_dynamic layout. getView inflates a row
 * once, keeps its child views in a DynamicHolder stored as the view tag, and fills them from the
 * item at that position. Each row gets an avatar and an uploaded image through the shared
 * ImageLoader options, a status badge, an elapsed-time label and an optional message. Taps on the
 * badge go back to the owner through IstyleAdapterCallBack with the row position. updateDate swaps
 * in a new list and redraws.
 */
package com.evnenor.phone.designer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miaocloud.library.view.RoundedImageView;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.domain.DynamicPageItems;
import com.evnenor.phone.designer.utils.AbDateUtil;
import com.evnenor.phone.designer.view.SquareCenterImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 我来设计fragment的普通item的适配器
 * 
 */
@SuppressLint("ResourceAsColor")
public class IstyleAdapter extends BaseAdapter {

	private Context mContext;
	
	/**
	 * Shared by both image slots in getView. RGB_565 stores 2 bytes per pixel instead of 4 for
	 * ARGB_8888, and IN_SAMPLE_INT decodes at a whole-number downscale, so each row needs less
	 * memory.
	 */
	DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
	// 设置图片地址为空时显示的图片
	.showImageForEmptyUri(R.drawable.img_moren_picture_small_shibai)
	.showImageOnLoading(R.drawable.img_moren_picture_small)
	// 设置图片加载或解码过程中发生错误显示的图片
	.showImageOnFail(R.drawable.img_moren_picture_small_shibai)
	// 设置下载的图片是否缓存在内存中
	.cacheInMemory(true)
	// 设置下载的图片是否缓存在SD卡中
	.cacheOnDisk(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
	.build();

	private IstyleAdapterCallBack mCallBack;
	/**
	 * Held by reference, not copied, and replaced by the constructor argument. Changes the caller
	 * makes to that list appear after the next notifyDataSetChanged.
	 */
	private List<DynamicPageItems> mList = new ArrayList<DynamicPageItems>();
	public IstyleAdapter(Context context, List<DynamicPageItems> mDatas, IstyleAdapterCallBack callBack) {
		this.mContext = context;
		this.mList = mDatas;
		mCallBack = callBack;
	}

	/**
	 * A null list is ignored, so the adapter keeps showing the old data instead of clearing.
	 */
	public void updateDate(List<DynamicPageItems> mlist) {
		if (mlist != null) {
			this.mList = mlist;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		// Recycled rows keep the holder in their tag, so findViewById runs only when a row is
		// first inflated. Every view set below must be set on every path, or a recycled row shows
		// the previous item's state.
		DynamicHolder dynamicHolder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_dynamic, null);
			dynamicHolder = new DynamicHolder();
			dynamicHolder.iv_dynamic_photo = (RoundedImageView) convertView.findViewById(R.id.iv_dynamic_photo);
			dynamicHolder.tv_dynamic_name = (TextView) convertView.findViewById(R.id.tv_dynamic_name);
			dynamicHolder.tv_dynamic_time = (TextView) convertView.findViewById(R.id.tv_dynamic_time);
			dynamicHolder.tv_dynamic_isdesi = (ImageView) convertView.findViewById(R.id.tv_dynamic_isdesi);
			dynamicHolder.tv_dynamic_chat = (TextView) convertView.findViewById(R.id.tv_dynamic_chat);
			dynamicHolder.sciv_dynamic = (SquareCenterImageView) convertView.findViewById(R.id.sciv_dynamic);
			dynamicHolder.ll_dynamic_chat = (LinearLayout)convertView.findViewById(R.id.ll_dynamic_chat);
			convertView.setTag(dynamicHolder);
		} else {
			dynamicHolder = (DynamicHolder) convertView.getTag();
		}

		if(!TextUtils.isEmpty(mList.get(position).getPhoto())){
			ImageLoader.getInstance().displayImage(mList.get(position).getPhoto(), dynamicHolder.iv_dynamic_photo,mOptions);
		}else{
			dynamicHolder.iv_dynamic_photo.setImageResource(R.drawable.icon_pic);
		}

		dynamicHolder.tv_dynamic_name.setText(mList.get(position).getName());
		// Each status branch sets both the badge image and the time label visibility, so a
		// recycled row never keeps the old ones. Status 1 also picks the badge by submitStatus:
		// "1" versus anything else.
		if (mList.get(position).getStatus().equals("1")) {// 需求发布中
			dynamicHolder.tv_dynamic_time.setVisibility(View.VISIBLE);
			if(mList.get(position).getSubmitStatus().equals("1")){
				dynamicHolder.tv_dynamic_isdesi.setImageResource(R.drawable.btn_wolaisheji_bkdj);
			}else{
				dynamicHolder.tv_dynamic_isdesi.setImageResource(R.drawable.bg_wlsj);
			}
			
		} else if (mList.get(position).getStatus().equals("2")) {// 需求交易成功时
			dynamicHolder.tv_dynamic_isdesi.setImageResource(R.drawable.btn_yishouji);
			dynamicHolder.tv_dynamic_time.setVisibility(View.GONE);
		} else {// 关闭交易时
			dynamicHolder.tv_dynamic_isdesi.setImageResource(R.drawable.btn_system_close);
			dynamicHolder.tv_dynamic_time.setVisibility(View.GONE);
		}
		// The pattern must match both the stored addTime and AbDateUtil.getCurrentTime, or parse
		// throws.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dbTime = mList.get(position).getAddTime();
		String nowTime = AbDateUtil.getCurrentTime();
		 
		long timers = 0;
		long nowtimes = 0;
		// If dbTime fails to parse, the second parse is skipped as well. Both timers and nowtimes
		// then stay 0, and the gap below is computed from two zeros.
		try {
			if(TextUtils.isEmpty(dbTime)){
				// A null addTime becomes an empty string, so parse throws a ParseException, which
				// is caught below, instead of failing on null.
				dbTime = "";
			}
			timers = sdf.parse(dbTime).getTime();
			nowtimes = sdf.parse(nowTime).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The minute gap picks the label. Under 60 shows "刚刚". From 60 on the AbDateUtil hour gap
		// decides: 1 to 24 shows the hour count, 25 to 47 shows "1天", and 48 and above the whole
		// days.
		int timermm = AbDateUtil.getOffectMinutes(nowtimes, timers);
		if (timermm < 60) {
			dynamicHolder.tv_dynamic_time.setText("刚刚");
		}else if (timermm >= 60){
			int timehour = AbDateUtil.getOffectHour(nowtimes, timers);
			if(timehour >0 && timehour <= 24){
				dynamicHolder.tv_dynamic_time.setText(timehour + "小时");
			}else if(timehour > 24 && timehour < 48){
				dynamicHolder.tv_dynamic_time.setText("1天");
			}else{
				// Example: a 30 hour gap shows 1天, while 75 hours reaches this branch and shows 75
				// / 24 = 3天 by integer division.
				dynamicHolder.tv_dynamic_time.setText(timehour / 24 + "天");
			}
		}
		if(!TextUtils.isEmpty(mList.get(position).getUserPhoto())){
			ImageLoader.getInstance().displayImage(mList.get(position).getUserPhoto(), dynamicHolder.sciv_dynamic,mOptions);
		}else{
			dynamicHolder.sciv_dynamic.setImageResource(R.drawable.icon_pic);
		}
		if(TextUtils.isEmpty(mList.get(position).getMessage())){
			dynamicHolder.ll_dynamic_chat.setVisibility(View.GONE);
		}else{
			dynamicHolder.ll_dynamic_chat.setVisibility(View.VISIBLE);
			dynamicHolder.tv_dynamic_chat.setText(mList.get(position).getMessage());
		}
		
		// A new listener is set on every bind, so the captured position matches the item now shown
		// in this recycled row.
		dynamicHolder.tv_dynamic_isdesi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mCallBack.styleClick(position);
			}
		});

		return convertView;
	}

	/**
	 * Holds the row's child views, found once when the row is inflated.
	 */
	public class DynamicHolder {
		ImageView tv_dynamic_isdesi;// 有没有人设计   参照 我来设计 状态表示
		TextView tv_dynamic_name; //  设计说明
		TextView tv_dynamic_chat; //  设计说明内容
		SquareCenterImageView sciv_dynamic; //上传的图片
		RoundedImageView iv_dynamic_photo; //用户头像
		TextView tv_dynamic_time; //用户更新信息时间
		LinearLayout ll_dynamic_chat; // 设计说明布局
	}

	/**
	 * Implemented by the owner. getView calls styleClick only from the status badge.
	 */
	public interface IstyleAdapterCallBack
	{
		// 回调方法  接受点击的位置
		public void styleClick(int positon);
	}

}
