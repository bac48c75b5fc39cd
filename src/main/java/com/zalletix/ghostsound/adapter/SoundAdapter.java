/*
 * Backs a list-style view with a list of ObjSound items, giving one row per item that shows an
 * image read from the app's assets at the item's path. getCount, getItem and getItemId index
 * straight into the list by position. getView reuses a recycled row when one is passed in and
 * inflates the item layout only otherwise.
 */
package com.zalletix.ghostsound.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalletix.ghostsound.R;
import com.zalletix.ghostsound.object.ObjSound;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

@SuppressLint("InflateParams")
public class SoundAdapter extends BaseAdapter {
	List<ObjSound> mListMusical;
	Context mContext;
	InputStream ims;

	public SoundAdapter(Context mContext, List<ObjSound> mListMusical) {
		this.mContext = mContext;
		this.mListMusical = mListMusical;
	}

	@Override
	public int getCount() {
		return mListMusical.size();
	}

	@Override
	public Object getItem(int position) {
		return mListMusical.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ObjSound objMusical = mListMusical.get(position);
		View view = convertView;
		// A null convertView means no recycled row is available, so a fresh one is inflated;
		// otherwise the old row is rebound.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.item_sound, null);

		}
		ImageView imgMenu = view.findViewById(R.id.img_musical);
		// The item image is loaded from the app's assets
		try {
			ims = mContext.getAssets().open(objMusical.getPathImag());
			Drawable d = Drawable.createFromStream(ims, null);
			imgMenu.setImageDrawable(d);
			ims.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		return view;
	}

}
