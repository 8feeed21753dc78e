/*
 * A RelativeLayout that inflates report_dialog into itself and fills a GridView from a
 * ReportAdapter, which is also handed to a started ReportAction. It hides itself with the
 * push_bottom animation when the report text is tapped, or when back is pressed while it is
 * visible.
 */
package com.ixrivex.locker.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.locker.action.ReportAction;
import com.ixrivex.locker.adapter.ReportAdapter;
import com.ixrivex.locker.reader.R;

public class DialogLayout extends RelativeLayout {

	View view;
	private Button report_submit;
	private Button report_submit_default;
	private EditText editText_report_content;
	private TextView report_text;
	private GridView reportView;
	private ReportAdapter reportAdapter;
	private ReportAction reportAction;

	/**
	 * This constructor inflates nothing and leaves every field null; only the AttributeSet
	 * constructor builds the dialog.
	 */
	public DialogLayout(Context context) {
		super(context);
	}
	
	public DialogLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With this layout as the root, inflate returns the layout itself, so view is this and
		// hiding view hides the whole dialog.
		view = inflate(getContext(), R.layout.report_dialog, this);
		report_text = (TextView) view.findViewById(R.id.report_text);
		report_text.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				setVisibility(View.GONE);
		        view.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom));
			}
		});
		report_submit_default = (Button) view.findViewById(R.id.report_submit_default);
		report_submit = (Button) view.findViewById(R.id.report_submit);
		editText_report_content = (EditText) view.findViewById(R.id.editText_report_content);
		reportView = (GridView) view.findViewById(R.id.gridView_report);
		reportAdapter = new ReportAdapter(context);
		reportAction = new ReportAction(context, reportAdapter, "report");
		reportAction.start();
		reportAdapter.setGridView_report(reportView, report_submit_default, report_submit, editText_report_content, null, view);
		reportView.setAdapter(reportAdapter);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if (getVisibility() == View.VISIBLE) {
					view.setVisibility(View.GONE);
					view.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom));
				}

			}
		}
		// Back is handled on key-down only, and the event is still passed to super, whose result
		// is returned.
		return super.dispatchKeyEvent(event);
	}
}
