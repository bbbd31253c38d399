/*
 * Shows a bottom-anchored dialog that walks the user through a three-level region pick (province,
 * then city, then area) in a single list. Tapping a row at province or city level stores its name,
 * advances currentIndex and calls SelectAreaCallBack.requestRegionData with the row's id. The list
 * only changes when refreshRegionListData is given new data. Tapping a row at area level passes
 * the three stored names and the row to clickRegion, then closes the dialog. Header tabs show the
 * names picked so far, and tapping the province or city tab goes back to that level.
 */
package com.xp.hyt.utils.xp;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.tools.utils.PixelsTools;
import com.xp.core.common.widget.adapter.listadapter.RecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.dialog.MyUniversalDialog;
import com.xp.hyt.R;
import com.xp.hyt.bean.RegionBean;

import java.util.List;

/**
 * 选择省市区弹窗
 */
public class XPSelectAreaDialogUtil extends XPBaseUtil {
    /**
     * Level codes held in currentIndex and sent to requestRegionData; the level also decides which
     * stored name marks a list row as selected.
     */
    public static final int PROVINCE = 0;
    public static final int CITY = 1;
    public static final int AREA = 2;

    private MyUniversalDialog myUniversalDialog;
    private int currentIndex = PROVINCE;
    /**
     * Id of the province picked since the last show, kept so the city tab can ask for that
     * province's cities again; -1 means none picked, and show resets it to -1.
     */
    private int provinceId = -1;//省id
    /**
     * Names picked per level, seeded from the constructor so matching rows get the marker
     * drawable; show does not clear them, so earlier picks stay marked.
     */
    private String strProvince;
    private String strCity;
    private String strArea;

    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.tv_province)
    TextView tvProvince;
    @BindView(R.id.view_province)
    View viewProvince;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.view_city)
    View viewCity;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.view_area)
    View viewArea;
    @BindView(R.id.rl_area)
    RecyclerView rlArea;
    private RecyclerAdapter<RegionBean> adapter;


    public void setSelectAreaCallBack(SelectAreaCallBack selectAreaCallBack) {
        this.selectAreaCallBack = selectAreaCallBack;
    }

    private SelectAreaCallBack selectAreaCallBack;

    /**
     * Builds and binds the dialog here, so the bound views exist before show or
     * refreshRegionListData touches them.
     */
    public XPSelectAreaDialogUtil(Context context, String strProvince, String strCity, String strArea) {
        super(context);
        this.strProvince = strProvince;
        this.strCity = strCity;
        this.strArea = strArea;
        initSelectAreaDialog();
    }

    /**
     * 初始化弹窗
     */
    private void initSelectAreaDialog() {
        myUniversalDialog = new MyUniversalDialog(context);
        View root = View.inflate(context, R.layout.dialog_select_area, null);
        // Binding right after inflation fills the @BindView fields used by initRecyclerView,
        // showRegionView and onViewClicked, and wires the @OnClick handler.
        ButterKnife.bind(this, root);
        myUniversalDialog.setCanceledOnTouchOutside(true);
        myUniversalDialog.setCancelable(true);
        myUniversalDialog.setLayoutGravity(root, MyUniversalDialog.DialogGravity.CENTERBOTTOM);
        // Height is three fifths of the screen height, e.g. 1920 px gives 1152 px; multiplying
        // before dividing avoids losing precision in integer math.
        myUniversalDialog.setLayoutHeight(PixelsTools.getHeightPixels(context) * 3 / 5);
    }

    /**
     * 弹出弹窗，从选择省开始
     */
    public void show(List<RegionBean> beanList) {
        if (myUniversalDialog == null) {
            initSelectAreaDialog();
        }
        // Every show starts again at province level.
        currentIndex = PROVINCE;
        provinceId = -1;
        refreshRegionListData(beanList);
        // All-null names put the province tab into its "请选择" placeholder state and hide the city
        // and area tabs.
        showRegionView(null, null, null);
        myUniversalDialog.show();
    }

    /**
     * 关闭弹窗
     */
    public void dismiss() {
        if (myUniversalDialog != null) {
            myUniversalDialog.dismiss();
        }
    }


    /**
     * 刷新省市区数据列表
     */
    public void refreshRegionListData(List<RegionBean> beanList) {
        // Builds a new adapter for every list instead of updating the old one; rows read
        // currentIndex when they are bound, so the level must already be set (the click handlers
        // set it) before the new list arrives.
        initRecyclerView(beanList);
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView(final List<RegionBean> beanList) {
        LayoutManagerTool.linearLayoutMgr(context, rlArea);
        adapter = new RecyclerAdapter<RegionBean>(context, R.layout.item_select_area, beanList) {
            @Override
            public void convert(ViewHolder holder, final RegionBean regionBean, int position) {
                TextView tvRegionName = (TextView) holder.getView(R.id.tv_name);
                tvRegionName.setText(regionBean.getName());
                // Marks the row whose name equals the stored pick for the level being shown.
                switch (currentIndex) {
                    case PROVINCE:
                        selectAreaView(strProvince, regionBean.getName(), tvRegionName);
                        break;
                    case CITY:
                        selectAreaView(strCity, regionBean.getName(), tvRegionName);
                        break;
                    case AREA:
                        selectAreaView(strArea, regionBean.getName(), tvRegionName);
                        break;
                }
                holder.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a callback a row tap does nothing, not even advancing the level.
                        if (null == selectAreaCallBack) {
                            return;
                        }
                        if (currentIndex == AREA) {//选择区
                            // The final pick is stored before the callback, which gets all three
                            // names at once.
                            strArea = regionBean.getName();
                            selectAreaCallBack.clickRegion(strProvince, strCity, strArea, regionBean);
                            XPSelectAreaDialogUtil.this.dismiss();
                        } else {
                            // The level moves forward before requestRegionData runs, so the
                            // callback gets the level to load next (CITY after a province tap,
                            // AREA after a city tap) and the tapped region's id as the parent.
                            if (currentIndex == PROVINCE) {//选择省
                                currentIndex = CITY;
                                strProvince = regionBean.getName();
                                provinceId = regionBean.getId();
                                // A null city makes the city tab show its placeholder while the
                                // area tab stays hidden.
                                showRegionView(strProvince, null, null);
                            } else if (currentIndex == CITY) {//选择市
                                currentIndex = AREA;
                                strCity = regionBean.getName();
                                showRegionView(strProvince, strCity, null);
                            }
                            selectAreaCallBack.requestRegionData(regionBean.getId(), currentIndex);
                        }
                    }
                });
            }
        };
        rlArea.setAdapter(adapter);
    }

    /**
     * 设置省市区列表的选择效果
     *
     * @param strArea          当前级别已选的地区
     * @param currentArea      列表项的地区
     * @param tvRegionName     列表项的名称控件
     */
    private void selectAreaView(String strArea, String currentArea, TextView tvRegionName) {
        // An empty or null stored name never matches, so no row is marked at that level.
        if (!TextUtils.isEmpty(strArea) && strArea.equals(currentArea)) {
            tvRegionName.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.bbb_000), null);
        } else {
            tvRegionName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @OnClick({R.id.img_close, R.id.tv_province, R.id.tv_city, R.id.tv_area})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            case R.id.tv_province:
                // Going back to province level asks for the top level with parent id -1; stored
                // names are kept, so the old picks stay marked.
                currentIndex = PROVINCE;
                showRegionView(null, null, null);
                if(null!=selectAreaCallBack){
                    selectAreaCallBack.requestRegionData(-1, currentIndex);
                }
                break;
            case R.id.tv_city:
                currentIndex = CITY;
                // The city tab shows a placeholder again and the cities of provinceId are
                // requested once more.
                showRegionView(strProvince, null, null);
                if(null!=selectAreaCallBack){
                    selectAreaCallBack.requestRegionData(provinceId, currentIndex);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 显示tv
     */
    private void showRegionView(String strProvince, String strCity, String strArea) {
        // Trace: (null, null, null) gives a province placeholder with city and area hidden; ("A",
        // null, null) gives province "A", a city placeholder and area hidden; ("A", "B", null)
        // gives both names and an area placeholder. If all three are non-empty, no branch runs and
        // the tabs stay as they were.
        if (TextUtils.isEmpty(strProvince)) {
            showRegion(strProvince, tvProvince, viewProvince);
            hideRegion(tvCity, viewCity);
            hideRegion(tvArea, viewArea);
        } else if (TextUtils.isEmpty(strCity)) {
            showRegion(strProvince, tvProvince, viewProvince);
            showRegion(strCity, tvCity, viewCity);
            hideRegion(tvArea, viewArea);
        } else if (TextUtils.isEmpty(strArea)) {
            showRegion(strProvince, tvProvince, viewProvince);
            showRegion(strCity, tvCity, viewCity);
            showRegion(strArea, tvArea, viewArea);
        }
    }


    /**
     * 显示tv与视图
     */
    private void showRegion(String regionName, TextView tvRegionName, View viewRegion) {
        // A placeholder shows "请选择" in color33222222 with its indicator view visible; a picked
        // name uses color222222 and makes the indicator invisible.
        if (TextUtils.isEmpty(regionName)) {
            tvRegionName.setText("请选择");
            tvRegionName.setTextColor(context.getResources().getColor(R.color.color33222222));
            tvRegionName.setVisibility(View.VISIBLE);
            viewRegion.setVisibility(View.VISIBLE);
        } else {
            tvRegionName.setText(regionName);
            tvRegionName.setTextColor(context.getResources().getColor(R.color.color222222));
            tvRegionName.setVisibility(View.VISIBLE);
            viewRegion.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 隐藏tv与视图
     */
    private void hideRegion(TextView tvRegionName, View viewRegion) {
        // INVISIBLE rather than GONE, so the hidden tabs keep their layout space.
        tvRegionName.setVisibility(View.INVISIBLE);
        viewRegion.setVisibility(View.INVISIBLE);
    }


    /**
     * clickRegion fires on the area-level pick; requestRegionData gets the parent id (-1 for the
     * top level) and the level whose list should be loaded.
     */
    public interface SelectAreaCallBack {
        void clickRegion(String province, String city, String area, RegionBean regionBean);

        void requestRegionData(int parentId, int currentIndex);
    }
}
