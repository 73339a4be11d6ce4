/*
 * Shows every constellation in MyApplication.listCons as a grid and hands the tapped one back to
 * the caller. A tap sets RESULT_OK with the zero-based list position in the "position" extra, then
 * closes. The title image closes without setting a result.
 */
package com.obdeno.jcons;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdeno.jcons.entities.ConsEntity;

/**选择星座*/
public class ChooseConsActivity extends BaseActivity implements View.OnClickListener{

	private ImageView chooseConsTitleImg;
	private TextView chooseConsTitleTv;
	
	private GridView chooseConsGridView;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_choose_cons);
	}

	@Override
	protected void initializeData() {
		// Uses the title view, so initializeView must already have run.
		chooseConsTitleTv.setText(R.string.title_choose_cons);
		initGridViewData();
	}

	@Override
	protected void initializeView() {
		topView.setVisibility(View.GONE);
		chooseConsTitleImg = (ImageView)findViewById(R.id.chooseConsTitleImg);
		chooseConsTitleTv = (TextView)findViewById(R.id.chooseConsTitleTv);
		chooseConsTitleImg.setOnClickListener(this);
		chooseConsGridView = (GridView)findViewById(R.id.chooseConsGridView);
	}
	
	private void initGridViewData(){
		chooseConsGridView.setAdapter(new ChooseConsAdapter());
		chooseConsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("position", position);
				setResult(RESULT_OK,intent);
				finish();
			}
		});
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.chooseConsTitleImg:
				finish();
				break;
		}
	}
	
	class ChooseConsAdapter extends BaseAdapter{

		/**
		 * Holds the holder of the most recent getView call and is reassigned on every call.
		 */
		private ViewHolder viewHolder;
		
		@Override
		public int getCount() {
			return MyApplication.listCons.size();
		}

		@Override
		public Object getItem(int position) {
			return MyApplication.listCons.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every item reports id 0, so callers go by position.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView != null && convertView.getTag() != null) {
				viewHolder = (ViewHolder) convertView.getTag();
			} else {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(ChooseConsActivity.this).inflate(R.layout.choose_cons_item, null);
				viewHolder.img = (ImageView) convertView.findViewById(R.id.chooseConsItemImg);
				viewHolder.name = (TextView) convertView.findViewById(R.id.chooseConsItemName);
				viewHolder.date = (TextView) convertView.findViewById(R.id.chooseConsItemDate);
				convertView.setTag(viewHolder);
			}
			ConsEntity cons = MyApplication.listCons.get(position);
			viewHolder.img.setBackgroundResource(cons.getResId());
			viewHolder.name.setText(cons.getName());
			viewHolder.date.setText(cons.getDateDot());
			return convertView;
		}
		
		class ViewHolder {
			ImageView img;
			TextView name;
			TextView date;
		}
		
	}

}
