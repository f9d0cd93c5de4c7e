/*
 * Stand-in for the multilevel tree list library, which no registry serves: links nodes to their
 * parents by id and lists the ones that show.
 */
package com.multilevel.treelist;

import java.util.ArrayList;
import java.util.List;

public class TreeHelper {

    /** The nodes whose ancestors are all expanded, in tree order. */
    public static List<Node> filterVisibleNode(List<Node> allNodes) {
        List<Node> visible = new ArrayList<>();
        for (Node node : allNodes) {
            if (node.isVisible()) {
                visible.add(node);
            }
        }
        return visible;
    }

    /**
     * Links each node to its parent (matched by id as text), sets levels and arrow icons, expands
     * the levels below defaultExpandLevel (roots are level 0), and returns the nodes in tree order.
     */
    static List<Node> sortNodes(List<Node> nodes, int defaultExpandLevel, int iconExpand, int iconNoExpand) {
        for (Node node : nodes) {
            node.parent = null;
            node.children.clear();
        }
        for (Node node : nodes) {
            for (Node other : nodes) {
                if (other != node && other.getId() != null && node.getpId() != null
                        && other.getId().toString().equals(node.getpId().toString())) {
                    node.parent = other;
                    other.children.add(node);
                    break;
                }
            }
        }
        List<Node> sorted = new ArrayList<>();
        for (Node node : nodes) {
            if (node.parent == null) {
                add(sorted, node, 0, defaultExpandLevel, iconExpand, iconNoExpand);
            }
        }
        return sorted;
    }

    private static void add(List<Node> sorted, Node node, int level, int defaultExpandLevel, int iconExpand, int iconNoExpand) {
        node.setLevel(level);
        if (level < defaultExpandLevel) {
            node.setExpand(true);
        }
        sorted.add(node);
        for (Node child : node.children) {
            add(sorted, child, level + 1, defaultExpandLevel, iconExpand, iconNoExpand);
        }
        setIcon(node, iconExpand, iconNoExpand);
    }

    static void setIcon(Node node, int iconExpand, int iconNoExpand) {
        node.setIcon(node.isLeaf() ? -1 : node.isExpand() ? iconExpand : iconNoExpand);
    }
}
