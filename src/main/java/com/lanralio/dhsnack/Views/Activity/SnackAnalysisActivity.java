/*
 * Shows a two-tab screen that fills a two-column grid with snack categories. Tapping the food or
 * drink tab highlights that tab and replaces the adapter's data with a newly built list. Tapping a
 * grid cell opens SnackAnalysisFirstActivity with that item's type. onCreate binds the views,
 * wires the tab listeners and installs the adapter with an empty list. It then fires a food-tab
 * click so the food list shows first, and last scales fonts from a stored preference. The tab
 * listeners read the adapter back from the grid, so setAdapter must run before the first click.
 */
package com.lanralio.dhsnack.Views.Activity;

import android.content.Intent;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.List;

/**
 * SnackAnalysisActivity
 */
public final class SnackAnalysisActivity extends BaseActivity {

    @BindView(R.id.activity_snack_analysis_tab_food)
    TextView mTabFood;
    @BindView(R.id.activity_snack_analysis_tab_drink)
    TextView mTabDrink;

    @BindView(R.id.activity_snack_analysis_list)
    GridView mList;

    /**
     * Starts with an empty list; its contents come only from the tab listeners calling updateData.
     */
    SnackTypeAdapter snackTypeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snack_analysis);
        ButterKnife.bind(this);
        // The action bar's back control calls onBackPressed, so it behaves like the system back
        // button.
        CommonMethod.setupActionBar(this, getString(R.string.menu_snack_analysis), true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mTabFood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedItem(mTabFood, mTabDrink);
                // data section
                List<SnackType> foodList = new ArrayList<>();
                // Each entry uses the same string for title and type; the type is what a cell tap
                // later sends as the SNACK_TYPE extra.
                foodList.add(getSnackType("GRAINS", "GRAINS", "qw3e465xq46fr1q56c\nd1q23qsw1c", "s6ad4asf65as1ca"));
                foodList.add(getSnackType("VEGETABLES", "VEGETABLES", "adfhrt57vc", "s6ad4asaaaaf65as1ca"));
                foodList.add(getSnackType("FRUITS", "FRUITS", "qw3e465xq46fr1q56c\nd1q23qsw1c", ",otti8gb "));
                foodList.add(getSnackType("MEAT", "MEAT", "qw\nd1q23qsw1c", "AABBBBAAAQQQQQAABBBBAAA"));
                foodList.add(getSnackType("NUTS", "NUTS", "qw3e465xq46fr1q56c\nd1q23qsw1c", "SZW^4rl"));

                foodList.add(getSnackType("CHESTNUTS", "CHESTNUTS", "qw3e465xqcqcdfas46fr1q56c\nd1q23qsw1c", "s6ad4asf65as1ca"));
                foodList.add(getSnackType("DAIRY_PRODUCTS", "DAIRY_PRODUCTS", "casd\nd1q23qsw1c", "s6ad4asf65as1ca"));
                foodList.add(getSnackType("FAT", "FAT", "qw3e46asfaesfr5xq46fr1q56c\nd1q23qsw1c", "assadasdqqasxqswcxaaaa"));

                ((SnackTypeAdapter)mList.getAdapter()).updateData(foodList);
            }
        });
        mTabDrink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedItem(mTabDrink, mTabFood);
                // data section
                List<SnackType> drinkList = new ArrayList<>();
                // The drink list is rebuilt on every tab click, so updateData always receives a
                // new list instead of a shared one.
                drinkList.add(getSnackType("MILK", "MILK", "qw3e465xqwqscvfewg/nwewr\nwerwfsc\nweq\nqwdeqwdiklhjfqiofrh46fr1q56c\nd1q23qsw1c", "s6ad4asf65as1ca"));
                drinkList.add(getSnackType("YOGART_DRINKS", "YOGART_DRINKS", "adfhrt57vvdsvdsxcfwer23c", "s6ad4asaaaaf65as1ca"));
                drinkList.add(getSnackType("FRUIT_JUICE", "FRUIT_JUICE", "qw3e465xq46fr1q56c\nd1q23qsw1c", "s6ad4asf6xsc5as1ca"));
                drinkList.add(getSnackType("VEGETABLE_JUICE", "VEGETABLE_JUICE", "qw3e465x\nawdwedqfqewf\nedfqwdqddxqwqq\n\n\nqwsxqwsq46fr1q56c\nd1q23qsw1c", "s6ad4asf65as1ca"));
                ((SnackTypeAdapter)mList.getAdapter()).updateData(drinkList);
            }
        });
        mList.setNumColumns(2);
        snackTypeAdapter = new SnackTypeAdapter(this, new ArrayList<SnackType>(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SnackAnalysisActivity.this, SnackAnalysisFirstActivity.class);
                // The first child of the clicked cell carries the item position as its tag
                SnackType snackType = ((SnackTypeAdapter)mList.getAdapter()).getTypeList().get((Integer) ((ViewGroup) view).getChildAt(0).getTag());
                // The extras carry only the type string and the source flag; title, detail and
                // description are not passed on.
                intent.putExtra("SNACK_TYPE", snackType.getType());
                intent.putExtra("SNACK_ANALYSIS_SOURCE", GlobalVariable.ANALYSIS_SOURCE_NEW);
                startActivity(intent);
            }
        });
        // This must come before performClick below, because the tab listener gets the adapter
        // through mList.getAdapter() and casts it; with no adapter set, that call would fail.
        mList.setAdapter(snackTypeAdapter);
        setSelectedItem(mTabFood, mTabDrink);
        // performClick runs the food listener at once, which selects the food tab and loads the
        // food list, so the grid has data before the screen first appears.
        mTabFood.performClick();
        // Change font size by preference
        float FONT_SIZE_SCALE = PrefUtil.getFloatPreference(this, "FONT_SIZE_SCALE", (float) 1.0);
        CommonMethod.setFontSizeByPreference(getWindow().getDecorView().getRootView(), FONT_SIZE_SCALE);
    }

    /**
     * Copies the four strings unchanged into a new SnackType, with no checks for null or empty
     * values.
     */
    private SnackType getSnackType(String title, String type, String detail, String description) {
        SnackType snackType = new SnackType();
        snackType.setDetail(detail);
        snackType.setDescription(description);
        snackType.setTitle(title);
        snackType.setType(type);
        return snackType;
    }

    /**
     * Marks one tab selected and the other unselected, with colours to match; callers pass the
     * pair in either order, so exactly one tab is highlighted after each call.
     */
    private void setSelectedItem(TextView selected, TextView toUnselect) {
        selected.setSelected(true);
        toUnselect.setSelected(false);
        selected.setTextColor(getResources().getColor(R.color.color_tab_selected));
        toUnselect.setTextColor(getResources().getColor(R.color.color_white));
    }
}
