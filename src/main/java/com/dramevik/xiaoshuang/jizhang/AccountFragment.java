/*
 * Shows one month's account entries in a ListView backed by a list the host owns and refills in
 * place. The nested AccountAdapter formats each row and is also used by ChangXunActivity. Tapping
 * a row sends the entry's fields and its position to GengaiActivity as extras.
 */
package com.dramevik.xiaoshuang.jizhang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dramevik.xiaoshuang.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 账目列表 of one month. The list is the host's, refilled in place; tapping a row opens GengaiActivity.
 */
public class AccountFragment extends Fragment {

    /**
     * Never copied, so the rows show whatever the host has put in this list by the time the view
     * is built.
     */
    private ArrayList<AccountModel> list;

    /**
     * No-argument form for the framework. A fragment recreated this way starts with an empty list
     * of its own, not the host's list.
     */
    public AccountFragment() {
        this(new ArrayList<AccountModel>(), null);
    }

    // Rows open GengaiActivity themselves, so the tab's listener is not needed here.
    public AccountFragment(ArrayList<AccountModel> list, View.OnClickListener onClick) {
        this.list = list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        ListView listView = view.findViewById(R.id.accountfragment_listview);
        // Each view creation builds a new adapter over the same list.
        listView.setAdapter(new AccountAdapter(getActivity(), list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the same list the adapter shows, so position maps one-to-one onto an
                // entry.
                AccountModel model = list.get(position);
                Intent intent = new Intent(getActivity(), GengaiActivity.class);
                // The editor receives every field as an extra; time is the row key, and position
                // is the index in this month's list.
                intent.putExtra("position", position);
                intent.putExtra("year", model.getYear());
                intent.putExtra("month", model.getMonth());
                intent.putExtra("day", model.getDay());
                intent.putExtra("num", model.getNum());
                intent.putExtra("type", model.getType());
                intent.putExtra("time", model.getTime());
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Rows of item_account: type text, date "yyyy-MM-dd" and signed amount.
     */
    static class AccountAdapter extends BaseAdapter {

        private Context context;
        private List<AccountModel> list;
        /**
         * Always two decimals, so for example -12.5 prints as "-12.50".
         */
        private DecimalFormat df = new DecimalFormat("0.00");

        AccountAdapter(Context context, List<AccountModel> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new view is inflated only when none is handed in, and all three
            // texts are rewritten each time.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_account, parent, false);
            }
            // The date is zero-padded with US digits, so year 7, month 3, day 9 prints as
            // "0007-03-09". Positive amounts get an explicit "+": 12.5 prints as "+12.50", -3 as
            // "-3.00" and 0 as "0.00".
            AccountModel model = list.get(position);
            ((TextView) convertView.findViewById(R.id.item_account_title)).setText(model.getType());
            ((TextView) convertView.findViewById(R.id.item_account_date)).setText(String.format(Locale.US,
                    "%04d-%02d-%02d", model.getYear(), model.getMonth(), model.getDay()));
            ((TextView) convertView.findViewById(R.id.item_account_currentnum)).setText(
                    (model.getNum() > 0 ? "+" : "") + df.format(model.getNum()));
            return convertView;
        }
    }
}
