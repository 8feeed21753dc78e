/*
 * Reports analytics through the mobstat StatService library. It sends custom events by name and
 * label, page start and end markers, and screen events looked up from a fragment's class. Each
 * report runs on a newly started thread that fetches App's application context, so callers never
 * block and never see a failure. The constants are the strings sent as event IDs. The static map
 * links seven fragment classes to their screen events for pushEvent(Fragment).
 */
package com.ixrivex.locker.service;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.baidu.mobstat.StatService;
import com.ixrivex.locker.App;
import com.ixrivex.locker.ui.WinningFragment;
import com.ixrivex.locker.ui.fragment.AccountBillFragment;
import com.ixrivex.locker.ui.fragment.ForgetPasswordFragment;
import com.ixrivex.locker.ui.fragment.PromotionFragment;
import com.ixrivex.locker.ui.fragment.UpdatePasswordFragment;
import com.ixrivex.locker.ui.fragment.VersionUpdateFragment;
import com.ixrivex.locker.ui.fragment.WithdrawalsFragment;
import com.ixrivex.locker.util.DeviceUtil;
import com.ixrivex.locker.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Static-only helper; it keeps no per-instance state.
 */
public class EventStatService {
	/**
	 * Log tag used only for failures caught in pushEvent(String, String).
	 */
	private static final String TAG = "EventStatService";
	//返回桌面
	public static final String GO_DESK = "go_desk";
	
	public static final String GO_PIPE = "go_pipe";
	//点击报错
	public static final String REPORT = "report";
	//点击下一条
	public static final String NEXT = "next";
	//计算屏幕上有哪些APP
	public static final String CLICK_APP = "click_app";
	//长按APP进入编辑功能
	public static final String EDIT_APP = "edit_app";
	//删除APP
	public static final String DELETE_APP = "delete_app";
	//主页左下方向设置按钮
	public static final String SETTING_APP = "setting_app";
	//app推荐
	public static final String APP_RECOMMEND = "app_recommend";
	//点击锁第一页上边界
	public static final String LOCK_FIRST = "lock_first";
	//点击锁第二页上边界
	public static final String LOCK_SECOND = "lock_second";

	//去通知栏
	public static final String TO_NOTIFACTION = "to_notifaction";
	//去账户
	public static final String TO_ACCOUNT = "to_account";
    /**
     * The string value, not the constant name, is what the statistics backend records, so renaming
     * a constant is harmless but changing its value starts a new event series.
     */
    public static final String EVENT_UNLOCK_TOP = "unlock_top";
    public static final String EVENT_UNLOCK_BOTTOM = "unlock_bottom";
    public static final String EVENT_UNLOCK_LEFT = "unlock_left";
    public static final String EVENT_UNLOCK_RIGHT = "unlock_right";
    public static final String EVENT_UNLOCK_HOME = "unlock_home";
    //视频助手扫描完成进入视频墙时，统计一次
    public static final String V4_EVENT_CLICK_SHORTHAND = "v4_clock_shorthand";
    //锁屏界面：评论
    public static final String REPORT_RECOMMEND_PIPECLOCKRECOMMEND = "report_recommend_pipeClockRecommend";
    //下一条
    public static final String NEXT_RECOMMEND_PIPECLOCKRECOMMEND = "next_recommend_pipeClockRecommend";
    //收藏
    public static final String COLLECTION_RECOMMEND_PIPECLOCKRECOMMEND = "collection_recommend_pipeClockRecommend";
    //取消收藏
    public static final String CANCEL_COLLECTION_RECOMMEND_PIPECLOCKRECOMMEND = "cancel_collection_recommend_pipeClockRecommend";
    //分享
    public static final String SHARE_RECOMMEND_PIPECLOCKRECOMMEND = "share_recommend_pipeClockRecommend";
    //微信好友
    public static final String SHARE_WX_FRIENDS_RECOMMEND_PIPECLOCKRECOMMEND = "share_wx_friends_recommend_pipeClockRecommend";
    //微信朋友圈
    public static final String SHARE_WX_RECOMMEND_PIPECLOCKRECOMMEND = "share_wx_recommend_pipeClockRecommend";
    public static final String SHARE_QQ_RECOMMEND_PIPECLOCKRECOMMEND = "share_qq_recommend_pipeClockRecommend";
    //手机照片
    public static final String PHOTO_PIPECLOCKRECOMMEND = "photo_pipeClockRecommend";
    //关闭
    public static final String CLOSE_RECOMMEND_PIPECLOCKRECOMMEND = "close_recommend_pipeClockRecommend";
    //大桌面分享按钮
    public static final String SHARE_PIPEAPPLAYOUT = "share_pipeapplayout";

