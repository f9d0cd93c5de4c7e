/*
 * RecyclerView adapter that wraps a data list with an optional header row at the top and footer
 * row at the bottom, chosen by headerFooterMode. Every position-based method converts between
 * adapter positions, which count the header, and indexes into items. The footer shows a text and
 * spinner picked by loadState, which the hosting screen changes through setLoadState. Item rows
 * are tagged with their holder so that one shared pair of click handlers can find the position and
 * forward it to whichever listeners are set.
 */
package com.icbc.dcc.issp.base.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.bean.QuestionDetailBean;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {
    /**
     * Only these three types come from getItemViewType. Any type other than header or footer
     * reaches createItemViewHolder and bindItemViewHolder.
     */
    private static final int VIEW_TYPE_HEADER = -1;
    private static final int VIEW_TYPE_FOOTER = -2;
    private static final int VIEW_TYPE_NORMAL = 0;

    /**
     * Compared by equality, not as bits. Any other value, such as 0, means no header and no
     * footer, and then adapter positions equal data indexes.
     */
    public static final int MODE_HEADER_VIEW = 1;        //有HeaderView
    public static final int MODE_FOOTER_VIEW = 2;        //有FooterView
    public static final int MODE_BOTH_HEADER_FOOTER = 3; //HeaderView、FooterView都有


    /**
     * getItems hands out this same list, so changes made through it bypass the notify calls that
     * addItems, removeItem and clearItems make.
     */
    protected List<T> items = new ArrayList<>();
    protected Context context;
    protected LayoutInflater inflater;

    protected OnItemClickListener itemClickListener;
    private OnItemLongClickListener longClickListener;
    protected ItemClickHandler itemClickHandler;
    protected ItemLongClickHandler itemLongClickHandler;

    public final int headerFooterMode;

    // 加载状态：1 没有更多，2/8 加载中，3 网络错误，5 隐藏 FooterView，6 刷新中，7 加载失败
    protected int loadState;

    public interface OnItemClickListener {
        void onItemClick(int position, long itemId);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position, long itemId);
    }

    /**
     * Both handlers are created once and shared by every item view. They read the listener fields
     * at click time, so a listener set after rows exist still receives clicks. The long-click
     * handler returns false when no listener is set, which leaves the event unconsumed.
     */
    private void initListeners() {
        //listeners
        itemClickHandler = new ItemClickHandler() {
            @Override
            public void onItemClick(int position, long itemId) {
                if (BaseRecyclerAdapter.this.itemClickListener != null) {
                    BaseRecyclerAdapter.this.itemClickListener.onItemClick(position, itemId);
                }
            }
        };

        itemLongClickHandler = new ItemLongClickHandler() {
            @Override
            public boolean onItemLongClick(int position, long itemId) {
                if (BaseRecyclerAdapter.this.longClickListener != null) {
                    BaseRecyclerAdapter.this.longClickListener.onItemLongClick(position, itemId);
                    return true;
                }
                return false;
            }
        };
    }

    public void bindDetail(QuestionDetailBean questionDetailBean) {
    }

    public abstract static class ItemClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // This relies on onCreateViewHolder tagging item views with their holder. The position
            // can be NO_POSITION (-1) during removal, and getItem then returns null.
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) view.getTag();
            onItemClick(holder.getAdapterPosition(), holder.getItemId());
        }

        public abstract void onItemClick(int position, long itemId);
    }

    public abstract static class ItemLongClickHandler implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            // The tag is set in onCreateViewHolder, and only on item rows, so header and footer
            // views get neither handler.
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
            return onItemLongClick(holder.getAdapterPosition(), holder.getItemId());
        }

        public abstract boolean onItemLongClick(int position, long itemId);
    }

    public BaseRecyclerAdapter(Context context, int headerFooterMode) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.headerFooterMode = headerFooterMode;
        // Footer hidden until a load begins.
        loadState = 5;
        initListeners();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                View headView = inflater.inflate(R.layout.recycler_head_view, parent, false);
                viewHolder = new HeaderViewHolder(headView);
                break;
            case VIEW_TYPE_FOOTER:
                View footView = inflater.inflate(R.layout.recycler_footer_view, parent, false);
                viewHolder = new FooterViewHolder(footView);
                break;
            default:
                viewHolder = createItemViewHolder(parent, viewType);
                if (viewHolder != null) {
                    viewHolder.itemView.setTag(viewHolder);

                    //Attach click handlers
                    viewHolder.itemView.setOnLongClickListener(itemLongClickHandler);
                    viewHolder.itemView.setOnClickListener(itemClickHandler);
                }
                break;
        }
        return viewHolder;
    }

    protected abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_HEADER:
                if (headerBinder != null) {
                    headerBinder.bindHeader(holder, position);
                }
                break;
            case VIEW_TYPE_FOOTER:
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                // Reset to visible first, because a recycled footer may have been hidden by an
                // earlier state 5 bind.
                footerViewHolder.itemView.setVisibility(View.VISIBLE);
                switch (loadState) {
                    case 5:
                        footerViewHolder.itemView.setVisibility(View.GONE);
                        break;
                    case 2:
                    case 8:
                        footerViewHolder.loadingText.setText(context.getResources().getString(R.string.state_loading));
                        footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        footerViewHolder.loadingText.setText(context.getResources().getString(R.string.state_not_more));
                        footerViewHolder.progressBar.setVisibility(View.GONE);
                        break;
                    case 7:
                        footerViewHolder.loadingText.setText(context.getResources().getString(R.string.state_load_error));
                        footerViewHolder.progressBar.setVisibility(View.GONE);
                        break;
                    case 6:
                        footerViewHolder.loadingText.setText(context.getResources().getString(R.string.state_refreshing));
                        footerViewHolder.progressBar.setVisibility(View.GONE);
                        break;
                    case 3:
                        footerViewHolder.loadingText.setText(context.getResources().getString(R.string.state_network_error));
                        footerViewHolder.progressBar.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                break;
            default:
                // Example: in MODE_BOTH_HEADER_FOOTER, adapter position 1 binds items[0].
                bindItemViewHolder(holder, getItems().get(toDataPosition(position)), position);
                break;
        }
    }

    protected abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, T model, int position);

    /**
     * 使用 GridLayoutManager 时，让 HeaderView、FooterView 占据一整行。
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            // Example with a span count of 3: the header and footer each take 3 spans and every
            // item takes 1.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (getItemViewType(position) == VIEW_TYPE_HEADER || getItemViewType(position) == VIEW_TYPE_FOOTER) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Marks header and footer rows full-width under a staggered grid. With 4 items the footer
        // sits at layout position 4 in MODE_FOOTER_VIEW and at 5 in MODE_BOTH_HEADER_FOOTER, and
        // the header sits at 0.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            if (headerFooterMode == MODE_HEADER_VIEW) {
                p.setFullSpan(holder.getLayoutPosition() == 0);
            } else if (headerFooterMode == MODE_FOOTER_VIEW) {
                p.setFullSpan(holder.getLayoutPosition() == items.size());
            } else if (headerFooterMode == MODE_BOTH_HEADER_FOOTER
                    && (holder.getLayoutPosition() == 0 || holder.getLayoutPosition() == items.size() + 1)) {
                p.setFullSpan(true);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header check comes first, so in MODE_BOTH_HEADER_FOOTER with no items, position 0 is
        // the header and position 1 the footer. In MODE_FOOTER_VIEW with no items, position 0 is
        // the footer.
        if (position == 0 && (headerFooterMode == MODE_HEADER_VIEW || headerFooterMode == MODE_BOTH_HEADER_FOOTER)) {
            return VIEW_TYPE_HEADER;
        } else if (position + 1 == getItemCount() && (headerFooterMode == MODE_FOOTER_VIEW || headerFooterMode == MODE_BOTH_HEADER_FOOTER)) {
            return VIEW_TYPE_FOOTER;
        } else {
            return VIEW_TYPE_NORMAL;
        }
    }

    protected int toDataPosition(int dataPosition) {
        // Subtracts 1 for the header, so the header itself maps to -1 and must not be used as an
        // index.
        return (headerFooterMode == MODE_HEADER_VIEW || headerFooterMode == MODE_BOTH_HEADER_FOOTER) ? dataPosition - 1 : dataPosition;
    }

    @Override
    public int getItemCount() {
        // Example: 5 items give 6 positions in a single header or footer mode, 7 in
        // MODE_BOTH_HEADER_FOOTER and 5 otherwise.
        if (headerFooterMode == MODE_FOOTER_VIEW || headerFooterMode == MODE_HEADER_VIEW) {
            return items.size() + 1; //one header or one footer
        } else if (headerFooterMode == MODE_BOTH_HEADER_FOOTER) {
            return items.size() + 2; //both header and footer
        } else {
            return items.size();
        }
    }

    /**
     * Counts only data rows, without the header or footer.
     */
    public int getDataSize() {
        return items.size();
    }

    public final List<T> getItems() {
        return items;
    }

    public void addItems(List<T> receiveItems) {
        if (receiveItems != null) {
            // The count is taken before addAll so that start is the first new adapter position,
            // just before any footer. Example: MODE_BOTH_HEADER_FOOTER with 3 items gives a count
            // of 5 and a start of 4, after the header and the three rows. A null list changes
            // nothing.
            int start = getItemCount() - (headerFooterMode == MODE_FOOTER_VIEW || headerFooterMode == MODE_BOTH_HEADER_FOOTER ? 1 : 0);
            getItems().addAll(receiveItems);
            notifyItemRangeInserted(start, receiveItems.size());
        }
    }

    public void refreshItem(int position) {
        // position is an adapter position, checked only against the upper bound.
        if (getItemCount() > position) {
            notifyItemChanged(position);
        }
    }

    public final void removeItem(int position) {
        // Takes an adapter position. Example: with a header, position 2 removes items[1] and
        // notifies removal at 2.
        if (getItemCount() > position) {
            getItems().remove(toDataPosition(position));
            notifyItemRemoved(position);
        }
    }

    /**
     * Returns null when the position maps outside the data, such as the header (-1), the footer
     * (items.size()) or a NO_POSITION click.
     */
    public final T getItem(int position) {
        final int sourcePosition = toDataPosition(position);
        if (sourcePosition < 0 || sourcePosition >= getItems().size()) {
            return null;
        }
        return getItems().get(toDataPosition(position));
    }

    public final void clearItems() {
        getItems().clear();
        // The footer is not rebound here because notifyDataSetChanged below rebinds every row.
        setLoadState(5, false);
        notifyDataSetChanged();
    }

    /**
     * The header's progress bar is only looked up here. Anything shown in the header is set by
     * headerBinder.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public HeaderViewHolder(View headerView) {
            super(headerView);
            progressBar = (ProgressBar) headerView.findViewById(R.id.pb_header);
        }

    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public TextView loadingText;

        public FooterViewHolder(View footerView) {
            super(footerView);
            progressBar = (ProgressBar) footerView.findViewById(R.id.pb_footer);
            loadingText = (TextView) footerView.findViewById(R.id.tv_footer);
        }
    }

    /**
     * Null leaves the header as inflated. Subclasses assign it to fill the header when it is
     * bound.
     */
    protected HeaderBinder headerBinder;

    public interface HeaderBinder {
        void bindHeader(RecyclerView.ViewHolder holder, int position);
    }


    /**
     * 设置数据加载状态
     *
     * @param loadState  加载状态
     * @param refreshing 是否刷新 FooterView
     */
    public void setLoadState(int loadState, boolean refreshing) {
        // With refreshing set, rebinds the last adapter position so the footer's text and spinner
        // follow the new state. In a footer mode that position is the footer; otherwise it is the
        // last item row.
        this.loadState = loadState;
        if (refreshing) {
            refreshItem(getItemCount() - 1);
        }
    }

    /**
     * Set click listener
     * {@link OnItemClickListener}
     */
    public void setOnItemClickListener(OnItemClickListener clickListener) {
        // Passing null detaches the listener; the shared handler checks for it before each call.
        this.itemClickListener = clickListener;
    }

    /**
     * Set long click listener
     * {@link OnItemLongClickListener}
     */
    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

}
