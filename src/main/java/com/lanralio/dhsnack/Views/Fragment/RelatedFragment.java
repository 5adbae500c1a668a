/*
 * Lists related-app links read from the bundled app_link.json and opens the tapped one with an
 * ACTION_VIEW intent. onCreateView inflates the layout and scales its text by the FONT_SIZE_SCALE
 * preference, then onViewCreated builds an empty adapter, wires item clicks and loads the data.
 * requestData parses the JSON with Gson and picks the English, simplified or traditional list by
 * the stored "locale" preference. The same list goes to the adapter and to the relateList field,
 * so a click position indexes the row the user sees.
 */
package com.lanralio.dhsnack.Views.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanralio.dhsnack.Adapter.RelatedListAdapter;
import com.lanralio.dhsnack.Model.AppLinks;
import com.lanralio.dhsnack.R;
import com.lanralio.dhsnack.Utils.CommonMethod;
import com.lanralio.dhsnack.Utils.FileUtil;
import com.lanralio.dhsnack.Utils.LanguageLocaleUtil;
import com.lanralio.dhsnack.Utils.PrefUtil;
import com.google.gson.Gson;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public final class RelatedFragment extends Fragment {
    public final static String TAG="RelatedFragment";
    @BindView(R.id.relateList) ListView listView;

    /**
     * Assigned only in requestData; the click listener reads it so positions match the adapter's
     * rows.
     */
    List<AppLinks.AppLinksEntity> relateList;

    RelatedListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_related, container, false);
        ButterKnife.bind(this,view);
        float scale = PrefUtil.getFloatPreference(getActivity(), "FONT_SIZE_SCALE", 1.0f);
        CommonMethod.setFontSizeByPreference(view,scale);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound listView, so initViewData can use it.
        initViewData();
    }

    private void initViewData() {
        // Starts with no data; rows appear once requestData hands the list over through
        // setRelateList.
        adapter= new RelatedListAdapter(getContext(),null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Uri uri = Uri.parse(relateList.get(position).getLink());
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
        });
        requestData();
    }

    private void requestData() {
        String json=FileUtil.getJson(getContext(),"app_link.json");
        Gson gson = new Gson();
        AppLinks appLinks = gson.fromJson(json, AppLinks.class);
        // When no "locale" is stored, the device default from LanguageLocaleUtil decides the list.
        String lan=PrefUtil.getStringPreference(getContext(),"locale",LanguageLocaleUtil.getDefaultLanguage());

        // The constant-first equals tolerates a null lan. Example: "locale" equal to Language_EN
        // uses getAppLinksEn, Language_CN uses getAppLinksSc, and any other value uses
        // getAppLinksTc.
        if (LanguageLocaleUtil.Language_EN.equals(lan)) {
            relateList=appLinks.getAppLinksEn();
        } else if (LanguageLocaleUtil.Language_CN.equals(lan)) {
            relateList= appLinks.getAppLinksSc();
        } else {
            relateList= appLinks.getAppLinksTc();
        }
        adapter.setRelateList(relateList);
    }
}
