/*
 * Shows snack groups under two tabs, food and drink, in a two-column grid, and opens the analysis
 * screen for the group the user taps. Each tab's click listener builds a fixed list of SnackType
 * entries through getSnackType, records the matching class string in snackClass and pushes the
 * list into the grid's adapter. The cell click listener reads the same adapter list and sends the
 * chosen group's title and type, the current class and the analysis source to
 * SnackAnalysisFirstActivity. initData must set the adapter before it clicks the food tab, because
 * both tab listeners cast mList.getAdapter().
 */
package com.lanralio.dhsnack.Views.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanralio.dhsnack.Adapter.SnackTypeAdapter;
import com.lanralio.dhsnack.GlobalVariable;
import com.lanralio.dhsnack.Model.SnackType;
import com.lanralio.dhsnack.R;
import com.lanralio.dhsnack.Utils.CommonMethod;
import com.lanralio.dhsnack.Utils.PrefUtil;
import com.lanralio.dhsnack.Views.Activity.SnackAnalysisFirstActivity;

import java.util.ArrayList;
import java.util.List;

public final class AnalysisFragment extends Fragment {
    public static final String TAG = "AnalysisFragment";

    /**
     * Sent as SNACK_CLASS; holds "food" or "drinks" and is kept in step with the selected tab.
     */
    private String snackClass = "food";
    SnackTypeAdapter snackTypeAdapter;
    Activity activity;
    @BindView(R.id.activity_snack_analysis_tab_food)
    TextView mTabFood;
    @BindView(R.id.activity_snack_analysis_tab_drink)
    TextView mTabDrink;
    @BindView(R.id.activity_snack_analysis_list)
    GridView mList;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so onCreateView and initData have a context, since onAttach runs before either of
        // them.
        this.activity = activity;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_snack_analysis, container, false);
        setHasOptionsMenu(true);

        ButterKnife.bind(this, view);

        // A scale of 1.0 is used when no value is stored; it resizes the text in the freshly
        // inflated layout.
        float mInitialScale = PrefUtil.getFloatPreference(activity, "FONT_SIZE_SCALE", 1.0f);
        CommonMethod.setFontSizeByPreference(view, mInitialScale);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after ButterKnife.bind in onCreateView, so the bound tab and grid fields are set by
        // now.
        initData();
    }

    private void initData() {

        mTabFood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedItem(mTabFood, mTabDrink);

                // The list order is the grid order, and the cell listener looks items up by this
                // index.
                List<SnackType> items = new ArrayList<>();
                items.add(getSnackType("GRAINS"));
                items.add(getSnackType("VEGETABLES"));
                items.add(getSnackType("FRUITS"));
                items.add(getSnackType("MEAT"));
                items.add(getSnackType("NUTS"));
                items.add(getSnackType("CHESTNUTS"));
                items.add(getSnackType("DAIRY_PRODUCTS"));
                items.add(getSnackType("FAT"));

                // Set before the adapter refresh so any cell tapped from now on sends "food".
                snackClass = "food";
                ((SnackTypeAdapter)mList.getAdapter()).updateData(items);

            }
        });

        mTabDrink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedItem(mTabDrink, mTabFood);

                List<SnackType> items = new ArrayList<>();
                items.add(getSnackType("MILK"));
                items.add(getSnackType("YOGART_DRINKS"));
                items.add(getSnackType("SOYA_MILK"));
                items.add(getSnackType("HERBAL_TEA"));
                items.add(getSnackType("FRUIT_JUICE"));
                items.add(getSnackType("VEGETABLE_JUICE"));
                items.add(getSnackType("OTHER_DRINKS"));

                snackClass = "drinks";
                ((SnackTypeAdapter)mList.getAdapter()).updateData(items);
            }
        });

        mList.setNumColumns(2);

        // The adapter starts empty and gets its first items from the performClick at the end of
        // this method.
        snackTypeAdapter = new SnackTypeAdapter(activity,
                new ArrayList<>(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, SnackAnalysisFirstActivity.class);

                // The position comes from the Integer tag on the cell's first child; for example
                // tag 2 on the food tab picks FRUITS. The title and the type are read at that same
                // index.
                List<SnackType> items = ((SnackTypeAdapter)mList.getAdapter()).getTypeList();
                ViewGroup viewGroup = (ViewGroup)view;

                intent.putExtra("SNACK_TITLE",
                        items.get(((Integer)viewGroup.getChildAt(0).getTag())).getTitle());
                intent.putExtra("SNACK_TYPE",
                        ((SnackTypeAdapter)mList.getAdapter()).getTypeList().get(((Integer)viewGroup.getChildAt(0).getTag())).getType());
                intent.putExtra("SNACK_CLASS", snackClass);
                intent.putExtra("SNACK_ANALYSIS_SOURCE", GlobalVariable.ANALYSIS_SOURCE_NEW);

                startActivity(intent);

            }
        });

        mList.setAdapter(snackTypeAdapter);

        snackClass = "food";

        // performClick runs the food listener, which selects the tab again and fills the grid; it
        // needs the adapter set above, or getAdapter() returns null and the cast call fails.
        setSelectedItem(mTabFood, mTabDrink);
        mTabFood.performClick();
    }



    /**
     * Builds one grid entry from a type key: CommonMethod maps the key to string resources for the
     * title, detail and description, and to an image resource.
     */
    private SnackType getSnackType (String type) {
        SnackType snackType = new SnackType();
        snackType.setTitle(getString(CommonMethod.getGroupId(type)));
        snackType.setType(type);
        snackType.setImageRes(CommonMethod.getImageRes(type));
        snackType.setDetail(getString(CommonMethod.getGroupDetail(type)));
        snackType.setDescription(getString(CommonMethod.getGroupDescription(type)));

        return snackType;
    }

    /**
     * Marks one tab selected with the highlight colour and the other unselected in white.
     */
    private void setSelectedItem(TextView selectedView, TextView unselectedView) {
        selectedView.setSelected(true);
        unselectedView.setSelected(false);
        selectedView.setTextColor(getResources().getColor(R.color.color_tab_selected));
        unselectedView.setTextColor(getResources().getColor(R.color.color_white));
    }

}
