/*
 * Plays an animated splash GIF and then opens either the tutorial or the main screen. onCreate
 * applies the stored language, builds the layout and scales fonts, while initAnimation loads the
 * GIF through Fresco. Once the final image arrives as an animation, the listener limits it to one
 * loop and schedules navigation after one loop's duration. Navigation asks showTutorial, which
 * picks the tutorial the first time a higher app version code is seen and stores that code, so the
 * check also changes saved state.
 */
package com.lanralio.dhsnack.Views.Activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.lanralio.dhsnack.R;
import com.lanralio.dhsnack.Utils.CommonMethod;
import com.lanralio.dhsnack.Utils.GAUtils;
import com.lanralio.dhsnack.Utils.LanguageLocaleUtil;
import com.lanralio.dhsnack.Utils.PaperUtil;
import com.lanralio.dhsnack.Utils.PrefUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.animated.base.AbstractAnimatedDrawable;
import com.facebook.imagepipeline.image.ImageInfo;

import java.lang.reflect.Field;

public final class SplashScreenActivity extends BaseActivity {
    SimpleDraweeView dvWelcome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        GAUtils.ScreenView("App Start");
        super.onCreate(savedInstanceState);

        // The saved locale falls back to the default language and is applied before
        // setContentView, so the layout is inflated after the language change.
        String curLanguage = PrefUtil.getStringPreference(this, "locale", LanguageLocaleUtil.getDefaultLanguage());
        LanguageLocaleUtil.localeLanguage(this, curLanguage);
        setContentView(R.layout.activity_splash_screen);

        initAnimation();
        // Font scaling is given the root of the built view tree, so it runs after setContentView;
        // 1.0f is used when nothing is stored.
        float fontSize = PrefUtil.getFloatPreference(this, "FONT_SIZE_SCALE", 1.0f);
        CommonMethod.setFontSizeByPreference(getWindow().getDecorView().getRootView(), fontSize);
    }

    private void initAnimation () {
        dvWelcome = findViewById(R.id.draweeView);

        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(Uri.parse("asset://" + getPackageName() + "/splash.gif"))
                .setControllerListener(new ControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {

                    }
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                        // anim is null when the loaded image is not animated; then nothing is
                        // started or scheduled.
                        if (anim != null) {
                            // Limit the animated splash to a single loop
                            try {
                                Class   c = AbstractAnimatedDrawable.class;
                                // mTotalLoops is a private field of AbstractAnimatedDrawable
                                // reached by reflection; if it can't be found or set, the
                                // exception is printed and the animation keeps its own loop count.
                                Field field = c.getDeclaredField("mTotalLoops");
                                field.setAccessible (true);
                                field.set (anim, 1);
                            }
                            catch ( Exception e ) {
                                e.printStackTrace ();
                            }
                            anim.start();
                            // getDuration is the length of one loop in milliseconds, e.g. frames
                            // adding up to 2400 ms schedule the runnable 2400 ms after start; a
                            // drawable of another type yields 0, and navigation is scheduled only
                            // for a positive duration.
                            int duration = anim instanceof AbstractAnimatedDrawable ? ((AbstractAnimatedDrawable)anim).getDuration() : 0;
                            if (duration > 0) {
                                dvWelcome.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The single loop may already have stopped itself
                                        // when the delay ends; navigation happens either way.
                                        if (anim.isRunning()) {
                                            anim.stop();
                                        }
                                        // postDelayed runs this on the UI thread, where starting
                                        // an activity is allowed.
                                        if (!showTutorial()) {
                                            gotoMainActivity();
                                        }
                                        else {
                                            gotoTutorialActivity();
                                        }
                                    }
                                }, duration);
                            }
                        }
                    }
                    @Override
                    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

                    }
                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {
                    }
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                    }
                    @Override
                    public void onRelease(String id) {
                    }
                })
                .build();

        dvWelcome.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the splash view, so none is passed on
                // while it plays.
                return true;
            }
        });
        dvWelcome.setController(draweeController);
    }

    private boolean showTutorial () {
        boolean showTutorial = false;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            int code = pInfo.versionCode;
            // A stored code of 5 and an installed code of 6 shows the tutorial and stores 6, so
            // later launches of the same version go straight to the main screen.
            if (code > PaperUtil.getVersionCode ()) {
                showTutorial = true;
                PaperUtil.setVersionCode(code);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package info can't be read, the result stays false and the main screen opens.
            e.printStackTrace();
        }

        return showTutorial;
    }

    private void gotoMainActivity () {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // finish removes the splash from the back stack, so Back from the next screen does not
        // return to it.
        finish();
    }

    private void gotoTutorialActivity () {
        Intent intent = new Intent(this, TutorialActivity.class);
        startActivity(intent);
        finish();
    }
}
