/*
 * Backs a list of saved member accounts, shows each name in a reused row view, and lets a tap on
 * the row icon save that account through AccountUtils. After saving, it tells the NoticeListener
 * whether AccountUtils now holds any saved accounts, then redraws the list.
 */
package com.tellerel.sdk2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellerel.sdk2.beans.MemberUserBean;
import com.tellerel.sdk2.listener.NoticeListener;
import com.tellerel.sdk2.utils.CPResourceUtil;
import com.tellerel.sdk2.utils.account.AccountUtils;

import java.util.ArrayList;

public class AccountListAdapter extends BaseAdapter {

	public Context context;
	public LayoutInflater inflater;
	public ArrayList<MemberUserBean> members;
	public NoticeListener listener;

	public AccountListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	public void setListener (NoticeListener listener)
	{
		this.listener = listener;
	}
	public void setMembers(ArrayList<MemberUserBean> members) {
		this.members = members;

		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if(null == members)
		{
			return 0;
		}
		return this.members.size();
	}

	@Override
	public Object getItem(int i) {
		return this.members.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	public class ViewHolder {
		public TextView nameView;
		public ImageView iconView;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		ViewHolder holder;

		// Rows are inflated once and their views cached in a ViewHolder tag. Recycled rows reuse
		// the holder, and only the text and click listener are bound again.
		if (view == null) {
			view = inflater.inflate(CPResourceUtil.getLayoutId("kyzh_item_account"),null, false);
			holder = new ViewHolder();
            holder.nameView = view.findViewById(CPResourceUtil.getId("tv1"));
            holder.iconView = view.findViewById(CPResourceUtil.getId("iv1"));
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final MemberUserBean member = this.members.get(i);

        holder.nameView.setText(member.getName());

		// listener must be set before any tap. A null or empty getSave result after saving is
		// reported through error with an empty message.
		holder.iconView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				AccountUtils.save(member.getName(),member.getPassword(),true);
                if(AccountUtils.getSave() == null || AccountUtils.getSave().size() ==0)
                {
                    listener.error("");
                }
                else {
                    listener.success();
                }
                notifyDataSetChanged();
			}
		});

		return view;
	}
}
