/*
 * Home screen with two buttons that ask the hosting MainActivity to switch pages, plus a promotion
 * carousel. Banner data arrives by two paths: MainActivity.banners, read once in onCreateView, and
 * OnGetPromotionEvent, delivered on the main thread through EventBus while the fragment is between
 * onStart and onStop. setPromotion picks each banner's image and link for GlobalVariable.LANGUAGE
 * and keeps the links in a field, so tapping slide n opens link n through an ACTION_VIEW intent.
 * Every cast assumes the host is a MainActivity.
 */
package com.lanralio.dhsnack.Views.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanralio.dhsnack.GlobalVariable;
import com.lanralio.dhsnack.R;
import com.lanralio.dhsnack.Utils.LanguageLocaleUtil;
import com.lanralio.dhsnack.Utils.PermUtil;
import com.lanralio.dhsnack.Views.Activity.MainActivity;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class MainFragment extends Fragment {

    /**
     * Cast to MainActivity for page changes and banners; a different host Activity would throw
     * ClassCastException.
     */
    private Activity mActivity;
    @BindView(R.id.btn_analysis) Button btnAnalysis;
    @BindView(R.id.btn_database) Button btnDatabase;
    @BindView(R.id.imageSanckDataId) ImageView imageSanckData;
    @BindView(R.id.banner) Banner banner;

    /**
     * Kept parallel to the images list, so index i in both refers to the same banner; replaced on
     * each setPromotion call, so the click listener always reads the newest list.
     */
    private List<String> links;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    public void forceCrash(View view) {
        throw new RuntimeException("This is a crash");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_new_main_home, container, false);
        setHasOptionsMenu(true);
        // Must run before the listeners below, since btnAnalysis and btnDatabase are null until
        // bound.
        ButterKnife.bind(this, view);
        btnAnalysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) mActivity).changePage(MainActivity.PAGE_ANALYSIS,"");
            }
        });

        btnDatabase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) mActivity).changePage(MainActivity.PAGE_DATABASE,"");
            }
        });
        List<com.lanralio.dhsnack.Model.Banner> banners=((MainActivity) mActivity).banners;
        // Banners may not be loaded yet; the carousel then stays empty until an
        // OnGetPromotionEvent arrives.
        if(banners!=null) {
            setPromotion(banners);
        }
        PermUtil.checkPermission(mActivity);
        return view;

    }

    /**
     * 显示促销信息。
     */
    private void setPromotion(List<com.lanralio.dhsnack.Model.Banner> banners) {
        // Also guards the event path, where getPromotion may be null; nothing changes in that
        // case.
        if(banners!=null) {
            //轮播的图片列表
            List<String> images = new ArrayList<String>();
            //图片点击后打开的网址列表
            links=new ArrayList<String>();
            // TextUtils.equals tolerates a null LANGUAGE, which falls to the traditional branch.
            // Example: three banners with LANGUAGE equal to Language_EN give images [en0, en1,
            // en2] and links [enUrl0, enUrl1, enUrl2].
            if (TextUtils.equals(GlobalVariable.LANGUAGE, LanguageLocaleUtil.Language_EN)) {
                //选择英文图片
                for(com.lanralio.dhsnack.Model.Banner item:banners){
                    images.add(item.getEnimage());
                    links.add(item.getAndroid_enurl());
                }
            } else if (TextUtils.equals(GlobalVariable.LANGUAGE, LanguageLocaleUtil.Language_CN)) {
                //选择简体图片
                for(com.lanralio.dhsnack.Model.Banner item:banners){
                    images.add(item.getScimage());
                    links.add(item.getAndroid_scurl());
                }
            } else {
                //选择繁体图片
                for(com.lanralio.dhsnack.Model.Banner item:banners){
                    images.add(item.getTcimage());
                    links.add(item.getAndroid_tcurl());
                }
            }

            //添加到轮播图片中
            banner.setBannerStyle(4);
            // The banner uses this loader to create and fill one ImageView per entry in images.
            banner.setImageLoader(new GlideImageLoader());
            banner.setBannerAnimation(Transformer.Default);
            banner.setImages(images);
            //设置图片被点击时触发的操作。
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // Valid because images and links were filled in the same loop order, one entry
                    // per banner.
                    openBrower(links.get(position));
                }
            });
            //轮播图片播放设置
            banner.isAutoPlay(true);
            banner.setBannerStyle(1);
            banner.setDelayTime(4000);
            banner.setIndicatorGravity(6);
            // Called after all setters so the carousel starts with the full configuration.
            banner.start();
        }
    }

    /**
     * 打开浏览器
     */
    protected void openBrower(String url) {
        // Every exception is caught and only printed: a null url fails at trim, and a URI no
        // installed app can view fails in startActivity.
        try {
            Uri uri = Uri.parse(url.trim());
            startActivity(new Intent(Intent.ACTION_VIEW, uri));

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * MAIN thread mode is required because setPromotion touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MainActivity.OnGetPromotionEvent event){
        setPromotion(event.getPromotion());
    }

    //back keyDown
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item acts as back, and the call still falls through to super for its
        // return value.
        if ((item.getItemId() == android.R.id.home)) {
            mActivity.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStart/onStop, so promotion events posted while the
        // fragment is stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Creates each slide as a SimpleDraweeView and fills it with both a Glide load and setImageURI
     * from the same path.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
            // The String cast holds because setPromotion passes only String paths to setImages.
            imageView.setImageURI(Uri.parse((String) path));
        }

        @Override
        public ImageView createImageView(Context context) {
            return new SimpleDraweeView(context);
        }
    }
}
