/*
 * Turns a list of snack groups, each holding a list of details, into the rows of an expandable
 * list with a pinned group header. Group rows and the pinned header show the group name with its
 * detail count. Child rows show the snack's image, name, description and light icon, plus one
 * trailing control chosen by the shared mStatus, which setStatus changes for all rows at once.
 * Taps go to listeners the host sets beforehand, and the compare and report modes read their picks
 * from the target fragment. The favorite and removal helpers change the shared group data in place
 * and then refresh the list.
 */
package com.lanralio.dhsnack.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanralio.dhsnack.GlobalVariable;
import com.lanralio.dhsnack.Model.SnackDatabaseGroupItem;
import com.lanralio.dhsnack.Model.SnackDetail;
import com.lanralio.dhsnack.R;
import com.lanralio.dhsnack.SnackApplication;
import com.lanralio.dhsnack.Sqlite.FavoriteTable;
import com.lanralio.dhsnack.Utils.CommonMethod;
import com.lanralio.dhsnack.Utils.FileUtil;
import com.lanralio.dhsnack.Utils.LanguageLocaleUtil;
import com.lanralio.dhsnack.Utils.PaperUtil;
import com.lanralio.dhsnack.Utils.PrefUtil;
import com.lanralio.dhsnack.Views.Fragment.SnackDatabaseFragment;
import com.lanralio.dhsnack.Views.PinnedHeaderExpandableListView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 零食数据库分组列表的ExpandableListView适配器
 *
 */
public final class PinnedHeaderExpandableAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView.HeaderAdapter {

    /**
     * Font scale read once from the "FONT_SIZE_SCALE" preference, defaulting to 1.0, and not read
     * again after construction; it multiplies every dp text size in this adapter.
     */
    public float mInitialScale;
    private Activity mActivity;
    private LayoutInflater inflater;
    private List<SnackDatabaseGroupItem> datas;
    private Context mContext;

    private PinnedHeaderExpandableListView listView;
    private View.OnClickListener mItemClickListener;
    private SnackDatabaseAdapter.OnCheckChangeListener mCheckListener;
    private View.OnClickListener mStatusClickListener;
    /**
     * Chooses which trailing control each child row gets in the bind switch. It is read again on
     * every bind and inside the click listeners, so a change shows once setStatus refreshes the
     * rows.
     */
    private int mStatus = GlobalVariable.DATABASE_STATUS_NORMAL;

    // 是否在收藏夹中
    private boolean isFavAdapter;

    /**
     * Source of the compare picks and report state read by hasCurrentItem and by the compare-mode
     * row click; it stays null until setTargetFragment is called.
     */
    private SnackDatabaseFragment targetFragment;

    private static final int ARROW_ROTATION_DURATION = 150;

    /**
     * Selection flags keyed by detail id, filled by setSelected and reset by clearSelectedStatus.
     */
    private HashMap<String, Boolean> mIsSelected = new HashMap<String, Boolean>();
    /**
     * Click status per group position, stored and read back for the pinned-header list view.
     */
    private HashMap<Integer, Integer> groupStatusMap = new HashMap<Integer, Integer>();

    /**
     * The group list is held by reference, so removeItem changes the caller's list and the
     * favorite helpers change its details. The context is cast to Activity when a row binds its
     * description, so it must be an Activity.
     */
    public PinnedHeaderExpandableAdapter(List<SnackDatabaseGroupItem> datas, Context context, PinnedHeaderExpandableListView listView, Activity activity, boolean isFavAdapter) {
        this.datas = datas;
        this.isFavAdapter = isFavAdapter;
        this.mContext = context;
        this.listView = listView;
        this.mActivity = activity;
        this.inflater = LayoutInflater.from(mContext);
        this.mInitialScale = PrefUtil.getFloatPreference(activity, "FONT_SIZE_SCALE", 1.0F);
    }

