/*
 * Handles JPush broadcasts and turns pass-through messages into navigation. onReceive dispatches
 * on the intent action. Custom messages go to processCustomMessage, which checks a stored
 * preference and then either calls jumpToPage or opens LoginActivity. jumpToPage reads "type" and
 * "id" from the extras JSON to pick the activity to start. When a notification is opened, the open
 * is reported back to JPush. sendNotice builds a system notification from the same JSON and shares
 * the static NOTIFY_ID counter.
 */
package com.melladex.guotuanseller.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.melladex.guotuanseller.PreferencesManager;
import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.TabsActivity;
import com.melladex.guotuanseller.activity.account.registerorlogin.LoginActivity;
import com.melladex.guotuanseller.balance.AllBalanceListActivity;
import com.melladex.guotuanseller.group.order.GroupOrderActivity;
import com.melladex.guotuanseller.group.order.GrouponOrderDetailActivity;
import com.melladex.guotuanseller.takeout.neworder.NewOrderListActivity;
import com.melladex.guotuanseller.takeout.order.TakeoutOrderActivity;
import com.melladex.guotuanseller.takeout.order.TakeoutOrderDetailActivity;
import com.melladex.guotuanseller.util.StringUtil;

import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "MyReceiver";
	/**
	 * Notification id for sendNotice; it is static so successive receiver instances keep counting
	 * from the same value.
	 */
	private static int NOTIFY_ID = 523564;
	private NotificationManager nm;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Looked up lazily and kept on this instance so later broadcasts handled by the same
		// receiver skip the lookup.
		if (null == nm) {
			nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		Bundle bundle = intent.getExtras();
		
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
						
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			// Custom messages show no system notification of their own, so this path decides alone
			// where the user lands.
			processCustomMessage(context, bundle);
			
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			// Reports the open to JPush using the message id carried in the extras.
			JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));
			
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
		} else {
		}
	}

	/**
	 * 打印所有的 intent extra 数据
	 * */
	private static String printBundle(Bundle bundle) {
		// The notification-id and connection-change keys are read as int and boolean; every other
		// key is read as a string.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	private void processCustomMessage(Context context, Bundle bundle) {
		String title = bundle.getString(JPushInterface.EXTRA_TITLE);
		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		String msg_id = bundle.getString(JPushInterface.EXTRA_MSG_ID);
		//是否显示消息推送
		try {
			// The extras argument is ignored here, so only the stored show-message preference
			// decides. When it is off, the login screen opens instead.
			if (isCanShow(extras)) {
				jumpToPage(context, title, message, extras);
			} else {
                Intent mIntent = new Intent(context, LoginActivity.class);
                // NEW_TASK is needed because a broadcast receiver's context is not an Activity.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mIntent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean isCanShow(String extras) {
		return PreferencesManager.getInstance().isShowMessage();
	}

	public void MessageToPostComment(String userId){
	}
	
	
	public void MessageToMydymic(){
	}
	
	
	public void MessageToMyGift(){
	}
	
	
	public void MessageToMyFans(){
	}
	
	/*
	 * 短时间通知，已不再调用
	 */
	private void sendNotice(Context mContext_, String title, String message, String extras) {
		Notification _notification;
		Intent _intent;
		PendingIntent _contentIntent;

		try {
			_notification = new Notification(R.drawable.ic_launcher, message, 0);
			_notification.defaults |= Notification.DEFAULT_SOUND;
			_notification.defaults |= Notification.DEFAULT_VIBRATE;
			_notification.flags |= Notification.FLAG_AUTO_CANCEL;
			_intent = new Intent();
			// A data URI unique to each call makes every intent differ. Even with request code 0
			// and FLAG_UPDATE_CURRENT, each notification therefore gets its own PendingIntent
			// instead of overwriting the previous one's extras.
			_intent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
			
			_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			JSONObject json = new JSONObject(extras);
			String type = json.getString("type");
			int id = json.getInt("id");

			if (type.equals(9)) {
				// 进入主界面
				_intent.setClass(mContext_, TabsActivity.class);
			} else if (type.equals("10")) {
				// 进入外卖订单
				_intent.setClass(mContext_, TakeoutOrderDetailActivity.class);
				// Takeout targets get order_id as a String, while groupon targets get id as an
				// int; the receiving activity must use the matching getter.
				_intent.putExtra("order_id", "" + id);
			} else if (type.equals("11")) {
				// 进入团购订单
				_intent.setClass(mContext_, GrouponOrderDetailActivity.class);
				_intent.putExtra("id", id);
			} else {
				_intent.setClass(mContext_, TabsActivity.class);
			}

			_contentIntent = PendingIntent.getActivity(mContext_, 0, _intent, PendingIntent.FLAG_UPDATE_CURRENT);
			_notification.setLatestEventInfo(mContext_, title, message, _contentIntent);

			NotificationManager _manager = (NotificationManager) mContext_.getSystemService(Context.NOTIFICATION_SERVICE);
			_manager.notify(NOTIFY_ID, _notification);

			// Only the success path advances the id. The fallback below posts under the current
			// id, so the next notification replaces it.
			NOTIFY_ID++;
		} catch (Exception e) {
			// Reached when extras is not JSON or lacks "type"/"id". It posts a plain notification
			// that opens TabsActivity, with the title replaced by the message when it is empty.
			_notification = new Notification(R.drawable.ic_launcher, message, 0);
			_intent = new Intent();
			_intent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
			_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			_intent.setClass(mContext_, TabsActivity.class);
			_contentIntent = PendingIntent.getActivity(mContext_, 0, _intent, PendingIntent.FLAG_UPDATE_CURRENT);
			if (StringUtil.isNullOrEmpty(title)) {
				title = message;
			}
			_notification.setLatestEventInfo(mContext_, title, message, _contentIntent);

			NotificationManager _manager = (NotificationManager) mContext_.getSystemService(Context.NOTIFICATION_SERVICE);
			_manager.notify(NOTIFY_ID, _notification);
		}
	}

	/**
	 * 根据推送类型跳转到相应页面
	 * 
	 * @param mContext_
	 * @param extras
	 */
	public void jumpToPage(Context mContext_, String title, String message, String extras) {
		Intent _intent;

		try {
			_intent = new Intent();
			_intent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
			_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// Expects extras like {"type":"10","id":42}, which starts NewOrderListActivity with
			// order_id "42". A missing or non-numeric id throws and falls to the catch.
			JSONObject json = new JSONObject(extras);
			String type = json.getString("type");
			int id = json.getInt("id");
			if ("9".equals(type)) {
				// 进入主界面
				_intent.setClass(mContext_, TabsActivity.class);
			} else if ("10".equals(type)) {
				// 进入新订单列表
				_intent.setClass(mContext_, NewOrderListActivity.class);
				_intent.putExtra("order_id", "" + id);
			} else if ("11".equals(type)) {
				// 进入团购订单
				_intent.setClass(mContext_, GroupOrderActivity.class);
				_intent.putExtra("id", id);
			} else if ("24".equals(type)) {
				// 进入外卖订单
				_intent.setClass(mContext_, TakeoutOrderActivity.class);
				// Types 24 and 25 both lead to TakeoutOrderActivity. Types 11 and 27 both lead to
				// GroupOrderActivity, and 18 and 19 both lead to AllBalanceListActivity.
				_intent.putExtra("order_id", "" + id);
			} else if ("25".equals(type)) {
				// 进入外卖订单
				_intent.setClass(mContext_, TakeoutOrderActivity.class);
				_intent.putExtra("order_id", "" + id);
			} else if ("27".equals(type)) {
				_intent.setClass(mContext_, GroupOrderActivity.class);
				_intent.putExtra("id", id);
			} else if ("18".equals(type)) {
				_intent.setClass(mContext_, AllBalanceListActivity.class);
				_intent.putExtra("id", id);
			} else if ("19".equals(type)) {
				_intent.setClass(mContext_, AllBalanceListActivity.class);
				_intent.putExtra("id", id);
			} else {
				_intent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
				_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Unknown types open TabsActivity; the data and flags re-applied here are the same
				// ones already set above.
				_intent.setClass(mContext_, TabsActivity.class);
			}

			mContext_.startActivity(_intent);
		} catch (Exception e) {
			// Any parse failure, or a failure to start the chosen activity, sends the user to
			// TabsActivity with a fresh intent.
			_intent = new Intent();

			_intent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
			_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			_intent.setClass(mContext_, TabsActivity.class);
			mContext_.startActivity(_intent);
		}
	}
	
	public void resm(Context context, Intent intent) {
	}


}
