/*
 * Fills a list of snack types, where each row shows a title, two texts, an image loaded by Glide
 * and a hidden detail panel. An info button on milk and yogurt-drink rows slides the panel down,
 * and the close button slides it up. The open state of each panel is kept per position in mIsShow,
 * so it survives row recycling. The constructor and updateData set every position to closed. Row
 * views are reused through the ViewTag holder, and one click listener is shared by every row.
 */
package com.lanralio.dhsnack.Adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanralio.dhsnack.Model.SnackType;
import com.lanralio.dhsnack.R;
import com.lanralio.dhsnack.Utils.CommonMethod;
import com.lanralio.dhsnack.Utils.PrefUtil;
import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nineoldandroids.animation.Animator;

import java.util.HashMap;
import java.util.List;

public final class SnackTypeAdapter extends BaseAdapter {
    public static final String TAG = SnackTypeAdapter.class.getSimpleName();

    private Activity mActivity;
    private List<SnackType> mType;
    /**
     * getView reads this map by position and unboxes the value, so every position needs an entry.
     * The constructor and updateData add one for each index from 0 to size-1.
     */
    private HashMap<Integer, Boolean> mIsShow = new HashMap<>();
    private View.OnClickListener mItemClickListener;

    private int mItemHeight = 0;
    private int mHorizontalPadding = 0;
    private int mVerticalPadding = 0;

    public float mInitialScale;

    public SnackTypeAdapter(Activity activity, List<SnackType> types, View.OnClickListener clickListener) {
        mActivity = activity;
        mType = types;
        mItemClickListener = clickListener;
        // half the screen width, scaled by 1.25
        mItemHeight = (int) (activity.getResources().getDisplayMetrics().widthPixels / 2 * 1.25f);

        mHorizontalPadding = (int) CommonMethod.convertDpToPx(20, mActivity);
        mVerticalPadding = (int) CommonMethod.convertDpToPx(40, mActivity);
        // The same font-scale preference as elsewhere, default 1.0.
        mInitialScale = PrefUtil.getFloatPreference(mActivity, "FONT_SIZE_SCALE", 1.0f);
        for (int i =0; i< types.size(); i++) {
            mIsShow.put(i, false);
        }
    }

    /**
     * States are reset before the list is swapped, so a newly shown row never starts open.
     */
    public void updateData(List<SnackType> types) {
        for (int i =0; i< types.size(); i++) {
            mIsShow.put(i, false);
        }
        mType = types;
        notifyDataSetChanged();
    }

    public List<SnackType> getTypeList() {
        return mType;
    }

    @Override
    public int getCount() {
        return mType.size();
    }

    @Override
    public Object getItem(int position) {
        return mType.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewTag viewTag = null;
        // Text sizes are scaled only when a view is first inflated. Scaling a recycled view again
        // would multiply an already scaled getTextSize.
        if (convertView == null) {
            viewTag = new ViewTag();
            // A null parent means the layout params on the XML root are ignored.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_snack_type, null);
            viewTag.title = convertView.findViewById(R.id.item_snack_type_title);
            viewTag.description = convertView.findViewById(R.id.item_snack_type_description);
            viewTag.detail = convertView.findViewById(R.id.item_snack_type_detail);
            viewTag.info = convertView.findViewById(R.id.item_snack_type_info);
            viewTag.close = convertView.findViewById(R.id.item_snack_type_close);
            viewTag.image = convertView.findViewById(R.id.item_snack_type_image);
            viewTag.detailParent = convertView.findViewById(R.id.item_snack_type_detail_parent);

            viewTag.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewTag.title.getTextSize() * mInitialScale);
            viewTag.description.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewTag.description.getTextSize() * mInitialScale);
            viewTag.detail.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewTag.detail.getTextSize() * mInitialScale);

            convertView.setTag(viewTag);
        } else {
            viewTag = (ViewTag) convertView.getTag();
        }
        viewTag.title.setText(mType.get(position).getTitle());
        // A null or empty text is shown as a single space.
        viewTag.description.setText(TextUtils.isEmpty(mType.get(position).getDetail()) ? " " : mType.get(position).getDetail());
        viewTag.detail.setText(TextUtils.isEmpty(mType.get(position).getDescription()) ? " " : mType.get(position).getDescription());
        // Height is 9/16 of mItemHeight. For example, on a 1080px-wide screen: 1080/2*1.25 = 675,
        // and 675*9/16 = 379 with integer division.
        viewTag.image.getLayoutParams().height = mItemHeight * 9 / 16;
        // Boxing to Integer makes Glide treat the value as a drawable resource id.
        Glide.with(mActivity).load(Integer.valueOf(mType.get(position).getImageRes())).into(viewTag.image);

        // The recycled view may have come from an open row, so its visibility is restored from
        // mIsShow.
        if (!mIsShow.get(position)) {
            viewTag.detailParent.setVisibility(View.GONE);
        } else {
            viewTag.detailParent.setVisibility(View.VISIBLE);
        }

        // Asking the parents not to intercept lets the detail panel's content take touch gestures
        // the list would otherwise claim. Returning false keeps the normal touch handling.
        viewTag.detailParent.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // The type is compared in upper case, so only these two types get the info button.
        if (mType.get(position).getType().toUpperCase().equals("MILK") ||
                mType.get(position).getType().toUpperCase().equals("YOGART_DRINKS")) {
            viewTag.info.setVisibility(View.VISIBLE);
        } else {
            viewTag.info.setVisibility(View.GONE);
        }

        // The anonymous listeners need a final reference.
        final ViewTag finalViewTag = viewTag;
        viewTag.info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the panel is closed it opens and slides in. When it is open the tap is
                // passed to the close button instead.
                if (!mIsShow.get(position)) {
                    finalViewTag.detailParent.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.SlideInDown).duration(300).playOn(finalViewTag.detailParent);
                    mIsShow.put(position, true);
                } else {
                    finalViewTag.close.performClick();
                }
            }
        });

        viewTag.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is cleared at once so that a rebind during the animation shows the
                // panel closed, and set again when the animation ends.
                mIsShow.put(position, false);
                YoYo.with(Techniques.SlideOutUp).duration(300).withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        finalViewTag.detailParent.setVisibility(View.GONE);
                        mIsShow.put(position, false);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).playOn(finalViewTag.detailParent);
            }
        });

        ((ViewGroup)convertView).getChildAt(0).setTag(position);
        // One listener is shared by all rows. The position is tagged on the row's first child, not
        // on the row itself.
        convertView.setOnClickListener(mItemClickListener);
        return convertView;
    }

    /**
     * Caches the row's child views in the convertView tag.
     */
    class ViewTag {
        TextView title;
        TextView description;
        TextView detail;
        View info;
        View close;
        ViewGroup detailParent;
        SimpleDraweeView image;
    }
}
