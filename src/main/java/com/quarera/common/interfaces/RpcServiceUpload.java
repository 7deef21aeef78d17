/*
 * Adds one upload call, marked RethrowException, that returns a cloud storage image.
 */
package com.quarera.common.interfaces;

import com.quarera.common.datamodel.CloudStorageImage;

public interface RpcServiceUpload extends RpcService {

	@RethrowException
	public CloudStorageImage getUploadInfo3(String folder, String fileId, long fileSize, String type, boolean isPublicRead);

}
