/*
 * Adapter for a list or grid of images decoded from file paths. getCount follows the length of the
 * paths array, getItem and getItemId both return the position, and getView builds a fresh
 * 300-by-300 ImageView on every call, decoding the file at that position and ignoring convertView.
 */
package com.velrivel.photo.background.changer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ImageAdapter extends BaseAdapter{
	private Activity activity;
	private static LayoutInflater inflater=null;
	private String[] imagePaths;
	private String[] imageNames;
	public ImageAdapter(Activity a, String[] paths,String[] names) {
		this.activity=a;
		imagePaths=paths;
		imageNames=names;
		inflater=(LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return imagePaths.length;
	}
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image=new ImageView(activity);
		Bitmap bitmap=BitmapFactory.decodeFile(imagePaths[position]);

		// AbsListView.LayoutParams is needed because the parent is an AbsListView subclass such as
		// a GridView or ListView.
		image.setLayoutParams(new AbsListView.LayoutParams(300,300));
		image.setImageBitmap(bitmap);
		return image;
	}

}
