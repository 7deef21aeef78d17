/*
 * Binds the JSON decoder to its own factory type and describes file, folder and file-list records
 * as getter-only interfaces read from JSON.
 */
package com.quarera.common.json;

import com.google.web.bindery.autobean.shared.AutoBeanFactory;
import com.google.web.bindery.autobean.shared.Splittable;

import java.util.List;

public class Dropbox extends Decoder<Dropbox.DropboxJsonFactory> {
	public Dropbox(DropboxJsonFactory factory) {
		super(factory);
	}
	
	public interface DropboxJsonFactory extends AutoBeanFactory {	
	}
	
	public interface File {
		int getBytes();
		String getClient_mtime();
		String getIcon();
		boolean getIs_dir();
		String getMime_type();
		String getModified();		
		String getPath();
		String getRev();
		String getRoot();
		String getSize();
		boolean getThumb_exists();
		Splittable getRevision();
	}
	
	/**
	 * A folder record carries every file field, plus its child entries and a hash.
	 */
	public interface Folder extends File {
		List<File> getContents();
		String getHash();
	}
	
	public interface FileResult {
		List<File> getFiles();
	}
}
