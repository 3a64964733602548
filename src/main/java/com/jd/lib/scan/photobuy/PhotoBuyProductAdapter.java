/*
 * Binds one flat list of PhotoBuyProductEntity rows to a RecyclerView. Each entity's flags decide
 * whether it shows as a product card, hot-category grid, sub-category grid, help row, hot-sale
 * grid, footer or spacer. getContentViewType picks the row type, createContentViewHolder inflates
 * and sizes the matching holder, and bindContentViewHolder fills it from the same entity. The
 * hot-sale, hot-category and sub-category rows each host a nested BaseAdapter for a GridView. Item
 * sizes come from the screen width so images stay square across columns. Sub-category rows also
 * record an id-to-index map and a position-to-view map in shared adapter fields.
 */
package com.jd.lib.scan.photobuy;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.scan.ResourceIds;
import com.jd.lib.scan.entity.PhotoBuyHotCategoryEntity;
import com.jd.lib.scan.entity.PhotoBuyHotSaleEntity;
import com.jd.lib.scan.entity.PhotoBuyProductEntity;
import com.jd.lib.scan.entity.PhotoBuySubCategoryEntity;
import com.weltetia.common.ui.JDProgressBar;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.utils.DPIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PhotoBuyProductAdapter extends HeaderFooterAdapter {
    /**
     * Set in the constructor, and rebuilt lazily wherever it is found null just before inflating.
     */
    private LayoutInflater inflater;
    int sizeHint;
    int countHint;

    /**
     * Holds every row of the list. The constructor stores the caller's list itself, not a copy,
     * and swaps a null list for an empty one, so the size and get calls below need no null checks.
     */
    public List<PhotoBuyProductEntity> products;
    Context context;
    int pageType;

    /**
     * Passed to each HotCategoryAdapter created during binding.
     */
    private int columns;
    /**
     * Replaced by a fresh adapter each time a sub-category row is bound, so it always holds the
     * latest one.
     */
    SubCategoryAdapter subCategoryAdapter;
    /**
     * Maps a sub-category id to its index in the most recently bound sub-category list. Entries
     * are only added or overwritten, never cleared, so ids from earlier binds remain. A repeated
     * id keeps the last index.
     */
    SparseIntArray subCategoryIndexMap = new SparseIntArray();
    /**
     * Maps a grid position to the TextView last rendered for it by SubCategoryAdapter.getView. A
     * recycled view can end up stored under more than one key.
     */
    Map<Integer, TextView> subCategoryViews = new HashMap<Integer, TextView>();

    /**
     * View-type codes returned by getContentViewType and switched on in createContentViewHolder
     * and bindContentViewHolder. Any other code gets a bare blank view.
     */
    private static final int TYPE_PRODUCT = 1;     // 可购商品
    private static final int TYPE_HOTCATEGORY = 2;
    private static final int TYPE_SUBCATEGORY = 3;
    private static final int TYPE_HELP = 4;
    private static final int TYPE_FOOTER = 5;
    private static final int TYPE_HOTSALE = 6;
    private static final int TYPE_EMPTY = 7;

    public PhotoBuyProductAdapter(Context context, List<PhotoBuyProductEntity> products, int pageType, int columns) {
        this.context = context;
        this.pageType = pageType;
        this.columns = columns;
        inflater = LayoutInflater.from(context);
        if (products == null) {
            this.products = new ArrayList<>();
        } else {
            this.products = products;
        }

    }

    @Override
    public final RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        // Rebuild the inflater if it was cleared, since every layout case below needs it.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_PRODUCT:
                View view = inflater.inflate(ResourceIds.ScanLayouts.photobuy_product_item, parent, false);
                holder = new ProductHolder(view);
                // Two columns share the screen width minus 26dp of margins. For example, on a
                // 1080px screen where 26dp is 78px, (1080 - 78) / 2 = 501px square images; with
                // 81dp = 243px of info below, the item is 744px tall.
                int imgWidth = (DPIUtil.getWidth() - DPIUtil.dip2px(26)) / 2;   // 图片宽度
                int infoHeight = DPIUtil.dip2px(81); // 信息栏高度
                int itemHeight = imgWidth + infoHeight; // Item高度
                // 设置图片宽高
                RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(imgWidth, imgWidth);
                ((ProductHolder) holder).imageView.setLayoutParams(imgParams);
                // 设置 Item 宽高
                LinearLayout.LayoutParams itemViewParams = new LinearLayout.LayoutParams(imgWidth, itemHeight);
                ((ProductHolder) holder).rootView.setLayoutParams(itemViewParams);
                break;
            case TYPE_HOTCATEGORY:
                view = inflater.inflate(ResourceIds.ScanLayouts.photobuy_hot_category, parent, false);
                holder = new HotCategoryHolder(view);
                break;
            case TYPE_HELP:
                view = inflater.inflate(ResourceIds.ScanLayouts.photobuy_help , parent, false);
                holder = new HelpHolder(view);
                break;
            case TYPE_SUBCATEGORY:
                view = inflater.inflate(ResourceIds.ScanLayouts.photobuy_sub_category, parent, false);
                holder = new SubCategoryHolder(view);
                break;
            case TYPE_FOOTER:
                view = inflater.inflate(ResourceIds.ScanLayouts.photobuy_footer, parent, false);
                holder = new FooterHolder(view);
                break;
            case TYPE_HOTSALE:
                view = inflater.inflate(ResourceIds.ScanLayouts.photobuy_hot_sale, parent, false);
                // Each hot-sale holder gets its own HotSaleAdapter once, here. Binding later only
                // swaps its items, so the grid adapter is reused across binds.
                holder = new HotSaleHolder(view);
                // 设置HotSaleAdapter
                HotSaleAdapter hotSaleAdapter = new HotSaleAdapter(context);
                ((HotSaleHolder) holder).gridView.setAdapter(hotSaleAdapter);
                break;
            case TYPE_EMPTY:
                // Spacer row: a plain full-width view 10dp high, with no layout inflation.
                View emptyView = new View(context);
                RecyclerView.LayoutParams emptyParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DPIUtil.dip2px(10));
                emptyView.setLayoutParams(emptyParams);
                holder = new EmptyHolder(emptyView);
                break;
            default:
                // An unknown type falls back to an unsized blank view, so every type still gets a
                // holder.
                emptyView = new View(context);
                holder = new EmptyHolder(emptyView);
                break;
        }
        return holder;
    }

    @Override
    public final void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Returns early on a null holder, before the list is touched.
        if (holder == null) {
            return ;
        }
        // The entity at this content position drives both the row type and the data shown.
        final PhotoBuyProductEntity entity = products.get(position);
        switch (getContentViewType(position)) {
            case TYPE_PRODUCT:
                final ProductHolder productHolder = (ProductHolder) holder;
                productHolder.nameView.setText(entity.getWareName());
                JDImageUtils.displayImage("http://m.360buyimg.com/img/" + entity.getImageURL(), productHolder.imageView);
                // When the price equals the fixed placeholder string, the currency sign is made
                // INVISIBLE. That keeps its space, so the price text does not shift; for any other
                // price the sign is shown.
                if (entity.getPrice().equals("\u6682\u65e0\u62a5\u4ef7")) {
                    productHolder.currencyView.setVisibility(View.INVISIBLE);
                } else {
                    productHolder.currencyView.setVisibility(View.VISIBLE);
                }
                productHolder.priceView.setText(entity.getPrice());
                // The listener captures this entity and position, so a recycled view gets a fresh
                // listener on every bind.
                productHolder.rootView.setOnClickListener(new ProductClickListener(this, entity, position));
                break;
            case TYPE_HELP:
                final HelpHolder helpHolder = (HelpHolder) holder;
                // The search entry is rewired on every bind with a listener that holds this
                // adapter.
                helpHolder.searchView.setOnClickListener(new WordSearchClickListener(this));
                break;
            case TYPE_HOTCATEGORY:
                final HotCategoryHolder hotCategoryHolder = (HotCategoryHolder) holder;
                List<PhotoBuyHotCategoryEntity> hotCategoryEntity = entity.getHotCategoryEntity();
                // A new HotCategoryAdapter, with its own copy of the list, is made on every bind
                // of this row.
                HotCategoryAdapter hotCategoryAdapter = new HotCategoryAdapter(context, hotCategoryEntity, columns);
                hotCategoryHolder.categoryGrid.setAdapter(hotCategoryAdapter);
                // The bottom section shows only when there are exactly four hot categories. Any
                // other count, including more than four, hides it.
                if (hotCategoryEntity.size() == 4) {
                    hotCategoryHolder.bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    hotCategoryHolder.bottomLayout.setVisibility(View.GONE);
                }
                break;
            case TYPE_SUBCATEGORY:
                final SubCategoryHolder subCategoryHolder = (SubCategoryHolder) holder;
                List<PhotoBuySubCategoryEntity> subCategoryEntity = entity.getSubCategoryEntity();
                // A null or empty sub-category list leaves the grid with whatever adapter and
                // height it had from a previous bind.
                if (subCategoryEntity != null && subCategoryEntity.size() != 0) {
                    // Record each id's index before creating the adapter, so the shared map
                    // matches the list the new adapter shows.
                    for (int i = 0; i < subCategoryEntity.size(); i++) {
                        subCategoryIndexMap.put(subCategoryEntity.get(i).getSubCategoryId(), i);
                    }
                    subCategoryAdapter = new SubCategoryAdapter(context, subCategoryEntity);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) subCategoryHolder.categoryGrid.getLayoutParams();
                    // Four columns: rows = ceil(n / 4), and height = rows * 30dp plus a 10dp gap
                    // between rows. For example, 6 items give 2 rows and 2 * 30 + 1 * 10 = 70dp,
                    // so the grid is sized to fit every row.
                    int rows = (int) Math.ceil(subCategoryEntity.size() / 4f);
                    layoutParams.height = rows * DPIUtil.dip2px(30) + (rows - 1) * DPIUtil.dip2px(10);
                    subCategoryHolder.categoryGrid.setLayoutParams(layoutParams);
                    subCategoryHolder.categoryGrid.setAdapter(subCategoryAdapter);

                }
                break;
            case TYPE_HOTSALE:
                final HotSaleHolder hotSaleHolder = (HotSaleHolder) holder;
                List<PhotoBuyHotSaleEntity> hotSaleEntity = entity.getHotSaleEntity();
                // Only a non-null list resizes and refills the grid; a null list leaves the row as
                // it was last bound.
                if (hotSaleEntity != null) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) hotSaleHolder.gridView.getLayoutParams();
                    // Three columns: each item is a square image of (screen width - 30dp) / 3 plus
                    // 40dp of text, with rows 15dp apart. For example, 5 items give ceil(5 / 3) =
                    // 2 rows, so height = 2 * itemHeight + 15dp.
                    int hsRows = (int) Math.ceil(hotSaleEntity.size() / 3f);
                    int hsItemHeight = DPIUtil.dip2px(40) + (DPIUtil.getWidth() - DPIUtil.dip2px(30)) / 3;
                    layoutParams.height = (hsRows) * hsItemHeight + (hsRows - 1) * DPIUtil.dip2px(15);
                    hotSaleHolder.gridView.setLayoutParams(layoutParams);
                    // Reuses the adapter attached in createContentViewHolder instead of creating
                    // one per bind.
                    HotSaleAdapter hotSaleAdapter = (HotSaleAdapter) hotSaleHolder.gridView.getAdapter();
                    // An empty list hides the grid; a non-empty one is pushed into the adapter,
                    // which is then told to refresh.
                    if (hotSaleAdapter != null && hotSaleEntity != null && hotSaleEntity.size() > 0) {
                        hotSaleHolder.gridView.setVisibility(View.VISIBLE);
                        hotSaleAdapter.setItems(hotSaleEntity);
                        hotSaleAdapter.notifyDataSetChanged();
                    } else {
                        hotSaleHolder.gridView.setVisibility(View.GONE);
                    }
                    // The More link is wired only when the context is a PhotoBuyActivity and the
                    // first entry is non-null, and it passes that first entry's ware id. Otherwise
                    // a recycled holder keeps any listener from an earlier bind.
                    if (context instanceof PhotoBuyActivity && !hotSaleEntity.isEmpty() && hotSaleEntity.get(0) != null) {
                        String wareId = hotSaleEntity.get(0).getWareId();
                        hotSaleHolder.moreView.setOnClickListener(new CheckMoreClickListener(this, wareId));
                    }
                }
                break;
            case TYPE_FOOTER:
                final FooterHolder footerHolder = (FooterHolder) holder;
                // Footer states 0, 2 and 3 each set visibility, clickability and status text. Any
                // other value leaves the views as the recycled holder last had them.
                switch (entity.getFooterType()) {
                    // State 0 shows the progress bar with the status text and hides the empty
                    // hint.
                    case 0:
                        footerHolder.statusLayout.setVisibility(View.VISIBLE);
                        footerHolder.emptyLayout.setVisibility(View.GONE);
                        footerHolder.progressBar.setVisibility(View.VISIBLE);
                        footerHolder.statusLayout.setClickable(false);
                        footerHolder.statusText.setText("\u52a0\u8f7d\u4e2d...");
                        break;
                    // State 2 shows the status text only, with no progress bar or empty hint.
                    case 2:
                        footerHolder.statusLayout.setVisibility(View.VISIBLE);
                        footerHolder.emptyLayout.setVisibility(View.GONE);
                        footerHolder.progressBar.setVisibility(View.GONE);
                        footerHolder.statusLayout.setClickable(false);
                        footerHolder.statusText.setText("\u6ca1\u6709\u66f4\u591a\u6570\u636e\u5566\uff01");
                        break;
                    // State 3 shows the empty hint and the status text together, without the
                    // progress bar.
                    case 3:
                        footerHolder.emptyLayout.setVisibility(View.VISIBLE);
                        footerHolder.progressBar.setVisibility(View.GONE);
                        footerHolder.statusLayout.setClickable(false);
                        footerHolder.statusLayout.setVisibility(View.VISIBLE);
                        footerHolder.statusText.setText("\u6682\u65e0\u6570\u636e\u54e6");
                        break;
                }
                break;
        }
    }

    @Override
    public final int getContentCount() {
        // Every row, including help, footer and spacer rows, is one entry of products, so the
        // count is simply the list size.
        int count = products.size();
        return count;
    }

    @Override
    public final int getContentViewType(int contentPosition) {
        // Flags are tested in a fixed order and the first one equal to 1 wins, so an entity with
        // several flags set takes the earliest type. An entity with none set is a product card.
        PhotoBuyProductEntity entity = products.get(contentPosition);
        if (entity.isHotCategoryEntity() == 1) {
            return TYPE_HOTCATEGORY;
        } else if (entity.isSubCategoryEntity() == 1) {
            return TYPE_SUBCATEGORY;
        } else if (entity.isHelpEntity() == 1) {
            return TYPE_HELP;
        } else if (entity.isFooterEntity() == 1) {
            return TYPE_FOOTER;
        } else if (entity.isHotSaleEntity() == 1) {
            return TYPE_HOTSALE;
        } else if (entity.isEmptyEntity() == 1) {
            return TYPE_EMPTY;
        } else {
            return TYPE_PRODUCT;
        }
    }

    /**
     * 可购商品
     */
    final class ProductHolder extends RecyclerView.ViewHolder {
        /**
         * rootView is the whole card; it receives both the item size and the click listener.
         */
        private View rootView;
        private SimpleDraweeView imageView;   // 商品图片
        private TextView nameView;     // 商品描述
        private TextView priceView;   // 商品价格
        private TextView currencyView;     // ￥ 符号

        /**
         * Looks up the card's child views once, so binding only has to set data.
         */
        public ProductHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.imageView = (SimpleDraweeView) itemView.findViewById(ResourceIds.ScanIds.product_image);
            this.nameView = (TextView) itemView.findViewById(ResourceIds.ScanIds.product_name);
            this.priceView = (TextView) itemView.findViewById(ResourceIds.ScanIds.product_price);
            this.currencyView = (TextView) itemView.findViewById(ResourceIds.ScanIds.product_currency);
        }
    }

    final class HotSaleHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private GridView gridView;  // 热卖商品列表
        private TextView moreView;  // 查看更多

        public HotSaleHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            gridView = (GridView) itemView.findViewById(ResourceIds.ScanIds.hot_sale_grid);
            moreView = (TextView) itemView.findViewById(ResourceIds.ScanIds.hot_sale_more);
        }
    }

    /**
     * Holds the views that the footer states in bindContentViewHolder show, hide and relabel.
     */
    final class FooterHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private LinearLayout statusLayout;     // 加载中/没有更多数据/暂无数据
        private LinearLayout emptyLayout;     // 无数据提示
        private JDProgressBar progressBar;     // 加载中
        private TextView statusText;     // 加载中/没有更多数据/暂无数据

        public FooterHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.statusLayout = (LinearLayout) itemView.findViewById(ResourceIds.ScanIds.footer_status_layout);
            this.emptyLayout = (LinearLayout) itemView.findViewById(ResourceIds.ScanIds.footer_empty_layout);
            this.progressBar = (JDProgressBar) itemView.findViewById(ResourceIds.ScanIds.footer_progress);
            this.statusText = (TextView) itemView.findViewById(ResourceIds.ScanIds.footer_status_text);
        }
    }

    final class EmptyHolder extends RecyclerView.ViewHolder {
        public View view;

        public EmptyHolder(View itemView) {
            super(itemView);
            this.view = itemView;
        }
    }

    final class HotCategoryHolder extends RecyclerView.ViewHolder {
        private GridView categoryGrid;        // 分类列表
        /**
         * Shown only when the row has exactly four hot categories.
         */
        private LinearLayout bottomLayout;

        public HotCategoryHolder(View itemView) {
            super(itemView);
            this.categoryGrid = (GridView) itemView.findViewById(ResourceIds.ScanIds.hot_category_grid);
            this.bottomLayout = (LinearLayout) itemView.findViewById(ResourceIds.ScanIds.hot_category_bottom);
        }
    }

    final class SubCategoryHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private GridView categoryGrid;        // 分类列表

        public SubCategoryHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.categoryGrid = (GridView) itemView.findViewById(ResourceIds.ScanIds.sub_category_grid);
        }
    }

    final class HelpHolder extends RecyclerView.ViewHolder {
        private TextView tipView;
        private TextView searchView;

        /**
         * Only searchView is wired during binding, where it gets the word-search listener.
         */
        public HelpHolder(View itemView) {
            super(itemView);
            tipView = (TextView) itemView.findViewById(ResourceIds.ScanIds.help_tip);
            searchView = (TextView) itemView.findViewById(ResourceIds.ScanIds.help_search);
        }
    }

    /**
     * Nested grid adapter for the hot-sale row. It shares the outer inflater and starts empty
     * until setItems is called.
     */
    final class HotSaleAdapter extends BaseAdapter {
        private List<PhotoBuyHotSaleEntity> hotSales = new ArrayList<>();
        Context context;

        HotSaleAdapter(Context context) {
            this.context = context;
        }

        /**
         * Stores the given list itself rather than copying it.
         */
        public void setItems(List<PhotoBuyHotSaleEntity> hotSales) {
            this.hotSales = hotSales;
        }

        @Override
        public int getCount() {
            return hotSales.size();
        }

        @Override
        public Object getItem(int i) {
            // An out-of-range position returns an empty string instead of throwing.
            if (i >= 0 && i <= hotSales.size() - 1) {
                return hotSales.get(i);
            }
            return "";
        }

        @Override
        public long getItemId(int i) {
            // Item ids are just positions, so they do not stay tied to an entry when the data
            // changes.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            HotSaleItemHolder tagHolder;
            // A new cell inflates the layout, caches its child views in a tag holder and sets its
            // size once. A recycled cell reuses the cached holder and size.
            if (convertView == null) {
                if (inflater == null) {
                    inflater = LayoutInflater.from(context);
                }
                tagHolder = new HotSaleItemHolder();
                convertView = (RelativeLayout) inflater.inflate(ResourceIds.ScanLayouts.photobuy_hot_sale_item, viewGroup, false);
                tagHolder.imageView = (SimpleDraweeView) convertView.findViewById(ResourceIds.ScanIds.hot_sale_image);
                tagHolder.rankIconView = (SimpleDraweeView) convertView.findViewById(ResourceIds.ScanIds.hot_sale_rank_icon);
                tagHolder.nameView = (TextView) convertView.findViewById(ResourceIds.ScanIds.hot_sale_name);
                tagHolder.priceView = (TextView) convertView.findViewById(ResourceIds.ScanIds.hot_sale_price);
                tagHolder.currencyView = (TextView) convertView.findViewById(ResourceIds.ScanIds.hot_sale_currency);
                convertView.setTag(tagHolder);
                // 三列排列, 图片为正方形
                int imgWidth = (DPIUtil.getWidth() - DPIUtil.dip2px(30)) / 3;
                // For example, on a 1080px screen where 30dp is 90px, images are 330px square and
                // each cell is 40dp taller than that.
                RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(imgWidth, imgWidth);
                ((HotSaleItemHolder) tagHolder).imageView.setLayoutParams(imgParams);
                AbsListView.LayoutParams itemViewParams = new AbsListView.LayoutParams(imgWidth, DPIUtil.dip2px(40) + imgWidth);
                convertView.setLayoutParams(itemViewParams);
            } else {
                tagHolder = (HotSaleItemHolder) convertView.getTag();
            }
            // A null entry leaves the cell's previous content and listener in place.
            final PhotoBuyHotSaleEntity hotSale = hotSales.get(i);
            if (hotSale != null) {
                // Debug logging runs only when Log.D is enabled.
                if (Log.D) {
                    Log.d("MMM", "name : " + hotSale.getWareName()
                            + "| id : " + hotSale.getWareId());
                }
                JDImageUtils.displayImage(hotSale.getImgPath(), tagHolder.imageView);
                tagHolder.nameView.setText(hotSale.getWareName());
                // Unlike the product card, the currency sign is removed with GONE here when the
                // price equals the placeholder string.
                if (hotSale.getJdPrice().equals("\u6682\u65e0\u62a5\u4ef7")) {
                    tagHolder.currencyView.setVisibility(View.GONE);
                } else {
                    tagHolder.currencyView.setVisibility(View.VISIBLE);
                }
                // The first three positions get the first, second and third rank badges. Every
                // later position hides the badge, which matters because a recycled cell may still
                // show one.
                if (i == 0) {
                    tagHolder.rankIconView.setImageDrawable(context.getResources().getDrawable(ResourceIds.DrawableIds.hot_sale_rank_first));
                    tagHolder.rankIconView.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    tagHolder.rankIconView.setImageDrawable(context.getResources().getDrawable(ResourceIds.DrawableIds.hot_sale_rank_second));
                    tagHolder.rankIconView.setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    tagHolder.rankIconView.setImageDrawable(context.getResources().getDrawable(ResourceIds.DrawableIds.hot_sale_rank_third));
                    tagHolder.rankIconView.setVisibility(View.VISIBLE);
                } else {
                    tagHolder.rankIconView.setVisibility(View.GONE);
                }
                tagHolder.priceView.setText(hotSale.getJdPrice());
                // A new listener holding this entry and position replaces the one from the cell's
                // previous use.
                convertView.setOnClickListener(new HotSaleClickListener(this, hotSale, i));
            }
            return convertView;
        }

        private final class HotSaleItemHolder {
            SimpleDraweeView imageView;  // 图片
            SimpleDraweeView rankIconView;  // 前三的TOP标签
            TextView nameView; // 描述
            TextView priceView; // 价格
            TextView currencyView; // ￥
        }
    }

    /**
     * Grid adapter for the hot-category row; it copies the given list when constructed.
     */
    final class HotCategoryAdapter extends BaseAdapter {
        private List<PhotoBuyHotCategoryEntity> hotCategories = new ArrayList<>();
        int columns;
        Context context;

        HotCategoryAdapter(Context context, List<PhotoBuyHotCategoryEntity> hotCategory, int columns) {
            this.context = context;
            this.columns = columns;
            // Copying into the adapter's own list means later additions or removals on the
            // entity's list do not reach this adapter.
            this.hotCategories.clear();
            this.hotCategories.addAll(hotCategory);
        }

        @Override
        public int getCount() {
            return hotCategories.size();
        }

        @Override
        public Object getItem(int i) {
            if (i >= 0 && i <= hotCategories.size() - 1) {
                return hotCategories.get(i);
            }
            return "";
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            TextView itemTextView;
            // Cells are plain TextViews built in code, so a recycled convertView can be cast
            // straight back to TextView.
            if (convertView == null) {
                itemTextView = new TextView(context);
                itemTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                itemTextView.setTextColor(Color.parseColor("#000000"));
                itemTextView.setBackgroundColor(Color.parseColor("#ffffff"));
                itemTextView.setGravity(Gravity.CENTER);
                itemTextView.setSingleLine();
                // The background resource set next replaces the white colour set just above.
                itemTextView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                itemTextView.setBackgroundResource(ResourceIds.DrawableIds.hot_category_item_bg);
                // Width is half of a product column minus 6dp, with a fixed 56dp height. For
                // example, on a 1080px screen with 26dp = 78px and 6dp = 18px, ((1080 - 78) / 2 -
                // 18) / 2 = 241px.
                int imgWidth = ((DPIUtil.getWidth() - DPIUtil.dip2px(26)) / 2 -
                        DPIUtil.dip2px(6)) / 2;
                AbsListView.LayoutParams itemViewParams = new AbsListView.LayoutParams(imgWidth, DPIUtil.dip2px(56));
                itemTextView.setLayoutParams(itemViewParams);
            } else {
                itemTextView = (TextView) convertView;
            }
            PhotoBuyHotCategoryEntity hotCategory = hotCategories.get(i);
            if (hotCategory != null) {
                String categoryName = hotCategory.getHotCategoryName();
                // Names longer than four characters are cut to their first three characters
                // followed by "..."; names of four or fewer are shown whole.
                itemTextView.setText(categoryName.length() > 4 ? categoryName.substring(0, 3) + "..." : categoryName);
                itemTextView.setOnClickListener(new HotCategoryClickListener(this, hotCategory));
            }
            return itemTextView;
        }
    }

    /**
     * Grid adapter for a sub-category row. Its cells also register themselves in the outer
     * subCategoryViews map.
     */
    final class SubCategoryAdapter extends BaseAdapter {
        private List<PhotoBuySubCategoryEntity> subCategories = new ArrayList<>();
        private Context context;

        SubCategoryAdapter(Context context, List<PhotoBuySubCategoryEntity> subCategories) {
            this.context = context;
            this.subCategories.clear();
            this.subCategories.addAll(subCategories);
        }

        @Override
        public int getCount() {
            return subCategories.size();
        }

        /**
         * Unlike the constructor, this stores the given list itself rather than copying it.
         */
        public void setItems(List<PhotoBuySubCategoryEntity> categories) {
            this.subCategories = categories;
        }

        @Override
        public Object getItem(int i) {
            if (i >= 0 && i <= subCategories.size() - 1) {
                return subCategories.get(i);
            }
            return "";
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            TextView itemTextView;
            if (convertView == null) {
                // If the shared inflater is missing, it is rebuilt from the outer adapter's
                // context, not from this adapter's own field.
                if (inflater == null) {
                    inflater = LayoutInflater.from(PhotoBuyProductAdapter.this.context);
                }
                itemTextView = (TextView) inflater.inflate(ResourceIds.ScanLayouts.photobuy_sub_category_item, parent, false);
                // 设置每个类别的大小
                int categoryWidth = (DPIUtil.getWidth() - DPIUtil.dip2px(50)) / 4;
                int categoryHeight = DPIUtil.dip2px(30);
                // For example, on a 1080px screen where 50dp is 150px, cells are (1080 - 150) / 4
                // = 232px wide and 30dp high.
                AbsListView.LayoutParams itemViewParams = new AbsListView.LayoutParams(categoryWidth, categoryHeight);
                itemTextView.setLayoutParams(itemViewParams);
            } else {
                itemTextView = (TextView) convertView;
            }
            PhotoBuySubCategoryEntity subCategory = subCategories.get(i);
            if (subCategory != null) {
                // Sex-type entries show their sex name and the others their sub-category name,
                // both with the same four-character cut. An empty name keeps whatever text the
                // recycled view already had.
                if (subCategory.isSexType()) {
                    String categoryName = subCategory.getSexName();

                    if (!TextUtils.isEmpty(categoryName)) {
                        itemTextView.setText(categoryName.length() > 4 ? categoryName.substring(0, 3) + "..." : categoryName);
                    }
                } else {
                    String categoryName = subCategory.getSubCategoryName();
                    if (!TextUtils.isEmpty(categoryName)) {
                        itemTextView.setText(categoryName.length() > 4 ? categoryName.substring(0, 3) + "..." : categoryName);
                    }

                }
                // Selection state 1 gets the selected background; any other value gets the normal
                // one.
                if (subCategory.getIsSelected() == 1) {
                    itemTextView.setBackgroundResource(ResourceIds.DrawableIds.sub_category_selected_bg);
                } else {
                    itemTextView.setBackgroundResource(ResourceIds.DrawableIds.sub_category_normal_bg);
                }
                // Each render attaches a new listener holding this adapter, the position and the
                // entity, then records the view under its position.
                itemTextView.setOnClickListener(new SubCategoryClickListener(this, i, subCategory));
                subCategoryViews.put(i, itemTextView);
            }
            return itemTextView;
        }
    }
}
