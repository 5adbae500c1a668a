/*
 * Lists the snacks saved in the report table in groups by snack type. A bottom popup filters the
 * list to all, food or drink. The user can open a row for analysis, uncheck rows to delete them,
 * or export every saved snack to a CSV file that is shared through a send chooser. onCreateView
 * wires the adapter listeners, and initialList reloads the table into mReportItems and rebuilds
 * the dbItems groups the adapter shows. The mIsSelected map is shared by the check, status, clear,
 * cancel and row-open handlers, and it decides whether the clear label or the export button is
 * visible. Those handlers call mMenuCancel, which only onCreateOptionsMenu sets, so they rely on
 * the options menu having been created first.
 */
package com.lanralio.dhsnack.Views.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanralio.dhsnack.Adapter.PinnedHeaderExpandableAdapter;
import com.lanralio.dhsnack.Adapter.SnackDatabaseAdapter;
import com.lanralio.dhsnack.GlobalVariable;
import com.lanralio.dhsnack.Model.SnackDatabaseGroupItem;
import com.lanralio.dhsnack.Model.SnackDetail;
import com.lanralio.dhsnack.R;
import com.lanralio.dhsnack.Sqlite.ReportTable;
import com.lanralio.dhsnack.Utils.CommonMethod;
import com.lanralio.dhsnack.Utils.LanguageLocaleUtil;
import com.lanralio.dhsnack.Utils.LightCaculateUtil;
import com.lanralio.dhsnack.Utils.PrefUtil;
import com.lanralio.dhsnack.Views.Activity.SnackAnalysisResultActivity;
import com.lanralio.dhsnack.Views.PinnedHeaderExpandableListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Report fragment class.
 */

public final class ReportFragment extends Fragment {

    /**
     * Request code for the analysis screen; onActivityResult does not check it and reacts to any
     * result.
     */
    public static final int CODE = 3;
    /**
     * Also passed to the adapter's removeItem together with each removed id.
     */
    private static final String TAG = ReportFragment.class.getSimpleName();
    @BindView(R.id.fragment_report_list)
    PinnedHeaderExpandableListView mAnalysisList;
    @BindView(R.id.fragment_report_floating_button)
    TextView mAll;
    @BindView(R.id.fragment_report_clear)
    TextView mClear;
    @BindView(R.id.fragment_report_export)
    TextView mExport;

    /**
     * Set in onAttach and used as the Context for preferences, the report table and inflation, so
     * onCreateView relies on onAttach having run.
     */
    private Activity mActivity;
    /**
     * Every row of the report table, whatever the chosen category; reloaded by initialList and
     * after a clear, and read by export, so export covers all categories and not just the visible
     * one.
     */
    private List<SnackDetail> mReportItems = new ArrayList<>();
    /**
     * Maps snack id to a flag; the check listener uses only whether a key is present, the status
     * listener counts the false values, and clear deletes every key.
     */
    private HashMap<String, Boolean> mIsSelected = new HashMap<>();
    private View mView;
    /**
     * Id of the row last opened, consumed and reset by refreshCurrentItems when the analysis
     * screen returns.
     */
    private String detailItemId;
    private PinnedHeaderExpandableAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter; initialList clears and refills it and then
     * notifies the adapter.
     */
    private List<SnackDatabaseGroupItem> dbItems = new ArrayList<>();
    /**
     * Replaced by a new ReportTable on every initialList call.
     */
    private ReportTable mReportTable;
    private MenuItem mMenuCancel;
    private PopupWindow mTypeMenuPopup;
    /**
     * Holds one of the three localized labels (all, food, drink) and is compared by string
     * equality with the popup texts.
     */
    private String mCurrentCategory;

    /**
     * Read once in onCreateView and used to scale the popup menu text.
     */
    private float mInitialScale;

