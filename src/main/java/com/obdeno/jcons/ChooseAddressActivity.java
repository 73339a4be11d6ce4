/*
 * A two-level address picker backed by AddressProvider. Group rows come from level 0, and each
 * group's children are queried with the group's _id as their level. Tapping a child loads that
 * row's full record into cityEntity, puts its name in the title and redraws the rows so only the
 * matching name is checked. Either title-bar button finishes the screen, returning cityEntity
 * under EXTRA_RES_CITY with code ADDRESS_FLAG only when a name was chosen.
 */
package com.obdeno.jcons;

import android.app.ExpandableListActivity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CursorTreeAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obdeno.jcons.entities.CityEntity;
import com.obdeno.jcons.providers.AddressProvider;
import com.obdeno.jcons.utilities.MyTextUtil;
import com.obdeno.jcons.widgets.TopView;

/**
 * 选择城市主界面
 * 参数extra中携带public static final String EXTRA_RES_CITY key选择的城市以CityEntity传回
 * 
 *
 */
public class ChooseAddressActivity extends ExpandableListActivity implements View.OnClickListener {

    /**
     * Projection for the group and child queries. CityAdapter looks columns up by these names, so
     * both must be present.
     */
    private static final String[] COLUMNS = new String[] {
            "_id",
            "name"
    };
    private CityAdapter cityAdapter;

    public static final String EXTRA_RES_CITY = "res_city";
    /**
     * 001 is an octal literal equal to 1. It is used as the result code passed to setResult.
     */
    public static final int ADDRESS_FLAG = 001;
    /**
     * Starts empty, so leaving before any child tap returns no result.
     */
    private CityEntity cityEntity = new CityEntity();

    private TopView topView;
    
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.choose_city_main);
        // The root cursor lists level 0; expanding a group queries its children lazily through
        // getChildrenCursor.
        cityAdapter = new CityAdapter(buildCursor(0), this);
        setListAdapter(cityAdapter);
        
        topView = (TopView) findViewById(R.id.chooseCityTopView);
        topView.setLeftBtnImg(R.drawable.topview_back_selector);
        topView.isHideRightView(R.id.topViewRightIv);
        topView.setTopViewTitle("请选择地址");
        topView.setRightTvString("确定");
        findViewById(R.id.topViewRightLv).setOnClickListener(this);
        findViewById(R.id.topViewLeftLv).setOnClickListener(this);
        
        // A transparent hint lets the list background show while scrolling instead of a solid
        // cache colour.
        getExpandableListView().setCacheColorHint(Color.TRANSPARENT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关掉顶层的城市游标
        cityAdapter.changeCursor(null);
    }

    /**
     * Appends the level to CITY_BASE_URI as its last path segment. Calling loadInBackground
     * directly runs the query on the current thread, here the UI thread.
     */
    private Cursor buildCursor(long level) {

        Uri uri = ContentUris.withAppendedId(AddressProvider.CITY_BASE_URI, level);
        CursorLoader cursorLoader = new CursorLoader(this, uri, COLUMNS, null, null, null);
        return cursorLoader.loadInBackground();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // getFullLocation fills cityEntity as a side effect; id is the tapped child's row id.
        topView.setTopViewTitle("已选择：" + getFullLocation(this, id));
        CheckBox radioButton = (CheckBox) v.findViewById(R.id.cityRadio);
        // A tap only ever checks the box. The refresh below rebinds every row, which unchecks the
        // others. Returning true marks the click as handled.
        if (!radioButton.isChecked()) {
            radioButton.setChecked(true);
        }
        if (cityAdapter != null) {
            cityAdapter.notiCheckedData(radioButton);
        }
        return true;
    }

    private class CityAdapter extends CursorTreeAdapter {

        /**
         * Indices come from the root cursor and are reused for child cursors. This works because
         * both use the same COLUMNS projection.
         */
        private final int idIndex;
        private final int nameIndex;
        private CheckBox checkedBox;

        public CityAdapter(Cursor cursor, Context context) {
            super(cursor, context);
            idIndex = cursor.getColumnIndex("_id");
            nameIndex = cursor.getColumnIndex("name");
        }

        @Override
        protected Cursor getChildrenCursor(Cursor groupCursor) {
            // The group's _id becomes the level for its children, e.g. group _id 3 queries
            // CITY_BASE_URI/3.
            long level = groupCursor.getLong(idIndex);
            return buildCursor(level);
        }

        @Override
        protected View newGroupView(Context context, Cursor cursor, boolean isExpanded, ViewGroup parent) {
            // Group and child rows use different layouts; the group layout's root is a TextView
            // itself, as bindGroupView casts it.
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.city_choose_item_group, parent,
                    false);
        }

        @Override
        protected View newChildView(Context context, Cursor cursor, boolean isLastChild, ViewGroup parent) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.city_choose_item_child, parent,
                    false);
        }

        @Override
        protected void bindGroupView(View view, Context context, Cursor cursor, boolean isExpanded) {
            String name = cursor.getString(nameIndex);
            ((TextView) view).setText(name);
        }

        @Override
        protected void bindChildView(View view, Context context, Cursor cursor, boolean isLastChild) {
            String name = cursor.getString(nameIndex);
            Log.d("bindChildView=", "name =" + name);
            TextView ctiyView = (TextView) view.findViewById(R.id.cityName);
            ctiyView.setText(name);
            CheckBox cityCB = (CheckBox) view.findViewById(R.id.cityRadio);
            // 行视图会换给别的城市复用：只有选中的城市打勾（sp_city 的城市名不重）
            cityCB.setChecked(name.equals(cityEntity.getName()));
        }

        /**
         * notifyDataSetChanged rebinds all visible rows, and bindChildView checks a box only where
         * the name matches cityEntity.
         */
        private void notiCheckedData(CheckBox cityCB) {
            checkedBox = cityCB;
            notifyDataSetChanged();
        }
    }

    public String getFullLocation(Context context, long cityid) {

        // Looks up one row by id. If the cursor is empty, cityEntity keeps its earlier values and
        // the earlier name (null before any pick) is returned.
        Uri uri = ContentUris.withAppendedId(AddressProvider.CITY_ITEM_BASE_URI, cityid);
        Cursor c = context.getContentResolver().query(uri, null, null, null, null);

        if (c.moveToFirst()) {
        	cityEntity.set_id(c.getInt(c.getColumnIndex("_id")));
        	cityEntity.setName(c.getString(c.getColumnIndex("name")));
        	cityEntity.setLat(c.getString(c.getColumnIndex("lat")));
        	cityEntity.setLon(c.getString(c.getColumnIndex("lon")));
        	cityEntity.setParent_id(c.getInt(c.getColumnIndex("parent_id")));
        	cityEntity.setProvince(c.getString(c.getColumnIndex("province")));
        }
        c.close();
        return cityEntity.getName();
    }

	@Override
	public void onClick(View v) {
		// Back and confirm both end the screen the same way, returning any chosen city.
		switch (v.getId()) {
		case R.id.topViewLeftLv:
			exit();
			break;
		case R.id.topViewRightLv:
			exit();
			break;
		}
	}

	private void exit() {
		Intent data = new Intent();
		// The extra is always attached, but the intent is only handed back when a name was chosen.
		data.putExtra(EXTRA_RES_CITY, cityEntity);
		// If no city was picked, the activity finishes without setting a result.
		if (MyTextUtil.isValidate(cityEntity.getName())) {
			ChooseAddressActivity.this.setResult(ADDRESS_FLAG, data);
		}
		finish();
	}
    
    
}
