/*
 * Shows the about screen: onCreateView inflates the layout, then init fills the title bar and the
 * installed version name and makes this fragment the button's click listener. Tapping that button,
 * like a long click delivered to onLongClick, starts a new VersionUpdateBindAction for the release
 * update type with the host activity and true.
 */
package com.ixrivex.locker.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivex.locker.action.VersionUpdateBindAction;
import com.ixrivex.locker.api.sapi.AppApi;
import com.ixrivex.locker.reader.R;
import com.ixrivex.locker.util.DeviceUtil;

//设置关于我们的Fragment
public class VersionUpdateFragment extends Fragment implements OnClickListener, OnLongClickListener {
    private long lastClickTime = 0;
    private long clickNum = 0;
    private long clickTimespan = 1500;
    private Handler handler = new Handler();
    private View view;
    private ImageView title_left;
    private TextView title_center;
    private TextView version;
    private Button btn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false: the container only supplies layout params, and the
        // fragment manager adds the view itself.
        view = inflater.inflate(R.layout.versionupdate, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        title_left = (ImageView) view.findViewById(R.id.title_left_IV);
        title_center = (TextView) view.findViewById(R.id.title_center_TV);
        version = (TextView) view.findViewById(R.id.versionupdate_code_my);
        btn = (Button) view.findViewById(R.id.versionupdate_btn);

        title_left.setVisibility(View.VISIBLE);
        title_center.setVisibility(View.VISIBLE);
        title_center.setText("关于PIPELock");
        btn.setOnClickListener(this);
        // Concatenating an empty string turns a null version name into the text "null" instead of
        // passing null to setText.
        version.setText(DeviceUtil.getVersionName(getActivity()) + "");

    }

    @Override
    public void onClick(View v) {
        // Only the update button's id is handled; any other id falls to default and does nothing.
        switch (v.getId()) {
            case R.id.versionupdate_btn:
                // A new action is built on every tap, so repeated taps each start their own
                // action.
                new VersionUpdateBindAction(AppApi.UPDATE_TYPE_RELEASE,
                        getActivity(), true).start();
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onLongClick(View arg0) {
        new VersionUpdateBindAction(AppApi.UPDATE_TYPE_RELEASE,
                getActivity(), true).start();
        // Returning true consumes the long click, so no ordinary click is delivered after it.
        return true;
    }
}
