/*
 * Adapts MessageBean items to item_message rows with title, creation time and content text, and
 * turns a row tap into a handler message. setData swaps the backing list by reference and ignores
 * null; the owner refreshes the view afterwards.
 */
package com.melladex.guotuanseller.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.bean.message.MessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages of MessageListFragment: title, time and text. A tap sends 10061 to the fragment's
 * handler with the message as obj and its jump_type as arg1.
 */
public class MessageListAdapter extends BaseAdapter {

	private LayoutInflater li;
	private List<MessageBean> data;
	private Handler handler;

	public MessageListAdapter(Context context, Handler handler) {
		this.handler = handler;
		li = LayoutInflater.from(context);
		data = new ArrayList<MessageBean>();
	}

	public void setData(List<MessageBean> data) {
		if (data != null) {
			this.data = data;
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = li.inflate(R.layout.item_message, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final so the click listener sees the item bound at this call.
		final MessageBean bean = data.get(position);
		holder.tv_title.setText(bean.getTitle());
		holder.tv_time.setText(bean.getCreate_time());
		holder.tv_content.setText(bean.getContent());

		// Replaced on every bind, so a recycled row reports the item it now shows, not the one it
		// was created for.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = handler.obtainMessage(10061);
				msg.obj = bean;
				msg.arg1 = bean.getJump_type();
				// Queued on the handler, so the tap is handled after onClick returns, on the
				// handler's thread.
				msg.sendToTarget();
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tv_title;
		TextView tv_time;
		TextView tv_content;
	}
}
