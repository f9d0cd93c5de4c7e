/*
 * Holds one image for upload: the bytes, file name and MIME type are fixed at construction, while
 * type and entityId are set afterwards.
 */
package com.icbc.dcc.issp.bean;

/**
 * 上传图片实体BEAN：图片数据、文件名、类型，以及所属对象
 */

public class FormImage {
    private byte[] data;
    private String fileName;
    private String mimeType;
    /**
     * type and entityId may stay null, and UploadRequest then leaves out their form fields.
     */
    private String type;
    private String entityId;

    public FormImage(byte[] data, String fileName, String mimeType) {
        // The caller's array is kept as it is, so changing it before getBody runs changes what is
        // sent.
        this.data = data;
        this.fileName = fileName;
        this.mimeType = mimeType;
    }

    public byte[] getData() {
        return data;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }
}
