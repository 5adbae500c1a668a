/*
 * Shows a swipeable tutorial of 18 images with a row of dots marking the current page. onCreate
 * binds views, sets the action bar and font scale and reads which screen opened it, then initPages
 * fills the image id list. It attaches an adapter that decodes each page's bitmap on demand into a
 * pool of four reused ImageViews and recycles it when the page leaves, and it builds one dot per
 * image. The page listener keeps the dots in step with the pager, relying on dot indices matching
 * page positions.
 */
package com.lanralio.dhsnack.Views.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanralio.dhsnack.R;
import com.lanralio.dhsnack.Utils.CommonMethod;
import com.lanralio.dhsnack.Utils.PrefUtil;
import com.lanralio.dhsnack.Views.Fragment.HelpCenterFragment;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class TutorialActivity extends BaseActivity {
    @BindView(R.id.ll_indicator)
    LinearLayout mIndi;

    @BindView(R.id.vp_images)
    ViewPager mViewPager;

    /**
     * Stays empty unless the launching intent carries COME_FROM; it is compared with
     * HelpCenterFragment's simple class name to choose how the menu item leaves.
     */
    String comeFrom = "";

    private List<Integer> imgIds = new ArrayList<>();
    private ArrayList<ImageView> mViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        ButterKnife.bind(this);
        CommonMethod.setupActionBar(this, getString(R.string.howToUse), false, null);
        float fontSize = PrefUtil.getFloatPreference(this, "FONT_SIZE_SCALE", 1.0f);
        CommonMethod.setFontSizeByPreference(getWindow().getDecorView().getRootView(), fontSize);
        if (getIntent().getExtras() != null) {
            // The empty-string default keeps comeFrom non-null, so the equals call in
            // onOptionsItemSelected cannot fail.
            comeFrom = getIntent().getExtras().getString("COME_FROM", "");
        }
        initPages();
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        getMenuInflater().inflate(R.menu.one_item, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.one_item) {
            // Opened from the help center, the tutorial just goes back; opened any other way it
            // starts MainActivity and finishes, so the tutorial leaves the back stack.
            if (comeFrom.equals(HelpCenterFragment.class.getSimpleName())) {
                onBackPressed();
            } else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }

        // True is returned for every item, not only one_item, so all menu selections count as
        // handled here.
        return true;
    }

    protected void initPages() {
        // List order is page order, and the list size, 18 here, sets both the adapter count and
        // the number of dots; initPages appends to the lists, so it must run once.
        imgIds.add(R.drawable.tutorial1);
        imgIds.add(R.drawable.tutorial2);
        imgIds.add(R.drawable.tutorial3);
        imgIds.add(R.drawable.tutorial4);
        imgIds.add(R.drawable.tutorial5);
        imgIds.add(R.drawable.tutorial6);
        imgIds.add(R.drawable.tutorial7);
        imgIds.add(R.drawable.tutorial8);
        imgIds.add(R.drawable.tutorial9);
        imgIds.add(R.drawable.tutorial10);
        imgIds.add(R.drawable.tutorial11);
        imgIds.add(R.drawable.tutorial12);
        imgIds.add(R.drawable.tutorial13);
        imgIds.add(R.drawable.tutorial14);
        imgIds.add(R.drawable.tutorial16);
        imgIds.add(R.drawable.tutorial17);
        imgIds.add(R.drawable.tutorial18);
        imgIds.add(R.drawable.tutorial19);
        // 创建初始化的4个ImageView并缓存在mViews中
        for (int i = 0; i < 4; i++) {
            ImageView iv = new ImageView(this);
            // ListView里加载不同的图片这里只能new几个对象，循环使用
            mViews.add(iv);
        }
        // 设置ViewPager的适配器
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return imgIds.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                // The object is the ImageView returned by instantiateItem; its bitmap is recycled
                // before the view is removed, so the view must get a new bitmap before it is shown
                // again.
                int idx = position % 4;
                ImageView iv = mViews.get(idx);
                if (object == null) {
                    return;
                }
                ImageView oldImageView = (ImageView) object;
                releaseImageViewResourse(oldImageView);
                container.removeView((View) object);
            }

            private void releaseImageViewResourse(ImageView oldImageView) {
                if (oldImageView == null) {
                    return;
                }

                Drawable drawable = oldImageView.getDrawable();
                if (drawable != null && drawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
                System.gc();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages share the four pooled views by remainder: page 5 gives idx 1, the same
                // ImageView object as page 1.
                int idx = position % 4;
                ImageView iv = mViews.get(idx);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);

                BitmapFactory.Options opts = new BitmapFactory.Options();
                // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, halving bitmap memory
                // but dropping alpha.
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                opts.inPurgeable = true;
                opts.inInputShareable = true;
                InputStream is = getResources().openRawResource(imgIds.get(position));
                // The stream is closed once decoding is done; a failed close is only printed,
                // since the bitmap already exists.
                Bitmap bitmap = BitmapFactory.decodeStream(is, null, opts);
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                iv.setImageBitmap(bitmap);
                container.addView(iv);

                // Returning the view itself as the page key is what lets isViewFromObject compare
                // by identity.
                return iv;
            }
        });

        final int len = imgIds.size();
        for (int i = 0; i < len; i++) {
            View v = new View(this);
            // Each dot is 20 by 20 pixels; the first is highlighted with no margin, and each later
            // dot gets a left margin of indicator_dot_margin.
            LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(
                    20, 20);
            if (i == 0) {
                v.setBackgroundResource(R.drawable.hilight_dot_indicator);
            } else {
                v.setBackgroundResource(R.drawable.normal_dot_indicator);
                par.setMargins((int) getResources().getDimension(R.dimen.indicator_dot_margin), 0, 0, 0);
            }
            mIndi.addView(v, par);
        }

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Highlights the dot whose index equals the new page and resets all others, e.g.
                // selecting page 3 lights child 3 and clears the dot of the page just left.
                int childCount = mIndi.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    if (position == i) {
                        mIndi.getChildAt(i).setBackgroundResource(R.drawable.hilight_dot_indicator);
                    } else {
                        mIndi.getChildAt(i).setBackgroundResource(R.drawable.normal_dot_indicator);
                    }
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
