/*
 * Shows a filter bar with a collapsible panel. bindFilter builds a horizontal row of tabs for the
 * first group in filterList. Each later group gets a grey header and a wrapping FlexboxLayout of
 * tabs, and every group is led by a temporary "all" item with index "0". Each tab is cached in
 * tabsByGroup by group key and item index. The tab click listeners use that cache and
 * filterEntity.filterSelectedList to move the selected style and record the choice. onClick opens
 * or hides the panel, resets every group to "0", or hides it on confirm or a shade tap; setLoading
 * blocks tab changes.
 */
package com.jd.lib.scan.photobuy.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.jd.lib.scan.R;
import com.jd.lib.scan.entity.PhotoBuyFilterEntity;
import com.jd.lib.scan.entity.PhotoBuyFilterItemEntity;
import com.jd.lib.scan.photobuy.PhotoBuyActivity;
import com.jd.lib.scan.photobuy.callback.Checker;
import com.jd.lib.scan.photobuy.callback.StepCallback;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.sdk.utils.DPIUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoBuyFilterView extends RelativeLayout implements View.OnClickListener, Checker {

    /**
     * Replaced by each bindFilter call that has data. The tab click listeners change its
     * filterSelectedList entries in place.
     */
    PhotoBuyFilterEntity filterEntity;

    /**
     * SparseArray一级索引是分组，二级索引是每个分组的tab选项
     */
    SparseArray<HashMap<String, FilterTab>> tabsByGroup = new SparseArray<>();

    /**
     * Holds the first group's tabs in a single row.
     */
    private LinearLayout tabsContainer;
    /**
     * Holds the headers and flex boxes of every group after the first; it is the part that opens
     * and closes.
     */
    private LinearLayout extendContainer;
    private LinearLayout buttonArea;
    private View shadeView;

    /**
     * Called after a reset and after any tab click that changes a selection.
     * setFilter keeps it.
     */
    View.OnClickListener externalClickListener;
    /**
     * While true, both tab listeners ignore clicks, so selections cannot change during a load.
     */
    boolean locked;

    public PhotoBuyFilterView(Context context) {
        this(context, null);
    }

    public PhotoBuyFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated before the findViewById calls below, which look up its
        // children.
        LayoutInflater.from(context).inflate(R.layout.photobuy_filter_layout, this);
        findViewById(R.id.filter_btn).setOnClickListener(this);
        this.tabsContainer = (LinearLayout) findViewById(R.id.filter_view_tabs);
        this.extendContainer = (LinearLayout) findViewById(R.id.filiter_extend_viewgroup);
        this.buttonArea = (LinearLayout) findViewById(R.id.btn_area);
        this.shadeView = findViewById(R.id.shade_area);
        // 控件加载后默认收起筛选器视图并隐藏背景遮罩
        hideFilterPanel();


        findViewById(R.id.filter_reset).setOnClickListener(this);
        findViewById(R.id.filter_confirm).setOnClickListener(this);
        shadeView.setOnClickListener(this);
        // These LayoutParams are built once and shared by every tab: 26dp tall with a 5dp margin
        // on each side.
        tabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DPIUtil.dip2px(26));
        int margin = DPIUtil.dip2px(5f);
        tabLayoutParams.setMargins(margin, margin, margin, margin);
        flexTabLayoutParams = new FlexboxLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DPIUtil.dip2px(26));
        flexTabLayoutParams.setMargins(margin, margin, margin, margin);
        flexGroupParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        titleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every touch keeps taps on the bar and panel from reaching the views behind it.
        return true;
    }

    /**
     * An optional step callback: when its getCount returns 2 at the moment the panel opens, its
     * next() is called.
     */
    private StepCallback stateListener;
    private final int tinyPadding = DPIUtil.dip2px(2.5f);
    private final int smallPadding = DPIUtil.dip2px(6.5f);
    private final int mediumPadding = DPIUtil.dip2px(7.5f);
    private final int largePadding = DPIUtil.dip2px(15f);

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.filter_btn) {
            if (extendContainer.getVisibility() == View.GONE) {
                // The default of 2 only matters if stateListener is set. For example, a listener
                // reporting 2 is advanced, while one reporting 3 is not.
                int count = 2;
                if (stateListener != null) {
                    count = stateListener.getCount();
                }
                if (count == 2 && stateListener != null) {
                    stateListener.next();
                }
                extendContainer.setVisibility(View.VISIBLE);
                buttonArea.setVisibility(View.VISIBLE);
                shadeView.setVisibility(View.VISIBLE);
                JDMtaUtils.onClickWithPageId(getContext(), "CameraResult_NewFilter", PhotoBuyActivity.class.getName(), "", "", "Camera_Result");
            } else {
                hideFilterPanel();
            }
        } else if (id == R.id.filter_reset) {
            // An exception in this loop, such as a null filterEntity before any bind, is
            // swallowed, so the listener and event below still fire.
            try {
                // Groups are walked by their position in nameSparseArray. Position 0 is restyled
                // with the row style 1 and the rest with the flex style 2.
                int size = filterEntity.nameSparseArray.size();
                for (int group = 0; group < size; group++) {

                    // 筛选反显，一级索引对应组别，二级索引对应筛选条目
                    int groupKey = filterEntity.nameSparseArray.keyAt(group);
                    PhotoBuyFilterItemEntity itemEntity = filterEntity.filterSelectedList.get(groupKey);

                    // 筛选按钮点击还原为全部状态
                    HashMap<String, FilterTab> filterTabs = tabsByGroup.get(groupKey);
                    if (filterTabs != null) {
                        FilterTab selectTab = filterTabs.get(itemEntity.index);
                        if (selectTab != null) {
                            // The old tab is unselected first; the index is then set to "0" so
                            // that the lookup below finds the "all" tab and selects it.
                            selectTab.applyStyle(group == 0 ? 1 : 2, false);
                            itemEntity.index = "0";
                            itemEntity.name = getResources().getString(R.string.all);
                            // The "0" tab exists only if the build methods cached their temporary
                            // "all" item for this group. If the group had no currently selected
                            // tab, it is left unchanged.
                            if (filterTabs.get(itemEntity.index) != null) {
                                if (group == 0) {
                                    filterTabs.get(itemEntity.index).applyStyle(1, true);
                                } else {
                                    filterTabs.get(itemEntity.index).applyStyle(2, true);
                                }
                            }
                        }
                    }
                }
            } catch (Exception ignored) {

            }

            // The external listener is told about a reset even if every group was already on
            // "all".
            if (externalClickListener != null) {
                externalClickListener.onClick(v);
            }
            JDMtaUtils.onClickWithPageId(getContext(), "CameraResult_FilterReset", PhotoBuyActivity.class.getName(), "", "", "Camera_Result");
        } else if (id == R.id.filter_confirm || id == R.id.shade_area) {
            hideFilterPanel();
            JDMtaUtils.onClickWithPageId(getContext(), "CameraResult_FilterConfirm", PhotoBuyActivity.class.getName(), "", "", "Camera_Result");
        }
    }

    /**
     * 设置筛选器数据
     */
    public final void bindFilter(PhotoBuyFilterEntity photoBuyFilterEntity, OnClickListener clickListener) {
        // A null or empty entity only hides the bar; the previous entity, listener and tabs are
        // left as they were.
        if (photoBuyFilterEntity != null && photoBuyFilterEntity.getSize() > 0) {
            this.externalClickListener = clickListener;
            this.filterEntity = photoBuyFilterEntity;
            // Old views and cached tabs are cleared so that rebinding does not duplicate tabs or
            // leave stale entries for the listeners.
            tabsContainer.removeAllViews();
            extendContainer.removeAllViews();
            tabsByGroup.clear();
            // 遍历完成tab视图构建
            int level = 0;
            for (Map.Entry<Integer, List<PhotoBuyFilterItemEntity>> itemEntry : filterEntity.filterList.entrySet()) {

                // 取得分组
                int group = itemEntry.getKey();
                List<PhotoBuyFilterItemEntity> filterItems = itemEntry.getValue();

                HashMap<String, FilterTab> filterTabHashMap = new HashMap<>();
                tabsByGroup.put(group, filterTabHashMap);

                if (level == 0) {
                    addFirstGroupTabs(group, filterItems);

                } else {
                    // 取得显示名称
                    String groupStr = filterEntity.nameSparseArray.get(group);

                    //创建分割提示界面
                    int viewPadding = mediumPadding;
                    // The first header in the panel (level 1) gets 6.5dp of top padding; later
                    // headers get 7.5dp.
                    if (level == 1) {
                        viewPadding = smallPadding;
                    }
                    TextView headerTextView = new TextView(getContext());
                    headerTextView.setTextColor(Color.parseColor("#999999"));
                    headerTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
                    headerTextView.setBackgroundColor(Color.WHITE);
                    headerTextView.setPadding(largePadding, viewPadding, 0, tinyPadding);
                    headerTextView.setText(groupStr);
                    extendContainer.addView(headerTextView, titleParams);

                    // 创建选项视图
                    addFlexGroupTabs(group, filterItems);
                }
                level++;
            }
            setVisibility(View.VISIBLE);
        } else {
            // 数据为空或者无数据项时隐藏筛选器入口
            setVisibility(View.GONE);
        }
    }

    /**
     * 添加第一组的tab
     */
    private void addFirstGroupTabs(int group, List<PhotoBuyFilterItemEntity> filterItems) {
        // An empty group adds no tabs, but its empty map has already been placed in tabsByGroup.
        if (filterItems == null || filterItems.size() == 0) {
            return;
        }

        PhotoBuyFilterItemEntity selectedItemEntity = filterEntity.filterSelectedList.get(group);

        // The "all" item is inserted at position 0 so the row starts with it, and it is removed
        // after the loop so the caller's list ends up unchanged.
        filterItems.add(0, new PhotoBuyFilterItemEntity("0", getResources().getString(R.string.all)));
        int itemSize = filterItems.size();

        for (int i = 0; i < itemSize; i++) {
            PhotoBuyFilterItemEntity itemEntity = filterItems.get(i);

            FilterTab itemTv = new FilterTab(getContext());
            // A tab starts selected when its index matches the group's stored selection; an index
            // of "0" therefore selects the "all" tab.
            if (itemEntity.index != null && itemEntity.index.equals(selectedItemEntity.index)) {
                itemTv.applyStyle(1, true);
            } else {
                itemTv.applyStyle(1, false);
            }
            itemTv.setText(itemEntity.name);

            // 设置tab的点击事件
            itemTv.setOnClickListener(new FilterTabLinearClickListener(PhotoBuyFilterView.this, group, itemEntity, itemTv));

            // 缓存tab
            if (!TextUtils.isEmpty(itemEntity.index)) {
                HashMap<String, FilterTab> groupTabs = tabsByGroup.get(group);
                groupTabs.put(itemEntity.index, itemTv);
            }

            tabsContainer.addView(itemTv, tabLayoutParams);
        }

        // 移除临时添加的"全部"项，还原外部数据
        filterItems.remove(0);
    }

    /**
     * 添加flex布局的tab
     */
    private void addFlexGroupTabs(int group, List<PhotoBuyFilterItemEntity> filterItems) {

        if (filterItems == null || filterItems.size() == 0) {
            return;
        }

        PhotoBuyFilterItemEntity selectedItemEntity = filterEntity.filterSelectedList.get(group);
        // Each later group gets its own wrapping box, added after the header that bindFilter has
        // just placed.
        FlexboxLayout flexboxLayout = new FlexboxLayout(getContext());
        // 换行
        flexboxLayout.setFlexWrap(FlexWrap.WRAP);
        flexboxLayout.setPadding(mediumPadding, 0, tinyPadding, 0);
        flexboxLayout.setBackgroundColor(Color.WHITE);

        // This is the same temporary "all" item as in the first row, removed again before
        // returning.
        filterItems.add(0, new PhotoBuyFilterItemEntity("0", getResources().getString(R.string.all)));
        int itemSize = filterItems.size();
        for (int i = 0; i < itemSize; i++) {
            PhotoBuyFilterItemEntity itemEntity = filterItems.get(i);

            FilterTab itemTv = new FilterTab(getContext());

            if (itemEntity.index != null && itemEntity.index.equals(selectedItemEntity.index)) {
                itemTv.applyStyle(2, true);
            } else {
                itemTv.applyStyle(2, false);
            }
            itemTv.setText(itemEntity.name);

            // 设置tab的点击事件
            itemTv.setOnClickListener(new FilterTabFlexClickListener(PhotoBuyFilterView.this, group, itemEntity, itemTv));

            // 缓存tab
            if (!TextUtils.isEmpty(itemEntity.index)) {
                HashMap<String, FilterTab> groupTabs = tabsByGroup.get(group);
                groupTabs.put(itemEntity.index, itemTv);
            }

            flexboxLayout.addView(itemTv, flexTabLayoutParams);
        }
        // 移除临时添加的"全部"项，还原外部数据
        filterItems.remove(0);
        // The box is added only after its tabs are filled, and it always follows its header in
        // extendContainer.
        extendContainer.addView(flexboxLayout, flexGroupParams);
    }

    public final PhotoBuyFilterEntity getFilterEntity() {
        return filterEntity;
    }

    public final void setSlideLayout(StepCallback stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Rebuilds from a new entity while keeping the listener from the last bindFilter that had
     * data.
     */
    public final void setFilter(PhotoBuyFilterEntity photoBuyFilterEntity) {
        this.bindFilter(photoBuyFilterEntity, this.externalClickListener);
    }

    private LinearLayout.LayoutParams tabLayoutParams;
    private FlexboxLayout.LayoutParams flexTabLayoutParams;
    private LinearLayout.LayoutParams flexGroupParams;
    private LinearLayout.LayoutParams titleParams;

    public final void setLoading(boolean locked) {
        this.locked = locked;
    }

    /**
     * Joins the names of the selected non-"all" items with sp. deleteCharAt drops exactly one
     * trailing character, so with sp "/" and picks A and B, "A/B/" becomes "A/B".
     */
    public final String getSelectedFilterNames(String sp) {
        StringBuffer stringBuffer = new StringBuffer("");
        if (filterEntity != null && filterEntity.filterSelectedList != null) {
            for (Map.Entry<Integer, PhotoBuyFilterItemEntity> itemEntityEntry : filterEntity.filterSelectedList.entrySet()) {
                if (itemEntityEntry != null && itemEntityEntry.getValue() != null) {
                    PhotoBuyFilterItemEntity itemEntity = itemEntityEntry.getValue();
                    if (!TextUtils.isEmpty(itemEntity.index) && !TextUtils.isEmpty(itemEntity.name) && !"0".equals(itemEntity.index)) {
                        stringBuffer.append(itemEntity.name).append(sp);
                    }
                }
            }
            if (stringBuffer.length() > 0) {
                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            }
            return stringBuffer.toString();
        } else {
            return stringBuffer.toString();
        }
    }

    private void hideFilterPanel() {
        extendContainer.setVisibility(View.GONE);
        buttonArea.setVisibility(View.GONE);
        shadeView.setVisibility(View.GONE);
    }

    /**
     * Hides both the whole bar and its panel; a later bindFilter with data shows the bar again.
     */
    public final void clearFilter() {
        setVisibility(View.GONE);
        hideFilterPanel();
    }

    /**
     * Reports ready only while the panel is open.
     */
    @Override
    public final boolean isReady() {
        return extendContainer.getVisibility() == View.VISIBLE;
    }
}
