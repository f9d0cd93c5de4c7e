/*
 * Holds seven counters as strings behind plain getters and setters: quesNum, answerNum,
 * commentNum, followNum, bestNum, sysNum and likeNum. Nothing here totals them or checks that they
 * are numeric. A caller summing them must parse each one, so "3" and "4" give 7, and must handle
 * an unset counter, which reads as null.
 */
package com.icbc.dcc.issp.bean;

/**
 * 消息相关实体BEAN
 */

public class MessageBean {

    /**
     * Each counter stays null rather than zero until its setter runs.
     */
    private String quesNum;
    private String answerNum;
    private String commentNum;
    private String followNum;
    private String bestNum;
    private String sysNum;
    private String likeNum;

    public String getAnswerNum() {
        return answerNum;
    }

    public String getBestNum() {
        return bestNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public String getFollowNum() {
        return followNum;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public String getQuesNum() {
        return quesNum;
    }

    public String getSysNum() {
        return sysNum;
    }

    public void setAnswerNum(String answerNum) {
        this.answerNum = answerNum;
    }

    public void setBestNum(String bestNum) {
        this.bestNum = bestNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public void setFollowNum(String followNum) {
        this.followNum = followNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public void setQuesNum(String quesNum) {
        this.quesNum = quesNum;
    }

    public void setSysNum(String sysNum) {
        this.sysNum = sysNum;
    }
}
