/*
 * Dialog that lists strings in a ListView with full-width rows and an optional title. ListAdapter
 * chooses each row's background by position: top, center, bottom, or a single-row style. A row
 * click forwards to OnItemSelectListener and then dismisses. The cancel button calls the optional
 * OnButtonClickListener and then dismisses. onCreate inflates the layout and sets the window
 * attributes before setupViews binds the list, button and title.
 */
package com.icbc.dcc.issp.question;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.icbc.dcc.issp.R;

import java.util.List;

public class SelectDialog extends Dialog implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private Activity activity;
    private List<String> items;
    private Button cancelButton;
    private TextView titleView;
    private OnItemSelectListener itemListener;
    private int topColor;
    private int textColor;
    private OnButtonClickListener buttonListener;
    private String title;
    /**
     * While false, getView reloads topColor and textColor from colorPrimary on every call.
     */
    private boolean colorsReady = false;

    public static class ItemHolder {
        public TextView text;
    }

    /**
     * ListAdapter is an inner class because it reads the dialog's activity and its topColor and
     * textColor fields.
     */
    private class ListAdapter extends BaseAdapter {
        private List<String> items;
        private LayoutInflater inflater;
        /**
         * The single holder field is reassigned at the start of each getView call before it is
         * used.
         */
        private ItemHolder holder;

        public ListAdapter(List<String> items) {
            this.items = items;
            inflater = activity.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A null convertView inflates a fresh row and stores its holder as the tag. A recycled
            // row reuses the holder from its tag, so findViewById runs once per row.
            if (convertView == null) {
                holder = new ItemHolder();
                convertView = inflater.inflate(R.layout.view_dialog_item, null);
                holder.text = (TextView) convertView
                        .findViewById(R.id.dialog_item_bt);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            holder.text.setText(items.get(position));
            if (!colorsReady){
                topColor = activity.getResources().getColor(R.color.colorPrimary);
                textColor = activity.getResources().getColor(R.color.colorPrimary);
            }
            // The size check comes first, so a list of one item gets the single-row background.
            // With three items, position 0 gets top, 1 gets center and 2 gets bottom.
            if (1 == items.size()) {
                holder.text.setTextColor(topColor);
                holder.text.setBackgroundResource(R.drawable.dialog_item_bg_only);
            } else if (position == 0) {
                holder.text.setTextColor(topColor);
                holder.text.setBackgroundResource(R.drawable.select_dialog_item_bg_top);
            } else if (position == items.size() - 1) {
                holder.text.setTextColor(textColor);
                holder.text
                        .setBackgroundResource(R.drawable.select_dialog_item_bg_buttom);
            } else {
                holder.text.setTextColor(textColor);
                holder.text.setBackgroundResource(R.drawable.select_dialog_item_bg_center);
            }
            return convertView;
        }
    }

    /**
     * The theme goes to Dialog. Touching outside the dialog cancels it.
     */
    public SelectDialog(Activity context, int theme,
                        OnItemSelectListener listener, List<String> list) {
        super(context, theme);
        this.activity = context;
        this.itemListener = listener;
        this.items = list;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.view_dialog_select, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//此处修改宽高
        setContentView(layout, params);
        Window mWindow = getWindow();
        mWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = mWindow.getAttributes();
        // The window spans the full width with wrap-content height and a y offset equal to the
        // display height. onWindowAttributesChanged applies these attributes.
        wl.x = 0;
        wl.y = activity.getWindowManager().getDefaultDisplay().getHeight();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(wl);
        // This must run after setContentView, since setupViews finds its views in the inflated
        // layout.
        setupViews();
    }

    private void setupViews() {
        ListAdapter adapter = new ListAdapter(items);
        ListView listView = (ListView) findViewById(R.id.dialog_list);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        cancelButton = (Button) findViewById(R.id.mBtn_Cancel);
        titleView = (TextView) findViewById(R.id.mTv_Title);
        // The cancel button dismisses whether or not an OnButtonClickListener is set.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListener != null) {
                    buttonListener.onButtonClick(v);
                }
                dismiss();
            }
        });
        // A null or empty title hides the title view with GONE, so it takes no space.
        if (TextUtils.isEmpty(title) || titleView == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    /**
     * Any view given this dialog as its click listener simply closes the dialog.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }

    public interface OnItemSelectListener {
        void onItemSelected(AdapterView<?> adapterView, View view, int position,
                            long id);
    }

    public interface OnButtonClickListener {
        void onButtonClick(View v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // itemListener is called without a null check, so the constructor must receive a non-null
        // listener.
        itemListener.onItemSelected(parent, view, position, id);
        dismiss();
    }

}
