/*
 * Shows each app link entity's app name as one text row in a ListView, with the text size scaled
 * by a font scale read from preferences. getView inflates a row only when no recycled view is
 * given and keeps the name TextView as the row's tag for reuse.
 */
package com.lanralio.dhsnack.Adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanralio.dhsnack.Model.AppLinks;
import com.lanralio.dhsnack.R;
import com.lanralio.dhsnack.Utils.PrefUtil;

import java.util.List;

public final class RelatedListAdapter extends BaseAdapter {
    public static final String TAG = "RelatedListAdapter";

    private Context mContext;
    private List<AppLinks.AppLinksEntity> mRelateList;
    public float mInitialScale;

    public RelatedListAdapter(Context context, List<AppLinks.AppLinksEntity> relateList) {
        mContext = context;
        mRelateList = relateList;
        // Read only here; defaults to 1.0, which leaves the layout's size unchanged.
        mInitialScale = PrefUtil.getFloatPreference(context, "FONT_SIZE_SCALE", 1.0f);
    }

    public void setRelateList(List<AppLinks.AppLinksEntity> relateList) {
        mRelateList = relateList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mRelateList == null ? 0 : mRelateList.size();
    }

    @Override
    public Object getItem(int position) {
        return mRelateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView appName;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_related, parent, false);
            appName = convertView.findViewById(R.id.tv_app_name);
            // Scaling happens only at inflation because a recycled row already carries the scaled
            // size, and scaling it again would compound. Example: 16 px at scale 1.25 gives 20 px.
            appName.setTextSize(TypedValue.COMPLEX_UNIT_PX, appName.getTextSize() * mInitialScale);
            convertView.setTag(appName);
        } else {
            appName = (TextView) convertView.getTag();
        }
        appName.setText(mRelateList.get(position).getAppName());
        return convertView;
    }
}
