/*
 * Holds a digest as an ordered list of file names plus a name-to-checksum map. Both trim their
 * input, the list keeps duplicates, and the map keeps the last checksum per name.
 */
package de.eq3.max.MaxLocalAppStarter.update;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DigestFile {

	private List<String> files = new ArrayList<String>();
	private Map<String, String> checksums = new HashMap<String, String>();

	public List<String> getFiles() {
		return files;
	}

	public void addFile(String file) {
		files.add(file.trim());
	}

	public Map<String, String> getChecksums() {
		return checksums;
	}

	public void addChecksum(String file, String checksum) {
		checksums.put(file.trim(), checksum.trim());
	}
}
