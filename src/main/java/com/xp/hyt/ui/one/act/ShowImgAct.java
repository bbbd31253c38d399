/*
 * Full-screen image pager. actionStart puts the URL list and a start index in the bundle, and
 * initData copies them into imgList and index. initView then hands the list, pager and indicator
 * container to ShowImgUtil and selects the start index.
 */
package com.xp.hyt.ui.one.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.xp.api.util.IntentUtil;
import com.xp.hyt.R;
import com.xp.hyt.base.MyBaseActivity;
import com.xp.hyt.ui.one.util.ShowImgUtil;

import java.util.ArrayList;
import java.util.List;

public class ShowImgAct extends MyBaseActivity {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.ll_guide_index)
    LinearLayout llGuideIndex;
    private List<String> imgList = new ArrayList<>();
    private int index;
    private ShowImgUtil showImgUtil;

    @Override
    protected View layoutView() {
        return inflateLayout(R.layout.activity_show_img);
    }

    @Override
    protected void initView() {
        showImgUtil = new ShowImgUtil(this);
        showImgUtil.setImgBanner(imgList, viewPager, llGuideIndex);
        // selectIndex is called after setImgBanner, so the pages already exist when the start page
        // is chosen.
        showImgUtil.selectIndex(index);
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        if (bundle != null) {
            index = bundle.getInt("index", 0);
            imgList.clear();
            // imgList is cleared and refilled rather than replaced, keeping the list instance that
            // the field was created with.
            imgList.addAll(bundle.getStringArrayList("imgList"));
        }
    }

    public static void actionStart(Context context, List<String> imgList, int index) {
        Bundle bundle = new Bundle();
        // The list is cast to ArrayList, so callers must pass an ArrayList or the cast throws
        // ClassCastException.
        bundle.putStringArrayList("imgList", (ArrayList<String>) imgList);
        bundle.putInt("index", index);
        IntentUtil.intentToActivity(context, ShowImgAct.class, bundle);
    }
}
