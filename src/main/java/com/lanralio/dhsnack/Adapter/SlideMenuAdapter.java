/*
 * Backs a slide menu list whose rows pair an icon and a title resource at the same position. The
 * row count comes from the icon array, so the title array must be at least as long. All rows send
 * clicks to one shared listener and carry their position on their first child. Font and icon sizes
 * follow the saved scale when a row is inflated.
 */
package com.lanralio.dhsnack.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanralio.dhsnack.R;
import com.lanralio.dhsnack.Utils.CommonMethod;
import com.lanralio.dhsnack.Utils.PrefUtil;

public final class SlideMenuAdapter extends BaseAdapter {
    private Activity mActivity;
    private int[] mTitleList = new int[]{};
    private int[] mIconList = new int[]{};
    private View.OnClickListener mItemClickListener;

    public SlideMenuAdapter(Activity activity, int[] iconList, int [] titleList, View.OnClickListener itemClickListener) {
        mActivity = activity;
        this.mIconList = iconList;
        this.mTitleList = titleList;
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        return mIconList.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the icon resource id for the position, boxed as an Integer.
        return mIconList[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewTag tag = null;
        if (null == convertView) {
            tag = new ViewTag();
            convertView = tag.init(mActivity);
        } else {
            tag = (ViewTag) convertView.getTag();
        }

        // 修改按钮图标
        tag.txt.setText(mTitleList[position]);
        tag.img.setImageResource(mIconList[position]);
        ((ViewGroup) convertView).getChildAt(0).setTag(position);
        convertView.setOnClickListener(mItemClickListener);
        return convertView;
    }

    class ViewTag {
        ImageView img;
        TextView txt;

        public View init(Activity activity) {
            // The scale is read on each inflation, so only newly inflated rows pick up a change.
            float scale = PrefUtil.getFloatPreference(activity, "FONT_SIZE_SCALE", 1.0F);
            LayoutInflater inflater = LayoutInflater.from(activity);
            View convertView = inflater.inflate(R.layout.item_slide_menu, null);
            img = convertView.findViewById(R.id.item_slide_menu_image);
            txt = convertView.findViewById(R.id.item_slide_menu_text);
            CommonMethod.setFontSizeByPreference(convertView, scale);
            resetImgSize(img, scale);
            convertView.setTag(this);
            return convertView;
        }

        private void resetImgSize(ImageView img, float scale) {
            ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
            // The XML size is multiplied and then truncated: at scale 1.25, 40px becomes 50px and
            // 30px becomes 37px.
            layoutParams.width = (int) (layoutParams.width * scale);
            layoutParams.height = (int) (layoutParams.height * scale);

            img.setLayoutParams(layoutParams);
        }
    }
}
