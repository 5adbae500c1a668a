/*
 * Lists the saved favourite snacks from FavoriteTable, grouped by snack type in a pinned-header
 * expandable list and filtered by a category chosen from a popup. Tapping a heart records an
 * unmark in mIsSelected, and the count of unmarked ids drives the clear button's label and the
 * cancel menu item; confirming the clear deletes each unmarked row from the table and the adapter.
 * resetMarks runs on cancel, after a category change and after returning from the detail screen. A
 * row tap opens SnackAnalysisResultActivity, and on return refreshCurrentItems drops that row if
 * it has left the table. mMenuCancel is set only in onCreateOptionsMenu, and the listeners call
 * it.
 */
package com.lanralio.dhsnack.Views.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanralio.dhsnack.Adapter.PinnedHeaderExpandableAdapter;
import com.lanralio.dhsnack.GlobalVariable;
import com.lanralio.dhsnack.Model.SnackDatabaseGroupItem;
import com.lanralio.dhsnack.Model.SnackDetail;
import com.lanralio.dhsnack.R;
import com.lanralio.dhsnack.Sqlite.FavoriteTable;
import com.lanralio.dhsnack.Utils.CommonMethod;
import com.lanralio.dhsnack.Utils.LightCaculateUtil;
import com.lanralio.dhsnack.Utils.PrefUtil;
import com.lanralio.dhsnack.Views.Activity.SnackAnalysisResultActivity;
import com.lanralio.dhsnack.Views.PinnedHeaderExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FavoriteFragment extends Fragment {
    private static final String TAG = "FavoriteFragment";
    /**
     * Request code for the detail screen; onActivityResult does not check it.
     */
    public static final int CODE = 3;

    @BindView(R.id.fragment_favorite_list)
    PinnedHeaderExpandableListView mAnalysisList;
    @BindView(R.id.fragment_favorite_floating_button)
    TextView mAll;
    @BindView(R.id.fragment_favorite_clear)
    TextView mClear;
    /**
     * Id of the row last opened; set on a row tap, then read and cleared by refreshCurrentItems.
     */
    private String detailItemId;
    private MenuItem mMenuCancel;

    private PinnedHeaderExpandableAdapter mAdapter;
    /**
     * Holds label text, compared against string resources and popup labels to choose which groups
     * load.
     */
    private String mCurrentCategory;
    private PopupWindow mTypeMenuPopup;

    private Activity mActivity;
    private View mView;

    private FavoriteTable mFavoriteTable;

    private List<SnackDetail> mFavoriteItems = new ArrayList<>();
    /**
     * Maps a favourite's id to true while its heart is marked and to false once unmarked; false
     * entries are what the clear button deletes. initialList only adds entries, so ids from
     * another category can remain.
     */
    private HashMap<String, Boolean> mIsSelected = new HashMap<>();
    /**
     * initialList clears and refills this same list object, the one handed to the adapter, instead
     * of replacing it.
     */
    private List<SnackDatabaseGroupItem> dbItems = new ArrayList<>();

    /**
     * Read once here and used to size the popup's text.
     */
    private float mInitialScale;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_favorite, container, false);
        setHasOptionsMenu(true);

        ButterKnife.bind(this, mView);
        mInitialScale =  PrefUtil.getFloatPreference(mActivity, "FONT_SIZE_SCALE", 1.0f);
        // Starting with the "all" label loads both the food and the drink groups.
        mCurrentCategory = getString(R.string.general_all);
        mAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypeMenuDialog();
            }
        });

        // section : for pinned header
        mAdapter = new PinnedHeaderExpandableAdapter(dbItems,
                mActivity, mAnalysisList, mActivity, true);

        View head = mActivity.getLayoutInflater().inflate(R.layout.item_database_head1, mAnalysisList, false);
        mAnalysisList.setHeaderView(head);
        mAnalysisList.setAdapter(mAdapter);

        // The footer is added only on API 19 (KitKat) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View footerView = mActivity.getLayoutInflater().inflate(R.layout.item_footer, mAnalysisList, false);
            mAnalysisList.addFooterView(footerView);
        }

        // Needs mAdapter, so it comes after the adapter is created.
        initialList(mCurrentCategory);


        //section : for footer
        mClear.setVisibility(View.GONE);
        mAdapter.setOnStatusClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // do nothing
            }
        });

        mAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pending marks are not reset here; onActivityResult calls resetMarks when the
                // detail screen returns.
                mClear.setVisibility(View.GONE);
                mMenuCancel.setVisible(false);
                // Kept so refreshCurrentItems can tell whether this row was unfavourited on the
                // detail screen.
                detailItemId = ((SnackDetail) view.getTag()).getId();
                Intent intent = new Intent(mActivity, SnackAnalysisResultActivity.class);
                intent.putExtra("SNACK_ANALYSIS_SOURCE", GlobalVariable.ANALYSIS_SOURCE_FAVORITE);
                intent.putExtra("SNACK_DETAIL", (SnackDetail)view.getTag());
                intent.putExtra("SNACK_TITLE", true);
                startActivityForResult(intent, CODE);
            }
        });

        // The heart's selected state after the tap is copied to the item and to the map under its
        // id.
        mAdapter.setOnStatusClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SnackDetail) view.getTag()).setFavorite(view.isSelected());
                mIsSelected.put(((SnackDetail) view.getTag()).getId(), view.isSelected());

                // Counts false entries; for example, unmarking three of five hearts gives 3, shown
                // in the button label.
                int selectedItemSize = 0;
                for (Map.Entry<String, Boolean> entry : mIsSelected.entrySet()) {
                    if(!entry.getValue()){
                        selectedItemSize ++;
                    }
                }

                if( selectedItemSize > 0 ){
                    mClear.setVisibility(View.VISIBLE);
                    mClear.setText(getString(R.string.favorite_clear_snack, (selectedItemSize)));
                    mMenuCancel.setVisible(true);
                } else {
                    mClear.setVisibility(View.GONE);
                    mMenuCancel.setVisible(false);
                }
            }
        });

        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonMethod.showConfirmDialog(mActivity, null, getString(R.string.deleteFav), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each id still false at confirm time is deleted from the table and the
                        // adapter; the map is then emptied so the next count starts from zero.
                        for (Map.Entry<String, Boolean> entry : mIsSelected.entrySet()) {
                            if(!entry.getValue()){
                                mFavoriteTable.delete(entry.getKey());
                                mAdapter.removeItem(entry.getKey(), TAG);
                            }
                        }
                        mIsSelected.clear();
                        mClear.setVisibility(View.GONE);
                        mMenuCancel.setVisible(false);
                    }
                });
            }
        });

        // Same key as mInitialScale, read again to resize the whole inflated layout.
        float currentScale = PrefUtil.getFloatPreference(mActivity, "FONT_SIZE_SCALE", 1.0f);
        CommonMethod.setFontSizeByPreference(mView, currentScale);
        return mView;
    }

    /**
     * Reloads every favourite from the table on each call and rebuilds the groups in a fixed type
     * order. Food types load for the "all" or food label, drink types for "all" or drink; any
     * other string leaves the list empty.
     */
    private void initialList(String category) {
        mCurrentCategory = category;
        mFavoriteTable = new FavoriteTable(mActivity);
        mFavoriteItems = mFavoriteTable.getAll();

        dbItems.clear();

        if( mCurrentCategory.equals(getString(R.string.general_all)) ||
                mCurrentCategory.equals(getString(R.string.analysis_tab_category_food)) ) {
            initialSubList("GRAINS");
            initialSubList("VEGETABLES");
            initialSubList("FRUITS");
            initialSubList("MEAT");
            initialSubList("NUTS");
            initialSubList("CHESTNUTS");
            initialSubList("DAIRY_PRODUCTS");
            initialSubList("FAT");
        }

        if( mCurrentCategory.equals(getString(R.string.general_all)) ||
                mCurrentCategory.equals(getString(R.string.analysis_tab_category_drink)) ) {
            initialSubList("MILK");
            initialSubList("YOGART_DRINKS");
            initialSubList("SOYA_MILK");
            initialSubList("HERBAL_TEA");
            initialSubList("FRUIT_JUICE");
            initialSubList("VEGETABLE_JUICE");
            initialSubList("OTHER_DRINKS");
        }

        mAdapter.setSelected();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Gathers favourites whose type equals this key ignoring case, marks each as favourite,
     * computes its light value and records it as marked. A group is added only when at least one
     * row matches, so empty types get no header.
     */
    private void initialSubList(String type) {
        List<SnackDetail> snackDetails = new ArrayList<>();
        int count = 0;
        for (SnackDetail snackDetail : mFavoriteItems) {
            if (snackDetail.getSnackType().equalsIgnoreCase(type)) {
                count ++;
                snackDetail.setFavorite(true);
                snackDetail.setLight(LightCaculateUtil.caculateBySnackDetail(snackDetail));

                snackDetails.add(snackDetail);
                mIsSelected.put(snackDetail.getId(), true);
            }
        }
        if( count > 0 ){
            SnackDatabaseGroupItem dbItem = new SnackDatabaseGroupItem(type, snackDetails);
            dbItems.add(dbItem);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_cancel) {
            resetMarks();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Marks every heart again and forgets pending unmarks, so that the hearts on screen and the
     * rows the clear button deletes stay the same.
     */
    private void resetMarks() {
        // clear item selection status
        mAdapter.resetFavoriteStatus();
        // Replacing the value of an existing key is not a structural change to a HashMap, so this
        // loop does not throw ConcurrentModificationException.
        for (Map.Entry<String, Boolean> entry : mIsSelected.entrySet()) {
            mIsSelected.put(entry.getKey(), true);
        }

        mClear.setVisibility(View.GONE);
        mMenuCancel.setVisible(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_snack_database, menu);
        // The only place mMenuCancel is set; the click listeners call setVisible on it.
        mMenuCancel = menu.findItem(R.id.action_cancel);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Builds a focusable popup as wide as the screen with all, food and drink labels, and shows it
     * at the bottom of this fragment's view.
     */
    private void showTypeMenuDialog() {
        LayoutInflater inflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_type_menu, null);

        // Creating the PopupWindow
        mTypeMenuPopup = new PopupWindow(popupView,
                getResources().getDisplayMetrics().widthPixels,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mTypeMenuPopup.setTouchable(true);
        mTypeMenuPopup.setOutsideTouchable(true);
        // A background drawable is set so the popup can be dismissed by an outside touch.
        mTypeMenuPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mTypeMenuPopup.setAnimationStyle(R.style.anim_menu_slide_down_up);

        TextView mTypeMenuAll = popupView.findViewById(R.id.popup_type_menu_all);
        TextView mTypeMenuFood = popupView.findViewById(R.id.popup_type_menu_food);
        TextView mTypeMenuDrink = popupView.findViewById(R.id.popup_type_menu_drink);

        // 18dp in pixels times the font scale; for example density 2 and scale 1.2 give 43.2px.
        mTypeMenuAll.setTextSize(TypedValue.COMPLEX_UNIT_PX , CommonMethod.convertDpToPx(18.0f, mActivity) * mInitialScale );
        mTypeMenuFood.setTextSize(TypedValue.COMPLEX_UNIT_PX , CommonMethod.convertDpToPx(18.0f, mActivity) * mInitialScale );
        mTypeMenuDrink.setTextSize(TypedValue.COMPLEX_UNIT_PX , CommonMethod.convertDpToPx(18.0f, mActivity) * mInitialScale );

        // Checks the label equal to the current category; because labels become categories, they
        // must match the strings initialList compares against.
        if (mCurrentCategory.equals(mTypeMenuAll.getText().toString())) {
            popupView.findViewById(R.id.popup_type_menu_all_check).setVisibility(View.VISIBLE);
        } else if (mCurrentCategory.equals(mTypeMenuFood.getText().toString())){
            popupView.findViewById(R.id.popup_type_menu_food_check).setVisibility(View.VISIBLE);
        } else if (mCurrentCategory.equals(mTypeMenuDrink.getText().toString())){
            popupView.findViewById(R.id.popup_type_menu_drink_check).setVisibility(View.VISIBLE);
        }



        mTypeMenuAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPopupSelection(((TextView) v).getText().toString());
            }
        });

        mTypeMenuFood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPopupSelection(((TextView) v).getText().toString());
            }
        });

        mTypeMenuDrink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPopupSelection(((TextView) v).getText().toString());
            }
        });

        CommonMethod.setPopupWindowShadow((AppCompatActivity) mActivity, mTypeMenuPopup);
        mTypeMenuPopup.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
    }

    private void setPopupSelection(String title) {
        // load data
        mAll.setText(title);
        // The label text becomes the new category, which reloads the list with every heart
        // marked.
        initialList(title);
        // Runs after the reload so every map entry is true and the clear button and cancel item
        // are hidden.
        resetMarks();

        if (mTypeMenuPopup != null) {
            mTypeMenuPopup.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Runs for any request and result code: pending unmarks are dropped, then the opened row
        // is checked.
        resetMarks();

        refreshCurrentItems();

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Removes the opened row from the adapter only if its id is missing from a fresh read of the
     * table; clearing detailItemId makes later results without a row tap do nothing.
     */
    private void refreshCurrentItems(){
        if(detailItemId != null){
            boolean isNeed2Remove = true;
            FavoriteTable favoriteTable = new FavoriteTable(mActivity);
            List<SnackDetail> snackDetails = favoriteTable.getAll();
            for(SnackDetail detail : snackDetails){
                if(detail.getId().equals(detailItemId)){
                    isNeed2Remove = false;
                }
            }

            if(isNeed2Remove){
              // favorite = false, need remove
                mAdapter.removeItem(detailItemId, TAG);
            }

        }

        detailItemId = null;
    }
}
