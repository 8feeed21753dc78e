/*
 * Shows the lock screen's launch shortcut: the icon and label of the start app stored in
 * PreferenceService, or the default camera image when none is stored, with a white ring drawn over
 * the round image whose arc follows a progress value. onFinishInflate binds the children and fills
 * them once, the handler reruns startAppImage later, and setAlpha redraws the ring.
 */
package com.ixrivex.locker.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrivex.locker.App;
import com.ixrivex.locker.api.domain.AppReorder;
import com.ixrivex.locker.api.service.PreferenceService;
import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.ui.drawable.CircleImageView;
import com.ixrivex.locker.util.StartAppItemInfoUtil;

/**
 * 相机控制器
 * 
 */
public class PipeCameraLayout extends RelativeLayout {

	/**
	 * Static, so all instances share these views; they hold whatever was bound last.
	 */
	private static CircleImageView cameraImage;
	private static ImageView RoundImage;
	private static TextView name;
	private float alpha = 0;
	public static final int STARTAPPPDOWN = 0;

	private Paint paint = new Paint();

	public PipeCameraLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		setWillNotDraw(false);

		// Stroke style makes drawArc draw an outline ring, not a filled wedge.
		paint.setColor(Color.parseColor("#FFFFFF"));
		paint.setAntiAlias(true);
		paint.setStrokeWidth(context.getResources().getDimension(
				R.dimen.pipe_camera_image_border));
		paint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * Message 0 (STARTAPPPDOWN) re-reads the stored app and refreshes the icon and label.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case STARTAPPPDOWN:
				startAppImage();
				break;
			}
		}
	};

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		cameraImage = (CircleImageView) findViewById(R.id.pipe_touch_camera);
		RoundImage = (ImageView) findViewById(R.id.pipe_touch_round);
		name = (TextView) findViewById(R.id.pipe_touch_camera_launch_textview);
		startAppImage();
	}

	public void startAppImage() {
		// No stored app means the default camera image and label; a stored app without an activity
		// class only shows a toast.
		AppReorder app = PreferenceService.getInstance().getStartAppDown();
		if (app != null) {
			if (app.getActivity_class() != null) {
				// 如果有数据直接获取数据
				StartAppItemInfoUtil sou = new StartAppItemInfoUtil(
						App.getInstance());
				Drawable d = sou
						.getAppIcon(app.getApplication_package());
				if (d != null) {
					if (cameraImage != null) {
						cameraImage.setImageDrawable(d);
					} else {
						cameraImage = (CircleImageView) findViewById(R.id.pipe_touch_camera);
						if (cameraImage != null) {
							cameraImage.setImageDrawable(d);
						}
					}
				}
				String name_str = app.getApplication_name();
				if (name_str != null) {
					if (name != null) {
						name.setText("启动" + app.getApplication_name());
					} else {
						name = (TextView) findViewById(R.id.pipe_touch_camera_launch_textview);
						if(name != null){
							name.setText("启动" + app.getApplication_name());
						}
					}
				}
			} else {
				Toast.makeText(App.getInstance(), "4", Toast.LENGTH_SHORT).show();
			}
		} else {
			if (cameraImage != null) {
				cameraImage.setImageResource(R.drawable.pipe_unlock_camera);
				name.setText("启动相机");
			}
		}
	}

	/**
	 * Overrides View.setAlpha without calling super, so transparency is untouched; the value is
	 * only ring progress.
	 */
	public void setAlpha(float alpha) {
		this.alpha = alpha;
		invalidate();
	}

	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		final int w = RoundImage.getMeasuredWidth();
		final int h = RoundImage.getMeasuredHeight();
		// Starts at 12 o'clock and sweeps clockwise: alpha 0.25 gives 90 degrees, and 1 closes the
		// ring. It is drawn after the children, so it lies on top.
		float startAngle = -90;
		float sweepAngle = 360 * alpha;
		RectF oval = new RectF(RoundImage.getX(), RoundImage.getY(), RoundImage.getX() + w, RoundImage.getY() + h);
		canvas.drawArc(oval, startAngle, sweepAngle, false, paint);
	}
}
