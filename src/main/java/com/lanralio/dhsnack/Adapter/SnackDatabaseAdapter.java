/*
 * Binds a grouped snack list to a RecyclerView: header rows show a group label with its count,
 * sub-item rows show one snack's image, name, description, light indicator and a control, and one
 * footer row follows the visible items. Lists enter through setData or updateData, which pass them
 * to setItems; setStatus picks which control each snack row shows (favorite toggle, compare
 * checkbox, edit or delete icon) and redraws everything. Clicks are forwarded to listeners the
 * caller registers, so setOnStatusClickListener and setTargetFragment should be called before the
 * normal and compare modes are used. Shared state is the id-keyed selection map, the current mode
 * and the font scale read once at construction.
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
import com.lanralio.dhsnack.Utils.PaperUtil;
import com.lanralio.dhsnack.Utils.PrefUtil;
import com.lanralio.dhsnack.Views.Fragment.SnackDatabaseFragment;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SnackDatabaseAdapter extends
		ExpandableRecyclerAdapter<SnackDatabaseAdapter.SnackDatabaseListItem> {

	public static final String TAG = "SnackDatabaseAdapter";
	private Activity activity;

	/**
	 * View type for snack rows; onCreateViewHolder builds a SubItemViewHolder for this and for any
	 * type that is neither header nor footer.
	 */
	public static final int TYPE_SUB_ITEM = 1001;
	/**
	 * Must differ from TYPE_HEADER and TYPE_SUB_ITEM so onCreateViewHolder can tell the footer apart.
	 */
	protected static final int TYPE_FOOTER = 0xffff;
	private List<SnackDatabaseListItem> mList;
	private List<SnackDatabaseListItem> mOriginalList;
	/**
	 * One of the GlobalVariable.DATABASE_STATUS_* values; bind switches on it to choose the
	 * per-row control.
	 */
	private int mStatus = GlobalVariable.DATABASE_STATUS_NORMAL;
	/**
	 * Keyed by snack id; setData only adds missing ids as false, so existing selections survive a
	 * reload.
	 */
	private HashMap<String, Boolean> mIsSelected = new HashMap<String, Boolean>();
	private HashMap<String, Boolean> mIsExpand = new HashMap<String, Boolean>();
	private OnCheckChangeListener mCheckListener;
	private View.OnClickListener mStatusClickListener;
	private View.OnClickListener mItemClickListener;
	/**
	 * When true, tapping an already selected favorite icon toggles at once instead of asking for
	 * confirmation first.
	 */
	private boolean isFavAdapter;
	/**
	 * Font scale from the "FONT_SIZE_SCALE" preference, default 1; view holders multiply their
	 * base text sizes by it, and it is read only here, so a later change needs a new adapter.
	 */
	public float mInitialScale;
	private SnackDatabaseFragment targetFragment;

	public SnackDatabaseAdapter(Activity context, boolean isFavAdapter) {
		super(context);
		this.isFavAdapter = isFavAdapter;
		this.activity = context;
		mInitialScale = PrefUtil.getFloatPreference(context, "FONT_SIZE_SCALE", 1f);
	}

	/**
	 * Stores the list as both the original and current list. For each snack id not yet in
	 * mIsSelected it adds false, so an id already mapped to true stays true. Header items have a
	 * null Detail and are skipped.
	 */
	public void setData(List<SnackDatabaseListItem> list) {
		mOriginalList = list;
		mList = list;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).Detail != null
					&& !mIsSelected.keySet().contains(
							list.get(i).Detail.getId())) {
				mIsSelected.put(list.get(i).Detail.getId(), false);
			}
		}
		setItems(list);
	}

	/**
	 * Replaces only the current list; mOriginalList and the selection map stay as they were.
	 */
	public void updateData(List<SnackDatabaseListItem> list) {
		mList = list;
		setItems(list);
	}

	/**
	 * Finds the first entry in mList whose snack id matches and passes its index in mList to
	 * removeItemAt; headers are skipped through their null Detail, and no match changes nothing.
	 */
	public void removeItem(String id, String fragmentName) {
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).Detail != null
					&& mList.get(i).Detail.getId().equals(id)) {
				removeItemAt(i, fragmentName);
				return;
			}
		}
	}

	/**
	 * Every snack row's control depends on mStatus, so the whole list is redrawn.
	 */
	public void setStatus(int status) {
		mStatus = status;
		notifyDataSetChanged();
	}

	/**
	 * Marks each snack in visibleItems as favorite, then redraws.
	 */
	public void resetFavoriteStatus() {
		if (visibleItems != null) {
			for (int i = 0; i < visibleItems.size(); i++) {
				if (visibleItems.get(i).Detail != null) {
					visibleItems.get(i).Detail.setFavorite(true);
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * One FavoriteTable is opened for the whole pass; a snack counts as favorite exactly when a
	 * lookup by its id returns a non-null row.
	 */
	public void checkFavoriteStatus() {
		FavoriteTable table = new FavoriteTable(activity);
		if (visibleItems != null) {
			for (int i = 0; i < visibleItems.size(); i++) {
				if (visibleItems.get(i).Detail != null) {
					if(table.get(visibleItems.get(i).Detail.getId()) != null)
						visibleItems.get(i).Detail.setFavorite(true);
					else
						visibleItems.get(i).Detail.setFavorite(false);
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Counts only the entries whose value is true; for {a:true, b:false, c:true} the result is 2.
	 */
	public int getSelectedAmount() {
		int count = 0;
		Iterator<Map.Entry<String, Boolean>> iterator = getSelectedItem()
				.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Boolean> mapEntry = iterator
					.next();
			if (mapEntry.getValue()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Returns the live map, so changes made by the caller change the adapter's selection state.
	 */
	public HashMap<String, Boolean> getSelectedItem() {
		return mIsSelected;
	}

	/**
	 * Sets every value to false but keeps all keys. Writing to an existing key is not a structural
	 * change, so the iteration goes on unharmed. Rows are not redrawn here.
	 */
	public void clearSelectedStatus() {
		Iterator<Map.Entry<String, Boolean>> iterator = mIsSelected.entrySet()
				.iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Boolean> mapEntry = iterator
					.next();
			mIsSelected.put(mapEntry.getKey(), false);
		}
	}

	/**
	 * itemsCount is the size the compare list will have after this change, computed in
	 * SubItemViewHolder.bind.
	 */
	public interface OnCheckChangeListener {
		void onCheckedChanged(CompoundButton buttonView, boolean isChecked,
				int itemsCount);
	}

	public void setOnCheckedChangeListener(OnCheckChangeListener listener) {
		mCheckListener = listener;
	}

	public void setOnStatusClickListener(View.OnClickListener listener) {
		mStatusClickListener = listener;
	}

	public void setOnItemClickListener(View.OnClickListener listener) {
		mItemClickListener = listener;
	}

	/**
	 * The header constructor resolves its label through CommonMethod.getGroupId(area) and stores
	 * the child count for display. The snack constructor takes the name in the saved "locale"
	 * preference.
	 */
	public final class SnackDatabaseListItem extends ListItem {
		public String Text;
		public SnackDetail Detail;
		public int subItemSize;

		public SnackDatabaseListItem(Context context, String area, int amount) {
			super(TYPE_HEADER);
			Text = context.getString(CommonMethod.getGroupId(area));
			subItemSize = amount;
		}

		public SnackDatabaseListItem(Context context, SnackDetail snack) {
			super(TYPE_SUB_ITEM);
			Text = snack.getNameByLanguage(PrefUtil.getStringPreference(context, "locale", LanguageLocaleUtil.getDefaultLanguage()));
			Detail = snack;
		}
	}

	public void setTargetFragment(SnackDatabaseFragment tarFragment) {
		this.targetFragment = tarFragment;
	}

	/**
	 * Linear scan of the fragment's compare list, matching by id with TextUtils.equals. Returns
	 * false when no target fragment is set.
	 */
	private boolean hasCurrentItem(SnackDetail item) {
		if (targetFragment != null) {
			List<SnackDetail> itemArray = targetFragment.getmCompareItems();
			for (SnackDetail temp : itemArray) {
				if (TextUtils.equals(temp.getId(), item.getId()))
					return true;
			}
		}

		return false;
	}

	/**
	 * The extra slot is the footer; while visibleItems is null the count is 0, so no footer
	 * appears before data arrives.
	 */
	@Override
	public int getItemCount() {
		if (visibleItems == null) {
			return 0;
		} else {
			return visibleItems.size() + 1;
		}
	}

	/**
	 * The last position is always the footer: with 5 visible items the count is 6 and position 5
	 * gets TYPE_FOOTER.
	 */
	@Override
	public int getItemViewType(int position) {
		if (position + 1 == getItemCount()) {
			return TYPE_FOOTER;
		} else {
			return super.getItemViewType(position);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		switch (viewType) {
		case TYPE_HEADER:
			return new HeaderViewHolder(
					inflate(R.layout.item_database_head, parent));
		case TYPE_FOOTER:
			return new FooterViewHolder(LayoutInflater.from(mContext).inflate(
					R.layout.item_footer, parent, false));
		default:
			return new SubItemViewHolder(
					inflate(R.layout.item_database_subitem, parent));
		}
	}

	/**
	 * The footer has no data to bind.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int type = getItemViewType(position);
		switch (type) {
		case TYPE_HEADER:
			((HeaderViewHolder) holder).bind(position);
			break;
		case TYPE_FOOTER:
			break;
		default:
			((SubItemViewHolder) holder).bind(position);
			break;
		}
	}

	private final class FooterViewHolder extends RecyclerView.ViewHolder {

		public FooterViewHolder(View rootView) {
			super(rootView);
		}
	}

	public final class HeaderViewHolder extends
			ExpandableRecyclerAdapter.HeaderViewHolder {

		TextView name;

		public HeaderViewHolder(View root) {
			super(root, null, null, null, 0, 0, 0, 0, root
					.findViewById(R.id.item_database_head_arrow));
			name = root.findViewById(R.id.item_database_head_name);
			setHeaderDivider(root.findViewById(R.id.item_database_head_divider));
			
			// Base size of 14dp in pixels times the saved scale, so a scale of 1.5 gives text 1.5
			// times the base size.
			name.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonMethod.convertDpToPx(14f, mContext) * mInitialScale);
			
		}

		@Override
		public void bind(int position) {
			super.bind(position);
			// Shows the label followed by the child count in parentheses, for example "Text(12)".
			name.setText(visibleItems.get(position).Text + "("
					+ visibleItems.get(position).subItemSize + ")");
		}
	}

	public final class SubItemViewHolder extends RecyclerView.ViewHolder {
		SimpleDraweeView image;
		TextView title;
		ImageView light;
		TextView description;
		ImageView imageStatus;
		CheckBox checkBox;
		View rootView;

		public SubItemViewHolder(View root) {
			super(root);
			rootView = root;
			image = root
					.findViewById(R.id.item_database_subitem_image);
			title = root
					.findViewById(R.id.item_database_subitem_title);
			light = root
					.findViewById(R.id.item_database_subitem_light);
			description = root
					.findViewById(R.id.item_database_subitem_description);
			imageStatus = root
					.findViewById(R.id.item_database_subitem_status);
			checkBox = root
					.findViewById(R.id.item_database_subitem_checkbox);

			//조절한 폰트 싸이즈로 조절하기
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonMethod.convertDpToPx(14, mContext) * mInitialScale );
			description.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonMethod.convertDpToPx(11, mContext) * mInitialScale );
		}

		/**
		 * Image source order: a file under the temp path, then one under the local image path,
		 * then the remote base path from PaperUtil. An empty URL shows the default drawable
		 * instead.
		 */
		public void bind(final int position) {
			final SnackDatabaseListItem item = visibleItems.get(position);
			if (!TextUtils.isEmpty(item.Detail.getImageURL())) {

				if (FileUtil.isFileExist(GlobalVariable.LOCAL_TEMP_PATH 
						+ item.Detail.getImageURL())) {
					CommonMethod.setSimpleDraweeViewUri(image, GlobalVariable.LOCAL_TEMP_PATH + item.Detail.getImageURL());
				} else if (FileUtil.isFileExist(GlobalVariable.LOCAL_IMAGE_PATH + item.Detail.getImageURL())) {	
					CommonMethod.setSimpleDraweeViewUri(image, GlobalVariable.LOCAL_IMAGE_PATH + item.Detail.getImageURL());
				} else if (item.Detail.getImageURL() != null
						&& !item.Detail.getImageURL().equals("")) {
					CommonMethod.setSimpleDraweeViewUri(image, PaperUtil.getImagePath() + item.Detail.getImageURL());
				}
			} else {
				image.setImageResource(R.drawable.default_snack_image);
			}
			
			// Locally stored snacks get a different row background from the others.
			if (item.Detail.isLocal()) {
				rootView.setBackgroundResource(R.color.color_sub_item_bg);
			} else {
				rootView.setBackgroundResource(R.color.color_white);
			}
			
			((ViewGroup) image.getParent()).setTag(item.Detail);
			((ViewGroup) image.getParent()).setOnClickListener(mItemClickListener);
			

			// The locale is read again on each bind, so a language change shows up when rows are
			// rebound.
			String language = PrefUtil.getStringPreference(mContext, "locale", LanguageLocaleUtil.getDefaultLanguage());
			
			title.setText(item.Detail.getNameByLanguage(language));

			description.setText(item.Detail.getShowResourceResult(activity));
			light.setImageResource(item.Detail.getLight());
			
			//레이아웃 LP와 라이트의 비율 3*1
			//Dp 값으네넣기
			light.getLayoutParams().width = (int) CommonMethod.convertDpToPx(60f, mContext);
			light.getLayoutParams().height = light.getLayoutParams().width / 3;
			// The tag carries the snack so the shared status listener can tell which row was
			// tapped.
			imageStatus.setTag(item.Detail);
			switch (mStatus) {
			case GlobalVariable.DATABASE_STATUS_NORMAL:
				checkBox.setVisibility(View.GONE);
				imageStatus.setVisibility(View.VISIBLE);
				imageStatus.setImageResource(R.drawable.selector_icon_favorite);
				if (item.Detail.isFavorite())
					imageStatus.setSelected(true);
				else
					imageStatus.setSelected(false);
				// Before a favorite is deselected in a non-favorite list, a confirmation dialog is
				// shown. The selected state is always flipped before mStatusClickListener runs, so
				// the listener sees the new state.
				imageStatus.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(final View view) {
						
						if (!isFavAdapter) {
							if (view.isSelected()) {

								CommonMethod.showConfirmDialog(activity, "",
										activity.getString(R.string.deleteFav),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												view.setSelected(!view
														.isSelected());
												mStatusClickListener
														.onClick(view);
											}
										});
							} else {
								view.setSelected(!view.isSelected());
								mStatusClickListener.onClick(view);
							}
						} else {
							view.setSelected(!view.isSelected());
							mStatusClickListener.onClick(view);
						}

					}
				});
				break;
			case GlobalVariable.DATABASE_STATUS_COMPARE:
				checkBox.setVisibility(View.VISIBLE);
				imageStatus.setVisibility(View.GONE);
				checkBox.setTag(item.Detail);
				if (hasCurrentItem(item.Detail)) {
					checkBox.setChecked(true);
				} else {
					checkBox.setChecked(false);
				}
				// The listener is replaced on each bind, so it always refers to this row's
				// position and snack.
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton checkboxView,
							boolean isChecked) {
						// position was captured at bind time; the guard ignores events once the
						// visible list has shrunk below it.
						if (position < visibleItems.size()) {
							// The count is projected from the fragment's compare list. With 3
							// snacks already chosen, checking a fourth gives 4, so the box is
							// unchecked and a toast is shown. That setChecked(false) enters this
							// listener again with isChecked false, which reports the unchanged
							// count of 3.
							int itemNum = targetFragment.getmCompareItems().size();
							if (hasCurrentItem((SnackDetail)checkboxView.getTag())) {
								if (!isChecked) {
									itemNum--;
								}
										
							} else if (isChecked) {
								itemNum++;
							}
							
							if (isChecked && itemNum > 3) {
								checkboxView.setChecked(false);
								Toast.makeText(activity, activity.getString(R.string.most_three), Toast.LENGTH_SHORT).show();
								return ;
							}
							
							if (mCheckListener != null)
								mCheckListener.onCheckedChanged(checkboxView,
										isChecked, itemNum);
						}
					}
				});
				break;
			case GlobalVariable.DATABASE_STATUS_EDIT:
				checkBox.setVisibility(View.GONE);
				imageStatus.setVisibility(View.VISIBLE);
				imageStatus.setImageResource(R.drawable.icon_edit);
				// Only local snacks show the edit icon; for the others it is hidden.
				if (item.Detail.isLocal()) {
					imageStatus.setVisibility(View.VISIBLE);
				} else {
					imageStatus.setVisibility(View.GONE);
				}
				imageStatus.setOnClickListener(mStatusClickListener);
				break;
			case GlobalVariable.DATABASE_STATUS_DELETE:
				checkBox.setVisibility(View.GONE);
				imageStatus.setVisibility(View.VISIBLE);
				imageStatus.setImageResource(R.drawable.icon_trash);
				// As in edit mode, only local snacks show the trash icon.
				if (item.Detail.isLocal()) {
					imageStatus.setVisibility(View.VISIBLE);
				} else {
					imageStatus.setVisibility(View.GONE);
				}
				imageStatus.setOnClickListener(mStatusClickListener);
				break;
			}
		}
	}

}
