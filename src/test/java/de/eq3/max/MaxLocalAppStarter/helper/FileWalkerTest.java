/*
 * Runs FileWalker.main over the update-server folder and checks its printed output against
 * digest.txt, and checks that MD5Checksum.validateFile closes the file it reads.
 */
package de.eq3.max.MaxLocalAppStarter.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.eq3.max.MaxLocalAppStarter.support.MD5Checksum;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

public class FileWalkerTest {

	@Test
	public void mainPrintsTheDigestLinesOfTheFolder() throws Exception {
		FileWalker.WALK_DIRECTORY = "stubs/update-server";
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// Output goes to memory with autoflush and is restored in finally, so a failing main
		// cannot leave System.out redirected.
		System.setOut(new PrintStream(output, true));
		try {
			FileWalker.main(new String[0]);
		} finally {
			System.setOut(out);
		}

		for (String line : FileUtils.readLines(new File("stubs/update-server/digest.txt"), "UTF-8")) {
			// A digest line such as name=sum must appear in the output with spaces around each
			// equals sign.
			assertTrue(line, output.toString().contains(line.replace("=", " = ")));
		}
	}

	@Test
	public void digestingAFileClosesIt() {
		File file = new File("stubs/update-server/digest.txt");
		MD5Checksum.validateFile(file, "");
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 10; i++) {
			MD5Checksum.validateFile(file, "");
		}
		assertEquals(open, new File("/proc/self/fd").list().length);
	}
}
