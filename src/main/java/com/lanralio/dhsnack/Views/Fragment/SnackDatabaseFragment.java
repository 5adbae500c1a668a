/*
 * Shows the user's snack database either as expandable category groups or, while the search field
 * holds text, as a flat list of name matches in the current locale. It marks each snack as
 * favorite from the favorite table and sets its light value, then hands the rows to one of two
 * adapters. Those adapters report checks, status-icon taps and row taps back here. What a tap does
 * depends on mStatus, which selectStatus sets and pushes to both adapters. Compare picks and
 * report picks share mCompareItems. clearAllStatus returns everything to normal mode and runs on
 * every resume.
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
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanralio.dhsnack.Adapter.PinnedHeaderExpandableAdapter;
import com.lanralio.dhsnack.Adapter.SnackDatabaseAdapter;
import com.lanralio.dhsnack.Adapter.SnackDatabaseSearchAdapter;
import com.lanralio.dhsnack.GlobalVariable;
import com.lanralio.dhsnack.Model.SnackDatabaseGroupItem;
import com.lanralio.dhsnack.Model.SnackDetail;
import com.lanralio.dhsnack.R;
import com.lanralio.dhsnack.Sqlite.FavoriteTable;
import com.lanralio.dhsnack.Sqlite.ReportTable;
import com.lanralio.dhsnack.Sqlite.SnackTableUser;
import com.lanralio.dhsnack.Utils.CommonMethod;
import com.lanralio.dhsnack.Utils.LanguageLocaleUtil;
import com.lanralio.dhsnack.Utils.LightCaculateUtil;
import com.lanralio.dhsnack.Utils.LocalComparator;
import com.lanralio.dhsnack.Utils.PrefUtil;
import com.lanralio.dhsnack.Views.Activity.SnackAnalysisFirstActivity;
import com.lanralio.dhsnack.Views.Activity.SnackAnalysisResultActivity;
import com.lanralio.dhsnack.Views.Activity.SnackCompareActivity;
import com.lanralio.dhsnack.Views.PinnedHeaderExpandableListView;
import com.lanralio.dhsnack.Views.dialog.RemarksDialog;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SnackDatabaseFragment extends Fragment {

    private static final String TAG = "SnackDatabaseFragment";

    /**
     * Root of the inflated layout; later used as the anchor view for both popup windows and for
     * applying the font scale.
     */
    private View mView;
    @BindView(R.id.fragment_snack_database_list)
    RecyclerView mListView;
    @BindView(R.id.fragment_snack_database_floating_button)
    TextView mAll;
    @BindView(R.id.fragment_snack_database_add_report_item)
    TextView mReportAdd;
    @BindView(R.id.fragment_snack_database_compare)
    TextView mCompare;
    @BindView(R.id.fragment_snack_database_compare_select)
    TextView mCompareSelect;
    @BindView(R.id.fragment_snack_database_add_confirm)
    TextView mConfirmAdd;
    @BindView(R.id.fragment_snack_database_clear)
    TextView mClearAll;
    /**
     * Recreated on every show; selectStatus and setPopupSelection dismiss them only when they are
     * non-null.
     */
    private PopupWindow mMenuPopup, mTypeMenuPopup;
    private Activity mActivity;
    private SnackDatabaseSearchAdapter mSearchAdapter;
    private PinnedHeaderExpandableAdapter mAdapter;
    @BindView(R.id.fragment_snack_database_list_Expandable)
    PinnedHeaderExpandableListView mListViewEx;
    // 0 normal, 1 compare, 2 edit, 3 delete, 4 add to report
    private int mStatus = GlobalVariable.DATABASE_STATUS_NORMAL;
    /**
     * Reassigned to a fresh copy of the whole snack table on every list load; the clear-all action
     * walks the last copy loaded.
     */
    private List<SnackDetail> mSnackDetailItems = new ArrayList<>();
    private SnackTableUser mSnackTable;
    private FavoriteTable mFavoriteTable;
    private ReportTable mReportTable;
    @BindView(R.id.fragment_snack_database_search_edit)
    EditText mEditSearch;
    /**
     * Request code for the analysis result screen; onActivityResult refreshes favorites whatever
     * code comes back.
     */
    public static final int CODE = 2;
    /**
     * Null until onCreateOptionsMenu runs, so selectStatus checks both before toggling their
     * visibility.
     */
    private MenuItem mMenuStatus, mMenuCancel;
    /**
     * Holds compare picks in compare mode and report picks in add-to-report mode; clearAllStatus
     * empties it when either mode ends.
     */
    private List<SnackDetail> mCompareItems = new ArrayList<>();
    /**
     * Holds a localized label such as the "all" string; initialList compares it to string
     * resources to decide which groups to build.
     */
    private String mCurrentCategory = null;
    private boolean isSearchMode = false;
    /**
     * Same list instance is refilled on each search and handed to mSearchAdapter.
     */
    private List<SnackDetail> searchItems = new ArrayList<>();
    /**
     * Passed to mAdapter at construction, so it is cleared and refilled in place rather than
     * reassigned; a new list here would leave the adapter showing the old groups.
     */
    private List<SnackDatabaseGroupItem> dbItems = new ArrayList<>();
    @BindView(R.id.fragment_snack_database_search_cancel)
    View mCancelSearch;
    @BindView(R.id.fragment_snack_database_search_bar)
    View mSearchBar;
    /**
     * Font scale read once when the view is created; the popup menus multiply their 18 dp text by
     * it.
     */
    private float mInitialScale;
    @BindView(R.id.fragment_snack_database_remarks)
    ImageView mOpenRemards;

    /**
     * Keeps the activity before onCreateView, which uses it for every adapter, table and inflater.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_snack_database, container, false);
        // Without this the fragment's options menu, and with it the cancel and popup items, would
        // not be created.
        setHasOptionsMenu(true);
        // Binding must come before any use of the annotated views below.
        ButterKnife.bind(this, mView);


        mInitialScale = PrefUtil.getFloatPreference(mActivity, "FONT_SIZE_SCALE", 1f);
        // Starts in the "all" category so the first load builds both food and drink groups.
        mCurrentCategory = getString(R.string.general_all);

        mAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypeMenuDialog();
            }
        });
        mSearchAdapter = new SnackDatabaseSearchAdapter(mActivity);
        mSearchAdapter.setTargetFragment(this);
        mListView.setLayoutManager(new LinearLayoutManager(mActivity));
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Image loading pauses while the search list scrolls and resumes once it comes to
                // rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Fresco.getImagePipeline().resume();
                } else {
                    Fresco.getImagePipeline().pause();
                }
            }
        });

        // The grouped adapter shares dbItems with this fragment and calls back through
        // setTargetFragment.
        mAdapter = new PinnedHeaderExpandableAdapter(dbItems, mActivity, mListViewEx, mActivity, false);
        mAdapter.setTargetFragment(this);
        mListViewEx.setHeaderView(mActivity.getLayoutInflater().inflate(R.layout.item_database_head1, mListViewEx, false));
        mListViewEx.setAdapter(mAdapter);
        // A footer row is added only on KitKat or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mListViewEx.addFooterView(mActivity.getLayoutInflater().inflate(R.layout.item_footer, mListViewEx, false));
        }
        // The tables must exist before initialList, which reads the snack and favorite tables.
        mSnackTable = new SnackTableUser(mActivity);
        mFavoriteTable = new FavoriteTable(mActivity);
        mReportTable = new ReportTable(mActivity);

        initialList("", true, mCurrentCategory, false);
        initialListener();
        initSearchListener();
        initOtherLogic();
        // Applies the saved font scale to every view in the inflated layout.
        float fontScale = PrefUtil.getFloatPreference(mActivity, "FONT_SIZE_SCALE", 1f);
        CommonMethod.setFontSizeByPreference(mView, fontScale);

        String language = PrefUtil.getStringPreference(getActivity(), "locale", LanguageLocaleUtil.getDefaultLanguage());
        // The remarks icon shows only when the stored locale is English; otherwise it is hidden
        // and gets no listener.
        if (language != null && language.equals(LanguageLocaleUtil.Language_EN)){
            mOpenRemards.setVisibility(View.VISIBLE);
            mOpenRemards.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RemarksDialog dialog = new RemarksDialog(getContext());
                    dialog.show();
                }
            });
        }else {
            mOpenRemards.setVisibility(View.GONE);
        }
        return mView;
    }

    /**
     * With isSearchMode true it fills the flat list with snacks whose localized name contains
     * query, ignoring case; otherwise it rebuilds groups for category. Both paths reload all
     * snacks from the table and look each one up in the favorite table.
     */
    private void initialList(String query, boolean needLoadData, String category, boolean isSearchMode) {
        this.isSearchMode = isSearchMode;
        if (this.isSearchMode) {
            mAll.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mListViewEx.setVisibility(View.GONE);
            mListView.setAdapter(mSearchAdapter);
            // Both modes start from the complete table, so an empty query with search mode on
            // would match every row.
            mSnackDetailItems = mSnackTable.getAll();
            searchItems.clear();
            for (SnackDetail detail : mSnackDetailItems) {
                if (mFavoriteTable.get(detail.getId()) != null) {
                    detail.setFavorite(true);
                } else {
                    detail.setFavorite(false);
                }
                detail.setLight(LightCaculateUtil.caculateBySnackDetail(detail));
                // Only the name field for the stored locale is checked, for example "Apple"
                // matches query "app" when the locale is English. A locale other than the three
                // listed adds nothing.
                String language = PrefUtil.getStringPreference(getActivity(), "locale", LanguageLocaleUtil.getDefaultLanguage());
                if (language != null && language.equals(LanguageLocaleUtil.Language_EN) && detail.getName_en().toUpperCase().contains(query.toUpperCase())) {
                    searchItems.add(detail);
                } else if (language != null && language.equals(LanguageLocaleUtil.Language_CN) && detail.getName_sc().toUpperCase().contains(query.toUpperCase())) {
                    searchItems.add(detail);
                } else if (language != null && language.equals(LanguageLocaleUtil.Language_HK) && detail.getName_tc().toUpperCase().contains(query.toUpperCase())) {
                    searchItems.add(detail);
                }
            }
            // The adapter gets searchItems itself, which the next search clears and refills.
            mSearchAdapter.setmList(searchItems);
        } else {
            mListView.setVisibility(View.GONE);
            mListViewEx.setVisibility(View.VISIBLE);
            mAll.setVisibility(View.VISIBLE);
            mCurrentCategory = category;
            dbItems.clear();
            mSnackDetailItems = mSnackTable.getAll();
            // Category "all" or "food" builds eight food groups. "All" or "drink" adds seven drink
            // groups, so "all" gives fifteen. Any other string gives none. Groups appear in the
            // order listed.
            if (mCurrentCategory.equals(getString(R.string.general_all)) || mCurrentCategory.equals(getString(R.string.analysis_tab_category_food))) {
                initialSubList("GRAINS");
                initialSubList("VEGETABLES");
                initialSubList("FRUITS");
                initialSubList("MEAT");
                initialSubList("NUTS");
                initialSubList("CHESTNUTS");
                initialSubList("DAIRY_PRODUCTS");
                initialSubList("FAT");
            }
            if (mCurrentCategory.equals(getString(R.string.general_all)) || mCurrentCategory.equals(getString(R.string.analysis_tab_category_drink))) {
                initialSubList("MILK");
                initialSubList("YOGART_DRINKS");
                initialSubList("SOYA_MILK");
                initialSubList("HERBAL_TEA");
                initialSubList("FRUIT_JUICE");
                initialSubList("VEGETABLE_JUICE");
                initialSubList("OTHER_DRINKS");
            }

            // Selection state is set again after the rebuild, and then the adapter is told the
            // data changed.
            mAdapter.setSelected();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Collects the snacks whose type matches arrayName, ignoring case, marks favorite and light on
     * each, sorts them and appends one group to dbItems. The group is added even when it has no
     * snacks.
     */
    private void initialSubList(String arrayName) {
        List<SnackDetail> subItems = new ArrayList<>();
        for (SnackDetail detail : mSnackDetailItems) {
            if (detail.getSnackType().equalsIgnoreCase(arrayName)) {
                if (mFavoriteTable.get(detail.getId()) != null) {
                    detail.setFavorite(true);
                } else {
                    detail.setFavorite(false);
                }
                detail.setLight(LightCaculateUtil.caculateBySnackDetail(detail));
                subItems.add(detail);
            }
        }
        // Order within a group comes from LocalComparator.
        Collections.sort(subItems, new LocalComparator());
        SnackDatabaseGroupItem item = new SnackDatabaseGroupItem(arrayName, subItems);
        dbItems.add(item);
    }

    /**
     * Wires the flat search list's checks, status-icon taps and row taps. These behave as the
     * grouped list's listeners do, so a change to one set usually needs the same change in the
     * other.
     */
    private void initSearchListener() {

        // In add-to-report mode (4) the search list follows the grouped list's rule. Otherwise the
        // compare button appears for two or three checks and hides below two. Above three it
        // keeps its last text and visibility.
        mSearchAdapter.setOnCheckedChangeListener(new SnackDatabaseAdapter.OnCheckChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int checkCount) {

                boolean isExist;
                if (mStatus == GlobalVariable.DATABASE_STATUS_SELECT_REPORT_ITEM) {
                    toggleReportPick((SnackDetail) buttonView.getTag());
                    return;
                } else if (checkCount > 1 && checkCount <= 3) {
                    mCompare.setText(getString(R.string.analysis_food_compare_confirm, checkCount));
                    mCompare.setVisibility(View.VISIBLE);
                } else if (checkCount < 2) {
                    mCompare.setVisibility(View.GONE);
                }

                // Unchecking drops every entry with that id, walking backwards so removals don't
                // shift unvisited indexes. Checking adds the tagged snack once, only if its id is
                // absent.
                if (!isChecked) {
                    for (int i = mCompareItems.size() - 1; i >= 0; i--) {
                        if (mCompareItems.get(i).getId().equals(((SnackDetail) buttonView.getTag()).getId())) {
                            mCompareItems.remove(i);
                        }
                    }
                } else {
                    isExist = false;
                    for (int i = 0; i < mCompareItems.size(); i++) {
                        if (mCompareItems.get(i).getId().equals(((SnackDetail) buttonView.getTag()).getId())) {
                            isExist = true;
                        }
                    }

                    if (!isExist) {
                        mCompareItems.add((SnackDetail) buttonView.getTag());
                    }
                }
            }
        });

        mSearchAdapter.setOnStatusClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // In normal mode the icon toggles the favorite. The table decides the current
                // state: a row present means remove, absent means insert.
                if (mStatus == GlobalVariable.DATABASE_STATUS_NORMAL) {
                    if (mFavoriteTable.get(((SnackDetail) v.getTag()).getId()) != null) {
                        ((SnackDetail) v.getTag()).setFavorite(false);
                        mFavoriteTable.delete(((SnackDetail) v.getTag()).getId());
                    } else {
                        ((SnackDetail) v.getTag()).setFavorite(true);
                        mFavoriteTable.insert((SnackDetail) v.getTag());
                    }
                    mSearchAdapter.notifyDataSetChanged();

                } else if (mStatus == GlobalVariable.DATABASE_STATUS_EDIT) {
                    Intent intent = new Intent(mActivity, SnackAnalysisFirstActivity.class);
                    intent.putExtra("SNACK_ANALYSIS_SOURCE", GlobalVariable.ANALYSIS_SOURCE_USERDB);
                    intent.putExtra("SNACK_DETAIL", (SnackDetail) v.getTag());
                    startActivity(intent);

                } else if (mStatus == GlobalVariable.DATABASE_STATUS_DELETE) {
                    // The snack row, its search-list entry and its favorite row are removed only
                    // when the confirm dialog's listener fires.
                    CommonMethod.showConfirmDialog(mActivity, null, null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mSnackTable.delete(((SnackDetail) v.getTag()).getId());
                            mSearchAdapter.removeItem(((SnackDetail) v.getTag()).getId());
                            // As in the grouped list, the favorite row does not outlive the snack.
                            mFavoriteTable.delete(((SnackDetail) v.getTag()).getId());
                        }
                    });
                }

            }
        });

        mSearchAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same routing as the grouped list's row tap below, started for a result with the
                // same request code.
                Intent intent = new Intent(mActivity, SnackAnalysisResultActivity.class);
                if (((SnackDetail) v.getTag()).isLocal()) {
                    intent.putExtra("SNACK_ANALYSIS_SOURCE", GlobalVariable.ANALYSIS_SOURCE_USERDB);
                } else {
                    intent.putExtra("SNACK_ANALYSIS_SOURCE", GlobalVariable.ANALYSIS_SOURCE_CLOUD);
                }
                intent.putExtra("SNACK_DETAIL", (SnackDetail) v.getTag());
                intent.putExtra("SNACK_TITLE", true);
                startActivityForResult(intent, CODE);
            }
        });
    }

    /**
     * Wires the grouped list's listeners. In add-to-report mode a check goes through
     * toggleReportPick, and in every other mode it updates the compare button and mCompareItems.
     */
    private void initialListener() {
        mAdapter.setOnCheckedChangeListener(new SnackDatabaseAdapter.OnCheckChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int checkCount) {

                boolean isExist;
                if (mStatus == GlobalVariable.DATABASE_STATUS_SELECT_REPORT_ITEM) {
                    toggleReportPick((SnackDetail) buttonView.getTag());
                } else {
                    // For example, two checks show the compare text with 2 and make the button
                    // visible, one check hides it, and four leaves it as it was.
                    if (checkCount > 1 && checkCount <= 3) {
                        mCompare.setText(getString(R.string.analysis_food_compare_confirm, checkCount));
                        mCompare.setVisibility(View.VISIBLE);
                    } else if (checkCount < 2) {
                        mCompare.setVisibility(View.GONE);
                    }

                    if (!isChecked) {
                        for (int i = mCompareItems.size() - 1; i >= 0; i--) {
                            if (mCompareItems.get(i).getId().equals(((SnackDetail) buttonView.getTag()).getId())) {
                                mCompareItems.remove(i);
                            }
                        }
                    } else {
                        isExist = false;
                        for (int i = 0; i < mCompareItems.size(); i++) {
                            if (mCompareItems.get(i).getId().equals(((SnackDetail) buttonView.getTag()).getId())) {
                                isExist = true;
                            }
                        }

                        if (!isExist) {
                            mCompareItems.add((SnackDetail) buttonView.getTag());
                        }
                    }
                }
            }
        });

        mAdapter.setOnStatusClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Same favorite toggle as in the search list; the grouped adapter is refreshed
                // instead.
                if (mStatus == GlobalVariable.DATABASE_STATUS_NORMAL) {
                    if (mFavoriteTable.get(((SnackDetail) v.getTag()).getId()) != null) {
                        ((SnackDetail) v.getTag()).setFavorite(false);
                        mFavoriteTable.delete(((SnackDetail) v.getTag()).getId());
                    } else {
                        ((SnackDetail) v.getTag()).setFavorite(true);
                        mFavoriteTable.insert((SnackDetail) v.getTag());
                    }
                    mAdapter.notifyDataSetChanged();
                } else if (mStatus == GlobalVariable.DATABASE_STATUS_EDIT) {
                    Intent intent = new Intent(mActivity, SnackAnalysisFirstActivity.class);
                    intent.putExtra("SNACK_ANALYSIS_SOURCE", GlobalVariable.ANALYSIS_SOURCE_USERDB);
                    intent.putExtra("SNACK_DETAIL", (SnackDetail) v.getTag());
                    startActivity(intent);

                } else if (mStatus == GlobalVariable.DATABASE_STATUS_DELETE) {
                    // After confirmation the snack is deleted from the user table and the grouped
                    // adapter. Then every favorite whose id matches is deleted.
                    CommonMethod.showConfirmDialog(mActivity, null, null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mSnackTable.delete(((SnackDetail) v.getTag()).getId());
                            mAdapter.removeItem(((SnackDetail) v.getTag()).getId(), "SnackDatabaseFragment");
                            List<SnackDetail> all = mFavoriteTable.getAll();
                            for (SnackDetail detail : all) {
                                if (detail.getId().equals(((SnackDetail) v.getTag()).getId())) {
                                    mFavoriteTable.delete(detail.getId());
                                }
                            }
                        }
                    });
                }
            }
        });

        // Local snacks open with ANALYSIS_SOURCE_USERDB, others with ANALYSIS_SOURCE_CLOUD.
        // Starting for a result lets onActivityResult refresh the favorite marks.
        mAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mActivity, SnackAnalysisResultActivity.class);
                if (((SnackDetail) v.getTag()).isLocal()) {
                    intent.putExtra("SNACK_ANALYSIS_SOURCE", GlobalVariable.ANALYSIS_SOURCE_USERDB);
                } else {
                    intent.putExtra("SNACK_ANALYSIS_SOURCE", GlobalVariable.ANALYSIS_SOURCE_CLOUD);
                }
                intent.putExtra("SNACK_DETAIL", (SnackDetail) v.getTag());
                intent.putExtra("SNACK_TITLE", true);
                startActivityForResult(intent, CODE);
            }
        });
    }

    /**
     * Add-to-report rule shared by the grouped and the search list: a pick is toggled by whether
     * its id is already in mCompareItems, and the confirm button follows the list size.
     */
    private void toggleReportPick(SnackDetail selectItem) {
        boolean isExist = false;
        // Example: with [A], picking A removes it and leaves size 0, so the confirm button hides;
        // picking B instead gives [A, B] and it shows.
        for (int i = mCompareItems.size() - 1; i >= 0; i--) {
            if (mCompareItems.get(i).getId().equals(selectItem.getId())) {
                mCompareItems.remove(i);
                isExist = true;
            }
        }
        if (!isExist) {
            mCompareItems.add(selectItem);
        }

        if (mCompareItems.size() > 0) {
            mConfirmAdd.setVisibility(View.VISIBLE);
        } else {
            mConfirmAdd.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the action buttons, the search field and the clear-all button.
     */
    private void initOtherLogic() {
        mReportAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering add-to-report mode hides the confirm button until toggleReportPick
                // records a first pick.
                mReportAdd.setVisibility(View.GONE);
                selectStatus(GlobalVariable.DATABASE_STATUS_SELECT_REPORT_ITEM);
                mConfirmAdd.setVisibility(View.GONE);
            }
        });

        mConfirmAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each pick flips its report membership: a snack not yet in the report table is
                // inserted, and one already there is deleted.
                for (SnackDetail detail : mCompareItems) {
                    SnackDetail resultDetail = mReportTable.get(detail.getId());
                    if (resultDetail == null) {
                        mReportTable.insert(detail);
                    } else {
                        mReportTable.delete(detail.getId());
                    }
                }
                // Leaves add-to-report mode and empties the pick list, so the same picks are never
                // applied twice.
                clearAllStatus();
            }
        });

        mCompare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap outside compare mode only enters compare mode; a tap while in
                // compare mode sends the picks to the compare screen.
                if (mStatus == GlobalVariable.DATABASE_STATUS_COMPARE) {
                    Intent intent = new Intent(mActivity, SnackCompareActivity.class);
                    Bundle bundle = new Bundle();
                    // mCompareItems is an ArrayList, so the cast to Serializable holds for the
                    // bundle.
                    bundle.putSerializable("SNACK_COMPARE_LIST", (Serializable) mCompareItems);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    mCompare.setVisibility(View.GONE);
                    selectStatus(GlobalVariable.DATABASE_STATUS_COMPARE);
                }
            }
        });

        mCompareSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Another way into compare mode, hiding this button as the entry is made.
                mCompareSelect.setVisibility(View.GONE);
                selectStatus(GlobalVariable.DATABASE_STATUS_COMPARE);
            }
        });

        mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change reloads the list. Non-empty text searches within the current
                // category, and empty text returns to the grouped list for mCurrentCategory.
                if (!s.toString().equals("")) {
                    initialList(s.toString(), false, mCurrentCategory, true);
                } else {
                    initialList(s.toString(), false, mCurrentCategory, false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
        });

        mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only toggles the soft keyboard and consumes the action; the list
                // already follows each keystroke.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    mgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });

        mCancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the watcher above, which switches back to the grouped
                // list.
                mEditSearch.setText("");
            }
        });
        mClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After confirmation, every local snack in the last loaded list is removed from
                // the user table and every local favorite from the favorite table.
                CommonMethod.showConfirmDialog(mActivity, null, getString(R.string.deleteLocal), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (SnackDetail detail: mSnackDetailItems){
                            if(detail.isLocal()){
                                mSnackTable.delete(detail.getId());
                            }
                        }
                        List<SnackDetail> all = mFavoriteTable.getAll();
                        for (SnackDetail detail : all) {
                            if (detail.isLocal()){
                                mFavoriteTable.delete(detail.getId());
                            }
                        }
                        // Reloads the "all" groups and resets the category button's label to
                        // match, then leaves any mode.
                        initialList("", true, getString(R.string.general_all), false);
                        mAll.setText(getString(R.string.general_all));
                        clearAllStatus();
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every return to this screen, including back from compare, analysis or edit screens,
        // drops the current mode and picks.
        clearAllStatus();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The cancel item leaves any mode; the popup item opens the edit/delete menu. Either
            // way the call falls through to super.
            case R.id.action_cancel:
                clearAllStatus();
                break;
            case R.id.action_popup:
                showMenuDialog();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Restores normal mode and the default buttons on both lists.
     */
    private void clearAllStatus() {
        // selectStatus runs first because it hides the report, compare and compare-select buttons;
        // the lines after it show two of them again.
        selectStatus(GlobalVariable.DATABASE_STATUS_NORMAL);
        mReportAdd.setVisibility(View.VISIBLE);
        mReportAdd.setText(getString(R.string.add_to_report));
        mConfirmAdd.setVisibility(View.GONE);
        mCompare.setVisibility(View.GONE);
        mCompareSelect.setVisibility(View.VISIBLE);
        mCompareSelect.setText(getString(R.string.menu_compare_snack));
        mClearAll.setVisibility(View.GONE);
        // Both adapters drop their checks before the shared pick list is emptied.
        mAdapter.clearSelectedStatus();
        mSearchAdapter.clearSelectedStatus();
        mCompareItems.clear();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_snack_database, menu);

        // The popup item is forced visible and both references are kept for selectStatus.
        mMenuStatus = menu.findItem(R.id.action_popup).setVisible(true);
        mMenuCancel = menu.findItem(R.id.action_cancel);

        super.onCreateOptionsMenu(menu, inflater);
    }

    private void showMenuDialog() {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mMenuLayout = inflater.inflate(R.layout.popup_database_menu, null);

        // Half the screen width, for example 540 px on a 1080 px wide display, with height fitting
        // its content.
        mMenuPopup = new PopupWindow(mMenuLayout, getResources().getDisplayMetrics().widthPixels / 2, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mMenuPopup.setTouchable(true);
        mMenuPopup.setOutsideTouchable(true);
        // A background drawable holding no bitmap is set, so the popup has a background object
        // without drawing any image.
        mMenuPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mMenuPopup.setAnimationStyle(R.style.anim_menu_up_down);

        final TextView mEdit = mMenuLayout.findViewById(R.id.popup_database_menu_edit);
        final TextView mDelete = mMenuLayout.findViewById(R.id.popup_database_menu_delete);

        // Text size is 18 dp converted to pixels and scaled by the saved font scale.
        mEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonMethod.convertDpToPx(18, mActivity) * mInitialScale);
        mDelete.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonMethod.convertDpToPx(18, mActivity) * mInitialScale);

        mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectStatus(GlobalVariable.DATABASE_STATUS_EDIT);
            }
        });

        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectStatus(GlobalVariable.DATABASE_STATUS_DELETE);
            }
        });

        ActionBar actionBar = ((AppCompatActivity) mActivity).getSupportActionBar();
        int margin = (int) CommonMethod.convertDpToPx(10, mActivity);
        // Anchored top right, inset by a 10 dp margin, and placed below the action bar and status
        // bar, raised by that same margin.
        mMenuPopup.showAtLocation(mView, Gravity.RIGHT | Gravity.TOP, margin, actionBar.getHeight() + CommonMethod.getStatusBarHeight(mActivity) - margin);
    }

    /**
     * Sets the mode here and in both adapters, swaps the menu items, then hides the mode buttons
     * and the open menu popup.
     */
    private void selectStatus(int code) {
        mStatus = code;
        mAdapter.setStatus(code);
        mSearchAdapter.setStatus(code);

        // Normal mode shows the popup item and hides cancel; every other mode does the reverse.
        if (mMenuStatus != null && mMenuCancel != null) {
            if (code == GlobalVariable.DATABASE_STATUS_NORMAL) {
                mMenuStatus.setVisible(true);
                mMenuCancel.setVisible(false);
            } else {
                mMenuStatus.setVisible(false);
                mMenuCancel.setVisible(true);
            }
        }
        // The clear-all button shows only in delete mode; add-to-report mode leaves it as it was.
        if (code != GlobalVariable.DATABASE_STATUS_SELECT_REPORT_ITEM) {
            if (code == GlobalVariable.DATABASE_STATUS_DELETE) {
                mClearAll.setVisibility(View.VISIBLE);
            } else {
                mClearAll.setVisibility(View.GONE);
            }
        }
        // Callers that need any of these buttons must show them again after this call, as
        // clearAllStatus does.
        mReportAdd.setVisibility(View.GONE);
        mCompare.setVisibility(View.GONE);
        mCompareSelect.setVisibility(View.GONE);
        if (mMenuPopup != null) {
            mMenuPopup.dismiss();
        }
    }

    private void showTypeMenuDialog() {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mTypeLayout = inflater.inflate(R.layout.popup_type_menu, null);

        // Full screen width, shown from the bottom edge with the slide animation.
        mTypeMenuPopup = new PopupWindow(mTypeLayout, getResources().getDisplayMetrics().widthPixels, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mTypeMenuPopup.setTouchable(true);
        mTypeMenuPopup.setOutsideTouchable(true);
        mTypeMenuPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mTypeMenuPopup.setAnimationStyle(R.style.anim_menu_slide_down_up);

        // Inside this method mAll names the popup's label, not the fragment's category button.
        final TextView mAll = mTypeLayout.findViewById(R.id.popup_type_menu_all);
        final TextView mFood = mTypeLayout.findViewById(R.id.popup_type_menu_food);
        final TextView mDrink = mTypeLayout.findViewById(R.id.popup_type_menu_drink);

        mAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonMethod.convertDpToPx(18, mActivity) * mInitialScale);
        mFood.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonMethod.convertDpToPx(18, mActivity) * mInitialScale);
        mDrink.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonMethod.convertDpToPx(18, mActivity) * mInitialScale);

        // A check mark appears beside the label whose text equals mCurrentCategory exactly; when
        // none equals it, no mark shows.
        if (mCurrentCategory.equals(mAll.getText().toString())) {
            mTypeLayout.findViewById(R.id.popup_type_menu_all_check).setVisibility(View.VISIBLE);
        } else if (mCurrentCategory.equals(mFood.getText().toString())) {
            mTypeLayout.findViewById(R.id.popup_type_menu_food_check).setVisibility(View.VISIBLE);
        } else if (mCurrentCategory.equals(mDrink.getText().toString())) {
            mTypeLayout.findViewById(R.id.popup_type_menu_drink_check).setVisibility(View.VISIBLE);
        }

        mAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPopupSelection(((TextView) v).getText().toString());
            }
        });

        mFood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPopupSelection(((TextView) v).getText().toString());
            }
        });

        mDrink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPopupSelection(((TextView) v).getText().toString());
            }
        });

        // Shadow handling for the popup is delegated to CommonMethod before it is shown.
        CommonMethod.setPopupWindowShadow((AppCompatActivity) mActivity, mTypeMenuPopup);

        mTypeMenuPopup.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Uses the fragment's category button, not the popup label, to show the chosen type.
     */
    private void setPopupSelection(String type) {
        mAll.setText(type);

        // The label text becomes the category. initialList builds groups only when that text
        // equals one of its string resources.
        initialList("", true, type, false);
        if (mTypeMenuPopup != null) {
            mTypeMenuPopup.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // The tables are closed here, so no listener may touch them after the fragment is
        // destroyed.
        mSnackTable.close();
        mFavoriteTable.close();
        mReportTable.close();

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for any request and result code. Both adapters recheck favorite marks, because the
        // analysis screen may change favorites.
        mAdapter.checkFavoriteStatus();
        mSearchAdapter.checkFavoriteStatus();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns to the grouped "all" view and relabels the category button; the search field's text
     * is left as it is.
     */
    public void resetSearch() {
        initialList("", true, getString(R.string.general_all), false);
        mAll.setText(getString(R.string.general_all));
    }

    /**
     * Returns the fragment's own pick list, not a copy, so changes made by a caller show up here.
     */
    public List<SnackDetail> getmCompareItems() {
        return mCompareItems;
    }

    /**
     * True when the report table holds a row for this snack's id.
     */
    public boolean isReportItem(SnackDetail detail) {
        SnackDetail resultDetail = mReportTable.get(detail.getId());
        if (resultDetail != null) {
            return true;
        }
        return false;
    }
}
