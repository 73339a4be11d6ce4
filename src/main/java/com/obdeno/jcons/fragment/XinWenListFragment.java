/*
 * Shows one article category as a pull-to-refresh list, with tapping a row opening its detail page
 * and each row's bottom bar handling comment, like and share. The category entity arrives in the
 * "article" argument read in onCreate, and every data method uses its catid. Pages are loaded from
 * the network or the local database into the shared modules list, whose size and items drive the
 * base adapter. The page counter starts at 1, goes back to 1 on pull-down refresh and is advanced
 * after each local page is read.
 */
package com.obdeno.jcons.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdeno.jcons.ArticleCommentActivity;
import com.obdeno.jcons.ArticleDetailActivity;
import com.obdeno.jcons.R;
import com.obdeno.jcons.common.Common;
import com.obdeno.jcons.common.DialogTool;
import com.obdeno.jcons.common.JconsCommon;
import com.obdeno.jcons.db.controller.ArticleEntityController;
import com.obdeno.jcons.entities.ArticleEntity;
import com.obdeno.jcons.http.JconsRestClient;
import com.obdeno.jcons.widgets.BottomView;

import java.util.ArrayList;

public class XinWenListFragment extends BaseListFragment {
	private String TAG = "XinWenListFragment";
	/**
	 * Set only from the arguments in onCreate; the fragment must be created with an "article"
	 * argument, or the list and click methods throw NullPointerException when they read its catid
	 * or typeStr.
	 */
	private ArticleEntity articleEntity;// 栏目Catid
	/**
	 * One-based index of the next page to load, moved forward by getLocalListData.
	 */
	private int page = 1;
	private int pageSize = 10;
	private ArrayList<ArticleEntity> modules = new ArrayList<ArticleEntity>();

	private MViewHolder mViewHolder;
	static class MViewHolder {
		TextView xinWenItemTitle;
		TextView xinWenItemTime;
		TextView xinWenItemContent;
		ImageView xinWenItemImg;
		BottomView xinWenItemBottomView;
	}

	public static XinWenListFragment newInstance() {
		return new XinWenListFragment();
	}

