/*
 * Shows a list of SnackDetail rows in a RecyclerView, where each row has an image, a localized
 * name, a light indicator, school badges and a control that changes with the current mode. The
 * owner passes in the data through setmList, picks the mode with setStatus, and sets the click and
 * check listeners and the fragment that holds the compare or report picks. Binding reads the
 * fragment through hasCurrentItem to decide each checkbox state, and the check listener limits
 * compare mode to three picks. checkFavoriteStatus reloads favourite flags from FavoriteTable and
 * rebinds every row, and removeItem drops one row by id.
 */
package com.lanralio.dhsnack.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanralio.dhsnack.GlobalVariable;
import com.lanralio.dhsnack.Model.SnackDetail;
import com.lanralio.dhsnack.R;
import com.lanralio.dhsnack.Sqlite.FavoriteTable;
import com.lanralio.dhsnack.Utils.CommonMethod;
import com.lanralio.dhsnack.Utils.FileUtil;
import com.lanralio.dhsnack.Utils.LanguageLocaleUtil;
import com.lanralio.dhsnack.Utils.LocalComparator;
import com.lanralio.dhsnack.Utils.PaperUtil;
import com.lanralio.dhsnack.Utils.PrefUtil;
import com.lanralio.dhsnack.Views.Fragment.SnackDatabaseFragment;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SnackDatabaseSearchAdapter extends RecyclerView.Adapter {

    public static final String TAG = SnackDatabaseSearchAdapter.class.getSimpleName();

    /**
     * The bound list, sorted in place by setmList and kept by reference. It is null until setmList
     * runs, and getItemCount then reports zero.
     */
    private List<SnackDetail> mList;
    private Context mContext;

    /**
     * Set on the image's parent view, which carries the row's SnackDetail as its tag.
     */
    private View.OnClickListener mItemClickListener;
    /**
     * Called with the checkbox, its new state and the compare count after the change, but only
     * when the three-item cap does not undo the check.
     */
    private SnackDatabaseAdapter.OnCheckChangeListener mCheckListener;
    /**
     * Receives the status icon, whose tag is the row's SnackDetail. In browse mode its selected
     * state has already been flipped when this runs.
     */
    private View.OnClickListener mStatusClickListener;

    private int mStatus = GlobalVariable.DATABASE_STATUS_NORMAL; // 0 : browse;  1 : compare;  2 : edit;  3 : delete;  4: report

    /**
     * Maps snack id to a selected flag. setmList and clearSelectedStatus reset these flags to
     * false, and getSelectedAmount counts the true ones.
     */
    private HashMap<String, Boolean> mIsSelected = new HashMap<>();
    /**
     * A snapshot of mList taken in setmList. The check listener uses its size as a bounds check,
     * and checkFavoriteStatus walks it.
     */
    protected List<SnackDetail> visibleItems = new ArrayList<>();

    /**
     * Font scale read once from the "FONT_SIZE_SCALE" preference, default 1.0. It is applied when
     * a holder is created, so a later change only affects holders created afterwards.
     */
    public float mInitialScale;

    /**
     * Holds the compare or report picks that checkbox states come from. While it is null,
     * hasCurrentItem reports no snack as current.
     */
    private SnackDatabaseFragment targetFragment;

    public SnackDatabaseSearchAdapter(Context context) {
        mContext = context;
        mInitialScale = PrefUtil.getFloatPreference(mContext, "FONT_SIZE_SCALE", 1.0f);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself, while the parent
        // still supplies the layout params.
        return new SearchHolder(LayoutInflater.from(mContext).inflate(R.layout.item_database_subitem, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SearchHolder) holder).bind(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Caches the row's child views. Text sizes are set once here, and everything else is set again
     * on every bind because rows are recycled.
     */
    class SearchHolder extends RecyclerView.ViewHolder {

        ViewGroup rootView;
        SimpleDraweeView image;
        TextView title;
        ImageView light;
        TextView description;
        ImageView imageStatus;
        CheckBox checkBox;
        ImageView imageSS;
        ImageView imagePS;

        public SearchHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.item_database_subitem_root);
            image = itemView.findViewById(R.id.item_database_subitem_image);
            title = itemView.findViewById(R.id.item_database_subitem_title);
            light = itemView.findViewById(R.id.item_database_subitem_light);
            description = itemView.findViewById(R.id.item_database_subitem_description);
            imageStatus = itemView.findViewById(R.id.item_database_subitem_status);
            checkBox = itemView.findViewById(R.id.item_database_subitem_checkbox);

            // Sizes are in pixels, so dp is converted first. For example, 15dp at density 2 and
            // scale 1.2 gives 15*2*1.2 = 36px.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonMethod.convertDpToPx(15, mContext) * mInitialScale);
            description.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonMethod.convertDpToPx(12, mContext) * mInitialScale);

            imageSS = itemView.findViewById(R.id.item_database_subitem_ss);
            imagePS = itemView.findViewById(R.id.item_database_subitem_ps);
        }

        /**
         * The image source is picked in order: the temp directory, then the local image directory,
         * then the remote path. Listeners are then wired to suit mStatus.
         */
        public void bind(final SnackDetail snack, final int position) {
            if (!TextUtils.isEmpty(snack.getImageURL())) {
                if (FileUtil.isFileExist(GlobalVariable.LOCAL_TEMP_PATH + snack.getImageURL())) { // from temp dir
                    CommonMethod.setSimpleDraweeViewUri(image, GlobalVariable.LOCAL_TEMP_PATH + snack.getImageURL());
                } else if (FileUtil.isFileExist(GlobalVariable.LOCAL_IMAGE_PATH + snack.getImageURL())) { // already got image
                    CommonMethod.setSimpleDraweeViewUri(image, GlobalVariable.LOCAL_IMAGE_PATH + snack.getImageURL());
                } else if (snack.getImageURL() != null && !snack.getImageURL().equals("")) { // from url
                    CommonMethod.setSimpleDraweeViewUri(image, PaperUtil.getImagePath() + snack.getImageURL());
                }
            } else { // no image, show default
                image.setImageResource(R.drawable.default_snack_image);
            }
            ((ViewGroup) image.getParent()).setTag(snack);
            ((ViewGroup) image.getParent()).setOnClickListener(mItemClickListener);

            String language = PrefUtil.getStringPreference(mContext, "locale", LanguageLocaleUtil.getDefaultLanguage());
            title.setText(snack.getNameByLanguage(language));

            // mContext is cast to Activity, so the adapter must be built with an Activity context.
            description.setText(snack.getShowResourceResult((Activity) mContext));
            light.setImageResource(snack.getLight());
            // The light is 60dp wide and one third as tall. At density 3 that is 180px by 60px.
            light.getLayoutParams().width = (int) CommonMethod.convertDpToPx(60, mContext);
            light.getLayoutParams().height = light.getLayoutParams().width / 3;

            // Tagged in every mode so that mStatusClickListener can find the snack behind the
            // icon.
            imageStatus.setTag(snack);

            if (snack.isSuitableForSecondarySchool()) {
                imageSS.setVisibility(View.VISIBLE);
            } else {
                imageSS.setVisibility(View.GONE);
            }

            if (snack.isSuitableForPrimarySchool()) {
                imagePS.setVisibility(View.VISIBLE);
            } else {
                imagePS.setVisibility(View.GONE);
            }

            // Local snacks get their own background colour so they stand out from the others.
            if (snack.isLocal()) {
                rootView.setBackgroundResource(R.color.color_sub_item_bg);
            } else {
                rootView.setBackgroundResource(R.color.color_white);
            }

            switch (mStatus) {
                case GlobalVariable.DATABASE_STATUS_NORMAL: // browse
                    checkBox.setVisibility(View.GONE);
                    imageStatus.setVisibility(View.VISIBLE);
                    imageStatus.setImageResource(R.drawable.selector_icon_favorite);
                    // The selected state drives the favourite selector drawable.
                    if (snack.isFavorite()) {
                        imageStatus.setSelected(true);
                    } else {
                        imageStatus.setSelected(false);
                    }
                    imageStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            // Removing a favourite needs confirmation in a dialog, while adding
                            // one happens at once. Both paths flip the selected state before
                            // calling the listener.
                            if (view.isSelected()) {
                                CommonMethod.showConfirmDialog(mContext, "",
                                        mContext.getString(R.string.deleteFav),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                view.setSelected(!view.isSelected());
                                                mStatusClickListener.onClick(view);
                                            }
                                        });
                            } else {
                                view.setSelected(!view.isSelected());
                                mStatusClickListener.onClick(view);
                            }
                        }
                    });
                    break;
                case GlobalVariable.DATABASE_STATUS_COMPARE: // comparing
                case GlobalVariable.DATABASE_STATUS_SELECT_REPORT_ITEM: // report
                    checkBox.setVisibility(View.VISIBLE);
                    imageStatus.setVisibility(View.GONE);
                    checkBox.setTag(snack);
                    // The checked state comes from the fragment's compare or report list, not from
                    // mIsSelected. The listener of the holder's previous row must not hear it.
                    checkBox.setOnCheckedChangeListener(null);
                    if (hasCurrentItem(snack)) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, final boolean isChecked) {
                            // The position is the one captured at bind time, checked against the
                            // size of the visibleItems snapshot.
                            if (position < visibleItems.size()) {
                                // The count after this change: the fragment's current size, minus
                                // one if a current snack is unchecked, plus one if a new snack is
                                // checked. For example, with 3 picks, checking a new snack gives
                                // 4, which exceeds the cap.
                                int size = targetFragment.getmCompareItems().size();
                                if (hasCurrentItem((SnackDetail) compoundButton.getTag())) {
                                    if (!isChecked) {
                                        size--;
                                    }
                                } else {
                                    if (isChecked) {
                                        size++;
                                    }
                                }
                                // at most three items can be compared
                                if (isChecked && size > 3 && mStatus != GlobalVariable.DATABASE_STATUS_SELECT_REPORT_ITEM) {
                                    compoundButton.setChecked(false);
                                    Toast.makeText(mContext, mContext.getString(R.string.most_three), Toast.LENGTH_SHORT).show();
                                } else {
                                    if (mCheckListener != null) {
                                        mCheckListener.onCheckedChanged(compoundButton, isChecked, size);
                                    }
                                }
                            }
                        }
                    });
                    break;
                case GlobalVariable.DATABASE_STATUS_EDIT: // editing
                    checkBox.setVisibility(View.GONE);
                    imageStatus.setVisibility(View.VISIBLE);
                    imageStatus.setImageResource(R.drawable.icon_edit);
                    // Edit and delete icons appear only for local snacks, so the earlier VISIBLE
                    // is overridden for the others.
                    if (snack.isLocal()) {
                        imageStatus.setVisibility(View.VISIBLE);
                    } else {
                        imageStatus.setVisibility(View.GONE);
                    }
                    imageStatus.setOnClickListener(mStatusClickListener);
                    break;
                case GlobalVariable.DATABASE_STATUS_DELETE: // deleting
                    checkBox.setVisibility(View.GONE);
                    imageStatus.setVisibility(View.VISIBLE);
                    imageStatus.setImageResource(R.drawable.icon_trash);
                    if (snack.isLocal()) {
                        imageStatus.setVisibility(View.VISIBLE);
                    } else {
                        imageStatus.setVisibility(View.GONE);
                    }
                    imageStatus.setOnClickListener(mStatusClickListener);
                    break;
            }
        }

    }

    /**
     * Removes only the first row whose id matches, skipping null entries, and then rebinds the
     * whole list. visibleItems is not changed.
     */
    public void removeItem(String id) {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i) != null && mList.get(i).getId().equals(id)) {
                mList.remove(i);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Sorts the caller's list in place with LocalComparator before keeping it. Each non-null id is
     * reset to unselected, and ids from earlier lists stay in mIsSelected.
     */
    public void setmList(List<SnackDetail> mList) {
        Collections.sort(mList, new LocalComparator());
        this.mList = mList;
        visibleItems.clear();
        visibleItems.addAll(mList);

        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i) != null) {
                mIsSelected.put(mList.get(i).getId(), false);
            }
        }
        notifyDataSetChanged();
    }

    public void setOnCheckedChangeListener(SnackDatabaseAdapter.OnCheckChangeListener listener) {
        mCheckListener = listener;
    }

    public void setOnStatusClickListener(View.OnClickListener listener) {
        mStatusClickListener = listener;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * A snack counts as a favourite when FavoriteTable returns an entry for its id. The rebind
     * then refreshes the favourite selector in browse mode.
     */
    public void checkFavoriteStatus() {
        FavoriteTable favoriteTable = new FavoriteTable(mContext);
        if (visibleItems != null) {
            for (int i = 0; i < visibleItems.size(); i++) {
                if (visibleItems.get(i) != null) {
                    if (favoriteTable.get(visibleItems.get(i).getId()) != null) {
                        visibleItems.get(i).setFavorite(true);
                    } else {
                        visibleItems.get(i).setFavorite(false);
                    }
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Counts the true values in mIsSelected.
     */
    public int getSelectedAmount() {
        int count = 0;
        for (Map.Entry<String, Boolean> entry : getSelectedItem().entrySet()) {
            if (entry.getValue().booleanValue()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the live map, so the caller's changes reach the adapter.
     */
    public HashMap<String, Boolean> getSelectedItem() {
        return mIsSelected;
    }

    /**
     * Rebinds every row so each one switches to the controls for the new mode.
     */
    public void setStatus(int status) {
        mStatus = status;
        notifyDataSetChanged();
    }

    /**
     * Putting values for existing keys does not change the map's structure, so it is allowed while
     * iterating. Rows are not rebound here.
     */
    public void clearSelectedStatus() {
        for (Map.Entry<String, Boolean> entry : mIsSelected.entrySet()) {
            mIsSelected.put(entry.getKey(), false);
        }
    }

    /**
     * Without a fragment nothing counts as current. Ids are compared with null-tolerant
     * TextUtils.equals. In report mode a pick flips the report state on confirm, so a snack is
     * current when it is in the report or picked, not both.
     */
    private boolean hasCurrentItem(SnackDetail snackDetail) {
        if (targetFragment == null) {
            return false;
        }
        boolean picked = false;
        // Compares ids against every compare item and does not stop early.
        for (SnackDetail sd : targetFragment.getmCompareItems()) {
            if (TextUtils.equals(sd.getId(), snackDetail.getId())) {
                picked = true;
            }
        }
        if (mStatus == GlobalVariable.DATABASE_STATUS_SELECT_REPORT_ITEM) { // report
            // Works as an exclusive-or. For example, a snack that is already in the report and
            // also picked is not current.
            return picked != targetFragment.isReportItem(snackDetail);
        }
        return picked;
    }

    /**
     * Must be set before compare or report mode is used, otherwise no checkbox starts out checked.
     */
    public void setTargetFragment(SnackDatabaseFragment fragment) {
        targetFragment = fragment;
    }

}
