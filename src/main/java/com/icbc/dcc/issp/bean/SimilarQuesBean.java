/*
 * Pairs quesTitle with quesTitleId as strings behind plain accessors.
 */
package com.icbc.dcc.issp.bean;

/**
 * 相似问题实体BEAN
 */

public class SimilarQuesBean {
    /**
     * These fields have package-private access, so classes in this package can read or change them
     * without going through the accessors.
     */
    String quesTitle;
    String quesTitleId;

    public void setQuesTitle(String quesTitle) {
        this.quesTitle = quesTitle;
    }

    public void setQuesTitleId(String quesTitleId) {
        this.quesTitleId = quesTitleId;
    }

    public String getQuesTitle() {
        return quesTitle;
    }

    public String getQuesTitleId() {
        return quesTitleId;
    }
}