	/**
	 * Copies the category's typeStr onto the tapped article before passing it, because list items
	 * do not carry it themselves.
	 */
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, long id) {
		Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
		ArticleEntity entity = modules.get(position);
		entity.setTypeStr(articleEntity.getTypeStr());
		intent.putExtra("article", entity);
		getActivity().startActivity(intent);
	}

	@Override
	public void onRefresh(int mode) {
		// 2: load more, 1: pull down to refresh
		if (mode == 2) {
			getNetData();
		} else if (mode == 1) {
			// A pull-down starts over, so the counter and loaded items are reset before the newest
			// stored article is looked up.
			page = 1;
			modules.clear();
			ArticleEntity art = ArticleEntityController
					.getMaxArticleEntity(articleEntity.getCatid());
			if (null == art) {
				// No article is stored for this category yet, so the handler is told directly
				// instead of asking whether newer data exists.
				baseHandler.sendEmptyMessage(1281);
			} else {
				// Passes the catid and the tid of the newest stored article so that JconsCommon
				// can decide on the handler whether to fetch.
				JconsCommon.isRefreshData(baseHandler,
						articleEntity.getCatid(), art.getTid());
			}
		}
	}

	/**
	 * 获取网络数据
	 * */
	@Override
	protected void getNetData() {
		super.getNetData();
		// Results come back as messages on baseHandler, not as a return value.
		JconsCommon.getArticleListData(baseHandler, articleEntity.getCatid(),
				page, pageSize);
	}

	/**
	 * 获取本地数据
	 * */
	@Override
	protected void getLocalListData() {
		ArrayList<ArticleEntity> lists = ArticleEntityController
				.getPageArticle(articleEntity.getCatid(), page, pageSize);
		if (lists != null) {
			// Appends rather than replaces, so pages pile up until a pull-down clears the list.
			modules.addAll(lists);
			adapter.notifyDataSetChanged();
		}
		// Advanced even when the database returns null, so with pageSize 10 and page 2 the next
		// call reads page 3.
		page++;
	}

	@Override
	public void fetchData() {
		super.fetchData();
		// Puts the pull-to-refresh list into its refreshing state instead of loading data
		// directly.
		mPullListLsv.setRefreshing();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			articleEntity = (ArticleEntity) getArguments().getSerializable(
					"article");
		}
	}

	@Override
	public int getAdapterCount() {
		return null != modules ? modules.size() : 0;
	}

	@Override
	public Object getAdapterItem(int position) {
		return modules.get(position);
	}
	private BottomView.BottomOnClickListener bottomOnClickListener = new BottomView.BottomOnClickListener() {

		@Override
		public void onClick(View v) {
			// The row's list position is read from the clicked view's tag as an Integer.
			int position = (Integer) v.getTag();
			switch (v.getId()) {
				case R.id.bottomItemComment:
					Intent intent = new Intent(getActivity(),
							ArticleCommentActivity.class);
					intent.putExtra("article",
							modules.get(position));
					getActivity().startActivity(intent);

					break;
				case R.id.bottomItemGood:
					// Marked selected on every tap; the count is only raised, and
					// addArticleGoods.php only called, when this article has not been liked
					// locally before.
					v.setSelected(true);
					if (!JconsCommon.getLocalArticleGood(modules.get(position)
							.getTid())) {// 本地未赞过
						JconsCommon.addArticleParameter(modules.get(position),
								"addArticleGoods.php");
						((TextView) v
								.findViewById(R.id.bottomItemGoodNum))
								.setText(modules.get(position).getGoods() + 1
										+ "");
					}
					break;
				case R.id.bottomItemShare:

					// Mobile page link is M_HOST_NAME plus the article tid plus ".html".
					String strUrlM = JconsRestClient.M_HOST_NAME
							+ modules.get(position).getTid() + ".html";

					DialogTool.openShareDialog(
							getActivity(),
							modules.get(position).getTitle(),
							modules.get(position).getSummary(),
							strUrlM,
							JconsRestClient.ATTACHMENT
									+ modules.get(position).getAttachment());
					break;
			}
		}
	};

	@Override
	public View getAdapterViewAtPosition(int position, View convertView,
			ViewGroup parent) {
		// A recycled row keeps its holder as its tag, so the views are looked up and the listener
		// attached only once per inflated row.
		if (convertView != null && convertView.getTag() != null) {
			mViewHolder = (MViewHolder) convertView.getTag();
		} else {
			mViewHolder = new MViewHolder();
			convertView = LayoutInflater.from(getActivity()).inflate(
					R.layout.fragment_xinwenlist_item, null);
			mViewHolder.xinWenItemTitle = (TextView) convertView
					.findViewById(R.id.xinWenItemTitle);
			mViewHolder.xinWenItemTime = (TextView) convertView
					.findViewById(R.id.xinWenItemTime);
			mViewHolder.xinWenItemContent = (TextView) convertView
					.findViewById(R.id.xinWenItemContent);
			mViewHolder.xinWenItemImg = (ImageView) convertView
					.findViewById(R.id.xinWenItemImg);

			mViewHolder.xinWenItemBottomView = (BottomView) convertView
					.findViewById(R.id.xinWenItemBottomView);
			mViewHolder.xinWenItemBottomView
					.setBottomOnClickListener(bottomOnClickListener);
			convertView.setTag(mViewHolder);
		}
		final ArticleEntity moduleUpdate = modules.get(position);

		// The text, image and counts come from the database copy found by tid, not from the list
		// item itself.
		final ArticleEntity module = ArticleEntityController
				.queryById(moduleUpdate.getTid() + "");
		mViewHolder.xinWenItemTime.setText(Common.formatTimeHHmm(module
				.getDateline()));
		mViewHolder.xinWenItemTitle.setText(module.getTitle());
		mViewHolder.xinWenItemContent.setText(module.getSummary());
		mImageLoader.displayImage(
				JconsRestClient.ATTACHMENT + module.getAttachment(),
				mViewHolder.xinWenItemImg);

		mViewHolder.xinWenItemBottomView.getTag(position);

		// A zero count shows the label text instead of the number and leaves the comment icon
		// unselected.
		if (module.getComments() == 0) {
			mViewHolder.xinWenItemBottomView.setCommentNum("评论");
			mViewHolder.xinWenItemBottomView.setSelectComment(false);

		} else {
			mViewHolder.xinWenItemBottomView.setCommentNum(module.getComments()
					+ "");
			mViewHolder.xinWenItemBottomView.setSelectComment(true);
		}
		// Selection reflects the local liked flag for this tid, not the server count.
		mViewHolder.xinWenItemBottomView.setSelectGood(JconsCommon
				.getLocalArticleGood(modules.get(position).getTid()));
		if (module.getGoods() == 0) {
			mViewHolder.xinWenItemBottomView.setGoodNum("赞");
		} else {
			mViewHolder.xinWenItemBottomView.setGoodNum(module.getGoods() + "");
		}

		return convertView;
	}

	@Override
	public boolean getIsViewPage() {
		return false;
	}

}