    /**
     * 设定图标状态
     *
     * @param status
     */
    public void setStatus(int status) {
        // Refreshing makes every visible row rebind and pick up the control for the new status.
        mStatus = status;
        notifyDataSetChanged();
    }

    public void setOnCheckedChangeListener(SnackDatabaseAdapter.OnCheckChangeListener listener) {
        this.mCheckListener = listener;
    }

    public void setOnStatusClickListener(View.OnClickListener listener) {
        mStatusClickListener = listener;
    }

    public void setOnItemClickListener(View.OnClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return datas.get(groupPosition).details.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Each inflated row gets one holder under R.id.tag, so findViewById runs only on
        // inflation. A recycled row reuses its holder, and bind overwrites what the previous row
        // set.
        SubItemViewHolder holder;
        if (convertView != null) {
            holder = (SubItemViewHolder) convertView.getTag(R.id.tag);
        } else {
            convertView = createChildrenView();
            holder = new SubItemViewHolder(convertView);
            convertView.setTag(R.id.tag, holder);
        }
        holder.bind(groupPosition, childPosition);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return datas.get(groupPosition).details.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return datas.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return datas.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView != null) {
            holder = (HeaderViewHolder) convertView.getTag(R.id.tag);
        } else {
            convertView = createGroupView();
            holder = new HeaderViewHolder(convertView);
            convertView.setTag(R.id.tag, holder);
        }

        // Passing isExpanded lets a recycled header show the right arrow.
        holder.bind(groupPosition, isExpanded);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    private View createChildrenView() {
        return inflater.inflate(R.layout.item_database_subitem, null);
    }

    private View createGroupView() {
        return inflater.inflate(R.layout.item_database_head, null);
    }


    public void setTargetFragment(SnackDatabaseFragment targetFragment) {
        this.targetFragment = targetFragment;
    }

    /**
     * Caches a child row's views. Text sizes are applied once here, because mInitialScale is the
     * same for every row.
     */
    private final class SubItemViewHolder {

        // 主体View
        View rootView;
        // Parent视图
        View parentView;
        // 封面图片
        SimpleDraweeView image;
        // 标题文字
        TextView title;
        // 灯号图标
        ImageView light;
        // 描述文字
        TextView description;
        // 状态图标
        ImageView imageStatus;
        // 多选框
        CheckBox checkBox;

        ImageView imageSS;

        ImageView imagePS;

        public SubItemViewHolder(View rootView) {
            this.rootView = rootView;
            parentView = this.rootView.findViewById(R.id.item_database_subitem_root);
            image = rootView.findViewById(R.id.item_database_subitem_image);
            title = rootView.findViewById(R.id.item_database_subitem_title);
            light = rootView.findViewById(R.id.item_database_subitem_light);
            description = rootView.findViewById(R.id.item_database_subitem_description);
            imageStatus = rootView.findViewById(R.id.item_database_subitem_status);
            checkBox = rootView.findViewById(R.id.item_database_subitem_checkbox);
            // The dp size is converted to pixels and then scaled, and the px unit keeps Android
            // from scaling it again. For example, 14dp on a density-2 screen at scale 1.5 gives 28
            // × 1.5 = 42px.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonMethod.convertDpToPx(14, mContext) * mInitialScale);
            description.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonMethod.convertDpToPx(11, mContext) * mInitialScale);

            imageSS = rootView.findViewById(R.id.item_database_subitem_ss);
            imagePS = rootView.findViewById(R.id.item_database_subitem_ps);
        }

