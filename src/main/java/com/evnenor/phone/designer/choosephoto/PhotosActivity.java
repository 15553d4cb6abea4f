/*
 * Album chooser. It loads albums through AlbumHelper on a background task and lists them with
 * PhotoAlbumListAdapter. Tapping an album opens ImageGridActivity with the incoming count extra
 * and that album's image list. When the grid returns RESULT_OK, its data intent goes straight back
 * to this activity's caller and the screen closes. Any other result leaves the album list open.
 */
package com.evnenor.phone.designer.choosephoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.evnenor.phone.designer.adapter.PhotoAlbumListAdapter;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.utils.MyAsyncTask;

import java.io.Serializable;
import java.util.List;

/**
 * 相册列表：选一个相册进入 ImageGridActivity，选好的图片原样返回
 */
public class PhotosActivity extends Activity {
	/**
	 * Written in the background step and read in onPostExecute and in item clicks. The list view
	 * has no adapter until loading finishes, so no click can arrive before buckets is set.
	 */
	private List<ImageBucket> buckets;
	private ListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photos);
		ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.tv_title)).setText("相册");
		listview = (ListView) findViewById(R.id.listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(PhotosActivity.this, ImageGridActivity.class);
				// Passed on unchanged; it is 0 if the caller sent no count.
				intent.putExtra("count", getIntent().getIntExtra("count", 0));
				intent.putExtra(ImageGridActivity.EXTRA_IMAGE_LIST,
						(Serializable) buckets.get(position).getImages());
				startActivityForResult(intent, 0);
			}
		});
		new MyAsyncTask() {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void doInBackgroundExecute() {
				buckets = AlbumHelper.getHelper().getAlbumData(PhotosActivity.this);
			}

			@Override
			protected void onPostExecute() {
				listview.setAdapter(new PhotoAlbumListAdapter(PhotosActivity.this, buckets));
			}
		}.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancel or back from the grid keeps the user here to choose another album.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
