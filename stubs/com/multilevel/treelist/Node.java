/*
 * Stand-in for the multilevel tree list library, which no registry serves: one node of the tree,
 * with its id, its parent's id, a name, and its expand and check state.
 */
package com.multilevel.treelist;

import java.util.ArrayList;
import java.util.List;

public class Node {
    private Object id;
    private Object pId;
    private String name;
    private int level;
    private boolean expand;
    private boolean checked;
    private int icon = -1;
    Node parent;
    final List<Node> children = new ArrayList<>();

    public Object getId() {
        return id;
    }

    public void setId(Object id) {
        this.id = id;
    }

    public Object getpId() {
        return pId;
    }

    public void setpId(Object pId) {
        this.pId = pId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isExpand() {
        return expand;
    }

    /** Collapsing a node collapses everything below it too. */
    public void setExpand(boolean expand) {
        this.expand = expand;
        if (!expand) {
            for (Node child : children) {
                child.setExpand(false);
            }
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** The arrow's drawable, or -1 for a node without children. */
    public int getIcon() {
        return icon;
    }

    void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isRoot() {
        return parent == null;
    }

    boolean isLeaf() {
        return children.isEmpty();
    }

    boolean isVisible() {
        return parent == null || parent.expand && parent.isVisible();
    }
}
