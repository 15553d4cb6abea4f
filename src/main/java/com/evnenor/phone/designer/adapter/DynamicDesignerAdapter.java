/*
 * Fills a feed where each row shows a designer's avatar, name, branch, up to three modelling
 * photos and an optional message block. Data comes in at construction or through updateDate, which
 * redraws when given a non-null list. Taps on the branch label and on each photo go to the
 * DynamicDesignerAdapterCallBack with the row position, and the callback owner decides what
 * happens next. Rows are recycled through the DyDesignerHolder stored as the view's tag.
 */
package com.evnenor.phone.designer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miaocloud.library.view.RoundedImageView;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.domain.DynamicDesigners;
import com.evnenor.phone.designer.view.SquareCenterImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class DynamicDesignerAdapter extends BaseAdapter {
	
	private Context mContext;
	/**
	 * The constructor overwrites this initial list, so the caller's list must not be null.
	 */
	private List<DynamicDesigners> mList = new ArrayList<DynamicDesigners>();
	private DynamicDesignerAdapterCallBack mCallBack;
	/**
	 * One options instance is shared by all binds. It uses a small placeholder for an empty URI
	 * and while loading, a separate failure image, memory and disk caching, and RGB_565 with
	 * in-sample scaling to reduce bitmap memory.
	 */
	DisplayImageOptions	mOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.img_moren_picture_small)
			.showImageOnLoading(R.drawable.img_moren_picture_small)
			.showImageOnFail(R.drawable.img_moren_picture_small_shibai)
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	
	
	
	public DynamicDesignerAdapter(Context context,
			List<DynamicDesigners> mDatas,DynamicDesignerAdapterCallBack mCallBack) {
		this.mContext = context;
		this.mList = mDatas;
		this.mCallBack = mCallBack;
	}



	/**
	 * A null list is ignored, leaving the current rows in place.
	 */
	public void updateDate(List<DynamicDesigners> mlist) {
		if (mlist != null) {
			this.mList = mlist;
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Every method takes the adapter position of the row whose element was tapped.
	 */
	public interface DynamicDesignerAdapterCallBack{
		void bookClick(int position);
		void talkClick(int position);
		void goClick(int position);
		void branchClick(int position);
		void image1Click(int position);
		void image2Click(int position);
		void image3Click(int position);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		DyDesignerHolder holder ;
		if(contentView == null){
			// Inflated only when no recycled view is offered; all child lookups are done once and
			// cached in the holder.
			contentView = View.inflate(mContext, R.layout.item_dynamicdetails, null);
			holder = new DyDesignerHolder();
			holder.iv_dynamicdetails_photo = (RoundedImageView) contentView.findViewById(R.id.iv_dynamicdetails_photo);
			holder.tv_dynamicdetails_name  = (TextView)contentView.findViewById(R.id.tv_dynamicdetails_name);
			holder.tv_dynamicdetails_store = (TextView)contentView.findViewById(R.id.tv_dynamicdetails_store);
			holder.tv_dynamicsetails_isdesi = (TextView)contentView.findViewById(R.id.tv_dynamicsetails_isdesi);
			holder.tv_dynamicdetails_time = (TextView)contentView.findViewById(R.id.tv_dynamicdetails_time);
			holder.sciv_dynamicdetails1 = (SquareCenterImageView)contentView.findViewById(R.id.sciv_dynamicdetails1);
			holder.sciv_dynamicdetails2 = (SquareCenterImageView)contentView.findViewById(R.id.sciv_dynamicdetails2);
			holder.sciv_dynamicdetails3 = (SquareCenterImageView)contentView.findViewById(R.id.sciv_dynamicdetails3);
			holder.tv_dynamicdetails_chat = (TextView)contentView.findViewById(R.id.tv_dynamicdetails_chat);
			holder.ll_dynamicdetail_chat =  (LinearLayout)contentView.findViewById(R.id.ll_dynamicdetail_chat);
			contentView.setTag(holder);
		}else{
			holder = (DyDesignerHolder) contentView.getTag();
		}

		// An empty avatar URL sets the default icon explicitly, so a recycled row does not keep
		// the previous designer's photo.
		if(!TextUtils.isEmpty(mList.get(position).getDesignerPhoto())){
			ImageLoader.getInstance().displayImage(mList.get(position).getDesignerPhoto(),holder.iv_dynamicdetails_photo,mOptions);
		}else{
			holder.iv_dynamicdetails_photo.setImageResource(R.drawable.icon_pic);
		}
		holder.tv_dynamicdetails_name.setText(mList.get(position).getDesignerName());
		holder.tv_dynamicdetails_store.setText(mList.get(position).getBranchName());
		// Each of the three photo slots is shown only when its URL is non-empty and is hidden with
		// GONE otherwise. For example, photos one and three set with photo two empty give two
		// visible squares, with the middle one collapsed.
		if(!TextUtils.isEmpty(mList.get(position).getDesignerModelingPhoto1())){
			holder.sciv_dynamicdetails1.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(mList.get(position).getDesignerModelingPhoto1(),holder.sciv_dynamicdetails1,mOptions);
		}else{
			holder.sciv_dynamicdetails1.setVisibility(View.GONE);
		}

		if(!TextUtils.isEmpty(mList.get(position).getDesignerModelingPhoto2())){
			holder.sciv_dynamicdetails2.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(mList.get(position).getDesignerModelingPhoto2(),holder.sciv_dynamicdetails2,mOptions);
		}else{
			holder.sciv_dynamicdetails2.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(mList.get(position).getDesignerModelingPhoto3())){
			holder.sciv_dynamicdetails3.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(mList.get(position).getDesignerModelingPhoto3(),holder.sciv_dynamicdetails3,mOptions);
		}else{
			holder.sciv_dynamicdetails3.setVisibility(View.GONE);
		}

		// The whole message layout collapses when the message is empty, rather than showing an
		// empty text line.
		if(!TextUtils.isEmpty(mList.get(position).getDesignerMassage())){
			holder.ll_dynamicdetail_chat.setVisibility(View.VISIBLE);
			holder.tv_dynamicdetails_chat.setText(mList.get(position).getDesignerMassage());
		}else{
			holder.ll_dynamicdetail_chat.setVisibility(View.GONE);
		}
		// Listeners are reattached on each bind, so the final position they capture matches the
		// row now shown in a recycled view.
		holder.tv_dynamicdetails_store.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCallBack.branchClick(position);
			}
		});
		holder.sciv_dynamicdetails1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCallBack.image1Click(position);
			}
		});
		holder.sciv_dynamicdetails2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCallBack.image2Click(position);

			}
		});
		holder.sciv_dynamicdetails3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCallBack.image3Click(position);

			}
		});


		return contentView;
	}

	/**
	 * This is a non-static inner class, so each holder keeps a reference to the adapter.
	 */
	public class DyDesignerHolder{
		RoundedImageView iv_dynamicdetails_photo;//设计师头像
		TextView tv_dynamicdetails_name;//设计师名字
		TextView tv_dynamicdetails_store;//所在店铺
		TextView tv_dynamicsetails_isdesi;//品牌馆
		TextView tv_dynamicdetails_time;//时间
		SquareCenterImageView sciv_dynamicdetails1;
		SquareCenterImageView sciv_dynamicdetails2;
		SquareCenterImageView sciv_dynamicdetails3;
		TextView tv_dynamicdetails_chat;//聊天
		LinearLayout ll_dynamicdetail_chat;//聊天布局
	}

}