    /**
     * Keyed by exact runtime class. It is filled once by the static block at the end of the class
     * and then only read, by pushEvent(Fragment).
     */
    private static Map<Class,String> fragmentEventMap = new HashMap<Class,String>();

    /*
     *	百度统计自定义事件常量
     */
    public static final String EVENT_UI_HOMEFRAGMENT = "ui_HomeFragment";//个人中心
    /**
     * Screen event IDs; the trailing comment on each names the screen it is sent for.
     */
    public static final String EVENT_UI_SETTINGS = "ui_settings";//设置
    public static final String EVENT_UI_PRESENT = "ui_present";//送流量
    public static final String EVENT_UI_RECOMMEND = "ui_recommend";//推荐有奖
    public static final String EVENT_UI_COLLECTION = "ui_collection";//我的收藏
    public static final String EVENT_UI_FEEDBACK = "ui_feedback";//意见反馈
    public static final String EVENT_UI_CASH = "ui_cash";//提现
    public static final String EVENT_UI_CASH_BIND = "ui_cash_bind";//提现-绑定页面
    public static final String EVENT_UI_CASH_BIND_WITH_PASSWORD = "ui_cash_bind_with_password";//提现-绑定页面-绑定成功-输入密码
    public static final String EVENT_UI_CASH_CONFIRM = "ui_cash_confirm";//提现-确认界面
    public static final String EVENT_UI_ACCOUNT = "ui_account";//账户
    public static final String EVENT_UI_LOGIN = "ui_login";//登陆
    public static final String EVENT_UI_LOGOUT = "ui_logout";//退出登陆
    public static final String EVENT_UI_REGISTER = "ui_register";//注册
    public static final String EVENT_UI_ABOUT = "ui_about";//关于
    public static final String EVENT_UI_PROMITION = "ui_promotion";//推广
    public static final String EVENT_UI_UPDATE = "ui_update";//更新
    public static final String EVENT_UI_BINDING = "ui_binding";//绑定账户
    public static final String EVENT_UI_BIND_ALIPAY = "ui_bind_alipay";//绑定支付宝
    public static final String EVENT_UI_BIND_WECHAT = "ui_bind_wechat";//绑定微信
    public static final String EVENT_UI_BINDING_ITEM = "ui_binding_item";//绑定账户item
    public static final String EVENT_UI_BIND_ALIPAY_PASSWD = "ui_bind_alipay_passwd";//绑定支付宝密码
    public static final String EVENT_UI_BIND_WECHAT_PASSWD = "ui_bind_wechat_passwd";//绑定微信密码
    public static final String EVENT_UI_SET_MOBILE = "ui_set_mobile";//设置手机号
    public static final String EVENT_UI_SET_PASSWORD = "ui_set_password";//设置密码
    public static final String EVENT_UI_FORGET_PASSWD = "ui_forget_passwd";//忘记密码
    public static final String EVENT_UI_UPDATE_PASSWORD = "ui_update_password";//修改密码
    public static final String EVENT_UI_RESET_PASSWD = "ui_reset_passwd";//重置密码
    public static final String EVENT_UI_CASH_ALIPAY_PASSWD = "ui_cash_alipay_passwd";//提现-支付宝页面-输入密码
    public static final String EVENT_UI_CASH_WECHAT_PASSWD = "ui_cash_wechat_passwd";//提现-微信页面-输入密码
    public static final String EVENT_UI_ACCOUNTBILL = "ui_accountbill";//账单
    public static final String EVENT_UI_VERSION_UPDATE = "ui_version_update";//版本更新
    public static final String EVENT_UI_RECOMMEND_LIST = "ui_recommend_list";//推荐有奖列表
    public static final String EVENT_UI_WITHDRAW_LIST = "ui_withdraw_list";//提现列表
    public static final String EVENT_UI_UPDATEACCOUNT_LIST = "ui_updateaccount_list";//账户列表（充值记录）
    public static final String EVENT_UI_WIN_LOTTERY = "ui_win_lottery";//中奖信息提交
    public static final String EVENT_UI_WIN_LIST = "ui_win_list";//中奖列表
    public static final String EVENT_UI_SOUND = "ui_sound";//声音
    public static final String EVENT_UI_VIBRATE = "ui_vibrate";//振动
    public static final String EVENT_UI_SETTINGSLOCKFRAGMENT = "ui_SettingsLockFragment";//屏幕锁

