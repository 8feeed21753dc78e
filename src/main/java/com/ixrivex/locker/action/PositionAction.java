/*
 * Fetches a position entity for an action and location name in the background. For the getlocation
 * action, it saves the city in the autposition preferences and shows it in the view that the where
 * string selects. where matches one of three fixed screen names; any other value saves the city
 * without updating a view.
 */
package com.ixrivex.locker.action;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.ixrivex.locker.api.domain.PositionEntity;
import com.ixrivex.locker.api.sapi.PositionApi;
import com.ixrivex.locker.reader.R;

/**
 * 获取定位城市并显示
 */
public class PositionAction extends BaseAction {

	private PositionEntity positionEntity;
	private View view;
	private Context context;
	private String action;
	private String location_name;
	private String where;
	
	public PositionAction(Context context,View view, String action, String location_name ,String where) {
		this.context = context;
		this.view = view;
		this.action = action;
		this.location_name = location_name;
		this.where = where;
	}
	
	@Override
	boolean onExecute() {
		PositionApi positionApi = PositionApi.getInstance();
		positionEntity = positionApi.getPosition(action, location_name);
		return positionEntity != null;
	}

	@Override
	public void updateUI() {
		super.updateUI();
		if (view != null) {
			ViewHolder holder = new ViewHolder();
			// Only the action getlocation leads to any preference or view change. positionEntity
			// is non-null here because onExecute returns false otherwise.
			if(action.equals("getlocation")){
				SharedPreferences mPerferences = context.getSharedPreferences("autposition", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = mPerferences.edit();
				edit.putString("autposition", positionEntity.getCity());
				// commit writes synchronously on the UI thread, so the city is stored before any
				// view is touched.
				edit.commit();
				if(where.equals("selectPosition")){
					holder.textView_aut_current_position = (TextView)view.findViewById(R.id.textView_aut_current_position);
					holder.textView_aut_current_position.setText(positionEntity.getCity());
				}
				if(where.equals("slideMenu")){
					holder.layout_menu_country = (TextView)view.findViewById(R.id.layout_menu_country);
					holder.layout_menu_country.setText(positionEntity.getCity());
				}
				if(where.equals("firstLock")){
					holder.pipe_weather_location_textview = (TextView)view.findViewById(R.id.pipe_weather_location_textview);
					holder.pipe_weather_location_textview.setText(positionEntity.getCity());
				}
			}
		}
	}
	
	class ViewHolder{
		private TextView textView_aut_current_position;
		private TextView layout_menu_country;
		private TextView pipe_weather_location_textview;
	}

}
