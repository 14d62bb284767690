/*
 * Computes the MD5 of a whole file, given as a path String or a File, and returns it as lowercase
 * hex; any other argument type or any read failure yields null, and the stream is closed in every
 * case.
 */
package de.eq3.max.MaxLocalAppStarter.support;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.IOUtils;

public class MD5Checksum {

	public static String validateFile(Object fileName, String expectedHash) {
		InputStream is = null;
		try {
			if (fileName instanceof String) {
				is = new FileInputStream((String) fileName);
			} else if (fileName instanceof File) {
				is = new FileInputStream((File) fileName);
			}
			if (is == null)
				return null;
			return DigestUtils.md5Hex(IOUtils.toByteArray(is));
		} catch (Exception e) {
			return null;
		} finally {
			IOUtils.closeQuietly(is);
		}
	}
}