        /**
         * Decides whether a row starts checked. With a fragment, rows match by id against the
         * compare items. In status 4 those are picks that flip the report state on confirm, so a
         * row is checked when it is in the report or picked, not both. TextUtils.equals treats two
         * null ids as equal. Without a fragment, every row counts as selected only in status 5.
         */
        private boolean hasCurrentItem(SnackDetail detail) {
            boolean result = false;

            if (targetFragment != null) {
                // The loop keeps going after a match, so duplicate ids in the compare items give
                // the same result as a single one.
                for (SnackDetail compareItem : targetFragment.getmCompareItems()) {
                    if (TextUtils.equals(compareItem.getId(), detail.getId())) {
                        result = true;
                    }
                }
                if (mStatus == GlobalVariable.DATABASE_STATUS_SELECT_REPORT_ITEM) {
                    result = result != targetFragment.isReportItem(detail);
                }
            } else {
                if (mStatus == GlobalVariable.DATABASE_STATUS_SELECT_REPORT_ITEM_2) {
                    result = true;
                }
            }

            return result;
        }


        public void bind(int groupPosition, int childPosition) {
            SnackDetail item = datas.get(groupPosition).details.get(childPosition);

            // 内容展示
            if (!TextUtils.isEmpty(item.getImageURL())) {
                // 本地文件
                if (FileUtil.isFileExist(GlobalVariable.LOCAL_TEMP_PATH + item.getImageURL())) {
                    CommonMethod.setSimpleDraweeViewUri(image, GlobalVariable.LOCAL_TEMP_PATH + item.getImageURL());
                } else if (FileUtil.isFileExist(GlobalVariable.LOCAL_IMAGE_PATH + item.getImageURL())) {
                    CommonMethod.setSimpleDraweeViewUri(image, GlobalVariable.LOCAL_IMAGE_PATH + item.getImageURL());
                } else if (item.getImageURL() != null && !item.getImageURL().equals("")) {
                    CommonMethod.setSimpleDraweeViewUri(image, PaperUtil.getImagePath() + item.getImageURL());
                }
            } else {
                image.setImageResource(R.drawable.default_snack_image);
            }

            // Local items get their own background color; the else branch resets recycled rows to
            // white.
            if (item.isLocal()) {
                rootView.setBackgroundResource(R.color.color_sub_item_bg);
            } else {
                rootView.setBackgroundResource(R.color.color_white);
            }
            parentView.setTag(item);
            // This listener receives the row with the item as its tag. Compare and report modes
            // replace it below with a listener that toggles the check box, and the other modes
            // keep it.
            parentView.setOnClickListener(mItemClickListener);
            // The language preference is read on each bind, falling back to LanguageLocaleUtil's
            // default, and chooses which name the item shows.
            String language = PrefUtil.getStringPreference(mContext, "locale", LanguageLocaleUtil.getDefaultLanguage());
            title.setText(item.getNameByLanguage(language));
            description.setText(item.getShowResourceResult((Activity) mContext));

            light.setImageResource(item.getLight());
            // The light icon is 60dp wide and a third as tall, for instance 180px by 60px on a
            // density-3 screen.
            light.getLayoutParams().width = (int) CommonMethod.convertDpToPx(60, mContext);
            light.getLayoutParams().height = light.getLayoutParams().width / 3;

            // Tagging the status icon with the item lets the host listener find which detail was
            // tapped.
            imageStatus.setTag(item);
            // 初中状态
            if (item.isSuitableForSecondarySchool()) {
                imageSS.setVisibility(View.VISIBLE);
            } else {
                imageSS.setVisibility(View.GONE);
            }

            if (item.isSuitableForPrimarySchool()) {
                imagePS.setVisibility(View.VISIBLE);
            } else {
                imagePS.setVisibility(View.GONE);
            }

            // There is no default case, so a status outside these five leaves the check box and
            // status icon as the recycled row last had them.
            switch (mStatus) {
                case GlobalVariable.DATABASE_STATUS_NORMAL:
                    checkBox.setVisibility(View.GONE);
                    imageStatus.setVisibility(View.VISIBLE);
                    imageStatus.setImageResource(R.drawable.selector_icon_favorite);
                    // The selected state picks the image shown by the favorite selector.
                    if (item.isFavorite()) {
                        imageStatus.setSelected(true);
                    } else {
                        imageStatus.setSelected(false);
                    }

                    imageStatus.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(final View view) {

                            // Adding a favorite, or any toggle inside the favorites list, flips
                            // the icon and notifies the host at once; removing a favorite
                            // elsewhere goes through a confirmation dialog first. The state is
                            // flipped before the call, so the host reads the new value from
                            // view.isSelected(). The listener is called without a null check, so
                            // it must be set before normal-mode rows are tapped.
                            if (isFavAdapter || !view.isSelected()) {
                                view.setSelected(!view.isSelected());
                                mStatusClickListener.onClick(view);
                            } else {
                                CommonMethod.showConfirmDialog(mActivity, "", mActivity.getString(R.string.deleteFav), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        // The flip and the host call happen only inside this
                                        // dialog callback.
                                        view.setSelected(!view.isSelected());
                                        mStatusClickListener.onClick(view);
                                    }
                                });
                            }
                        }
                    });
                    break;
                case GlobalVariable.DATABASE_STATUS_COMPARE:
                case GlobalVariable.DATABASE_STATUS_SELECT_REPORT_ITEM:
                    // Compare and report modes share a check box that only the row click changes,
                    // because the box itself is disabled below.
                    checkBox.setVisibility(View.VISIBLE);
                    imageStatus.setVisibility(View.GONE);
                    checkBox.setTag(item);
                    if (hasCurrentItem(item)) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                    parentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The box is not clickable, so the row toggles it by hand and passes
                            // the new state on.
                            boolean isCheck = !checkBox.isChecked();
                            checkBox.setChecked(isCheck);

                            // Report picks have no limit, and the listener always gets a count of
                            // 1.
                            if (mStatus == GlobalVariable.DATABASE_STATUS_SELECT_REPORT_ITEM) {
                                if (mCheckListener != null) {
                                    mCheckListener.onCheckedChanged(checkBox, isCheck, 1);
                                }
                            } else {
                                // The count is projected to what the compare list would hold after
                                // this tap. For example, with 3 items compared, checking a fourth
                                // gives size 4, so the box is unchecked again, a toast shows and
                                // the listener is not told. Unchecking one of the three gives size
                                // 2, which is passed on.
                                int size = targetFragment.getmCompareItems().size();
                                if (hasCurrentItem((SnackDetail) checkBox.getTag())) {
                                    if (!isCheck) {
                                        size--;
                                    }
                                } else {
                                    if (isCheck) {
                                        size++;
                                    }
                                }

                                // 最多只能比较三项
                                if (isCheck && size > 3 && mStatus != GlobalVariable.DATABASE_STATUS_SELECT_REPORT_ITEM) {
                                    checkBox.setChecked(false);
                                    Toast.makeText(mContext, mContext.getString(R.string.most_three), Toast.LENGTH_SHORT).show();
                                } else {
                                    if (mCheckListener != null) {
                                        mCheckListener.onCheckedChanged(checkBox, isCheck, size);
                                    }
                                }
                            }
                        }
                    });
                    // Disabling the box and its clicks sends every tap to the row listener above.
                    checkBox.setEnabled(false);
                    checkBox.setClickable(false);
                    break;
                // Only local items show the edit icon, and its click goes straight to the host
                // listener with the item as the tag.
                case GlobalVariable.DATABASE_STATUS_EDIT:
                    checkBox.setVisibility(View.GONE);
                    imageStatus.setVisibility(View.VISIBLE);
                    imageStatus.setImageResource(R.drawable.icon_edit);
                    if (item.isLocal()) {
                        imageStatus.setVisibility(View.VISIBLE);
                    } else {
                        imageStatus.setVisibility(View.GONE);
                    }
                    imageStatus.setOnClickListener(mStatusClickListener);
                    break;
                // Works like edit mode, but with a trash icon that only local items show.
                case GlobalVariable.DATABASE_STATUS_DELETE:
                    checkBox.setVisibility(View.GONE);
                    imageStatus.setVisibility(View.VISIBLE);
                    imageStatus.setImageResource(R.drawable.icon_trash);
                    if (item.isLocal()) {
                        imageStatus.setVisibility(View.VISIBLE);
                    } else {
                        imageStatus.setVisibility(View.GONE);
                    }
                    imageStatus.setOnClickListener(mStatusClickListener);
                    break;
                case GlobalVariable.DATABASE_STATUS_SELECT_REPORT_ITEM_2:
                    checkBox.setVisibility(View.VISIBLE);
                    imageStatus.setVisibility(View.GONE);
                    checkBox.setTag(item);
                    // With a listener set, bind passes it the box with false and -1 and leaves the
                    // checked state to the listener. Without one, hasCurrentItem decides, and with
                    // no fragment it always checks the box.
                    if (mCheckListener != null) {
                        mCheckListener.onCheckedChanged(checkBox, false, -1);
                    } else {
                        if (hasCurrentItem(item)) {
                            checkBox.setChecked(true);
                        } else {
                            checkBox.setChecked(false);
                        }
                    }
                    checkBox.setEnabled(true);
                    checkBox.setClickable(true);
                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The box toggles itself before this runs, so isChecked already holds
                            // the new state; the listener gets a count of 1.
                            boolean isCheck = checkBox.isChecked();
                            if (mCheckListener != null) {
                                mCheckListener.onCheckedChanged(checkBox, isCheck, 1);
                            }
                        }
                    });
                    break;
            }
        }

    }

    public final class HeaderViewHolder {

        TextView name;
        ImageView arrow;

        public HeaderViewHolder(View view) {
            name = view.findViewById(R.id.item_database_head_name);
            arrow = view.findViewById(R.id.item_database_head_arrow);
        }

        /**
         * The label is the group's string resource followed by its detail count in brackets; a
         * group with 5 details ends in "(5)". The text size is set again on each bind.
         */
        public void bind(int groupPosition) {
            SnackDatabaseGroupItem item = datas.get(groupPosition);
            name.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonMethod.convertDpToPx(14, SnackApplication.getInstance()) * mInitialScale);
            name.setText(mContext.getString(CommonMethod.getGroupId(item.group)) + "(" + item.details.size() + ")");
        }

        public void bind(int groupPosition, boolean isExpanded) {
            bind(groupPosition);
            if (isExpanded) {
                // 箭头向上
                arrow.setImageResource(R.drawable.icon_arrow_up);
            } else {
                // 箭头向下
                arrow.setImageResource(R.drawable.icon_arrow_down);
            }
        }
    }

    /**
     * 固定头部的显示状态
     */
    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        // Returns PINNED_HEADER_PUSHED_UP on a group's last child, PINNED_HEADER_GONE on the group
        // row (childPosition -1) of a collapsed group, and PINNED_HEADER_VISIBLE otherwise. A group
        // with no details has childCount - 1 == -1, so its group row returns PINNED_HEADER_PUSHED_UP
        // even when collapsed.
        final int childCount = getChildrenCount(groupPosition);
        if (childPosition == childCount - 1) {
            return PINNED_HEADER_PUSHED_UP;
        } else if (childPosition == -1
                && !listView.isGroupExpanded(groupPosition)) {
            return PINNED_HEADER_GONE;
        } else {
            return PINNED_HEADER_VISIBLE;
        }
    }

    @Override
    public void configureHeader(View header, int groupPosition, int childPosition, int alpha) {
        TextView gName = header.findViewById(R.id.item_database_head_name);
        ImageView arrow = header.findViewById(R.id.item_database_head_arrow);
        SnackDatabaseGroupItem item = datas.get(groupPosition);

        gName.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonMethod.convertDpToPx(14, SnackApplication.getInstance()) * mInitialScale);
        gName.setText(mContext.getString(CommonMethod.getGroupId(item.group)) + "(" + item.details.size() + ")");
        arrow.setImageResource(R.drawable.icon_arrow_up);
    }

    @Override
    public void setGroupClickStatus(int groupPosition, int status) {
        // Positions are stored as given, so they follow the group indexes at the time of the call.
        groupStatusMap.put(groupPosition, status);
    }

    @Override
    public int getGroupClickStatus(int groupPosition) {
        // A missing or negative status reads as 0. A status never set gives 0, -1 gives 0, and 2
        // gives 2.
        if (groupStatusMap.get(groupPosition) != null && groupStatusMap.get(groupPosition) >= 0) {
            return groupStatusMap.get(groupPosition);
        } else {
            return 0;
        }
    }

    /**
     * Adds a false flag for each non-null detail whose id is not yet in the map and keeps flags
     * already there. Details that share an id share one flag. Nothing is refreshed.
     */
    public void setSelected() {
        for (int i = 0; i < datas.size(); i++) {
            for (int j = 0; j < datas.get(i).details.size(); j++) {
                if (datas.get(i).details.get(j) != null && !mIsSelected.keySet().contains(datas.get(i).details.get(j).getId())) {
                    mIsSelected.put(datas.get(i).details.get(j).getId(), false);
                }
            }
        }
    }

    public void clearSelectedStatus() {
        // Replacing the value of an existing key is not a structural change, so a HashMap allows
        // this write during the entry iteration.
        for (Map.Entry<String, Boolean> entry : mIsSelected.entrySet()) {
            mIsSelected.put(entry.getKey(), false);
        }
    }

    /**
     * Looks up each non-null detail in the favorite table by id and sets its flag by whether a
     * record came back, then refreshes so the favorite icons match.
     */
    public void checkFavoriteStatus() {
        FavoriteTable favoriteTable = new FavoriteTable(mActivity);
        for (int i = 0; i < datas.size(); i++) {
            for (int j = 0; j < datas.get(i).details.size(); j++) {
                if (null != datas.get(i).details.get(j)) {
                    if (favoriteTable.get(datas.get(i).details.get(j).getId()) != null) {
                        datas.get(i).details.get(j).setFavorite(true);
                    } else {
                        datas.get(i).details.get(j).setFavorite(false);
                    }
                }
            }
        }

        this.notifyDataSetChanged();
    }

    /**
     * Marks every non-null detail as a favorite without consulting the table, then refreshes.
     */
    public void resetFavoriteStatus() {
        for (int i = 0; i < datas.size(); i++) {
            for (int j = 0; j < datas.get(i).details.size(); j++) {
                if (null != datas.get(i).details.get(j)) {
                    datas.get(i).details.get(j).setFavorite(true);
                }
            }
        }

        this.notifyDataSetChanged();
    }

    // 删除指定ID的项目，收藏页中同时移除空分组
    public void removeItem(String thumbnailId, String fragmentName) {
        // Matching details are collected first and removed after each group's loop, because
        // removing them inside the index loop would skip items. removeAll drops every detail equal
        // to a collected one.
        List<SnackDatabaseGroupItem> groupForRemove = new ArrayList<SnackDatabaseGroupItem>();
        for (int i = 0; i < datas.size(); i++) {
            List<SnackDetail> detailForRemove = new ArrayList<SnackDetail>();
            for (int j = 0; j < datas.get(i).details.size(); j++) {
                if (datas.get(i).details.get(j) != null) {
                    if (datas.get(i).details.get(j).getId().equals(thumbnailId)) {
                        detailForRemove.add(datas.get(i).details.get(j));
                    }
                }
            }

            datas.get(i).details.removeAll(detailForRemove);
            this.notifyDataSetChanged();

            // An emptied group is dropped only when fragmentName is "FavoriteFragment", along with
            // any group that was already empty. Elsewhere the group stays, with a count of 0.
            if (datas.get(i).details.size() == 0 && fragmentName.equals("FavoriteFragment")) {
                groupForRemove.add(datas.get(i));
            }
        }

        // Groups are removed after the outer loop so the indexes it walks stay valid.
        datas.removeAll(groupForRemove);

        this.notifyDataSetChanged();
    }
}
