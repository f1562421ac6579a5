/*
 * Backs the permission list with a plain List. getCount and getItem read the list by position.
 * getView reuses a recycled row's PermissionHolder, or makes a new one, then hands it the item so
 * the holder rebinds its view.
 */
package com.vivo.ad.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vivo.ad.model.Permission;

import java.util.ArrayList;
import java.util.List;

/** The list of an app's permissions in the privacy dialog, one PermissionHolder a row. */
public class PermissionAdapter extends BaseAdapter {
    private final List<Permission> mPermissions;
    private final Context mContext;

    public PermissionAdapter(List<Permission> permissions, Context context) {
        // A null list becomes an empty one, so getCount returns 0 and the list shows no rows
        // instead of failing.
        mPermissions = permissions == null ? new ArrayList<Permission>() : permissions;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mPermissions.size();
    }

    @Override
    public Permission getItem(int position) {
        return mPermissions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView carries its holder as its tag because BaseHolder tags its root
        // view with itself. The cast holds only while every row recycled into this list was built
        // by this adapter.
        PermissionHolder holder = convertView == null ? new PermissionHolder(mContext) : (PermissionHolder) convertView.getTag();
        holder.setData(getItem(position));
        return holder.getRootView();
    }
}
