/*
 * Renders the label tree as rows, each with a name and an expand arrow, on top of a multilevel
 * tree adapter base class. Tapping a row opens LabelDetailActivity for that label. Tapping the
 * arrow toggles the node and rebuilds the visible list from the full node list. The inherited
 * mNodes holds the visible nodes and mAllNodes the whole tree; positions always index mNodes.
 */
package com.icbc.dcc.issp.discover.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.question.activities.LabelDetailActivity;
import com.multilevel.treelist.Node;
import com.multilevel.treelist.TreeHelper;
import com.multilevel.treelist.TreeRecyclerAdapter;

import java.io.Serializable;
import java.util.List;

public class LabelTreeAdapter extends TreeRecyclerAdapter {
    /**
     * Every argument goes straight to the base adapter, including the default expand level and the
     * expanded and collapsed icon resources.
     */
    public LabelTreeAdapter(RecyclerView mTree, Context context, List<Node> mDatas, int defaultExpandLevel, int pExpandedIcon, int pCollapseIcon) {
        super(mTree, context, mDatas, defaultExpandLevel, pExpandedIcon, pCollapseIcon);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with a null parent, so layout attributes on the XML root are not
        // applied.
        return new LabelViewHolder(View.inflate(mContext, R.layout.item_list_all_labels, null));
    }

    // Binds a label node to its row; the arrow is hidden for nodes without an icon
    @Override
    public void onBindViewHolder(final Node node, RecyclerView.ViewHolder holder, final int position) {
        LabelViewHolder labelViewHolder = (LabelViewHolder) holder;
        // An icon of -1 marks a node without an expand icon. INVISIBLE, unlike GONE, still keeps
        // the arrow area's space in the row.
        if (node.getIcon() == -1) {
            labelViewHolder.rlArrow.setVisibility(View.INVISIBLE);
        } else {
            labelViewHolder.rlArrow.setVisibility(View.VISIBLE);
            labelViewHolder.ivArrow.setImageResource(node.getIcon());
        }
        labelViewHolder.tvLabel.setText(node.getName());
        labelViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LabelDetailActivity.class);
                // The Serializable cast makes putExtra use its Serializable overload for the id.
                intent.putExtra("label_id", (Serializable) node.getId());
                intent.putExtra("label_name", node.getName());
                mContext.startActivity(intent);
            }
        });
        // position is captured when the row is bound, and a tap on the arrow area toggles the node
        // at that position.
        labelViewHolder.rlArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LabelTreeAdapter.this.expandOrCollapse(position);
            }
        });
    }

    // Expands or collapses the node at the given position and rebuilds the visible list
    @Override
    public void expandOrCollapse(int position) {
        // position indexes the visible list mNodes, not mAllNodes.
        Node node = mNodes.get(position);
        // A null entry makes the tap do nothing.
        if (node != null) {
            // Root and non-root nodes, expanded or not, take the same steps: the expand flag is
            // flipped, the visible list is recomputed from mAllNodes, and every row is redrawn.
            if (!node.isRoot()) {
                node.setExpand(!node.isExpand());
                // The new visible list comes from filtering mAllNodes after the flag change. For
                // example, collapsing a node whose two children were shown drops those two rows.
                mNodes = TreeHelper.filterVisibleNode(mAllNodes);
                // The whole list is refreshed because the rows after the toggled node change
                // position.
                notifyDataSetChanged();
            } else if (node.isExpand()) {
                node.setExpand(!node.isExpand());
                mNodes = TreeHelper.filterVisibleNode(mAllNodes);
                notifyDataSetChanged();
            } else {
                node.setExpand(!node.isExpand());
                mNodes = TreeHelper.filterVisibleNode(mAllNodes);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Holds the row's three views, looked up once when the holder is created.
     */
    class LabelViewHolder extends RecyclerView.ViewHolder {
        public TextView tvLabel;
        public ImageView ivArrow;
        public RelativeLayout rlArrow;

        public LabelViewHolder(View itemView) {
            super(itemView);
            tvLabel = (TextView) itemView.findViewById(R.id.tv_label);
            ivArrow = (ImageView) itemView.findViewById(R.id.item_arrow);
            rlArrow = (RelativeLayout) itemView.findViewById(R.id.rl_arrow);
        }
    }
}
