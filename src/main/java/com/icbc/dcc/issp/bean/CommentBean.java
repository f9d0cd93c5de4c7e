/*
 * Describes one comment as string properties plus a roleInfo list, each with a setter and getter
 * that store and return values unchanged. Besides the commenter's id, name and branch fields, it
 * keeps replyUser, replyUserName and commentReply for the reply side and answerId for the linked
 * answer. No field is checked or defaulted, so any unset property, roleInfo included, reads back
 * as null.
 */
package com.icbc.dcc.issp.bean;

import java.util.List;

/**
 * 评论实体BEAN
 */

public class CommentBean {
    /**
     * type is free text, and the class defines no set of allowed values for it.
     */
    private String type;
    private String commentId;
    private String commentUser;
    private String userName;
    private String branchId;
    private String branchName;
    private String zoom;
    private String answerId;
    private String content;
    private String addedTime;
    /**
     * replyUser, replyUserName and commentReply are independent, so setting one neither clears nor
     * fills the others. A caller that changes the reply target must set all three.
     */
    private String replyUser;
    private String replyUserName;
    private String commentReply;
    private List<UserRoleInfoBean> roleInfo;

    public String getCommentReply() {
        return commentReply;
    }

    public void setCommentReply(String commentReply) {
        this.commentReply = commentReply;
    }

    public String getReplyUser() {
        return replyUser;
    }

    public void setReplyUser(String replyUser) {
        this.replyUser = replyUser;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public void setZoom(String zoom) {
        this.zoom = zoom;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }



    public void setAddedTime(String addedTime) {
        this.addedTime = addedTime;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setCommentUser(String commentUser) {
        this.commentUser = commentUser;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The list reference is stored as given, not copied, so later changes the caller makes to that
     * list also show through getRoleInfo.
     */
    public void setRoleInfo(List<UserRoleInfoBean> roleInfo) {
        this.roleInfo = roleInfo;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getZoom() {
        return zoom;
    }

    public String getUserName() {
        return userName;
    }

    public String getAddedTime() {
        return addedTime;
    }

    public String getAnswerId() {
        return answerId;
    }

    public String getBranchId() {
        return branchId;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getCommentUser() {
        return commentUser;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public List<UserRoleInfoBean> getRoleInfo() {
        return roleInfo;
    }
}
