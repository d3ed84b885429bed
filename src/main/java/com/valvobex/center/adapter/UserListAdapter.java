/*
 * Backs a list of saved accounts. Each row shows the phone number with a phone icon, or else the
 * user name with a user icon, plus the last login time. The delete button is visible only while
 * editing. Row taps and delete taps report the row position to one clickListener. Rows are
 * recycled through a view holder.
 */
package com.valvobex.center.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvobex.center.bean.UserBean;
import com.valvobex.utils.ResourceHelper;
import com.valvobex.utils.SDKUtils;

import java.util.List;

public class UserListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Stored as given, not copied, so caller changes appear after notifyDataSetChanged.
     */
    private List<UserBean> userBeanList;
    private boolean isEditing = false;
    private clickListener listener;

    public UserListAdapter(Context context, List<UserBean> userBeanList) {
        this.mContext = context;
        this.userBeanList = userBeanList;
    }

    @Override
    public int getCount() {
        return userBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return userBeanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The item id is simply the position.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        UserHolder holder;
        // Inflates and caches child views in the tag only for new rows. Recycled rows reuse the
        // cached holder.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // The layout and view ids are resolved at run time through ResourceHelper.
            view = inflater.inflate(ResourceHelper.getIdByName(mContext, "layout", "ssc_item_user"), null);
            holder = new UserHolder();
            holder.listItem = view.findViewById(ResourceHelper.getIdByName(mContext, "id", "ssc_rl_item"));
            holder.userIcon = view.findViewById(ResourceHelper.getIdByName(mContext, "id", "ssc_iv_user_icon"));
            holder.userName = view.findViewById(ResourceHelper.getIdByName(mContext, "id", "ssc_tv_phone_num"));
            holder.lastTime = view.findViewById(ResourceHelper.getIdByName(mContext, "id", "ssc_tv_login_time"));
            holder.delUser = view.findViewById(ResourceHelper.getIdByName(mContext, "id", "ssc_iv_del_user"));
            view.setTag(holder);
        } else {
            holder = (UserHolder) view.getTag();
        }
        UserBean bean = userBeanList.get(position);
        // A non-empty phone number takes precedence over the user name.
        if (!TextUtils.isEmpty(bean.getPhoneNum())) {
            holder.userIcon.setBackground(mContext.getResources()
                    .getDrawable(ResourceHelper.getIdByName(mContext, "drawable", "ssc_ic_phone")));
            holder.userName.setText(bean.getPhoneNum());
        } else {
            holder.userIcon.setBackground(mContext.getResources()
                    .getDrawable(ResourceHelper.getIdByName(mContext, "drawable", "ssc_ic_user")));
            holder.userName.setText(bean.getUName());
        }
        // Long.valueOf throws NumberFormatException if the stored time is not a number.
        holder.lastTime.setText(SDKUtils.getLastTime(Long.valueOf(bean.getLastLoginTime())));
        if (isEditing) {
            holder.delUser.setVisibility(View.VISIBLE);
        } else {
            holder.delUser.setVisibility(View.GONE);
        }
        // Listeners are reset on every bind, so a recycled row reports its current position, not
        // the one it was first built for.
        holder.delUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.del(position);
                }
            }
        });
        holder.listItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.click(position);
                }
            }
        });
        return view;
    }

    /**
     * Redraws every row so delete buttons show or hide together.
     */
    public void setEditing(boolean editing) {
        isEditing = editing;
        notifyDataSetChanged();
    }

    class UserHolder {
        RelativeLayout listItem;
        ImageView userIcon;
        ImageView delUser;
        TextView userName;
        TextView lastTime;
    }

    public interface clickListener {
        void click(int position);

        void del(int position);
    }

    public void setClickListener(clickListener listener) {
        this.listener = listener;
    }
}
