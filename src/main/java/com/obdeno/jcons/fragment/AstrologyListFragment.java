/*
 * Paged article list for one category, taken from the catid of the "article" argument. A mode 1
 * refresh resets the page and list, then looks up the newest local SpecidDataEntity for the
 * category: with none it posts 1281 so baseHandler calls getNetData, otherwise it hands the newest
 * tid to JconsCommon.isRefreshSpecidData. Rows reach the list when baseHandler calls
 * getLocalListData, which turns a page of index rows into articles, appends them to modules and
 * advances page. Tapping a row opens ArticleDetailActivity with that article.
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
import com.obdeno.jcons.db.controller.SpecidEntityController;
import com.obdeno.jcons.entities.ArticleEntity;
import com.obdeno.jcons.entities.SpecidDataEntity;

import java.util.ArrayList;

public class AstrologyListFragment extends BaseListFragment {
    /**
     * Category holder from the "article" argument; onRefresh, getNetData and getLocalListData all
     * call getCatid on it, so the fragment must be created with that argument, as
     * AstrologyTabPageFragment does.
     */
    private ArticleEntity articleEntity;
    /**
     * 1-based number of the next page: a mode 1 refresh resets it to 1 and each getLocalListData
     * call adds 1, so after two local loads getNetData asks for page 3 with 10 rows per page.
     */
    private int page = 1;
    private int pageSize = 10;
    private String TAG = "AstrologyFragment";
    /**
     * Rows the adapter shows, in display order, so a click position indexes straight into this
     * list.
     */
    private ArrayList<ArticleEntity> modules = new ArrayList<ArticleEntity>();

    public AstrologyListFragment() {}

    @Override
    public void fetchData() {
        mPullListLsv.setRefreshing();
    }

    public static AstrologyListFragment newInstance() {
        return new AstrologyListFragment();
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
        // Runs in onCreate, before this fragment has a view; the top bar is configured only when
        // topView is non-null.
        initView();
    }

    private void initView() {
        if (topView != null) {
            topView.isShowTopView(true);
            topView.isShowTitle(true);
            topView.isHideRightView(R.id.topViewRightLv);
            topView.setTopViewTitle(R.string.title_astrology);
            topView.setBackgroundResource(R.drawable.top_bg);
        }
    }

    @Override
    public void onRefresh(int mode) {
        if (mode == 2) {
            getNetData();
        } else if (mode == 1) {
            // Clearing before the reload keeps the first page from being appended after rows
            // already shown.
            page = 1;
            modules.clear();
            SpecidDataEntity art = SpecidEntityController.getMaxArticleEntity(articleEntity.getCatid());
            if (art == null) {
                // no local data: load from the network
                baseHandler.sendEmptyMessage(1281);
            } else {
                JconsCommon.isRefreshSpecidData(baseHandler, articleEntity.getCatid(), art.getTid());
            }
        }
    }

    @Override
    protected void getNetData() {
        super.getNetData();
        // Sends the current page without advancing it; getLocalListData advances page once the
        // rows are read.
        JconsCommon.getSpecidArticleListData(baseHandler, articleEntity.getCatid(), page, pageSize);
    }

    @Override
    protected void getLocalListData() {
        // Reads the current page of specid_data rows for the category, then resolves each tid to
        // its article through ArticleEntityController.queryById, keeping the index order.
        ArrayList<SpecidDataEntity> specidList = SpecidEntityController.getPageArticle(articleEntity.getCatid(), page,
                pageSize);
        ArrayList<ArticleEntity> lists = new ArrayList<ArticleEntity>();
        for (SpecidDataEntity specidDataEntity : specidList) {
            lists.add(ArticleEntityController.queryById("" + specidDataEntity.getTid()));
        }
        if (lists != null) {
            modules.addAll(lists);
            adapter.notifyDataSetChanged();
        }
        // Advances even when the page held no rows.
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
        // false keeps BaseListFragment.onCreateView from starting a refresh, so loading begins
        // only when fetchData is called.
        return false;
    }


}
