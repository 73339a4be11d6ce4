/*
 * Paged article list for one category, taken from the catid of the "article" argument. A mode 1
 * refresh resets the page and list, then looks up the newest local article: with none it posts
 * 1281 so baseHandler calls getNetData, otherwise it passes that article's tid to
 * JconsCommon.isRefreshData. baseHandler later calls getLocalListData, which appends a page of
 * articles read straight from ArticleEntityController. A tap opens ArticleDetailActivity with the
 * chosen article.
 */
package com.obdeno.jcons.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.obdeno.jcons.ArticleDetailActivity;
import com.obdeno.jcons.R;
import com.obdeno.jcons.common.JconsCommon;
import com.obdeno.jcons.db.controller.ArticleEntityController;
import com.obdeno.jcons.entities.ArticleEntity;

import java.util.ArrayList;

public class BloodListFragment extends BaseListFragment {
    public static int CATID_BLOOD = 21;
    private int page = 1;
    private int pageSize = 10;
    private String TAG = "BloodListFragment";
    private ArrayList<ArticleEntity> modules = new ArrayList<ArticleEntity>();
    /**
     * Category holder from the "article" argument; onRefresh, getNetData and getLocalListData all
     * call getCatid on it, so the fragment needs that argument before any refresh.
     */
    private ArticleEntity articleEntity;

    public BloodListFragment() {}

    public static BloodListFragment newInstance() {
        return new BloodListFragment();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
        // Passed under the same "article" key this class reads its own argument from.
        intent.putExtra("article", modules.get(position));
        getActivity().startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            articleEntity = (ArticleEntity) getArguments().getSerializable("article");
        }
        initView();
    }

    private void initView() {
        if (topView != null) {
            topView.isShowTopView(true);
            topView.isShowTitle(true);
            topView.isHideRightView(R.id.topViewRightLv);
            topView.setTopViewTitle(R.string.title_blood_type);
            topView.setBackgroundResource(R.drawable.top_bg);
        }
    }

    @Override
    public void onRefresh(int mode) {
        if (mode == 2) {
            getNetData();
        } else if (mode == 1) {
            // Resetting page and clearing rows first keeps a reload from being appended after the
            // old list.
            page = 1;
            modules.clear();
            // The newest stored article for the category decides the path: none means a full
            // network load, otherwise its tid goes to JconsCommon.isRefreshData.
            ArticleEntity art = ArticleEntityController.getMaxArticleEntity(articleEntity.getCatid());
            if (art == null) {
                // no local data: load from the network
                baseHandler.sendEmptyMessage(1281);
            } else {
                JconsCommon.isRefreshData(baseHandler, articleEntity.getCatid(), art.getTid());
            }
        }
    }

    @Override
    protected void getNetData() {
        super.getNetData();
        // Sends the current page without advancing it; getLocalListData advances page after
        // reading rows.
        JconsCommon.getArticleListData(baseHandler, articleEntity.getCatid(), page, pageSize);
    }

    @Override
    protected void getLocalListData() {
        // Reads page number page with pageSize rows; a null result adds nothing but page still
        // advances, so page 1 loaded twice leaves page at 3.
        ArrayList<ArticleEntity> lists = ArticleEntityController.getPageArticle(articleEntity.getCatid(), page,
                pageSize);
        if (lists != null) {
            modules.addAll(lists);
            adapter.notifyDataSetChanged();
        }
        page += 1;
    }

    @Override
    public int getAdapterCount() {
        return modules != null ? modules.size() : 0;
    }

    @Override
    public Object getAdapterItem(int position) {
        return modules.get(position);
    }

    @Override
    public View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent) {
        return getListItemView(convertView, modules, position);
    }

    @Override
    public boolean getIsViewPage() {
        // false keeps BaseListFragment.onCreateView from starting a refresh, so loading waits for
        // fetchData.
        return false;
    }
}
