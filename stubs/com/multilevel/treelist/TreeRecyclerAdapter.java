/*
 * Stand-in for the multilevel tree list library, which no registry serves: a RecyclerView adapter
 * over a tree of Nodes. It shows the visible nodes indented by level, expands and collapses them,
 * and checks them, optionally with their children.
 */
package com.multilevel.treelist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class TreeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    /** The nodes that show. */
    protected List<Node> mNodes = new ArrayList<>();
    /** Every node, in tree order. */
    protected List<Node> mAllNodes = new ArrayList<>();
    private int defaultExpandLevel;
    private final int iconExpand;
    private final int iconNoExpand;
    private boolean cascadeCheck;

    public TreeRecyclerAdapter(RecyclerView tree, Context context, List<Node> nodes, int defaultExpandLevel,
                               int iconExpand, int iconNoExpand) {
        this.mContext = context;
        this.defaultExpandLevel = defaultExpandLevel;
        this.iconExpand = iconExpand;
        this.iconNoExpand = iconNoExpand;
        setNodes(nodes);
    }

    private void setNodes(List<Node> nodes) {
        mAllNodes = TreeHelper.sortNodes(new ArrayList<>(nodes), defaultExpandLevel, iconExpand, iconNoExpand);
        mNodes = TreeHelper.filterVisibleNode(mAllNodes);
        notifyDataSetChanged();
    }

    /** Replaces every node; cascadeCheck makes checking a node check the nodes below it too. */
    public void addDataAll(List<Node> nodes, int defaultExpandLevel, boolean cascadeCheck) {
        this.defaultExpandLevel = defaultExpandLevel;
        this.cascadeCheck = cascadeCheck;
        setNodes(nodes);
    }

    /** Adds one node after the others; null adds nothing. */
    public void addData(Node node) {
        if (node != null) {
            List<Node> nodes = new ArrayList<>(mAllNodes);
            nodes.add(node);
            setNodes(nodes);
        }
    }

    /** Adds nodes at index among all nodes, leaving out ones whose id is there already. */
    public void addData(int index, List<Node> nodes, boolean cascadeCheck) {
        this.cascadeCheck = cascadeCheck;
        List<Node> all = new ArrayList<>(mAllNodes);
        List<Node> added = new ArrayList<>();
        for (Node node : nodes) {
            boolean known = false;
            for (Node other : all) {
                known |= other.getId() != null && node.getId() != null && other.getId().toString().equals(node.getId().toString());
            }
            if (!known) {
                added.add(node);
            }
        }
        all.addAll(Math.min(index, all.size()), added);
        setNodes(all);
    }

    public int getAllNodesCount() {
        return mAllNodes.size();
    }

    public List<Node> getAllNodes() {
        return mAllNodes;
    }

    public ArrayList<Node> getCheckedNodes() {
        ArrayList<Node> checked = new ArrayList<>();
        for (Node node : mAllNodes) {
            if (node.isChecked()) {
                checked.add(node);
            }
        }
        return checked;
    }

    public void setChecked(Node node, boolean checked) {
        setChecked(node, checked, cascadeCheck);
    }

    public void setChecked(Node node, boolean checked, boolean cascade) {
        node.setChecked(checked);
        if (cascade) {
            for (Node child : node.children) {
                setChecked(child, checked, true);
            }
        }
        notifyDataSetChanged();
    }

    /** Expands a collapsed node or collapses an expanded one, and shows the result. */
    public void expandOrCollapse(int position) {
        Node node = mNodes.get(position);
        if (node != null && !node.isLeaf()) {
            node.setExpand(!node.isExpand());
            refreshIcons();
            mNodes = TreeHelper.filterVisibleNode(mAllNodes);
            notifyDataSetChanged();
        }
    }

    private void refreshIcons() {
        for (Node node : mAllNodes) {
            TreeHelper.setIcon(node, iconExpand, iconNoExpand);
        }
    }

    @Override
    public int getItemCount() {
        return mNodes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Node node = mNodes.get(position);
        TreeHelper.setIcon(node, iconExpand, iconNoExpand);
        holder.itemView.setPadding(node.getLevel() * 40, 3, 3, 3);
        onBindViewHolder(node, holder, position);
    }

    public abstract void onBindViewHolder(Node node, RecyclerView.ViewHolder holder, int position);
}
