/*
 * Lists recharge records as RechargeRecordItemView rows, each showing the card number, the
 * creation time cut at its first "/", the amount divided by 100 with "元" appended, and a status
 * word. The row count is fixed when the adapter is built, and recycled rows are reused through
 * their tag.
 */
package com.mirono.epg.accountlib.myaccount;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.mirono.epg.corelib.model.account.RechargeInfo;

import java.util.List;

public class RechargeRecordAdapter extends BaseAdapter {

	private List<RechargeInfo> data = null;
	private int len = 0;
	
	public RechargeRecordAdapter(List<RechargeInfo> data) {
		super();
		this.data = data;
		// The size is read once here, so later changes to the list are not reflected in getCount.
		len = this.data.size();
	}

	@Override
	public int getCount() {
		return len;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RechargeRecordItemView itemView=null;
		if (convertView != null) {
			itemView = (RechargeRecordItemView) convertView.getTag();
		}else {
			convertView = new RechargeRecordItemView(parent.getContext());
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			itemView = (RechargeRecordItemView) convertView;
			convertView.setTag(itemView);
		}
		String id = data.get(position).getCardno();
		String date = data.get(position).getCreatetime();
		// createtime must contain "/", since indexOf returns -1 otherwise and substring throws;
		// for "A/B" the row shows "A".
		date = date.substring(0, date.indexOf("/"));
		// money must parse as an int, and integer division drops the remainder, so "1250" is shown
		// as 12.
		String money = String.valueOf(Integer.parseInt(data.get(position).getMoney())/100) + "元";
		String status="";
		// Only status "1" counts as success; any other value, including null, shows the failure
		// text.
		if("1".equals(data.get(position).getStatus())){
			status="成功";
		}else{
			status="失败";
		}
		itemView.setData(id, date, money, status);
		return convertView;
	}

}
