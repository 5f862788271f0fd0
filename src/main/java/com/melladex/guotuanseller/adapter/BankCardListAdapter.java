/*
 * Lists bank cards in a ListView, one row per BankCardBean, and reports row actions to the host
 * instead of changing the data itself. Each row shows the holder name, bank, card number and
 * opening branch. In choose mode (choose_type 1), tapping a row puts the card into the given
 * intent and finishes the activity with result code 666. The delete button sends message 9036 to
 * the handler with the card id as a string. Until setData supplies a list, the adapter shows no
 * rows.
 */
package com.melladex.guotuanseller.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melladex.guotuanseller.R;
import com.melladex.guotuanseller.bean.BankCardBean;

import java.util.ArrayList;
import java.util.List;

public class BankCardListAdapter extends BaseAdapter {

	private Activity context;
	private LayoutInflater li;
	private List<BankCardBean> data;
	private Handler handler_;
	private int choose_type;
	private Intent intent;

	/**
	 * The intent is filled and returned only when choose_type is 1; the handler receives delete
	 * requests.
	 */
	public BankCardListAdapter(Activity context, Handler handler,
			int choose_type, Intent intent) {
		this.context = context;
		this.choose_type = choose_type;
		this.intent = intent;
		this.handler_ = handler;
		li = LayoutInflater.from(context);
		data = new ArrayList<BankCardBean>();
	}

	/**
	 * A null list is ignored, so the previous list (at first an empty one) stays in use. The list
	 * is kept by reference, so call notifyDataSetChanged after changing it.
	 */
	public void setData(List<BankCardBean> data) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when no recycled view is offered; its child views are cached in a
		// ViewHolder tag so later binds skip the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = li.inflate(R.layout.item_bank_card, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.ll_bankcard_list_main = (LinearLayout) convertView
					.findViewById(R.id.ll_bankcard_list_main);
			holder.tv_bank = (TextView) convertView.findViewById(R.id.tv_bank);
			holder.tv_bank_card_code = (TextView) convertView
					.findViewById(R.id.tv_bank_card_code);
			holder.tv_opening_bang = (TextView) convertView
					.findViewById(R.id.tv_opening_bang);
			holder.recent_del_btn = (TextView) convertView
					.findViewById(R.id.recent_del_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final BankCardBean tag = data.get(position);
		// Null fields render as empty text. The branch label is always written, so a null branch
		// shows just "开户行:".
		holder.tv_name.setText(tag.getName() != null ? "户主:" + tag.getName()
				: "");
		holder.tv_bank
				.setText(tag.getBank_name() != null ? tag.getBank_name() : "");
		holder.tv_bank_card_code
				.setText(tag.getCard_id() != null ? tag.getCard_id() : "");
		holder.tv_opening_bang.setText("开户行:"
				+ (tag.getOpen_branch() != null ? tag.getOpen_branch() : ""));

		// In choose mode, tapping a card returns it to the calling activity
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (choose_type == 1) {
					intent.putExtra("bank_card", tag);
					// The caller must check for result code 666 in onActivityResult to read the
					// "bank_card" extra.
					context.setResult(666, intent);
					context.finish();
				}
			}
		});
		holder.recent_del_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// obj carries the id converted to a string by concatenation, e.g. an id of 12 is
				// sent as "12".
				Message msg = handler_.obtainMessage(9036);
				msg.obj = tag.getId() + "";
				msg.sendToTarget();
			}
		});

		return convertView;
	}

	class ViewHolder {

		TextView tv_name;
		TextView tv_bank;
		TextView tv_bank_card_code;
		TextView tv_opening_bang;
		TextView recent_del_btn;
		private LinearLayout ll_bankcard_list_main;
	}
}