    public ReportFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mActivity = activity;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_report, container, false);
        // Without this, onCreateOptionsMenu never runs and mMenuCancel stays null for the
        // listeners below.
        setHasOptionsMenu(true);

        ButterKnife.bind(this, mView);

        mInitialScale = PrefUtil.getFloatPreference(mActivity, "FONT_SIZE_SCALE", 1.0f);

        mCurrentCategory = getString(R.string.general_all);
        mAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTypeMenuDialog();
            }
        });

        // Built with dbItems, so the groups that initialList fills are what the list displays.
        mAdapter = new PinnedHeaderExpandableAdapter(dbItems, mActivity, mAnalysisList, mActivity, true);
        mAdapter.setStatus(GlobalVariable.DATABASE_STATUS_SELECT_REPORT_ITEM_2);

        View viewGroupHeader = mActivity.getLayoutInflater().inflate(R.layout.item_database_head1,
                mAnalysisList, false);

        mAnalysisList.setHeaderView(viewGroupHeader);
        mAnalysisList.setAdapter(mAdapter);

        // The footer is added only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View footer = mActivity.getLayoutInflater().inflate(R.layout.item_footer,
                    mAnalysisList, false);
            mAnalysisList.addFooterView(footer);
        }

        // Must run after mAdapter exists, because initialList ends by notifying the adapter.
        initialList(getString(R.string.general_all));

        mClear.setVisibility(View.GONE);
        mExport.setVisibility(View.VISIBLE);

        mAdapter.setOnCheckedChangeListener(new SnackDatabaseAdapter.OnCheckChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked, int status) {
                // Status -1 restores a redrawn checkbox from the map: it is checked when the id is
                // absent. An id stored with true is therefore drawn unchecked.
                if (status == -1) {
                    compoundButton.setChecked((mIsSelected.get(((SnackDetail) compoundButton.getTag()).getId()) == null));
                } else {
                    Log.d("DEBUG", compoundButton.isChecked() + " == " + compoundButton.isSelected());
                    // Unchecking a row adds its id and checking it again removes it, so the map
                    // size counts rows marked for deletion. Unchecking three rows and rechecking
                    // one leaves size 2, and the clear label shows 2.
                    if (!compoundButton.isChecked()) {
                        mIsSelected
                                .put(((SnackDetail) compoundButton.getTag()).getId(), true);
                    } else {
                        mIsSelected.remove(((SnackDetail) compoundButton.getTag()).getId());
                    }
                }

                // Any marked row swaps the export button for the clear label and shows Cancel;
                // zero marks restore export.
                int size = mIsSelected.size();
                if (size > 0) {
                    mClear.setVisibility(View.VISIBLE);
                    mClear.setText(getString(R.string.favorite_clear_snack, size));
                    mMenuCancel.setVisible(true);
                    mExport.setVisibility(View.GONE);
                } else {
                    mClear.setVisibility(View.GONE);
                    mMenuCancel.setVisible(false);
                    mExport.setVisibility(View.VISIBLE);
                }
            }
        });

        mAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                // Opening a row drops the unchecked marks, as Cancel does.
                mIsSelected.clear();
                mClear.setVisibility(View.GONE);
                mMenuCancel.setVisible(false);
                mExport.setVisibility(View.VISIBLE);
                // Kept so refreshCurrentItems can drop this row if the analysis screen removed it
                // from the table.
                detailItemId = ((SnackDetail) view.getTag()).getId();

                Intent intent = new Intent(mActivity, SnackAnalysisResultActivity.class);
                intent.putExtra("SNACK_ANALYSIS_SOURCE", GlobalVariable.ANALYSIS_SOURCE_REPORT);
                intent.putExtra("SNACK_DETAIL", (SnackDetail) view.getTag());
                intent.putExtra("SNACK_TITLE", true);
                // The result arrives in onActivityResult, which resets the adapter and refreshes
                // the list.
                startActivityForResult(intent, CODE);
            }
        });

        mAdapter.setOnStatusClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SnackDetail) view.getTag()).setFavorite(view.isSelected());
                // Unlike the check listener, the key stays in the map whether the stored value is
                // true or false.
                mIsSelected.put(((SnackDetail) view.getTag()).getId(), view.isSelected());
                // Counts only entries whose value is false: {a:false, b:true, c:false} gives 2.
                int size = 0;
                Iterator<Map.Entry<String, Boolean>> iterator = mIsSelected.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Boolean> entry = iterator.next();
                    if (!entry.getValue()) {
                        size++;
                    }
                }

                if (size > 0) {
                    mClear.setVisibility(View.VISIBLE);
                    mClear.setText(getString(R.string.favorite_clear_snack, size));
                    mMenuCancel.setVisible(true);
                    mExport.setVisibility(View.GONE);
                } else {
                    mClear.setVisibility(View.GONE);
                    mMenuCancel.setVisible(false);
                    mExport.setVisibility(View.VISIBLE);
                }
            }
        });

        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonMethod.showConfirmDialog(mActivity, null, getString(
                        R.string.deleteReportItem),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // Deletes every id in the map from the table and the adapter,
                                // whatever its Boolean value, and reloads the rows that export
                                // reads. The map is then emptied so the counts restart from zero.
                                Iterator<Map.Entry<String, Boolean>> iterator = mIsSelected
                                        .entrySet().iterator();

                                while (iterator.hasNext()) {
                                    Map.Entry<String, Boolean> entry = iterator.next();
                                    // Removes the row from the database and from the adapter's
                                    // visible groups.
                                    mReportTable.delete(entry.getKey());
                                    mAdapter.removeItem(entry.getKey(), TAG);
                                }
                                // Reloaded so that a later export no longer includes the deleted
                                // rows.
                                mReportItems = mReportTable.getAll();

                                mIsSelected.clear();
                                mClear.setVisibility(View.GONE);
                                mExport.setVisibility(View.VISIBLE);
                                mMenuCancel.setVisible(false);
                            }
                        });
            }
        });

        mExport.setOnClickListener(new View.OnClickListener() {
            // One timestamp per listener instance; elapsedRealtime is monotonic, so changing the
            // wall clock does not affect the one-second guard.
            private long lastTimeClicked = 0;

            @Override
            public void onClick(View view) {

                // Ignore repeated clicks within one second
                if (SystemClock.elapsedRealtime() - lastTimeClicked < 1000L) {
                    return;
                }
                lastTimeClicked = SystemClock.elapsedRealtime();
                doExport();
            }
        });
        float fontSize = PrefUtil.getFloatPreference(mActivity, "FONT_SIZE_SCALE", 1.0f);
        CommonMethod.setFontSizeByPreference(mView, fontSize);

        return mView;
    }

    /**
     * A field containing a comma, a double quote or a single quote is wrapped in double quotes,
     * and its inner double quotes are doubled. For example, a"b,c becomes "a""b,c". A field with
     * none of those three characters is returned unchanged.
     */
    private String escapeSpecialCharacters(String data) {
        String escapedData = data;
        if (data.contains(",") || data.contains("\"") || data.contains("\'")) {
            data = data.replace("\"", "\"\"");
            escapedData = "\"" + data + "\"";
        }
        return escapedData;
    }

    /**
     * Builds a header row and then one row per item in mReportItems, adds a blank line and a
     * remark, writes the text through getCsvFile and offers the file to a send chooser.
     */
    private void doExport() {

        ArrayList<String> rows = new ArrayList<>();
        // The saved locale chooses the language of each snack name and whether the English ordinal
        // day suffix is applied below.
        String languageLocale = PrefUtil.getStringPreference(mActivity, "locale", LanguageLocaleUtil.getDefaultLanguage());

        // The header resource's column order has to match the order of the cells added in the
        // loop.
        rows.add(getString(R.string.report_csv_header));
        //loop and create ArrayList
        for (SnackDetail item : mReportItems) {
            ArrayList<String> cells = new ArrayList<>();

            cells.add(escapeSpecialCharacters(item.getNameByLanguage(languageLocale)));

            // Only the red and green icons are matched; any other resource, yellow included, is
            // written as the yellow choice.
            int traffic_light_resource = LightCaculateUtil.caculateBySnackDetail(item);
            if (traffic_light_resource == R.drawable.icon_light_red) {
                cells.add(escapeSpecialCharacters( getString(R.string.analysis_food_red_choice)));
            } else if (traffic_light_resource == R.drawable.icon_light_green) {
                cells.add(escapeSpecialCharacters( getString(R.string.analysis_food_green_choice)));
            } else {
                cells.add(escapeSpecialCharacters( getString(R.string.analysis_food_yellow_choice)));
            }

            //Per Serving (or per 50g)
            double calcalius_show = 0.0f;
            Log.d("CSV", "Calories:" + item.getCalories());
            // Liquids list pack size and the stored calories as they are; solids scale calories to
            // the pack by net_weight / nutition_weight.
            if (CommonMethod.isLiquid(item)) {
                Math.round(((250 / item.getNet_weight()) * 10d));
                cells.add(escapeSpecialCharacters( getString(R.string.report_food_per_pack_size_liquid, item.getNet_weight())));
                cells.add(escapeSpecialCharacters( getString(R.string.report_food_with_calories, "" + item.getCalories())));
            } else {
                cells.add(escapeSpecialCharacters( getString(R.string.report_food_per_pack_size, item.getNet_weight())));
                // For example, 200 calories per 100 nutrition weight with a net weight of 30 gives
                // 60.
                calcalius_show = (item.getCalories() * item.getNet_weight() / item.getNutition_weight());
                String calorius_string = "0";
                BigDecimal b = new BigDecimal(calcalius_show);
                // ROUND_DOWN truncates, so 59.8 becomes 59.
                int calcalius_show_int = b.setScale(0, BigDecimal.ROUND_DOWN).intValue();
                // Values of 1 or more, and exactly 0, are shown as the truncated integer; values
                // between 0 and 1 keep one decimal, so 0.46 is shown as 0.5.
                if (calcalius_show >= 1 || calcalius_show == 0) {
                    calorius_string = "" + calcalius_show_int;
                } else {
                    // String.format uses the default locale, so a comma decimal separator makes
                    // escapeSpecialCharacters quote this cell.
                    calorius_string = String.format("%.1f", calcalius_show);
                }
                calorius_string = getString(R.string.report_food_with_calories, calorius_string);

                if (calcalius_show != 0) {
                    Math.round(125.0d / calcalius_show * 10d);
                }
                cells.add(escapeSpecialCharacters( calorius_string));
            }

            //#4 Energy per 100g
            cells.add(escapeSpecialCharacters( String.format("%d", LightCaculateUtil.getPer100g_int(item, item.getCalories()))));

            //#5 Total Fat per 100g
            cells.add(escapeSpecialCharacters( String.format("%.1f", LightCaculateUtil.getPer100g(item, item.getTotal_fat()))));
            //#6 Sugar per 100g

            cells.add(escapeSpecialCharacters( String.format("%.1f", LightCaculateUtil.getPer100g(item, item.getSugar()))));

            //#7 Sodium per 100g
            cells.add(escapeSpecialCharacters(String.format("%d", LightCaculateUtil.getPer100g_int(item, item.getSodium()))));

            // The fibre column shows "--" when the item does not call for fibre or its per-100g
            // fibre is zero or less.
            if(CommonMethod.isNeedFiber(item)){
                if(LightCaculateUtil.getPer100g(item,item.getDietary_fibre())<=0){
                    cells.add( "--");}
                else {
                    cells.add( escapeSpecialCharacters(String.format("%.1f", LightCaculateUtil.getPer100g(item, item.getDietary_fibre()))));
                }
            }else{
                cells.add( "--");
            }

            // Oil and sugar show contain or not contain only when the item's type calls for that
            // check; otherwise they show "--".
            if (CommonMethod.isContainOil(item)) {
                cells.add(escapeSpecialCharacters(  getString(item.isHaveOil() ? R.string.contain : R.string.not_contain)));
            } else {
                cells.add( "--");
            }

            if (CommonMethod.isContainSugar(item)) {
                cells.add(escapeSpecialCharacters(  getString(item.isHaveSugar() ? R.string.contain: R.string.not_contain)));
            } else {
                cells.add( "--");
            }


            // Caffeine and sweetener cells are either contain or "--"; they never show not
            // contain.
            if (item.isHaveCaffeine()) {
                cells.add(escapeSpecialCharacters(  getString(R.string.contain)));
            } else {
                cells.add( "--");
            }
            if (item.isHaveSweetener()) {
                cells.add(escapeSpecialCharacters(  getString(R.string.contain)));
            } else {
                cells.add( "--");
            }

            // Both school suitability cells always hold one of the two words.
            if (item.isSuitableForPrimarySchool()) {
                cells.add(escapeSpecialCharacters(  getString(R.string.suitable)));
            } else {
                cells.add(escapeSpecialCharacters(  getString(R.string.notsuitable)));
            }
            if (item.isSuitableForSecondarySchool()) {
                cells.add(escapeSpecialCharacters(  getString(R.string.suitable)));
            } else {
                cells.add(escapeSpecialCharacters(  getString(R.string.notsuitable)));
            }

            cells.add( item.getShowResourceResult(mActivity));


            // Cells are joined with commas here, and rows are joined with newlines after the loop.
            rows.add(TextUtils.join(",", cells));
        }
        // The blank row separates the data from the remark line.
        rows.add("");
        rows.add(  escapeSpecialCharacters(getString(R.string.csvremark)));

// Convert ArrayList to a single string with \n as the delimiter :
        String build = TextUtils.join("\n", rows);
        Log.d("CSV", build);
        // getCsvFile returns null when writing fails, and in that case nothing is shared.
        File file = getCsvFile(build);
        if (file != null) {
            // The authority is the package name plus ".provider"; FileProvider throws
            // IllegalArgumentException if no provider with that authority covers the file.
            Uri uri = FileProvider.getUriForFile(
                    mActivity,
                    mActivity.getApplicationContext().getPackageName() + ".provider", file);
            // Create intent
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("plain/text");
            intent.putExtra(android.content.Intent.EXTRA_EMAIL,
                    new String[]{""});
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.report_subject));
            intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
            // Locale.US keeps the day digits in a form that Integer.parseInt can read.
            SimpleDateFormat sdfDate = new SimpleDateFormat(getString(R.string.report_Dateformat), Locale.US);
            Date now = new Date();
            String strDate = sdfDate.format(now);
            // English only: the formatted date must start with a day number followed by a space,
            // otherwise substring or parseInt throws. The day receives an ordinal suffix from its
            // last digit, and a leading zero is dropped, so "03 ..." becomes "3rd ...".
            if (languageLocale != null && languageLocale.equals(LanguageLocaleUtil.Language_EN)) {
                String suffix = "th";
                int blankIndex = strDate.indexOf(' ');
                String dateStr = strDate.substring(0, blankIndex);
                String dateTail = strDate.substring(blankIndex);
                int date = Integer.parseInt(dateStr);

                switch (date % 10) {
                    case 1:
                        suffix ="st";
                        break;
                    case 2:
                        suffix ="nd";
                        break;
                    case 3:
                        suffix ="rd";
                        break;
                    default:
                        suffix ="th";
                        break;
                }
                // 11th, 12th and 13th keep the "th" suffix
                if (date % 100 >= 11 && date % 100 <= 13) {
                    suffix ="th";
                }
                strDate = date+suffix+dateTail;
            }
            Log.d("CSV", strDate);
            intent.putExtra(android.content.Intent.EXTRA_TEXT, String.format(getString(R.string.report_content), strDate));
            // Lets the receiving app read the content URI of the CSV file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, getString(R.string.report_sendmail)));
        }

    }

    @Nullable
    private File getCsvFile(String build) {
        File file = null;
        // The app-specific external files directory, created here if it is missing.
        File root = mActivity.getExternalFilesDir(null);
        if (!root.exists()) {
            root.mkdirs();
        }

        try {
            // Uses a fixed name, so every export overwrites the previous report.csv.
            File csvFile = new File(root, "report.csv");
            FileOutputStream fileOutputStream = new FileOutputStream(csvFile);
            // UTF-8 byte order mark
            fileOutputStream.write(0xEF);
            fileOutputStream.write(0xBB);
            fileOutputStream.write(0xBF);
            fileOutputStream.write(build.getBytes("UTF-8"));
            fileOutputStream.close();
            file = csvFile;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Reloads every report row and rebuilds the groups for the given category label. Food groups
     * and drink groups are added in a fixed order, which is also their display order. Snack types
     * outside these lists never appear in the list, but they are still exported.
     */
    private void initialList(String type) {

        mCurrentCategory = type;

        mReportTable = new ReportTable(mActivity);
        mReportItems = mReportTable.getAll();
        dbItems.clear();

        // "All" passes both checks, so food groups come first and drink groups follow.
        if (mCurrentCategory.equals(getString(R.string.general_all))
                || mCurrentCategory.equals(getString(R.string.analysis_tab_category_food))) {

            initialSubList("GRAINS");

            initialSubList("VEGETABLES");

            initialSubList("FRUITS");

            initialSubList("MEAT");

            initialSubList("NUTS");

            initialSubList("CHESTNUTS");

            initialSubList("DAIRY_PRODUCTS");

            initialSubList("FAT");
        }

        if (mCurrentCategory.equals(getString(R.string.general_all))
                || mCurrentCategory.equals(getString(R.string.analysis_tab_category_drink))) {

            initialSubList("MILK");

            initialSubList("YOGART_DRINKS");

            initialSubList("SOYA_MILK");

            initialSubList("HERBAL_TEA");

            initialSubList("FRUIT_JUICE");

            initialSubList("VEGETABLE_JUICE");

            initialSubList("OTHER_DRINKS");
        }

        // Runs after dbItems has been refilled, so the adapter redraws with the new groups.
        mAdapter.setSelected();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Initial sub list
     *
     * @param type sub type
     */
    private void initialSubList(String type) {
        // Collects report items whose type matches, ignoring case, marks each as favorite, stores
        // its traffic-light icon, and adds a group only when at least one item matched, so empty
        // types get no header.
        List<SnackDetail> subTypeList = new ArrayList<>();
        int count = 0;

        // Find sub type items from report items
        for (SnackDetail detail : mReportItems) {
            if (detail.getSnackType().equalsIgnoreCase(type)) {
                ++count;
                detail.setFavorite(true);
                detail.setLight(LightCaculateUtil.caculateBySnackDetail(detail));
                subTypeList.add(detail);
            }
        }

        // Still have items in this sub type
        if (count > 0) {
            SnackDatabaseGroupItem group = new SnackDatabaseGroupItem(type, subTypeList);
            dbItems.add(group);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_cancel) {
            // Cancel empties the map: here a key means "unchecked", so every row is checked
            // again on its next redraw and the next clear deletes none of them.
            mAdapter.resetFavoriteStatus();

            // Emptying the map also resets the count that the clear label shows.
            mIsSelected.clear();

            mClear.setVisibility(View.GONE);
            mExport.setVisibility(View.VISIBLE);
            menuItem.setVisible(false);
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_snack_database, menu);
        // Stored so the listeners can show or hide Cancel as marks change.
        mMenuCancel = menu.findItem(R.id.action_cancel);
        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * Opens a full-width popup at the bottom of the fragment with a check mark beside the current
     * category. The comparison uses the label text, so the category strings must equal the popup
     * labels.
     */
    private void showTypeMenuDialog() {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_type_menu, null);

        int popupWidth = getResources().getDisplayMetrics().widthPixels;
        int popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        mTypeMenuPopup = new PopupWindow(popupView, popupWidth, popupHeight, true);

        mTypeMenuPopup.setTouchable(true);
        mTypeMenuPopup.setOutsideTouchable(true);
        // A non-null background lets the popup close on outside touches on older platform
        // versions.
        mTypeMenuPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mTypeMenuPopup.setAnimationStyle(R.style.anim_menu_slide_down_up);

        TextView all = popupView.findViewById(R.id.popup_type_menu_all);
        TextView food = popupView.findViewById(R.id.popup_type_menu_food);
        TextView drink = popupView.findViewById(R.id.popup_type_menu_drink);

        // 18dp scaled by the saved font factor; a factor of 1.2 gives 21.6dp converted to pixels.
        all.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonMethod.convertDpToPx(18, mActivity) * mInitialScale);
        food.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonMethod.convertDpToPx(18, mActivity) * mInitialScale);
        drink.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonMethod.convertDpToPx(18, mActivity) * mInitialScale);

        if (mCurrentCategory.equals(all.getText().toString())) {
            popupView.findViewById(R.id.popup_type_menu_all_check).setVisibility(View.VISIBLE);
        } else if (mCurrentCategory.equals(food.getText().toString())) {
            popupView.findViewById(R.id.popup_type_menu_food_check).setVisibility(View.VISIBLE);
        } else if (mCurrentCategory.equals(drink.getText().toString())) {
            popupView.findViewById(R.id.popup_type_menu_drink_check).setVisibility(View.VISIBLE);
        }

        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPopupSelection(((TextView) view).getText().toString());
            }
        });

        food.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPopupSelection(((TextView) view).getText().toString());
            }
        });

        drink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPopupSelection(((TextView) view).getText().toString());
            }
        });

        CommonMethod.setPopupWindowShadow((AppCompatActivity) mActivity, mTypeMenuPopup);
        mTypeMenuPopup.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shows the chosen label on the button, reloads the list for that category and then closes the
     * popup.
     */
    private void setPopupSelection(String value) {
        mAll.setText(value);
        initialList(value);

        if (mTypeMenuPopup != null) {
            mTypeMenuPopup.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for any request or result code: it resets the favorite marks, then drops the opened
        // row if the table no longer has it.
        mAdapter.resetFavoriteStatus();
        refreshCurrentItems();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Refresh current items
     */
    private void refreshCurrentItems() {
        // Reads the table afresh and compares every id with the opened one; the adapter removes
        // that row only when it is gone. The id is cleared in both cases.
        if (detailItemId != null) {
            boolean isExisting = false;
            List<SnackDetail> items = new ReportTable(mActivity).getAll();
            for (SnackDetail detail : items) {
                if (detail.getId().equals(detailItemId)) {
                    isExisting = true;
                }
            }

            if (!isExisting) {
                mAdapter.removeItem(detailItemId, TAG);
            }
        }
        detailItemId = null;
    }
}
