/*
 * Read-only holder for one message centre row, set once in the constructor. The unread count and
 * the type are kept as the strings given and are never parsed.
 */
package com.icbc.dcc.issp.message;

/**
 * 消息中心的一行：标题、图标、未读数和消息类型（"1" 到 "7"）
 */
public class MessageEntry {
    private final String title;
    private final int iconRes;
    private final String count;
    private final String type;

    public MessageEntry(String title, int iconRes, String count, String type) {
        this.title = title;
        this.iconRes = iconRes;
        this.count = count;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getCount() {
        return count;
    }

    public String getType() {
        return type;
    }
}
