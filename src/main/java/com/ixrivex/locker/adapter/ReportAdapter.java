/*
 * Adapts a GridView inside a report dialog, with one cell per report reason string. Tapping a cell
 * toggles its position in the static totalList and switches the cell between its selected and
 * unselected icons. setGridView_report has to be called before the grid binds any view, because
 * getView uses the buttons, text field, dialog and grid it supplies. While a reason is selected or
 * the text field has non-blank text, the real submit button replaces the default one. Pressing it
 * hides and dismisses the dialog, starts a ReportContentAction, and then resets the icons and
 * selection state.
 */
package com.ixrivex.locker.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivex.locker.action.ReportContentAction;
import com.ixrivex.locker.api.domain.UserRecommend;
import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.ui.SlideMenuActivity;

import java.util.ArrayList;

public class ReportAdapter extends BaseAdapter {
	private Resources res;
	/**
	 * Static, so the last selected position is shared by every instance; -1 means none, and a
	 * submit or an emptied selection sets it back to -1.
	 */
	public static int selectedPosition = -1;
	/**
	 * Report reason labels, one per grid cell; getCount and getItem treat null as empty, and
	 * getItem returns null for a position past the end.
	 */
	private String[] list = new String[]{};
	ViewHolder viewHolder = null;
	Context context;
	private LayoutInflater layoutInflater;
	private Button report_submit_default,report_submit;
	private EditText editText_report_content;
	private View dialogLayout,child;
	private Dialog dialog;
	/**
	 * Taken at submit time from the UserRecommend extra of SlideMenuActivity's intent, and it
	 * keeps its previous value when that extra is absent.
	 */
	private int recommend_id;
	/**
	 * totalStr holds the selected positions joined by the list's toString with the brackets
	 * removed, so positions 0 and 3 give "0, 3"; report_contentStr holds the trimmed free text.
	 */
	private String report_contentStr,totalStr;
	/**
	 * Static raw list of the boxed Integer positions currently selected; each constructor call
	 * replaces it with a new empty list.
	 */
	public static ArrayList totalList;
	/**
	 * Staging list: a tapped position is added here, copied into totalList, and then cleared.
	 */
	private ArrayList arrayList;
	private static String[] REPORTCONTENT;
	public ReportAdapter(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		arrayList = new ArrayList();
		totalList=new ArrayList();
	}
	private GridView  gridView_report;
	public GridView getGridView_report() {
		return gridView_report;
	}
	
	/**
	 * Must run before the grid binds views, since getView dereferences the text field and both
	 * buttons, and show() walks the grid.
	 */
	public void setGridView_report(GridView gridView_report,
			Button report_submit_default, Button report_submit,
			EditText editText_report_content, Dialog dialog, View dialogLayout) {
		this.editText_report_content= editText_report_content;
		this.gridView_report = gridView_report;
		this.report_submit_default = report_submit_default;
		this.report_submit=report_submit;
		this.dialogLayout=dialogLayout;
		this.dialog = dialog;
	}
	
	public String[] getList() {
		return list;
	}
	
	public void setList(String[] list) {
		this.list = list;
	}

	public int getCount() {
		return list == null ? 0 : list.length;
	}

