package de.eq3.max.MaxLocalAppStarter.helper;

import de.eq3.max.MaxLocalAppStarter.support.MD5Checksum;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.DirectoryWalker;

/**
 * Collects every regular file below a start directory, in the order the commons-io walker visits
 * entries.
 */
public class FileWalker extends DirectoryWalker {

	/** the directory to start finding */
	public static String WALK_DIRECTORY = "C:" + File.separator + "workspace"
			+ File.separator + "Max" + File.separator + "MaxGetDown"
			+ File.separator + "target" + File.separator + "MaxLocalApp";

	/**
	 * Basic constructor
	 */
	public FileWalker() {
		super();
	}

	/**
	 * This method starts the search for files
	 * 
	 * @return a List of files
	 */
	public List getAllFiles(File startDirectory) {
		System.out.println("start walking...");
		List<File> results = new ArrayList<File>();
		try {
			// An IOException stops the walk, but the files collected up to that point are still
			// returned.
			walk(startDirectory, results);
		} catch (IOException ex) {
			Logger.getLogger(FileWalker.class.getName()).log(Level.SEVERE, null,
					ex);
		}
		return results;
	}

	/**
	 * Logs the directory name; every directory is processed.
	 */
	@Override
	protected boolean handleDirectory(File directory, int depth,
			Collection results) {
		System.out.println("directory: " + directory.getName());
		// Returning true makes the walker descend into this directory, so no subtree is skipped.
		return true;
	}

	/**
	 * Add all files to the results.
	 */
	@Override
	protected void handleFile(File file, int depth, Collection results) {
		results.add(file);
	}

	/**
	 * This method starts the process
	 */
	public static void main(String[] args) {
		FileWalker walker = new FileWalker();

		List<File> files = walker.getAllFiles(new File(WALK_DIRECTORY));
		System.out.println("found " + files.size() + " files in "
				+ WALK_DIRECTORY);
		for (File file : files) {
			// Path relative to WALK_DIRECTORY, for example "lib/a.jar" for
			// WALK_DIRECTORY/lib/a.jar, always with forward slashes because it comes from a URI.
			String relative = new File(WALK_DIRECTORY).toURI().relativize(file.toURI())
					.getPath();
			System.out.print(relative);
			// Prints null instead of a hash when the file cannot be read.
			String md5 = MD5Checksum.validateFile(file, "");
			System.out.print(" = " + md5 + "\n");
		}
	}
}
