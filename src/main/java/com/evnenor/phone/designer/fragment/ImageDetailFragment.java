package com.evnenor.phone.designer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 一张可缩放的大图，点击图片时回调 touch()
 */
public class ImageDetailFragment extends Fragment {
	private String mImageUrl;
	private ImageTouchCallBack mCallBack;

	public interface ImageTouchCallBack {
		void touch();
	}

	public static ImageDetailFragment newInstance(String imageUrl, ImageTouchCallBack callBack) {
		ImageDetailFragment fragment = new ImageDetailFragment();
		Bundle args = new Bundle();
		args.putString("url", imageUrl);
		fragment.setArguments(args);
		fragment.mCallBack = callBack;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mImageUrl = getArguments().getString("url");
		PhotoView image = new PhotoView(getActivity());
		image.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				if (mCallBack != null) {
					mCallBack.touch();
				}
			}
		});
		ImageLoader.getInstance().displayImage(mImageUrl, image);
		return image;
	}
}
