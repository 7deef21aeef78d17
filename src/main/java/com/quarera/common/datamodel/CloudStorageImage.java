/*
 * Describes a file kept in a storage bucket: bucket and object id, byte length, an optional range,
 * an upload url held as datastore Text, and the upload time, whose absence marks the file as not
 * yet uploaded in toString.
 */
package com.quarera.common.datamodel;

import com.google.appengine.api.datastore.Text;
import com.quarera.common.tool.ToolString;

import java.io.Serializable;
import java.util.Date;

public class CloudStorageImage implements Serializable {

    static final long serialVersionUID = 5107274780152348217L;

    protected String bucket;

    protected Date dateUploaded;

    protected String id;

    protected long length;

    /**
     * Nullable; getRange reports null as 0, so callers always get a number.
     */
    protected Long range;

    protected Text uploadUrl;

    public String getBucket() {
        return bucket;
    }

    public Date getDateUploaded() {
        return dateUploaded;
    }

    public String getId() {
        return id;
    }

    public long getLength() {
        return length;
    }

    public Long getRange() {
        return range == null ? 0l : range;
    }

    public Text getUploadUrl() {
        return uploadUrl;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setDateUploaded(Date dateUploaded) {
        this.dateUploaded = dateUploaded;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setRange(Long range) {
        this.range = range;
    }

    public void setUploadUrl(Text uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    @Override
    public String toString() {
        // Prints "bucket:id - not uploaded" until dateUploaded is set, then the time elapsed since
        // the upload as formatted by ToolString.formatDuration.
        return bucket + ":" + id + " - "
                + (dateUploaded == null
                        ? "not uploaded"
                        : ToolString.formatDuration(System.currentTimeMillis() - dateUploaded.getTime()));
    }

}
