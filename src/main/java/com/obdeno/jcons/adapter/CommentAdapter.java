/*
 * Backs a list view of topic comments: addList appends entries and refreshes, clearList empties
 * the list, and getView fills a recycled comment_item row from the entry at that position. Each
 * row keeps its child views in a ViewHolder set as the view tag, so lookups happen only on
 * inflation. Avatar URLs pass through JconsCommon.parseUrl before the shared ImageLoader loads
 * them with the constructor's options.
 */
package com.obdeno.jcons.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdeno.jcons.R;
import com.obdeno.jcons.common.Common;
import com.obdeno.jcons.common.JconsCommon;
import com.obdeno.jcons.entities.TopicCommentEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {
	/**
	 * Holds the holder of the row last bound; getView sets it on each call, so it carries nothing
	 * between rows.
	 */
	private ViewHolder viewHolder;
	private ArrayList<TopicCommentEntity> lists = new ArrayList<TopicCommentEntity>();
	private Context context;
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;

	public CommentAdapter(Context context, ImageLoader imageLoader, DisplayImageOptions options) {
		this.context = context;
		mImageLoader = imageLoader;
		this.options = options;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view without a tag is inflated again rather than cast, so the holder is never
		// null below.
		if (convertView == null || convertView.getTag() == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.comment_item, null);
			viewHolder.commentItemContent = (TextView) convertView.findViewById(R.id.commentItemContent);
			viewHolder.commentItemIcon = (ImageView) convertView.findViewById(R.id.commentItemIcon);
			viewHolder.commentItemName = (TextView) convertView.findViewById(R.id.commentItemName);
			viewHolder.commentItemTime = (TextView) convertView.findViewById(R.id.commentItemTime);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		TopicCommentEntity entity = lists.get(position);
		viewHolder.commentItemContent.setText(entity.getContent());
		// Unlike ArticleCommentAdapter, the stored face value is run through JconsCommon.parseUrl
		// first.
		mImageLoader.displayImage(JconsCommon.parseUrl(entity.getFace()), viewHolder.commentItemIcon, options);
		// A uid of 0 marks a guest comment, shown with the guest label instead of a user name.
		if(entity.getUid() == 0){
			viewHolder.commentItemName.setText("游客");
		}else{
			viewHolder.commentItemName.setText(entity.getUsername());
		}
		// The row time comes from ctime, formatted by Common.formatTimeHHmm.
		viewHolder.commentItemTime.setText(Common.formatTimeHHmm(entity.getCtime()));
		return convertView;
	}

	/**
	 * Appends entries in the given order after the existing ones and refreshes once; an empty list
	 * still triggers a refresh.
	 */
	public void addList(ArrayList<TopicCommentEntity> lists) {
		for (TopicCommentEntity entity : lists) {
			this.lists.add(entity);
		}
		notifyDataSetChanged();
	}

	public void clearList() {
		lists.clear();
		notifyDataSetChanged();
	}

	class ViewHolder {
		ImageView commentItemIcon;
		TextView commentItemName;
		TextView commentItemTime;
		TextView commentItemContent;
	}
}
