/*
 * Shows the help-center menu and turns taps on its five rows into screen launches. onCreateView
 * inflates the layout, routes clicks through ButterKnife to onClick, and scales text by the stored
 * FONT_SIZE_SCALE preference. onClick maps the tapped view id either to TutorialActivity or to
 * HelpCenterChildActivity, which receives a localized title and a Type value. onAttach has to run
 * before onCreateView, because the Activity it stores is the context for the preference lookup.
 */
package com.lanralio.dhsnack.Views.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanralio.dhsnack.R;
import com.lanralio.dhsnack.Utils.CommonMethod;
import com.lanralio.dhsnack.Utils.PrefUtil;
import com.lanralio.dhsnack.Views.Activity.HelpCenterChildActivity;
import com.lanralio.dhsnack.Views.Activity.TutorialActivity;

public final class HelpCenterFragment extends Fragment {

    private View mView;
    /**
     * Set in onAttach and used as the Context for reading the font-scale preference.
     */
    private Activity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_help_center, container, false);
        setHasOptionsMenu(true);
        // Binding must come after inflation because it looks up the five clickable rows inside
        // mView.
        ButterKnife.bind(this, mView);
        // Falls back to 1.0f when FONT_SIZE_SCALE was never saved, so the layout then keeps its
        // text sizes.
        float scale = PrefUtil.getFloatPreference(mActivity, "FONT_SIZE_SCALE", 1.0f);
        CommonMethod.setFontSizeByPreference(mView, scale);
        return mView;
    }

    @OnClick({R.id.fragment_help_center_how_to_use, R.id.fragment_help_center_question, R.id.fragment_help_center_about,
              R.id.fragment_help_center_disclaimer, R.id.fragment_help_center_about_database})
    public void onClick(View view) {
        // Only the five ids listed in @OnClick are wired to this method, so each click hits one of
        // the cases below.
        switch (view.getId()) {
            case R.id.fragment_help_center_how_to_use:
                gotoTutorialActivity();
                break;
            case R.id.fragment_help_center_question:
                gotoHelpCenterChild(getString(R.string.help_center_question), HelpCenterChildActivity.Type.CommonProblem);
                break;
            case R.id.fragment_help_center_about:
                gotoHelpCenterChild(getString(R.string.help_center_about), HelpCenterChildActivity.Type.Tool);
                break;
            case R.id.fragment_help_center_disclaimer:
                gotoHelpCenterChild(getString(R.string.help_center_disclaimer), HelpCenterChildActivity.Type.Notices);
                break;
            case R.id.fragment_help_center_about_database:
                gotoHelpCenterChild(getString(R.string.help_center_about_database), HelpCenterChildActivity.Type.Database);
                break;
        }
    }

    private void gotoTutorialActivity(){
        Intent tutorialIt = new Intent(getActivity(), TutorialActivity.class);
        // Passes this class's simple name, "HelpCenterFragment", under the COME_FROM key, so the
        // tutorial receives where it was opened from.
        tutorialIt.putExtra("COME_FROM", getClass().getSimpleName());
        startActivity(tutorialIt);
    }

    private void gotoHelpCenterChild(String title, HelpCenterChildActivity.Type type){
        Intent helpCenterChildIt=new Intent(getContext(), HelpCenterChildActivity.class);
        helpCenterChildIt.putExtra("title",title);
        // Type is an enum and so goes through the Serializable putExtra overload; the keys "title"
        // and "Type" are case-sensitive and must match what HelpCenterChildActivity reads.
        helpCenterChildIt.putExtra("Type",type);
        startActivity(helpCenterChildIt);
    }
}