	public Object getItem(int position) {
		return list == null || position > (list.length - 1) ? null : list[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.report_dialog_item, null);
			viewHolder.report_content_imageview = (ImageView) convertView.findViewById(R.id.report_content_imageview);
			viewHolder.report_content_imageview_select = (ImageView) convertView.findViewById(R.id.report_content_imageview_select);
			viewHolder.textView_report = (TextView) convertView.findViewById(R.id.textView_report);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Each pass writes list[position] into a freshly allocated array and shows it, so the cell
		// ends up showing the label at its own position.
		for(int i=0;i<list.length;i++){
			REPORTCONTENT = new String [list.length];
			REPORTCONTENT[i] = list[position];
			if(REPORTCONTENT!=null){
				viewHolder.textView_report.setText(REPORTCONTENT[i]);
			}else{
				viewHolder.textView_report.setText(list[position]);
			}
			
		}
		// Registers a watcher on the shared text field that re-checks, on every text change,
		// whether submitting is allowed.
		editText_report_content.addTextChangedListener(new TextWatcher() {    
            
            @Override     
            public void onTextChanged(CharSequence s, int start, int before, int count) {     
            			// Submitting is allowed when there is any text, or when at least one
            			// position is selected and selectedPosition is not -1; otherwise the
            			// default button is shown instead.
            			if(s.length()>0||( totalList.size()>0&& (totalList!=null&&selectedPosition!=-1))){
            				report_submit.setVisibility(View.VISIBLE);
            				report_submit_default.setVisibility(View.GONE);	
            				// The submit listener is replaced each time the condition holds, so
            				// the most recent registration handles the press.
            				report_submit.setOnClickListener(new View.OnClickListener() {
            					
            					@Override
            					public void onClick(View v) {
            						if(SlideMenuActivity.getInstance()!=null)
            						SlideMenuActivity.getInstance().showTopToast(context.getResources().getText(R.string.We_have_received_your_report) + "");
            						
            							if (dialogLayout != null) {
            								dialogLayout.setVisibility(View.GONE);
            							}if (dialog != null) {
            								// When the dialog is dismissed, the soft input is
            								// toggled through InputMethodManager with
            								// HIDE_NOT_ALWAYS.
            								dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            									@Override
            									public void onDismiss(DialogInterface dialog) {
            										InputMethodManager imm=(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        											imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
            									}
            								});
            								dialog.dismiss();
            							}
            							// Reads the recommendation being reported from the
            							// "UserRecommend" extra of SlideMenuActivity's intent.
            							UserRecommend recommend = (UserRecommend)SlideMenuActivity.getInstance().getIntent().getSerializableExtra("UserRecommend");	
            							if(recommend!=null){
            								recommend_id = recommend.getRecommend_id();
            							}
            							report_contentStr = editText_report_content.getText().toString().trim();
            							// Starts the report with the recommend id, the joined
            							// positions and the trimmed text, passing along the view
            							// currently held in child.
            							new ReportContentAction(recommend_id,totalStr,report_contentStr,child).start();
            							// Walks the visible grid cells and sets each one's icons
            							// back to unselected.
            							for(int i=0;i<gridView_report.getChildCount(); i++){
                	        				View cd = gridView_report.getChildAt(i);
                	        				Log.d("test","child:"+cd);
                	        					if(cd!=v){
                	        						cd.findViewById(R.id.report_content_imageview_select).setVisibility(View.GONE);
                	        	    				cd.findViewById(R.id.report_content_imageview).setVisibility(View.VISIBLE);	
                	        					}else{
                	        						selectedPosition = position;
                	        						cd.findViewById(R.id.report_content_imageview_select).setVisibility(View.GONE);
                	        	    				cd.findViewById(R.id.report_content_imageview).setVisibility(View.VISIBLE);	
                	        					}
                	        			}
            							// After the report starts, the selection, joined string
            							// and text are cleared. Setting the text to "" fires the
            							// watcher again, which now finds no text and no selection
            							// and brings back the default button.
            							show();
            							selectedPosition=-1;
                						totalStr=null;
                						totalList.clear();
                						editText_report_content.setText("");
                						report_contentStr=null;
            						}
            							
            					
            				});
            			}else{
            				report_submit.setVisibility(View.GONE);
            				report_submit_default.setVisibility(View.VISIBLE);
            			}
            } 
            @Override   
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {     
      		        
            } 
            @Override    
            public void afterTextChanged(Editable s) {
            	
            }
        }); 
		// The listener gets the tapped cell as v, and child keeps it for the icon changes and for
		// the later report.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tapped cell itself: getChildAt(position) misses it once the grid has scrolled.
				child = v;
				// totalList holds boxed Integers, so contains and equals compare by value; for
				// example, a second tap on position 2 finds the stored 2 and removes it.
				if(!totalList.contains(position)){
					selectedPosition = position;
					arrayList.add(position);
					child.findViewById(R.id.report_content_imageview_select).setVisibility(View.VISIBLE);
					child.findViewById(R.id.report_content_imageview).setVisibility(View.GONE);
					totalList.addAll(arrayList);
					arrayList.clear();
				}else{
					for(int i=0;i<totalList.size();i++){
						if(totalList.get(i).equals(position)){
							totalList.remove(i);
							child.findViewById(R.id.report_content_imageview_select).setVisibility(View.GONE);
							child.findViewById(R.id.report_content_imageview).setVisibility(View.VISIBLE);
						}
					}
				}
					// Submitting becomes available with a selection or non-blank text; totalStr is
					// rebuilt on each tap, so the press sends the positions selected at that
					// moment.
					if((totalList.size()>0&& (totalList!=null)&& selectedPosition!=-1)
							||(editText_report_content.getText().toString().trim().length()>0)){
						totalStr = totalList.toString().replace("[", "").replace("]", "");
						report_submit.setVisibility(View.VISIBLE);
						report_submit_default.setVisibility(View.GONE);
						report_submit.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if(SlideMenuActivity.getInstance()!=null)
								SlideMenuActivity.getInstance().showTopToast(context.getResources().getText(R.string.We_have_received_your_report) + "");
									if (dialogLayout != null) {
										dialogLayout.setVisibility(View.GONE);
									}if (dialog != null) {
										dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
											@Override
											public void onDismiss(DialogInterface dialog) {
												InputMethodManager imm=(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    											imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
											}
										});
										dialog.dismiss();
									}
									if(SlideMenuActivity.getInstance()!=null){
										UserRecommend recommend = (UserRecommend)SlideMenuActivity.getInstance().getIntent().getSerializableExtra("UserRecommend");	
										if(recommend!=null)
											recommend_id = recommend.getRecommend_id();
									}
									// The free text is read when the button is pressed, not when
									// the cell was tapped.
									report_contentStr = editText_report_content.getText().toString().trim();
									new ReportContentAction(recommend_id,totalStr,report_contentStr,child).start();
									show();
									selectedPosition=-1;
									totalStr=null;
									totalList.clear();
									editText_report_content.setText("");
									report_contentStr=null;
							}
						});
					}else if(selectedPosition==-1 || totalList.size()<=0||totalList==null){
						report_submit.setVisibility(View.GONE);
						report_submit_default.setVisibility(View.VISIBLE);
						totalStr=null;
						totalList.clear();
						selectedPosition=-1;
				}
			}
		});
		return convertView;
	}
	/**
	 * Walks the grid's currently attached children and shows each one's unselected icon, leaving
	 * child pointing at the last of them.
	 */
	public void show(){
		for(int i=0;i<gridView_report.getChildCount(); i++){
			child = gridView_report.getChildAt(i);
			child.findViewById(R.id.report_content_imageview_select).setVisibility(View.GONE);
			child.findViewById(R.id.report_content_imageview).setVisibility(View.VISIBLE);	
		
		}
	}
	class ViewHolder {
		private ImageView report_content_imageview,report_content_imageview_select;
		private TextView textView_report; 
	}

}