	/**
	 * Sends one occurrence of eventName with eventLabel, and a null label becomes an empty string.
	 * The channel ID from DeviceUtil is set again on every call, before the event, so each event
	 * goes out under the current channel.
	 */
	public static void pushEvent(final String eventName,final String eventLabel){
		new Thread(){
			public void run() {
				try{
					// Logs each event name through LogUtil before reporting it.
					LogUtil.e(eventName);
					Context mContext = App.getInstance().getApplicationContext();
					String channelId = DeviceUtil.getChannelId();
					// Runs on the same thread just before onEvent, so the event is recorded under
					// this channel.
					StatService.setAppChannel(mContext, channelId, true);
					// The final argument is the count added to this event per call, so each call
					// adds 1.
					StatService.onEvent(mContext, eventName, eventLabel == null ? "" : eventLabel, 1);
				}catch(Exception e){
					// Any exception, such as from a null App instance, is logged and dropped; the
					// caller has already returned and is never told.
					Log.e(TAG, e.toString());
				}
			};
		}.start();
	}

    /**
     * 按fragment的类查找对应的事件名，找到则上报该事件
     * @param fragment
     */
    public static void pushEvent(Fragment fragment) {
        // getClass() is matched exactly, so a subclass of a mapped fragment, or any unmapped
        // fragment, finds null and reports nothing.
        String eventName = fragmentEventMap.get(fragment.getClass());
        if(eventName != null && !eventName.isEmpty()) {
            // The null label becomes an empty string inside the two-argument overload.
            pushEvent(eventName, null);
        }
    }
	
	/**
	 * Marks the start of pageName; pair it with onPageEnd using the same name. Start and end each
	 * run on their own new thread, so a quick start and end pair has no guaranteed order when it
	 * reaches StatService. Exceptions here are swallowed without logging, unlike in pushEvent.
	 */
	public static void onPageStart(final String pageName){
		new Thread(){
			public void run() {
				try{
					LogUtil.e(pageName);
					Context mContext = App.getInstance().getApplicationContext();
					StatService.onPageStart(mContext, pageName);
				}catch(Exception e){
				}
			};
		}.start();
	}
	
	/**
	 * Counterpart of onPageStart, with the same per-call thread and silent error handling.
	 */
	public static void onPageEnd(final String pageName){
		new Thread(){
			public void run() {
				try{
					LogUtil.e(pageName);
					Context mContext = App.getInstance().getApplicationContext();
					StatService.onPageEnd(mContext, pageName);
				}catch(Exception e){
				}
			};
		}.start();
	
	}

    static {
        // Runs at class load, after the map's field initializer. Static initializers run in text
        // order, so this block must stay below the declaration of fragmentEventMap or the map
        // would still be null here.
        fragmentEventMap.put(ForgetPasswordFragment.class, EVENT_UI_FORGET_PASSWD);
        fragmentEventMap.put(UpdatePasswordFragment.class, EVENT_UI_UPDATE_PASSWORD);
        fragmentEventMap.put(VersionUpdateFragment.class, EVENT_UI_VERSION_UPDATE);
        fragmentEventMap.put(PromotionFragment.class, EVENT_UI_PROMITION);
        fragmentEventMap.put(AccountBillFragment.class, EVENT_UI_ACCOUNTBILL);
        fragmentEventMap.put(WinningFragment.class, EVENT_UI_WIN_LIST);
        fragmentEventMap.put(WithdrawalsFragment.class, EVENT_UI_WITHDRAW_LIST);

    }
}
